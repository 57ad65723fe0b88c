/*
 * Shows one saved card in detail: a title and a description built from the card name, the logo
 * loaded by Picasso, and the card's code. The code is either loaded as a remote image or drawn
 * locally as a barcode with ZXing. newInstance packs the three strings into the argument bundle,
 * and onCreate and onCreateView each copy them back into fields before the view is filled. When a
 * code is drawn, the format half of the stored "<code>%<format>" value is put in qrType, which
 * encodeAsBitmap reads, so qrType must be set before that call. The back arrow navigates to the
 * card list through the activity's static navigation controller.
 */
package com.quanetra.carta.ui.home.mycards;

import static android.graphics.Color.BLACK;
import static android.graphics.Color.WHITE;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;
import com.squareup.picasso.Picasso;

public class MyDescFragment extends Fragment {

    /**
     * Copied from the argument bundle by onCreate and again by onCreateView.
     */
    String nameCard;
    String logoCard;
    String qrCard;

    /**
     * Barcode format name, such as "EAN_13", taken from the text after the last "%" of qrCard.
     * encodeAsBitmap passes it to BarcodeFormat.valueOf, which matches constant names exactly and
     * is case-sensitive.
     */
    String qrType;

    private static final String ARG_NAME = "name";
    private static final String ARG_LOGO = "logo";
    private static final String ARG_QR = "qr";

    public MyDescFragment() {
    }

    /**
     * The values live in the argument bundle rather than in fields, so the framework hands them
     * back when it recreates the fragment.
     */
    public static MyDescFragment newInstance(String name, String logo, String qr) {
        MyDescFragment fragment = new MyDescFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_LOGO, logo);
        args.putString(ARG_QR, qr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nameCard = getArguments().getString(ARG_NAME);
            logoCard = getArguments().getString(ARG_LOGO);
            qrCard = getArguments().getString(ARG_QR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mydesc, container, false);

        ImageView mydesc_logo = view.findViewById(R.id.mydesc_logo);
        ImageView mydesc_qr = view.findViewById(R.id.mydesc_qr);
        TextView mydesc_name = view.findViewById(R.id.mydesc_name);
        TextView mydesc_desc = view.findViewById(R.id.mydesc_desc);

        if (getArguments() != null) {
            nameCard = getArguments().getString(ARG_NAME);
            logoCard = getArguments().getString(ARG_LOGO);
            qrCard = getArguments().getString(ARG_QR);
        }

        // The name is wrapped in guillemets after the topic string, so a card named X gives
        // "<topic> «X»".
        mydesc_name.setText(getResources().getString(R.string.desc_card_topic) + " «" + nameCard + "»");
        mydesc_desc.setText(getResources().getString(R.string.desc_card_desc_before) + " «" + nameCard + "» " + getResources().getString(R.string.desc_card_desc_after));

        Picasso.get().load(logoCard).into(mydesc_logo);

        // A value containing "http" is loaded as a remote image, unless it ends in "%<FORMAT>" as
        // a saved code does, since a code may itself be a web address. Every other value is drawn
        // locally as a barcode.
        if(qrCard.contains("http") && !qrCard.matches("(?s).*%[A-Z][A-Z0-9_]*")){
            Picasso.get().load(qrCard).into(mydesc_qr);
        } else {
            try {
                // stored as "<code>%<barcode format>", split at the last "%", since the code may
                // hold one too
                String[] qrParts = qrCard.split("%(?=[^%]*$)");
                // For "4600123%EAN_13" the split gives ["4600123", "EAN_13"]. For "a%b%QR_CODE" it
                // gives ["a%b", "QR_CODE"].
                String qrValue = qrParts[0];
                qrType = qrParts[1];
                // encodeAsBitmap returns null when valueOf or the writer throws
                // IllegalArgumentException. Setting a null bitmap leaves the ImageView empty.
                mydesc_qr.setImageBitmap(encodeAsBitmap(qrValue));
            } catch (WriterException e) {
                e.printStackTrace();
            }        }

        ImageView back_from_mydesc = view.findViewById(R.id.back_from_mydesc);
        back_from_mydesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.navController.navigate(R.id.action_nav_mydesc_to_nav_mycards);
            }
        });

        return view;
    }

    /**
     * Encodes str in the qrType format at a requested size of 1300 by 680 and copies the module
     * matrix into a bitmap, with set modules black and the rest white. Returns null instead of
     * throwing when the format name or the content is rejected with IllegalArgumentException.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.valueOf(qrType), 1300, 680, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // The pixels array is row-major, so pixel (x, y) sits at y * w + x, the layout
            // setPixels expects with stride w. With w = 1300, pixel (5, 2) is at index 2605.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
