// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, not served by the registry):
// maps are not rendered on a Robolectric device.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
