/*
 * Static fields hand values from one screen to another without passing them through intents. No
 * instance is ever created, and each value stays null or 0 until its setter runs, except the three
 * fields that are given defaults. The static fields are lost when the process dies. getString and
 * setLong instead open the shared preferences file on every call, so what they store survives a
 * restart. The AMS fields describe one alerts search together: alert type, date range, keyword,
 * view mode and record count.
 */
package com.ralterix.poc.utils;

import android.content.Context;

/**
 * Process-wide state shared by the screens. The fields live only as long as the process;
 * getString and setLong go to the APPLICATION_PREFERENCES file (Util.PREF_NAME) instead.
 */
public class ApplicationBean {

    private static String deviceIMEI;
    private static String deviceIpAddress;
    /**
     * Language id sent as "languageId": 1 English (LoginActivity's fallback) up to 9 Mandarin.
     */
    private static int languageSelected = 1;
    private static String empcode;

    // Alerts (AMS) search state.
    private static String isAMSSessionCreated = "false";
    private static String amsUserSessionId;
    private static String amsAlertType;
    private static String amsStartDate;
    private static String amsEndDate;
    private static String searchByKeyword;
    private static int amsViewByFlag;
    private static int amsRecordCount;

    private static String userHomename;
    private static int userHomeId;
    private static float swipeRightOrLeft;
    /**
     * Minutes that Util.getDateAndTime adds to the clock.
     */
    private static String time = "0";

    public static String getDeviceIMEI() {
        return deviceIMEI;
    }

    public static void setDeviceIMEI(String deviceIMEI) {
        ApplicationBean.deviceIMEI = deviceIMEI;
    }

    public static String getDeviceIpAddress() {
        return deviceIpAddress;
    }

    public static void setDeviceIpAddress(String deviceIpAddress) {
        ApplicationBean.deviceIpAddress = deviceIpAddress;
    }

    public static int getLanguageSelected() {
        return languageSelected;
    }

    /**
     * Integer.parseInt means the id arrives as text, e.g. "3" stores 3; a null, empty or
     * non-numeric string throws NumberFormatException and leaves the previous value in place.
     */
    public static void setLanguageSelected(String languageSelected) {
        ApplicationBean.languageSelected = Integer.parseInt(languageSelected);
    }

    public static void setEmpcode(String empcode) {
        ApplicationBean.empcode = empcode;
    }

    /**
     * A text flag, not a boolean: it reads "false" until setIsAMSSessionCreated stores another
     * string, so callers compare strings.
     */
    public static String getIsAMSSessionCreated() {
        return isAMSSessionCreated;
    }

    public static void setIsAMSSessionCreated(String isAMSSessionCreated) {
        ApplicationBean.isAMSSessionCreated = isAMSSessionCreated;
    }

    public static String getAmsUserSessionId() {
        return amsUserSessionId;
    }

    public static String getAmsAlertType() {
        return amsAlertType;
    }

    public static void setAmsAlertType(String amsAlertType) {
        ApplicationBean.amsAlertType = amsAlertType;
    }

    public static String getAmsStartDate() {
        return amsStartDate;
    }

    public static void setAmsStartDate(String amsStartDate) {
        ApplicationBean.amsStartDate = amsStartDate;
    }

    public static String getAmsEndDate() {
        return amsEndDate;
    }

    public static void setAmsEndDate(String amsEndDate) {
        ApplicationBean.amsEndDate = amsEndDate;
    }

    public static String getSearchByKeyword() {
        return searchByKeyword;
    }

    public static void setSearchByKeyword(String searchByKeyword) {
        ApplicationBean.searchByKeyword = searchByKeyword;
    }

    public static int getAmsViewByFlag() {
        return amsViewByFlag;
    }

    public static void setAmsViewByFlag(int amsViewByFlag) {
        ApplicationBean.amsViewByFlag = amsViewByFlag;
    }

    public static int getAmsRecordCount() {
        return amsRecordCount;
    }

    public static void setAmsRecordCount(int amsRecordCount) {
        ApplicationBean.amsRecordCount = amsRecordCount;
    }

    public static String getUserHomename() {
        return userHomename;
    }

    public static void setUserHomename(String userHomename) {
        ApplicationBean.userHomename = userHomename;
    }

    public static void setUserHomeId(int userHomeId) {
        ApplicationBean.userHomeId = userHomeId;
    }

    public static void setSwipeRightOrLeft(float swipeRightOrLeft) {
        ApplicationBean.swipeRightOrLeft = swipeRightOrLeft;
    }

    public static String getTime() {
        return time;
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Reads the preference on each call rather than caching it; a missing key returns
        // defaultValue, and a non-string value stored under the key makes getString throw
        // ClassCastException.
        return context.getSharedPreferences(Util.PREF_NAME, Util.MODE).getString(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // reads in the same process see the value immediately and the call never blocks on disk.
        context.getSharedPreferences(Util.PREF_NAME, Util.MODE).edit().putLong(key, value).apply();
    }
}
