/*
 * Shows cards offered for sale on the home screen as tiles with a name, a logo and a QR image, the
 * images loaded by Picasso from the model's strings. Each tile's logo opens the description
 * destination from home through MainActivity's static navController. The name, logo and QR strings
 * travel in a Bundle. Unlike the saved-cards adapter, it has no special-case entry: every tile
 * leads to the same screen.
 */
package com.quanetra.carta.ui.home;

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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeSaleCardsAdapter extends RecyclerView.Adapter<HomeSaleCardsAdapter.HomeSaleCardsViewHolder>{
    /**
     * Stored as passed in; its size is the item count and its order the tile order.
     */
    ArrayList<HomeSaleCardsModel> salecards;

    public HomeSaleCardsAdapter(ArrayList<HomeSaleCardsModel> salecards) {
        this.salecards = salecards;
    }

    @NonNull
    @Override
    public HomeSaleCardsAdapter.HomeSaleCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_salecard_home, parent, false);
        return new HomeSaleCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeSaleCardsAdapter.HomeSaleCardsViewHolder holder, int position) {
        holder.name.setText(salecards.get(position).getName());
        Picasso.get().load(salecards.get(position).getLogo()).into(holder.logo);
        // The QR image is fetched like the logo, so both depend on the model holding loadable
        // image addresses.
        Picasso.get().load(salecards.get(position).getQr()).into(holder.qr);

        // A fresh listener is attached on every bind, replacing the one from the holder's previous
        // item.
        holder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DescFragment.newInstance(salecards.get(holder.getAdapterPosition()).getName() ,salecards.get(holder.getAdapterPosition()).getLogo(), salecards.get(holder.getAdapterPosition()).getQr());
                Bundle args = new Bundle();
                // Keys "name", "logo" and "qr" mirror the ones the saved-cards adapter sends to
                // the same destination, so both lists open one description screen.
                args.putString("name", salecards.get(position).getName());
                args.putString("logo", salecards.get(position).getLogo());
                args.putString("qr", salecards.get(position).getQr());
                MainActivity.navController.navigate(R.id.action_nav_home_to_nav_desc, args);
            }
        });
    }

    @Override
    public int getItemCount() {
        return salecards.size();
    }

    /**
     * Holds the three views looked up once per inflated item_salecard_home.
     */
    class HomeSaleCardsViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView logo, qr;

        public HomeSaleCardsViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.salecard_home_name);
            logo = itemView.findViewById(R.id.salecard_home_logo);
            qr = itemView.findViewById(R.id.salecard_home_qr);
        }
    }
}
