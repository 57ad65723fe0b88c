/*
 * Checks the bottom menu: the app opens on home, and each item, tapped in the order of the two
 * parallel arrays, must show its screen. The last item returns to home, so the loop also covers
 * going back to a tab already visited.
 */
package com.quanetra.carta;

import static org.junit.Assert.assertEquals;

import com.quanetra.carta.ui.home.HomeFragment;
import com.quanetra.carta.ui.home.mycards.MyCardsFragment;
import com.quanetra.carta.ui.home.salecards.SaleCardsFragment;
import com.quanetra.carta.ui.market.MarketFragment;
import com.quanetra.carta.ui.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void startsOnHomeAndEachMenuItemOpensItsScreen() throws Exception {
        MainActivity activity = App.start();
        assertEquals(HomeFragment.class, App.screen(activity).getClass());

        int[] items = {R.id.nav_salecards, R.id.nav_mycards, R.id.nav_market, R.id.nav_profile, R.id.nav_home};
        Class<?>[] screens = {SaleCardsFragment.class, MyCardsFragment.class, MarketFragment.class, ProfileFragment.class, HomeFragment.class};
        // items[i] and screens[i] pair up, so both arrays must keep the same order and length.
        for (int i = 0; i < items.length; i++) {
            App.tap(activity.findViewById(items[i]));
            assertEquals(screens[i], App.screen(activity).getClass());
        }
    }
}
