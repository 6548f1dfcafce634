/*
 * Runs the person search of the schedules screen. From the search-schedules list it opens
 * SearchScheduleActivity through the navigation screen's search icon and checks the date rule. It
 * then picks a person and reads the rows that come back. The second test empties the server's
 * schedule data after a search and checks that the search screen still opens.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.consumedhours.ConsumedHoursActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.searchschedule.SearchScheduleActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Search one person's schedules (an end date before the start is refused), then open a visit's hours. */
@RunWith(RobolectricTestRunner.class)
public class SearchSchedulesTest {
    @Test
    public void searchesOnePersonAndOpensConsumedHours() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuSearchSchedulesTv);
        NavigationActivity.mIvSearchSchedule.performClick();
        Activity search = AppHost.settle();
        assertEquals(SearchScheduleActivity.class, search.getClass());

        LocalDate today = LocalDate.now();
        // Only the end date is set, to yesterday, against the start the screen already has, and
        // the search must be refused.
        Sched.date(R.id.search_enddateTv, today.minusDays(1));
        search.findViewById(R.id.searchTv).performClick();
        assertEquals("Start date cannot be greater than end date", Sched.sheet());

        // Moving the end to three days ahead lets the next search through.
        Sched.date(R.id.search_enddateTv, today.plusDays(3));
        search.findViewById(R.id.spinnerll).performClick();
        Sched.pick("Linda Young");
        search.findViewById(R.id.searchTv).performClick();
        AppHost.settle();
        assertTrue(search.isFinishing());

        // Linda Young's visits of worker 101 from today: 5002 today; Robert Hill's are left out
        View row = Sched.row(R.id.s_s_adaptimeSlotTv, "01:00 PM - 03:00 PM");
        assertNotNull(row);
        // row(int, String) returns null when no row's name view contains the text, so this proves
        // the other client's visits are left out.
        assertNull(Sched.row(R.id.s_s_adapNameTv, "Robert Hill"));
        Sched.click(row, R.id.s_s_adapCodeTv);
        assertEquals(ConsumedHoursActivity.class, AppHost.current.getClass());
        assertEquals("Linda Young", Sched.text(AppHost.current, R.id.c_h_nameTv));
    }

    @Test
    public void reopensAfterThePersonListShrank() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuSearchSchedulesTv);
        NavigationActivity.mIvSearchSchedule.performClick();
        Activity search = AppHost.settle();
        search.findViewById(R.id.spinnerll).performClick();
        Sched.pick("Linda Young");
        search.findViewById(R.id.searchTv).performClick();
        AppHost.settle();

        // The worker's visits are gone, so the person list is shorter than the saved pick
        AppHost.server.data.add("schedules", new JsonArray());
        NavigationActivity.mIvSearchSchedule.performClick();
        // The check is only that the search screen opens at all after the data shrank.
        assertEquals(SearchScheduleActivity.class, AppHost.settle().getClass());
    }
}
