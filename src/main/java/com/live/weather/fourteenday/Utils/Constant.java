/*
 * Maps a numeric icon code to a drawable by plain array lookup: the code is the index, so the
 * entry at position n is iv_weather_n, and position 0 holds the int 0 rather than a resource.
 * WeatherWidget parses the WeatherIcon string of a current-conditions answer with Integer.parseInt
 * and indexes this array with it.
 */
package com.live.weather.fourteenday.Utils;

import com.live.weather.fourteenday.R;

/**
 * The array has 45 entries, so a code of 45 or more, or a negative one, throws
 * ArrayIndexOutOfBoundsException where it is indexed, and a code of 0 yields 0, which is not a
 * drawable id.
 */
public class Constant {

    /**
     * Weather icons indexed by the weather service's icon number, 1 to 44; index 0 is unused.
     */
    public static final int[] weatherIcon = {
            0,
            R.drawable.iv_weather_1,
            R.drawable.iv_weather_2,
            R.drawable.iv_weather_3,
            R.drawable.iv_weather_4,
            R.drawable.iv_weather_5,
            R.drawable.iv_weather_6,
            R.drawable.iv_weather_7,
            R.drawable.iv_weather_8,
            R.drawable.iv_weather_9,
            R.drawable.iv_weather_10,
            R.drawable.iv_weather_11,
            R.drawable.iv_weather_12,
            R.drawable.iv_weather_13,
            R.drawable.iv_weather_14,
            R.drawable.iv_weather_15,
            R.drawable.iv_weather_16,
            R.drawable.iv_weather_17,
            R.drawable.iv_weather_18,
            R.drawable.iv_weather_19,
            R.drawable.iv_weather_20,
            R.drawable.iv_weather_21,
            R.drawable.iv_weather_22,
            R.drawable.iv_weather_23,
            R.drawable.iv_weather_24,
            R.drawable.iv_weather_25,
            R.drawable.iv_weather_26,
            R.drawable.iv_weather_27,
            R.drawable.iv_weather_28,
            R.drawable.iv_weather_29,
            R.drawable.iv_weather_30,
            R.drawable.iv_weather_31,
            R.drawable.iv_weather_32,
            R.drawable.iv_weather_33,
            R.drawable.iv_weather_34,
            R.drawable.iv_weather_35,
            R.drawable.iv_weather_36,
            R.drawable.iv_weather_37,
            R.drawable.iv_weather_38,
            R.drawable.iv_weather_39,
            R.drawable.iv_weather_40,
            R.drawable.iv_weather_41,
            R.drawable.iv_weather_42,
            R.drawable.iv_weather_43,
            R.drawable.iv_weather_44
    };
}
