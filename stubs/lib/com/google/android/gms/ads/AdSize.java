/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, an ad service, not served by
 * any registry here): only what this app calls. A load reports a blank ad as loaded to the
 * listener, on the main thread; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * As wide as the screen, as high as a banner.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
