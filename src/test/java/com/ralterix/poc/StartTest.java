/*
 * Robolectric starts the app through AppHost.launch, and the test checks two outcomes: the screen
 * reached is LoginActivity, and ServiceGenerator's base URL equals the stub server's address.
 */
package com.ralterix.poc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher checks location settings, applies the saved server URL and opens the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashAppliesSavedUrlAndOpensLogin() throws Exception {
        Activity screen = AppHost.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        // The strings are compared exactly, so even a trailing-slash difference fails.
        assertEquals(AppHost.server.url(), ServiceGenerator.API_BASE_URL);
    }
}
