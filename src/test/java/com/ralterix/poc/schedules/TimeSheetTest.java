/*
 * Checks the time sheet reached from the schedule menu. The search screen's toolbar must read Time
 * Sheet, and a start after the end is refused. A two-day search for one client must return one row
 * with its total hours and end time.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The time sheet of one person over two days (a start after the end is refused first). */
@RunWith(RobolectricTestRunner.class)
public class TimeSheetTest {
    @Test
    public void showsReportedHoursOfTheSearchedDays() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuTimeSheetTv);
        NavigationActivity.mIvSearchSchedule.performClick();
        Activity search = AppHost.settle();
        assertEquals("Time Sheet", Sched.text(search, R.id.searchScheduletoolbarText));

        LocalDate today = LocalDate.now();
        // A start of tomorrow must be refused against the end date the screen begins with.
        Sched.date(R.id.search_startdateTv, today.plusDays(1));
        search.findViewById(R.id.searchTv).performClick();
        assertEquals("Start date cannot be greater than end date", Sched.sheet());

        Sched.date(R.id.search_startdateTv, today.minusDays(2));
        Sched.date(R.id.search_enddateTv, today.minusDays(1));
        search.findViewById(R.id.spinnerll).performClick();
        Sched.pick("Robert Hill");
        search.findViewById(R.id.searchTv).performClick();
        AppHost.settle();
        assertTrue(search.isFinishing());

        // Visit 5003, yesterday: clocked 09:05 to 11:00
        assertEquals(1, Sched.rows());
        View row = Sched.row(R.id.t_s_nameTv, "Robert Hill");
        // 09:05 to 11:00 is 115 minutes; 115 / 60 = 1.9167 hours, shown to two places as 1.92.
        assertEquals("1.92 hrs", Sched.text(row, R.id.t_s_totalHrsTv));
        // The expected end text starts with a space.
        assertEquals(" 11:00 AM", Sched.text(row, R.id.t_s_rependTv));
    }
}
