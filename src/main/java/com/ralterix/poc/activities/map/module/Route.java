/*
 * Plain holder, one per route of the answer; DirectionFinder adds a Route to its list only after
 * setting every field, so listeners never see a half-filled one.
 */
package com.ralterix.poc.activities.map.module;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One route of a directions answer: its first leg's ends, addresses, distance and duration, and
 * the decoded overview line.
 */
public class Route {
    public Distance distance;
    public Duration duration;
    public String endAddress;
    public LatLng endLocation;
    public String startAddress;
    public LatLng startLocation;
    public List<LatLng> points;
}
