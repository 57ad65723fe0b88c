/*
 * Binds a list of saved cards into home-screen tiles, each showing a name plus logo and QR images
 * that Picasso fetches from the model's strings. Only the logo image reacts to taps, and it
 * navigates through the static navController held by MainActivity. The entry named "Наши карты"
 * opens the sale cards screen with a fixed "choose" argument. Any other entry opens the
 * description screen, carrying its name, logo and QR strings in a Bundle. The list given to the
 * constructor is stored as is, not copied.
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
import com.quanetra.carta.ui.home.mycards.MyCardsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeMyCardsAdapter extends RecyclerView.Adapter<HomeMyCardsAdapter.HomeMyCardsViewHolder>{
    /**
     * Backing list indexed directly by adapter position, so its order is the order of the tiles.
     */
    ArrayList<MyCardsModel> mycards;

    public HomeMyCardsAdapter(ArrayList<MyCardsModel> mycards) {
        this.mycards = mycards;
    }

    @NonNull
    @Override
    public HomeMyCardsAdapter.HomeMyCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycard_home, parent, false);
        return new HomeMyCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeMyCardsAdapter.HomeMyCardsViewHolder holder, int position) {
        // Each bind reads the model at the given position three times and sets text and both
        // images in place on a recycled holder.
        holder.name.setText(this.mycards.get(position).getName());
        Picasso.get().load(this.mycards.get(position).getLogo()).into(holder.logo);
        Picasso.get().load(this.mycards.get(position).getQr()).into(holder.qr);
        holder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch uses the position captured when this holder was bound; a card whose
                // getName returns null would throw here, since equals is called on the name.
                if(mycards.get(position).getName().equals("Наши карты")){
                    Bundle args = new Bundle();
                    args.putString("choose", "waiting for card");
                    MainActivity.navController.navigate(R.id.action_nav_home_to_nav_salecards, args);
                }else{
                    DescFragment.newInstance(mycards.get(holder.getAdapterPosition()).getName() ,mycards.get(holder.getAdapterPosition()).getLogo(), mycards.get(holder.getAdapterPosition()).getQr());
                    Bundle args = new Bundle();
                    // The three strings travel under keys "name", "logo" and "qr", all read at the
                    // bind-time position.
                    args.putString("name", mycards.get(position).getName());
                    args.putString("logo", mycards.get(position).getLogo());
                    args.putString("qr", mycards.get(position).getQr());
                    MainActivity.navController.navigate(R.id.action_nav_home_to_nav_desc, args);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mycards.size();
    }

    /**
     * Looks up the name, logo and QR views once per inflated item, so later binds only set content
     * on them.
     */
    class HomeMyCardsViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView logo, qr;

        public HomeMyCardsViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.mycard_home_name);
            logo = itemView.findViewById(R.id.mycard_home_logo);
            qr = itemView.findViewById(R.id.mycard_home_qr);
        }
    }
}
