/*
 * Stores one date string in a private SharedPreferences file and reads it back. The editor is
 * static, so each new instance replaces it for all instances, and createBannerSession writes
 * through it with a synchronous commit.
 */
package com.ralterix.poc.database.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class BannerSessionManager {
    public static SharedPreferences.Editor editor;
    private static final String PREF_NAME = "BannerPocPref";
    private static final String KEY_TODAY_DATE = "today_date";
    SharedPreferences pref;
    Context _context;
    int PRIVATE_MODE = 0;

    public BannerSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createBannerSession(String bannerTodayDate) {
        editor.putString(KEY_TODAY_DATE, bannerTodayDate);
        editor.commit();
    }

    public String getKeyTodayDate() {
        // Returns null until a date has been saved.
        return pref.getString(KEY_TODAY_DATE, null);
    }
}
