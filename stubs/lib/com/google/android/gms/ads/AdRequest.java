/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, an ad service, not served by
 * any registry here): only what this app calls. A load reports a blank ad as loaded to the
 * listener, on the main thread; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
