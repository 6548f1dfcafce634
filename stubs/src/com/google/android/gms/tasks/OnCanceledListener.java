// Stand-in for Google Play services' OnCanceledListener (play-services-tasks): the Play services
// app is not on a Robolectric device.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
