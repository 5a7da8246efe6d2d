/*
 * The host's part of running the app under Robolectric (the Android host here): the stand-in
 * weather service, the location permission, a device location and the Geocoder's address for it,
 * and letting the app's requests finish.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.live.weather.fourteenday.Utils.HttpUtility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

public final class Host {

    private static WeatherService service;

    private Host() {
    }

    /**
     * Starts the stand-in service once, points the app at it, and runs each AsyncTask's background
     * work as soon as it is started, so that settle() sees every request through.
     */
    public static WeatherService startService() throws IOException {
        System.setProperty(HttpUtility.BASE_URL_PROPERTY, service().baseUrl());
        // doInBackground then runs on the thread that calls execute, not on a worker thread as it
        // does on a device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return service;
    }

    /** The stand-in service, started once; the app is not pointed at it again. */
    static WeatherService service() throws IOException {
        if (service == null) {
            service = WeatherService.start();
        }
        return service;
    }

    /**
     * Grants the location permission and puts the device at the coordinates; HostGeocoder gives
     * their address.
     */
    public static void placeDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Runs what the main thread has queued, including the results of finished requests, until
     * nothing is left.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
