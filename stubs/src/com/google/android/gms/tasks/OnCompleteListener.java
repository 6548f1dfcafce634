// Stand-in for Google Play services' OnCompleteListener (play-services-tasks): the Play services
// app is not on a Robolectric device.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
