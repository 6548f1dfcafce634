// Stand-in for Google Play services' OnSuccessListener (play-services-tasks): the Play services
// app is not on a Robolectric device.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
