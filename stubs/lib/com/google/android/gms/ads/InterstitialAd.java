/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, an ad service, not served by
 * any registry here): only what this app calls. A load reports a blank ad as loaded to the
 * listener, on the main thread; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad whose load always succeeds; show does not cover the app.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Uses up the loaded ad.
     */
    public void show() {
        // This only clears the flag. The real SDK opens the ad over the app and reports when it
        // closes.
        loaded = false;
    }
}
