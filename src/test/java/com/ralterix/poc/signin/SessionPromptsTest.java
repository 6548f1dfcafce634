/*
 * Three tests of prompts that appear while signed in. The idle test advances the main looper's
 * clock to show that a touch restarts the timer, and that the session ends at the login with its
 * id cleared. The network tests set Robolectric's active network and send the sticky connectivity
 * broadcast through network(). Going down sets the mode to Offline Automatic and asks the user,
 * and coming back before an answer closes the prompt. On the Schedules screen after an offline
 * sign-in, the network coming back offers to go online.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.message;
import static com.ralterix.poc.signin.Steps.pinLogin;
import static com.ralterix.poc.signin.Steps.tapDialog;
import static com.ralterix.poc.signin.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The idle timer ends the session; losing and regaining the network prompts for the mode (banner and Schedules). */
@RunWith(RobolectricTestRunner.class)
public class SessionPromptsTest {
    @Test
    public void idleSessionEndsAtTheLogin() throws Exception {
        Activity banner = AppHost.signIn("1001", "1234");
        // Without the restart, the two 600-second waits would make 1200 idle seconds. With it,
        // only 600 have passed since the touch and no prompt shows, while 900 do show it. So the
        // timeout is above 600 and at most 900 seconds.
        idle(600);
        // A touch starts the idle time again
        banner.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(600);
        // The latest dialog may be null or one already dismissed; either means no prompt is up.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idle(300);
        // Ok on the idle prompt must lead back to the login screen.
        assertEquals(LoginActivity.class, tapDialog(R.id.okTv).getClass());
        // With the session id cleared, the ended session cannot carry on after the login.
        assertNull(new SessionManager(AppHost.current).getKeySessionId());
    }

    @Test
    public void networkLostAndBackPromptsForTheMode() throws Exception {
        assertEquals(DCSBannerActivity.class, AppHost.signIn("1001", "1234").getClass());
        // Android hands a receiver that registers the current sticky state, after onResume
        network(true);
        network(false);
        assertEquals(text(R.string.internet_connection_turned_off), message());
        SessionManager session = new SessionManager(AppHost.current);
        // The mode is switched to Offline with type Automatic as soon as the network drops, before
        // the user answers.
        assertEquals("Offline Automatic", session.getMode().get("mode") + " " + session.getOfflineModeType().get("offlineModeType"));
        network(true);
        // The network returning before an answer closes the prompt without a tap.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        network(false);
        assertEquals(LoginActivity.class, tapDialog(R.id.okTv).getClass());
        // Ok on the second loss keeps the mode Offline and returns to the login.
        assertEquals("Offline", session.getMode().get("mode"));
    }

    @Test
    public void schedulesScreenPromptsForTheMode() throws Exception {
        AppHost.home("1001", "1234");
        network(true);
        network(false);
        assertEquals(text(R.string.internet_connection_turned_off), message());
        SessionManager session = new SessionManager(AppHost.current);
        assertEquals("Offline Automatic", session.getMode().get("mode") + " " + session.getOfflineModeType().get("offlineModeType"));
        assertEquals(LoginActivity.class, tapDialog(R.id.okTv).getClass());
        // Signed in offline, the Schedules screen offers to go online when the network is back
        code("1001");
        // After Ok, the mode is Offline, so this login is checked against the row that the online
        // sign-in kept.
        assertEquals(NavigationActivity.class, pinLogin("1234").getClass());
        network(true);
        assertEquals(text(R.string.internet_connection_turned_on), message());
        assertEquals(LoginActivity.class, tapDialog(R.id.okTv).getClass());
        // Accepting the network prompt sets the mode to Online and returns to the login.
        assertEquals("Online", session.getMode().get("mode"));
    }

    private static void idle(int seconds) {
        // idleFor runs every main-looper task due within the given time, including the app's idle
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The device's network goes down or up, and Android sends its sticky CONNECTIVITY_ACTION. */
    private static void network(boolean up) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection; up is modelled as a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sticky, so a receiver registered afterwards still gets the latest state, as the test's
        // own comment relies on.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Settling lets the receivers run and any prompt appear before the caller checks.
        AppHost.settle();
    }
}
