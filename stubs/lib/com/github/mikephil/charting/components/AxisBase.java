/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * An axis: its labels, grid lines and bounds.
 */
public abstract class AxisBase extends ComponentBase {

    /**
     * Grid lines, granularity and the forced label flag are stored but never read here;
     * MPAndroidChart draws and spaces labels by them.
     */
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private IAxisValueFormatter valueFormatter;
    private Float axisMinimum;
    private Float axisMaximum;

    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void a(float granularity) {
        this.granularity = granularity;
    }

    public void a(int labelCount) {
        this.labelCount = labelCount;
    }

    public void a(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    public void a(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Sets the lowest value of the axis.
     */
    public void b(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /**
     * Sets the highest value of the axis.
     */
    public void c(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    /**
     * The set minimum, or the given one when none was set.
     */
    public float getAxisMinimum(float dataMinimum) {
        return axisMinimum == null ? dataMinimum : axisMinimum;
    }

    /**
     * The set maximum, or the given one when none was set.
     */
    public float getAxisMaximum(float dataMaximum) {
        return axisMaximum == null ? dataMaximum : axisMaximum;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
