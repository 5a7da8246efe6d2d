/*
 * Sends a weather notification when an alarm set by scheduleAlarm fires. onReceive takes the
 * location from GPS, or else from an IP lookup through GeoIpTask. LocationKeyTask then turns the
 * coordinates into an AccuWeather location key, and ConditionsNotifyTask fetches current
 * conditions and posts them. Each task's onPostExecute parses its response on the main thread and
 * may start the next task, recording it in step. endChain compares step with the task that just
 * ended, so the broadcast is finished after the last task, or at once when no task started. The
 * three download methods call HttpUtility's static methods in send, read, disconnect order.
 */
package com.live.weather.fourteenday.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.Constant;
import com.live.weather.fourteenday.Utils.HttpUtility;
import com.live.weather.fourteenday.Utils.Utils;
import com.live.weather.fourteenday.customclass.ConnectionDetector;
import com.live.weather.fourteenday.customclass.GPSTracker;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold per-broadcast state that the async tasks read later, so the chain relies on this
 * instance staying alive until they finish: onReceive keeps the broadcast open with goAsync(), and
 * the last step of the chain finishes it.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * Appended to every AccuWeather URL as the apikey query parameter; fetchLocationKey masks it
     * before logging.
     */
    private static final String API_KEY = "YOUR_ACCUWEATHER_API_KEY";

    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Context context;
    /**
     * Read from the alarm intent's "id" extra, 0 when absent. It is reused as the notification's
     * PendingIntent request code and as the notification id, so each scheduled alarm owns one
     * notification slot.
     */
    int alarmId;
    ConnectionDetector connectionDetector;
    /**
     * Rechecked before each network hop rather than trusting the value read at the start of
     * onReceive.
     */
    Boolean connected=false;
    private Calendar calendar;
    PendingResult pendingResult;
    /**
     * The most recently started task. It stays null until a fetch method runs, so endChain(null)
     * in onReceive finishes the broadcast only when no task was launched.
     */
    AsyncTask step;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // goAsync keeps the broadcast open after onReceive returns so the tasks can complete;
        // pendingResult.finish() is reached only through endChain.
        pendingResult = goAsync();
        // The chain runs only while the stored notification_on_off value is empty; any other value
        // falls through to endChain, which finishes immediately.
        if (Utils.getFromUserDefaults(context, "notification_on_off").equals("")) {
            alarmId = intent.getIntExtra("id",0);
            connectionDetector = new ConnectionDetector(this.context);
            connected = connectionDetector.isConnectingToInternet();
            GPSTracker gpsTracker = new GPSTracker(context,context);
            // GPS coordinates are preferred; the IP lookup is used only when no location is
            // available and the device was online at the start.
            if (gpsTracker.canGetLocation()) {
                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();
                connected = connectionDetector.isConnectingToInternet();
                if (connected) {
                    fetchLocationKey(String.valueOf(latitude), String.valueOf(longitude));
                }
            } else if (connected) {
                fetchLocationByIp();
            }
        }
        // Also runs when a task was started; step then differs from null, so nothing is finished
        // here, and the last task's onPostExecute does it.
        endChain(null);
    }

    /**
     * Finishes the broadcast when the task that just ended, or null from onReceive, started no
     * further step.
     */
    private void endChain(AsyncTask ended) {
        // Example: LocationKeyTask ends after parseLocationKey called fetchCurrentConditions, so
        // step holds the ConditionsNotifyTask and nothing is finished. If the Key was missing,
        // step still equals the ended task and the broadcast completes.
        if (step == ended) {
            pendingResult.finish();
        }
    }

    private void fetchCurrentConditions(String locKey) {
        String accuWeatherUrl = "https://api.accuweather.com/currentconditions/v1/" + locKey + ".json?apikey=" + API_KEY + "&language=en-gb&details=true&getphotos=false";
        ConditionsNotifyTask conditionsNotifyTask = new ConditionsNotifyTask();
        step = conditionsNotifyTask;
        conditionsNotifyTask.execute(new String[]{accuWeatherUrl});
    }

    private void fetchLocationByIp() {
        String geoIpUrl = "http://www.geoplugin.net/json.gp";
        GeoIpTask geoIpTask = new GeoIpTask();
        step = geoIpTask;
        geoIpTask.execute(new String[]{geoIpUrl});
    }

    private void fetchLocationKey(String latitude, String longitude) {
        String accuWeatherUrl = "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?apikey=" + API_KEY + "&q=" + latitude + "%2C" + longitude + "&language=en-gb&details=true&toplevel=false";
        // Logs the geoposition request with the key replaced by asterisks.
        Log.e("url",accuWeatherUrl.replace(API_KEY, "***"));
        LocationKeyTask locationKeyTask = new LocationKeyTask();
        step = locationKeyTask;
        locationKeyTask.execute(new String[]{accuWeatherUrl});
    }

    /**
     * Arms a repeating broadcast for id; the first firing is at the wall-clock time in calendar,
     * moved onto the elapsed-realtime clock, and later firings come every half hour.
     */
    public void scheduleAlarm(Context context, int id, Calendar calendar) {
        this.calendar = calendar;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        // FLAG_CANCEL_CURRENT with request code id replaces any broadcast PendingIntent made
        // earlier for the same id with a fresh one carrying the new extras.
        pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Offset from now to the requested time. Example: a calendar ten minutes ahead gives
        // 600000 ms, so the first alarm fires at elapsedRealtime() + 600000; a past time gives a
        // negative offset and a trigger already passed.
        long diffTime = this.calendar.getTimeInMillis() - currentTime;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + diffTime, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Enables the BootReceiver component once an alarm has been armed, without killing the
        // running app.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    private class GeoIpTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a background thread; the single URL passed to execute arrives as params[0].
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object value) {
            // Parsing, and any start of the next task, happens on the main thread before endChain
            // checks whether the chain stopped here.
            parseGeoIp((String) value);
            endChain(this);
        }

        /**
         * Returns the response lines joined without separators. Errors from the request or the
         * read are only logged, and whatever was read, possibly nothing, is returned; an empty
         * result is skipped by the parse step.
         */
        protected String download(String... urls) {
            StringBuilder result = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(urls[0]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] lines = HttpUtility.readMultipleLinesRespone();
                for (String line : lines) {
                    result.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Called after both try blocks regardless of failures, so each request is closed
            // before the next task sends its own.
            HttpUtility.disconnect();
            return result.toString();
        }

        protected void parseGeoIp(String value) {
            try {
                if (value.length() > 0) {
                    JSONObject json = new JSONObject(value);
                    // Connectivity is rechecked before the next hop; if it dropped, no task starts
                    // and endChain in onPostExecute finishes the broadcast.
                    connected = connectionDetector.isConnectingToInternet();
                    if (connected) {
                        // geoplugin's latitude and longitude strings go straight into the
                        // AccuWeather geoposition query.
                        fetchLocationKey(json.getString("geoplugin_latitude"), json.getString("geoplugin_longitude"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private class LocationKeyTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object value) {
            parseLocationKey((String) value);
            endChain(this);
        }

        protected String download(String... urls) {
            StringBuilder result = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(urls[0]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] lines = HttpUtility.readMultipleLinesRespone();
                for (String line : lines) {
                    result.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            HttpUtility.disconnect();
            return result.toString();
        }

        protected void parseLocationKey(String value) {
            try {
                if (value.length() > 0) {
                    JSONObject json = new JSONObject(value);
                    // The response is a single JSON object whose Key field identifies the location
                    // for the conditions request. Without Key a JSONException is thrown, nothing
                    // further starts and the chain ends.
                    fetchCurrentConditions(json.getString("Key"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class ConditionsNotifyTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object value) {
            parseAndNotify((String) value);
            endChain(this);
        }

        protected String download(String... urls) {
            StringBuilder result = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(urls[0]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] lines = HttpUtility.readMultipleLinesRespone();
                for (String line : lines) {
                    result.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            HttpUtility.disconnect();
            return result.toString();
        }

        protected void parseAndNotify(String value) {
            try {
                if (value.length() > 0) {
                    // The conditions endpoint returns an array. Each element posts a notification
                    // under the same alarmId, so a later element replaces an earlier one's
                    // notification.
                    JSONArray jsonArray = new JSONArray(value);
                    if (jsonArray.length() > 0 && jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Picks the RealFeel reading in the unit saved under temparature_unit;
                            // that value must name a key inside RealFeelTemperature, or a
                            // JSONException ends parsing before anything is posted.
                            JSONObject jsonTemp = json.getJSONObject("RealFeelTemperature").getJSONObject(Utils.getUnitFromUserDefaults(context, "temparature_unit"));

                            Intent resultIntent = new Intent();
                            // Tapping the notification fires an intent with no target;
                            // FLAG_UPDATE_CURRENT reuses the PendingIntent for alarmId.
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, alarmId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            // WeatherIcon is parsed as an int and used as an index into
                            // Constant.weatherIcon. The text example: Value 21, Unit C and
                            // WeatherText Sunny give 21°C (Sunny).
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_notification))
                                    .setSmallIcon(Constant.weatherIcon[Integer.parseInt(json.getString("WeatherIcon"))])
                                    .setContentTitle(context.getResources().getString(R.string.app_name))
                                    .setContentText(jsonTemp.getString("Value") + "°" + jsonTemp.getString("Unit") + " (" + json.getString("WeatherText") + ")" )
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .setContentIntent(resultPendingIntent)
                                    .setAutoCancel(true)
                                    .setOnlyAlertOnce(true);
                            notificationBuilder.setPriority(Notification.PRIORITY_MAX);

                            Notification notification = notificationBuilder.build();
                            // Sound and vibration defaults are ORed into the built notification's
                            // defaults field after build().
                            notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;

                            NotificationManager notificationManager = (NotificationManager)
                                    context.getSystemService(Context.NOTIFICATION_SERVICE);

                            notificationManager.notify(alarmId, notification);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
