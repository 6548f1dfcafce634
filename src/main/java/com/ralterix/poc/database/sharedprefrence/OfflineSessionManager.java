/*
 * Stores a date and a dcs code in a private SharedPreferences file and reads each one back,
 * returning null for a key that was never written. The editor is static, so each new instance
 * replaces the one that all instances write through.
 */
package com.ralterix.poc.database.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class OfflineSessionManager {
    public static SharedPreferences.Editor editor;
    private static final String PREF_NAME = "OfflinePocPref";
    private static final String KEY_TODAY_DATE = "today_date";
    private static final String KEY_DCS_CODE = "dcs_code";
    SharedPreferences pref;
    Context _context;
    int PRIVATE_MODE = 0;

    public OfflineSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Both values go into one commit, which blocks until they are written.
     */
    public void createOfflineSession(String offlineTodayDate, String offlineDcscode) {
        editor.putString(KEY_TODAY_DATE, offlineTodayDate);
        editor.putString(KEY_DCS_CODE, offlineDcscode);
        editor.commit();
    }
    public String getKeyTodayDate() {
        return pref.getString(KEY_TODAY_DATE, null);
    }
    public String getKeyDcsCode() {
        return pref.getString(KEY_DCS_CODE, null);
    }
}
