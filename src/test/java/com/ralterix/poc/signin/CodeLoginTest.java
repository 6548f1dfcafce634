/*
 * Drives the login screen through an empty code, an unknown code and a terminated code, each
 * answered by its own message. It then enters a valid code while the stub reports a newer app. On
 * the update prompt, Remind later leads on to the PIN screen with the code kept.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.message;
import static com.ralterix.poc.signin.Steps.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.AuthenticateLoginActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The code on the login screen is checked by getAuthenticated and leads to the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    @Test
    public void codeIsCheckedThenUpdatePromptThenPinScreen() throws Exception {
        AppHost.launch();
        // An empty code gets its own prompt, distinct from the incorrect-code message that 9999
        // gets next.
        code("");
        assertEquals(text(R.string.please_enter_dcs_code), message());
        code("9999");
        assertEquals(text(R.string.entered_dcs_code_is_incorrect), message());
        code("1003");
        assertEquals(text(R.string.the_dcs_you_are_trying_to_login_is_terminated), message());

        // The service reports a newer app that may be installed later
        JsonObject before = AppHost.server.data.getAsJsonObject("app"), app = before.deepCopy();
        app.addProperty("updateCheckFlag", 3);
        app.addProperty("androidLiveAppVersion", "4.2.0");
        AppHost.server.data.add("app", app);
        try {
            code("1001");
        } finally {
            AppHost.server.data.add("app", before);
        }
        // Remind later dismisses the update prompt and must still continue to the PIN screen.
        Steps.tapDialog(R.id.remindLaterTv);
        assertEquals(AuthenticateLoginActivity.class, AppHost.current.getClass());
        // The code typed on the login screen is carried into the PIN screen's code field.
        assertEquals("1001", ((EditText) AppHost.current.findViewById(R.id.et_dcs_code)).getText().toString());
    }
}
