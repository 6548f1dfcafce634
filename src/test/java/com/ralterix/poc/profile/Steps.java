package com.ralterix.poc.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;


import com.ralterix.poc.R;
import com.ralterix.poc.stubs.server.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

/** What a person does on the way to and inside the profile screens. */
final class Steps {
    private Steps() {
    }

    /** Signs in as worker 101, continues past the banner and taps the drawer item "Profile". */
    static Activity openProfile() throws Exception {
        Activity nav = AppHost.home("1001", "1234");
        tap(find(nav.findViewById(R.id.left_drawer), nav.getString(R.string.profile)), R.id.drawerLl);
        AppHost.settle();
        return nav;
    }

    /**
     * Signs in and opens the profile; once the service has ended the session, taps the tab and
     * turns the device before the tab's answer comes. Returns the screen reached.
     */
    static Activity tabTurnedBeforeTheAnswer(int tab) throws Exception {
        Activity nav = openProfile();
        AppHost.server.endSessions();
        return AppHost.turnBeforeTheAnswer(nav, () -> click(nav, tab));
    }

    /** Taps a view, then lets the app work. */
    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppHost.settle();
    }

    /** The view showing exactly that text under root, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Clicks the nearest view with that id around (or above) the given one. */
    static void tap(View v, int id) throws Exception {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
        AppHost.settle();
    }

    /** The text of the validation sheet now showing. */
    static String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTv)).getText().toString();
    }

    /** Opens a date field's picker, sets the day that many days from today and presses OK. */
    static void pickDate(Activity a, int field, int days) throws Exception {
        click(a, field);
        LocalDate d = LocalDate.now().plusDays(days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a time field's hour/minute/AM-PM dialog, chooses the time and presses OK. */
    static void pickTime(Activity a, int field, int hour, int minute, boolean pm) throws Exception {
        click(a, field);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spn_hour)).setSelection(hour - 1);
        ((Spinner) d.findViewById(R.id.spn_second)).setSelection(minute / 15);
        ((Spinner) d.findViewById(R.id.spn_am_pm)).setSelection(pm ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
