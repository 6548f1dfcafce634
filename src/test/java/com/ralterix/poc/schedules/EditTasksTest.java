/*
 * Opens the schedules screen through Sched and goes from a visit's row under Edit Punches to the
 * edit-tasks screen. There it marks one task as not done, chooses a reason, and types a status
 * reason and a comment. After submitting, it checks every task stored for visit 5003 in the server
 * data. Task 403 must have accept 2 and both texts, and every other task must have accept 1.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.editpunches.EditTasksActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task saved as done is changed to refused, with a reason and a comment. */
@RunWith(RobolectricTestRunner.class)
public class EditTasksTest {
    @Test
    public void refusesASavedTask() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuEditPunchesTv);
        Sched.click(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.editTasksTv);
        Activity edit = AppHost.current;
        assertEquals(EditTasksActivity.class, edit.getClass());

        // Rows are found by the text in their task-name field, not by position in the list.
        View laundry = Sched.row(edit.findViewById(R.id.tasksRv), R.id.tasknameTv, "Laundry");
        laundry.findViewById(R.id.taskCheckfalse).performClick();
        // A comment typed before the reason is chosen stays when the row is redrawn
        ((EditText) laundry.findViewById(R.id.reasonForChangingCommentEt)).setText("Family did the laundry");
        laundry.findViewById(R.id.reasonLl).performClick();
        Sched.pick("Client refused");
        // The row is looked up again after the pick, so the status field written next is on the
        // view that is now showing.
        laundry = Sched.row(edit.findViewById(R.id.tasksRv), R.id.tasknameTv, "Laundry");
        ((EditText) laundry.findViewById(R.id.reasonForChangingStatusEt)).setText("Client was resting");
        // Lets looper work queued by the text changes run before submit is pressed.
        AppHost.settle();
        edit.findViewById(R.id.submitTv).performClick();
        AppHost.settle();
        assertTrue(edit.isFinishing());

        for (JsonElement e : Sched.visit(5003).getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            boolean refused = task.get("taskId").getAsInt() == 403;
            assertEquals(refused ? 2 : 1, task.get("accept").getAsInt());
            // Both fields are joined with a space, so a single assertion checks them both. For
            // example, "Client was resting" + " " + "Family did the laundry".
            if (refused) assertEquals("Client was resting Family did the laundry", task.get("reasonComments").getAsString() + " " + task.get("otherComments").getAsString());
        }
    }
}
