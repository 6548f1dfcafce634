// Stand-in for Google Play services' CancellationTokenSource (play-services-tasks): the Play
// services app is not on a Robolectric device.
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() {
        return token;
    }
}
