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

/** J23: a punch's mileage line opens the mileage edit; the edited value is what is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditMileageTest {
    @Test
    public void savesTheEditedMileage() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuEditPunchesTv);
        Sched.click(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.arrivalMileageTv);
        Activity edit = AppHost.current;
        assertEquals(EditMileageActivity.class, edit.getClass());
        int miles = (int) Double.parseDouble(Sched.visit(5003).get("arrivalMileage").getAsString());
        assertEquals(miles + "", Sched.text(edit, R.id.updateArrivalMileageEt));

        ((EditText) edit.findViewById(R.id.updateArrivalMileageEt)).setText(miles + 5 + "");
        edit.findViewById(R.id.arrivalMileageReasonLayout).performClick();
        Sched.pick("Phone had no signal");
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        AppHost.settle();
        assertTrue(edit.isFinishing());
        assertEquals(miles + 5 + "", Sched.visit(5003).get("arrivalMileage").getAsString());
        assertEquals("Arrival mileage: " + (miles + 5), Sched.text(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.arrivalMileageTv));
    }
}
