package com.live.weather.fourteenday.Utils;

import android.content.Context;

/**
 * The saved locations, stored as one JSON list of AddLocationData.
 */
public class PrefUtils {

    private static final String LOCATION_LIST = "default_location_list";

    /**
     * Returns "" when no location has been saved.
     */
    public static String getDefaultLocationListInfo(Context context) {
        return Utils.getFromUserDefaults(context, LOCATION_LIST);
    }

    /**
     * This replaces the whole stored list, so callers pass every location, not just a new one.
     */
    public static void setDefaultLocationInfo(Context context, String json) {
        Utils.saveToUserDefaults(context, LOCATION_LIST, json);
    }
}
