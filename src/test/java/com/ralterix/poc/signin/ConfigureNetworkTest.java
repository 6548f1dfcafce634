/*
 * Opens Configure network from the login screen and checks that it is prefilled with the stub
 * server's URL. A bad path fails the test, while the same server under its other loopback name
 * passes and is saved. A new SplashActivity start must then load that URL into
 * ServiceGenerator.API_BASE_URL, and a code must still log in through it.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.click;
import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.AuthenticateLoginActivity;
import com.ralterix.poc.activities.useronboarding.ConfigureNetworkActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.activities.useronboarding.SplashActivity;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.URI;

/** Configure network tests a URL with telephonyCheck and saves it; the next start uses it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureNetworkTest {
    @Test
    public void badUrlFailsTheTestThenSavedUrlIsUsedFromNextStart() throws Exception {
        AppHost.launch();
        assertEquals(ConfigureNetworkActivity.class, click(R.id.tv_config).getClass());
        EditText url = AppHost.current.findViewById(R.id.et_server_url);
        assertEquals(AppHost.server.url(), url.getText().toString());
        // The host answers but this path is not served, so the URL test must fail.
        url.setText(AppHost.server.url() + "/nowhere");
        click(R.id.tv_test_url);
        assertEquals(text(R.string.configuration_test_failed_try_again), ShadowToast.getTextOfLatestToast());

        // The same server under its other loopback name
        URI now = URI.create(AppHost.server.url());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        String host = now.getHost().equals(loopback.getHostAddress()) ? loopback.getHostName() : loopback.getHostAddress();
        String other = "http://" + host + ":" + now.getPort();
        url.setText(other);
        click(R.id.tv_test_url);
        assertEquals(text(R.string.configuration_test_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, click(R.id.tv_save_next).getClass());

        // Building SplashActivity directly replays the app's start, which must pick up the URL
        // saved a step before.
        AppHost.current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.settle();
        // API_BASE_URL is static, so comparing it shows the base that later requests use.
        assertEquals(other, ServiceGenerator.API_BASE_URL);
        // A code that logs in proves requests actually reach the server at the new base URL.
        assertEquals(AuthenticateLoginActivity.class, code("1001").getClass());
    }
}
