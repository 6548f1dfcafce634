/*
 * Two stateless UI helpers: one blocks the screen with a progress spinner, the other hides the
 * soft keyboard.
 */
package com.ralterix.poc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {

    /**
     * Shows a spinner that the user cannot cancel; the caller keeps it and dismisses it when its
     * request ends.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Both flags are needed: the first blocks the back key and the second blocks outside
        // touches, so only dismiss() closes the spinner.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Hides the soft keyboard from the window the given view is attached to.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 puts no condition on hiding, so the keyboard goes whether it was shown
        // explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
