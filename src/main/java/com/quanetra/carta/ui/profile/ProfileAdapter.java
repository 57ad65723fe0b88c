/*
 * Binds card entries to item_mycard grid cells that show a name and a logo, and turns a tap on the
 * logo into one of three actions chosen by the card's name. A card named "Наши карты" opens the
 * sale-cards screen with choose set to "waiting for card". A card named "Удалить карту" only plays
 * the shake animation on its logo. Any other card opens the card detail screen with its name, logo
 * and qr. filterList swaps in another list and redraws every cell.
 */
package com.quanetra.carta.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;
import com.quanetra.carta.ui.home.mycards.MyCardsModel;
import com.quanetra.carta.ui.home.mycards.MyDescFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    /**
     * Holds the constructor's list object until filterList replaces the reference with a different
     * list.
     */
    ArrayList<MyCardsModel> mydatalist;
    public ProfileAdapter(ArrayList<MyCardsModel> mydatalist) {

        this.mydatalist = mydatalist;
    }
    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycard, parent, false);
        return new ProfileViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, final int position) {

        holder.myname.setText(mydatalist.get(position).getName());
        Picasso.get().load(mydatalist.get(position).getLogo()).into(holder.myimg);
        holder.myimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by the displayed name, so a user card given one of these two names
                // takes the special branch. getName must not return null, or equals cannot be
                // called.
                if (mydatalist.get(position).getName().equals("Наши карты")) {

                    Bundle args = new Bundle();
                    args.putString("choose", "waiting for card");
                    MainActivity.navController.navigate(R.id.action_nav_profile_to_nav_salecards, args);

                } else if (mydatalist.get(position).getName().equals("Удалить карту")) {
                    Bundle args = new Bundle();
                    args.putString("choose", "delete card");

                    // The animation is loaded from the tapped view's context on each tap and runs
                    // on that cell's logo.
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
                    holder.myimg.startAnimation(shake);
                } else {

                    MyDescFragment.newInstance(mydatalist.get(holder.getAdapterPosition()).getName(),
                            mydatalist.get(holder.getAdapterPosition()).getLogo(),
                            mydatalist.get(holder.getAdapterPosition()).getQr());

                    // The detail screen receives these three strings under these keys, read at the
                    // position passed to this bind.
                    Bundle args = new Bundle();
                    args.putString("name", mydatalist.get(position).getName());
                    args.putString("logo", mydatalist.get(position).getLogo());
                    args.putString("qr", mydatalist.get(position).getQr());



                    MainActivity.navController.navigate(R.id.action_nav_profile_to_nav_mydesc, args);
                }

            }

        });

    }
    @Override
    public int getItemCount() {
        return mydatalist.size();
    }

    class ProfileViewHolder extends RecyclerView.ViewHolder
    {

        public TextView myname;
        public ImageView myimg, myqr;
        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);

            myname = itemView.findViewById(R.id.mycard_name);
            myimg = itemView.findViewById(R.id.mycard_image);
            myqr = itemView.findViewById(R.id.mycard_qr);
        }
    }

    /**
     * The old list is dropped rather than altered, and notifyDataSetChanged redraws every cell
     * because no diff is computed.
     */
    public void filterList(ArrayList<MyCardsModel> filteredList) {
        mydatalist = filteredList;
        notifyDataSetChanged();
    }
}
