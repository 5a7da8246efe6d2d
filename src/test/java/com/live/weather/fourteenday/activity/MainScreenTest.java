/*
 * Exercises the main weather screen under Robolectric against canned weather answers. It covers
 * page zero for the device's location, the temperature chart, the alarm and boot receiver, and
 * pages for saved locations. It also covers the no-data states, the location-provider dialog,
 * lifecycle changes during a load, no network, ads and the store links. Most tests launch through
 * launchAt and call Host.settle before asserting, so pending loads have finished. Saved locations
 * are written to preferences before launch, and each one adds a page and an indicator dot after
 * page zero.
 */
package com.live.weather.fourteenday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.gms.ads.AdView;
import com.live.weather.fourteenday.AppTest;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.HttpUtility;
import com.live.weather.fourteenday.Utils.PrefUtils;
import com.live.weather.fourteenday.Utils.Utils;
import com.live.weather.fourteenday.customclass.CircleIndicator;
import com.live.weather.fourteenday.service.AlarmReceiver;
import com.live.weather.fourteenday.service.BootReceiver;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubs.Host;

public class MainScreenTest extends AppTest {

    /**
     * Two saved entries: Tokyo loads normally, while key 99999 is the one the no-data test expects
     * the service not to know.
     */
    private static final String SAVED = "[{\"key\":\"10007\",\"name\":\"Tokyo,Japan\",\"daynight\":0},"
            + "{\"key\":\"99999\",\"name\":\"Nowhere,None\",\"daynight\":0}]";

