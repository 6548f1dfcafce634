/*
 * Runs the task step of a visit punch. It loads the visit's care-plan tasks and their comment
 * choices, online from a server call followed by a refusal-reason call, offline from JSON extras
 * and local tables, and binds them to TasksAdapter, whose static mlist is read back on Save. An
 * online Save first makes sure a public IP is known and that the last location fix is fresh
 * enough. It then builds one nine-field, pipe-separated record per answered task and posts a new
 * punch or a report against the schedule. After that it syncs offline schedules or checks
 * signature preferences before opening QuestionsActivity. An offline Save writes the clock-out to
 * the upload table. A session countdown restarted on every user interaction ends in a timed-out
 * popup and a return to login.
 */
package com.ralterix.poc.activities.tasks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.alertdetails.AlertDetailsActivity;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.consumedhours.ConsumedHoursActivity;
import com.ralterix.poc.activities.createavailability.CreateAvailabilityActivity;
import com.ralterix.poc.activities.createexception.CreateExceptionActivity;
import com.ralterix.poc.activities.editpunches.EditMileageActivity;
import com.ralterix.poc.activities.editpunches.EditProgressNotesActivity;
import com.ralterix.poc.activities.editpunches.EditPunchesActivity;
import com.ralterix.poc.activities.editpunches.EditTasksActivity;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.map.MapsActivity;
import com.ralterix.poc.activities.map.PSLocationActivity;
import com.ralterix.poc.activities.multipletasks.MultipleTasksActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.nonclientvisit.NonClientVisitActivity;
import com.ralterix.poc.activities.pocverificationcondition.POCVerificationConditionActivity;
import com.ralterix.poc.activities.pocvisitverification.POCVisitVerificationActivity;
import com.ralterix.poc.activities.postamessage.PostAMessageActivity;
import com.ralterix.poc.activities.questions.ConsecutiveProgressNotesActivity;
import com.ralterix.poc.activities.questions.OfflineProgressNotesActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.reportunshedulevisit.ReportUnsheduleVisitActivty;
import com.ralterix.poc.activities.searcheditpunches.SearchEditPunchesActivity;
import com.ralterix.poc.activities.searchmessages.SearchMessagesActvity;
import com.ralterix.poc.activities.searchopenschedules.SearchOpenSchedulesActivity;
import com.ralterix.poc.activities.searchschedule.SearchScheduleActivity;
import com.ralterix.poc.activities.subscribeshifts.SubscriberToShiftsActivity;
import com.ralterix.poc.activities.updateavailibilty.UpdateAvailibiltyActivity;
import com.ralterix.poc.activities.updateprefrences.UpdatePreferencesActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailSummaryOfflineActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.adapter.tasks.TasksAdapter;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedListAdapter;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedPopupListAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.Offline.OfflineAllSchedules;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflineReasonsForRefusedTask;
import com.ralterix.poc.model.Offline.OfflineTasks;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the task-submission logic shown here. It builds a pipe-delimited task string and validates
 * the tasks before a punch is reported or clock times are validated.
 *
 * Task screen for a visit: fetches care-plan tasks and their comment choices, shows them in a
 * list, and lets the user add unauthorized tasks through a pop-up picker.
 *
 * This activity is used for get unAut tasks
 * another
 * new one task we can add
 *
 * Screen that lists care-plan tasks for one visit and gates the next step on GPS, session lifetime
 * and signature preferences; the static lists and flags are shared with other classes, so they
 * outlive this instance.
 *
 * @implements : {@link ConnectivityReceiver.ConnectivityReceiverListener}
 */
