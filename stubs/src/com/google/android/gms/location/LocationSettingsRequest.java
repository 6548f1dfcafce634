// Stand-in for Google Play services' LocationSettingsRequest (play-services-location): the Play
// services app is not on a Robolectric device. The stand-in settings check looks at the device's
// location providers only, so the requests are not kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
