/*
 * Signs in worker 1001 with PIN 1234, which lands on the banner, then checks the greeting and that
 * the visits count equals the stub server's schedules for dcsId 101 dated today. Each of the five
 * count views is then clicked in turn. The intent that Robolectric recorded for each click must
 * target NavigationActivity with a From extra naming that count. A last click through Steps shows
 * that the app really settles on the main screen.
 */
package com.ralterix.poc.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The first login of the day shows getStatusCounts on the banner; each count opens the main screen there. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void countsShowAndEachOpensTheMainScreen() throws Exception {
        Activity banner = AppHost.signIn("1001", "1234");
        // Today is formatted as MM/dd/yyyy so it compares as a string with each schedule's date
        // field; any other pattern would match no rows and expect zero visits.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        int visits = 0;
        for (JsonElement s : AppHost.server.data.getAsJsonArray("schedules"))
            if (s.getAsJsonObject().get("dcsId").getAsInt() == 101 && s.getAsJsonObject().get("date").getAsString().equals(today)) visits++;
        assertEquals("Hello Maria Lopez", ((TextView) banner.findViewById(R.id.dcsNameTv)).getText().toString());
        assertEquals(String.valueOf(visits), ((TextView) banner.findViewById(R.id.visitsCountTv)).getText().toString());

        // counts and from are parallel arrays: the i-th view must open the main screen with the
        // i-th From value, so both must keep the same order and length.
        int[] counts = {R.id.unreadAlertsCountTv, R.id.signaturesCountTv, R.id.messagesCountTv, R.id.visitsCountTv, R.id.openShiftsCountTv};
        String[] from = {"BannerAlerts", "BannerSignatures", "BannerMessages", "BannerVisits", "BannerOpenShifts"};
        for (int i = 0; i < counts.length; i++) {
            banner.findViewById(counts[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
            // checked against its own intent and not an earlier one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NavigationActivity.class.getName() + " " + from[i], next.getComponent().getClassName() + " " + next.getStringExtra("From"));
        }
        // Steps.click settles the app after the click, unlike the loop's bare performClick, so
        // this checks the screen actually reached and not just the intent.
        assertEquals(NavigationActivity.class, Steps.click(R.id.visitsCountTv).getClass());
    }
}
