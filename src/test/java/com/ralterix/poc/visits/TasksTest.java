package com.ralterix.poc.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J33: one visit of a consecutive run clocked out alone (Skip) with its care-plan and an unauthorised task. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Test
    public void skipToTasksOfOneVisit() throws Exception {
        Activity screen = Visits.fromSchedules(5116, 2);
        screen.findViewById(R.id.toolbarSkip).performClick();
        screen = AppHost.settle();
        assertEquals(TasksActivity.class, screen.getClass());
        RecyclerView tasks = screen.findViewById(R.id.tasksRv);
        Visits.item(tasks, 0).findViewById(R.id.taskCheck).performClick();
        View laundry = Visits.item(tasks, 1);
        laundry.findViewById(R.id.taskCheckfalse).performClick();
        screen.findViewById(R.id.saveTv).performClick();
        AppHost.settle();
        assertTrue(Visits.dialogText(), Visits.dialogText().contains("reason"));
        ShadowDialog.getLatestDialog().dismiss();
        laundry.findViewById(R.id.reasonLl).performClick();
        AppHost.settle();
        Visits.pick("Client not at home");

        screen.findViewById(R.id.addUnauthorisedTasksTv).performClick();
        AppHost.settle();
        RecyclerView offered = ShadowDialog.getLatestDialog().findViewById(R.id.UnTaskslistRv);
        Visits.item(offered, 0).findViewById(R.id.unauthIv).performClick();
        Visits.click(R.id.applyTv);
        ((EditText) screen.findViewById(R.id.notesEt)).setText("Linen changed");
        screen.findViewById(R.id.saveTv).performClick();
        screen = AppHost.settle();
        assertEquals(QuestionsActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.noquestionsEt)).setText("Linen changed");
        screen.findViewById(R.id.saveNotesTv).performClick();
        AppHost.settle().findViewById(R.id.doneTv).performClick();
        AppHost.settle();
        Visits.sign(R.id.dcs_signatureLayout);
        Visits.sign(R.id.ps_signatureLayout);
        AppHost.current.findViewById(R.id.uploadSignatureTv).performClick();
        assertEquals(NextTransactionActivity.class, AppHost.settle().getClass());

        JsonObject visit = Visits.row(5116);
        assertEquals("departure", visit.get("txnFlag").getAsString());
        assertEquals("Linen changed", visit.get("progressNotes").getAsString());
        assertEquals("[{\"taskId\":401,\"accept\":1,\"reasonId\":0,\"data\":\"\"},{\"taskId\":403,\"accept\":2,\"reasonId\":2,\"data\":\"\"},"
                + "{\"taskId\":402,\"accept\":1,\"reasonId\":0,\"data\":\"\"}]", visit.get("tasks").toString());
    }
}
