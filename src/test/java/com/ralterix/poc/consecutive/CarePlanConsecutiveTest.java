/*
 * Signs in, finds the schedules row for visit 5201 in the stub data and taps its care plan text.
 * It then checks that the opened screen is the consecutive care plan and that its text holds the
 * expected service names, task names and a note.
 */
package com.ralterix.poc.consecutive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Care Plan of a consecutive row shows the plan of each visit of the run. */
@RunWith(RobolectricTestRunner.class)
public class CarePlanConsecutiveTest {
    @Test
    public void carePlanListsEachVisitsTasks() throws Exception {
        Consecutive.schedules();
        Consecutive.tap(Consecutive.row(5201).findViewById(R.id.sch_carePlanTv));
        assertEquals(CarePlanConsecutiveActivity.class, AppHost.current.getClass());
        // describe renders the whole screen as one string, and each assertion takes it as its
        // message, so a failure prints what was shown.
        String screen = AppHost.describe(AppHost.current);
        assertTrue(screen, screen.contains("Personal Care") && screen.contains("Homemaker"));
        assertTrue(screen, screen.contains("Bathing") && screen.contains("Use the shower chair") && screen.contains("Laundry"));
    }
}
