/*
 * Main weather screen: it finds the device position by GPS, or by an IP-based lookup when no
 * location provider is enabled, turns the coordinates into a location key through a remote search,
 * and shows one forecast page for the current place plus one per saved location in a ViewPager.
 * Control runs onCreate → setupViews → checkLocationPermission → fetchLocation →
 * requestLocationKey → KeyLookupTask → handleKeyResponse, which builds the pager on the first
 * success. State passes through preferences (latitude, longitude, address, valid_key,
 * custom_location) and through the static pageCount that the pager adapter reads. At random odds
 * it also shows interstitial ads, a banner and a rating dialog.
 */
package com.live.weather.fourteenday.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.a_2;
import com.facebook.ads.g;
import com.facebook.ads.h;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.BannerAdListner;
import com.live.weather.fourteenday.Utils.HttpUtility;
import com.live.weather.fourteenday.Utils.PrefUtils;
import com.live.weather.fourteenday.Utils.ToastAdListener;
import com.live.weather.fourteenday.Utils.Utils;
import com.live.weather.fourteenday.customclass.CircleIndicator;
import com.live.weather.fourteenday.customclass.ConnectionDetector;
import com.live.weather.fourteenday.customclass.GPSTracker;
import com.live.weather.fourteenday.fragment.FirstFragment;
import com.live.weather.fourteenday.objects.AddLocationData;
import com.live.weather.fourteenday.service.AlarmReceiver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SensorEventListener {

    private SensorManager sensorManager;

    /**
     * Created only in setupPager; handleKeyResponse treats null here as meaning the pager has not
     * been built yet.
     */
    ForecastPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CircleIndicator indicator;

    /**
     * Both lookup tasks are kept so onDestroy can cancel one still running; each new request
     * replaces the stored reference.
     */
    KeyLookupTask keyTask;
    GeoLookupTask geoTask;

    /**
     * Replaced by a new instance on every showFacebookAd call.
     */
    private g facebookAd;

    TextView noDataView;

    /**
     * One dialog field serves both lookups: requestLocationKey and fetchGeoLocation each assign
     * it, and the matching handle*Response method dismisses whichever dialog is current.
     */
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    /**
     * Read again from ConnectionDetector before each network request rather than relying on the
     * value taken at startup.
     */
    Boolean connected = false;

    /**
     * Static so the static ForecastPagerAdapter can read it in getCount. It is 1 for the
     * current-location page plus one per saved location, so two saved locations give 3. It is
     * recomputed in setupPager and onActivityResult before the adapter is notified.
     */
    static int pageCount = 1;

    /**
     * Deserialised again from PrefUtils each time it is needed; entry i-1 belongs to pager page i.
     */
    ArrayList<AddLocationData> locationList;
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds
     * AddLocationData items.
     */
    Type locationListType = new TypeToken<List<AddLocationData>>() {
    }.getType();
    ImageView ivLocation, ivAddLocation, ivSetting;
    LinearLayout mainLayout;

    GPSTracker gpsTracker;
    TextView installText;

    AdView adView;
    Handler adHandler;
    FrameLayout adBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // permitAll lifts every StrictMode thread check on the main thread, so blocking work done
        // there, such as the Geocoder call in getAddress, is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_main);
        setupViews();

    }

    public void setupViews() {

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Clears custom_location on each start; onActivityResult sets it to "1" after a location
        // is added.
        Utils.saveToUserDefaults(getApplicationContext(), "custom_location", "");
        installText = findViewById(R.id.tInstall);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        connected = connectionDetector.isConnectingToInternet();

        noDataView = findViewById(R.id.tvNodata);

        // Starts the location chain. The pager is not built here but only after the first key
        // lookup succeeds in handleKeyResponse.
        checkLocationPermission();

        Random random = new Random();
        // nextInt(3) yields 0 to 2, so the value is 1 to 3 and the interstitial is requested on
        // about one start in three.
        int randomNumber = random.nextInt(3) + 1;

        if (randomNumber == 2) {
            showAdMobInterstitial();
        }

        Random random1 = new Random();
        // Here the value is 1 to 4, so the rating dialog appears on about one start in four.
        int randomNumber1 = random1.nextInt(4) + 1;

        if (randomNumber1 == 3) {
            showRatingDialog();
        }

        adBar = findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        loadBannerAd(adBar);

        installText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreApps();
            }
        });
    }

    public void openMoreApps() {
        // The store package comes from a string resource, unlike rateApp, which uses this app's
        // own package.
        String str = getResources().getString(R.string.ad_app_packagename);
        String url = "https://play.google.com/store/apps/details?id=" + str;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void setupPager() {

        // Reset before counting so repeated calls do not add up; an empty preference string leaves
        // only the current-location page.
        pageCount = 1;

        if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {
            locationList = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), locationListType);

            if (locationList.size() > 0) {
                pageCount = pageCount + locationList.size();
            }

        }

        ivAddLocation = findViewById(R.id.ivAddLocation);
        ivSetting = findViewById(R.id.ivSetting);
        ivLocation = findViewById(R.id.ivLocation);
        mainLayout = findViewById(R.id.lout_main);

        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);

        // The limit equals the page count, so pages are kept alive when the user moves away from
        // them.
        viewPager.setOffscreenPageLimit(pageCount);

        pagerAdapter = new ForecastPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                // The value is 1 to 3, so each page change has about a one-in-three chance of
                // requesting the ad.
                Random random = new Random();
                int randomNumber = random.nextInt(3) + 1;

                if (randomNumber == 2) {
                    showFacebookAd();
                }

                // Page 0 is the current location; its background follows the stored
                // valid_day_night flag.
                if (i == 0) {
                    changeBackground(Utils.getUnitFromDefaults(getApplicationContext(), "valid_day_night"));
                } else {
                    // Other pages map to saved location i-1: selecting page 2 refreshes it with
                    // the key, name and day/night value of locationList.get(1). Nothing is
                    // refreshed when the stored list is empty.
                    if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {
                        locationList = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), locationListType);

                        if (locationList.size() > 0) {

                            // On a FragmentPagerAdapter, instantiateItem returns the fragment
                            // already attached for that position when one exists. The isAdded
                            // check skips a fragment that is not attached yet.
                            Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (fragment != null && fragment.isAdded() && fragment instanceof FirstFragment) {
                                FirstFragment firstFragment = (FirstFragment) fragment;
                                if (firstFragment != null) {
                                    firstFragment.refresh(locationList.get(i - 1).getKey(), i, locationList.get(i - 1).getName(), locationList.get(i - 1).getDaynight());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });

        ivAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Random random = new Random();
                int randomNumber = random.nextInt(3) + 1;

                if (randomNumber == 2) {
                    showFacebookAd();
                }

                Intent intent = new Intent(MainActivity.this, AddLocationActivity.class);
                // Request code 1 is read in onActivityResult, which sets custom_location and
                // rebuilds the pages on RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                // Request code 15 leads to the same page rebuild on RESULT_OK, but custom_location
                // is left unchanged.
                startActivityForResult(intent, 15);
            }
        });

        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Random random = new Random();
                int randomNumber = random.nextInt(3) + 1;

                if (randomNumber == 2) {
                    showFacebookAd();
                }


                // Passing true makes handleKeyResponse jump to page 0 and refresh it in place
                // instead of notifying the adapter.
                Utils.saveToUserDefaults(getApplicationContext(), "custom_location", "");
                fetchLocation(true);

            }
        });
    }

    public void changeBackground(int daynight) {

        // 0 selects the day background; any other value selects night.
        if (daynight == 0) {
            mainLayout.setBackgroundResource(R.drawable.iv_clear_day_bg);
        } else {
            mainLayout.setBackgroundResource(0);
            mainLayout.setBackgroundResource(R.drawable.iv_clear_night_bg);
        }
    }

    public void fetchLocation(boolean refreshRequested) {

        // A new tracker is made on each call. canGetLocation decides between the GPS path and
        // showLocationDialog.
        gpsTracker = new GPSTracker(getApplicationContext(), MainActivity.this);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            // The coordinates are stored as strings and then read back and parsed for getAddress,
            // so the preferences hold the values that every later request uses.
            Utils.saveToUserDefaults(getApplicationContext(), "latitude", latitude + "");
            Utils.saveToUserDefaults(getApplicationContext(), "longitude", longitude + "");

            String address = getAddress(Double.parseDouble(Utils.getFromUserDefaults(getApplicationContext(), "latitude")), Double.parseDouble(Utils.getFromUserDefaults(getApplicationContext(), "longitude")));
            Utils.saveToUserDefaults(getApplicationContext(), "address", address);

            connected = connectionDetector.isConnectingToInternet();
            if (connected) {
                // refreshRequested is passed through to KeyLookupTask, which decides whether page 0
                // is refreshed in place or the adapter is rebuilt.
                requestLocationKey(refreshRequested);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        } else {
            showLocationDialog(this);
        }
    }

    public void checkLocationPermission() {
        // The runtime check applies only from API 23. Request code 11 routes the user's answer to
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        11);

            } else {
                fetchLocation(false);
            }
        } else {
            // permission is automatically granted on sdk<23 upon installation
            fetchLocation(false);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant continues the chain; after a denial no key lookup is started
                    // from here.
                    fetchLocation(false);
                }
                return;
            }
        }
    }

    private void requestLocationKey(boolean refreshRequested) {
        // Hides the no-data message before a new attempt; handleKeyResponse shows it again on
        // failure.
        noDataView.setVisibility(View.GONE);
        // The dialog is indeterminate and cannot be cancelled, so it stays until the response
        // handler dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
        // %2C is the URL-encoded comma between latitude and longitude, for example q=51.5%2C-0.12.
        String url = "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?apikey=YOUR_ACCUWEATHER_API_KEY&q=" + Utils.getFromUserDefaults(getApplicationContext(), "latitude") + "%2C" + Utils.getFromUserDefaults(getApplicationContext(), "longitude") + "&language=en-gb&details=true&toplevel=false";

        // The flag travels with the task, so handleKeyResponse knows whether a refresh of page 0
        // was asked for.
        keyTask = new KeyLookupTask(refreshRequested);
        keyTask.execute(new String[]{url});
    }

    private String getAddress(double lat, double lng) {
        String add = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Asks for at most one match. A null result is logged and the empty string is
            // returned.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null) {
                // An empty list makes get(0) throw, and the catch below turns that into an empty
                // address.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // The bound is inclusive because getMaxAddressLineIndex is the last index, and it
                // is -1 when there are no lines. Each line ends with a newline, so two lines give
                // "line0\nline1\n".
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                add = strReturnedAddress.toString();
                Log.e("My Current loct", strReturnedAddress.toString());
            } else {
                Log.w("My Current l", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current ", "Canont get Address!");
        }
        return add;
    }

    public void showLocationDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.gps_text1));
        builder.setIcon(R.mipmap.ic_launcher);

        builder.setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Code 589 is matched in onActivityResult, which checks the location providers
                // after the settings screen returns.
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 589);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancel skips GPS and falls back to the IP-based lookup in fetchGeoLocation when
                // the device is online.
                connected = connectionDetector.isConnectingToInternet();
                if (connected) {
                    fetchGeoLocation();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch runs for any resultCode; only the provider setting read afterwards decides
        // what happens.
        if (requestCode == 589) {
            // The check runs one second later on the main thread's handler rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                    // A null or empty LOCATION_PROVIDERS_ALLOWED is treated as no provider enabled,
                    // so the code falls back to the IP-based geo lookup.
                    if (provider != null && !provider.isEmpty()) {
                        fetchLocation(false);
                    } else {
                        connected = connectionDetector.isConnectingToInternet();
                        if (connected) {
                            fetchGeoLocation();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, 1000);
        }

        // Both branches count the pages again from the stored list, then set the adapter again so
        // the ViewPager repopulates and the indicator rebinds to the new count.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Marks that a saved location was just added.
                Utils.saveToUserDefaults(getApplicationContext(), "custom_location", "1");
                pageCount = 1;
                if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {
                    locationList = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), locationListType);

                    if (locationList.size() > 0) {
                        pageCount = pageCount + locationList.size();
                    }

                }

                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                indicator.setViewPager(viewPager);

            } else if (requestCode == 15) {
                pageCount = 1;
                if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {
                    locationList = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), locationListType);

                    if (locationList.size() > 0) {
                        pageCount = pageCount + locationList.size();
                    }

                }
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                indicator.setViewPager(viewPager);
            }
        }
    }

    private void fetchGeoLocation() {
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
        geoTask = new GeoLookupTask();
        // This endpoint answers with coordinates for the requesting connection; handleGeoResponse
        // reads geoplugin_latitude and geoplugin_longitude from it.
        geoTask.execute(new String[]{"http://www.geoplugin.net/json.gp"});
    }

    /**
     * Raw AsyncTask: the URL array arrives as Object[] and is cast back to String[] for
     * downloadResponse, and the resulting string goes to handleGeoResponse on the main thread.
     */
    private class GeoLookupTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadResponse((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleGeoResponse((String) o);
        }

        @Override
        protected void onPreExecute() {
            // Shows the dialog that fetchGeoLocation already opened through ProgressDialog.show.
            progressDialog.show();
        }
    }


    /**
     * Runs on the background thread. Each IOException is printed and swallowed, so a failed
     * request yields an empty or partial string rather than an exception, and callers treat length
     * 0 as no data. Lines are joined with no separator.
     */
    protected String downloadResponse(String... requestUrl) {
        StringBuilder response = new StringBuilder();
        try {
            HttpUtility
                    .sendGetRequest(requestUrl[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The read and the disconnect take no connection argument, so they work on what
            // sendGetRequest set up inside HttpUtility, and the three calls must stay in this
            // order.
            String[] r = HttpUtility.readMultipleLinesRespone();
            for (String s : r) {
                response.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Disconnect runs whether or not the request and read succeeded.
        HttpUtility.disconnect();
        return response.toString();
    }

    protected void handleGeoResponse(String result) {
        // The dialog is dismissed first, so every outcome below, including a parse failure, clears
        // it.
        progressDialog.dismiss();
        try {

            if (result.length() > 0) {
                JSONObject jObj = new JSONObject(result);
                // getString throws JSONException when a field is missing, which sends control to
                // the catch and its toast.
                Utils.saveToUserDefaults(getApplicationContext(), "latitude", jObj.getString("geoplugin_latitude"));
                Utils.saveToUserDefaults(getApplicationContext(), "longitude", jObj.getString("geoplugin_longitude"));


                String address = getAddress(Double.parseDouble(Utils.getFromUserDefaults(getApplicationContext(), "latitude")), Double.parseDouble(Utils.getFromUserDefaults(getApplicationContext(), "longitude")));
                Utils.saveToUserDefaults(getApplicationContext(), "address", address);

                connected = connectionDetector.isConnectingToInternet();
                if (connected) {
                    // false: on this path an existing pager is notified rather than jumped to page
                    // 0.
                    requestLocationKey(false);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
        }
    }


    private class KeyLookupTask extends AsyncTask {

        /**
         * Chosen by the caller: true from the location button, false from startup and the fallback
         * paths.
         */
        boolean refreshRequested;

        public KeyLookupTask(boolean refreshRequested) {
            this.refreshRequested = refreshRequested;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadResponse((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleKeyResponse((String) o, refreshRequested);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
    }


    /**
     * Runs on the main thread after KeyLookupTask. For a non-empty JSON body it stores the Key,
     * then builds the pager on the first success, refreshes page 0 in place when refreshRequested
     * is set, or otherwise notifies the adapter. Empty input or a parse error shows noDataView.
     */
    protected void handleKeyResponse(String result, boolean refreshRequested) {
        progressDialog.dismiss();
        try {

            if (result.length() > 0) {
                JSONObject jObj = new JSONObject(result);

                if (jObj != null) {
                    Calendar calendar = Calendar.getInstance();
                    // valid_key is empty only before the first successful lookup, so the alarm
                    // with id 1001 is scheduled that once, starting from the current time.
                    if (Utils.getFromUserDefaults(getApplicationContext(), "valid_key").equals("")) {
                        new AlarmReceiver().scheduleAlarm(getApplicationContext(), 1001, calendar);
                    }

                    Utils.saveToUserDefaults(getApplicationContext(), "valid_key", jObj.getString("Key"));
                    // The same key is stored under two names; the page-0 refresh below reads
                    // valid_key.
                    Utils.saveToUserDefaults(getApplicationContext(), "current_key", jObj.getString("Key"));

                    if (pagerAdapter != null) {

                        if (refreshRequested) {
                            // Moves to page 0 first, so getCurrentItem below is 0 and the
                            // current-location fragment receives the new key, address and
                            // day/night flag.
                            viewPager.setCurrentItem(0);
                            Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (fragment != null && fragment.isAdded() && fragment instanceof FirstFragment) {
                                FirstFragment firstFragment = (FirstFragment) fragment;
                                if (firstFragment != null) {
                                    firstFragment.refresh(Utils.getFromUserDefaults(getApplicationContext(), "valid_key"),
                                            viewPager.getCurrentItem(),
                                            Utils.getFromUserDefaults(getApplicationContext(), "address"),
                                            Utils.getUnitFromDefaults(getApplicationContext(), "valid_day_night"));
                                }
                            }
                        } else {

                            // Without a refresh request, notifying the adapter picks up any change
                            // in pageCount, and the indicator is rebound to match it.
                            pagerAdapter.notifyDataSetChanged();
                            indicator.setViewPager(viewPager);
                        }

                    } else {
                        // First success: the pager, its page listener and the add, settings and
                        // location buttons are set up only here.
                        setupPager();
                    }

                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }

            } else {
                noDataView.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so it sees the page count only through the static pageCount. Every position, 0
     * included, gets a FirstFragment created with its own position.
     */
    public static class ForecastPagerAdapter extends FragmentPagerAdapter {
        private static int defaultCount = 3;

        public ForecastPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // Read live, so pageCount must be updated before notifyDataSetChanged or setAdapter is
            // called.
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                return FirstFragment.newInstance(position, "position");
            } else {
                return FirstFragment.newInstance(position, "position");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based: position 2 gives "Page 2".
            return "Page " + position;
        }
    }

    public void showAdMobInterstitial() {

        // A new interstitial is built on the application context for each call.
        final InterstitialAd interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getResources().getString(R.string.intersial_ad));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitial.loadAd(adRequest);

        // The ad is shown only from onAdLoaded, once isLoaded confirms it; a failed load goes no
        // further than the ToastAdListener base method.
        interstitial.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });

    }

    public void loadBannerAd(FrameLayout addbar) {
        // The banner bar starts out GONE. BannerAdListner sends AD_LOADED through this handler
        // when the bar should become visible.
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only AD_LOADED is acted on. Returning false lets the handler's own handleMessage
                // run after this callback.
                if (msg.what == BannerAdListner.AD_LOADED) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        // SMART_BANNER sizes the ad to the screen width; the layout params centre it horizontally
        // in the bar.
        adView.setAdSize(AdSize.SMART_BANNER);


        adView.setAdListener(new BannerAdListner(this, adHandler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
        );

        addbar.addView(adView, params);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The listener is attached before loading, so the load result reaches adHandler.
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }

    public void showFacebookAd() {
        // Each call stores a new instance in facebookAd, which the listener callback below reads.
        facebookAd = new g(this, getResources().getString(R.string.facebook_intersial_ad));

        facebookAd.a(new h() {
            @Override
            public void a(a_2 ad) {
                facebookAd.b();
            }

            @Override
            public void a(a_2 ad, com.facebook.ads.c adError) {

            }

            @Override
            public void b(a_2 ad) {

            }

            @Override
            public void c(a_2 ad) {

            }

            @Override
            public void d(a_2 ad) {

            }

            @Override
            public void e(a_2 ad) {

            }

        });

        facebookAd.a();
    }

    /**
     * Built from a custom layout. "Rate us" opens the store page through rateApp and closes the
     * dialog; the cancel icon only closes it.
     */
    public void showRatingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.lout_custom_rating, null);
        builder.setView(dialogView);

        TextView tvTitle, tvDesc, tvRateus;
        ImageView ivCancel;

        tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvDesc = dialogView.findViewById(R.id.tvDesc);
        tvRateus = dialogView.findViewById(R.id.tvRateus);
        ivCancel = dialogView.findViewById(R.id.ivCancel);

        tvTitle.setText("Like using " + getResources().getString(R.string.app_name) + " ?");
        tvDesc.setText("If you like our app, please rate us 5 star. Thanks!");

        final AlertDialog dialog = builder.create();
        dialog.show();

        tvRateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
                dialog.dismiss();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    public void rateApp() {
        // Builds the store URL from this app's own package name.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for the orientation sensor at the fastest rate. onSensorChanged ignores every
        // event, and onPause unregisters, so the registration lasts only while the screen is in
        // front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * A lookup still running when the activity goes would otherwise hand its answer to a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyTask != null) {
            // cancel(true) may interrupt doInBackground, and a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so the handle*Response methods do not run.
            keyTask.cancel(true);
        }
        if (geoTask != null) {
            geoTask.cancel(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
