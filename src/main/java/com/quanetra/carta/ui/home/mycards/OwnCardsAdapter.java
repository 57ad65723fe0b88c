/*
 * Feeds a RecyclerView of stores. Each row shows a name, a logo and a code image, all loaded by
 * Picasso from the model's strings. Tapping a row's name copies that store's logo address and name
 * into ScannedCardFragment's static views, hides its list and shows the chosen logo, so those
 * static fields must point at live views whenever a row can be tapped. ScannedCardFragment calls
 * filterList with the subset that matches the typed text; filterList swaps in that list and
 * redraws every row.
 */
package com.quanetra.carta.ui.home.mycards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OwnCardsAdapter extends RecyclerView.Adapter<OwnCardsAdapter.OwnCardsViewHolder> {

    /**
     * Holds the list currently shown. filterList replaces this reference, so positions always
     * index the filtered list.
     */
    ArrayList<OwnCardModel> own_datalist;

    public OwnCardsAdapter(ArrayList<OwnCardModel> own_datalist) {
        this.own_datalist = own_datalist;
    }

    @NonNull
    @Override
    public OwnCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_owncard, parent, false);
        return new OwnCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnCardsViewHolder holder, final int position) {
        holder.name.setText(own_datalist.get(position).getName());
        Picasso.get().load(own_datalist.get(position).getLogo()).into(holder.img);
        Picasso.get().load(own_datalist.get(position).getQr()).into(holder.qr);

        // The listener captures position at bind time. filterList calls notifyDataSetChanged, so
        // every visible row is rebound and gets a listener for its new position.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picasso.get().load(own_datalist.get(position).getLogo()).into(ScannedCardFragment.ownImgLogo);
                // The logo address is kept as text in imgLink, and ScannedCardFragment's save
                // button reads it back as the stored logo.
                ScannedCardFragment.imgLink.setText(own_datalist.get(position).getLogo());
                // Setting this text fires ScannedCardFragment's watcher, which shows the list and
                // hides the logo. The next two lines must come after it to undo that.
                ScannedCardFragment.actv.setText(own_datalist.get(position).getName());
                ScannedCardFragment.own_recview.setVisibility(View.GONE);
                // ScannedCardFragment refuses to save while this logo is INVISIBLE, so making it
                // VISIBLE marks a store as chosen.
                ScannedCardFragment.ownImgLogo.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public int getItemCount() {
        return own_datalist.size();
    }

    /**
     * The new list may differ in length and order, so every row is redrawn.
     */
    public void filterList(ArrayList<OwnCardModel> filteredList){
        own_datalist = filteredList;
        notifyDataSetChanged();
    }


    class OwnCardsViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView img, qr;


        public OwnCardsViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.own_card_name);
            img = itemView.findViewById(R.id.own_logo);
            qr = itemView.findViewById(R.id.own_qr);
        }
    }
}
