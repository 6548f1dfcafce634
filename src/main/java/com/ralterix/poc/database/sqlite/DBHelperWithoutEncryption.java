/*
 * Stores the app's offline data in a local SQLite file through Android's SQLiteOpenHelper. There
 * are ten tables: seven filled from lists of model objects (employee login, tasks, sites, service
 * codes, ps codes, reasons for no signature, config details), two schedule tables with identical
 * columns, and one table of visit records kept for upload. A caller builds an instance with a
 * Context. The nested DatabaseHelper creates every table the first time a database handle is
 * requested, and drops and recreates them all when DATABASE_VERSION rises. Insert methods copy
 * model fields into ContentValues keyed by column name, and getters walk a Cursor to build new
 * model objects, looking each column up by name. Almost every method fetches a handle from the
 * helper itself and many close it afterwards, so open() is only a prerequisite for isTableExists
 * called with openDb false.
 */
package com.ralterix.poc.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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

/**
 * Wraps a SQLiteOpenHelper rather than extending one. All SQL lives here, and callers see only
 * model objects, counts and row ids. The field db holds whichever handle a method fetched last,
 * while most readers work on a local handle and close it before returning.
 */
public class DBHelperWithoutEncryption {


    /**
     * Read only by the warning that onUpgrade logs before it drops the tables.
     */
    private static final String TAG = "DBHelper"; //Tag just for the LogCat window
    /* DATABASE Configurations */
    private static final String DATABASE_NAME = "PocEvv";
    /**
     * Written into the database file when the tables are first created. Raising it makes the
     * helper call onUpgrade on devices that already have the file, which is the only way a changed
     * column list or a new table reaches them, since onCreate runs only for a file with no schema
     * yet. Lowering it below the stored value makes the default onDowngrade throw SQLiteException
     * when the database is opened.
     */
    private static final int DATABASE_VERSION = 1;
    /* DATABASE Table names*/
    public static final String TABLE_EMPLOYEE_LOGIN = "employee_login";
    /**
     * Table names are public, and the three utility methods at the end (isTableExists,
     * getRowCountInTable, deleteAllRowsInTable) take such a name and place it into SQL exactly as
     * given. Pass these constants so the name matches a table that onCreate made.
     */
    public static final String TABLE_TASKS = "tasks";
    public static final String TABLE_SITES = "sites";
    public static final String TABLE_SERVICE_CODES = "service_codes";
    public static final String TABLE_PS_CODES = "ps_codes";
    public static final String TABLE_ALL_SCHEDULES = "all_schedules";
    public static final String TABLE_TODAYS_SCHEDULES = "todays_schedules";
    public static final String TABLE_CONFIG_DETAILS = "config_details";
    public static final String TABLE_UPLOAD_OFFLINE_DATA = "upload_offline_data";
    public static final String TABLE_REASONS_FOR_NO_SIGNATURE = "reasons_for_no_signature";

    /* Fields in Tables */

    public static final String KEY_DCS_CODE = "dcs_code";
    /**
     * The five KEY_DCS_ columns form each employee_login row, and all are declared text not null.
     * A null argument to insertEmployeeLogin makes SQLite reject the row, and insert then returns
     * -1 instead of a row id.
     */
    public static final String KEY_DCS_PIN = "dcs_pin";
    public static final String KEY_DCS_OFFLINE_APPROVAL_STATUS = "dcs_offline_approval_status";
    public static final String KEY_DCS_ID = "dcs_id";
    /**
     * Kept as text, not as a number. updateEmployeeLoginForWrongPinCount stores whatever string it
     * receives, so any counting or comparison of attempts happens in the code that calls it.
     */
    public static final String KEY_DCS_WRONG_PIN_COUNT = "dcs_wrong_pin_count";

    /**
     * Columns of the tasks table. getOfflineTasks reads all six back, and insertTasksData writes
     * all six, so adding a task column means changing both methods and the create statement.
     */
    public static final String KEY_TASK_CODE_AND_NAME = "task_code_and_name";
    public static final String KEY_TASK_NAME = "task_name";
    public static final String KEY_TASK_CODE = "task_code";
    public static final String KEY_TASK_CARE_PLAN_FLAG = "care_plan_flag";
    public static final String KEY_TASK_OFFICE_ID = "office_id";
    public static final String KEY_TASK_ID = "task_id";

    /**
     * Site columns. Besides the name, code and id, each site row carries six flag columns that
     * insertSitesData and getOfflineSites copy as plain strings without interpreting them.
     */
    public static final String KEY_SITE_NAME = "site_name";
    public static final String KEY_SITE_ID = "site_id";
    public static final String KEY_SITE_CODE = "site_code";
    public static final String KEY_SITE_ARR_MILEAGE_FLAG = "site_arr_mileage_flag";
    public static final String KEY_SITE_DEP_MILEAGE_FLAG = "site_dep_mileage_flag";
    public static final String KEY_SITE_TASK_CAPTURE_FLAG = "site_task_capture_flag";
    public static final String KEY_SITE_ARRIVAL_FLAG = "site_arrival_flag";
    public static final String KEY_SITE_DEPARTURE_FLAG = "site_departure_flag";
    public static final String KEY_SITE_ABSENT_FLAG = "site_absent_flag";

    /**
     * Columns of service_codes. getOfflineServiceCodes selects rows by KEY_SERVICE_OFFICE_ID using
     * exact text equality.
     */
    public static final String KEY_SERVICE_PROCESURE_CODE = "service_procedure_code";
    public static final String KEY_SERVICE_OFFICE_ID = "service_office_id";
    public static final String KEY_SERVICE_NAME = "service_name";
    public static final String KEY_SERVICE_ID = "service_id";

    public static final String KEY_PS_FULL_NAME = "ps_full_name";
    /**
     * getOfflinePSCodes filters on this column. Because it is text, a lookup value must match the
     * stored characters exactly, so "12" does not find a row stored as "12.0".
     */
    public static final String KEY_PS_OFFICE_ID = "ps_office_id";
    public static final String KEY_PS_TELCODE = "ps_telcode";
    public static final String KEY_PS_MRN = "ps_mrn";
    public static final String KEY_PS_ID = "ps_id";

    /**
     * Every KEY_SCHEDULE_ constant names a column in both all_schedules and todays_schedules. This
     * shared column list lets one model shape be written to either table. The visit details id is
     * declared integer and is the key that the schedule delete, update and lookup methods match
     * on.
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
     * The update methods overwrite this column with the literal "arrival" or "departure".
     * getTransactionFlagOfVisit reads it back from all_schedules. Any other value comes from the
     * schedule data as it was first inserted.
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
     * Text compared by exact string equality in deleteRecordsFromAllSchedules and
     * deleteRecordsFromAllSchedulesForToday, so the date passed there must use the same format as
     * the stored value.
     */
    public static final String KEY_SCHEDULE_VISIT_DATE = "schedule_visit_date";

    /**
     * Config columns. Rows are selected by KEY_CONFIG_SITE_ID, but getConfigDetails copies only
     * the six flag columns into its result objects.
     */
    public static final String KEY_CONFIG_ARRIVAL_MILEAGE_FLAG = "config_arrival_mileage_flag";
    public static final String KEY_CONFIG_DEPARTURE_MILEAGE_FLAG = "config_departure_mileage_flag";
    public static final String KEY_CONFIG_TASK_CAPTURE_FLAG = "config_task_capture_flag";
    public static final String KEY_CONFIG_SITE_ID = "config_site_id";
    public static final String KEY_CONFIG_ARRIVAL_FLAG = "config_arrival_flag";
    public static final String KEY_CONFIG_DEPARTURE_FLAG = "config_departure_flag";
    public static final String KEY_CONFIG_ABSENT_FLAG = "config_absent_flag";

    /**
     * Declared integer and used as the match key by the two upload update methods,
     * getClockInDateTimeForVisit and getCountOfRow. Nothing makes it unique, so every row carrying
     * the same visit id is updated or counted together.
     */
    public static final String KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID = "offline_upload_visit_details_id";
    /**
     * Declared text even though getOfflineUploadData returns it as an int. The read path converts
     * it by parsing, so only numeric strings can be read back.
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
    /**
     * The column strings behind these four signature constants begin with offline_ rather than
     * offline_upload_. Code must always go through the constants, because the strings themselves
     * are the names stored in the table.
     */
    public static final String KEY_OFFLINE_UPLOAD_PS_SIGNATURE = "offline_ps_signature";
    public static final String KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID = "offline_ps_no_signature_reasons_id";
    public static final String KEY_OFFLINE_UPLOAD_DCS_SIGNATURE = "offline_dcs_signature";
    public static final String KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID = "offline_dcs_no_signature_reasons_id";
    /**
     * Filled only by insertOfflineDataToUpload. Neither update method changes it, so the time zone
     * captured at insert time stays with the row.
     */
    public static final String KEY_OFFLINE_UPLOAD_TIMEZONE = "offline_upload_timezone";

    /**
     * Reason rows are stored and returned as name and id strings. The upload table refers to a
     * reason only by its id text, in the two no-signature reason columns.
     */
    public static final String KEY_REASON_FOR_NO_SIGNATURE_NAME = "reason_for_no_signature_name";
    public static final String KEY_REASON_FOR_NO_SIGNATURE_ID = "reason_for_no_signature_id";

    /* Table and DB creates in Strings ready for SQL language on the device */

    //creating table for employee login
    private static final String CREATE_TABLE_EMPLOYEE_LOGIN = "create table "+TABLE_EMPLOYEE_LOGIN+" (id integer primary key autoincrement, "
            +KEY_DCS_CODE+" text not null, "
            +KEY_DCS_PIN+" text not null, "
            +KEY_DCS_OFFLINE_APPROVAL_STATUS+" text not null, "
            +KEY_DCS_ID+" text not null,"
            +KEY_DCS_WRONG_PIN_COUNT+" text not null);";


