package com.google.android.gms.ads.rewardedinterstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here (see
 * com.google.android.gms.ads.MobileAds): told whether a rewarded interstitial loaded.
 */
public abstract class RewardedInterstitialAdLoadCallback {

    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
