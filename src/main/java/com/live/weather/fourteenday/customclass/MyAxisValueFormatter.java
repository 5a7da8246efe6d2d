package com.live.weather.fourteenday.customclass;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Temperature axis labels: the value rounded to a whole number, with a degree sign.
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Math.round rounds half up, so 21.5 shows as 22° and -0.5 as 0°.
        return Math.round(value) + "\u00B0";
    }
}
