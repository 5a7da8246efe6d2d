/*
 * Stand-in for the two outside services the app names by URL: the weather service (locations,
 * current conditions, hourly and daily forecasts) and the IP-location service. One local HTTP
 * server on a free loopback port; its answers are computed from the cities in cities.tsv and the
 * clock. Runs and tests point the app at it with the system property weather.api.url.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * handle strips a trailing .json and decodes the query, then picks a reply by path. It looks a
 * city up by the key in the last path segment. Each reply is built from nested LinkedHashMaps,
 * which Gson writes in insertion order. Any path, key or query it does not match gets a 404 with
 * one fixed message.
 */
public class WeatherService implements Closeable {

    /** One line of cities.tsv. */
    static class City {
        final String[] f;

        City(String line) {
            f = line.split("\t");
        }

        String key() { return f[0]; }
        String name() { return f[1]; }
        double lat() { return Double.parseDouble(f[3]); }
        double lon() { return Double.parseDouble(f[4]); }
        double num(int i) { return Double.parseDouble(f[i]); }
    }

    private static final long HOUR = 3600_000L;
    private final HttpServer server;
    private final List<City> cities = new ArrayList<>();
    private final Gson gson = new Gson();

    public static WeatherService start() throws IOException {
        return new WeatherService();
    }

