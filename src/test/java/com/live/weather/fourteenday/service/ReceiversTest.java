/*
 * Exercises the app's broadcast receivers under Robolectric: the alarm that posts current
 * conditions as a notification, the boot broadcast that schedules that alarm again, and the widget
 * update that fills the widget and schedules its refresh alarm. Each test stores preferences with
 * Utils, sends or delivers a broadcast, calls Host.settle(), then reads the results through
 * shadows of the notification, alarm and widget managers.
 */
package com.live.weather.fourteenday.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.live.weather.fourteenday.AppTest;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.Utils;
import com.live.weather.fourteenday.customclass.WeatherWidget;
import com.live.weather.fourteenday.fragment.FirstFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import stubs.Host;

public class ReceiversTest extends AppTest {

    /** Delivers the alarm's broadcast to a receiver with a result to finish, as the system does. */
    private List<Notification> notifyOnce() throws Exception {
        AlarmReceiver receiver = new AlarmReceiver();
        // The filter's action is the receiver's class name, the same action as the intent sent
        // next, so this dynamic registration is what receives the broadcast.
        app.registerReceiver(receiver, new IntentFilter(AlarmReceiver.class.getName()));
        app.sendBroadcast(new Intent(AlarmReceiver.class.getName()).putExtra("id", 1001));
        Host.settle();
        // Each call registers a fresh receiver; without unregistering, a later call's broadcast
        // would also reach this one and could post extra notifications.
        app.unregisterReceiver(receiver);
        // wentAsync shows that onReceive called goAsync, and the done future shows that the
        // pending result was finished after settling.
        assertHeldUntilDone(receiver);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The broadcast was kept open past onReceive, and finished once its requests were done. */
    private static void assertHeldUntilDone(BroadcastReceiver receiver) throws Exception {
        assertTrue(shadowOf(receiver).wentAsync());
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
    }

    private static String expectedText(JSONObject now) throws Exception {
        JSONObject temperature = now.getJSONObject("RealFeelTemperature").getJSONObject("Metric");
        // For example, Value 21.5, Unit C and WeatherText Sunny give 21.5°C (Sunny); Value is read
        // as a string, so it is not rounded, unlike the widget temperature.
        return temperature.getString("Value") + "\u00B0" + temperature.getString("Unit") + " (" + now.getString("WeatherText") + ")";
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void theAlarmPostsTheCurrentConditionsUnlessNotificationsAreOff() throws Exception {
        Host.placeDevice(PARIS[0], PARIS[1]);
        // A stored 1 means notifications are off, so the alarm posts nothing; the empty string on
        // the next step turns them back on.
        Utils.saveToUserDefaults(app, "notification_on_off", "1");
        assertEquals(0, notifyOnce().size());

        Utils.saveToUserDefaults(app, "notification_on_off", "");
        List<Notification> posted = notifyOnce();
        assertEquals(1, posted.size());
        assertEquals(expectedText(currentConditions("10002")), shadowOf(posted.get(0)).getContentText().toString());

        // Without a location provider, the expected text comes from the conditions stored under
        // 10001 rather than the 10002 used while the device was placed.
        noLocationProvider(app);
        posted = notifyOnce();
        assertEquals(expectedText(currentConditions("10001")), shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void bootCompletedSchedulesTheAlarmAgain() {
        new AlarmReceiver().scheduleAlarm(app, 1001, Calendar.getInstance());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelled at once, so the alarm found after boot can only have been scheduled by the
        // boot handling, carrying the same id 1001.
        alarmManager.cancel(alarms().getNextScheduledAlarm().operation);
        assertEquals(0, alarms().getScheduledAlarms().size());

        // Limited to the app's package so it reaches the app's own manifest receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Host.settle();

        Intent alarm = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals(1001, alarm.getIntExtra("id", 0));
    }

    @Test
    public void thePlacedWidgetShowsTheCurrentWeatherAndFollowsItsUpdates() throws Exception {
        Utils.saveToUserDefaults(app, "valid_key", "10002");
        // The trailing newline is stored on purpose; the widget must show the address without it.
        Utils.saveToUserDefaults(app, "address", "Paris, France\n");
        int id = 1;
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, new ComponentName(app, WeatherWidget.class));
        Intent placed = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WeatherWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        app.sendBroadcast(placed);
        Host.settle();
        // The first receiver that matches the update intent is the one that handled it, and it too
        // must have gone async and finished.
        assertHeldUntilDone(shadowOf(app).getReceiversForIntent(placed).get(0));

        JSONObject now = currentConditions("10002");
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("Paris, France", text(widget, R.id.tvWidgetLocation));
        // The widget rounds the Metric value, so 21.5 would show as 22°C.
        assertEquals(Math.round(now.getJSONObject("RealFeelTemperature").getJSONObject("Metric").getDouble("Value")) + "\u00B0C",
                text(widget, R.id.tvWidgetTemp));
        assertEquals(now.getString("WeatherText"), text(widget, R.id.tvWidgetWeather));
        // Placing the widget leaves an alarm whose intent targets WidgetAlarmReceiver; that intent
        // is delivered directly below to trigger a refresh.
        Intent next = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WidgetAlarmReceiver.class.getName(), next.getComponent().getClassName());

        Utils.saveUnitToUserDefaults(app, "temparature_unit", "Imperial");
        // After the switch to Imperial, the refresh started by the alarm intent must show a
        // temperature ending in °F.
        new WidgetAlarmReceiver().onReceive(app, next);
        Host.settle();
        assertTrue(text(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id), R.id.tvWidgetTemp).endsWith("\u00B0F"));

        Utils.saveUnitToUserDefaults(app, "temparature_unit", "Metric");
        // A second refresh path: updating all widgets from the fragment must pick up the switch
        // back to Metric.
        FirstFragment.updateAllWidgets(app, new Intent(app, WeatherWidget.class));
        Host.settle();
        assertTrue(text(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id), R.id.tvWidgetTemp).endsWith("\u00B0C"));
    }
}
