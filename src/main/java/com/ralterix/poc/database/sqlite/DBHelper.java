/*
 * Stores the app's offline data in an encrypted SQLCipher database: login details, tasks, sites,
 * service and PS codes, both schedule tables, config flags, two reason lists, and visit records
 * queued in upload_offline_data. A nested SQLiteOpenHelper subclass builds all eleven tables from
 * the CREATE strings when the file is first opened. When DATABASE_VERSION rises, it drops and
 * rebuilds every table, discarding stored rows. Callers construct this class with a Context and
 * call open() before any method that writes through the shared db field: every bulk insert,
 * insertEmployeeLogin, insertOfflineDataToUpload, deleteAllRowsInTable, and isTableExists when it
 * is not asked to reopen. The remaining query, update and delete methods ask the helper for its
 * handle on each call, and each list-returning read maps rows by column name into the Offline
 * model objects, returning an empty list when nothing matches.
 */
package com.ralterix.poc.database.sqlite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.ralterix.poc.model.Offline.OfflineAllSchedules;
import com.ralterix.poc.model.Offline.OfflineConfigDetails;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflinePSCodes;
import com.ralterix.poc.model.Offline.OfflineReasonsForNoSignatures;
import com.ralterix.poc.model.Offline.OfflineReasonsForRefusedTask;
import com.ralterix.poc.model.Offline.OfflineServiceCodes;
import com.ralterix.poc.model.Offline.OfflineSites;
import com.ralterix.poc.model.Offline.OfflineTasks;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.Offline.OfflineUploadData;

import java.util.ArrayList;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Serves as the single access point for the local tables. Table and column names are public
 * constants, so callers can pass them to the generic helpers getRowCountInTable, isTableExists and
 * deleteAllRowsInTable. Building an instance only creates the open helper; no database file is
 * touched until open() or a method that fetches its own handle runs.
 */
public class DBHelper
{

    //Declaration of Constants
    //DBHelper
    @SuppressLint("StaticFieldLeak")
    private static DBHelper instance;
    /**
     * Log tag used by onUpgrade when it warns that existing tables are about to be dropped.
     */
    private static final String TAG = "DBHelper";
    /**
     * File name handed to the open helper; every DBHelper built in the same app opens this one
     * file, so separate instances, including the singleton from getInstance, read and write the
     * same rows.
     */
    private static final String DATABASE_NAME = "PocEvv.db";
    /**
     * Schema version stored inside the database file and compared with the stored value on open: a
     * new file runs onCreate, and a lower stored number runs onUpgrade, which here drops all
     * eleven tables and rebuilds them. Raising this number is therefore needed after any change to
     * a CREATE string or column name. On devices that upgrade, it deletes every stored row,
     * including visit records still waiting in upload_offline_data.
     */
    private static final int DATABASE_VERSION = 3;

    // Table Names
    public static final String TABLE_EMPLOYEE_LOGIN = "employee_login";
    /**
     * Table names are public so callers can hand them to isTableExists, getRowCountInTable and
     * deleteAllRowsInTable. The last two place the name into SQL text unquoted, so the value must
     * be an exact existing table name such as one of these constants.
     */
    public static final String TABLE_TASKS = "tasks";
    public static final String TABLE_SITES = "sites";
    public static final String TABLE_SERVICE_CODES = "service_codes";
    public static final String TABLE_PS_CODES = "ps_codes";
    public static final String TABLE_ALL_SCHEDULES = "all_schedules";
    public static final String TABLE_TODAYS_SCHEDULES = "todays_schedules";
    public static final String TABLE_CONFIG_DETAILS = "config_details";
    public static final String TABLE_UPLOAD_OFFLINE_DATA = "upload_offline_data";
    public static final String TABLE_REASONS_FOR_REFUSED_TASK = "reasons_for_refused_task";
    public static final String TABLE_REASONS_FOR_NO_SIGNATURE = "reasons_for_no_signature";

    // Employee Login table - column names
    public static final String KEY_DCS_CODE = "dcs_code";
    /**
     * Every employee-login column is declared text, including the pin, the approval flags and the
     * wrong-pin count. Numbers stored here therefore come back as strings, and this class never
     * increments the count itself; callers pass the new value to
     * updateEmployeeLoginForWrongPinCount.
     */
    public static final String KEY_DCS_PIN = "dcs_pin";
    public static final String KEY_DCS_OFFLINE_APPROVAL_STATUS = "dcs_offline_approval_status";
    public static final String KEY_DCS_APPROVE_PUNCH_ADJUSTMENT = "dcs_approve_punch_adjustment";
    public static final String KEY_DCS_ID = "dcs_id";
    public static final String KEY_DCS_WRONG_PIN_COUNT = "dcs_wrong_pin_count";

    // Tasks table - column names
    // Common column names with other table
    public static final String KEY_SERVICE_NAME = "service_name";
    /**
     * KEY_SERVICE_NAME and KEY_SERVICE_ID are columns of service_codes, while KEY_TASK_CODE,
     * KEY_TASK_NAME and KEY_TASK_ID belong to tasks. The shared section only groups them by name,
     * and no single table holds both sets.
     */
    public static final String KEY_SERVICE_ID = "service_id";
    public static final String KEY_TASK_CODE = "task_code";
    public static final String KEY_TASK_NAME = "task_name";
    public static final String KEY_TASK_ID = "task_id";

    //Tasks table specific column names
    public static final String KEY_TASK_CARE_PLAN_FLAG = "care_plan_flag";
    /**
     * Office id is the filter column for getOfflineTasksFromOfficeId. Because it is stored as text
     * and compared with a bound string, matching is exact character for character, so an argument
     * of 7 does not find a row stored as 07.
     */
    public static final String KEY_TASK_OFFICE_ID = "office_id";
    public static final String KEY_TASK_CODE_AND_NAME = "task_code_and_name";
    public static final String KEY_TASK_DATA_NEEDED = "task_data_needed";
    public static final String KEY_TASK_DATA_FORMAT = "task_data_format";
    /**
     * Data-needed, digits-needed, personal-care and payor-plan-id are declared integer and read
     * back with getInt. Every other task column is text and read with getString, so the two groups
     * must keep their types if the CREATE string changes.
     */
    public static final String KEY_TASK_DIGITS_NEEDED = "task_digits_needed";
    public static final String KEY_TASK_PERSONAL_CARE = "task_personal_care";
    public static final String KEY_TASK_CUSTOM_FORMAT_ID = "task_custom_format_id";
    public static final String KEY_TASK_COMMENTS_DATA = "task_comments_data";
    public static final String KEY_TASK_PAYOR_PLAN_ID = "task_payor_plan_id";
    public static final String KEY_TASK_AUTHORIZATION_FLAG = "task_authorization_flag";
    public static final String KEY_TASK_COMMENTS_ID = "task_comments_id";

    // Sites table - column names
    // Sites table specific column names
    public static final String KEY_SITE_ARR_MILEAGE_FLAG = "site_arr_mileage_flag";
    /**
     * Site flags are stored as text exactly as the model supplies them and read back with
     * getString. Whatever encoding the server uses for a flag survives the round trip unchanged;
     * this class never interprets the values.
     */
    public static final String KEY_SITE_DEP_MILEAGE_FLAG = "site_dep_mileage_flag";
    public static final String KEY_SITE_TASK_CAPTURE_FLAG = "site_task_capture_flag";
    public static final String KEY_SITE_ARRIVAL_FLAG = "site_arrival_flag";
    public static final String KEY_SITE_DEPARTURE_FLAG = "site_departure_flag";
    public static final String KEY_SITE_ABSENT_FLAG = "site_absent_flag";
    public static final String KEY_SITE_CODE = "site_code";
    public static final String KEY_SITE_NAME = "site_name";
    public static final String KEY_SITE_ID = "site_id";

    // Service Codes table - column names
    // Service Codes table specific column names
    public static final String KEY_SERVICE_PROCESURE_CODE = "service_procedure_code";
    /**
     * Service office id is the filter for getOfflineServiceCodes, compared as text against the
     * caller's string, with the same exact-match rule as the task and PS office filters.
     */
    public static final String KEY_SERVICE_OFFICE_ID = "service_office_id";

    // PS Codes table - column names
    // PS codes table specific column names
    public static final String KEY_PS_FULL_NAME = "ps_full_name";
    /**
     * PS office id drives getOfflinePSCodes, while getOfflinePSCodesNew ignores it and returns
     * every PS row.
     */
    public static final String KEY_PS_OFFICE_ID = "ps_office_id";
    public static final String KEY_PS_TELCODE = "ps_telcode";
    public static final String KEY_PS_MRN = "ps_mrn";
    public static final String KEY_PS_ID = "ps_id";
    public static final String KEY_PS_OTP_FLAG = "ps_otp_flag";

    // All Schedules table - column names
    // All Schedules table specific column names
    public static final String KEY_SCHEDULE_VISIT_DETAILS_ID = "schedule_visit_details_id";
    /**
     * Schedule columns are shared by all_schedules and todays_schedules, whose CREATE strings list
     * the same 31 columns with the same types. That symmetry lets insertRecordsForAllSchedules
     * copy today's schedule objects into all_schedules column for column. A column added to or
     * removed from one table must therefore change in both, and in every insert and read method
     * that maps them.
     */
    public static final String KEY_SCHEDULE_SERVICE_TYPE = "schedule_service_type";
    public static final String KEY_SCHEDULE_PS_CODE = "schedule_ps_code";
    public static final String KEY_SCHEDULE_ADDRESS = "schedule_address";
    public static final String KEY_SCHEDULE_SERVICE_CODE = "schedule_service_code";
    /**
     * Visit details id, PS code, service code, arrival-departure id and PS id are the integer
     * columns of both schedule tables and are read back with getInt; all other schedule columns
     * are text.
     */
    public static final String KEY_SCHEDULE_ARR_DEP_ID = "schedule_arr_dep_id";
    public static final String KEY_SCHEDULE_PS_ID = "schedule_ps_id";
    public static final String KEY_SCHEDULE_SERVICE_NAME = "schedule_service_name";
    public static final String KEY_SCHEDULE_ARRIVAL_FLAG = "schedule_arrival_flag";
    public static final String KEY_SCHEDULE_LAST_SERVICE_FLAG = "schedule_last_service_flag";
    public static final String KEY_SCHEDULE_PS_FULL_NAME = "schedule_ps_full_name";
    /**
     * Transaction-flag column. The arrival and departure update methods overwrite it with the
     * fixed strings arrival and departure, and getTransactionFlagOfVisit reads it back for a
     * single visit.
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
    public static final String KEY_SCHEDULE_BEGIN_DATE = "schedule_begin_date";
    public static final String KEY_SCHEDULE_END_DATE = "schedule_end_date";
    public static final String KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE = "schedule_ps_signature_preference";
    public static final String KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE = "schedule_dcs_signature_preference";
    public static final String KEY_SCHEDULE_SPECIAL_FLAG = "schedule_special_flag";
    public static final String KEY_SCHEDULE_VISIT_TIMES = "schedule_visit_times";
    /**
     * Visit date is the match column for deleteRecordsFromAllSchedules and
     * deleteRecordsFromAllSchedulesForToday. As a text column, it is compared character for
     * character, so the caller's date string must use the same format the schedule rows were
     * stored with.
     */
    public static final String KEY_SCHEDULE_VISIT_DATE = "schedule_visit_date";
    public static final String KEY_SCHEDULE_CARE_PLAN_TASKS = "schedule_care_plan_tasks";
    public static final String KEY_SCHEDULE_TASK_COMMENTS = "schedule_task_comments";

