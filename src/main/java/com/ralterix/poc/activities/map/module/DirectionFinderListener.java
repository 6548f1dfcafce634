/*
 * Receives a direction search's progress: a start signal, then the parsed routes, then the first
 * route's steps; either list may be empty when the search failed.
 */
package com.ralterix.poc.activities.map.module;

import com.ralterix.poc.activities.map.steps.Steps;

import java.util.List;

/**
 * Callbacks of DirectionFinder and RouteMapDirectionFinder, all made on the main thread: start
 * before the request goes out, then the routes, then the steps of the first route.
 */
public interface DirectionFinderListener {
    void onDirectionFinderStart();

    void onDirectionFinderSuccess(List<Route> routes);

    void onStepFinderSuccess(List<Steps> steps);
}
