/*
 * Covers the profile tab: a user name that outlives the activity and a grid of picked cards. The
 * first test picks a card through the catalogue, finishes the activity and starts again to see
 * that both survived; the second hands a card in through navigation arguments.
 */
package com.quanetra.carta;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.ui.home.mycards.MyDescFragment;
import com.quanetra.carta.ui.home.mycards.PrefConfig;
import com.quanetra.carta.ui.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theNameIsKeptAndTheGridPicksAndOpensCards() throws Exception {
        MainActivity activity = App.startOn(R.id.nav_profile);
        EditText userName = App.view(activity, R.id.user_profile_name);
        assertEquals("Пользователь", userName.getText().toString());
        userName.setText("Иван");
        RecyclerView grid = App.view(activity, R.id.grid_profile);
        // Before any pick the grid holds a single row, and tapping it brings up the catalogue.
        assertEquals(1, grid.getAdapter().getItemCount());
        App.tap(App.item(grid, 0, R.id.mycard_image));
        // Position 0 of the catalogue is "Бета", so that is the card the profile receives.
        App.tap(App.item(App.view(activity, R.id.grid_salecards), 0, R.id.salecard_image));
        activity.finish();

        activity = App.startOn(R.id.nav_profile);
        assertEquals("Иван", App.<EditText>view(activity, R.id.user_profile_name).getText().toString());
        grid = App.view(activity, R.id.grid_profile);
        // The picked card comes first, ahead of the row that leads to the catalogue.
        assertEquals(2, grid.getAdapter().getItemCount());
        App.tap(App.item(grid, 0, R.id.mycard_image));
        assertEquals(MyDescFragment.class, App.screen(activity).getClass());
        assertEquals("Карта «Бета»", App.text(activity, R.id.mydesc_name));
    }

    @Test
    public void aCardHandedToTheProfileIsStoredOnce() throws Exception {
        MainActivity activity = App.start();
        MainActivity.navController.navigate(R.id.nav_profile,
                ProfileFragment.newInstanceX("Дельта", "https://example.com/d.png", "https://example.com/dq.png").getArguments());
        App.idle();
        // Opening the card and going back rebuilds the profile with the same arguments; the stored
        // list must still hold the handed card only once.
        App.tap(App.item(App.view(activity, R.id.grid_profile), 0, R.id.mycard_image));
        App.back(activity);
        assertEquals(2, App.<RecyclerView>view(activity, R.id.grid_profile).getAdapter().getItemCount());
        assertEquals(1, new PrefConfig(activity).getCards().size());
    }
}
