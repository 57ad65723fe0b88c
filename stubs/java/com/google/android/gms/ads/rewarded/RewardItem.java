package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here (see
 * com.google.android.gms.ads.MobileAds): the reward an ad grants.
 */
public interface RewardItem {
}
