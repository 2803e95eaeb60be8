package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (see MobileAds); the stand-in never calls it.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