    //creating table for tasks
    private static final String CREATE_TABLE_TASKS = "create table "+TABLE_TASKS+" (id integer primary key autoincrement, "
            +KEY_TASK_CODE+" text not null, "
            +KEY_TASK_CARE_PLAN_FLAG+" text not null,"
            +KEY_TASK_OFFICE_ID+" text not null,"
            +KEY_TASK_CODE_AND_NAME+" text not null,"
            +KEY_TASK_NAME+" text not null,"
            +KEY_TASK_ID+" text not null);";


    //creating table for sites
    private static final String CREATE_TABLE_SITES = "create table "+TABLE_SITES+" (id integer primary key autoincrement, "
            +KEY_SITE_ARR_MILEAGE_FLAG+" text not null,"
            +KEY_SITE_DEP_MILEAGE_FLAG+" text not null,"
            +KEY_SITE_TASK_CAPTURE_FLAG+" text not null,"
            +KEY_SITE_ARRIVAL_FLAG+" text not null,"
            +KEY_SITE_DEPARTURE_FLAG+" text not null,"
            +KEY_SITE_ABSENT_FLAG+" text not null,"
            +KEY_SITE_CODE+" text not null, "
            +KEY_SITE_NAME+" text not null,"
            +KEY_SITE_ID+" text not null);";


    //creating table for service codes
    private static final String CREATE_TABLE_SERVICE_CODES = "create table "+TABLE_SERVICE_CODES+" (id integer primary key autoincrement, "
            +KEY_SERVICE_PROCESURE_CODE+" text not null, "
            +KEY_SERVICE_OFFICE_ID+" text not null,"
            +KEY_SERVICE_NAME+" text not null,"
            +KEY_SERVICE_ID+" text not null);";


    //creating table for ps codes
    private static final String CREATE_TABLE_PS_CODES = "create table "+TABLE_PS_CODES+" (id integer primary key autoincrement, "
            +KEY_PS_FULL_NAME+" text not null, "
            +KEY_PS_OFFICE_ID+" text not null,"
            +KEY_PS_TELCODE+" text not null,"
            +KEY_PS_MRN+" text not null,"
            +KEY_PS_ID+" text not null);";


    //creating table for all schedules
    private static final String CREATE_TABLE_ALL_SCHEDULES = "create table "+TABLE_ALL_SCHEDULES+" (id integer primary key autoincrement, "
            +KEY_SCHEDULE_VISIT_DETAILS_ID+" integer not null, "
            +KEY_SCHEDULE_SERVICE_TYPE+" text not null,"
            +KEY_SCHEDULE_PS_CODE+" integer not null,"
            +KEY_SCHEDULE_ADDRESS+" text not null,"
            +KEY_SCHEDULE_SERVICE_CODE+" integer not null,"
            +KEY_SCHEDULE_ARR_DEP_ID+" integer not null, "
            +KEY_SCHEDULE_PS_ID+" integer not null,"
            +KEY_SCHEDULE_SERVICE_NAME+" text not null,"
            +KEY_SCHEDULE_ARRIVAL_FLAG+" text not null, "
            +KEY_SCHEDULE_LAST_SERVICE_FLAG+" text not null,"
            +KEY_SCHEDULE_PS_FULL_NAME+" text not null,"
            +KEY_SCHEDULE_TXN_FLAG+" text not null,"
            +KEY_SCHEDULE_PS_ADDRESS_ID+" text not null,"
            +KEY_SCHEDULE_OFFICE_ID+" text not null, "
            +KEY_SCHEDULE_PHONE+" text not null,"
            +KEY_SCHEDULE_PS_NAME+" text not null,"
            +KEY_SCHEDULE_MILEAGE_FLAG+" text not null,"
            +KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG+" text not null, "
            +KEY_SCHEDULE_ABSENT_FLAG+" text not null,"
            +KEY_SCHEDULE_TASK_CAPTURE+" text not null,"
            +KEY_SCHEDULE_DEPARTURE_FLAG+" text not null,"
            +KEY_SCHEDULE_OTP_FLAG+" text not null,"
            +KEY_SCHEDULE_BEGIN_DATE+" text not null,"
            +KEY_SCHEDULE_END_DATE+" text not null,"
            +KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE+" text not null,"
            +KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE+" text not null,"
            +KEY_SCHEDULE_SPECIAL_FLAG+" text not null,"
            +KEY_SCHEDULE_VISIT_TIMES+" text not null,"
            +KEY_SCHEDULE_VISIT_DATE+" text not null);";


    //creating table for TODAYS schedules
    private static final String CREATE_TABLE_TODAYS_SCHEDULES = "create table "+TABLE_TODAYS_SCHEDULES+" (id integer primary key autoincrement, "
            +KEY_SCHEDULE_VISIT_DETAILS_ID+" integer not null, "
            +KEY_SCHEDULE_SERVICE_TYPE+" text not null,"
            +KEY_SCHEDULE_PS_CODE+" integer not null,"
            +KEY_SCHEDULE_ADDRESS+" text not null,"
            +KEY_SCHEDULE_SERVICE_CODE+" integer not null,"
            +KEY_SCHEDULE_ARR_DEP_ID+" integer not null, "
            +KEY_SCHEDULE_PS_ID+" integer not null,"
            +KEY_SCHEDULE_SERVICE_NAME+" text not null,"
            +KEY_SCHEDULE_ARRIVAL_FLAG+" text not null, "
            +KEY_SCHEDULE_LAST_SERVICE_FLAG+" text not null,"
            +KEY_SCHEDULE_PS_FULL_NAME+" text not null,"
            +KEY_SCHEDULE_TXN_FLAG+" text not null,"
            +KEY_SCHEDULE_PS_ADDRESS_ID+" text not null,"
            +KEY_SCHEDULE_OFFICE_ID+" text not null, "
            +KEY_SCHEDULE_PHONE+" text not null,"
            +KEY_SCHEDULE_PS_NAME+" text not null,"
            +KEY_SCHEDULE_MILEAGE_FLAG+" text not null,"
            +KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG+" text not null, "
            +KEY_SCHEDULE_ABSENT_FLAG+" text not null,"
            +KEY_SCHEDULE_TASK_CAPTURE+" text not null,"
            +KEY_SCHEDULE_DEPARTURE_FLAG+" text not null,"
            +KEY_SCHEDULE_OTP_FLAG+" text not null,"
            +KEY_SCHEDULE_BEGIN_DATE+" text not null,"
            +KEY_SCHEDULE_END_DATE+" text not null,"
            +KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE+" text not null,"
            +KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE+" text not null,"
            +KEY_SCHEDULE_SPECIAL_FLAG+" text not null,"
            +KEY_SCHEDULE_VISIT_TIMES+" text not null,"
            +KEY_SCHEDULE_VISIT_DATE+" text not null);";


    //creating table for Config details
    private static final String CREATE_TABLE_CONFIG_DETAILS = "create table "+TABLE_CONFIG_DETAILS+" (id integer primary key autoincrement, "
            +KEY_CONFIG_ARRIVAL_MILEAGE_FLAG+" text not null, "
            +KEY_CONFIG_DEPARTURE_MILEAGE_FLAG+" text not null,"
            +KEY_CONFIG_TASK_CAPTURE_FLAG+" text not null,"
            +KEY_CONFIG_ARRIVAL_FLAG+" text not null, "
            +KEY_CONFIG_DEPARTURE_FLAG+" text not null,"
            +KEY_CONFIG_ABSENT_FLAG+" text not null,"
            +KEY_CONFIG_SITE_ID+" text not null);";


    //creating table for offline visit details
    private static final String CREATE_TABLE_UPLOAD_OFFLINE_DATA = "create table "+TABLE_UPLOAD_OFFLINE_DATA+" (id integer primary key autoincrement, "
            +KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID+" integer not null, "
            +KEY_OFFLINE_UPLOAD_DCS_ID+" text not null,"
            +KEY_OFFLINE_UPLOAD_PS_ID+" integer not null,"
            +KEY_OFFLINE_UPLOAD_OFFICE_ID+" text not null,"
            +KEY_OFFLINE_UPLOAD_SERVICE_ID+" text not null,"
            +KEY_OFFLINE_UPLOAD_ARRDEP_ID+" integer not null, "

            +KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME+" text not null,"
            +KEY_OFFLINE_UPLOAD_ABSENT_DATETIME+" text not null, "

            +KEY_OFFLINE_UPLOAD_PS_TELCODE+" text not null,"
            +KEY_OFFLINE_UPLOAD_DCS_EMP_CODE+" text not null,"
            +KEY_OFFLINE_UPLOAD_SERVICE_TELCODE+" text not null,"

            +KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE+" text not null, "

            +KEY_OFFLINE_UPLOAD_TRAVEL_TIME+" text not null,"
            +KEY_OFFLINE_UPLOAD_TASK_CODES+" text not null,"
            +KEY_OFFLINE_UPLOAD_PROGRESS_NOTES+" text not null, "

            +KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI+" text not null,"

            +KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE+" text not null,"

            +KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS+" text not null,"
            +KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS+" text not null,"

            +KEY_OFFLINE_UPLOAD_PS_SIGNATURE+" text not null,"
            +KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID+" text not null,"
            +KEY_OFFLINE_UPLOAD_DCS_SIGNATURE+" text not null,"
            +KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID+" text not null,"
            +KEY_OFFLINE_UPLOAD_TIMEZONE+" text not null);";


