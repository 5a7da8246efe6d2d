package com.live.weather.fourteenday.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved state, all in one SharedPreferences file.
 */
public class Utils {

    private static final String PREFS_NAME = "weather_prefs";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getFromUserDefaults(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void saveUnitToDefaults(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public static int getUnitFromDefaults(Context context, String key) {
        // The default of 0 cannot be told apart from a stored 0.
        return preferences(context).getInt(key, 0);
    }

    /**
     * This stores a string, unlike saveUnitToDefaults. Reading the same key through
     * getUnitFromDefaults throws ClassCastException.
     */
    public static void saveUnitToUserDefaults(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The stored unit names the unit object read from the weather service's answers, "Metric" or
     * "Imperial"; "Metric" until the user picks one.
     */
    public static String getUnitFromUserDefaults(Context context, String key) {
        return preferences(context).getString(key, "Metric");
    }
}
