/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * What the chart's parts share: whether they show, and their text.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private Typeface typeface;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    /**
     * Shows or hides the part.
     */
    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    public void f(float textSize) {
        // The size is kept exactly as given in this stub, unlike the library, which clamps it to
        // 6–24 dp.
        this.textSize = textSize;
    }

    public void c(int textColor) {
        this.textColor = textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
