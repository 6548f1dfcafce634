/*
 * Edits the arrival mileage of a punch in EditPunchesActivity. It checks that a too-large value is
 * refused, then checks the save, the stored fields of visit 5003 and the mileage label in the
 * list.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.editpunches.EditPunchesActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Edit a punch's arrival mileage with a reason (over 999.99 is refused first); the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class EditPunchTest {
    @Test
    public void savesAnEditedPunch() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuEditPunchesTv);
        Sched.click(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.editPunchesTv);
        Activity edit = AppHost.current;
        assertEquals(EditPunchesActivity.class, edit.getClass());

        ((EditText) edit.findViewById(R.id.updateArrivalMileageEt)).setText("1200");
        // The reason is picked before the first save, so the refusal that follows comes from the
        // value 1200 exceeding 999.99, not from a missing reason.
        edit.findViewById(R.id.slot1reasonll).performClick();
        Sched.pick("Forgot to clock in");
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        assertEquals("Arrival mileage value cannot be greater than 999.99", Sched.sheet());

        ((EditText) edit.findViewById(R.id.updateArrivalMileageEt)).setText("15");
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        AppHost.settle();
        assertTrue(edit.isFinishing());
        assertEquals("15", Sched.visit(5003).get("arrivalMileage").getAsString());
        assertEquals(1, Sched.visit(5003).get("arrivalReasonId").getAsInt());
        assertEquals("Arrival mileage: 15", Sched.text(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.arrivalMileageTv));
    }
}
