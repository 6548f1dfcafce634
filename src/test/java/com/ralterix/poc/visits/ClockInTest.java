/*
 * Opens seeded visit 5111 from Schedules through Visits.fromSchedules and enters a mileage over
 * the limit, which a dialog naming 999.99 refuses. With 12, it proceeds to the care-plan reminder,
 * then Proceed and Ok reach NextTransactionActivity. Next returns to the main screen, where the
 * visit's row now offers clock out. The stub record then holds an arrival with mileage 12.
 */
package com.ralterix.poc.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

/** Clock in a seeded visit: mileage over the limit is refused, then the care-plan reminder and save. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {
    @Test
    public void clockInShowsCarePlanAndSaves() throws Exception {
        Activity screen = Visits.fromSchedules(5111, 1);
        ((EditText) screen.findViewById(R.id.g_ssMileageEt)).setText("1200");
        screen.findViewById(R.id.g_s_proceed).performClick();
        AppHost.settle();
        assertTrue(Visits.dialogText().contains("999.99"));
        // Dismissing leaves the same screen open, so the mileage can be retyped and sent again.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) screen.findViewById(R.id.g_ssMileageEt)).setText("12");
        screen.findViewById(R.id.g_s_proceed).performClick();
        AppHost.settle();
        // The reminder dialog is recognised by a text from the seeded care plan.
        assertTrue(Visits.dialogText().contains("Walking"));
        Visits.click(R.id.proceedTv);
        Visits.click(R.id.OkTv);
        assertEquals(NextTransactionActivity.class, AppHost.current.getClass());
        AppHost.current.findViewById(R.id.nextBtnLl).performClick();
        assertEquals(NavigationActivity.class, AppHost.settle().getClass());
        // Clock out showing on the row means the visit is now open.
        assertEquals(View.VISIBLE, Visits.scheduleRow(5111).findViewById(R.id.sch_clockOutTv).getVisibility());

        JsonObject visit = Visits.row(5111);
        assertEquals("arrival", visit.get("txnFlag").getAsString());
        // The clock-in mileage is stored as typed, "12", while the consecutive clock-out stores
        // "15.0".
        assertEquals("12", visit.get("arrivalMileage").getAsString());
    }
}
