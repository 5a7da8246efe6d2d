package com.live.weather.fourteenday.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain GET requests on one shared connection: sendGetRequest opens it, readMultipleLinesRespone
 * reads its body and disconnect closes it. Callers run one request at a time.
 *
 * When the system property weather.api.url is set, every request goes to that base URL instead,
 * keeping its path and query; this is how runs and tests reach a local stand-in of the services.
 */
public class HttpUtility {

    public static final String BASE_URL_PROPERTY = "weather.api.url";

    /**
     * One static connection serves the whole app. A second sendGetRequest before disconnect
     * replaces it, and the earlier connection is then not reachable through this class.
     */
    private static HttpURLConnection httpConn;

    public static HttpURLConnection sendGetRequest(String requestURL) throws IOException {
        URL url = new URL(requestURL);
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && !base.isEmpty()) {
            // getFile keeps the path and query, so a request for /locations/v1/x?q=a goes to the
            // base followed by /locations/v1/x?q=a. A base ending in a slash gives a doubled
            // slash.
            url = new URL(base + url.getFile());
        }
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoInput(true);
        return httpConn;
    }

    /**
     * Throws IOException when no request was sent or the server answered with an error status.
     */
    public static String[] readMultipleLinesRespone() throws IOException {
        if (httpConn == null) {
            throw new IOException("Connection is not established.");
        }
        List<String> response = new ArrayList<>();
        // getInputStream throws IOException for an error status. Lines are decoded as UTF-8 and
        // their line breaks are dropped.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
        }
        return response.toArray(new String[0]);
    }

    public static void disconnect() {
        if (httpConn != null) {
            httpConn.disconnect();
            httpConn = null;
        }
    }
}
