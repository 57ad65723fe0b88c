/*
 * Same card grid as the browsing adapter, used when a card is being chosen: each row shows a
 * SaleCardsModel's name, logo and QR, with both images loaded by Picasso. Tapping the logo puts
 * that card's name, logo and QR strings in a Bundle under the keys nameX, logoX and qrX and
 * navigates through the activity's static NavController to the my-cards screen. The list is held
 * by reference, so the owning fragment fills it and then notifies, while filterList swaps in a
 * filtered list.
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
import com.quanetra.carta.ui.home.mycards.MyCardsFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SaleCardsChooseAdapter extends RecyclerView.Adapter<SaleCardsChooseAdapter.SaleCardsViewHolder> {

    /**
     * Source for every bind and for the item count; it is the fragment's own list object until
     * filterList assigns another.
     */
    ArrayList<SaleCardsModel> datalist;

    public SaleCardsChooseAdapter(ArrayList<SaleCardsModel> datalist){ this.datalist = datalist; }

    @NonNull
    @Override
    public SaleCardsChooseAdapter.SaleCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the browsing adapter, so the view ids looked up in the
        // holder are the same ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_salecard, parent, false);
        return new SaleCardsChooseAdapter.SaleCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SaleCardsChooseAdapter.SaleCardsViewHolder holder, int position) {

        holder.nameX.setText(datalist.get(position).getName());
        // Picasso cancels any earlier load into the same view, so a recycled row is not left with
        // another card's logo or QR.
        Picasso.get().load(datalist.get(position).getLogo()).into(holder.imgX);
        Picasso.get().load(datalist.get(position).getQr()).into(holder.qrX);

        // Setting the listener on each bind replaces the one from the row's earlier use.
        holder.imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCardsFragment.newInstanceX(datalist.get(holder.getAdapterPosition()).getName(), datalist.get(holder.getAdapterPosition()).getLogo(), datalist.get(holder.getAdapterPosition()).getQr());
                Bundle bundle = new Bundle();
                // The my-cards screen receives the chosen card under nameX, logoX and qrX, with
                // values read at the position captured at bind time.
                bundle.putString("nameX", datalist.get(position).getName());
                bundle.putString("logoX", datalist.get(position).getLogo());
                bundle.putString("qrX", datalist.get(position).getQr());
                MainActivity.navController.navigate(R.id.action_nav_salecards_to_nav_mycards, bundle);
                bundle.putString("nameX", null);
                bundle.putString("logoX", null);
                bundle.putString("qrX", null);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public void filterList(ArrayList<SaleCardsModel> filteredList) {

        datalist = filteredList;
        // The given list is shown from now on, and the whole grid is redrawn.
        notifyDataSetChanged();

    }

    /**
     * Holds the name, logo and QR views found once when the row is inflated.
     */
    class SaleCardsViewHolder extends RecyclerView.ViewHolder {

        TextView nameX;
        ImageView imgX, qrX;

        public SaleCardsViewHolder(@NonNull View itemView) {
            super(itemView);

            nameX = itemView.findViewById(R.id.salecard_name);
            imgX = itemView.findViewById(R.id.salecard_image);
            qrX = itemView.findViewById(R.id.salecard_qr);

        }

    }

}
