// Stand-in for Google Play services' CommonStatusCodes (play-services-basement): the Play services
// app is not on a Robolectric device. Values are the library's documented constants.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
