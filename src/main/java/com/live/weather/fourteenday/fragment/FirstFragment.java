/*
 * Shows one location page of the main screen: the current conditions, a 24-hour hourly strip, and
 * a multi-day forecast list with a chart of maximum and minimum temperatures. init() loads page 0,
 * and refresh() loads the other pages. Each builds request URLs from a location key and the unit
 * preference, then starts three AsyncTasks that fetch the body through HttpUtility on a worker
 * thread and parse it on the UI thread into views, adapters and the chart. The daily parser fills
 * the dailyData field, and displayChart() and populateChart() then read from it. On pause the
 * current-conditions request is cancelled and on resume it is re-issued; on destroy the two
 * forecast tasks are cancelled.
 */
package com.live.weather.fourteenday.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.Constant;
import com.live.weather.fourteenday.Utils.HttpUtility;
import com.live.weather.fourteenday.Utils.PrefUtils;
import com.live.weather.fourteenday.Utils.Utils;
import com.live.weather.fourteenday.activity.MainActivity;
import com.live.weather.fourteenday.adapter.DailyWeatherAdapter;
import com.live.weather.fourteenday.adapter.NextDayAdapter;
import com.live.weather.fourteenday.customclass.ConnectionDetector;
import com.live.weather.fourteenday.customclass.MyAxisValueFormatter;
import com.live.weather.fourteenday.customclass.WeatherWidget;
import com.live.weather.fourteenday.customclass.XYMarkerView;
import com.live.weather.fourteenday.objects.AddLocationData;
import com.live.weather.fourteenday.objects.HourlyData;
import com.live.weather.fourteenday.objects.NextDayData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides holding the views, this fragment is the chart's selection listener. The parsed hourly
 * and daily lists stay in fields so the chart and adapters can be rebuilt from them after each
 * parse.
 */
public class FirstFragment extends Fragment implements OnChartValueSelectedListener {
    View rootView;
    LinearLayout mainLayout;
    TextView feelTempView;
    TextView cloudCoverView;
    TextView uvIndexView;
    TextView visibilityView;
    TextView dewPointView;
    TextView pressureView;
    TextView locationView;
    TextView windView;
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    /**
     * Read again from ConnectionDetector just before each batch of requests, so it reflects
     * connectivity at the last check only.
     */
    Boolean connected = false;
    /**
     * Page index. Page 0 uses the location key saved under "valid_key". Any other value p selects
     * entry p - 1 of the stored default-location list when the day/night flag is written back.
     */
    int position = 0;
    /**
     * Kept so onPause() can cancel an unfinished request and onResume() can tell that it was
     * cancelled.
     */
    CurrentConditionsTask currentConditionsTask;
    /**
     * The key of the last current-conditions request, reused by onResume() to repeat that request.
     */
    String currentConditionsKey;
    HourlyForecastTask hourlyTask;
    DailyForecastTask dailyTask;
    TextView dateView;
    TextView temperatureView;
    TextView unitView;
    TextView dayTypeView;
    TextView minMaxView;
    ImageView dayTypeIcon;
    RecyclerView dailyWeatherList;
    ArrayList<HourlyData> hourlyData;
    ArrayList<NextDayData> dailyData;
    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11, so index 0 gives "Jan" and index 11
     * gives "Dec".
     */
    String[] monthNames = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    String[] dayNames = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
    LinearLayoutManager layoutManager;
    DailyWeatherAdapter hourlyAdapter;
    NextDayAdapter dailyAdapter;
    RecyclerView nextWeatherList;
    LineChart chart;
    TextView noDataView;

    /**
     * Stores position in the arguments under the key the caller passes. onCreate() reads it back
     * under "position", so with any other key position stays 0.
     */
    @SuppressLint("NewApi")
    public static FirstFragment newInstance(int position, String key) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putInt(key, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fragment keeps the default page 0.
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a thread policy that permits every StrictMode check and installs it on the
        // calling thread before the layout is inflated.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        rootView = inflater.inflate(R.layout.fragment_first, container, false);
        init();
        return rootView;
    }

