/*
 * Covers the subscription dialog of the card description screen, which reads its keys from the
 * Realtime Database tree in the data file. The QR holder and the open button always take opposite
 * visibilities: the code stays hidden until a later-ad reward or a billing fallback shows it. Each
 * dialog comes from rewriting the data file and tapping open again, so one screen sees several
 * database trees in turn.
 */
package com.quanetra.carta.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanetra.carta.App;
import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DescTest {

    private MainActivity activity;
    /**
     * The DescFragment on screen, kept so that its openCard, qrHolder and wav fields can be read
     * directly.
     */
    private DescFragment card;

    /** Starts the app and taps the first sale card on home. */
    private void openCard() throws Exception {
        activity = App.start();
        // Position 0 of the home sale row is "Бета".
        App.tap(App.item(activity.findViewById(R.id.sale_cards_recview), 0, R.id.salecard_home_logo));
        card = (DescFragment) App.screen(activity);
    }

    /** Taps "open" with this Realtime Database tree and lets its data arrive. */
    private Dialog subscribeDialog(String database) throws Exception {
        // The file is rewritten before the tap so that the read the tap starts sees this tree.
        App.data(database);
        App.tap(card.openCard);
        return ShadowDialog.getLatestDialog();
    }

    private static String database(String laterButton, String subscription) {
        // PRICE and TRIAL_DAYS are fixed, so every disclaimer below reads 7 days and 99 ₽; only
        // LATER_BTN and SUB_ID vary.
        return "{\"LATER_BTN\": \"" + laterButton + "\", \"PRICE\": \"99\", \"SUB_ID\": \"" + subscription + "\", \"TRIAL_DAYS\": \"7\"}";
    }

    private void assertQrShown(boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, card.qrHolder.getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, card.openCard.getVisibility());
    }

    @Test
    public void unpaidSubscribeKeepsTheQrHiddenAndTheLaterAdRewardShowsIt() throws Exception {
        openCard();
        assertEquals("Карта «Бета»", ((TextView) activity.findViewById(R.id.desc_name)).getText().toString());
        assertEquals("Покажите на кассе карту «Бета» и получите скидку магазина.",
                ((TextView) activity.findViewById(R.id.desc_desc)).getText().toString());
        assertQrShown(false);

        Dialog dialog = subscribeDialog(database("on", "sub_week"));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sub_lview).getVisibility());
        // SUB_ID "sub_week" yields the weekly wording.
        assertEquals("Бесплатно 7 дн., затем 99 ₽ в неделю. Подписку можно отменить в любое время.",
                ((TextView) dialog.findViewById(R.id.disclaimer)).getText().toString());
        // Subscribing doesn't complete in the test, so the code stays hidden.
        App.tap(dialog.findViewById(R.id.dialog_btn_open));
        assertQrShown(false);

        dialog = subscribeDialog(database("on", "sub_week"));
        // The close button grants the later reward, and the code is shown.
        App.tap(dialog.findViewById(R.id.dialog_btn_close));
        assertQrShown(true);
    }

    @Test
    public void theDisclaimerFollowsTheDatabaseKeys() throws Exception {
        openCard();
        Dialog dialog = subscribeDialog(database("on", "sub_month"));
        TextView disclaimer = dialog.findViewById(R.id.disclaimer);
        // The first dialog and its disclaimer view are reused: the later taps below rewrite this
        // text and the close button rather than opening a new dialog.
        assertEquals("Бесплатно 7 дн., затем 99 ₽ в месяц. Подписку можно отменить в любое время.", disclaimer.getText().toString());
        // LATER_BTN "on" keeps the close button visible and "off" hides it, while wav follows
        // SUB_ID.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_btn_close).getVisibility());
        assertEquals("sub_month", card.wav);

        subscribeDialog(database("off", "sub_year"));
        assertEquals("Бесплатно 7 дн., затем 99 ₽ в год. Подписку можно отменить в любое время.", disclaimer.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_close).getVisibility());
        assertEquals("sub_year", card.wav);

        // A LATER_BTN value other than "on" or "off" leaves both the yearly wording and wav from
        // the previous tree.
        subscribeDialog(database("maybe", "sub_week"));
        assertTrue(disclaimer.getText().toString().contains("в год"));
        assertEquals("sub_year", card.wav);

        // With no file behind the property the read fails, and the toast reports the
        // DatabaseError.
        System.setProperty("carta.data", "no-such-file.json");
        App.tap(card.openCard);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Необходим интернет\nКод ошибки: DatabaseError"));
    }

    @Test
    public void xLostHidesTheWayOutAndClosingReopensTheDialog() throws Exception {
        // "x_lost" under "ux" in UTM_PREFS hides the close button, the disclaimer and the benefits
        // list.
        RuntimeEnvironment.getApplication().getSharedPreferences("UTM_PREFS", Context.MODE_PRIVATE)
                .edit().putString("ux", "x_lost").commit();
        openCard();
        Dialog dialog = subscribeDialog(database("off", "sub_week"));
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.disclaimer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.purch_benefits).getVisibility());

        // performClick runs the listener even on a GONE view, so this checks that closing in this
        // state keeps the dialog open instead of showing the code.
        App.tap(dialog.findViewById(R.id.dialog_btn_close));
        assertTrue(dialog.isShowing());
        assertQrShown(false);
    }

    @Test
    public void aBillingErrorShowsItsCodeAndFallsBackToTheAd() throws Exception {
        openCard();
        // Error code 6 with no details must toast the code and fall back to the ad.
        card.onBillingError(6, null);
        assertEquals("Error code = 6", ShadowToast.getTextOfLatestToast());
        assertQrShown(false);
        // The code shows only after the main looper runs its queued tasks, so the fallback
        // completes after the toast.
        App.idle();
        assertQrShown(true);
    }
}
