/*
 * Signs in online once so the device keeps the employee row, then starts again in Offline mode
 * each time through offline(). An unknown code and a wrong PIN are refused, and the right PIN
 * reaches the main screen. A second offline run enters wrong PINs and checks the row's counter.
 * Once three wrong PINs are entered in a row, even the right PIN is refused and the offline
 * session is marked dataWiped.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.click;
import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.message;
import static com.ralterix.poc.signin.Steps.pinLogin;
import static com.ralterix.poc.signin.Steps.text;
import static org.junit.Assert.assertEquals;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.database.sharedprefrence.OfflineSessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline, code and PIN are checked against the employee row an online login kept; wrong PINs since the last good one are counted. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {
    @Test
    public void offlineLoginCountsWrongPinsAndWipesAfterTooMany() throws Exception {
        AppHost.signIn("1001", "1234");
        offline();
        code("1009");
        assertEquals(text(R.string.dcs_code_you_entered_is_either_invalid_dcs_code), message());
        code("1001");
        pinLogin("9999");
        assertEquals(text(R.string.entered_dcs_pin_is_incorrect), message());
        // This good login clears the wrong PIN just entered, which the count of 2 below relies on.
        assertEquals(NavigationActivity.class, pinLogin("1234").getClass());

        offline();
        code("1001");
        pinLogin("1111");
        pinLogin("2222");
        // 1111 and 2222 are the only wrong PINs since the last good login, so the row reads "2";
        // the earlier 9999 is not counted.
        assertEquals("2", new DBHelper(RuntimeEnvironment.getApplication()).open().getEmployeeLoginDetails().get(0).getDcsWrongPinCount());
        pinLogin("3333");
        // After three wrong PINs in a row, the correct PIN gets the max-attempts message instead
        // of a login.
        pinLogin("1234");
        assertEquals(text(R.string.you_have_reached_the_max_unsuccessful_attempts), message());
        assertEquals("dataWiped", new OfflineSessionManager(AppHost.current).getKeyTodayDate());
    }

    /** A new start of the app, then mode Offline chosen on the login screen. */
    private static void offline() throws Exception {
        // Each call relaunches the app, so the mode is chosen again on a fresh login screen.
        AppHost.launch();
        click(R.id.image_view_mode);
        click(R.id.offlineModeLayout);
        click(R.id.saveAndProceedBtn);
    }
}
