/*
 * Keeps local offline data in one SQLCipher-encrypted SQLite file. The data covers an employee
 * login row, several reference lists, config flags per site, two schedule tables with the same
 * columns, and a queue of visit records waiting to upload. A caller builds the class or gets the
 * shared instance, then calls open() to unlock the file into the db field. The insert methods and
 * deleteAllRowsInTable write through that field. Most read, update and per-visit delete methods
 * instead get a handle from the helper and close it before returning. Each access passes the same
 * literal passphrase, which must match the one the file was first created with.
 */
package com.ralterix.poc.database.sqlite;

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
import com.ralterix.poc.model.Offline.OfflineServiceCodes;
import com.ralterix.poc.model.Offline.OfflineSites;
import com.ralterix.poc.model.Offline.OfflineTasks;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.Offline.OfflineUploadData;

import java.util.ArrayList;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBHelperEncryptedWithSQLCipher {

    /**
     * Log tag; the only use shown is onUpgrade's warning.
     */
    private static final String TAG = "DBHelper";
    /**
     * File name passed to the helper. If it changes, the helper opens a different file, which
     * starts with a new, empty schema instead of the existing data.
     */
    private static final String DATABASE_NAME = "PocEvv.db";
    /**
     * Schema version given to the helper. When the file holds a lower number, the next open runs
     * onUpgrade, which drops every table and rebuilds it empty; nothing is migrated.
     */
    private static final int DATABASE_VERSION = 1;

    //Table employee_login
    public static final String TABLE_EMPLOYEE_LOGIN = "employee_login";

    /**
     * Columns of employee_login. The schema makes all five text, including the pin and the
     * wrong-pin count, so callers pass and get back strings: for example, a count of 3 goes in as
     * "3".
     */
    public static final String KEY_DCS_CODE = "dcs_code";
    public static final String KEY_DCS_PIN = "dcs_pin";
    public static final String KEY_DCS_OFFLINE_APPROVAL_STATUS = "dcs_offline_approval_status";
    public static final String KEY_DCS_ID = "dcs_id";
    public static final String KEY_DCS_WRONG_PIN_COUNT = "dcs_wrong_pin_count";



    //Table tasks
    public static final String TABLE_TASKS = "tasks";

    /**
     * Columns of tasks; all are text and NOT NULL in CREATE_TABLE_TASKS.
     */
    public static final String KEY_TASK_CODE = "task_code";
    public static final String KEY_TASK_CARE_PLAN_FLAG = "care_plan_flag";
    public static final String KEY_TASK_OFFICE_ID = "office_id";
    public static final String KEY_TASK_CODE_AND_NAME = "task_code_and_name";
    public static final String KEY_TASK_NAME = "task_name";
    public static final String KEY_TASK_ID = "task_id";

    //Table sites
    public static final String TABLE_SITES = "sites";

    /**
     * Identity columns of sites. The insert fills them from the model's getCode, getName and
     * getId, and getOfflineSites reads them back the same way.
     */
    public static final String KEY_SITE_CODE = "site_code";
    public static final String KEY_SITE_NAME = "site_name";
    public static final String KEY_SITE_ID = "site_id";

    /**
     * Per-site flag columns, all stored as text. The methods store and return whatever string the
     * model holds, with no conversion either way.
     */
    public static final String KEY_SITE_ARR_MILEAGE_FLAG = "site_arr_mileage_flag";
    public static final String KEY_SITE_DEP_MILEAGE_FLAG = "site_dep_mileage_flag";
    public static final String KEY_SITE_TASK_CAPTURE_FLAG = "site_task_capture_flag";
    public static final String KEY_SITE_ARRIVAL_FLAG = "site_arrival_flag";
    public static final String KEY_SITE_DEPARTURE_FLAG = "site_departure_flag";
    public static final String KEY_SITE_ABSENT_FLAG = "site_absent_flag";


    //Table service_codes
    public static final String TABLE_SERVICE_CODES = "service_codes";

    /**
     * Columns of service_codes. service_office_id is also the filter column in
     * getOfflineServiceCodes, where it is compared as exact text.
     */
    public static final String KEY_SERVICE_PROCESURE_CODE  = "service_procedure_code";
    public static final String KEY_SERVICE_OFFICE_ID = "service_office_id";
    public static final String KEY_SERVICE_NAME = "service_name";
    public static final String KEY_SERVICE_ID = "service_id";

    //Table ps_codes
    public static final String TABLE_PS_CODES = "ps_codes";

    /**
     * Columns of ps_codes. ps_office_id is the filter column in getOfflinePSCodes, where it is
     * compared as exact text.
     */
    public static final String KEY_PS_FULL_NAME  = "ps_full_name";
    public static final String KEY_PS_OFFICE_ID = "ps_office_id";
    public static final String KEY_PS_TELCODE = "ps_telcode";
    public static final String KEY_PS_MRN = "ps_mrn";
    public static final String KEY_PS_ID  = "ps_id";

    //Table all_schedules
    public static final String TABLE_ALL_SCHEDULES = "all_schedules";

    /**
     * Columns shared by all_schedules and todays_schedules. Both CREATE statements use this one
     * list, so one mapping serves either table and a row can be copied between them unchanged.
     */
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
    /**
     * schedule_txn_flag is set to the literal "arrival" or "departure" by the four update methods
     * further down. getTransactionFlagOfVisit reads it back.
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
     * schedule_visit_date is the column the date-based all_schedules deletes match on. It is
     * compared as text, so the caller's date string must match the stored format character for
     * character.
     */
    public static final String KEY_SCHEDULE_VISIT_DATE  = "schedule_visit_date";
    public static final String KEY_SCHEDULE_BEGIN_DATE  = "schedule_begin_date";
    public static final String KEY_SCHEDULE_END_DATE  = "schedule_end_date";
    public static final String KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE  = "schedule_ps_signature_preference";
    public static final String KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE  = "schedule_dcs_signature_preference";

    //Table todays_schedules
    public static final String TABLE_TODAYS_SCHEDULES = "todays_schedules";

    /**
     * config_details holds flags for each site. getConfigDetails looks rows up by config_site_id.
     */
    public static final String TABLE_CONFIG_DETAILS = "config_details";

    public static final String KEY_CONFIG_ARRIVAL_MILEAGE_FLAG = "config_arrival_mileage_flag";
    public static final String KEY_CONFIG_DEPARTURE_MILEAGE_FLAG = "config_departure_mileage_flag";
    public static final String KEY_CONFIG_TASK_CAPTURE_FLAG = "config_task_capture_flag";
    public static final String KEY_CONFIG_ARRIVAL_FLAG = "config_arrival_flag";
    public static final String KEY_CONFIG_DEPARTURE_FLAG = "config_departure_flag";
    public static final String KEY_CONFIG_ABSENT_FLAG = "config_absent_flag";
    public static final String KEY_CONFIG_SITE_ID = "config_site_id";


    //Table upload_offline_data

    public static final String TABLE_UPLOAD_OFFLINE_DATA = "upload_offline_data";

    /**
     * Columns of upload_offline_data, which holds one queued row for each visit record. Several
     * ids and codes are text here but are parsed to int when getOfflineUploadData reads them back.
     */
    public static final String KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID  = "offline_upload_visit_details_id";
    public static final String KEY_OFFLINE_UPLOAD_DCS_ID  = "offline_upload_dcs_id";
    public static final String KEY_OFFLINE_UPLOAD_PS_ID  = "offline_upload_ps_id";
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
     * The two signatures and their reason ids are set at insert time.
     * updateRecordForUploadOfflineDataSignatures can replace them later. Their SQL names start
     * with "offline_" rather than "offline_upload_" like the other columns.
     */
    public static final String KEY_OFFLINE_UPLOAD_PS_SIGNATURE = "offline_ps_signature";
    public static final String KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID = "offline_ps_no_signature_reasons_id";
    public static final String KEY_OFFLINE_UPLOAD_DCS_SIGNATURE = "offline_dcs_signature";
    public static final String KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID = "offline_dcs_no_signature_reasons_id";

    //Table reasons_for_no_signature

    public static final String TABLE_REASONS_FOR_NO_SIGNATURE = "reasons_for_no_signature";

    /**
     * Columns of reasons_for_no_signature; both are text.
     */
    public static final String KEY_REASON_FOR_NO_SIGNATURE_NAME  = "reason_for_no_signature_name";
    public static final String KEY_REASON_FOR_NO_SIGNATURE_ID  = "reason_for_no_signature_id";

//    TABLE CREATION QUERY START

    private static final String CREATE_TABLE_EMPLOYEE_LOGIN = "create table "
            + TABLE_EMPLOYEE_LOGIN + " (id integer primary key autoincrement, "
            + KEY_DCS_CODE + " text not null, "
            + KEY_DCS_PIN + " text not null, "
            + KEY_DCS_OFFLINE_APPROVAL_STATUS + " text not null, "
            + KEY_DCS_ID + " text not null,"
            + KEY_DCS_WRONG_PIN_COUNT + " text not null);";

    /**
     * Each CREATE statement gives its table an AUTOINCREMENT integer id primary key plus NOT NULL
     * columns. With AUTOINCREMENT, the first row ever inserted gets id 1, and ids freed by deletes
     * are never handed out again.
     */
    private static final String CREATE_TABLE_TASKS = "create table "
            + TABLE_TASKS + " (id integer primary key autoincrement, "
            + KEY_TASK_CODE + " text not null, "
            + KEY_TASK_CARE_PLAN_FLAG + " text not null,"
            + KEY_TASK_OFFICE_ID + " text not null,"
            + KEY_TASK_CODE_AND_NAME + " text not null,"
            + KEY_TASK_NAME + " text not null,"
            + KEY_TASK_ID + " text not null);";

    /**
     * sites: six flag columns followed by code, name and id, all text and NOT NULL. The column
     * order here does not matter to the code, because every read finds columns by name.
     */
    private static final String CREATE_TABLE_SITES = "create table "
            + TABLE_SITES + " (id integer primary key autoincrement, "
            + KEY_SITE_ARR_MILEAGE_FLAG + " text not null,"
            + KEY_SITE_DEP_MILEAGE_FLAG + " text not null,"
            + KEY_SITE_TASK_CAPTURE_FLAG + " text not null,"
            + KEY_SITE_ARRIVAL_FLAG + " text not null,"
            + KEY_SITE_DEPARTURE_FLAG + " text not null,"
            + KEY_SITE_ABSENT_FLAG + " text not null,"
            + KEY_SITE_CODE + " text not null,"
            + KEY_SITE_NAME + " text not null,"
            + KEY_SITE_ID + " text not null);";

    /**
     * service_codes: the procedure code, office id, name and id are all text. The office id filter
     * therefore compares strings, not numbers.
     */
    private static final String CREATE_TABLE_SERVICE_CODES = "create table "
            + TABLE_SERVICE_CODES + " (id integer primary key autoincrement, "
            + KEY_SERVICE_PROCESURE_CODE + " text not null, "
            + KEY_SERVICE_OFFICE_ID + " text not null,"
            + KEY_SERVICE_NAME + " text not null,"
            + KEY_SERVICE_ID + " text not null);";

    /**
     * ps_codes: full name, office id, telcode, MRN and id are all text and NOT NULL.
     */
    private static final String CREATE_TABLE_PS_CODES = "create table "
            + TABLE_PS_CODES + " (id integer primary key autoincrement, "
            + KEY_PS_FULL_NAME + " text not null, "
            + KEY_PS_OFFICE_ID + " text not null,"
            + KEY_PS_TELCODE + " text not null,"
            + KEY_PS_MRN + " text not null,"
            + KEY_PS_ID + " text not null);";

    /**
     * all_schedules: visit details id, PS code, service code, arr-dep id and PS id have integer
     * type; the rest are text. Every column is NOT NULL, so a null from any model getter makes
     * that row's insert fail.
     */
    private static final String CREATE_TABLE_ALL_SCHEDULES = "create table "
            + TABLE_ALL_SCHEDULES + " (id integer primary key autoincrement, "
            + KEY_SCHEDULE_VISIT_DETAILS_ID + " integer not null, "
            + KEY_SCHEDULE_SERVICE_TYPE + " text not null,"
            + KEY_SCHEDULE_PS_CODE + " integer not null,"
            + KEY_SCHEDULE_ADDRESS + " text not null,"
            + KEY_SCHEDULE_SERVICE_CODE + " integer not null,"
            + KEY_SCHEDULE_ARR_DEP_ID + " integer not null,"
            + KEY_SCHEDULE_PS_ID + " integer not null,"
            + KEY_SCHEDULE_SERVICE_NAME + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_FLAG + " text not null,"
            + KEY_SCHEDULE_LAST_SERVICE_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_FULL_NAME + " text not null,"
            + KEY_SCHEDULE_TXN_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_ADDRESS_ID + " text not null,"
            + KEY_SCHEDULE_OFFICE_ID + " text not null,"
            + KEY_SCHEDULE_PHONE + " text not null,"
            + KEY_SCHEDULE_PS_NAME + " text not null,"
            + KEY_SCHEDULE_MILEAGE_FLAG + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG + " text not null,"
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
     * todays_schedules is declared with exactly the same columns as all_schedules. When adding a
     * column, change both strings together, because the insert and read methods use one set of
     * keys for both tables.
     */
    private static final String CREATE_TABLE_TODAYS_SCHEDULES = "create table "
            + TABLE_TODAYS_SCHEDULES + " (id integer primary key autoincrement, "
            + KEY_SCHEDULE_VISIT_DETAILS_ID + " integer not null, "
            + KEY_SCHEDULE_SERVICE_TYPE + " text not null,"
            + KEY_SCHEDULE_PS_CODE + " integer not null,"
            + KEY_SCHEDULE_ADDRESS + " text not null,"
            + KEY_SCHEDULE_SERVICE_CODE + " integer not null,"
            + KEY_SCHEDULE_ARR_DEP_ID + " integer not null,"
            + KEY_SCHEDULE_PS_ID + " integer not null,"
            + KEY_SCHEDULE_SERVICE_NAME + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_FLAG + " text not null,"
            + KEY_SCHEDULE_LAST_SERVICE_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_FULL_NAME + " text not null,"
            + KEY_SCHEDULE_TXN_FLAG + " text not null,"
            + KEY_SCHEDULE_PS_ADDRESS_ID + " text not null,"
            + KEY_SCHEDULE_OFFICE_ID + " text not null,"
            + KEY_SCHEDULE_PHONE + " text not null,"
            + KEY_SCHEDULE_PS_NAME + " text not null,"
            + KEY_SCHEDULE_MILEAGE_FLAG + " text not null,"
            + KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG + " text not null,"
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
     * config_details: six flag columns plus the site id they belong to, all text.
     */
    private static final String CREATE_TABLE_CONFIG_DETAILS = "create table "
            + TABLE_CONFIG_DETAILS + " (id integer primary key autoincrement, "
            + KEY_CONFIG_ARRIVAL_MILEAGE_FLAG + " text not null,"
            + KEY_CONFIG_DEPARTURE_MILEAGE_FLAG + " text not null,"
            + KEY_CONFIG_TASK_CAPTURE_FLAG + " text not null,"
            + KEY_CONFIG_ARRIVAL_FLAG + " text not null,"
            + KEY_CONFIG_DEPARTURE_FLAG + " text not null,"
            + KEY_CONFIG_ABSENT_FLAG + " text not null,"
            + KEY_CONFIG_SITE_ID + " text not null);";

    /**
     * upload_offline_data: visit details id, PS id and arr-dep id are integers; the rest are text.
     * Every column, clock-out and absence fields included, is NOT NULL. So the insert must supply
     * some non-null value for each one, and the clock-out update overwrites them later.
     */
    private static final String CREATE_TABLE_UPLOAD_OFFLINE_DATA = "create table "
            + TABLE_UPLOAD_OFFLINE_DATA + " (id integer primary key autoincrement, "
            + KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " integer not null, "
            + KEY_OFFLINE_UPLOAD_DCS_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_PS_ID + " integer not null,"
            + KEY_OFFLINE_UPLOAD_OFFICE_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_SERVICE_ID + " text not null,"
            + KEY_OFFLINE_UPLOAD_ARRDEP_ID + " integer not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME + " text not null,"
            + KEY_OFFLINE_UPLOAD_ABSENT_DATETIME + " text not null,"
            + KEY_OFFLINE_UPLOAD_PS_TELCODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_DCS_EMP_CODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_SERVICE_TELCODE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE + " text not null,"
            + KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE + " text not null,"
            + KEY_OFFLINE_UPLOAD_TRAVEL_TIME + " text not null,"
            + KEY_OFFLINE_UPLOAD_TASK_CODES + " text not null,"
            + KEY_OFFLINE_UPLOAD_PROGRESS_NOTES + " text not null,"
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
     * reasons_for_no_signature: a reason name and its id, both text.
     */
    private static final String CREATE_TABLE_REASON_FOR_NO_SIGNATURES = "create table "
            + TABLE_REASONS_FOR_NO_SIGNATURE + " (id integer primary key autoincrement, "
            + KEY_REASON_FOR_NO_SIGNATURE_NAME + " text not null, "
            + KEY_REASON_FOR_NO_SIGNATURE_ID + " text not null);";

//    TABLE CREATION QUERY END

    private static DBHelperEncryptedWithSQLCipher instance;

    /**
     * Context handed to the helper, which uses it to locate the database file.
     */
    private final Context context;

    /**
     * Open helper that creates, upgrades and opens the encrypted file. Every database handle in
     * the class comes from it.
     */
    private final DatabaseHelper DBHelper;
    /**
     * Handle set by open(), by the two employee-login update methods and by isTableExists. The
     * insert methods and deleteAllRowsInTable write through it, so it stays null until one of
     * those setters has run.
     */
    private SQLiteDatabase db;

    /**
     * Only builds the helper. No file is created or opened until open() or a method that asks the
     * helper for a database runs.
     */
    public DBHelperEncryptedWithSQLCipher(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Helper subclass. It creates all ten tables when the file is first made and drops and
     * rebuilds them when the version changes.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Passes null as the cursor factory, so the library's default cursors are used.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Lazily creates one shared outer instance. It is synchronized, so two threads calling at
         * the same moment still get the same object. The context from the first call is the one
         * kept. The instance is returned unopened, so callers still need open() before using the
         * methods that depend on the db field.
         */
        public static synchronized DBHelperEncryptedWithSQLCipher getInstance(Context context) {
            if (instance == null) {
                instance = new DBHelperEncryptedWithSQLCipher(context);
            }
            return instance;
        }

        /**
         * Runs only when the file has no schema yet. The order does not matter, because no table
         * refers to another. Adding a table means adding its statement here and its drop to
         * onUpgrade.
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
         * Runs when the file's stored version is lower than DATABASE_VERSION. Rather than
         * migrating, it drops all ten tables, queued upload rows included, and rebuilds them, so
         * all local data is lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // SQLite accepts the quoted name as an identifier here. IF EXISTS lets the drop
            // succeed even when a table was never created.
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
            // Rebuilds the empty schema on the same handle the upgrade was given.
            onCreate(db);
        }
    }

    /**
     * Asks the helper for a writable handle, creating or upgrading the file first if needed, and
     * keeps it in db. Returns this, so construction and opening can be chained. Must run before
     * the insert methods, which use db.
     */
    public DBHelperEncryptedWithSQLCipher open() throws SQLException {
        db = DBHelper.getWritableDatabase("somePass");
        return this;
    }

    /**
     * Closes the helper's database. The db field still refers to that handle afterwards, so call
     * open() again before any method that writes through db.
     */
    public void close() {
        DBHelper.close();
    }

//    Methods for inserting into employee_login table

    public long insertEmployeeLogin(final String dcs_code,
                                 final String dcs_pin,
                                 final String dcs_offline_approval_status,
                                 final String dcs_id,
                                    final String dcs_wrong_pin_count) {

        // Builds one row from the five strings. Nothing checks for an existing row, so each call
        // adds another row to employee_login rather than replacing one.
        final ContentValues values = new ContentValues();
        values.put(KEY_DCS_CODE, dcs_code);
        values.put(KEY_DCS_PIN, dcs_pin);
        values.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, dcs_offline_approval_status);
        values.put(KEY_DCS_ID, dcs_id);
        values.put(KEY_DCS_WRONG_PIN_COUNT, dcs_wrong_pin_count);

        // Writes through the db field, so open() must have run. Returns the new row id, or -1 if
        // the insert fails, for example when any argument is null and hits a NOT NULL column.
        return db.insert(TABLE_EMPLOYEE_LOGIN, null, values);
    }

    public long updateEmployeeLogin(final String dcs_code,
                                 final String dcs_pin,
                                 final String dcs_offline_approval_status,
                                 final String dcs_id,
                                    final String dcs_wrong_pin_count) {

        // Overwrites all five columns of the row whose id is 1, that is, the first row ever
        // inserted into employee_login. Any other rows are left untouched.
        final ContentValues values = new ContentValues();
        values.put(KEY_DCS_CODE, dcs_code);
        values.put(KEY_DCS_PIN, dcs_pin);
        values.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, dcs_offline_approval_status);
        values.put(KEY_DCS_ID, dcs_id);
        values.put(KEY_DCS_WRONG_PIN_COUNT, dcs_wrong_pin_count);
        // Fetches a fresh writable handle and stores it back in db, so later users of the field
        // get a live handle. Returns the number of rows changed: 1 normally, 0 when no row with id
        // 1 exists.
        return (db = DBHelper.getWritableDatabase("somePass")).update(TABLE_EMPLOYEE_LOGIN, values, "id =?", new String[]{"1"});
    }

    public long updateEmployeeLoginForWrongPinCount(final String dcs_wrong_pin_count) {

        // Changes only the wrong-pin count of row 1; code, pin and status keep their stored
        // values. The count is text, so a caller moving from 2 to 3 passes "3".
        final ContentValues values = new ContentValues();
        values.put(KEY_DCS_WRONG_PIN_COUNT, dcs_wrong_pin_count);
        // Like updateEmployeeLogin, stores the reopened handle in db and returns 0 when row 1 is
        // missing.
        return (db = DBHelper.getWritableDatabase("somePass")).update(TABLE_EMPLOYEE_LOGIN, values, "id =?", new String[]{"1"});
    }

    public ArrayList<OfflineEmployeeLogin> getEmployeeLoginDetails() {
        final ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<OfflineEmployeeLogin>();

        // No WHERE or ORDER BY, so every row comes back, in whatever order SQLite returns them.
        final String selectQuery = "SELECT  * FROM " + TABLE_EMPLOYEE_LOGIN;
        // Even this read asks the helper for a writable handle, then closes it at the end.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the loop body never runs and an empty
        // list is returned.
        if (c.moveToFirst()) {
            do {
                final OfflineEmployeeLogin offlineEmployeeLogin = new OfflineEmployeeLogin();

                // Each field is found by column name for every row, so the column order in the
                // CREATE statement does not matter here.
                offlineEmployeeLogin.setDcsCode(c.getString(c.getColumnIndex(KEY_DCS_CODE)));
                offlineEmployeeLogin.setDcsPin(c.getString(c.getColumnIndex(KEY_DCS_PIN)));
                offlineEmployeeLogin.setDcsOfflineApprovalStatus(c.getString(c.getColumnIndex(KEY_DCS_OFFLINE_APPROVAL_STATUS)));
                offlineEmployeeLogin.setDcsId(c.getString(c.getColumnIndex(KEY_DCS_ID)));
                offlineEmployeeLogin.setDcsWrongPinCount(c.getString(c.getColumnIndex(KEY_DCS_WRONG_PIN_COUNT)));

                offlineEmployeeLoginList.add(offlineEmployeeLogin);
            } while (c.moveToNext());
        }
        // Closes the database handle, not only the cursor. Methods that use the db field need
        // open() again after this.
        db.close();
        return offlineEmployeeLoginList;
    }

