/*
 * Drives the mileage part of the punch editor through the real screens. Each test signs in with
 * Sched.open, opens the edit-punches list and taps the row's errand mileage line to reach
 * EditMileageActivity. It then edits, saves and reads the result back from the server's schedule
 * data for visit 5003. The first test seeds that visit before the list opens. The second first
 * gets a save refused and then saves again in the same open editor.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.editpunches.EditMileageActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A punch's mileage line opens the mileage edit as the punch has it; the edited value is what is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditMileageTest {
    @Test
    public void savesTheEditedMileage() throws Exception {
        Sched.open();
        // An earlier punch edit left a decimal arrival mileage and cleared the errand mileage
        Sched.visit(5003).addProperty("arrivalMileage", "12.5");
        Sched.visit(5003).addProperty("departureMileage", "");
        Sched.menu(R.id.menuEditPunchesTv);
        Sched.click(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.errandMileageTv);
        Activity edit = AppHost.current;
        assertEquals(EditMileageActivity.class, edit.getClass());
        assertEquals("12.5", Sched.text(edit, R.id.updateArrivalMileageEt));
        // The empty departureMileage shows up as an empty errand field, so departureMileage is the
        // value behind the errand mileage.
        assertEquals("", Sched.text(edit, R.id.updateErrandMileageEt));

        ((EditText) edit.findViewById(R.id.updateErrandMileageEt)).setText("7");
        edit.findViewById(R.id.errandMileageReasonLayout).performClick();
        Sched.pick("Forgot to clock out");
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        AppHost.settle();
        assertTrue(edit.isFinishing());
        // Only the errand field was typed in, so arrivalMileage must still read 12.5 while
        // departureMileage becomes 7.
        assertEquals("12.5", Sched.visit(5003).get("arrivalMileage").getAsString());
        assertEquals("7", Sched.visit(5003).get("departureMileage").getAsString());
        assertEquals("Errand mileage: 7", Sched.text(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.errandMileageTv));
    }

    @Test
    public void savesAfterAnArrivalChangeIsUndone() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuEditPunchesTv);
        Sched.click(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.errandMileageTv);
        Activity edit = AppHost.current;
        ((EditText) edit.findViewById(R.id.updateArrivalMileageEt)).setText("15");
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        AppHost.settle();
        // The first save changed only the arrival mileage and picked no reason. A validation sheet
        // is expected, and Sched.sheet closes it without checking its text so the same editor can
        // be used again.
        Sched.sheet();
        // The arrival mileage is put back; only the errand mileage changes, with its reason
        ((EditText) edit.findViewById(R.id.updateArrivalMileageEt)).setText("12");
        ((EditText) edit.findViewById(R.id.updateErrandMileageEt)).setText("7");
        edit.findViewById(R.id.errandMileageReasonLayout).performClick();
        Sched.pick("Forgot to clock out");
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        AppHost.settle();
        assertTrue(edit.isFinishing());
        assertEquals("7", Sched.visit(5003).get("departureMileage").getAsString());
    }
}
