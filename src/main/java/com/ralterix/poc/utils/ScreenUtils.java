/*
 * The constructor fills a DisplayMetrics from the activity's default display once, and the final
 * fields keep that pixel width and height, so later rotations are not reflected.
 */
package com.ralterix.poc.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Reads the size in pixels of the display the activity is shown on.
 */
public class ScreenUtils {

    private final int width;
    private final int height;

    public ScreenUtils(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