public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Save button. An online save makes it unclickable before any request starts, and each
     * validation failure, error reply, network failure and the proceedWithoutPopup follow-up make
     * it clickable again, so a second tap cannot start a second punch while one is in flight.
     */
    AppCompatTextView mTvSave;
    /**
     * Chooses the text showBottomSheetDialogForValidation shows: "CarePlan" and "ReasonPlan" pick
     * fixed strings, and "Custom" shows the message passed in. The code sets it just before each
     * call, so its value only matters at that moment.
     */
    String errorMsg = "";
    /**
     * DCS token from the starter's "token" extra, or null when the extra is missing. A non-empty
     * value makes createReportPunch post at once without validateClockInOutTimes, and the value is
     * sent as "otp" in both punch bodies.
     */
    String token = "";
    /**
     * Unauthorised tasks the user applied from the popup. Apply replaces it with a new list each
     * time, and on Save its rows are appended after the care-plan records, always as accepted
     * tasks.
     */
    List<TasksListResponse> unAuthorizedListDisplayList=new ArrayList<>();
    /**
     * Result of the care-plan data checks in createReportPunch. Both this flag and
     * unAuthtaskConditionsValid must be true before any punch request is made.
     */
    boolean taskConditionsValid=false;
    /**
     * Result of the data checks on applied unauthorised tasks. It is set true when that list is
     * empty and set false by the first row with missing or misformatted data.
     */
    boolean unAuthtaskConditionsValid=false;
    /**
     * The care-plan records createReportPunch counted on its last call, checked against
     * TasksAdapter.Count().
     */
    int CountCf=0;
    /**
     * Shows the care-plan tasks through TasksAdapter. When no tasks load it is hidden, but an
     * adapter is still attached in that case.
     */
    RecyclerView mRecylerViewtasks;
    /**
     * Comment choices for every listed task, each tagged with its tasks_id. The list is static, so
     * TasksAdapter can read it, and it is cleared before each reload so choices from an earlier
     * visit do not remain.
     */
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();
    //Authorized tasks
    AppCompatTextView noTasks;
    /**
     * Loading dialog shared by the network calls on this screen. Most calls dismiss a showing one
     * before they create a new one, so the field always points at the dialog that is on screen.
     */
    ProgressDialog progressDialog;
    /**
     * Shows the unauthorised tasks applied from the popup, through an UnauthorizedListAdapter that
     * also gets the full fetched list.
     */
    RecyclerView authRv;
    /**
     * Care-plan tasks parsed from the server reply, from the offline JSON or from the tasks table.
     * The online load clears it before parsing, and its size decides whether noTasks shows.
     */
    List<TasksListResponse> lists = new ArrayList<>();
    /**
     * Static flag set to false each time tasks load here, just before a new TasksAdapter is built.
     */
    public static boolean spinnerStatus = false;

    //UnAuthorized Tasks
    AppCompatTextView addUnauthorisedTasksTv;
    /**
     * Every unauthorised task fetched for the office. A task's isTaskChecked value is its tick in
     * the popup, and it stays set when the popup is reopened.
     */
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    /**
     * carePlanFlag at the top level of the online reply, as a string. "1" shows the
     * add-unauthorised-tasks link.
     */
    String psLevelCarePlanFlag = "";
    /**
     * Comma-joined ids of the listed care-plan tasks, built with a trailing comma, for example
     * "4,9,12,". The unauthorised fetch trims that comma and sends the rest as excludedTaskIds, so
     * tasks already listed are not offered again.
     */
    String taskids = "";
    /**
     * Refusal reasons used by the task adapter's reason choice. The list is static. onCreate
     * creates an empty list, the online reason fetch replaces it, and the offline reason load
     * appends table rows to it.
     */
    public static ArrayList<TasksRefusedResponse> tasksReasonList;
    /**
     * Completed visits returned by getCompletedVists. Its size goes to QuestionsActivity as
     * "size", and it is reset to empty before each signature check.
     */
    public static ArrayList<VisitdetailsResponse> mVisitList;
    /**
     * Container of the task lists. Its bottom margin is widened when unauthorised tasks are
     * fetched and set smaller for the unscheduled offline list.
     */
    RelativeLayout tasksRvLayout;
    /**
     * Number of completed unauthorised-task fetches. At zero a tap on the link fetches the tasks;
     * above zero a tap only reopens the popup over the cached unAuthResponseList.
     */
    int clicksunAuth = 0;
    /**
     * Rows read from the reasons_for_refused_task table, then copied into tasksReasonList as
     * TasksRefusedResponse items.
     */
    private ArrayList<OfflineReasonsForRefusedTask> offlineReasonsForRefusedTaskList = new ArrayList<>();
    /**
     * Employee-login rows from the local database. Only the first row's DcsOfflineApprovalStatus
     * is read: "1" makes the flow sync offline schedules before it moves on.
     */
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();
    /**
     * Session store read for the mode, the session id, the DCS id, the session length and the
     * allowed age of a location fix.
     */
    SessionManager mSessionManager;
    /**
     * Runs the background session expiry that startHandler posts in onPause. onResume removes
     * everything pending on it.
     */
    final Handler handler = new Handler();
    /**
     * sessionTime is the session length in seconds, taken from the session store or else from
     * Constants.sessionTimeValue. sessionCoordinatesCheckTime is the maximum age in seconds of a
     * location fix before a save re-captures it.
     */
    int sessionTime, sessionCoordinatesCheckTime;
    /**
     * Connected in onCreate and onStart and disconnected in onStop and on session timeout.
     * checkGPS passes it to the location-settings check.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * From the starter's extras. "createPunch" sends Save to createManualPunch and the follow-up
     * to the next-transaction path; any other value goes through createReportPunch and the
     * signature check.
     */
    String txnFlag = "";
    /**
     * otpflag from the starter. It is passed on unchanged to QuestionsActivity as "otpflag".
     */
    int otp_flag = 0;
    /**
     * DCS signature-required flag from getSignaturePreference. It stays empty until that call
     * answers and is passed on as "dcsflag".
     */
    String dcsYesflag = "";
    /**
     * PS signature-required flag from getSignaturePreference. When both this and dcsYesflag are
     * "0", the completed-visit fetch is skipped.
     */
    String psYesFlag = "";
    /**
     * JSON array text of the offline visit's care-plan tasks, parsed by getOfflineTasks in the
     * same field shape as the online taskList.
     */
    String offlineCarePlanTasks = "";
    /**
     * JSON array text of the comment choices of those tasks, parsed into tasksCommentsList by
     * getOfflineTasks.
     */
    String offlineTaskComments = "";
    /**
     * Local time at which the last location fix arrived, in "MM/dd/yyyy hh:mm:ss a" form. It is
     * sent as coordinatesTimestamp, and checkCoordinatesCapturedTime parses it to get the fix's
     * age.
     */
    String trackedDateTime = "";
    /**
     * Save type ("createPunch" or "createReport") kept while FetchExternalIPTask runs, so
     * onPostExecute continues with the same path.
     */
    String fetchCoordinatesCapturedTimeType = "";
    /**
     * Receiver for location-provider changes. onStart registers it and onStop unregisters it, so
     * it only listens while the screen is started.
     */
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    /**
     * sessionTimedOut stops any timer from starting again after the timeout popup. gpsDialogShown
     * lets a GPS-off broadcast prompt only once, and it skips the onStart settings check from then
     * on.
     */
    boolean sessionTimedOut = false, gpsDialogShown = false;
    /**
     * Receives connectivity broadcasts between onResume and onPause. Its results reach
     * onNetworkConnectionChanged through the listener set on MyApplication.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Progress dialog used while coordinates are re-captured and while offline schedules sync. It
     * is a separate object from progressDialog, so the two can be shown and dismissed on their
     * own.
     */
    private ProgressDialog dialog;
    /**
     * Posts the 7-second re-check of the fix age. It is cleared when the fix is fresh, when the
     * re-capture dialog is cancelled and in onDestroy.
     */
    final Handler handlerForRunningLocation = new Handler();
    /**
     * Connectivity state when the screen was created. onNetworkConnectionChanged only acts when
     * the state moves away from this value, and dismisses its popup when the state returns to it.
     */
    boolean initialInternetConnection;
    /**
     * Session mode read once in onCreate: "Offline" selects the offline load and save paths, and
     * any other value selects the online ones. It is not re-read when the stored mode changes
     * later.
     */
    String mode;
    /**
     * Builder and dialog of the last connectivity popup. They are kept so a repeated event does
     * not stack a second popup and a return to the first state can dismiss it.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Comma-joined names of every task written by collectTaskCodes, passed on to
     * OfflineProgressNotesActivity.
     */
    String taskNames = "";
    /**
     * Comma-joined names of the tasks collectTaskCodes wrote as accepted (acceptReject 1), passed
     * on alongside taskNames.
     */
    String acceptedTaskNames = "";
    /**
     * Outer scroll container. Its bottom margin is set to 145 when the unscheduled offline list
     * loads.
     */
    NestedScrollView nestedScrollView;
    /**
     * Rows of the tasks table for offlineOfficeId. They feed both the unscheduled task list and
     * the offline unauthorised popup.
     */
    private ArrayList<OfflineTasks> offlineTasksList = new ArrayList<>();
    /**
     * Schedules parsed from the sync reply before they replace the todays_schedules rows and
     * refresh all_schedules.
     */
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();
    /**
     * Office id of the offline visit, as a string. It keys the tasks-table lookups for the
     * unscheduled and unauthorised lists.
     */
    String offlineOfficeId = "";


    /**
     * Session countdown of this screen. It is static like the other screens' timers that
     * cancelAllTimers stops. Each user interaction restarts it, and when it finishes the timed-out
     * popup opens.
     */
    public static CountDownTimer tasksTimer;
    /**
     * Starter's "from" extra. Offline, "scheduledClockOutOffline" selects the stored care plan on
     * load and the flag-aware upload-table write and progress-notes follow-up on save.
     */
    String from = "";
    /**
     * The offline* strings hold one stored transaction handed over by the starter.
     * offlineTransaction writes them unchanged to upload_offline_data, and the scheduled follow-up
     * passes them on to OfflineProgressNotesActivity. Of them, only offlineTaskCodes is filled on
     * this screen, on Save.
     */
    String offlineDcsId = "";
    String offlineServiceId = "";
    String offlineClockInDateTime = "";
    String offlineClockOutDateTime = "";
    String offlineAbsentDateTime = "";
    String offlinePSTelcode = "";
    String offlinePSFullName = "";
    String offlineDcsEmpCode = "";
    String offlineServiceTelcode = "";
    String offlineClockInMileage = "";
    String offlineClockOutMileage = "";
    String offlineTravelTime = "";
    String offlineTaskCodes = "";
    String offlineProgressNotes = "";
    String offlineClockInImei = "";
    String offlineClockOutImei = "";
    String offlineClockInLatitude = "";
    String offlineClockInLongitude = "";
    String offlineClockOutLatitude = "";
    String offlineClockOutLongitude = "";
    String offlineClockInAddress = "";
    String offlineClockOutAddress = "";
    String offlineClockInIPAddress = "";
    String offlineClockOutIPAddress = "";
    String offlineTimezone = "";
    /**
     * Visit id of the offline transaction. Its string form keys the schedule lookups and the
     * upload-table row lookups.
     */
    int offlineVisitDetailsId;
    int offlinePsId;
    int offlineArrDepId;
    //Strings for DCS Token
    String offlineClockInTokenCode = "";
    String offlineClockOutTokenCode = "";
    /**
     * Helper for the local tables. Each use opens it first, and several sequences open it again
     * before each query or change.
     */
    DBHelper db = new DBHelper(this);
    /**
     * Schedule rows for one visit. Only the first row is read: for signature preferences, the PS
     * name, the service type, the visit times and the transaction flag.
     */
    private ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<>();

    /**
     * Source of the single high-accuracy fixes that requestCurrentLocation asks for.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Its token is passed with each getCurrentLocation request.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    /**
     * Progress notes typed on this screen. Both online punch bodies send the text as
     * progressNotes.
     */
    AppCompatEditText notesEt;
    /**
     * taskCodes holds the comma-separated task records built on Save. Both builders reset or
     * replace it at the start, so records from an earlier attempt are not sent again.
     */
    String address = "", taskCodes = "";
    /**
     * Mileage from the starter's "fmileage" extra. Both online punch bodies send it as mileage.
     */
    float fmileage = 0;
    /**
     * Ids from the starter's extras. flag values 1 to 4 map to ARRIVAL, DEPARTURE, ABSENT and
     * SPECIAL, and any other value gives an empty transaction type.
     */
    int psId, officeid = 0, visitid = 0, servicecode = 0, flag = 0, ardeptid = 0;
    /**
     * Coordinates of the last successful fix. They stay zero until requestCurrentLocation gets
     * one.
     */
    double latitude = 0, longitude = 0;
    /**
     * Every address line of the last reverse-geocoded reported punch, each followed by a newline.
     */
    String toastAddress = "";
    /**
     * Read by every UnauthorizedListAdapter built here when one of its tasks is deleted; set in
     * onCreate.
     */
    public static UnauthorizedListAdapter.checkedItems adapterCallback;

    /**
     * Creates the task screen of one visit: reads the visit its starter puts
     * (ConsecutiveServicesActivity Skip, POCVerificationConditionActivity, or the offline visit
     * under the keys proceedWithoutOfflinePopup passes on), sets up the session timer, location and
     * connectivity as MultipleTasksActivity does, and loads the tasks online or from the offline
     * tables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);

        // Deleting an added unauthorised task shows "no tasks" again once nothing is listed. The
        // adapter calls this before it removes the row, after unticking it in unAuthResponseList.
        adapterCallback = () -> {
            int unAuthSelectedCount = 0;
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    unAuthSelectedCount++;
                }
            }

            // A single ticked unauthorised task or a single care-plan task is enough to keep the
            // placeholder hidden.
            if (unAuthSelectedCount > 0 || lists.size() > 0) {
                noTasks.setVisibility(View.GONE);
            } else {
                noTasks.setVisibility(View.VISIBLE);
            }
        };
        // Snapshot that lets onNetworkConnectionChanged tell a lost connection from a regained
        // one.
        initialInternetConnection = isNetworkConnected();

        mSessionManager = new SessionManager(this);
        HashMap<String, String> user = mSessionManager.getMode();
        mode = user.get("mode");

        // One dialog object reused for the coordinates re-capture and the offline schedule sync.
        dialog = new ProgressDialog(this);

        //getting session time
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            // The stored session length is whole seconds kept as a string. For example, "600"
            // gives a 600 000 ms countdown below.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Counts down sessionTime seconds with a one-second tick. Ticks do nothing; only onFinish
        // acts. It is created here but first started in onResume.
        tasksTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Cancels this timer and every other screen's timer before showing the popup, so
                // no timer can fire a second timeout.
                tasksTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops timers left running by earlier screens. This screen's own timer starts in
        // onResume, after cancelAllTimers has run again.
        cancelAllTimers();

        // Client built with only the location services API. checkGPS needs it for the
        // location-settings check.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();

        // Connected here and again in onStart, and disconnected in onStop.
        mGoogleApiClient.connect();

        //getting fused client
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //getting current location
        requestCurrentLocation();

        nestedScrollView = findViewById(R.id.tasksNsv);
        tasksRvLayout = findViewById(R.id.tasksRvLayout);
        mRecylerViewtasks = findViewById(R.id.tasksRv);
        noTasks = findViewById(R.id.noTasksTv);
        addUnauthorisedTasksTv = findViewById(R.id.addUnauthorisedTasksTv);
        authRv = findViewById(R.id.unAuthTasksRv);
        notesEt = findViewById(R.id.notesEt);
        mTvSave = findViewById(R.id.saveTv);
        // The reasons list is static; the adapter reads it while binding, before any reasons load.
        tasksReasonList = new ArrayList<>();

        // item1 is the arrival/departure id, item3 the PS tel code, item4 the PS id and item6 the
        // service tel code. txnFlag "createPunch" marks a visit reported without a schedule, flag
        // picks the transaction (1 clock in, 2 clock out, 3 absent, 4 special) and token is the
        // DCS token code, absent when none was asked for.
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        ardeptid = intent.getIntExtra("item1", 0);
        officeid = intent.getIntExtra("item2", 0);
        int psCode = intent.getIntExtra("item3", 0);
        psId = intent.getIntExtra("item4", 0);
        servicecode = intent.getIntExtra("item6", 0);
        visitid = intent.getIntExtra("visitid", 0);
        txnFlag = intent.getStringExtra("txnFlag");
        flag = intent.getIntExtra("flag", 0);
        fmileage = intent.getFloatExtra("fmileage", 0);
        otp_flag = intent.getIntExtra("otpflag", 0);
        token = intent.getStringExtra("token");

        if (mode.equalsIgnoreCase("Offline")) {
            // The stored visit: its care-plan tasks and comments as JSON, and the clock-out that
            // offlineTransaction writes to the upload table.
            offlineCarePlanTasks = intent.getStringExtra("offlineCarePlanTasks");
            offlineTaskComments = intent.getStringExtra("offlineTaskComments");
            offlinePSFullName = intent.getStringExtra("offlinePSFullName");
            offlineVisitDetailsId = intent.getIntExtra("offlineVisitDetailsId", 0);
            offlineDcsId = intent.getStringExtra("offlineDcsId");
            offlinePsId = intent.getIntExtra("offlinePsId", 0);
            offlineOfficeId = intent.getStringExtra("offlineOfficeId");
            offlineServiceId = intent.getStringExtra("offlineServiceId");
            offlineArrDepId = intent.getIntExtra("offlineArrDepId", 0);
            offlineClockInDateTime = intent.getStringExtra("offlineClockInDateTime");
            offlineClockOutDateTime = intent.getStringExtra("offlineClockOutDateTime");
            offlineAbsentDateTime = intent.getStringExtra("offlineAbsentDateTime");
            offlinePSTelcode = intent.getStringExtra("offlinePSTelcode");
            offlineDcsEmpCode = intent.getStringExtra("offlineDcsEmpCode");
            offlineServiceTelcode = intent.getStringExtra("offlineServiceTelcode");
            offlineClockInMileage = intent.getStringExtra("offlineClockInMileage");
            offlineClockOutMileage = intent.getStringExtra("offlineClockOutMileage");
            offlineTravelTime = intent.getStringExtra("offlineTravelTime");
            offlineProgressNotes = intent.getStringExtra("offlineProgressNotes");
            offlineClockInImei = intent.getStringExtra("offlineClockInImei");
            offlineClockOutImei = intent.getStringExtra("offlineClockOutImei");
            offlineClockInLatitude = intent.getStringExtra("offlineClockInLatitude");
            offlineClockInLongitude = intent.getStringExtra("offlineClockInLongitude");
            offlineClockOutLatitude = intent.getStringExtra("offlineClockOutLatitude");
            offlineClockOutLongitude = intent.getStringExtra("offlineClockOutLongitude");
            offlineClockInAddress = intent.getStringExtra("offlineClockInAddress");
            offlineClockOutAddress = intent.getStringExtra("offlineClockOutAddress");
            offlineClockInIPAddress = intent.getStringExtra("offlineClockInIPAddress");
            offlineClockOutIPAddress = intent.getStringExtra("offlineClockOutIPAddress");
            offlineTimezone = intent.getStringExtra("offlineTimezone");
            offlineClockInTokenCode = intent.getStringExtra("offlineClockInTokenCode");
            offlineClockOutTokenCode = intent.getStringExtra("offlineClockOutTokenCode");

            // A scheduled visit brings its care plan; any other offline visit lists the office's
            // tasks.
            if (from.equalsIgnoreCase("scheduledClockOutOffline")) {
                getOfflineTasks();
            } else {
                getUnscheduledOfflineTasks();
            }
        } else {
            // Online, the care-plan call starts the refusal-reason fetch once it gets a successful
            // reply, so the reasons arrive after the tasks.
            getTasksByCarePlanFlag(officeid, psCode, visitid, servicecode);
        }

        // The first tap fetches the unauthorised tasks; the fetch counts clicksunAuth up, so later
        // taps only reopen the popup.
        addUnauthorisedTasksTv.setOnClickListener(view -> {
            if (clicksunAuth == 0) {
                if (mode.equalsIgnoreCase("Offline")) {
                    getOfflineUnauthorisedTasks();
                } else {
                    getUnauthorisedTaskList(officeid);
                }
            } else {
                showListInPop();
            }
        });

        mTvSave.setOnClickListener(view -> {
            CommonUtils.hideKeyboardFrom(this, mTvSave);
            if (mode.equalsIgnoreCase("Offline")) {
                // Offline, the task records are built and validated on the device and, when valid,
                // written to the upload table. No network call is made on this path.
                if (collectTaskCodes()) {
                    offlineTaskCodes = taskCodes;
                    offlineTransaction();
                }
            } else {
                // Save is off while the punch is made, as createReportPunch expects; its error
                // paths and proceedWithoutPopup turn it back on.
                mTvSave.setClickable(false);
                // The IP and a fresh location fix come first; the type then picks createManualPunch
                // or createReportPunch.
                if (txnFlag.equalsIgnoreCase("createPunch")) {
                    checkExternalIpAddress("createPunch");
                } else {
                    checkExternalIpAddress("createReport");
                }
            }
        });
    }


    /**
     * Online save of a reported visit. It builds taskCodes from TasksAdapter.mlist and the applied
     * unauthorised tasks and counts the authorised records. It checks that every task needing an
     * action got one and every refused task got a reason, then validates the entered data. Only
     * then does it post through createReportedPunch or validateClockInOutTimes. Each record has
     * the fields
     * taskId|carePlanFlag|acceptReject|reasonId|payorPlanId|data|commentId|changeReason|authorizedTaskFlag.
     */
    private void createReportPunch() {
        // Reset on each call so records from an earlier attempt are neither sent nor counted again.
        taskCodes = "";
        CountCf = 0;
        // Each row is tested against every block below in turn, and each matching block appends
        // its own record and may add to CountCf.
        for (int i = 0; i < TasksAdapter.mlist.size(); i++) {

            // Authorised task, accepted (1), with typed data: the typed dataValue goes in field
            // six and 0 in field seven. For example, task 12, care plan 1, reason 0, payor 3,
            // value "120/80" and change reason "N/A" give "12|1|1|0|3|120/80|0|N/A|1,".
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   TasksAdapter.mlist.get(i).getDataValue()
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   "N/A"
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            // Authorised task, accepted, whose data is picked from a list: field six holds the
            // chosen comment code and field seven its comment id instead of the typed value.
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   TasksAdapter.mlist.get(i).getCommentCode()
                        +"|" +   TasksAdapter.mlist.get(i).getCommentId()
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   "N/A"
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            // Authorised task that needs no data and has an action other than 0 or 2: N/A and 0
            // fill the data fields and the task counts toward CountCf.
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   "N/A"
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            // Unauthorised rows inside the adapter's list are written only when ticked. They use
            // the same data rules as above but never add to CountCf.
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0")&& TasksAdapter.mlist.get(i).isTaskChecked()) {
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getDataValue()
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentCode()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentId()
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }


                // A ticked task that needs no data is written whatever its acceptReject, with N/A
                // and 0 as its data fields.
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 0) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";

                }
            }

            // Rows with a non-zero carePlanFlag and status 0 are written by the same data rules,
            // and each one written counts toward CountCf.
            if (TasksAdapter.mlist.get(i).getCarePlanFlag() != 0 && TasksAdapter.mlist.get(i).getStatus() == 0) {
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getDataValue()
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }
                // Here a refusal (2) with typed data is written with N/A and 0, so the typed value
                // is not sent.
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +  TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }

                // A list-picked data value on an accepted task sends the comment code and the
                // comment id, as in the authorised block.
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentCode()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentId()
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }

                // With no data needed, field six is N/A and field seven 0 whatever the action, and
                // the record counts.
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 0) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()
                            +"|" +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }
            }
        }
        // Applied unauthorised tasks are written with acceptReject 1, change reason "N/A" and flag
        // 0, and never add to CountCf.
        if (!unAuthorizedListDisplayList.isEmpty()) {
            for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {


                // A data-free applied task sets the unauthorised check to pass for now; the
                // validation loop further down sets it again.
                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {

                    unAuthtaskConditionsValid = true;
                }


                // Typed data on an applied task: the typed value goes in field six and 0 in field
                // seven.
                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")) {

                    taskCodes += unAuthorizedListDisplayList.get(i).getTaskId()+"|"
                            +  unAuthorizedListDisplayList.get(i).getCarePlanFlag()
                            +"|" +  1
                            +"|" +   unAuthorizedListDisplayList.get(i).getReasonId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getPayorPlanId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getDataValue()
                            +"|" +  0
                            +"|" +   "N/A"
                            +"|" +   0 +",";

                }


                // List-picked data on an applied task: the comment code and the comment id fill
                // fields six and seven.
                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {

                    taskCodes += unAuthorizedListDisplayList.get(i).getTaskId()+"|"
                            +  unAuthorizedListDisplayList.get(i).getCarePlanFlag()
                            +"|" +  1
                            +"|" +   unAuthorizedListDisplayList.get(i).getReasonId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getPayorPlanId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getCommentCode()
                            +"|" +   unAuthorizedListDisplayList.get(i).getCommentId()
                            +"|" +    "N/A"
                            +"|" +   0 +",";

                }

                // For example, task 40, carePlanFlag 0, reason 0, payor 5 give
                // "40|0|1|0|5|N/A|0|N/A|0,".
                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {

                    taskCodes += unAuthorizedListDisplayList.get(i).getTaskId()+"|"
                            +  unAuthorizedListDisplayList.get(i).getCarePlanFlag()
                            +"|" +  1
                            +"|" +   unAuthorizedListDisplayList.get(i).getReasonId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +  "N/A"
                            +"|" +  0 +",";

                }


            }

        }


        // Drops the comma after the last record. For example, "7|1|1|0|2|N/A|0|N/A|1," becomes
        // "7|1|1|0|2|N/A|0|N/A|1". An empty string stays empty.
        if (!taskCodes.isEmpty()) {
            taskCodes = taskCodes.substring(0, taskCodes.length() - 1);
        } else {
            taskCodes = "";
        }
        // tasksCodeSize is the string length, so 0 means no record was written.
        // createReportedPunch asks "proceed without tasks?" only when this is 0 and the care-plan
        // list is not empty.
        int tasksCodeSize =taskCodes.length();
        if(TasksAdapter.mlist.isEmpty())
        {
            tasksCodeSize = 1;
        }


        // Two gates must both hold: TasksAdapter.Count() must equal CountCf and UnselectCount()
        // must equal UnselectResonCount(). Otherwise the else branch shows the CarePlan or
        // ReasonPlan message.
        if (TasksAdapter.Count()==CountCf&&TasksAdapter.UnselectCount()==TasksAdapter.UnselectResonCount()) {

            // With no care-plan tasks the authorised check passes at once.
            if(TasksAdapter.mlist.isEmpty())
            {
                taskConditionsValid = true;
            }
            // Walks the care-plan tasks in order and stops at the first failing one, which is the
            // only one reported. Each task that passes sets the flag true again.
            for (int i = 0; i < TasksAdapter.mlist.size(); i++) {

                //condition to check data is there or not
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                    taskConditionsValid = true;
                }

                // An accepted task with empty typed data blocks the save. Any other action with
                // empty data passes.
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")
                        && TasksAdapter.mlist.get(i).getDataValue().length() == 0) {
                    if(TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                        taskConditionsValid = false;
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    }else{
                        taskConditionsValid = true;
                    }

                } else if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")
                        && TasksAdapter.mlist.get(i).getDataValue().length() > 0) {

                    // Format check: every digit becomes '#', and the result must equal dataFormat,
                    // ignoring case. For example, "120/80" becomes "###/##", which matches a
                    // format of "###/##" but not "##/##".
                    String dataValue = TasksAdapter.mlist.get(i).getDataValue().replaceAll("[0-9]", "#");


                    if (!dataValue.equalsIgnoreCase(TasksAdapter.mlist.get(i).getDataFormat())) {

                        // A format mismatch blocks only accepted tasks; a refused or unanswered
                        // task passes with a bad value.
                        if(TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                            taskConditionsValid = false;
                            mTvSave.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                            break;
                        }else{
                            taskConditionsValid = true;
                        }
                    } else {
                        taskConditionsValid = true;

                    }

                }

                // List-picked data: an accepted task must have a comment id. A task with status 1
                // and its change flag set must also have a change reason other than "N/A".
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {

                    if (TasksAdapter.mlist.get(i).getCommentId() == null && TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                        taskConditionsValid = false;
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    }
                    if (TasksAdapter.mlist.get(i).getStatus() == 1 && TasksAdapter.mlist.get(i).isTaskChangeStatus()
                            && TasksAdapter.mlist.get(i).getTaskChangeReason().equalsIgnoreCase("N/A")) {
                        taskConditionsValid = false;
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation("Please provide default task change reason for '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    }

                    taskConditionsValid = true;

                }

            }
            // With no applied unauthorised tasks, that check passes outright.
            if (unAuthorizedListDisplayList.isEmpty()){
                unAuthtaskConditionsValid = true;
            }


            // Applied unauthorised tasks count as accepted, so any one with missing or
            // misformatted data blocks the save, and only the first such task is reported.
            if (!unAuthorizedListDisplayList.isEmpty()) {
                for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {


                    //condition to check data is there or not
                    if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                        unAuthtaskConditionsValid = true;

                    }

                    // Empty typed data on an applied task that needs data stops the loop with the
                    // "enter data" message.
                    if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")
                            && unAuthorizedListDisplayList.get(i).getDataValue().length() == 0) {
                        unAuthtaskConditionsValid = false;
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(i).getTaskName() + "' ");
                        break;

                    } else if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")
                            && unAuthorizedListDisplayList.get(i).getDataValue().length() > 0) {
                        // Same digit-to-'#' format rule as for care-plan tasks. For example, "7"
                        // becomes "#", which matches a format of "#".
                        String dataValue = unAuthorizedListDisplayList.get(i).getDataValue().replaceAll("[0-9]", "#");
                        if (!dataValue.equalsIgnoreCase(unAuthorizedListDisplayList.get(i).getDataFormat())) {
                            unAuthtaskConditionsValid = false;
                            mTvSave.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + unAuthorizedListDisplayList.get(i).getTaskName() + "' ");
                            break;
                        } else {

                            unAuthtaskConditionsValid = true;

                        }

                    }

                    // List-picked data on an applied task needs a comment id; without one the loop
                    // stops with the "select data" message.
                    if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {

                        if (unAuthorizedListDisplayList.get(i).getCommentId() == null) {
                            unAuthtaskConditionsValid = false;
                            mTvSave.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(i).getTaskName() + "' ");
                            break;

                        } else {

                            unAuthtaskConditionsValid = true;
                        }

                    }


                }

            }

            // Each failure above has already shown its message and re-enabled Save, so nothing
            // more is done when either flag is false.
            if (taskConditionsValid && unAuthtaskConditionsValid) {
                if (token != null) {
                    if (token.length() > 0){
                        // a session token is present, so the punch is reported directly
                        createReportedPunch(tasksCodeSize);
                    }else {
                        // An empty token goes through validateClockInOutTimes first, which may ask
                        // the user to confirm before the punch is posted.
                        validateClockInOutTimes(tasksCodeSize);
                    }
                }else {
                    validateClockInOutTimes(tasksCodeSize);
                }

            }
        } else {
            // Only the first failing gate is reported. When both fail, the CarePlan message wins
            // over ReasonPlan.
            if (TasksAdapter.Count() != CountCf){
                errorMsg = "CarePlan";
                showBottomSheetDialogForValidation("");
                mTvSave.setClickable(true);
            }else if (TasksAdapter.UnselectCount() != TasksAdapter.UnselectResonCount()){
                errorMsg = "ReasonPlan";
                showBottomSheetDialogForValidation("");
                mTvSave.setClickable(true);
            }
        }

    }

    /**
     * Puts the tasks answered, and the unauthorised tasks added, into taskCodes in the nine-field
     * records createReportPunch writes, and their names into taskNames (the accepted ones also
     * into acceptedTaskNames), ','-separated. When an authorised task has no answer or a refused
     * task no reason, it shows why, as createReportPunch does, and returns false.
     */
    private boolean collectTaskCodes() {
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> acceptedNames = new ArrayList<>();
        // Works on a copy, so appending the unauthorised tasks leaves TasksAdapter.mlist
        // unchanged.
        List<TasksListResponse> tasks = new ArrayList<>(TasksAdapter.mlist);
        tasks.addAll(unAuthorizedListDisplayList);
        for (int i = 0; i < tasks.size(); i++) {
            TasksListResponse task = tasks.get(i);
            // Added unauthorised tasks are written as accepted, with change reason "N/A" and
            // flag 0.
            boolean added = i >= TasksAdapter.mlist.size();
            // An authorised care-plan task with no action (0) stops the save with the CarePlan
            // message.
            if (!added && "1".equalsIgnoreCase(task.getAuthorizedTaskFlag()) && task.getAcceptReject() == 0) {
                errorMsg = "CarePlan";
            } else if (!added && task.getStatus() == 0 && task.getReasonId() == 0) {
                errorMsg = "ReasonPlan";
            } else {
                // Rows with no action and no tick are skipped without a record or a message, for
                // example an unticked unauthorised care-plan row with acceptReject 0.
                if (added || task.getAcceptReject() != 0 || task.isTaskChecked()) {
                    int acceptReject = added ? 1 : task.getAcceptReject();
                    // Data fields are "N/A|0" when no data is needed or the task is refused, code
                    // and id for list-picked data, and otherwise the typed value and 0. For
                    // example, a typed "98.6" gives "98.6|0".
                    String data = task.getDataNeeded() == 0 || acceptReject == 2 ? "N/A|0"
                            : task.getCommentStatus().equalsIgnoreCase("true") ? task.getCommentCode() + "|" + task.getCommentId()
                            : task.getDataValue() + "|0";
                    // For example, task 7, care plan 1, accepted, reason 0, payor 2, no data,
                    // change reason "N/A" and flag "1" give "7|1|1|0|2|N/A|0|N/A|1".
                    codes.add(task.getTaskId() + "|" + task.getCarePlanFlag() + "|" + acceptReject + "|" + task.getReasonId()
                            + "|" + task.getPayorPlanId() + "|" + data + "|"
                            + (added ? "N/A|0" : task.getTaskChangeReason() + "|" + task.getAuthorizedTaskFlag()));
                    names.add(task.getTaskName());
                    if (acceptReject == 1) {
                        acceptedNames.add(task.getTaskName());
                    }
                }
                // continue skips the error tail below; that tail runs only after one of the two
                // error branches has set errorMsg.
                continue;
            }
            showBottomSheetDialogForValidation("");
            mTvSave.setClickable(true);
            return false;
        }
        // Joining with ',' leaves no trailing separator, and an empty list gives an empty string.
        taskCodes = TextUtils.join(",", codes);
        taskNames = TextUtils.join(",", names);
        acceptedTaskNames = TextUtils.join(",", acceptedNames);
        return true;
    }

    /**
     * Posts the punch of a visit reported without a schedule (txnFlag "createPunch") with
     * createPunch: the fields createReportedPunch sends, less the visit ids the server makes, with
     * the visit type chosen on POCVerificationConditionActivity. Its answer carries the
     * departureInfoId that the progress notes of this punch are keyed by; it then goes on as
     * createReportedPunch does, through proceedWithoutPopup().
     */
    private void createManualPunch() {
        // A validation failure has already shown its message and re-enabled Save.
        if (!collectTaskCodes()) {
            return;
        }
        SessionManager sessionManager = new SessionManager(TasksActivity.this);
        // With no session id, the user goes to login before any request or dialog.
        if (sessionManager.getKeySessionId() == null) {
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            return;
        }
        progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);

        // flag picks the transaction type as in createReportedPunch; any other value sends "".
        String[] transactionTypes = {"", "ARRIVAL", "DEPARTURE", "ABSENT", "SPECIAL"};
        String finalAddress = "";
        try {
            // Reverse-geocodes the current fix to its first address line. An IOException leaves
            // the address empty, and the punch is still sent.
            List<Address> addresses = new Geocoder(getApplicationContext(), Locale.ENGLISH).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                finalAddress = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // A null IMEI, IP or token is sent as an empty string so the key is always present.
            jsonObject.put("imei", ApplicationBean.getDeviceIMEI() == null ? "" : ApplicationBean.getDeviceIMEI());
            jsonObject.put("dcsId", Integer.valueOf(sessionManager.getKeyDcsId()));
            jsonObject.put("psId", psId);
            jsonObject.put("officeId", officeid);
            jsonObject.put("serviceId", servicecode);
            jsonObject.put("visitTypeId", ConfigParameters.visitTypeId);
            jsonObject.put("mileage", fmileage);
            jsonObject.put("travelTime", 0);
            jsonObject.put("taskCodes", taskCodes);
            // For example, flag 2 gives "DEPARTURE", while 0 or 5 give "".
            jsonObject.put("transactionType", flag >= 1 && flag <= 4 ? transactionTypes[flag] : "");
            jsonObject.put("latitude", "" + latitude);
            jsonObject.put("longitude", "" + longitude);
            jsonObject.put("address", finalAddress);
            // trackedDateTime has just passed the freshness check in checkCoordinatesCapturedTime.
            jsonObject.put("coordinatesTimestamp", trackedDateTime);
            jsonObject.put("ipAddress", ApplicationBean.getDeviceIpAddress() == null ? "" : ApplicationBean.getDeviceIpAddress());
            jsonObject.put("progressNotes", notesEt.getText().toString());
            // A null token becomes "", unlike createReportedPunch, which passes the token as it
            // is.
            jsonObject.put("otp", token == null ? "" : token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        apiService.createPunch(jsonObject.toString(), sessionManager.getKeySessionId())
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                // A reply without departureInfoId throws into the catch, so Save
                                // comes back with an error toast and the flow does not go on.
                                ConfigParameters.depinfoId = jsonObject1.getInt("departureInfoId");
                                proceedWithoutPopup();
                            } catch (Exception e) {
                                mTvSave.setClickable(true);
                                Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.code() == 401 || response.code() == 500) {
                            mTvSave.setClickable(true);
                            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            mTvSave.setClickable(true);
                            Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        mTvSave.setClickable(true);
                    }
                });
    }

    /**
     * Get the tasks by care plan flag.
     *
     * @param officeCode it will be the office Id.
     * @param psCode     it will be the ps Tel Code.
     * @param visitId    it will be the visitId.
     * @param codeCode   it will be the service Tel Code.
     */
    private void getTasksByCarePlanFlag(int officeCode, int psCode, int visitId, int codeCode) {
        SessionManager session = new SessionManager(this);

        // Dismisses a dialog that is still showing before the shared reference is replaced, so no
        // dialog is left on screen without a reference.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(this);

        JSONObject obj = new JSONObject();

        // The DCS id is kept as a string in the session store and parsed before the request body
        // is built.
        int dcsId = Integer.parseInt(session.getKeyDcsId());
        try {
            obj.put("taskName", "");
            obj.put("visitDetailsId", visitId);
            obj.put("officeId", officeCode);
            obj.put("dcsId", dcsId);
            obj.put("psTelCode", psCode);
            obj.put("serviceTelCode", codeCode);
            obj.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiService taskApiCall = ServiceGenerator.createService(ApiService.class);

        // Without a session id no request is made and the user is sent to login. The dialog
        // created above is left to openLoginActivity's finish.
        if (session.getKeySessionId() != null) {
            Call<JsonElement> call = taskApiCall.getTasksByCarePlanFlag(obj.toString(), session.getKeySessionId());

            call.enqueue(new Callback<JsonElement>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        String jsonObject;
                        JSONObject jsonParseObject;
                        JSONArray tasksTotalJsonArray;
                        try {
                            jsonObject = response.body().toString();
                            jsonParseObject = new JSONObject(jsonObject);
                            // The top-level carePlanFlag decides whether the user may add
                            // unauthorised tasks; only "1" shows the link.
                            psLevelCarePlanFlag = jsonParseObject.getString("carePlanFlag");
                            if (psLevelCarePlanFlag.equalsIgnoreCase("1"))
                                addUnauthorisedTasksTv.setVisibility(View.VISIBLE);
                            else
                                addUnauthorisedTasksTv.setVisibility(View.GONE);

                            tasksTotalJsonArray = jsonParseObject.getJSONArray("taskList");
                            // Clears earlier results so a repeated call does not duplicate rows.
                            if (null != lists && lists.size() > 0) {
                                lists.clear();
                            }
                            for (int index = 0; index < tasksTotalJsonArray.length(); index++) {
                                JSONObject explrObject = tasksTotalJsonArray.getJSONObject(index);

                                TasksListResponse listResponse = new TasksListResponse();

                                // Each task starts unticked, with status 2, no action (0) and no
                                // reason (0). The adapter changes these as the user answers.
                                listResponse.setTaskChecked(false);
                                listResponse.setStatus(2);
                                listResponse.setTaskName(explrObject.getString("taskName"));

                                if (explrObject.has("taskComments")) {
                                    listResponse.setTaskComments(explrObject.getString("taskComments"));
                                } else {
                                    listResponse.setTaskComments("");
                                }
                                listResponse.setDataNeeded(explrObject.getInt("dataNeeded"));
                                listResponse.setDataFormat(explrObject.getString("dataFormat"));
                                listResponse.setDigitsNeeded(explrObject.getInt("digitsNeeded"));
                                listResponse.setPersonalCare(explrObject.getInt("personalCare"));
                                listResponse.setCustomFormatId(explrObject.getString("customFormatId"));
                                listResponse.setTaskId(explrObject.getInt("taskId"));
                                listResponse.setPayorPlanId(explrObject.getInt("payorPlanId"));
                                // Builds the exclusion list with a trailing comma, for example
                                // "4,9,12,". The unauthorised fetch trims it before sending.
                                taskids = taskids + listResponse.getTaskId() + ",";
                                listResponse.setCarePlanFlag(explrObject.getInt("carePlanFlag"));
                                listResponse.setAuthorizedTaskFlag(explrObject.getString("authorizedTaskFlag"));

                                // The comment id is stored twice, as the current and the default
                                // value. A missing key gives empty strings for both.
                                if (explrObject.has("taskCommentsId")) {
                                    listResponse.setTaskCommentsId(explrObject.getString("taskCommentsId"));
                                    listResponse.setDefaultTaskCommentsId(explrObject.getString("taskCommentsId"));
                                } else {
                                    listResponse.setTaskCommentsId("");
                                    listResponse.setDefaultTaskCommentsId("");
                                }
                                listResponse.setAcceptReject(0);
                                listResponse.setReasonId(0);

                                // A missing instruction becomes "NA".
                                if (explrObject.has("taskInstruction")) {
                                    listResponse.setTaskInstruction(explrObject.getString("taskInstruction"));
                                } else {
                                    listResponse.setTaskInstruction("NA");
                                }

                                // Spinner labels come from string resources. commentStatus and
                                // both show flags start as "false", so every task starts as
                                // typed-data until the adapter changes it.
                                listResponse.setSpinnerName(getString(R.string.select_reason));
                                listResponse.setDataValue("");
                                listResponse.setCommentStatus("false");
                                listResponse.setShowEditText("false");
                                listResponse.setShowDropDown("false");
                                listResponse.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                lists.add(listResponse);
                            }

                            // Choices from any earlier load are cleared before the reply's are
                            // added.
                            if (tasksCommentsList.size() > 0) {
                                tasksCommentsList.clear();
                            }

                            // A reply without "tasksComments" throws into the catch after lists is
                            // filled, so in that case no adapter is set.
                            JSONArray tasksCommentsArray = jsonParseObject.getJSONArray("tasksComments");
                            for (int index = 0; index < tasksCommentsArray.length(); index++) {
                                JSONObject explrObject = tasksCommentsArray.getJSONObject(index);

                                TasksComments comments = new TasksComments();
                                comments.setComments(explrObject.getString("comments"));
                                comments.setDefault_selected(explrObject.getInt("default_selected"));
                                comments.setTasks_id(explrObject.getInt("tasks_id"));
                                comments.setComment_code(explrObject.getString("comment_code"));
                                comments.setId(explrObject.getInt("id"));
                                tasksCommentsList.add(comments);
                            }
                            // Reset before every new TasksAdapter.
                            spinnerStatus = false;
                            // An adapter is attached in both cases; with no tasks the list is then
                            // hidden behind the placeholder.
                            if (lists.size() > 0) {
                                noTasks.setVisibility(View.GONE);
                                mRecylerViewtasks.setVisibility(View.VISIBLE);
                                TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                                mRecylerViewtasks.setHasFixedSize(true);
                                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                                mRecylerViewtasks.setAdapter(adapter);
                            } else {
                                noTasks.setVisibility(View.VISIBLE);

                                TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                                mRecylerViewtasks.setHasFixedSize(true);
                                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                                mRecylerViewtasks.setAdapter(adapter);

                                mRecylerViewtasks.setVisibility(View.GONE);
                            }
                            // Nested scrolling is turned off so the list scrolls together with the
                            // outer NestedScrollView.
                            mRecylerViewtasks.setNestedScrollingEnabled(false);
                        } catch (Exception exce) {
                            //ignored
                        }
                        // Reasons are fetched after any successful reply, even when parsing
                        // failed, and that call closes the loading dialog opened above.
                        getTaskReasons();

                    } else if (response.code() == 401 || response.code() == 500) {

                        // 401 and 500 both mean an expired session and go to login.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * This method show the list in pop up.
     */
    private void showListInPop() {
        // Counts the ticked tasks to set the placeholder's first state; the list-size check
        // further down then decides it again.
        int count = 0;
        for (int index = 0; index < unAuthResponseList.size(); index++) {
            if (unAuthResponseList.get(index).isTaskChecked()) {
                count = count + 1;
            }
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("ViewHolder")
        View dialogView = inflater.inflate(R.layout.authorized_task_popup, null);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // The dialog is modal: only Apply or Cancel closes it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        RecyclerView recyclerViewList = dialogView.findViewById(R.id.UnTaskslistRv);
        AppCompatTextView cancelTv = dialogView.findViewById(R.id.cancelTv);
        AppCompatTextView applyTv = dialogView.findViewById(R.id.applyTv);

        AppCompatTextView noItems = dialogView.findViewById(R.id.notasksTv);
        AppCompatEditText editTextSearch = dialogView.findViewById(R.id.searchEt);
        if (count > 0) {
            noItems.setVisibility(View.GONE);
        } else {
            noItems.setVisibility(View.VISIBLE);
        }

        // Filters on every edit. An empty field restores the full list, and any other text lists
        // only the matching tasks.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            //This method is used to update the search results dynamically
            @SuppressLint("NotifyDataSetChanged")
            @Override public void afterTextChanged(Editable editable) {
                // Only the final text matters; the before and on-change callbacks do nothing.
                String searchString = editable.toString();
                if (searchString.length() > 0) {
                    refreshAdapter(searchString);
                } else {
                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, TasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    recyclerViewList.setAdapter(adapter);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Builds a new adapter over the matches each time, instead of filtering the one in
            // place.
            private void refreshAdapter(String searchString) {
                List<TasksListResponse> emailEntities_Filtered = new ArrayList<TasksListResponse>();
                for (int j = 0; j < unAuthResponseList.size(); j++) {
                    // Case-sensitive substring match on the task name. For example, "Bath" matches
                    // "Bathing" but "bath" does not.
                    if (unAuthResponseList.get(j).getTaskName().contains(searchString)) {
                        emailEntities_Filtered.add(unAuthResponseList.get(j));

                    }
                }
                // When nothing matches, a toast is shown and the full list comes back instead of
                // an empty view.
                if (emailEntities_Filtered.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(emailEntities_Filtered, TasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    recyclerViewList.setAdapter(adapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                } else {
                    Toast.makeText(TasksActivity.this, getString(R.string.no_items_found), Toast.LENGTH_SHORT).show();

                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, TasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    recyclerViewList.setAdapter(adapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                }
            }
        });

        for (int listIndex = 0; listIndex < unAuthResponseList.size(); listIndex++) {
            unAuthResponseList.get(listIndex).isOpen();
        }
        // With tasks, the list shows. With none, an adapter is still attached, the list is hidden
        // and the "no tasks" text shows.
        if (unAuthResponseList.size() > 0) {
            noItems.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewList.setAdapter(adapter);
            recyclerViewList.setNestedScrollingEnabled(false);
        } else if (unAuthResponseList.size() == 0) {
            noItems.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewList.setAdapter(adapter);
            recyclerViewList.setVisibility(View.GONE);
            recyclerViewList.setNestedScrollingEnabled(false);
        }
        cancelTv.setVisibility(View.VISIBLE);

        // Apply rebuilds the applied list from every ticked task in unAuthResponseList. Unticking
        // in the popup therefore removes a task, and ticks survive reopening.
        applyTv.setOnClickListener(view -> {
                    unAuthorizedListDisplayList = new ArrayList<>();

                    UnauthorizedListAdapter adapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList);
                    authRv.setHasFixedSize(true);
                    authRv.setLayoutManager(new LinearLayoutManager(this));
                    authRv.setAdapter(adapter);
                    authRv.setNestedScrollingEnabled(false);

                    // Keeps the order of unAuthResponseList, not the order in which tasks were
                    // ticked.
                    for (int index = 0; index < unAuthResponseList.size(); index++) {
                        if (unAuthResponseList.get(index).isTaskChecked()) {
                            unAuthorizedListDisplayList.add(unAuthResponseList.get(index));
                            // Applied tasks are set not open; fetched tasks start open.
                            unAuthResponseList.get(index).setOpen(false);
                        }
                    }

                    // Any applied task hides the placeholder. With none, the placeholder shows
                    // only if there are also no care-plan tasks.
                    if (unAuthorizedListDisplayList.size() > 0) {

                        UnauthorizedListAdapter adapter1 = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList);
                        authRv.setHasFixedSize(true);
                        authRv.setLayoutManager(new LinearLayoutManager(this));
                        authRv.setAdapter(adapter1);
                        authRv.setNestedScrollingEnabled(false);
                        noTasks.setVisibility(View.GONE);
                    } else {
                        UnauthorizedListAdapter adapter1 = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList);
                        authRv.setHasFixedSize(true);
                        authRv.setLayoutManager(new LinearLayoutManager(this));
                        authRv.setAdapter(adapter1);
                        authRv.setNestedScrollingEnabled(false);
                        if (lists.size() == 0)
                            noTasks.setVisibility(View.VISIBLE);
                        else
                            noTasks.setVisibility(View.GONE);
                    }
                    alertDialog.dismiss();

                    int count1 = 0;
                    for (int j = 0; j < unAuthResponseList.size(); j++) {
                        if (unAuthResponseList.get(j).isTaskChecked()) {
                            count1 = count1 + 1;
                        }
                    }
                    if (count1 > 0) {
                        noItems.setVisibility(View.GONE);
                    } else {
                        if (TasksAdapter.mlist.size() > 0) {
                            noItems.setVisibility(View.GONE);
                        } else {
                            noItems.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        // Cancel only closes the dialog; the applied list changes only on Apply.
        cancelTv.setOnClickListener(view -> alertDialog.dismiss());
    }

    /***
     * This method is used for get all the unauthorised tasks
     * @param officeid
     */
    private void getUnauthorisedTaskList(int officeid) {

        // Trims the trailing comma, so "4,9,12," becomes "4,9,12". This runs once, because later
        // taps skip the fetch.
        if(taskids.length()>0) {
            taskids = taskids.substring(0, taskids.length() - 1);
        }else {
            taskids = "";
        }

        ((ViewGroup.MarginLayoutParams) tasksRvLayout.getLayoutParams()).bottomMargin = 110;


        SessionManager session = new SessionManager(this);


        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("taskName", "");
            // excludedTaskIds keeps the tasks already listed as care-plan tasks out of the offered
            // list.
            localJSONObject.put("excludedTaskIds", taskids);
            localJSONObject.put("officeId", officeid);
            localJSONObject.put("languageId", ApplicationBean.getLanguageSelected());

        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        ApiService service = ServiceGenerator.createService(ApiService.class);


        // Without a session id no request is made and the user goes to login.
        if (session.getKeySessionId() != null) {
            service.getUnauthorisedTaskList(localJSONObject.toString(), session.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONArray localJSONArray = new JSONArray(response.body().toString());

                            for (int i = 0; i < localJSONArray.length(); i++) {
                                JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                                TasksListResponse tasksListResponse = new TasksListResponse();
                                // Each offered task starts unticked, open, with status 2 and no
                                // action or reason.
                                tasksListResponse.setTaskChecked(false);
                                tasksListResponse.setStatus(2);
                                tasksListResponse.setTaskName(localJSONObject.getString("taskName"));
                                if(localJSONObject.has("taskComments"))
                                    tasksListResponse.setTaskComments(localJSONObject.getString("taskComments"));
                                else
                                    tasksListResponse.setTaskComments("");
                                tasksListResponse.setDataNeeded(localJSONObject.getInt("dataNeeded"));
                                tasksListResponse.setDataFormat(localJSONObject.getString("dataFormat"));
                                tasksListResponse.setDigitsNeeded(localJSONObject.getInt("digitsNeeded"));
                                tasksListResponse.setPersonalCare(localJSONObject.getInt("personalCare"));
                                tasksListResponse.setCustomFormatId(localJSONObject.getString("customFormatId"));
                                tasksListResponse.setTaskId(localJSONObject.getInt("taskId"));
                                tasksListResponse.setPayorPlanId(localJSONObject.getInt("payorPlanId"));
                                tasksListResponse.setCarePlanFlag(localJSONObject.getInt("carePlanFlag"));
                                if(localJSONObject.has("taskCommentsId")){
                                    tasksListResponse.setTaskCommentsId(localJSONObject.getString("taskCommentsId"));
                                    tasksListResponse.setDefaultTaskCommentsId(localJSONObject.getString("taskCommentsId"));
                                }
                                else {
                                    tasksListResponse.setTaskCommentsId("");
                                    tasksListResponse.setDefaultTaskCommentsId("");
                                }
                                // Flag "0" marks the task as unauthorised, which createReportPunch
                                // and collectTaskCodes read when they build records.
                                tasksListResponse.setAuthorizedTaskFlag("0");
                                tasksListResponse.setAcceptReject(0);
                                tasksListResponse.setOpen(true);
                                tasksListResponse.setReasonId(0);
                                if (localJSONObject.has("taskInstruction"))
                                    tasksListResponse.setTaskInstruction(localJSONObject.getString("taskInstruction"));
                                else
                                    tasksListResponse.setTaskInstruction("NA");

                                tasksListResponse.setSpinnerName(getString(R.string.select_reason));
                                tasksListResponse.setDataValue("");
                                tasksListResponse.setCommentStatus("false");
                                tasksListResponse.setShowEditText("false");
                                tasksListResponse.setShowDropDown("false");
                                tasksListResponse.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                // Appended to the cached list, which later taps reuse without
                                // fetching again.
                                unAuthResponseList.add(tasksListResponse);

                            }
                            // The fetch counts only after parsing succeeds. If parsing throws, the
                            // count stays 0 and the next tap fetches again.
                            clicksunAuth++;
                            showListInPop();

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }


                        } catch (Exception e) {
                            // A parse failure only closes the dialog, and the popup does not open.
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }

                    } else if (response.code() == 401 || response.code() == 500) {
                        // 401 and 500 send the user to login after closing the dialog.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> localCall, Throwable localThrowable) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

            openLoginActivity();
        }
    }

    /***
     * This method is used for get the task reasons from server
     */
    private void getTaskReasons(){
        // Runs after the care-plan load and closes that load's loading dialog on every reply.
        if(mSessionManager.getKeySessionId() != null) {
            // Starts from an empty list, so reasons from an earlier fetch are not repeated.
            tasksReasonList = new ArrayList<>();
            ApiService service = ServiceGenerator.createService(ApiService.class);
            service.getTaskrefused(mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The dialog is closed first, before the status is checked.
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                       if(response.code() == 200) {
                           try {
                               JSONArray jsonArray = new JSONArray(response.body().toString());
                               for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject jsonObject = jsonArray.getJSONObject(i);
                                   TasksRefusedResponse tasksRefusedResponse = new TasksRefusedResponse();
                                   // Name and id are both kept as strings.
                                   tasksRefusedResponse.setName(jsonObject.getString("name"));
                                   tasksRefusedResponse.setId(jsonObject.getString("id"));
                                   tasksReasonList.add(tasksRefusedResponse);
                               }

                           } catch (Exception e) {
                           }
                       }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });
        }
        else{
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Offline counterpart of getTaskReasons: copies the reasons_for_refused_task rows into
     * tasksReasonList. Nothing happens when the table is missing or empty.
     */
    private void getOfflineTaskReasons(){
        db.open();

        // Both the table's existence and a positive row count are checked before rows are read.
        if(db.isTableExists("reasons_for_refused_task", true)) {
            long count = db.getRowCountInTable("reasons_for_refused_task");
            if ((int) count > 0) {
                offlineReasonsForRefusedTaskList = db.getOfflineReasonsForRefusedTask();
                if (offlineReasonsForRefusedTaskList.size() > 0) {
                    for (int i = 0; i < offlineReasonsForRefusedTaskList.size(); i++) {
                        OfflineReasonsForRefusedTask offlineReasonsForRefusedTask = offlineReasonsForRefusedTaskList.get(i);
                        TasksRefusedResponse tasksRefusedResponse = new TasksRefusedResponse();
                        tasksRefusedResponse.setName(offlineReasonsForRefusedTask.getName());
                        tasksRefusedResponse.setId(offlineReasonsForRefusedTask.getId());
                        // Appends to the list created in onCreate; one offline load calls this
                        // once.
                        tasksReasonList.add(tasksRefusedResponse);
                    }
                }
            }
        }

    }

    private void popUpdetails(int flag, String result, String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        final View view1 = inflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(view1);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final AppCompatTextView headingTv = (AppCompatTextView) view1.findViewById(R.id.headingTv);
        final AppCompatTextView timeSlotTv = (AppCompatTextView) view1.findViewById(R.id.timeSlotTv);
        final AppCompatTextView timeSlot2Tv = (AppCompatTextView) view1.findViewById(R.id.timeSlot2Tv);
        final AppCompatTextView locationTv = (AppCompatTextView) view1.findViewById(R.id.locationTv);
        timeSlotTv.setText(result+" "+ Util.getAMSEndDate());
        final AppCompatTextView okTv = (AppCompatTextView) view1.findViewById(R.id.OkTv);
        if (flag == 1) {
            headingTv.setText(R.string.clock_in_completed_on);
        }else if (flag == 2) {
            headingTv.setText(R.string.clock_out_completed_on);
        }else if (flag == 3){
            headingTv.setText(R.string.absent_reported_on);
        }
        if(error.length()==0){
            String address = result.substring(result.length()-20);
            String date = address.substring(0, 11);
            String time = address.substring(address.length()-9);
            timeSlotTv.setText(date);
            timeSlot2Tv.setVisibility(View.VISIBLE);
            timeSlot2Tv.setText(time);
            headingTv.setText(result.substring(0,result.length()-20));

        }
        if(error.length()>1) {// Error message
            headingTv.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
            timeSlotTv.setVisibility(View.GONE);
            headingTv.setVisibility(View.VISIBLE);
            headingTv.setText(result);
            headingTv.setTextColor(Color.parseColor("#145194"));
        }
        if (otp_flag == 1) {
            if(error.length()>1){
                headingTv.setVisibility(View.GONE);
                locationTv.setVisibility(View.GONE);
                timeSlotTv.setVisibility(View.GONE);
                headingTv.setVisibility(View.VISIBLE);
                headingTv.setText(result);
                headingTv.setTextColor(Color.parseColor("#145194"));
            }else{
                headingTv.setVisibility(View.VISIBLE);
                timeSlotTv.setVisibility(View.VISIBLE);
                final String address = result.substring(result.length()-20);
                final String date = address.substring(0, 11);
                final String time = address.substring(address.length()-9);
                timeSlotTv.setText(date);
                timeSlot2Tv.setVisibility(View.VISIBLE);
                timeSlot2Tv.setText(time);
                headingTv.setText(result.substring(0,result.length()-20));
            }
        }

        okTv.setOnClickListener(v -> {

            DBHelper db = new DBHelper(TasksActivity.this);
            db.open();
            offlineEmployeeLoginList = db.getEmployeeLoginDetails();
            String dcsOfflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
            dialog.dismiss();
            mTvSave.setClickable(true);
            if (locationTv.getVisibility() == View.VISIBLE) {

                if (txnFlag.equalsIgnoreCase("createPunch")) {
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                        getOfflineSchedulesToSync("nextTransaction");
                    } else {
                        cancelAllTimers();
                        Intent i = new Intent(getApplicationContext(), QuestionsActivity.class);
                        i.putExtra("from", "tasks");
                        i.putExtra("item1", 0);
                        i.putExtra("item2", officeid);
                        i.putExtra("PsName", ConfigParameters.getLSpsName());
                        i.putExtra("psId", ConfigParameters.getLpsId());
                        i.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                        i.putExtra("serviceId", ConfigParameters.getServiceCode());
                        i.putExtra("dcsflag", dcsYesflag);
                        i.putExtra("psflag", psYesFlag);
                        i.putExtra("formflag", "createPunch");
                        i.putExtra("size", 0);
                        i.putExtra("otpflag", otp_flag);
                        startActivity(i);
                    }
                }else {
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                        getOfflineSchedulesToSync("signatureStatus");
                    } else {
                        getSignatureStatus();
                    }
                }

            }
        });
    }

    /**
     * Fetches this PS's completed visits for the visit details id kept in ConfigParameters, then
     * opens QuestionsActivity in either case, with the visit count as "size".
     */
    private void getVisitDetailsSummary() {

        // Replaces the static list, so visits from an earlier call are not counted.
        mVisitList = new ArrayList<>();
        SessionManager manager = new SessionManager(this);
        if(manager.getKeySessionId() != null){
            ApiService service = ServiceGenerator.createService(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dcsId", manager.getKeyDcsId());
                jsonObject.put("psId", psId);
                // The visit id comes from ConfigParameters, not from this screen's visitid extra.
                jsonObject.put("visitDetailsId", ConfigParameters.getLCvisitDetailsId());
                jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            service.getCompletedVists(jsonObject.toString(), mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The dialog opened by getSignatureStatus is closed here, before the status is
                    // checked.
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                      if(response.code() == 200) {
                          try {
                              String respLogin = response.body().toString();
                              JSONArray jsonArray = new JSONArray(respLogin);
                              for (int i = 0; i < jsonArray.length(); i++) {
                                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                                  VisitdetailsResponse visitdetailsResponse = new VisitdetailsResponse();
                                  visitdetailsResponse.setVisitDetailsId(jsonObject.getInt("visitDetailsId"));
                                  visitdetailsResponse.setStartDateTime(jsonObject.getString("startDateTime"));
                                  visitdetailsResponse.setEndDateTime(jsonObject.getString("endDateTime"));
                                  visitdetailsResponse.setArrivalInfoId(jsonObject.getInt("arrivalInfoId"));
                                  visitdetailsResponse.setDepartureInfoId(jsonObject.getInt("departureInfoId"));
                                  // A missing errandMileage defaults to "12", and a missing
                                  // serviceType falls back to the service name.
                                  if(jsonObject.has("errandMileage"))
                                      visitdetailsResponse.setErrandMileage(jsonObject.getString("errandMileage"));
                                  else
                                      visitdetailsResponse.setErrandMileage("12");
                                  visitdetailsResponse.setService(jsonObject.getString("service"));
                                  if (jsonObject.has("serviceType"))
                                      visitdetailsResponse.setServiceType(jsonObject.getString("serviceType"));
                                  else
                                      visitdetailsResponse.setServiceType(jsonObject.getString("service"));
                                  visitdetailsResponse.setServiceId(jsonObject.getInt("serviceId"));
                                  // If either taskNames or taskIds is missing, both become empty
                                  // strings.
                                  try {
                                      visitdetailsResponse.setTaskNames(jsonObject.getString("taskNames"));
                                      visitdetailsResponse.setTaskIds(jsonObject.getString("taskIds"));
                                  } catch (Exception e) {
                                      visitdetailsResponse.setTaskNames("");
                                      visitdetailsResponse.setTaskIds("");
                                  }
                                  mVisitList.add(visitdetailsResponse);
                              }

                              // With visits, otpflag is passed and this screen finishes. With
                              // none, lastCaptureFlag is reset to 0 first, no otpflag is sent and
                              // this screen stays in the back stack.
                              if(mVisitList.size()>0){
                                  cancelAllTimers();
                                  Intent i = new Intent(TasksActivity.this, QuestionsActivity.class);
                                  i.putExtra("item1", visitid);
                                  i.putExtra("item2", officeid);
                                  i.putExtra("from", "tasks");
                                  i.putExtra("PsName", ConfigParameters.getLSpsName());
                                  i.putExtra("psId", ConfigParameters.getLpsId());
                                  i.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                  i.putExtra("serviceId", ConfigParameters.getServiceCode());
                                  i.putExtra("dcsflag", dcsYesflag);
                                  i.putExtra("psflag", psYesFlag);
                                  i.putExtra("formflag", txnFlag);
                                  i.putExtra("size", mVisitList.size());
                                  i.putExtra("otpflag", otp_flag);
                                  startActivity(i);
                                  finish();
                              }else {
                                  cancelAllTimers();
                                  ConfigParameters.setLastCaptureFlag(0);
                                  Context applicationContext = getApplicationContext();
                                  Intent i = new Intent(applicationContext, QuestionsActivity.class);
                                  i.putExtra("from", "tasks");
                                  i.putExtra("item1", visitid);
                                  i.putExtra("item2", officeid);
                                  i.putExtra("PsName", ConfigParameters.getLSpsName());
                                  i.putExtra("psId", ConfigParameters.getLpsId());
                                  i.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                  i.putExtra("serviceId", ConfigParameters.getServiceCode());
                                  i.putExtra("dcsflag", dcsYesflag);
                                  i.putExtra("psflag", psYesFlag);
                                  i.putExtra("formflag", txnFlag);
                                  i.putExtra("size", mVisitList.size());
                                  startActivity(i);
                              }

                          } catch (Exception e) {
                          }
                      }

                    }else if(response.code() == 401 || response.code() == 500){
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // On an error status Save is re-enabled before login or the error toast.
                        mTvSave.setClickable(true);
                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        mTvSave.setClickable(true);
                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });
        }
        else {
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    // Notifies the activity when the GPS provider is switched on or off
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads whether the GPS provider is on at each providers-changed broadcast and passes
            // the result to onGpsStatusChanged.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }

    /**
     * Asks which signatures this visit needs. When both flags are "0" it opens QuestionsActivity
     * directly; otherwise it loads the completed visits first.
     */
    private void getSignatureStatus() {
        progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
        // Reset so the direct path sends "size" 0.
        mVisitList = new ArrayList<>();
        SessionManager mSessionManager = new SessionManager(TasksActivity.this);

        if (mSessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Keyed by this screen's visitid and officeid extras.
                jsonObject.put("visitDetailsId", visitid);
                jsonObject.put("officeId", officeid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getSignaturePreference(json, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                dcsYesflag = jsonObject.getString("dcsSignatureRequired");
                                psYesFlag = jsonObject.getString("psSignatureRequired");
                                // Both flags "0": the completed-visit fetch is skipped, and
                                // QuestionsActivity gets the flags and a size of 0.
                                if (dcsYesflag.equalsIgnoreCase("0") && psYesFlag.equalsIgnoreCase("0")) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    cancelAllTimers();
                                    Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                                    intent.putExtra("from", "tasks");
                                    intent.putExtra("item1", visitid);
                                    intent.putExtra("item2", officeid);
                                    intent.putExtra("PsName", ConfigParameters.getLSpsName());
                                    intent.putExtra("psId", ConfigParameters.getLpsId());
                                    intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                    intent.putExtra("serviceId", ConfigParameters.getServiceCode());
                                    intent.putExtra("dcsflag", dcsYesflag);
                                    intent.putExtra("psflag", psYesFlag);
                                    intent.putExtra("formflag", txnFlag);
                                    intent.putExtra("size", mVisitList.size());
                                    intent.putExtra("otpflag", otp_flag);
                                    startActivity(intent);
                                } else {
                                    getVisitDetailsSummary();
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // Any error status closes the dialog; 401 and 500 also go to login.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    // Open a login activity, whenever session is expired or session was null
    private void openLoginActivity() {
        // Clears every timer and the whole stored session, and marks sessionExpired so no timer
        // here starts again. It then opens login and finishes this screen.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        // editor is a static field of SessionManager; commit writes the cleared preferences at
        // once.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connect the client.
        mGoogleApiClient.connect();
        // The GPS receiver is registered in onStart and unregistered in onStop, so the two calls
        // stay paired.
        registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        // Checks location settings on each start until the GPS-off prompt has been shown once.
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!(receiver == null)) {
            unregisterReceiver(receiver);
        }
        // Disconnect the client.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending coordinate re-check so it cannot run after the activity is gone.
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * First stage of an online save: fetches the public IP when ApplicationBean holds none (null
     * or ""), then moves on to the fix-age check with the same type.
     */
    private void checkExternalIpAddress(String type) {
        // progressDialog exists by this point, because the online load creates it in onCreate
        // before Save can be tapped.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // An IP already known from an earlier save is reused, so the lookup is skipped.
        if (ApplicationBean.getDeviceIpAddress() == null || ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {
            progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
            // The type is kept in a field because the AsyncTask continues through onPostExecute.
            fetchCoordinatesCapturedTimeType = type;
            new FetchExternalIPTask().execute();
        } else {
            checkCoordinatesCapturedTime(type);
        }
    }

    /**
     * Second stage of an online save. A fix older than the allowed age shows the re-capture
     * dialog, requests a new fix and checks again every 7 seconds. A fresh fix runs
     * createManualPunch or createReportPunch, depending on type.
     */
    private void checkCoordinatesCapturedTime(String type) {
        SimpleDateFormat dateformatSystemTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        String currentTime = dateformatSystemTime.format(new Date());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        try {
            // Both times use the same pattern, so subtracting them gives the fix's age.
            Date past = simpleDateFormat.parse(trackedDateTime);
            Date now = simpleDateFormat.parse(currentTime);
            // Whole seconds, rounded toward zero. For example, now 10:00:05 AM against a fix at
            // 09:59:20 AM gives 45.
            long seconds = (now.getTime() - past.getTime()) / 1000;
            // The allowed age comes from the session store, or else
            // Constants.sessionCoordinatesCheckTime. For example, with 30, a 45-second-old fix is
            // re-captured and a 20-second-old one is used.
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime()); // Get session coordinates check time interval
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            }
            // A fix exactly as old as the limit still counts as fresh, because the comparison is
            // strictly greater.
            if (seconds > sessionCoordinatesCheckTime) {
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Cancelling the dialog stops the polling and re-enables Save without saving.
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    mTvSave.setClickable(true);
                });
                dialog.show();
                // Re run the start location updation
                requestCurrentLocation();
                // Polls every 7 seconds until the tracked time is within the allowed age; the
                // callback is cleared in the else branch or when the dialog is cancelled, so each
                // recapture keeps the dialog up and reschedules itself until then.
                handlerForRunningLocation.postDelayed(() -> checkCoordinatesCapturedTime(type), 7000);
            } else {
                if (!(handlerForRunningLocation == null)) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }
                // The re-capture dialog is closed before the punch, whose own code opens
                // progressDialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Any other type does nothing at this point.
                if (type.equalsIgnoreCase("createPunch")) {
                    createManualPunch();
                } else if (type.equalsIgnoreCase("createReport")) {
                    createReportPunch();
                }
            }
        } catch (Exception e) {
            // An unparsable trackedDateTime lands here: Save is re-enabled and a generic error is
            // shown.
            e.printStackTrace();
            mTvSave.setClickable(true);
            Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key restarts the full countdown, unless the session has already timed out
        // or expired.
        tasksTimer.cancel();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            tasksTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts this screen's countdown after stopping every other timer, so only one session
        // countdown runs.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            tasksTimer.start();

        }
        // Removes a background expiry posted in onPause once the screen is visible again.
        if (!(handler == null)) {
            handler.removeCallbacksAndMessages(null);
        }
        // Makes onNetworkConnectionChanged ignore the first callback that arrives after the
        // receiver is registered below.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onPause, so the listener is active only while the
        // screen is in the foreground.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(TasksActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown keeps running while the screen is paused.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            tasksTimer.start();
        }
        // When another app is on top, a one-shot handler ends the session after sessionTime
        // seconds. onResume removes it if the user returns first.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired && isApplicationBroughtToBackground()) {
            startHandler();
        }
        // Paired with the registration in onResume.
        if (!(connectivityReceiver == null)) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Posts a single delayed timeout. The delay is fixed from sessionTime when it is posted.
     */
    private void startHandler() {
        // handler to check the session expiration time
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the session length again when it fires, but that does not change the delay
                // already used.
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    sessionTime = Constants.sessionTimeValue;
                }
                // This method will be executed once the timer is over
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    /**
     * Ends the session: stops all timers, clears the stored session, sets sessionExpired and
     * sessionTimedOut so no timer starts again, shows a modal popup whose OK goes to login, and
     * disconnects location services.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mAlertView = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(mAlertView);
        final AlertDialog dialog = builder.create();
        // show() is guarded because the timer or handler can fire after the window is gone; a
        // BadTokenException is then ignored.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = mAlertView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            dialog.dismiss();
            openLoginActivity();
        });
        // Runs whether or not the popup showed.
        stopLocationServices();
    }

    /**
     * Shows the message chosen by errorMsg. Only "Custom" uses the message argument, so callers
     * pass "" for the other cases. It also closes any loading dialog.
     */
    private void showBottomSheetDialogForValidation(String message) {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(TasksActivity.this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("CarePlan")) {
            alertTv.setText(R.string.please_make_sure_to_take_action_either_accpet_or_reject);
        } else if (errorMsg.equalsIgnoreCase("Message")) {
            alertTv.setText(R.string.please_enter_your_message);
        } else if (errorMsg.equalsIgnoreCase("ReasonPlan")) {
            alertTv.setText(R.string.please_make_sure_to_select_reason_for_refused_tasks);
        } else if (errorMsg.equalsIgnoreCase("NoTasks")) {
            alertTv.setText(R.string.user_cannot_save_transaction_when_there_are_no_tasks);
        } else if (errorMsg.equalsIgnoreCase("Custom")) {
            alertTv.setText(message);
        }
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
        // Closing the loading dialog here ends the wait of the save that failed validation.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Method to check, whether application running in background or foreground
    private boolean isApplicationBroughtToBackground() {
        // Compares the top activity of the most recent task with this app's package; the result is
        // true when another package is in front.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        // No task information counts as the foreground.
        return false;
    }

    // Method to handle the results when the call is made to turn on GPS
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the settings resolution started by checkGPS. Accepting it requests a
        // new fix; declining it shows the notice, which asks again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestCurrentLocation();
            }
            if (resultCode == RESULT_CANCELED) {
                permissionDeniedPopUp();
            }
        }
    }

    // Method to check whether GPS is turned off or not
    private void checkGPS() {
        // Asks Play services whether high-accuracy settings are met. When the user can fix them,
        // the system dialog opens with request code 1 and the answer reaches onActivityResult. Any
        // other outcome is ignored.
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The 10 s and 5 s intervals are only part of the settings check; no updates are requested
        // from this request.
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // A SendIntentException means the dialog could not open; it is ignored.
                        status.startResolutionForResult(TasksActivity.this, 1);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Prompts only the first time GPS turns off while this screen exists; turning it back on does
     * nothing.
     */
    private void onGpsStatusChanged(boolean isEnabled) {
        if (!isEnabled && !gpsDialogShown) {
            gpsDialogShown = true;
            checkGPS();
        }
    }

    /**
     * Modal notice shown when the location-settings dialog is declined.
     */
    private void permissionDeniedPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mAlertView = inflater.inflate(R.layout.permission_denied_popup, null);
        builder.setView(mAlertView);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AppCompatTextView okTv = mAlertView.findViewById(R.id.okTv);
        // OK runs checkGPS again, so the settings prompt returns until it is accepted or no longer
        // needed.
        okTv.setOnClickListener(view -> {
            dialog.dismiss();
            checkGPS();
        });
    }

    /**
     * Scheduled offline visit: parses the care-plan tasks and comment choices passed as JSON, in
     * the same field shape as the online reply, binds TasksAdapter and then loads the refusal
     * reasons from the local table.
     */
    private void getOfflineTasks() {
        try {
            // Malformed JSON throws into the catch, so no adapter is bound and no reasons load.
            JSONArray jsonArray = new JSONArray(offlineCarePlanTasks);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TasksListResponse model = new TasksListResponse();
                    model.setTaskChecked(false);
                    model.setStatus(2);
                    model.setTaskName(jsonObject.getString("taskName"));
                    if (jsonObject.has("taskComments")) {
                        model.setTaskComments(jsonObject.getString("taskComments"));
                    } else {
                        model.setTaskComments("");
                    }
                    model.setDataNeeded(jsonObject.getInt("dataNeeded"));
                    model.setDataFormat(jsonObject.getString("dataFormat"));
                    model.setDigitsNeeded(jsonObject.getInt("digitsNeeded"));
                    model.setPersonalCare(jsonObject.getInt("personalCare"));
                    model.setCustomFormatId(jsonObject.getString("customFormatId"));
                    model.setTaskId(jsonObject.getInt("taskId"));
                    model.setPayorPlanId(jsonObject.getInt("payorPlanId"));
                    // Collects ids with a trailing comma for the offline unauthorised popup.
                    taskids = taskids + model.getTaskId() + ",";
                    model.setCarePlanFlag(jsonObject.getInt("carePlanFlag"));
                    if (jsonObject.has("taskCommentsId")) {
                        model.setTaskCommentsId(jsonObject.getString("taskCommentsId"));
                        model.setDefaultTaskCommentsId(jsonObject.getString("taskCommentsId"));
                    } else {
                        model.setTaskCommentsId("");
                        model.setDefaultTaskCommentsId("");
                    }
                    // Keeps the stored authorizedTaskFlag, while the unscheduled path marks every
                    // task "0".
                    model.setAuthorizedTaskFlag(jsonObject.getString("authorizedTaskFlag"));
                    model.setAcceptReject(0);
                    model.setReasonId(0);
                    model.setSpinnerName(getString(R.string.select_reason));
                    model.setDataValue("");
                    model.setCommentStatus("false");
                    model.setShowEditText("false");
                    model.setShowDropDown("false");
                    model.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                    lists.add(model);
                }
                // Comment choices are read only when there is at least one task.
                if (tasksCommentsList.size() > 0) {
                    tasksCommentsList.clear();
                }
                JSONArray jsonArray1 = new JSONArray(offlineTaskComments);
                if (jsonArray1.length() > 0) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        TasksComments model = new TasksComments();
                        model.setComments(jsonObject.getString("comments"));
                        model.setDefault_selected(jsonObject.getInt("default_selected"));
                        model.setTasks_id(jsonObject.getInt("tasks_id"));
                        model.setComment_code(jsonObject.getString("comment_code"));
                        model.setId(jsonObject.getInt("id"));
                        tasksCommentsList.add(model);
                    }
                }
                spinnerStatus = false;
                // An adapter is attached in both branches; without tasks the list is hidden behind
                // the placeholder.
                if (jsonArray.length() > 0) {
                    noTasks.setVisibility(View.GONE);
                    mRecylerViewtasks.setVisibility(View.VISIBLE);
                    TasksAdapter mTasksAdapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    mRecylerViewtasks.setAdapter(mTasksAdapter);
                } else {
                    noTasks.setVisibility(View.VISIBLE);
                    TasksAdapter mTasksAdapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    mRecylerViewtasks.setAdapter(mTasksAdapter);
                    mRecylerViewtasks.setVisibility(View.GONE);
                }
            } else {
                noTasks.setVisibility(View.VISIBLE);
                TasksAdapter mTasksAdapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                mRecylerViewtasks.setHasFixedSize(true);
                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                mRecylerViewtasks.setAdapter(mTasksAdapter);
                mRecylerViewtasks.setVisibility(View.GONE);
            }
            // Reasons load only after the JSON parsed without error.
            getOfflineTaskReasons();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Unscheduled offline visit: lists every task of the office from the tasks table as
     * unauthorised ("0") rows, reads the comment choices stored on the first row, binds
     * TasksAdapter and loads the reasons.
     */
    private void getUnscheduledOfflineTasks() {
        // drop the trailing separator left after the collected task ids
        if (taskids.length() > 0) {
            taskids = taskids.substring(0, taskids.length() - 1);
        } else {
            taskids = "";
        }
        ((ViewGroup.MarginLayoutParams) tasksRvLayout.getLayoutParams()).bottomMargin = 20;
        ((ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams()).bottomMargin = 145;
        // When the tasks table is missing or empty, nothing is listed and no reasons load.
        db.open();
        // The existence check comes before the row count is read.
        if (db.isTableExists("tasks", true) && (int) db.getRowCountInTable("tasks") > 0) {
            offlineTasksList = db.getOfflineTasksFromOfficeId(offlineOfficeId);
            if (offlineTasksList.size() > 0) {
                // The link shows as soon as the office has tasks.
                addUnauthorisedTasksTv.setVisibility(View.VISIBLE);
                for (int i = 0; i < offlineTasksList.size(); i++) {
                    OfflineTasks offlineTask = offlineTasksList.get(i);
                    TasksListResponse response = new TasksListResponse();
                    response.setTaskChecked(false);
                    response.setStatus(2);
                    response.setTaskName(offlineTask.getTaskName());
                    response.setTaskCode(offlineTask.getTaskCode());
                    response.setTaskCodeAndName(offlineTask.getTaskCodeAndName());
                    response.setDataNeeded(offlineTask.getDataNeeded());
                    response.setDataFormat(offlineTask.getDataFormat());
                    response.setDigitsNeeded(offlineTask.getDigitsNeeded());
                    response.setPersonalCare(offlineTask.getPersonalCare());
                    response.setCustomFormatId(offlineTask.getCustomFormatId());
                    response.setPayorPlanId(offlineTask.getPayorPlanId());
                    // The table stores ids and flags as strings, which are converted to integers
                    // for the row.
                    response.setTaskId(Integer.valueOf(offlineTask.getTaskId()));
                    taskids = taskids + response.getTaskId() + ",";
                    response.setCarePlanFlag(Integer.valueOf(offlineTask.getCarePlanFlag()));
                    // Every office task is marked unauthorised, so collectTaskCodes writes it only
                    // when it is ticked or has an action.
                    response.setAuthorizedTaskFlag("0");
                    response.setTaskCommentsId(offlineTask.getTaskCommentsId());
                    response.setDefaultTaskCommentsId(offlineTask.getTaskCommentsId());
                    response.setAcceptReject(0);
                    response.setReasonId(0);
                    response.setSpinnerName(getString(R.string.select_reason));
                    response.setDataValue("");
                    response.setCommentStatus("false");
                    response.setShowEditText("false");
                    response.setShowDropDown("false");
                    response.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                    lists.add(response);
                }
                if (tasksCommentsList.size() > 0) {
                    tasksCommentsList.clear();
                }
                // Only the first row's comment JSON is read; it supplies the choices for every
                // listed task.
                OfflineTasks firstTask = offlineTasksList.get(0);
                try {
                    JSONArray commentsArray = new JSONArray(firstTask.getTaskCommentsData());
                    if (commentsArray.length() > 0) {
                        for (int i = 0; i < commentsArray.length(); i++) {
                            JSONObject commentObject = commentsArray.getJSONObject(i);
                            TasksComments comments = new TasksComments();
                            comments.setComments(commentObject.getString("comments"));
                            comments.setDefault_selected(commentObject.getInt("default_selected"));
                            comments.setTasks_id(commentObject.getInt("tasks_id"));
                            comments.setComment_code(commentObject.getString("comment_code"));
                            comments.setId(commentObject.getInt("id"));
                            tasksCommentsList.add(comments);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (offlineTasksList.size() > 0) {
                    noTasks.setVisibility(View.GONE);
                    mRecylerViewtasks.setVisibility(View.VISIBLE);
                    TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(this));
                    mRecylerViewtasks.setAdapter(adapter);
                } else {
                    noTasks.setVisibility(View.VISIBLE);
                    TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(this));
                    mRecylerViewtasks.setAdapter(adapter);
                    mRecylerViewtasks.setVisibility(View.GONE);
                }
            } else {
                // An office with no tasks shows the placeholder and hides the add link.
                noTasks.setVisibility(View.VISIBLE);
                addUnauthorisedTasksTv.setVisibility(View.GONE);
                TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, this);
                mRecylerViewtasks.setHasFixedSize(true);
                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(this));
                mRecylerViewtasks.setAdapter(adapter);
                mRecylerViewtasks.setVisibility(View.GONE);
            }
            // Reasons load whenever the tasks table has rows, even when this office has none.
            getOfflineTaskReasons();
        }
    }


    /**
     * Confirms an unscheduled offline clock-out with the date and time taken from its clock-out
     * value; OK opens NextTransactionActivity.
     */
    private void offlineTransactionCompletedPopUp(String txnEventName, String visitDateString, String visitTimeString, String psName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dilogView = mInflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(dilogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        AppCompatTextView timeTv2, headingTv, timeTv, locationTv;
        timeTv2 = dilogView.findViewById(R.id.timeSlot2Tv);
        headingTv = dilogView.findViewById(R.id.headingTv);
        timeTv = dilogView.findViewById(R.id.timeSlotTv);
        locationTv = dilogView.findViewById(R.id.locationTv);

        // An event name other than the three leaves the heading from the layout.
        if (txnEventName.equalsIgnoreCase("ClockOut")) {
            headingTv.setText(R.string.clock_out_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("ClockIn")) {
            headingTv.setText(R.string.clock_in_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("Absent")) {
            headingTv.setText(R.string.absent_created_successfully_at);
        }

        // The date and the time go on two separate lines.
        timeTv.setText(visitDateString);
        timeTv2.setVisibility(View.VISIBLE);
        timeTv2.setText(visitTimeString);


        AppCompatTextView okTv = dilogView.findViewById(R.id.OkTv);
        // OK does not finish this screen; NextTransactionActivity opens on top of it.
        okTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(getApplicationContext(), NextTransactionActivity.class);
            startActivity(intent);
        });
    }


    private void offlineNormalTransactionCompletedPopUp(String txnEventName, String visitDateString, String visitTimeString, String visitDetailsIDPrefReverse, String psName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dilogView = mInflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(dilogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        AppCompatTextView timeTv2, headingTv, timeTv, locationTv;
        timeTv2 = dilogView.findViewById(R.id.timeSlot2Tv);
        headingTv = dilogView.findViewById(R.id.headingTv);
        timeTv = dilogView.findViewById(R.id.timeSlotTv);
        locationTv = dilogView.findViewById(R.id.locationTv);

        db.open();
        offlineAllSchedulesList = db.getOfflineTodaysSchedulesForAVisit(visitDetailsIDPrefReverse);
        String psSignPref = offlineAllSchedulesList.get(0).getPsSignaturePreference();
        String dcsSignPref = offlineAllSchedulesList.get(0).getDcsSignaturePreference();
        String offlineSchedulePsName = offlineAllSchedulesList.get(0).getPsFullName();
        String offlineScheduleServiceType = offlineAllSchedulesList.get(0).getServiceType();
        String[] visitTime = offlineAllSchedulesList.get(0).getVisitTimes().split("\\s+");

        if (txnEventName.equalsIgnoreCase("ClockOut")) {
            db.open();
            offlineAllSchedulesList = db.getTransactionFlagOfVisit(visitDetailsIDPrefReverse);
            String OfflineArrDepFlag = offlineAllSchedulesList.get(0).getTxnFlag();
            if (OfflineArrDepFlag.equalsIgnoreCase("arrival")) {
                db.open();
                db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
                db.open();
                db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);
            } else {
                db.open();
                db.updateRecordFromAllSchedulesForDeparture(visitDetailsIDPrefReverse);
                db.open();
                db.updateRecordFromTodaySchedulesForDeparture(visitDetailsIDPrefReverse);
            }

            headingTv.setText(R.string.clock_out_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("ClockIn")) {
            db.open();
            db.updateRecordFromAllSchedulesForArrival(visitDetailsIDPrefReverse);
            db.open();
            db.updateRecordFromTodaySchedulesForArrival(visitDetailsIDPrefReverse);
            headingTv.setText(R.string.clock_in_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("Absent")) {
            db.open();
            db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
            db.open();
            db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);

            headingTv.setText(R.string.absent_created_successfully_at);
        }

        timeTv.setText(visitDateString);
        timeTv2.setVisibility(View.VISIBLE);
        timeTv2.setText(visitTimeString);


        AppCompatTextView okTv = dilogView.findViewById(R.id.OkTv);
        okTv.setOnClickListener(v -> {

            alertDialog.dismiss();

            if (txnEventName.equalsIgnoreCase("ClockOut")) {
                cancelAllTimers();
                Intent intent = new Intent(getApplicationContext(), OfflineProgressNotesActivity.class);
                intent.putExtra("psName", offlineSchedulePsName);
                intent.putExtra("serviceType", offlineScheduleServiceType);
                intent.putExtra("visitTimes", visitTime[1]);
                intent.putExtra("taskNames", taskNames);
                intent.putExtra("acceptedTaskNames", acceptedTaskNames);
                intent.putExtra("psSignaturePref", psSignPref);
                intent.putExtra("dcsSignaturePref", dcsSignPref);
                intent.putExtra("offlineVisitDetailsId", offlineVisitDetailsId);
                intent.putExtra("offlineDcsId", offlineDcsId);
                intent.putExtra("offlinePsId", offlinePsId);
                intent.putExtra("offlineOfficeId", offlineOfficeId);
                intent.putExtra("offlineServiceId", offlineServiceId);
                intent.putExtra("offlineArrDepId", offlineArrDepId);
                intent.putExtra("offlineClockInDateTime", offlineClockInDateTime);
                intent.putExtra("offlineClockOutDateTime", offlineClockOutDateTime);
                intent.putExtra("offlineAbsentDateTime", offlineAbsentDateTime);
                intent.putExtra("offlinePSTelcode", offlinePSTelcode);
                intent.putExtra("offlineDcsEmpCode", offlineDcsEmpCode);
                intent.putExtra("offlineServiceTelcode", offlineServiceTelcode);
                intent.putExtra("offlineClockInMileage", offlineClockInMileage);
                intent.putExtra("offlineClockOutMileage", offlineClockOutMileage);
                intent.putExtra("offlineTravelTime", offlineTravelTime);
                intent.putExtra("offlineTaskCodes", offlineTaskCodes);
                intent.putExtra("offlineProgressNotes", offlineProgressNotes);
                intent.putExtra("offlineClockInImei", offlineClockInImei);
                intent.putExtra("offlineClockOutImei", offlineClockOutImei);
                intent.putExtra("offlineClockInLatitude", offlineClockInLatitude);
                intent.putExtra("offlineClockInLongitude", offlineClockInLongitude);
                intent.putExtra("offlineClockOutLatitude", offlineClockOutLatitude);
                intent.putExtra("offlineClockOutLongitude", offlineClockOutLongitude);
                intent.putExtra("offlineClockInAddress", offlineClockInAddress);
                intent.putExtra("offlineClockOutAddress", offlineClockOutAddress);
                intent.putExtra("offlineClockInIPAddress", offlineClockInIPAddress);
                intent.putExtra("offlineClockOutIPAddress", offlineClockOutIPAddress);
                intent.putExtra("offlineTimezone", offlineTimezone);
                startActivity(intent);
            } else {
                alertDialog.dismiss();
                cancelAllTimers();
                Intent intent = new Intent(getApplicationContext(), NextTransactionActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Scheduled offline follow-up. It reads the visit's signature preferences, names and times
     * from today's schedules, updates or removes the visit's schedule rows, and opens
     * OfflineProgressNotesActivity with the whole transaction.
     */
    private void proceedWithoutOfflinePopup(String txnEventName, String visitDateString, String visitTimeString, String visitDetailsIDPrefReverse, String psName) {
        db.open();
        // Looks the visit up by its id as a string. Only the first row is read, so the visit must
        // be in today's schedules.
        offlineAllSchedulesList = db.getOfflineTodaysSchedulesForAVisit(visitDetailsIDPrefReverse);
        String psSignPref = offlineAllSchedulesList.get(0).getPsSignaturePreference();
        String dcsSignPref = offlineAllSchedulesList.get(0).getDcsSignaturePreference();
        String offlineSchedulePsName = offlineAllSchedulesList.get(0).getPsFullName();
        String offlineScheduleServiceType = offlineAllSchedulesList.get(0).getServiceType();
        // visitTimes is split on whitespace, and its second token is sent on as "visitTimes".
        String[] visitTime = offlineAllSchedulesList.get(0).getVisitTimes().split("\\s+");

        // A clock-out on a visit whose flag is still "arrival" removes it from both schedule
        // tables; any other flag updates both rows for departure.
        if (txnEventName.equalsIgnoreCase("ClockOut")) {
            db.open();
            offlineAllSchedulesList = db.getTransactionFlagOfVisit(visitDetailsIDPrefReverse);
            String OfflineArrDepFlag = offlineAllSchedulesList.get(0).getTxnFlag();
            if (OfflineArrDepFlag.equalsIgnoreCase("arrival")) {
                db.open();
                db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
                db.open();
                db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);
            } else {
                db.open();
                db.updateRecordFromAllSchedulesForDeparture(visitDetailsIDPrefReverse);
                db.open();
                db.updateRecordFromTodaySchedulesForDeparture(visitDetailsIDPrefReverse);
            }
        } else if (txnEventName.equalsIgnoreCase("ClockIn")) {
            db.open();
            db.updateRecordFromAllSchedulesForArrival(visitDetailsIDPrefReverse);
            db.open();
            db.updateRecordFromTodaySchedulesForArrival(visitDetailsIDPrefReverse);
        } else if (txnEventName.equalsIgnoreCase("Absent")) {
            db.open();
            db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
            db.open();
            db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);
        }

        // Stops every timer before leaving, since the next screen starts its own.
        cancelAllTimers();
        Intent intent = new Intent(getApplicationContext(), OfflineProgressNotesActivity.class);
        intent.putExtra("psName", offlineSchedulePsName);
        intent.putExtra("serviceType", offlineScheduleServiceType);
        intent.putExtra("visitTimes", visitTime[1]);
        // The task names and the accepted names come from collectTaskCodes on this save.
        intent.putExtra("taskNames", taskNames);
        intent.putExtra("acceptedTaskNames", acceptedTaskNames);
        intent.putExtra("psSignaturePref", psSignPref);
        intent.putExtra("dcsSignaturePref", dcsSignPref);
        intent.putExtra("offlineVisitDetailsId", offlineVisitDetailsId);
        intent.putExtra("offlineDcsId", offlineDcsId);
        intent.putExtra("offlinePsId", offlinePsId);
        intent.putExtra("offlineOfficeId", offlineOfficeId);
        intent.putExtra("offlineServiceId", offlineServiceId);
        intent.putExtra("offlineArrDepId", offlineArrDepId);
        intent.putExtra("offlineClockInDateTime", offlineClockInDateTime);
        intent.putExtra("offlineClockOutDateTime", offlineClockOutDateTime);
        intent.putExtra("offlineAbsentDateTime", offlineAbsentDateTime);
        intent.putExtra("offlinePSTelcode", offlinePSTelcode);
        intent.putExtra("offlineDcsEmpCode", offlineDcsEmpCode);
        intent.putExtra("offlineServiceTelcode", offlineServiceTelcode);
        intent.putExtra("offlineClockInMileage", offlineClockInMileage);
        intent.putExtra("offlineClockOutMileage", offlineClockOutMileage);
        intent.putExtra("offlineTravelTime", offlineTravelTime);
        intent.putExtra("offlineTaskCodes", offlineTaskCodes);
        intent.putExtra("offlineProgressNotes", offlineProgressNotes);
        intent.putExtra("offlineClockInImei", offlineClockInImei);
        intent.putExtra("offlineClockOutImei", offlineClockOutImei);
        intent.putExtra("offlineClockInLatitude", offlineClockInLatitude);
        intent.putExtra("offlineClockInLongitude", offlineClockInLongitude);
        intent.putExtra("offlineClockOutLatitude", offlineClockOutLatitude);
        intent.putExtra("offlineClockOutLongitude", offlineClockOutLongitude);
        intent.putExtra("offlineClockInAddress", offlineClockInAddress);
        intent.putExtra("offlineClockOutAddress", offlineClockOutAddress);
        intent.putExtra("offlineClockInIPAddress", offlineClockInIPAddress);
        intent.putExtra("offlineClockOutIPAddress", offlineClockOutIPAddress);
        intent.putExtra("offlineTimezone", offlineTimezone);
        startActivity(intent);
    }

    // Method to manually check connection status
    private boolean isNetworkConnected() {
        // Checks connectivity once, when the screen is created.
        CheckConnectivity cc = new CheckConnectivity();
        return cc.checkNow(this.getApplicationContext());
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback after each onResume registration is only used to clear the flag.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // Regained connection while starting offline: the popup is offered only in offline
                // mode with the "Automatic" type.
                if (!initialInternetConnection) {
                    HashMap<String, String> hashMap = mSessionManager.getOfflineModeType();
                    String offlineModeType = hashMap.get("offlineModeType");
                    // A popup already showing is not shown a second time.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // Back to the starting state: any open popup is dismissed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // Lost connection while starting online: online mode shows the OFF popup and
                // stores automatic offline mode.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                // Only the stored mode changes; the mode field keeps its value, so
                                // this screen stays on its online paths.
                                mSessionManager.addMode("Offline");
                                mSessionManager.addOfflineModeType("Automatic");
                            }

                        }
                    } else {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    // Still offline, as at the start: any open popup is dismissed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /** Shows popup when internet is on or off */
    private void internetConnectivityPopUp(String status) {
        // Modal connectivity notice. "ON" shows a Continue choice; "OFF" shows only OK.
        internetBuilder = new AlertDialog.Builder(TasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) TasksActivity.this.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout
                .internet_connectivity_change_popup, null);

        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();

        try {
            internetDialog.show();
        }
        catch (WindowManager.BadTokenException e) {
        }

        // Cannot be cancelled, so one of its buttons must close it.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        final AppCompatTextView okButton = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        final AppCompatTextView continueButton = (AppCompatTextView) dialogView.findViewById(R.id.continueTv);
        final AppCompatTextView headingText = (AppCompatTextView) dialogView.findViewById(R.id.tv_cpopup_heading);

        // Any status other than "ON" is treated as "OFF".
        if(status.equalsIgnoreCase("ON")) {
            headingText.setText(R.string.internet_connection_turned_on);
            continueButton.setVisibility(View.VISIBLE);
        }
        else {
            continueButton.setVisibility(View.GONE);
            headingText.setText(R.string.internet_connection_turned_off);
        }


        /** Event triggered when ok button is clicked*/
        okButton.setOnClickListener(v -> {

            // OK stores "Online" only for ON, then logs out in both cases, clearing the session
            // and opening login.
            if(status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }

            internetDialog.dismiss();
            openLoginActivity();
        });

        /** Event triggered when continue button is clicked*/
        continueButton.setOnClickListener(v -> {
            // Continue only closes the popup, keeping the current mode.
            internetDialog.dismiss();
        });
    }


    /** Here we get dcsId, visitDetailsId, flag and languageId as body parameters */
    private void getOfflineSchedulesToSync(String from) {

        // Refreshes the local schedule tables from the server, then continues by from:
        // "nextTransaction" opens QuestionsActivity and any other value checks signatures. A
        // successful reply or a network failure leads to that next step; an error status or a JSON
        // error stops here.
        dialog.setTitle(getString(R.string.please_wait));
        dialog.setMessage(getString(R.string.syncing_offline_schedules));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final DBHelper db = new DBHelper(this);
        JSONObject jsonBody = new JSONObject();
        // parseInt of the stored DCS id runs before the request body is built.
        final int dcsId = Integer.parseInt(mSessionManager.getKeyDcsId());

        try {
            jsonBody.put("dcsId", dcsId);
            jsonBody.put("visitDetailsId", "0");
            jsonBody.put("flag", "byDate");
            jsonBody.put("languageId", ApplicationBean.getLanguageSelected());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String bodyInString = jsonBody.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);

        // Sent with the current session id, which the callers have already used for their punch.
        Call<JsonElement> call = service.getOfflineTodaySchedules(bodyInString, mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (response.isSuccessful()) {

                    try {

                        // Top-level reply holding scheduledData and one shared tasksComments
                        // array.
                        final JSONObject jsonObject = new JSONObject(response.body().toString());

                        // A reply without scheduledData throws into the JSON catch.
                        JSONArray jsonArray = jsonObject.getJSONArray("scheduledData");

                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                OfflineTodaysSchedules offlineTodaysSchedulesObject = new OfflineTodaysSchedules();

                                offlineTodaysSchedulesObject.setVisitDetailsId(object.getInt("visitDetailsId"));
                                offlineTodaysSchedulesObject.setServiceType(object.getString("serviceType"));
                                offlineTodaysSchedulesObject.setPsCode(object.getInt("psCode"));
                                offlineTodaysSchedulesObject.setAddress(object.getString("address"));
                                offlineTodaysSchedulesObject.setServiceCode(object.getInt("serviceCode"));
                                offlineTodaysSchedulesObject.setArrDeptId(object.getInt("arrDeptId"));
                                offlineTodaysSchedulesObject.setPsId(object.getInt("psId"));
                                offlineTodaysSchedulesObject.setServiceName(object.getString("serviceName"));
                                offlineTodaysSchedulesObject.setArrivalFlag(object.getString("arrivalFlag"));
                                offlineTodaysSchedulesObject.setLastServiceFlag(object.getString("lastServiceFlag"));
                                offlineTodaysSchedulesObject.setPsFullName(object.getString("psFullName"));
                                offlineTodaysSchedulesObject.setTxnFlag(object.getString("txnFlag"));
                                offlineTodaysSchedulesObject.setPsAddressId(object.getString("psAddressId"));
                                offlineTodaysSchedulesObject.setOfficeId(object.getString("officeId"));
                                offlineTodaysSchedulesObject.setPhone(object.getString("phone"));
                                offlineTodaysSchedulesObject.setPsName(object.getString("psName"));
                                offlineTodaysSchedulesObject.setMileageFlag(object.getString("mileageFlag"));
                                offlineTodaysSchedulesObject.setArrivalMileageFlag(object.getString("arrivalMileageFlag"));
                                offlineTodaysSchedulesObject.setAbsentFlag(object.getString("absentFlag"));
                                offlineTodaysSchedulesObject.setTaskCapture(object.getString("taskCapture"));
                                offlineTodaysSchedulesObject.setDepartureFlag(object.getString("departureFlag"));
                                offlineTodaysSchedulesObject.setOTPFlag(object.getString("OTPFlag"));
                                offlineTodaysSchedulesObject.setSpecialFlag(object.getString("specialFlag"));
                                offlineTodaysSchedulesObject.setVisitTimes(object.getString("visitTimes"));
                                offlineTodaysSchedulesObject.setScheduledBeginDate(object.getString("scheduledBeginDate"));
                                offlineTodaysSchedulesObject.setScheduledEndDate(object.getString("scheduledEndDate"));

                                // visitDate is the first whitespace token of visitTimes. It keys
                                // the all_schedules deletions further down.
                                String splitVisitTimes[] = offlineTodaysSchedulesObject.getVisitTimes().split("\\s+");
                                String visitDate = splitVisitTimes[0];
                                offlineTodaysSchedulesObject.setVisitDate(visitDate);

                                // A missing signature preference defaults to "1", for both PS and
                                // DCS.
                                if (object.has("psSignaturePreference")) {
                                    offlineTodaysSchedulesObject.setPsSignaturePreference(object.getString("psSignaturePreference"));
                                }
                                else {
                                    offlineTodaysSchedulesObject.setPsSignaturePreference("1");
                                }

                                if (object.has("dcsSignaturePreference")) {
                                    offlineTodaysSchedulesObject.setDcsSignaturePreference(object.getString("dcsSignaturePreference"));
                                }
                                else {
                                    offlineTodaysSchedulesObject.setDcsSignaturePreference("1");
                                }

                                // Each schedule stores its own care-plan tasks as JSON text for
                                // later offline loads.
                                offlineTodaysSchedulesObject.setCarePlanTasksData(object.getJSONArray("carePlanTasksData").toString());
                                // Every schedule stores the same top-level comment array.
                                offlineTodaysSchedulesObject.setTaskCommentsData(jsonObject.getJSONArray("tasksComments").toString());

                                // This list is a field and is never cleared here.
                                offlineTodaysSchedulesList.add(offlineTodaysSchedulesObject);

                            }

                            // Opened again before each table operation below.
                            db.open();

                            // todays_schedules is emptied, then refilled. When the table is
                            // missing, nothing is written to it.
                            if (db.isTableExists("todays_schedules", true))
                            {
                                db.open();
                                int todatScheduleTableRowCount = (int) db.getRowCountInTable("todays_schedules");
                                db.open();
                                if (todatScheduleTableRowCount > 0)
                                {
                                    // Deleting first prevents a second sync from duplicating rows.
                                    db.deleteAllRowsInTable("todays_schedules");
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                }
                                else
                                {
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                }
                            }

                            // all_schedules is refreshed only when the table exists and already
                            // has rows.
                            db.open();
                            if (db.isTableExists("all_schedules", true))
                            {
                                int allScheduleTableRowCount = (int) db.getRowCountInTable("all_schedules");
                                if (allScheduleTableRowCount > 0)
                                {
                                    // For each returned schedule, the rows of its date are
                                    // deleted; then all returned schedules are inserted.
                                    if (offlineTodaysSchedulesList.size() > 0)
                                    {
                                        for (int i = 0; i < offlineTodaysSchedulesList.size(); i++)
                                        {
                                            db.open();
                                            OfflineTodaysSchedules offlineTodaysSchedulesObject = offlineTodaysSchedulesList.get(i);
                                            // Deletes by date, so a date's rows are replaced as a
                                            // whole.
                                            db.deleteRecordsFromAllSchedules(offlineTodaysSchedulesObject.getVisitDate());
                                        }
                                        db.open();
                                        db.insertRecordsForAllSchedules(offlineTodaysSchedulesList);
                                        db.close();
                                    }
                                    else
                                    {
                                        // With nothing to insert, only today's rows are removed,
                                        // using a "MM/dd/yyyy" date in the US locale.
                                        db.open();

                                        Date dateObj = new Date();
                                        String pattern = "MM/dd/yyyy";
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
                                        String todaysDate = simpleDateFormat.format(dateObj);
                                        db.deleteRecordsFromAllSchedulesForToday(todaysDate);
                                    }
                                }
                            }

                            // The sync dialog closes before the next step starts.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The next-transaction path sends item1 0 and size 0, as
                            // proceedWithoutPopup does.
                            if(from.equalsIgnoreCase("nextTransaction")) {
                                cancelAllTimers();

                                Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                                intent.putExtra("from", "tasks");
                                intent.putExtra("item1", 0);
                                intent.putExtra("item2", officeid);
                                intent.putExtra("PsName", ConfigParameters.getLSpsName());
                                intent.putExtra("psId", ConfigParameters.getLpsId());
                                intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                intent.putExtra("serviceId", ConfigParameters.getServiceCode());
                                intent.putExtra("dcsflag", dcsYesflag);
                                intent.putExtra("psflag", psYesFlag);
                                intent.putExtra("formflag", txnFlag);
                                intent.putExtra("size", 0);
                                intent.putExtra("otpflag", otp_flag);
                                startActivity(intent);
                            }
                            else {
                                getSignatureStatus();
                            }
                        }
                        else {

                            // No schedules in the reply: the tables are left unchanged and the
                            // flow continues.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if(from.equalsIgnoreCase("nextTransaction")) {
                                cancelAllTimers();

                                Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                                intent.putExtra("from", "tasks");
                                intent.putExtra("item1", 0);
                                intent.putExtra("item2", officeid);
                                intent.putExtra("PsName", ConfigParameters.getLSpsName());
                                intent.putExtra("psId", ConfigParameters.getLpsId());
                                intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                intent.putExtra("serviceId", ConfigParameters.getServiceCode());
                                intent.putExtra("dcsflag", dcsYesflag);
                                intent.putExtra("psflag", psYesFlag);
                                intent.putExtra("formflag", txnFlag);
                                intent.putExtra("size", 0);
                                intent.putExtra("otpflag", otp_flag);
                                startActivity(intent);
                            }
                            else {
                                getSignatureStatus();
                            }
                        }
                    }
                    catch (JSONException e) {
                        // A malformed reply is only logged, and the flow does not continue.
                        e.printStackTrace();
                    }
                }
                else if (response.code() == 401 || response.code() == 500) {
                    // 401 and 500 go to login.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                }
                else {
                    // Other error statuses show a toast and stop without continuing.
                    Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                // Closes the sync dialog before continuing without a sync.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A failure is not retried: the sync is skipped and the flow goes on, as with an
                // answer that holds no schedules.
                if(from.equalsIgnoreCase("nextTransaction")) {
                    cancelAllTimers();

                    Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                    intent.putExtra("from", "tasks");
                    intent.putExtra("item1", 0);
                    intent.putExtra("item2", officeid);
                    intent.putExtra("PsName", ConfigParameters.getLSpsName());
                    intent.putExtra("psId", ConfigParameters.getLpsId());
                    intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                    intent.putExtra("serviceId", ConfigParameters.getServiceCode());
                    intent.putExtra("dcsflag", dcsYesflag);
                    intent.putExtra("psflag", psYesFlag);
                    intent.putExtra("formflag", txnFlag);
                    intent.putExtra("size", 0);
                    intent.putExtra("otpflag", otp_flag);
                    startActivity(intent);
                }
                else {
                    getSignatureStatus();
                }
            }
        });
    }


    /**
     * Offline counterpart of the unauthorised fetch: builds popup rows from the office's tasks
     * table, drops those already listed as care-plan tasks, counts the click and opens the popup.
     */
    private void getOfflineUnauthorisedTasks() {


        int k=taskids.length();

        // Drop the trailing separator from the collected task ids
        if(k>0)
        {
            taskids=taskids.substring(0,taskids.length()-1);

        }
        else
        {
            taskids="";
        }

        ((ViewGroup.MarginLayoutParams) tasksRvLayout.getLayoutParams()).bottomMargin = 110;

        // Nothing happens when the tasks table is missing or empty, or when the office has no
        // tasks.
        db.open();
        if (db.isTableExists("tasks", true))
        {
            int tasksTableRowCount = (int) db.getRowCountInTable("tasks");
            if (tasksTableRowCount > 0)
            {
                // Same office lookup as the unscheduled list.
                offlineTasksList = db.getOfflineTasksFromOfficeId(offlineOfficeId);

                if (offlineTasksList.size() > 0)
                {
                    for (int j = 0; j < offlineTasksList.size(); j++)
                    {
                        OfflineTasks offlineTasksObject = offlineTasksList.get(j);

                        // Each row starts unticked, open, with status 2, no action, no reason and
                        // instruction "NA".
                        TasksListResponse taskListObject = new TasksListResponse();
                        taskListObject.setTaskChecked(false);
                        taskListObject.setStatus(2);
                        taskListObject.setTaskName(offlineTasksObject.getTaskName());
                        taskListObject.setDataNeeded(offlineTasksObject.getDataNeeded());
                        taskListObject.setDataFormat(offlineTasksObject.getDataFormat());
                        taskListObject.setDigitsNeeded(offlineTasksObject.getDigitsNeeded());
                        taskListObject.setPersonalCare(offlineTasksObject.getPersonalCare());
                        taskListObject.setCustomFormatId(offlineTasksObject.getCustomFormatId());
                        taskListObject.setTaskId(Integer.valueOf(offlineTasksObject.getTaskId()));
                        taskListObject.setPayorPlanId(offlineTasksObject.getPayorPlanId());
                        taskListObject.setCarePlanFlag(Integer.valueOf(offlineTasksObject.getCarePlanFlag()));
                        taskListObject.setAcceptReject(0);
                        taskListObject.setReasonId(0);
                        taskListObject.setOpen(true);
                        taskListObject.setSpinnerName(getString(R.string.select_reason));
                        taskListObject.setTaskInstruction("NA");
                        taskListObject.setDataValue("");
                        taskListObject.setCommentStatus("false");
                        taskListObject.setShowEditText("false");
                        taskListObject.setShowDropDown("false");
                        taskListObject.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                        // Filled by offlineTasksList index, so the two lists start with the same
                        // order and length.
                        unAuthResponseList.add(taskListObject);
                    }

                    // Remove offline tasks that are already in the authorised list
                    for (int i = 0; i < lists.size(); i++) {
                        for (int j = 0; j < offlineTasksList.size(); j++) {
                            if (lists.get(i).getTaskId().toString().equalsIgnoreCase(offlineTasksList.get(j).getTaskId())) {
                                unAuthResponseList.remove(j);
                                offlineTasksList.remove(j);
                                break;
                            }

                        }
                    }

                    // Counted only when rows exist; otherwise the next tap reads the table again.
                    clicksunAuth++;
                    showListInPop();
                }
            }
        }
    }

    /**
     * Cancels the static session timer of every screen, this one included, so that only the timer
     * started next can fire. Each reference is null-checked before it is cancelled.
     */
    private void cancelAllTimers() {
        if (NavigationActivity.navigationTimer != null) {
            NavigationActivity.navigationTimer.cancel();
        }
        if (POCVerificationConditionActivity.pocverificationTimer != null) {
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        }
        if (GroupedServicesActivity.groupedTimer != null) {
            GroupedServicesActivity.groupedTimer.cancel();
        }
        if (ConsecutiveServicesActivity.consecutiveTimer != null) {
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        }
        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer != null) {
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        }
        if (MultipleTasksActivity.multipletaskTimer != null) {
            MultipleTasksActivity.multipletaskTimer.cancel();
        }
        if (NextTransactionActivity.nextTransactionTimer != null) {
            NextTransactionActivity.nextTransactionTimer.cancel();
        }
        if (NonClientVisitActivity.nonclientshiftTimer != null) {
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        }
        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer != null) {
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        }
        if (tasksTimer != null) {
            tasksTimer.cancel();
        }
        if (QuestionsActivity.progressNotesTimer != null) {
            QuestionsActivity.progressNotesTimer.cancel();
        }
        if (VisitDetailsSummaryActivity.visitSummaryTimer != null) {
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        }
        if (VisitDetailsSignatureActivity.signaturesTimer != null) {
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        }
        if (AlertDetailsActivity.alertdetailsTimer != null) {
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null) {
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        }
        if (CarePlanDetailsActivity.carePlanDetailsTimer != null) {
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        if (ConsumedHoursActivity.consumedHoursTimer != null) {
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        if (CreateAvailabilityActivity.createAvailabilityTimer != null) {
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        if (CreateExceptionActivity.createExceptionTimer != null) {
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        if (EditPunchesActivity.editPunchesTimer != null) {
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        if (MapsActivity.mapTimer != null) {
            MapsActivity.mapTimer.cancel();
        }
        if (POCVisitVerificationActivity.pocVisitVerificationTimer != null) {
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        if (PostAMessageActivity.postamessageTimer != null) {
            PostAMessageActivity.postamessageTimer.cancel();
        }
        if (SearchEditPunchesActivity.searchEditPunchesTimer != null) {
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        if (SearchMessagesActvity.searchMessagesTimer != null) {
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        if (SearchScheduleActivity.searchSchedulesTimer != null) {
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        if (SingleTaskAuthentication.singleTaskAuthenticationTimer != null) {
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        if (UpdateAvailibiltyActivity.updateAvailabilityTimer != null) {
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        if (UpdatePreferencesActivity.updatePreferencesTimer != null) {
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        if (WeeklySignatureActivity.weeklySignatureTimer != null) {
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null) {
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        if (AlertsFragment.alertsTimer != null) {
            AlertsFragment.alertsTimer.cancel();
        }
        if (SearchAlertActivity.searchAlertTimer != null) {
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if (AvailabiltyFragment.availabilityTimer != null) {
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        if (CertificationFragment.certificationsTimer != null) {
            CertificationFragment.certificationsTimer.cancel();
        }
        if (DetailFragment.detailsTimer != null) {
            DetailFragment.detailsTimer.cancel();
        }
        if (PreferencesFragment.preferencesTimer != null) {
            PreferencesFragment.preferencesTimer.cancel();
        }
        if (ScheduleExceptionFragment.scheduleExceptionsTimer != null) {
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        if (WeeklyTimeCardActivity.weeklyTimeCardTimer != null) {
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null) {
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }
        if (MessageFragment.messagesTimer != null) {
            MessageFragment.messagesTimer.cancel();
        }
        if (WhatsNewFragment.whatsNewTimer != null) {
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        if (EditMileageActivity.editMileageTimer != null) {
            EditMileageActivity.editMileageTimer.cancel();
        }
        if (EditProgressNotesActivity.editProgressNotesTimer != null) {
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null) {
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null) {
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if (OpenSchedulesFragment.openSchedulesTimer != null) {
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if (PSLocationActivity.psLocationTimer != null) {
            PSLocationActivity.psLocationTimer.cancel();
        }
        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null) {
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        if (OfflineProgressNotesActivity.offlineProgressNotesTimer != null) {
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        if (EditTasksActivity.editTasksTimer != null) {
            EditTasksActivity.editTasksTimer.cancel();
        }
        if (DCSBannerActivity.dcsBannerTimer != null) {
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if (SubscriberToShiftsActivity.subscriberShiftTimer != null) {
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    /**
     * Offline Transactions Saves for Clock In Offline and Clock Out Offline in upload_offline_data table in db
     */
    private void offlineTransaction() {
        // Offline save: writes the visit's clock-out to upload_offline_data, then splits the
        // clock-out value for the follow-up. Nothing happens when that table is missing.
        db.open();
        if (db.isTableExists("upload_offline_data", true)) {
            OfflineAllSchedules offlineAllSchedules;
            // A scheduled offline clock-out looks at the visit's transaction flag first; other
            // offline visits always insert a full row.
            if (from.equalsIgnoreCase("scheduledClockOutOffline")) {

                db.open();
                // Only the first flag row of the visit is read.
                offlineAllSchedulesList = db.getTransactionFlagOfVisit(offlineVisitDetailsId + "");
                offlineAllSchedules = offlineAllSchedulesList.get(0);
                // Flag "scheduled" inserts a full row with every clock-in and clock-out field.
                if (offlineAllSchedules.getTxnFlag().equalsIgnoreCase("scheduled")) {
                    db.open();
                    db.insertOfflineDataToUpload(offlineVisitDetailsId, offlineDcsId, offlinePsId, offlineOfficeId, offlineServiceId, offlineArrDepId, offlineClockInDateTime, offlineClockOutDateTime, offlineAbsentDateTime, offlinePSTelcode, offlineDcsEmpCode, offlineServiceTelcode, offlineClockInMileage, offlineClockOutMileage, offlineTravelTime, offlineTaskCodes, offlineProgressNotes, offlineClockInImei, offlineClockOutImei, offlineClockInLatitude, offlineClockInLongitude, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockInAddress, offlineClockOutAddress, offlineClockInIPAddress, offlineClockOutIPAddress, offlineTimezone, "", "0", "", "0", offlineClockInTokenCode, offlineClockOutTokenCode);
                    db.close();
                } else {
                    db.open();
                    // Any other flag updates the visit's existing row with the clock-out fields,
                    // or inserts a full row when none exists yet.
                    int getScheduledClockInCount = db.getCountOfRow(offlineVisitDetailsId + "");
                    db.close();

                    if(getScheduledClockInCount > 0){
                        // the visit already has a row in upload_offline_data, so only its clock out is updated
                        db.open();
                        db.updateRecordForUploadOfflineDataClockOut(offlineVisitDetailsId + "", offlineClockOutDateTime, offlineClockOutMileage, offlineTaskCodes, offlineProgressNotes, offlineClockOutImei, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockOutAddress, offlineClockOutIPAddress, offlineClockOutTokenCode);
                    }else{
                        // no row for this visit yet, so the whole transaction is inserted
                        db.open();
                        db.insertOfflineDataToUpload(offlineVisitDetailsId, offlineDcsId, offlinePsId, offlineOfficeId, offlineServiceId, offlineArrDepId, offlineClockInDateTime, offlineClockOutDateTime, offlineAbsentDateTime, offlinePSTelcode, offlineDcsEmpCode, offlineServiceTelcode, offlineClockInMileage, offlineClockOutMileage, offlineTravelTime, offlineTaskCodes, offlineProgressNotes, offlineClockInImei, offlineClockOutImei, offlineClockInLatitude, offlineClockInLongitude, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockInAddress, offlineClockOutAddress, offlineClockInIPAddress, offlineClockOutIPAddress, offlineTimezone, "", "0", "", "0", offlineClockInTokenCode, offlineClockOutTokenCode);
                        db.close();
                    }

                }
            } else {
                db.open();
                db.insertOfflineDataToUpload(offlineVisitDetailsId, offlineDcsId, offlinePsId, offlineOfficeId, offlineServiceId, offlineArrDepId, offlineClockInDateTime, offlineClockOutDateTime, offlineAbsentDateTime, offlinePSTelcode, offlineDcsEmpCode, offlineServiceTelcode, offlineClockInMileage, offlineClockOutMileage, offlineTravelTime, offlineTaskCodes, offlineProgressNotes, offlineClockInImei, offlineClockOutImei, offlineClockInLatitude, offlineClockInLongitude, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockInAddress, offlineClockOutAddress, offlineClockInIPAddress, offlineClockOutIPAddress, offlineTimezone, "", "0", "", "0", offlineClockInTokenCode, offlineClockOutTokenCode);
                db.close();
            }
            // The date and the time shown or passed on come from the clock-out value, not from the
            // clock-in.
            String offlineClockOutDate = "";
            String offlineClockOutTime = "";
            // Splits on whitespace. A value in "MM/dd/yyyy hh:mm:ss a" form gives the date token
            // and "hh:mm:ss a".
            String arr[] = offlineClockOutDateTime.split("\\s+");
            offlineClockOutDate = arr[0]; //gets the date
            offlineClockOutTime = arr[1] + " " + arr[2]; //gets the time

            // Scheduled visits go straight to the progress-notes screen; other visits show the
            // confirmation popup first.
            if (from.equalsIgnoreCase("scheduledClockOutOffline")) {
                proceedWithoutOfflinePopup("ClockOut", offlineClockOutDate, offlineClockOutTime, offlineVisitDetailsId + "", offlinePSFullName);
            } else {
                offlineTransactionCompletedPopUp("ClockOut", offlineClockOutDate, offlineClockOutTime, offlinePSFullName);
            }
        }
    }

    private void stopLocationServices() {
        // Disconnects the Google API client only if it is connected; called when the session times
        // out.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Ignore Font Scaling of Android Device.
     *
     * @param configuration : {@link Configuration}
     */
    public void adjustFontScale(Configuration configuration) {
        // Forces a font scale of 1.0 and applies it to the base context's resources.
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity becomes density times 1.0. For example, density 2.0 gives 2.0 whatever the
        // user's font scale.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    /**
     * Asks the server whether this visit's clock times are acceptable. An empty errMsg posts the
     * punch, a non-empty one is shown in the early-shift popup for confirmation, and a reply
     * without errMsg shows a generic error.
     */
    private void validateClockInOutTimes(int size) {
        SessionManager sessionManager = new SessionManager(TasksActivity.this);
        // Without a session id the user goes to login, and no request is made.
        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Sends visitDetailsId and arrivalDepartureId; the list of visit ids is empty
                // here.
                jsonObject.put("visitDetailsId", visitid);
                jsonObject.put("visitDetailsIds", "");
                jsonObject.put("arrivalDepartureId", ardeptid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog stays open on the empty "errMsg" path, and createReportedPunch
            // dismisses it before showing its own. Every other branch dismisses it here.
            progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.validateClockInOutTimes(jsonObject.toString(), sessionManager.getKeySessionId())
                    .enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            if (response.isSuccessful()) {
                                if (response.code() == 200) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                        // Only the presence and the content of errMsg decide the
                                        // outcome.
                                        if (jsonObject1.has("errMsg")) {
                                            String errMsg = jsonObject1.getString("errMsg");
                                            // An empty message means the times passed, and the
                                            // punch is posted at once.
                                            if (errMsg.equalsIgnoreCase("")) {
                                                createReportedPunch(size);
                                            } else {
                                                if (progressDialog != null && progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                // The dialog is closed before the popup, so the user
                                                // can choose.
                                                showEarlyShiftReminderPopUp(errMsg, size);
                                            }
                                        } else {
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply is only logged; the loading dialog and
                                        // Save stay as they were.
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.code() == 401 || response.code() == 500) {
                                // 401 and 500 go to login and then close the dialog.
                                Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                openLoginActivity();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            } else {
                                Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                mTvSave.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            // A network failure closes the dialog and re-enables Save.
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            mTvSave.setClickable(true);
                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Posts this visit's report against its schedule with createReportedVisitToSchedule, carrying
     * taskCodes, location, mileage, notes and token. When size is 0 and care-plan tasks exist, it
     * first asks the user to confirm going on without tasks. Success continues through
     * proceedWithoutPopup.
     */
    private void createReportedPunch(int size) {

        // Replaces the dialog left open by validateClockInOutTimes with a new one.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
        String transactionType = "";
        if (flag == 1) {
            transactionType = "ARRIVAL";
        } else if (flag == 2) {
            transactionType = "DEPARTURE";
        } else if (flag == 3) {
            transactionType = "ABSENT";
        } else if (flag == 4) {
            transactionType = "SPECIAL";
        }

        // A null IP or IMEI is sent as an empty string.
        String ipAddress = "";
        if (ApplicationBean.getDeviceIpAddress() == null) {
            ipAddress = "";
        } else {
            ipAddress = ApplicationBean.getDeviceIpAddress();
        }

        String imei = "";
        if (ApplicationBean.getDeviceIMEI() == null) {
            imei = "";
        } else {
            imei = ApplicationBean.getDeviceIMEI();
        }

        // Copies of the fix used for reverse geocoding; the body still sends the fields as
        // strings.
        double lat = latitude;
        double lang = longitude;
        String finalAddress = "";
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lang, 1);
            if ((addresses != null) && (addresses.size() > 0) && (String.valueOf(lat) != null) && (String.valueOf(lang) != null)) {
                Address obj = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                // Every address line is kept, each followed by a newline. For example, two lines
                // give "line1\nline2\n".
                for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                    sb.append(obj.getAddressLine(i)).append("\n");
                }
                finalAddress = sb.toString();
                toastAddress = sb.toString();
            } else {
                finalAddress = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        SessionManager sessionManager = new SessionManager(TasksActivity.this);
        // Notes are sent as typed; empty text sends an empty string.
        String comment = "";
        if (notesEt.getText().toString().length() > 0)
            comment = notesEt.getText().toString();
        else
            comment = "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", imei);
            jsonObject.put("dcsId", Integer.valueOf(sessionManager.getKeyDcsId()));
            jsonObject.put("psId", psId);
            jsonObject.put("officeId", officeid);
            jsonObject.put("serviceId", servicecode);
            jsonObject.put("mileage", fmileage);
            jsonObject.put("travelTime", 0);
            // A single space is sent as an empty string. createReportPunch itself gives "" when
            // nothing was written.
            if (taskCodes.equalsIgnoreCase(" ")) {
                jsonObject.put("taskCodes", "");
            } else {
                jsonObject.put("taskCodes", taskCodes);
            }
            jsonObject.put("transactionType", transactionType);
            jsonObject.put("latitude", "" + latitude);
            jsonObject.put("longitude", "" + longitude);
            jsonObject.put("address", finalAddress);


            jsonObject.put("coordinatesTimestamp", trackedDateTime);

            // Unlike createManualPunch, the body names the scheduled visit and its
            // arrival/departure id.
            jsonObject.put("visitDetailsId", visitid);
            jsonObject.put("arrDeptId", ardeptid);
            jsonObject.put("ipAddress", ipAddress);
            jsonObject.put("progressNotes", comment);
            // JSONObject.put with a null value removes the key, so "otp" is left out when no token
            // was passed.
            jsonObject.put("otp", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();

        // size is the length of taskCodes, or 1 with an empty care-plan list, so 0 here means
        // care-plan tasks exist but no record was written.
        if (size == 0 && TasksAdapter.mlist.size() > 0) {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(TasksActivity.this);
            LayoutInflater factory = LayoutInflater.from(TasksActivity.this);
            final View logoutPopup = factory.inflate(R.layout.logout_popup, null);
            builder.setView(logoutPopup);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);


            AppCompatTextView tv_no;
            AppCompatTextView tv_yes;
            AppCompatTextView tv_heading;
            tv_no = logoutPopup.findViewById(R.id.tv_cpopup_no);
            tv_yes = logoutPopup.findViewById(R.id.tv_cpopup_yes);
            tv_heading = logoutPopup.findViewById(R.id.tv_cpopup_heading);

            tv_no.setVisibility(View.VISIBLE);
            tv_yes.setText(R.string.yes);
            tv_no.setText(R.string.cancel);

            tv_heading.setText(R.string.are_you_sure_to_proceed_without_selecting_any_tasks);

            // Yes makes itself unclickable first, so a second tap cannot post twice; No makes it
            // clickable again.
            tv_yes.setOnClickListener(logoutPopup1 -> {
                tv_yes.setClickable(false);
                alertDialog.dismiss();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);

                ApiService apiService = ServiceGenerator.createService(ApiService.class);

                // The session is checked again when Yes is tapped; a cleared session goes to
                // login.
                if (sessionManager.getKeySessionId() != null) {
                    apiService.createReportedVisitToSchedule(jsonString, sessionManager.getKeySessionId())
                            .enqueue(new Callback<JsonElement>() {
                                @Override
                                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (response.isSuccessful()) {
                                        if (response.code() == 200) {
                                            try {
                                                JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                                // A reply without "result" throws into the silent
                                                // catch, and the flow stops there.
                                                String result = jsonObject1.getString("result");
                                                try {
                                                    String stringValidateFlag = jsonObject1.getString("validateFlag");
                                                } catch (Exception e) {
                                                }
                                                proceedWithoutPopup();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    else if (response.code() == 401 || response.code() == 500) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        mTvSave.setClickable(true);
                                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                        openLoginActivity();
                                    }
                                    else{
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        mTvSave.setClickable(true);
                                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonElement> call, Throwable t) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    mTvSave.setClickable(true);
                                }
                            });
                } else {
                    Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                }
            });

            // No closes the prompt and makes both Save and Yes clickable again.
            tv_no.setOnClickListener(logoutPopup12 -> {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                alertDialog.dismiss();
                mTvSave.setClickable(true);
                tv_yes.setClickable(true);
            });

        } else {
            // With records, or with no care-plan tasks, the report is posted without asking.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);

            ApiService apiService = ServiceGenerator.createService(ApiService.class);

            if (sessionManager.getKeySessionId() != null) {
                apiService.createReportedVisitToSchedule(jsonString, sessionManager.getKeySessionId())
                        .enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                if (response.isSuccessful()) {
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                            String result = jsonObject1.getString("result");
                                            try {
                                                String stringValidateFlag = jsonObject1.getString("validateFlag");
                                            } catch (Exception e) {
                                            }
                                            proceedWithoutPopup();
                                        } catch (Exception e) {
                                        }
                                    }
                                } else if (response.code() == 401 || response.code() == 500) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                    openLoginActivity();
                                    mTvSave.setClickable(true);
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    mTvSave.setClickable(true);
                                    Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                mTvSave.setClickable(true);
                            }
                        });
            } else {
                Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                openLoginActivity();
            }
        }
    }

    /**
     * Shows the server's errMsg. Yes posts the punch anyway. Stay re-enables Save and opens a new
     * home NavigationActivity, clearing the task stack.
     */
    private void showEarlyShiftReminderPopUp(String errorMsg, int size) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TasksActivity.this);
        LayoutInflater factory = LayoutInflater.from(TasksActivity.this);
        final View popUp = factory.inflate(R.layout.custom_alert_for_early_shift_close, null);
        builder.setView(popUp);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);


        AppCompatTextView stayTV, yesTV, headingTV;
        stayTV = popUp.findViewById(R.id.stayTv);
        yesTV = popUp.findViewById(R.id.yesTv);
        headingTV = popUp.findViewById(R.id.headingTv);
        headingTV.setText(errorMsg);

        // Yes skips any further validation and posts with the same size.
        yesTV.setOnClickListener(v -> {
            alertDialog.dismiss();
            createReportedPunch(size);
        });

        // The new-task and clear-task flags remove this screen and everything under it.
        stayTV.setOnClickListener(v -> {
            alertDialog.dismiss();
            mTvSave.setClickable(true);
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("From", "Home");
            startActivity(intent);
        });
    }

    /**
     * Requests one high-accuracy fix. On success it stores latitude, longitude and the local time
     * in trackedDateTime, which the save's fix-age check compares. Without fine-location
     * permission it only logs.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        // Only the permission is checked here; asking for it is left to other screens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getCurrentLocation(
                    LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken()
            ).addOnCompleteListener(task -> {
                String result;
                // A successful task may still carry no location when none is available
                if (task.isSuccessful() && task.getResult() != null) {
                    Location location = task.getResult();

                    // Accuracy is only logged.
                    Float accuracy = location.getAccuracy();
                    Log.d("Accuracy -- ", String.valueOf(accuracy));

                    result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                    // Overwrites the previous fix only when the task succeeds with a location.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Same pattern the fix-age check parses, so the two times stay comparable.
                    trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());

                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if ((addresses != null) && (addresses.size() > 0)) {
                            Address obj = addresses.get(0);
                            for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                                obj.getAddressLine(i);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failure or a null result leaves the previous fix and time unchanged.
                    result = "Exception thrown: " + task.getException();
                }

                Log.d("TAG", "getCurrentLocation() result: " + result);
            });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }
    /**
     * Follow-up after a successful online punch. It re-enables Save, then reads the offline
     * approval status of the first employee-login row: "1" syncs offline schedules first, and any
     * other value goes on directly.
     */
    private void proceedWithoutPopup() {
        DBHelper mDatabaseHelper = new DBHelper(TasksActivity.this);
        mDatabaseHelper.open();
        offlineEmployeeLoginList = mDatabaseHelper.getEmployeeLoginDetails();
        // get(0) needs at least one employee-login row in the local table.
        String dcsOfflineApprovalStatusValue = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
        mTvSave.setClickable(true);
        // Punches of visits without a schedule go on to QuestionsActivity with item1 0, size 0 and
        // formflag "createPunch".
        if (txnFlag.equalsIgnoreCase("createPunch")) {
            if (dcsOfflineApprovalStatusValue.equalsIgnoreCase("1")) {
                getOfflineSchedulesToSync("nextTransaction");
            } else {
                cancelAllTimers();
                Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                intent.putExtra("from", "tasks");
                intent.putExtra("item1", 0);
                intent.putExtra("item2", officeid);
                intent.putExtra("PsName", ConfigParameters.getLSpsName());
                intent.putExtra("psId", ConfigParameters.getLpsId());
                intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                intent.putExtra("serviceId", ConfigParameters.getServiceCode());
                intent.putExtra("dcsflag", dcsYesflag);
                intent.putExtra("psflag", psYesFlag);
                intent.putExtra("formflag", "createPunch");
                intent.putExtra("size", 0);
                intent.putExtra("otpflag", otp_flag);
                startActivity(intent);
            }
        } else {
            // Reported visits continue through the signature check, after the sync when the
            // approval status is "1".
            if (dcsOfflineApprovalStatusValue.equalsIgnoreCase("1")) {
                getOfflineSchedulesToSync("signatureStatus");
            } else {
                getSignatureStatus();
            }
        }
    }

    /**
     * Looks up the device's public IP on a background thread, stores it in ApplicationBean and
     * continues the save on the main thread.
     */
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {
        /**
         * Three public IP-echo endpoints tried in order. The first answers with JSON; the other
         * two answer with plain text.
         */
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };

        /**
         * Each round tries all three endpoints, so up to six requests are made before giving up.
         */
        private final int maxRetries = 2;

        @Override
        protected String doInBackground(Void... voids) {
            // A round only repeats when all three endpoints failed or gave empty answers.
            for (int attempt = 0; attempt < maxRetries; attempt++) {
                for (String apiURL : ipAPIs) {
                    try {
                        URL url = new URL(apiURL);
                        // Uses the default timeouts of HttpURLConnection.
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        reader.close();
                        String ip = parseIP(result.toString(), apiURL);
                        // The first non-empty answer wins and ends both loops.
                        if (ip != null && !ip.isEmpty()) {
                            return ip;
                        }
                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + apiURL + ", " + e.getLocalizedMessage());
                    }
                }
            }
            // Sentinel string that onPostExecute turns into an empty IP.
            return "Error fetching IP";
        }

        @Override
        protected void onPostExecute(String ip) {
            // Closes the dialog opened by checkExternalIpAddress.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On failure an empty IP is stored, so the next save tries the lookup again.
            if (ip.startsWith("Error")) {
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(ip);
            }
            // Continues the fix-age check with the saved save type.
            checkCoordinatesCapturedTime(fetchCoordinatesCapturedTimeType);
        }

        /**
         * Reads the "ip" field of the JSON endpoint, or trims the plain-text body. optString gives
         * "" for a missing field, which counts as no answer.
         */
        private String parseIP(String result, String apiURL) {
            try {
                if (apiURL.contains("ipify.org")) {
                    JSONObject jsonObject = new JSONObject(result);
                    return jsonObject.optString("ip");
                } else {
                    return result.trim();
                }
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;
            }
        }
    }

    public interface refreshTask {
        public abstract void retrshtaskdone();
    }
}
