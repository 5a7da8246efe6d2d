/*
 * Lets the user search for cities and add them to a saved location list. Typing four or more
 * characters while online builds an autocomplete URL and starts SearchTask. SearchTask fetches the
 * reply on a background thread, then parses the JSON array into SearchData on the main thread and
 * gives it to the dropdown adapter. Picking a suggestion reads the list from preferences as JSON,
 * appends an AddLocationData entry, shows the list again and writes the JSON back. Once a location
 * is added, resultMode becomes 1, so the up arrow returns RESULT_OK.
 */
package com.live.weather.fourteenday.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.HttpUtility;
import com.live.weather.fourteenday.Utils.PrefUtils;
import com.live.weather.fourteenday.adapter.LocationListAdapter;
import com.live.weather.fourteenday.adapter.SearchAutoCompleteAdapter;
import com.live.weather.fourteenday.customclass.ConnectionDetector;
import com.live.weather.fourteenday.customclass.SimpleDividerItemDecoration;
import com.live.weather.fourteenday.objects.AddLocationData;
import com.live.weather.fourteenday.objects.SearchData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLocationActivity extends AppCompatActivity {

    ConnectionDetector connectionDetector;
    /**
     * Set once in setupViews and checked again before each search, so a change in connectivity is
     * picked up while typing.
     */
    Boolean connected = false;
    ArrayList<SearchData> searchResults;
    SearchAutoCompleteAdapter searchAdapter;
    RecyclerView locationList;
    LocationListAdapter locationAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Mirrors the JSON list in preferences, and is read again from there before each append.
     */
    ArrayList<AddLocationData> locations;
    Toolbar toolbar;
    AutoCompleteTextView searchInput;
    ProgressBar searchProgress;
    /**
     * Gson needs this Type token because the generic element type of List<AddLocationData> is not
     * available at runtime.
     */
    Type listType = new TypeToken<List<AddLocationData>>() {
    }.getType();
    /**
     * Stays 0 until a suggestion is picked, then becomes 1.
     */
    int resultMode = 0;




    /**
     * Function to setting result mode to this activity to get return result type
     */
    public void setResultMode(int resultMode) {
        // Only 1 is tested. Any other value makes the up arrow finish without setting a result.
        this.resultMode = resultMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        setupViews();
    }



    /**
     * Function to configure this activity's view
     */
    public void setupViews() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        connected = connectionDetector.isConnectingToInternet();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Add Location");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a set result the caller gets the default RESULT_CANCELED, so it learns
                // of a change only after a location was added.
                if (resultMode == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });


        // These views must be found before setupSearch attaches its listeners. The listeners use
        // locationList only when a suggestion is picked, and by then it is assigned below.
        searchInput = findViewById(R.id.etBrowseSearch);
        searchProgress = findViewById(R.id.progressBarSearch);

        //Setting search text and adapter
        setupSearch();

        //Setting Location List
        locationList = findViewById(R.id.listLocation);
        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        locationList.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        locationList.setLayoutManager(layoutManager);
        // An empty preference string means nothing is saved yet. The list starts empty and no
        // adapter is set until the first pick.
        if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {
            //Reading list from sharedpref in form of json
            locations = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), listType);
            locationAdapter = new LocationListAdapter(AddLocationActivity.this, locations);
            locationList.setAdapter(locationAdapter);
        } else {
            locations = new ArrayList<>();
        }

    }

    /**
     * Function to search location form text input
     */
    public void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // "Par" starts no search and "Pari" does. Each further character above the
                // threshold starts another search.
                if (s.toString().length() >= 4) {
                    // When offline, a toast is shown and no request is sent.
                    connected = connectionDetector.isConnectingToInternet();
                    if (connected)
                        searchLocations(s.toString());
                    else
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("position", searchAdapter.getItem(position) + "****" + searchAdapter.getItem(position));
                // The list is taken from preferences, not from the field, so the saved JSON
                // decides what gets appended to.
                if (!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")) {
                    locations = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()), listType);
                } else {
                    locations = new ArrayList<>();
                }
                AddLocationData data = new AddLocationData();
                data.setKey(searchAdapter.getItem(position).getKey());
                // A pick of city Paris in country France is stored as "Paris,France". A city
                // picked twice is stored twice.
                data.setName(searchAdapter.getItem(position).getCity() + "," + searchAdapter.getItem(position).getCountry());
                data.setDaynight(0);
                locations.add(data);
                // A new adapter is built on each pick, so the list shows the appended entry.
                locationAdapter = new LocationListAdapter(AddLocationActivity.this, locations);
                locationList.setAdapter(locationAdapter);


                // Writing the list back makes the pick persist for the next launch and for the
                // onCreate path above.
                PrefUtils.setDefaultLocationInfo(getApplicationContext(), new Gson().toJson(locations));
                setResultMode(1);
                // Clearing the input fires afterTextChanged with length 0, which is below the
                // threshold, so no search starts.
                searchInput.setText("");
            }
        });
    }

    /**
     * Function to search location from API
     */
    private void searchLocations(String text) {
        searchProgress.setVisibility(View.VISIBLE);
        String query = text;
        try {
            // "New York" becomes "New+York". If encoding fails, the raw text is used.
            query = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        String url = "https://api.accuweather.com/locations/v1/cities/autocomplete?q="+query+"&apikey=YOUR_ACCUWEATHER_API_KEY&language=en-us&get_param=value";
        Log.e("url", url);
        // Each qualifying change starts its own task, and whichever reply finishes last sets the
        // dropdown adapter.
        new SearchTask().execute(new String[]{url});
    }


    /**
     * Async task for processing search request make a call to fetch and show results
     */
    private class SearchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] urls) {
            // The raw AsyncTask hands over its arguments as Object[], so they are cast back to the
            // String[] passed to execute.
            return fetchSuggestions((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object s) {
            // onPostExecute runs on the main thread, so showSuggestions may touch views.
            showSuggestions((String) s);
        }

        @Override
        protected void onPreExecute() {
            searchProgress.setVisibility(View.VISIBLE);
        }

        //function to fetch suggestions
        protected String fetchSuggestions(String... url) {
            StringBuilder resp = new StringBuilder();
            try {
                // A failed send is only logged. Reading is still attempted, and its failure is
                // caught too, which leaves resp empty or partial.
                HttpUtility.sendGetRequest(url[0]);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                String lines[] = HttpUtility.readMultipleLinesRespone();
                for (String line : lines) {
                    // The lines are joined without separators, so the result is the reply body as
                    // one string.
                    resp.append(line);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // Runs whether or not the request succeeded.
            HttpUtility.disconnect();
            return resp.toString();
        }

        //function to show suggestions
        protected void showSuggestions(String s) {
            searchProgress.setVisibility(View.GONE);
            try {
                // An empty reply, as from a failed request, skips parsing and keeps the previous
                // suggestions.
                if (s.length() > 0) {
                    JSONArray jArray = new JSONArray(s);
                    // Each answer gets its own list, on the main thread, so a later search never
                    // adds to the list that an earlier adapter shows.
                    searchResults = new ArrayList<>();
                    if (jArray.length() > 0 && jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);

                            SearchData sdata = new SearchData();
                            // Each element needs Key, LocalizedName and a Country object with
                            // LocalizedName. A missing field throws JSONException, and then the
                            // adapter is not replaced.
                            sdata.setKey(obj.getString("Key"));
                            sdata.setCity(obj.getString("LocalizedName"));
                            JSONObject country = obj.getJSONObject("Country");
                            sdata.setCountry(country.getString("LocalizedName"));
                            searchResults.add(sdata);
                        }
                        // The adapter is replaced only when the array has elements, so an empty
                        // array leaves the old dropdown in place.
                        searchAdapter = new SearchAutoCompleteAdapter(getApplicationContext(),
                                R.layout.list_item_search_auto, R.id.text1, searchResults);
                        searchInput.setAdapter(searchAdapter);
                    }
                }
            } catch (JSONException je) {
                // A reply that is not valid JSON is logged and otherwise ignored.
                je.printStackTrace();
            }
        }
    }

}