    private WeatherService() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WeatherService.class.getResourceAsStream("cities.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    cities.add(new City(line));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for weather.api.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("\\.json$", "");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        boolean metric = "true".equals(query.get("metric"));
        String[] parts = path.split("/");
        City city = parts.length > 0 ? find(parts[parts.length - 1]) : null;
        Object body = null;
        if (path.equals("/locations/v1/cities/geoposition/search") && query.containsKey("q")) {
            String[] latLon = query.get("q").split(",");
            // A real geoposition search resolves the point itself. This one returns whichever
            // listed city has the smallest haversine term, however far away it is.
            body = location(nearest(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
        } else if (path.equals("/locations/v1/cities/autocomplete")) {
            List<Object> found = new ArrayList<>();
            String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            for (City c : cities) {
                if (c.name().toLowerCase(Locale.ROOT).startsWith(text)) {
                    found.add(location(c));
                }
            }
            body = found;
        } else if (path.startsWith("/currentconditions/v1/") && city != null) {
            body = currentConditions(city);
        } else if (path.startsWith("/forecasts/v1/hourly/24hour/") && city != null) {
            body = hourly(city, metric);
        } else if (path.startsWith("/forecasts/v1/daily/15day/") && city != null) {
            body = daily(city, metric);
        } else if (path.equals("/json.gp")) {
            // The real IP-location service looks the caller's address up. Here, only a caller
            // whose address equals a city's sixth column gets coordinates, sent as the strings
            // read. If several cities match, the last one wins, and any other caller gets the 404.
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            for (City c : cities) {
                if (c.f[5].equals(caller)) {
                    body = obj("geoplugin_latitude", c.f[3], "geoplugin_longitude", c.f[4]);
                }
            }
        }
        byte[] bytes = (body == null ? "{\"Message\":\"Not found\"}" : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The name and country of the city nearest the coordinates, as a geocoder would give them. */
    public String placeName(double lat, double lon) {
        City city = nearest(lat, lon);
        return city.name() + ", " + city.f[2];
    }

    private City find(String key) {
        for (City c : cities) {
            if (c.key().equals(key)) {
                return c;
            }
        }
        return null;
    }

    private City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : cities) {
            double dLat = Math.toRadians(c.lat() - lat), dLon = Math.toRadians(c.lon() - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat())) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = c;
            }
        }
        return best;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Object location(City c) {
        return obj("Key", c.key(), "LocalizedName", c.name(), "Country", obj("LocalizedName", c.f[2]),
                "GeoPosition", obj("Latitude", c.lat(), "Longitude", c.lon()));
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** A measure in one unit system: temperature, speed, distance, pressure or precipitation. */
    private static Object measure(String kind, double metricValue, boolean metric) {
        switch (kind) {
            case "temperature":
                return metric ? obj("Value", round(metricValue), "Unit", "C") : obj("Value", round(metricValue * 9 / 5 + 32), "Unit", "F");
            case "speed":
                return metric ? obj("Value", round(metricValue), "Unit", "km/h") : obj("Value", round(metricValue * 0.621371), "Unit", "mi/h");
            case "distance":
                return metric ? obj("Value", round(metricValue), "Unit", "km") : obj("Value", round(metricValue * 0.621371), "Unit", "mi");
            case "pressure":
                return metric ? obj("Value", round(metricValue), "Unit", "mb") : obj("Value", Math.round(metricValue * 2.953) / 100.0, "Unit", "inHg");
            default:
                return metric ? obj("Value", round(metricValue), "Unit", "mm") : obj("Value", Math.round(metricValue / 0.254) / 100.0, "Unit", "in");
        }
    }

    private static Object bothUnits(String kind, double metricValue) {
        return obj("Metric", measure(kind, metricValue, true), "Imperial", measure(kind, metricValue, false));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Sunrise at 06:30 and sunset at 18:30, local time. */
    private static boolean isDay(long time) {
        long sinceMidnight = time - startOfDay(time);
        // These times are fixed for every date and place, unlike real sunrise and sunset. For
        // example, 06:29 counts as night and 18:29 as day.
        return sinceMidnight >= 6 * HOUR + HOUR / 2 && sinceMidnight < 18 * HOUR + HOUR / 2;
    }

    /** How much warmer or colder than the mean the city is on day d from today. */
    private static double dayOffset(City c, int day) {
        return 2.5 * Math.sin(day * 1.3 + c.key().hashCode() % 7);
    }

    /** The temperature at the time: coolest at 03:00, warmest at 15:00. */
    private static double temperature(City c, long time, long today) {
        int day = (int) ((startOfDay(time) - today) / (24 * HOUR));
        double hour = (time - startOfDay(time)) / (double) HOUR;
        // These are computed, not observed. The value is column 6 plus the day's offset plus a
        // sine with amplitude half of column 7. With 10 and 8, 15:00 gives 10 + offset + 4 and
        // 03:00 gives 10 + offset - 4.
        return c.num(6) + dayOffset(c, day) + c.num(7) / 2 * Math.sin(2 * Math.PI * (hour - 9) / 24);
    }

    private static Object wind(City c, Object speed) {
        return obj("Direction", obj("Degrees", (int) c.num(14), "Localized", c.f[15], "English", c.f[15]), "Speed", speed);
    }

    private static Object currentConditions(City c) {
        long now = System.currentTimeMillis();
        double temp = temperature(c, now, startOfDay(now));
        boolean day = isDay(now);
        return new Object[]{obj(
                "LocalObservationDateTime", new java.util.Date(now).toString(),
                "EpochTime", now / 1000,
                "WeatherText", day ? c.f[10] : c.f[12],
                "WeatherIcon", (int) (day ? c.num(9) : c.num(11)),
                "IsDayTime", day,
                "Temperature", bothUnits("temperature", temp),
                "RealFeelTemperature", bothUnits("temperature", temp - c.num(13) / 10),
                "RelativeHumidity", (int) c.num(8),
                "DewPoint", bothUnits("temperature", temp - (100 - c.num(8)) / 5),
                "Wind", wind(c, bothUnits("speed", c.num(13))),
                "UVIndex", day ? (int) c.num(18) : 0,
                "Visibility", bothUnits("distance", c.num(19)),
                "CloudCover", (int) c.num(17),
                "Pressure", bothUnits("pressure", c.num(20)))};
    }

    private static List<Object> hourly(City c, boolean metric) {
        long now = System.currentTimeMillis();
        long today = startOfDay(now);
        long first = (now / HOUR + 1) * HOUR;
        List<Object> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            long time = first + i * HOUR;
            boolean day = isDay(time);
            double temp = temperature(c, time, today);
            // A fixed 0.4 mm every hour when column 16 is at least 50, otherwise none.
            double rain = c.num(16) >= 50 ? 0.4 : 0;
            hours.add(obj(
                    "DateTime", new java.util.Date(time).toString(),
                    "EpochDateTime", time / 1000,
                    "WeatherIcon", (int) (day ? c.num(9) : c.num(11)),
                    "IconPhrase", day ? c.f[10] : c.f[12],
                    "IsDaylight", day,
                    "Temperature", measure("temperature", temp, metric),
                    "RealFeelTemperature", measure("temperature", temp - c.num(13) / 10, metric),
                    "DewPoint", measure("temperature", temp - (100 - c.num(8)) / 5, metric),
                    "Wind", wind(c, measure("speed", c.num(13), metric)),
                    "RelativeHumidity", (int) c.num(8),
                    "UVIndex", day ? (int) c.num(18) : 0,
                    "PrecipitationProbability", (int) c.num(16),
                    "RainProbability", (int) c.num(16),
                    "SnowProbability", 0,
                    "IceProbability", 0,
                    "TotalLiquid", measure("precipitation", rain, metric),
                    "Rain", measure("precipitation", rain, metric),
                    "Snow", measure("precipitation", 0, metric),
                    "Ice", measure("precipitation", 0, metric),
                    "CloudCover", (int) c.num(17)));
        }
        return hours;
    }

    private static Object dayPart(City c, boolean metric, boolean day) {
        double rain = c.num(16) >= 50 ? 2 : 0;
        String text = day ? c.f[10] : c.f[12];
        return obj(
                "Icon", (int) (day ? c.num(9) : c.num(11)),
                "IconPhrase", text,
                "ShortPhrase", text,
                "LongPhrase", text + " in " + c.name(),
                "PrecipitationProbability", (int) c.num(16),
                "ThunderstormProbability", 0,
                "RainProbability", (int) c.num(16),
                "SnowProbability", 0,
                "IceProbability", 0,
                "Wind", wind(c, measure("speed", c.num(13), metric)),
                "TotalLiquid", measure("precipitation", rain, metric),
                "Rain", measure("precipitation", rain, metric),
                "Snow", measure("precipitation", 0, metric),
                "Ice", measure("precipitation", 0, metric),
                "HoursOfPrecipitation", rain > 0 ? 2.0 : 0.0,
                "HoursOfRain", rain > 0 ? 2.0 : 0.0,
                "HoursOfSnow", 0.0,
                "HoursOfIce", 0.0,
                "CloudCover", (int) c.num(17));
    }

    private static Object daily(City c, boolean metric) {
        long today = startOfDay(System.currentTimeMillis());
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 15; d++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(today);
            calendar.add(Calendar.DATE, d);
            long start = calendar.getTimeInMillis();
            double mean = c.num(6) + dayOffset(c, d);
            days.add(obj(
                    "Date", calendar.getTime().toString(),
                    "EpochDate", (start + 7 * HOUR) / 1000,
                    "Sun", obj("EpochRise", (start + 6 * HOUR + HOUR / 2) / 1000, "EpochSet", (start + 18 * HOUR + HOUR / 2) / 1000),
                    "Temperature", obj("Minimum", measure("temperature", mean - c.num(7) / 2, metric),
                            "Maximum", measure("temperature", mean + c.num(7) / 2, metric)),
                    "RealFeelTemperature", obj("Minimum", measure("temperature", mean - c.num(7) / 2 - c.num(13) / 10, metric),
                            "Maximum", measure("temperature", mean + c.num(7) / 2 - c.num(13) / 10, metric)),
                    "Day", dayPart(c, metric, true),
                    "Night", dayPart(c, metric, false)));
        }
        return obj("Headline", obj("Text", c.f[10] + " in " + c.name()), "DailyForecasts", days);
    }
}
