// Stand-in for Google Maps' BitmapDescriptor (play-services-maps, not served by the registry): maps
// are not rendered on a Robolectric device. Names a marker image: a drawable resource or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
