/*
 * Holds a static countdown-timer slot that the session-timer sweeps cancel when it is non-null,
 * and a one-method callback type for reloading data.
 */
package com.ralterix.poc.activities.updateavailibilty;

import android.os.CountDownTimer;

/**
 * Only the members other screens use: the session timer every cancelAllTimers() cancels (never
 * set, since no screen opens this one) and the Refresh type of AvailabiltyFragment.refreshingData.
 */
public class UpdateAvailibiltyActivity {
    public static CountDownTimer updateAvailabilityTimer;

    public interface Refresh {
        void refrshData();
    }
}