    //creating table for reasons for no signatures
    private static final String CREATE_TABLE_REASON_FOR_NO_SIGNATURES = "create table "+TABLE_REASONS_FOR_NO_SIGNATURE+" (id integer primary key autoincrement, "
            +KEY_REASON_FOR_NO_SIGNATURE_NAME+" text not null, "
            +KEY_REASON_FOR_NO_SIGNATURE_ID+" text not null);";

    /* Variable Declarations */
    private final Context context;
    /**
     * One helper per instance. The helper keeps the SQLiteDatabase it opened and returns that same
     * object from getWritableDatabase or getReadableDatabase until it is closed, so every method
     * here shares one underlying connection.
     */
    private final DatabaseHelper DBHelper;
    /**
     * Reassigned by open(), by the insert and update methods and by deleteAllRowsInTable. Because
     * it points at the helper's cached connection, a database.close() in any reader also closes
     * the object this field refers to. That is why isTableExists checks isOpen before using it.
     */
    private SQLiteDatabase db;

    /* Constructor with Context pass thru */
    public DBHelperWithoutEncryption(Context ctx)
    {
        // The Context is kept only to build the helper. No file is opened here; the helper opens
        // or creates the database on the first get*Database call.
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /* The DatabaseHelper Class used to SQLite Helper Functions */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        /**
         * A null cursor factory makes the helper use the platform's default cursors. Name and
         * version come from the outer constants, so every instance opens the same file.
         */
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * The helper calls this inside a transaction the first time a handle is requested for a
         * file with no schema. If any statement below throws, the whole creation rolls back and
         * the same error recurs on the next request. No table references another, so the order of
         * these statements does not matter.
         */
        @Override
        public void onCreate(SQLiteDatabase db)  //when the table doesnt exist it creates with the following function
        {
            // Each create string gives its table an integer primary key named id with
            // AUTOINCREMENT, plus named columns that are all declared not null. Ids are therefore
            // assigned by SQLite and are never reused within a table.
            db.execSQL(CREATE_TABLE_EMPLOYEE_LOGIN);
            db.execSQL(CREATE_TABLE_TASKS);
            db.execSQL(CREATE_TABLE_SITES);
            db.execSQL(CREATE_TABLE_SERVICE_CODES);
            db.execSQL(CREATE_TABLE_PS_CODES);
            // The two schedule tables are built from the same column list, so a row read from one
            // can be written into the other field for field, as insertRecordsForAllSchedules does.
            db.execSQL(CREATE_TABLE_ALL_SCHEDULES);
            db.execSQL(CREATE_TABLE_TODAYS_SCHEDULES);
            db.execSQL(CREATE_TABLE_CONFIG_DETAILS);
            // The upload table holds one row per recorded visit. Clock-in values arrive at insert,
            // and clock-out and signature values are filled in later by the update methods
            // matching on visit id.
            db.execSQL(CREATE_TABLE_UPLOAD_OFFLINE_DATA);
            db.execSQL(CREATE_TABLE_REASON_FOR_NO_SIGNATURES);
        }

        /**
         * Runs whenever the stored version is below DATABASE_VERSION, whatever the two numbers
         * are. It does no migration, so every row in every table, including upload rows not yet
         * sent anywhere, is gone after the upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) //Used for upgrading the database
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // IF EXISTS lets the upgrade continue when one of these tables is missing from the old
            // file, instead of failing on the first absent name.
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_EMPLOYEE_LOGIN+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_TASKS+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_SITES+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_SERVICE_CODES+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_PS_CODES+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_ALL_SCHEDULES+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_TODAYS_SCHEDULES+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_CONFIG_DETAILS+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_UPLOAD_OFFLINE_DATA+"'");
            db.execSQL("DROP TABLE IF EXISTS '"+TABLE_REASONS_FOR_NO_SIGNATURE+"'");
            // Recreates the tables from the same statements a fresh install uses. The create
            // statements have no IF NOT EXISTS, so a table added to onCreate must also be added to
            // the drop list above, or the upgrade fails because that table already exists.
            onCreate(db);
        }
    }

    /* Now we begin our Public Database Manipulations */

    /* Open the database - returns instance */
    public DBHelperWithoutEncryption open() throws SQLException
    {
        // The first call on a device may run onCreate or onUpgrade before returning. A failure to
        // open the file is raised as an SQLException subclass, matching the throws clause.
        db = DBHelper.getWritableDatabase();
        // Returning the instance allows new DBHelperWithoutEncryption(ctx).open() in one
        // expression.
        return this;
    }

    /* Close the database */
    public void close()
    {
        // Closes the connection the helper has cached, which is also the object the field db
        // points to if it was fetched since the last close. A later get*Database call opens it
        // again.
        DBHelper.close();
    }

    /**
     * Writes one employee_login row and returns SQLite's new row id, or -1 when the insert is
     * rejected, for example because an argument is null. The first row the table ever receives
     * gets id 1, which is the only row the two update methods below touch.
     */
    public long insertEmployeeLogin(String code, String userPin, String offlineApprovalStatus,String dcsId, String dcsWrongPINCount) //call this method when you have data to put into the database in the format of a ContentValue
    {
        //ContentValue is a key - value pair where KEY is the field assocated with the data value
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DCS_CODE, code);
        initialValues.put(KEY_DCS_PIN, userPin);
        initialValues.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, offlineApprovalStatus);
        initialValues.put(KEY_DCS_ID, dcsId);
        initialValues.put(KEY_DCS_WRONG_PIN_COUNT, dcsWrongPINCount);