    public void init() {
        // Assigning a new list here clears the static record, so the pages that refresh() has
        // marked as loaded are forgotten whenever any instance builds its view.
        fragmentPos = new ArrayList<>();
        connectionDetector = new ConnectionDetector(getActivity());
        connected = connectionDetector.isConnectingToInternet();
        feelTempView = rootView.findViewById(R.id.tvFeelTemp);
        cloudCoverView = rootView.findViewById(R.id.tvCloudCover);
        uvIndexView = rootView.findViewById(R.id.tvUvIndex);
        visibilityView = rootView.findViewById(R.id.tvVisibility);
        dewPointView = rootView.findViewById(R.id.tvDewPoint);
        pressureView = rootView.findViewById(R.id.tvPressure);
        locationView = rootView.findViewById(R.id.tvLocation);
        windView = rootView.findViewById(R.id.tvWind);
        noDataView = rootView.findViewById(R.id.tvNodata);
        mainLayout = rootView.findViewById(R.id.lout_main);
        dateView = rootView.findViewById(R.id.tvDate);
        temperatureView = rootView.findViewById(R.id.tvTemprature);
        unitView = rootView.findViewById(R.id.tvUnit);
        dayTypeView = rootView.findViewById(R.id.tvdayType);
        minMaxView = rootView.findViewById(R.id.tvMinMax);
        dayTypeIcon = rootView.findViewById(R.id.ivDayType);
        dailyWeatherList = rootView.findViewById(R.id.listDailyWeather);
        // The hourly strip scrolls horizontally; the daily list below gets a default, vertical
        // LinearLayoutManager.
        dailyWeatherList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        nextWeatherList = rootView.findViewById(R.id.listNextWeather);
        layoutManager = new LinearLayoutManager(getActivity());
        nextWeatherList.setLayoutManager(layoutManager);
        connected = connectionDetector.isConnectingToInternet();
        // Only page 0 loads while its view is created, using the saved key; other pages wait for
        // refresh(). If "valid_key" is empty, each request is skipped and the views keep their
        // inflated content.
        if (position == 0) {
            locationView.setText(Utils.getFromUserDefaults(getActivity(), "address"));
            if (connected) {
                if (!(Utils.getFromUserDefaults(getActivity(), "valid_key").equals(""))) {
                    loadCurrentConditions(Utils.getFromUserDefaults(getActivity(), "valid_key"), 0);
                }
                if (!(Utils.getFromUserDefaults(getActivity(), "valid_key").equals("")))
                    loadHourlyForecast(Utils.getFromUserDefaults(getActivity(), "valid_key"));
                if (!(Utils.getFromUserDefaults(getActivity(), "valid_key").equals("")))
                    loadDailyForecast(Utils.getFromUserDefaults(getActivity(), "valid_key"));
            } else {
                // When offline, only a toast is shown and no request is made.
                Toast.makeText(getActivity(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static, so every FirstFragment instance shares it. It records the non-zero pages whose data
     * have been requested, so that refresh() fetches each of those pages only once.
     */
    public static ArrayList<Integer> fragmentPos;

    /**
     * For a non-zero page, the first call made while online starts all three requests with the
     * given key and records the page. Later calls only ask MainActivity to switch to the given
     * background. For example, refresh(k, 2, a, 1) run twice loads page 2 once and then calls
     * changeBackground(1). Page 0 reloads on every call, but its forecasts use the saved
     * "valid_key" rather than key.
     */
    public void refresh(String key, int postion, String address, int background) {
        if (postion != 0) {
            if (!fragmentPos.contains(postion)) {
                connected = connectionDetector.isConnectingToInternet();
                locationView.setText(address);
                if (connected) {
                    loadCurrentConditions(key, postion);
                    // The forecasts for this page are fetched with key, but whether they run
                    // depends on the saved "valid_key" being non-empty.
                    if (!(Utils.getFromUserDefaults(getActivity(), "valid_key").equals("")))
                        loadHourlyForecast(key);
                    if (!(Utils.getFromUserDefaults(getActivity(), "valid_key").equals(""))) {
                        loadDailyForecast(key);
                    }
                    // The page is recorded only after its requests start, so an attempt made while
                    // offline leaves the page able to load on a later call.
                    fragmentPos.add(postion);
                } else {
                    // An offline attempt for a non-zero page shows a toast and does not record the
                    // page.
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            } else {
                ((MainActivity) getActivity()).changeBackground(background);
            }
        } else {
            connected = connectionDetector.isConnectingToInternet();
            locationView.setText(address);
            if (connected) {
                loadCurrentConditions(key, postion);
                if (!(Utils.getFromUserDefaults(getActivity(), "valid_key").equals("")))
                    loadHourlyForecast(Utils.getFromUserDefaults(getActivity(), "valid_key"));
                if (!(Utils.getFromUserDefaults(getActivity(), "valid_key").equals(""))) {
                    loadDailyForecast(Utils.getFromUserDefaults(getActivity(), "valid_key"));
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the main layout again before the request, in case an earlier parse hid it. The
     * progress dialog is created only when "custom_location" is empty. onPreExecute() and
     * parseCurrentConditions() test the same condition, so showing and dismissing always pair up.
     * postion goes to the task, which uses it to decide where the day/night flag is stored.
     */
    private void loadCurrentConditions(String validKey, int postion) {
        mainLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (Utils.getFromUserDefaults(getActivity(), "custom_location").equals("")) {
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        }
        // The location key becomes a path segment of the request URL.
        String url = "https://api.accuweather.com/currentconditions/v1/" + validKey
                + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&language=en-gb&details=true&getphotos=false";
        // the query holds the api key, so only the path is logged
        Log.e("url", url.substring(0, url.indexOf('?')));
        // Saved together with the task so that onResume() can rebuild exactly this call.
        currentConditionsKey = validKey;
        currentConditionsTask = new CurrentConditionsTask(postion);
        currentConditionsTask.execute(new String[]{url});
    }

    private void loadHourlyForecast(String validKey) {
        dailyWeatherList.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // metric=true is added only when the "temparature_unit" preference equals "Metric"; any
        // other value sends the request without that flag.
        String url = Utils.getUnitFromUserDefaults(getActivity(), "temparature_unit").equals("Metric")
                ? "https://api.accuweather.com/forecasts/v1/hourly/24hour/" + validKey
                + "?apikey=YOUR_ACCUWEATHER_API_KEY&language=en-GB&details=true&metric=true"
                : "https://api.accuweather.com/forecasts/v1/hourly/24hour/" + validKey
                + "?apikey=YOUR_ACCUWEATHER_API_KEY&language=en-GB&details=true";
        // Kept in a field so onDestroy() can cancel it. This task is not cancelled on pause.
        hourlyTask = new HourlyForecastTask();
        hourlyTask.execute(new String[]{url});
    }

    private void loadDailyForecast(String validKey) {
        String url;
        // The unit rule is the same as for the hourly request: only the value "Metric" adds
        // metric=true.
        if (Utils.getUnitFromUserDefaults(getActivity(), "temparature_unit").equals("Metric")) {
            url = "https://api.accuweather.com/forecasts/v1/daily/15day/" + validKey
                    + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&language=en-gb&details=true&metric=true";
        } else {
            url = "https://api.accuweather.com/forecasts/v1/daily/15day/" + validKey
                    + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&language=en-gb&details=true";
        }
        // the query holds the api key, so only the path is logged
        Log.e("url", url.substring(0, url.indexOf('?')));
        // Like the hourly task, this task is cancelled in onDestroy() and keeps running through a
        // pause.
        dailyTask = new DailyForecastTask();
        dailyTask.execute(new String[]{url});
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Does nothing until displayChart() has assigned chart, so a selection made before the
        // first daily parse is ignored.
        if (chart != null) {
            LineData data = chart.getData();

            chart.a(e.i(), e.b(), data.a(h.f()).t(), 500);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * A raw AsyncTask: doInBackground() runs on a worker thread and the other callbacks run on the
     * UI thread. It carries the page position through to the parse step.
     */
    private class CurrentConditionsTask extends AsyncTask {
        /**
         * Page index for this request; onResume() reads it to repeat the request for the same
         * page.
         */
        int postion;

        public CurrentConditionsTask(int postion) {
            this.postion = postion;
        }

        /**
         * progressDialog was already created by ProgressDialog.show() in loadCurrentConditions()
         * under this same condition, so it is non-null whenever this line runs.
         */
        protected void onPreExecute() {
            // showing progress dialog before making http call
            if (Utils.getFromUserDefaults(getActivity(), "custom_location").equals("")) {
                progressDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return doRequest((String[]) params);
        }

        protected void onPostExecute(Object data) {
            // parsing json data
            parseCurrentConditions((String) data);
        }

        /**
         * Sends a GET request for args[0], reads the response lines and joins them with no
         * separator. Each IOException is printed and not rethrown, so a failed call returns an
         * empty string or whatever was read before the failure. An empty string sends the parse
         * step into its no-data branch.
         */
        protected String doRequest(String... args) {
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(args[0]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                String[] responses = HttpUtility.readMultipleLinesRespone();
                for (String line : responses) {
                    response.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Runs after both try blocks, whether or not either of them threw.
            HttpUtility.disconnect();

            return response.toString();
        }

        /**
         * The dialog is dismissed before parsing, so it closes even when the JSON turns out to be
         * malformed.
         */
        protected void parseCurrentConditions(String response) {
            if (Utils.getFromUserDefaults(getActivity(), "custom_location").equals("")) {
                progressDialog.dismiss();
            }
            try {
                // There are three no-data outcomes. An empty body also sets the no-data message;
                // an empty array or a JSON error only swaps the visibility of the two views.
                if (response.length() > 0) {
                    // The current-conditions body is expected to be a top-level JSON array.
                    JSONArray responseArray = new JSONArray(response);
                    if (responseArray.length() > 0) {
                        if (responseArray != null) {
                            // Each element rewrites the same views, so with several elements the
                            // last one's values stay on screen.
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject objCurrent = responseArray.getJSONObject(i);
                                dayTypeView.setText(objCurrent.getString("WeatherText"));
                                // EpochTime is in seconds; formatDayMonthYear() multiplies it by
                                // 1000 before formatting.
                                dateView.setText(formatDayMonthYear(Long.parseLong(objCurrent.getString("EpochTime"))));
                                // The unit preference string is used as the key of the nested
                                // object. If no such key is present, a JSONException is thrown and
                                // the no-data branch runs.
                                JSONObject objTemp = objCurrent.getJSONObject("RealFeelTemperature").getJSONObject(Utils.getUnitFromUserDefaults(getActivity(), "temparature_unit"));
                                // The value is parsed as a float and rounded to a whole degree, so
                                // "21.6" is shown as 22 and "-3.5" as -3.
                                temperatureView.setText("" + Math.round(Float.parseFloat(objTemp.getString("Value"))));
                                unitView.setText("\u00B0" + objTemp.getString("Unit"));
                                feelTempView.setText(Math.round(Float.parseFloat(objTemp.getString("Value"))) + "\u00B0" + objTemp.getString("Unit"));
                                minMaxView.setText("Humidity : " + objCurrent.getString("RelativeHumidity") + "%");
                                cloudCoverView.setText(objCurrent.getString("CloudCover") + "%");
                                uvIndexView.setText(objCurrent.getString("UVIndex"));
                                // The numeric WeatherIcon is used directly as an index into
                                // Constant.weatherIcon.
                                dayTypeIcon.setBackgroundResource(Constant.weatherIcon[Integer.parseInt(objCurrent.getString("WeatherIcon"))]);
                                MainActivity activity = (MainActivity) getActivity();
                                // Page 0 stores its day/night flag under "valid_day_night" (0 for
                                // day, 1 for night). Other pages store the flag in the saved
                                // location list.
                                if (postion == 0) {
                                    if (objCurrent.getBoolean("IsDayTime")) {
                                        activity.changeBackground(0);
                                        Utils.saveUnitToDefaults(getActivity(), "valid_day_night", 0);
                                    } else {
                                        activity.changeBackground(1);
                                        Utils.saveUnitToDefaults(getActivity(), "valid_day_night", 1);
                                    }
                                } else {
                                    ArrayList<AddLocationData> defaultLocationDataList;
                                    Type type = new TypeToken<List<AddLocationData>>() {
                                    }.getType();
                                    // For page p the stored JSON list is parsed, entry p - 1 gets
                                    // the flag, and the whole list is written back; page 2 updates
                                    // index 1, for example. When the stored list is an empty
                                    // string, this step and the background change are both
                                    // skipped.
                                    if (!PrefUtils.getDefaultLocationListInfo(getActivity()).equals("")) {
                                        defaultLocationDataList = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getActivity()), type);
                                        if (objCurrent.getBoolean("IsDayTime")) {
                                            defaultLocationDataList.get(postion - 1).setDaynight(0);
                                            PrefUtils.setDefaultLocationInfo(getActivity(), new Gson().toJson(defaultLocationDataList));
                                            activity.changeBackground(0);
                                        } else {
                                            defaultLocationDataList.get(postion - 1).setDaynight(1);
                                            PrefUtils.setDefaultLocationInfo(getActivity(), new Gson().toJson(defaultLocationDataList));
                                            activity.changeBackground(1);
                                        }
                                    }
                                }
                                // Visibility, pressure, dew point and wind speed are each looked
                                // up under the same unit-preference key as the temperature.
                                JSONObject objVisibility = objCurrent.getJSONObject("Visibility").getJSONObject(Utils.getUnitFromUserDefaults(getActivity(), "temparature_unit"));
                                visibilityView.setText(objVisibility.getString("Value") + " " + objVisibility.getString("Unit"));
                                JSONObject objPressure = objCurrent.getJSONObject("Pressure").getJSONObject(Utils.getUnitFromUserDefaults(getActivity(), "temparature_unit"));
                                pressureView.setText(objPressure.getString("Value") + " " + objPressure.getString("Unit"));
                                JSONObject objDewPoint = objCurrent.getJSONObject("DewPoint").getJSONObject(Utils.getUnitFromUserDefaults(getActivity(), "temparature_unit"));
                                dewPointView.setText(objDewPoint.getString("Value") + " " + "\u00B0" + objDewPoint.getString("Unit"));
                                JSONObject objWind = objCurrent.getJSONObject("Wind");
                                JSONObject objWDirection = objWind.getJSONObject("Direction");
                                JSONObject objWSpeed = objWind.getJSONObject("Speed").getJSONObject(Utils.getUnitFromUserDefaults(getActivity(), "temparature_unit"));
                                // Produces text in the form "Wind : <degrees>° <direction>
                                // <speed><unit>", with two spaces before the speed.
                                windView.setText("Wind : " + objWDirection.getString("Degrees") + "\u00B0" + " " + objWDirection.getString("Localized") + "  " + objWSpeed.getString("Value") + objWSpeed.getString("Unit"));
                            }
                            // Refreshes the home-screen widgets once. After the first broadcast
                            // the "valid_widget_Alarm" flag is set to "1", so later successful
                            // parses skip this step.
                            if (Utils.getFromUserDefaults(getActivity(), "valid_widget_Alarm").equals("")) {
                                updateAllWidgets(getActivity(), new Intent(getActivity(), WeatherWidget.class));
                                Utils.saveToUserDefaults(getActivity(), "valid_widget_Alarm", "1");
                            }
                        } else {
                            mainLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mainLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mainLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setText(getActivity().getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mainLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the current-conditions task, this task shows no progress dialog and carries no page
     * position.
     */
    private class HourlyForecastTask extends AsyncTask {

        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return doRequest((String[]) params);
        }

        protected void onPostExecute(Object data) {
            // parsing json data
            parseHourlyForecast((String) data);
        }

        /**
         * Has the same request, read and disconnect steps as the current-conditions task, and
         * returns an empty or partial body on IOException.
         */
        protected String doRequest(String... args) {
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(args[0]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                String[] responses = HttpUtility.readMultipleLinesRespone();
                for (String line : responses) {
                    response.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            HttpUtility.disconnect();

            return response.toString();
        }

        /**
         * Each call replaces hourlyData with a fresh list, so the results of a previous location
         * never mix with the new ones. The values are kept as the strings found in the JSON.
         */
        protected void parseHourlyForecast(String response) {
            hourlyData = new ArrayList<>();
            try {
                if (response.length() > 0) {
                    JSONArray responseArray = new JSONArray(response);
                    if (responseArray.length() > 0) {
                        if (responseArray != null) {
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject objHourly = responseArray.getJSONObject(i);
                                HourlyData data = new HourlyData();
                                data.setEpochDateTime(objHourly.getString("EpochDateTime"));
                                data.setWeatherIcon(objHourly.getString("WeatherIcon"));
                                data.setIconPhrase(objHourly.getString("IconPhrase"));
                                data.setIsDaylight(objHourly.getString("IsDaylight"));
                                data.setRelativeHumidity(objHourly.getString("RelativeHumidity"));
                                data.setUVIndex(objHourly.getString("UVIndex"));
                                data.setPrecipitationProbability(objHourly.getString("PrecipitationProbability"));
                                data.setRainProbability(objHourly.getString("RainProbability"));
                                data.setSnowProbability(objHourly.getString("SnowProbability"));
                                data.setIceProbability(objHourly.getString("IceProbability"));
                                data.setCloudCover(objHourly.getString("CloudCover"));
                                // These nested objects hold Value and Unit directly, with no unit
                                // key, because the unit was chosen by the metric flag in the URL.
                                JSONObject objTemp = objHourly.getJSONObject("RealFeelTemperature");
                                data.setTempVaule(objTemp.getString("Value"));
                                data.setTempUnit(objTemp.getString("Unit"));
                                JSONObject objDewPoint = objHourly.getJSONObject("DewPoint");
                                data.setDewVaule(objDewPoint.getString("Value"));
                                data.setDewUnit(objDewPoint.getString("Unit"));
                                JSONObject objWind = objHourly.getJSONObject("Wind");
                                JSONObject objWDirection = objWind.getJSONObject("Direction");
                                JSONObject objWSpeed = objWind.getJSONObject("Speed");
                                data.setWindSpeedValue(objWSpeed.getString("Value"));
                                data.setWindSpeedUnit(objWSpeed.getString("Unit"));
                                data.setWindDegree(objWDirection.getString("Degrees"));
                                data.setWindDirection(objWDirection.getString("Localized"));
                                JSONObject objLiquid = objHourly.getJSONObject("TotalLiquid");
                                data.setLiquidValue(objLiquid.getString("Value"));
                                data.setLiquidUnit(objLiquid.getString("Unit"));
                                JSONObject objRain = objHourly.getJSONObject("Rain");
                                data.setRainValue(objRain.getString("Value"));
                                data.setRainUnit(objRain.getString("Unit"));
                                JSONObject objSnow = objHourly.getJSONObject("Snow");
                                data.setSnowVaule(objSnow.getString("Value"));
                                data.setSnowUnit(objSnow.getString("Unit"));
                                JSONObject objIce = objHourly.getJSONObject("Ice");
                                data.setIceVaule(objIce.getString("Value"));
                                data.setIceUnit(objIce.getString("Unit"));
                                hourlyData.add(data);
                            }
                            // A new adapter is built each time instead of updating the old one, so
                            // the strip always shows exactly the current hourlyData.
                            hourlyAdapter = new DailyWeatherAdapter(getActivity(), hourlyData);
                            dailyWeatherList.setAdapter(hourlyAdapter);
                        } else {
                            dailyWeatherList.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dailyWeatherList.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    dailyWeatherList.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches and parses the multi-day forecast. Parsing fills dailyData, which the chart and the
     * vertical list are built from.
     */
    private class DailyForecastTask extends AsyncTask {

        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return doRequest((String[]) params);
        }

        protected void onPostExecute(Object data) {
            // parsing json data
            parseDailyForecast((String) data);
        }

        /**
         * Has the same request, read and disconnect steps as the other two tasks.
         */
        protected String doRequest(String... args) {
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(args[0]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                String[] responses = HttpUtility.readMultipleLinesRespone();
                for (String line : responses) {
                    response.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            HttpUtility.disconnect();

            return response.toString();
        }

        /**
         * The body is expected to be an object holding a "DailyForecasts" array. An empty body
         * changes no view, and a JSON error is only printed.
         */
        protected void parseDailyForecast(String response) {
            dailyData = new ArrayList<>();
            try {
                if (response.length() > 0) {
                    JSONObject json = new JSONObject(response);
                    JSONArray responseArray = json.getJSONArray("DailyForecasts");
                    if (responseArray.length() > 0) {
                        if (responseArray != null) {
                            boolean isDay = true;
                            for (int i = 0; i < responseArray.length(); i++) {
                                NextDayData data = new NextDayData();
                                JSONObject objDaily = responseArray.getJSONObject(i);
                                data.setEpochDate(objDaily.getString("EpochDate"));
                                JSONObject objSun = objDaily.getJSONObject("Sun");
                                data.setSunRise(objSun.getString("EpochRise"));
                                data.setSunSet(objSun.getString("EpochSet"));
                                JSONObject objTemp = objDaily.getJSONObject("RealFeelTemperature");
                                JSONObject objMin = objTemp.getJSONObject("Minimum");
                                JSONObject objMax = objTemp.getJSONObject("Maximum");
                                data.setMinTemValue(objMin.getString("Value"));
                                data.setMinTempUnit(objMin.getString("Unit"));
                                data.setMaxTempValue(objMax.getString("Value"));
                                data.setMaxTempUnit(objMax.getString("Unit"));
                                // the first day decides whether day or night forecasts are shown
                                if (i == 0) {
                                    boolean dayTime;
                                    // Both times go through toEpochMillis(), which drops their
                                    // seconds. If now falls strictly between the first day's
                                    // sunrise and sunset, the Day section is used; otherwise the
                                    // Night section is used.
                                    if ((System.currentTimeMillis() > toEpochMillis(Long.parseLong(objSun.getString("EpochRise")))) && (System.currentTimeMillis() < toEpochMillis(Long.parseLong(objSun.getString("EpochSet"))))) {
                                        dayTime = true;
                                    } else {
                                        dayTime = false;
                                    }
                                    if (dayTime) {
                                        isDay = true;
                                    } else {
                                        isDay = false;
                                    }
                                }
                                JSONObject objForecast;
                                // isDay is set only while i is 0, so every later day uses the same
                                // section as the first day.
                                if (isDay) {
                                    objForecast = objDaily.getJSONObject("Day");
                                } else {
                                    objForecast = objDaily.getJSONObject("Night");
                                }
                                data.setIcon(objForecast.getString("Icon"));
                                data.setIconPhrase(objForecast.getString("IconPhrase"));
                                data.setShortPhrase(objForecast.getString("ShortPhrase"));
                                data.setLongPhrase(objForecast.getString("LongPhrase"));
                                data.setPrecipitationProbability(objForecast.getString("PrecipitationProbability"));
                                data.setThunderstormProbability(objForecast.getString("ThunderstormProbability"));
                                data.setRainProbability(objForecast.getString("RainProbability"));
                                data.setSnowProbability(objForecast.getString("SnowProbability"));
                                data.setIceProbability(objForecast.getString("IceProbability"));
                                JSONObject objWind = objForecast.getJSONObject("Wind");
                                JSONObject objWDirection = objWind.getJSONObject("Direction");
                                JSONObject objWSpeed = objWind.getJSONObject("Speed");
                                data.setWindValue(objWSpeed.getString("Value"));
                                data.setWindUnit(objWSpeed.getString("Unit"));
                                data.setWindDegree(objWDirection.getString("Degrees"));
                                data.setWindLocalized(objWDirection.getString("Localized"));
                                JSONObject objRain = objForecast.getJSONObject("Rain");
                                data.setRainValue(objRain.getString("Value"));
                                data.setRainUnit(objRain.getString("Unit"));
                                JSONObject objSnow = objForecast.getJSONObject("Snow");
                                data.setSnowValue(objSnow.getString("Value"));
                                data.setSnowUnit(objSnow.getString("Unit"));
                                JSONObject objIce = objForecast.getJSONObject("Ice");
                                data.setIceValue(objIce.getString("Value"));
                                data.setIceUnit(objIce.getString("Unit"));
                                data.setHoursOfPrecipitation(objForecast.getString("HoursOfPrecipitation"));
                                data.setHoursOfRain(objForecast.getString("HoursOfRain"));
                                data.setHoursOfSnow(objForecast.getString("HoursOfSnow"));
                                data.setHoursOfIce(objForecast.getString("HoursOfIce"));
                                data.setCloudCover(objForecast.getString("CloudCover"));

                                // Added before the chart is redrawn, so the chart code sees this
                                // day as well.
                                dailyData.add(data);

                                // Runs only after an earlier displayChart() call has assigned
                                // chart.
                                if (chart != null) {
                                    chart.h();
                                    chart.invalidate();
                                }

                                // The chart is rebuilt after each day is added, so a 15-day
                                // response rebuilds it 15 times from the days parsed so far. The
                                // last pass covers the whole list.
                                displayChart();
                            }

                            // The list adapter is built once, after the loop, from the complete
                            // dailyData.
                            dailyAdapter = new NextDayAdapter(getActivity(), dailyData);
                            nextWeatherList.setAdapter(dailyAdapter);
                        } else {
                            mainLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mainLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the chart view on each call and rebuilds it from dailyData. dailyData must hold at
     * least one day, because the largest maximum is read from the last slot of maxtemp. Calls from
     * the parse loop always come after a day has been added.
     */
    public void displayChart() {
        chart = rootView.findViewById(R.id.chart1);
        chart.setOnChartValueSelectedListener(this);
        chart.getDescription().b(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        ArrayList<String> labels = new ArrayList<>();
        // Holds one maximum temperature per day. After sorting, for example 18, 23, 20 becomes 18,
        // 20, 23, and 23 is passed to the left axis.
        float[] maxtemp = new float[dailyData.size()];
        for (int i = 0; i < dailyData.size(); i++) {
            // The x-axis labels come from each day's EpochDate, formatted as "<day> <month>".
            labels.add(formatDayMonth(Long.parseLong(dailyData.get(i).getEpochDate())));
            maxtemp[i] = Float.parseFloat(dailyData.get(i).getMaxTempValue());
        }
        Arrays.sort(maxtemp);
        // The typeface is loaded from assets on every call; its asset path comes from a string
        // resource.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_bold));
        // Maps each x index to its day label. The same formatter is given to the x axis and to the
        // marker.
        IAxisValueFormatter formatter = createAxisFormatter(labels);

        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(tf);
        xAxis.f(12f);
        xAxis.a(false);
        xAxis.a(1f);
        xAxis.a(4);
        xAxis.c(getActivity().getResources().getColor(R.color.white));
        xAxis.a(formatter);

        // The left axis gets its own formatter type, separate from the day-label formatter.
        MyAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.a(tf);
        leftAxis.f(12f);

        leftAxis.a(3, false);
        leftAxis.a(custom);
        leftAxis.c(getActivity().getResources().getColor(R.color.white));
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(false);
        leftAxis.b(0f);
        leftAxis.c(maxtemp[maxtemp.length - 1]);

        chart.getAxisRight().b(false);
        chart.getAxisLeft().b(false);

        Legend l = chart.getLegend();
        l.b(false);

        l.a(Legend.c.CENTER);

        // Passes the full current size of dailyData, so the two series always cover every day
        // parsed so far.
        populateChart(dailyData.size(), chart);

        // The marker shares the day-label formatter, so the x text it shows matches the axis
        // label.
        XYMarkerView mv = new XYMarkerView(getActivity(), formatter);
        chart.b(3f, 5f);
        chart.b(10f, 10f, 10f, 10f);
        mv.setChartView(chart);
        chart.setMarker(mv);

    }

    /**
     * Builds two entry lists over the same x indices 0 to count - 1: values1 holds the maximum
     * temperatures and values2 the minimum temperatures, each point drawn with the graph-dot
     * drawable. count must not exceed dailyData.size().
     */
    private void populateChart(final int count, LineChart chart) {

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val1 = Float.parseFloat(dailyData.get(i).getMaxTempValue());
            values1.add(new Entry(i, val1, getActivity().getResources().getDrawable(R.drawable.iv_graph_dot)));
        }
        for (int i = 0; i < count; i++) {
            float val1 = Float.parseFloat(dailyData.get(i).getMinTempValue());
            values2.add(new Entry(i, val1, getActivity().getResources().getDrawable(R.drawable.iv_graph_dot)));
        }
        LineDataSet set1, set2;

        // This branch runs once an earlier call has given the chart data. It fetches the data sets
        // at indexes 0 and 1 and hands them the new entry lists instead of building new sets.
        if (chart.getData() != null && chart.getData().d() > 0) {
            set1 = (LineDataSet) chart.getData().a(0);
            set2 = (LineDataSet) chart.getData().a(1);

            set1.a(values1);
            set2.a(values2);

            chart.getData().b();
            chart.h();
        } else {
            // Both new sets get identical styling and both are labelled "DataSet 1"; only their
            // entries differ.
            set1 = new LineDataSet(values1, "DataSet 1");
            set1.a(false);
            set1.b(Color.WHITE);
            set1.g(Color.WHITE);
            set1.a(LineDataSet.Mode.CUBIC_BEZIER);
            set1.f(1f);
            set1.e(3f);
            set1.b(false);
            set1.a(9f);
            set1.c(false);
            set1.c(1f);
            set1.a(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.b(15f);
            set1.c(true);

            set2 = new LineDataSet(values2, "DataSet 1");
            set2.a(false);
            set2.b(Color.WHITE);
            set2.g(Color.WHITE);
            set2.a(LineDataSet.Mode.CUBIC_BEZIER);
            set2.f(1f);
            set2.e(3f);
            set2.b(false);
            set2.a(9f);
            set2.c(false);
            set2.c(1f);
            set2.a(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set2.b(15f);
            set2.c(true);

            // The maximum series is placed first and the minimum series second. The reuse branch
            // above depends on this order when it fetches indexes 0 and 1.
            LineData data = new LineData(set1, set2);
            data.b(Color.WHITE);
            data.a(12f);
            chart.setData(data);
        }
    }

    /**
     * Converts epoch seconds to milliseconds, formats the result in the device's default zone to
     * minute precision, parses it back and reads the day and month. Day 5 with month index 2 gives
     * "5 March". Returns "" if parsing fails.
     */
    private String formatDayMonth(long timestamp) {
        Calendar cal = Calendar.getInstance();
        // Formatting and parsing use this same default zone, so the round trip does not shift the
        // date.
        TimeZone tz = cal.getTimeZone();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        sdf.setTimeZone(tz);
        String datetime = sdf.format(new Date(timestamp * 1000));
        Date frameTime = new Date();
        try {
            frameTime = sdf.parse(datetime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(frameTime);

            int date = calendar.get(Calendar.DATE);
            return date + " " + monthNames[calendar.get(Calendar.MONTH)];

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Truncates v to an int and uses it as an index into the labels. For example, 2.7 selects
     * label 2. Values from -0.99 to 0.99 all truncate to 0 and select the first label, and any
     * index outside the list gives "".
     */
    private IAxisValueFormatter createAxisFormatter(final ArrayList<String> alternateLabels) {
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axis) {
                if ((int) v >= 0 && (int) v < alternateLabels.size()) {
                    return alternateLabels.get((int) v);
                } else {
                    return "";
                }
            }
        };
    }

    /**
     * Converts epoch seconds to milliseconds, then formats and parses the value through a
     * minute-precision pattern, which drops the seconds. For example, 1700000000 s becomes
     * 1699999980000 ms, 20 seconds earlier. Returns 0 if parsing fails.
     */
    private long toEpochMillis(long timestamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        sdf.setTimeZone(tz);
        String datetime = sdf.format(new Date(timestamp * 1000));
        Date frameTime = new Date();
        try {
            frameTime = sdf.parse(datetime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(frameTime);

            return calendar.getTimeInMillis();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the same conversion as formatDayMonth() and appends the year. Day 14 with month index
     * 10 gives "14 Nov" followed by a space and the year. Returns "" if parsing fails.
     */
    private String formatDayMonthYear(long timestamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        sdf.setTimeZone(tz);
        String datetime = sdf.format(new Date(timestamp * 1000));
        Date frameTime = new Date();
        try {
            frameTime = sdf.parse(datetime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(frameTime);

            int year = calendar.get(Calendar.YEAR);
            int date = calendar.get(Calendar.DATE);
            return date + " " + monthNames[calendar.get(Calendar.MONTH)] + " " + year;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current conditions request is cancelled on pause; the hourly and daily tasks
        // keep running. A cancelled task never reaches parseCurrentConditions(), so its dialog is
        // dismissed here, and onResume() sends the request again.
        if (currentConditionsTask != null && currentConditionsTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentConditionsTask.cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isCancelled() is true only after onPause() cancelled an unfinished request, so a request
        // that already completed is not repeated. The stored key and the task's own position
        // rebuild the original call.
        if (currentConditionsTask != null && currentConditionsTask.isCancelled()) {
            loadCurrentConditions(currentConditionsKey, currentConditionsTask.postion);
        }
    }

    /**
     * The forecast tasks outlive a pause, so they are cancelled once the fragment is destroyed:
     * their results would reach a fragment that no longer has an activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hourlyTask != null) {
            hourlyTask.cancel(true);
        }
        if (dailyTask != null) {
            dailyTask.cancel(true);
        }
    }

    /**
     * Changes the intent it is given: it sets the widget-update action and the ids of every
     * WeatherWidget instance in this package, then broadcasts the intent through the given
     * context.
     */
    public static void updateAllWidgets(Context context, Intent refreshIntent) {
        AppWidgetManager mgr=AppWidgetManager.getInstance(context);
        refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                mgr.getAppWidgetIds(new ComponentName(context.getPackageName(),
                        WeatherWidget.class.getName())));
        context.sendBroadcast(refreshIntent);
    }
}
