// Stand-in for Google Play services' LocationSettingsStatusCodes (play-services-location): the Play
// services app is not on a Robolectric device. SUCCESS (0) and RESOLUTION_REQUIRED (6) come from
// CommonStatusCodes; the values are the library's documented constants.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
