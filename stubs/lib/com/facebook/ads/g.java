/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, an ad service, not served by
 * any registry here): only what this app calls, under the one-letter names it calls them. A load
 * reports a blank ad as loaded to the listener, on the main thread; nothing is fetched or shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial ad: a() loads it, b() shows it, a(listener) sets who hears of it.
 */
public class g implements a_2 {

    private final Context context;
    private final String placementId;
    private h listener;
    private boolean loaded;

    public g(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a(g.this);
                }
            }
        });
    }

    /**
     * Shows the loaded ad; false when none is loaded.
     */
    public boolean b() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }
}
