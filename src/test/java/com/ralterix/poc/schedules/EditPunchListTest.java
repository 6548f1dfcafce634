package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.searcheditpunches.SearchEditPunchesActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The punches of the chosen dates (an end date before the start is refused first). */
@RunWith(RobolectricTestRunner.class)
public class EditPunchListTest {
    @Test
    public void listsThePunchesOfTheChosenDays() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuEditPunchesTv);
        assertTrue(Sched.row(R.id.c_p_ps_name, "Linda Young") != null);
        NavigationActivity.mIvSearchSchedule.performClick();
        Activity search = AppHost.settle();
        assertEquals(SearchEditPunchesActivity.class, search.getClass());

        LocalDate yesterday = LocalDate.now().minusDays(1);
        // End is set to two days ago and start to yesterday, so start is one day after end and the
        // search must be refused.
        Sched.date(R.id.search_message_enddateTv, yesterday.minusDays(1));
        Sched.date(R.id.search_message_startdateTv, yesterday);
        search.findViewById(R.id.search_editpunch_Tv).performClick();
        assertEquals("Start date cannot be greater than end date", Sched.sheet());

        // Moving end to yesterday makes a one-day range, since start stays as set before.
        Sched.date(R.id.search_message_enddateTv, yesterday);
        search.findViewById(R.id.search_editpunch_Tv).performClick();
        AppHost.settle();
        assertTrue(search.isFinishing());
        // Only visit 5003 was done yesterday
        assertEquals(1, Sched.rows());
        View row = Sched.row(R.id.c_p_ps_name, "Robert Hill");
        assertEquals("09:05 AM", Sched.text(row, R.id.e_p_startTimeTv));
        assertEquals("11:00 AM", Sched.text(row, R.id.e_p_endTimeTv));
    }
}
