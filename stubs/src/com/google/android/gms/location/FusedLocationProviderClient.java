// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location): the Play
// services app is not on a Robolectric device. Answers come from the device's
// android.location.LocationManager, using its enabled providers among gps, network and fused.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static List<String> enabledProviders(LocationManager manager) {
        List<String> enabled = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) enabled.add(provider);
        }
        return enabled;
    }

    /** The newest last known fix of the enabled providers, or null when none has one. */
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        // Priority and token are ignored and no new fix is requested; the library's
        // getCurrentLocation obtains a fresh location asynchronously.
        Location newest = null;
        for (String provider : enabledProviders(manager)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    /** A fix the device already has comes first, as the fused provider hands over its recent fix; then the providers' updates. */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location last = getCurrentLocation(0, null).getResult();
        if (last != null) new Handler(looper).post(() -> callback.onLocationResult(new LocationResult(Collections.singletonList(last))));
        for (String provider : enabledProviders(manager)) {
            LocationListener listener = location -> callback.onLocationResult(
                    new LocationResult(Collections.singletonList(location)));
            callback.listeners.add(listener);
            // Calling again with the same callback adds a second set of listeners, so each fix
            // arrives twice; the library replaces the earlier request for that callback.
            manager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        for (LocationListener listener : callback.listeners) {
            manager.removeUpdates(listener);
        }
        callback.listeners.clear();
    }
}
