/*
 * Builds a directions request from two address strings and a map key, downloads the JSON answer on
 * a new background thread, and parses it back on the main looper into Route objects and the Steps
 * of the first route's first leg. The listener hears onDirectionFinderStart inside execute, then
 * onDirectionFinderSuccess and onStepFinderSuccess in that order on the main thread. Subclasses
 * change only the key, through apiKey. Parsing errors are caught, so both lists always arrive,
 * empty or filled only up to the point of failure.
 */
package com.ralterix.poc.activities.map.module;

import android.os.Handler;
import android.os.Looper;

import com.ralterix.poc.activities.map.MapsActivity;
import com.ralterix.poc.activities.map.steps.StepDistance;
import com.ralterix.poc.activities.map.steps.StepDuration;
import com.ralterix.poc.activities.map.steps.Steps;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the directions service for the way from origin to destination (addresses) off the main
 * thread, then reports on the main thread the routes and the steps of the first route's first
 * leg. A failed request or an answer without routes reports empty lists.
 */
public class DirectionFinder {
    /**
     * Address of the directions service; the system property "directions.url" replaces it, so a
     * test can point the finders at a local server.
     */
    public static String directionsUrl = System.getProperty("directions.url",
            "https://maps.googleapis.com/maps/api/directions/json");

    /**
     * Fixed at construction, so calling execute again repeats the same request.
     */
    private final DirectionFinderListener listener;
    private final String origin;
    private final String destination;

    public DirectionFinder(DirectionFinderListener listener, String origin, String destination) {
        this.listener = listener;
        this.origin = origin;
        this.destination = destination;
    }

    /**
     * Throws before anything is sent when origin or destination is null (NullPointerException)
     * or cannot be encoded.
     */
    public void execute() throws UnsupportedEncodingException {
        // Addresses are form-encoded, so a space becomes "+" and a comma "%2C"; the key from
        // apiKey() is read now and appended as it is.
        String url = directionsUrl + "?origin=" + URLEncoder.encode(origin, "utf-8")
                + "&destination=" + URLEncoder.encode(destination, "utf-8") + "&key=" + apiKey();
        // Runs on the calling thread before the background thread starts.
        listener.onDirectionFinderStart();
        // Parsing and both success callbacks are posted to the main looper, whichever thread
        // called execute.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // One plain thread per call with no way to cancel it: the callbacks arrive even after the
        // listener's screen has closed.
        new Thread(() -> {
            String answer = download(url);
            mainHandler.post(() -> parseAnswer(answer));
        }).start();
    }

    /** The map key the screen got from the server. */
    protected String apiKey() {
        // Read at each execute, so a key stored after construction is still used.
        return MapsActivity.googleApiKey;
    }

    private static String download(String address) {
        try {
            // Any failure gives null, including an error status, since getInputStream throws for
            // 4xx and 5xx replies.
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decoded only after every byte is read, so a multi-byte character split across
                // two 1024-byte reads stays whole.
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null answer makes the JSONObject constructor throw, which the catch turns into two empty
     * lists.
     */
    private void parseAnswer(String answer) {
        List<Route> routes = new ArrayList<>();
        List<Steps> steps = new ArrayList<>();
        try {
            // An answer without "routes", such as an error status object, throws here and also
            // ends with empty lists.
            JSONArray jsonRoutes = new JSONObject(answer).getJSONArray("routes");
            for (int i = 0; i < jsonRoutes.length(); i++) {
                JSONObject jsonRoute = jsonRoutes.getJSONObject(i);
                // Only the first leg of each route is read; a request without waypoints has just
                // one.
                JSONObject leg = jsonRoute.getJSONArray("legs").getJSONObject(0);
                Route route = new Route();
                JSONObject distance = leg.getJSONObject("distance");
                JSONObject duration = leg.getJSONObject("duration");
                route.distance = new Distance(distance.getString("text"), distance.getInt("value"));
                route.duration = new Duration(duration.getString("text"), duration.getInt("value"));
                route.startAddress = leg.getString("start_address");
                route.endAddress = leg.getString("end_address");
                route.startLocation = latLng(leg.getJSONObject("start_location"));
                route.endLocation = latLng(leg.getJSONObject("end_location"));
                // The route's line is the overview polyline, a simplified line for the whole
                // route, not the joined step lines.
                route.points = decodePolyline(jsonRoute.getJSONObject("overview_polyline").getString("points"));
                routes.add(route);
                // Steps are gathered for the first route only.
                if (i == 0) {
                    JSONArray jsonSteps = leg.getJSONArray("steps");
                    for (int j = 0; j < jsonSteps.length(); j++) {
                        JSONObject jsonStep = jsonSteps.getJSONObject(j);
                        JSONObject stepDistance = jsonStep.getJSONObject("distance");
                        JSONObject stepDuration = jsonStep.getJSONObject("duration");
                        Steps step = new Steps();
                        // optString gives "" for a missing field, so these three never fail; the
                        // distance, duration and polyline below are required and a missing one
                        // ends parsing.
                        step.setDrivingMode(jsonStep.optString("travel_mode"));
                        step.setHtmInstructions(jsonStep.optString("html_instructions"));
                        step.setManuver(jsonStep.optString("maneuver"));
                        step.setStepDistance(new StepDistance(stepDistance.getString("text"), stepDistance.getInt("value")));
                        step.setStepDuration(new StepDuration(stepDuration.getString("text"), stepDuration.getInt("value")));
                        step.setPoints(decodePolyline(jsonStep.getJSONObject("polyline").getString("points")));
                        steps.add(step);
                    }
                }
            }
        } catch (Exception e) {
            // Whatever was parsed before the exception is still delivered.
            e.printStackTrace();
        }
        // Both callbacks always run, routes first.
        listener.onDirectionFinderSuccess(routes);
        listener.onStepFinderSuccess(steps);
    }

    private static LatLng latLng(JSONObject location) throws Exception {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }

    /**
     * Decodes the encoded polyline form of the directions answer: each coordinate is the
     * difference from the previous one in 1e-5 degrees, zig-zag signed, in 5-bit chunks + 63.
     */
    private static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // A truncated string makes charAt throw StringIndexOutOfBoundsException, which reaches
        // parseAnswer's catch.
        while (index < encoded.length()) {
            int[] deltas = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    // Each chunk adds its low 5 bits, lowest first; a chunk of 0x20 or more means
                    // another follows.
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                // Example: "A" (65) gives chunk 2, below 0x20 so the value ends; 2 is even, so the
                // delta is 2 >> 1 = 1, i.e. 0.00001 degrees, while "@" (64) gives 1, odd, so ~0 =
                // -1.
                deltas[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Running sums in whole 1e-5 degree units, so no rounding builds up over many points.
            lat += deltas[0];
            lng += deltas[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
