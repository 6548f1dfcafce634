/*
 * Covers two paths to visit verification. First, the done row 5203 opens the verification screen,
 * and its back control finishes that screen. Then, from the restored main screen, an unscheduled
 * clock-in for Linda Young must ask for a one-time password before the tasks open. The password
 * typed is forwarded to the tasks screen as an extra.
 */
package com.ralterix.poc.consecutive;

import static com.ralterix.poc.consecutive.Consecutive.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.pocverificationcondition.POCVerificationConditionActivity;
import com.ralterix.poc.activities.pocvisitverification.POCVisitVerificationActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A done row opens the visit verification; a reported visit of a client with the OTP flag
 *  needs the client's one-time password before its tasks. */
@RunWith(RobolectricTestRunner.class)
public class VisitVerificationTest {
    @Test
    public void doneRowAndOtpVerification() throws Exception {
        Consecutive.schedules();
        // The main screen is kept so it can be put back once the verification screen finishes.
        Activity home = AppHost.current;
        tap(Consecutive.row(5203));
        assertEquals(POCVisitVerificationActivity.class, AppHost.current.getClass());
        tap(R.id.backLayout);
        // Back only finishes the activity; the host does not switch screens by itself, hence the
        // reset below.
        assertTrue(AppHost.current.isFinishing());

        // The helpers act on AppHost.current, so the main screen must be made current again before
        // the menu tap.
        AppHost.current = home;
        tap(NavigationActivity.mIvSchduleIocn);
        tap(R.id.menuReportUnscheduledTv);
        Consecutive.pick("Linda Young");
        tap(R.id.outerClockinll);
        tap(R.id.continueLl);
        assertEquals(POCVerificationConditionActivity.class, AppHost.current.getClass());
        tap(R.id.pocContinueTv);
        // Continue with an empty password field must raise the token dialog and stay on the
        // verification screen.
        assertTrue(Consecutive.dialogText().contains(AppHost.current.getString(R.string.please_enter_token_code)));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) AppHost.current.findViewById(R.id.pocOtpEt)).setText("4711");
        tap(R.id.pocContinueTv);
        assertEquals(TasksActivity.class, AppHost.current.getClass());
        // The typed password reaches the tasks screen unchanged in the "token" extra, next to 202
        // in item4.
        assertEquals("4711", AppHost.current.getIntent().getStringExtra("token"));
        assertEquals(202, AppHost.current.getIntent().getIntExtra("item4", 0));
    }
}