        // Fetches the handle here rather than relying on open(), so the method works even after
        // another method has closed the connection.
        db = DBHelper.getWritableDatabase();
        return db.insert(TABLE_EMPLOYEE_LOGIN, null, initialValues); //pass table data and content values       <-----
    }

    /**
     * Replaces all five columns of the row whose id is 1, leaving any other rows unchanged. The
     * return value is the number of rows changed, widened to long: 1 when that row exists, 0 when
     * it does not.
     */
    public long updateEmployeeLogin(String code, String userPin, String offlineApprovalStatus,String dcsId, String dcsWrongPINCount) //call this method when you have data to put into the database in the format of a ContentValue
    {

        //ContentValue is a key - value pair where KEY is the field assocated with the data value
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_DCS_CODE, code);
        contentValues.put(KEY_DCS_PIN, userPin);
        contentValues.put(KEY_DCS_OFFLINE_APPROVAL_STATUS, offlineApprovalStatus);
        contentValues.put(KEY_DCS_ID, dcsId);
        contentValues.put(KEY_DCS_WRONG_PIN_COUNT, dcsWrongPINCount);

        //pass table data and content values       <-----
        db = DBHelper.getWritableDatabase();
        // Row 1 is the row created by the first insert the table ever received. AUTOINCREMENT does
        // not reuse ids, even after deleteAllRowsInTable empties the table, so a row inserted
        // after such a clear has a higher id, and this update returns 0 for it.
        return db.update(TABLE_EMPLOYEE_LOGIN, contentValues, "id =?",new String[]{"1"});
    }

    /**
     * Changes only the wrong pin count column of the row with id 1 and leaves code, pin, approval
     * status and id as they were. The result is the number of rows changed, 0 or 1.
     */
    public long updateEmployeeLoginForWrongPinCount(String dcsWrongPINCount) //call this method when you have data to put into the database in the format of a ContentValue
    {

        //ContentValue is a key - value pair where KEY is the field assocated with the data value
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_DCS_WRONG_PIN_COUNT, dcsWrongPINCount);

        //pass table data and content values       <-----
        db = DBHelper.getWritableDatabase();
        return db.update(TABLE_EMPLOYEE_LOGIN, contentValues, "id =?",new String[]{"1"});
    }

    /**
     * Returns every employee_login row as a new object, in the order SQLite yields them, since the
     * query has no ORDER BY. An empty table gives an empty list, never null.
     */
    public ArrayList<OfflineEmployeeLogin> getEmployeeLoginDetails(){
        ArrayList<OfflineEmployeeLogin> employeeLoginDetails = new ArrayList<OfflineEmployeeLogin>();
        OfflineEmployeeLogin loginDetailsObject;
        String selectQuery = "SELECT  * FROM " + TABLE_EMPLOYEE_LOGIN ;
        // Reads go through the writable handle as well. It is the same cached connection the
        // helper would give for reading, and it is closed before the method returns.
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so the do-while body is skipped and no
        // object is created.
        if (cursor.moveToFirst()) {
            do {
                loginDetailsObject = new OfflineEmployeeLogin();
                // Columns are found by name, so their order in the create statement does not
                // matter. A name that is not in the table makes getColumnIndex return -1, and the
                // getter then fails for that row.
                loginDetailsObject.setDcsCode(cursor.getString(cursor.getColumnIndex(KEY_DCS_CODE)));
                loginDetailsObject.setDcsPin(cursor.getString(cursor.getColumnIndex(KEY_DCS_PIN)));
                loginDetailsObject.setDcsOfflineApprovalStatus(cursor.getString(cursor.getColumnIndex(KEY_DCS_OFFLINE_APPROVAL_STATUS)));
                loginDetailsObject.setDcsId(cursor.getString(cursor.getColumnIndex(KEY_DCS_ID)));
                loginDetailsObject.setDcsWrongPinCount(cursor.getString(cursor.getColumnIndex(KEY_DCS_WRONG_PIN_COUNT)));
                employeeLoginDetails.add(loginDetailsObject);
            } while (cursor.moveToNext());
        }
        // Closing here closes the helper's shared connection, so db may now refer to a closed
        // object. Later methods fetch a fresh handle from the helper before using it.
        database.close();
        return employeeLoginDetails;
    }

    /**
     * Inserts one row per list element, each as its own implicit transaction, so rows inserted
     * before a failure stay in the table. Nothing checks for existing rows, so loading the same
     * list twice doubles it. An empty list inserts nothing but still opens the database, and a
     * null list throws at size().
     */
    public void insertTasksData(ArrayList<OfflineTasks> offlineTasksList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineTasksList.size();i++){
            OfflineTasks offlineTasksObject = offlineTasksList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_TASK_CODE, offlineTasksObject.getTaskCode());
            initialValues.put(KEY_TASK_CARE_PLAN_FLAG, offlineTasksObject.getCarePlanFlag());
            initialValues.put(KEY_TASK_OFFICE_ID, offlineTasksObject.getOfficeId());
            initialValues.put(KEY_TASK_CODE_AND_NAME, offlineTasksObject.getTaskCodeAndName());
            initialValues.put(KEY_TASK_NAME, offlineTasksObject.getTaskName());
            initialValues.put(KEY_TASK_ID, offlineTasksObject.getTaskId());

            // The returned row id is ignored. An element with a null in any of the six not-null
            // columns is rejected by SQLite, insert returns -1 and logs the error, and the loop
            // goes on with the next element.
            db.insert(TABLE_TASKS, null, initialValues); //pass table data and content values       <-----
        }

    }

    /**
     * Same pattern as insertTasksData for the nine site columns. The put order differs from the
     * create statement, which does not matter because ContentValues is keyed by column name.
     */
    public void insertSitesData(ArrayList<OfflineSites> offlineSitesList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineSitesList.size();i++){
            OfflineSites offlineSitesObject = offlineSitesList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SITE_CODE, offlineSitesObject.getCode());
            initialValues.put(KEY_SITE_NAME, offlineSitesObject.getName());
            initialValues.put(KEY_SITE_ID, offlineSitesObject.getId());
            initialValues.put(KEY_SITE_ARR_MILEAGE_FLAG, offlineSitesObject.getArrivalMileageFlag());
            initialValues.put(KEY_SITE_DEP_MILEAGE_FLAG, offlineSitesObject.getDepartureMileageFlag());
            initialValues.put(KEY_SITE_TASK_CAPTURE_FLAG, offlineSitesObject.getTaskCapture());
            initialValues.put(KEY_SITE_ARRIVAL_FLAG, offlineSitesObject.getArrivalFlag());
            initialValues.put(KEY_SITE_DEPARTURE_FLAG, offlineSitesObject.getDepartureFlag());
            initialValues.put(KEY_SITE_ABSENT_FLAG, offlineSitesObject.getAbsentFlag());

            // A rejected site row returns -1 here and is skipped without notice. The later
            // elements are still inserted.
            db.insert(TABLE_SITES, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Copies service codes row by row. getOfflineServiceCodes can later find them only through the
     * exact office id text stored from getOfficeId.
     */
    public void InsertServiceCodesData(ArrayList<OfflineServiceCodes> offlineServiceCodesList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineServiceCodesList.size();i++){
            OfflineServiceCodes offlineServiceCodesObject = offlineServiceCodesList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SERVICE_PROCESURE_CODE, offlineServiceCodesObject.getProcedureCode());
            initialValues.put(KEY_SERVICE_OFFICE_ID, offlineServiceCodesObject.getOfficeId());
            initialValues.put(KEY_SERVICE_NAME, offlineServiceCodesObject.getName());
            initialValues.put(KEY_SERVICE_ID, offlineServiceCodesObject.getId());

            db.insert(TABLE_SERVICE_CODES, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Copies ps code rows. Office id and id are stored in text columns, so getOfflinePSCodes must
     * be called with the office id spelled exactly as it was stored here.
     */
    public void InsertPSCodesData(ArrayList<OfflinePSCodes> offlinePSCodesList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlinePSCodesList.size();i++){
            OfflinePSCodes offlinePSCodesObject = offlinePSCodesList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_PS_FULL_NAME, offlinePSCodesObject.getPsFullName());
            initialValues.put(KEY_PS_OFFICE_ID, offlinePSCodesObject.getOfficeId());
            initialValues.put(KEY_PS_TELCODE, offlinePSCodesObject.getTelCode());
            initialValues.put(KEY_PS_MRN, offlinePSCodesObject.getMrn());
            initialValues.put(KEY_PS_ID, offlinePSCodesObject.getId());

            db.insert(TABLE_PS_CODES, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Stores each reason's text under the name column together with its id. Both are declared not
     * null, so a reason with either value null is rejected and skipped.
     */
    public void InsertReasonsForNoSignatureData(ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineReasonsForNoSignaturesList.size();i++){
            OfflineReasonsForNoSignatures offlineReasonsForNoSignaturesObject = offlineReasonsForNoSignaturesList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_NAME, offlineReasonsForNoSignaturesObject.getReason());
            initialValues.put(KEY_REASON_FOR_NO_SIGNATURE_ID, offlineReasonsForNoSignaturesObject.getId());
            db.insert(TABLE_REASONS_FOR_NO_SIGNATURE, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Writes every element into all_schedules with all 29 schedule columns. Visit details id, ps
     * code, service code, arr dep id and ps id go into integer columns, and the rest are stored as
     * text.
     */
    public void InsertAllSchedulesData(ArrayList<OfflineAllSchedules> offlineAllSchedulesList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineAllSchedulesList.size();i++){
            OfflineAllSchedules offlineAllSchedulesObject = offlineAllSchedulesList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, offlineAllSchedulesObject.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, offlineAllSchedulesObject.getServiceType());
            initialValues.put(KEY_SCHEDULE_PS_CODE, offlineAllSchedulesObject.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, offlineAllSchedulesObject.getAddress());
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, offlineAllSchedulesObject.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, offlineAllSchedulesObject.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, offlineAllSchedulesObject.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, offlineAllSchedulesObject.getServiceName());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, offlineAllSchedulesObject.getArrivalFlag());
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, offlineAllSchedulesObject.getLastServiceFlag());
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, offlineAllSchedulesObject.getPsFullName());
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, offlineAllSchedulesObject.getTxnFlag());
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, offlineAllSchedulesObject.getPsAddressId());
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, offlineAllSchedulesObject.getOfficeId());
            initialValues.put(KEY_SCHEDULE_PHONE, offlineAllSchedulesObject.getPhone());
            initialValues.put(KEY_SCHEDULE_PS_NAME, offlineAllSchedulesObject.getPsName());
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, offlineAllSchedulesObject.getMileageFlag());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, offlineAllSchedulesObject.getArrivalMileageFlag());
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, offlineAllSchedulesObject.getAbsentFlag());
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, offlineAllSchedulesObject.getTaskCapture());
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineAllSchedulesObject.getDepartureFlag());
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, offlineAllSchedulesObject.getOTPFlag());
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineAllSchedulesObject.getSpecialFlag());
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, offlineAllSchedulesObject.getVisitTimes());
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, offlineAllSchedulesObject.getVisitDate());
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, offlineAllSchedulesObject.getScheduledBeginDate());
            initialValues.put(KEY_SCHEDULE_END_DATE, offlineAllSchedulesObject.getScheduledEndDate());
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineAllSchedulesObject.getPsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineAllSchedulesObject.getDcsSignaturePreference());

            // Each insert gets a new autoincrement id, even when the visit details id already
            // exists in the table. Repeated loads therefore leave several rows for one visit, and
            // the visit-keyed update and delete methods then act on all of them.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Same column mapping as InsertAllSchedulesData, but the target is todays_schedules. Keeping
     * the two mappings identical is what lets getOfflineTodaysSchedules read rows back with the
     * same setters.
     */
    public void InsertTodaysSchedulesData(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineTodaysSchedulesList.size();i++){
            OfflineTodaysSchedules offlineTodaysSchedulesObject = offlineTodaysSchedulesList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, offlineTodaysSchedulesObject.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, offlineTodaysSchedulesObject.getServiceType());
            initialValues.put(KEY_SCHEDULE_PS_CODE, offlineTodaysSchedulesObject.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, offlineTodaysSchedulesObject.getAddress());
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, offlineTodaysSchedulesObject.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, offlineTodaysSchedulesObject.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, offlineTodaysSchedulesObject.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, offlineTodaysSchedulesObject.getServiceName());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, offlineTodaysSchedulesObject.getArrivalFlag());
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, offlineTodaysSchedulesObject.getLastServiceFlag());
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, offlineTodaysSchedulesObject.getPsFullName());
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, offlineTodaysSchedulesObject.getTxnFlag());
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, offlineTodaysSchedulesObject.getPsAddressId());
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, offlineTodaysSchedulesObject.getOfficeId());
            initialValues.put(KEY_SCHEDULE_PHONE, offlineTodaysSchedulesObject.getPhone());
            initialValues.put(KEY_SCHEDULE_PS_NAME, offlineTodaysSchedulesObject.getPsName());
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, offlineTodaysSchedulesObject.getMileageFlag());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, offlineTodaysSchedulesObject.getArrivalMileageFlag());
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, offlineTodaysSchedulesObject.getAbsentFlag());
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, offlineTodaysSchedulesObject.getTaskCapture());
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineTodaysSchedulesObject.getDepartureFlag());
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, offlineTodaysSchedulesObject.getOTPFlag());
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineTodaysSchedulesObject.getSpecialFlag());
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, offlineTodaysSchedulesObject.getVisitTimes());
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, offlineTodaysSchedulesObject.getVisitDate());
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, offlineTodaysSchedulesObject.getScheduledBeginDate());
            initialValues.put(KEY_SCHEDULE_END_DATE, offlineTodaysSchedulesObject.getScheduledEndDate());
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineTodaysSchedulesObject.getPsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineTodaysSchedulesObject.getDcsSignaturePreference());

            db.insert(TABLE_TODAYS_SCHEDULES, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Config rows are looked up later by site id, so each element's site id is stored here.
     * getConfigDetails does not return it, since the caller already supplies it.
     */
    public void insertConfigDetails(ArrayList<OfflineConfigDetails> offlineConfigDetailsList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineConfigDetailsList.size();i++) {
            OfflineConfigDetails offlineConfigDetailsObject = offlineConfigDetailsList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG, offlineConfigDetailsObject.getArrivalMileageFlag());
            initialValues.put(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG, offlineConfigDetailsObject.getDepartureMileageFlag());
            initialValues.put(KEY_CONFIG_TASK_CAPTURE_FLAG, offlineConfigDetailsObject.getTaskCaptureFlag());
            initialValues.put(KEY_CONFIG_SITE_ID, offlineConfigDetailsObject.getSiteId());
            initialValues.put(KEY_CONFIG_ARRIVAL_FLAG, offlineConfigDetailsObject.getArrivalFlag());
            initialValues.put(KEY_CONFIG_DEPARTURE_FLAG, offlineConfigDetailsObject.getDepartureFlag());
            initialValues.put(KEY_CONFIG_ABSENT_FLAG, offlineConfigDetailsObject.getAbsentFlag());

            db.insert(TABLE_CONFIG_DETAILS, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Stores one visit record and returns its new row id, or -1 when SQLite rejects it; every
     * column is not null, so any null String argument causes that. The 32 parameters are mostly
     * Strings, and their order does not follow the column order (timeZone comes before the
     * signature fields). Swapping two arguments still compiles and stores the values under the
     * wrong columns. No check is made for an existing row with the same visit id.
     */
    public long insertOfflineDataToUpload(int visitDetailsId,String dcsId,int psId,String officeId,String serviceId,int arrivalDepartureId,
                                          String clockinDatetime,String clockoutDatetime,String absentDatetime,String psTelcode,String dcsEmpCode,
                                          String serviceTelcode,String clockinMileage,String clockoutMileage,String travelTime,String taskCodes,
                                          String progressNotes,String clockinImei,String clockoutImei,String clockinLatitude,String clockinLongitude,
                                          String clockoutLatitude, String clockoutLongitude,String clockinAddress,String clockoutAddress,
                                          String clockinIpAddress,String clockoutIpAddress,String timeZone, String psSignature,String psSignatureReasonId,
                                          String dcsSignature,String dcsSignatureReasonId) {

        ContentValues initialValues = new ContentValues();
        // visitDetailsId, psId and arrivalDepartureId are Java ints going into integer columns.
        // The other id-like values are strings going into text columns, which is why
        // getOfflineUploadData has to parse them back.
        initialValues.put(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID, visitDetailsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_ID, dcsId);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_ID, psId);
        initialValues.put(KEY_OFFLINE_UPLOAD_OFFICE_ID, officeId);
        initialValues.put(KEY_OFFLINE_UPLOAD_SERVICE_ID, serviceId);
        initialValues.put(KEY_OFFLINE_UPLOAD_ARRDEP_ID, arrivalDepartureId);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME, clockinDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME, clockoutDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME, absentDatetime);
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_TELCODE, psTelcode);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE, dcsEmpCode);
        initialValues.put(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE, serviceTelcode);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE, clockinMileage);
        initialValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE, clockoutMileage);
        initialValues.put(KEY_OFFLINE_UPLOAD_TRAVEL_TIME, travelTime);
        initialValues.put(KEY_OFFLINE_UPLOAD_TASK_CODES, taskCodes);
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
        initialValues.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID, psSignatureReasonId);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE, dcsSignature);
        initialValues.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID, dcsSignatureReasonId);

        // The handle is fetched only after the values are assembled. It is the helper's shared
        // connection, and this method leaves it open.
        db = DBHelper.getWritableDatabase();
        return db.insert(TABLE_UPLOAD_OFFLINE_DATA, null, initialValues);
    }

    /**
     * Returns every todays_schedules row with all 29 fields set, or an empty list when the table
     * is empty. Rows come back in SQLite's order, since the query has no ORDER BY.
     */
    public ArrayList<OfflineTodaysSchedules> getOfflineTodaysSchedules(){
        ArrayList<OfflineTodaysSchedules> offlineTodaysSchedules = new ArrayList<OfflineTodaysSchedules>();
        OfflineTodaysSchedules offlineTodaysScheduleObject;
        String selectQuery = "SELECT  * FROM " + TABLE_TODAYS_SCHEDULES ;
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                offlineTodaysScheduleObject = new OfflineTodaysSchedules();
                // The five integer-declared columns are read with getInt and the rest with
                // getString, matching the types they were inserted with.
                offlineTodaysScheduleObject.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineTodaysScheduleObject.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineTodaysScheduleObject.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineTodaysScheduleObject.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineTodaysScheduleObject.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineTodaysScheduleObject.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineTodaysScheduleObject.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineTodaysScheduleObject.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineTodaysScheduleObject.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineTodaysScheduleObject.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineTodaysScheduleObject.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineTodaysScheduleObject.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineTodaysScheduleObject.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineTodaysScheduleObject.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineTodaysScheduleObject.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineTodaysScheduleObject.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineTodaysScheduleObject.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineTodaysScheduleObject.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineTodaysScheduleObject.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineTodaysScheduleObject.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineTodaysScheduleObject.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineTodaysScheduleObject.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineTodaysScheduleObject.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineTodaysScheduleObject.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineTodaysScheduleObject.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineTodaysScheduleObject.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineTodaysScheduleObject.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineTodaysScheduleObject.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineTodaysScheduleObject.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));
                offlineTodaysSchedules.add(offlineTodaysScheduleObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineTodaysSchedules;
    }

    /**
     * Same mapping as getOfflineTodaysSchedules, applied to all_schedules and returning
     * OfflineAllSchedules objects. Every row for every date is returned.
     */
    public ArrayList<OfflineAllSchedules> getOfflineAllSchedules(){
        ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<OfflineAllSchedules>();
        OfflineAllSchedules offlineAllSchedulesObject;
        String selectQuery = "SELECT  * FROM " + TABLE_ALL_SCHEDULES ;
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                offlineAllSchedulesObject = new OfflineAllSchedules();
                offlineAllSchedulesObject.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineAllSchedulesObject.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineAllSchedulesObject.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineAllSchedulesObject.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineAllSchedulesObject.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineAllSchedulesObject.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineAllSchedulesObject.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineAllSchedulesObject.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineAllSchedulesObject.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineAllSchedulesObject.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineAllSchedulesObject.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineAllSchedulesObject.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedulesObject.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineAllSchedulesObject.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineAllSchedulesObject.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineAllSchedulesObject.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineAllSchedulesObject.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineAllSchedulesObject.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineAllSchedulesObject.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineAllSchedulesObject.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineAllSchedulesObject.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineAllSchedulesObject.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineAllSchedulesObject.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineAllSchedulesObject.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineAllSchedulesObject.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineAllSchedulesObject.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineAllSchedulesObject.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineAllSchedulesObject.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineAllSchedulesObject.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));
                offlineAllSchedulesList.add(offlineAllSchedulesObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineAllSchedulesList;
    }

    /**
     * Returns all site rows with their six flags copied as stored strings. An empty table yields
     * an empty list.
     */
    public ArrayList<OfflineSites> getOfflineSites(){
        ArrayList<OfflineSites> offlineSitesList = new ArrayList<OfflineSites>();
        OfflineSites offlineSitesObject;
        String selectQuery = "SELECT  * FROM " + TABLE_SITES ;
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                offlineSitesObject = new OfflineSites();
                offlineSitesObject.setName(cursor.getString(cursor.getColumnIndex(KEY_SITE_NAME)));
                offlineSitesObject.setCode(cursor.getString(cursor.getColumnIndex(KEY_SITE_CODE)));
                offlineSitesObject.setId(cursor.getString(cursor.getColumnIndex(KEY_SITE_ID)));
                offlineSitesObject.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ARR_MILEAGE_FLAG)));
                offlineSitesObject.setDepartureMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_DEP_MILEAGE_FLAG)));
                offlineSitesObject.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SITE_TASK_CAPTURE_FLAG)));
                offlineSitesObject.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ARRIVAL_FLAG)));
                offlineSitesObject.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_DEPARTURE_FLAG)));
                offlineSitesObject.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SITE_ABSENT_FLAG)));
                offlineSitesList.add(offlineSitesObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineSitesList;
    }

    /**
     * Returns every task row with all six columns set. The tasks table has no filter column in
     * this query, so rows for every office come back together.
     */
    public ArrayList<OfflineTasks> getOfflineTasks(){
        ArrayList<OfflineTasks> offlineTasksList = new ArrayList<OfflineTasks>();
        OfflineTasks offlineTasksObject;
        String selectQuery = "SELECT  * FROM " + TABLE_TASKS ;
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                offlineTasksObject = new OfflineTasks();
                offlineTasksObject.setTaskId(cursor.getString(cursor.getColumnIndex(KEY_TASK_ID)));
                offlineTasksObject.setTaskName(cursor.getString(cursor.getColumnIndex(KEY_TASK_NAME)));
                offlineTasksObject.setTaskCodeAndName(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE_AND_NAME)));
                offlineTasksObject.setTaskCode(cursor.getString(cursor.getColumnIndex(KEY_TASK_CODE)));
                offlineTasksObject.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_TASK_OFFICE_ID)));
                offlineTasksObject.setCarePlanFlag(cursor.getString(cursor.getColumnIndex(KEY_TASK_CARE_PLAN_FLAG)));
                offlineTasksList.add(offlineTasksObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineTasksList;
    }

    /**
     * Returns only the ps code rows whose office id text equals officeId. The value is bound as a
     * parameter, so it is matched as a literal string; for example "12" does not match a row
     * stored as "12.0", and a match on no rows gives an empty list.
     */
    public ArrayList<OfflinePSCodes> getOfflinePSCodes(String officeId){
        ArrayList<OfflinePSCodes> offlinePSCodesList = new ArrayList<OfflinePSCodes>();
        OfflinePSCodes offlinePSCodesObject;
        String selectQuery = "SELECT * FROM " + TABLE_PS_CODES +" WHERE "+KEY_PS_OFFICE_ID +" = ?";
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{officeId});
        if (cursor.moveToFirst()) {
            do {
                offlinePSCodesObject = new OfflinePSCodes();
                offlinePSCodesObject.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_PS_FULL_NAME)));
                offlinePSCodesObject.setId(cursor.getString(cursor.getColumnIndex(KEY_PS_ID)));
                offlinePSCodesObject.setMrn(cursor.getString(cursor.getColumnIndex(KEY_PS_MRN)));
                offlinePSCodesObject.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_PS_OFFICE_ID)));
                offlinePSCodesObject.setTelCode(cursor.getString(cursor.getColumnIndex(KEY_PS_TELCODE)));
                offlinePSCodesList.add(offlinePSCodesObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlinePSCodesList;
    }

    /**
     * Same filtering as getOfflinePSCodes, applied to service_codes by its office id column, with
     * the four stored columns copied into each result object.
     */
    public ArrayList<OfflineServiceCodes> getOfflineServiceCodes(String officeId){
        ArrayList<OfflineServiceCodes> offlineServiceCodesList = new ArrayList<OfflineServiceCodes>();
        OfflineServiceCodes offlineServiceCodesObject;
        String selectQuery = "SELECT * FROM " + TABLE_SERVICE_CODES+" WHERE "+KEY_SERVICE_OFFICE_ID +" = ?";
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{officeId});
        if (cursor.moveToFirst()) {
            do {
                offlineServiceCodesObject = new OfflineServiceCodes();
                offlineServiceCodesObject.setProcedureCode(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_PROCESURE_CODE)));
                offlineServiceCodesObject.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_OFFICE_ID)));
                offlineServiceCodesObject.setName(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_NAME)));
                offlineServiceCodesObject.setId(cursor.getString(cursor.getColumnIndex(KEY_SERVICE_ID)));
                offlineServiceCodesList.add(offlineServiceCodesObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineServiceCodesList;
    }

    /**
     * Returns the config rows stored for siteId. The site id column is used only for matching and
     * is not copied into the objects, so each result carries just the six flags.
     */
    public ArrayList<OfflineConfigDetails> getConfigDetails(String siteId){
        ArrayList<OfflineConfigDetails> offlineConfigDetailsList = new ArrayList<OfflineConfigDetails>();
        OfflineConfigDetails offlineConfigDetailsObject;
        String selectQuery = "SELECT  * FROM " + TABLE_CONFIG_DETAILS +" WHERE "+KEY_CONFIG_SITE_ID +" = ?";
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{siteId});
        if (cursor.moveToFirst()) {
            do {
                offlineConfigDetailsObject = new OfflineConfigDetails();
                offlineConfigDetailsObject.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ARRIVAL_MILEAGE_FLAG)));
                offlineConfigDetailsObject.setDepartureMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_DEPARTURE_MILEAGE_FLAG)));
                offlineConfigDetailsObject.setTaskCaptureFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_TASK_CAPTURE_FLAG)));
                offlineConfigDetailsObject.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ARRIVAL_FLAG)));
                offlineConfigDetailsObject.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_DEPARTURE_FLAG)));
                offlineConfigDetailsObject.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_ABSENT_FLAG)));
                offlineConfigDetailsList.add(offlineConfigDetailsObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineConfigDetailsList;
    }

    /**
     * Returns every reason with its text and id. An empty table gives an empty list.
     */
    public ArrayList<OfflineReasonsForNoSignatures> getOfflineReasonsForNoSignatures(){
        ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesList = new ArrayList<OfflineReasonsForNoSignatures>();
        OfflineReasonsForNoSignatures offlineReasonsForNoSignaturesObject;
        String selectQuery = "SELECT  * FROM " + TABLE_REASONS_FOR_NO_SIGNATURE ;
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                offlineReasonsForNoSignaturesObject = new OfflineReasonsForNoSignatures();
                offlineReasonsForNoSignaturesObject.setReason(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_NAME)));
                offlineReasonsForNoSignaturesObject.setId(cursor.getString(cursor.getColumnIndex(KEY_REASON_FOR_NO_SIGNATURE_ID)));
                offlineReasonsForNoSignaturesList.add(offlineReasonsForNoSignaturesObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineReasonsForNoSignaturesList;
    }

    /**
     * Reads every upload row into an OfflineUploadData object. Ids, codes, travel time and the
     * no-signature reason ids are held as text and converted to int here, while dates, mileage,
     * coordinates, addresses and signatures stay strings.
     */
    public ArrayList<OfflineUploadData> getOfflineUploadData(){
        ArrayList<OfflineUploadData> offlineUploadDataList = new ArrayList<OfflineUploadData>();
        OfflineUploadData offlineUploadDataObject;
        String selectQuery = "SELECT  * FROM " + TABLE_UPLOAD_OFFLINE_DATA  ;
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                offlineUploadDataObject = new OfflineUploadData();
                // The visit details id column is declared integer, so getInt reads it directly
                // without parsing.
                offlineUploadDataObject.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID)));
                // numeric text columns may hold decimal values, so fall back to parsing them as double
                try {
                    // Plain digits such as "57" parse to 57. "57.0" makes parseInt throw, and the
                    // fallback gives 57.0, cast to 57. "57.9" also gives 57, because the cast
                    // truncates toward zero. "3000000000" overflows parseInt, and the cast of the
                    // parsed double saturates at 2147483647. An empty or non-numeric string fails
                    // both parsers, and that NumberFormatException leaves the method.
                    offlineUploadDataObject.setDcsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setDcsId(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_ID)))));
                }
                try {
                    // psId was inserted as a Java int into an integer column, so getString yields
                    // plain digits here and parseInt succeeds for rows written by
                    // insertOfflineDataToUpload.
                    offlineUploadDataObject.setPsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setPsId(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_ID)))));
                }
                try {
                    // Office id is stored as text, so the characters the caller passed at insert
                    // time decide which branch runs. "8" parses directly, "8.0" goes through the
                    // double fallback, and both yield 8.
                    offlineUploadDataObject.setOfficeId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setOfficeId(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_OFFICE_ID)))));
                }
                try {
                    offlineUploadDataObject.setServiceId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setServiceId(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_ID)))));
                }
                // The arrival departure id was inserted as an int into an integer column, so
                // getInt reads it without the parse fallback.
                offlineUploadDataObject.setArrivalDepartureId(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_ARRDEP_ID)));
                // Clock-in, clock-out and absent datetimes are returned exactly as stored.
                // Clock-out holds the insert value until updateRecordForUploadOfflineDataClockOut
                // replaces it.
                offlineUploadDataObject.setClockinDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                offlineUploadDataObject.setClockoutDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME)));
                offlineUploadDataObject.setAbsentDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_ABSENT_DATETIME)));
                try {
                    // The three tel and employee codes follow the same parse-then-fallback rule as
                    // the ids above. A code with leading zeros, such as "007", loses them and
                    // becomes 7.
                    offlineUploadDataObject.setPsTelcode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setPsTelcode(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_TELCODE)))));
                }
                try {
                    offlineUploadDataObject.setDcsEmpCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setDcsEmpCode(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_EMP_CODE)))));
                }
                try {
                    offlineUploadDataObject.setServiceTelCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setServiceTelCode(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_SERVICE_TELCODE)))));
                }
                // Mileage values stay strings and are not parsed. Unlike the ids, a non-numeric
                // mileage is returned as it is rather than failing the read.
                offlineUploadDataObject.setClockinMileage(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_MILEAGE)));
                offlineUploadDataObject.setClockoutMileage(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE)));
                try {
                    // Travel time is converted to a whole int, so "15.5" becomes 15 through the
                    // double fallback.
                    offlineUploadDataObject.setTravelTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setTravelTime(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TRAVEL_TIME)))));
                }
                // Task codes and progress notes come back as the single strings stored at insert
                // or by the clock-out update. Any joining or splitting of codes happens outside
                // this class.
                offlineUploadDataObject.setTasksCodes(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TASK_CODES)));
                offlineUploadDataObject.setProgressNotes(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES)));
                offlineUploadDataObject.setClockinImei(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IMEI)));
                offlineUploadDataObject.setClockoutImei(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI)));
                offlineUploadDataObject.setClockinLatitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LATITUDE)));
                offlineUploadDataObject.setClockinLongitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_LONGITUDE)));
                offlineUploadDataObject.setClockoutLatitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE)));
                offlineUploadDataObject.setClockoutLongitude(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE)));
                offlineUploadDataObject.setClockinAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_ADDRESS)));
                offlineUploadDataObject.setClockoutAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS)));
                offlineUploadDataObject.setClockinIpAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_IP_ADDRESS)));
                offlineUploadDataObject.setClockoutIpAddress(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS)));
                offlineUploadDataObject.setTimeZone(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_TIMEZONE)));
                // Signature columns hold whatever strings were last written by the insert or by
                // updateRecordForUploadOfflineDataSignatures; they are passed through unchanged.
                offlineUploadDataObject.setPsSignature(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_SIGNATURE)));
                try {
                    // The reason id must be numeric text, even when a signature is present,
                    // because this conversion runs for every row. A stored empty string fails both
                    // parsers and aborts the whole read.
                    offlineUploadDataObject.setPsNoSignatureReasonsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setPsNoSignatureReasonsId(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID)))));
                }
                offlineUploadDataObject.setDcsSignature(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE)));
                try {
                    offlineUploadDataObject.setDcsNoSignatureReasonsId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID))));
                }catch (NumberFormatException ex){
                    offlineUploadDataObject.setDcsNoSignatureReasonsId(((int)Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID)))));
                }
                offlineUploadDataList.add(offlineUploadDataObject);
            } while (cursor.moveToNext());
        }
        // Closes the shared connection after the list is built. The returned objects do not depend
        // on the cursor.
        database.close();
        return offlineUploadDataList;
    }

    /**
     * Deletes every todays_schedules row with that visit details id. The id arrives as a string,
     * but the column has integer affinity, so SQLite compares numerically and "42" matches a
     * stored 42. Nothing reports how many rows were removed; an unknown id deletes nothing.
     */
    public void deleteRecordFromTodaySchedules(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String selectQuery = "DELETE  FROM " + TABLE_TODAYS_SCHEDULES +" WHERE "+KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";
        database.execSQL(selectQuery,new String[]{visitDetailsID});
        database.close();
    }

    /**
     * Removes every all_schedules row whose visit date text equals visitDate exactly. Rows for
     * other dates are untouched.
     */
    public void deleteRecordsFromAllSchedules(String visitDate) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String selectQuery = "DELETE  FROM " + TABLE_ALL_SCHEDULES +" WHERE "+KEY_SCHEDULE_VISIT_DATE + " = ?";
        database.execSQL(selectQuery,new String[]{visitDate});
        database.close();
    }

    /**
     * Runs the same statement as deleteRecordsFromAllSchedules, with the argument taken as the
     * date to clear.
     */
    public void deleteRecordsFromAllSchedulesForToday(String todayDate) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String selectQuery = "DELETE  FROM " + TABLE_ALL_SCHEDULES +" WHERE "+KEY_SCHEDULE_VISIT_DATE + " = ?";
        database.execSQL(selectQuery,new String[]{todayDate});
        database.close();
    }

    /**
     * Copies today's schedule objects into all_schedules using the same 29-column mapping as
     * InsertTodaysSchedulesData. Existing rows are not removed, so rows already present for the
     * same visits remain beside the new ones unless they were deleted first, for example by date.
     */
    public void insertRecordsForAllSchedules(ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList){
        db = DBHelper.getWritableDatabase();
        for (int i=0;i<offlineTodaysSchedulesList.size();i++){
            OfflineTodaysSchedules offlineTodaysSchedulesObject = offlineTodaysSchedulesList.get(i);

            //ContentValue is a key - value pair where KEY is the field assocated with the data value
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_SCHEDULE_VISIT_DETAILS_ID, offlineTodaysSchedulesObject.getVisitDetailsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_TYPE, offlineTodaysSchedulesObject.getServiceType());
            initialValues.put(KEY_SCHEDULE_PS_CODE, offlineTodaysSchedulesObject.getPsCode());
            initialValues.put(KEY_SCHEDULE_ADDRESS, offlineTodaysSchedulesObject.getAddress());
            initialValues.put(KEY_SCHEDULE_SERVICE_CODE, offlineTodaysSchedulesObject.getServiceCode());
            initialValues.put(KEY_SCHEDULE_ARR_DEP_ID, offlineTodaysSchedulesObject.getArrDeptId());
            initialValues.put(KEY_SCHEDULE_PS_ID, offlineTodaysSchedulesObject.getPsId());
            initialValues.put(KEY_SCHEDULE_SERVICE_NAME, offlineTodaysSchedulesObject.getServiceName());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_FLAG, offlineTodaysSchedulesObject.getArrivalFlag());
            initialValues.put(KEY_SCHEDULE_LAST_SERVICE_FLAG, offlineTodaysSchedulesObject.getLastServiceFlag());
            initialValues.put(KEY_SCHEDULE_PS_FULL_NAME, offlineTodaysSchedulesObject.getPsFullName());
            initialValues.put(KEY_SCHEDULE_TXN_FLAG, offlineTodaysSchedulesObject.getTxnFlag());
            initialValues.put(KEY_SCHEDULE_PS_ADDRESS_ID, offlineTodaysSchedulesObject.getPsAddressId());
            initialValues.put(KEY_SCHEDULE_OFFICE_ID, offlineTodaysSchedulesObject.getOfficeId());
            initialValues.put(KEY_SCHEDULE_PHONE, offlineTodaysSchedulesObject.getPhone());
            initialValues.put(KEY_SCHEDULE_PS_NAME, offlineTodaysSchedulesObject.getPsName());
            initialValues.put(KEY_SCHEDULE_MILEAGE_FLAG, offlineTodaysSchedulesObject.getMileageFlag());
            initialValues.put(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG, offlineTodaysSchedulesObject.getArrivalMileageFlag());
            initialValues.put(KEY_SCHEDULE_ABSENT_FLAG, offlineTodaysSchedulesObject.getAbsentFlag());
            initialValues.put(KEY_SCHEDULE_TASK_CAPTURE, offlineTodaysSchedulesObject.getTaskCapture());
            initialValues.put(KEY_SCHEDULE_DEPARTURE_FLAG, offlineTodaysSchedulesObject.getDepartureFlag());
            initialValues.put(KEY_SCHEDULE_OTP_FLAG, offlineTodaysSchedulesObject.getOTPFlag());
            initialValues.put(KEY_SCHEDULE_SPECIAL_FLAG, offlineTodaysSchedulesObject.getSpecialFlag());
            initialValues.put(KEY_SCHEDULE_VISIT_TIMES, offlineTodaysSchedulesObject.getVisitTimes());
            initialValues.put(KEY_SCHEDULE_VISIT_DATE, offlineTodaysSchedulesObject.getVisitDate());
            initialValues.put(KEY_SCHEDULE_BEGIN_DATE, offlineTodaysSchedulesObject.getScheduledBeginDate());
            initialValues.put(KEY_SCHEDULE_END_DATE, offlineTodaysSchedulesObject.getScheduledEndDate());
            initialValues.put(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE, offlineTodaysSchedulesObject.getPsSignaturePreference());
            initialValues.put(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE, offlineTodaysSchedulesObject.getDcsSignaturePreference());

            // As in the other bulk inserts, a row rejected for a null value returns -1 here and
            // the loop continues with the next element.
            db.insert(TABLE_ALL_SCHEDULES, null, initialValues); //pass table data and content values       <-----
        }
    }

    /**
     * Deletes every all_schedules row with that visit details id, matched numerically against the
     * integer column in the same way as deleteRecordFromTodaySchedules.
     */
    public void deleteRecordFromAllSchedules(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String selectQuery = "DELETE  FROM " + TABLE_ALL_SCHEDULES +" WHERE "+KEY_SCHEDULE_VISIT_DETAILS_ID + " = ?";
        database.execSQL(selectQuery,new String[]{visitDetailsID});
        database.close();
    }

    /**
     * Sets the transaction flag to "arrival" on every todays_schedules row with that visit id. The
     * count of changed rows is discarded, so an unknown id passes without notice.
     */
    public void updateRecordFromTodaySchedulesForArrival(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String transactionFlagArrival = "arrival";

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SCHEDULE_TXN_FLAG, transactionFlagArrival);
        // String.valueOf on a non-null String returns the same text, so the bound value is just
        // visitDetailsID, compared numerically against the integer column.
        database.update(TABLE_TODAYS_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID+" = ?", new String[]{String.valueOf(visitDetailsID)});
        database.close();
    }

    /**
     * Each schedule table keeps its own copy of the flag. Keeping both in step takes both this
     * method and updateRecordFromTodaySchedulesForArrival, because neither one touches the other
     * table.
     */
    public void updateRecordFromAllSchedulesForArrival(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String transactionFlagArrival = "arrival";

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SCHEDULE_TXN_FLAG, transactionFlagArrival);
        database.update(TABLE_ALL_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID+" = ?", new String[]{String.valueOf(visitDetailsID)});
        database.close();
    }

    /**
     * Same as the arrival update but writes "departure", replacing an earlier "arrival" for that
     * visit in todays_schedules.
     */
    public void updateRecordFromTodaySchedulesForDeparture(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();

        String transactionFlagDeparture = "departure";

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SCHEDULE_TXN_FLAG, transactionFlagDeparture);
        database.update(TABLE_TODAYS_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID+" = ?", new String[]{String.valueOf(visitDetailsID)});
        database.close();
    }


    /**
     * Writes "departure" into all_schedules, the table getTransactionFlagOfVisit reads. The flag
     * that method returns therefore changes only through this method and its arrival counterpart.
     */
    public void updateRecordFromAllSchedulesForDeparture(String visitDetailsID) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();

        String transactionFlagDeparture = "departure";

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SCHEDULE_TXN_FLAG, transactionFlagDeparture);
        database.update(TABLE_ALL_SCHEDULES, contentValues, KEY_SCHEDULE_VISIT_DETAILS_ID+" = ?", new String[]{String.valueOf(visitDetailsID)});
        database.close();
    }

    /**
     * Reads from all_schedules only and fills nothing but the transaction flag of each result; the
     * other fields are not set here. No row gives an empty list, and a visit stored more than once
     * gives one object per row.
     */
    public ArrayList<OfflineAllSchedules> getTransactionFlagOfVisit(String visitDetailsID){
        ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<OfflineAllSchedules>();
        OfflineAllSchedules offlineAllSchedulesObject;
        String selectQuery = "SELECT * FROM " + TABLE_ALL_SCHEDULES +" WHERE "+KEY_SCHEDULE_VISIT_DETAILS_ID +" = ?";
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsID});
        if (cursor.moveToFirst()) {
            do {
                offlineAllSchedulesObject = new OfflineAllSchedules();
                offlineAllSchedulesObject.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedulesList.add(offlineAllSchedulesObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineAllSchedulesList;
    }

    /**
     * Returns one object per upload row for the visit, each with only the clock-in datetime set.
     * The list is empty when insertOfflineDataToUpload has not yet stored a row for that visit.
     */
    public ArrayList<OfflineUploadData> getClockInDateTimeForVisit(String visitDetailsID){
        ArrayList<OfflineUploadData> clockInDateTimeList = new ArrayList<OfflineUploadData>();
        OfflineUploadData offlineUploadDataObject;
        String selectQuery = "SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA +" WHERE "+KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID +" = ?";
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsID});
        if (cursor.moveToFirst()) {
            do {
                offlineUploadDataObject = new OfflineUploadData();
                offlineUploadDataObject.setClockinDateTime(cursor.getString(cursor.getColumnIndex(KEY_OFFLINE_UPLOAD_CLOCK_IN_DATETIME)));
                clockInDateTimeList.add(offlineUploadDataObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return clockInDateTimeList;
    }

    /**
     * Overwrites the four signature columns on every upload row with the visit id. These columns
     * are not null, so a null argument breaks the constraint, and update reports that by throwing,
     * unlike insert. When no row matches, nothing changes.
     */
    public void updateRecordForUploadOfflineDataSignatures(String visitId, String psSignature, String psSignatureReasonId, String dcsSignature, String dcsSignatureReasonId){
        SQLiteDatabase database = DBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_OFFLINE_UPLOAD_PS_SIGNATURE,psSignature);
        contentValues.put(KEY_OFFLINE_UPLOAD_PS_NO_SIGNATURE_REASON_ID,psSignatureReasonId);
        contentValues.put(KEY_OFFLINE_UPLOAD_DCS_SIGNATURE,dcsSignature);
        contentValues.put(KEY_OFFLINE_UPLOAD_DCS_NO_SIGNATURE_REASON_ID,dcsSignatureReasonId);
        database.update(TABLE_UPLOAD_OFFLINE_DATA, contentValues, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID+" = ?", new String[]{String.valueOf(visitId)});
        database.close();
    }

    /**
     * Fills the clock-out columns, task codes and progress notes of the visit's existing upload
     * row. Clock-in values and signatures are left as they were. If no row was inserted for the
     * visit yet, zero rows change and the values are not kept anywhere.
     */
    public void updateRecordForUploadOfflineDataClockOut(String visitId, String clockoutDateTime, String clockoutMileage, String taskCodes, String progressNotes, String clockoutImei, String clockoutLatitude, String clockoutLongitude, String clockoutAddress, String clockoutIpAddress){
        SQLiteDatabase database = DBHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_DATETIME,clockoutDateTime);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_MILEAGE,clockoutMileage);
        contentValues.put(KEY_OFFLINE_UPLOAD_TASK_CODES,taskCodes);
        contentValues.put(KEY_OFFLINE_UPLOAD_PROGRESS_NOTES,progressNotes);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IMEI,clockoutImei);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LATITUDE,clockoutLatitude);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_LONGITUDE,clockoutLongitude);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_ADDRESS,clockoutAddress);
        contentValues.put(KEY_OFFLINE_UPLOAD_CLOCK_OUT_IP_ADDRESS,clockoutIpAddress);
        database.update(TABLE_UPLOAD_OFFLINE_DATA, contentValues, KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID+" = ?", new String[]{String.valueOf(visitId)});
        database.close();
    }

    /**
     * Reads from all_schedules, not todays_schedules, and returns every row for that visit with
     * all 29 fields set, using the same mapping as getOfflineAllSchedules.
     */
    public ArrayList<OfflineAllSchedules> getOfflineTodaysSchedulesForAVisit(String visitDetailsId){
        ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<OfflineAllSchedules>();
        OfflineAllSchedules offlineAllSchedulesObject;
        String selectQuery = "SELECT  * FROM " + TABLE_ALL_SCHEDULES +" WHERE "+KEY_SCHEDULE_VISIT_DETAILS_ID+" = ?" ;
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsId});
        if (cursor.moveToFirst()) {
            do {
                offlineAllSchedulesObject = new OfflineAllSchedules();
                offlineAllSchedulesObject.setVisitDetailsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DETAILS_ID)));
                offlineAllSchedulesObject.setServiceType(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_TYPE)));
                offlineAllSchedulesObject.setPsCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_CODE)));
                offlineAllSchedulesObject.setAddress(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ADDRESS)));
                offlineAllSchedulesObject.setServiceCode(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_CODE)));
                offlineAllSchedulesObject.setArrDeptId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ARR_DEP_ID)));
                offlineAllSchedulesObject.setPsId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_PS_ID)));
                offlineAllSchedulesObject.setServiceName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SERVICE_NAME)));
                offlineAllSchedulesObject.setArrivalFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_FLAG)));
                offlineAllSchedulesObject.setLastServiceFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_LAST_SERVICE_FLAG)));
                offlineAllSchedulesObject.setPsFullName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_FULL_NAME)));
                offlineAllSchedulesObject.setTxnFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TXN_FLAG)));
                offlineAllSchedulesObject.setPsAddressId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_ADDRESS_ID)));
                offlineAllSchedulesObject.setOfficeId(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OFFICE_ID)));
                offlineAllSchedulesObject.setPhone(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PHONE)));
                offlineAllSchedulesObject.setPsName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_NAME)));
                offlineAllSchedulesObject.setMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_MILEAGE_FLAG)));
                offlineAllSchedulesObject.setArrivalMileageFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ARRIVAL_MILEAGE_FLAG)));
                offlineAllSchedulesObject.setAbsentFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_ABSENT_FLAG)));
                offlineAllSchedulesObject.setTaskCapture(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TASK_CAPTURE)));
                offlineAllSchedulesObject.setDepartureFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DEPARTURE_FLAG)));
                offlineAllSchedulesObject.setOTPFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_OTP_FLAG)));
                offlineAllSchedulesObject.setSpecialFlag(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_SPECIAL_FLAG)));
                offlineAllSchedulesObject.setVisitTimes(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_TIMES)));
                offlineAllSchedulesObject.setVisitDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_VISIT_DATE)));
                offlineAllSchedulesObject.setScheduledBeginDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_BEGIN_DATE)));
                offlineAllSchedulesObject.setScheduledEndDate(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_END_DATE)));
                offlineAllSchedulesObject.setPsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_PS_SIGNATURE_PREFERENCE)));
                offlineAllSchedulesObject.setDcsSignaturePreference(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_DCS_SIGNATURE_PREFERENCE)));
                offlineAllSchedulesList.add(offlineAllSchedulesObject);
            } while (cursor.moveToNext());
        }
        database.close();
        return offlineAllSchedulesList;
    }

    /**
     * Counts the upload rows stored for a visit; 0 means insertOfflineDataToUpload has not run for
     * it yet. getCount runs the query to the end, so the whole matching result is read to produce
     * the number.
     */
    public int getCountOfRow(String visitDetailsID){
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_UPLOAD_OFFLINE_DATA +" WHERE "+KEY_OFFLINE_UPLOAD_VISIT_DETAILS_ID +" = ?" ;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{visitDetailsID});
        int count = cursor.getCount();
        return count;
    }

    /*
    Input : tableName -- pass table name, boolean value if need to open database or not
    Output : True if the table exists
             False if the table does not exist.
     */
    public boolean isTableExists(String tableName, boolean openDb) {
        // With openDb false the method uses db exactly as it stands, so the caller must already
        // have an open handle in that field, for example from open().
        if(openDb) {
            // db may be null before any method has run, or closed by a reader's database.close()
            // on the shared connection. In either case a handle is fetched again.
            if(db == null || !db.isOpen()) {
                db = DBHelper.getReadableDatabase();
            }

            // A handle that is still writable is closed and requested again through
            // getReadableDatabase before the lookup runs.
            if(!db.isReadOnly()) {
                db.close();
                db = DBHelper.getReadableDatabase();
            }
        }

        // sqlite_master lists tables, indexes, views and triggers, and an index or trigger carries
        // the name of its table in tbl_name. DISTINCT collapses those repeats; any match gives a
        // count above zero, so a view with this name also makes the method return true.
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // try-with-resources closes the cursor on both return paths. The handle itself is left
        // open in db.
        try (Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)})) {
            if(cursor!=null) {
                if(cursor.getCount()>0) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
    Input : tableName -- pass table name
    Output : Number of records in the table is returned.

    Note : You need to close only readable database from which it was opened
     */
    public long getRowCountInTable(String tableName){
        // queryNumEntries counts the rows with a single COUNT query, so an empty table gives 0
        // without reading rows. The name is placed into the SQL as given, so a name that is not a
        // table makes the query fail.
        SQLiteDatabase database = DBHelper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(database,tableName);
        // Closes the connection the helper shares with every other method, which may be the one db
        // points at.
        database.close();
        return count;
    }

    /*
    Input : tableName -- delete all records from table in one shot by passing table name

     */
    public void deleteAllRowsInTable(String tableName){
        // Removes every row but keeps the table and its columns. The AUTOINCREMENT counter is not
        // reset, so after five task rows are deleted the next insert still gets id 6. The handle
        // stays open in db afterwards.
        db = DBHelper.getWritableDatabase();
        db.execSQL("delete from "+ tableName);
    }
}
