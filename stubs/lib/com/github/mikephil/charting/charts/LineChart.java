/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

/**
 * A line chart, as layouts inflate it.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
