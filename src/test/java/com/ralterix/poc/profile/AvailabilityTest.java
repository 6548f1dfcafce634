/*
 * Drives the profile's Availability tab through the shared Steps helpers and checks the stub
 * server's availability rows. The create test first enters an end date before the start and
 * expects the refusal with no new row, then moves the end date later and checks the saved row and
 * the list. The other tests cover a rotation while the tab loads and a destroy while another app
 * is on top.
 */
package com.ralterix.poc.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** The Availability tab lists the worker's availability; a new one ending before it starts is refused, a good one is saved and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AvailabilityTest {
    @Test
    public void createsAvailability() throws Exception {
        Activity nav = Steps.openProfile();
        Steps.click(nav, R.id.text_view_availibilty);
        assertNotNull(Steps.find(nav.getWindow().getDecorView(), "Weekly: Mon, Tue, Wed, Thu, Fri"));

        Steps.click(nav, R.id.tv_create_availbilty);
        Activity create = AppHost.current;
        // Start 7 days ahead and end 3 days ahead, so the end comes first and the create has to be
        // refused.
        Steps.pickDate(create, R.id.startDateLl, 7);
        Steps.pickDate(create, R.id.endDateLl, 3);
        Steps.pickTime(create, R.id.slot1StartTime, 9, 0, false);
        // 9:00 with false and 1:30 with true are saved as 09:00 AM and 01:30 PM, so the last
        // argument selects PM.
        Steps.pickTime(create, R.id.slot1EndTime, 1, 30, true);
        Steps.click(create, R.id.repeatDropdown);
        // Monday alone, which the list later shows as Weekly: Mon and the row saves with dayFlag
        // 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.mondayChkBx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okTvLayout).performClick();
        // rows is the server's live array, so comparing its size before and after shows whether
        // anything was saved.
        JsonArray rows = AppHost.server.data.getAsJsonArray("availability");
        int before = rows.size();
        Steps.click(create, R.id.tv_create_availbilty);
        assertEquals("Start date cannot be greater than end date", Steps.alert());
        assertEquals(before, rows.size());

        // Thirty days ahead puts the end after the 7-day start, so this create goes through.
        Steps.pickDate(create, R.id.endDateLl, 30);
        Steps.click(create, R.id.tv_create_availbilty);
        // The new row is appended at index before, the old size.
        JsonObject saved = rows.get(before).getAsJsonObject();
        String start = LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        assertEquals(start + " 09:00 AM 01:30 PM 2", saved.get("startDate").getAsString() + " " + saved.get("startTime1").getAsString()
                + " " + saved.get("endTime1").getAsString() + " " + saved.get("dayFlag").getAsString());
        assertNotNull(Steps.find(nav.getWindow().getDecorView(), "Weekly: Mon"));
    }

    @Test
    public void answerOfTheTabBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        assertEquals(LoginActivity.class, Steps.tabTurnedBeforeTheAnswer(R.id.text_view_availibilty).getClass());
    }

    @Test
    public void tabDestroyedInTheBackgroundStaysQuiet() throws Exception {
        Activity nav = Steps.openProfile();
        Steps.click(nav, R.id.text_view_availibilty);
        // Another app comes on top, then the system destroys the screen
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf((ActivityManager) nav.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(other));
        // With another app's activity on top, the screen is paused, stopped and destroyed.
        AppHost.controller.pause().stop().destroy();
        // The session time passes with nothing left to show its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(901));
        // Getting here with no exception thrown and the screen still destroyed is the whole check.
        assertTrue(nav.isDestroyed());
    }
}
