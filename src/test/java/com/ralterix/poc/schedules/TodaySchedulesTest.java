/*
 * Checks the list Sched.open lands on. Its row count must equal the server's visits for dcsId 101
 * dated today in MM/dd/yyyy form. The 09:00 to 11:00 AM row must show its client and carry a Clock
 * In action that starts GroupedServicesActivity for visit 5001 with dataflag 1.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The banner's Continue opens today's visits; a visit's Clock In starts the clock-in screen. */
@RunWith(RobolectricTestRunner.class)
public class TodaySchedulesTest {
    @Test
    public void continueListsTodaysVisitsAndClockInStartsTheVisit() throws Exception {
        Activity screen = Sched.open();
        assertEquals(NavigationActivity.class, screen.getClass());
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // The expected count comes from the server data itself rather than from a fixed number.
        long mine = Sched.visits().stream().filter(v -> v.get("dcsId").getAsInt() == 101 && v.get("date").getAsString().equals(today)).count();
        assertEquals(mine, Sched.rows());

        View row = Sched.row(R.id.sch_timeTv, today + " 09:00 AM - 11:00 AM");
        assertEquals("Robert Hill", Sched.text(row, R.id.sch_nameTv));
        row.findViewById(R.id.sch_clockInTv).performClick();
        // Robolectric records started activities instead of running them; peekNextStartedActivity
        // reads the last intent without taking it off that queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(GroupedServicesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5001, started.getIntExtra("visitid", 0));
        assertEquals(1, started.getIntExtra("dataflag", 0));
    }
}