    @Test
    public void launchWithLocationShowsTheWeatherOfPageZeroAndSchedulesTheAlarm() throws Exception {
        MainActivity activity = launchAt(PARIS);

        // The key found for the device's position is stored in user defaults under valid_key.
        assertEquals("10002", Utils.getFromUserDefaults(app, "valid_key"));
        View page = page(activity, 0);
        assertEquals("Paris, France", text(page, R.id.tvLocation).trim());
        assertEquals(currentConditions("10002").getString("WeatherText"), text(page, R.id.tvdayType));
        assertEquals("\u00B0C", text(page, R.id.tvUnit));
        // Page zero lists 24 hourly rows and 15 daily rows.
        assertEquals(24, rows(page, R.id.listDailyWeather));
        assertEquals(15, rows(page, R.id.listNextWeather));

        LineChart chart = page.findViewById(R.id.chart1);
        LineData data = chart.getData();
        assertEquals(2, data.d());
        // The expected temperatures come from the same 15-day metric answer the app fetched; for
        // every day, the RealFeel maximum and minimum must match the chart's points within 0.01.
        JSONArray days = new JSONObject(ask("/forecasts/v1/daily/15day/10002.json?metric=true")).getJSONArray("DailyForecasts");
        float highest = -Float.MAX_VALUE;
        for (int i = 0; i < 15; i++) {
            JSONObject temperature = days.getJSONObject(i).getJSONObject("RealFeelTemperature");
            assertEquals(temperature.getJSONObject("Maximum").getDouble("Value"), data.a(0).getValues().get(i).b(), 0.01);
            assertEquals(temperature.getJSONObject("Minimum").getDouble("Value"), data.a(1).getValues().get(i).b(), 0.01);
            highest = Math.max(highest, data.a(0).getValues().get(i).b());
        }
        assertEquals(15, data.a(1).getValues().size());
        // The top of the left axis equals the highest daily maximum, so the chart adds no headroom
        // above the warmest day.
        assertEquals(highest, chart.getAxisLeft().getAxisMaximum(Float.NaN), 0.01);
        // Axis labels are whole degrees with a degree sign, so 21.4 is shown as "21°".
        assertEquals("21\u00B0", chart.getAxisLeft().getValueFormatter().getFormattedValue(21.4f, chart.getAxisLeft()));

        // A touch-up near the left edge highlights the first point, so the marker shows the first
        // day's label and its maximum rounded with Math.round.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 10, 0));
        String day = chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis());
        assertEquals(day + ": " + Math.round(data.a(0).getValues().get(0).b()) + "\u00B0",
                ((TextView) chart.getMarker().findViewById(R.id.tvContent)).getText().toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm's PendingIntent is unpacked to its saved intent, which targets AlarmReceiver
        // and carries id 1001.
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals(1001, alarm.getIntExtra("id", 0));
        // Launching the screen also leaves the boot receiver component enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    @Test
    public void withoutALocationProviderTheDialogsCancelFallsBackToTheIpLookup() {
        // The device is placed in Berlin, but with no location provider the app shows the GPS
        // dialog, and its negative button falls back to the IP lookup.
        Host.placeDevice(BERLIN[0], BERLIN[1]);
        noLocationProvider(app);
        MainActivity activity = launch();

        Dialog dialog = dialogWith(app.getString(R.string.gps_text1));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();

        // The IP lookup resolves to London (key 10001), not to the device's Berlin position, so
        // the page shows where the lookup placed the device.
        assertEquals("10001", Utils.getFromUserDefaults(app, "valid_key"));
        assertEquals("London, United Kingdom", text(page(activity, 0), R.id.tvLocation).trim());
    }

    @Test
    public void aSavedLocationsPageLoadsItsWeatherAndBackgroundWhenSelected() throws Exception {
        PrefUtils.setDefaultLocationInfo(app, SAVED);
        MainActivity activity = launchAt(PARIS);
        CircleIndicator indicator = activity.findViewById(R.id.indicator);
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        pager(activity).setCurrentItem(1);
        Host.settle();

        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());
        View page = page(activity, 1);
        assertEquals("Tokyo,Japan", text(page, R.id.tvLocation));
        JSONObject tokyo = currentConditions("10007");
        assertEquals(tokyo.getString("WeatherText"), text(page, R.id.tvdayType));
        assertEquals(15, rows(page, R.id.listNextWeather));
        // Saved daynight is 0 for day and 1 for night; loading the page rewrites it from
        // IsDayTime, and the main background follows the same value.
        int daynight = tokyo.getBoolean("IsDayTime") ? 0 : 1;
        assertTrue(PrefUtils.getDefaultLocationListInfo(app).contains("\"key\":\"10007\",\"name\":\"Tokyo,Japan\",\"daynight\":" + daynight));
        assertEquals(daynight == 0 ? R.drawable.iv_clear_day_bg : R.drawable.iv_clear_night_bg,
                shadowOf(activity.findViewById(R.id.lout_main).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLocationTheServiceDoesNotKnowShowsNoData() {
        PrefUtils.setDefaultLocationInfo(app, SAVED);
        MainActivity activity = launchAt(PARIS);

        pager(activity).setCurrentItem(2);
        Host.settle();

        View page = page(activity, 2);
        // For key 99999, the no-data text is shown and the page's main content is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNodata).getVisibility());
        assertEquals(app.getString(R.string.no_data_available), text(page, R.id.tvNodata));
        assertEquals(View.GONE, page.findViewById(R.id.lout_main).getVisibility());
    }

    @Test
    public void aLocationAnswerWithoutAKeyShowsNoData() throws Exception {
        // A local HTTP server on a free loopback port answers every request with status 200 and a
        // JSON error body, so the location answer carries no Key.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"Code\":\"ServiceUnavailable\",\"Message\":\"Too many requests\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The system property points the app's base URL at this server for the launch that
        // follows.
        System.setProperty(HttpUtility.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            MainActivity activity = launchAt(PARIS);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNodata).getVisibility());
            // Without a key, no weather is loaded and the pager never gets an adapter.
            assertNull(pager(activity).getAdapter());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aPageLeftWhileItLoadsLetsGoOfItsDialogAndLoadsOnReturn() throws Exception {
        PrefUtils.setDefaultLocationInfo(app, SAVED);
        Host.placeDevice(PARIS[0], PARIS[1]);
        // Built with a controller rather than launchAt so the test can pause and resume the same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();

        pager(controller.get()).setCurrentItem(1);
        // Selecting page 1 starts a load that shows a "Loading..." dialog; pausing must dismiss
        // it, and resuming must load the page again.
        assertNotNull(dialogWith("Loading..."));
        controller.pause();
        Host.settle();
        assertNull(dialogWith("Loading..."));

        controller.resume();
        Host.settle();
        assertEquals(currentConditions("10007").getString("WeatherText"), text(page(controller.get(), 1), R.id.tvdayType));
    }

    @Test
    public void answersThatArriveAfterTheScreenClosesAreDropped() {
        PrefUtils.setDefaultLocationInfo(app, SAVED);
        Host.placeDevice(PARIS[0], PARIS[1]);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        pager(controller.get()).setCurrentItem(1);
        View page = page(controller.get(), 1);
        // The page view is kept from before teardown; answers that arrive after destroy must leave
        // its chart without data.
        controller.pause().stop().destroy();
        Host.settle();
        assertNull(((LineChart) page.findViewById(R.id.chart1)).getData());

        // Destroying straight after create, then settling, must not attach a pager adapter.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.destroy();
        Host.settle();
        assertNull(pager(controller.get()).getAdapter());
    }

    @Test
    public void theLocationButtonRefreshesPageZero() throws Exception {
        MainActivity activity = launchAt(PARIS);
        // The device is moved after launch, so the location button must look the position up again
        // and replace page zero's location and key.
        Host.placeDevice(BERLIN[0], BERLIN[1]);

        activity.findViewById(R.id.ivLocation).performClick();
        Host.settle();

        assertEquals("10003", Utils.getFromUserDefaults(app, "valid_key"));
        View page = page(activity, 0);
        assertEquals("Berlin, Germany", text(page, R.id.tvLocation).trim());
        assertEquals(currentConditions("10003").getString("WeatherText"), text(page, R.id.tvdayType));
    }

    @Test
    public void withoutAConnectionNothingIsRequested() {
        // With no active network, the app shows the no_data toast, stores an empty valid_key and
        // builds no pager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launchAt(PARIS);

        assertTrue(ShadowToast.showedToast(app.getString(R.string.no_data)));
        assertEquals("", Utils.getFromUserDefaults(app, "valid_key"));
        assertNull(pager(activity).getAdapter());
    }

    @Test
    public void theAdBarShowsOnceTheBannerLoadsAndInterstitialsRun() {
        MainActivity activity = launchAt(PARIS);

        FrameLayout adBar = activity.findViewById(R.id.addbar);
        assertEquals(View.VISIBLE, adBar.getVisibility());
        assertTrue(adBar.getChildAt(0) instanceof AdView);

        // Both interstitial calls are made before settling; the test then looks for an "Ad loaded"
        // toast.
        activity.showAdMobInterstitial();
        activity.showFacebookAd();
        Host.settle();
        assertTrue(ShadowToast.showedToast("Ad loaded"));
    }

    @Test
    public void theRatingDialogAndMoreAppsOpenTheStore() {
        MainActivity activity = launchAt(PARIS);

        activity.showRatingDialog();
        Dialog dialog = dialogWith("Like using " + app.getString(R.string.app_name) + " ?");
        // "Rate us" closes the dialog and opens the Play Store listing for the app's own package.
        dialog.findViewById(R.id.tvRateus).performClick();
        assertFalse(dialog.isShowing());
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        // The install button opens the store listing for the package named in ad_app_packagename.
        activity.findViewById(R.id.tInstall).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getString(R.string.ad_app_packagename),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
