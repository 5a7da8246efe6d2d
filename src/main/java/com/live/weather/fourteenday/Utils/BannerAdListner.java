package com.live.weather.fourteenday.Utils;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener: once an ad has loaded it sends message 121, on which MainActivity shows the ad
 * bar.
 */
public class BannerAdListner extends AdListener {

    public static final int AD_LOADED = 121;

    private final Activity activity;
    private final Handler handler;

    public BannerAdListner(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        // No message goes out once the activity is finishing, so the ad bar is never shown on a
        // closing screen.
        if (!activity.isFinishing()) {
            handler.sendEmptyMessage(AD_LOADED);
        }
    }
}
