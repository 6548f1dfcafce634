// Stand-in for Google Maps' CameraUpdate (play-services-maps, not served by the registry): maps are
// not rendered on a Robolectric device. Holds the position the camera moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
