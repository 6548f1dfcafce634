/*
 * Reuses DirectionFinder's request, threading and parsing unchanged and overrides only apiKey, so
 * the key comes from OpenShiftRouteMapActivity's static field at execute time.
 */
package com.ralterix.poc.activities.map.module;

import com.ralterix.poc.activities.map.OpenShiftRouteMapActivity;

/**
 * The open-shift route screen's finder: the same request as DirectionFinder, signed with that
 * screen's map key.
 */
public class RouteMapDirectionFinder extends DirectionFinder {

    public RouteMapDirectionFinder(DirectionFinderListener listener, String origin, String destination) {
        super(listener, origin, destination);
    }

    @Override
    protected String apiKey() {
        return OpenShiftRouteMapActivity.googleApiKey;
    }
}
