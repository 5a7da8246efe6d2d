/*
 * Base for Robolectric tests: before each test it takes the application and starts the weather
 * service through Host, and its helpers launch MainActivity, optionally placing the device first,
 * then walk the resulting views. Service answers can also be fetched directly, without the app, so
 * a test can compare what a screen shows with what the service returned.
 */
package com.live.weather.fourteenday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.weather.fourteenday.activity.MainActivity;
import com.live.weather.fourteenday.fragment.FirstFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubs.Host;
import stubs.WeatherService;

/**
 * What the tests share: the app joined to the stand-in weather service, and ways to read its
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Each place is {latitude, longitude}, in the order launchAt passes them to Host.placeDevice.
     */
    protected static final double[] PARIS = {48.8566, 2.3522};
    protected static final double[] BERLIN = {52.52, 13.405};

    protected Application app;
    protected WeatherService service;

    @Before
    public void startHost() throws IOException {
        // Runs before every test method, so each test gets its own reference from
        // Host.startService.
        app = RuntimeEnvironment.getApplication();
        service = Host.startService();
    }

    protected MainActivity launchAt(double[] place) {
        Host.placeDevice(place[0], place[1]);
        return launch();
    }

    protected MainActivity launch() {
        // setup() drives the activity through create, start, resume and visible before Host.settle
        // is called.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        return activity;
    }

    /**
     * With both providers off, GPSTracker.canGetLocation() is false and its latitude and longitude
     * read 0.
     */
    protected static void noLocationProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    protected static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    /** The view of the pager's page at the position. */
    protected static View page(MainActivity activity, int position) {
        ViewPager pager = pager(activity);
        // Every page must be a FirstFragment or the cast throws ClassCastException; the view
        // returned is the one that fragment has built.
        return ((FirstFragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int rows(View root, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(listId)).getAdapter();
        // A list with no adapter counts as zero rows rather than failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The shown dialog that holds the text, or null. */
    protected static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and then dismissed are skipped; the text matches as a
            // substring anywhere in the window's view tree.
            if (dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        // Depth-first: a matching TextView ends the search, otherwise each child of a group is
        // searched in order.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stand-in service's answer for the path, read directly. */
    protected String ask(String pathAndQuery) throws IOException {
        try (InputStream in = new URL(service.baseUrl() + pathAndQuery).openStream()) {
            // The \A delimiter makes the whole stream one token, so next() returns the full body;
            // an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    protected JSONObject currentConditions(String key) throws Exception {
        // The path carries no query, and the answer's first array element is returned, the same
        // element WeatherWidget reads.
        return new JSONArray(ask("/currentconditions/v1/" + key + ".json")).getJSONObject(0);
    }
}
