/*
 * On every widget update, schedules a repeating alarm; then, when a location key is stored and a
 * network is connected, a background task fetches that location's current conditions and writes
 * the temperature, weather text, icon and stored address into every widget id it was given.
 * goAsync keeps the broadcast pending until the task finishes.
 */
package com.live.weather.fourteenday.customclass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.Constant;
import com.live.weather.fourteenday.Utils.HttpUtility;
import com.live.weather.fourteenday.Utils.Utils;
import com.live.weather.fourteenday.service.WidgetAlarmReceiver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home-screen widget with the current weather of the device location. Each update also schedules
 * the half-hourly alarm whose broadcast reaches WidgetAlarmReceiver, which sends the next update.
 */
public class WeatherWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Scheduled before the key and network checks, so the alarm keeps running even when this
        // update shows nothing.
        scheduleUpdates(context);
        String key = Utils.getFromUserDefaults(context, "valid_key");
        // An empty string is what Utils returns when no key has been saved, so the widgets stay as
        // they are until a location exists.
        if (!key.equals("") && new ConnectionDetector(context).isConnectingToInternet()) {
            String url = "https://api.accuweather.com/currentconditions/v1/" + key
                    + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&language=en-gb&details=true&getphotos=false";
            // The broadcast is kept open until the task has shown its answer.
            new ConditionsTask(context, appWidgetManager, appWidgetIds, goAsync()).execute(url);
        }
    }

    private void scheduleUpdates(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same pending intent each time, so a
        // new setRepeating call replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WidgetAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The first broadcast comes half an hour from now; ELAPSED_REALTIME does not wake a
        // sleeping device, so a broadcast can wait until the device wakes.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }

    /**
     * Fetches the current conditions off the main thread and shows them on the given widgets.
     */
    private static class ConditionsTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private final AppWidgetManager appWidgetManager;
        private final int[] appWidgetIds;
        private final PendingResult pendingResult;

        ConditionsTask(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, PendingResult pendingResult) {
            this.context = context.getApplicationContext();
            this.appWidgetManager = appWidgetManager;
            this.appWidgetIds = appWidgetIds;
            this.pendingResult = pendingResult;
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuilder result = new StringBuilder();
            // Any IOException from sending or reading leaves the builder empty, because lines are
            // appended only after the whole response has been read.
            try {
                HttpUtility.sendGetRequest(urls[0]);
                for (String line : HttpUtility.readMultipleLinesRespone()) {
                    result.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after success and failure alike, clearing HttpUtility's shared connection
            // before the next request.
            HttpUtility.disconnect();
            return result.toString();
        }

        @Override
        protected void onPostExecute(String value) {
            try {
                // An empty answer skips the update but still reaches finish below.
                if (value.length() > 0) {
                    JSONObject json = new JSONArray(value).getJSONObject(0);
                    // The stored unit, "Metric" by default, picks which sub-object of
                    // RealFeelTemperature is read.
                    JSONObject temp = json.getJSONObject("RealFeelTemperature").getJSONObject(Utils.getUnitFromUserDefaults(context, "temparature_unit"));
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
                    views.setTextViewText(R.id.tvWidgetLocation, Utils.getFromUserDefaults(context, "address").trim());
                    // The value is rounded to a whole degree before the unit is appended: "21.6"
                    // with unit "C" shows as 22°C.
                    views.setTextViewText(R.id.tvWidgetTemp, Math.round(Float.parseFloat(temp.getString("Value"))) + "\u00B0" + temp.getString("Unit"));
                    views.setTextViewText(R.id.tvWidgetWeather, json.getString("WeatherText"));
                    views.setImageViewResource(R.id.ivWidgetIcon, Constant.weatherIcon[Integer.parseInt(json.getString("WeatherIcon"))]);
                    appWidgetManager.updateAppWidget(appWidgetIds, views);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a shown, empty or JSON-failing answer, releasing the broadcast that
            // goAsync held open.
            pendingResult.finish();
        }
    }
}
