/*
 * Shows one card's name, description, logo and QR image, and hides the QR behind either a
 * subscription or a rewarded ad. newInstance packs the name, logo URL and QR URL into arguments,
 * which onCreate and onCreateView read back. onCreateView creates a BillingProcessor with this
 * fragment as its handler, reads stored UTM and billing flags, and sets the open button to show a
 * subscribe dialog. The billing callbacks and the ad reward then switch between the open button
 * and the QR image. onUx reads remote settings from Firebase Realtime Database that set the
 * product id in wav and the dialog's disclaimer text.
 */
package com.quanetra.carta.ui.home;

import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.apphud.sdk.Apphud;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mohammedalaa.gifloading.LoadingView;
import com.quanetra.carta.MainActivity;
import com.quanetra.carta.R;
import com.squareup.picasso.Picasso;

/**
 * The billing library calls onProductPurchased, onBillingError, onBillingInitialized and
 * onPurchaseHistoryRestored on this fragment through IBillingHandler. Those callbacks use openCard
 * and qrHolder, which are only assigned in onCreateView.
 */
public class DescFragment extends Fragment implements BillingProcessor.IBillingHandler {

    /**
     * Card data taken from the arguments: logoCard and qrCard go to Picasso as image sources, and
     * nameCard is quoted in the title and description.
     */
    String nameCard;
    String logoCard;
    String qrCard;

    /**
     * Bundle keys that newInstance writes and onCreate and onCreateView read; changing a key on
     * only one side leaves the matching field null.
     */
    private static final String ARG_NAME = "name";
    private static final String ARG_LOGO = "logo";
    private static final String ARG_QR = "qr";

    View view;
    Button openCard;
    ImageView qrHolder;

    /**
     * Dialog views: btnLater and btnOpen are bound once in onCreateView, while disclamer, cl1 and
     * loadingView are looked up on each click of openCard. onUx's asynchronous callback can write
     * disclamer only after that lookup has run.
     */
    Dialog dialog;
    AppCompatButton btnLater,btnOpen;
    TextView disclamer;
    ConstraintLayout cl1;
    LoadingView loadingView;
    /**
     * Comes from the "ux" key of UTM_PREFS and defaults to "normal"; the value "x_lost" hides the
     * later button, the disclaimer and the benefits block.
     */
    String utm_ux;
    String utm_isSubscribed;

    //BILLING
    BillingProcessor bp;
    /**
     * wav is the subscription product id used by every billing call. It starts as "sub_week" and
     * onUx replaces it with the remote SUB_ID. period holds the localized period suffix for the
     * disclaimer.
     */
    String wav, period;
    /**
     * Stays null until the billing library reports details for wav; hasSubscription counts a
     * subscription only when these details and their purchaseInfo are both non-null.
     */
    private TransactionDetails purchaseTransactionDetails = null;

    //UTM SharedPreferences
    SharedPreferences utmPrefs;
    SharedPreferences utmSubscribed;

    //CL SharedPreferences
    SharedPreferences billingPrefs;
    SharedPreferences.Editor billingEditor;

    String user_id;

    /**
     * The framework needs an empty public constructor to recreate the fragment; card data must
     * arrive through newInstance instead.
     */
    public DescFragment() {}

    /**
     * Stores the values as arguments rather than fields, so they survive when the system recreates
     * the fragment.
     */
    public static DescFragment newInstance(String name, String logo, String qr) {
        DescFragment fragment = new DescFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_desc, container, false);

        // The license key comes from a string resource, and passing this routes every billing
        // callback to this fragment.
        bp = BillingProcessor.newBillingProcessor(getContext(),getResources().getString(R.string.play_console_license),this);
        wav = "sub_week";
        // If a key was never written, the defaults "normal", "null" and "no" are returned.
        utmPrefs = getContext().getSharedPreferences("UTM_PREFS", Context.MODE_PRIVATE);
        utm_ux = utmPrefs.getString("ux", "normal");
        billingPrefs = getContext().getSharedPreferences("CL", Context.MODE_PRIVATE);
        user_id = billingPrefs.getString("user_id","null");
        utmSubscribed = getContext().getSharedPreferences("isSubscribed", Context.MODE_PRIVATE);
        utm_isSubscribed = utmSubscribed.getString("subscribed", "no");