    // Config Details table - column names
    // Config Details table specific column names
    public static final String KEY_CONFIG_ARRIVAL_MILEAGE_FLAG = "config_arrival_mileage_flag";
    public static final String KEY_CONFIG_DEPARTURE_MILEAGE_FLAG = "config_departure_mileage_flag";
    public static final String KEY_CONFIG_TASK_CAPTURE_FLAG = "config_task_capture_flag";
    /**
     * Config site id is written by insertConfigDetails and used as the filter in getConfigDetails,
     * which does not copy it back onto the returned objects.
     */
    public static final String KEY_CONFIG_SITE_ID = "config_site_id";
    public static final String KEY_CONFIG_ARRIVAL_FLAG = "config_arrival_flag";
    public static final String KEY_CONFIG_DEPARTURE_FLAG = "config_departure_flag";
    public static final String KEY_CONFIG_ABSENT_FLAG = "config_absent_flag";

    // Upload Offline Data table - column names
    // Upload Offline Data table specific column names
    public static final String KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID = "offline_upload_visit_details_id";
    /**
     * Upload columns hold one visit's clock-in, clock-out, location, device, signature and token
     * data. Visit details, PS and arrival-departure ids are integer columns and the rest are text,
     * which is why getOfflineUploadData parses several of them back into int fields.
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
    /**
     * These column strings leave out the upload part of the prefix used by the neighbouring
     * columns. The code refers only to the constants, but renaming a string changes the stored
     * schema, so it needs a DATABASE_VERSION bump like any other schema change.
     */
    public static final String KEY_OFFLINE_UPLOAD_PS_SIGNATURE = "offline_ps_signature";
    public static final String KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID = "offline_ps_no_signature_reasons_id";
    public static final String KEY_OFFLINE_UPLOAD_DCS_SIGNATURE = "offline_dcs_signature";
    public static final String KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID = "offline_dcs_no_signature_reasons_id";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_IN_TOKEN_CODE = "offline_clock_in_token_code";
    public static final String KEY_OFFLINE_UPLOAD_CLOCK_OUT_TOKEN_CODE = "offline_clock_out_token_code";

    // Reasons For No Signature table - column names
    // Reasons For No Signature table specific column names
    public static final String KEY_REASON_FOR_NO_SIGNATURE_NAME = "reason_for_no_signature_name";
    /**
     * Each reason table keeps only a display text and a server id per row, both stored as text.
     */
    public static final String KEY_REASON_FOR_NO_SIGNATURE_ID = "reason_for_no_signature_id";

    // Reasons For Refused Task table - column names
    // Reasons For Refused Task table specific column names
    public static final String KEY_REASON_FOR_REFUSED_TASK_NAME = "reason_for_refused_task_name";
    /**
     * Refused-task reasons mirror the no-signature table: a name and an id, with no link between
     * the two reason tables.
     */
    public static final String KEY_REASON_FOR_REFUSED_TASK_ID = "reason_for_refused_task_id";

    // Creating/Opening/Upgrading table - Table creation Statements
    // Employee Login table create statement
    private static final String CREATE_TABLE_EMPLOYEE_LOGIN = "create table " + TABLE_EMPLOYEE_LOGIN +
            " (id integer primary key autoincrement, "
            + KEY_DCS_CODE + " text not null, "
            + KEY_DCS_PIN + " text not null, "
            + KEY_DCS_OFFLINE_APPROVAL_STATUS + " text not null, "
            + KEY_DCS_APPROVE_PUNCH_ADJUSTMENT + " text not null, "
            + KEY_DCS_ID + " text not null,"
            + KEY_DCS_WRONG_PIN_COUNT + " text not null"
            + ");";

    // Tasks table create statement
    private static final String CREATE_TABLE_TASKS = "create table " + TABLE_TASKS +
            " (id integer primary key autoincrement, "
            + KEY_TASK_CODE + " text not null, "
            + KEY_TASK_CARE_PLAN_FLAG + " text not null,"
            + KEY_TASK_OFFICE_ID + " text not null,"
            + KEY_TASK_CODE_AND_NAME + " text not null,"
            + KEY_TASK_NAME + " text not null,"
            + KEY_TASK_ID + " text not null,"
            + KEY_TASK_DATA_NEEDED + " integer not null,"
            + KEY_TASK_DATA_FORMAT + " text not null,"
            + KEY_TASK_DIGITS_NEEDED + " integer not null,"
            + KEY_TASK_PERSONAL_CARE + " integer not null,"
            + KEY_TASK_CUSTOM_FORMAT_ID + " text not null,"
            + KEY_TASK_COMMENTS_DATA + " text not null,"
            + KEY_TASK_PAYOR_PLAN_ID + " integer not null,"
            + KEY_TASK_AUTHORIZATION_FLAG + " text not null,"
            + KEY_TASK_COMMENTS_ID + " text not null"
            + ");";

    // Sites table create statement
    private static final String CREATE_TABLE_SITES = "create table " + TABLE_SITES +
            " (id integer primary key autoincrement, "
            + KEY_SITE_ARR_MILEAGE_FLAG + " text not null,"
            + KEY_SITE_DEP_MILEAGE_FLAG + " text not null,"
            + KEY_SITE_TASK_CAPTURE_FLAG + " text not null,"
            + KEY_SITE_ARRIVAL_FLAG + " text not null,"
            + KEY_SITE_DEPARTURE_FLAG + " text not null,"
            + KEY_SITE_ABSENT_FLAG + " text not null,"
            + KEY_SITE_CODE + " text not null, "
            + KEY_SITE_NAME + " text not null,"
            + KEY_SITE_ID + " text not null"
            + ");";

    // Service Codes table create statement
    private static final String CREATE_TABLE_SERVICE_CODES = "create table " + TABLE_SERVICE_CODES +
            " (id integer primary key autoincrement, "
            + KEY_SERVICE_PROCESURE_CODE + " text not null, "
            + KEY_SERVICE_OFFICE_ID + " text not null,"
            + KEY_SERVICE_NAME + " text not null,"
            + KEY_SERVICE_ID + " text not null"
            + ");";

    // PS Codes table create statement
    private static final String CREATE_TABLE_PS_CODES = "create table " + TABLE_PS_CODES +
            " (id integer primary key autoincrement, "
            + KEY_PS_FULL_NAME + " text not null, "
            + KEY_PS_OFFICE_ID + " text not null,"
            + KEY_PS_TELCODE + " text not null,"
            + KEY_PS_MRN + " text not null,"
            + KEY_PS_ID + " text not null,"
            + KEY_PS_OTP_FLAG + " text not null"
            + ");";

    // All Schedules table create statement
    private static final String CREATE_TABLE_ALL_SCHEDULES = "create table " + TABLE_ALL_SCHEDULES +
            " (id integer primary key autoincrement, "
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
            + KEY_SCHEDULE_MILEAGE_FLAG+ " text not null,"
            + KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG+ " text not null, "
            + KEY_SCHEDULE_ABSENT_FLAG+ " text not null,"
            + KEY_SCHEDULE_TASK_CAPTURE+ " text not null,"
            + KEY_SCHEDULE_DEPARTURE_FLAG + " text not null,"
            + KEY_SCHEDULE_OTP_FLAG + " text not null,"
            + KEY_SCHEDULE_BEGIN_DATE + " text not null,"
            + KEY_SCHEDULE_END_DATE + " text not null,"
            + KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_SPECIAL_FLAG + " text not null,"
            + KEY_SCHEDULE_VISIT_TIMES + " text not null,"
            + KEY_SCHEDULE_VISIT_DATE + " text not null,"
            + KEY_SCHEDULE_CARE_PLAN_TASKS + " text not null,"
            + KEY_SCHEDULE_TASK_COMMENTS + " text not null"
            + ");";

    // Todays Schedules table create statement
    private static final String CREATE_TABLE_TODAYS_SCHEDULES = "create table " + TABLE_TODAYS_SCHEDULES +
            " (id integer primary key autoincrement, "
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
            + KEY_SCHEDULE_MILEAGE_FLAG+ " text not null,"
            + KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG+ " text not null, "
            + KEY_SCHEDULE_ABSENT_FLAG+ " text not null,"
            + KEY_SCHEDULE_TASK_CAPTURE+ " text not null,"
            + KEY_SCHEDULE_DEPARTURE_FLAG + " text not null,"
            + KEY_SCHEDULE_OTP_FLAG + " text not null,"
            + KEY_SCHEDULE_BEGIN_DATE + " text not null,"
            + KEY_SCHEDULE_END_DATE + " text not null,"
            + KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE + " text not null,"
            + KEY_SCHEDULE_SPECIAL_FLAG + " text not null,"
            + KEY_SCHEDULE_VISIT_TIMES + " text not null,"
            + KEY_SCHEDULE_VISIT_DATE + " text not null,"
            + KEY_SCHEDULE_CARE_PLAN_TASKS + " text not null,"
            + KEY_SCHEDULE_TASK_COMMENTS + " text not null"
            + ");";

