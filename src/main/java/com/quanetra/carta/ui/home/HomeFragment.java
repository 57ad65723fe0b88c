/*
 * Fills three horizontal lists on the home screen: sale cards and offers from the cards and offers
 * subcollections under all_cards/<bd_language> in Firestore, and the user's saved cards from
 * PrefConfig with a fixed "Наши карты" entry added at the end. Each Firestore query runs
 * asynchronously, and its success callback converts documents to model objects, adds them to the
 * list behind an adapter, notifies the adapter and hides the matching progress bar. onCreateView
 * and onResume both rebuild the lists, adapters and layout managers and start the queries, so a
 * first display sends each query twice.
 */
package com.quanetra.carta.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.quanetra.carta.R;
import com.quanetra.carta.ui.home.mycards.MyCardsModel;
import com.quanetra.carta.ui.home.mycards.PrefConfig;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    View view;

    // SALE CARDS
    ArrayList<HomeSaleCardsModel> salecards;
    RecyclerView hRecviewSaleCards;
    HomeSaleCardsAdapter adapterSC;
    FirebaseFirestore db;
    ProgressBar homeSaleLoading;

    // MY CARDS

    ArrayList<MyCardsModel> mycards;
    RecyclerView hRecviewMyCards;
    HomeMyCardsAdapter adapterMC;
    /**
     * Source of the saved cards; each rebuild reads them again.
     */
    private PrefConfig prefConfig;

    // OFFERS

    ArrayList<HomeOffersModel> offers;
    RecyclerView hRecviewOffers;
    HomeOffersAdapter adapterOF;
    ProgressBar homeOffersLoading;


    /**
     * A full notifyDataSetChanged is used because each query replaces the whole list contents at
     * once.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // SALE CARDS

        homeSaleLoading = view.findViewById(R.id.home_sale_loading);
        homeOffersLoading = view.findViewById(R.id.home_offers_loading);
        salecards = new ArrayList<>();
        adapterSC = new HomeSaleCardsAdapter(salecards);

        db = FirebaseFirestore.getInstance();
        // The document name comes from the bd_language resource, so each locale reads its own set
        // of cards. Only a success listener is attached, so a failed query leaves the list empty
        // and the progress bar visible.
        db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                for (DocumentSnapshot d: queryDocumentSnapshots.getDocuments() ){
                    // toObject maps document fields onto the model by name, which requires the
                    // model to have a no-argument constructor.
                    HomeSaleCardsModel card = d.toObject(HomeSaleCardsModel.class);
                    salecards.add(card);

                }
                adapterSC.notifyDataSetChanged();
                homeSaleLoading.setVisibility(View.GONE);
            }
        });

        hRecviewSaleCards = view.findViewById(R.id.sale_cards_recview);
        // The list scrolls horizontally in normal, not reversed, order.
        hRecviewSaleCards.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(), RecyclerView.HORIZONTAL, false));
        hRecviewSaleCards.setAdapter(adapterSC);

        // OFFERS

        offers = new ArrayList<>();
        adapterOF = new HomeOffersAdapter(offers);

        db = FirebaseFirestore.getInstance();
        db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("offers").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                for (DocumentSnapshot d: queryDocumentSnapshots.getDocuments() ){
                    HomeOffersModel offer = d.toObject(HomeOffersModel.class);
                    offers.add(offer);
                }
                adapterOF.notifyDataSetChanged();
                homeOffersLoading.setVisibility(View.GONE);
            }
        });

        hRecviewOffers = view.findViewById(R.id.offers_recview);
        hRecviewOffers.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(), RecyclerView.HORIZONTAL, false));
        hRecviewOffers.setAdapter(adapterOF);

        // MYCARDS

        prefConfig = new PrefConfig(getContext());
        mycards = prefConfig.getCards();
        // Adding at index size() puts the fixed entry last; for example, two saved cards give
        // three items with the fixed entry at index 2. Its "null" values are literal strings.
        mycards.add(mycards.size(), new MyCardsModel("null","https://i.imgur.com/hRw74Fo.png","Наши карты", "null"));
        adapterMC = new HomeMyCardsAdapter(mycards);
        hRecviewMyCards = view.findViewById(R.id.my_cards_recview);
        hRecviewMyCards.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(), RecyclerView.HORIZONTAL, false));
        // Tells the RecyclerView that changes to its items do not change its own size.
        hRecviewMyCards.setHasFixedSize(true);
        adapterMC = new HomeMyCardsAdapter(mycards);
        hRecviewMyCards.setAdapter(adapterMC);
        return view;
    }

    /**
     * Runs after onCreateView and on every return to the fragment, re-reading the saved cards and
     * re-querying both collections.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();

        // SALE CARDS

        homeSaleLoading = view.findViewById(R.id.home_sale_loading);
        // A fresh list and adapter mean the sale list shows empty until this query returns.
        salecards = new ArrayList<>();
        adapterSC = new HomeSaleCardsAdapter(salecards);

        db = FirebaseFirestore.getInstance();
        db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("cards").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                // The onCreateView callbacks fill these same lists first, as the fields are read
                // when they run.
                salecards.clear();
                for (DocumentSnapshot d: queryDocumentSnapshots.getDocuments() ){
                    HomeSaleCardsModel card = d.toObject(HomeSaleCardsModel.class);
                    salecards.add(card);

                }
                adapterSC.notifyDataSetChanged();
                homeSaleLoading.setVisibility(View.GONE);
            }
        });

        hRecviewSaleCards = view.findViewById(R.id.sale_cards_recview);
        hRecviewSaleCards.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(), RecyclerView.HORIZONTAL, false));
        hRecviewSaleCards.setAdapter(adapterSC);

        // OFFERS

        offers = new ArrayList<>();
        adapterOF = new HomeOffersAdapter(offers);

        db = FirebaseFirestore.getInstance();
        db.collection("all_cards").document(getResources().getString(R.string.bd_language)).collection("offers").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                // homeOffersLoading is not looked up again here; the callback hides the bar stored
                // by onCreateView.
                offers.clear();
                for (DocumentSnapshot d: queryDocumentSnapshots.getDocuments() ){
                    HomeOffersModel offer = d.toObject(HomeOffersModel.class);
                    offers.add(offer);
                }
                adapterOF.notifyDataSetChanged();
                homeOffersLoading.setVisibility(View.GONE);
            }
        });

        hRecviewOffers = view.findViewById(R.id.offers_recview);
        hRecviewOffers.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(),RecyclerView.HORIZONTAL,false));
        hRecviewOffers.setAdapter(adapterOF);

        // MYCARDS

        prefConfig = new PrefConfig(getContext());
        mycards = prefConfig.getCards();
        // The fixed entry is added to the list just read from PrefConfig, so it again comes after
        // every saved card.
        mycards.add(mycards.size(), new MyCardsModel("null","https://i.imgur.com/hRw74Fo.png","Наши карты", "null"));
        adapterMC = new HomeMyCardsAdapter(mycards);
        hRecviewMyCards = view.findViewById(R.id.my_cards_recview);
        hRecviewMyCards.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(), RecyclerView.HORIZONTAL, false));
        hRecviewMyCards.setHasFixedSize(true);
        adapterMC = new HomeMyCardsAdapter(mycards);
        hRecviewMyCards.setAdapter(adapterMC);
    }
}
