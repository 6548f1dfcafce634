/*
 * Keeps the app's offline data in one local SQLite database. It holds reference lists (login,
 * tasks, sites, service codes, ps codes, schedules, config, no-signature reasons) and visit
 * records queued in upload_offline_data. A nested SQLiteOpenHelper creates all ten tables on first
 * open and drops and recreates them when the version rises. open() stores the helper's cached
 * connection in db for the insert methods. The read, delete and most update methods fetch that
 * same cached connection themselves and close it afterwards, so open() must run again before
 * further inserts. Three ps_codes columns pass through encrypt on the way in and decrypt on the
 * way out.
 */
package com.ralterix.poc.database.sqlite;

import android.annotation.SuppressLint;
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

/**
 * Every table and column name is a public constant that the CREATE and DROP strings, the
 * ContentValues keys and the query strings all reuse. Changing a value here therefore changes the
 * on-disk schema. An installed database only picks that change up after DATABASE_VERSION is
 * raised, and raising it wipes every table.
 */
public class DBHelperWithPSRelatedEncryption
{

    // Table Names
    public static final String TABLE_EMPLOYEE_LOGIN = "employee_login";
    public static final String TABLE_TASKS = "tasks";
    public static final String TABLE_SITES = "sites";
    public static final String TABLE_SERVICE_CODES = "service_codes";
    public static final String TABLE_PS_CODES = "ps_codes";
    public static final String TABLE_ALL_SCHEDULES = "all_schedules";
    public static final String TABLE_TODAYS_SCHEDULES = "todays_schedules";
    public static final String TABLE_CONFIG_DETAILS = "config_details";
    public static final String TABLE_UPLOAD_OFFLINE_DATA = "upload_offline_data";
    public static final String TABLE_REASONS_FOR_NO_SIGNATURE = "reasons_for_no_signature";

    // Employee Login Columns
    public static final String KEY_DCS_CODE = "dcs_code";
    public static final String KEY_DCS_PIN = "dcs_pin";
    public static final String KEY_DCS_OFFLINE_APPROVAL_STATUS = "dcs_offline_approval_status";
    public static final String KEY_DCS_ID = "dcs_id";
    /**
     * The wrong-PIN count is stored as text, and updateEmployeeLoginForWrongPinCount writes
     * whatever string it is given, so any counting or parsing is left to the caller.
     */
    public static final String KEY_DCS_WRONG_PIN_COUNT = "dcs_wrong_pin_count";


    /**
     * Task columns. task_code_and_name is stored exactly as OfflineTasks supplies it; nothing here
     * builds it from the separate code and name columns.
     */
    public static final String KEY_TASK_CODE = "task_code";
    public static final String KEY_TASK_CARE_PLAN_FLAG = "care_plan_flag";
    public static final String KEY_TASK_OFFICE_ID = "office_id";
    public static final String KEY_TASK_CODE_AND_NAME = "task_code_and_name";
    public static final String KEY_TASK_NAME = "task_name";
    public static final String KEY_TASK_ID = "task_id";

    //Sites Columns
    public static final String KEY_SITE_ARR_MILEAGE_FLAG = "site_arr_mileage_flag";
    public static final String KEY_SITE_DEP_MILEAGE_FLAG = "site_dep_mileage_flag";
    public static final String KEY_SITE_TASK_CAPTURE_FLAG = "site_task_capture_flag";
    public static final String KEY_SITE_ARRIVAL_FLAG = "site_arrival_flag";
    public static final String KEY_SITE_DEPARTURE_FLAG = "site_departure_flag";
    public static final String KEY_SITE_ABSENT_FLAG = "site_absent_flag";
    /**
     * Sites are stored with both a code and an id. getOfflineSites returns every row with no
     * filter, while config_details rows are looked up separately by config_site_id.
     */
    public static final String KEY_SITE_CODE = "site_code";
    public static final String KEY_SITE_NAME = "site_name";
    public static final String KEY_SITE_ID = "site_id";

    // Service Codes Columns
    public static final String KEY_SERVICE_PROCESURE_CODE = "service_procedure_code";
    /**
     * service_office_id is the column getOfflineServiceCodes filters on. It has TEXT affinity, so
     * the caller must pass the office id in exactly the stored text form: "7" and "07" are
     * different values.
     */
    public static final String KEY_SERVICE_OFFICE_ID = "service_office_id";
    public static final String KEY_SERVICE_NAME = "service_name";
    public static final String KEY_SERVICE_ID = "service_id";

    // PS Codes Columns
    public static final String KEY_PS_FULL_NAME = "ps_full_name";
    /**
     * Of the ps_codes columns, full name, telcode and MRN hold the salt]IV]ciphertext strings made
     * by encrypt. Office id and id stay plain, which is why the office lookup can match on
     * ps_office_id with ordinary equality.
     */
    public static final String KEY_PS_OFFICE_ID = "ps_office_id";
    public static final String KEY_PS_TELCODE = "ps_telcode";
    public static final String KEY_PS_MRN = "ps_mrn";
    public static final String KEY_PS_ID = "ps_id";

    // Reason For No Signatures Columns
    public static final String KEY_REASON_FOR_NO_SIGNATURE_NAME = "reason_for_no_signature_name";
    /**
     * Reason ids are kept as text. The upload table's two no-signature reason columns are also
     * text, and getOfflineUploadData parses them into ints, leaving an empty one unset.
     */
    public static final String KEY_REASON_FOR_NO_SIGNATURE_ID = "reason_for_no_signature_id";

    // All Schedules and Todays Schedules Columns
    public static final String KEY_SCHEDULE_VISIT_DETAILS_ID = "schedule_visit_details_id";
    /**
     * The same schedule column constants serve both all_schedules and todays_schedules. That is
     * what lets insertRecordsForAllSchedules write OfflineTodaysSchedules objects into
     * all_schedules with the mapping used for todays_schedules.
     */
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
    /**
     * txn_flag is the column the arrival and departure update methods overwrite with the literal
     * "arrival" or "departure". getTransactionFlagOfVisit reads it back from all_schedules.
     */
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
    public static final String KEY_SCHEDULE_SPECIAL_FLAG = "schedule_special_flag";
    public static final String KEY_SCHEDULE_VISIT_TIMES = "schedule_visit_times";
    /**
     * visit_date is matched by exact text equality in the two delete-by-date methods, so the
     * argument must use the same format as the stored value.
     */
    public static final String KEY_SCHEDULE_VISIT_DATE = "schedule_visit_date";
    public static final String KEY_SCHEDULE_BEGIN_DATE = "schedule_begin_date";
    public static final String KEY_SCHEDULE_END_DATE = "schedule_end_date";
    public static final String KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE = "schedule_ps_signature_preference";
    public static final String KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE = "schedule_dcs_signature_preference";

    // Config Details  Columns
    public static final String KEY_CONFIG_ARRIVAL_MILEAGE_FLAG = "config_arrival_mileage_flag";
    public static final String KEY_CONFIG_DEPARTURE_MILEAGE_FLAG = "config_departure_mileage_flag";
    public static final String KEY_CONFIG_TASK_CAPTURE_FLAG = "config_task_capture_flag";
    /**
     * config_site_id is the only filter getConfigDetails applies. It is not copied back into
     * OfflineConfigDetails, so callers only know it from their own argument.
     */
    public static final String KEY_CONFIG_SITE_ID = "config_site_id";
    public static final String KEY_CONFIG_ARRIVAL_FLAG = "config_arrival_flag";
    public static final String KEY_CONFIG_DEPARTURE_FLAG = "config_departure_flag";
    public static final String KEY_CONFIG_ABSENT_FLAG = "config_absent_flag";

    // Upload Offline Data Columns
    public static final String KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID = "offline_upload_visit_details_id";
    /**
     * visit_details_id is the key every update and lookup on the upload table matches on. Nothing
     * makes it unique, so each of those calls affects or returns every row that shares the id.
     */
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
    public static final String KEY_OFFLINE_UPLOAD_DCS_SIGNATURE = "offline_dcs_signature";
    public static final String KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID = "offline_dcs_no_signature_reasons_id";

    // Database table Create Statements
    private static final String CREATE_TABLE_EMPLOYEE_LOGIN = "create table "
            + TABLE_EMPLOYEE_LOGIN + " (id integer primary key autoincrement, "
            + KEY_DCS_CODE + " text not null, "
            + KEY_DCS_PIN + " text not null, "
            + KEY_DCS_OFFLINE_APPROVAL_STATUS + " text not null, "
            + KEY_DCS_ID + " text not null,"
            + KEY_DCS_WRONG_PIN_COUNT + " text not null);";

    /**
     * Every table gets an autoincrement integer id, used by the code only in the employee login
     * updates (where id = 1). Every data column is "not null". When a value is null, insert
     * reports it by returning -1, while update throws SQLiteConstraintException.
     */
    private static final String CREATE_TABLE_TASKS = "create table "
            + TABLE_TASKS + " (id integer primary key autoincrement, "
            + KEY_TASK_CODE + " text not null, "
            + KEY_TASK_CARE_PLAN_FLAG + " text not null,"
            + KEY_TASK_OFFICE_ID + " text not null,"
            + KEY_TASK_CODE_AND_NAME + " text not null,"
            + KEY_TASK_NAME + " text not null,"
            + KEY_TASK_ID + " text not null);";

