/*
 * Drives the home screen end to end: one saved card plus the data file's three cards and two
 * offers fill its three rows, and a tap in each row must open the matching screen. Each tap goes
 * through App.tap, which idles the main looper, so the assertion after it sees the navigation
 * already settled.
 */
package com.quanetra.carta;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.ui.home.DescFragment;
import com.quanetra.carta.ui.home.salecards.SaleCardsFragment;
import com.quanetra.carta.ui.market.OfferDescFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void rowsFillOnceAndOpenTheCardTheOfferAndTheCatalogue() throws Exception {
        App.saved("Моя", "123%QR_CODE");
        MainActivity activity = App.start();

        RecyclerView sale = activity.findViewById(R.id.sale_cards_recview);
        RecyclerView offers = activity.findViewById(R.id.offers_recview);
        RecyclerView mine = activity.findViewById(R.id.my_cards_recview);
        // The three sale cards and two offers come from the file App.data writes, and both loading
        // indicators must be gone once they arrive.
        assertEquals(3, sale.getAdapter().getItemCount());
        assertEquals(2, offers.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.home_sale_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_offers_loading).getVisibility());
        // Two rows: the saved "Моя" card first, then the "Наши карты" entry after the saved cards.
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals("Моя", App.<TextView>item(mine, 0, R.id.mycard_home_name).getText().toString());
        assertEquals("Наши карты", App.<TextView>item(mine, 1, R.id.mycard_home_name).getText().toString());

        // Position 1 is "Альфа" because the row keeps the data file's order (Бета, Альфа, Гамма)
        // rather than sorting by name.
        App.tap(App.item(sale, 1, R.id.salecard_home_logo));
        assertEquals(DescFragment.class, App.screen(activity).getClass());
        assertEquals("Карта «Альфа»", App.text(activity, R.id.desc_name));

        // The lists are looked up again after going back because the home screen's views are
        // rebuilt.
        App.back(activity);
        App.tap(App.item(activity.findViewById(R.id.offers_recview), 0, R.id.home_offer_big_logo));
        assertEquals(OfferDescFragment.class, App.screen(activity).getClass());
        assertEquals("Скидка", App.text(activity, R.id.offer_desc_name));

        App.back(activity);
        App.tap(App.item(activity.findViewById(R.id.my_cards_recview), 1, R.id.mycard_home_logo));
        assertEquals(SaleCardsFragment.class, App.screen(activity).getClass());
        // The last row of my cards opens the catalogue with its "choose" argument set.
        assertEquals("waiting for card", App.screen(activity).getArguments().getString("choose"));
    }
}
