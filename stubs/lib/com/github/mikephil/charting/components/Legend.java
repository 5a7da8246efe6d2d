/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's legend.
 */
public class Legend extends ComponentBase {

    /**
     * Horizontal alignment.
     */
    public enum c {
        LEFT, CENTER, RIGHT
    }

    private c alignment = c.LEFT;

    public void a(c alignment) {
        this.alignment = alignment;
    }
}
