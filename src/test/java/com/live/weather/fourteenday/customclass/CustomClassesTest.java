/*
 * Checks three custom view helpers: the chart's day-number axis formatter, the font cache, and the
 * text view that takes its font from a layout attribute. The formatter picks its label style from
 * how many days the chart data spans. A helper therefore builds a chart whose single data set runs
 * from day 0 to a chosen day.
 */
package com.live.weather.fourteenday.customclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.live.weather.fourteenday.AppTest;
import com.live.weather.fourteenday.R;

import org.junit.Test;

import java.util.Arrays;

public class CustomClassesTest extends AppTest {

    /**
     * An asset font that must be present in the app's assets; the tvLocation view in
     * fragment_first is expected to use it.
     */
    private static final String FONT = "fonts/DejaVuSans-Bold.ttf";

    private DayAxisValueFormatter formatterShowing(float days) {
        LineChart chart = new LineChart(app, null);
        // Two entries at x 0 and x days make the data span that many days.
        chart.setData(new LineData(new LineDataSet(Arrays.asList(new Entry(0, 0, null), new Entry(days, 0, null)), "days")));
        return new DayAxisValueFormatter(chart);
    }

    @Test
    public void dayLabelsShowDayAndMonthUnlessMoreThanHalfAYearIsVisible() {
        // With 30 days in view, labels are ordinal day plus month. Day 31 is "31st Jan", so day 1
        // is January 1st, and day 45.9 is cut down to day 45, "14th Feb".
        DayAxisValueFormatter near = formatterShowing(30);
        assertEquals("14th Feb", near.getFormattedValue(45.9f, null));
        assertEquals("31st Jan", near.getFormattedValue(31, null));
        assertEquals("22nd Jan", near.getFormattedValue(22, null));
        // Day 0 gives an empty label.
        assertEquals("", near.getFormattedValue(0, null));
        // Day 731 is "31st Dec" and day 732 is "1st Jan", so the second year has 366 days; day
        // 1521 falls on "29th Feb", another leap day.
        assertEquals("31st Dec", near.getFormattedValue(731, null));
        assertEquals("1st Jan", near.getFormattedValue(732, null));
        assertEquals("31st Dec", near.getFormattedValue(1461, null));
        assertEquals("29th Feb", near.getFormattedValue(1521, null));

        // With 400 days in view, labels are month and year, where day 45 falls in "Feb 2016" and
        // day 370 in "Jan 2017".
        DayAxisValueFormatter far = formatterShowing(400);
        assertEquals("Feb 2016", far.getFormattedValue(45, null));
        assertEquals("Jan 2017", far.getFormattedValue(370, null));
        assertEquals("Dec 2017", far.getFormattedValue(731, null));
        assertEquals("Dec 2018", far.getFormattedValue(1096, null));
    }

    @Test
    public void fontManagerLoadsAssetFontsWithTheTtfFallbackAndCachesThem() {
        // init hands the asset manager to the font manager and must run before getInstance.
        FontManager.init(app.getAssets());
        FontManager fonts = FontManager.getInstance();

        Typeface bold = fonts.getFont(FONT);
        assertNotNull(bold);
        // A second request returns the same Typeface object, so loaded fonts are cached by the
        // requested name.
        assertSame(bold, fonts.getFont(FONT));
        // A name without ".ttf" still loads because the ttf fallback is tried, and it is cached
        // under the name as given.
        Typeface fallback = fonts.getFont("fonts/DejaVuSans-Bold");
        assertNotNull(fallback);
        assertSame(fallback, fonts.getFont("fonts/DejaVuSans-Bold"));
        // A font absent under both names gives null.
        assertNull(fonts.getFont("fonts/missing"));
    }

    @Test
    public void fontTextTakesTheFontOfItsAttribute() {
        View page = LayoutInflater.from(app).inflate(R.layout.fragment_first, null);
        FontText location = page.findViewById(R.id.tvLocation);
        // Robolectric records the asset path as the typeface's family name, which shows that the
        // font from the attribute was loaded.
        assertEquals(FONT, shadowOf(location.getTypeface()).getFontDescription().getFamilyName());
        // setCustomFont returns false when the asset cannot be loaded.
        assertEquals(false, location.setCustomFont(app, "fonts/missing.ttf"));
    }
}
