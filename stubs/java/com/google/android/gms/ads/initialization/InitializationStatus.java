package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here (see
 * com.google.android.gms.ads.MobileAds): the state after initialising.
 */
public interface InitializationStatus {
}
