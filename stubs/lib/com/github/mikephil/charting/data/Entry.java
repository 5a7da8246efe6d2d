/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One point of a data set, with the icon drawn on it.
 */
public class Entry {

    private final float x;
    private final float y;
    private final Drawable icon;

    public Entry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    /**
     * The x value.
     */
    public float i() {
        return x;
    }

    /**
     * The y value.
     */
    public float b() {
        return y;
    }

    Drawable icon() {
        return icon;
    }
}