//    Methods for inserting into table tasks

    public void insertTasksData(final ArrayList<OfflineTasks> offlineTasksList) {

        // One insert per element, with no enclosing transaction, so each row commits on its own. A
        // row that fails, such as one with a null field, is skipped (insert returns -1) and the
        // loop carries on. Existing rows are kept, so calling twice with the same list stores
        // every task twice.
        for (int i = 0; i < offlineTasksList.size(); i++) {
            final OfflineTasks offlineTasks = offlineTasksList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_TASK_CODE, offlineTasks.getTaskCode());
            values.put(KEY_TASK_CARE_PLAN_FLAG, offlineTasks.getCarePlanFlag());
            values.put(KEY_TASK_OFFICE_ID, offlineTasks.getOfficeId());
            values.put(KEY_TASK_CODE_AND_NAME, offlineTasks.getTaskCodeAndName());
            values.put(KEY_TASK_NAME, offlineTasks.getTaskName());
            values.put(KEY_TASK_ID, offlineTasks.getTaskId());

            // Writes through the db field from open(). The returned row id is discarded, so
            // failures go unnoticed here.
            db.insert(TABLE_TASKS, null, values);
        }
    }

    //table sites

    public void insertSitesData(final ArrayList<OfflineSites> offlineSitesList) {

        // Same pattern as insertTasksData: rows are appended one at a time with no transaction and
        // no duplicate check. A null from any getter drops only that row.
        for (int i = 0; i < offlineSitesList.size(); i++) {
            final OfflineSites offlineSites = offlineSitesList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_SITE_CODE, offlineSites.getCode());
            values.put(KEY_SITE_NAME, offlineSites.getName());
            values.put(KEY_SITE_ID, offlineSites.getId());

            values.put(KEY_SITE_ARR_MILEAGE_FLAG, offlineSites.getArrivalMileageFlag());
            values.put(KEY_SITE_DEP_MILEAGE_FLAG, offlineSites.getDepartureMileageFlag());
            values.put(KEY_SITE_TASK_CAPTURE_FLAG, offlineSites.getTaskCapture());
            values.put(KEY_SITE_ARRIVAL_FLAG, offlineSites.getArrivalFlag());
            values.put(KEY_SITE_DEPARTURE_FLAG, offlineSites.getDepartureFlag());
            values.put(KEY_SITE_ABSENT_FLAG, offlineSites.getAbsentFlag());

            db.insert(TABLE_SITES, null, values);
        }
    }

    //table service_codes

    public void InsertServiceCodesData(final ArrayList<OfflineServiceCodes> offlineServiceCodesList) {

        // Appends service code rows the same way. getOfflineServiceCodes later returns them for
        // one office at a time.
        for (int i = 0; i < offlineServiceCodesList.size(); i++) {
            final OfflineServiceCodes offlineServiceCodes = offlineServiceCodesList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_SERVICE_PROCESURE_CODE, offlineServiceCodes.getProcedureCode());
            values.put(KEY_SERVICE_OFFICE_ID, offlineServiceCodes.getOfficeId());
            values.put(KEY_SERVICE_NAME, offlineServiceCodes.getName());
            values.put(KEY_SERVICE_ID, offlineServiceCodes.getId());

            db.insert(TABLE_SERVICE_CODES, null, values);
        }
    }

    //table ps_codes

    public void InsertPSCodesData(final ArrayList<OfflinePSCodes> offlinePSCodesList) {

        // Appends PS code rows the same way. getOfflinePSCodes later returns them for one office
        // at a time.
        for (int i = 0; i < offlinePSCodesList.size(); i++) {
            final OfflinePSCodes offlinePSCodes = offlinePSCodesList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_PS_FULL_NAME, offlinePSCodes.getPsFullName());
            values.put(KEY_PS_OFFICE_ID, offlinePSCodes.getOfficeId());
            values.put(KEY_PS_TELCODE, offlinePSCodes.getTelCode());
            values.put(KEY_PS_MRN, offlinePSCodes.getMrn());
            values.put(KEY_PS_ID, offlinePSCodes.getId());

            db.insert(TABLE_PS_CODES, null, values);
        }
    }

    //Table reasons_for_no_signature

    public void InsertReasonsForNoSignatureData(final ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesList) {

        // Appends the reason rows. Their ids are text, so whatever string getId returns is stored
        // as is.
        for (int i = 0; i < offlineReasonsForNoSignaturesList.size(); i++) {
            final OfflineReasonsForNoSignatures offlineReasonsForNoSignatures = offlineReasonsForNoSignaturesList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_REASON_FOR_NO_SIGNATURE_NAME, offlineReasonsForNoSignatures.getReason());
            values.put(KEY_REASON_FOR_NO_SIGNATURE_ID, offlineReasonsForNoSignatures.getId());

            db.insert(TABLE_REASONS_FOR_NO_SIGNATURE, null, values);
        }
    }

    //table all_schedules

    public void InsertAllSchedulesData(final ArrayList<OfflineAllSchedules> offlineAllSchedulesList) {

        // Maps each OfflineAllSchedules object onto the 29 shared schedule columns. The five
        // integer-typed values go into the integer columns, and the rest go into text columns.
        for (int i = 0; i < offlineAllSchedulesList.size(); i++) {
            final OfflineAllSchedules offlineAllSchedules = offlineAllSchedulesList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_SCHEDULE_VISIT_DETAILS_ID, offlineAllSchedules.getVisitDetailsId());
            values.put(KEY_SCHEDULE_SERVICE_TYPE, offlineAllSchedules.getServiceType());
            values.put(KEY_SCHEDULE_PS_CODE, offlineAllSchedules.getPsCode());
            values.put(KEY_SCHEDULE_ADDRESS, offlineAllSchedules.getAddress());
            values.put(KEY_SCHEDULE_SERVICE_CODE, offlineAllSchedules.getServiceCode());
            values.put(KEY_SCHEDULE_ARR_DEP_ID, offlineAllSchedules.getArrDeptId());
            values.put(KEY_SCHEDULE_PS_ID, offlineAllSchedules.getPsId());
            values.put(KEY_SCHEDULE_SERVICE_NAME, offlineAllSchedules.getServiceName());
            values.put(KEY_SCHEDULE_ARRIVAL_FLAG, offlineAllSchedules.getArrivalFlag());
            values.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, offlineAllSchedules.getLastServiceFlag());
            values.put(KEY_SCHEDULE_PS_FULL_NAME, offlineAllSchedules.getPsFullName());
            values.put(KEY_SCHEDULE_TXN_FLAG, offlineAllSchedules.getTxnFlag());
            values.put(KEY_SCHEDULE_PS_ADDRESS_ID, offlineAllSchedules.getPsAddressId());
            values.put(KEY_SCHEDULE_OFFICE_ID, offlineAllSchedules.getOfficeId());
            values.put(KEY_SCHEDULE_PHONE, offlineAllSchedules.getPhone());
            values.put(KEY_SCHEDULE_PS_NAME, offlineAllSchedules.getPsName());
            values.put(KEY_SCHEDULE_MILEAGE_FLAG, offlineAllSchedules.getMileageFlag());
            values.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, offlineAllSchedules.getArrivalMileageFlag());
            values.put(KEY_SCHEDULE_ABSENT_FLAG, offlineAllSchedules.getAbsentFlag());
            values.put(KEY_SCHEDULE_TASK_CAPTURE, offlineAllSchedules.getTaskCapture());
            values.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineAllSchedules.getDepartureFlag());
            values.put(KEY_SCHEDULE_OTP_FLAG, offlineAllSchedules.getOTPFlag());
            values.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineAllSchedules.getSpecialFlag());
            values.put(KEY_SCHEDULE_VISIT_TIMES, offlineAllSchedules.getVisitTimes());
            values.put(KEY_SCHEDULE_VISIT_DATE, offlineAllSchedules.getVisitDate());
            values.put(KEY_SCHEDULE_BEGIN_DATE, offlineAllSchedules.getScheduledBeginDate());
            values.put(KEY_SCHEDULE_END_DATE, offlineAllSchedules.getScheduledEndDate());
            values.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineAllSchedules.getPsSignaturePreference());
            values.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineAllSchedules.getDcsSignaturePreference());

            // Writes through the db field. A failed row returns -1, which is ignored, and the loop
            // continues.
            db.insert(TABLE_ALL_SCHEDULES, null, values);
        }
    }

    //table todays_schedules

    public void InsertTodaysSchedulesData(final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList) {

        // Same 29-column mapping as InsertAllSchedulesData, but from OfflineTodaysSchedules into
        // todays_schedules. Rows are added, never replaced.
        for (int i = 0; i < offlineTodaysSchedulesList.size(); i++) {
            final OfflineTodaysSchedules OfflineTodaysSchedules = offlineTodaysSchedulesList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_SCHEDULE_VISIT_DETAILS_ID, OfflineTodaysSchedules.getVisitDetailsId());
            values.put(KEY_SCHEDULE_SERVICE_TYPE, OfflineTodaysSchedules.getServiceType());
            values.put(KEY_SCHEDULE_PS_CODE, OfflineTodaysSchedules.getPsCode());
            values.put(KEY_SCHEDULE_ADDRESS, OfflineTodaysSchedules.getAddress());
            values.put(KEY_SCHEDULE_SERVICE_CODE, OfflineTodaysSchedules.getServiceCode());
            values.put(KEY_SCHEDULE_ARR_DEP_ID, OfflineTodaysSchedules.getArrDeptId());
            values.put(KEY_SCHEDULE_PS_ID, OfflineTodaysSchedules.getPsId());
            values.put(KEY_SCHEDULE_SERVICE_NAME, OfflineTodaysSchedules.getServiceName());
            values.put(KEY_SCHEDULE_ARRIVAL_FLAG, OfflineTodaysSchedules.getArrivalFlag());
            values.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, OfflineTodaysSchedules.getLastServiceFlag());
            values.put(KEY_SCHEDULE_PS_FULL_NAME, OfflineTodaysSchedules.getPsFullName());
            values.put(KEY_SCHEDULE_TXN_FLAG, OfflineTodaysSchedules.getTxnFlag());
            values.put(KEY_SCHEDULE_PS_ADDRESS_ID, OfflineTodaysSchedules.getPsAddressId());
            values.put(KEY_SCHEDULE_OFFICE_ID, OfflineTodaysSchedules.getOfficeId());
            values.put(KEY_SCHEDULE_PHONE, OfflineTodaysSchedules.getPhone());
            values.put(KEY_SCHEDULE_PS_NAME, OfflineTodaysSchedules.getPsName());
            values.put(KEY_SCHEDULE_MILEAGE_FLAG, OfflineTodaysSchedules.getMileageFlag());
            values.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, OfflineTodaysSchedules.getArrivalMileageFlag());
            values.put(KEY_SCHEDULE_ABSENT_FLAG, OfflineTodaysSchedules.getAbsentFlag());
            values.put(KEY_SCHEDULE_TASK_CAPTURE, OfflineTodaysSchedules.getTaskCapture());
            values.put(KEY_SCHEDULE_DEPARTURE_FLAG, OfflineTodaysSchedules.getDepartureFlag());
            values.put(KEY_SCHEDULE_OTP_FLAG, OfflineTodaysSchedules.getOTPFlag());
            values.put(KEY_SCHEDULE_SPECIAL_FLAG, OfflineTodaysSchedules.getSpecialFlag());
            values.put(KEY_SCHEDULE_VISIT_TIMES, OfflineTodaysSchedules.getVisitTimes());
            values.put(KEY_SCHEDULE_VISIT_DATE, OfflineTodaysSchedules.getVisitDate());
            values.put(KEY_SCHEDULE_BEGIN_DATE, OfflineTodaysSchedules.getScheduledBeginDate());
            values.put(KEY_SCHEDULE_END_DATE, OfflineTodaysSchedules.getScheduledEndDate());
            values.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, OfflineTodaysSchedules.getPsSignaturePreference());
            values.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, OfflineTodaysSchedules.getDcsSignaturePreference());

            db.insert(TABLE_TODAYS_SCHEDULES, null, values);
        }
    }

