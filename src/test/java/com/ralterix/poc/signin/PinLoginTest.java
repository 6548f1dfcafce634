/*
 * Logs in with code 1001, is refused with a wrong PIN, and is accepted with 1234, which opens the
 * banner because this is the day's first login. It then reads what the login left behind: the
 * session's dcsId, and the offline employee row with code, PIN, approval status and wrong-PIN
 * count. A second sign-in the same day must skip the banner.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.message;
import static com.ralterix.poc.signin.Steps.pinLogin;
import static com.ralterix.poc.signin.Steps.text;
import static org.junit.Assert.assertEquals;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN is checked by getLogin; the session and the offline employee row are kept; the banner comes once a day. */
@RunWith(RobolectricTestRunner.class)
public class PinLoginTest {
    @Test
    public void pinIsCheckedThenBannerOnceADay() throws Exception {
        AppHost.launch();
        code("1001");
        pinLogin("9999");
        assertEquals(text(R.string.entered_dcs_pin_is_incorrect), message());
        // The wrong PIN just before does not block this try, and the row below shows its count
        // back at 0.
        assertEquals(DCSBannerActivity.class, pinLogin("1234").getClass());

        SessionManager session = new SessionManager(AppHost.current);
        assertEquals("101", session.getKeyDcsId());
        OfflineEmployeeLogin row = new DBHelper(RuntimeEnvironment.getApplication()).open().getEmployeeLoginDetails().get(0);
        // The four fields are joined into one string so a failure shows all of them at once.
        assertEquals("1001 1234 1 0", row.getDcsCode() + " " + row.getDcsPin() + " " + row.getDcsOfflineApprovalStatus() + " " + row.getDcsWrongPinCount());

        // The second login of the day goes straight to the main screen
        assertEquals(NavigationActivity.class, AppHost.signIn("1001", "1234").getClass());
    }
}
