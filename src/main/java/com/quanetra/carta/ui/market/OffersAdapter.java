/*
 * Binds a shared list of OffersModel items to item_offer rows, each showing two logos, a name,
 * descriptions, a link and a button label. Tapping a row's big logo builds a Bundle of that item's
 * seven strings. It then navigates through MainActivity's static navController to the offer
 * description screen, where OfferDescFragment reads the strings under the same keys. The list is
 * the caller's own object and is read live, so its owner's changes show once it calls a notify
 * method.
 */
package com.quanetra.carta.ui.market;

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

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OffersViewHolder> {

    /**
     * This is the caller's list object, and getItemCount and every bind read it directly.
     */
    ArrayList<OffersModel> o_datalist;

    public OffersAdapter(ArrayList<OffersModel> o_datalist) {
        this.o_datalist = o_datalist;
    }

    @NonNull
    @Override
    public OffersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false);

        return new OffersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersViewHolder holder, int position) {


        // Each bind sets all seven views, so a recycled row keeps nothing from the item it showed
        // before.
        Picasso.get().load(o_datalist.get(position).getBig_logo()).into(holder.big_logo);
        holder.btn_name.setText(o_datalist.get(position).getBtn_name());
        holder.desc.setText(o_datalist.get(position).getDesc());
        holder.link.setText(o_datalist.get(position).getLink());
        holder.name.setText(o_datalist.get(position).getName());
        holder.short_desc.setText(o_datalist.get(position).getShort_desc());
        Picasso.get().load(o_datalist.get(position).getSmall_logo()).into(holder.small_logo);

        // Each bind replaces the listener, so a recycled row opens the item it was last bound to.
        holder.big_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OfferDescFragment.newInstance(o_datalist.get(holder.getAdapterPosition()).getBig_logo(),
                        o_datalist.get(holder.getAdapterPosition()).getBtn_name(),
                        o_datalist.get(holder.getAdapterPosition()).getDesc(),
                        o_datalist.get(holder.getAdapterPosition()).getLink(),
                        o_datalist.get(holder.getAdapterPosition()).getName(),
                        o_datalist.get(holder.getAdapterPosition()).getShort_desc(),
                        o_datalist.get(holder.getAdapterPosition()).getSmall_logo());

                // The keys must match OfferDescFragment's ARG_ constants; for example,
                // ARG_OFFER_NAME is "name". The values are read at the position passed to this
                // bind.
                Bundle args = new Bundle();
                args.putString("big_logo", o_datalist.get(position).getBig_logo());
                args.putString("btn_name", o_datalist.get(position).getBtn_name());
                args.putString("desc", o_datalist.get(position).getDesc());
                args.putString("link", o_datalist.get(position).getLink());
                args.putString("name", o_datalist.get(position).getName());
                args.putString("short_desc", o_datalist.get(position).getShort_desc());
                args.putString("small_logo", o_datalist.get(position).getSmall_logo());

                // Navigation throws if the current destination has no action with this id, so this
                // only works while the market screen is showing.
                MainActivity.navController.navigate(R.id.action_nav_market_to_nav_offerdesc, args);


            }
        });


    }

    @Override
    public int getItemCount() {
        return o_datalist.size();
    }


    /**
     * Finds the seven child views once per inflated row, so binding does no lookups.
     */
    class OffersViewHolder extends RecyclerView.ViewHolder {

        ImageView big_logo;
        TextView btn_name;
        TextView desc;
        TextView link;
        TextView name;
        TextView short_desc;
        ImageView small_logo;


        public OffersViewHolder(@NonNull View itemView) {
            super(itemView);

            big_logo = itemView.findViewById(R.id.offer_big_logo);
            btn_name = itemView.findViewById(R.id.offer_btn_name);
            desc = itemView.findViewById(R.id.offer_desc);
            link = itemView.findViewById(R.id.offer_link);
            name = itemView.findViewById(R.id.offer_name);
            short_desc = itemView.findViewById(R.id.offer_short_desc);
            small_logo = itemView.findViewById(R.id.offer_small_logo);


        }
    }
}
