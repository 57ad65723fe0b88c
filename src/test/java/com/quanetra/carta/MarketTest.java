/*
 * Opens the market tab, checks that the offers grid fills from the data file's two offers, then
 * opens the second offer and follows its button. The offer screen shows each field as text, except
 * the two logos, which are read back from its arguments.
 */
package com.quanetra.carta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.ui.market.OfferDescFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Test
    public void offersFillAndAnOfferOpensWithItsFieldsAndItsLink() throws Exception {
        MainActivity activity = App.startOn(R.id.nav_market);
        RecyclerView list = App.view(activity, R.id.grid_offers);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, App.view(activity, R.id.offers_loading).getVisibility());

        // Position 1 is offer o2, so every expected value below is o2's.
        App.tap(App.item(list, 1, R.id.offer_big_logo));
        assertEquals(OfferDescFragment.class, App.screen(activity).getClass());
        assertEquals("Доставка", App.text(activity, R.id.offer_desc_name));
        assertEquals("к2", App.text(activity, R.id.offer_desc_short_desc));
        assertEquals("п2", App.text(activity, R.id.offer_desc_desc));
        assertEquals("https://example.com/o2", App.text(activity, R.id.offer_desc_link));
        assertEquals("Заказать", App.text(activity, R.id.offer_btn_to_offer));
        assertEquals("https://example.com/big2.png", App.screen(activity).getArguments().getString("big_logo"));
        assertEquals("https://example.com/small2.png", App.screen(activity).getArguments().getString("small_logo"));

        // The button must start an ACTION_VIEW intent carrying the offer's link; Robolectric
        // records the intent instead of opening anything.
        App.tap(App.view(activity, R.id.offer_btn_to_offer));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/o2", opened.getDataString());
    }
}
