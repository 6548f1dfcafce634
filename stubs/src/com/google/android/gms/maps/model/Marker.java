// Stand-in for Google Maps' Marker (play-services-maps, not served by the registry): maps are not
// rendered on a Robolectric device. A marker kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void remove() {
        map.remove(this);
    }
}
