/*
 * Form for adding a card. The scanned code and its barcode format arrive as arguments, and the
 * user picks a store from a list loaded from Firestore (or the placeholder entry at its top),
 * names the card and saves it. Several views are public static so that OwnCardsAdapter can fill
 * them when a store row is tapped; those fields point at the views of whichever instance last ran
 * onCreateView. The code preview is drawn once on creation and redrawn with ZXing each time the
 * format field changes. Save checks the fields in a fixed order, stores the code as
 * "<code>%<format>", puts the new card first in the list kept by PrefConfig, and pops back.
 */
package com.quanetra.carta.ui.home.mycards;

import static android.graphics.Color.BLACK;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;

import java.util.ArrayList;

public class ScannedCardFragment extends Fragment {

    private static final String ARG_SCANNED_CARD = "scanned_card";
    private static final String ARG_CARD_TYPE = "card_type";
    
    /**
     * Every store from Firestore plus the placeholder at index 0. filter always searches this full
     * list, while the adapter is given the filtered copy.
     */
    ArrayList<OwnCardModel> own_datalist;
    OwnCardsAdapter own_adapter;
    /**
     * This bundle is static and shared by every instance. newInstanceScanned replaces it and
     * onCreateView lets it go, without emptying the arguments it reads.
     */
    static Bundle argsScanned;
    FirebaseFirestore db;

    EditText ownCardName,  scannedCardNum;
    ArrayAdapter arrayAdapter;
    public static AutoCompleteTextView actv;
    public static ImageView ownImgLogo;
    TextView pointOwnCardName, onCardName;
    public static TextView imgLink;
    public static RecyclerView own_recview;

    ArrayList<MyCardsModel> mydatalist;

    private PrefConfig prefConfig;

    View view;
    AutoCompleteTextView actvTypes;

    /**
     * The formats offered in the dropdown. The format field's text must be a BarcodeFormat
     * constant name for encodeAsBitmap to draw anything.
     */
    String[] types = {"QR_CODE", "EAN_13"};
    ArrayAdapter<String> typesAdapter;

    /**
     * The literal "null" marks that no scanned value was given. It fills the code field, and save
     * refuses while the field still holds it.
     */
    String scannedCard = "null";

    /**
     * Like scannedCard, this keeps the literal "null" when no arguments were given.
     */
    CharSequence cardType = "null";

    Button saveCard;


    /**
     * The same Bundle object becomes both the static argsScanned and this fragment's arguments,
     * until onCreateView clears the static reference.
     */
    public static ScannedCardFragment newInstanceScanned(String scannedCard, String cardType) {
        ScannedCardFragment fragment = new ScannedCardFragment();
        argsScanned = new Bundle();
        argsScanned.putString(ARG_SCANNED_CARD, scannedCard);
        argsScanned.putString(ARG_CARD_TYPE, cardType);
        fragment.setArguments(argsScanned);
        return fragment;
    }

    public ScannedCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            scannedCard = getArguments().getString(ARG_SCANNED_CARD);
            cardType = getArguments().getString(ARG_CARD_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scanned_card, container, false);

        scannedCardNum = view.findViewById(R.id.scanned_card_num_et);
        actvTypes = view.findViewById(R.id.actv_types);

        // Both fields are set before their watchers are added, so setting the format here draws
        // nothing. The preview is drawn by the explicit call further down.
        if (getArguments() != null) {
            argsScanned = null;
            scannedCard = getArguments().getString(ARG_SCANNED_CARD);
            cardType = getArguments().getString(ARG_CARD_TYPE);
            scannedCardNum.setText(scannedCard);
            actvTypes.setText(cardType);
        }

