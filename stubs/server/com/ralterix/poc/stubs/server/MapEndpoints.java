/*
 * Stand-in endpoints (part of the stand-in telephony web service, StubServer.java, which loads this
 * class by name) for the map screens: getGeoCoordinates (the client's coordinates and the map key,
 * as MapsActivity parses them) and "directions", a stand-in for the outside directions service that
 * DirectionFinder and RouteMapDirectionFinder ask (DirectionFinder.directionsUrl points here): a
 * straight route between the two addresses, in the directions JSON shape the finders parse.
 * Geocoding, below, stands in for the device's geocoder, which Robolectric does not serve: tests
 * name it in @Config(shadows). Data: seed.json clients and seed-maps.json (its top comment gives
 * the keys).
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.obj;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MapEndpoints {
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    private MapEndpoints() {
    }

    static void register(StubServer s) {
        s.endpoints.put("getGeoCoordinates", r -> {
            s.session(r);
            JsonObject a = obj("googleKey", s.data.getAsJsonObject("maps").get("googleKey"));
            JsonObject c = s.first("clients", "id", r.json("jsonObj").get("psId").getAsString());
            if (c != null) {
                a.add("latitude", c.get("latitude"));
                a.add("longitude", c.get("longitude"));
            }
            return a;
        });
        // Only the origin and destination parameters are read, and the answer is one route with
        // one straight step between two known addresses. The Google Directions service follows
        // roads, honours parameters such as mode and waypoints, and also returns fields left out
        // here, such as geocoded_waypoints.
        s.endpoints.put("directions", r -> {
            JsonObject from = place(s, r.p("origin")), to = place(s, r.p("destination"));
            JsonArray routes = new JsonArray();
            if (from != null && to != null) routes.add(route(s, from, to));
            return obj("status", routes.size() == 0 ? "NOT_FOUND" : "OK", "routes", routes);
        });
    }

    /** The known address (a client's or a place's) that the text starts with, before its first comma. */
    static JsonObject place(StubServer s, String text) {
        String street = text.split(",")[0].trim();
        for (JsonObject p : known(s)) if (p.get("address").getAsString().equalsIgnoreCase(street)) return p;
        return null;
    }

    static List<JsonObject> known(StubServer s) {
        List<JsonObject> all = s.rows("clients");
        all.addAll(s.rows("places"));
        return all;
    }

    /** One leg, one step: the straight line, its length, and the time it takes at the seeded speed. */
    static JsonObject route(StubServer s, JsonObject from, JsonObject to) {
        double lat1 = from.get("latitude").getAsDouble(), lng1 = from.get("longitude").getAsDouble();
        double lat2 = to.get("latitude").getAsDouble(), lng2 = to.get("longitude").getAsDouble();
        int metres = (int) Math.round(metres(lat1, lng1, lat2, lng2));
        int seconds = (int) Math.round(metres / (s.data.getAsJsonObject("maps").get("speedKmh").getAsDouble() / 3.6));
        double bearing = Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2)),
                Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                        - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1))));
        JsonObject distance = obj("text", metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0), "value", metres);
        JsonObject duration = obj("text", duration(seconds), "value", seconds);
        String line = polyline(lat1, lng1, lat2, lng2);
        JsonObject step = obj("travel_mode", "DRIVING", "distance", distance, "duration", duration, "polyline", obj("points", line),
                "html_instructions", "Head <b>" + COMPASS[(int) Math.round((bearing + 360) % 360 / 45) % 8] + "</b> toward <b>"
                        + to.get("address").getAsString() + "</b>");
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject leg = obj("distance", distance, "duration", duration, "start_address", formatted(s, from), "end_address", formatted(s, to),
                "start_location", obj("lat", lat1, "lng", lng1), "end_location", obj("lat", lat2, "lng", lng2), "steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        return obj("legs", legs, "overview_polyline", obj("points", line));
    }

    static String formatted(StubServer s, JsonObject p) {
        return p.get("address").getAsString() + ", " + p.get("city").getAsString() + ", " + p.get("state").getAsString() + " "
                + p.get("zip").getAsString() + ", " + s.data.getAsJsonObject("maps").get("country").getAsString();
    }

    /** "1 min", "25 mins", "2 hours 5 mins", as the directions service words it. */
    static String duration(int seconds) {
        int minutes = Math.max(1, Math.round(seconds / 60f)), h = minutes / 60, m = minutes % 60;
        String hours = h == 0 ? "" : h + (h == 1 ? " hour" : " hours");
        return m == 0 ? hours : (hours.isEmpty() ? "" : hours + " ") + m + (m == 1 ? " min" : " mins");
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The encoded polyline form: each coordinate's change in 1e-5 degrees, zig-zag signed, in 5-bit chunks + 63. */
    static String polyline(double... coordinates) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (int i = 0; i < coordinates.length; i++) {
            long value = Math.round(coordinates[i] * 1e5), delta = value - last[i % 2];
            last[i % 2] = value;
            long v = delta < 0 ? ~(delta << 1) : delta << 1;
            for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
            out.append((char) (v + 63));
        }
        return out.toString();
    }

    static Address address(StubServer s, JsonObject p) {
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, p.get("address").getAsString());
        a.setLocality(p.get("city").getAsString());
        a.setAdminArea(p.get("state").getAsString());
        a.setPostalCode(p.get("zip").getAsString());
        a.setCountryName(s.data.getAsJsonObject("maps").get("country").getAsString());
        a.setLatitude(p.get("latitude").getAsDouble());
        a.setLongitude(p.get("longitude").getAsDouble());
        return a;
    }

    /** The device's geocoder, answering from the addresses the stand-in server knows. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /** The nearest known address. */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The answer is the single nearest known address for any point, or an empty list when
            // the server knows none. maxResults is ignored and there is no range check. Android's
            // Geocoder throws IllegalArgumentException for a latitude outside -90..90 or a
            // longitude outside -180..180.
            JsonObject nearest = null;
            for (JsonObject p : known(AppHost.server))
                if (nearest == null || metres(latitude, longitude, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())
                        < metres(latitude, longitude, nearest.get("latitude").getAsDouble(), nearest.get("longitude").getAsDouble())) nearest = p;
            List<Address> out = new ArrayList<>();
            if (nearest != null) out.add(address(AppHost.server, nearest));
            return out;
        }

        /** The known address the name starts with. */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // A null locationName fails in place with a NullPointerException, whereas Android's
            // Geocoder throws IllegalArgumentException. maxResults is ignored, so at most one
            // address comes back.
            JsonObject p = place(AppHost.server, locationName);
            List<Address> out = new ArrayList<>();
            if (p != null) out.add(address(AppHost.server, p));
            return out;
        }
    }
}
