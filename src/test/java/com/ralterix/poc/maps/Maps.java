/*
 * Helpers for the map tests. They sign in to the main screen, give the device a location fix,
 * fetch the GoogleMap a screen's map fragment supplies, and print the markers and polylines drawn
 * on it. They also read a RecyclerView's rows as flat text. The looper is idled after each async
 * request or scroll, so callbacks and view binding have run before the helpers read results.
 */
package com.ralterix.poc.maps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.ralterix.poc.R;
import com.ralterix.poc.stubs.server.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Steps of the map jobs: sign-in to the main screen, the device's fix, the map a screen shows, list rows. */
final class Maps {
    /**
     * Only static helpers; no instance is ever made.
     */
    private Maps() {
    }

    /** Signs in as worker 101 and continues from the banner to the main screen. */
    static Activity open() throws Exception {
        return AppHost.home("1001", "1234");
    }

    /** The device gets a fix at the point (gps and network). */
    static void fix(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The same point is given to both gps and network, stamped with the current time, so
        // either provider the screen listens to gets a fresh fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** The map the screen's map fragment hands out. */
    static GoogleMap map(Activity screen) {
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get(0);
    }

    /** The positions of the markers on the map stand-in, then the points of each line. */
    static String drawn(GoogleMap map) {
        List<String> out = new ArrayList<>();
        // The markers and polylines are read from fields named "markers" and "polylines" on the
        // map object by reflection, so this works only with a map class that has those fields.
        for (Marker m : ReflectionHelpers.<List<Marker>>getField(map, "markers")) out.add(at(m.getPosition()));
        for (Polyline line : ReflectionHelpers.<List<Polyline>>getField(map, "polylines")) {
            List<String> points = new ArrayList<>();
            for (LatLng p : line.getPoints()) points.add(at(p));
            out.add("line " + String.join(" ", points));
        }
        return String.join(", ", out);
    }

    static String at(LatLng p) {
        // Locale.US keeps a dot as the decimal separator on any default locale, and four places
        // round 40.712776 to "40.7128".
        return String.format(Locale.US, "%.4f %.4f", p.latitude, p.longitude);
    }

    /** The row of the list whose texts include text (scrolled into view), or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled before its holder is read, because
            // only bound rows have a holder.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // contains is a substring match on the joined text, so a row matches when any of its
            // texts holds the search text, and the first such row wins.
            if (texts(row).contains(text)) return row;
        }
        return null;
    }

    /** The texts of the list's rows, each row's texts joined by " | ". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Every row of the adapter is visited, not only those on screen, so the result has one
            // entry per item.
            rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        List<String> out = new ArrayList<>();
        // Children are walked depth-first and joined by " | "; a view that is neither text nor
        // group adds an empty part, so a row holding "A", "B" and an image gives "A | B | ".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.add(texts(((ViewGroup) v).getChildAt(i)));
        return String.join(" | ", out);
    }

    static String text(Activity screen, int id) {
        // The id must name a TextView on the screen; anything else fails with a cast or a null
        // error.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
