/*
 * Shows one offer's details: two logos loaded by Picasso, the name, short and full descriptions,
 * the link, and a button that opens the link. newInstance packs the seven strings into the
 * argument Bundle under the ARG_ keys. onCreate, and again onCreateView, copy them back into
 * fields, and onCreateView puts them on the inflated views. OffersAdapter writes the same key
 * strings directly when it navigates here, so those literals and these constants must stay equal.
 */
package com.quanetra.carta.ui.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanetra.carta.R;
import com.squareup.picasso.Picasso;

public class OfferDescFragment extends Fragment {
    /**
     * These are the keys of the argument Bundle. OffersAdapter puts the same literal strings, so
     * renaming one here loses that value when arriving by navigation.
     */
    private static final String ARG_BIG_LOGO = "big_logo";
    private static final String ARG_BTN_NAME = "btn_name";
    private static final String ARG_DESC = "desc";
    private static final String ARG_LINK = "link";
    private static final String ARG_OFFER_NAME = "name";
    private static final String ARG_SHORT_DESC = "short_desc";
    private static final String ARG_SMALL_LOGO = "small_logo";
    /**
     * These are filled from the arguments. Each stays null if there are no arguments or its key is
     * absent.
     */
    String bigLogo;
    String btnName;
    String desc;
    String link;
    String name;
    String shortDesc;
    String smallLogo;

    public static OfferDescFragment newInstance(String bigLogo, String btnName, String desc, String link,
                                                String name, String shortDesc, String smallLogo) {
        OfferDescFragment fragment = new OfferDescFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BIG_LOGO, bigLogo);
        args.putString(ARG_BTN_NAME, btnName);
        args.putString(ARG_DESC, desc);
        args.putString(ARG_LINK, link);
        args.putString(ARG_OFFER_NAME, name);
        args.putString(ARG_SHORT_DESC, shortDesc);
        args.putString(ARG_SMALL_LOGO, smallLogo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made without newInstance or a navigation
        // Bundle, and the fields then keep their null defaults.
        if (getArguments() != null) {
            bigLogo = getArguments().getString(ARG_BIG_LOGO);
            btnName = getArguments().getString(ARG_BTN_NAME);
            desc = getArguments().getString(ARG_DESC);
            link = getArguments().getString(ARG_LINK);
            name = getArguments().getString(ARG_OFFER_NAME);
            shortDesc = getArguments().getString(ARG_SHORT_DESC);
            smallLogo = getArguments().getString(ARG_SMALL_LOGO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offer_desc, container, false);

        ImageView offer_desc_big_logo = view.findViewById(R.id.offer_desc_big_logo);
        Button offer_btn_to_offer = view.findViewById(R.id.offer_btn_to_offer);
        TextView offer_desc_desc = view.findViewById(R.id.offer_desc_desc);
        TextView offer_desc_link = view.findViewById(R.id.offer_desc_link);
        TextView offer_desc_name = view.findViewById(R.id.offer_desc_name);
        TextView offer_desc_short_desc = view.findViewById(R.id.offer_desc_short_desc);
        ImageView offer_desc_small_logo = view.findViewById(R.id.offer_desc_small_logo);

        // This rereads the same Bundle, so the views always show the argument values even if a
        // field was changed after onCreate.
        if (getArguments() != null) {
            bigLogo = getArguments().getString(ARG_BIG_LOGO);
            btnName = getArguments().getString(ARG_BTN_NAME);
            desc = getArguments().getString(ARG_DESC);
            link = getArguments().getString(ARG_LINK);
            name = getArguments().getString(ARG_OFFER_NAME);
            shortDesc = getArguments().getString(ARG_SHORT_DESC);
            smallLogo = getArguments().getString(ARG_SMALL_LOGO);
        }

        // Picasso fetches and sets the image asynchronously, so the view stays empty until the
        // load finishes.
        Picasso.get().load(bigLogo).into(offer_desc_big_logo);
        offer_btn_to_offer.setText(btnName);
        offer_desc_desc.setText(desc);
        offer_desc_link.setText(link);
        offer_desc_name.setText(name);
        offer_desc_short_desc.setText(shortDesc);
        Picasso.get().load(smallLogo).into(offer_desc_small_logo);

        offer_btn_to_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is taken from the displayed link text, which was set from the link field
                // above. startActivity throws ActivityNotFoundException if no installed app
                // handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(offer_desc_link.getText().toString()));
                startActivity(i);
            }
        });

        return view;
    }

}
