/*
 * Covers the catalogue tab in its two modes: browsing, where a tapped card opens its description,
 * and choosing, where a picked card is added to my cards. Search narrows the grid to names
 * containing the typed text, in any case.
 */
package com.quanetra.carta;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.ui.home.DescFragment;
import com.quanetra.carta.ui.home.mycards.MyCardsFragment;
import com.quanetra.carta.ui.home.mycards.PrefConfig;
import com.quanetra.carta.ui.home.salecards.SaleCardsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaleCardsTest {

    private static String name(RecyclerView grid, int position) {
        return App.<TextView>item(grid, position, R.id.salecard_name).getText().toString();
    }

    @Test
    public void browseShowsEveryCardSearchNarrowsByNameAnyCaseAndALogoOpensTheCard() throws Exception {
        MainActivity activity = App.startOn(R.id.nav_salecards);
        RecyclerView grid = App.view(activity, R.id.grid_salecards);
        EditText search = App.view(activity, R.id.salecards_search);
        assertEquals(3, grid.getAdapter().getItemCount());

        // "АЛЬ" matches only "Альфа", and later "мм" is matched inside "Гамма".
        search.setText("АЛЬ");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Альфа", name(grid, 0));
        search.setText("");
        assertEquals(3, grid.getAdapter().getItemCount());
        search.setText("мм");
        assertEquals("Гамма", name(grid, 0));

        // newInstance with no choose value gives browse mode, whose search filters too.
        MainActivity.navController.navigate(R.id.nav_salecards, SaleCardsFragment.newInstance(null).getArguments());
        App.idle();
        // The grid is looked up again because navigating builds a new screen.
        grid = App.view(activity, R.id.grid_salecards);
        App.<EditText>view(activity, R.id.salecards_search).setText("мм");
        assertEquals("Гамма", name(grid, 0));

        // In browse mode a tapped card opens its description rather than being stored.
        App.tap(App.item(grid, 0, R.id.salecard_image));
        assertEquals(DescFragment.class, App.screen(activity).getClass());
        assertEquals("Карта «Гамма»", App.text(activity, R.id.desc_name));
    }

    @Test
    public void aPickedCardIsStoredFirstInMyCardsAndAddedOnce() throws Exception {
        PrefConfig prefConfig = App.saved("Моя", "123%QR_CODE");
        MainActivity activity = App.start();

        // Row 1 of my cards on home is the "Наши карты" entry, which opens the catalogue in choose
        // mode.
        App.tap(App.item(activity.findViewById(R.id.my_cards_recview), 1, R.id.mycard_home_logo));
        // Picking position 0, "Бета", returns to my cards with it first both in the grid and in
        // the stored list.
        App.tap(App.item(App.view(activity, R.id.grid_salecards), 0, R.id.salecard_image));
        assertEquals(MyCardsFragment.class, App.screen(activity).getClass());
        RecyclerView grid = App.view(activity, R.id.grid_mycards);
        // Three rows: Бета, the saved "Моя" and the "Наши карты" entry; only the first two are
        // stored cards.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Бета", App.<TextView>item(grid, 0, R.id.mycard_name).getText().toString());
        assertEquals("Бета", prefConfig.getCards().get(0).getName());
        assertEquals(2, prefConfig.getCards().size());

        // The view is rebuilt on the way back from a card.
        App.tap(App.item(grid, 0, R.id.mycard_image));
        App.back(activity);
        // After the rebuild neither the grid nor the stored list gains a second "Бета".
        assertEquals(3, App.<RecyclerView>view(activity, R.id.grid_mycards).getAdapter().getItemCount());
        assertEquals(2, prefConfig.getCards().size());
    }
}