//    Methods for inserting into table config_details

    public void insertConfigDetails(final ArrayList<OfflineConfigDetails> offlineConfigDetailsList) {

        // Appends config rows, one per element. Several rows with the same site id all come back
        // from getConfigDetails for that site.
        for (int i = 0; i < offlineConfigDetailsList.size(); i++) {
            final OfflineConfigDetails offlineConfigDetails = offlineConfigDetailsList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG, offlineConfigDetails.getArrivalMileageFlag());
            values.put(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG, offlineConfigDetails.getDepartureMileageFlag());
            values.put(KEY_CONFIG_TASK_CAPTURE_FLAG, offlineConfigDetails.getTaskCaptureFlag());
            values.put(KEY_CONFIG_SITE_ID, offlineConfigDetails.getSiteId());
            values.put(KEY_CONFIG_ARRIVAL_FLAG, offlineConfigDetails.getArrivalFlag());
            values.put(KEY_CONFIG_DEPARTURE_FLAG, offlineConfigDetails.getDepartureFlag());
            values.put(KEY_CONFIG_ABSENT_FLAG, offlineConfigDetails.getAbsentFlag());

            db.insert(TABLE_CONFIG_DETAILS, null, values);
        }
    }

    //    Methods for inserting into table upload_offline_data

    public long insertOfflineDataToUpload(final int visitDetailsId,
                                          final String dcsId,
                                          final int psId,
                                          final String officeId,
                                          final String serviceId,
                                          final int arrDepId,
                                          final String clockInDateTime,
                                          final String clockOutDateTime,
                                          final String absentDateTime,
                                          final String psTelcode,
                                          final String dcsEmpCode,
                                          final String serviceTelcode,
                                          final String clockInMileage,
                                          final String clockOutMileage,
                                          final String travelTime,
                                          final String taskCodes,
                                          final String progressNotes,
                                          final String clockInImei,
                                          final String clockOutImei,
                                          final String clockInLatitude,
                                          final String clockInLongitude,
                                          final String clockOutLatitude,
                                          final String clockOutLongitude,
                                          final String clockInAddress,
                                          final String clockOutAddress,
                                          final String clockInIPAddress,
                                          final String clockOutIPAddress,
                                          final String timezone,
                                          final String psSignature,
                                          final String psSignatureNoReasonId,
                                          final String dcsSignature,
                                          final String dcsSignatureNoReasonId) {

        // Queues one visit record. The three int arguments go into integer columns and the rest
        // into text columns. Since every column is NOT NULL, a single null argument makes the
        // insert fail and nothing is stored.
        final ContentValues values = new ContentValues();
        values.put(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID, visitDetailsId);
        values.put(KEY_OFFLINE_UPLOAD_DCS_ID, dcsId);
        values.put(KEY_OFFLINE_UPLOAD_PS_ID, psId);
        values.put(KEY_OFFLINE_UPLOAD_OFFICE_ID, officeId);
        values.put(KEY_OFFLINE_UPLOAD_SERVICE_ID, serviceId);
        values.put(KEY_OFFLINE_UPLOAD_ARRDEP_ID, arrDepId);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME, clockInDateTime);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockOutDateTime);
        values.put(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME, absentDateTime);
        values.put(KEY_OFFLINE_UPLOAD_PS_TELCODE, psTelcode);
        values.put(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE, dcsEmpCode);
        values.put(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE, serviceTelcode);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE, clockInMileage);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockOutMileage);
        values.put(KEY_OFFLINE_UPLOAD_TRAVEL_TIME, travelTime);
        values.put(KEY_OFFLINE_UPLOAD_TASK_CODES, taskCodes);
        values.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI, clockInImei);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clockOutImei);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE, clockInLatitude);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE, clockInLongitude);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockOutLatitude);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockOutLongitude);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS, clockInAddress);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockOutAddress);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS, clockInIPAddress);
        values.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clockOutIPAddress);
        values.put(KEY_OFFLINE_UPLOAD_TIMEZONE, timezone);
        values.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, psSignature);
        values.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psSignatureNoReasonId);
        values.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        values.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsSignatureNoReasonId);

        // Writes through the db field, so open() must have run. Returns the new row id, or -1 on
        // failure.
        return db.insert(TABLE_UPLOAD_OFFLINE_DATA, null, values);
    }


