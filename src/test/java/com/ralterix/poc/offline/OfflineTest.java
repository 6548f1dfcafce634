/*
 * Follows the offline path end to end: an online sign-in fills the local tables, a visit is done
 * after an Offline sign-in, and an Online sign-in uploads it. Sign-in queues OfflineService
 * through JobScheduler. runQueuedJobs then runs that work by hand on a worker thread and waits for
 * it, so the tables and the stub server can be read right afterwards. Tests run in name order, but
 * each one signs in again from the start. The static work-enqueuer map is cleared before each test
 * so no test reuses another's scheduler.
 */
package com.ralterix.poc.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineUploadData;
import com.ralterix.poc.stubs.server.AppHost;
import com.ralterix.poc.utils.OfflineService;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

/** Offline data at sign-in, a visit made offline, its upload once back online. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfflineTest {
    /**
     * A new test instance builds this from the current application, so it reads that test's
     * database. Each test calls open() before querying.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /** A new device: JobIntentService keeps the JobScheduler of an earlier test's app in a static map. */
    @Before
    public void newDevice() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    @Test
    public void j40_onlineSignInFillsTheOfflineTables() throws Exception {
        // The tables stay empty until the OfflineService work queued by this sign-in is run.
        AppHost.signIn("1005", "1357");
        runQueuedJobs();
        // The helper must be opened before any query.
        db.open();
        assertEquals("Robert Hill", db.getOfflineTodaysSchedules().get(0).getPsFullName());
        assertEquals(4, db.getOfflineTasksFromOfficeId("1").size());
        assertEquals("1", db.getConfigDetails("1").get(0).getArrivalFlag());
        assertEquals(2, db.getOfflineReasonsForNoSignatures().size());
        // The per-visit lookup finds the visit by its id string and returns that visit.
        assertEquals(5301, (int) db.getOfflineTodaysSchedulesForAVisit("5301").get(0).getVisitDetailsId());
    }

    @Test
    public void j41_offlineVisitIsStored() throws Exception {
        // The whole flow is rebuilt from a fresh sign-in, so this test does not rely on j40 having
        // run.
        visitOffline();
        db.open();
        ArrayList<OfflineUploadData> rows = db.getOfflineUploadData();
        assertEquals(1, rows.size());
        assertEquals(5301, (int) rows.get(0).getVisitDetailsId());
        // The clock times are stamped when the test runs, so only their presence is checked.
        assertTrue(rows.get(0).getClockinDateTime().length() > 0 && rows.get(0).getClockoutDateTime().length() > 0);
        assertEquals("Client was well", rows.get(0).getProgressNotes());
        assertTrue(rows.get(0).getDcsSignature().length() > 0 && rows.get(0).getPsSignature().length() > 0);
        // Once the visit is stored for upload, it no longer appears in the offline schedule list.
        assertEquals(0, db.getOfflineTodaysSchedules().size());
    }

    @Test
    public void j42_backOnlineTheStoredVisitIsUploaded() throws Exception {
        visitOffline();
        // Signing in again in Online mode queues the upload work, and the next line runs it.
        signInWithMode(R.id.onlineModeLayout);
        runQueuedJobs();
        JsonObject visit = null;
        // Scans the stub server's schedules for id 5301. If it is missing, visit stays null and
        // the next line fails with a NullPointerException.
        for (com.google.gson.JsonElement e : AppHost.server.data.getAsJsonArray("schedules"))
            if (e.getAsJsonObject().get("id").getAsInt() == 5301) visit = e.getAsJsonObject();
        assertEquals("departure", visit.get("txnFlag").getAsString());
        assertEquals("Client was well", visit.get("progressNotes").getAsString());
        assertTrue(visit.get("signed").getAsBoolean() && visit.has("arrivalTime"));
        assertTrue(visit.get("dcsSignature").getAsString().length() > 0 && visit.get("psSignature").getAsString().length() > 0);
        db.open();
        // A successful upload empties the local upload table.
        assertEquals(0, db.getOfflineUploadData().size());
    }

    /** Online sign-in (tables filled), Offline sign-in, then clock in and out of the visit with notes and signatures. */
    private static void visitOffline() throws Exception {
        AppHost.signIn("1005", "1357");
        // The queued work must fill the tables before the Offline sign-in reads them.
        runQueuedJobs();
        Activity screen = signInWithMode(R.id.offlineModeLayout);
        assertEquals(NavigationActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.schedulesRv);
        // The first row is clocked in and then out. The same list is reused for clock-out, so
        // clock-in is expected to leave this screen showing.
        list.getChildAt(0).findViewById(R.id.sch_clockInTv).performClick();
        AppHost.settle();
        list.getChildAt(0).findViewById(R.id.sch_clockOutTv).performClick();
        screen = AppHost.settle();
        assertEquals(TasksActivity.class, screen.getClass());
        RecyclerView tasks = screen.findViewById(R.id.tasksRv);
        // Ticks each row that is currently laid out as a child of the task list.
        for (int i = 0; i < tasks.getChildCount(); i++) tasks.getChildAt(i).findViewById(R.id.taskCheck).performClick();
        // Saving the tasks moves on to the notes screen. Saving the notes and then Done leads to
        // the signature screen.
        screen.findViewById(R.id.saveTv).performClick();
        screen = AppHost.settle();
        ((EditText) screen.findViewById(R.id.progressNotesEt)).setText("Client was well");
        screen.findViewById(R.id.saveNotesTv).performClick();
        screen = AppHost.settle();
        screen.findViewById(R.id.doneTv).performClick();
        screen = AppHost.settle();
        // Both signatures are drawn and uploaded before the final upload is pressed.
        sign(screen, R.id.dcs_signatureLayout);
        sign(screen, R.id.ps_signatureLayout);
        screen.findViewById(R.id.uploadSignatureTv).performClick();
        AppHost.settle();
        // The confirmation dialog's OK is what leads on to NextTransactionActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.OkTv).performClick();
        assertEquals(NextTransactionActivity.class, AppHost.settle().getClass());
    }

    /** Opens a signature box, draws a stroke and uploads it. */
    private static void sign(Activity screen, int box) throws Exception {
        screen.findViewById(box).performClick();
        AppHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup pad = dialog.findViewById(R.id.act_signature_layout);
        // The drawing surface is taken to be the pad layout's last child.
        View signature = pad.getChildAt(pad.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and are 10 ms apart. They form one stroke from
        // (10,10) through (60,40) to (90,70).
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 70, 0));
        // The upload in the dialog saves the drawn signature.
        dialog.findViewById(R.id.tv_upload).performClick();
        AppHost.settle();
    }

    /** From a new start: Login's mode icon, the mode chosen and saved, then code and PIN. */
    private static Activity signInWithMode(int mode) throws Exception {
        // A fresh launch of the app, with the mode icon on the login screen.
        Activity screen = AppHost.launch();
        screen.findViewById(R.id.image_view_mode).performClick();
        screen = AppHost.settle();
        screen.findViewById(mode).performClick();
        // The chosen mode is saved before the worker code is entered.
        screen.findViewById(R.id.saveAndProceedBtn).performClick();
        screen = AppHost.settle();
        ((EditText) screen.findViewById(R.id.et_dcs_code)).setText("1005");
        // The code screen leads to the PIN screen, which has four single-digit boxes.
        screen.findViewById(R.id.tv_login).performClick();
        screen = AppHost.settle();
        int[] boxes = {R.id.et_dcs_pin_one, R.id.et_dcs_pin_two, R.id.et_dcs_pin_three, R.id.et_dcs_pin_four};
        // Puts one digit of "1357" in each box: i=0 gives "1" and i=3 gives "7".
        for (int i = 0; i < boxes.length; i++) ((EditText) screen.findViewById(boxes[i])).setText("1357".substring(i, i + 1));
        screen.findViewById(R.id.tv_login).performClick();
        return AppHost.settle();
    }

    /** The device runs the work the app queued with JobScheduler (OfflineService) on a worker thread. */
    private static void runQueuedJobs() throws Exception {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // Only OfflineService work is run. Any other pending job is left alone.
            if (!job.getService().getClassName().equals(OfflineService.class.getName())) continue;
            // The job is cancelled so it is no longer pending and a later call does not run it
            // again.
            scheduler.cancel(job.getId());
            OfflineService service = Robolectric.setupService(OfflineService.class);
            // onHandleWork is called directly on its own thread, as JobIntentService work would
            // be.
            Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
            worker.start();
            // Joining waits for the work to finish before anything reads its results.
            worker.join();
        }
        // Lets main-thread work posted during the job run before the caller continues.
        AppHost.settle();
    }
}