    // Config Details table create statement
    private static final String CREATE_TABLE_CONFIG_DETAILS = "create table " + TABLE_CONFIG_DETAILS +
            " (id integer primary key autoincrement, "
            + KEY_CONFIG_ARRIVAL_MILEAGE_FLAG + " text not null, "
            + KEY_CONFIG_DEPARTURE_MILEAGE_FLAG + " text not null,"
            + KEY_CONFIG_TASK_CAPTURE_FLAG + " text not null,"
            + KEY_CONFIG_ARRIVAL_FLAG + " text not null, "
            + KEY_CONFIG_DEPARTURE_FLAG + " text not null,"
            + KEY_CONFIG_ABSENT_FLAG + " text not null,"
            + KEY_CONFIG_SITE_ID + " text not null"
            + ");";

    // Upload Offline Data table create statement
    private static final String CREATE_TABLE_UPLOAD_OFFLINE_DATA = "create table " + TABLE_UPLOAD_OFFLINE_DATA +
            " (id integer primary key autoincrement, "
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
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_TOKEN_CODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_TOKEN_CODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_TIMEZONE + " text not null"
            + ");";

    // Reasons For No Signature table create statement
    private static final String CREATE_TABLE_REASON_FOR_NO_SIGNATURES = "create table " + TABLE_REASONS_FOR_NO_SIGNATURE +
            " (id integer primary key autoincrement, "
            + KEY_REASON_FOR_NO_SIGNATURE_NAME + " text not null, "
            + KEY_REASON_FOR_NO_SIGNATURE_ID + " text not null"
            + ");";

    // Reasons For Refused Task table create statement
    private static final String CREATE_TABLE_REASON_FOR_REFUSED_TASKS = "create table " + TABLE_REASONS_FOR_REFUSED_TASK +
            " (id integer primary key autoincrement, "
            + KEY_REASON_FOR_REFUSED_TASK_NAME + " text not null, "
            + KEY_REASON_FOR_REFUSED_TASK_ID + " text not null"
            + ");";

    // Local Database Object and Helper Object
    private SQLiteDatabase db;
    /**
     * Context passed on to the open helper, which resolves the database file path through it; the
     * class keeps it only for that construction.
     */
    private final Context context;
    /**
     * One open helper per DBHelper instance. It owns the connection, so the db field and every
     * per-call getWritableDatabase lookup share the same handle, and close() closes that handle
     * for all of them.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Construction does not open or create the file. That first happens on a getWritableDatabase
     * or getReadableDatabase call, either from open() or from any method that fetches its own
     * handle; onCreate or onUpgrade run at that moment.
     */
    public DBHelper(Context ctx)
    {
        this.context = ctx;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Open-helper subclass that tells the SQLCipher helper how to create and migrate the schema.
     * Being static, it holds no reference to an outer instance and reaches the constants directly.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            // A null cursor factory selects the library's default cursors. The version argument is
            // what the helper compares with the number stored in the file to choose between
            // onCreate, onUpgrade or neither.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Lazily creates one process-wide DBHelper and returns it on later calls. Being
         * synchronized, two threads arriving first at the same time still receive the same object.
         * The Context given on the first call stays referenced by the static field for the life of
         * the process; that static reference is what the StaticFieldLeak suppression on the field
         * covers. Declared inside the private nested class, it is reachable only from code within
         * DBHelper.
         */
        public static synchronized DBHelper getInstance(Context context) {
            if (instance == null) {
                // Once the instance exists, later calls ignore their context argument, so the
                // first caller's context is the one every user of the singleton shares.
                instance = new DBHelper(context);
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Runs once, when the helper finds no schema version in the file. Every table gets an
            // autoincrement integer id and every data column is NOT NULL, so an insert that passes
            // null for any column, or leaves one out, fails. No table references another, so the
            // creation order carries no dependency.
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
            db.execSQL(CREATE_TABLE_REASON_FOR_REFUSED_TASKS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // The warning records the version pair before the drops, since nothing else reports
            // that local data is being discarded.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

            // IF EXISTS lets each drop succeed even when an older schema never had that table, so
            // this single path serves upgrades from every earlier version.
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
            db.execSQL("DROP TABLE IF EXISTS '" + TABLE_REASONS_FOR_REFUSED_TASK + "'");
            // Rebuilding through onCreate keeps one definition of the schema. Without this call
            // the upgraded file would be left with no tables, and every later query would fail.
            onCreate(db);
        }
    }

    //---opens the database---
    public DBHelper open() throws SQLException
    {
        // SQLCipher uses this passphrase to derive the key for the file. Every method in this
        // class passes the same literal, and the file created with it can only be opened again
        // with an identical value.
        String password = "somePass";
        // Stores the handle in the shared db field used by the bulk inserts, insertEmployeeLogin,
        // insertOfflineDataToUpload, deleteAllRowsInTable, and isTableExists without reopening.
        // Calling any of those before this line has run leaves db null and ends in a
        // NullPointerException.
        db = dbHelper.getWritableDatabase(password);
        // Returning this allows construction and opening in one expression, such as new
        // DBHelper(ctx).open().
        return this;
    }

    //---closes the database---
    public void close()
    {
        // Closes the helper's connection. The db field still points at the closed handle, so
        // writes through db need another open() first. Methods that call getWritableDatabase
        // themselves reopen the file on their next call.
        dbHelper.close();
    }

    //Inserting/Updating/Retrieving/Deleting - rows from table - Database Access Functions

    //Employee Login table
    //---insert a row into Employee login table---
    public long insertEmployeeLogin(String dcs_code, String dcs_pin, String dcsOfflineApprovalStatus, String dcsApprovePunchAdjustment, String dcsId, String dcsWrongPinCount)
    {
        // Adds a login row and returns its new row id, or -1 when the insert fails, for example
        // when any argument is null and meets a NOT NULL column. Nothing prevents a second login
        // row, but updateEmployeeLogin and updateEmployeeLoginForWrongPinCount only ever touch the
        // row whose id is 1.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DCS_CODE, dcs_code);
        initialValues.put(KEY_DCS_PIN, dcs_pin);
        initialValues.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, dcsOfflineApprovalStatus);
        initialValues.put(KEY_DCS_APPROVE_PUNCH_ADJUSTMENT, dcsApprovePunchAdjustment);
        initialValues.put(KEY_DCS_ID, dcsId);
        initialValues.put(KEY_DCS_WRONG_PIN_COUNT, dcsWrongPinCount);
        // Uses the shared db field, so open() must have run before this call.
        return db.insert(TABLE_EMPLOYEE_LOGIN, null, initialValues);
    }

    //---updates a row in Employee login table---
    public long updateEmployeeLogin(String dcs_code, String dcs_pin, String dcsOfflineApprovalStatus, String dcsApprovePunchAdjustment, String dcsId, String dcsWrongPinCount)
    {
        // Receives the count reported by update: 1 when a row with id 1 exists, 0 otherwise.
        long rows = 0;

        //We are hardcoding the value for id as we need to update only first row
        int id = 1;

        // All six login columns are overwritten together, so callers pass the current values for
        // any field they do not mean to change.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DCS_CODE, dcs_code);
        initialValues.put(KEY_DCS_PIN, dcs_pin);
        initialValues.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, dcsOfflineApprovalStatus);
        initialValues.put(KEY_DCS_APPROVE_PUNCH_ADJUSTMENT, dcsApprovePunchAdjustment);
        initialValues.put(KEY_DCS_ID, dcsId);
        initialValues.put(KEY_DCS_WRONG_PIN_COUNT, dcsWrongPinCount);
        String password = "somePass";
        // Unlike the later update methods, this one stores the fetched handle in the shared db
        // field. A call here therefore also makes the db-based inserts usable even when open() was
        // never called.
        db = dbHelper.getWritableDatabase(password);

        // The id is bound as the string 1 and compared with the integer primary key; SQLite
        // applies the column's integer affinity, so it matches the row with id 1. AUTOINCREMENT
        // never reuses ids, so after the table is emptied and refilled the rows start above 1, and
        // this update then reports 0.
        rows = db.update(TABLE_EMPLOYEE_LOGIN, initialValues, "id =?", new String[]{String.valueOf(id)});
        return rows;
    }

    //---updates a row for Pin count in Employee login table---
    public long updateEmployeeLoginForWrongPinCount(String dcsWrongPinCount)
    {
        // Changes only the wrong-pin count on the row with id 1, leaving the other login columns
        // as they are, and returns the number of rows changed: 0 when that row is absent.
        long rows = 0;

        //We are hardcoding the value for id as we need to update only first row
        int id = 1;

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DCS_WRONG_PIN_COUNT, dcsWrongPinCount);
        String password = "somePass";
        // Assigns the shared db field as a side effect, as updateEmployeeLogin does.
        db = dbHelper.getWritableDatabase(password);

