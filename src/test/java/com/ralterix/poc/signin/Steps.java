/*
 * Helpers that act on AppHost.current the way a person would: click, type a code, type a PIN digit
 * by digit, read or tap the latest dialog, and load a string resource. Those that can change the
 * screen return AppHost.settle(). Tests can therefore chain them and assert the class of the
 * screen reached.
 */
package com.ralterix.poc.signin;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ralterix.poc.R;
import com.ralterix.poc.stubs.server.AppHost;

import org.robolectric.shadows.ShadowDialog;

/** What a person does on the sign-in screens, shared by the sign-in tests. */
final class Steps {
    /**
     * The four PIN boxes, in the order the digits are typed.
     */
    static final int[] PIN = {R.id.et_dcs_pin_one, R.id.et_dcs_pin_two, R.id.et_dcs_pin_three, R.id.et_dcs_pin_four};
    /**
     * The confirm boxes on the reset screen, in the same order as PIN.
     */
    static final int[] CONFIRM = {R.id.et_dcs_pin_one_confirm, R.id.et_dcs_pin_two_confirm, R.id.et_dcs_pin_three_confirm, R.id.et_dcs_pin_four_confirm};

    private Steps() {
    }

    static Activity click(int id) throws Exception {
        AppHost.current.findViewById(id).performClick();
        // The activity returned is the one current after pending work has run, which may be a new
        // screen.
        return AppHost.settle();
    }

    /** Types the code on the login screen and taps Login. */
    static Activity code(String code) throws Exception {
        ((EditText) AppHost.current.findViewById(R.id.et_dcs_code)).setText(code);
        return click(R.id.tv_login);
    }

    /** Types four digits into the four boxes. */
    static void pin(int[] boxes, String pin) {
        // Character i goes into box i, so the PIN needs at least as many characters as there are
        // boxes, or substring throws.
        for (int i = 0; i < boxes.length; i++) ((EditText) AppHost.current.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
    }

    static Activity pinLogin(String pin) throws Exception {
        pin(PIN, pin);
        return click(R.id.tv_login);
    }

    /** The text of the message sheet or popup shown last. */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d.findViewById(R.id.alertTv);
        // Message sheets use alertTv and popups use tv_cpopup_heading, and the sheet is tried
        // first; with neither view present, getText throws a NullPointerException.
        return String.valueOf((t != null ? t : (TextView) d.findViewById(R.id.tv_cpopup_heading)).getText());
    }

    /** Taps a view of the dialog shown last. */
    static Activity tapDialog(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        return AppHost.settle();
    }

    static String text(int res) {
        // Read from the current activity, so the string is in the same locale as the screen it is
        // compared with.
        return AppHost.current.getString(res);
    }
}
