/*
 * Clocks out visit 5112 with mileage 8, which goes straight to notes with no task step. Saving the
 * notes opens a summary that must show the seeded client, and Done opens the signature screen.
 * Uploading with only the worker's signature is refused by a dialog asking for a reason. After the
 * client signs, the upload reaches NextTransactionActivity. Back on Schedules, the row offers
 * neither clock in nor clock out. The stub record holds the departure, the notes and the
 * signature.
 */
package com.ralterix.poc.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clock out a visit without task capture: notes, summary, both signatures (one missing first). */
@RunWith(RobolectricTestRunner.class)
public class ClockOutTest {
    @Test
    public void clockOutWithNotesAndSignatures() throws Exception {
        Activity screen = Visits.fromSchedules(5112, 2);
        ((EditText) screen.findViewById(R.id.g_ssMileageEt)).setText("8");
        screen.findViewById(R.id.g_s_proceed).performClick();
        screen = AppHost.settle();
        assertEquals(QuestionsActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.noquestionsEt)).setText("Client in good spirits");
        screen.findViewById(R.id.saveNotesTv).performClick();
        screen = AppHost.settle();
        assertEquals(VisitDetailsSummaryActivity.class, screen.getClass());
        // The screen description also serves as the failure message.
        assertTrue(AppHost.describe(screen), AppHost.describe(screen).contains("Linda Young"));
        screen.findViewById(R.id.doneTv).performClick();
        screen = AppHost.settle();
        assertEquals(VisitDetailsSignatureActivity.class, screen.getClass());

        // Only the worker's box is signed first, so that the upload meets the missing-signature
        // dialog.
        Visits.sign(R.id.dcs_signatureLayout);
        screen.findViewById(R.id.uploadSignatureTv).performClick();
        AppHost.settle();
        assertTrue(Visits.dialogText().contains("reason"));
        ShadowDialog.getLatestDialog().dismiss();
        Visits.sign(R.id.ps_signatureLayout);
        screen.findViewById(R.id.uploadSignatureTv).performClick();
        assertEquals(NextTransactionActivity.class, AppHost.settle().getClass());
        AppHost.current.findViewById(R.id.nextBtnLl).performClick();
        AppHost.settle();
        View row = Visits.scheduleRow(5112);
        // Both buttons hidden means the visit is finished and cannot be clocked in or out again.
        assertTrue(row.findViewById(R.id.sch_clockInTv).getVisibility() != View.VISIBLE && row.findViewById(R.id.sch_clockOutTv).getVisibility() != View.VISIBLE);

        JsonObject visit = Visits.row(5112);
        assertEquals("departure", visit.get("txnFlag").getAsString());
        assertEquals("Client in good spirits", visit.get("progressNotes").getAsString());
        // A signature longer than 100 characters rules out an empty value.
        assertTrue(visit.get("signed").getAsBoolean() && visit.get("psSignature").getAsString().length() > 100);
    }
}
