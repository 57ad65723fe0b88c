package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here (see MobileAds):
 * why an ad did not load.
 */
public class LoadAdError {
}
