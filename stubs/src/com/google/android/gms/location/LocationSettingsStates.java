// Stand-in for Google Play services' LocationSettingsStates (play-services-location): the Play
// services app is not on a Robolectric device. The project fetches it but reads none of it.
package com.google.android.gms.location;

public final class LocationSettingsStates {
}
