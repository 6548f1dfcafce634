/*
 * Holds shared constants: mostly string fields whose value repeats the field's own name, plus a
 * namespace URI, two int values, two user-facing messages and a date pattern.
 */
package com.ralterix.poc.utils;

public class Constants {


    /**
     * Every member is static, so an instance carries no state and this constructor does nothing.
     */
    public Constants() {
    }

    public static final String NAMESPACE = "http://telephony.poc.assh.com/";
    /**
     * Both ints are compile-time constants; 5 * 60 on the next line folds to 300, and each value
     * is copied into any class that reads it, so changing one means rebuilding those classes too.
     */
    public static final int sessionTimeValue = 120;
    public static final int sessionCoordinatesCheckTime = 5 * 60;
    public static final String sessionTime = "sessionTime";
    /**
     * User-facing texts, unlike the neighbouring fields, whose values repeat their field names.
     */
    public static final String invalidSession = "Some one has already logged in another device.";
    public static final String sessionExpiredMessage = "Your current session has expired. Please Login back to continue working.";
    public static final String sessionId = "sessionId";
    public static final String imei = "imei";
    public static final String ipAddress = "ipAddress";
    /**
     * The value is all lower case, unlike the field name, so a key typed by hand as dcsName would
     * not match it.
     */
    public static final String dcsName = "dcsname";
    public static final String errorMessage = "errorMessage";
    public static final String punchFlag = "punchFlag";
    public static final String taskCodes = "taskCodes";
    //service
    public static final String TAG = "timerService";
    public static final String psId = "psId";
    public static final String psName = "psName";

    public static final String lattitude = "lattitude";
    public static final String longitude = "longitude";
    public static final String transactionType = "transactionType";
    public static final String dcsPin = "dcsPin";
    public static final String arrDeptId = "arrDeptId";
    public static final String address = "address";
    public static final String dcsId = "dcsId";
    public static final String url = "url";
    public static final String txnFlag = "txnFlag";
    public static final String dcsCallInFlag = "dcsCallInFlag";
    /**
     * A SimpleDateFormat-style pattern of two-digit month, two-digit day and four-digit year
     * separated by slashes; upper-case MM is month, while lower-case mm would mean minutes.
     */
    public static final String dateFormat = "MM/dd/yyyy";
    public static final String serviceCode = "serviceCode";
    public static final String serviceName = "serviceName";
    public static final String dcsCode = "dcsCode";
    public static final String psCode = "psCode";
    public static final String visitDetailsId = "visitDetailsId";
    public static final String taskVisitIndex = "taskVisitIndex";
    public static final String officeId = "officeId";
    public static final String transactionDate = "transactionDate";
    public static final String mileage = "mileage";
    public static final String weekStarting = "weekStarting";
    public static final String myTimeSheetStartDate = "myTimeSheetStartDate";
    public static final String myTimeSheetEndDate = "myTimeSheetEndDate";
    public static final String mySchedulesStartDate = "mySchedulesStartDate";
    public static final String mySchedulesEndDate = "mySchedulesEndDate";
}
