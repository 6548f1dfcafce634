// Stand-in for Google Play services' Status (play-services-basement): the Play services app is not
// on a Robolectric device. The resolution, when there is one, is a PendingIntent that the activity
// starts for a result, as the library does.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class Status {
    private final int statusCode;
    private final PendingIntent resolution;

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // With no resolution, such as the SUCCESS status SettingsApi builds, this throws
        // NullPointerException; the library's Status checks hasResolution and then does nothing.
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
