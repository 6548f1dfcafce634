/*
 * Code 1002 belongs to a worker with no PIN, so the login leads to the reset screen. A mismatched
 * confirmation is refused. Matching entries open the banner, the stub's worker then holds the new
 * PIN, and that PIN works for a full sign-in. The finally removes the pin field so the seeded
 * worker stays without a PIN.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.CONFIRM;
import static com.ralterix.poc.signin.Steps.PIN;
import static com.ralterix.poc.signin.Steps.click;
import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.message;
import static com.ralterix.poc.signin.Steps.pin;
import static com.ralterix.poc.signin.Steps.text;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.useronboarding.ResetDCSPinActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A worker without a PIN sets one with resetDCSPin; it is the PIN of the next login. */
@RunWith(RobolectricTestRunner.class)
public class ResetPinTest {
    @Test
    public void newPinMustMatchThenWorksAtNextLogin() throws Exception {
        AppHost.launch();
        // Held by reference, so after the reset it shows the pin the stub server wrote into this
        // same object.
        JsonObject worker = AppHost.server.data.getAsJsonArray("workers").get(1).getAsJsonObject();
        try {
            assertEquals(ResetDCSPinActivity.class, code("1002").getClass());
            pin(PIN, "5678");
            // Only the last digit differs, so the match check has to compare every box.
            pin(CONFIRM, "5679");
            click(R.id.confirmTv);
            assertEquals(text(R.string.new_dcs_pin_and_confirm_dcs_pin_should_match), message());
            // Only the confirm boxes are retyped; the new-PIN boxes still hold 5678.
            pin(CONFIRM, "5678");
            assertEquals(DCSBannerActivity.class, click(R.id.confirmTv).getClass());
            assertEquals(5678, worker.get("pin").getAsInt());
            assertEquals(NavigationActivity.class, AppHost.signIn("1002", "5678").getClass());
        } finally {
            worker.remove("pin");
        }
    }
}
