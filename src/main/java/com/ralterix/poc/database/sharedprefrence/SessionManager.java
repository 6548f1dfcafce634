/*
 * Keeps the login session, the language choice and the mode choice in three private
 * SharedPreferences files, each value under a fixed key. createSession copies every field of a
 * UserData into the session file and sets the login flag, and deleteSession clears that flag but
 * leaves the other values in place. A getter returns null, or false for the login flag, when its
 * key was never written. Session writes go through the static editors with a synchronous commit,
 * while the language and mode methods open fresh editors and use the asynchronous apply.
 */
package com.ralterix.poc.database.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_MODE = "mode";
    public static final String KEY_OFFLINE_MODE_TYPE = "offlineModeType";

    /**
     * Static, so constructing another SessionManager replaces the editors that all instances write
     * through.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences.Editor languageEditor;
    public static SharedPreferences.Editor modeEditor;

    private static final String PREF_NAME = "PocPref";
    private static final String PREF_LANG_NAME = "PocPrefLang";
    private static final String PREF_MODE_NAME = "PocPrefMode";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_SESSION_TIME = "sessiontime";
    private static final String KEY_COORDINATES_CHECK_TIME = "coordinatesCheckTime";
    private static final String KEY_DCS_PIN = "dcsPIN";

    private static final String KEY_DCS_ID = "dcsId";
    private static final String KEY_DCS_FLAG = "dcsflag";
    private static final String KEY_IS_FRESH_LOGIN = "isFreshLogin";
    private static final String KEY_HOME_OFFICE = "homeOffice";
    private static final String KEY_DCS_CODE = "dcsCode";
    private static final String KEY_IS_LOGIN = "islogin";
    private static final String IS_LANGUAGE_SELECTED = "IsLanguageSelected";
    private static final String IS_MODE_SELECTED = "IsModeSelected";
    private static final String KEY_DCS_APPROVE_PUNCH_ADJUSTMENT = "dcsApprovePunchAdjustment";

    SharedPreferences pref, languagePref, modePref;
    Context _context;
    int PRIVATE_MODE = 0;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        languagePref = _context.getSharedPreferences(PREF_LANG_NAME, PRIVATE_MODE);
        modePref = _context.getSharedPreferences(PREF_MODE_NAME, PRIVATE_MODE);
        editor = pref.edit();
        languageEditor = languagePref.edit();
        modeEditor = modePref.edit();
    }

    /**
     * All fields are written in one commit, so a later reader sees the whole session at once. Home
     * office is not part of it and is set through setKeyHomeOffice. A null field from obj removes
     * its key, so the matching getter then returns null.
     */
    public void createSession(UserData obj) {
        editor.putBoolean(KEY_IS_LOGIN, true);
        editor.putString(KEY_DCS_ID, obj.getDcsId());
        editor.putString(KEY_DCS_CODE, obj.getDcsCode());
        editor.putString(KEY_SESSION_ID, obj.getSessionID());
        editor.putString(KEY_DCS_PIN, obj.getDcsPin());
        editor.putString(KEY_SESSION_TIME, obj.getSessionTime());
        editor.putString(KEY_COORDINATES_CHECK_TIME, obj.getCoordinatesCheckTime());
        editor.putString(KEY_DCS_FLAG, obj.getDcsCallInFlag());
        editor.putString(KEY_IS_FRESH_LOGIN, obj.getIsFreshLogin());
        editor.putString(KEY_DCS_APPROVE_PUNCH_ADJUSTMENT, obj.getDcsApprovePunchAdjustment());
        editor.commit();
    }
    public String getKeyDcsId() {
        return pref.getString(KEY_DCS_ID, null);
    }
    public String getKeyDcsCode() {
        return pref.getString(KEY_DCS_CODE, null);
    }
    public String getKeyDcsApprovePunchAdjustment() {
        return pref.getString(KEY_DCS_APPROVE_PUNCH_ADJUSTMENT, null);
    }
    public String getKeySessionId() {
        return pref.getString(KEY_SESSION_ID, null);
    }
    public String getKeySessionTime() {
        return pref.getString(KEY_SESSION_TIME, null);
    }
    public String getKeyCoordinatesCheckTime() {
        return pref.getString(KEY_COORDINATES_CHECK_TIME, null);
    }
    public String getKeyDcsPin() {
        return pref.getString(KEY_DCS_PIN, null);
    }
    public String getKeyDcsFlag() {
        return pref.getString(KEY_DCS_FLAG, null);
    }
    /**
     * Overwrites only the value that createSession stored from getDcsCallInFlag.
     */
    public void setKeyDcsFlag(String dcsFlagValue) {
        editor.putString(KEY_DCS_FLAG, dcsFlagValue);
        editor.commit();
    }
    public String getKeyIsFreshLogin() {
        return pref.getString(KEY_IS_FRESH_LOGIN, null);
    }
    public void setKeyIsFreshLogin(String isFreshLoginVal) {
        editor.putString(KEY_IS_FRESH_LOGIN, isFreshLoginVal);
        editor.commit();
    }
    public String getKeyHomeOffice() {
        return pref.getString(KEY_HOME_OFFICE, null);
    }
    public void setKeyHomeOffice(String homeOffice) {
        editor.putString(KEY_HOME_OFFICE, homeOffice);
        editor.commit();
    }
    /**
     * Returns a boxed Boolean that is false until createSession runs and false again after
     * deleteSession.
     */
    public Boolean getKeyIsLogin() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }
    /**
     * Writes false to the login flag through the shared editor in a synchronous commit.
     */
    public void deleteSession() {
        editor.putBoolean(KEY_IS_LOGIN, false);
        editor.commit();
    }
    /**
     * Two separate editors each apply one value. apply updates the in-memory values at once and
     * writes to disk in the background, so getLanguage called right after this already sees the
     * new language.
     */
    public void addLanguage(String language) {
        languagePref.edit().putBoolean(IS_LANGUAGE_SELECTED, true).apply();
        languagePref.edit().putString(KEY_LANGUAGE, language).apply();
    }
    /**
     * Returns a one-entry map keyed by KEY_LANGUAGE, whose value is null if no language was ever
     * added.
     */
    public HashMap<String, String> getLanguage() {
        HashMap<String, String> languageData = new HashMap<>();
        languageData.put(KEY_LANGUAGE, languagePref.getString(KEY_LANGUAGE, null));
        return languageData;
    }
    public void addMode(String mode) {
        modePref.edit().putBoolean(IS_MODE_SELECTED, true).apply();
        modePref.edit().putString(KEY_MODE, mode).apply();
    }
    /**
     * Stored in the mode file beside the mode, but read back only through getOfflineModeType.
     */
    public void addOfflineModeType(String offlineModeType) {
        modePref.edit().putString(KEY_OFFLINE_MODE_TYPE, offlineModeType).apply();
    }
    public HashMap<String, String> getMode() {
        HashMap<String, String> modeData = new HashMap<>();
        modeData.put(KEY_MODE, modePref.getString(KEY_MODE, null));
        return modeData;
    }
    public HashMap<String, String> getOfflineModeType() {
        HashMap<String, String> modeData = new HashMap<>();
        modeData.put(KEY_OFFLINE_MODE_TYPE, modePref.getString(KEY_OFFLINE_MODE_TYPE, null));
        return modeData;
    }
}
