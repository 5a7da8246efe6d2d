/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the chart: its entries and how it is drawn.
 */
public class LineDataSet {

    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private List<Entry> values;
    private final String label;
    private boolean drawIcons = true;
    private int color = Color.BLACK;
    private int circleColor = Color.BLACK;
    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private float valueTextSize = 10f;
    private boolean c;
    private float formLineWidth;
    private DashPathEffect formLineDashEffect;
    private float formSize;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
    }

    /**
     * Replaces the entries.
     */
    public void a(List<Entry> values) {
        // This only swaps the list. Unlike the library, no bounds are recomputed, so LineData.b()
        // must be called afterwards.
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void a(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public void b(int color) {
        this.color = color;
    }

    public void g(int circleColor) {
        this.circleColor = circleColor;
    }

    public void a(Mode mode) {
        // The mode is stored but never drawn, so lines are always straight in this stub.
        this.mode = mode;
    }

    public void f(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void e(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void b(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void a(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void c(boolean c) {
        this.c = c;
    }

    public void c(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }

    public void a(DashPathEffect formLineDashEffect) {
        this.formLineDashEffect = formLineDashEffect;
    }

    public void b(float formSize) {
        this.formSize = formSize;
    }

    /**
     * The axis the set is drawn against: always the left one here.
     */
    public YAxis.AxisDependency t() {
        return YAxis.AxisDependency.LEFT;
    }

    int color() {
        return color;
    }

    int circleColor() {
        return circleColor;
    }

    float lineWidth() {
        return lineWidth;
    }

    float circleRadius() {
        return circleRadius;
    }

    boolean drawIcons() {
        return drawIcons;
    }
}
