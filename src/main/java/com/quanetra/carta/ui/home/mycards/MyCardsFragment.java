/*
 * Runs the "my cards" screen: it loads stored cards through PrefConfig, shows them in a two-column
 * grid, and offers search, delete mode and scanning. A card picked elsewhere can arrive through
 * newInstanceX arguments. onCreateView then puts it at the front and saves the list before
 * appending the display-only "Наши карты" tile. The delete icon swaps in MyCardsDeletingAdapter on
 * the same list object. The add icon starts the barcode scanner, whose result handler opens the
 * scanned-card screen. Search filtering always feeds the normal adapter.
 */
package com.quanetra.carta.ui.home.mycards;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;

import java.util.ArrayList;

public class MyCardsFragment extends Fragment{

    /**
     * Argument keys shared by newInstanceX and the two readers in onCreate and onCreateView.
     */
    private static final String ARG_NAMEX = "nameX";
    private static final String ARG_LOGOX = "logoX";
    private static final String ARG_QRX = "qrX";
    /**
     * Static, so the most recent newInstanceX call overwrites it for every instance.
     */
    static Bundle argsX;
    String nameCardX;
    String logoCardX;
    String qrCardX;
    RecyclerView myrecview;
    MyCardsAdapter myadapter;
    MyCardsDeletingAdapter myadapterDel;
    /**
     * Rebuilt from storage each time the view is created; both adapters share this one list.
     */
    ArrayList<MyCardsModel> mydatalist;
    View view;
    /**
     * Wrapper for stored card data: getCards loads the list and saveCard writes it.
     */
    private PrefConfig prefConfig;


    /**
     * Packs name, logo and QR under the X keys; onCreateView turns them into a new saved card.
     */
    public static MyCardsFragment newInstanceX(String name, String logo, String qr) {
        MyCardsFragment fragment = new MyCardsFragment();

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
        // Fragments shown without arguments skip this, leaving the three card fields null.
        if (getArguments() != null) {
            nameCardX = getArguments().getString(ARG_NAMEX);
            logoCardX = getArguments().getString(ARG_LOGOX);
            qrCardX = getArguments().getString(ARG_QRX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_mycards, container, false);
        // getContext is non-null while the view is being created, so storage can be opened here.
        prefConfig = new PrefConfig(getContext());
        mydatalist = prefConfig.getCards();

        //----------------------------------------------Сохранение сканированных карт-----------------------------------------------------------------------------------------------------------
        if (getArguments() != null) {
            nameCardX = getArguments().getString(ARG_NAMEX);
            logoCardX = getArguments().getString(ARG_LOGOX);
            qrCardX = getArguments().getString(ARG_QRX);
            // The picked card is added once: a view rebuilt later finds no arguments.
            setArguments(null);
            // Builds the model with the same argument order as the appended tile below, where the
            // third value is the name.
            MyCardsModel newcard = new MyCardsModel("null",
                    logoCardX,
                    nameCardX,
                    qrCardX);
            // Inserting at index 0 shows the newest card first; saving here stores the list before
            // the display-only tile is appended.
            mydatalist.add(0, newcard);
            prefConfig.saveCard(mydatalist);
        }
        //---------------------------------------------Сохранение сканированых карт, конец кода------------------------------------------------------------------------------------------------

        mydatalist.add(mydatalist.size(), new MyCardsModel("null", "https://i.imgur.com/hRw74Fo.png", "Наши карты", "null"));


        myadapter = new MyCardsAdapter(mydatalist);

        //---------------------------------------------RecyclerView------------------------------------------------------------------------------------------------
        myrecview = view.findViewById(R.id.grid_mycards);
        // Two columns; the context comes from the hosting activity, which exists while the view is
        // being built.
        myrecview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));

        myrecview.setHasFixedSize(true);

        myadapter = new MyCardsAdapter(mydatalist);

        myrecview.setAdapter(myadapter);

        // Delete mode reuses the grid and hands it a MyCardsDeletingAdapter wrapping the same
        // list, so deletions there also change mydatalist.
        final ImageView imgdel = view.findViewById(R.id.delete_card);
        imgdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myrecview = view.findViewById(R.id.grid_mycards);
                myrecview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));

                myrecview.setHasFixedSize(true);

                myadapterDel = new MyCardsDeletingAdapter(mydatalist);

                myrecview.setAdapter(myadapterDel);
            }
        });

        // Scanning starts from this icon; the outcome arrives in fragmentLauncher's callback.
        final ImageView imgadd = view.findViewById(R.id.add_own_card);
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanFromFragment();
            }
        });

        // Поиск

        EditText edtSearch = view.findViewById(R.id.mycards_search);


        // below line is to add on text change listener for our edit text.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // this method is call before text is edited.
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // this method is call when text is edited.
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // this method is call after text is edited.
                filter(editable.toString());
            }
        });

        return view;
    }

    /**
     * Matching is a case-insensitive substring test, so "vis" finds "Visa"; an empty query matches
     * every name and restores the full list. A name returning null would throw on toLowerCase.
     */
    private void filter(String text) {
        // creating a new array list to filter our data.
        ArrayList<MyCardsModel> filteredlist = new ArrayList<MyCardsModel>();

        // running a for loop to compare elements.
        for (MyCardsModel item : mydatalist) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
        }
        // at last we are passing that filtered
        // list to our adapter class.
        myadapter.filterList(filteredlist);
    }

    //---------------------------------------------------------Сканер фрагмента-----------------------------------------------------------------------------
    private final ActivityResultLauncher<ScanOptions> fragmentLauncher = registerForActivityResult(new ScanContract(),
            result -> {
        // Null contents means the scanner returned without a code, for example when cancelled; the
        // user is sent to the scanned-card screen to type one in.
        if (result.getContents() == null) {

            Toast.makeText(getContext(),
                    "Введите код вручную",
                    Toast.LENGTH_LONG
            ).show();
            String type = result.getFormatName();
            Bundle args2 = new Bundle();
            ScannedCardFragment.newInstanceScanned("Введите вручную", type);
            // The literal string "null" marks that no code was scanned; no "card_type" key is set
            // in this branch.
            args2.putString("scanned_card", "null");
            MainActivity.navController.navigate(R.id.action_nav_mycards_to_nav_scanned, args2);
        } else {
            Toast.makeText(getContext(),
                    "Тип кода: " + result.getFormatName(),
                    Toast.LENGTH_LONG
            ).show();
            // Format name and contents come straight from the scan result and go to the
            // scanned-card screen under "card_type" and "scanned_card".
            String type = result.getFormatName();
            String code = result.getContents();

            ScannedCardFragment.newInstanceScanned(code, type);
            Bundle args2 = new Bundle();
            args2.putString("scanned_card", code);
            args2.putString("card_type", type);
            MainActivity.navController.navigate(R.id.action_nav_mycards_to_nav_scanned, args2);
        }
    });

    /**
     * The launcher is registered in a field initializer, before the fragment is created, as
     * registerForActivityResult requires; this call only launches it with default ScanOptions.
     */
    public void scanFromFragment() {
        fragmentLauncher.launch(new ScanOptions());
    }
}
