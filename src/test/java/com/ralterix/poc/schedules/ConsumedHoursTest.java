/*
 * Searches schedules for a client and opens the consumed hours of the first visit found. It then
 * checks each period tab against the authorization: daily is today, weekly runs Sunday through
 * Saturday, and the authorized hours are shown for each tab.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consumedhours.ConsumedHoursActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

/** A searched visit's consumed hours, tab by tab, against its authorization. */
@RunWith(RobolectricTestRunner.class)
public class ConsumedHoursTest {
    @Test
    public void showsEachPeriodOfTheAuthorization() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuSearchSchedulesTv);
        // The search screen is opened through the static search icon on NavigationActivity.
        NavigationActivity.mIvSearchSchedule.performClick();
        Activity search = AppHost.settle();
        search.findViewById(R.id.spinnerll).performClick();
        // Picks the client from the list that opens from the spinner area.
        Sched.pick("Robert Hill");
        search.findViewById(R.id.searchTv).performClick();
        AppHost.settle();
        // Today's first visit, 5001: Personal Care of Robert Hill, 4 / 20 / 80 hours authorized
        Sched.click(Sched.row(R.id.s_s_adaptimeSlotTv, "09:00 AM - 11:00 AM"), R.id.s_s_adapCodeTv);
        Activity hours = AppHost.current;
        assertEquals(ConsumedHoursActivity.class, hours.getClass());
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        // The default daily tab shows today's date alone.
        assertEquals(LocalDate.now().format(day), Sched.text(hours, R.id.periodValueTv));
        assertEquals("4 Hrs", Sched.text(hours, R.id.authorizedHoursTv));

        hours.findViewById(R.id.weeklyLayout).performClick();
        // On a Wednesday, previousOrSame goes back 3 days to Sunday, and the week ends 6 days
        // later, on Saturday.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        assertEquals(sunday.format(day) + " - " + sunday.plusDays(6).format(day), Sched.text(hours, R.id.periodValueTv));
        assertEquals("20 Hrs", Sched.text(hours, R.id.authorizedHoursTv));
        hours.findViewById(R.id.monthlyLayout).performClick();
        assertEquals("80 Hrs", Sched.text(hours, R.id.authorizedHoursTv));
        // The codes field is compared as shown, as the string "11".
        assertEquals("11", Sched.text(hours, R.id.c_h_codesTv));
    }
}