//    Methods for getting data from table todays_schedules

    public ArrayList<OfflineTodaysSchedules> getOfflineTodaysSchedules() {

        final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<OfflineTodaysSchedules>();

        // Reads the whole table with no filter, whatever the visit dates of its rows.
        final String selectQuery = "SELECT  * FROM " + TABLE_TODAYS_SCHEDULES;
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                final OfflineTodaysSchedules offlineTodaysSchedules = new OfflineTodaysSchedules();

                // The five integer columns are read with getInt and the rest with getString,
                // matching the types declared in CREATE_TABLE_TODAYS_SCHEDULES.
                offlineTodaysSchedules.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineTodaysSchedules.setServiceType(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineTodaysSchedules.setPsCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineTodaysSchedules.setAddress(c.getString(c.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineTodaysSchedules.setServiceCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineTodaysSchedules.setArrDeptId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineTodaysSchedules.setPsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineTodaysSchedules.setServiceName(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineTodaysSchedules.setArrivalFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineTodaysSchedules.setLastServiceFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineTodaysSchedules.setPsFullName(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineTodaysSchedules.setTxnFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineTodaysSchedules.setPsAddressId(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineTodaysSchedules.setOfficeId(c.getString(c.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineTodaysSchedules.setPhone(c.getString(c.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineTodaysSchedules.setPsName(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineTodaysSchedules.setMileageFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineTodaysSchedules.setArrivalMileageFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineTodaysSchedules.setAbsentFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineTodaysSchedules.setTaskCapture(c.getString(c.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineTodaysSchedules.setDepartureFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineTodaysSchedules.setOTPFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineTodaysSchedules.setSpecialFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineTodaysSchedules.setVisitTimes(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineTodaysSchedules.setVisitDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineTodaysSchedules.setScheduledBeginDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineTodaysSchedules.setScheduledEndDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineTodaysSchedules.setPsSignaturePreference(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineTodaysSchedules.setDcsSignaturePreference(c.getString(c.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));

                offlineTodaysSchedulesList.add(offlineTodaysSchedules);
            } while (c.moveToNext());
        }
        // Closing here also closes the handle that the db field shares while it is open.
        db.close();
        return offlineTodaysSchedulesList;
    }


//    Methods for getting data from table all_schedules

    public ArrayList<OfflineAllSchedules> getOfflineAllSchedules() {

        final ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<OfflineAllSchedules>();

        // Returns every all_schedules row, across all visit dates, mapped the same way as
        // getOfflineTodaysSchedules.
        final String selectQuery = "SELECT  * FROM " + TABLE_ALL_SCHEDULES;
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                final OfflineAllSchedules offlineAllSchedules = new OfflineAllSchedules();

                offlineAllSchedules.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineAllSchedules.setServiceType(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineAllSchedules.setPsCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineAllSchedules.setAddress(c.getString(c.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineAllSchedules.setServiceCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineAllSchedules.setArrDeptId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineAllSchedules.setPsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineAllSchedules.setServiceName(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineAllSchedules.setArrivalFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineAllSchedules.setLastServiceFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineAllSchedules.setPsFullName(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineAllSchedules.setTxnFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedules.setPsAddressId(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineAllSchedules.setOfficeId(c.getString(c.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineAllSchedules.setPhone(c.getString(c.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineAllSchedules.setPsName(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineAllSchedules.setMileageFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineAllSchedules.setArrivalMileageFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineAllSchedules.setAbsentFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineAllSchedules.setTaskCapture(c.getString(c.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineAllSchedules.setDepartureFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineAllSchedules.setOTPFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineAllSchedules.setSpecialFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineAllSchedules.setVisitTimes(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineAllSchedules.setVisitDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineAllSchedules.setScheduledBeginDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineAllSchedules.setScheduledEndDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineAllSchedules.setPsSignaturePreference(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineAllSchedules.setDcsSignaturePreference(c.getString(c.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));

                offlineAllSchedulesList.add(offlineAllSchedules);
            } while (c.moveToNext());
        }
        db.close();
        return offlineAllSchedulesList;
    }

//    Methods for getting data from table sites

    public ArrayList<OfflineSites> getOfflineSites() {

        final ArrayList<OfflineSites> offlineSitesList = new ArrayList<OfflineSites>();

        // Reads every site row, with its code, name, id and six flags.
        final String selectQuery = "SELECT  * FROM " + TABLE_SITES;
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                final OfflineSites offlineSites = new OfflineSites();

                offlineSites.setName(c.getString(c.getColumnIndex(KEY_SITE_NAME)));
                offlineSites.setCode(c.getString(c.getColumnIndex(KEY_SITE_CODE)));
                offlineSites.setId(c.getString(c.getColumnIndex(KEY_SITE_ID)));

                offlineSites.setArrivalMileageFlag(c.getString(c.getColumnIndex(KEY_SITE_ARR_MILEAGE_FLAG)));
                offlineSites.setDepartureMileageFlag(c.getString(c.getColumnIndex(KEY_SITE_DEP_MILEAGE_FLAG)));
                offlineSites.setTaskCapture(c.getString(c.getColumnIndex(KEY_SITE_TASK_CAPTURE_FLAG)));
                offlineSites.setArrivalFlag(c.getString(c.getColumnIndex(KEY_SITE_ARRIVAL_FLAG)));
                offlineSites.setDepartureFlag(c.getString(c.getColumnIndex(KEY_SITE_DEPARTURE_FLAG)));
                offlineSites.setAbsentFlag(c.getString(c.getColumnIndex(KEY_SITE_ABSENT_FLAG)));

                offlineSitesList.add(offlineSites);
            } while (c.moveToNext());
        }
        db.close();
        return offlineSitesList;
    }
    //Methods for getting data from table tasks

    public ArrayList<OfflineTasks> getOfflineTasks() {

        final ArrayList<OfflineTasks> offlineTasksList = new ArrayList<OfflineTasks>();

        // Reads every task row with all six of its text fields.
        final String selectQuery = "SELECT  * FROM " + TABLE_TASKS;
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                final OfflineTasks offlineTasks = new OfflineTasks();

                offlineTasks.setTaskId(c.getString(c.getColumnIndex(KEY_TASK_ID)));
                offlineTasks.setTaskName(c.getString(c.getColumnIndex(KEY_TASK_NAME)));
                offlineTasks.setTaskCodeAndName(c.getString(c.getColumnIndex(KEY_TASK_CODE_AND_NAME)));
                offlineTasks.setTaskCode(c.getString(c.getColumnIndex(KEY_TASK_CODE)));
                offlineTasks.setOfficeId(c.getString(c.getColumnIndex(KEY_TASK_OFFICE_ID)));
                offlineTasks.setCarePlanFlag(c.getString(c.getColumnIndex(KEY_TASK_CARE_PLAN_FLAG)));

                offlineTasksList.add(offlineTasks);
            } while (c.moveToNext());
        }
        db.close();
        return offlineTasksList;
    }

    /**
     * Returns the PS code rows whose ps_office_id equals officeId as text. "7" does not match a
     * stored "07", and an unknown office gives an empty list.
     */
    public ArrayList<OfflinePSCodes> getOfflinePSCodes(final String officeId) {

        final ArrayList<OfflinePSCodes> offlinePSCodesList = new ArrayList<OfflinePSCodes>();

        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        // The office id is bound as a query argument rather than joined into the SQL text.
        final Cursor c = db.rawQuery("SELECT * FROM " + TABLE_PS_CODES + " WHERE ps_office_id = ?", new String[] { officeId });

        if (c.moveToFirst()) {
            do {
                final OfflinePSCodes offlinePSCodes = new OfflinePSCodes();

                offlinePSCodes.setPsFullName(c.getString(c.getColumnIndex(KEY_PS_FULL_NAME)));
                offlinePSCodes.setId(c.getString(c.getColumnIndex(KEY_PS_ID)));
                offlinePSCodes.setMrn(c.getString(c.getColumnIndex(KEY_PS_MRN)));
                offlinePSCodes.setOfficeId(c.getString(c.getColumnIndex(KEY_PS_OFFICE_ID)));
                offlinePSCodes.setTelCode(c.getString(c.getColumnIndex(KEY_PS_TELCODE)));

                offlinePSCodesList.add(offlinePSCodes);
            } while (c.moveToNext());
        }
        db.close();
        return offlinePSCodesList;
    }

    /**
     * Returns the service code rows for one office, matching service_office_id as exact text. Rows
     * for other offices are not returned.
     */
    public ArrayList<OfflineServiceCodes> getOfflineServiceCodes(final String officeId) {

        final ArrayList<OfflineServiceCodes> offlineServiceCodesList = new ArrayList<OfflineServiceCodes>();

        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery("SELECT * FROM " + TABLE_SERVICE_CODES + " WHERE service_office_id = ?", new String[] { officeId });

        if (c.moveToFirst()) {
            do {
                final OfflineServiceCodes offlineServiceCodes = new OfflineServiceCodes();

                offlineServiceCodes.setProcedureCode(c.getString(c.getColumnIndex(KEY_SERVICE_PROCESURE_CODE)));
                offlineServiceCodes.setOfficeId(c.getString(c.getColumnIndex(KEY_SERVICE_OFFICE_ID)));
                offlineServiceCodes.setName(c.getString(c.getColumnIndex(KEY_SERVICE_NAME)));
                offlineServiceCodes.setId(c.getString(c.getColumnIndex(KEY_SERVICE_ID)));

                offlineServiceCodesList.add(offlineServiceCodes);
            } while (c.moveToNext());
        }
        db.close();
        return offlineServiceCodesList;
    }

    public ArrayList<OfflineConfigDetails> getConfigDetails(final String siteID) {

        final ArrayList<OfflineConfigDetails> offlineConfigDetailsList = new ArrayList<OfflineConfigDetails>();

        // Only the six flag fields are copied onto each returned object; the site id itself is not
        // set. An unknown site gives an empty list.
        final String selectQuery = "SELECT  * FROM " + TABLE_CONFIG_DETAILS + " WHERE config_site_id = ?";
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, new String[] { siteID });

        if (c.moveToFirst()) {
            do {
                final OfflineConfigDetails offlineConfigDetails = new OfflineConfigDetails();

                offlineConfigDetails.setArrivalMileageFlag(c.getString(c.getColumnIndex(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG)));
                offlineConfigDetails.setDepartureMileageFlag(c.getString(c.getColumnIndex(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG)));
                offlineConfigDetails.setTaskCaptureFlag(c.getString(c.getColumnIndex(KEY_CONFIG_TASK_CAPTURE_FLAG)));
                offlineConfigDetails.setArrivalFlag(c.getString(c.getColumnIndex(KEY_CONFIG_ARRIVAL_FLAG)));
                offlineConfigDetails.setDepartureFlag(c.getString(c.getColumnIndex(KEY_CONFIG_DEPARTURE_FLAG)));
                offlineConfigDetails.setAbsentFlag(c.getString(c.getColumnIndex(KEY_CONFIG_ABSENT_FLAG)));

                offlineConfigDetailsList.add(offlineConfigDetails);
            } while (c.moveToNext());
        }
        db.close();
        return offlineConfigDetailsList;
    }

    //Methods for getting data from table reasons_for_no_signature

    public ArrayList<OfflineReasonsForNoSignatures> getOfflineReasonsForNoSignatures() {

        final ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesList = new ArrayList<OfflineReasonsForNoSignatures>();

        // Reads every reason row; the list is empty if the table was never filled.
        final String selectQuery = "SELECT  * FROM " + TABLE_REASONS_FOR_NO_SIGNATURE;
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                final OfflineReasonsForNoSignatures offlineReasonsForNoSignatures = new OfflineReasonsForNoSignatures();

                offlineReasonsForNoSignatures.setReason(c.getString(c.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_NAME)));
                offlineReasonsForNoSignatures.setId(c.getString(c.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_ID)));

                offlineReasonsForNoSignaturesList.add(offlineReasonsForNoSignatures);
            } while (c.moveToNext());
        }
        db.close();
        return offlineReasonsForNoSignaturesList;
    }


//    Methods for getting data from table upload_offline_data

    public ArrayList<OfflineUploadData> getOfflineUploadData() {

        final ArrayList<OfflineUploadData> offlineUploadDataList = new ArrayList<OfflineUploadData>();

        // Reads every queued upload row, with no filter by visit.
        final String selectQuery = "SELECT  * FROM " + TABLE_UPLOAD_OFFLINE_DATA;
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                final OfflineUploadData offlineUploadData = new OfflineUploadData();

                // The visit id column has integer type, so it is read directly with getInt.
                offlineUploadData.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID)));

                // Numeric fields are read as strings and parsed. Integer.parseInt is tried first;
                // if it throws, Double.parseDouble runs and the cast drops the fraction. So "15"
                // gives 15, "15.0" fails the first parse and becomes 15, and "15.9" becomes 15. A
                // string neither parser accepts, such as letters, makes the second parse throw
                // NumberFormatException out of the whole method.
                try {
                    offlineUploadData.setDcsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setDcsId((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                }

                try {
                    // ps_id has integer type but is still read as a string. getString on an
                    // integer gives its decimal text, so the first parse succeeds.
                    offlineUploadData.setPsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setPsId((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                }

                try {
                    offlineUploadData.setOfficeId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setOfficeId((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                }

                try {
                    offlineUploadData.setServiceId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setServiceId((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                }

                // The arr-dep id has integer type, so it is read with getInt, with no string
                // parsing.
                offlineUploadData.setArrivalDepartureId(c.getInt(c.getColumnIndex(KEY_OFFLINE_UPLOAD_ARRDEP_ID)));
                offlineUploadData.setClockinDateTime(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                offlineUploadData.setClockoutDateTime(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME)));
                offlineUploadData.setAbsentDateTime(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME)));

                try {
                    // The PS telcode is text in the table but an int on the model. A value such as
                    // "0123" parses to 123, so leading zeros are lost.
                    offlineUploadData.setPsTelcode(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setPsTelcode((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                }

                try {
                    offlineUploadData.setDcsEmpCode(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setDcsEmpCode((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                }

                try {
                    offlineUploadData.setServiceTelCode(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setServiceTelCode((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                }
                // Mileage values stay as strings on the model; only the travel time below goes
                // through the int parsing.
                offlineUploadData.setClockinMileage(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE)));
                offlineUploadData.setClockoutMileage(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE)));
                try {
                    // Travel time uses the same two-step parse. A stored "12.5" fails
                    // Integer.parseInt and becomes 12.
                    offlineUploadData.setTravelTime(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setTravelTime((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                }
                offlineUploadData.setTasksCodes(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TASK_CODES)));
                offlineUploadData.setProgressNotes(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES)));
                offlineUploadData.setClockinImei(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI)));
                offlineUploadData.setClockoutImei(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI)));
                offlineUploadData.setClockinLatitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE)));
                offlineUploadData.setClockinLongitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE)));
                offlineUploadData.setClockoutLatitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE)));
                offlineUploadData.setClockoutLongitude(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE)));
                offlineUploadData.setClockinAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS)));
                offlineUploadData.setClockoutAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS)));
                offlineUploadData.setClockinIpAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS)));
                offlineUploadData.setClockoutIpAddress(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS)));
                offlineUploadData.setTimeZone(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_TIMEZONE)));
                offlineUploadData.setPsSignature(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_SIGNATURE)));

                try {
                    // The PS no-signature reason id is text in the table and parsed to int here,
                    // the same way as the other ids.
                    offlineUploadData.setPsNoSignatureReasonsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setPsNoSignatureReasonsId((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                }

                offlineUploadData.setDcsSignature(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE)));

                try {
                    // The DCS no-signature reason id is parsed the same way. It is the last field
                    // before the object is added to the list.
                    offlineUploadData.setDcsNoSignatureReasonsId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                } catch(NumberFormatException nfe) {
                    offlineUploadData.setDcsNoSignatureReasonsId((int)Double.parseDouble(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                }

                offlineUploadDataList.add(offlineUploadData);
            } while (c.moveToNext());
        }
        // Closes the handle after the last row is mapped. Because the list is fully built first,
        // the caller can use it after the database is closed.
        db.close();
        return offlineUploadDataList;
    }

    //    Methods for Deleting data from table todays_schedules

    public void deleteRecordFromTodaySchedules(final String visitDetailsID) {
        // The visit id is bound as a string. Because the column has integer type, SQLite turns a
        // numeric string such as "42" into 42 before comparing, so it matches the stored value. No
        // match deletes nothing.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        db.execSQL("DELETE  FROM " + TABLE_TODAYS_SCHEDULES + " WHERE schedule_visit_details_id = ?", new String[] { visitDetailsID });
        db.close();
    }

    //    Deletes the records of all_schedules for the given visit date
    public void deleteRecordsFromAllSchedules(final String visitDate) {
        // Compares schedule_visit_date as exact text, so the date string must use the same format
        // the rows were stored with.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        db.execSQL("DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE schedule_visit_date = ?", new String[] { visitDate });
        db.close();
    }

    // Deletes the records of all_schedules for the given date of today
    public void deleteRecordsFromAllSchedulesForToday(final String todayDate) {
        // Runs the same statement as deleteRecordsFromAllSchedules, with the argument matched
        // against schedule_visit_date.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        db.execSQL("DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE schedule_visit_date = ?", new String[] { todayDate });
        db.close();
    }

    // Inserts the given schedules into the all_schedules table
    public void insertRecordsForAllSchedules(final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList) {
        // Copies OfflineTodaysSchedules objects into all_schedules using the 29-column mapping of
        // InsertTodaysSchedulesData. Rows are only appended, so a date's old rows must be deleted
        // first or they remain alongside the new ones. Writes through the db field, so after a
        // delete method has closed the database, call open() before this.
        for (int i = 0; i < offlineTodaysSchedulesList.size(); i++) {
            final OfflineTodaysSchedules OfflineTodaysSchedules = offlineTodaysSchedulesList.get(i);
            final ContentValues values = new ContentValues();
            values.put(KEY_SCHEDULE_VISIT_DETAILS_ID, OfflineTodaysSchedules.getVisitDetailsId());
            values.put(KEY_SCHEDULE_SERVICE_TYPE, OfflineTodaysSchedules.getServiceType());
            values.put(KEY_SCHEDULE_PS_CODE, OfflineTodaysSchedules.getPsCode());
            values.put(KEY_SCHEDULE_ADDRESS, OfflineTodaysSchedules.getAddress());
            values.put(KEY_SCHEDULE_SERVICE_CODE, OfflineTodaysSchedules.getServiceCode());
            values.put(KEY_SCHEDULE_ARR_DEP_ID, OfflineTodaysSchedules.getArrDeptId());
            values.put(KEY_SCHEDULE_PS_ID, OfflineTodaysSchedules.getPsId());
            values.put(KEY_SCHEDULE_SERVICE_NAME, OfflineTodaysSchedules.getServiceName());
            values.put(KEY_SCHEDULE_ARRIVAL_FLAG, OfflineTodaysSchedules.getArrivalFlag());
            values.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, OfflineTodaysSchedules.getLastServiceFlag());
            values.put(KEY_SCHEDULE_PS_FULL_NAME, OfflineTodaysSchedules.getPsFullName());
            values.put(KEY_SCHEDULE_TXN_FLAG, OfflineTodaysSchedules.getTxnFlag());
            values.put(KEY_SCHEDULE_PS_ADDRESS_ID, OfflineTodaysSchedules.getPsAddressId());
            values.put(KEY_SCHEDULE_OFFICE_ID, OfflineTodaysSchedules.getOfficeId());
            values.put(KEY_SCHEDULE_PHONE, OfflineTodaysSchedules.getPhone());
            values.put(KEY_SCHEDULE_PS_NAME, OfflineTodaysSchedules.getPsName());
            values.put(KEY_SCHEDULE_MILEAGE_FLAG, OfflineTodaysSchedules.getMileageFlag());
            values.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, OfflineTodaysSchedules.getArrivalMileageFlag());
            values.put(KEY_SCHEDULE_ABSENT_FLAG, OfflineTodaysSchedules.getAbsentFlag());
            values.put(KEY_SCHEDULE_TASK_CAPTURE, OfflineTodaysSchedules.getTaskCapture());
            values.put(KEY_SCHEDULE_DEPARTURE_FLAG, OfflineTodaysSchedules.getDepartureFlag());
            values.put(KEY_SCHEDULE_OTP_FLAG, OfflineTodaysSchedules.getOTPFlag());
            values.put(KEY_SCHEDULE_SPECIAL_FLAG, OfflineTodaysSchedules.getSpecialFlag());
            values.put(KEY_SCHEDULE_VISIT_TIMES, OfflineTodaysSchedules.getVisitTimes());
            values.put(KEY_SCHEDULE_VISIT_DATE, OfflineTodaysSchedules.getVisitDate());
            values.put(KEY_SCHEDULE_BEGIN_DATE, OfflineTodaysSchedules.getScheduledBeginDate());
            values.put(KEY_SCHEDULE_END_DATE, OfflineTodaysSchedules.getScheduledEndDate());
            values.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, OfflineTodaysSchedules.getPsSignaturePreference());
            values.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, OfflineTodaysSchedules.getDcsSignaturePreference());

            // The insert result is ignored; a row with a null field is dropped and the loop goes
            // on.
            db.insert(TABLE_ALL_SCHEDULES, null, values);
        }
    }

    //    Methods for Deleting data from table all_schedules

    public void deleteRecordFromAllSchedules(final String visitDetailsID) {
        // Removes every all_schedules row for the visit id, using the same integer-affinity match
        // as the todays_schedules delete.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        db.execSQL("DELETE  FROM " + TABLE_ALL_SCHEDULES + " WHERE schedule_visit_details_id = ?", new String[] { visitDetailsID });
        db.close();
    }


    //    Sets txn_flag of a visit in todays_schedules to 'arrival'

    public void updateRecordFromTodaySchedulesForArrival(final String visitDetailsID) {
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");

        final ContentValues value = new ContentValues();
        // The txn flag is text, and this literal is the value later read back through
        // getTransactionFlagOfVisit.
        value.put(KEY_SCHEDULE_TXN_FLAG, "arrival");

        // update's return count is discarded, so an unknown visit id changes nothing and reports
        // nothing. Every row with that visit id is updated, not just the first.
        db.update(TABLE_TODAYS_SCHEDULES, value, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[] { String.valueOf(visitDetailsID) });
        db.close();
    }

    //    Sets txn_flag of a visit in all_schedules to 'arrival'

    public void updateRecordFromAllSchedulesForArrival(final String visitDetailsID) {
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");

        final ContentValues value = new ContentValues();
        // Same change as the todays_schedules version, applied to all_schedules. Keeping the two
        // tables in step needs both calls.
        value.put(KEY_SCHEDULE_TXN_FLAG, "arrival");

        db.update(TABLE_ALL_SCHEDULES, value, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[] { String.valueOf(visitDetailsID) });
        db.close();
    }

    //            Sets txn_flag of a visit in todays_schedules to 'departure'

    public void updateRecordFromTodaySchedulesForDeparture(final String visitDetailsID) {
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");

        final ContentValues value = new ContentValues();
        // Replaces whatever flag the visit had, for example "arrival", with "departure" on each
        // matching todays_schedules row.
        value.put(KEY_SCHEDULE_TXN_FLAG, "departure");

        db.update(TABLE_TODAYS_SCHEDULES, value, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[] { String.valueOf(visitDetailsID) });
        db.close();
    }

    //            Sets txn_flag of a visit in all_schedules to 'departure'

    public void updateRecordFromAllSchedulesForDeparture(final String visitDetailsID) {
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");

        final ContentValues value = new ContentValues();
        // Applies the "departure" flag to all_schedules. As with arrival, todays_schedules is
        // changed only by its own method.
        value.put(KEY_SCHEDULE_TXN_FLAG, "departure");

        db.update(TABLE_ALL_SCHEDULES, value, KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?", new String[] { String.valueOf(visitDetailsID) });
        db.close();
    }

//    Get transaction_flag of a visit

    public ArrayList<OfflineAllSchedules> getTransactionFlagOfVisit(final String visitDetailsID) {

        // Returns one object per all_schedules row with that visit id. Each carries only the txn
        // flag; every other field keeps the model's default. An empty list means the visit is not
        // in all_schedules.
        final ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<OfflineAllSchedules>();

        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery("SELECT * FROM " + TABLE_ALL_SCHEDULES + " WHERE schedule_visit_details_id = ?", new String[] { visitDetailsID });

        if (c.moveToFirst()) {
            do {
                final OfflineAllSchedules offlineAllSchedules = new OfflineAllSchedules();
                offlineAllSchedules.setTxnFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedulesList.add(offlineAllSchedules);
            } while (c.moveToNext());
        }
        db.close();
        return offlineAllSchedulesList;
    }

    //    Get clock in DateTime of a visit

    public ArrayList<OfflineUploadData> getClockInDateTimeForVisit(final String visitDetailsID) {

        // Returns one object per queued upload row for the visit, with only the clock-in date-time
        // set. The list size therefore also tells how many records the visit has.
        final ArrayList<OfflineUploadData> offlineUploadDataList = new ArrayList<OfflineUploadData>();

        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery("SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE offline_upload_visit_details_id = ?", new String[] { visitDetailsID });

        if (c.moveToFirst()) {
            do {
                final OfflineUploadData offlineUploadData = new OfflineUploadData();
                offlineUploadData.setClockinDateTime(c.getString(c.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                offlineUploadDataList.add(offlineUploadData);
            } while (c.moveToNext());
        }
        db.close();
        return offlineUploadDataList;
    }

    /**
     * Replaces the four signature fields on every queued upload row for the visit. All four
     * columns are NOT NULL, so passing null for any of them makes the update fail.
     */
    public void updateRecordForUploadOfflineDataSignatures(final String visitDetailsID, final String psSignature, final String psNoSignatureReasonId, final String dcsSignature, final String dcsNoSignatureReasonId) {
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");

        final ContentValues value = new ContentValues();
        value.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE, psSignature);
        value.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psNoSignatureReasonId);
        value.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        value.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsNoSignatureReasonId);

        // Matches on the integer visit id column, so a numeric string argument is compared as a
        // number.
        db.update(TABLE_UPLOAD_OFFLINE_DATA, value, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?", new String[] { String.valueOf(visitDetailsID) });
        db.close();
    }

    // Method for updating table upload_offline_data on clock out

    public void updateRecordForUploadOfflineDataClockOut(final String visitDetailsID, final String clockOutDateTime, final String clockOutMileage, final String tasksCodes, final String progressNotes, final String clockOutImei, final String clockOutLatitude, final String clockOutLongitude, final String clockOutAddress, final String clockOutIpAddress) {
        // Fills the clock-out fields, task codes and progress notes on the visit's queued rows,
        // leaving the clock-in data from insertOfflineDataToUpload as it was. With no queued row
        // for the visit, nothing is stored.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");

        final ContentValues value = new ContentValues();
        value.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockOutDateTime);
        value.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockOutMileage);
        value.put(KEY_OFFLINE_UPLOAD_TASK_CODES, tasksCodes);
        value.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES, progressNotes);
        value.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI, clockOutImei);
        value.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE, clockOutLatitude);
        value.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE, clockOutLongitude);
        value.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS, clockOutAddress);
        value.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS, clockOutIpAddress);

        // The row count returned by update is discarded, so a missing visit goes unreported.
        db.update(TABLE_UPLOAD_OFFLINE_DATA, value, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID + " = ?", new String[] { String.valueOf(visitDetailsID) });
        db.close();
    }

