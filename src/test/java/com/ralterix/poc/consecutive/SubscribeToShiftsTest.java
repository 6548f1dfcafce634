/*
 * Clocks out visit 5250 through the notes, the summary and both signatures. Because of the
 * worker's privilege and missing subscription, the upload must open the shift-subscription screen
 * instead of going straight to the next transaction. Checking the service and subscribing must
 * append exactly one record for worker 101 to the server's subscriptions.
 */
package com.ralterix.poc.consecutive;

import static com.ralterix.poc.consecutive.Consecutive.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.subscribeshifts.SubscriberToShiftsActivity;
import com.ralterix.poc.stubs.server.AppHost;
import com.ralterix.poc.visits.Visits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clocking out visit 5250 (Linda Young's Respite; worker 101 has the open-shift privilege and
 *  no subscription to Respite's open shifts) offers the subscription after the signatures. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeToShiftsTest {
    @Test
    public void subscribeAfterClockOut() throws Exception {
        // Visits.fromSchedules returns the schedule view for visit 5250; its proceed button opens
        // the progress notes that the next lines fill in.
        tap(Visits.fromSchedules(5250, 2).findViewById(R.id.g_s_proceed));
        ((EditText) AppHost.current.findViewById(R.id.noquestionsEt)).setText("Respite given");
        tap(R.id.saveNotesTv);
        tap(R.id.doneTv);
        Visits.sign(R.id.dcs_signatureLayout);
        Visits.sign(R.id.ps_signatureLayout);
        tap(R.id.uploadSignatureTv);
        // Unlike the consecutive run, this upload stops on the subscription screen, because the
        // visit names a client and service the worker can subscribe to.
        assertEquals(SubscriberToShiftsActivity.class, AppHost.current.getClass());
        String screen = AppHost.describe(AppHost.current);
        // The brackets around the names are part of the match, so the client and the service must
        // each be shown in parentheses.
        assertTrue(screen, screen.contains("(Linda Young)") && screen.contains("(Respite)"));

        // The service starts unchecked; the tap checks it so that Subscribe has a service to send.
        tap(R.id.serviceUncheckImg);
        tap(R.id.subscribeTv);
        assertEquals(NextTransactionActivity.class, AppHost.current.getClass());
        JsonArray subs = AppHost.server.data.getAsJsonArray("shiftSubscriptions");
        // A size of 5 with the new entry at index 4 means the fixture starts with four
        // subscriptions and the new one is appended.
        assertEquals(5, subs.size());
        // The raw JSON text is compared, so field order and types matter: dcsId is a string and
        // serviceId a number.
        assertEquals("{\"dcsId\":\"101\",\"serviceId\":303}", subs.get(4).toString());
    }
}
