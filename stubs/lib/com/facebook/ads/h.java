/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, an ad service, not served by
 * any registry here): only what this app calls, under the one-letter names it calls them. A load
 * reports a blank ad as loaded to the listener, on the main thread; nothing is fetched or shown.
 */
package com.facebook.ads;

/**
 * Hears of an interstitial's events: a(ad) loaded, a(ad, error) failed, and the other four.
 */
public interface h {

    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
