/*
 * Reports an unscheduled visit for Robert Hill from the schedule icon's menu. The report screen
 * must offer Clock in but not Absent, and Continue with nothing selected only shows a dialog. With
 * Clock in chosen, the verification screen names the client and the service. Its Continue then
 * opens the task list with the extras of a new punch.
 */
package com.ralterix.poc.consecutive;

import static com.ralterix.poc.consecutive.Consecutive.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.pocverificationcondition.POCVerificationConditionActivity;
import com.ralterix.poc.activities.reportunshedulevisit.ReportUnsheduleVisitActivty;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Report an unscheduled visit from the schedules menu: a transaction must be chosen; the
 *  office's transactions, then the client's service, lead to the tasks of a new punch. */
@RunWith(RobolectricTestRunner.class)
public class ReportUnscheduledVisitTest {
    @Test
    public void reportClockInLeadsToTasks() throws Exception {
        Consecutive.schedules();
        // The schedule icon is a static view on NavigationActivity, so it is tapped directly
        // rather than looked up by id.
        tap(NavigationActivity.mIvSchduleIocn);
        tap(R.id.menuReportUnscheduledTv);
        Consecutive.pick("Robert Hill");
        assertEquals(ReportUnsheduleVisitActivty.class, AppHost.current.getClass());
        String screen = AppHost.describe(AppHost.current);
        // The screen text is passed as the message, so a failure prints what the screen actually
        // showed.
        assertTrue(screen, screen.contains("Clock in") && !screen.contains("Absent"));

        // Continue before choosing a transaction must stop on the dialog and not leave the screen.
        tap(R.id.continueLl);
        assertTrue(Consecutive.dialogText().contains(AppHost.current.getString(R.string.please_select_any_transaction_to_proceed)));
        ShadowDialog.getLatestDialog().dismiss();

        tap(R.id.outerClockinll);
        tap(R.id.continueLl);
        assertEquals(POCVerificationConditionActivity.class, AppHost.current.getClass());
        screen = AppHost.describe(AppHost.current);
        assertTrue(screen, screen.contains("Robert Hill") && screen.contains("Personal Care"));
        tap(R.id.pocContinueTv);
        assertEquals(TasksActivity.class, AppHost.current.getClass());
        screen = AppHost.describe(AppHost.current);
        assertTrue(screen, screen.contains("Bathing") && screen.contains("Laundry"));
        // The intent that started the tasks screen carries the punch mode and an id; "createPunch"
        // in item8 and 301 in item6 are what this flow must send.
        Intent started = AppHost.current.getIntent();
        assertEquals("createPunch", started.getStringExtra("item8"));
        assertEquals(301, started.getIntExtra("item6", 0));
    }
}
