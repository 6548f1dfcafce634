// Stand-in for Google Play services' Tasks (play-services-tasks): the Play services app is not on a
// Robolectric device.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
