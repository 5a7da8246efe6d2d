/*
 * Stand-in for the chart library com.github.mikephil.charting (not served by any registry here):
 * only the members this app calls, under the names it calls them. It keeps what it is given and
 * draws it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A chart with x and y axes. The whole data shows at once; a tap selects the nearest point of the
 * first data set, shows the marker there and tells the listener.
 */
public class BarLineChartBase<T extends LineData> extends View {

    private T data;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private Entry selected;
    private int maxVisibleValueCount;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float b1, b2;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float centerX, centerY;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    /**
     * Takes in changed data.
     */
    public void h() {
        if (data != null) {
            data.b();
        }
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * The count is only stored; this stub draws every value label, while the library's chart
     * leaves them out once more entries than this are visible.
     */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /**
     * Only stored: this stub draws no grid background, and no grid lines, legend, description or
     * y-axis labels, all of which the library's chart draws.
     */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Kept as given; the stand-in draws the whole data regardless.
     */
    public void b(float first, float second) {
        this.b1 = first;
        this.b2 = second;
    }

    /**
     * Space left free around the plot: left, top, right, bottom, in dp.
     */
    public void b(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /**
     * Centres the view on the point; the stand-in shows all data, so it only keeps the centre.
     */
    public void a(float x, float y, YAxis.AxisDependency axis, long duration) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    /**
     * Always the x span of the whole data here, since nothing zooms; in the library this shrinks
     * as the chart is zoomed in.
     */
    public float getVisibleXRange() {
        return data == null ? 0 : data.getXMax() - data.getXMin();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Only a finished tap is handled here, and it picks the first set's entry nearest in x;
     * dragging and pinch zoom, which the library's chart supports, do nothing in this stub.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || data.d() == 0) {
            return true;
        }
        List<Entry> values = data.a(0).getValues();
        float left = dp(offsetLeft), right = getWidth() - dp(offsetRight);
        float x = data.getXMin() + (event.getX() - left) / Math.max(right - left, 1f) * (data.getXMax() - data.getXMin());
        selected = null;
        for (Entry entry : values) {
            if (selected == null || Math.abs(entry.i() - x) < Math.abs(selected.i() - x)) {
                selected = entry;
            }
        }
        if (selected == null) {
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            Highlight highlight = new Highlight(selected.i(), selected.b(), 0);
            if (marker != null) {
                marker.refreshContent(selected, highlight);
            }
            if (listener != null) {
                listener.onValueSelected(selected, highlight);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.d() == 0) {
            return;
        }
        float left = dp(offsetLeft), top = dp(offsetTop);
        float right = getWidth() - dp(offsetRight), bottom = getHeight() - dp(offsetBottom) - dp(xAxis.getTextSize());
        float low = axisLeft.getAxisMinimum(data.getYMin());
        float high = Math.max(axisLeft.getAxisMaximum(data.getYMax()), data.getYMax());
        data.draw(canvas, left, top + dp(16), right, bottom, low, high, dp(1));
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(xAxis.getTextColor());
            text.setTextSize(dp(xAxis.getTextSize()));
            text.setTypeface(xAxis.getTypeface());
            text.setTextAlign(Paint.Align.CENTER);
            int count = Math.max(xAxis.getLabelCount(), 2);
            float range = data.getXMax() - data.getXMin();
            for (int i = 0; i < count; i++) {
                float value = Math.round(data.getXMin() + range * i / (count - 1));
                float x = left + (value - data.getXMin()) / Math.max(range, 1f) * (right - left);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value, xAxis), x, getHeight() - dp(offsetBottom), text);
            }
        }
        if (marker != null && selected != null) {
            canvas.save();
            float x = left + (selected.i() - data.getXMin()) / Math.max(data.getXMax() - data.getXMin(), 1f) * (right - left);
            canvas.translate(Math.max(0, x - marker.getWidth() / 2f), top);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
