// Stand-in for Google Play services' ResultCallback (play-services-base): the Play services app is
// not on a Robolectric device.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
