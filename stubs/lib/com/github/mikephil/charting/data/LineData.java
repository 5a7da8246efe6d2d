/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a line chart.
 */
public class LineData {

    private final List<LineDataSet> dataSets;
    private int valueTextColor;
    private float valueTextSize;
    private float xMin, xMax, yMin, yMax;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
        b();
    }

    /**
     * The number of data sets.
     */
    public int d() {
        return dataSets.size();
    }

    /**
     * The data set at the index.
     */
    public LineDataSet a(int index) {
        return dataSets.get(index);
    }

    /**
     * Recomputes the bounds after the entries changed.
     */
    public void b() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (Entry entry : set.getValues()) {
                xMin = Math.min(xMin, entry.i());
                xMax = Math.max(xMax, entry.i());
                yMin = Math.min(yMin, entry.b());
                yMax = Math.max(yMax, entry.b());
            }
        }
    }

    public void b(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /**
     * This stub keeps the size here and draw uses it for every set. The library instead passes it
     * on to each data set.
     */
    public void a(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /**
     * Draws each set as a polyline with its icons and values, x and y mapped by the given bounds
     * onto the rectangle.
     */
    public void draw(Canvas canvas, float left, float top, float right, float bottom, float low, float high, float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float xRange = Math.max(xMax - xMin, 1f);
        float yRange = Math.max(high - low, 1f);
        for (LineDataSet set : dataSets) {
            paint.setColor(set.color());
            paint.setStrokeWidth(set.lineWidth() * density);
            float lastX = 0, lastY = 0;
            List<Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry entry = values.get(i);
                // Points are always joined by straight segments. The set's mode and circle hole
                // are ignored, unlike the library.
                float x = left + (entry.i() - xMin) / xRange * (right - left);
                float y = bottom - (entry.b() - low) / yRange * (bottom - top);
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                int radius = Math.round(set.circleRadius() * density);
                Drawable icon = entry.icon();
                if (set.drawIcons() && icon != null) {
                    icon.setBounds(Math.round(x) - radius, Math.round(y) - radius, Math.round(x) + radius, Math.round(y) + radius);
                    icon.draw(canvas);
                } else {
                    paint.setColor(set.circleColor());
                    canvas.drawCircle(x, y, radius, paint);
                    paint.setColor(set.color());
                }
                if (valueTextSize > 0) {
                    Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                    text.setColor(valueTextColor);
                    text.setTextSize(valueTextSize * density);
                    text.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(Math.round(entry.b())), x, y - radius - 4, text);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
