/*
 * Opens today's schedules and taps the Care Plan of the 9–11 AM visit. It then checks the plan
 * screen's client name and date range, and the Bathing task's expected count and instruction.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A visit's Care Plan shows the plan's dates and its tasks with their expected counts. */
@RunWith(RobolectricTestRunner.class)
public class CarePlanTest {
    @Test
    public void showsTheCarePlanOfAVisit() throws Exception {
        Sched.open();
        // The row is found by its time slot, and the care plan view inside it is clicked.
        Sched.click(Sched.row(R.id.sch_timeTv, "09:00 AM - 11:00 AM"), R.id.sch_carePlanTv);
        Activity plan = AppHost.current;
        assertEquals(CarePlanDetailsActivity.class, plan.getClass());
        assertEquals("Robert Hill", Sched.text(plan, R.id.c_p_d_Psname));
        assertEquals("01/01/2026 - 12/31/2027", Sched.text(plan, R.id.c_p_d_Effectivetimes));
        // The task row is found by its name inside the plan's task list.
        View bathing = Sched.row(plan.findViewById(R.id.tasksCpRv), R.id.cp_tasknameTv, "Bathing");
        assertEquals("1", Sched.text(bathing, R.id.cp_expectedTv));
        assertEquals("Assist with shower", Sched.text(bathing, R.id.taskInstructionTv));
    }
}
