/*
 * Fills the "my cards" grid with one tile per stored card, showing its name and logo, and decides
 * what a logo tap does by the card's name. "Наши карты" leads to the sale cards screen and
 * "Удалить карту" only shakes the tile. Any other name opens the card's own description screen
 * with its name, logo and QR strings. filterList lets the owning fragment swap in a search result
 * list without creating a new adapter.
 */
package com.quanetra.carta.ui.home.mycards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyCardsAdapter extends RecyclerView.Adapter<MyCardsAdapter.MyCardsViewHolder> {

    /**
     * Replaced wholesale by filterList, so clicks after a search index into the filtered list, not
     * the original one.
     */
    ArrayList<MyCardsModel> mydatalist;


    public MyCardsAdapter(ArrayList<MyCardsModel> mydatalist)
    {
        this.mydatalist = mydatalist;
    }


    @NonNull
    @Override
    public MyCardsAdapter.MyCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycard, parent, false);
        return new MyCardsAdapter.MyCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyCardsAdapter.MyCardsViewHolder holder, final int position) {
        holder.myname.setText(mydatalist.get(position).getName());
        Picasso.get().load(mydatalist.get(position).getLogo()).into(holder.myimg);

        holder.myimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment appends the "Наши карты" entry after the stored cards, so it is the
                // last tile when no search filter is active.
                if(mydatalist.get(position).getName().equals("Наши карты")){
                    Bundle args = new Bundle();
                    args.putString("choose", "waiting for card");
                    MainActivity.navController.navigate(R.id.action_nav_mycards_to_nav_salecards, args);
                }else if(mydatalist.get(position).getName().equals("Удалить карту")){
                    Bundle args = new Bundle();
                    args.putString("choose", "delete card");
                    // This branch stays on the current screen and only plays the shake animation
                    // on the tapped image.
                    holder.myimg.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.shake));
                }else{
                    MyDescFragment.newInstance(mydatalist.get(holder.getAdapterPosition()).getName() ,mydatalist.get(holder.getAdapterPosition()).getLogo(), mydatalist.get(holder.getAdapterPosition()).getQr());
                    Bundle args = new Bundle();
                    // Name, logo and QR strings are read at the position captured when the holder
                    // was bound.
                    args.putString("name", mydatalist.get(position).getName());
                    args.putString("logo", mydatalist.get(position).getLogo());
                    args.putString("qr", mydatalist.get(position).getQr());
                    MainActivity.navController.navigate(R.id.action_nav_mycards_to_nav_mydesc, args);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mydatalist.size();
    }

    /**
     * Points the adapter at the given list and redraws every tile; the caller keeps the full list,
     * so passing it back later restores all entries.
     */
    public void filterList(ArrayList<MyCardsModel> filteredList) {
        mydatalist = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Caches the name, image and QR views looked up from item_mycard.
     */
    class MyCardsViewHolder extends RecyclerView.ViewHolder {
        public TextView myname;
        public ImageView myimg;
        public ImageView myqr;

        public MyCardsViewHolder(@NonNull View itemView) {
            super(itemView);
            myname = itemView.findViewById(R.id.mycard_name);
            myimg = itemView.findViewById(R.id.mycard_image);
            myqr = itemView.findViewById(R.id.mycard_qr);
        }
    }
}
