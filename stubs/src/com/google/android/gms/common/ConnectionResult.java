// Stand-in for Google Play services' ConnectionResult (play-services-base): the Play services app
// is not on a Robolectric device. Only the type is used (onConnectionFailed's parameter); the
// stand-in GoogleApiClient never fails to connect, so no instance is made.
package com.google.android.gms.common;

public class ConnectionResult {
}
