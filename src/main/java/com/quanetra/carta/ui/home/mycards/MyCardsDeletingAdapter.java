/*
 * Shows the same card grid as the normal adapter but in delete mode: every tile's image shakes,
 * and a tap removes cards. The tapped card's name selects what goes: every card with that name is
 * removed from the shared list. The "Наши карты" entry is removed too, the trimmed list is saved
 * through PrefConfig, and the screen is popped off the back stack. Because the fragment hands over
 * its own list object, the removals also change the fragment's list.
 */
package com.quanetra.carta.ui.home.mycards;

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
import java.util.Iterator;

public class MyCardsDeletingAdapter extends RecyclerView.Adapter<MyCardsDeletingAdapter.MyCardsViewHolder> {

    /**
     * The same ArrayList instance the fragment shows, so changes here are visible there.
     */
    ArrayList<MyCardsModel> mydatalist;


    public MyCardsDeletingAdapter(ArrayList<MyCardsModel> mydatalist)
    {
        this.mydatalist = mydatalist;
    }


    @NonNull
    @Override
    public MyCardsDeletingAdapter.MyCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycard, parent, false);
        return new MyCardsDeletingAdapter.MyCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyCardsDeletingAdapter.MyCardsViewHolder holder, final int position) {
        holder.myname.setText(mydatalist.get(position).getName());
        Picasso.get().load(mydatalist.get(position).getLogo()).into(holder.myimg);

        holder.myimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion works by name, not by position: two cards with equal names are both
                // removed by one tap.
                String toDelete = mydatalist.get(position).getName();
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                Iterator<MyCardsModel> iterator = mydatalist.iterator();
                while(iterator.hasNext()){
                    MyCardsModel delete = iterator.next();
                    if(delete.getName().equals(toDelete)){
                        iterator.remove();
                    }
                }

                // The fragment appends the "Наши карты" entry only for display; stripping it here
                // keeps it out of the stored list that saveCard writes next.
                Iterator<MyCardsModel> iterator2 = mydatalist.iterator();
                while(iterator2.hasNext()){
                    MyCardsModel delete2 = iterator2.next();
                    if(delete2.getName().equals("Наши карты")){
                        iterator2.remove();
                    }
                }
                notifyDataSetChanged();
                // The list is saved only after both passes, so storage gets the remaining real
                // cards.
                PrefConfig prefConfig = new PrefConfig(v.getContext());
                prefConfig.saveCard(mydatalist);

                // Returns to the previous destination right after saving.
                MainActivity.navController.popBackStack();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mydatalist.size();
    }

    public void filterList(ArrayList<MyCardsModel> filteredList) {
        mydatalist = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Same view lookups as the normal adapter's holder, plus a shake animation on every tile's
     * image.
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
            // setAnimation ties the shake to the view, so it plays when the view is next drawn
            // rather than at once.
            myimg.setAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.shake));
        }
    }
}
