/*
 * Turns a chart x value, taken as a day count where day 1 is 1 Jan 2016, into an axis label. The
 * count is mapped to a year by fixed buckets, to a zero-based month by summing month lengths, and
 * to a day of the month by subtracting the days of all earlier months. When more than 180 days are
 * visible the label is "Mon YYYY", and otherwise it is an ordinal day plus month. For example, 45
 * maps to 2016 and month 1, since 31 + 29 = 60 ≥ 45, and then to 45 − 31 = 14, giving "14th Feb".
 * A value of 0 gives day 0, which produces an empty label.
 */
package com.live.weather.fourteenday.customclass;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DayAxisValueFormatter implements IAxisValueFormatter
{

    protected String[] mMonths = new String[] {
            "Jan", "Feb", "Mar",
            "Apr", "May", "Jun",
            "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"
    };

    private BarLineChartBase<?> chart;

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        int days =(int) value;

        int year = yearForDay(days);
        int month = monthForDay(days);
        // The modulo keeps the index inside the 12 names.
        String monthName = mMonths[month % mMonths.length];
        String yearName = String.valueOf(year);

        if (chart.getVisibleXRange() > 30 * 6) {

             return monthName + " " + yearName;

        } else {

            // The absolute month count since Jan 2016 tells dayOfMonth how many whole months to
            // subtract; for example, Feb 2017 is 12 + 1 = 13.
            int dayOfMonth = dayOfMonth(days, (year - 2016) * 12 + month);

            String appendix = "th";

            switch (dayOfMonth) {
                case 1:
                    appendix = "st";
                    break;
                case 21:
                    appendix = "st";
                    break;
                case 31:
                    appendix = "st";
                    break;
                case 2:
                    appendix = "nd";
                    break;
                case 22:
                    appendix = "nd";
                    break;
                case 3:
                    appendix = "rd";
                    break;
                case 23:
                    appendix = "rd";
                    break;
            }

            return dayOfMonth == 0 ? "" : dayOfMonth + appendix + " " + monthName;
        }
    }

    private int daysInMonth(int month, int year){

        // Months are zero-based, so 3, 5, 8 and 10 are Apr, Jun, Sep and Nov, and 1 is Feb.
        switch(month){
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            case 1:
                // Uses Gregorian leap rules after 1582 and Julian rules before, with a one-year
                // shift for years below 1; here only 2016–2020 are passed.
                boolean leapYear = year > 1582 ? (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0))
                        : (year < 1 ? (year + 1) % 4 == 0 : year % 4 == 0);
                return leapYear ? 29 : 28;
            default:
                return 31;
        }
    }

    private int monthForDay(int day) {
        int sum = 0;
        int month = -1;

        // Adds whole months until the running total reaches the day. For example, day 31 stops at
        // month 0 (sum 31), and day 32 moves on to month 1.
        while (sum < day) {
            // Wraps from month 11 back to 0, and the year for each month is taken from the running
            // total.
            month = (month + 1) >= 12 ? 0 : (month + 1);
            sum += daysInMonth(month, yearForDay(sum));
        }

        // For day 0 or negative days the loop never runs, so -1 is raised to January.
        return Math.max(month, 0);
    }

    private int dayOfMonth(int day, int month)
    {
        int sum = 0;

        for (int i = 0; i < month; i++) {
            sum += daysInMonth(i % 12, yearForDay(sum));
        }

        return day - sum;
    }

    /**
     * Fixed year buckets; every day past 1461 maps to 2020.
     */
    private int yearForDay(int day) {

        // The bounds are running totals of 366, 365, 365 and 365 days, so day 366 is still 31 Dec
        // 2016.
        if (day <= 366) {
            return 2016;
        } else if (day <= 731) {
            return 2017;
        } else if (day <= 1096) {
            return 2018;
        } else if (day <= 1461) {
            return 2019;
        } else {
            return 2020;
        }
    }
}
