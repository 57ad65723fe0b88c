/*
 * Shows the user's saved cards in a two-column grid, with an editable user name above it. Each
 * time the view is created, the cards are loaded from PrefConfig. If the fragment carries name,
 * logo and qr arguments, a new card is put at the front and the list is saved. A fixed "Наши
 * карты" entry is then added at the end, after saving, so it is only displayed. The user name is
 * read from and written back to the USER_PREFS shared preferences.
 */
package com.quanetra.carta.ui.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.R;
import com.quanetra.carta.ui.home.mycards.MyCardsModel;
import com.quanetra.carta.ui.home.mycards.PrefConfig;

import java.util.ArrayList;

public class ProfileFragment extends Fragment {

    View root;
    RecyclerView myrecview;
    ProfileAdapter myadapter;
    ArrayList<MyCardsModel> mydatalist;
    private PrefConfig prefConfig;
    private static final String ARG_NAMEX = "nameX";
    private static final String ARG_LOGOX = "logoX";
    private static final String ARG_QRX = "qrX";
    String nameCardX, logoCardX, qrCardX;
    /**
     * Being static, this Bundle is shared by all instances, and each newInstanceX call replaces
     * it.
     */
    static Bundle argsX;
    SharedPreferences prefsUSER;
    SharedPreferences.Editor editorUser;

    /**
     * Packs a card's name, logo and qr under the X keys; onCreateView turns them into a stored
     * card.
     */
    public static ProfileFragment newInstanceX(String name, String logo, String qr) {
        ProfileFragment fragment = new ProfileFragment();
        argsX = new Bundle();
        argsX.putString(ARG_NAMEX, name);
        argsX.putString(ARG_LOGOX, logo);
        argsX.putString(ARG_QRX, qr);
        fragment.setArguments(argsX);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only copies the values; the card itself is added in onCreateView.
        if (getArguments() != null) {
            nameCardX = getArguments().getString(ARG_NAMEX);
            logoCardX = getArguments().getString(ARG_LOGOX);
            qrCardX = getArguments().getString(ARG_QRX);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_profile, container, false);

        prefConfig = new PrefConfig(getContext());
        mydatalist = prefConfig.getCards();



        if (getArguments() != null) {
            nameCardX = getArguments().getString(ARG_NAMEX);
            logoCardX = getArguments().getString(ARG_LOGOX);
            qrCardX = getArguments().getString(ARG_QRX);
            // The card is added once: a view rebuilt later finds no arguments.
            setArguments(null);

            // The arguments follow MyCardsModel's constructor order, which puts logo before name,
            // unlike newInstanceX.
            MyCardsModel newcard = new MyCardsModel("null", logoCardX, nameCardX, qrCardX);
            // Index 0 puts the new card first. Saving before the fixed entry is added keeps that
            // entry out of storage.
            mydatalist.add(0, newcard);
            prefConfig.saveCard(mydatalist);
        }
        // This entry is added on every view creation after any save, so it is always last in the
        // grid. ProfileAdapter recognises it by this name and opens the sale-cards screen.
        mydatalist.add(mydatalist.size(), new MyCardsModel( "null", "https://i.imgur.com/hRw74Fo.png", "Наши карты", "null"));


        myadapter = new ProfileAdapter(mydatalist);
        myrecview = root.findViewById(R.id.grid_profile);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getBaseContext(), 2);
        myrecview.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // changes need no layout pass of the whole view.
        myrecview.setHasFixedSize(true);


        myadapter = new ProfileAdapter(mydatalist);
        myrecview.setAdapter(myadapter);

        prefsUSER = this.getContext().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE); // создаем экземпляр

        EditText userName = root.findViewById(R.id.user_profile_name);

        // Falls back to the def_username string resource until a name has been saved.
        userName.setText(prefsUSER.getString("user_profile_name", getResources().getString(R.string.def_username)));

        // The watcher is added after setText, so loading the stored name does not write it back.
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher.
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This saves after every edit. apply writes asynchronously, and the last value
                // written wins.
                editorUser = prefsUSER.edit(); // получаем экземпляр редактора для изменения настроек
                editorUser.putString("user_profile_name", s.toString());
                editorUser.apply(); // сохраняем изменения

            }
        });



        return root;
    }
}
