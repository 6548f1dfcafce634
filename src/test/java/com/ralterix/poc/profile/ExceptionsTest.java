/*
 * Drives the profile's Schedule exceptions tab and checks the stub server's exception rows. The
 * create test first enters a start time after the end time on one day and expects the refusal with
 * no new row, then moves the end time later and checks every saved field and the list. A second
 * test covers a rotation while the tab loads.
 */
package com.ralterix.poc.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The Schedule exceptions tab lists the worker's exceptions; a new one ending before it starts is refused, a good one is saved and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ExceptionsTest {
    @Test
    public void createsException() throws Exception {
        Activity nav = Steps.openProfile();
        Steps.click(nav, R.id.text_view_exception);
        assertNotNull(Steps.find(nav.getWindow().getDecorView(), "Vacation"));

        Steps.click(nav, R.id.createExceptionTv);
        Activity create = AppHost.current;
        Steps.pickDate(create, R.id.startDateLl, 20);
        // Start and end are both 20 days ahead, so only the times decide the order.
        Steps.pickDate(create, R.id.endDateLl, 20);
        Steps.pickTime(create, R.id.StartTimeLl, 5, 0, true);
        // 5:00 PM against 9:00 AM on the same day puts the end first, so the create is refused.
        Steps.pickTime(create, R.id.EndTimeLl, 9, 0, false);
        Steps.click(create, R.id.exceptionSelectLl);
        // The second exception type, which saves as typeId 2 and is listed as Sick leave.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(1);
        ((EditText) create.findViewById(R.id.c_e_descriptionEt)).setText("Doctor visit");
        JsonArray rows = AppHost.server.data.getAsJsonArray("exceptions");
        int before = rows.size();
        Steps.click(create, R.id.c_e_createLl);
        assertEquals("Start time cannot be greater than end time", Steps.alert());
        assertEquals(before, rows.size());

        // 8:00 PM comes after the 5:00 PM start, so this create goes through.
        Steps.pickTime(create, R.id.EndTimeLl, 8, 0, true);
        Steps.click(create, R.id.c_e_createLl);
        JsonObject saved = rows.get(before).getAsJsonObject();
        String day = LocalDate.now().plusDays(20).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // typeId is joined with get() instead of getAsString(), so a JSON number prints as 2,
        // while a string value would print quoted and fail the match.
        assertEquals(day + " 05:00 PM " + day + " 08:00 PM 2 Doctor visit", saved.get("date").getAsString() + " " + saved.get("startTime").getAsString()
                + " " + saved.get("endDate").getAsString() + " " + saved.get("endTime").getAsString() + " " + saved.get("typeId") + " " + saved.get("description").getAsString());
        assertNotNull(Steps.find(nav.getWindow().getDecorView(), "Sick leave"));
    }

    @Test
    public void answerOfTheTabBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        assertEquals(LoginActivity.class, Steps.tabTurnedBeforeTheAnswer(R.id.text_view_exception).getClass());
    }
}
