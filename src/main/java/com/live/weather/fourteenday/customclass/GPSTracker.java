package com.live.weather.fourteenday.customclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device location, from the last fix of the GPS or, failing that, the network provider.
 * Callers check for the location permission before they ask.
 */
public class GPSTracker {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private boolean canGetLocation;
    private Location location;

    /**
     * @param context the context whose location service is asked
     * @param caller  the screen or receiver that wants the location
     */
    @SuppressLint("MissingPermission")
    public GPSTracker(Context context, Context caller) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and the network fix is read only when GPS gave none. Either enabled
        // provider sets canGetLocation.
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                if (location == null) {
                    // getLastKnownLocation returns a cached fix, which may be old or null.
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    /**
     * True when the GPS or the network provider is enabled.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // With no fix the coordinates read 0,0, which cannot be told apart from a real position at
        // 0,0.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
