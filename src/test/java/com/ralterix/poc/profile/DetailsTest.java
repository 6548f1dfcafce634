/*
 * Edits the profile's Details tab and checks the stub server's first profile row. A 9-digit work
 * number is refused with an alert and nothing saved, a good email and 10-digit number are saved,
 * and reopening the tab shows the saved values. A second test covers a rotation while the tab
 * loads.
 */
package com.ralterix.poc.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Details tab shows the profile; a 9-digit phone is refused, a good save shows in the next read. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    @Test
    public void editsEmailAndPhone() throws Exception {
        Activity nav = Steps.openProfile();
        EditText email = nav.findViewById(R.id.edit_text_email_id), phone3 = nav.findViewById(R.id.edit_text_phone3);
        assertEquals("maria.lopez@example.com", email.getText().toString());

        // The server's own row object, read again after each save to see what reached the server.
        JsonObject row = AppHost.server.data.getAsJsonArray("profiles").get(0).getAsJsonObject();
        // Nine digits, one short of the ten the form requires.
        phone3.setText("217555014");
        Steps.click(nav, R.id.tv_save);
        assertEquals("Work number should be 10 digits", Steps.alert());
        // The refused save left the server's work number empty.
        assertEquals("", row.get("phone3").getAsString());

        email.setText("maria.l@example.com");
        phone3.setText("2175550143");
        Steps.click(nav, R.id.tv_save);
        assertEquals("maria.l@example.com", row.get("email").getAsString());
        assertEquals("2175550143", row.get("phone3").getAsString());

        // Reopening Details reads the profile again, so the fields show what was saved, not just
        // what was typed.
        Steps.click(nav, R.id.text_view_details);
        assertEquals("maria.l@example.com", ((EditText) nav.findViewById(R.id.edit_text_email_id)).getText().toString());
        assertEquals("2175550143", ((EditText) nav.findViewById(R.id.edit_text_phone3)).getText().toString());
    }

    @Test
    public void answerOfTheTabBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        assertEquals(LoginActivity.class, Steps.tabTurnedBeforeTheAnswer(R.id.text_view_details).getClass());
    }
}
