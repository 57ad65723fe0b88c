/*
 * Shows a vertical list of offers read once from Firestore, from the offers collection under the
 * all_cards document named by the bd_language string resource. onCreateView makes an empty list
 * and an adapter that share the same ArrayList, starts the asynchronous query and sets up the
 * RecyclerView. When the query succeeds, each document becomes an OffersModel added to that shared
 * list. The adapter is then told to redraw and the progress bar is hidden.
 */
package com.quanetra.carta.ui.market;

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

import java.util.ArrayList;

public class MarketFragment extends Fragment {

    View view;
    RecyclerView o_recview;
    OffersAdapter o_adapter;
    ArrayList<OffersModel> o_datalist;
    FirebaseFirestore o_db;
    ProgressBar offersLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_market, container, false);
        offersLoading = view.findViewById(R.id.offers_loading);

        // The adapter keeps this same list object, so adding to it in the success callback is what
        // fills the screen.
        o_datalist = new ArrayList<>();
        o_adapter = new OffersAdapter(o_datalist);

        o_db = FirebaseFirestore.getInstance();
        o_db.collection("all_cards").document(getResources().getString(R.string.bd_language))
                .collection("offers").get()

                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {


                        for (DocumentSnapshot d: queryDocumentSnapshots.getDocuments()) {

                            OffersModel offer = d.toObject(OffersModel.class);
                            o_datalist.add(offer);

                        }
                        // notifyDataSetChanged is needed because the list was changed outside the
                        // adapter. Only success hides the bar, so it stays visible if the query
                        // fails.
                        o_adapter.notifyDataSetChanged();
                        offersLoading.setVisibility(View.GONE);

                    }
                });

        // This runs before the query returns, because get() only schedules the read, so the list
        // starts empty and fills later.
        o_recview = view.findViewById(R.id.grid_offers);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext(), LinearLayoutManager.VERTICAL, false);
        o_recview.setLayoutManager(mLayoutManager);
        o_recview.setAdapter(o_adapter);


        return view;
    }


}
