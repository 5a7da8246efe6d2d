/*
 * Fills the marker's single text view each time an entry is highlighted, then lets MarkerView lay
 * it out.
 */
package com.live.weather.fourteenday.customclass;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.live.weather.fourteenday.R;

/**
 * The chart's marker: the selected entry's x label, from the axis formatter, and its value.
 */
public class XYMarkerView extends MarkerView {

    private final TextView content;
    private final IAxisValueFormatter xAxisValueFormatter;

    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        content = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is the formatter's label for e.i(), a colon, then e.b() rounded with a degree
        // sign, so 17.5 shows as 18°; the formatter is handed null for the axis and must work
        // without one.
        content.setText(xAxisValueFormatter.getFormattedValue(e.i(), null) + ": " + Math.round(e.b()) + "\u00B0");
        // The base call comes after setText, so the marker is measured with the new text.
        super.refreshContent(e, highlight);
    }
}
