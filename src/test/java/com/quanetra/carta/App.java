package com.quanetra.carta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.ui.home.mycards.MyCardsModel;
import com.quanetra.carta.ui.home.mycards.PrefConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Starts the app for a test as the README's start does, with a data file the test writes, and
 * taps through it.
 */
public final class App {

    private static final String CARDS = "{\"c1\": {\"name\": \"Бета\", \"logo\": \"https://example.com/b.png\", \"qr\": \"https://example.com/bq.png\"},"
            + " \"c2\": {\"name\": \"Альфа\", \"logo\": \"https://example.com/a.png\", \"qr\": \"https://example.com/aq.png\"},"
            + " \"c3\": {\"name\": \"Гамма\", \"logo\": \"https://example.com/g.png\", \"qr\": \"https://example.com/gq.png\"}}";
    private static final String OFFERS = "{\"o1\": {\"name\": \"Скидка\", \"short_desc\": \"кратко\", \"desc\": \"подробно\", \"link\": \"https://example.com/o1\","
            + " \"btn_name\": \"Перейти\", \"big_logo\": \"https://example.com/big.png\", \"small_logo\": \"https://example.com/small.png\"},"
            + " \"o2\": {\"name\": \"Доставка\", \"short_desc\": \"к2\", \"desc\": \"п2\", \"link\": \"https://example.com/o2\","
            + " \"btn_name\": \"Заказать\", \"big_logo\": \"https://example.com/big2.png\", \"small_logo\": \"https://example.com/small2.png\"}}";
    private static final String DATABASE = "{\"LATER_BTN\": \"on\", \"PRICE\": \"299\", \"SUB_ID\": \"sub_week\", \"TRIAL_DAYS\": \"3\"}";

    private App() {
    }

    /** Stores saved cards, each given as its name and code, before the app starts. */
    public static PrefConfig saved(String... namesAndCodes) {
        ArrayList<MyCardsModel> cards = new ArrayList<>();
        for (int i = 0; i < namesAndCodes.length; i += 2) {
            cards.add(new MyCardsModel("null", "https://example.com/logo.png", namesAndCodes[i], namesAndCodes[i + 1]));
        }
        PrefConfig prefConfig = new PrefConfig(RuntimeEnvironment.getApplication());
        prefConfig.saveCard(cards);
        return prefConfig;
    }

    /** Launches MainActivity with the default data file and lets it settle. */
    public static MainActivity start() throws IOException {
        data(DATABASE);
        return StartCarta.launch();
    }

    /** Launches MainActivity and taps this item of the bottom menu. */
    public static MainActivity startOn(int menuItem) throws IOException {
        MainActivity activity = start();
        tap(activity.findViewById(menuItem));
        return activity;
    }

    /**
     * Writes the data file that the Firestore and Realtime Database stand-ins read from now on:
     * three cards, two offers and this Realtime Database tree.
     */
    public static void data(String database) throws IOException {
        File file = File.createTempFile("carta", ".json");
        file.deleteOnExit();
        String json = "{\"firestore\": {\"all_cards\": {\"ru\": {\"cards\": " + CARDS + ", \"offers\": " + OFFERS + "}}},"
                + " \"database\": " + database + "}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("carta.data", file.getPath());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void back(MainActivity activity) {
        activity.onBackPressed();
        idle();
    }

    public static <T extends View> T view(MainActivity activity, int id) {
        return App.screen(activity).requireView().findViewById(id);
    }

    /** The text of the TextView with that id on the screen shown now. */
    public static String text(MainActivity activity, int id) {
        return App.<TextView>view(activity, id).getText().toString();
    }

    /** The screen the navigation host shows now. */
    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The view with that id in the row at that position of the list. */
    public static <T extends View> T item(View list, int position, int id) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 10000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
