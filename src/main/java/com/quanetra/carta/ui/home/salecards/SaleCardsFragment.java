/*
 * Loads every card document under all_cards, then the document named by the bd_language string,
 * then cards, from Firestore, and shows them in a two-column grid with a search box that filters
 * by name. A choose argument selects the mode: non-null uses SaleCardsChooseAdapter, whose taps
 * send a card to the my-cards screen, and null uses SaleCardsAdapter, whose taps open a
 * description. onCreateView, onStart and onResume each build a list, adapter, query and search
 * watcher for the current mode, so the grid shows whichever pass set its adapter last. The
 * datalist field is shared by every query callback and by filter, which reads it as the unfiltered
 * source.
 */
package com.quanetra.carta.ui.home.salecards;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.quanetra.carta.R;

import java.util.ArrayList;

public class SaleCardsFragment extends Fragment {

    /**
     * Kept from onCreateView so onStart and onResume can look up the same views again.
     */
    View view;
    RecyclerView recview;
    FirebaseFirestore db;
    ProgressBar salecardsLoading;

    /**
     * The unfiltered cards for the current pass; each lifecycle pass assigns a new list, and
     * filter and refill read whichever is current.
     */
    ArrayList<SaleCardsModel> datalist;
    SaleCardsAdapter adapter;
    SaleCardsChooseAdapter adapterChoose;

    /**
     * Static, so it refers to the Bundle from the latest newInstance call across all instances;
     * each fragment keeps its own arguments through setArguments.
     */
    static Bundle args;
    /**
     * Null means browse mode; any non-null value, even an empty string, selects chooser mode.
     */
    String chooseCard;
    private static final String ARG_CHOOSE = "choose";

    public SaleCardsFragment() {
        // Required empty public constructor
    }

