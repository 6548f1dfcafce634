/*
 * Drives the profile's Preferences tab the way a person would, through Steps and AppHost under
 * Robolectric. The first test opens the tab and checks its entries. It then ticks two entries and
 * unticks one on the update screen, saves, and checks both the ids stored on the server and the
 * tab's texts. The second test ends the session, taps the tab and recreates the activity before
 * the answer arrives, and expects the login screen.
 */
package com.ralterix.poc.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Preferences tab lists the worker's preferences; on the update screen one is added, one removed, and the office-set one can't be unticked. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Test
    public void updatesPreferences() throws Exception {
        Activity nav = Steps.openProfile();
        Steps.click(nav, R.id.text_view_prefrence);
        // The tab is searched through the main window's decor view, and this reference is kept.
        // After saving, the same variable shows the list as redrawn.
        View tab = nav.getWindow().getDecorView();
        assertNotNull(Steps.find(tab, "Non-smoking home"));
        assertNull(Steps.find(tab, "Weekend visits"));

        Steps.click(nav, R.id.updatePreferenceTv);
        Activity update = AppHost.current;
        View list = update.findViewById(R.id.rv_update_preference);
        // Each tap climbs from the entry's text to the nearest ancestor that holds a check icon,
        // so the icon clicked is the one on that entry's row.
        Steps.tap(Steps.find(list, "Weekend visits"), R.id.updatePcheckIv);
        Steps.tap(Steps.find(list, "Non-smoking home"), R.id.updatePcheckIv);
        Steps.tap(Steps.find(list, "Hoyer lift"), R.id.updatePcheckIv);
        Steps.click(update, R.id.savePreferencesTv);

        // Only the first profile in the server data is checked. The ids are compared as compact
        // JSON text, so they must be stored in the order 3 then 4.
        assertEquals("[3,4]", AppHost.server.data.getAsJsonArray("profiles").get(0).getAsJsonObject().get("preferenceIds").toString());
        assertNotNull(Steps.find(tab, "Weekend visits"));
        assertNotNull(Steps.find(tab, "Hoyer lift"));
        assertNull(Steps.find(tab, "Non-smoking home"));
    }

    @Test
    public void answerOfTheTabBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        assertEquals(LoginActivity.class, Steps.tabTurnedBeforeTheAnswer(R.id.text_view_prefrence).getClass());
    }
}