        ImageView logo = view.findViewById(R.id.desc_logo);
        qrHolder = view.findViewById(R.id.desc_qr);
        TextView name = view.findViewById(R.id.desc_name);
        TextView desc = view.findViewById(R.id.desc_desc);
        openCard = view.findViewById(R.id.desc_open_card);
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_subscribe);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.offer_foreground);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        // Sizes the dialog to 92% of screen width and 72% of screen height, truncated to int; for
        // example, a 1080×2400 px screen gives a 993×1728 px dialog.
        int width = (int)(getResources().getDisplayMetrics().widthPixels *0.92);
        int height = (int)(getResources().getDisplayMetrics().heightPixels * 0.72);
        dialog.getWindow().setLayout(width, height);

        btnLater = dialog.findViewById(R.id.dialog_btn_close);
        btnOpen = dialog.findViewById(R.id.dialog_btn_open);

        // If details already exist for the default "sub_week" id, the QR is shown at once in place
        // of the open button.
        purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(wav);
        bp.loadOwnedPurchasesFromGoogle();
        if (purchaseTransactionDetails != null){
            openCard.setVisibility(View.GONE);
            qrHolder.setVisibility(View.VISIBLE);
        }

        Apphud.hasActiveSubscription();

        //Read name, logo & qr from the fragment arguments
        if (getArguments() != null) {
            nameCard = getArguments().getString(ARG_NAME);
            logoCard = getArguments().getString(ARG_LOGO);
            qrCard = getArguments().getString(ARG_QR);
        }

        // Both texts put the card name in «» between resource strings; for example, the name X
        // gives the topic string followed by « «X»».
        name.setText(getResources().getString(R.string.desc_card_topic) + " «" + nameCard + "»");
        desc.setText(getResources().getString(R.string.desc_card_desc_before) + " «" + nameCard + "» " + getResources().getString(R.string.desc_card_desc_after));
        // Both images load asynchronously. The QR is loaded now even while hidden, so later
        // visibility switches show it without a new request.
        Picasso.get().load(logoCard).into(logo);
        Picasso.get().load(qrCard).into(qrHolder);

        openCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onUx only registers a listener. Its callback runs later and may then overwrite
                // wav, the later button's visibility and the disclaimer set below.
                onUx();

                disclamer = dialog.findViewById(R.id.disclaimer);
                cl1 = dialog.findViewById(R.id.purch_benefits);
                loadingView = dialog.findViewById(R.id.sub_lview);

                loadingView.showLoading();

                // UTM UX
                if (utm_ux.equals("x_lost")){
                    btnLater.setVisibility(View.GONE);
                    disclamer.setVisibility(View.GONE);
                    cl1.setVisibility(View.GONE);
                } else {
                    btnLater.setVisibility(View.VISIBLE);
                }

                // The listeners are replaced on every click, so each button keeps exactly one
                // listener.
                btnLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // In "x_lost" mode, closing the dialog reopens it at once. Otherwise
                        // Mobile Ads is initialized and its completion callback loads and shows a
                        // rewarded interstitial.
                        if (utm_ux.equals("x_lost")) {
                            dialog.show();
                        } else {
                            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                                @Override
                                public void onInitializationComplete(InitializationStatus initializationStatus) {
                                    loadAd();
                                }
                            });
                        }
                    }
                });
                btnOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The billing client is initialized and the purchase flow starts for the
                        // current wav, which may be the remote SUB_ID; hide keeps the dialog so it
                        // can be shown again.
                        bp.initialize();
                        bp.subscribe(getActivity(), wav);
                        MainActivity.onAppHudCheck();
                        dialog.hide();
                    }
                });
                dialog.show();
            }
        });
        return view;
    }

    /**
     * Checks wav rather than productId. If wav is subscribed, the QR is shown and purchases are
     * synced to Apphud; otherwise the button returns and the QR turns INVISIBLE, which keeps its
     * layout space.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, TransactionDetails details) {
        if (bp.isSubscribed(wav)){
            openCard.setVisibility(View.GONE);
            qrHolder.setVisibility(View.VISIBLE);
            Log.d("ON PRODUCT PURCHASED", wav + "");
            Apphud.syncPurchases();
        }
        else {
            openCard.setVisibility(View.VISIBLE);
            qrHolder.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * On any billing error, prints and toasts the code, falls back to a rewarded ad through
     * loadAd, and puts back the open button with the QR removed from layout.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        System.out.println(errorCode+"\n\n"+error);
        Toast.makeText(getActivity(), "Error code = "+errorCode, Toast.LENGTH_SHORT).show();
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAd();
            }
        });
        openCard.setVisibility(View.VISIBLE);
        qrHolder.setVisibility(View.GONE);
        Log.d("ON BILLING ERROR", wav + "");
    }

    /**
     * Refreshes details for wav and, when subscription updates are supported, starts the subscribe
     * flow. It then lets hasSubscription decide which view is shown and dismisses the dialog when
     * no subscription is found.
     */
    @Override
    public void onBillingInitialized() {
        purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(wav);
        bp.loadOwnedPurchasesFromGoogle();

        if (bp.isSubscriptionUpdateSupported()) {
            bp.subscribe(getActivity(), wav);
            Log.d("ON BILLING INITIALIZED","IF SUBSCRIBED: " + wav);
        } else {
            Log.d("MainActivity", "onBillingInitialized: Subscription updated is not supported");
        }

        if (hasSubscription()) {
            openCard.setVisibility(View.GONE);
            qrHolder.setVisibility(View.VISIBLE);
            Log.d("ON BILLING INITIALIZED","HAS SUBSCRIBTION: " + wav);
        } else {
            dialog.dismiss();
            openCard.setVisibility(View.VISIBLE);
            qrHolder.setVisibility(View.GONE);
        }

    }

    /**
     * Purchase-flow results go to bp first; only results that bp does not handle reach the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            Log.d("ON ACTIVITY RESULT", wav + "");
        }
    }

    /**
     * Releases the billing connection before the fragment is destroyed; the null check covers
     * destruction before onCreateView has created bp.
     */
    @Override
    public void onDestroy() {
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    /**
     * Changes visibility as well as returning a value. If details exist but purchaseInfo is null,
     * it shows the QR and returns false, and onBillingInitialized's else branch then hides the QR
     * again.
     */
    private boolean hasSubscription() {
        if (purchaseTransactionDetails != null) {
            openCard.setVisibility(View.GONE);
            qrHolder.setVisibility(View.VISIBLE);
            Log.d("HAS SUBSCRIBTION", "\n\n\n\n" + purchaseTransactionDetails + "\n\n\n\n");
            return purchaseTransactionDetails.purchaseInfo != null;
        }
        return false;
    }

    /**
     * Holds the most recently loaded ad; each load replaces it.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    /**
     * Load failures are ignored, so when no ad loads the QR stays hidden. A loaded ad is shown
     * immediately, with onHideSubButton as its reward listener.
     */
    public void loadAd() {
        RewardedInterstitialAd.load(getContext(), "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                rewardedInterstitialAd = ad;
                rewardedInterstitialAd.show(getActivity(), onHideSubButton());
            }
        });
    }

    /**
     * Adds a listener on the database root on every call. Each listener runs once for the current
     * snapshot and again on every later change.
     */
    public void onUx() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference();

        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // LATER_BTN, PRICE, SUB_ID and TRIAL_DAYS must each exist under the root, because
                // getValue() returns null for a missing child and toString() is called on the
                // result.
                String FX = dataSnapshot.child("LATER_BTN").getValue().toString();
                Log.d(TAG, "FX is: " + FX);

                String COST = dataSnapshot.child("PRICE").getValue().toString();
                Log.d(TAG, "COST is: " + COST);

                String ID = dataSnapshot.child("SUB_ID").getValue().toString();
                Log.d(TAG, "ID is: " + ID);

                String TRIAL_DAYS = dataSnapshot.child("TRIAL_DAYS").getValue().toString();
                Log.d(TAG, "TRIAL_DAYS is: " + TRIAL_DAYS);

                String disclaimer_before = getResources().getString(R.string.disclaimer_before);
                String disclaimer_middle = getResources().getString(R.string.disclaimer_middle);
                String disclaimer_after = getResources().getString(R.string.disclaimer_after);

                // "off" hides the later button and "on" shows it, and both set wav to ID. Any
                // other value leaves wav and the disclaimer unchanged.
                if(FX.equals("off")){
                    btnLater.setVisibility(View.GONE);
                    wav = ID + "";
                    // Chooses the period by substring match; for example, "sub_month_3" uses the
                    // month string. An ID that matches none of the three keeps the previous period
                    // and disclaimer.
                    if(ID.contains("sub_month")) {
                        period = getResources().getString(R.string.month_constant);
                        // Builds the disclaimer as before + space + TRIAL_DAYS + middle + space +
                        // COST + period + after.
                        disclamer.setText(disclaimer_before + " " + TRIAL_DAYS + disclaimer_middle + " " + COST + period + disclaimer_after);
                    } else if(ID.contains("sub_week")){
                        period = getResources().getString(R.string.week_constant);
                        disclamer.setText(disclaimer_before + " " + TRIAL_DAYS  + disclaimer_middle + " " + COST + period + disclaimer_after);
                    } else if(ID.contains("sub_year")){
                        period = getResources().getString(R.string.year_constant);
                        disclamer.setText(disclaimer_before + " " + TRIAL_DAYS  + disclaimer_middle + " " + COST + period + disclaimer_after);
                    }
                } else if(FX.equals("on")){
                    btnLater.setVisibility(View.VISIBLE);
                    wav = ID + "";
                    if(ID.contains("sub_month")) {
                        period = getResources().getString(R.string.month_constant);
                        disclamer.setText(disclaimer_before + " " + TRIAL_DAYS + disclaimer_middle + " " + COST + period + disclaimer_after);
                    } else if(ID.contains("sub_week")){
                        period = getResources().getString(R.string.week_constant);
                        disclamer.setText(disclaimer_before + " " + TRIAL_DAYS  + disclaimer_middle + " " + COST + period + disclaimer_after);
                    } else if(ID.contains("sub_year")){
                        period = getResources().getString(R.string.year_constant);
                        disclamer.setText(disclaimer_before + " " + TRIAL_DAYS  + disclaimer_middle + " " + COST + period + disclaimer_after);
                    }
                }
            }

            // Shows a long toast saying internet is required, followed by the database error.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getActivity(), "Необходим интернет" + "\n" +
                        "Код ошибки: " + databaseError, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Earning the reward only changes visibility in the current view; nothing is stored, so a new
     * view starts with the open button again.
     */
    private OnUserEarnedRewardListener onHideSubButton() {
        return new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                openCard.setVisibility(View.GONE);
                qrHolder.setVisibility(View.VISIBLE);
                Log.d("ON EARNED REWARD", "");
            }
        };
    }
}