    /**
     * The only way to create the fragment in chooser mode; passing null here gives browse mode.
     */
    public static SaleCardsFragment newInstance(String choose) {
        SaleCardsFragment fragment = new SaleCardsFragment();
        args = new Bundle();
        args.putString(ARG_CHOOSE, choose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created through the empty constructor, which
        // leaves chooseCard null and the fragment in browse mode.
        if (getArguments() != null) {
            chooseCard = getArguments().getString(ARG_CHOOSE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_salecards, container, false);

        salecardsLoading = view.findViewById(R.id.salecards_loading);

        // Chooser mode: the grid gets SaleCardsChooseAdapter backed by a fresh empty list that the
        // query below fills.
        if (chooseCard != null) {

            datalist = new ArrayList<>();
            adapterChoose = new SaleCardsChooseAdapter(datalist);
            // firebase
            db = FirebaseFirestore.getInstance();
            // Only a success listener is attached, so the loading spinner is hidden only when the
            // query succeeds. The document id comes from a string resource, so the card set
            // follows the app's localized resources.
            db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    // The callback adds to the datalist field as it stands when the callback runs,
                    // which by then may be a list created in onStart or onResume, and it does not
                    // clear that list first.
                    for (DocumentSnapshot ds : queryDocumentSnapshots.getDocuments()) {
                        // toObject maps document fields onto SaleCardsModel by name, which
                        // requires that class to have a no-argument constructor.
                        SaleCardsModel obj = ds.toObject(SaleCardsModel.class);
                        datalist.add(obj);
                    }

                    // Rows were appended in bulk, so the whole grid is redrawn at once.
                    adapterChoose.notifyDataSetChanged();
                    salecardsLoading.setVisibility(View.GONE);

                }
            });

            recview = view.findViewById(R.id.grid_salecards);
            // Two columns per row; the layout manager takes the hosting activity's base context.
            recview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));
            recview.setAdapter(adapterChoose);

            EditText search = view.findViewById(R.id.salecards_search);

            // Only afterTextChanged acts, once the edit is applied, passing the full current text
            // to filter.
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });

        } else {

            // Browse mode: same steps as the chooser branch, but with SaleCardsAdapter, whose taps
            // open the description screen.
            datalist = new ArrayList<>();
            adapter = new SaleCardsAdapter(datalist);
            // firebase
            db = FirebaseFirestore.getInstance();
            db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    for (DocumentSnapshot ds : queryDocumentSnapshots.getDocuments()) {
                        SaleCardsModel obj = ds.toObject(SaleCardsModel.class);
                        datalist.add(obj);
                    }

                    adapter.notifyDataSetChanged();
                    salecardsLoading.setVisibility(View.GONE);

                }
            });

            recview = view.findViewById(R.id.grid_salecards);
            recview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));
            recview.setAdapter(adapter);

            EditText search = view.findViewById(R.id.salecards_search);

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });

        }

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs after onCreateView, so view is already inflated here. Each pass builds a
        // new list and adapter and sets it on the grid, replacing the one set earlier. Its
        // callback refills the list that is current when it runs.
        salecardsLoading = view.findViewById(R.id.salecards_loading);

        // Same mode test as onCreateView, written the other way round: a null chooseCard browses.
        if (chooseCard == null) {

            datalist = new ArrayList<>();
            adapter = new SaleCardsAdapter(datalist);
            // firebase
            db = FirebaseFirestore.getInstance();
            db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    // refill empties the current list before adding, so the grid shows each loaded
                    // card once per successful query.
                    refill(queryDocumentSnapshots);

                    adapter.notifyDataSetChanged();
                    salecardsLoading.setVisibility(View.GONE);

                }
            });

            recview = view.findViewById(R.id.grid_salecards);
            recview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));
            recview.setAdapter(adapter);

            EditText search = view.findViewById(R.id.salecards_search);

            // Each pass adds another watcher to the same EditText, so watchers accumulate across
            // onCreateView, onStart and onResume, and one edit calls filter once for each of them.
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });

        } else {

            // Chooser mode in onStart: the fresh list and adapter become the fields that filter
            // and later callbacks use.
            datalist = new ArrayList<>();
            adapterChoose = new SaleCardsChooseAdapter(datalist);
            // firebase
            db = FirebaseFirestore.getInstance();
            db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    refill(queryDocumentSnapshots);

                    adapterChoose.notifyDataSetChanged();
                    salecardsLoading.setVisibility(View.GONE);

                }
            });

            recview = view.findViewById(R.id.grid_salecards);
            recview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));
            recview.setAdapter(adapterChoose);

            EditText search = view.findViewById(R.id.salecards_search);

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume follows onStart each time the fragment becomes visible, so a first display
        // starts three queries, one each from onCreateView, onStart and onResume.
        salecardsLoading = view.findViewById(R.id.salecards_loading);

        if (chooseCard == null) {

            datalist = new ArrayList<>();
            adapter = new SaleCardsAdapter(datalist);
            // firebase
            db = FirebaseFirestore.getInstance();
            // Same query as the other passes; its callback refills whatever list datalist holds
            // when it completes.
            db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    refill(queryDocumentSnapshots);

                    adapter.notifyDataSetChanged();
                    salecardsLoading.setVisibility(View.GONE);

                }
            });

            recview = view.findViewById(R.id.grid_salecards);
            recview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));
            recview.setAdapter(adapter);

            EditText search = view.findViewById(R.id.salecards_search);

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });

        } else {

            // Only chooser mode shows this short prompt, and it does so every time the fragment
            // resumes.
            Toast.makeText(getActivity(), "Выберите карту", Toast.LENGTH_SHORT).show();

            datalist = new ArrayList<>();
            adapterChoose = new SaleCardsChooseAdapter(datalist);
            // firebase
            db = FirebaseFirestore.getInstance();
            db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    refill(queryDocumentSnapshots);

                    adapterChoose.notifyDataSetChanged();
                    salecardsLoading.setVisibility(View.GONE);

                }
            });

            recview = view.findViewById(R.id.grid_salecards);
            recview.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));
            // The chooser adapter set here replaces the one onStart attached, so the grid shows
            // this pass's list.
            recview.setAdapter(adapterChoose);

            EditText search = view.findViewById(R.id.salecards_search);

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });

        }

    }

    /**
     * Every callback reads the datalist field when it runs, so the list may already hold the
     * documents an earlier callback added; it is emptied first.
     */
    private void refill(QuerySnapshot queryDocumentSnapshots) {
        datalist.clear();
        for (DocumentSnapshot ds : queryDocumentSnapshots.getDocuments()) {
            datalist.add(ds.toObject(SaleCardsModel.class));
        }
    }

    /**
     * Keeps the cards whose name contains the text, ignoring case in the default locale, and hands
     * the new list to the adapter for the current mode. Empty text matches every card, because
     * every string contains the empty string. Example: with the names Coffee and Bakery, the text
     * "FE" lowercases to "fe" and keeps only Coffee. A card whose name is null throws
     * NullPointerException.
     */
    private void filter(String text) {

        ArrayList<SaleCardsModel> filteredList = new ArrayList<>();

        // Iterates datalist, the unfiltered list; filterList changes only the adapter's list, so
        // each search starts again from every loaded card.
        for (SaleCardsModel item : datalist) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        // The target adapter is chosen by the mode, as in onCreateView: a null choose value
        // browses even when arguments exist.
        if (chooseCard != null) {
            chooseCard = getArguments().getString(ARG_CHOOSE);
            adapterChoose.filterList(filteredList);
        } else {
            // The browse adapter shows the filtered list until a later filter call or a new pass
            // replaces it.
            adapter.filterList(filteredList);
        }

    }

}