//    Method for getting record from table all_schedules for a particular visit

    public ArrayList<OfflineAllSchedules> getOfflineTodaysSchedulesForAVisit(final String visitDetailsId) {

        // Reads all_schedules, not todays_schedules, for the given visit id, mapping every column
        // as getOfflineAllSchedules does. The list has one element per matching row, so more than
        // one means the visit was inserted more than once.
        final ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<OfflineAllSchedules>();
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery("SELECT  * FROM " + TABLE_ALL_SCHEDULES + " WHERE schedule_visit_details_id = ?", new String[] { visitDetailsId });

        if (c.moveToFirst()) {
            do {
                final OfflineAllSchedules offlineAllSchedules = new OfflineAllSchedules();

                offlineAllSchedules.setVisitDetailsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineAllSchedules.setServiceType(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineAllSchedules.setPsCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineAllSchedules.setAddress(c.getString(c.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineAllSchedules.setServiceCode(c.getInt(c.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineAllSchedules.setArrDeptId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineAllSchedules.setPsId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineAllSchedules.setServiceName(c.getString(c.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineAllSchedules.setArrivalFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineAllSchedules.setLastServiceFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineAllSchedules.setPsFullName(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineAllSchedules.setTxnFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedules.setPsAddressId(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineAllSchedules.setOfficeId(c.getString(c.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineAllSchedules.setPhone(c.getString(c.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineAllSchedules.setPsName(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineAllSchedules.setMileageFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineAllSchedules.setArrivalMileageFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineAllSchedules.setAbsentFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineAllSchedules.setTaskCapture(c.getString(c.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineAllSchedules.setDepartureFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineAllSchedules.setOTPFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineAllSchedules.setSpecialFlag(c.getString(c.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineAllSchedules.setVisitTimes(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineAllSchedules.setVisitDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineAllSchedules.setScheduledBeginDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineAllSchedules.setScheduledEndDate(c.getString(c.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineAllSchedules.setPsSignaturePreference(c.getString(c.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineAllSchedules.setDcsSignaturePreference(c.getString(c.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));

                offlineAllSchedulesList.add(offlineAllSchedules);
            } while (c.moveToNext());
        }
        db.close();
        return offlineAllSchedulesList;
    }

    // Counts the rows of upload_offline_data for a visit

    public int getCountOfRow(final String visitDetailsID) {
        // Counts the queued upload rows for a visit by running the query and taking the cursor's
        // row count; 0 means nothing is queued for it.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        final Cursor c = db.rawQuery("SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA + " WHERE offline_upload_visit_details_id = ?", new String[] { visitDetailsID });
        final int count = c.getCount();
        return count;
    }

    /**
     * @param tableName - Name of the table to check
     * @param openDb    true to (re)open the database read-only before checking
     * @return whether the table exists
     */
    public boolean isTableExists(String tableName, boolean openDb) {
        // When openDb is true, it first makes sure db is open. If the handle is writable, it
        // closes it and replaces it with whatever getReadableDatabase returns. When openDb is
        // false, db must already be open, because the query below uses it as is.
        if (openDb) {
            if (db == null || !db.isOpen()) {
                db = DBHelper.getReadableDatabase("somePass");
            }

            if (!db.isReadOnly()) {
                db.close();
                db = DBHelper.getReadableDatabase("somePass");
            }
        }

        // Looks the name up in sqlite_master. DISTINCT merges the table's own entry with any index
        // or trigger entries that share its tbl_name, so the count is 0 or 1. The comparison is
        // case-sensitive text, so "Tasks" does not find "tasks".
        String sqlQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        Cursor cursor = db.rawQuery(sqlQuery, new String[] { String.valueOf(tableName) });
        if (cursor != null) {
            try {
                // Any row means the table exists. The finally block closes the cursor whether true
                // is returned or execution falls through to return false.
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }

        if (cursor != null) {
            cursor.close();
        }

        return false;
    }

    // Method to get row count in a table
    public long getRowCountInTable(String tableName){
        // queryNumEntries runs a COUNT(*) over the named table. A table that does not exist makes
        // the query throw. The handle is closed before the count is returned.
        final SQLiteDatabase db = DBHelper.getWritableDatabase("somePass");
        long count = DatabaseUtils.queryNumEntries(db, tableName);
        db.close();
        return count;
    }

    // Deletes all the rows in the given table
    public void deleteAllRowsInTable(final String tableName) {
        // Deletes every row of the named table through the db field, so open() must have run. The
        // schema stays, and because ids are AUTOINCREMENT, new rows continue numbering after the
        // deleted ones instead of restarting at 1.
        db.execSQL("delete from "+ tableName);
    }

}
