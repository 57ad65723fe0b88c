/*
 * Feeds offer tiles on the home screen, each filled from a HomeOffersModel with two images loaded
 * by Picasso and five text fields. onCreateViewHolder inflates item_offer_home and the holder
 * caches its seven child views. onBindViewHolder copies the model at the given position into those
 * views and attaches a click listener to the large logo only. That tap packs all seven model
 * strings into a Bundle and navigates from home to the offer description destination through
 * MainActivity's static navController. The offer list passed in is stored by reference and its
 * size is the item count.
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
import com.quanetra.carta.ui.market.OfferDescFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeOffersAdapter extends RecyclerView.Adapter<HomeOffersAdapter.HomeOffersViewHolder>{

    /**
     * One model per tile, in display order.
     */
    ArrayList<HomeOffersModel> offers;

    public HomeOffersAdapter(ArrayList<HomeOffersModel> offers) {
        this.offers = offers;
    }

    @NonNull
    @Override
    public HomeOffersAdapter.HomeOffersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_home, parent, false);
        return new HomeOffersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeOffersAdapter.HomeOffersViewHolder holder, int position) {
        // Picasso loads each image asynchronously and, on a recycled holder, a new load into the
        // same ImageView replaces any request still pending for the previous item.
        Picasso.get().load(offers.get(position).getBig_logo()).into(holder.big_logo);
        holder.btn_name.setText(offers.get(position).getBtn_name());
        holder.desc.setText(offers.get(position).getDesc());
        holder.link.setText(offers.get(position).getLink());
        holder.name.setText(offers.get(position).getName());
        holder.short_desc.setText(offers.get(position).getShort_desc());
        Picasso.get().load(offers.get(position).getSmall_logo()).into(holder.small_logo);

        // The small logo and text views carry no listener, so only the large image opens the offer
        // details.
        holder.big_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfferDescFragment.newInstance(offers.get(holder.getAdapterPosition()).getBig_logo(),
                        offers.get(holder.getAdapterPosition()).getBtn_name(),
                        offers.get(holder.getAdapterPosition()).getDesc(),
                        offers.get(holder.getAdapterPosition()).getLink(),
                        offers.get(holder.getAdapterPosition()).getName(),
                        offers.get(holder.getAdapterPosition()).getShort_desc(),
                        offers.get(holder.getAdapterPosition()).getSmall_logo());
                // Every field of the offer goes into the Bundle under a key named after its
                // getter, read from the position captured at bind time; the same seven keys would
                // need to change together with the destination's argument reading.
                Bundle args = new Bundle();
                args.putString("big_logo", offers.get(position).getBig_logo());
                args.putString("btn_name", offers.get(position).getBtn_name());
                args.putString("desc", offers.get(position).getDesc());
                args.putString("link", offers.get(position).getLink());
                args.putString("name", offers.get(position).getName());
                args.putString("short_desc", offers.get(position).getShort_desc());
                args.putString("small_logo", offers.get(position).getSmall_logo());
                // The action id ties this tap to the home screen's navigation graph, so the
                // adapter works only while that graph's current destination is home.
                MainActivity.navController.navigate(R.id.action_nav_home_to_nav_offerdesc, args);

            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Caches the seven views of item_offer_home so binding never searches the hierarchy again.
     */
    class HomeOffersViewHolder extends RecyclerView.ViewHolder{

        ImageView big_logo, small_logo;
        TextView btn_name, desc, link, name, short_desc;

        public HomeOffersViewHolder(@NonNull View itemView) {
            super(itemView);
            big_logo = itemView.findViewById(R.id.home_offer_big_logo);
            btn_name = itemView.findViewById(R.id.home_offer_btn_name);
            desc = itemView.findViewById(R.id.home_offer_desc);
            link = itemView.findViewById(R.id.home_offer_link);
            name = itemView.findViewById(R.id.home_offer_name);
            short_desc = itemView.findViewById(R.id.home_offer_short_desc);
            small_logo = itemView.findViewById(R.id.home_offer_small_logo);
        }
    }
}
