/*
 * Drives the visit screens end to end under Robolectric, tapping views as a user would and then
 * checking the JSON rows that the AppHost server holds. Each test reaches the tasks screen either
 * from a schedules row through Visits.fromSchedules or through the unscheduled report steps in
 * Consecutive. After every tap, AppHost.settle lets the app start its next activity, which the
 * tests read from the returned screen or from AppHost.current. AppHost.server.data is state shared
 * with the app: tests edit it before acting and read the stored rows from it afterwards.
 */
package com.ralterix.poc.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.subscribeshifts.SubscriberToShiftsActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.consecutive.Consecutive;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One visit of a consecutive run clocked out alone (Skip) with its care-plan and an unauthorised task, then
 *  offered its service's open shifts;
 *  a reported visit's punch made from its tasks, through its notes to the next transaction. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Clocks out visit 5116 through Skip. The first task is marked done, the second is refused
     * with a reason, and one unauthorised task is added. Then come the notes and both signatures,
     * and the shift offer is skipped. The final assertion pins the stored task list.
     */
    @Test
    public void skipToTasksOfOneVisit() throws Exception {
        // A dataflag of 2 taps the row's Clock Out, so the stored txnFlag checked at the end is
        // "departure".
        Activity screen = Visits.fromSchedules(5116, 2);
        // Worker 101 drops Personal Care's open shifts, so the clock-out offers them again
        JsonArray subscriptions = AppHost.server.data.getAsJsonArray("shiftSubscriptions");
        // The loop walks a deep copy because removing from the array it is iterating would break
        // the loop. JsonArray.remove matches by equality, so each copied element removes its equal
        // original. The match is on the serialised text, so every subscription whose JSON contains
        // serviceId 301 is dropped. This has to run after sign-in, which creates the server data,
        // and before the clock-out that builds the offer.
        for (var sub : subscriptions.deepCopy()) if (sub.toString().contains("\"serviceId\":301")) subscriptions.remove(sub);
        screen.findViewById(R.id.toolbarSkip).performClick();
        screen = AppHost.settle();
        assertEquals(TasksActivity.class, screen.getClass());
        RecyclerView tasks = screen.findViewById(R.id.tasksRv);
        // taskCheck accepts row 0, which is stored as task 401 with accept 1.
        Visits.item(tasks, 0).findViewById(R.id.taskCheck).performClick();
        View laundry = Visits.item(tasks, 1);
        // The view is kept so its reason box can be tapped later; taskCheckfalse refuses it, which
        // ends up as task 403 with accept 2.
        laundry.findViewById(R.id.taskCheckfalse).performClick();
        // Saving while a refused task has no reason must not leave the screen. It shows a dialog
        // whose text mentions a reason, and that dialog is dismissed before the reason list opens.
        screen.findViewById(R.id.saveTv).performClick();
        AppHost.settle();
        assertTrue(Visits.dialogText(), Visits.dialogText().contains("reason"));
        ShadowDialog.getLatestDialog().dismiss();
        laundry.findViewById(R.id.reasonLl).performClick();
        AppHost.settle();
        // The picked reason is the one the final JSON records as reasonId 2 on task 403.
        Visits.pick("Client not at home");

        screen.findViewById(R.id.addUnauthorisedTasksTv).performClick();
        AppHost.settle();
        RecyclerView offered = ShadowDialog.getLatestDialog().findViewById(R.id.UnTaskslistRv);
        // The first offered unauthorised task is selected and applied; it is stored as the third
        // entry, task 402, with accept 1.
        Visits.item(offered, 0).findViewById(R.id.unauthIv).performClick();
        Visits.click(R.id.applyTv);
        ((EditText) screen.findViewById(R.id.notesEt)).setText("Linen changed");
        screen.findViewById(R.id.saveTv).performClick();
        screen = AppHost.settle();
        assertEquals(QuestionsActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.noquestionsEt)).setText("Linen changed");
        screen.findViewById(R.id.saveNotesTv).performClick();
        // settle returns the screen that follows the saved note, and its doneTv leads on to the
        // signature screen.
        AppHost.settle().findViewById(R.id.doneTv).performClick();
        AppHost.settle();
        // Both the worker's and the client's pads get a drawn stroke before the upload.
        Visits.sign(R.id.dcs_signatureLayout);
        Visits.sign(R.id.ps_signatureLayout);
        AppHost.current.findViewById(R.id.uploadSignatureTv).performClick();
        assertEquals(SubscriberToShiftsActivity.class, AppHost.settle().getClass());
        String offer = AppHost.describe(AppHost.current);
        assertTrue(offer, offer.contains("Personal Care)"));
        // Declines the offered shifts; only then does the app move on to the next transaction.
        AppHost.current.findViewById(R.id.skipAndProceedTv).performClick();
        assertEquals(NextTransactionActivity.class, AppHost.settle().getClass());

        JsonObject visit = Visits.row(5116);
        assertEquals("departure", visit.get("txnFlag").getAsString());
        assertEquals("Linen changed", visit.get("progressNotes").getAsString());
        // The tasks are compared as one serialised string, so their order, every field and the
        // empty data values must all match exactly.
        assertEquals("[{\"taskId\":401,\"accept\":1,\"reasonId\":0,\"data\":\"\"},{\"taskId\":403,\"accept\":2,\"reasonId\":2,\"data\":\"\"},"
                + "{\"taskId\":402,\"accept\":1,\"reasonId\":0,\"data\":\"\"}]", visit.get("tasks").toString());
    }

    /** A dialog or split screen pauses and resumes the tasks screen without stopping it, twice: it stays up. */
    @Test
    public void pausedAndResumedWithoutStop() throws Exception {
        Activity screen = Visits.fromSchedules(5116, 2);
        screen.findViewById(R.id.toolbarSkip).performClick();
        screen = AppHost.settle();
        assertEquals(TasksActivity.class, screen.getClass());
        // callActivityOnPause and callActivityOnResume run only onPause and onResume, never
        // onStop, and doing so twice covers a second resume.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(screen);
        device.callActivityOnResume(screen);
        device.callActivityOnPause(screen);
        device.callActivityOnResume(screen);
        // settle changes AppHost.current only when a new activity is started, so this fails if the
        // resumes made the app move to another screen.
        assertEquals(TasksActivity.class, AppHost.settle().getClass());
    }

    /** A reported Clock in of Robert Hill, Supervisory visit (office 1 has a question form for
     *  that type): tasks, the note, the form's answers, then the next transaction. */
    @Test
    public void createdPunchWithQuestionForm() throws Exception {
        Consecutive.schedules();
        Consecutive.tap(NavigationActivity.mIvSchduleIocn);
        Consecutive.tap(R.id.menuReportUnscheduledTv);
        Consecutive.pick("Robert Hill");
        Consecutive.tap(R.id.outerClockinll);
        Consecutive.tap(R.id.continueLl);
        ((Spinner) AppHost.current.findViewById(R.id.pocVisitTypeSp)).setSelection(1);
        Consecutive.tap(R.id.pocContinueTv);
        RecyclerView tasks = AppHost.current.findViewById(R.id.tasksRv);
        // Visits.item binds a holder for rows that are not laid out, so the loop covers every task
        // the adapter has, not just the visible ones.
        for (int i = 0; i < tasks.getAdapter().getItemCount(); i++) Visits.item(tasks, i).findViewById(R.id.taskCheck).performClick();
        Consecutive.tap(R.id.saveTv);
        // With every task accepted, no reason dialog appears, and the save goes straight to the
        // questions screen.
        assertEquals(QuestionsActivity.class, AppHost.current.getClass());
        ((EditText) AppHost.current.findViewById(R.id.noquestionsEt)).setText("Home visit");
        // For this visit type, saving the note keeps the questions screen and shows the form list,
        // which is read next.
        Consecutive.tap(R.id.saveNotesTv);
        RecyclerView form = AppHost.current.findViewById(R.id.postNotesQuestionsRv);
        String screen = AppHost.describe(AppHost.current);
        assertTrue(screen, screen.contains("1. Was the client's home safe?"));
        RadioGroup safe = Visits.item(form, 0).findViewById(R.id.radiogroup);
        // Taps the first radio option; the stored answer is "1", the id of that option, given as
        // text.
        safe.getChildAt(0).performClick();
        ((EditText) Visits.item(form, 1).findViewById(R.id.textBoxEt)).setText("Rug by the door");
        // The second save submits the answers and leads to the next transaction.
        Consecutive.tap(R.id.saveNotesTv);
        assertEquals(NextTransactionActivity.class, AppHost.current.getClass());

        JsonArray rows = AppHost.server.data.getAsJsonArray("schedules");
        // Relies on the server appending the reported visit, so the last schedules row is the new
        // one.
        JsonObject visit = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals(201, visit.get("psId").getAsInt());
        assertEquals(2, visit.get("visitTypeId").getAsInt());
        assertEquals("arrival", visit.get("txnFlag").getAsString());
        // A clock-in stores an arrival location but no departure time yet.
        assertTrue(!visit.has("departureTime") && visit.has("arrivalLocation"));
        assertEquals("Home visit", visit.get("progressNotes").getAsString());
        JsonArray answers = visit.getAsJsonArray("progressNotesForm");
        // The first answer is tied to question id 11 and holds the chosen option's id.
        assertEquals(11, answers.get(0).getAsJsonObject().get("surveyDetailsId").getAsInt());
        assertEquals("1", answers.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("Rug by the door", answers.get(1).getAsJsonObject().get("answer").getAsString());
    }

    /** Another option set has its own "Yes": the form's radio answer is still the id of the
     *  question's own "Yes" (1). */
    @Test
    public void questionFormAnswerFromItsOwnOptions() throws Exception {
        // Starting the server here lets its data be edited before the flow runs. AppHost.prepare
        // rebuilds the server only for a new Application, so the edit stays in place for the rest
        // of this test.
        AppHost.prepare();
        JsonObject yes = new JsonObject();
        yes.addProperty("id", 3);
        yes.addProperty("lovId", 2);
        yes.addProperty("name", "Yes");
        yes.addProperty("sortOrder", 1);
        // The added option is also named "Yes" with sortOrder 1, so an answer chosen by name or
        // order alone could come out as 3. The reused assertions still require "1".
        AppHost.server.data.getAsJsonArray("formLovs").add(yes);
        createdPunchWithQuestionForm();
    }
}