        own_datalist = new ArrayList<>();
        // Both adapters wrap own_datalist, so the items added by the Firestore callback are the
        // ones filter searches.
        own_adapter = new OwnCardsAdapter(own_datalist);
        db = FirebaseFirestore.getInstance();
        // Loads every document under all_cards/<bd_language>/cards, so the store list depends on
        // the string resource for the current locale.
        db.collection("all_cards")
                .document(getResources().getString(R.string.bd_language))
                .collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                for (DocumentSnapshot d : queryDocumentSnapshots.getDocuments()) {
                    OwnCardModel ownCard = d.toObject(OwnCardModel.class);
                    own_datalist.add(ownCard);
                }
                OwnCardModel oc = new  OwnCardModel("null","https://i.imgur.com/TEf8CE2.png",  "Другая", "null");
                // Inserted at index 0, so the placeholder is always the top row whatever the query
                // returns.
                own_datalist.add(0, oc);
                // This reads own_adapter when the callback runs, and by then it is the adapter set
                // on the RecyclerView below. Text typed while loading still filters the list.
                filter(actv.getText().toString());
            }
        });

        actv = view.findViewById(R.id.scanned_card_name_et);
        imgLink = view.findViewById(R.id.img_adress);

        ownImgLogo = view.findViewById(R.id.own_img_logo);
        // Tapping the store field reopens the list and hides the chosen logo, so save refuses
        // until a row is tapped again.
        actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                own_recview.setVisibility(View.VISIBLE);
                ownImgLogo.setVisibility(View.INVISIBLE);
            }
        });

        own_recview = view.findViewById(R.id.create_recview);
        own_recview.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(), RecyclerView.VERTICAL, false));
        own_recview.setHasFixedSize(true);
        own_adapter = new OwnCardsAdapter(own_datalist);
        own_recview.setAdapter(own_adapter);

        typesAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_type , types);
        actvTypes.setAdapter(typesAdapter);

        ownCardName = view.findViewById(R.id.own_card_name_et);
        pointOwnCardName = view.findViewById(R.id.own_card_name_point);
        onCardName = view.findViewById(R.id.own_card_text);

        saveCard = view.findViewById(R.id.save_btn);

        actv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the store field undoes the choice, just as a tap does. The list
                // shows and the logo hides.
                own_recview.setVisibility(View.VISIBLE);
                ownImgLogo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters after each edit, matching the typed text anywhere in the store name
                // regardless of case.
                filter(editable.toString());
            }
        });

        ownCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the typed card name onto the preview card. afterTextChanged then sets
                // the same text again.
                onCardName.setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onCardName.setText(editable.toString());
            }
        });

        ImageView qr = view.findViewById(R.id.own_card_qr);

        // Draws the preview for the code and format taken from the arguments. With no valid format
        // name the bitmap is null and the preview stays empty.
        try {
            qr.setImageBitmap(encodeAsBitmap(scannedCardNum.getText().toString()));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        actvTypes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Redraws the preview with the code field's current text. Only edits of the format
                // field reach this; edits of the code do not.
                ImageView qr = view.findViewById(R.id.own_card_qr);
                try {
                    qr.setImageBitmap(encodeAsBitmap(scannedCardNum.getText().toString()));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });

        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored list is read fresh on every tap, so the new card is added to whatever
                // was last saved.
                prefConfig = new PrefConfig(getContext());
                mydatalist = prefConfig.getCards();

                // The checks stop at the first failure, in this order: empty or "null" code, empty
                // store, empty card name, empty format, then a store that was typed but not picked
                // from the list.
                if(scannedCardNum.getText().toString().equals("")){
                    scannedCardNum.requestFocus();
                    scannedCardNum.setError("Введите номер карты либо отсканируйте заново");
                } else if(scannedCardNum.getText().toString().equals("null")){
                    scannedCardNum.requestFocus();
                    scannedCardNum.setError("Введите номер карты либо отсканируйте заново");
                }else if(actv.getText().toString().equals("")) {
                    actv.requestFocus();
                    actv.setError("Впишите название сети либо выберите \"Другая\"");
                } else if (ownCardName.getText().toString().equals("")) {
                    ownCardName.requestFocus();
                    ownCardName.setError("Дайте название карте");
                } else if (actvTypes.getText().toString().equals("")) {
                    actvTypes.requestFocus();
                    actvTypes.setError("Выберите тип кода");
                } else if(ownImgLogo.getVisibility() == View.INVISIBLE) {
                    actv.requestFocus();
                    actv.setError("Если вашей карты нет в списке, выберите \"Другая\"");
                } else {
                        // The test is on the card name preview, not the store. When it equals the
                        // other_trigger string, the placeholder logo address is stored instead of
                        // imgLink's text.
                        if (!onCardName.getText().toString().equals(getString(R.string.other_trigger))) {
                            String onCardNameStr = onCardName.getText().toString();
                            String imgLinkStr = imgLink.getText().toString();
                            // For code 4600123 and format EAN_13 this gives "4600123%EAN_13",
                            // which MyDescFragment splits at the last "%".
                            String scannedCardNumStr = scannedCardNum.getText().toString() + "%" + actvTypes.getText().toString();
                            MyCardsModel mcd = new MyCardsModel("null", imgLinkStr, onCardNameStr, scannedCardNumStr);
                            // Each new card goes in at index 0, so the saved list runs newest
                            // first.
                            mydatalist.add(0, mcd);
                            prefConfig.saveCard(mydatalist);
                            MainActivity.navController.popBackStack();
                        } else {
                            String onCardNameStr = onCardName.getText().toString();
                            String scannedCardNumStr = scannedCardNum.getText().toString() + "%" + actvTypes.getText().toString();
                            MyCardsModel mcd = new MyCardsModel("null", "https://i.imgur.com/TEf8CE2.png", onCardNameStr, scannedCardNumStr);
                            mydatalist.add(0, mcd);
                            prefConfig.saveCard(mydatalist);
                            MainActivity.navController.popBackStack();
                        }
                }
            }
        });

        return view;
    }

    /**
     * Builds a new list from own_datalist on every call. For the text "ma", a store named "Max
     * Mart" matches because both sides are lowercased.
     */
    private void filter(String text){
        ArrayList<OwnCardModel> filteredList = new ArrayList<>();

        for(OwnCardModel item : own_datalist){
            if(item.getName().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(item);
            }
        }

        own_adapter.filterList(filteredList);
    }

    /**
     * Reads the format from the format field on each call, so it follows the dropdown's current
     * text. It requests a size of 1300 by 580, paints unset modules in a light background colour
     * rather than white, and returns null when the format name or the content is rejected.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        actvTypes = view.findViewById(R.id.actv_types);
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.valueOf(actvTypes.getText().toString()), 1300, 580, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : Color.parseColor("#F2F7F9");
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

}
