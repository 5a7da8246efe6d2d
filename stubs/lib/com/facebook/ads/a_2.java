/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, an ad service, not served by
 * any registry here): only what this app calls, under the one-letter names it calls them. A load
 * reports a blank ad as loaded to the listener, on the main thread; nothing is fetched or shown.
 */
package com.facebook.ads;

/**
 * An ad, as the listener's callbacks receive it.
 */
public interface a_2 {
}
