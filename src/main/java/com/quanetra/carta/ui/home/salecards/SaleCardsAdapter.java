/*
 * Shows sale cards in a RecyclerView grid, one row per SaleCardsModel, with the name as text and
 * the logo and QR images loaded by Picasso from the model's strings. The adapter holds the
 * caller's list by reference, so the caller fills that list and calls a notify method to show new
 * data, while filterList swaps in a different list. Tapping a row's logo packs that card's name,
 * logo and QR strings into a Bundle and navigates through the activity's static NavController to
 * the description screen.
 */
package com.quanetra.carta.ui.home.salecards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;
import com.quanetra.carta.ui.home.DescFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SaleCardsAdapter extends RecyclerView.Adapter<SaleCardsAdapter.SaleCardsViewHolder> {

    /**
     * Backing list read by every bind and by getItemCount; the constructor stores the caller's
     * reference without copying, so changes the caller makes show after a notify.
     */
    ArrayList<SaleCardsModel> datalist;

    public SaleCardsAdapter(ArrayList<SaleCardsModel> datalist){ this.datalist = datalist; }

    @NonNull
    @Override
    public SaleCardsAdapter.SaleCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row layout's size params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_salecard, parent, false);
        return new SaleCardsAdapter.SaleCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SaleCardsAdapter.SaleCardsViewHolder holder, int position) {

        holder.name.setText(datalist.get(position).getName());
        // Picasso cancels an earlier request aimed at the same ImageView, so a recycled row does
        // not end up showing the previous card's image.
        Picasso.get().load(datalist.get(position).getLogo()).into(holder.img);
        Picasso.get().load(datalist.get(position).getQr()).into(holder.qr);

        // A new listener is set on every bind and replaces the one left from the row's previous
        // use.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DescFragment.newInstance(datalist.get(holder.getAdapterPosition()).getName(), datalist.get(holder.getAdapterPosition()).getLogo(), datalist.get(holder.getAdapterPosition()).getQr());
                Bundle bundle = new Bundle();
                // The destination receives the card under the keys name, logo and qr, with values
                // read at the position captured when the row was bound.
                bundle.putString("name", datalist.get(position).getName());
                bundle.putString("logo", datalist.get(position).getLogo());
                bundle.putString("qr", datalist.get(position).getQr());
                MainActivity.navController.navigate(R.id.action_nav_salecards_to_nav_desc, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public void filterList(ArrayList<SaleCardsModel> filteredList) {

        // Only the reference changes: the given list becomes the one shown. The whole grid is
        // redrawn because no per-item changes are computed.
        datalist = filteredList;
        notifyDataSetChanged();

    }

        /**
         * Looks up the three views once per inflated row, so each bind only sets content.
         */
        class SaleCardsViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView img, qr;

        public SaleCardsViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.salecard_name);
            img = itemView.findViewById(R.id.salecard_image);
            qr = itemView.findViewById(R.id.salecard_qr);

        }

    }

}
