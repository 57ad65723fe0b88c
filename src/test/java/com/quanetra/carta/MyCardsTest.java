/*
 * Covers the my-cards tab: the grid of saved cards with its search, the card screen that draws the
 * stored code, delete mode, and the form reached through the barcode scanner. A saved code is its
 * content, a "%" and the format name, as in "4601234567893%EAN_13", and the tests read the drawn
 * image to see whether that pair could be encoded. Most tests start from cards that App.saved
 * writes before the activity launches.
 */
package com.quanetra.carta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.quanetra.carta.ui.home.HomeFragment;
import com.quanetra.carta.ui.home.mycards.MyCardsFragment;
import com.quanetra.carta.ui.home.mycards.MyCardsModel;
import com.quanetra.carta.ui.home.mycards.MyDescFragment;
import com.quanetra.carta.ui.home.mycards.PrefConfig;
import com.quanetra.carta.ui.home.mycards.ScannedCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

    /**
     * Reads the name text of one grid row; App.item lays the list out first so the row's holder
     * exists.
     */
    private static String name(RecyclerView grid, int position) {
        return App.<TextView>item(grid, position, R.id.mycard_name).getText().toString();
    }

    private static int count(MainActivity activity, int id) {
        return App.<RecyclerView>view(activity, id).getAdapter().getItemCount();
    }

    /**
     * Taps save and reads the error set on that field; String.valueOf turns a missing error into
     * "null", which no expected message equals.
     */
    private static void error(MainActivity activity, int id, String expected) {
        App.tap(App.view(activity, R.id.save_btn));
        assertEquals(expected, String.valueOf(App.<TextView>view(activity, id).getError()));
    }

    /**
     * Casting a null drawable succeeds but getBitmap then throws, so a null result here means the
     * image view holds a BitmapDrawable with no bitmap.
     */
    private static Bitmap bitmap(MainActivity activity, int id) {
        return ((BitmapDrawable) App.<ImageView>view(activity, id).getDrawable()).getBitmap();
    }

    /** Taps "add" and hands back what the scanner returns. */
    private static void scan(MainActivity activity, int resultCode, Intent result) {
        // The add button must launch the zxing CaptureActivity for a result; receiveResult then
        // delivers resultCode and the intent as if the scanner had returned, and idle lets the
        // navigation that follows finish.
        App.tap(App.view(activity, R.id.add_own_card));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        App.idle();
    }

    @Test
    public void gridShowsStoredCardsThenOursSearchesAndOpensACard() throws Exception {
        App.saved("Моя", "4601234567893%EAN_13", "Вторая", "https://example.com/q.png");
        MainActivity activity = App.startOn(R.id.nav_mycards);
        RecyclerView grid = App.view(activity, R.id.grid_mycards);
        // Two saved cards plus the "Наши карты" entry, which comes last at position 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Наши карты", name(grid, 2));

        EditText search = App.view(activity, R.id.mycards_search);
        // "ВТО" matches only "Вторая", so the search ignores case; clearing it brings back all
        // three rows.
        search.setText("ВТО");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Вторая", name(grid, 0));
        search.setText("");
        assertEquals(3, grid.getAdapter().getItemCount());

        App.tap(App.item(grid, 0, R.id.mycard_image));
        assertEquals(MyDescFragment.class, App.screen(activity).getClass());
        assertEquals("Карта «Моя»", App.text(activity, R.id.mydesc_name));
        // "4601234567893" is valid EAN-13 content, so a bitmap must be drawn.
        assertNotNull(bitmap(activity, R.id.mydesc_qr));
        App.tap(App.view(activity, R.id.back_from_mydesc));
        assertEquals(MyCardsFragment.class, App.screen(activity).getClass());
    }

    @Test
    public void theBarcodeIsNotDrawnForAnUnknownFormatOrBadEanContent() throws Exception {
        // Two codes that can't be drawn: letters as EAN_13 content, and a format name that isn't
        // known.
        App.saved("Плохой EAN", "abc%EAN_13", "Неизвестный", "123%FOO");
        MainActivity activity = App.startOn(R.id.nav_mycards);
        // Both rows are opened in turn, going back each time so the grid is shown again.
        for (int position = 0; position < 2; position++) {
            App.tap(App.item(App.view(activity, R.id.grid_mycards), position, R.id.mycard_image));
            assertNull(bitmap(activity, R.id.mydesc_qr));
            App.back(activity);
        }
    }

    @Test
    public void aCodeIsDrawnWhateverItsSizeAndAWebAddressIsDrawnAsACode() throws Exception {
        App.saved("Пропуск", "CARD1234567%PDF_417", "Ссылка", "https://example.com/card/42%QR_CODE");
        MainActivity activity = App.startOn(R.id.nav_mycards);
        App.tap(App.item(App.view(activity, R.id.grid_mycards), 0, R.id.mycard_image));
        // The widths are those of the bitmaps the card screen draws for PDF_417 and for QR_CODE; a
        // web address as content is drawn as an ordinary QR code.
        assertEquals(1296, bitmap(activity, R.id.mydesc_qr).getWidth());
        App.back(activity);
        App.tap(App.item(App.view(activity, R.id.grid_mycards), 1, R.id.mycard_image));
        assertEquals(1300, bitmap(activity, R.id.mydesc_qr).getWidth());
        App.back(activity);

        // The same PDF_417 content arriving from the scanner must be drawn at the same width in
        // the form's preview.
        scan(activity, Activity.RESULT_OK, new Intent()
                .putExtra(Intents.Scan.RESULT, "CARD1234567").putExtra(Intents.Scan.RESULT_FORMAT, "PDF_417"));
        assertEquals(1296, bitmap(activity, R.id.own_card_qr).getWidth());
    }

    @Test
    public void deleteModeRemovesEveryCardOfTheTappedNameStoresTheRestAndLeaves() throws Exception {
        // Two cards share the name "A"; tapping one in delete mode must remove both.
        PrefConfig prefConfig = App.saved("A", "1%QR_CODE", "B", "2%QR_CODE", "A", "3%QR_CODE");
        MainActivity activity = App.startOn(R.id.nav_mycards);
        App.tap(App.view(activity, R.id.delete_card));
        // Position 0 is the first "A"; the tap deletes and then leaves for home.
        App.tap(App.item(App.view(activity, R.id.grid_mycards), 0, R.id.mycard_image));

        assertEquals(HomeFragment.class, App.screen(activity).getClass());
        assertEquals(1, prefConfig.getCards().size());
        assertEquals("B", prefConfig.getCards().get(0).getName());
        App.tap(activity.findViewById(R.id.nav_mycards));
        // Only "B" and the "Наши карты" entry remain in the grid.
        assertEquals(2, count(activity, R.id.grid_mycards));
    }

    @Test
    public void aScannedCodeFillsTheFormAndACancelledScanOpensItForTyping() throws Exception {
        MainActivity activity = App.startOn(R.id.nav_mycards);
        scan(activity, Activity.RESULT_OK, new Intent()
                .putExtra(Intents.Scan.RESULT, "4601234567893").putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13"));
        // A successful scan opens the form with the content in the number field and the format
        // name in the type field, and draws the preview.
        assertEquals(ScannedCardFragment.class, App.screen(activity).getClass());
        assertEquals("4601234567893", App.text(activity, R.id.scanned_card_num_et));
        assertEquals("EAN_13", App.text(activity, R.id.actv_types));
        assertNotNull(bitmap(activity, R.id.own_card_qr));

        // Restored in a new process, where nothing has set the form's static bundle yet.
        Field shared = ScannedCardFragment.class.getDeclaredField("argsScanned");
        shared.setAccessible(true);
        shared.set(null, null);
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        App.idle();
        assertEquals("4601234567893", App.text(activity, R.id.scanned_card_num_et));

        // Going back first returns to the grid, where the add button is.
        App.back(activity);
        scan(activity, Activity.RESULT_CANCELED, null);
        assertEquals("Введите код вручную", ShadowToast.getTextOfLatestToast());
        assertEquals(ScannedCardFragment.class, App.screen(activity).getClass());
        // A cancelled scan opens the form without a number; the number field then shows the text
        // "null".
        assertEquals("null", App.text(activity, R.id.scanned_card_num_et));
    }

    @Test
    public void theFormRefusesEachMissingFieldInOrderThenStoresTheTypedCardFirst() throws Exception {
        PrefConfig prefConfig = App.saved("Старая", "1%QR_CODE");
        MainActivity activity = App.startOn(R.id.nav_mycards);
        scan(activity, Activity.RESULT_CANCELED, null);
        // The chain list holds "Другая" first, then the data file's three cards.
        RecyclerView chains = App.view(activity, R.id.create_recview);
        assertEquals(4, chains.getAdapter().getItemCount());
        assertEquals("Другая", App.<TextView>item(chains, 0, R.id.own_card_name).getText().toString());

        // The checks run in a fixed order, one refusal per save tap: number, then chain, then card
        // name, then code type. A number field that reads "null" is refused just like an empty
        // one.
        error(activity, R.id.scanned_card_num_et, "Введите номер карты либо отсканируйте заново");
        App.<EditText>view(activity, R.id.scanned_card_num_et).setText("");
        error(activity, R.id.scanned_card_num_et, "Введите номер карты либо отсканируйте заново");
        App.<EditText>view(activity, R.id.scanned_card_num_et).setText("4601234567893");
        error(activity, R.id.scanned_card_name_et, "Впишите название сети либо выберите \"Другая\"");
        // "бЕ" narrows the chain list to "Бета" alone, again ignoring case.
        App.<EditText>view(activity, R.id.scanned_card_name_et).setText("бЕ");
        assertEquals(1, chains.getAdapter().getItemCount());
        error(activity, R.id.own_card_name_et, "Дайте название карте");
        App.<EditText>view(activity, R.id.own_card_name_et).setText("Моя карта");
        error(activity, R.id.actv_types, "Выберите тип кода");
        // No preview is drawn until a code type is set, and typing "EAN_13" into the type field is
        // enough to draw it.
        assertNull(bitmap(activity, R.id.own_card_qr));
        App.<EditText>view(activity, R.id.actv_types).setText("EAN_13");
        assertNotNull(bitmap(activity, R.id.own_card_qr));
        // Text that only filters the list is not a chain choice, so save still refuses until a row
        // is tapped.
        error(activity, R.id.scanned_card_name_et, "Если вашей карты нет в списке, выберите \"Другая\"");

        // Position 0 of the filtered list is "Бета"; picking it shows its logo, and that logo is
        // the one stored.
        App.tap(App.item(chains, 0, R.id.own_card_name));
        assertEquals(View.VISIBLE, App.view(activity, R.id.own_img_logo).getVisibility());
        App.tap(App.view(activity, R.id.save_btn));
        assertEquals(MyCardsFragment.class, App.screen(activity).getClass());
        // The new card is stored first, with its code joined as number, "%" and type.
        MyCardsModel stored = prefConfig.getCards().get(0);
        assertEquals("Моя карта", stored.getName());
        assertEquals("4601234567893%EAN_13", stored.getQr());
        assertEquals("https://example.com/b.png", stored.getLogo());
        assertEquals("Моя карта", name(App.view(activity, R.id.grid_mycards), 0));
    }
}
