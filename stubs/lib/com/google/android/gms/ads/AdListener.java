/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, an ad service, not served by
 * any registry here): only what this app calls. A load reports a blank ad as loaded to the
 * listener, on the main thread; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

/**
 * Hears of an ad's events; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
