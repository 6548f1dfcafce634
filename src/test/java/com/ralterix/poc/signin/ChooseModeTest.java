/*
 * Chooses Offline through the mode icon and Save and Proceed on a fresh start, then enters a valid
 * code. With no online login made first, the device holds no row to check the code against. The
 * login screen therefore answers with the not-logged-in-earlier message.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.click;
import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.message;
import static com.ralterix.poc.signin.Steps.text;
import static org.junit.Assert.assertEquals;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.ChooseModeActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mode icon opens ChooseModeActivity; the login then works in the chosen mode. */
@RunWith(RobolectricTestRunner.class)
public class ChooseModeTest {
    @Test
    public void offlineModeMakesTheLoginLookForAnEarlierLogin() throws Exception {
        AppHost.launch();
        assertEquals(ChooseModeActivity.class, click(R.id.image_view_mode).getClass());
        click(R.id.offlineModeLayout);
        assertEquals(LoginActivity.class, click(R.id.saveAndProceedBtn).getClass());
        // Offline, the code is checked on the device, where no online login has left a row
        code("1001");
        // Compared with the resource string, so the check holds in whatever locale the test runs.
        assertEquals(text(R.string.you_have_not_logged_in_earlier_when_internet_is_available), message());
    }
}
