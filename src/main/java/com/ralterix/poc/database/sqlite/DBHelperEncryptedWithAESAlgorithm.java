/*
 * Keeps an Android app's offline working data in a local SQLite database: login details, tasks,
 * sites, service codes, PS codes, two schedule tables, configuration flags, reasons for no
 * signature, and visit rows queued for upload. Text fields of every table except the upload table
 * go through encrypt before they are written and through decrypt after they are read, each value
 * with its own random salt and IV, all under the same passphrase string. Because of this, equal
 * values never match in SQL, so filtering on them happens in Java after decryption, while the
 * integer ids stay in clear and are matched with WHERE. The nested SQLiteOpenHelper creates the
 * ten tables and, on a version change, drops and recreates them all. Batch inserts, the two
 * single-row inserts and deleteAllRowsInTable use the db field that open() sets, while most read,
 * update and delete methods fetch the connection from the helper and close it when done.
 */
package com.ralterix.poc.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.ralterix.poc.model.Offline.OfflineAllSchedules;
import com.ralterix.poc.model.Offline.OfflineConfigDetails;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflinePSCodes;
import com.ralterix.poc.model.Offline.OfflineReasonsForNoSignatures;
import com.ralterix.poc.model.Offline.OfflineServiceCodes;
import com.ralterix.poc.model.Offline.OfflineSites;
import com.ralterix.poc.model.Offline.OfflineTasks;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.Offline.OfflineUploadData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DBHelperEncryptedWithAESAlgorithm {
    /**
     * Log tag; onUpgrade is the only code in this class that logs with it.
     */
    private static final String TAG = "DBHelper";

    /**
     * Column names for the login table. All five columns are text and hold encrypted values, even
     * the wrong PIN count, so a count is passed in and read back as a string such as "0" or "3"
     * and has to be parsed by the caller.
     */
    public static final String TABLE_EMPLOYEE_LOGIN = "employee_login";
    public static final String KEY_DCS_CODE = "dcs_code";
    public static final String KEY_DCS_PIN = "dcs_pin";
    public static final String KEY_DCS_OFFLINE_APPROVAL_STATUS = "dcs_offline_approval_status";
    public static final String KEY_DCS_ID = "dcs_id";
    public static final String KEY_DCS_WRONG_PIN_COUNT = "dcs_wrong_pin_count";

    /**
     * Task columns. All six are text and stored encrypted, so none of them can be used in a SQL
     * WHERE clause to find a task; getOfflineTasks simply returns every row.
     */
    public static final String TABLE_TASKS = "tasks";
    public static final String KEY_TASK_CODE = "task_code";
    public static final String KEY_TASK_CARE_PLAN_FLAG = "care_plan_flag";
    public static final String KEY_TASK_OFFICE_ID = "office_id";
    public static final String KEY_TASK_CODE_AND_NAME = "task_code_and_name";
    public static final String KEY_TASK_NAME = "task_name";
    public static final String KEY_TASK_ID = "task_id";

    /**
     * Site columns. The CREATE statement lists the flag columns before code, name and id, but
     * every read and write here addresses columns by name, so that order has no effect on the
     * code.
     */
    public static final String TABLE_SITES = "sites";
    public static final String KEY_SITE_CODE = "site_code";
    public static final String KEY_SITE_NAME = "site_name";
    public static final String KEY_SITE_ID = "site_id";
    public static final String KEY_SITE_ARR_MILEAGE_FLAG = "site_arr_mileage_flag";
    public static final String KEY_SITE_DEP_MILEAGE_FLAG = "site_dep_mileage_flag";
    public static final String KEY_SITE_TASK_CAPTURE_FLAG = "site_task_capture_flag";
    public static final String KEY_SITE_ARRIVAL_FLAG = "site_arrival_flag";
    public static final String KEY_SITE_DEPARTURE_FLAG = "site_departure_flag";
    public static final String KEY_SITE_ABSENT_FLAG = "site_absent_flag";

    /**
     * Service code columns, all encrypted text. Only the string values reach the database, so
     * renaming a constant is harmless, while changing one of the strings makes existing files lack
     * that column until the tables are rebuilt.
     */
    public static final String TABLE_SERVICE_CODES = "service_codes";
    public static final String KEY_SERVICE_PROCESURE_CODE = "service_procedure_code";
    public static final String KEY_SERVICE_OFFICE_ID = "service_office_id";
    public static final String KEY_SERVICE_NAME = "service_name";
    public static final String KEY_SERVICE_ID = "service_id";

    /**
     * PS code columns, all encrypted text; the office id column is what getOfflinePSCodes compares
     * after decrypting each row.
     */
    public static final String TABLE_PS_CODES = "ps_codes";
    public static final String KEY_PS_FULL_NAME = "ps_full_name";
    public static final String KEY_PS_OFFICE_ID = "ps_office_id";
    public static final String KEY_PS_TELCODE = "ps_telcode";
    public static final String KEY_PS_MRN = "ps_mrn";
    public static final String KEY_PS_ID = "ps_id";

    /**
     * Schedule columns shared by both schedule tables. Five of them (visit details id, PS code,
     * service code, arrival/departure id and PS id) are integer columns written without
     * encryption, which is why the per-visit delete, update and select methods can match on visit
     * details id in SQL. The other twenty-four are encrypted text, including the visit date, which
     * is why the date-based deletes must decrypt every row.
     */
    public static final String TABLE_ALL_SCHEDULES = "all_schedules";
    public static final String KEY_SCHEDULE_VISIT_DETAILS_ID = "schedule_visit_details_id";
    public static final String KEY_SCHEDULE_SERVICE_TYPE = "schedule_service_type";
    public static final String KEY_SCHEDULE_PS_CODE = "schedule_ps_code";
    public static final String KEY_SCHEDULE_ADDRESS = "schedule_address";
    public static final String KEY_SCHEDULE_SERVICE_CODE = "schedule_service_code";
    public static final String KEY_SCHEDULE_ARR_DEP_ID = "schedule_arr_dep_id";
    public static final String KEY_SCHEDULE_PS_ID = "schedule_ps_id";
    public static final String KEY_SCHEDULE_SERVICE_NAME = "schedule_service_name";
    public static final String KEY_SCHEDULE_ARRIVAL_FLAG = "schedule_arrival_flag";
    public static final String KEY_SCHEDULE_LAST_SERVICE_FLAG = "schedule_last_service_flag";
    public static final String KEY_SCHEDULE_PS_FULL_NAME = "schedule_ps_full_name";
    public static final String KEY_SCHEDULE_TXN_FLAG = "schedule_txn_flag";
    public static final String KEY_SCHEDULE_PS_ADDRESS_ID = "schedule_ps_address_id";
    public static final String KEY_SCHEDULE_OFFICE_ID = "schedule_office_id";
    public static final String KEY_SCHEDULE_PHONE = "schedule_phone";
    public static final String KEY_SCHEDULE_PS_NAME = "schedule_ps_name";
    public static final String KEY_SCHEDULE_MILEAGE_FLAG = "schedule_mileage_flag";
    public static final String KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG = "schedule_arrival_mileage_flag";
    public static final String KEY_SCHEDULE_ABSENT_FLAG = "schedule_absent_flag";
    public static final String KEY_SCHEDULE_TASK_CAPTURE = "schedule_task_capture";
    public static final String KEY_SCHEDULE_DEPARTURE_FLAG = "schedule_departure_flag";
    public static final String KEY_SCHEDULE_OTP_FLAG = "schedule_otp_flag";
    public static final String KEY_SCHEDULE_BEGIN_DATE = "schedule_begin_date";
    public static final String KEY_SCHEDULE_END_DATE = "schedule_end_date";
    public static final String KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE = "schedule_ps_signature_preference";
    public static final String KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE = "schedule_dcs_signature_preference";
    public static final String KEY_SCHEDULE_SPECIAL_FLAG = "schedule_special_flag";
    public static final String KEY_SCHEDULE_VISIT_TIMES = "schedule_visit_times";
    public static final String KEY_SCHEDULE_VISIT_DATE = "schedule_visit_date";

    /**
     * Today's schedules table has no column constants of its own; its CREATE statement and every
     * read and write reuse the KEY_SCHEDULE_ names, so both schedule tables share one column
     * layout and an item read from one can be written into the other, as
     * insertRecordsForAllSchedules does.
     */
    public static final String TABLE_TODAYS_SCHEDULES = "todays_schedules";

    /**
     * Configuration flag columns, all encrypted text. The site id is stored like the flags and is
     * only compared after decryption in getConfigDetails.
     */
    public static final String TABLE_CONFIG_DETAILS = "config_details";
    public static final String KEY_CONFIG_ARRIVAL_MILEAGE_FLAG = "config_arrival_mileage_flag";
    public static final String KEY_CONFIG_DEPARTURE_MILEAGE_FLAG = "config_departure_mileage_flag";
    public static final String KEY_CONFIG_TASK_CAPTURE_FLAG = "config_task_capture_flag";
    public static final String KEY_CONFIG_SITE_ID = "config_site_id";
    public static final String KEY_CONFIG_ARRIVAL_FLAG = "config_arrival_flag";
    public static final String KEY_CONFIG_DEPARTURE_FLAG = "config_departure_flag";
    public static final String KEY_CONFIG_ABSENT_FLAG = "config_absent_flag";

    /**
     * Upload queue columns. Unlike every other table in this class, values here are written and
     * read exactly as passed, without encrypt or decrypt, so the clock-in time and the ids can be
     * read back directly.
     */
    public static final String TABLE_UPLOAD_OFFLINE_DATA = "upload_offline_data";
    public static final String KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID = "offline_upload_visit_details_id";
    public static final String KEY_OFFLINE_UPLOAD_DCS_ID = "offline_upload_dcs_id";
    public static final String KEY_OFFLINE_UPLOAD_PS_ID = "offline_upload_ps_id";
    public static final String KEY_OFFLINE_UPLOAD_OFFICE_ID = "offline_upload_office_id";
    public static final String KEY_OFFLINE_UPLOAD_SERVICE_ID = "offline_upload_service_id";
    public static final String KEY_OFFLINE_UPLOAD_ARRDEP_ID = "offline_upload_arrdep_id";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME = "offline_upload_clock_in_datetime";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME = "offline_upload_clock_out_datetime";
    public static final String KEY_OFFLINE_UPLOAD_ABSENT_DATETIME = "offline_upload_absent_datetime";
    public static final String KEY_OFFLINE_UPLOAD_PS_TELCODE = "offline_upload_ps_telcode";
    public static final String KEY_OFFLINE_UPLOAD_DCS_EMP_CODE = "offline_upload_dcs_emp_code";
    public static final String KEY_OFFLINE_UPLOAD_SERVICE_TELCODE = "offline_upload_service_telcode";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE = "offline_upload_clock_in_mileage";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE = "offline_upload_clock_out_mileage";
    public static final String KEY_OFFLINE_UPLOAD_TRAVEL_TIME = "offline_upload_travel_time";
    public static final String KEY_OFFLINE_UPLOAD_TASK_CODES = "offline_upload_task_codes";
    public static final String KEY_OFFLINE_UPLOAD_PROGRESS_NOTES = "offline_upload_progress_notes";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI = "offline_upload_clock_in_imei";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI = "offline_upload_clock_out_imei";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE = "offline_upload_clock_in_latitude";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE = "offline_upload_clock_in_longitude";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE = "offline_upload_clock_out_latitude";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE = "offline_upload_clock_out_longitude";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS = "offline_upload_clock_in_address";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS = "offline_upload_clock_out_address";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS = "offline_upload_clock_in_ip_address";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS = "offline_upload_clock_out_ip_address";
    public static final String KEY_OFFLINE_UPLOAD_TIMEZONE = "offline_upload_timezone";
    public static final String KEY_OFFLINE_UPLOAD_PS_SIGNATURE = "offline_ps_signature";
    public static final String KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID = "offline_ps_no_signature_reasons_id";
    public static final String KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID = "offline_dcs_no_signature_reasons_id";
    public static final String KEY_OFFLINE_UPLOAD_DCS_SIGNATURE = "offline_dcs_signature";

    /**
     * Reasons for a missing signature, stored as an encrypted name and id pair per row.
     */
    public static final String TABLE_REASONS_FOR_NO_SIGNATURE = "reasons_for_no_signature";
    public static final String KEY_REASON_FOR_NO_SIGNATURE_NAME = "reason_for_no_signature_name";
    public static final String KEY_REASON_FOR_NO_SIGNATURE_ID = "reason_for_no_signature_id";

    /**
     * Database file name passed to the helper; changing it makes the helper open a new, empty
     * database file instead of the existing one.
     */
    private static final String DATABASE_NAME = "PocEvv";
    /**
     * Schema version. Raising it makes the helper call onUpgrade on the next open, which drops
     * every table and all stored data; setting it below the installed version makes the helper's
     * default onDowngrade throw when the database is opened.
     */
    private static final int DATABASE_VERSION = 1;

    //Create Employee Login Table
    private static final String CREATE_TABLE_EMPLOYEE_LOGIN = "create table " + TABLE_EMPLOYEE_LOGIN + " (id integer primary key autoincrement, " +
            KEY_DCS_CODE + " text not null, " +
            KEY_DCS_PIN + " text not null, " +
            KEY_DCS_OFFLINE_APPROVAL_STATUS + " text not null, " +
            KEY_DCS_ID + " text not null," +
            KEY_DCS_WRONG_PIN_COUNT + " text not null);";

    //Create Tasks Table
    private static final String CREATE_TABLE_TASKS = "create table " + TABLE_TASKS + " (id integer primary key autoincrement, " +
            KEY_TASK_CODE + " text not null, " +
            KEY_TASK_CARE_PLAN_FLAG + " text not null," +
            KEY_TASK_OFFICE_ID + " text not null," +
            KEY_TASK_CODE_AND_NAME + " text not null," +
            KEY_TASK_NAME + " text not null," +
            KEY_TASK_ID + " text not null);";

    //Create Sites Table
    private static final String CREATE_TABLE_SITES = "create table " + TABLE_SITES + " (id integer primary key autoincrement, " +
            KEY_SITE_ARR_MILEAGE_FLAG + " text not null," +
            KEY_SITE_DEP_MILEAGE_FLAG + " text not null," +
            KEY_SITE_TASK_CAPTURE_FLAG + " text not null," +
            KEY_SITE_ARRIVAL_FLAG + " text not null," +
            KEY_SITE_DEPARTURE_FLAG + " text not null," +
            KEY_SITE_ABSENT_FLAG + " text not null," +
            KEY_SITE_CODE + " text not null, " +
            KEY_SITE_NAME + " text not null," +
            KEY_SITE_ID + " text not null);";

    //Create Service Codes Table
    private static final String CREATE_TABLE_SERVICE_CODES = "create table " + TABLE_SERVICE_CODES + " (id integer primary key autoincrement, " +
            KEY_SERVICE_PROCESURE_CODE + " text not null, " +
            KEY_SERVICE_OFFICE_ID + " text not null," +
            KEY_SERVICE_NAME + " text not null," +
            KEY_SERVICE_ID + " text not null);";

    //Create PS Codes Table
    private static final String CREATE_TABLE_PS_CODES = "create table " + TABLE_PS_CODES + " (id integer primary key autoincrement, " +
            KEY_PS_FULL_NAME + " text not null, " +
            KEY_PS_OFFICE_ID + " text not null," +
            KEY_PS_TELCODE + " text not null," +
            KEY_PS_MRN + " text not null," +
            KEY_PS_ID + " text not null);";

    //Create All Schedules Table
    private static final String CREATE_TABLE_ALL_SCHEDULES = "create table " + TABLE_ALL_SCHEDULES + " (id integer primary key autoincrement, " +
            KEY_SCHEDULE_VISIT_DETAILS_ID + " integer not null, " +
            KEY_SCHEDULE_SERVICE_TYPE + " text not null," +
            KEY_SCHEDULE_PS_CODE + " integer not null," +
            KEY_SCHEDULE_ADDRESS + " text not null," +
            KEY_SCHEDULE_SERVICE_CODE + " integer not null," +
            KEY_SCHEDULE_ARR_DEP_ID + " integer not null, " +
            KEY_SCHEDULE_PS_ID + " integer not null," +
            KEY_SCHEDULE_SERVICE_NAME + " text not null," +
            KEY_SCHEDULE_ARRIVAL_FLAG + " text not null, " +
            KEY_SCHEDULE_LAST_SERVICE_FLAG + " text not null," +
            KEY_SCHEDULE_PS_FULL_NAME + " text not null," +
            KEY_SCHEDULE_TXN_FLAG + " text not null," +
            KEY_SCHEDULE_PS_ADDRESS_ID + " text not null," +
            KEY_SCHEDULE_OFFICE_ID + " text not null, " +
            KEY_SCHEDULE_PHONE + " text not null," +
            KEY_SCHEDULE_PS_NAME + " text not null," +
            KEY_SCHEDULE_MILEAGE_FLAG + " text not null," +
            KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG + " text not null, " +
            KEY_SCHEDULE_ABSENT_FLAG + " text not null," +
            KEY_SCHEDULE_TASK_CAPTURE + " text not null," +
            KEY_SCHEDULE_DEPARTURE_FLAG + " text not null," +
            KEY_SCHEDULE_OTP_FLAG + " text not null," +
            KEY_SCHEDULE_BEGIN_DATE + " text not null," +
            KEY_SCHEDULE_END_DATE + " text not null," +
            KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE + " text not null," +
            KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE + " text not null," +
            KEY_SCHEDULE_SPECIAL_FLAG + " text not null," +
            KEY_SCHEDULE_VISIT_TIMES + " text not null," +
            KEY_SCHEDULE_VISIT_DATE + " text not null);";

    //Create Today's Schedules Table
    private static final String CREATE_TABLE_TODAYS_SCHEDULES = "create table " + TABLE_TODAYS_SCHEDULES + " (id integer primary key autoincrement, " +
            KEY_SCHEDULE_VISIT_DETAILS_ID + " integer not null, " +
            KEY_SCHEDULE_SERVICE_TYPE + " text not null," +
            KEY_SCHEDULE_PS_CODE + " integer not null," +
            KEY_SCHEDULE_ADDRESS + " text not null," +
            KEY_SCHEDULE_SERVICE_CODE + " integer not null," +
            KEY_SCHEDULE_ARR_DEP_ID + " integer not null, " +
            KEY_SCHEDULE_PS_ID + " integer not null," +
            KEY_SCHEDULE_SERVICE_NAME + " text not null," +
            KEY_SCHEDULE_ARRIVAL_FLAG + " text not null, " +
            KEY_SCHEDULE_LAST_SERVICE_FLAG + " text not null," +
            KEY_SCHEDULE_PS_FULL_NAME + " text not null," +
            KEY_SCHEDULE_TXN_FLAG + " text not null," +
            KEY_SCHEDULE_PS_ADDRESS_ID + " text not null," +
            KEY_SCHEDULE_OFFICE_ID + " text not null, " +
            KEY_SCHEDULE_PHONE + " text not null," +
            KEY_SCHEDULE_PS_NAME + " text not null," +
            KEY_SCHEDULE_MILEAGE_FLAG + " text not null," +
            KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG + " text not null, " +
            KEY_SCHEDULE_ABSENT_FLAG + " text not null," +
            KEY_SCHEDULE_TASK_CAPTURE + " text not null," +
            KEY_SCHEDULE_DEPARTURE_FLAG + " text not null," +
            KEY_SCHEDULE_OTP_FLAG + " text not null," +
            KEY_SCHEDULE_BEGIN_DATE + " text not null," +
            KEY_SCHEDULE_END_DATE + " text not null," +
            KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE + " text not null," +
            KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE + " text not null," +
            KEY_SCHEDULE_SPECIAL_FLAG + " text not null," +
            KEY_SCHEDULE_VISIT_TIMES + " text not null," +
            KEY_SCHEDULE_VISIT_DATE + " text not null);";


    /**
     * Configuration table. No unique constraint covers the site id, so several rows can exist for
     * one site and getConfigDetails then returns one item per row.
     */
    private static final String CREATE_TABLE_CONFIG_DETAILS = "create table " + TABLE_CONFIG_DETAILS + " (id integer primary key autoincrement, " +
            KEY_CONFIG_ARRIVAL_MILEAGE_FLAG + " text not null, " +
            KEY_CONFIG_DEPARTURE_MILEAGE_FLAG + " text not null," +
            KEY_CONFIG_TASK_CAPTURE_FLAG + " text not null," +
            KEY_CONFIG_ARRIVAL_FLAG + " text not null, " +
            KEY_CONFIG_DEPARTURE_FLAG + " text not null," +
            KEY_CONFIG_ABSENT_FLAG + " text not null," +
            KEY_CONFIG_SITE_ID + " text not null);";


    /**
     * Upload queue table. Visit details id, PS id and arrival/departure id are integer columns;
     * DCS id, office id, service id, the telcodes, employee code, travel time and the reason ids
     * are text even though getOfflineUploadData parses them into ints. Every column is NOT NULL,
     * so each of the thirty-two values has to be given a non-null value at insert time, including
     * clock-out fields that are only filled in later.
     */
    private static final String CREATE_TABLE_UPLOAD_OFFLINE_DATA = "create table " + TABLE_UPLOAD_OFFLINE_DATA + " (id integer primary key autoincrement, " +
            KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " integer not null, " +
            KEY_OFFLINE_UPLOAD_DCS_ID + " text not null," +
            KEY_OFFLINE_UPLOAD_PS_ID + " integer not null," +
            KEY_OFFLINE_UPLOAD_OFFICE_ID + " text not null," +
            KEY_OFFLINE_UPLOAD_SERVICE_ID + " text not null," +
            KEY_OFFLINE_UPLOAD_ARRDEP_ID + " integer not null, " +
            KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME + " text not null," +
            KEY_OFFLINE_UPLOAD_ABSENT_DATETIME + " text not null, " +
            KEY_OFFLINE_UPLOAD_PS_TELCODE + " text not null," +
            KEY_OFFLINE_UPLOAD_DCS_EMP_CODE + " text not null," +
            KEY_OFFLINE_UPLOAD_SERVICE_TELCODE + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE + " text not null, " +
            KEY_OFFLINE_UPLOAD_TRAVEL_TIME + " text not null," +
            KEY_OFFLINE_UPLOAD_TASK_CODES + " text not null," +
            KEY_OFFLINE_UPLOAD_PROGRESS_NOTES + " text not null, " +
            KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS + " text not null," +
            KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS + " text not null," +
            KEY_OFFLINE_UPLOAD_PS_SIGNATURE + " text not null," +
            KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID + " text not null," +
            KEY_OFFLINE_UPLOAD_DCS_SIGNATURE + " text not null," +
            KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID + " text not null," +
            KEY_OFFLINE_UPLOAD_TIMEZONE + " text not null);";


    //Create Reasons for no signature Table
    private static final String CREATE_TABLE_REASON_FOR_NO_SIGNATURES = "create table " + TABLE_REASONS_FOR_NO_SIGNATURE + " (id integer primary key autoincrement, " +
            KEY_REASON_FOR_NO_SIGNATURE_NAME + " text not null, " +
            KEY_REASON_FOR_NO_SIGNATURE_ID + " text not null);";

    /**
     * Application context handed to the open helper; it is kept only to build the helper.
     */
    private final Context context;
    /**
     * Open helper for the database file. Its getWritableDatabase and getReadableDatabase hand out
     * one cached connection until that connection is closed, so every method in this class works
     * on the same underlying database object.
     */
    private final DatabaseHelper DBHelper;
    /**
     * Connection set by open(), updateEmployeeLogin, updateEmployeeLoginForWrongPinCount and
     * isTableExists. The batch inserts, insertEmployeeLogin, insertOfflineDataToUpload and
     * deleteAllRowsInTable use it without reopening, so open() must come first; read methods that
     * close their connection close this same helper-cached one, after which open() should be
     * called again before those writes.
     */
    private SQLiteDatabase db;

    /**
     * Builds the helper only; no database file is opened or created until open() or another method
     * asks the helper for a connection.
     */
    public DBHelperEncryptedWithAESAlgorithm(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Open helper that owns schema creation and version changes for the file named by
     * DATABASE_NAME.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * A null cursor factory makes the platform use its default cursor class for every query.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Called by the helper only when the file has no schema yet, on the first request for a
         * connection; it creates all ten tables. None of the tables reference each other, so the
         * order of these statements carries no dependency.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_EMPLOYEE_LOGIN);
            db.execSQL(CREATE_TABLE_TASKS);
            db.execSQL(CREATE_TABLE_SITES);
            db.execSQL(CREATE_TABLE_SERVICE_CODES);
            db.execSQL(CREATE_TABLE_PS_CODES);
            db.execSQL(CREATE_TABLE_ALL_SCHEDULES);
            db.execSQL(CREATE_TABLE_TODAYS_SCHEDULES);
            db.execSQL(CREATE_TABLE_CONFIG_DETAILS);
            db.execSQL(CREATE_TABLE_UPLOAD_OFFLINE_DATA);
            db.execSQL(CREATE_TABLE_REASON_FOR_NO_SIGNATURES);
        }

        /**
         * Runs when DATABASE_VERSION is higher than the version stored in the file. It migrates
         * nothing: each of the ten tables is dropped and onCreate rebuilds them empty, so
         * schedules, login details and any queued upload rows are gone afterwards.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // IF EXISTS keeps a drop from failing when that table is absent, and the single quotes
            // make SQLite take each name as an identifier.
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_EMPLOYEE_LOGIN + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_TASKS + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_SITES + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_SERVICE_CODES + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_PS_CODES + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_ALL_SCHEDULES + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_TODAYS_SCHEDULES + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_CONFIG_DETAILS + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_UPLOAD_OFFLINE_DATA + "'");
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_REASONS_FOR_NO_SIGNATURE + "'");
            // Recreation runs inside the transaction the helper opened for the upgrade, so the new
            // version number is only stored if all drops and creates succeed.
            onCreate(db);
        }
    }

    //---opens the database---
    public DBHelperEncryptedWithAESAlgorithm open() throws SQLException {
        // Stores the helper's writable connection in the db field and returns this so a caller can
        // chain, as in new DBHelperEncryptedWithAESAlgorithm(ctx).open(). It throws when the file
        // cannot be opened for writing.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close() {
        // Closes the helper's cached connection, which is the same one the db field holds after
        // open(); any method that uses the field afterwards needs open() again.
        DBHelper.close();
    }

    /**
     * Adds one login row. Each of the five values is encrypted on its own, each with its own salt,
     * IV and derived key, so the call runs five key derivations before the insert.
     */
    public long insertEmployeeLogin(String dcsCode, String dcsPin, String dcsOfflineApprovalStatus, String dcsId, String dcsWrongPinCount) {
        // encrypt calls getBytes on its plaintext, so a null argument throws NullPointerException
        // here instead of failing the NOT NULL constraint.
        String encrypted_dcsCode = encrypt(dcsCode, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsPin = encrypt(dcsPin, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsOfflineApprovalStatus = encrypt(dcsOfflineApprovalStatus, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsId = encrypt(dcsId, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsWrongPinCount = encrypt(dcsWrongPinCount, "PASSPHRASE_PLACEHOLDER");

        ContentValues values = new ContentValues();
        values.put(KEY_DCS_CODE, encrypted_dcsCode);
        values.put(KEY_DCS_PIN, encrypted_dcsPin);
        values.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, encrypted_dcsOfflineApprovalStatus);
        values.put(KEY_DCS_ID, encrypted_dcsId);
        values.put(KEY_DCS_WRONG_PIN_COUNT, encrypted_dcsWrongPinCount);
        // Uses the db field, so open() must have been called; returns the new row id, or -1 when
        // SQLiteDatabase.insert fails, for example on a constraint violation.
        return db.insert(TABLE_EMPLOYEE_LOGIN, null, values);
    }

    /**
     * Overwrites all five columns of the login row with freshly encrypted values; nothing is
     * compared with the old values, so even unchanged fields receive new ciphertext.
     */
    public long updateEmployeeLogin(String dcsCode, String dcsPin, String dcsOfflineApprovalStatus, String dcsId, String dcsWrongPinCount) {
        String encrypted_dcsCode = encrypt(dcsCode, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsPin = encrypt(dcsPin, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsOfflineApprovalStatus = encrypt(dcsOfflineApprovalStatus, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsId = encrypt(dcsId, "PASSPHRASE_PLACEHOLDER");
        String encrypted_dcsWrongPinCount = encrypt(dcsWrongPinCount, "PASSPHRASE_PLACEHOLDER");

        ContentValues values = new ContentValues();
        values.put(KEY_DCS_CODE, encrypted_dcsCode);
        values.put(KEY_DCS_PIN, encrypted_dcsPin);
        values.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, encrypted_dcsOfflineApprovalStatus);
        values.put(KEY_DCS_ID, encrypted_dcsId);
        values.put(KEY_DCS_WRONG_PIN_COUNT, encrypted_dcsWrongPinCount);

        // Fetches the helper's connection itself instead of relying on open(), so it works even
        // after a read method has closed the database; the connection is left open and kept in the
        // db field.
        db = DBHelper.getWritableDatabase();
        // Only the row whose id is 1 is changed. AUTOINCREMENT never reuses an id, so id 1 is the
        // row from the first insert into a freshly created table; the result is the number of rows
        // updated, 0 when no such row exists.
        return db.update(TABLE_EMPLOYEE_LOGIN, values, "id =?", new String[]{"1"});
    }

    /**
     * Rewrites only the wrong PIN count of row 1, leaving code, PIN, approval status and id as
     * stored. The count is text because the column holds ciphertext, so changing it by one means
     * reading it through getEmployeeLoginDetails, parsing it and passing the new string here.
     */
    public long updateEmployeeLoginForWrongPinCount(String dcsWrongPinCount) {
        String encrypted_dcsWrongPinCount = encrypt(dcsWrongPinCount, "PASSPHRASE_PLACEHOLDER");
        ContentValues cv = new ContentValues();
        cv.put(KEY_DCS_WRONG_PIN_COUNT, encrypted_dcsWrongPinCount);
        db = DBHelper.getWritableDatabase();
        return db.update(TABLE_EMPLOYEE_LOGIN, cv, "id =?", new String[]{"1"});
    }

    /**
     * Reads every login row and decrypts all five fields into OfflineEmployeeLogin items; an empty
     * table gives an empty list, and the query has no ORDER BY.
     */
    public ArrayList<OfflineEmployeeLogin> getEmployeeLoginDetails() {
        ArrayList<OfflineEmployeeLogin> offlineEmployeeLogins = new ArrayList<OfflineEmployeeLogin>();
        // This local variable hides the db field, but it is the same helper-cached connection, so
        // closing it at the end also closes the one the field may hold.
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_EMPLOYEE_LOGIN;
        // The query selects every column, and each row is then read by column name through
        // getColumnIndex.
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // moveToFirst returns false on an empty result, which skips the do-while; otherwise
            // the loop handles the first row and then advances until moveToNext runs past the last
            // row.
            do {
                OfflineEmployeeLogin item = new OfflineEmployeeLogin();
                // decrypt splits the stored salt]iv]ciphertext string and derives a key from its
                // salt, so each row costs five key derivations, one per field.
                String decrypted_dcsCode = decrypt(c.getString(c.getColumnIndex(KEY_DCS_CODE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_dcsPin = decrypt(c.getString(c.getColumnIndex(KEY_DCS_PIN)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_dcsOfflineApprovalStatus = decrypt(c.getString(c.getColumnIndex(KEY_DCS_OFFLINE_APPROVAL_STATUS)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_dcsId = decrypt(c.getString(c.getColumnIndex(KEY_DCS_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_dcsWrongPinCount = decrypt(c.getString(c.getColumnIndex(KEY_DCS_WRONG_PIN_COUNT)), "PASSPHRASE_PLACEHOLDER");
                // Setters receive plaintext, so callers only ever see decrypted values and never
                // the stored delimited strings.
                item.setDcsCode(decrypted_dcsCode);
                item.setDcsPin(decrypted_dcsPin);
                item.setDcsOfflineApprovalStatus(decrypted_dcsOfflineApprovalStatus);
                item.setDcsId(decrypted_dcsId);
                item.setDcsWrongPinCount(decrypted_dcsWrongPinCount);
                offlineEmployeeLogins.add(item);
            } while (c.moveToNext());
        }
        // Closes the helper's connection; the next request to the helper opens it again.
        db.close();
        return offlineEmployeeLogins;
    }

    //---inserts tasks into the database---
    public void insertTasksData(ArrayList<OfflineTasks> offlineTasksArrayList) {
        // Inserts each task as its own row through the db field, so open() must come first.
        // Without an explicit transaction each insert commits on its own, and a failed insert
        // returns -1 that is not checked, so the loop goes on with the next item. An empty list
        // inserts nothing; a list of n tasks costs 6n key derivations.
        for (int i = 0; i < offlineTasksArrayList.size(); i++) {
            OfflineTasks item = offlineTasksArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            // Every getter used here must return a non-null string, because encrypt dereferences
            // its plaintext and a null ends the loop with a NullPointerException.
            String encrypted_taskCode = encrypt(item.getTaskCode(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_taskCarePlanFlag = encrypt(item.getCarePlanFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_taskOfficeId = encrypt(item.getOfficeId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_taskCodeAndName = encrypt(item.getTaskCodeAndName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_taskName = encrypt(item.getTaskName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_taskId = encrypt(item.getTaskId(), "PASSPHRASE_PLACEHOLDER");

            initialValues.put(KEY_TASK_CODE, encrypted_taskCode);
            initialValues.put(KEY_TASK_CARE_PLAN_FLAG, encrypted_taskCarePlanFlag);
            initialValues.put(KEY_TASK_OFFICE_ID, encrypted_taskOfficeId);
            initialValues.put(KEY_TASK_CODE_AND_NAME, encrypted_taskCodeAndName);
            initialValues.put(KEY_TASK_NAME, encrypted_taskName);
            initialValues.put(KEY_TASK_ID, encrypted_taskId);

            // Each row gets the next autoincrement id; no unique key stops the same task being
            // inserted twice, so loading the list again without clearing the table doubles the
            // rows.
            db.insert(TABLE_TASKS, null, initialValues);
        }
    }

    /**
     * Writes each site with all nine fields encrypted, nine key derivations per site, through the
     * db field opened by open(). There is no unique key on site id, so a second call appends rows
     * rather than replacing them.
     */
    public void insertSitesData(ArrayList<OfflineSites> offlineSitesArrayList) {
        for (int i = 0; i < offlineSitesArrayList.size(); i++) {
            OfflineSites item = offlineSitesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            String encrypted_siteCode = encrypt(item.getCode(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteName = encrypt(item.getName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteId = encrypt(item.getId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteArrMileageFlag = encrypt(item.getArrivalMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteDepMileageFlag = encrypt(item.getDepartureMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteTaskCaptureFlag = encrypt(item.getTaskCapture(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteArrivalFlagFlag = encrypt(item.getArrivalFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteDepartureFlagFlag = encrypt(item.getDepartureFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteAbsentFlag = encrypt(item.getAbsentFlag(), "PASSPHRASE_PLACEHOLDER");

            initialValues.put(KEY_SITE_CODE, encrypted_siteCode);
            initialValues.put(KEY_SITE_NAME, encrypted_siteName);
            initialValues.put(KEY_SITE_ID, encrypted_siteId);
            initialValues.put(KEY_SITE_ARR_MILEAGE_FLAG, encrypted_siteArrMileageFlag);
            initialValues.put(KEY_SITE_DEP_MILEAGE_FLAG, encrypted_siteDepMileageFlag);
            initialValues.put(KEY_SITE_TASK_CAPTURE_FLAG, encrypted_siteTaskCaptureFlag);
            initialValues.put(KEY_SITE_ARRIVAL_FLAG, encrypted_siteArrivalFlagFlag);
            initialValues.put(KEY_SITE_DEPARTURE_FLAG, encrypted_siteDepartureFlagFlag);
            initialValues.put(KEY_SITE_ABSENT_FLAG, encrypted_siteAbsentFlag);

            db.insert(TABLE_SITES, null, initialValues);
        }
    }

    /**
     * Writes each service code with its four fields encrypted through the db field. The office id
     * is encrypted like the rest, so getOfflineServiceCodes has to decrypt every row to find the
     * codes of one office.
     */
    public void InsertServiceCodesData(ArrayList<OfflineServiceCodes> offlineServiceCodesArrayList) {
        for (int i = 0; i < offlineServiceCodesArrayList.size(); i++) {
            OfflineServiceCodes item = offlineServiceCodesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            String encrypted_serviceProcedureCode = encrypt(item.getProcedureCode(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_serviceOfficeId = encrypt(item.getOfficeId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_serviceName = encrypt(item.getName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_serviceId = encrypt(item.getId(), "PASSPHRASE_PLACEHOLDER");

            initialValues.put(KEY_SERVICE_PROCESURE_CODE, encrypted_serviceProcedureCode);
            initialValues.put(KEY_SERVICE_OFFICE_ID, encrypted_serviceOfficeId);
            initialValues.put(KEY_SERVICE_NAME, encrypted_serviceName);
            initialValues.put(KEY_SERVICE_ID, encrypted_serviceId);

            db.insert(TABLE_SERVICE_CODES, null, initialValues);
        }
    }

    /**
     * Writes each PS code with five encrypted fields through the db field; like the other batch
     * inserts it needs open() first and moves past a row whose insert fails.
     */
    public void InsertPSCodesData(ArrayList<OfflinePSCodes> offlinePSCodesArrayList) {
        for (int i = 0; i < offlinePSCodesArrayList.size(); i++) {
            OfflinePSCodes item = offlinePSCodesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            String encrypted_psFullName = encrypt(item.getPsFullName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_psOfficeId = encrypt(item.getOfficeId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_psTelcode = encrypt(item.getTelCode(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_psMrn = encrypt(item.getMrn(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_psId = encrypt(item.getId(), "PASSPHRASE_PLACEHOLDER");

            initialValues.put(KEY_PS_FULL_NAME, encrypted_psFullName);
            initialValues.put(KEY_PS_OFFICE_ID, encrypted_psOfficeId);
            initialValues.put(KEY_PS_TELCODE, encrypted_psTelcode);
            initialValues.put(KEY_PS_MRN, encrypted_psMrn);
            initialValues.put(KEY_PS_ID, encrypted_psId);

            db.insert(TABLE_PS_CODES, null, initialValues);
        }
    }

    /**
     * Writes each reason as an encrypted name and id pair; getOfflineReasonsForNoSignatures later
     * returns them all, unfiltered.
     */
    public void InsertReasonsForNoSignatureData(ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesArrayList) {
        for (int i = 0; i < offlineReasonsForNoSignaturesArrayList.size(); i++) {
            OfflineReasonsForNoSignatures item = offlineReasonsForNoSignaturesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            String encrypted_reasonName = encrypt(item.getReason(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_reasonId = encrypt(item.getId(), "PASSPHRASE_PLACEHOLDER");

            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_NAME, encrypted_reasonName);
            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_ID, encrypted_reasonId);

            db.insert(TABLE_REASONS_FOR_NO_SIGNATURE, null, initialValues);
        }
    }

    /**
     * Writes each schedule into all_schedules: twenty-four text fields are encrypted and five ids
     * are stored as plain integers. With twenty-four key derivations per row the cost grows
     * linearly, so a list of 100 schedules runs 2,400 derivations before the loop ends. Uses the
     * db field set by open().
     */
    public void InsertAllSchedulesData(ArrayList<OfflineAllSchedules> offlineAllSchedulesArrayList) {
        for (int i = 0; i < offlineAllSchedulesArrayList.size(); i++) {
            OfflineAllSchedules item = offlineAllSchedulesArrayList.get(i);
            ContentValues initialValues = new ContentValues();

            String encrypted_ScheduleServiceType = encrypt(item.getServiceType(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleAddress = encrypt(item.getAddress(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleServiceName = encrypt(item.getServiceName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleArrivalFlag = encrypt(item.getArrivalFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleLastServiceFlag = encrypt(item.getLastServiceFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleFullName = encrypt(item.getPsFullName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleTransactionFlag = encrypt(item.getTxnFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleAddressId = encrypt(item.getPsAddressId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleOfficeId = encrypt(item.getOfficeId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_SchedulePhone = encrypt(item.getPhone(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_SchedulePSName = encrypt(item.getPsName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleMileageFlag = encrypt(item.getMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleArrivalMileageFlag = encrypt(item.getArrivalMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleAbsentFlag = encrypt(item.getAbsentFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleTaskCaptureFlag = encrypt(item.getTaskCapture(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleDepartureFlag = encrypt(item.getDepartureFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleOTPFlag = encrypt(item.getOTPFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleSpecialFlag = encrypt(item.getSpecialFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleVisitTimes = encrypt(item.getVisitTimes(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleVisitDate = encrypt(item.getVisitDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleBeginDate = encrypt(item.getScheduledBeginDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleEndDate = encrypt(item.getScheduledEndDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_SchedulePsSignaturePreference = encrypt(item.getPsSignaturePreference(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleDCSSignaturePreference = encrypt(item.getDcsSignaturePreference(), "PASSPHRASE_PLACEHOLDER");

            // Visit details id stays unencrypted so later updates and deletes can find this row
            // with a SQL WHERE clause instead of decrypting the whole table.
            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, item.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, encrypted_ScheduleServiceType);
            initialValues.put(KEY_SCHEDULE_PS_CODE, item.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, encrypted_ScheduleAddress);
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, item.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, item.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, item.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, encrypted_ScheduleServiceName);
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, encrypted_ScheduleArrivalFlag);
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, encrypted_ScheduleLastServiceFlag);
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, encrypted_ScheduleFullName);
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, encrypted_ScheduleTransactionFlag);
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, encrypted_ScheduleAddressId);
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, encrypted_ScheduleOfficeId);
            initialValues.put(KEY_SCHEDULE_PHONE, encrypted_SchedulePhone);
            initialValues.put(KEY_SCHEDULE_PS_NAME, encrypted_SchedulePSName);
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, encrypted_ScheduleMileageFlag);
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, encrypted_ScheduleArrivalMileageFlag);
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, encrypted_ScheduleAbsentFlag);
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, encrypted_ScheduleTaskCaptureFlag);
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, encrypted_ScheduleDepartureFlag);
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, encrypted_ScheduleOTPFlag);
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, encrypted_ScheduleSpecialFlag);
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, encrypted_ScheduleVisitTimes);
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, encrypted_ScheduleVisitDate);
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, encrypted_ScheduleBeginDate);
            initialValues.put(KEY_SCHEDULE_END_DATE, encrypted_ScheduleEndDate);
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, encrypted_SchedulePsSignaturePreference);
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, encrypted_ScheduleDCSSignaturePreference);

            // The return value is ignored, so a row rejected by a NOT NULL constraint is not
            // reported to the caller and the loop continues with the next schedule.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues);
        }
    }

    /**
     * Same column mapping as InsertAllSchedulesData but into todays_schedules; the two tables
     * share the KEY_SCHEDULE_ columns, so a change to one mapping has to be repeated in the other
     * and in insertRecordsForAllSchedules.
     */
    public void InsertTodaysSchedulesData(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesArrayList) {
        for (int i = 0; i < offlineTodaysSchedulesArrayList.size(); i++) {
            OfflineTodaysSchedules item = offlineTodaysSchedulesArrayList.get(i);
            ContentValues initialValues = new ContentValues();

            String encrypted_TodaySchedulesServiceType = encrypt(item.getServiceType(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesAddress = encrypt(item.getAddress(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesServiceName = encrypt(item.getServiceName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesArrivalFlag = encrypt(item.getArrivalFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesLastServiceFlag = encrypt(item.getLastServiceFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesFullName = encrypt(item.getPsFullName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesTransactionFlag = encrypt(item.getTxnFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesAddressId = encrypt(item.getPsAddressId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesOfficeId = encrypt(item.getOfficeId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesPhone = encrypt(item.getPhone(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesPSName = encrypt(item.getPsName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesMileageFlag = encrypt(item.getMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesArrivalMileageFlag = encrypt(item.getArrivalMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesAbsentFlag = encrypt(item.getAbsentFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesTaskCaptureFlag = encrypt(item.getTaskCapture(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesDepartureFlag = encrypt(item.getDepartureFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesOTPFlag = encrypt(item.getOTPFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesSpecialFlag = encrypt(item.getSpecialFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesVisitTimes = encrypt(item.getVisitTimes(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesVisitDate = encrypt(item.getVisitDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesBeginDate = encrypt(item.getScheduledBeginDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesEndDate = encrypt(item.getScheduledEndDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesPsSignaturePreference = encrypt(item.getPsSignaturePreference(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_TodaySchedulesDCSSignaturePreference = encrypt(item.getDcsSignaturePreference(), "PASSPHRASE_PLACEHOLDER");

            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, item.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, encrypted_TodaySchedulesServiceType);
            initialValues.put(KEY_SCHEDULE_PS_CODE, item.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, encrypted_TodaySchedulesAddress);
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, item.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, item.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, item.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, encrypted_TodaySchedulesServiceName);
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, encrypted_TodaySchedulesArrivalFlag);
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, encrypted_TodaySchedulesLastServiceFlag);
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, encrypted_TodaySchedulesFullName);
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, encrypted_TodaySchedulesTransactionFlag);
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, encrypted_TodaySchedulesAddressId);
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, encrypted_TodaySchedulesOfficeId);
            initialValues.put(KEY_SCHEDULE_PHONE, encrypted_TodaySchedulesPhone);
            initialValues.put(KEY_SCHEDULE_PS_NAME, encrypted_TodaySchedulesPSName);
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, encrypted_TodaySchedulesMileageFlag);
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, encrypted_TodaySchedulesArrivalMileageFlag);
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, encrypted_TodaySchedulesAbsentFlag);
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, encrypted_TodaySchedulesTaskCaptureFlag);
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, encrypted_TodaySchedulesDepartureFlag);
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, encrypted_TodaySchedulesOTPFlag);
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, encrypted_TodaySchedulesSpecialFlag);
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, encrypted_TodaySchedulesVisitTimes);
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, encrypted_TodaySchedulesVisitDate);
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, encrypted_TodaySchedulesBeginDate);
            initialValues.put(KEY_SCHEDULE_END_DATE, encrypted_TodaySchedulesEndDate);
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, encrypted_TodaySchedulesPsSignaturePreference);
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, encrypted_TodaySchedulesDCSSignaturePreference);

            db.insert(TABLE_TODAYS_SCHEDULES, null, initialValues);
        }
    }

    /**
     * Writes each configuration entry with all seven fields encrypted, the site id included,
     * through the db field opened by open().
     */
    public void insertConfigDetails(ArrayList<OfflineConfigDetails> offlineConfigDetails) {
        for (int i = 0; i < offlineConfigDetails.size(); i++) {
            OfflineConfigDetails item = offlineConfigDetails.get(i);
            ContentValues cv = new ContentValues();

            String encrypted_arrivalMileageFlag = encrypt(item.getArrivalMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_departureMileageFlag = encrypt(item.getDepartureMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_taskCaptureFlag = encrypt(item.getTaskCaptureFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_siteId = encrypt(item.getSiteId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_arrivalFlag = encrypt(item.getArrivalFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_departureFlag = encrypt(item.getDepartureFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_absentFlag = encrypt(item.getAbsentFlag(), "PASSPHRASE_PLACEHOLDER");

            cv.put(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG, encrypted_arrivalMileageFlag);
            cv.put(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG, encrypted_departureMileageFlag);
            cv.put(KEY_CONFIG_TASK_CAPTURE_FLAG, encrypted_taskCaptureFlag);
            cv.put(KEY_CONFIG_SITE_ID, encrypted_siteId);
            cv.put(KEY_CONFIG_ARRIVAL_FLAG, encrypted_arrivalFlag);
            cv.put(KEY_CONFIG_DEPARTURE_FLAG, encrypted_departureFlag);
            cv.put(KEY_CONFIG_ABSENT_FLAG, encrypted_absentFlag);

            // Nothing replaces an older entry for the same site; each call appends, and
            // getConfigDetails returns every row whose site id matches.
            db.insert(TABLE_CONFIG_DETAILS, null, cv);
        }
    }

    /**
     * Queues one visit record for upload. Unlike the other inserts, no field is encrypted: every
     * argument is stored exactly as given. The thirty-two parameters are positional and many
     * neighbours are Strings, so swapping two of them, such as a latitude and a longitude, still
     * compiles and stores wrong values.
     */
    public long insertOfflineDataToUpload(int visitDetailsId, String dcsId, int psId, String officeId,
                                          String serviceId, int arrivalDepartureId, String clockInDateTime, String clockOutDateTime,
                                          String absentDateTime, String psTelcode, String dcsEmployeeCode, String serviceTelCode,
                                          String clockInMileage, String clockOutMileage, String travelTime, String taskCodes,
                                          String progressNotes, String clockInImei, String clockOutImei, String clockInLatitude,
                                          String clockInLongitude, String clockOutLatitude, String clockOutLongitude,
                                          String clockInAddress, String clockOutAddress, String clockInIpAddress,
                                          String clockOutIpAddress, String timezone, String psSignature, String psNoSignatureReasonId,
                                          String dcsSignature, String dcsNoSignatureReasonId) {
        ContentValues cv = new ContentValues();
        // visitDetailsId, psId and arrivalDepartureId are ints stored in integer columns;
        // getCountOfRow, getClockInDateTimeForVisit and the two upload update methods later find
        // this row by visit details id.
        cv.put(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID, visitDetailsId);
        cv.put(KEY_OFFLINE_UPLOAD_DCS_ID, dcsId);
        cv.put(KEY_OFFLINE_UPLOAD_PS_ID, psId);
        cv.put(KEY_OFFLINE_UPLOAD_OFFICE_ID, officeId);
        cv.put(KEY_OFFLINE_UPLOAD_SERVICE_ID, serviceId);
        cv.put(KEY_OFFLINE_UPLOAD_ARRDEP_ID, arrivalDepartureId);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME, clockInDateTime);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockOutDateTime);
        cv.put(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME, absentDateTime);
        cv.put(KEY_OFFLINE_UPLOAD_PS_TELCODE, psTelcode);
        cv.put(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE, dcsEmployeeCode);
        cv.put(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE, serviceTelCode);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE, clockInMileage);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockOutMileage);
        cv.put(KEY_OFFLINE_UPLOAD_TRAVEL_TIME, travelTime);
        cv.put(KEY_OFFLINE_UPLOAD_TASK_CODES, taskCodes);
        cv.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI, clockInImei);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clockOutImei);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE, clockInLatitude);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE, clockInLongitude);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockOutLatitude);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockOutLongitude);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS, clockInAddress);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockOutAddress);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS, clockInIpAddress);
        cv.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clockOutIpAddress);
        cv.put(KEY_OFFLINE_UPLOAD_TIMEZONE, timezone);
        cv.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, psSignature);
        cv.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psNoSignatureReasonId);
        cv.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        cv.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsNoSignatureReasonId);
        // Uses the db field, so open() must have been called. A null String argument violates a
        // NOT NULL column, in which case insert returns -1 and nothing is queued.
        return db.insert(TABLE_UPLOAD_OFFLINE_DATA, null, cv);
    }

    /**
     * Reads every row of todays_schedules, decrypting twenty-four fields per row and reading the
     * five integer ids directly; the list is empty when the table is.
     */
    public ArrayList<OfflineTodaysSchedules> getOfflineTodaysSchedules() {
        ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesArrayList = new ArrayList<OfflineTodaysSchedules>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_TODAYS_SCHEDULES;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineTodaysSchedules item = new OfflineTodaysSchedules();

                String decrypted_TodaySchedulesServiceType = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesAddress = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ADDRESS)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesServiceName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesArrivalFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesLastServiceFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesFullName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesTransactionFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesAddressId = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesOfficeId = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesPhone = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PHONE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesPSName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesArrivalMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesAbsentFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesTaskCaptureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesDepartureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesOTPFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesSpecialFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesVisitTimes = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesVisitDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesBeginDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesEndDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_END_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesPsSignaturePreference = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesDCSSignaturePreference = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)), "PASSPHRASE_PLACEHOLDER");

                // The five id columns hold plain integers, so getInt reads them without any
                // decrypt step.
                item.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                item.setServiceType(decrypted_TodaySchedulesServiceType);
                item.setPsCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                item.setAddress(decrypted_TodaySchedulesAddress);
                item.setServiceCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                item.setArrDeptId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                item.setPsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                item.setServiceName(decrypted_TodaySchedulesServiceName);
                item.setArrivalFlag(decrypted_TodaySchedulesArrivalFlag);
                item.setLastServiceFlag(decrypted_TodaySchedulesLastServiceFlag);
                item.setPsFullName(decrypted_TodaySchedulesFullName);
                item.setTxnFlag(decrypted_TodaySchedulesTransactionFlag);
                item.setPsAddressId(decrypted_TodaySchedulesAddressId);
                item.setOfficeId(decrypted_TodaySchedulesOfficeId);
                item.setPhone(decrypted_TodaySchedulesPhone);
                item.setPsName(decrypted_TodaySchedulesPSName);
                item.setMileageFlag(decrypted_TodaySchedulesMileageFlag);
                item.setArrivalMileageFlag(decrypted_TodaySchedulesArrivalMileageFlag);
                item.setAbsentFlag(decrypted_TodaySchedulesAbsentFlag);
                item.setTaskCapture(decrypted_TodaySchedulesTaskCaptureFlag);
                item.setDepartureFlag(decrypted_TodaySchedulesDepartureFlag);
                item.setOTPFlag(decrypted_TodaySchedulesOTPFlag);
                item.setSpecialFlag(decrypted_TodaySchedulesSpecialFlag);
                item.setVisitTimes(decrypted_TodaySchedulesVisitTimes);
                item.setVisitDate(decrypted_TodaySchedulesVisitDate);
                item.setScheduledBeginDate(decrypted_TodaySchedulesBeginDate);
                item.setScheduledEndDate(decrypted_TodaySchedulesEndDate);
                item.setPsSignaturePreference(decrypted_TodaySchedulesPsSignaturePreference);
                item.setDcsSignaturePreference(decrypted_TodaySchedulesDCSSignaturePreference);

                offlineTodaysSchedulesArrayList.add(item);
            } while (c.moveToNext());
        }
        // Closes the shared connection; open() is needed again before any method that relies on
        // the db field.
        db.close();
        return offlineTodaysSchedulesArrayList;
    }

    /**
     * Reads every row of all_schedules with the same field mapping as getOfflineTodaysSchedules,
     * returning OfflineAllSchedules items; there is no date filter, so the result holds every
     * stored day.
     */
    public ArrayList<OfflineAllSchedules> getOfflineAllSchedules() {
        ArrayList<OfflineAllSchedules> offlineAllSchedulesArrayList = new ArrayList<OfflineAllSchedules>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_ALL_SCHEDULES;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineAllSchedules item = new OfflineAllSchedules();

                String decrypted_ScheduleServiceType = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleAddress = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ADDRESS)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleServiceName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleArrivalFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleLastServiceFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleFullName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleTransactionFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleAddressId = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleOfficeId = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_SchedulePhone = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PHONE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_SchedulePSName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleArrivalMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleAbsentFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleTaskCaptureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleDepartureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleOTPFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleSpecialFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleVisitTimes = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleVisitDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleBeginDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleEndDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_END_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_SchedulePsSignaturePreference = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_ScheduleDCSSignaturePreference = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)), "PASSPHRASE_PLACEHOLDER");

                item.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                item.setServiceType(decrypted_ScheduleServiceType);
                item.setPsCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                item.setAddress(decrypted_ScheduleAddress);
                item.setServiceCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                item.setArrDeptId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                item.setPsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                item.setServiceName(decrypted_ScheduleServiceName);
                item.setArrivalFlag(decrypted_ScheduleArrivalFlag);
                item.setLastServiceFlag(decrypted_ScheduleLastServiceFlag);
                item.setPsFullName(decrypted_ScheduleFullName);
                item.setTxnFlag(decrypted_ScheduleTransactionFlag);
                item.setPsAddressId(decrypted_ScheduleAddressId);
                item.setOfficeId(decrypted_ScheduleOfficeId);
                item.setPhone(decrypted_SchedulePhone);
                item.setPsName(decrypted_SchedulePSName);
                item.setMileageFlag(decrypted_ScheduleMileageFlag);
                item.setArrivalMileageFlag(decrypted_ScheduleArrivalMileageFlag);
                item.setAbsentFlag(decrypted_ScheduleAbsentFlag);
                item.setTaskCapture(decrypted_ScheduleTaskCaptureFlag);
                item.setDepartureFlag(decrypted_ScheduleDepartureFlag);
                item.setOTPFlag(decrypted_ScheduleOTPFlag);
                item.setSpecialFlag(decrypted_ScheduleSpecialFlag);
                item.setVisitTimes(decrypted_ScheduleVisitTimes);
                item.setVisitDate(decrypted_ScheduleVisitDate);
                item.setScheduledBeginDate(decrypted_ScheduleBeginDate);
                item.setScheduledEndDate(decrypted_ScheduleEndDate);
                item.setPsSignaturePreference(decrypted_SchedulePsSignaturePreference);
                item.setDcsSignaturePreference(decrypted_ScheduleDCSSignaturePreference);

                offlineAllSchedulesArrayList.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return offlineAllSchedulesArrayList;
    }

    /**
     * Reads and decrypts all nine fields of every site, one item per stored row, duplicates
     * included.
     */
    public ArrayList<OfflineSites> getOfflineSites() {
        ArrayList<OfflineSites> offlineSitesArrayList = new ArrayList<OfflineSites>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_SITES;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineSites item = new OfflineSites();
                String decrypted_siteName = decrypt(c.getString(c.getColumnIndex(KEY_SITE_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteCode = decrypt(c.getString(c.getColumnIndex(KEY_SITE_CODE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteId = decrypt(c.getString(c.getColumnIndex(KEY_SITE_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteArrMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SITE_ARR_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteDepMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SITE_DEP_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteTaskCaptureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SITE_TASK_CAPTURE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteArrivalFlag = decrypt(c.getString(c.getColumnIndex(KEY_SITE_ARRIVAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteDepartureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SITE_DEPARTURE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_siteAbsentFlag = decrypt(c.getString(c.getColumnIndex(KEY_SITE_ABSENT_FLAG)), "PASSPHRASE_PLACEHOLDER");
                item.setName(decrypted_siteName);
                item.setCode(decrypted_siteCode);
                item.setId(decrypted_siteId);
                item.setArrivalMileageFlag(decrypted_siteArrMileageFlag);
                item.setDepartureMileageFlag(decrypted_siteDepMileageFlag);
                item.setTaskCapture(decrypted_siteTaskCaptureFlag);
                item.setArrivalFlag(decrypted_siteArrivalFlag);
                item.setDepartureFlag(decrypted_siteDepartureFlag);
                item.setAbsentFlag(decrypted_siteAbsentFlag);
                offlineSitesArrayList.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return offlineSitesArrayList;
    }

    /**
     * Reads and decrypts all six fields of every task; the list has one item per stored row, so
     * tasks inserted twice appear twice.
     */
    public ArrayList<OfflineTasks> getOfflineTasks() {
        ArrayList<OfflineTasks> offlineTasksArrayList = new ArrayList<OfflineTasks>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_TASKS;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineTasks item = new OfflineTasks();
                String decrypted_taskId = decrypt(c.getString(c.getColumnIndex(KEY_TASK_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_taskName = decrypt(c.getString(c.getColumnIndex(KEY_TASK_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_taskCodeAndName = decrypt(c.getString(c.getColumnIndex(KEY_TASK_CODE_AND_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_taskCode = decrypt(c.getString(c.getColumnIndex(KEY_TASK_CODE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_taskOfficeId = decrypt(c.getString(c.getColumnIndex(KEY_TASK_OFFICE_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_carePlanFlag = decrypt(c.getString(c.getColumnIndex(KEY_TASK_CARE_PLAN_FLAG)), "PASSPHRASE_PLACEHOLDER");
                item.setTaskId(decrypted_taskId);
                item.setTaskName(decrypted_taskName);
                item.setTaskCodeAndName(decrypted_taskCodeAndName);
                item.setTaskCode(decrypted_taskCode);
                item.setOfficeId(decrypted_taskOfficeId);
                item.setCarePlanFlag(decrypted_carePlanFlag);
                offlineTasksArrayList.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return offlineTasksArrayList;
    }

    /**
     * Returns the PS codes whose decrypted office id equals officeID.
     */
    public ArrayList<OfflinePSCodes> getOfflinePSCodes(String officeID) {
        ArrayList<OfflinePSCodes> offlinePSCodesArrayList = new ArrayList<OfflinePSCodes>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        // Office ids are stored encrypted with a random salt, so rows are filtered after decryption
        String queryString = "SELECT * FROM " + TABLE_PS_CODES;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflinePSCodes item = new OfflinePSCodes();
                // Every field of every row is decrypted before the office check, so rows for other
                // offices still cost five key derivations each.
                String decrypted_psFullName = decrypt(c.getString(c.getColumnIndex(KEY_PS_FULL_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_psId = decrypt(c.getString(c.getColumnIndex(KEY_PS_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_psMrn = decrypt(c.getString(c.getColumnIndex(KEY_PS_MRN)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_psOfficeId = decrypt(c.getString(c.getColumnIndex(KEY_PS_OFFICE_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_psTelcode = decrypt(c.getString(c.getColumnIndex(KEY_PS_TELCODE)), "PASSPHRASE_PLACEHOLDER");
                item.setPsFullName(decrypted_psFullName);
                item.setId(decrypted_psId);
                item.setMrn(decrypted_psMrn);
                item.setOfficeId(decrypted_psOfficeId);
                item.setTelCode(decrypted_psTelcode);
                // String.equals is exact: an office id stored as "12" does not match "12.0" or "
                // 12", and a null officeID matches nothing, giving an empty list.
                if (decrypted_psOfficeId.equals(officeID)) {
                    offlinePSCodesArrayList.add(item);
                }
            } while (c.moveToNext());
        }
        db.close();
        return offlinePSCodesArrayList;
    }

    /**
     * Returns the service codes whose decrypted office id equals officeID, decrypting all four
     * fields of every row first.
     */
    public ArrayList<OfflineServiceCodes> getOfflineServiceCodes(String officeID) {
        ArrayList<OfflineServiceCodes> offlineServiceCodesArrayList = new ArrayList<OfflineServiceCodes>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        // Office ids are stored encrypted with a random salt, so rows are filtered after decryption
        String queryString = "SELECT * FROM " + TABLE_SERVICE_CODES;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineServiceCodes item = new OfflineServiceCodes();
                String decrypted_serviceProcedureCode = decrypt(c.getString(c.getColumnIndex(KEY_SERVICE_PROCESURE_CODE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_serviceOfficeId = decrypt(c.getString(c.getColumnIndex(KEY_SERVICE_OFFICE_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_serviceName = decrypt(c.getString(c.getColumnIndex(KEY_SERVICE_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_serviceId = decrypt(c.getString(c.getColumnIndex(KEY_SERVICE_ID)), "PASSPHRASE_PLACEHOLDER");
                item.setProcedureCode(decrypted_serviceProcedureCode);
                item.setOfficeId(decrypted_serviceOfficeId);
                item.setName(decrypted_serviceName);
                item.setId(decrypted_serviceId);
                // Same exact comparison as in getOfflinePSCodes; a null officeID yields an empty
                // list.
                if (decrypted_serviceOfficeId.equals(officeID)) {
                    offlineServiceCodesArrayList.add(item);
                }
            } while (c.moveToNext());
        }
        db.close();
        return offlineServiceCodesArrayList;
    }

    /**
     * Returns the configuration entries whose decrypted site id equals siteID; an unknown site
     * gives an empty list.
     */
    public ArrayList<OfflineConfigDetails> getConfigDetails(String siteID) {
        ArrayList<OfflineConfigDetails> offlineConfigDetailsArrayList = new ArrayList<OfflineConfigDetails>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        // Site ids are stored encrypted with a random salt, so rows are filtered after decryption
        String queryString = "SELECT  * FROM " + TABLE_CONFIG_DETAILS;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineConfigDetails item = new OfflineConfigDetails();
                String decrypted_config_arrivalMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_config_departureMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_config_taskCaptureFlag = decrypt(c.getString(c.getColumnIndex(KEY_CONFIG_TASK_CAPTURE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_config_arrivalFlag = decrypt(c.getString(c.getColumnIndex(KEY_CONFIG_ARRIVAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_config_departureFlag = decrypt(c.getString(c.getColumnIndex(KEY_CONFIG_DEPARTURE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_config_absentFlag = decrypt(c.getString(c.getColumnIndex(KEY_CONFIG_ABSENT_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_config_siteId = decrypt(c.getString(c.getColumnIndex(KEY_CONFIG_SITE_ID)), "PASSPHRASE_PLACEHOLDER");
                item.setArrivalMileageFlag(decrypted_config_arrivalMileageFlag);
                item.setDepartureMileageFlag(decrypted_config_departureMileageFlag);
                item.setTaskCaptureFlag(decrypted_config_taskCaptureFlag);
                item.setArrivalFlag(decrypted_config_arrivalFlag);
                item.setDepartureFlag(decrypted_config_departureFlag);
                item.setAbsentFlag(decrypted_config_absentFlag);
                // The site id is used only for this match and is never set on the returned item;
                // callers already have it as their argument.
                if (decrypted_config_siteId.equals(siteID)) {
                    offlineConfigDetailsArrayList.add(item);
                }
            } while (c.moveToNext());
        }
        db.close();
        return offlineConfigDetailsArrayList;
    }

    /**
     * Reads all reasons and decrypts both fields of each; no ordering or filtering is applied.
     */
    public ArrayList<OfflineReasonsForNoSignatures> getOfflineReasonsForNoSignatures() {
        ArrayList<OfflineReasonsForNoSignatures> reasonsForNoSignatures = new ArrayList<OfflineReasonsForNoSignatures>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_REASONS_FOR_NO_SIGNATURE;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineReasonsForNoSignatures item = new OfflineReasonsForNoSignatures();
                String decrypted_reasonForNoSignatureName = decrypt(c.getString(c.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_reasonForNoSignatureId = decrypt(c.getString(c.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_ID)), "PASSPHRASE_PLACEHOLDER");
                item.setReason(decrypted_reasonForNoSignatureName);
                item.setId(decrypted_reasonForNoSignatureId);
                reasonsForNoSignatures.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return reasonsForNoSignatures;
    }

    /**
     * Reads every queued upload row into OfflineUploadData items without decrypting, since this
     * table is stored in clear. Text columns that the item holds as ints go through a parse with a
     * double fallback, while the three integer columns are read with getInt.
     */
    public ArrayList<OfflineUploadData> getOfflineUploadData() {
        ArrayList<OfflineUploadData> offlineUploadDataArrayList = new ArrayList<OfflineUploadData>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_UPLOAD_OFFLINE_DATA;
        Cursor c = db.rawQuery(queryString, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineUploadData item = new OfflineUploadData();
                // Integer column, so getInt reads the stored value directly.
                item.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID)));
                // Integer.parseInt fails on values such as "12.0". The fallback parses them as
                // double and truncates toward zero, so "12.0" becomes 12 and "12.9" also becomes
                // 12. An empty string leaves the field unset, and a non-numeric string still
                // throws NumberFormatException from the fallback.
                try {
                    // The DCS id sits in a text column because insertOfflineDataToUpload takes it
                    // as a String, so it is converted here into the int the item holds.
                    item.setDcsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID)).isEmpty()) item.setDcsId((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                }
                try {
                    // ps_id is an integer column; getString returns its decimal text, such as
                    // "42", so Integer.parseInt succeeds and the fallback only comes into play for
                    // a value stored as text.
                    item.setPsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID)).isEmpty()) item.setPsId((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                }
                try {
                    item.setOfficeId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID)).isEmpty()) item.setOfficeId((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                }
                try {
                    item.setServiceId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID)).isEmpty()) item.setServiceId((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                }
                // Another integer column, read directly with getInt and no parsing.
                item.setArrivalDepartureId(c.getInt(c.getColumnIndex(KEY_OFFLINE_UPLOAD_ARRDEP_ID)));
                // Date-time strings come back in whatever form they were queued with; nothing here
                // parses or checks them.
                item.setClockinDateTime(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                item.setClockoutDateTime(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME)));
                item.setAbsentDateTime(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME)));
                try {
                    // A numeric parse drops leading zeros, so a telcode stored as "0123" comes
                    // back as 123.
                    item.setPsTelcode(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE)).isEmpty()) item.setPsTelcode((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                }
                try {
                    item.setDcsEmpCode(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE)).isEmpty()) item.setDcsEmpCode((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                }
                try {
                    item.setServiceTelCode(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE)).isEmpty()) item.setServiceTelCode((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                }
                // Mileage values stay strings and pass through unchanged, unlike the ids around
                // them.
                item.setClockinMileage(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE)));
                item.setClockoutMileage(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE)));
                try {
                    item.setTravelTime(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME)).isEmpty()) item.setTravelTime((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                }
                // Task codes are one string per row, returned exactly as the caller stored them at
                // insert or clock-out.
                item.setTasksCodes(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TASK_CODES)));
                item.setProgressNotes(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES)));
                item.setClockinImei(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI)));
                item.setClockoutImei(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI)));
                item.setClockinLatitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE)));
                item.setClockinLongitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE)));
                item.setClockoutLatitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE)));
                item.setClockoutLongitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE)));
                item.setClockinAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS)));
                item.setClockoutAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS)));
                item.setClockinIpAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS)));
                item.setClockoutIpAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS)));
                item.setTimeZone(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TIMEZONE)));
                // Signature values are plain strings passed through as stored; no decoding happens
                // here.
                item.setPsSignature(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_SIGNATURE)));
                try {
                    item.setPsNoSignatureReasonsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID)).isEmpty()) item.setPsNoSignatureReasonsId((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                }
                item.setDcsSignature(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE)));
                try {
                    item.setDcsNoSignatureReasonsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                } catch (NumberFormatException nfe) {
                    if (!c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID)).isEmpty()) item.setDcsNoSignatureReasonsId((int) Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                }
                // One item per row in table order. Nothing is removed from the table here, so a
                // row stays queued until a caller deletes it, for example with
                // deleteAllRowsInTable.
                offlineUploadDataArrayList.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return offlineUploadDataArrayList;
    }

    /**
     * Deletes every todays_schedules row with the given visit details id. The id is a bound
     * argument, not SQL text, and because the column has integer affinity a string such as "57" is
     * compared as the number 57.
     */
    public void deleteRecordFromTodaySchedules(String visit_details_id) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String queryString = "DELETE  FROM " + TABLE_TODAYS_SCHEDULES
                + " WHERE "
                + KEY_SCHEDULE_VISIT_DETAILS_ID
                + " = ?";
        // execSQL with bind arguments runs this single statement and returns nothing, so a visit
        // id with no rows is not reported.
        database.execSQL(queryString, new String[]{visit_details_id});
        // Closes the helper's shared connection, which also closes the one the db field may hold.
        database.close();
    }

    /**
     * Deletes the all_schedules rows whose decrypted visit date equals visit_date.
     */
    public void deleteRecordsFromAllSchedules(String visit_date) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // Visit dates are stored encrypted with a random salt, so rows are matched after decryption
        ArrayList<String> rowIds = new ArrayList<String>();
        // Only id and the encrypted date are selected, so each row costs one decrypt rather than
        // twenty-four.
        Cursor c = database.rawQuery("SELECT id, " + KEY_SCHEDULE_VISIT_DATE + " FROM " + TABLE_ALL_SCHEDULES, null);
        // A fresh cursor sits before the first row, so moveToNext alone visits every row and an
        // empty table skips the loop.
        while (c.moveToNext()) {
            // Exact string comparison: the caller's date must have the same text form the date was
            // stored with.
            if (decrypt(c.getString(1), "PASSPHRASE_PLACEHOLDER").equals(visit_date)) {
                // The id is read as text and later bound as a string argument for the DELETE,
                // where integer affinity turns it back into a number.
                rowIds.add(c.getString(0));
            }
        }
        // The cursor is closed before any DELETE runs, so no rows are removed while it is still
        // reading the table.
        c.close();
        String queryString = "DELETE  FROM " + TABLE_ALL_SCHEDULES
                + " WHERE id = ?";
        // Each matching row is deleted by its primary key, one statement per row with no enclosing
        // transaction; with no matches nothing is deleted.
        for (String rowId : rowIds) {
            database.execSQL(queryString, new String[]{rowId});
        }
        database.close();
    }

    /**
     * Same steps as deleteRecordsFromAllSchedules: decrypt each stored visit date, collect the ids
     * equal to todayDate, then delete them one by one and close the shared connection.
     */
    public void deleteRecordsFromAllSchedulesForToday(String todayDate) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // Visit dates are stored encrypted with a random salt, so rows are matched after decryption
        ArrayList<String> rowIds = new ArrayList<String>();
        Cursor c = database.rawQuery("SELECT id, " + KEY_SCHEDULE_VISIT_DATE + " FROM " + TABLE_ALL_SCHEDULES, null);
        while (c.moveToNext()) {
            if (decrypt(c.getString(1), "PASSPHRASE_PLACEHOLDER").equals(todayDate)) {
                rowIds.add(c.getString(0));
            }
        }
        c.close();
        String queryString = "DELETE  FROM " + TABLE_ALL_SCHEDULES
                + " WHERE id = ?";
        for (String rowId : rowIds) {
            database.execSQL(queryString, new String[]{rowId});
        }
        database.close();
    }

    /**
     * Copies today's schedule items into all_schedules with the same encryption and column mapping
     * as InsertAllSchedulesData, through the db field opened by open(). Rows already stored for
     * the same visits are not removed, so calling this twice stores each visit twice.
     */
    public void insertRecordsForAllSchedules(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesArrayList) {
        for (int i = 0; i < offlineTodaysSchedulesArrayList.size(); i++) {
            OfflineTodaysSchedules item = offlineTodaysSchedulesArrayList.get(i);
            ContentValues initialValues = new ContentValues();

            String encrypted_ScheduleServiceType = encrypt(item.getServiceType(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleAddress = encrypt(item.getAddress(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleServiceName = encrypt(item.getServiceName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleArrivalFlag = encrypt(item.getArrivalFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleLastServiceFlag = encrypt(item.getLastServiceFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleFullName = encrypt(item.getPsFullName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleTransactionFlag = encrypt(item.getTxnFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleAddressId = encrypt(item.getPsAddressId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleOfficeId = encrypt(item.getOfficeId(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_SchedulePhone = encrypt(item.getPhone(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_SchedulePSName = encrypt(item.getPsName(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleMileageFlag = encrypt(item.getMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleArrivalMileageFlag = encrypt(item.getArrivalMileageFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleAbsentFlag = encrypt(item.getAbsentFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleTaskCaptureFlag = encrypt(item.getTaskCapture(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleDepartureFlag = encrypt(item.getDepartureFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleOTPFlag = encrypt(item.getOTPFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleSpecialFlag = encrypt(item.getSpecialFlag(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleVisitTimes = encrypt(item.getVisitTimes(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleVisitDate = encrypt(item.getVisitDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleBeginDate = encrypt(item.getScheduledBeginDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleEndDate = encrypt(item.getScheduledEndDate(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_SchedulePsSignaturePreference = encrypt(item.getPsSignaturePreference(), "PASSPHRASE_PLACEHOLDER");
            String encrypted_ScheduleDCSSignaturePreference = encrypt(item.getDcsSignaturePreference(), "PASSPHRASE_PLACEHOLDER");

            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, item.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, encrypted_ScheduleServiceType);
            initialValues.put(KEY_SCHEDULE_PS_CODE, item.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, encrypted_ScheduleAddress);
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, item.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, item.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, item.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, encrypted_ScheduleServiceName);
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, encrypted_ScheduleArrivalFlag);
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, encrypted_ScheduleLastServiceFlag);
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, encrypted_ScheduleFullName);
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, encrypted_ScheduleTransactionFlag);
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, encrypted_ScheduleAddressId);
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, encrypted_ScheduleOfficeId);
            initialValues.put(KEY_SCHEDULE_PHONE, encrypted_SchedulePhone);
            initialValues.put(KEY_SCHEDULE_PS_NAME, encrypted_SchedulePSName);
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, encrypted_ScheduleMileageFlag);
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, encrypted_ScheduleArrivalMileageFlag);
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, encrypted_ScheduleAbsentFlag);
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, encrypted_ScheduleTaskCaptureFlag);
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, encrypted_ScheduleDepartureFlag);
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, encrypted_ScheduleOTPFlag);
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, encrypted_ScheduleSpecialFlag);
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, encrypted_ScheduleVisitTimes);
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, encrypted_ScheduleVisitDate);
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, encrypted_ScheduleBeginDate);
            initialValues.put(KEY_SCHEDULE_END_DATE, encrypted_ScheduleEndDate);
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, encrypted_SchedulePsSignaturePreference);
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, encrypted_ScheduleDCSSignaturePreference);

            // The return value is ignored; a rejected row is skipped and the loop continues.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues);
        }
    }

    /**
     * Deletes every all_schedules row with the given visit details id, matched in SQL on the
     * unencrypted integer column, then closes the shared connection.
     */
    public void deleteRecordFromAllSchedules(String visit_details_id) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String queryString = "DELETE  FROM " + TABLE_ALL_SCHEDULES
                + " WHERE "
                + KEY_SCHEDULE_VISIT_DETAILS_ID
                + " = ?";
        database.execSQL(queryString, new String[]{visit_details_id});
        database.close();
    }

    /**
     * Sets the transaction flag of the matching todays_schedules rows to an encrypted "arrival".
     */
    public void updateRecordFromTodaySchedulesForArrival(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String transactionFlag = "arrival";
        // Each call encrypts with a new salt and IV, so two rows set to arrival hold different
        // ciphertext; readers have to decrypt before comparing, as getTransactionFlagOfVisit does.
        String encrypted_transactionFlag = encrypt(transactionFlag, "PASSPHRASE_PLACEHOLDER");
        ContentValues values = new ContentValues();
        values.put(KEY_SCHEDULE_TXN_FLAG, encrypted_transactionFlag);
        // The WHERE clause uses the plain visit details id; if no row matches, nothing changes and
        // the count returned by update is discarded.
        database.update(TABLE_TODAYS_SCHEDULES, values, KEY_SCHEDULE_VISIT_DETAILS_ID + "=?", new String[]{visitDetailsID});
        database.close();
    }

    /**
     * Same change applied to all_schedules. Neither method touches the other table, so the two
     * tables only agree on the flag when both are called.
     */
    public void updateRecordFromAllSchedulesForArrival(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String transactionFlag = "arrival";
        String encrypted_transactionFlag = encrypt(transactionFlag, "PASSPHRASE_PLACEHOLDER");
        ContentValues values = new ContentValues();
        values.put(KEY_SCHEDULE_TXN_FLAG, encrypted_transactionFlag);
        database.update(TABLE_ALL_SCHEDULES, values, KEY_SCHEDULE_VISIT_DETAILS_ID + "=?", new String[]{visitDetailsID});
        database.close();
    }

    /**
     * Sets the transaction flag of the matching todays_schedules rows to an encrypted "departure",
     * replacing whatever flag was there, arrival included.
     */
    public void updateRecordFromTodaySchedulesForDeparture(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String transactionFlag = "departure";
        String encrypted_transactionFlag = encrypt(transactionFlag, "PASSPHRASE_PLACEHOLDER");
        ContentValues values = new ContentValues();
        values.put(KEY_SCHEDULE_TXN_FLAG, encrypted_transactionFlag);
        database.update(TABLE_TODAYS_SCHEDULES, values, KEY_SCHEDULE_VISIT_DETAILS_ID + "=?", new String[]{visitDetailsID});
        database.close();
    }

    /**
     * Departure counterpart for all_schedules; it leaves todays_schedules unchanged.
     */
    public void updateRecordFromAllSchedulesForDeparture(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String transactionFlag = "departure";
        String encrypted_transactionFlag = encrypt(transactionFlag, "PASSPHRASE_PLACEHOLDER");
        ContentValues values = new ContentValues();
        values.put(KEY_SCHEDULE_TXN_FLAG, encrypted_transactionFlag);
        database.update(TABLE_ALL_SCHEDULES, values, KEY_SCHEDULE_VISIT_DETAILS_ID + "=?", new String[]{visitDetailsID});
        database.close();
    }

    /**
     * Returns one item per all_schedules row for the visit, with only the decrypted transaction
     * flag set; an unknown visit gives an empty list. If neither update method ran for the visit,
     * the flag is the one stored at insert time.
     */
    public ArrayList<OfflineAllSchedules> getTransactionFlagOfVisit(String visit_details_id) {
        ArrayList<OfflineAllSchedules> db_transactionFlagArrayList = new ArrayList<OfflineAllSchedules>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT * FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";
        Cursor c = db.rawQuery(queryString, new String[]{visit_details_id});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineAllSchedules item = new OfflineAllSchedules();
                // All other columns are fetched by the query but left unset on the item.
                String decrypted_transactionFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)), "PASSPHRASE_PLACEHOLDER");
                item.setTxnFlag(decrypted_transactionFlag);
                db_transactionFlagArrayList.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return db_transactionFlagArrayList;
    }

    /**
     * Returns one item per upload row for the visit, with only the clock-in time set. The value is
     * read as stored, since the upload table is written without encryption.
     */
    public ArrayList<OfflineUploadData> getClockInDateTimeForVisit(String visit_details_id) {
        ArrayList<OfflineUploadData> db_clockInDateTimeArrayList = new ArrayList<OfflineUploadData>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        // Matches on the integer visit details id column, so the string argument is compared as a
        // number.
        String queryString = "SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE " + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?";
        Cursor c = db.rawQuery(queryString, new String[]{visit_details_id});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineUploadData item = new OfflineUploadData();
                String decrypted_clockInDateTime = c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME));
                item.setClockinDateTime(decrypted_clockInDateTime);
                db_clockInDateTimeArrayList.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return db_clockInDateTimeArrayList;
    }

    /**
     * Writes the four signature fields onto every upload row for the visit, in clear like the rest
     * of the table; other visits are untouched and a visit with no queued row changes nothing.
     */
    public void updateRecordForUploadOfflineDataSignatures(String visit_details_id, String ps_signature,
                                                           String ps_noSignatureReasonId, String dcs_signature, String dcs_noSignatureReasonId) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, ps_signature);
        values.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, ps_noSignatureReasonId);
        values.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcs_signature);
        values.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcs_noSignatureReasonId);

        // A null value violates a NOT NULL column; unlike insert, SQLiteDatabase.update throws in
        // that case instead of returning a sentinel.
        database.update(TABLE_UPLOAD_OFFLINE_DATA, values, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + "=?", new String[]{visit_details_id});
        database.close();
    }

    /**
     * Fills in the clock-out fields of every upload row for the visit, together with task codes
     * and progress notes; clock-in fields, signatures and ids keep their stored values.
     */
    public void updateRecordForUploadOfflineDataClockOut(String visit_details_id, String clock_out_db_date_time, String clock_out_mileage,
                                                         String db_tasks_selection, String db_progress_notes, String clock_out_imei,
                                                         String clock_out_latitude, String clock_out_longitude, String clock_out_address, String clock_out_db_ip) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clock_out_db_date_time);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clock_out_mileage);
        values.put(KEY_OFFLINE_UPLOAD_TASK_CODES, db_tasks_selection);
        values.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, db_progress_notes);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clock_out_imei);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clock_out_latitude);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clock_out_longitude);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clock_out_address);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clock_out_db_ip);

        // Like the signature update, this matches all rows with the visit id, so a visit queued
        // twice has both rows changed.
        database.update(TABLE_UPLOAD_OFFLINE_DATA, values, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + "=?", new String[]{visit_details_id});
        database.close();
    }

    /**
     * Reads from all_schedules, not todays_schedules, the rows for one visit details id and
     * returns them as OfflineAllSchedules items with every field decrypted.
     */
    public ArrayList<OfflineAllSchedules> getOfflineTodaysSchedulesForAVisit(String visit_details_id) {
        ArrayList<OfflineAllSchedules> offlineTodaysSchedulesArrayList = new ArrayList<OfflineAllSchedules>();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String queryString = "SELECT  * FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";
        // Bound argument against the integer column; a non-numeric string stays text, never equals
        // an integer, and yields an empty list.
        Cursor c = db.rawQuery(queryString, new String[]{visit_details_id});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                OfflineAllSchedules item = new OfflineAllSchedules();

                String decrypted_TodaySchedulesServiceType = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesAddress = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ADDRESS)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesServiceName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesArrivalFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesLastServiceFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesFullName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesTransactionFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesAddressId = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesOfficeId = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesPhone = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PHONE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesPSName = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_NAME)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesArrivalMileageFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesAbsentFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesTaskCaptureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesDepartureFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesOTPFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesSpecialFlag = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesVisitTimes = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesVisitDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesBeginDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesEndDate = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_END_DATE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesPsSignaturePreference = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)), "PASSPHRASE_PLACEHOLDER");
                String decrypted_TodaySchedulesDCSSignaturePreference = decrypt(c.getString(c.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)), "PASSPHRASE_PLACEHOLDER");

                // The visit details id is read back from the row rather than copied from the
                // argument.
                item.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                item.setServiceType(decrypted_TodaySchedulesServiceType);
                item.setPsCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                item.setAddress(decrypted_TodaySchedulesAddress);
                item.setServiceCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                item.setArrDeptId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                item.setPsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                item.setServiceName(decrypted_TodaySchedulesServiceName);
                item.setArrivalFlag(decrypted_TodaySchedulesArrivalFlag);
                item.setLastServiceFlag(decrypted_TodaySchedulesLastServiceFlag);
                item.setPsFullName(decrypted_TodaySchedulesFullName);
                item.setTxnFlag(decrypted_TodaySchedulesTransactionFlag);
                item.setPsAddressId(decrypted_TodaySchedulesAddressId);
                item.setOfficeId(decrypted_TodaySchedulesOfficeId);
                item.setPhone(decrypted_TodaySchedulesPhone);
                item.setPsName(decrypted_TodaySchedulesPSName);
                item.setMileageFlag(decrypted_TodaySchedulesMileageFlag);
                item.setArrivalMileageFlag(decrypted_TodaySchedulesArrivalMileageFlag);
                item.setAbsentFlag(decrypted_TodaySchedulesAbsentFlag);
                item.setTaskCapture(decrypted_TodaySchedulesTaskCaptureFlag);
                item.setDepartureFlag(decrypted_TodaySchedulesDepartureFlag);
                item.setOTPFlag(decrypted_TodaySchedulesOTPFlag);
                item.setSpecialFlag(decrypted_TodaySchedulesSpecialFlag);
                item.setVisitTimes(decrypted_TodaySchedulesVisitTimes);
                item.setVisitDate(decrypted_TodaySchedulesVisitDate);
                item.setScheduledBeginDate(decrypted_TodaySchedulesBeginDate);
                item.setScheduledEndDate(decrypted_TodaySchedulesEndDate);
                item.setPsSignaturePreference(decrypted_TodaySchedulesPsSignaturePreference);
                item.setDcsSignaturePreference(decrypted_TodaySchedulesDCSSignaturePreference);

                offlineTodaysSchedulesArrayList.add(item);
            } while (c.moveToNext());
        }
        db.close();
        return offlineTodaysSchedulesArrayList;
    }

    /**
     * Counts upload rows for the visit by running the select and taking the cursor's row count; 0
     * means nothing is queued for that visit yet.
     */
    public int getCountOfRow(String visitDetailsID) {
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE " + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?";
        Cursor c = db.rawQuery(countQuery, new String[]{visitDetailsID});
        // getCount has to step through the whole result to learn the total, so every matching row
        // is read even though only the count is used.
        int totalCount = c.getCount();
        return totalCount;
    }

    /**
     * Reports whether sqlite_master lists a table with the given name. With openDb true it first
     * puts the helper's readable connection in the db field; with openDb false it queries the
     * field as it stands, so the field must already hold an open database.
     */
    public boolean isTableExists(String tableName, boolean openDb) {
        if (openDb) {
            // A never-opened or closed field is replaced with the helper's readable connection.
            if (db == null || !db.isOpen()) {
                db = DBHelper.getReadableDatabase();
            }

            // getReadableDatabase normally returns the helper's writable connection, so when the
            // result is not read-only this branch closes it and asks again, storing the result
            // back in the field.
            if (!db.isReadOnly()) {
                db.close();
                db = DBHelper.getReadableDatabase();
            }
        }

        // tbl_name is compared exactly through a bound argument; indexes and triggers also carry
        // their table's name in tbl_name, and DISTINCT folds those entries into one row.
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // try-with-resources closes the cursor on every path, an exception included.
        // String.valueOf turns a null tableName into the text "null", which is then looked up like
        // any other name.
        try (Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)})) {
            // Any matching row means the table exists; zero rows means it does not.
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
            return false;
        }
    }

    /**
     * Returns the table's row count from DatabaseUtils.queryNumEntries, which runs SELECT COUNT(*)
     * without loading rows, then closes the shared connection. The name goes into the SQL as text,
     * so it should be one of the TABLE_ constants.
     */
    public long getRowCountInTable(String tableName) {
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, tableName);
        db.close();
        return count;
    }

    /**
     * Empties a table through the db field, which must be open; the name is placed into the SQL
     * text, so pass one of the TABLE_ constants. The table's AUTOINCREMENT counter is not reset,
     * so the next row gets a higher id than any before it, which matters for the id 1 rule in the
     * login updates.
     */
    public void deleteAllRowsInTable(String tableName) {
        String sqlStatement = "delete from " + tableName;
        db.execSQL(sqlStatement);
    }


    // Encrypting and Decryting Data
    private static final SecureRandom random = new SecureRandom();
    /**
     * Base64 output uses only letters, digits, plus, slash and equals, never ']', so splitting on
     * it gives back exactly the three encoded parts.
     */
    private static final String DELIMITER = "]"; // Separator for salt, IV and cipher text
    /**
     * 256 bits makes a 32-byte key, so the cipher runs as AES-256.
     */
    private static final int KEY_LENGTH = 256; // Key length in bits
    /**
     * Rounds of PBKDF2 for every encrypt and decrypt. HMAC-SHA1 yields 20 bytes per block, so a
     * 32-byte key needs two blocks, 2,000 HMAC computations per field; changing the count changes
     * every derived key and leaves all stored values undecryptable.
     */
    private static final int ITERATION_COUNT = 1000; // Iteration count for key derivation
    /**
     * 32 random bytes of salt, which Base64 encodes as 44 characters including one padding '='.
     */
    private static final int PKCS5_SALT_LENGTH = 32; // Salt length in bytes
    /**
     * Key derivation function; changing it, like changing the iteration count, key length or
     * passphrase, means no existing row can be decrypted.
     */
    private static final String PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1"; // Key derivation
    /**
     * CBC with PKCS5 padding: ciphertext length is the plaintext rounded up to the next multiple
     * of 16 bytes, with a full extra block when it is already a multiple, so 7 bytes give 16 and
     * 16 bytes give 32.
     */
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding"; // Cipher

    /**
     * Returns Base64(salt)]Base64(iv)]Base64(ciphertext). A fresh salt and IV on every call mean
     * the same plaintext never yields the same string twice, which is why encrypted columns cannot
     * be matched in SQL. Security exceptions become RuntimeException, and a null plaintext throws
     * NullPointerException.
     */
    public static String encrypt(String plaintext, String passphrase) {
        String encryptedMsg = null;
        byte[] salt = generateSalt(); // Generate a 256-bit salt using a CSPRNG
        // The key depends on this call's salt, so decrypt can only rebuild it from the salt stored
        // in the first field of the result.
        SecretKey key = deriveKeyPbkdf2(salt, passphrase);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // AES reports a 16-byte block size, so the IV is 16 random bytes, which Base64 writes
            // as 24 characters.
            byte[] iv = generateIv(cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // The text is encoded as UTF-8 and decrypt decodes with the same charset, so non-ASCII
            // characters round-trip; for example "é" takes two bytes.
            byte[] cipherTextBytes = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

            if (salt != null) {
                // Worked example for "arrival": 7 UTF-8 bytes pad to 16 bytes of ciphertext,
                // giving 44 salt characters, 24 IV characters and 24 ciphertext characters, 94
                // characters in all with the two delimiters.
                encryptedMsg = String.format("%s%s%s%s%s", toBase64(salt), DELIMITER, toBase64(iv), DELIMITER, toBase64(cipherTextBytes));
            } else {
                encryptedMsg = String.format("%s%s%s", toBase64(iv), DELIMITER, toBase64(cipherTextBytes));
            }
        } catch (GeneralSecurityException e) {
            // Wrapping keeps the checked GeneralSecurityException out of every caller's signature;
            // it surfaces as an unchecked failure of the insert or update in progress.
            throw new RuntimeException(e);
        }

        return encryptedMsg;
    }

    /**
     * Reverses encrypt: splits the stored string, decodes salt, IV and ciphertext, derives the key
     * again from the salt and passphrase and decrypts. Throws IllegalArgumentException for a
     * string without exactly three parts and RuntimeException when decryption fails.
     */
    public static String decrypt(String encryptedMsg, String passphrase) {
        String decryptedText = null;
        // Use normal split as the pattern contains only a simple delimiter
        String[] fields = encryptedMsg.split(DELIMITER);
        byte[] salt;

        // A value written without encrypt, such as plain text "12", has no delimiter, splits into
        // one field and is rejected here.
        if (fields.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }

        // fromBase64 throws IllegalArgumentException if a part is not valid Base64.
        salt = fromBase64(fields[0]);
        byte[] iv = fromBase64(fields[1]);
        byte[] cipherBytes = fromBase64(fields[2]);

        // The same passphrase and the salt carried in this message reproduce the key that
        // encrypted it.
        SecretKey key = deriveKeyPbkdf2(salt, passphrase);

        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // The IV must be the one used at encryption time, or the first block decrypts to wrong
            // bytes.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // Decrypt.
            byte[] plaintextBytes = cipher.doFinal(cipherBytes);
            // Decoded as UTF-8 to match how encrypt turned the text into bytes.
            decryptedText = new String(plaintextBytes, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong passphrase or damaged ciphertext typically fails the padding check with
            // BadPaddingException, a GeneralSecurityException, which is rethrown unchecked; the
            // read methods do not catch it, so one bad row ends the whole read.
            throw new RuntimeException(e);
        }
        return decryptedText;
    }

    /**
     * Generates a random salt.
     *
     * @return A random salt.
     */
    private static byte[] generateSalt() {
        // The array length sets the salt size; the shared SecureRandom fills it.
        byte[] b = new byte[PKCS5_SALT_LENGTH];
        random.nextBytes(b);
        return b;
    }

    /**
     * Generates a random IV that is the same length as the cipher block size.
     *
     * @param cipherBlockSize The length of the cipher block size in bytes.
     * @return A random IV compatible with the cipher block size.
     */
    private static byte[] generateIv(int cipherBlockSize) {
        // Sized to the cipher's block length, 16 bytes for AES, as CBC requires of its IV.
        byte[] b = new byte[cipherBlockSize];
        random.nextBytes(b);
        return b;
    }

    /**
     * Derives a 256-bit key from a salt and passphrase using PBKDF2.
     *
     * @param salt     The salt.
     * @param password The passphrase.
     * @return The derived key.
     */
    private static SecretKey deriveKeyPbkdf2(byte[] salt, String password) {
        try {
            // Combines passphrase characters, salt, iteration count and key length in bits; all
            // four must match between encrypt and decrypt for the same key to come out.
            PBEKeySpec ks = new PBEKeySpec(
                    password.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
            // Looked up by name on every call; a platform without this algorithm makes every
            // encrypt and decrypt throw.
            SecretKeyFactory skf = SecretKeyFactory.getInstance(PBKDF2_DERIVATION_ALGORITHM);
            SecretKey key = skf.generateSecret(ks);
            // The factory's key carries the PBKDF2 algorithm name, so its raw 32 bytes are
            // rewrapped under the name AES, the algorithm the cipher works with.
            return new SecretKeySpec(key.getEncoded(), "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Converts the byte array to a Base64 string without line breaks.
     *
     * @param buffer The input buffer.
     * @return A Base64 string.
     */
    private static String toBase64(byte[] buffer) {
        // NO_WRAP keeps the output on one line, so no newline ends up inside a stored value or
        // between the delimited parts.
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * Converts a Base64 string into a byte array.
     *
     * @param str A Base64 string.
     * @return The byte array.
     */
    private static byte[] fromBase64(String str) {
        // Decodes with the same flag used for encoding; invalid Base64 makes android.util.Base64
        // throw IllegalArgumentException.
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
