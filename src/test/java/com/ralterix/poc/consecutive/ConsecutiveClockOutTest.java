/*
 * Drives the clock-out of consecutive row 5201 through the app's screens and then checks the stub
 * server's schedule records. The first save leaves Bathing refused without a reason, so it must be
 * rejected with a dialog and leave the server untouched. The test then marks Bathing done and goes
 * through the notes, the summary and both signatures. It ends on the next-transaction screen with
 * both 5201 and 5202 updated, so one clock-out covers every visit in the run.
 */
package com.ralterix.poc.consecutive;

import static com.ralterix.poc.consecutive.Consecutive.all;
import static com.ralterix.poc.consecutive.Consecutive.server;
import static com.ralterix.poc.consecutive.Consecutive.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.questions.ConsecutiveProgressNotesActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.stubs.server.AppHost;
import com.ralterix.poc.visits.Visits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clock out a consecutive run: a refused task needs a reason; tasks, notes, summary, signatures, next transaction. */
@RunWith(RobolectricTestRunner.class)
public class ConsecutiveClockOutTest {
    @Test
    public void clockOutRunThroughNotesToSignatures() throws Exception {
        Consecutive.schedules();
        // The clock-out link on row 5201 opens one screen that lists the tasks of the whole run,
        // so Bathing and Laundry appear together.
        tap(Consecutive.row(5201).findViewById(R.id.sch_clockOutTv));
        assertEquals(ConsecutiveClockOutActivity.class, AppHost.current.getClass());
        String screen = AppHost.describe(AppHost.current);
        assertTrue(screen, screen.contains("Bathing") && screen.contains("Laundry"));

        // Bathing refused without a reason, Laundry done: the save is refused
        tap(all(R.id.Cons_taskCheckfalse).get(0));
        // Index 1 is the second task row; marking Laundry done leaves only Bathing's refusal to
        // trip the reason check.
        tap(all(R.id.Cons_taskCheck).get(1));
        tap(R.id.consecutiveButtonTv);
        assertTrue(Consecutive.dialogText().contains(AppHost.current.getString(R.string.please_make_sure_to_select_reason_for_refused_tasks)));
        ShadowDialog.getLatestDialog().dismiss();
        // The txnFlag still being "arrival" proves the rejected save sent nothing to the server.
        assertEquals("arrival", server("schedules", 5201).get("txnFlag").getAsString());

        // Tapping the done box of row 0 turns Bathing from refused into done, so no reason is
        // needed any more and the save goes through.
        tap(all(R.id.Cons_taskCheck).get(0));
        tap(R.id.consecutiveButtonTv);
        assertEquals(ConsecutiveProgressNotesActivity.class, AppHost.current.getClass());
        ((EditText) AppHost.current.findViewById(R.id.noquestionsEt)).setText("Both visits went well.");
        tap(R.id.saveNotesTv);
        assertEquals(VisitDetailsSummaryActivity.class, AppHost.current.getClass());
        tap(R.id.doneTv);
        assertEquals(VisitDetailsSignatureActivity.class, AppHost.current.getClass());
        // The run names no client for an open-shift offer: the upload leads to the next transaction
        Visits.sign(R.id.dcs_signatureLayout);
        // The upload only proceeds once both signature pads hold a drawing.
        Visits.sign(R.id.ps_signatureLayout);
        tap(R.id.uploadSignatureTv);
        assertEquals(NextTransactionActivity.class, AppHost.current.getClass());

        // Both ids of the run are checked, because notes typed once must reach every visit that
        // was clocked out together.
        for (int id : new int[]{5201, 5202}) {
            JsonObject visit = server("schedules", id);
            assertEquals("departure", visit.get("txnFlag").getAsString());
            assertEquals("Both visits went well.", visit.get("progressNotes").getAsString());
            // An accept value of 1 on the first task records Bathing as done after the earlier
            // refusal was undone.
            assertEquals(1, visit.getAsJsonArray("tasks").get(0).getAsJsonObject().get("accept").getAsInt());
        }
    }
}