        rows = db.update(TABLE_EMPLOYEE_LOGIN, initialValues, "id =?", new String[]{String.valueOf(id)});
        return rows;
    }

    //---retrieves all Employee login details---
    public ArrayList<OfflineEmployeeLogin> getEmployeeLoginDetails()
    {
        // Reads every login row. Usually there is at most one, but any extra rows inserted by
        // insertEmployeeLogin are returned too, in whatever order SQLite yields without an ORDER
        // BY.
        ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_EMPLOYEE_LOGIN;

        SQLiteDatabase database;
        String password = "somePass";
        // Fetches the helper's handle directly rather than using db, so this read works whether or
        // not open() has run; on first use, the helper creates or upgrades the file here.
        database = dbHelper.getWritableDatabase(password);

        // Null selection arguments are valid because the query has no placeholders.
        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            // moveToFirst returns false for an empty table, so the do-while body never runs and an
            // empty list is returned rather than null.
            do {
                OfflineEmployeeLogin offlineEmployeeLogin = new OfflineEmployeeLogin();
                // Columns are located by name, not position, so reordering the CREATE string does
                // not affect this mapping. A column name absent from the result gives index -1,
                // and getString then throws.
                offlineEmployeeLogin.setDcsCode(cursor.getString(cursor.getColumnIndex(KEY_DCS_CODE)));
                offlineEmployeeLogin.setDcsPin(cursor.getString(cursor.getColumnIndex(KEY_DCS_PIN)));
                offlineEmployeeLogin.setDcsOfflineApprovalStatus(cursor.getString(cursor.getColumnIndex(KEY_DCS_OFFLINE_APPROVAL_STATUS)));
                offlineEmployeeLogin.setDcsApprovePunchAdjustment(cursor.getString(cursor.getColumnIndex(KEY_DCS_APPROVE_PUNCH_ADJUSTMENT)));
                offlineEmployeeLogin.setDcsId(cursor.getString(cursor.getColumnIndex(KEY_DCS_ID)));
                offlineEmployeeLogin.setDcsWrongPinCount(cursor.getString(cursor.getColumnIndex(KEY_DCS_WRONG_PIN_COUNT)));
                // Each row becomes a new model object, so the list holds plain values with no link
                // back to the cursor.
                offlineEmployeeLoginArrayList.add(offlineEmployeeLogin);
            } while (cursor.moveToNext());
        }

        return offlineEmployeeLoginArrayList;
    }

    //Tasks Table
    //---insert rows into Tasks table---
    public void insertTasksData(ArrayList<OfflineTasks> offlineTasksArrayList)
    {
        // Inserts one row per list element with no surrounding transaction, so each insert commits
        // on its own and an exception midway leaves the earlier rows stored. Nothing deduplicates,
        // so inserting the same list twice doubles the rows. An empty list inserts nothing, and a
        // null list throws on size().
        for (int i = 0; i < offlineTasksArrayList.size(); i++)
        {
            OfflineTasks task = offlineTasksArrayList.get(i);

            // A fresh ContentValues for each element keeps one task's values from carrying over
            // into the next row.
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_TASK_CODE, task.getTaskCode());
            initialValues.put(KEY_TASK_CARE_PLAN_FLAG, task.getCarePlanFlag());
            initialValues.put(KEY_TASK_OFFICE_ID, task.getOfficeId());
            initialValues.put(KEY_TASK_CODE_AND_NAME, task.getTaskCodeAndName());
            initialValues.put(KEY_TASK_NAME, task.getTaskName());
            initialValues.put(KEY_TASK_ID, task.getTaskId());
            initialValues.put(KEY_TASK_DATA_NEEDED, task.getDataNeeded());
            initialValues.put(KEY_TASK_DATA_FORMAT, task.getDataFormat());
            initialValues.put(KEY_TASK_DIGITS_NEEDED, task.getDigitsNeeded());
            initialValues.put(KEY_TASK_PERSONAL_CARE, task.getPersonalCare());
            initialValues.put(KEY_TASK_CUSTOM_FORMAT_ID, task.getCustomFormatId());
            initialValues.put(KEY_TASK_COMMENTS_DATA, task.getTaskCommentsData());
            initialValues.put(KEY_TASK_PAYOR_PLAN_ID, task.getPayorPlanId());
            initialValues.put(KEY_TASK_AUTHORIZATION_FLAG, task.getAuthorizedTaskFlag());
            initialValues.put(KEY_TASK_COMMENTS_ID, task.getTaskCommentsId());
            // Writes through the shared db field, so open() must have run. The returned row id is
            // discarded, so a row refused for a null value is skipped without notice and the loop
            // moves on.
            db.insert(TABLE_TASKS, null, initialValues);
        }
    }

    //Sites Table
    //---insert rows into sites table---
    public void insertSitesData(ArrayList<OfflineSites> offlineSitesArrayList)
    {
        // Same per-row pattern as insertTasksData: no transaction, no deduplication, db must be
        // opened first, and rows that fail to insert are dropped silently.
        for (int i = 0; i < offlineSitesArrayList.size(); i++)
        {
            OfflineSites offlineSite = offlineSitesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            // Code, name and id are put first here, unlike the column order in the CREATE string;
            // ContentValues is keyed by column name, so the order of puts has no effect on the
            // stored row.
            initialValues.put(KEY_SITE_CODE, offlineSite.getCode());
            initialValues.put(KEY_SITE_NAME, offlineSite.getName());
            initialValues.put(KEY_SITE_ID, offlineSite.getId());
            initialValues.put(KEY_SITE_ARR_MILEAGE_FLAG, offlineSite.getArrivalMileageFlag());
            initialValues.put(KEY_SITE_DEP_MILEAGE_FLAG, offlineSite.getDepartureMileageFlag());
            initialValues.put(KEY_SITE_TASK_CAPTURE_FLAG, offlineSite.getTaskCapture());
            initialValues.put(KEY_SITE_ARRIVAL_FLAG, offlineSite.getArrivalFlag());
            initialValues.put(KEY_SITE_DEPARTURE_FLAG, offlineSite.getDepartureFlag());
            initialValues.put(KEY_SITE_ABSENT_FLAG, offlineSite.getAbsentFlag());
            // A null flag from the model makes this row's insert fail against the NOT NULL
            // columns, and the method has no way to report that.
            db.insert(TABLE_SITES, null, initialValues);
        }
    }

    //Service Codes Table
    //---insert rows into Service Codes table---
    public void InsertServiceCodesData(ArrayList<OfflineServiceCodes> offlineServiceCodesArrayList)
    {
        // Writes service codes one row at a time through db. The office id stored here is the
        // value getOfflineServiceCodes later filters on, so it must equal the string callers pass
        // there.
        for (int i = 0; i < offlineServiceCodesArrayList.size(); i++)
        {
            OfflineServiceCodes offlineServiceCode = offlineServiceCodesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SERVICE_PROCESURE_CODE, offlineServiceCode.getProcedureCode());
            initialValues.put(KEY_SERVICE_OFFICE_ID, offlineServiceCode.getOfficeId());
            initialValues.put(KEY_SERVICE_NAME, offlineServiceCode.getName());
            initialValues.put(KEY_SERVICE_ID, offlineServiceCode.getId());
            db.insert(TABLE_SERVICE_CODES, null, initialValues);
        }
    }

    //PS Codes Table
    //---insert rows into PS Codes table---
    public void InsertPSCodesData(ArrayList<OfflinePSCodes> offlinePSCodesArrayList)
    {
        // Writes PS codes through db. The rows are later read back either filtered by office id in
        // getOfflinePSCodes or all at once in getOfflinePSCodesNew.
        for (int i = 0; i < offlinePSCodesArrayList.size(); i++)
        {
            OfflinePSCodes offlinePSCode = offlinePSCodesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_PS_FULL_NAME, offlinePSCode.getPsFullName());
            initialValues.put(KEY_PS_OFFICE_ID, offlinePSCode.getOfficeId());
            initialValues.put(KEY_PS_TELCODE, offlinePSCode.getTelCode());
            initialValues.put(KEY_PS_MRN, offlinePSCode.getMrn());
            initialValues.put(KEY_PS_ID, offlinePSCode.getId());
            initialValues.put(KEY_PS_OTP_FLAG, offlinePSCode.getOTPFlag());
            db.insert(TABLE_PS_CODES, null, initialValues);
        }
    }

    //Reasons For No Signature Table
    //---insert rows into Reasons for No Signature table---
    public void InsertReasonsForNoSignatureData(ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesArrayList)
    {
        // Each reason becomes one row holding only a display text and an id. Running this again
        // without first clearing the table, for instance with deleteAllRowsInTable, adds duplicate
        // reasons.
        for (int i = 0; i < offlineReasonsForNoSignaturesArrayList.size(); i++)
        {
            OfflineReasonsForNoSignatures offlineReasonForNoSignature = offlineReasonsForNoSignaturesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_NAME, offlineReasonForNoSignature.getReason());
            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_ID, offlineReasonForNoSignature.getId());
            db.insert(TABLE_REASONS_FOR_NO_SIGNATURE, null, initialValues);
        }
    }

    //Reasons For Refused Task Table
    //---insert rows into Reasons for Refused Task table---
    public void InsertReasonsForRefusedTaskData(ArrayList<OfflineReasonsForRefusedTask> offlineReasonsForRefusedTaskArrayList)
    {
        // Same two-column pattern for refused-task reasons, which are read back unfiltered by
        // getOfflineReasonsForRefusedTask.
        for (int i = 0; i < offlineReasonsForRefusedTaskArrayList.size(); i++)
        {
            OfflineReasonsForRefusedTask offlineReasonsForRefusedTask = offlineReasonsForRefusedTaskArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_REASON_FOR_REFUSED_TASK_NAME, offlineReasonsForRefusedTask.getName());
            initialValues.put(KEY_REASON_FOR_REFUSED_TASK_ID, offlineReasonsForRefusedTask.getId());
            db.insert(TABLE_REASONS_FOR_REFUSED_TASK, null, initialValues);
        }
    }

    //All Schedules Table
    //---insert rows into ALL Schedules table---
    public void InsertAllSchedulesData(ArrayList<OfflineAllSchedules> offlineAllSchedulesArrayList)
    {
        // Writes every one of the 31 schedule columns per element through db. Because the table
        // declares all of them NOT NULL, any model getter that returns null makes that element's
        // insert fail while the others proceed.
        for (int i = 0; i < offlineAllSchedulesArrayList.size(); i++)
        {
            OfflineAllSchedules offlineAllSchedule = offlineAllSchedulesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            // Visit details id, PS code, service code, arrival-departure id and PS id land in
            // integer columns, and the read methods retrieve them with getInt.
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
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, offlineAllSchedule.getArrivalMileageFlag());
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, offlineAllSchedule.getAbsentFlag());
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, offlineAllSchedule.getTaskCapture());
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineAllSchedule.getDepartureFlag());
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, offlineAllSchedule.getOTPFlag());
            // Special flag, visit times and visit date are put before the begin and end dates,
            // unlike the CREATE string; since ContentValues maps by name, this ordering changes
            // nothing.
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineAllSchedule.getSpecialFlag());
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, offlineAllSchedule.getVisitTimes());
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, offlineAllSchedule.getVisitDate());
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, offlineAllSchedule.getScheduledBeginDate());
            initialValues.put(KEY_SCHEDULE_END_DATE, offlineAllSchedule.getScheduledEndDate());
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineAllSchedule.getPsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineAllSchedule.getDcsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_CARE_PLAN_TASKS, offlineAllSchedule.getCarePlanTasksData());
            initialValues.put(KEY_SCHEDULE_TASK_COMMENTS, offlineAllSchedule.getTaskCommentsData());
            // Rows added here can coexist with copies added by insertRecordsForAllSchedules,
            // because visit details id carries no uniqueness constraint.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues);
        }
    }

    //Today's Schedules Table
    //---insert rows into Today's Schedules table---
    public void InsertTodaysSchedulesData(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesArrayList)
    {
        // Mirror of InsertAllSchedulesData for todays_schedules, with the same 31 columns. Rows
        // leave this table one visit at a time through deleteRecordFromTodaySchedules.
        for (int i = 0; i < offlineTodaysSchedulesArrayList.size(); i++)
        {
            OfflineTodaysSchedules offlineTodaysSchedule = offlineTodaysSchedulesArrayList.get(i);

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
            initialValues.put(KEY_SCHEDULE_CARE_PLAN_TASKS, offlineTodaysSchedule.getCarePlanTasksData());
            initialValues.put(KEY_SCHEDULE_TASK_COMMENTS, offlineTodaysSchedule.getTaskCommentsData());
            db.insert(TABLE_TODAYS_SCHEDULES, null, initialValues);
        }
    }

    //Config Details Table
    //---insert rows into Config details table---
    public void insertConfigDetails(ArrayList<OfflineConfigDetails> offlineConfigDetailsArrayList)
    {
        // Config rows are keyed by site id for getConfigDetails. More than one row per site is
        // allowed, and getConfigDetails then returns all of them.
        for (int i = 0; i < offlineConfigDetailsArrayList.size(); i++)
        {
            OfflineConfigDetails offlineConfigDetails = offlineConfigDetailsArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG, offlineConfigDetails.getArrivalMileageFlag());
            initialValues.put(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG, offlineConfigDetails.getDepartureMileageFlag());
            initialValues.put(KEY_CONFIG_TASK_CAPTURE_FLAG, offlineConfigDetails.getTaskCaptureFlag());
            // The site id is stored as text, so the later lookup matches it by exact string value.
            initialValues.put(KEY_CONFIG_SITE_ID, offlineConfigDetails.getSiteId());
            initialValues.put(KEY_CONFIG_ARRIVAL_FLAG, offlineConfigDetails.getArrivalFlag());
            initialValues.put(KEY_CONFIG_DEPARTURE_FLAG, offlineConfigDetails.getDepartureFlag());
            initialValues.put(KEY_CONFIG_ABSENT_FLAG, offlineConfigDetails.getAbsentFlag());
            db.insert(TABLE_CONFIG_DETAILS, null, initialValues);
        }
    }

    //Upload Offline Data Table
    //---insert rows into Upload Data table---
    public long insertOfflineDataToUpload(int visitDetailsId, String dcsId, int psId, String officeId, String serviceId, int arrDepId, String clockInDatetime, String clockOutDatetime, String absentDatetime,
                                          String psTelcode, String dcsEmpCode, String serviceTelCode, String clockinMileage, String clockoutMileage, String travelTime, String tasksCodes, String progressNotes,
                                          String clockinImei, String clockoutImei, String clockinLatitude, String clockinLongitude, String clockoutLatitude, String clockoutLongitude, String clockinAddress,
                                          String clockoutAddress, String clockinIpAddress, String clockoutIpAddress, String timeZone, String psSignature, String psSignatureNoReasonId, String dcsSignature,
                                          String dcsSignatureNoReasonId, String clockInTokenCode, String clockOutTokenCode)
    {
        // Builds one upload row holding all 34 data columns. The visit details id is the key the
        // later update, lookup and count methods use to find this row again.
        ContentValues initialValues = new ContentValues();
        // visitDetailsId, psId and arrDepId arrive as int and fill integer columns. The other ids
        // and codes arrive as strings and are stored as text, which getOfflineUploadData later
        // parses back into numbers.
        initialValues.put(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID, visitDetailsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_ID, dcsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_ID, psId);
        initialValues.put(KEY_OFFLINE_UPLOAD_OFFICE_ID, officeId);
        initialValues.put(KEY_OFFLINE_UPLOAD_SERVICE_ID, serviceId);
        initialValues.put(KEY_OFFLINE_UPLOAD_ARRDEP_ID, arrDepId);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME, clockInDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockOutDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME, absentDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_TELCODE, psTelcode);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE, dcsEmpCode);
        initialValues.put(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE, serviceTelCode);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE, clockinMileage);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockoutMileage);
        initialValues.put(KEY_OFFLINE_UPLOAD_TRAVEL_TIME, travelTime);
        initialValues.put(KEY_OFFLINE_UPLOAD_TASK_CODES, tasksCodes);
        initialValues.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI, clockinImei);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clockoutImei);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE, clockinLatitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE, clockinLongitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockoutLatitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockoutLongitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS, clockinAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockoutAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS, clockinIpAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clockoutIpAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_TIMEZONE, timeZone);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, psSignature);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psSignatureNoReasonId);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsSignatureNoReasonId);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_TOKEN_CODE, clockInTokenCode);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_TOKEN_CODE, clockOutTokenCode);

        // Returns the new row id, or -1 if the insert fails. Every column is NOT NULL, so fields
        // not known until clock-out, such as clock-out time or signatures, still need a non-null
        // value at this point. Writes through db, so open() must have run.
        return db.insert(TABLE_UPLOAD_OFFLINE_DATA, null, initialValues);

    }

    //---querying data from Today's Schedules---
    public ArrayList<OfflineTodaysSchedules> getOfflineTodaysSchedules()
    {
        // Reads every row of todays_schedules into model objects; the list is empty when the table
        // is.
        ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_TODAYS_SCHEDULES;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineTodaysSchedules offlineTodaysSchedule = new OfflineTodaysSchedules();
                // Integer columns are read with getInt and text columns with getString, matching
                // the types declared in the CREATE string.
                offlineTodaysSchedule.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineTodaysSchedule.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineTodaysSchedule.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineTodaysSchedule.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineTodaysSchedule.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineTodaysSchedule.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineTodaysSchedule.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineTodaysSchedule.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineTodaysSchedule.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineTodaysSchedule.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineTodaysSchedule.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineTodaysSchedule.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineTodaysSchedule.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineTodaysSchedule.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineTodaysSchedule.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineTodaysSchedule.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));

                // The flag columns are copied as text, so the model receives exactly the strings
                // that were stored, including the transaction flag set by the arrival and
                // departure updates.
                offlineTodaysSchedule.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineTodaysSchedule.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineTodaysSchedule.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineTodaysSchedule.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineTodaysSchedule.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineTodaysSchedule.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineTodaysSchedule.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineTodaysSchedule.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineTodaysSchedule.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineTodaysSchedule.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineTodaysSchedule.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineTodaysSchedule.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineTodaysSchedule.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));
                offlineTodaysSchedule.setCarePlanTasksData(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_CARE_PLAN_TASKS)));
                offlineTodaysSchedule.setTaskCommentsData(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_COMMENTS)));
                offlineTodaysSchedulesArrayList.add(offlineTodaysSchedule);
            } while (cursor.moveToNext());
        }

        return offlineTodaysSchedulesArrayList;
    }

    //---querying data from All Schedules---
    public ArrayList<OfflineAllSchedules> getOfflineAllSchedules()
    {
        // Same mapping as getOfflineTodaysSchedules, applied to all_schedules. Every row is
        // returned regardless of visit date.
        ArrayList<OfflineAllSchedules> offlineAllSchedulesArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_ALL_SCHEDULES;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineAllSchedules offlineAllSchedule = new OfflineAllSchedules();
                offlineAllSchedule.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineAllSchedule.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineAllSchedule.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineAllSchedule.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineAllSchedule.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineAllSchedule.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineAllSchedule.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineAllSchedule.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineAllSchedule.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineAllSchedule.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineAllSchedule.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineAllSchedule.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedule.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineAllSchedule.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineAllSchedule.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineAllSchedule.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));

                offlineAllSchedule.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineAllSchedule.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineAllSchedule.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineAllSchedule.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineAllSchedule.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineAllSchedule.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineAllSchedule.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineAllSchedule.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineAllSchedule.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineAllSchedule.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineAllSchedule.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineAllSchedule.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineAllSchedule.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));
                offlineAllSchedule.setCarePlanTasksData(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_CARE_PLAN_TASKS)));
                offlineAllSchedule.setTaskCommentsData(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_COMMENTS)));
                offlineAllSchedulesArrayList.add(offlineAllSchedule);
            } while (cursor.moveToNext());
        }

        return offlineAllSchedulesArrayList;
    }

    //---querying data from Sites---
    public ArrayList<OfflineSites> getOfflineSites()
    {
        // Reads all sites with their six flags. Nothing filters by site id, so callers pick the
        // site they need from the list.
        ArrayList<OfflineSites> offlineSitesArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_SITES;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineSites offlineSite = new OfflineSites();
                // Name, code and id come first here; the column-by-name lookup makes the order of
                // setters irrelevant.
                offlineSite.setName(cursor.getString(cursor.getColumnIndex(KEY_SITE_NAME)));
                offlineSite.setCode(cursor.getString(cursor.getColumnIndex(KEY_SITE_CODE)));
                offlineSite.setId(cursor.getString(cursor.getColumnIndex(KEY_SITE_ID)));
                offlineSite.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ARR_MILEAGE_FLAG)));
                offlineSite.setDepartureMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_DEP_MILEAGE_FLAG)));
                offlineSite.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SITE_TASK_CAPTURE_FLAG)));
                offlineSite.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ARRIVAL_FLAG)));
                offlineSite.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_DEPARTURE_FLAG)));
                offlineSite.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ABSENT_FLAG)));
                offlineSitesArrayList.add(offlineSite);
            } while (cursor.moveToNext());
        }

        return offlineSitesArrayList;
    }

    //---querying data from Tasks---
    public ArrayList<OfflineTasks> getOfflineTasks()
    {
        // Reads every task row regardless of office; getOfflineTasksFromOfficeId applies that
        // filter instead.
        ArrayList<OfflineTasks> offlineTasksArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_TASKS;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineTasks offlineTask = new OfflineTasks();
                offlineTask.setTaskId(cursor.getString(cursor.getColumnIndex(KEY_TASK_ID)));
                offlineTask.setTaskName(cursor.getString(cursor.getColumnIndex(KEY_TASK_NAME)));
                offlineTask.setTaskCodeAndName(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE_AND_NAME)));
                offlineTask.setTaskCode(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE)));
                offlineTask.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_TASK_OFFICE_ID)));
                offlineTask.setCarePlanFlag(cursor.getString(cursor.getColumnIndex(KEY_TASK_CARE_PLAN_FLAG)));
                // The four integer task columns come back through getInt, consistent with how
                // insertTasksData stored them.
                offlineTask.setDataNeeded(cursor.getInt(cursor.getColumnIndex(KEY_TASK_DATA_NEEDED)));
                offlineTask.setDataFormat(cursor.getString(cursor.getColumnIndex(KEY_TASK_DATA_FORMAT)));
                offlineTask.setDigitsNeeded(cursor.getInt(cursor.getColumnIndex(KEY_TASK_DIGITS_NEEDED)));
                offlineTask.setPersonalCare(cursor.getInt(cursor.getColumnIndex(KEY_TASK_PERSONAL_CARE)));
                offlineTask.setCustomFormatId(cursor.getString(cursor.getColumnIndex(KEY_TASK_CUSTOM_FORMAT_ID)));
                offlineTask.setTaskCommentsData(cursor.getString(cursor.getColumnIndex(KEY_TASK_COMMENTS_DATA)));
                offlineTask.setPayorPlanId(cursor.getInt(cursor.getColumnIndex(KEY_TASK_PAYOR_PLAN_ID)));
                offlineTask.setAuthorizedTaskFlag(cursor.getString(cursor.getColumnIndex(KEY_TASK_AUTHORIZATION_FLAG)));
                offlineTask.setTaskCommentsId(cursor.getString(cursor.getColumnIndex(KEY_TASK_COMMENTS_ID)));
                offlineTasksArrayList.add(offlineTask);
            } while (cursor.moveToNext());
        }

        return offlineTasksArrayList;
    }

    //---querying data from Tasks for given Office id ---
    public ArrayList<OfflineTasks> getOfflineTasksFromOfficeId(String officeId)
    {
        // Same mapping as getOfflineTasks, limited to rows whose office id equals the argument.
        ArrayList<OfflineTasks> offlineTasksArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_TASKS + " WHERE " + KEY_TASK_OFFICE_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        // The office id is bound as a parameter rather than pasted into the SQL, so quotes or
        // other characters in it are matched literally.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{officeId});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineTasks offlineTask = new OfflineTasks();
                offlineTask.setTaskId(cursor.getString(cursor.getColumnIndex(KEY_TASK_ID)));
                offlineTask.setTaskName(cursor.getString(cursor.getColumnIndex(KEY_TASK_NAME)));
                offlineTask.setTaskCodeAndName(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE_AND_NAME)));
                offlineTask.setTaskCode(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE)));
                offlineTask.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_TASK_OFFICE_ID)));
                offlineTask.setCarePlanFlag(cursor.getString(cursor.getColumnIndex(KEY_TASK_CARE_PLAN_FLAG)));
                offlineTask.setDataNeeded(cursor.getInt(cursor.getColumnIndex(KEY_TASK_DATA_NEEDED)));
                offlineTask.setDataFormat(cursor.getString(cursor.getColumnIndex(KEY_TASK_DATA_FORMAT)));
                offlineTask.setDigitsNeeded(cursor.getInt(cursor.getColumnIndex(KEY_TASK_DIGITS_NEEDED)));
                offlineTask.setPersonalCare(cursor.getInt(cursor.getColumnIndex(KEY_TASK_PERSONAL_CARE)));
                offlineTask.setCustomFormatId(cursor.getString(cursor.getColumnIndex(KEY_TASK_CUSTOM_FORMAT_ID)));
                offlineTask.setTaskCommentsData(cursor.getString(cursor.getColumnIndex(KEY_TASK_COMMENTS_DATA)));
                offlineTask.setPayorPlanId(cursor.getInt(cursor.getColumnIndex(KEY_TASK_PAYOR_PLAN_ID)));
                offlineTask.setAuthorizedTaskFlag(cursor.getString(cursor.getColumnIndex(KEY_TASK_AUTHORIZATION_FLAG)));
                offlineTask.setTaskCommentsId(cursor.getString(cursor.getColumnIndex(KEY_TASK_COMMENTS_ID)));
                offlineTasksArrayList.add(offlineTask);
            } while (cursor.moveToNext());
        }

        return offlineTasksArrayList;
    }

    //---querying data from PS Codes---
    public ArrayList<OfflinePSCodes> getOfflinePSCodes(String officeId)
    {
        // Returns the PS codes for one office, compared as text, so an argument of 7 does not
        // match a row stored as 07.
        ArrayList<OfflinePSCodes> offlinePsCodesArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_PS_CODES + " WHERE " + KEY_PS_OFFICE_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{officeId});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflinePSCodes offlinePsCode = new OfflinePSCodes();
                offlinePsCode.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_PS_FULL_NAME)));
                offlinePsCode.setId(cursor.getString(cursor.getColumnIndex(KEY_PS_ID)));
                offlinePsCode.setMrn(cursor.getString(cursor.getColumnIndex(KEY_PS_MRN)));
                offlinePsCode.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_PS_OFFICE_ID)));
                offlinePsCode.setTelCode(cursor.getString(cursor.getColumnIndex(KEY_PS_TELCODE)));
                offlinePsCode.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_PS_OTP_FLAG)));
                offlinePsCodesArrayList.add(offlinePsCode);
            } while (cursor.moveToNext());
        }

        return offlinePsCodesArrayList;
    }

    //---querying data from PS Codes---
    public ArrayList<OfflinePSCodes> getOfflinePSCodesNew()
    {
        // Returns every PS code row. The empty argument array behaves like null because the query
        // has no placeholders.
        ArrayList<OfflinePSCodes> offlinePsCodesArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_PS_CODES;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflinePSCodes offlinePsCode = new OfflinePSCodes();
                offlinePsCode.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_PS_FULL_NAME)));
                offlinePsCode.setId(cursor.getString(cursor.getColumnIndex(KEY_PS_ID)));
                offlinePsCode.setMrn(cursor.getString(cursor.getColumnIndex(KEY_PS_MRN)));
                offlinePsCode.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_PS_OFFICE_ID)));
                offlinePsCode.setTelCode(cursor.getString(cursor.getColumnIndex(KEY_PS_TELCODE)));
                offlinePsCode.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_PS_OTP_FLAG)));
                offlinePsCodesArrayList.add(offlinePsCode);
            } while (cursor.moveToNext());
        }

        return offlinePsCodesArrayList;
    }

    //---querying data from Service Codes---
    public ArrayList<OfflineServiceCodes> getOfflineServiceCodes(String officeId)
    {
        // Returns service codes whose service office id equals the given string, with the same
        // exact text comparison as the other office filters.
        ArrayList<OfflineServiceCodes> offlineServiceCodesArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_SERVICE_CODES + " WHERE " + KEY_SERVICE_OFFICE_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{officeId});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineServiceCodes offlineServiceCode = new OfflineServiceCodes();
                offlineServiceCode.setProcedureCode(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_PROCESURE_CODE)));
                offlineServiceCode.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_OFFICE_ID)));
                offlineServiceCode.setName(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_NAME)));
                offlineServiceCode.setId(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_ID)));
                offlineServiceCodesArrayList.add(offlineServiceCode);
            } while (cursor.moveToNext());
        }

        return offlineServiceCodesArrayList;
    }

    //---querying data from Config Details---
    public ArrayList<OfflineConfigDetails> getConfigDetails(String siteId)
    {
        // Returns the config rows for one site. The returned objects carry the six flags but not
        // the site id itself, so callers already hold it from their argument.
        ArrayList<OfflineConfigDetails> offlineConfigDetailsArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONFIG_DETAILS + " WHERE " + KEY_CONFIG_SITE_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        // The site id is bound as a parameter, and an unknown site simply yields an empty list.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{siteId});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineConfigDetails offlineConfigDetail = new OfflineConfigDetails();
                offlineConfigDetail.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG)));
                offlineConfigDetail.setDepartureMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG)));
                offlineConfigDetail.setTaskCaptureFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_TASK_CAPTURE_FLAG)));
                offlineConfigDetail.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ARRIVAL_FLAG)));
                offlineConfigDetail.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_DEPARTURE_FLAG)));
                offlineConfigDetail.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ABSENT_FLAG)));
                offlineConfigDetailsArrayList.add(offlineConfigDetail);
            } while (cursor.moveToNext());
        }

        return offlineConfigDetailsArrayList;
    }

    //---querying data from Reasons for No Signatures---
    public ArrayList<OfflineReasonsForNoSignatures> getOfflineReasonsForNoSignatures()
    {
        // Reads the whole no-signature reason list; the order is whatever SQLite yields without
        // ORDER BY.
        ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_REASONS_FOR_NO_SIGNATURE;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineReasonsForNoSignatures offlineReasonForNoSignature = new OfflineReasonsForNoSignatures();
                // The stored name maps to the model's reason field, and the id stays a string
                // here, unlike the reason ids stored on upload rows, which getOfflineUploadData
                // parses to int.
                offlineReasonForNoSignature.setReason(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_NAME)));
                offlineReasonForNoSignature.setId(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_ID)));

                offlineReasonsForNoSignaturesArrayList.add(offlineReasonForNoSignature);
            } while (cursor.moveToNext());
        }

        return offlineReasonsForNoSignaturesArrayList;
    }

    //---querying data from Reasons for Refused Tasks---
    public ArrayList<OfflineReasonsForRefusedTask> getOfflineReasonsForRefusedTask()
    {
        // Reads the whole refused-task reason list into name and id pairs, unfiltered and
        // unordered.
        ArrayList<OfflineReasonsForRefusedTask> offlineReasonsForRefusedTaskArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_REASONS_FOR_REFUSED_TASK;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineReasonsForRefusedTask offlineReasonForRefusedTask = new OfflineReasonsForRefusedTask();
                offlineReasonForRefusedTask.setName(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_REFUSED_TASK_NAME)));
                offlineReasonForRefusedTask.setId(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_REFUSED_TASK_ID)));

                offlineReasonsForRefusedTaskArrayList.add(offlineReasonForRefusedTask);
            } while (cursor.moveToNext());
        }

        return offlineReasonsForRefusedTaskArrayList;
    }

    //---querying data from Upload Offline data---
    public ArrayList<OfflineUploadData> getOfflineUploadData()
    {
        // Rebuilds each queued upload record. Several id and code columns are stored as text while
        // the model wants int, so each is parsed with Integer.parseInt first and, when that fails,
        // with Double.parseDouble plus a cast. A stored 27.0 therefore becomes 27, and 27.9 is
        // truncated to 27. A value neither parser accepts, such as an empty string, throws
        // NumberFormatException out of the method, so no list is returned at all.
        ArrayList<OfflineUploadData> offlineUploadDataArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_UPLOAD_OFFLINE_DATA;

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineUploadData offlineUploadData = new OfflineUploadData();
                // Visit details id is an integer column, so getInt reads it directly without any
                // parsing.
                offlineUploadData.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID)));

                try {
                    // dcs id is a text column. Plain digits such as 415 parse here, and forms such
                    // as 415.0 fall through to the double path below.
                    offlineUploadData.setDcsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                } catch (NumberFormatException e) {
                    // The cast truncates toward zero and clamps anything outside the int range, so
                    // a stored 3000000000 fails parseInt, parses as 3.0E9, and ends up as
                    // Integer.MAX_VALUE.
                    offlineUploadData.setDcsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                }

                try {
                    // PS id is an integer column, but getString returns its decimal text, so the
                    // same parse path applies; a row inserted with psId 12 reads back as 12 on the
                    // first try.
                    offlineUploadData.setPsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                } catch (NumberFormatException e) {
                    offlineUploadData.setPsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                }

                try {
                    // Office id is text, so a value like 8.0 saved from a numeric source takes the
                    // double fallback and becomes 8.
                    offlineUploadData.setOfficeId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                } catch (NumberFormatException e) {
                    offlineUploadData.setOfficeId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                }

                try {
                    offlineUploadData.setServiceId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                } catch (NumberFormatException e) {
                    offlineUploadData.setServiceId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                }

                // Arrival-departure id is an integer column and is read directly with getInt.
                offlineUploadData.setArrivalDepartureId(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_ARRDEP_ID)));
                // Date-time strings are copied as stored; this method does not check or convert
                // their format.
                offlineUploadData.setClockinDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                offlineUploadData.setClockoutDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME)));
                offlineUploadData.setAbsentDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME)));

                // Telcodes and the employee code are text converted to int, so a stored 0042
                // becomes 42 and its leading zeros do not reach the model.
                try {
                    offlineUploadData.setPsTelcode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                } catch (NumberFormatException e) {
                    offlineUploadData.setPsTelcode((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                }

                try {
                    offlineUploadData.setDcsEmpCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                } catch (NumberFormatException e) {
                    offlineUploadData.setDcsEmpCode((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                }

                try {
                    offlineUploadData.setServiceTelCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                } catch (NumberFormatException e) {
                    offlineUploadData.setServiceTelCode((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                }

                // Mileage stays a string, so a value such as 12.5 keeps its fraction, unlike the
                // travel time below.
                offlineUploadData.setClockinMileage(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE)));
                offlineUploadData.setClockoutMileage(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE)));

                // Travel time is parsed to int: a stored 45 gives 45, and 45.5 goes through the
                // double fallback to 45.
                try {
                    offlineUploadData.setTravelTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                } catch (NumberFormatException e) {
                    offlineUploadData.setTravelTime((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                }

                // Task codes and progress notes are copied as stored, with no splitting or parsing
                // of their contents.
                offlineUploadData.setTasksCodes(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TASK_CODES)));
                offlineUploadData.setProgressNotes(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES)));
                offlineUploadData.setClockinImei(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI)));
                offlineUploadData.setClockoutImei(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI)));
                // Coordinates stay strings, so no precision is lost between storage and the model.
                offlineUploadData.setClockinLatitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE)));
                offlineUploadData.setClockinLongitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE)));
                offlineUploadData.setClockoutLatitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE)));
                offlineUploadData.setClockoutLongitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE)));
                offlineUploadData.setClockinAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS)));
                offlineUploadData.setClockoutAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS)));
                offlineUploadData.setClockinIpAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS)));
                offlineUploadData.setClockoutIpAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS)));
                offlineUploadData.setTimeZone(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TIMEZONE)));
                // Signatures are copied as whatever string was stored, with no decoding here.
                offlineUploadData.setPsSignature(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_SIGNATURE)));

                try {
                    // The no-signature reason ids go through the same conversion. An empty string
                    // here leaves the id unset instead of throwing.
                    offlineUploadData.setPsNoSignatureReasonsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                } catch (NumberFormatException e) {
                    // The column is NOT NULL, so getString does not return null here and isEmpty
                    // is safe to call. A stored 2.0 still reaches the double fallback and becomes
                    // 2.
                    if (!cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID)).isEmpty()) {
                        offlineUploadData.setPsNoSignatureReasonsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                    }
                }

                offlineUploadData.setDcsSignature(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE)));

                try {
                    offlineUploadData.setDcsNoSignatureReasonsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                } catch (NumberFormatException e) {
                    // Same rule for the dcs reason id: a stored 5 parses directly, and 5.0 becomes
                    // 5 through the fallback.
                    if (!cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID)).isEmpty()) {
                        offlineUploadData.setDcsNoSignatureReasonsId((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                    }
                }

                // Token codes are copied unchanged on both the clock-in and clock-out side.
                offlineUploadData.setClockInTokenCode(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_TOKEN_CODE)));
                offlineUploadData.setClockOutTokenCode(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_TOKEN_CODE)));

                // A row's object is added only after every conversion for it succeeds, so a
                // failing row ends the whole read rather than producing a partly filled object.
                offlineUploadDataArrayList.add(offlineUploadData);
            } while (cursor.moveToNext());
        }

        return offlineUploadDataArrayList;
    }

    //Delete functions
    //---deleting a row based on Visit Details ID from Today's Schedules table---
    public void deleteRecordFromTodaySchedules(String visitDetailsID)
    {
        // Deletes every todays_schedules row with the given visit details id. The string is bound
        // against an integer column and matched through SQLite's numeric affinity, so an argument
        // of 1200 matches a row stored as 1200. No match leaves the table unchanged without an
        // error.
        String selectQuery = "DELETE  FROM " + TABLE_TODAYS_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        // execSQL returns nothing, so callers cannot tell how many rows, if any, were deleted.
        database.execSQL(selectQuery, new String[]{visitDetailsID});
    }

    //---deleting rows based on Visit Date from All Schedules table---
    public void deleteRecordsFromAllSchedules(String visitDate)
    {
        // Removes every all_schedules row for one visit date, compared as exact text against the
        // stored date.
        String selectQuery = "DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DATE + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        database.execSQL(selectQuery, new String[]{visitDate});
    }

    //---deleting rows based on today's date from All Schedules table---
    public void deleteRecordsFromAllSchedulesForToday(String todayDate)
    {
        // Runs the same DELETE as deleteRecordsFromAllSchedules. The argument alone decides which
        // date is cleared, and nothing here checks that it is the current day.
        String selectQuery = "DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DATE + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        database.execSQL(selectQuery, new String[]{todayDate});
    }

    //---insert rows into All Schedules table from today's schedules array list---
    public void insertRecordsForAllSchedules(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesArrayList)
    {
        // Copies today's schedule objects into all_schedules through db, column for column, so
        // open() must have run. Inserts never replace existing rows, so rows already stored for
        // the same visits remain unless deleteRecordsFromAllSchedulesForToday or
        // deleteRecordFromAllSchedules removed them first.
        for (int i = 0; i < offlineTodaysSchedulesArrayList.size(); i++)
        {
            OfflineTodaysSchedules offlineTodaysSchedule = offlineTodaysSchedulesArrayList.get(i);

            ContentValues initialValues = new ContentValues();
            // The values come from OfflineTodaysSchedules getters but go into all_schedules, which
            // works only because both tables declare the same columns.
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
            initialValues.put(KEY_SCHEDULE_CARE_PLAN_TASKS, offlineTodaysSchedule.getCarePlanTasksData());
            initialValues.put(KEY_SCHEDULE_TASK_COMMENTS, offlineTodaysSchedule.getTaskCommentsData());
            // Uses the shared db field and discards the returned row id, as the other bulk inserts
            // do.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues);
        }
    }

    //---deleting a row based on Visit Details ID from All Schedules table---
    public void deleteRecordFromAllSchedules(String visitDetailsID)
    {
        // Removes one visit from all_schedules by visit details id, with the same integer-affinity
        // matching as the todays_schedules delete.
        String selectQuery = "DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        database.execSQL(selectQuery, new String[]{visitDetailsID});
    }

    //Update functions
    //---updates a row for Transaction flag in Today's Schedules table---
    public void updateRecordFromTodaySchedulesForArrival(String visitDetailsID)
    {
        // The local variable named db hides the shared field, so this method leaves the field
        // untouched.
        String password = "somePass";
        SQLiteDatabase db = dbHelper.getWritableDatabase(password);
        ContentValues initialValues = new ContentValues();
        // Sets the flag to the fixed string arrival; getTransactionFlagOfVisit reads the value
        // back for a visit.
        initialValues.put(KEY_SCHEDULE_TXN_FLAG, "arrival");

        // The where clause spells the column name directly, matching
        // KEY_SCHEDULE_VISIT_DETAILS_ID. String.valueOf of a null argument yields the text null,
        // which matches no row, so a null id updates nothing.
        db.update(TABLE_TODAYS_SCHEDULES, initialValues, "schedule_visit_details_id=?", new String[]{String.valueOf(visitDetailsID)});
    }

    //---updates a row for Transaction flag in All Schedules table---
    public void updateRecordFromAllSchedulesForArrival(String visitDetailsID)
    {
        // Same arrival update applied to all_schedules. Keeping both tables in step takes a call
        // to this method and to the todays_schedules version.
        String password = "somePass";
        SQLiteDatabase db = dbHelper.getWritableDatabase(password);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SCHEDULE_TXN_FLAG, "arrival");

        db.update(TABLE_ALL_SCHEDULES, initialValues, "schedule_visit_details_id=?", new String[]{String.valueOf(visitDetailsID)});
    }

    //---updates a row for Transaction flag in Today's Schedules table---
    public void updateRecordFromTodaySchedulesForDeparture(String visitDetailsID)
    {
        // Sets the flag to departure in todays_schedules for every row sharing the visit details
        // id.
        String password = "somePass";
        SQLiteDatabase db = dbHelper.getWritableDatabase(password);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SCHEDULE_TXN_FLAG, "departure");

        db.update(TABLE_TODAYS_SCHEDULES, initialValues, "schedule_visit_details_id=?", new String[]{String.valueOf(visitDetailsID)});
    }

    //---updates a row for Transaction flag in All Schedules table---
    public void updateRecordFromAllSchedulesForDeparture(String visitDetailsID)
    {
        // Departure update for all_schedules, paired with the todays_schedules version in the same
        // way as the arrival pair.
        String password = "somePass";
        SQLiteDatabase db = dbHelper.getWritableDatabase(password);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SCHEDULE_TXN_FLAG, "departure");

        db.update(TABLE_ALL_SCHEDULES, initialValues, "schedule_visit_details_id=?", new String[]{String.valueOf(visitDetailsID)});
    }

    //---querying data from All Schedules for given Visit Details Id---
    public ArrayList<OfflineAllSchedules> getTransactionFlagOfVisit(String visitDetailsId)
    {
        // Looks up a visit in all_schedules but fills only the transaction flag on each returned
        // object, leaving every other field at the model's defaults. The list is empty when the
        // visit is absent, and has several entries when the visit id was inserted more than once.
        ArrayList<OfflineAllSchedules> offlineAllSchedulesArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);
        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsId});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineAllSchedules offlineAllSchedule = new OfflineAllSchedules();
                offlineAllSchedule.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedulesArrayList.add(offlineAllSchedule);
            } while (cursor.moveToNext());
        }

        return offlineAllSchedulesArrayList;
    }

    //---querying data from Offline Upload for given Visit Details Id---
    public ArrayList<OfflineUploadData> getClockInDateTimeForVisit(String visitDetailsId)
    {
        // Returns one object per upload row for the visit, each carrying only the clock-in
        // date-time; an empty list means no upload row exists for that visit yet.
        ArrayList<OfflineUploadData> offlineUploadDataArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE " + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);
        // The visit id is bound against an integer column, so a string such as 310 matches the row
        // stored with 310.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsId});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineUploadData offlineUploadData = new OfflineUploadData();
                offlineUploadData.setClockinDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                offlineUploadDataArrayList.add(offlineUploadData);
            } while (cursor.moveToNext());
        }

        return offlineUploadDataArrayList;
    }

    //---updates a row for upload-offline-data table---
    public void updateRecordForUploadOfflineDataSignatures(String visitDetailsID, String psSignature, String psNoSignatureReasonsId, String dcsSignature, String dcsNoSignatureReasonsId, String clockoutDatetime,
                                                           String clockoutAddress, String clockoutLatitude, String clockoutLongitude, String progressNotes)
    {
        // Rewrites the signature, reason id, clock-out time, clock-out location and progress-note
        // fields on every upload row for the visit, leaving the other columns as they were. A null
        // argument conflicts with a NOT NULL column, so the update fails.
        String password = "somePass";
        SQLiteDatabase db = dbHelper.getWritableDatabase(password);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, psSignature);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psNoSignatureReasonsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsNoSignatureReasonsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockoutDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockoutAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockoutLatitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockoutLongitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);

        // This update names the column through the constant, while the arrival and departure
        // updates spell it out; both refer to the same column.
        db.update(TABLE_UPLOAD_OFFLINE_DATA, initialValues, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + "=?", new String[]{String.valueOf(visitDetailsID)});
    }

    //---updates a row for upload-offline-data table---
    public void updateRecordForUploadOfflineDataProgressNotes(String visitDetailsID, String progressNotes)
    {
        // Replaces only the progress notes on the visit's upload rows; all other fields stay as
        // stored.
        String password = "somePass";
        SQLiteDatabase db = dbHelper.getWritableDatabase(password);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);

        db.update(TABLE_UPLOAD_OFFLINE_DATA, initialValues, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + "=?", new String[]{String.valueOf(visitDetailsID)});
    }

    //---updates a row for upload-offline-data table with clock-out info---
    public void updateRecordForUploadOfflineDataClockOut(String visitDetailsID, String clockoutDateTime, String clockoutMileage, String taskCodes, String progressNotes, String clockoutImei,
                                                         String clockOutLatitude, String clockOutLongitude, String clockOutAddress, String clockOutIpAddress, String clockOutTokenCode)
    {
        // Fills the clock-out side of a row created earlier by insertOfflineDataToUpload: time,
        // mileage, task codes, notes, device, location, network address and token. It depends on
        // that insert having happened, because an update for an unknown visit finds no row and
        // changes nothing.
        String password = "somePass";
        SQLiteDatabase db = dbHelper.getWritableDatabase(password);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockoutDateTime);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockoutMileage);
        initialValues.put(KEY_OFFLINE_UPLOAD_TASK_CODES, taskCodes);
        initialValues.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clockoutImei);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockOutLatitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockOutLongitude);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockOutAddress);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clockOutIpAddress);
        // The clock-out token is the last clock-out column set here; the clock-in counterparts
        // written by the insert are untouched.
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_TOKEN_CODE, clockOutTokenCode);

        db.update(TABLE_UPLOAD_OFFLINE_DATA, initialValues, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + "=?", new String[]{String.valueOf(visitDetailsID)});
    }

    //---querying data from All Schedules for given Visit Details ID---
    public ArrayList<OfflineAllSchedules> getOfflineTodaysSchedulesForAVisit(String visitDetailsId)
    {
        // Reads all_schedules, not todays_schedules, and returns full objects for the rows with
        // the given visit id, mapped the same way as getOfflineAllSchedules.
        ArrayList<OfflineAllSchedules> offlineAllSchedulesArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_ALL_SCHEDULES + " WHERE " + KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";

        SQLiteDatabase database;
        String password = "somePass";
        database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsId});

        // looping through all rows and adding to ArrayList
        if (cursor.moveToFirst()) {
            do {
                OfflineAllSchedules offlineAllSchedule = new OfflineAllSchedules();
                offlineAllSchedule.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineAllSchedule.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineAllSchedule.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineAllSchedule.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineAllSchedule.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineAllSchedule.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineAllSchedule.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineAllSchedule.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineAllSchedule.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineAllSchedule.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineAllSchedule.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineAllSchedule.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedule.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineAllSchedule.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineAllSchedule.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineAllSchedule.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));

                offlineAllSchedule.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineAllSchedule.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineAllSchedule.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineAllSchedule.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineAllSchedule.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineAllSchedule.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineAllSchedule.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineAllSchedule.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineAllSchedule.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineAllSchedule.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineAllSchedule.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineAllSchedule.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineAllSchedule.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));
                offlineAllSchedule.setCarePlanTasksData(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_CARE_PLAN_TASKS)));
                offlineAllSchedule.setTaskCommentsData(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_COMMENTS)));
                offlineAllSchedulesArrayList.add(offlineAllSchedule);
            } while (cursor.moveToNext());
        }

        return offlineAllSchedulesArrayList;
    }

    //---querying data from Offline Upload for given Visit Details Id---
    public int getCountOfRow(String visitDetailsId)
    {
        // Counts the upload rows for a visit by running the full SELECT and asking the cursor for
        // its size; 0 means no upload record exists for that visit yet.
        String selectQuery = "SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE " + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?";
        String password = "somePass";
        SQLiteDatabase database = dbHelper.getWritableDatabase(password);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsId});

        return cursor.getCount();
    }

    /**
     * checks whether given table exists in the database
     * @param tableName name of the table to look up
     * @param openDb whether to (re)open the database in read mode first
     * @return true if the table exists
     */
    public boolean isTableExists(String tableName, boolean openDb)
    {
        // When openDb is true, the method makes sure db points at an open handle from
        // getReadableDatabase before querying. When it is false, db is used as it is, so open() or
        // an earlier call must already have set it.
        if(openDb)
        {
            // A null or closed db is replaced before the query, so the rawQuery below always has a
            // live handle in this branch.
            if(db == null || !db.isOpen())
            {
                String password = "somePass";
                db = dbHelper.getReadableDatabase(password);
            }

            // A writable handle is swapped for the one getReadableDatabase returns. The helper may
            // hand back that same writable connection, so db is not guaranteed to be read-only
            // afterwards.
            if(!db.isReadOnly()){
                String password = "somePass";
                db = dbHelper.getReadableDatabase(password);
            }
        }

        // sqlite_master lists tables, indexes and triggers along with the table they belong to in
        // tbl_name, so one table can produce several rows; DISTINCT folds them, and any positive
        // count means the table exists.
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";

        // try-with-resources closes this cursor when the block exits, on both return paths.
        try(Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)}))
        {
            if(cursor!=null)
            {
                // Only the count matters; a name absent from sqlite_master gives 0 rows and falls
                // through to false.
                if(cursor.getCount()>0)
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * This method will return the count of rows in a local table
     * @param tableName, table whose rows are counted
     * @return number of rows
     */
    public long getRowCountInTable(String tableName)
    {
        // Counts with DatabaseUtils.queryNumEntries on the helper's writable handle, which works
        // without open(). The table name goes into the count query directly, so an unknown name
        // makes the call throw rather than return 0.
        String password = "somePass";
        long rowCount = DatabaseUtils.queryNumEntries(dbHelper.getWritableDatabase(password), tableName);
        return rowCount;
    }
    /**
     * This method will delete all rows in local table
     * @param tableName, to be deleted
     */
    public void deleteAllRowsInTable(String tableName) {
        // Clears every row through the shared db field, which open() must have set. The table and
        // its schema stay in place, and AUTOINCREMENT continues from the highest id ever used, so
        // refilled rows do not restart at 1.
        db.execSQL("delete from "+ tableName);
    }
}