    private static final String CREATE_TABLE_SITES = "create table "
            + TABLE_SITES + " (id integer primary key autoincrement, "
            + KEY_SITE_ARR_MILEAGE_FLAG + " text not null,"
            + KEY_SITE_DEP_MILEAGE_FLAG + " text not null,"
            + KEY_SITE_TASK_CAPTURE_FLAG + " text not null,"
            + KEY_SITE_ARRIVAL_FLAG + " text not null,"
            + KEY_SITE_DEPARTURE_FLAG + " text not null,"
            + KEY_SITE_ABSENT_FLAG + " text not null,"
            + KEY_SITE_CODE + " text not null, "
            + KEY_SITE_NAME + " text not null,"
            + KEY_SITE_ID + " text not null);";

    private static final String CREATE_TABLE_SERVICE_CODES = "create table "
            + TABLE_SERVICE_CODES + " (id integer primary key autoincrement, "
            + KEY_SERVICE_PROCESURE_CODE + " text not null, "
            + KEY_SERVICE_OFFICE_ID + " text not null,"
            + KEY_SERVICE_NAME + " text not null,"
            + KEY_SERVICE_ID + " text not null);";

    private static final String CREATE_TABLE_PS_CODES = "create table "
            + TABLE_PS_CODES + " (id integer primary key autoincrement, "
            + KEY_PS_FULL_NAME + " text not null, "
            + KEY_PS_OFFICE_ID + " text not null,"
            + KEY_PS_TELCODE + " text not null,"
            + KEY_PS_MRN + " text not null,"
            + KEY_PS_ID + " text not null);";

    private static final String CREATE_TABLE_REASON_FOR_NO_SIGNATURES = "create table "
            + TABLE_REASONS_FOR_NO_SIGNATURE + " (id integer primary key autoincrement, "
            + KEY_REASON_FOR_NO_SIGNATURE_NAME + " text not null, "
            + KEY_REASON_FOR_NO_SIGNATURE_ID + " text not null);";

    /**
     * Columns declared "integer" get INTEGER affinity, so a numeric string stored there is kept as
     * a number and getInt reads it directly. Columns declared "text" keep strings, and a number
     * written into them is stored as its text form. The column order here need not match the
     * insert code, because ContentValues names each column.
     */
    private static final String CREATE_TABLE_ALL_SCHEDULES = "create table "
            + TABLE_ALL_SCHEDULES + " (id integer primary key autoincrement, "
            + KEY_SCHEDULE_VISIT_DETAILS_ID + " integer not null, "
            + KEY_SCHEDULE_SERVICE_TYPE + " text not null,"
            + KEY_SCHEDULE_PS_CODE + " integer not null,"
            + KEY_SCHEDULE_ADDRESS + " text not null,"
            + KEY_SCHEDULE_SERVICE_CODE + " integer not null,"
            + KEY_SCHEDULE_ARR_DEP_ID + " integer not null, "
            + KEY_SCHEDULE_PS_ID + " integer not null,"
            + KEY_SCHEDULE_SERVICE_NAME + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_FLAG + " text not null, "
            + KEY_SCHEDULE_LAST_SERVICE_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_FULL_NAME + " text not null,"
            + KEY_SCHEDULE_TXN_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_ADDRESS_ID + " text not null,"
            + KEY_SCHEDULE_OFFICE_ID + " text not null, "
            + KEY_SCHEDULE_PHONE + " text not null,"
            + KEY_SCHEDULE_PS_NAME + " text not null,"
            + KEY_SCHEDULE_MILEAGE_FLAG + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG + " text not null, "
            + KEY_SCHEDULE_ABSENT_FLAG + " text not null,"
            + KEY_SCHEDULE_TASK_CAPTURE + " text not null,"
            + KEY_SCHEDULE_DEPARTURE_FLAG + " text not null,"
            + KEY_SCHEDULE_OTP_FLAG + " text not null,"
            + KEY_SCHEDULE_BEGIN_DATE + " text not null,"
            + KEY_SCHEDULE_END_DATE + " text not null,"
            + KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_SPECIAL_FLAG + " text not null,"
            + KEY_SCHEDULE_VISIT_TIMES + " text not null,"
            + KEY_SCHEDULE_VISIT_DATE + " text not null);";

    /**
     * Same columns, types and constraints as all_schedules, and both tables are read with
     * identical mapping code. A column added to one table must also be added to the other and to
     * every insert and read mapping covering it.
     */
    private static final String CREATE_TABLE_TODAYS_SCHEDULES = "create table "
            + TABLE_TODAYS_SCHEDULES + " (id integer primary key autoincrement, "
            + KEY_SCHEDULE_VISIT_DETAILS_ID + " integer not null, "
            + KEY_SCHEDULE_SERVICE_TYPE + " text not null,"
            + KEY_SCHEDULE_PS_CODE + " integer not null,"
            + KEY_SCHEDULE_ADDRESS + " text not null,"
            + KEY_SCHEDULE_SERVICE_CODE + " integer not null,"
            + KEY_SCHEDULE_ARR_DEP_ID + " integer not null, "
            + KEY_SCHEDULE_PS_ID + " integer not null,"
            + KEY_SCHEDULE_SERVICE_NAME + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_FLAG + " text not null, "
            + KEY_SCHEDULE_LAST_SERVICE_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_FULL_NAME + " text not null,"
            + KEY_SCHEDULE_TXN_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_ADDRESS_ID + " text not null,"
            + KEY_SCHEDULE_OFFICE_ID + " text not null, "
            + KEY_SCHEDULE_PHONE + " text not null,"
            + KEY_SCHEDULE_PS_NAME + " text not null,"
            + KEY_SCHEDULE_MILEAGE_FLAG + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG + " text not null, "
            + KEY_SCHEDULE_ABSENT_FLAG + " text not null,"
            + KEY_SCHEDULE_TASK_CAPTURE + " text not null,"
            + KEY_SCHEDULE_DEPARTURE_FLAG + " text not null,"
            + KEY_SCHEDULE_OTP_FLAG + " text not null,"
            + KEY_SCHEDULE_BEGIN_DATE + " text not null,"
            + KEY_SCHEDULE_END_DATE + " text not null,"
            + KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_SPECIAL_FLAG + " text not null,"
            + KEY_SCHEDULE_VISIT_TIMES + " text not null,"
            + KEY_SCHEDULE_VISIT_DATE + " text not null);";


    /**
     * None of the config columns is unique, so inserting the same site twice leaves two rows, and
     * getConfigDetails then returns both.
     */
    private static final String CREATE_TABLE_CONFIG_DETAILS = "create table "
            + TABLE_CONFIG_DETAILS + " (id integer primary key autoincrement, "
            + KEY_CONFIG_ARRIVAL_MILEAGE_FLAG + " text not null, "
            + KEY_CONFIG_DEPARTURE_MILEAGE_FLAG + " text not null,"
            + KEY_CONFIG_TASK_CAPTURE_FLAG + " text not null,"
            + KEY_CONFIG_ARRIVAL_FLAG + " text not null, "
            + KEY_CONFIG_DEPARTURE_FLAG + " text not null,"
            + KEY_CONFIG_ABSENT_FLAG + " text not null,"
            + KEY_CONFIG_SITE_ID + " text not null);";


    /**
     * All 32 data columns are "not null", so insertOfflineDataToUpload needs a non-null value for
     * each one. An absent value has to be passed as an empty string, which getOfflineUploadData
     * tolerates only for the two no-signature reason ids. The visit, ps and arrival-departure ids
     * are integer columns; the other ids are text and are parsed into ints when read.
     */
    private static final String CREATE_TABLE_UPLOAD_OFFLINE_DATA = "create table "
            + TABLE_UPLOAD_OFFLINE_DATA + " (id integer primary key autoincrement, "
            + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " integer not null, "
            + KEY_OFFLINE_UPLOAD_DCS_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_PS_ID + " integer not null,"
            + KEY_OFFLINE_UPLOAD_OFFICE_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_SERVICE_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_ARRDEP_ID + " integer not null, "
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME + " text not null,"
            + KEY_OFFLINE_UPLOAD_ABSENT_DATETIME + " text not null, "
            + KEY_OFFLINE_UPLOAD_PS_TELCODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_DCS_EMP_CODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_SERVICE_TELCODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE + " text not null, "
            + KEY_OFFLINE_UPLOAD_TRAVEL_TIME + " text not null,"
            + KEY_OFFLINE_UPLOAD_TASK_CODES + " text not null,"
            + KEY_OFFLINE_UPLOAD_PROGRESS_NOTES + " text not null, "
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS + " text not null,"
            + KEY_OFFLINE_UPLOAD_PS_SIGNATURE + " text not null,"
            + KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_DCS_SIGNATURE + " text not null,"
            + KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_TIMEZONE + " text not null);";

