// Stand-in for Google Play services' OnFailureListener (play-services-tasks): the Play services
// app is not on a Robolectric device.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
