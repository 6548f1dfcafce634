/*
 * Opens the profile's Certifications tab and checks that an active certification's name is black
 * and an expired one's is red, with both status labels shown; a second test covers a rotation
 * while the tab loads.
 */
package com.ralterix.poc.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Certifications tab lists the worker's certifications, an expired one in red. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CertificationsTest {
    @Test
    public void listsCertifications() throws Exception {
        Activity nav = Steps.openProfile();
        Steps.click(nav, R.id.text_view_certification);
        // Steps.find is given the shown text, and the result is cast to TextView so its color can
        // be read.
        TextView active = (TextView) Steps.find(nav.getWindow().getDecorView(), "CPR and First Aid");
        TextView expired = (TextView) Steps.find(nav.getWindow().getDecorView(), "TB Test");
        assertEquals(Color.BLACK, active.getCurrentTextColor());
        // The expired certification's name must be drawn in red, the active one's in black.
        assertEquals(Color.RED, expired.getCurrentTextColor());
        assertNotNull(Steps.find(nav.getWindow().getDecorView(), "Expired"));
        assertNotNull(Steps.find(nav.getWindow().getDecorView(), "Active"));
    }

    @Test
    public void answerOfTheTabBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        assertEquals(LoginActivity.class, Steps.tabTurnedBeforeTheAnswer(R.id.text_view_certification).getClass());
    }
}