    /**
     * Log tag for the warning written by onUpgrade.
     */
    private static final String TAG = "DBHelper";
    /**
     * File name handed to SQLiteOpenHelper; the file is created in the app's database directory on
     * the first open.
     */
    private static final String DATABASE_NAME = "PocEvv";
    /**
     * SQLiteOpenHelper compares this with the version recorded in the file. Raising it runs
     * onUpgrade, which drops every table and loses any rows still queued in upload_offline_data.
     * Lowering it hits the helper's default onDowngrade, which throws.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Kept only to construct the helper.
     */
    private final Context context;

    /**
     * Owns the connection. While that connection is open, getWritableDatabase and
     * getReadableDatabase return the one cached SQLiteDatabase, so db and the local connections in
     * the read, update and delete methods are normally the same object.
     */
    private final DatabaseHelper DBHelper;
    /**
     * Set by open() and refreshed by the two employee login updates and by isTableExists. It is
     * used directly by every insert method and by deleteAllRowsInTable. It is null until one of
     * those setters runs, and it is left closed whenever another method closes the shared
     * connection.
     */
    private SQLiteDatabase db;

    /**
     * Only builds the helper. No file is opened or created until open() or another method asks the
     * helper for a connection.
     */
    public DBHelperWithPSRelatedEncryption(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Static nested class, so it holds no reference to the outer object; it only supplies schema
     * creation and upgrade to SQLiteOpenHelper.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            // A null CursorFactory makes queries return the platform's default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Called by SQLiteOpenHelper only when the database file has no schema yet, inside a
         * transaction the helper opens. If any statement fails, none of the tables is kept and the
         * next open runs this again.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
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
         * Runs inside the helper's transaction when DATABASE_VERSION exceeds the stored version.
         * It ignores both version numbers and always rebuilds from scratch.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // IF EXISTS lets the rebuild continue when a table does not exist yet, instead of
            // aborting the transaction.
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

            // Recreates all ten tables with the current statements, leaving every one of them
            // empty.
            onCreate(db);
        }
    }

    // open the database
    public DBHelperWithPSRelatedEncryption open() throws SQLException
    {
        // Creates or upgrades the file on first use. The helper caches the connection, and it is
        // kept in db for the insert methods; returning this lets construction and open be chained.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    // close the database
    public void close()
    {
        // Closes the helper's cached connection. db still refers to that closed object afterwards,
        // so open() must be called before the next insert.
        DBHelper.close();
    }

    //---------------------START CODE TABLE EMPLOYEE_LOGIN----------------------------------------
    public long insertEmployeeLogin(String dcs_code, String dcs_pin, String dcs_offline_approval_status, String dcs_id, String dcs_wrong_pin_count)
    {
        // Each call adds a new row, and nothing limits the table to one login. However, both
        // update methods touch only the row with id 1, while getEmployeeLoginDetails returns every
        // row.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DCS_CODE, dcs_code);
        initialValues.put(KEY_DCS_PIN, dcs_pin);
        initialValues.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, dcs_offline_approval_status);
        initialValues.put(KEY_DCS_ID, dcs_id);
        initialValues.put(KEY_DCS_WRONG_PIN_COUNT, dcs_wrong_pin_count);

        // Returns the new row id, or -1 when SQLite rejects the row, for example when any argument
        // is null and hits a not-null column.
        return db.insert(TABLE_EMPLOYEE_LOGIN, null, initialValues);
    }

    /**
     * Overwrites all five columns of the row whose id is 1 and returns how many rows changed, so 0
     * means no such row. Because AUTOINCREMENT never reuses ids, a login inserted after the table
     * has been emptied gets an id above 1 and is not matched.
     */
    public long updateEmployeeLogin(String dcs_code, String dcs_pin, String dcs_offline_approval_status, String dcs_id, String dcs_wrong_pin_count)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DCS_CODE, dcs_code);
        initialValues.put(KEY_DCS_PIN, dcs_pin);
        initialValues.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, dcs_offline_approval_status);
        initialValues.put(KEY_DCS_ID, dcs_id);
        initialValues.put(KEY_DCS_WRONG_PIN_COUNT, dcs_wrong_pin_count);

        // Fetching the connection again here, rather than relying on db from open(), keeps this
        // update working after a read method has closed the shared connection.
        db = DBHelper.getWritableDatabase();
        // Unlike insert, update throws on a not-null violation instead of returning -1, so a null
        // argument here raises an exception.
        return db.update(TABLE_EMPLOYEE_LOGIN, initialValues, "id" + " =?", new String[]{"1"});
    }

    /**
     * Same id-1 rule as updateEmployeeLogin, but only the wrong-PIN column changes; a null count
     * makes the update throw.
     */
    public long updateEmployeeLoginForWrongPinCount(String dcs_wrong_pin_count)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DCS_WRONG_PIN_COUNT, dcs_wrong_pin_count);

        db = DBHelper.getWritableDatabase();
        return db.update(TABLE_EMPLOYEE_LOGIN, initialValues, "id" + " =?", new String[]{"1"});
    }

    public ArrayList<OfflineEmployeeLogin> getEmployeeLoginDetails()
    {
        // Reads every row of employee_login into a new list; an empty table gives an empty list,
        // never null.
        ArrayList<OfflineEmployeeLogin> employees = new ArrayList<OfflineEmployeeLogin>();

        // The read methods ask for the writable connection, which is the helper's cached one, and
        // close it at the end. That leaves db closed for the insert methods until open() runs
        // again.
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_EMPLOYEE_LOGIN, null);

        // moveToFirst returns false on an empty result, so the do-while body never runs without a
        // current row.
        if (cursor.moveToFirst())
        {
            do
            {
                OfflineEmployeeLogin offlineEmployeeLogin = new OfflineEmployeeLogin();
                offlineEmployeeLogin.setDcsCode(cursor.getString(cursor.getColumnIndex(KEY_DCS_CODE)));
                offlineEmployeeLogin.setDcsPin(cursor.getString(cursor.getColumnIndex(KEY_DCS_PIN)));
                offlineEmployeeLogin.setDcsOfflineApprovalStatus(cursor.getString(cursor.getColumnIndex(KEY_DCS_OFFLINE_APPROVAL_STATUS)));
                offlineEmployeeLogin.setDcsId(cursor.getString(cursor.getColumnIndex(KEY_DCS_ID)));
                offlineEmployeeLogin.setDcsWrongPinCount(cursor.getString(cursor.getColumnIndex(KEY_DCS_WRONG_PIN_COUNT)));

                employees.add(offlineEmployeeLogin);
            } while (cursor.moveToNext());
        }
        database.close();
        return employees;
    }
    //---------------------END CODE TABLE EMPLOYEE_LOGIN------------------------------------------


    //---------------------START CODE TABLE TASKS-------------------------------------------------
    public void insertTasksData(ArrayList<OfflineTasks> offlineTasks)
    {
        // The bulk inserts share one pattern: one insert per element through db, each committed on
        // its own because no transaction wraps the loop. A rejected row returns -1 and is silently
        // skipped. An exception inside the loop stops it with earlier rows already stored. An
        // empty list does nothing, and inserting the same list twice stores every row twice.
        for (int i = 0; i < offlineTasks.size(); i++)
        {
            OfflineTasks offlineTask = offlineTasks.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_TASK_CODE, offlineTask.getTaskCode());
            initialValues.put(KEY_TASK_CARE_PLAN_FLAG, offlineTask.getCarePlanFlag());
            initialValues.put(KEY_TASK_OFFICE_ID, offlineTask.getOfficeId());
            initialValues.put(KEY_TASK_CODE_AND_NAME, offlineTask.getTaskCodeAndName());
            initialValues.put(KEY_TASK_NAME, offlineTask.getTaskName());
            initialValues.put(KEY_TASK_ID, offlineTask.getTaskId());

            // The returned row id is discarded, so callers cannot tell which rows were stored.
            db.insert(TABLE_TASKS, null, initialValues);
        }
    }
    //---------------------END CODE TABLE TASKS---------------------------------------------------

    //---------------------START CODE TABLE SITES-------------------------------------------------
    public void insertSitesData(ArrayList<OfflineSites> offlineSites)
    {
        // Same per-row insert pattern as insertTasksData, and likewise needs db opened since the
        // last close.
        for (int i = 0; i < offlineSites.size(); i++)
        {
            OfflineSites offlineSite = offlineSites.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SITE_CODE, offlineSite.getCode());
            initialValues.put(KEY_SITE_NAME, offlineSite.getName());
            initialValues.put(KEY_SITE_ID, offlineSite.getId());
            initialValues.put(KEY_SITE_ARR_MILEAGE_FLAG, offlineSite.getArrivalMileageFlag());
            initialValues.put(KEY_SITE_DEP_MILEAGE_FLAG, offlineSite.getDepartureMileageFlag());
            initialValues.put(KEY_SITE_TASK_CAPTURE_FLAG, offlineSite.getTaskCapture());
            initialValues.put(KEY_SITE_ARRIVAL_FLAG, offlineSite.getArrivalFlag());
            initialValues.put(KEY_SITE_DEPARTURE_FLAG, offlineSite.getDepartureFlag());
            initialValues.put(KEY_SITE_ABSENT_FLAG, offlineSite.getAbsentFlag());

            db.insert(TABLE_SITES, null, initialValues);
        }
    }
    //---------------------END CODE TABLE SITES-------------------------------------------------

    //---------------------START CODE TABLE SERVICE_CODES-------------------------------------------------
    public void InsertServiceCodesData(ArrayList<OfflineServiceCodes> offlineServiceCodes)
    {
        // Same per-row pattern; the office id is stored as plain text so getOfflineServiceCodes
        // can filter on it.
        for (int i = 0; i < offlineServiceCodes.size(); i++)
        {
            OfflineServiceCodes offlineServiceCode = offlineServiceCodes.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SERVICE_PROCESURE_CODE, offlineServiceCode.getProcedureCode());
            initialValues.put(KEY_SERVICE_OFFICE_ID, offlineServiceCode.getOfficeId());
            initialValues.put(KEY_SERVICE_NAME, offlineServiceCode.getName());
            initialValues.put(KEY_SERVICE_ID, offlineServiceCode.getId());

            db.insert(TABLE_SERVICE_CODES, null, initialValues);
        }
    }
    //---------------------END CODE TABLE SERVICE_CODES-------------------------------------------------

    //---------------------START CODE TABLE PS_CODES-------------------------------------------------
    public void InsertPSCodesData(ArrayList<OfflinePSCodes> offlinePSCodes)
    {
        // Encrypts three fields of every element before storing it. Each encrypt call derives a
        // fresh PBKDF2 key, so a list of n elements costs 3n key derivations, and an exception
        // from encrypt stops the loop with earlier rows already stored.
        for (int i = 0; i < offlinePSCodes.size(); i++)
        {
            OfflinePSCodes offlinePSCode = offlinePSCodes.get(i);

            // getOfflinePSCodes must pass this same password to decrypt; a value stored under one
            // password cannot be read back under another. A null name, telcode or MRN makes
            // encrypt throw NullPointerException when it converts the text to bytes.
            String psFullNameEndoded = encrypt(offlinePSCode.getPsFullName(), "<ENCRYPTION_PASSWORD>");
            String psTelCodeDecoded = encrypt(offlinePSCode.getTelCode(), "<ENCRYPTION_PASSWORD>");
            String psMrnDecoded = encrypt(offlinePSCode.getMrn(), "<ENCRYPTION_PASSWORD>");

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_PS_FULL_NAME, psFullNameEndoded);
            // The office id and ps id are stored unencrypted, which lets getOfflinePSCodes filter
            // on the office column with a plain equality match.
            initialValues.put(KEY_PS_OFFICE_ID, offlinePSCode.getOfficeId());
            initialValues.put(KEY_PS_TELCODE, psTelCodeDecoded);
            initialValues.put(KEY_PS_MRN, psMrnDecoded);
            initialValues.put(KEY_PS_ID, offlinePSCode.getId());

            db.insert(TABLE_PS_CODES, null, initialValues);
        }
    }
    //---------------------END CODE TABLE PS_CODES-------------------------------------------------

    //---------------------START CODE TABLE REASON_FOR_NO_SIGNATURE---------------------------------
    public void InsertReasonsForNoSignatureData(ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignatures)
    {
        // Same per-row pattern; reason name and id are stored as given.
        for (int i = 0; i < offlineReasonsForNoSignatures.size(); i++)
        {
            OfflineReasonsForNoSignatures offlineReasonsForNoSignature = offlineReasonsForNoSignatures.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_NAME, offlineReasonsForNoSignature.getReason());
            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_ID, offlineReasonsForNoSignature.getId());

            db.insert(TABLE_REASONS_FOR_NO_SIGNATURE, null, initialValues);
        }
    }
    //---------------------END CODE TABLE REASON_FOR_NO_SIGNATURE-----------------------------------

    //---------------------START CODE SCHEDULES-------------------------------------------------
    public void InsertAllSchedulesData(ArrayList<OfflineAllSchedules> offlineAllSchedules)
    {
        // Same per-row pattern, writing every schedule column exactly as the object supplies it.
        for (int i = 0; i < offlineAllSchedules.size(); i++)
        {
            OfflineAllSchedules offlineAllSchedule = offlineAllSchedules.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, offlineAllSchedule.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, offlineAllSchedule.getServiceType());
            initialValues.put(KEY_SCHEDULE_PS_CODE, offlineAllSchedule.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, offlineAllSchedule.getAddress());
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, offlineAllSchedule.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, offlineAllSchedule.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, offlineAllSchedule.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, offlineAllSchedule.getServiceName());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, offlineAllSchedule.getArrivalFlag());
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, offlineAllSchedule.getLastServiceFlag());
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, offlineAllSchedule.getPsFullName());
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, offlineAllSchedule.getTxnFlag());
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, offlineAllSchedule.getPsAddressId());
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, offlineAllSchedule.getOfficeId());
            initialValues.put(KEY_SCHEDULE_PHONE, offlineAllSchedule.getPhone());
            initialValues.put(KEY_SCHEDULE_PS_NAME, offlineAllSchedule.getPsName());
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, offlineAllSchedule.getMileageFlag());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG,offlineAllSchedule.getArrivalMileageFlag());
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, offlineAllSchedule.getAbsentFlag());
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, offlineAllSchedule.getTaskCapture());
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineAllSchedule.getDepartureFlag());
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, offlineAllSchedule.getOTPFlag());
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineAllSchedule.getSpecialFlag());
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, offlineAllSchedule.getVisitTimes());
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, offlineAllSchedule.getVisitDate());
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, offlineAllSchedule.getScheduledBeginDate());
            initialValues.put(KEY_SCHEDULE_END_DATE, offlineAllSchedule.getScheduledEndDate());
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineAllSchedule.getPsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineAllSchedule.getDcsSignaturePreference());

            // No key prevents duplicates. Re-inserting a visit that is already present leaves two
            // rows with the same visit id, and the visit-id lookups then return both.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues);
        }
    }

    /**
     * Same mapping as InsertAllSchedulesData, but into todays_schedules. The two tables are
     * independent, so a row written here is not visible in all_schedules unless it is inserted
     * there too.
     */
    public void InsertTodaysSchedulesData(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedules)
    {
        for (int i = 0; i < offlineTodaysSchedules.size(); i++)
        {
            OfflineTodaysSchedules offlineTodaysSchedule = offlineTodaysSchedules.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, offlineTodaysSchedule.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, offlineTodaysSchedule.getServiceType());
            initialValues.put(KEY_SCHEDULE_PS_CODE, offlineTodaysSchedule.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, offlineTodaysSchedule.getAddress());
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, offlineTodaysSchedule.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, offlineTodaysSchedule.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, offlineTodaysSchedule.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, offlineTodaysSchedule.getServiceName());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, offlineTodaysSchedule.getArrivalFlag());
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, offlineTodaysSchedule.getLastServiceFlag());
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, offlineTodaysSchedule.getPsFullName());
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, offlineTodaysSchedule.getTxnFlag());
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, offlineTodaysSchedule.getPsAddressId());
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, offlineTodaysSchedule.getOfficeId());
            initialValues.put(KEY_SCHEDULE_PHONE, offlineTodaysSchedule.getPhone());
            initialValues.put(KEY_SCHEDULE_PS_NAME, offlineTodaysSchedule.getPsName());
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, offlineTodaysSchedule.getMileageFlag());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, offlineTodaysSchedule.getArrivalMileageFlag());
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, offlineTodaysSchedule.getAbsentFlag());
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, offlineTodaysSchedule.getTaskCapture());
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineTodaysSchedule.getDepartureFlag());
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, offlineTodaysSchedule.getOTPFlag());
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineTodaysSchedule.getSpecialFlag());
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, offlineTodaysSchedule.getVisitTimes());
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, offlineTodaysSchedule.getVisitDate());
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, offlineTodaysSchedule.getScheduledBeginDate());
            initialValues.put(KEY_SCHEDULE_END_DATE, offlineTodaysSchedule.getScheduledEndDate());
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineTodaysSchedule.getPsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineTodaysSchedule.getDcsSignaturePreference());

            db.insert(TABLE_TODAYS_SCHEDULES, null, initialValues);
        }
    }
    //---------------------END CODE SCHEDULES-------------------------------------------------


    //---------------------START CODE TABLE CONFIG_DETAILS-------------------------------------------------
    public void insertConfigDetails(ArrayList<OfflineConfigDetails> offlineConfigDetails)
    {
        // Same per-row pattern; the site id is stored so getConfigDetails can select these rows by
        // site.
        for (int i = 0; i < offlineConfigDetails.size(); i++)
        {
            OfflineConfigDetails offlineConfigDetail = offlineConfigDetails.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG, offlineConfigDetail.getArrivalMileageFlag());
            initialValues.put(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG, offlineConfigDetail.getDepartureMileageFlag());
            initialValues.put(KEY_CONFIG_TASK_CAPTURE_FLAG, offlineConfigDetail.getTaskCaptureFlag());
            initialValues.put(KEY_CONFIG_SITE_ID, offlineConfigDetail.getSiteId());
            initialValues.put(KEY_CONFIG_ARRIVAL_FLAG, offlineConfigDetail.getArrivalFlag());
            initialValues.put(KEY_CONFIG_DEPARTURE_FLAG, offlineConfigDetail.getDepartureFlag());
            initialValues.put(KEY_CONFIG_ABSENT_FLAG, offlineConfigDetail.getAbsentFlag());

            db.insert(TABLE_CONFIG_DETAILS, null, initialValues);
        }
    }
    //---------------------END CODE TABLE CONFIG_DETAILS-------------------------------------------------


    //---------------------START CODE TABLE UPLOAD_OFFLINE_DATA-------------------------------------------------
    public long insertOfflineDataToUpload(int visitDetailsId,
                                          String dcsId,
                                          int psId,
                                          String officeId,
                                          String serviceId,
                                          int arrDepId,
                                          String clockInDatetime,
                                          String clockOutDatetime,
                                          String absentDatetime,
                                          String psTelCode,
                                          String dcsEmpCode,
                                          String serviceTelCode,
                                          String clockInMileage,
                                          String clockOutMileage,
                                          String travelTime,
                                          String taskCodes,
                                          String progressNotes,
                                          String clockInImei,
                                          String clockOutImei,
                                          String clockInLatitude,
                                          String clockInLongitude,
                                          String clockOutLatitude,
                                          String clockOutLongitude,
                                          String clockInAddress,
                                          String clockOutAddress,
                                          String clockInIpAddress,
                                          String clockOutIpAddress,
                                          String timeZone,
                                          String psSignature,
                                          String psNoSignatureReasonId,
                                          String dcsSignature,
                                          String dcsNoSignatureReasonId)
    {
        // Builds one queued visit row from 32 arguments. The three int ids go into integer
        // columns, and every other value is stored as the given string. Because every column is
        // not null, a single null argument makes insert return -1 and nothing is stored.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID, visitDetailsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_ID, dcsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_ID, psId);
        initialValues.put(KEY_OFFLINE_UPLOAD_OFFICE_ID, officeId);
        initialValues.put(KEY_OFFLINE_UPLOAD_SERVICE_ID, serviceId);
        initialValues.put(KEY_OFFLINE_UPLOAD_ARRDEP_ID, arrDepId);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME, clockInDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockOutDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME, absentDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_TELCODE, psTelCode);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE, dcsEmpCode);
        initialValues.put(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE, serviceTelCode);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE, clockInMileage);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockOutMileage);
        initialValues.put(KEY_OFFLINE_UPLOAD_TRAVEL_TIME, travelTime);
        initialValues.put(KEY_OFFLINE_UPLOAD_TASK_CODES, taskCodes);
        initialValues.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI, clockInImei);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clockOutImei);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE, clockInLatitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE, clockInLongitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockOutLatitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockOutLongitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS, clockInAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockOutAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS, clockInIpAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clockOutIpAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_TIMEZONE, timeZone);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, psSignature);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psNoSignatureReasonId);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsNoSignatureReasonId);

        // Returns the new row id or -1. The clock-out and signature update methods later change
        // this row, matching it by visit id.
        return db.insert(TABLE_UPLOAD_OFFLINE_DATA, null, initialValues);
    }

    //---------------------END CODE TABLE UPLOAD_OFFLINE_DATA-------------------------------------------------

    //---------------------START CODE GET TODAYS_SCHEDULES----------------------------------------
    public ArrayList<OfflineTodaysSchedules> getOfflineTodaysSchedules()
    {
        // Maps every column of todays_schedules into a new OfflineTodaysSchedules per row, reading
        // integer columns with getInt and text columns with getString to mirror the schema types.
        ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<OfflineTodaysSchedules>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // The SELECT has no filter and no ORDER BY, so all rows come back in whatever order SQLite
        // returns them.
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_TODAYS_SCHEDULES, null);

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineTodaysSchedules offlineTodaysSchedules = new OfflineTodaysSchedules();
                offlineTodaysSchedules.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineTodaysSchedules.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineTodaysSchedules.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineTodaysSchedules.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineTodaysSchedules.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineTodaysSchedules.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineTodaysSchedules.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineTodaysSchedules.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineTodaysSchedules.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineTodaysSchedules.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineTodaysSchedules.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineTodaysSchedules.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineTodaysSchedules.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineTodaysSchedules.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineTodaysSchedules.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineTodaysSchedules.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineTodaysSchedules.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineTodaysSchedules.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineTodaysSchedules.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineTodaysSchedules.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineTodaysSchedules.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineTodaysSchedules.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineTodaysSchedules.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineTodaysSchedules.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineTodaysSchedules.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineTodaysSchedules.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineTodaysSchedules.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineTodaysSchedules.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineTodaysSchedules.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));

                offlineTodaysSchedulesList.add(offlineTodaysSchedules);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineTodaysSchedulesList;
    }
    //---------------------END CODE GET TODAYS_SCHEDULES------------------------------------------

    //---------------------START CODE GET ALL_SCHEDULES-------------------------------------------
    public ArrayList<OfflineAllSchedules> getOfflineAllSchedules()
    {
        // Same mapping as getOfflineTodaysSchedules, but from all_schedules into
        // OfflineAllSchedules; getOfflineTodaysSchedulesForAVisit repeats it for a single visit.
        ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<OfflineAllSchedules>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_ALL_SCHEDULES, null);

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineAllSchedules offlineAllSchedules = new OfflineAllSchedules();
                offlineAllSchedules.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineAllSchedules.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineAllSchedules.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineAllSchedules.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineAllSchedules.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineAllSchedules.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineAllSchedules.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineAllSchedules.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineAllSchedules.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineAllSchedules.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineAllSchedules.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineAllSchedules.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedules.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineAllSchedules.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineAllSchedules.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineAllSchedules.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineAllSchedules.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineAllSchedules.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineAllSchedules.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineAllSchedules.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineAllSchedules.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineAllSchedules.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineAllSchedules.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineAllSchedules.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineAllSchedules.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineAllSchedules.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineAllSchedules.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineAllSchedules.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineAllSchedules.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));
                offlineAllSchedulesList.add(offlineAllSchedules);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineAllSchedulesList;
    }
    //---------------------END CODE GET ALL_SCHEDULES---------------------------------------------

    //---------------------START CODE GET SITES----------------------------------------
    public ArrayList<OfflineSites> getOfflineSites()
    {
        // Returns every site row, with no filter and no decryption.
        ArrayList<OfflineSites> sites = new ArrayList<OfflineSites>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_SITES, null);

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineSites offlineSites = new OfflineSites();
                offlineSites.setName(cursor.getString(cursor.getColumnIndex(KEY_SITE_NAME)));
                offlineSites.setCode(cursor.getString(cursor.getColumnIndex(KEY_SITE_CODE)));
                offlineSites.setId(cursor.getString(cursor.getColumnIndex(KEY_SITE_ID)));
                offlineSites.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ARR_MILEAGE_FLAG)));
                offlineSites.setDepartureMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_DEP_MILEAGE_FLAG)));
                offlineSites.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SITE_TASK_CAPTURE_FLAG)));
                offlineSites.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ARRIVAL_FLAG)));
                offlineSites.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_DEPARTURE_FLAG)));
                offlineSites.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ABSENT_FLAG)));
                sites.add(offlineSites);
            } while (cursor.moveToNext());
        }
        database.close();
        return sites;
    }
    //---------------------END CODE GET SITES------------------------------------------

    //---------------------START CODE GET TASKS----------------------------------------
    public ArrayList<OfflineTasks> getOfflineTasks()
    {
        // Returns every task row with all six task columns.
        ArrayList<OfflineTasks> tasks = new ArrayList<OfflineTasks>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_TASKS, null);

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineTasks offlineTasks = new OfflineTasks();
                offlineTasks.setTaskId(cursor.getString(cursor.getColumnIndex(KEY_TASK_ID)));
                offlineTasks.setTaskName(cursor.getString(cursor.getColumnIndex(KEY_TASK_NAME)));
                offlineTasks.setTaskCodeAndName(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE_AND_NAME)));
                offlineTasks.setTaskCode(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE)));
                offlineTasks.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_TASK_OFFICE_ID)));
                offlineTasks.setCarePlanFlag(cursor.getString(cursor.getColumnIndex(KEY_TASK_CARE_PLAN_FLAG)));
                tasks.add(offlineTasks);
            } while (cursor.moveToNext());
        }
        database.close();
        return tasks;
    }
    //---------------------END CODE GET TASKS-----------------------------------------

    //---------------------START CODE GET PS_CODES----------------------------------------
    public ArrayList<OfflinePSCodes> getOfflinePSCodes(String officeId)
    {
        // Lists the ps codes for one office and decrypts the name, MRN and telcode of each row; an
        // office id with no match gives an empty list.
        ArrayList<OfflinePSCodes> psCodes = new ArrayList<OfflinePSCodes>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // The filter uses the plain office column. The encrypted columns carry a new random salt
        // per value, so the same plaintext never gives the same stored string and cannot be
        // matched by equality.
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_PS_CODES + " WHERE " + KEY_PS_OFFICE_ID + " = ?", new String[]{officeId});

        if (cursor.moveToFirst())
        {
            do
            {
                OfflinePSCodes offlinePSCodes = new OfflinePSCodes();
                // A stored value that is not in salt]IV]ciphertext form, or that was written under
                // another password, makes decrypt throw. That aborts the whole listing rather than
                // skipping the row.
                String psFullNameDecoded = decrypt(cursor.getString(cursor.getColumnIndex(KEY_PS_FULL_NAME)), "<ENCRYPTION_PASSWORD>");
                String psMrnDecoded = decrypt(cursor.getString(cursor.getColumnIndex(KEY_PS_MRN)), "<ENCRYPTION_PASSWORD>");
                String psTelCodeDecoded = decrypt(cursor.getString(cursor.getColumnIndex(KEY_PS_TELCODE)), "<ENCRYPTION_PASSWORD>");
                offlinePSCodes.setPsFullName(psFullNameDecoded);
                offlinePSCodes.setId(cursor.getString(cursor.getColumnIndex(KEY_PS_ID)));
                offlinePSCodes.setMrn(psMrnDecoded);
                offlinePSCodes.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_PS_OFFICE_ID)));
                offlinePSCodes.setTelCode(psTelCodeDecoded);
                psCodes.add(offlinePSCodes);
            } while (cursor.moveToNext());
        }
        database.close();
        return psCodes;
    }
    //---------------------END CODE GET PS_CODES-----------------------------------------

    //---------------------START CODE GET SERVICE_CODES----------------------------------------
    public ArrayList<OfflineServiceCodes> getOfflineServiceCodes(String officeId)
    {
        ArrayList<OfflineServiceCodes> serviceCodes = new ArrayList<OfflineServiceCodes>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // Same office filter as getOfflinePSCodes, but no column here is encrypted, so values come
        // back as stored.
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SERVICE_CODES + " WHERE " + KEY_SERVICE_OFFICE_ID + " = ?", new String[]{officeId});

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineServiceCodes offlineServiceCodes = new OfflineServiceCodes();
                offlineServiceCodes.setProcedureCode(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_PROCESURE_CODE)));
                offlineServiceCodes.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_OFFICE_ID)));
                offlineServiceCodes.setName(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_NAME)));
                offlineServiceCodes.setId(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_ID)));
                serviceCodes.add(offlineServiceCodes);
            } while (cursor.moveToNext());
        }
        database.close();
        return serviceCodes;
    }
    //---------------------END CODE GET SERVICE_CODES-----------------------------------------

    //---------------------START CODE GET CONFIG_DETAILS----------------------------------------
    public ArrayList<OfflineConfigDetails> getConfigDetails(String siteId)
    {
        ArrayList<OfflineConfigDetails> configDetails = new ArrayList<OfflineConfigDetails>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // Returns the config rows whose config_site_id equals siteId as text; an unknown site
        // gives an empty list.
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_CONFIG_DETAILS + " WHERE " + KEY_CONFIG_SITE_ID + " = ?", new String[]{siteId});

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineConfigDetails offlineConfigDetails = new OfflineConfigDetails();
                offlineConfigDetails.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG)));
                offlineConfigDetails.setDepartureMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG)));
                offlineConfigDetails.setTaskCaptureFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_TASK_CAPTURE_FLAG)));
                offlineConfigDetails.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ARRIVAL_FLAG)));
                offlineConfigDetails.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_DEPARTURE_FLAG)));
                offlineConfigDetails.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ABSENT_FLAG)));
                configDetails.add(offlineConfigDetails);
            } while (cursor.moveToNext());
        }
        database.close();
        return configDetails;
    }
    //---------------------END CODE GET CONFIG_DETAILS----------------------------------------

    //---------------------START CODE GET REASONS_FOR_NO_SIGNATURES----------------------------------------
    public ArrayList<OfflineReasonsForNoSignatures> getOfflineReasonsForNoSignatures()
    {
        ArrayList<OfflineReasonsForNoSignatures> reasonsForNoSignatures = new ArrayList<OfflineReasonsForNoSignatures>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // Returns every no-signature reason with its name and id as stored text.
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_REASONS_FOR_NO_SIGNATURE, null);

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineReasonsForNoSignatures offlineReasonsForNoSignatures = new OfflineReasonsForNoSignatures();
                offlineReasonsForNoSignatures.setReason(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_NAME)));
                offlineReasonsForNoSignatures.setId(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_ID)));

                reasonsForNoSignatures.add(offlineReasonsForNoSignatures);
            } while (cursor.moveToNext());
        }
        database.close();
        return reasonsForNoSignatures;
    }
    //---------------------END CODE GET REASONS_FOR_NO_SIGNATURES-----------------------------------------

    //---------------------START CODE GET UPLOAD_OFFLINE_DATA----------------------------------------
    public ArrayList<OfflineUploadData> getOfflineUploadData()
    {
        ArrayList<OfflineUploadData> uploadOfflineDatas = new ArrayList<OfflineUploadData>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        // Reads every row of upload_offline_data with no filter, so the result holds all queued
        // visits whatever fields they have filled so far.
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_UPLOAD_OFFLINE_DATA, null);

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineUploadData offlineUploadData = new OfflineUploadData();
                // Every numeric id below is stored in a text column. Each is parsed as an int
                // first, and on failure parsed as a double and truncated toward zero. Worked
                // example: "12" gives 12, "12.0" gives 12, "7.9" gives 7 and "-3.5" gives -3. An
                // empty no-signature reason id is left unset. Any other empty or non-numeric
                // string fails both parses, and the second
                // NumberFormatException escapes and aborts the whole listing. Values beyond the
                // int range are clamped by the (int) cast rather than failing.
                offlineUploadData.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID)));

                // Numeric text columns may hold decimal values; fall back to truncating them
                try
                {
                    offlineUploadData.setDcsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                } catch (NumberFormatException e)
                {
                    // Besides decimals, the fallback accepts anything Double.parseDouble does.
                    // Surrounding whitespace is allowed (" 12 " gives 12), exponents work ("1e3"
                    // gives 1000), and "NaN" is cast to 0. The same holds for each fallback below.
                    offlineUploadData.setDcsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                }

                try
                {
                    // The ps id comes from an integer column that was filled from an int, so
                    // getString yields plain digits and the first parse normally succeeds.
                    offlineUploadData.setPsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                } catch (NumberFormatException e)
                {
                    offlineUploadData.setPsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                }

                try
                {
                    offlineUploadData.setOfficeId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                } catch (NumberFormatException e)
                {
                    offlineUploadData.setOfficeId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                }

                try
                {
                    offlineUploadData.setServiceId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                } catch (NumberFormatException e)
                {
                    offlineUploadData.setServiceId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                }

                // The arrival-departure id comes from an integer column and is read with getInt,
                // with no fallback.
                offlineUploadData.setArrivalDepartureId(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_ARRDEP_ID)));
                offlineUploadData.setClockinDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                offlineUploadData.setClockoutDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME)));
                // Datetimes are copied as stored text; no format is checked here.
                offlineUploadData.setAbsentDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME)));

                try
                {
                    // Unlike the telcode column of ps_codes, this one is not encrypted, so it can
                    // be parsed directly.
                    offlineUploadData.setPsTelcode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                } catch (NumberFormatException e)
                {
                    offlineUploadData.setPsTelcode((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                }

                try
                {
                    offlineUploadData.setDcsEmpCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                } catch (NumberFormatException e)
                {
                    offlineUploadData.setDcsEmpCode((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                }

                try
                {
                    offlineUploadData.setServiceTelCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                } catch (NumberFormatException e)
                {
                    offlineUploadData.setServiceTelCode((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                }

                // Mileages pass through as text without parsing, so an empty mileage does not
                // abort the listing.
                offlineUploadData.setClockinMileage(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE)));
                offlineUploadData.setClockoutMileage(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE)));

                try
                {
                    // Travel time is parsed like the ids, so an empty travel time fails both
                    // parses.
                    offlineUploadData.setTravelTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                } catch (NumberFormatException e)
                {
                    offlineUploadData.setTravelTime((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                }


                // Task codes and progress notes are copied verbatim.
                offlineUploadData.setTasksCodes(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TASK_CODES)));
                offlineUploadData.setProgressNotes(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES)));
                offlineUploadData.setClockinImei(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI)));
                offlineUploadData.setClockoutImei(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI)));
                offlineUploadData.setClockinLatitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE)));
                offlineUploadData.setClockinLongitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE)));
                offlineUploadData.setClockoutLatitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE)));
                offlineUploadData.setClockoutLongitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE)));
                offlineUploadData.setClockinAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS)));
                offlineUploadData.setClockoutAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS)));
                offlineUploadData.setClockinIpAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS)));
                offlineUploadData.setClockoutIpAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS)));
                offlineUploadData.setTimeZone(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TIMEZONE)));
                // The signature is copied as the stored string, without decoding.
                offlineUploadData.setPsSignature(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_SIGNATURE)));

                try
                {
                    // The stored reason id is empty when the insert or the signature update was
                    // given an empty string for it.
                    offlineUploadData.setPsNoSignatureReasonsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                } catch (NumberFormatException e)
                {
                    if (!cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID)).isEmpty())
                    {
                        offlineUploadData.setPsNoSignatureReasonsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                    }
                }

                offlineUploadData.setDcsSignature(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE)));

                try
                {
                    offlineUploadData.setDcsNoSignatureReasonsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                } catch (NumberFormatException e)
                {
                    // Same empty-string handling as the ps reason id above.
                    if (!cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID)).isEmpty())
                    {
                        offlineUploadData.setDcsNoSignatureReasonsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                    }
                }

                uploadOfflineDatas.add(offlineUploadData);
            } while (cursor.moveToNext());
        }
        database.close();
        return uploadOfflineDatas;
    }
    //---------------------END CODE GET UPLOAD_OFFLINE_DATA-----------------------------------------


    public void deleteRecordFromTodaySchedules(String visitDetailId)
    {
        // Removes every todays_schedules row for the visit. The text argument is compared against
        // an integer column, and SQLite converts it numerically, so "42" matches 42; a non-numeric
        // string matches nothing and deletes no rows.
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        database.execSQL("DELETE  FROM " + TABLE_TODAYS_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{visitDetailId});
        database.close();
    }

    /**
     * Deletes every all_schedules row whose visit_date text equals the argument exactly. No match
     * leaves the table unchanged without error.
     */
    public void deleteRecordsFromAllSchedules(String visitdDate)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        database.execSQL("DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DATE + " = ?", new String[]{visitdDate});
        database.close();
    }

    /**
     * Runs the same delete as deleteRecordsFromAllSchedules; only the parameter name differs.
     */
    public void deleteRecordsFromAllSchedulesForToday(String todayDate)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        database.execSQL("DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DATE + " = ?", new String[]{todayDate});
        database.close();
    }

    /**
     * Copies today's schedule objects into all_schedules with the same mapping as
     * InsertTodaysSchedulesData, through db, so open() must have run since the last close.
     * Existing rows are not replaced; deleting by date or visit first is what keeps each visit
     * stored once.
     */
    public void insertRecordsForAllSchedules(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedules)
    {
        for (int i = 0; i < offlineTodaysSchedules.size(); i++)
        {
            OfflineTodaysSchedules offlineTodaysSchedule = offlineTodaysSchedules.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, offlineTodaysSchedule.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, offlineTodaysSchedule.getServiceType());
            initialValues.put(KEY_SCHEDULE_PS_CODE, offlineTodaysSchedule.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, offlineTodaysSchedule.getAddress());
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, offlineTodaysSchedule.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, offlineTodaysSchedule.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, offlineTodaysSchedule.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, offlineTodaysSchedule.getServiceName());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, offlineTodaysSchedule.getArrivalFlag());
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, offlineTodaysSchedule.getLastServiceFlag());
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, offlineTodaysSchedule.getPsFullName());
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, offlineTodaysSchedule.getTxnFlag());
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, offlineTodaysSchedule.getPsAddressId());
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, offlineTodaysSchedule.getOfficeId());
            initialValues.put(KEY_SCHEDULE_PHONE, offlineTodaysSchedule.getPhone());
            initialValues.put(KEY_SCHEDULE_PS_NAME, offlineTodaysSchedule.getPsName());
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, offlineTodaysSchedule.getMileageFlag());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, offlineTodaysSchedule.getArrivalMileageFlag());
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, offlineTodaysSchedule.getAbsentFlag());
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, offlineTodaysSchedule.getTaskCapture());
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineTodaysSchedule.getDepartureFlag());
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, offlineTodaysSchedule.getOTPFlag());
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineTodaysSchedule.getSpecialFlag());
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, offlineTodaysSchedule.getVisitTimes());
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, offlineTodaysSchedule.getVisitDate());
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, offlineTodaysSchedule.getScheduledBeginDate());
            initialValues.put(KEY_SCHEDULE_END_DATE, offlineTodaysSchedule.getScheduledEndDate());
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineTodaysSchedule.getPsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineTodaysSchedule.getDcsSignaturePreference());

            // Each row is inserted and committed on its own, and a rejected row returns -1 without
            // stopping the loop.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues);
        }
    }

    /**
     * Same numeric comparison as deleteRecordFromTodaySchedules, applied to all_schedules.
     */
    public void deleteRecordFromAllSchedules(String visitDetailId)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        database.execSQL("DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{visitDetailId});
        database.close();
    }

    /**
     * Marks the visit's todays_schedules rows by writing the literal "arrival" into txn_flag. The
     * matching all_schedules rows are unaffected and have their own method.
     */
    public void updateRecordFromTodaySchedulesForArrival(String visitDetailId)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_SCHEDULE_TXN_FLAG, "arrival");
        // String.valueOf returns a non-null string unchanged. A null id becomes the text "null",
        // which matches no integer visit id, so nothing is updated.
        database.update(TABLE_TODAYS_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{String.valueOf(visitDetailId)});

        database.close();
    }

    /**
     * Same flag write on all_schedules, the table getTransactionFlagOfVisit reads.
     */
    public void updateRecordFromAllSchedulesForArrival(String visitDetailId)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_SCHEDULE_TXN_FLAG, "arrival");
        database.update(TABLE_ALL_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{String.valueOf(visitDetailId)});

        database.close();
    }

    /**
     * Departure counterpart: overwrites txn_flag with "departure", replacing any earlier
     * "arrival".
     */
    public void updateRecordFromTodaySchedulesForDeparture(String visitDetailId)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_SCHEDULE_TXN_FLAG, "departure");
        database.update(TABLE_TODAYS_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{String.valueOf(visitDetailId)});

        database.close();
    }

    /**
     * Same departure write on all_schedules.
     */
    public void updateRecordFromAllSchedulesForDeparture(String visitDetailId)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_SCHEDULE_TXN_FLAG, "departure");
        database.update(TABLE_ALL_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{String.valueOf(visitDetailId)});

        database.close();
    }

    /**
     * Returns one object per all_schedules row for the visit, with only txn_flag filled in. An
     * empty list means the visit is not in all_schedules; more than one entry means it was
     * inserted more than once.
     */
    public ArrayList<OfflineAllSchedules> getTransactionFlagOfVisit(String visitDetailsId)
    {
        ArrayList<OfflineAllSchedules> transactionFlag = new ArrayList<OfflineAllSchedules>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();

        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{visitDetailsId});

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineAllSchedules offlineAllSchedules = new OfflineAllSchedules();
                offlineAllSchedules.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                transactionFlag.add(offlineAllSchedules);
            } while (cursor.moveToNext());
        }
        database.close();
        return transactionFlag;
    }

    /**
     * Returns the clock-in datetime of each upload row for the visit, one object per row with only
     * that field set. The list is empty until insertOfflineDataToUpload has stored the visit.
     */
    public ArrayList<OfflineUploadData> getClockInDateTimeForVisit(String visitDetailsId)
    {
        ArrayList<OfflineUploadData> clockInDatetime = new ArrayList<OfflineUploadData>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();

        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE " + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?", new String[]{visitDetailsId});

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineUploadData offlineUploadData = new OfflineUploadData();
                offlineUploadData.setClockinDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                clockInDatetime.add(offlineUploadData);
            } while (cursor.moveToNext());
        }
        database.close();
        return clockInDatetime;
    }

    /**
     * Overwrites the four signature fields on every upload row for the visit. A null argument
     * violates the not-null column and the update throws, so an absent signature or reason must be
     * passed as an empty string.
     */
    public void updateRecordForUploadOfflineDataSignatures(
            String visitDetailId,
            String psSignature,
            String psNoSignatureReasonId,
            String dcsSignature,
            String dcsSignatureReasonId)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, psSignature);
        contentValues.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psNoSignatureReasonId);
        contentValues.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        contentValues.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsSignatureReasonId);

        // Rows for other visits are untouched. If the visit has no upload row yet, nothing changes
        // and no error is raised.
        database.update(TABLE_UPLOAD_OFFLINE_DATA, contentValues, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?", new String[]{String.valueOf(visitDetailId)});

        database.close();
    }

    /**
     * Fills in the clock-out datetime, mileage, device and location fields, plus the task codes
     * and notes, on the visit's upload rows; clock-in fields and signatures are left as they were.
     * Like the signature update, a null argument makes it throw.
     */
    public void updateRecordForUploadOfflineDataClockOut(
            String visitDetailId,
            String clockoutDateTime,
            String clockoutMileage,
            String taskCodes,
            String progressNotes,
            String clockoutImeiNumber,
            String clockoutLatitude,
            String clockoutLongitude,
            String clockoutAddress,
            String clockoutIpAddress)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockoutDateTime);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockoutMileage);
        contentValues.put(KEY_OFFLINE_UPLOAD_TASK_CODES, taskCodes);
        contentValues.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clockoutImeiNumber);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockoutLatitude);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockoutLongitude);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockoutAddress);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clockoutIpAddress);

        database.update(TABLE_UPLOAD_OFFLINE_DATA, contentValues, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?", new String[]{String.valueOf(visitDetailId)});

        database.close();
    }

    /**
     * Queries all_schedules, not todays_schedules, for one visit and maps every column into
     * OfflineAllSchedules; an unknown visit gives an empty list.
     */
    public ArrayList<OfflineAllSchedules> getOfflineTodaysSchedulesForAVisit(String visitDetailId)
    {
        ArrayList<OfflineAllSchedules> offlineTodaysSchedulesList = new ArrayList<OfflineAllSchedules>();

        SQLiteDatabase database = DBHelper.getWritableDatabase();
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[]{visitDetailId});

        if (cursor.moveToFirst())
        {
            do
            {
                OfflineAllSchedules offlineTodaysSchedules = new OfflineAllSchedules();
                offlineTodaysSchedules.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineTodaysSchedules.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineTodaysSchedules.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineTodaysSchedules.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineTodaysSchedules.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineTodaysSchedules.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineTodaysSchedules.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineTodaysSchedules.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineTodaysSchedules.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineTodaysSchedules.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineTodaysSchedules.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineTodaysSchedules.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineTodaysSchedules.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineTodaysSchedules.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineTodaysSchedules.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineTodaysSchedules.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineTodaysSchedules.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineTodaysSchedules.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineTodaysSchedules.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineTodaysSchedules.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineTodaysSchedules.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineTodaysSchedules.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineTodaysSchedules.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineTodaysSchedules.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineTodaysSchedules.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineTodaysSchedules.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineTodaysSchedules.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineTodaysSchedules.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineTodaysSchedules.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));

                offlineTodaysSchedulesList.add(offlineTodaysSchedules);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineTodaysSchedulesList;
    }

    /**
     * Counts the upload rows for the visit: 0 when none is queued, 2 when the same visit was
     * inserted twice.
     */
    public int getCountOfRow(String visitDetailsId)
    {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE " + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?", new String[]{visitDetailsId});
        int result = cursor.getCount();
        return result;
    }

    // Checks whether a table with the given name exists
    public boolean isTableExists(String tableName, boolean openDb)
    {
        // With openDb true, db is first made usable: it is opened if null or closed, then closed
        // and reopened through getReadableDatabase if it is writable. With openDb false, db is
        // used as it is and must already be open.
        if (openDb)
        {
            if (db == null || !db.isOpen())
            {
                db = DBHelper.getReadableDatabase();
            }
            // getReadableDatabase returns the same writable connection unless the disk forces
            // read-only mode. In the usual case this step therefore closes and reopens db rather
            // than switching it to read-only.
            if (!db.isReadOnly())
            {
                // Closing database
                db.close();
                db = DBHelper.getReadableDatabase();
            }
        }
        // sqlite_master also lists indexes and triggers under their table's tbl_name, and DISTINCT
        // collapses those entries. The = comparison is case-sensitive, so "Tasks" does not find
        // "tasks".
        String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // try-with-resources closes the cursor on every path. A null tableName becomes the text
        // "null" and returns false unless a table of that name exists.
        try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)}))
        {
            if (cursor != null)
            {
                // Any matching row means the table exists.
                return cursor.getCount() > 0;
            }
        }
        return false;
    }

    // Returns the total row count of the given table
    public long getRowCountInTable(String tableName)
    {
        // Counts with SELECT COUNT(*) through DatabaseUtils.queryNumEntries, and an unknown table
        // name makes the query throw. Closing dBase closes the shared cached connection, so db
        // needs open() again before the next insert.
        SQLiteDatabase dBase = DBHelper.getReadableDatabase();
        long rowsCount = DatabaseUtils.queryNumEntries(dBase, tableName);
        dBase.close();
        return rowsCount;
    }

    /**
     * The argument is appended after "delete from " and must be a table name; "tasks", for
     * example, deletes every task row. It runs on db, which must be open. Emptying a table does
     * not reset its AUTOINCREMENT counter.
     */
    public void deleteAllRowsInTable(String query) {
        this.db.execSQL("delete from " + query);
    }

    /* Encryption parameters */
    private static final String PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";

    /**
     * A 32-byte salt becomes 44 Base64 characters at the front of each stored value. Because
     * decrypt reads the salt back from the stored value, this length can change without breaking
     * older values.
     */
    private static final int PKCS5_SALT_LENGTH = 32;
    /**
     * 256 bits gives a 32-byte key, so the cipher runs as AES-256. The key length is not stored
     * with the data, so changing it makes earlier values undecryptable.
     */
    private static final int KEY_LENGTH = 256;

    /**
     * HMAC-SHA1 yields 20 bytes per PBKDF2 block, so a 32-byte key needs two blocks of 1000
     * iterations, 2000 HMAC rounds per encrypt or decrypt call. The count is not stored either, so
     * it must stay fixed for existing data.
     */
    private static final int ITERATION_COUNT = 1000;

    /**
     * CBC with PKCS5 padding always produces whole 16-byte blocks and at least one block. An
     * n-byte plaintext therefore yields (n / 16 + 1) * 16 bytes: 16 for 10 bytes and 32 for 16.
     */
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * The delimiter cannot occur in standard Base64 output, whose alphabet is letters, digits,
     * "+", "/" and "=", so splitting on it is unambiguous. String.split treats this single
     * character literally.
     */
    private static final String DELIMITER = "]";

    // Shared source of random salts and IVs
    private static final SecureRandom random = new SecureRandom();

    /**
     * Produces "salt]IV]ciphertext", each part in Base64. A fresh salt and IV on every call mean
     * equal plaintexts give different strings. A 10-byte input becomes 44 + 1 + 24 + 1 + 24 = 94
     * characters.
     */
    public static String encrypt(String plaintext, String password) {
        // Generate a random salt
        byte[] salt = generateSalt();

        // Derive the key from the password and salt
        SecretKey key = deriveKey(password, salt);

        try {
            // Generate a random initialization vector (IV)
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // For AES, getBlockSize returns 16, so the IV is 16 random bytes, 24 characters once
            // encoded.
            byte[] iv = generateIv(cipher.getBlockSize());

            // Encrypt the plaintext using the derived key and IV
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // The text is encoded as UTF-8, so the padded length depends on bytes, not characters.
            // A null plaintext throws NullPointerException here.
            byte[] ciphertext = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

            // Encode the salt, IV, and ciphertext to Base64 and return as a single string
            if (salt != null) {
                // Salt, IV and ciphertext are written in this order, which decrypt relies on when
                // it indexes the split parts.
                return String.format("%s%s%s%s%s", toBase64(salt), DELIMITER, toBase64(iv), DELIMITER, toBase64(ciphertext));
            } else {
                return String.format("%s%s%s", toBase64(iv), DELIMITER, toBase64(ciphertext));
            }
        } catch (GeneralSecurityException e) {
            // Rethrowing unchecked lets the insert loop call encrypt without a throws clause; a
            // failure then stops InsertPSCodesData partway through its batch.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses encrypt: it splits the stored string, rebuilds the key from the stored salt and the
     * password, and decrypts with the stored IV.
     */
    public static String decrypt(String ciphertext, String password) {
        // Split the string into its components (salt, IV, and ciphertext)
        String[] components = ciphertext.split(DELIMITER);
        // split drops trailing empty parts, so a value ending in the delimiter also fails this
        // check. A null ciphertext throws NullPointerException before the check is reached.
        if (components.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and that exception
        // reaches callers unwrapped.
        byte[] salt = fromBase64(components[0]);
        byte[] iv = fromBase64(components[1]);
        byte[] encrypted = fromBase64(components[2]);

        // Derive the key from the password and salt
        SecretKey key = deriveKey(password, salt);

        try {
            // Decrypt the ciphertext using the derived key and IV
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // An IV whose length is not 16 bytes throws InvalidAlgorithmParameterException, which
            // is wrapped below.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // A wrong password or altered bytes normally fail the padding check here with
            // BadPaddingException, which is wrapped below.
            byte[] plaintext = cipher.doFinal(encrypted);

            // Return the decoded plaintext as a string
            return new String(plaintext, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so getOfflinePSCodes stops at the first row that cannot be
            // decrypted.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new array of PKCS5_SALT_LENGTH bytes from the shared SecureRandom on every call.
     */
    private static byte[] generateSalt() {
        byte[] salt = new byte[PKCS5_SALT_LENGTH];
        random.nextBytes(salt);
        return salt;
    }

    /**
     * The caller sizes the IV from the cipher's block size.
     */
    private static byte[] generateIv(int blockSize) {
        byte[] iv = new byte[blockSize];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * Runs PBKDF2 over the password characters and the salt, then labels the raw bytes as an AES
     * key. There is no caching, because every stored value has its own salt.
     */
    private static SecretKey deriveKey(String password, byte[] salt) {
        try {
            // The iteration count and key length come from the constants above, and decrypt must
            // use the same ones that encrypt used.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
            byte[] keyBytes = SecretKeyFactory.getInstance(PBKDF2_DERIVATION_ALGORITHM).generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 provider surfaces as an unchecked exception from both encrypt and
            // decrypt.
            throw new RuntimeException(e);
        }
    }

    /**
     * NO_WRAP keeps the output on one line; the default flags would insert a line break every 76
     * characters into the stored value.
     */
    private static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] fromBase64(String base64) {
        // Reverses toBase64 for one part of the stored string.
        return Base64.decode(base64, Base64.NO_WRAP);
    }

}
