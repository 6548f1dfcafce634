/*
 * Clocks out visit 5113, whose proceed leads to task capture. The first task is marked complete
 * and the second incomplete, and proceeding without a reason is refused until "Client refused" is
 * chosen. An unauthorised task is added from the offered list. Then notes are saved, the summary
 * is done, and both signatures are given and uploaded. The stub record must hold a departure with
 * all three tasks in order, with their accept and reason values.
 */
package com.ralterix.poc.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.multipletasks.MultipleTasksActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clock out with task capture: a refused task needs a reason, an unauthorised task is added. */
@RunWith(RobolectricTestRunner.class)
public class ClockOutTasksTest {
    @Test
    public void tasksReasonsAndUnauthorisedTask() throws Exception {
        Activity screen = Visits.fromSchedules(5113, 2);
        // No mileage is typed on this clock-out before proceeding.
        screen.findViewById(R.id.g_s_proceed).performClick();
        screen = AppHost.settle();
        assertEquals(MultipleTasksActivity.class, screen.getClass());
        RecyclerView tasks = screen.findViewById(R.id.poc_vv_Rv);
        Visits.item(tasks, 0).findViewById(R.id.poc_vv_completeIv).performClick();
        // Kept as a view so its reason row can still be tapped after the refusal dialog.
        View meal = Visits.item(tasks, 1);
        meal.findViewById(R.id.poc_vv_incompleteIv).performClick();
        screen.findViewById(R.id.poc_vv_proceedTv).performClick();
        AppHost.settle();
        // The dialog text doubles as the failure message, so unexpected wording is shown.
        assertTrue(Visits.dialogText(), Visits.dialogText().contains("reason"));
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the row's reason area opens the reason list that Visits.pick chooses from.
        meal.findViewById(R.id.reasonLl).performClick();
        AppHost.settle();
        Visits.pick("Client refused");

        screen.findViewById(R.id.addMulUnauthorisedTasksTv).performClick();
        AppHost.settle();
        RecyclerView offered = ShadowDialog.getLatestDialog().findViewById(R.id.UnTaskslistRv);
        // The first offered task is picked; it ends up as the third stored entry, taskId 403.
        Visits.item(offered, 0).findViewById(R.id.unauthIv).performClick();
        Visits.click(R.id.applyTv);
        screen.findViewById(R.id.poc_vv_proceedTv).performClick();
        screen = AppHost.settle();
        assertEquals(QuestionsActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.noquestionsEt)).setText("Shower done");
        screen.findViewById(R.id.saveNotesTv).performClick();
        // settle returns the summary screen, and its Done is tapped at once.
        AppHost.settle().findViewById(R.id.doneTv).performClick();
        AppHost.settle();
        Visits.sign(R.id.dcs_signatureLayout);
        Visits.sign(R.id.ps_signatureLayout);
        AppHost.current.findViewById(R.id.uploadSignatureTv).performClick();
        assertEquals(NextTransactionActivity.class, AppHost.settle().getClass());

        JsonObject visit = Visits.row(5113);
        assertEquals("departure", visit.get("txnFlag").getAsString());
        // 401 was marked complete (accept 1, reasonId 0), 402 incomplete with "Client refused"
        // (accept 2, reasonId 1), and 403 is the added task (accept 1). The exact string compare
        // also fixes the field order and the empty data values.
        assertEquals("[{\"taskId\":401,\"accept\":1,\"reasonId\":0,\"data\":\"\"},{\"taskId\":402,\"accept\":2,\"reasonId\":1,\"data\":\"\"},"
                + "{\"taskId\":403,\"accept\":1,\"reasonId\":0,\"data\":\"\"}]", visit.get("tasks").toString());
    }
}
