/*
 * Steps through the visits picked on the consecutive or grouped services screen one at a time. For
 * each visit it loads the tasks from the server and checks the accept, reject, reason and data
 * entries held in POCMultiTaskAdapter. It then writes a pipe-delimited task string and the
 * progress notes into the static visit list of ConsecutiveServicesActivity or
 * GroupedServicesActivity. After the last visit a save chain runs in order:
 * validateClockInOutTimes, checkExternalIpAddress (with FetchExternalIPTask when no IP is cached),
 * checkCoordinatesCapturedTime, then saveConsecutive or saveGrouped. The save answer goes to
 * proceedWithoutPopup, which may sync offline schedules into SQLite before getSignatureStatus and
 * getVisitSummary choose the next screen. A static CountDownTimer, restarted on each touch, and a
 * background Handler end the session, and cancelAllTimers stops the static timers of many screens.
 */
package com.ralterix.poc.activities.multipletasks;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.net.ConnectivityManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.ralterix.poc.activities.tasks.SingleTaskAuthentication;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.activities.updateavailibilty.UpdateAvailibiltyActivity;
import com.ralterix.poc.activities.updateprefrences.UpdatePreferencesActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailSummaryOfflineActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.adapter.pocmultitaskverification.POCMultiTaskAdapter;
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
import com.ralterix.poc.fragments.schedules.SchedulesFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.GroupedServicesModel;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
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
import com.ralterix.poc.utils.ScreenUtils;
import com.ralterix.poc.utils.Util;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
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
 * Connectivity changes reach this screen through the ConnectivityReceiverListener callback.
 *
 * Steps through the visits picked on the consecutive or grouped services screen one at a time,
 * indexed by listcount. For each visit it loads the tasks, validates them, and writes a task
 * string and progress notes back into the shared visit list. After the last visit it calls
 * validateClockInOutTimes.
 *
 * Saves or reads grouped service visits for the current DCS and routes to the summary, questions
 * or next-transaction screens. The route depends on typeScreen and the offline approval status.
 *
 * Screen that syncs today's offline schedules into local tables before going on to the next step.
 * It also owns one of the static screen timers that cancelAllTimers stops.
 */
public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {


    //Handler for the background session timeout
    final Handler handler = new Handler();
    //Handler for re-checking the captured coordinates
    final Handler handlerForRunningLocation = new Handler();
    RelativeLayout backLayout;
    NestedScrollView scrollMulTaskSv;
    ReasonSpinner reasonSpinner;
    AppCompatEditText notesEt;
    /**
     * The heading row and the scroll view get their bottom margins in onCreate: 360 pixels in
     * consecutive mode, 180 otherwise. progresNOtesLl holds the progress notes box and is shown
     * only in consecutive mode.
     */
    LinearLayout mulTaskheadingLl, belowLayout, progresNOtesLl;
    View viewbar;
    ProgressBar progressBar;
    Refresh callback;
    /**
     * Session mode string, read once in onCreate from SessionManager.getMode().
     * onNetworkConnectionChanged compares it with "Online" and "Offline" to decide whether a
     * connectivity popup appears. No code in this class assigns it after onCreate, so a mode later
     * written to the session by the popup does not change it within this instance.
     */
    String mode;
    /**
     * Static fields are shared by every instance and outlive a recreated activity, so values from
     * an earlier screen stay until they are overwritten.
     * Shared with other screens and rebuilt by each getVisitSummary call.
     * Static, so one list is shared by every instance and survives this activity.
     */
    public static ArrayList<VisitdetailsResponse> mVisitList;
    /**
     * Connectivity state taken at creation and never updated here. onNetworkConnectionChanged
     * offers a popup only when the new state differs from this starting value. Regaining a
     * connection matters only if the screen began offline, and losing it matters only if the
     * screen began online; a change back to the starting state just closes a visible popup.
     */
    boolean initialInternetConnection;
    /**
     * Built by internetConnectivityPopUp and null until the first popup.
     * onNetworkConnectionChanged checks both for null before it calls isShowing on the dialog,
     * which keeps it from stacking a second popup over a visible one.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * progress dialog
     */
    ProgressDialog progressDialog;
    /**
     * A second progress dialog, kept apart from progressDialog so the two waits do not replace
     * each other. It is used for the coordinate re-capture wait, which can be cancelled and whose
     * cancel listener stops the re-check loop, and for the offline schedule sync, which cannot be
     * cancelled.
     */
    private ProgressDialog dialog;
    /**
     * Refusal reasons loaded by getTasksByCarePlanFlag. That method replaces this with a new empty
     * list before each request and fills it when the answer arrives. Being public static, it can
     * be reached without an instance of this screen.
     */
    public static ArrayList<TasksRefusedResponse> taskRefuseList;
    /**
     * Location services client. It is connected in onCreate and onStart, and disconnected in
     * onStop and by stopLocationServices after a session timeout. checkGPS passes it to the
     * location settings check.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Set back to false each time a visit's tasks finish loading. It is public static, so it can
     * be reached without an instance.
     */
    public static boolean spinnerStatus = false;
    /**
     * Created in onCreate and read for the session time, the coordinate check time, the DCS id,
     * the mode and the offline mode type. getVisitSummary also takes its session id from this
     * instance.
     */
    SessionManager mSessionManager;
    //Session timeout timer
    /**
     * Being static, this timer is not tied to one activity instance and keeps running until it is
     * cancelled or finishes.
     * Static, so each new instance of this screen replaces the timer of the previous one.
     * Static so that cancelAllTimers, here and on other screens, can reach this timer without an
     * instance.
     */
    public static CountDownTimer multipletaskTimer;


    // Status Receiver
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    /**
     * Filled by getOfflineSchedulesToSync with each schedule parsed from the server answer. It is
     * then written as one batch into the todays_schedules and all_schedules tables.
     */
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();
    /**
     * Cancelling this source is permanent, so any later request given its token is cancelled at
     * once.
     * One token source is shared by every location request from this screen.
     */
    private final com.google.android.gms.tasks.CancellationTokenSource cancellationTokenSource = new com.google.android.gms.tasks.CancellationTokenSource();
    // --- Services & helpers --------------------------------------------------
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Callback type with a single refresh hook. The field callback receives
     * SchedulesFragment.refreshListMultiple in onCreate.
     */
    public interface Refresh {
        void onRefesh();
    }
    /**
     * Static hook assigned in onCreate. When called, it counts checked entries in
     * unAuthResponseList. It shows the task scroll view if any entry is checked or
     * POCMultiTaskAdapter.mList is non-empty, and the no-items view otherwise. For example, two
     * checked unauthorized tasks on a visit with no tasks of its own still show the scroll view.
     */
    public static UnauthorizedListAdapter.checkedItems adapterCallbackCheck;
    /**
     * Points at the source screen's static id list, ConsecutiveServicesActivity.uservisitIds or
     * GroupedServicesActivity.groupedVisitIds, and is not a copy. Its size marks the last visit:
     * when listcount equals size minus one, the button reads Save and the save chain starts. It
     * must therefore have the same length as the visit list that listcount indexes.
     */
    List<String> visitUserIds = new ArrayList<>();
    String name = "";
    String service = "";
    /**
     * Task string for the current grouped visit. The Save handler builds it with the same
     * nine-field record layout as consecutiveTaskid and stores it with setTaskCodes on
     * GroupedServicesActivity.mnewGroupedList.
     */
    String groupedvistids = "";
    Integer task = 0;
    /**
     * Set to 1 by saveConsecutive and to 2 by saveGrouped, just before each builds its request.
     */
    int screenflag = 0;
    int countCf = 0;
    List<TasksListResponse> tasksList = new ArrayList<>();
    List<TasksListResponse> alltasksList = new ArrayList<>();
    int flagscreen = 0;
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();

    /**
     * Raw extras read in onCreate under the keys txnFlag and from.
     */
    String txnFlag = "";
    String from = "";
    int mileage = 0;
    /**
     * Task string for the current consecutive visit. Each record has nine pipe-separated fields:
     * taskId, carePlanFlag, acceptReject, reasonId, payorPlanId, a data field (typed value,
     * comment code or N/A), a comment id or 0, taskChangeReason and authorizedTaskFlag. Records
     * are joined by commas. For example, an accepted task that needs no data reads
     * "12|1|1|0|7|N/A|0|N/A|1". A single space stands for a visit with no tasks at all, and
     * saveConsecutive sends that space as an empty taskCodes value.
     */
    String consecutiveTaskid = "";
    /**
     * Mileage from the "mileagedata" extra, 0 when absent. It is sent unchanged by both
     * saveConsecutive and saveGrouped.
     */
    float fMileage = 0;
    /**
     * Index of the visit on screen within the source visit list, starting at 0. The Save handler
     * stores the current visit at this index and then increments it. With three visits the button
     * reads Next at 0 and 1 and Save at 2, and on that last index the save chain starts instead of
     * another load.
     */
    int listcount = 0;
    int backCheck = 0;

    List<GroupedServicesModel> GroupedList = new ArrayList<>();
    /**
     * Number of visits, taken from visitUserIds in onCreate. More than one loads the first visit
     * with a Next button, exactly one loads it with a Save button, and zero loads nothing.
     */
    int n = 0;
    int unselect = 0;
    String serviceType = "";
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * 0 until the unauthorized task list has been requested for the current visit. The first tap
     * on the add link fetches the list and sets this to 1. Later taps only reopen the popup with
     * the list already held. Save and getTasksByCarePlanFlag set it back to 0.
     */
    int clicksunAuth = 0;
    /**
     * Candidate unauthorized tasks from the last getUnauthorisedTaskList answer. The popup sets
     * isTaskChecked on these same objects, and Apply copies the checked ones into
     * unAuthorizedListDisplayList.
     */
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    /**
     * Unauthorized tasks picked through the popup for the current visit. The Save handler
     * validates their data entries and appends one record per entry, with acceptReject written as
     * 1, taskChangeReason as N/A and authorizedTaskFlag as 0. getTasksByCarePlanFlag replaces it
     * with an empty list for each visit.
     */
    List<TasksListResponse> unAuthorizedListDisplayList = new ArrayList<>();
    /**
     * Ids of tasks moved to the display list by Apply. It is handed to each
     * UnauthorizedListAdapter and grows with every Apply. getTasksByCarePlanFlag does not reset
     * it.
     */
    List<Integer> unAuthorizedListRemovedList = new ArrayList<>();
    /**
     * Tasks parsed from the latest getTasksByCarePlanFlag answer. It is replaced by a new list
     * before each request and handed to the POCMultiTaskAdapter built when the answer arrives.
     */
    List<TasksListResponse> lists = new ArrayList<>();
    /**
     * carePlanFlag from the top level of the tasks answer. "1" shows the link for adding
     * unauthorized tasks, and any other value hides it.
     */
    String psLevelCarePlanFlag = "";
    /**
     * Comma-joined ids of the current visit's tasks, built while the tasks answer is parsed, with
     * a comma after each id. getUnauthorisedTaskList removes the last comma and sends the result
     * as excludedTaskIds, so the popup omits tasks already on the visit. For example, ids 4 and 9
     * build "4,9," and are sent as "4,9".
     */
    String taskids = "";
    /**
     * Time of the last successful location fix, in the pattern "MM/dd/yyyy hh:mm:ss a". It is
     * empty until the first fix, and checkCoordinatesCapturedTime then fails to parse it and shows
     * an error instead of saving. Both save requests also send it as the coordinates timestamp.
     */
    String trackedDateTime = "";
    /**
     * Screen type ("con" or another value) kept while FetchExternalIPTask runs, so that
     * onPostExecute can continue checkCoordinatesCapturedTime with the same type.
     */
    String fetchCoordinatesCapturedTimeType = "";
    // --- Data ----------------------------------------------------------------
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();
    /**
     * Extras read in onCreate, each 0 when absent. officeid goes into both save requests, and
     * artid becomes arrivalDepartureId in validateClockInOutTimes.
     */
    int officeid = 0, psid = 0, visitIds = 0, servicecode = 0, artid = 0;

    /**
     * Results of the last validation pass, for the visit's own tasks and for the picked
     * unauthorized tasks. Saving goes on only when both are true. Both are set during each pass,
     * and taskConditionsValid is reset to false when the screen moves to the next visit.
     */
    boolean taskConditionsValid = false;
    boolean unAuthtaskConditionsValid = false;

    RecyclerView mRecylerViewTasks;
    AppCompatTextView mTvName;
    AppCompatTextView mTvService;
    String typeScreen = "";
    /**
     * Coordinates of the last successful fix, 0.0 until one arrives. Both saves send them as
     * strings and reverse-geocode them into an address.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Set by sessionTimedOutPopUp. Once it is true, onResume, onPause, onUserInteraction and the
     * popup search box no longer restart multipletaskTimer.
     */
    boolean sessionTimedOut = false;

    AppCompatTextView noItems;
    RecyclerView authlistRv;
    /**
     * Signature requirement flags from getSignatureStatus, where "0" means not required. They are
     * passed on as the dcsflag and psflag extras to the summary or questions screen.
     */
    String dcsYesflag = "";
    String psYesFlag = "";

    //Session timeout and coordinates check time, in seconds
    int sessionTime, sessionCoordinatesCheckTime;
    /**
     * Chooses the text of the sheet shown by showBottomSheetDialogForValidation: "CarePlan",
     * "Message", "ReasonMandatory", or "Custom" to show the passed message. Set it before each
     * call, because the sheet reads whatever value the last call left.
     */
    String errorMsg = "";
    /**
     * Set to true by onGpsStatusChanged before it runs checkGPS, and onStart skips checkGPS while
     * it is true. Nothing in this class sets it back to false.
     */
    boolean gpsDialogShown = false;
    /**
     * Link that opens the unauthorized task popup. It is visible only when the tasks answer has
     * carePlanFlag "1".
     */
    AppCompatTextView addTasksMulTv;


    // --- Views ---------------------------------------------------------------
    AppCompatTextView mSave;

    // Reports GPS provider changes to the activity
    private class GpsStatusReceiver extends BroadcastReceiver {
        /**
         * Called for each providers-changed broadcast while the receiver is registered, which is
         * from onResume to onPause. It reads the GPS provider state from LocationManager rather
         * than from the intent and passes it on.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isEnabled);
        }
    }

    /**
     * Creates MultipleTasksActivity with schedule context, task lists, and tap handling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_tasks);

        Window window = getWindow();
        // Clearing the translucent status flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are
        // both needed for the status bar colour set below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        // The lambda reads this instance's unAuthResponseList, noItems and scrollMulTaskSv. The
        // static hook therefore acts on whichever instance of this screen assigned it most
        // recently.
        adapterCallbackCheck = () -> {
            int unAuthSelectedCount = 0;
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    unAuthSelectedCount++;
                }
            }

            if (unAuthSelectedCount > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else if (POCMultiTaskAdapter.mList.size() > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else {
                noItems.setVisibility(View.VISIBLE);
                scrollMulTaskSv.setVisibility(View.GONE);
            }
        };
        // Taken here, before any connectivity receiver is registered, so it is the baseline that
        // onNetworkConnectionChanged compares against.
        initialInternetConnection = isNetworkConnected();

        mSessionManager = new SessionManager(this);

        HashMap<String, String> user = mSessionManager.getMode();
        mode = user.get("mode");

        // One dialog instance, reused by checkCoordinatesCapturedTime and
        // getOfflineSchedulesToSync, which each set their own title, message and cancel rules
        // before showing it.
        dialog = new ProgressDialog(this);

        //getting session time
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            // The stored session time is text holding a number of seconds. A missing value falls
            // back to Constants.sessionTimeValue, and non-numeric text makes Integer.parseInt
            // throw NumberFormatException here.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // The countdown lasts sessionTime seconds with a one-second tick. 1000L makes the product
        // a long, so 300 seconds becomes 300000 ms. onTick is empty and only onFinish acts. The
        // timer is created here but first started in onResume.
        multipletaskTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On expiry, all screen timers stop and the timed-out popup is shown; that popup
                // clears the session.
                multipletaskTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops timers left running by earlier screens. multipletaskTimer is on the same list but
        // has not been started yet, so cancelling it here has no effect.
        cancelAllTimers();

        // checkGPS needs this client for the location settings check. onStart connects it again
        // and onStop disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();

        mGoogleApiClient.connect();

        //getting fused client
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //getting current location
        requestCurrentLocation();

        // Copies the static refresh hook from SchedulesFragment as it is at this moment. A later
        // change to that static field is not seen here.
        callback = SchedulesFragment.refreshListMultiple;

        mTvName = findViewById(R.id.poc_vv_nameTv);
        mTvService = findViewById(R.id.poc_vv_serviceTv);
        noItems = findViewById(R.id.noItemsfound);
        scrollMulTaskSv = findViewById(R.id.scrollMulTaskSv);
        progressBar = findViewById(R.id.pbMultiple);
        Intent intent = getIntent();
        backLayout = findViewById(R.id.backLayout);
        mSave = findViewById(R.id.poc_vv_proceedTv);
        mRecylerViewTasks = findViewById(R.id.poc_vv_Rv);
        viewbar = findViewById(R.id.viewCheck);
        belowLayout = findViewById(R.id.belowlayout);
        notesEt = findViewById(R.id.notesEt);
        progresNOtesLl = findViewById(R.id.msgLayoutBg);
        // The progress notes box is hidden by default and shown again below only in consecutive
        // mode.
        progresNOtesLl.setVisibility(View.GONE);

        mulTaskheadingLl = findViewById(R.id.mulTaskHeading);
        addTasksMulTv = findViewById(R.id.addMulUnauthorisedTasksTv);
        authlistRv = findViewById(R.id.multiAunthListRv);
        // A fresh empty list. getTasksByCarePlanFlag replaces it again when it requests refusal
        // reasons.
        taskRefuseList = new ArrayList<>();

        ConfigParameters.setScreencount(1);

        // Extras from the launching screen. typeScreen must not be null, because it is compared
        // with "con" just below: "con" selects consecutive mode and any other value selects
        // grouped mode.
        name = intent.getStringExtra("item1");
        service = intent.getStringExtra("item3");
        serviceType = intent.getStringExtra("serviceType");
        officeid = intent.getIntExtra("office", 0);
        psid = intent.getIntExtra("psid", 0);
        visitIds = intent.getIntExtra("visit", 0);
        servicecode = intent.getIntExtra("service", 0);
        artid = intent.getIntExtra("arrdeptId", 0);
        typeScreen = intent.getStringExtra("flagscreen");
        from = intent.getStringExtra("from");
        fMileage = intent.getFloatExtra("mileagedata", 0);
        txnFlag = intent.getStringExtra("txnFlag");

        // Provisional header built from the extras. getTasksByCarePlanFlag overwrites both texts
        // with the current visit's person and service.
        mTvName.setText(name);
        mTvService.setText("Service: " + serviceType);

        // Consecutive mode shows the progress notes panel and gives the heading and scroll view a
        // 360-pixel bottom margin. Grouped mode hides the panel and uses 180.
        if (typeScreen.equalsIgnoreCase("con")) {
            visitUserIds = new ArrayList<>();
            // The new ArrayList above is replaced at once, so visitUserIds ends up pointing at the
            // consecutive screen's static list.
            visitUserIds = ConsecutiveServicesActivity.uservisitIds;
            progresNOtesLl.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mulTaskheadingLl.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) scrollMulTaskSv.getLayoutParams();
            layoutParams.bottomMargin = 360;
            layoutParams1.bottomMargin = 360;
            mulTaskheadingLl.setLayoutParams(layoutParams);
            scrollMulTaskSv.setLayoutParams(layoutParams1);

            new ScreenUtils(this);

        } else {
            visitUserIds = new ArrayList<>();
            // Grouped mode likewise points the list at GroupedServicesActivity.groupedVisitIds.
            visitUserIds = GroupedServicesActivity.groupedVisitIds;
            progresNOtesLl.setVisibility(View.GONE);
            new ScreenUtils(this);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mulTaskheadingLl.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) scrollMulTaskSv.getLayoutParams();
            layoutParams1.bottomMargin = 180;
            layoutParams.bottomMargin = 180;
            mulTaskheadingLl.setLayoutParams(layoutParams);
            scrollMulTaskSv.setLayoutParams(layoutParams1);
        }

        // The back arrow stops timers and leaves the screen. The system back button does nothing,
        // because onBackPressed is empty.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });

        // The task list starts visible. getTasksByCarePlanFlag switches to the empty view when a
        // visit has no tasks.
        noItems.setVisibility(View.GONE);
        scrollMulTaskSv.setVisibility(View.VISIBLE);
        // The office id for the unauthorized list comes from the visit at listcount:
        // mnewConsecutiveList in consecutive mode, mLastGroupedList otherwise. After the first
        // fetch for a visit, taps only reopen the popup.
        addTasksMulTv.setOnClickListener(view -> {
            if (clicksunAuth == 0) {
                clicksunAuth++;
                if (typeScreen.equalsIgnoreCase("con")) {
                    getUnauthorisedTaskList(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId());
                } else {
                    getUnauthorisedTaskList(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId());
                }
            } else {
                //open pop for unauth tasks list
                showListInPop();
            }
        });

        // Save or Next. The handler resets per-press state and builds the task string for the
        // visit at listcount. It then validates the string and stores it with the progress notes,
        // and either loads the next visit or starts the save chain. Every path that stops early
        // makes Save clickable again, so the user can correct entries and press again.
        mSave.setOnClickListener(view -> {
            CommonUtils.hideKeyboardFrom(this, mSave);
            clicksunAuth = 0;
            consecutiveTaskid = "";
            groupedvistids = "";
            backCheck = 0;

            if (typeScreen.equalsIgnoreCase("con")) {

                // Blocks repeated taps while this press is handled. Validation failures, the
                // confirmation's Cancel and network errors each make Save clickable again.
                mSave.setClickable(false);


                // Counts the records that belong to tasks needing an action. It must equal
                // POCMultiTaskAdapter.Count() for the press to go on.
                int count = 0;

                if (POCMultiTaskAdapter.mList.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    mRecylerViewTasks.setVisibility(View.VISIBLE);
                    // A task may match more than one of the blocks below, and each match appends
                    // one record. Blocks for authorized tasks (flag "1") and for tasks with a
                    // reason and status 0 also increment count. Blocks for unauthorized tasks
                    // (flag "0") record checked tasks only and do not increment count.
                    for (int i = 0; i < POCMultiTaskAdapter.mList.size(); i++) {
                        // Typed data: the sixth field holds the entered value and the seventh
                        // holds 0.
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        // The same record as above, but with N/A in place of the typed value.
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            // Comment-list data: the sixth and seventh fields carry the chosen
                            // comment code and comment id.
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        // No data needed: the data fields become N/A and 0 whatever the comment
                        // status.
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        // Unauthorized tasks already on the visit are recorded only when checked,
                        // using the same field rules as authorized tasks.
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked() &&
                                (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }


                        // A task with a reason selected and status 0 is recorded with the same
                        // field rules and counted.
                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }


                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        // A reason-bearing task that needs no data gets N/A and 0 in the data
                        // fields.
                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                    }
                } else {
                    // No visit tasks: the empty view is shown, but picked unauthorized tasks are
                    // still appended below.
                    noItems.setVisibility(View.VISIBLE);
                    scrollMulTaskSv.setVisibility(View.GONE);
                }

                // Picked unauthorized tasks are written with acceptReject 1, taskChangeReason N/A
                // and authorizedTaskFlag 0.
                if (unAuthorizedListDisplayList.size() > 0) {
                    for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            // A picked task that needs no data counts as valid by itself.
                            unAuthtaskConditionsValid = true;
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                            consecutiveTaskid = consecutiveTaskid + unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|1|" + unAuthorizedListDisplayList.get(i).getReasonId() + "|" + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|" + unAuthorizedListDisplayList.get(i).getDataValue() + "|0|N/A|0,";
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                            consecutiveTaskid = consecutiveTaskid + unAuthorizedListDisplayList.get(i).getTaskId() + "|" + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|1|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|" + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|" + unAuthorizedListDisplayList.get(i).getCommentCode() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCommentId() + "|N/A|0,";
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            consecutiveTaskid = consecutiveTaskid + unAuthorizedListDisplayList.get(i).getTaskId() + "|" + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|1|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|" + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|N/A|0|N/A|0,";
                        }
                    }
                }

                // Drops the trailing comma, so "4|1|1|0|7|N/A|0|N/A|1," becomes
                // "4|1|1|0|7|N/A|0|N/A|1".
                if (consecutiveTaskid.length() > 0) {
                    consecutiveTaskid = consecutiveTaskid.substring(0, consecutiveTaskid.length() - 1);
                } else {
                    // Nothing was recorded. The string becomes a single space if the visit has no
                    // tasks, or empty text if it has tasks and none qualified. Only the empty case
                    // leads to the proceed-without-tasks confirmation below.
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        consecutiveTaskid = " ";
                    } else {
                        consecutiveTaskid = "";
                    }
                }

                // Both counts must agree: recorded action tasks against the adapter's Count(), and
                // refused tasks against refused tasks with a reason. The else branch at the end
                // reports the failed check.
                if ((POCMultiTaskAdapter.Count() == count && POCMultiTaskAdapter.UnselectCount() == POCMultiTaskAdapter.UnselectResonCount())) {
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        // A visit without tasks passes the task checks.
                        taskConditionsValid = true;
                    }

                    // Per-task checks. The first failing task shows its message, makes Save
                    // clickable again and ends the loop with the flag false. If no task fails, the
                    // passing branches leave the flag true.
                    for (int j = 0; j < POCMultiTaskAdapter.mList.size(); j++) {

                        if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 0) {
                            taskConditionsValid = true;
                        }

                        // An empty typed value blocks only an accepted task (acceptReject 1).
                        // Refused or untouched tasks pass.
                        if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(j).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(j).getDataValue().length() == 0)) {

                            if (POCMultiTaskAdapter.mList.get(j).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + POCMultiTaskAdapter.mList.get(j).getTaskName() +
                                        "' ");
                                break;

                            } else {
                                taskConditionsValid = true;
                            }

                        } else if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(j).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(j).getDataValue().length() > 0)) {
                            // Format check: every digit becomes '#', and the result is compared,
                            // ignoring case, with the task's data format. For the format "##-##",
                            // "12-34" passes, while "1234" becomes "####" and fails.
                            if (POCMultiTaskAdapter.mList.get(j).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(POCMultiTaskAdapter.mList.get(j).getDataFormat())) {
                                taskConditionsValid = true;
                            } else {
                                if (POCMultiTaskAdapter.mList.get(j).getAcceptReject() == 1) {
                                    taskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + POCMultiTaskAdapter.mList.get(j).getTaskName() +
                                            "' ");
                                    break;
                                } else {
                                    taskConditionsValid = true;
                                }
                            }


                        }
                        if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(j).getCommentStatus().equalsIgnoreCase("true"))) {
                            // Comment-list tasks: an accepted task without a comment id fails. So
                            // does a task marked as changed whose change reason is still N/A.
                            if (POCMultiTaskAdapter.mList.get(j).getCommentId() == null
                                    && POCMultiTaskAdapter.mList.get(j).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);
                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + POCMultiTaskAdapter.mList.get(j).getTaskName() +
                                        "' ");
                                break;

                            } else if (POCMultiTaskAdapter.mList.get(j).isTaskChangeStatus() && POCMultiTaskAdapter.mList.get(j).getTaskChangeReason().equalsIgnoreCase("N/A")) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);
                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation("Please provide default task change reason for '" + POCMultiTaskAdapter.mList.get(j).getTaskName() + "' ");
                                break;
                            } else {
                                taskConditionsValid = true;
                            }
                        }


                    }

                    if (unAuthorizedListDisplayList.size() == 0) {
                        unAuthtaskConditionsValid = true;
                    }

                    if (unAuthorizedListDisplayList.size() > 0) {

                        // Picked unauthorized tasks are checked whether or not they were accepted.
                        // A missing value, a wrong format or a missing comment id each stops the
                        // press with a message.
                        for (int k = 0; k < unAuthorizedListDisplayList.size(); k++) {

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 0) {
                                unAuthtaskConditionsValid = true;
                            }

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() == 0) {

                                unAuthtaskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                        "' ");
                                break;


                            } else if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() > 0)) {
                                // The same digit-to-'#' format comparison as for the visit's own
                                // tasks.
                                if (unAuthorizedListDisplayList.get(k).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(unAuthorizedListDisplayList.get(k).getDataFormat())) {
                                    unAuthtaskConditionsValid = true;
                                } else {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;
                                }
                            }
                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("true"))) {
                                if (unAuthorizedListDisplayList.get(k).getCommentId() == null
                                ) {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;

                                } else {
                                    unAuthtaskConditionsValid = true;
                                }
                            }


                        }
                    }
                    // Both checks passed, so the task string can be stored.
                    if (taskConditionsValid && unAuthtaskConditionsValid) {
                        // Tasks exist but none was recorded, so the user is asked before the
                        // screen moves on with an empty task string.
                        if (consecutiveTaskid.length() == 0) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popUpView = inflater.inflate(R.layout.logout_popup, null);

                            dialogBuilder.setView(popUpView);
                            AlertDialog alertDialog = dialogBuilder.create();
                            // The confirmation cannot be dismissed by touching outside it or by
                            // back, so only Yes or Cancel closes it.
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);

                            AppCompatTextView view1 = popUpView.findViewById(R.id.tv_cpopup_no);
                            AppCompatTextView save = popUpView.findViewById(R.id.tv_cpopup_yes);
                            AppCompatTextView view2 = popUpView.findViewById(R.id.tv_cpopup_heading);


                            view1.setVisibility(View.VISIBLE);
                            save.setText(R.string.yes);
                            view1.setText(R.string.cancel);
                            view2.setText(R.string.are_you_sure_to_proceed_without_selecting_any_tasks);

                            // Yes stores the empty string and the notes for this visit, then
                            // advances exactly as the direct path below does.
                            save.setOnClickListener(view3 -> {

                                save.setClickable(false);
                                alertDialog.dismiss();
                                // setTaskCodes stores the string into
                                // ConsecutiveServicesActivity.mnewConsecutiveList, the list that
                                // saveConsecutive later reads.
                                ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setTaskCodes(consecutiveTaskid);

                                // Notes come from the single notes box. It is cleared after each
                                // visit so one visit's notes do not carry over to the next.
                                if (notesEt.getText().toString().length() > 0) {
                                    ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes(notesEt.getText().toString());
                                } else {
                                    ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes("");
                                }

                                notesEt.setText("");
                                notesEt.setHint(R.string.type_here);
                                // On the last visit the save chain starts instead of another load.
                                if (listcount == visitUserIds.size() - 1) {
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        validateClockInOutTimes("con");
                                    } else {
                                        validateClockInOutTimes("gro");
                                    }
                                } else {
                                    // The header and Save stay hidden until the next visit's tasks
                                    // arrive. The success callback in getTasksByCarePlanFlag shows
                                    // them again.
                                    mSave.setVisibility(View.GONE);
                                    viewbar.setVisibility(View.GONE);
                                    mTvName.setVisibility(View.GONE);
                                    mTvService.setVisibility(View.GONE);
                                    belowLayout.setVisibility(View.GONE);
                                    listcount++;
                                    // An empty adapter replaces the previous visit's rows while
                                    // the next request is in flight.
                                    tasksList = new ArrayList<>();
                                    POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                            tasksList, tasksCommentsList,this);

                                    mRecylerViewTasks
                                            .setHasFixedSize(true);
                                    mRecylerViewTasks
                                            .setLayoutManager(new LinearLayoutManager(this));
                                    mRecylerViewTasks.setAdapter(adapter);
                                    mRecylerViewTasks.setNestedScrollingEnabled(false);
                                    // Consecutive visits pass psCode as the person code, while
                                    // grouped visits pass psId.
                                    getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                                    );

                                    // Relabels the button for the visit just loaded: Save on the
                                    // last index, Next otherwise. With four visits, indexes 1 and
                                    // 2 show Next and index 3 shows Save.
                                    if (listcount == visitUserIds.size() - 1) {
                                        mSave.setText(R.string.save);
                                        taskConditionsValid = false;
                                    } else {
                                        mSave.setText(R.string.next);
                                        taskConditionsValid = false;
                                    }
                                    consecutiveTaskid = "";
                                    mSave.setClickable(true);
                                }

                            });

                            // Cancel keeps the screen on this visit and makes both buttons
                            // clickable again.
                            view1.setOnClickListener(view3 -> {
                                alertDialog.dismiss();
                                mSave.setClickable(true);
                                save.setClickable(true);
                            });

                        } else {
                            // Direct path, taken when the task string is non-empty or a single
                            // space.
                            if (POCMultiTaskAdapter.mList.size() == 0) {
                                if (consecutiveTaskid.length() == 0) {
                                    consecutiveTaskid = "";
                                }
                            }
                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setTaskCodes(consecutiveTaskid);

                            if (notesEt.getText().toString().length() > 0) {
                                ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes(notesEt.getText().toString());
                            } else {
                                ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes("");
                            }

                            notesEt.setText("");
                            notesEt.setHint(R.string.type_here);
                            // Last visit: the save chain starts, and Save is made clickable again
                            // as soon as validateClockInOutTimes has queued its request.
                            if (listcount == visitUserIds.size() - 1) {

                                if (typeScreen.equalsIgnoreCase("con")) {
                                    validateClockInOutTimes("con");
                                } else {
                                    validateClockInOutTimes("gro");
                                }

                                mSave.setClickable(true);

                            } else {
                                mSave.setVisibility(View.GONE);
                                viewbar.setVisibility(View.GONE);
                                mTvName.setVisibility(View.GONE);
                                mTvService.setVisibility(View.GONE);
                                belowLayout.setVisibility(View.GONE);
                                listcount++;
                                tasksList = new ArrayList<>();
                                POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                        tasksList, tasksCommentsList, this);

                                mRecylerViewTasks
                                        .setHasFixedSize(true);
                                mRecylerViewTasks
                                        .setLayoutManager(new LinearLayoutManager(this));
                                mRecylerViewTasks.setAdapter(adapter);
                                mRecylerViewTasks.setNestedScrollingEnabled(false);
                                getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                                );

                                if (listcount == visitUserIds.size() - 1) {
                                    mSave.setText(R.string.save);
                                    taskConditionsValid = false;
                                } else {
                                    mSave.setText(R.string.next);
                                    taskConditionsValid = false;
                                }
                                consecutiveTaskid = "";
                                mSave.setClickable(true);
                            }
                        }

                    }

                } else {
                    // Reports the failed check. Consecutive mode checks the action count before
                    // refusal reasons; grouped mode checks them the other way round.
                    if (POCMultiTaskAdapter.Count() != count) {
                        errorMsg = "CarePlan";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    } else if (POCMultiTaskAdapter.UnselectCount() != POCMultiTaskAdapter.UnselectResonCount()) {
                        errorMsg = "ReasonMandatory";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    }
                }
            } else {

                // Grouped mode repeats the consecutive steps using groupedvistids. It stores
                // results into GroupedServicesActivity.mnewGroupedList but loads the next visit
                // from mLastGroupedList, so both lists must hold the same visits in the same
                // order.
                mSave.setClickable(false);
                int count = 0;

                if (POCMultiTaskAdapter.mList.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    mRecylerViewTasks.setVisibility(View.VISIBLE);
                    // Same record rules and counting as the consecutive loop.
                    for (int i = 0; i < POCMultiTaskAdapter.mList.size(); i++) {
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            // Accepted authorized task with typed data: the sixth field is the
                            // entered value.
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            // Comment-list data: the sixth and seventh fields carry the comment
                            // code and comment id.
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        // An authorized task that needs no data gets N/A and 0 in the data fields.
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)
                        ) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        // Unauthorized tasks on the visit are recorded only when checked and do
                        // not increment count.
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked() &&
                                (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }


                        // A task with a reason and status 0 is recorded and counted, as in
                        // consecutive mode.
                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                    }
                } else {
                    noItems.setVisibility(View.VISIBLE);
                    scrollMulTaskSv.setVisibility(View.GONE);
                }

                // Picked unauthorized tasks get acceptReject 1, change reason N/A and
                // authorizedTaskFlag 0, as in consecutive mode.
                if (unAuthorizedListDisplayList.size() > 0) {
                    for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            unAuthtaskConditionsValid = true;
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1
                                && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                            groupedvistids = groupedvistids +
                                    unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|" + 1 + "|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getDataValue() + "|" + 0 + "|"
                                    + "N/A" + "|" + 0 + ",";
                        }

                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1
                                && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                            groupedvistids = groupedvistids + unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|"
                                    + 1 + "|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCommentCode() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCommentId() + "|"
                                    + "N/A" + "|" + 0 + ",";
                        }

                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            groupedvistids = groupedvistids + unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|"
                                    + 1 + "|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|"
                                    + "N/A" + "|" + 0 + "|" + "N/A" + "|" + 0 + ",";
                        }
                    }
                }

                // The same trimming and single-space rule as for consecutiveTaskid.
                if (groupedvistids.length() > 0) {
                    groupedvistids = groupedvistids.substring(0, groupedvistids.length() - 1);
                } else {
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        groupedvistids = " ";
                    } else {
                        groupedvistids = "";
                    }
                }

                // The same count checks as in consecutive mode.
                if ((POCMultiTaskAdapter.Count() == count && POCMultiTaskAdapter.UnselectCount() == POCMultiTaskAdapter.UnselectResonCount())) {
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        taskConditionsValid = true;
                    }

                    // The same per-task checks as the consecutive loop: the first failure shows a
                    // message, makes Save clickable again and stops.
                    for (int i = 0; i < POCMultiTaskAdapter.mList.size(); i++) {
                        if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0) {
                            taskConditionsValid = true;
                        }
                        if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(i).getDataValue().length() == 0)) {

                            if (POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '"
                                        + POCMultiTaskAdapter.mList.get(i).getTaskName() +
                                        "' ");
                                break;


                            } else {
                                taskConditionsValid = true;
                            }

                        } else if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(i).getDataValue().length() > 0)) {
                            // Digit-to-'#' format comparison. A value that does not match blocks
                            // only an accepted task.
                            if (POCMultiTaskAdapter.mList.get(i).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(POCMultiTaskAdapter.mList.get(i).getDataFormat())) {
                                taskConditionsValid = true;
                            } else {
                                if (POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                                    taskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '"
                                            + POCMultiTaskAdapter.mList.get(i).getTaskName() +
                                            "' ");
                                    break;

                                } else {
                                    taskConditionsValid = true;
                                }
                            }

                        }
                        if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true"))) {
                            // Comment-list tasks need a comment id when accepted, and a change
                            // reason other than N/A when marked as changed.
                            if (POCMultiTaskAdapter.mList.get(i).getCommentId() == null
                                    && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '"
                                        + POCMultiTaskAdapter.mList.get(i).getTaskName() +
                                        "' ");
                                break;

                            } else if (POCMultiTaskAdapter.mList.get(i).isTaskChangeStatus() && POCMultiTaskAdapter.mList.get(i).getTaskChangeReason().equalsIgnoreCase("N/A")) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);
                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation("Please provide default task change reason for '" + POCMultiTaskAdapter.mList.get(i).getTaskName() + "' ");
                                break;
                            } else {
                                taskConditionsValid = true;
                            }
                        }

                    }


                    if (unAuthorizedListDisplayList.size() == 0) {
                        unAuthtaskConditionsValid = true;
                    }

                    if (unAuthorizedListDisplayList.size() > 0) {

                        // The same checks for picked unauthorized tasks.
                        for (int k = 0; k < unAuthorizedListDisplayList.size(); k++) {

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 0) {
                                unAuthtaskConditionsValid = true;
                            }

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() == 0) {

                                unAuthtaskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                        "' ");
                                break;


                            } else if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() > 0)) {
                                if (unAuthorizedListDisplayList.get(k).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(unAuthorizedListDisplayList.get(k).getDataFormat())) {
                                    unAuthtaskConditionsValid = true;
                                } else {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;
                                }
                            }
                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("true"))) {
                                if (unAuthorizedListDisplayList.get(k).getCommentId() == null
                                ) {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;

                                } else {
                                    unAuthtaskConditionsValid = true;
                                }
                            }


                        }
                    }
                    if (taskConditionsValid && unAuthtaskConditionsValid) {
                        // Tasks exist but none was recorded, so the user confirms before an empty
                        // task string is stored.
                        if (groupedvistids.length() == 0) {

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popUpView = inflater.inflate(R.layout.logout_popup, null);

                            dialogBuilder.setView(popUpView);
                            AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);

                            AppCompatTextView view1 = popUpView.findViewById(R.id.tv_cpopup_no);
                            AppCompatTextView save = popUpView.findViewById(R.id.tv_cpopup_yes);
                            AppCompatTextView view2 = popUpView.findViewById(R.id.tv_cpopup_heading);


                            view1.setVisibility(View.VISIBLE);
                            save.setText(R.string.yes);
                            view1.setText(R.string.cancel);
                            view2.setText(R.string.are_you_sure_to_proceed_without_selecting_any_tasks);

                            // This is an anonymous class, so inside onClick "this" is the
                            // listener. MultipleTasksActivity.this is passed wherever an activity
                            // is needed.
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    save.setClickable(false);
                                    alertDialog.dismiss();
                                    // Stored in mnewGroupedList, which saveGrouped later reads.
                                    GroupedServicesActivity.mnewGroupedList.get(listcount)
                                            .setTaskCodes(groupedvistids);

                                    if (notesEt.getText().toString().length() > 0) {
                                        GroupedServicesActivity.mnewGroupedList.get(listcount)
                                                .setProgressNotes(notesEt.getText().toString());
                                    } else {
                                        GroupedServicesActivity.mnewGroupedList.get(listcount)
                                                .setProgressNotes("");
                                    }

                                    notesEt.setText("");
                                    notesEt.setHint(R.string.type_here);

                                    // Last grouped visit: the save chain starts.
                                    if (listcount == visitUserIds.size() - 1) {

                                        if (typeScreen.equalsIgnoreCase("con")) {
                                            validateClockInOutTimes("con");
                                        } else {
                                            validateClockInOutTimes("gro");
                                        }
                                    } else {
                                        listcount++;
                                        tasksList = new ArrayList<>();
                                        POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                                tasksList, tasksCommentsList, MultipleTasksActivity.this);

                                        mRecylerViewTasks
                                                .setHasFixedSize(true);
                                        mRecylerViewTasks
                                                .setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                                        mRecylerViewTasks.setAdapter(adapter);
                                        mRecylerViewTasks.setNestedScrollingEnabled(false);
                                        // Grouped visits load from mLastGroupedList, with psId as
                                        // the person code.
                                        getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                                                GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                                                GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                                                GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                                        );

                                        // Save on the last index, Next otherwise.
                                        if (listcount == (visitUserIds.size() - 1)) {
                                            mSave.setText(R.string.save);
                                            taskConditionsValid = false;
                                        } else {
                                            mSave.setText(R.string.next);
                                            taskConditionsValid = false;
                                        }
                                        groupedvistids = "";
                                        mSave.setClickable(true);
                                    }

                                }
                            });

                            view1.setOnClickListener(view3 -> {
                                alertDialog.dismiss();
                                mSave.setClickable(true);
                                save.setClickable(true);
                            });


                        } else {
                            if (POCMultiTaskAdapter.mList.size() == 0) {
                                if (groupedvistids.length() == 0) {
                                    groupedvistids = "";
                                }
                            }
                            // Direct path for a non-empty or single-space string, stored with the
                            // notes just like the confirmed path.
                            GroupedServicesActivity.mnewGroupedList.get(listcount)
                                    .setTaskCodes(groupedvistids);
                            if (notesEt.getText().toString().length() > 0) {
                                GroupedServicesActivity.mnewGroupedList.get(listcount)
                                        .setProgressNotes(notesEt.getText().toString());
                            } else {
                                GroupedServicesActivity.mnewGroupedList.get(listcount)
                                        .setProgressNotes("");
                            }

                            notesEt.setText("");
                            notesEt.setHint(R.string.type_here);

                            // Last visit: the save chain starts; otherwise the next visit is
                            // loaded.
                            if (listcount == visitUserIds.size() - 1) {

                                if (typeScreen.equalsIgnoreCase("con")) {
                                    validateClockInOutTimes("con");
                                } else {
                                    validateClockInOutTimes("gro");
                                }
                            } else {
                                listcount++;
                                tasksList = new ArrayList<>();
                                POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                        tasksList, tasksCommentsList, this);

                                mRecylerViewTasks
                                        .setHasFixedSize(true);
                                mRecylerViewTasks
                                        .setLayoutManager(new LinearLayoutManager(this));
                                mRecylerViewTasks.setAdapter(adapter);
                                mRecylerViewTasks.setNestedScrollingEnabled(false);

                                // The next visit's tasks are requested with the incremented
                                // listcount.
                                getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                                        GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                                        GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                                        GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                                );


                                if (listcount == (visitUserIds.size() - 1)) {
                                    mSave.setText(R.string.save);
                                    taskConditionsValid = false;
                                } else {
                                    mSave.setText(R.string.next);
                                    taskConditionsValid = false;
                                }
                                groupedvistids = "";
                                mSave.setClickable(true);
                            }

                        }
                    }


                } else {
                    // Grouped mode reports a missing refusal reason before an action count
                    // mismatch.
                    if (POCMultiTaskAdapter.UnselectCount() != POCMultiTaskAdapter.UnselectResonCount()) {
                        errorMsg = "ReasonMandatory";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    } else if (POCMultiTaskAdapter.Count() != count) {
                        errorMsg = "CarePlan";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    }

                }
            }
        });

        // visitUserIds points at the source list again, and its size n decides the first load
        // below.
        if (typeScreen.equalsIgnoreCase("con")) {
            visitUserIds = new ArrayList<>();
            visitUserIds = ConsecutiveServicesActivity.uservisitIds;
            n = visitUserIds.size();
        } else {
            visitUserIds = new ArrayList<>();
            visitUserIds = GroupedServicesActivity.groupedVisitIds;
            n = visitUserIds.size();
        }

        // Several visits: the first one is loaded and the button is labelled Next.
        if (n > 1) {
            if (typeScreen.equalsIgnoreCase("con")) {
                getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                );
            } else {
                getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                );

            }

            mSave.setText(R.string.next);
        } else if (n == 1) {

            // A single visit: it is loaded and the button is labelled Save.
            if (typeScreen.equalsIgnoreCase("con")) {
                getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                );
            } else {
                getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                );

            }

            mSave.setText(R.string.save);
        }

    }

    /**
     * Fetches unauthorized tasks for an office, leaving out the visit's own tasks, fills
     * unAuthResponseList and opens the popup. It trims taskids in place, so it relies on
     * clicksunAuth to run only once per visit between task loads.
     */
    private void getUnauthorisedTaskList(int officeid) {

        // drop the trailing separator from the excluded task ids
        if (taskids.length() > 0) {
            taskids = taskids.substring(0, taskids.length() - 1);
        } else {
            taskids = "";
        }
        final SessionManager sessionManager = new SessionManager(MultipleTasksActivity.this);
        // The field holds a single dialog, so any earlier loading dialog is closed before a new
        // one is shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
        JSONObject postdatajsonobj = new JSONObject();
        try {
            // An empty task name requests the whole list. excludedTaskIds is the comma-joined id
            // text of the visit's tasks.
            postdatajsonobj.put("taskName", "");
            postdatajsonobj.put("excludedTaskIds", taskids);
            postdatajsonobj.put("officeId", officeid);
            postdatajsonobj.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiService api = ServiceGenerator.createService(ApiService.class);
        String sessionId = sessionManager.getKeySessionId();
        // Without a session id no request is made and the user is sent to login.
        if (sessionId != null) {
            Call<JsonElement> call = api.getUnauthorisedTaskList(postdatajsonobj.toString(), sessionId);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Each entry becomes an unchecked TasksListResponse with acceptReject
                            // 0, reasonId 0, status 2 and open set to true. A missing
                            // taskInstruction becomes "NA". Any other missing key throws and ends
                            // parsing.
                            JSONArray jsonObj = new JSONArray(response.body().toString());
                            unAuthResponseList.clear();
                            for (int i = 0; i < jsonObj.length(); i++) {
                                JSONObject jj = jsonObj.getJSONObject(i);
                                TasksListResponse tlr = new TasksListResponse();
                                tlr.setTaskChecked(false);
                                tlr.setStatus(2);
                                tlr.setTaskName(jj.getString("taskName"));
                                tlr.setDataNeeded(jj.getInt("dataNeeded"));
                                tlr.setDataFormat(jj.getString("dataFormat"));
                                tlr.setDigitsNeeded(jj.getInt("digitsNeeded"));
                                tlr.setPersonalCare(jj.getInt("personalCare"));
                                tlr.setCustomFormatId(jj.getString("customFormatId"));
                                tlr.setTaskId(jj.getInt("taskId"));
                                tlr.setPayorPlanId(jj.getInt("payorPlanId"));
                                tlr.setCarePlanFlag(jj.getInt("carePlanFlag"));
                                tlr.setAcceptReject(0);
                                tlr.setOpen(true);
                                tlr.setReasonId(0);
                                if (jj.has("taskInstruction")) {
                                    tlr.setTaskInstruction(jj.getString("taskInstruction"));
                                } else {
                                    tlr.setTaskInstruction("NA");
                                }
                                tlr.setSpinnerName(getString(R.string.select_reason));
                                tlr.setDataValue("");
                                tlr.setCommentStatus("false");
                                tlr.setShowEditText("false");
                                tlr.setShowDropDown("false");
                                tlr.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                // Items are appended to unAuthResponseList, which is cleared above,
                                // so only tasks from this call stay in it.
                                unAuthResponseList.add(tlr);
                            }
                            // The popup opens before the loading dialog is closed.
                            showListInPop();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // 401 and 500 are both treated as an expired session and lead to login.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, MultipleTasksActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A failure only closes the loading dialog. clicksunAuth stays 1, so the next tap
                // opens the popup with whatever list is already held.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Shows the popup over unAuthResponseList, with search, Apply and Cancel. Apply rebuilds
     * unAuthorizedListDisplayList from the checked entries and refreshes the picked list shown
     * under the visit's tasks.
     */
    private void showListInPop() {
        // Before the popup opens, the main screen shows its list only if some unauthorized task is
        // already checked.
        int authorisedCount = 0;
        for (int i = 0; i < unAuthResponseList.size(); i++) {
            if (unAuthResponseList.get(i).isTaskChecked()) {
                authorisedCount++;
            }
        }
        if (authorisedCount > 0) {
            noItems.setVisibility(View.GONE);
            scrollMulTaskSv.setVisibility(View.VISIBLE);
        } else {
            noItems.setVisibility(View.VISIBLE);
            scrollMulTaskSv.setVisibility(View.GONE);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) MultipleTasksActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.authorized_task_popup, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        final RecyclerView recyclerViewList = dialogView.findViewById(R.id.UnTaskslistRv);
        AppCompatTextView cancelTv = dialogView.findViewById(R.id.cancelTv);
        AppCompatTextView applyTv = dialogView.findViewById(R.id.applyTv);
        // This local noItems belongs to the popup. It hides the activity field of the same name in
        // the watcher and in the code below, so the main screen is reached there only through
        // scrollMulTaskSv.
        final AppCompatTextView noItems = dialogView.findViewById(R.id.notasksTv);
        final AppCompatEditText searchEt = dialogView.findViewById(R.id.searchEt);
        // Each edit filters the list and restarts the session countdown.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared search box shows the full list again.
                if (s.toString().length() > 0) {
                    refreshAdapter(s.toString());
                } else {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                    recyclerViewList.setAdapter(unauthorizedListAdapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                }
                // Typing counts as activity, so the countdown restarts from its full length unless
                // the session has already ended.
                multipletaskTimer.cancel();
                if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
                    multipletaskTimer.start();
                }
            }

            // Case-sensitive substring match on task names: "Bath" matches "Bathing" but "bath"
            // does not. With no match, a toast appears and the full list is shown instead.
            private void refreshAdapter(String s) {
                List<TasksListResponse> subProductList = new ArrayList<>();
                for (int i = 0; i < unAuthResponseList.size(); i++) {
                    String manuName = unAuthResponseList.get(i).getTaskName();
                    if (manuName.contains(s)) {
                        subProductList.add(unAuthResponseList.get(i));
                    }
                }
                if (subProductList.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(subProductList, MultipleTasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                    recyclerViewList.setAdapter(unauthorizedListAdapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                } else {
                    Toast.makeText(MultipleTasksActivity.this, getString(R.string.no_items_found), Toast.LENGTH_SHORT).show();
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                    recyclerViewList.setAdapter(unauthorizedListAdapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                }
            }
        });

        // Initial popup content. An empty list hides the popup's list and shows its own no-tasks
        // text.
        if (unAuthResponseList.size() > 0) {
            noItems.setVisibility(View.GONE);
            scrollMulTaskSv.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            recyclerViewList.setAdapter(unauthorizedListAdapter);
            recyclerViewList.setNestedScrollingEnabled(false);
        } else if (unAuthResponseList.size() == 0) {
            noItems.setVisibility(View.VISIBLE);
            scrollMulTaskSv.setVisibility(View.GONE);
            UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            recyclerViewList.setAdapter(unauthorizedListAdapter);
            recyclerViewList.setVisibility(View.GONE);
            recyclerViewList.setNestedScrollingEnabled(false);
        }
        cancelTv.setVisibility(View.VISIBLE);
        // Apply builds a new display list from every checked entry, so it replaces the previous
        // pick rather than adding to it.
        applyTv.setOnClickListener(v -> {
            unAuthorizedListDisplayList = new ArrayList<>();
            UnauthorizedListAdapter unauthorizedListAdapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, MultipleTasksActivity.this, unAuthResponseList, unAuthorizedListRemovedList);
            authlistRv.setHasFixedSize(true);
            authlistRv.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            authlistRv.setAdapter(unauthorizedListAdapter);
            authlistRv.setNestedScrollingEnabled(false);
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    unAuthorizedListDisplayList.add(unAuthResponseList.get(i));
                    // Picked ids are added to unAuthorizedListRemovedList and each entry is marked
                    // as not open.
                    unAuthorizedListRemovedList.add(unAuthResponseList.get(i).getTaskId());
                    unAuthResponseList.get(i).setOpen(false);
                }
            }
            if (unAuthorizedListDisplayList.size() > 0) {
                UnauthorizedListAdapter unautholizedListAdapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, MultipleTasksActivity.this, unAuthResponseList, unAuthorizedListRemovedList);
                authlistRv.setHasFixedSize(true);
                authlistRv.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                authlistRv.setAdapter(unautholizedListAdapter);
                authlistRv.setNestedScrollingEnabled(false);
            } else {
                UnauthorizedListAdapter unauthorizedListAdapter1 = new UnauthorizedListAdapter(unAuthorizedListDisplayList, MultipleTasksActivity.this, unAuthResponseList, unAuthorizedListRemovedList);
                authlistRv.setHasFixedSize(true);
                authlistRv.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                authlistRv.setAdapter(unauthorizedListAdapter1);
                authlistRv.setNestedScrollingEnabled(false);
            }
            alertDialog.dismiss();
            // Main screen view after Apply: the content shows if something is picked or the visit
            // has tasks, and the empty view shows otherwise.
            int authorisedCount1 = 0;
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    authorisedCount1++;
                }
            }
            if (authorisedCount1 > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else if (POCMultiTaskAdapter.mList.size() > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else {
                noItems.setVisibility(View.VISIBLE);
                scrollMulTaskSv.setVisibility(View.GONE);
            }

        });
        // Cancel closes the popup without undoing checks made in it. Those checks stay on
        // unAuthResponseList for the next Apply.
        cancelTv.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Stores consecutiveTaskid for the current consecutive visit without notes or validation. On
     * the last visit it starts the save chain. Otherwise it advances listcount, hides the header
     * and Save, shows an empty task list and relabels the button; this method does not request the
     * next visit's tasks.
     */
    public void proceedConsecutive() {
        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setTaskCodes(consecutiveTaskid);
        if (listcount == visitUserIds.size() - 1) {
            if (typeScreen.equalsIgnoreCase("con")) {
                validateClockInOutTimes("con");
            } else {
                validateClockInOutTimes("gro");
            }
        } else {
            mSave.setVisibility(View.GONE);
            viewbar.setVisibility(View.GONE);
            mTvName.setVisibility(View.GONE);
            mTvService.setVisibility(View.GONE);
            belowLayout.setVisibility(View.GONE);
            listcount = listcount + 1;
            tasksList = new ArrayList<>();
            POCMultiTaskAdapter pocMultiTaskAdapter = new POCMultiTaskAdapter(tasksList, tasksCommentsList, MultipleTasksActivity.this);
            mRecylerViewTasks.setHasFixedSize(true);
            mRecylerViewTasks.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            mRecylerViewTasks.setAdapter(pocMultiTaskAdapter);
            mRecylerViewTasks.setNestedScrollingEnabled(false);
            if (listcount == visitUserIds.size()-1 ) {
                mSave.setText(R.string.save);
            } else {
                mSave.setText(R.string.next);
            }
            consecutiveTaskid = "";
        }
    }

    /**
     * Posts every consecutive visit in one request, together with device, DCS, office, mileage and
     * location data. It then passes the server's result text and validateFlag to
     * proceedWithoutPopup.
     */
    private void saveConsecutive() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
        screenflag = 1;
        for (int i = 0; i < ConsecutiveServicesActivity.mnewConsecutiveList.size(); i++) {
        }
        JSONArray consecutiveJsoarray = new JSONArray();

        try {
            // One object per visit, in list order, with arrivalDepartureId sent as 0 for each.
            for (int j = 0; j < ConsecutiveServicesActivity.mnewConsecutiveList.size(); j++) {
                JSONObject ob = new JSONObject();
                ob.put("psId", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getPsId());
                ob.put("serviceId", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getServiceCode());
                ob.put("visitDetailsId", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getVisitDetailsId());
                ob.put("arrivalDepartureId", 0);
                // The single-space marker for a visit without tasks is sent as an empty taskCodes
                // value.
                if (ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getTaskCodes().equalsIgnoreCase(" ")) {
                    ob.put("taskCodes", "");
                } else {
                    ob.put("taskCodes", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getTaskCodes());
                }
                ob.put("progressNotes", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getProgressNotes());
                consecutiveJsoarray.put(ob);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String consecutive = consecutiveJsoarray.toString();
        double currlatitude = latitude;
        double currlongitude = longitude;
        String locationAddress = "";
        StringBuilder result = new StringBuilder();
        try {
            // Reverse geocoding runs synchronously here. The address is the lines of the first
            // match, each followed by a newline. It stays empty when there is no match or an
            // IOException occurs.
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
            List<Address> addressList = geocoder.getFromLocation(
                    currlatitude, currlongitude, 1);
            if (addressList != null && addressList.size() > 0 && String.valueOf(currlatitude) != null && String.valueOf(currlongitude) != null) {
                Address address = addressList.get(0);
                for (int m = 0; m <= address.getMaxAddressLineIndex(); m++) {
                    result.append(address.getAddressLine(m)).append("\n");
                }
                locationAddress = result.toString();

            } else {
                locationAddress = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String deviceIMEI;
        String deviceIPAddress;

        // A missing device IMEI or IP is sent as empty text.
        if (ApplicationBean.getDeviceIMEI() == null) {
            deviceIMEI = "";
        } else {
            deviceIMEI = ApplicationBean.getDeviceIMEI();
        }
        if (ApplicationBean.getDeviceIpAddress() == null) {
            deviceIPAddress = "";
        } else {
            deviceIPAddress = ApplicationBean.getDeviceIpAddress();
        }
        final SessionManager sessionManager = new SessionManager(this);
        ApiService api = ServiceGenerator.createService(ApiService.class);
        String sessionId = sessionManager.getKeySessionId();
        if (sessionId != null) {
            // Coordinates are sent as strings, and trackedDateTime is the time of the fix they
            // came from.
            Call<JsonElement> call = api.saveConsecutiveTransactions(deviceIMEI, sessionManager.getKeyDcsId(), officeid, fMileage, currlatitude+"", currlongitude+"", locationAddress, trackedDateTime, deviceIPAddress, sessionId, consecutive);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // validateFlag is optional and becomes empty text when absent. A missing
                        // result throws into the empty catch, and nothing further happens.
                        if (response.code() == 200) {
                            try {
                                JSONObject responseJsonObject = new JSONObject(response.body().toString());
                                String result = responseJsonObject.getString("result");
                                String validateFlag;
                                try{
                                    validateFlag = responseJsonObject.getString("validateFlag");
                                }catch(Exception ex){
                                    validateFlag = "";
                                }

                                proceedWithoutPopup(result, validateFlag);

                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // 401 or 500 sends the user to login.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            openLoginActivity();
                            mSave.setClickable(true);
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mSave.setClickable(true);
                            Toast.makeText(MultipleTasksActivity.this, MultipleTasksActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A network failure closes the loading dialog and makes Save clickable again
                // without a message.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSave.setClickable(true);
                }
            });
        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Shows the save result in the scheduled-visit layout and, on OK, routes on the way
     * proceedWithoutPopup does. With an empty errorMessage the result must be at least 20
     * characters long. Its last 20 characters are split into an 11-character and a 9-character
     * time text, and the rest becomes the heading.
     */
    private void popUpdetails(String result, String errorMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        dialog.setView(dialogView);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView timeSlot2 = dialogView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView headingText = dialogView.findViewById(R.id.headingTv);
        AppCompatTextView timeSlot = dialogView.findViewById(R.id.timeSlotTv);
        AppCompatTextView locationTv = dialogView.findViewById(R.id.locationTv);
        timeSlot.setText(result + " " + Util.getAMSEndDate());
        AppCompatTextView mOkay = dialogView.findViewById(R.id.OkTv);
        if (errorMessage.length() == 0) {
            String mResult = result.substring(result.length() - 20);
            String mStartDatetime = mResult.substring(0, 11);
            String mEndDateTime = mResult.substring(mResult.length() - 9);
            timeSlot.setText(mStartDatetime);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(mEndDateTime);
            headingText.setText(result.substring(0, result.length() - 20));
        }
        // An errorMessage longer than one character leaves only the heading, which shows the whole
        // result in a fixed colour.
        if (errorMessage.length() > 1) {
            headingText.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
            timeSlot.setVisibility(View.GONE);
            headingText.setVisibility(View.VISIBLE);
            headingText.setText(result);
            headingText.setTextColor(Color.parseColor("#145194"));
        }
        // A result containing "OTP" gets the 20-character split and the location text, whatever
        // errorMessage holds.
        if (result.contains("OTP")) {
            headingText.setVisibility(View.VISIBLE);
            timeSlot.setVisibility(View.VISIBLE);
            String mResult = result.substring(result.length() - 20);
            String mStartDatetime = mResult.substring(0, 11);
            String mEndDateTime = mResult.substring(mResult.length() - 9);
            timeSlot.setText(mStartDatetime);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(mEndDateTime);
            headingText.setText(result.substring(0, result.length() - 20));
            locationTv.setVisibility(View.VISIBLE);
        }
        // OK routes on only when the location text is visible after the branches above; otherwise
        // it just closes the popup.
        mOkay.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSave.setClickable(true);
            DBHelper dbHelper = new DBHelper(this);
            dbHelper.open();
            offlineEmployeeLoginList = dbHelper.getEmployeeLoginDetails();
            // Reads the first stored employee login row, so the local table must hold at least one
            // row.
            final String dcsOfflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
            if (locationTv.getVisibility() == View.VISIBLE) {
                if (typeScreen.equalsIgnoreCase("con")) {
                    // Offline approval "1" syncs today's schedules before the signature check; any
                    // other value checks signatures at once.
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                        getOfflineSchedulesToSync("signatureStatus", result, errorMessage);
                    } else {
                        getSignatureStatus(result, errorMessage);
                    }
                } else {
                    if (GroupedServicesActivity.mLastGroupedList.size() > 0) {
                        // ConfigParameters is pointed at the grouped visit at
                        // LastVisitarrayindexCount before the signature flow.
                        ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                        ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                        ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                        if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                            getOfflineSchedulesToSync("signatureStatus", result, errorMessage);
                        } else {
                            getSignatureStatus(result, errorMessage);
                        }
                    } else {
                        if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                            getOfflineSchedulesToSync("nextTransaction", result, errorMessage);
                        } else {
                            cancelAllTimers();
                            startActivity(new Intent(getApplicationContext(), NextTransactionActivity.class));
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the completed visits for one person and visit, then routes on the answer.
     * Consecutive mode opens the visit summary when any visit comes back and shows the next
     * transaction popup when none does. Grouped mode opens the questions screen in both cases.
     */
    private void getVisitSummary(final String result, final String errorMessage) {
        // A fresh shared list, filled from this answer only.
        mVisitList = new ArrayList<>();
        if (typeScreen.equalsIgnoreCase("con")) {
            ConfigParameters.LastVisitarrayindexCount = 100;
        }
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.getKeySessionId() != null) {
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            // Consecutive mode reads the last visit's ids from ConfigParameters. Grouped mode
            // reads the visit at LastVisitarrayindexCount in mLastGroupedList.
            if (typeScreen.equalsIgnoreCase("con")) {
                try {
                    jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                    jsonObject.put("psId", ConfigParameters.getLpsId());
                    jsonObject.put("visitDetailsId", ConfigParameters.getLCvisitDetailsId());
                    jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                    jsonObject.put("psId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                    jsonObject.put("visitDetailsId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String jsonString = jsonObject.toString();
            // The session id comes from mSessionManager; the null check above used a local
            // SessionManager.
            Call<JsonElement> call = apiService.getCompletedVists(jsonString, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String mResponse = response.body().toString();
                                JSONArray jsonArray = new JSONArray(mResponse);
                                int i = 0;
                                // Optional keys get fallbacks: serviceType falls back to service,
                                // and a missing taskNames or taskIds sets both to empty text. Any
                                // other missing key throws into the empty catch, which ends the
                                // flow without a message.
                                while (i < jsonArray.length()) {
                                    JSONObject myresponse = jsonArray.getJSONObject(i);
                                    VisitdetailsResponse mItem = new VisitdetailsResponse();
                                    mItem.setVisitDetailsId(myresponse.getInt("visitDetailsId"));
                                    mItem.setStartDateTime(myresponse.getString("startDateTime"));
                                    mItem.setEndDateTime(myresponse.getString("endDateTime"));
                                    mItem.setArrivalInfoId(myresponse.getInt("arrivalInfoId"));
                                    mItem.setDepartureInfoId(myresponse.getInt("departureInfoId"));
                                    if (myresponse.has("errandMileage")) {
                                        mItem.setErrandMileage(myresponse.getString("errandMileage"));
                                    } else {
                                        mItem.setErrandMileage("12");
                                    }
                                    mItem.setService(myresponse.getString("service"));
                                    if (myresponse.has("serviceType")) {
                                        mItem.setServiceType(myresponse.getString("serviceType"));
                                    } else {
                                        mItem.setServiceType(myresponse.getString("service"));
                                    }
                                    mItem.setServiceId(myresponse.getInt("serviceId"));
                                    try {
                                        mItem.setTaskNames(myresponse.getString("taskNames"));
                                        mItem.setTaskIds(myresponse.getString("taskIds"));
                                    } catch (Exception e) {
                                        mItem.setTaskNames("");
                                        mItem.setTaskIds("");
                                    }
                                    mVisitList.add(mItem);
                                    i++;
                                }
                                // Each route stops all timers, starts the next screen and finishes
                                // this one.
                                if (mVisitList.size() > 0) {
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        cancelAllTimers();
                                        Intent mIntent = new Intent(MultipleTasksActivity.this, VisitDetailsSummaryActivity.class);
                                        mIntent.putExtra("from", "multasks");
                                        mIntent.putExtra("item1", ConfigParameters.getLCvisitDetailsId());
                                        mIntent.putExtra("item2", ConfigParameters.getLCofficeId());
                                        mIntent.putExtra("PsName", ConfigParameters.getLSpsName());
                                        mIntent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                        mIntent.putExtra("dcsflag", dcsYesflag);
                                        mIntent.putExtra("psflag", psYesFlag);
                                        startActivity(mIntent);
                                        finish();
                                    } else {
                                        cancelAllTimers();
                                        Intent intent = new Intent(MultipleTasksActivity.this, QuestionsActivity.class);
                                        intent.putExtra("from", "multasks");
                                        intent.putExtra("formflag", "mul");
                                        intent.putExtra("size", mVisitList.size());
                                        // ConfigParameters is set to the grouped visit at
                                        // LastVisitarrayindexCount before the questions screen
                                        // opens.
                                        ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                        ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                        ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                        intent.putExtra("item1", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                        intent.putExtra("item2", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                        intent.putExtra("PsName", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                        intent.putExtra("serviceFlag", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                        intent.putExtra("dcsflag", dcsYesflag);
                                        intent.putExtra("psflag", psYesFlag);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    // Nothing completed in consecutive mode: the capture flag is
                                    // cleared and the index is reset to 0 while the popup waits
                                    // for OK.
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        ConfigParameters.setLastCaptureFlag(0);
                                        nextTransactionPopUp(result, errorMessage);
                                        ConfigParameters.LastVisitarrayindexCount = 0;
                                    } else {
                                        cancelAllTimers();
                                        Intent intent = new Intent(MultipleTasksActivity.this, QuestionsActivity.class);
                                        intent.putExtra("from", "multasks");
                                        intent.putExtra("formflag", "mul");
                                        intent.putExtra("size", mVisitList.size());
                                        ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                        ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                        ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                        intent.putExtra("item1", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                        intent.putExtra("item2", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                        intent.putExtra("PsName", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                        intent.putExtra("serviceFlag", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                        intent.putExtra("dcsflag", dcsYesflag);
                                        intent.putExtra("psflag", psYesFlag);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Posts every grouped visit in one request and passes the result to proceedWithoutPopup. It
     * works like saveConsecutive but sends a single JSON body instead of separate call arguments.
     */
    private void saveGrouped() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = CommonUtils.showLoadingDialog(this);
        screenflag = 2;
        String deviceId = "";
        // A null IMEI or IP becomes empty text.
        deviceId = (ApplicationBean.getDeviceIMEI() == null ? deviceId : ApplicationBean.getDeviceIMEI());
        String deviceIP = "";
        deviceIP = (ApplicationBean.getDeviceIpAddress() == null ? deviceIP : ApplicationBean.getDeviceIpAddress());
        String mLat = String.valueOf(latitude);
        String mLong = String.valueOf(longitude);
        Geocoder geo = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        List<Address> addresses;
        String mAdress = "";
        try {
            // The same synchronous reverse geocoding as saveConsecutive; the address stays empty
            // when there is no match or an IOException occurs.
            addresses = geo.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (String.valueOf(mLat) != null && String.valueOf(mLong) != null) {
                    Address returnadd = addresses.get(0);
                    StringBuilder strReturnadd = new StringBuilder();
                    for (int j = 0; j <= returnadd.getMaxAddressLineIndex(); j++) {
                        strReturnadd.append(returnadd.getAddressLine(j)).append("\n");
                    }
                    mAdress = strReturnadd.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < GroupedServicesActivity.mnewGroupedList.size(); i++) {
        }
        JSONArray mArray = new JSONArray();
        try {
            for (int i = 0; i < GroupedServicesActivity.mnewGroupedList.size(); ++i) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("psId", GroupedServicesActivity.mnewGroupedList.get(i).getPsId());
                jsonObject.put("serviceId", GroupedServicesActivity.mnewGroupedList.get(i).getServiceCode());
                jsonObject.put("visitDetailsId", GroupedServicesActivity.mnewGroupedList.get(i).getVisitDetailsId());
                // Unlike the consecutive save, each grouped visit sends its own arrival-departure
                // id.
                jsonObject.put("arrivalDepartureId", GroupedServicesActivity.mnewGroupedList.get(i).getArrDeptId());
                // The single-space marker becomes an empty taskCodes value.
                if (GroupedServicesActivity.mnewGroupedList.get(i).getTaskCodes().equalsIgnoreCase(" ")) {
                    jsonObject.put("taskCodes", "");
                } else {
                    jsonObject.put("taskCodes", GroupedServicesActivity.mnewGroupedList.get(i).getTaskCodes());
                }
                jsonObject.put("progressNotes", GroupedServicesActivity.mnewGroupedList.get(i).getProgressNotes());
                mArray.put(jsonObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String finalsaveRequest = mArray.toString();
        SessionManager mSessionManager = new SessionManager(this);
        // visitDetailsArray is put as a string, so the array travels as JSON text inside a string
        // field rather than as a nested array.
        JSONObject object = new JSONObject();
        try {
            object.put("imei", deviceId);
            object.put("dcsId", mSessionManager.getKeyDcsId());
            object.put("officeId", officeid);
            object.put("mileage", fMileage);
            object.put("travelTime", 0);
            // The transaction type comes from the static GroupedServicesActivity.type.
            object.put("transactionType", GroupedServicesActivity.type);
            object.put("latitude", latitude + "");
            object.put("longitude", longitude + "");
            object.put("address", mAdress);
            object.put("coordinatesTimestamp", trackedDateTime);
            object.put("ipAddress", deviceIP);
            object.put("visitDetailsArray", finalsaveRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Request = object.toString();
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        if (mSessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = apiService.saveGroupedService(Request, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                final String result = jsonObject.getString("result");
                                String validateFlag = "";
                                try {
                                    validateFlag = jsonObject.getString("validateFlag");
                                } catch (Exception ex) {

                                }
                                // Same routing as the consecutive save.
                                proceedWithoutPopup(result, validateFlag);
                            } catch (Exception e) {
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        mSave.setClickable(true);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        mSave.setClickable(true);
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mSave.setClickable(true);
                }
            });
        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Ends the session. It stops every screen timer, flags the session as expired for other
     * screens, clears and commits the shared session editor, opens login and finishes this screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }


    /**
     * Calls progressDialog.isShowing without a null check, so progressDialog must already exist;
     * validateClockInOutTimes creates it before this runs. A cached non-empty IP goes straight to
     * the coordinate check. Otherwise a loading dialog shows while FetchExternalIPTask runs, and
     * the task continues the check itself.
     */
    private void checkExternalIpAddress(String typeScree) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (ApplicationBean.getDeviceIpAddress() != null && !ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {
            checkCoordinatesCapturedTime(typeScree);
        } else {
            progressDialog = CommonUtils.showLoadingDialog(this);
            // Task to fetch IP Address
            fetchCoordinatesCapturedTimeType = typeScree;
            new FetchExternalIPTask().execute();
        }
    }

    /**
     * Compares the stored capture time with now, in whole seconds. Coordinates older than the
     * check time (default 300 s) are re-captured and the check repeats. Otherwise the pending save
     * runs. If trackedDateTime does not parse in this pattern, neither save runs; the catch makes
     * Save clickable again and shows a message.
     */
    private void checkCoordinatesCapturedTime(String typeScreen) {
        // Current Date Time
        String enteredTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new java.util.Date());
        // requestCurrentLocation formats trackedDateTime with this same pattern, so the two must
        // stay identical for parsing to work. Precision is whole seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        try {
            java.util.Date startDate = simpleDateFormat.parse(trackedDateTime);
            java.util.Date endDate = simpleDateFormat.parse(enteredTime);
            long difference = endDate.getTime() - startDate.getTime();
            // Converts milliseconds to whole seconds. With a stored check time of 120, a fix taken
            // 90 seconds ago gives 90 and the save goes on, while one taken 150 seconds ago
            // triggers a re-capture.
            long differenceDates = difference / 1000;
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime; //default
            }
            if (differenceDates > sessionCoordinatesCheckTime) {
                // The wait dialog can be cancelled; cancelling stops the pending re-check and
                // makes Save clickable again.
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    mSave.setClickable(true);
                });
                dialog.show();
                // A new fix is requested now. The re-check 7 seconds later sees a newer
                // trackedDateTime only if that fix has arrived by then.
                requestCurrentLocation();
                // Re-checks after 7 s with the same screen type. Each pass requests a location
                // again, so this loops until trackedDateTime is recent enough or the wait is
                // cancelled.
                handlerForRunningLocation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCoordinatesCapturedTime(typeScreen);
                    }
                }, 7000);
            } else {
                // The fix is fresh enough. Pending re-checks are removed and the wait dialog is
                // closed before saving, so no queued re-check runs afterwards.
                if (handlerForRunningLocation != null)
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (typeScreen.equalsIgnoreCase("con")) {
                    saveConsecutive();
                } else {
                    saveGrouped();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure lands here: no save runs, Save becomes clickable again and a
            // message is shown.
            mSave.setClickable(true);
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    } // checkCoordinatesCapturedTime Ends here


    /**
     * BottomSheet Dialog for input validation
     */
    private void showBottomSheetDialogForValidation(String msg) {
        // The sheet's text depends on errorMsg. msg is used only for "Custom", and any other
        // errorMsg value leaves the layout's own text.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        /**
         * Handling of views
         */
        AppCompatTextView okayTv, alertTv;
        alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("CarePlan")) {
            alertTv.setText(R.string.please_make_sure_to_take_action_either_accpet_or_reject);
        } else if (errorMsg.equalsIgnoreCase("Message")) {
            alertTv.setText(R.string.please_enter_your_message);
        } else if (errorMsg.equalsIgnoreCase("ReasonMandatory")) {
            alertTv.setText(R.string.please_make_sure_to_select_reason_for_refused_tasks);
        } else if (errorMsg.equalsIgnoreCase("Custom")) {
            alertTv.setText(msg);
        }
        okayTv = view.findViewById(R.id.okayTv);
        // OK only closes the sheet. The caller has already made Save clickable again.
        okayTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
        /**
         * Checking the progressdialogue status
         */
        if (progressDialog != null) {
            // Showing the sheet also closes the loading dialog if one is up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The client is connected on every start. checkGPS runs here unless the GPS receiver has
     * already run it.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    /**
     * Disconnects the client when the screen is no longer visible; onStart connects it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Pending coordinate re-checks are removed so they do not run on a destroyed screen. The
     * session handler is cleared in onResume instead.
     */
    @Override
    protected void onDestroy() {
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * When user interact with screen automatically starts the session timeout
     **/
    @Override
    public void onUserInteraction() {
        // Every touch cancels and restarts the countdown, so the timeout counts from the last
        // interaction.
        super.onUserInteraction();
        multipletaskTimer.cancel();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            multipletaskTimer.start();
        }
    }

    /**
     * Restart Timer once Activity resumes & register connectivity listener
     **/
    @Override
    protected void onResume() {
        // Resuming stops all screen timers and then starts this screen's own. It also drops a
        // pending background timeout, marks the next connectivity callback to be skipped and
        // registers both receivers, which onPause unregisters.
        super.onResume();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            multipletaskTimer.start();
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // "true" makes onNetworkConnectionChanged ignore the first callback after the receiver is
        // registered.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        // Reports GPS provider changes to onGpsStatusChanged through GpsStatusReceiver.
        registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }


    /**
     * Restart Timer once Activity pauses & unregister receivers
     **/
    @Override
    protected void onPause() {
        // The countdown is started again on pause. If another app's activity is now on top,
        // startHandler also posts a timeout on the main handler. Both receivers are unregistered
        // here to match the registration in onResume.
        super.onPause();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            multipletaskTimer.start();
        }
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            if (isApplicationBroughtToBackground()) {
                //Application went to background from foreground
                // start Handler
                startHandler();
            }
        }
        // Unregistering is paired with registration in onResume. Calling it without a matching
        // registration would throw IllegalArgumentException.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }

    // Post a delayed task that shows the session timed out popup
    private void startHandler() {
        // The delay uses sessionTime as it is when posted. The runnable re-reads the stored value
        // but shows the timed-out popup either way. onResume removes the post if the user comes
        // back first.
        handler.postDelayed(new Runnable() {

            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    sessionTime = Constants.sessionTimeValue; //default
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    // Session Timed out Popup
    private void sessionTimedOutPopUp() {
        // Ends the session at once, before the popup is seen. Timers stop, the expired flag is
        // set, the shared session editor is cleared and committed, and sessionTimedOut blocks
        // later restarts. The location client is disconnected at the end.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        try {
            // show can throw BadTokenException if the window is gone. The exception is caught so
            // the session is still cleared.
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
        stopLocationServices();
    }
    /**
     * Checking application status either it is in background or foreground
     */
    private boolean isApplicationBroughtToBackground() {
        // Looks at the top activity of the most recent task. A package different from this app's
        // means the app has gone to the background, and an empty list counts as foreground.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Request code 1 is the one checkGPS passes to startResolutionForResult. Accepting the
     * location settings change requests a fix again, and declining shows the permission denied
     * popup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestCurrentLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        permissionDeniedPopUp();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Reacts only to GPS being turned off, and only the first time, because gpsDialogShown stays
     * true afterwards.
     */
    private void onGpsStatusChanged(boolean isEnabled) {
        if (!isEnabled && !gpsDialogShown) {
            gpsDialogShown = true;
            checkGPS();
        }
    }

    /*To check the GPS location enabled or disabled*/
    private void checkGPS() {
        // Asks whether the current settings satisfy a high-accuracy request with a 10-second
        // interval and a 5-second fastest interval. If a resolution is possible, the system dialog
        // opens and its outcome arrives in onActivityResult with request code 1. Success and an
        // unavailable change need no action.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback( result1 -> {
            final com.google.android.gms.common.api.Status status = result1.getStatus();
            final LocationSettingsStates state = result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {// Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(MultipleTasksActivity.this, 1);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    break;
            }
        });
    }

    /**
     * Asks whether DCS and PS signatures are needed for one visit. If neither is, consecutive mode
     * shows the next transaction popup, and grouped mode moves LastVisitarrayindexCount to the
     * next visit and asks again. If either is needed, getVisitSummary takes over.
     */
    private void getSignatureStatus(final String result, final String error) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
        // mVisitList is emptied here, so the size extra this method sends to the questions screen
        // is 0.
        mVisitList = new ArrayList<>();
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> getSignaturePreferenceCall;
            org.json.JSONObject paramObject = new org.json.JSONObject();
            // Consecutive mode uses the last visit's ids from ConfigParameters. Grouped mode uses
            // the visit at LastVisitarrayindexCount.
            if (typeScreen.equalsIgnoreCase("con")) {
                try {
                    paramObject.put("visitDetailsId", ConfigParameters.getLCvisitDetailsId());
                    paramObject.put("officeId", ConfigParameters.getLCofficeId());
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    paramObject.put("visitDetailsId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    paramObject.put("officeId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            String jsonParams = paramObject.toString();
            ApiService service = ServiceGenerator.createService(ApiService.class);
            //Passing SessionId with the request
            getSignaturePreferenceCall = service.getSignaturePreference(jsonParams, sessionManager.getKeySessionId());
            getSignaturePreferenceCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String myResponse = response.body().toString();
                                JSONObject jsonObject = new JSONObject(myResponse);
                                dcsYesflag = jsonObject.getString("dcsSignatureRequired");
                                psYesFlag = jsonObject.getString("psSignatureRequired");
                                //Neither DCS nor PS signature is required
                                if (dcsYesflag.equalsIgnoreCase("0") && psYesFlag.equalsIgnoreCase("0")) {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        //if Signature Not Required Imediate move to Navigate to next Transaction
                                        nextTransactionPopUp(result, error);
                                    } else {
                                        //if Signature Not Required Imediate move out of current Transaction
                                        if (ConfigParameters.LastVisitarrayindexCount < (ConfigParameters.LastVistSummaryGroupedSize - 1)) {
                                            // Recursion over the grouped visits. With
                                            // LastVistSummaryGroupedSize 3 and the index at 0,
                                            // visits 0 and 1 that need no signatures move the
                                            // index to 1 and then 2, and at 2 the questions screen
                                            // opens. A new loading dialog is shown for each
                                            // request.
                                            ConfigParameters.LastVisitarrayindexCount++;
                                            //triggering SignatureStatus Call For next Grouped Transaction
                                            getSignatureStatus(result, error);
                                        } else {
                                            //Work to be done once Groups Trasanctions Completed
                                            if (progressDialog != null) {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            // The last grouped visit needs no signatures, so the
                                            // questions screen opens for it.
                                            cancelAllTimers();
                                            Intent goNext = new Intent(MultipleTasksActivity.this, QuestionsActivity.class);
                                            goNext.putExtra("from", "multasks");
                                            goNext.putExtra("formflag", "mul");
                                            goNext.putExtra("size", mVisitList.size());
                                            ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                            ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                            ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                            goNext.putExtra("item1", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                            goNext.putExtra("item2", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                            goNext.putExtra("PsName", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                            goNext.putExtra("serviceFlag", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                            goNext.putExtra("dcsflag", dcsYesflag);
                                            goNext.putExtra("psflag", psYesFlag);
                                            startActivity(goNext);
                                            finish();
                                        }
                                    }
                                } else {
                                    // Some signature is required, so the visit summary request
                                    // decides the next screen.
                                    getVisitSummary(result, error);
                                }
                            } catch (Exception e) {
                                // A parse failure closes the loading dialog and the flow stops
                                // without a message.
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        //Session Expired
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A failure closes the loading dialog; no message is shown and the flow stops.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        } else {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            //Session Expired
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }//end of getSignatureStatus


    /**
     * Loads the tasks for one visit and, in parallel, the refusal reasons, after resetting the
     * per-visit unauthorized state and the header text. Both requests share progressDialog: the
     * second replaces the first dialog, and the tasks callback does not close it on success. The
     * loading dialog therefore closes when the refusal reasons arrive or fail.
     */
    private void getTasksByCarePlanFlag(int officeid, int pscode, int visitid, int servicecode) {
        // Reset so that the next tap on the add link fetches a fresh unauthorized list that leaves
        // out this visit's tasks.
        clicksunAuth = 0;
        taskids = "";
        unAuthorizedListDisplayList = new ArrayList<>();
        unAuthResponseList = new ArrayList<>();
        // An empty picked list is shown at once, so the previous visit's picks disappear.
        UnauthorizedListAdapter authorizedTaskListAdapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList,unAuthorizedListRemovedList );
        authlistRv.setHasFixedSize(true);
        authlistRv.setLayoutManager(new LinearLayoutManager(this));
        authlistRv.setAdapter(authorizedTaskListAdapter);
        authlistRv.setNestedScrollingEnabled(false);
        // Header text. Grouped mode reads the person name from mnewGroupedList and the service
        // type from mLastGroupedList, both at listcount.
        if(typeScreen.equalsIgnoreCase("con")){
            mTvName.setText(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsName()); //consecutive
            mTvService.setText(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceType());
        }else{
            mTvName.setText(  GroupedServicesActivity.mnewGroupedList.get(listcount).getPsName());
            mTvService.setText(GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceType());
        }
        SessionManager sessionManager = new SessionManager(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(this);

        lists = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        // The DCS id is stored as text. parseInt throws on non-numeric content before any request
        // is made.
        int dcsJsonId = Integer.parseInt(sessionManager.getKeyDcsId());
        try {
            jsonObject.put("taskName", "");
            jsonObject.put("visitDetailsId", visitid);
            jsonObject.put("officeId", officeid);
            jsonObject.put("dcsId", dcsJsonId);
            // The person and service codes are sent as psTelCode and serviceTelCode.
            jsonObject.put("psTelCode", pscode);
            jsonObject.put("serviceTelCode", servicecode);
            int langId = ApplicationBean.getLanguageSelected();
            jsonObject.put("languageId", langId);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        if (sessionManager.getKeySessionId() != null) {
            apiService.getTasksByCarePlanFlag(jsonObject.toString(), sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    if (response.isSuccessful()) {
                        // The header and Save, hidden while moving between visits, are shown again
                        // on any successful answer.
                        if (typeScreen.equalsIgnoreCase("con")) {
                            mSave.setVisibility(View.VISIBLE);
                            viewbar.setVisibility(View.VISIBLE);
                            mTvName.setVisibility(View.VISIBLE);
                            mTvService.setVisibility(View.VISIBLE);
                            belowLayout.setVisibility(View.VISIBLE);
                            mTvService.setText(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceType());
                        } else {
                            mSave.setVisibility(View.VISIBLE);
                            viewbar.setVisibility(View.VISIBLE);
                            mTvName.setVisibility(View.VISIBLE);
                            mTvService.setVisibility(View.VISIBLE);
                            belowLayout.setVisibility(View.VISIBLE);

                        }
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body().toString());
                            psLevelCarePlanFlag = jsonObject1.getString("carePlanFlag");
                            if (psLevelCarePlanFlag.equalsIgnoreCase("1")) {
                                addTasksMulTv.setVisibility(View.VISIBLE);
                            } else {
                                addTasksMulTv.setVisibility(View.GONE);
                            }
                            JSONArray jsonArray = null;
                            jsonArray = jsonObject1.getJSONArray("taskList");
                            // Each task starts unanswered: unchecked, acceptReject 0, reasonId 0,
                            // status 2 and empty data.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject userDataJson = jsonArray.getJSONObject(i);
                                TasksListResponse tasksListResponse = new TasksListResponse();
                                boolean checked = false;
                                tasksListResponse.setTaskChecked(checked);
                                tasksListResponse.setStatus(2);
                                tasksListResponse.setTaskName(userDataJson.getString("taskName"));
                                tasksListResponse.setDataNeeded(userDataJson.getInt("dataNeeded"));
                                tasksListResponse.setDataFormat(userDataJson.getString("dataFormat"));
                                tasksListResponse.setDigitsNeeded(userDataJson.getInt("digitsNeeded"));
                                tasksListResponse.setPersonalCare(userDataJson.getInt("personalCare"));
                                tasksListResponse.setPayorPlanId(userDataJson.getInt("payorPlanId"));
                                tasksListResponse.setCustomFormatId(userDataJson.getString("customFormatId"));
                                tasksListResponse.setTaskId(userDataJson.getInt("taskId"));
                                // taskids gets each id followed by a comma.
                                taskids = taskids + tasksListResponse.getTaskId() + ",";
                                tasksListResponse.setCarePlanFlag(userDataJson.getInt("carePlanFlag"));
                                tasksListResponse.setAcceptReject(0);
                                tasksListResponse.setReasonId(0);
                                if (userDataJson.has("taskInstruction")) {
                                    tasksListResponse.setTaskInstruction(userDataJson.getString("taskInstruction"));
                                } else {
                                    tasksListResponse.setTaskInstruction("NA");
                                }
                                tasksListResponse.setSpinnerName(getString(R.string.select_reason));
                                tasksListResponse.setDataValue("");
                                tasksListResponse.setCommentStatus("false");
                                tasksListResponse.setShowEditText("false");
                                tasksListResponse.setShowDropDown("false");
                                tasksListResponse.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                // authorizedTaskFlag is kept as text; the Save handler compares it
                                // with "1" and "0".
                                tasksListResponse.setAuthorizedTaskFlag(userDataJson.getString("authorizedTaskFlag"));
                                // The task's comment id is stored twice, as the current and the
                                // default value. Without it, both are empty text.
                                if (userDataJson.has("taskCommentsId")) {
                                    tasksListResponse.setTaskCommentsId(userDataJson.getString("taskCommentsId"));
                                    tasksListResponse.setDefaultTaskCommentsId(userDataJson.getString("taskCommentsId"));
                                } else {
                                    tasksListResponse.setTaskCommentsId("");
                                    tasksListResponse.setDefaultTaskCommentsId("");
                                }

                                lists.add(tasksListResponse);
                            }


                            // The shared comments list is cleared and TasksActivity's list
                            // replaced. Both are then filled with the same TasksComments objects.
                            if (tasksCommentsList.size() > 0) {
                                tasksCommentsList.clear();
                            }
                            TasksActivity.tasksCommentsList = new ArrayList<>();
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("tasksComments");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject userDataJson = jsonArray1.getJSONObject(i);
                                TasksComments tasksComments = new TasksComments();
                                tasksComments.setComments(userDataJson.getString("comments"));
                                tasksComments.setDefault_selected(userDataJson.getInt("default_selected"));
                                tasksComments.setTasks_id(userDataJson.getInt("tasks_id"));
                                tasksComments.setComment_code(userDataJson.getString("comment_code"));
                                tasksComments.setId(userDataJson.getInt("id"));
                                tasksCommentsList.add(tasksComments);
                                TasksActivity.tasksCommentsList.add(tasksComments);
                            }


                            spinnerStatus = false;

                            // Either the task list or the empty view is shown. An adapter is
                            // installed in both cases, so no rows from the previous visit remain.
                            if (lists.size() > 0) {
                                noItems.setVisibility(View.GONE);
                                scrollMulTaskSv.setVisibility(View.VISIBLE);
                                mRecylerViewTasks.setVisibility(View.VISIBLE);
                                POCMultiTaskAdapter adapter
                                        = new POCMultiTaskAdapter(lists, tasksCommentsList, MultipleTasksActivity.this);
                                mRecylerViewTasks.setHasFixedSize(true);
                                mRecylerViewTasks.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                                mRecylerViewTasks.setAdapter(adapter);
                            } else {
                                noItems.setVisibility(View.VISIBLE);
                                scrollMulTaskSv.setVisibility(View.GONE);
                                mRecylerViewTasks.setVisibility(View.GONE);
                                POCMultiTaskAdapter adapter
                                        = new POCMultiTaskAdapter(lists, tasksCommentsList, MultipleTasksActivity.this);
                                mRecylerViewTasks.setHasFixedSize(true);
                                mRecylerViewTasks.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                                mRecylerViewTasks.setAdapter(adapter);

                            }
                            mRecylerViewTasks.setNestedScrollingEnabled(false);
                        } catch (Exception e) {
                        }
                    } else {
                        // 401 or 500 sends the user to login.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
        }

        /** Get Api for Refused reason */
        if (sessionManager.getKeySessionId() != null) {
            // Refusal reasons are requested right after the tasks, without waiting for them.
            taskRefuseList = new ArrayList<TasksRefusedResponse>();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = CommonUtils.showLoadingDialog(this);
            ApiService apiService1 = ServiceGenerator.createService(ApiService.class);
            apiService1.getTaskrefused(sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONArray jsonArray = null;
                                jsonArray = new JSONArray(response.body().toString());
                                // Each reason keeps its name and id as text.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject userDataJson = jsonArray.getJSONObject(i);
                                    TasksRefusedResponse files = new TasksRefusedResponse();
                                    files.setName(userDataJson.getString("name"));
                                    files.setId(userDataJson.getString("id"));
                                    taskRefuseList.add(files);
                                }


                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // 401 or 500 sends the user to login; other errors show a message.
                        if(response.code() == 401 || response.code() == 500) {
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        }
                        else {
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this,getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }

    }


    /**
     * A popup that cannot be cancelled; only its OK button closes it.
     */
    private void permissionDeniedPopUp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.permission_denied_popup, null);

        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        AppCompatTextView okTv = mView.findViewById(R.id.okTv);

        okTv.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Shows a bottom notice naming the person, which cannot be cancelled and closes itself after
     * two seconds. The dismiss listener removes the pending close so it does not run after an
     * earlier dismissal.
     */
    private void getBottomAlert(String psName) {
        View bottomNotificationView = getLayoutInflater().inflate(R.layout.bottom_notification, null);

        BottomSheetDialog bottomNotificationDialog = new BottomSheetDialog(this);
        AppCompatTextView reasonTv = bottomNotificationView.findViewById(R.id.reasonTv);
        reasonTv.setMaxLines(1);
        reasonTv.setEllipsize(TextUtils.TruncateAt.END);

        reasonTv.setText("No signatures found for " + psName);

        bottomNotificationDialog.setCanceledOnTouchOutside(false);
        bottomNotificationDialog.setCancelable(false);
        bottomNotificationDialog.setContentView(bottomNotificationView);
        bottomNotificationDialog.show();

        final Handler handler = new Handler();

        final Runnable runnable = () -> {
            if (bottomNotificationDialog.isShowing()) bottomNotificationDialog.dismiss();
        };

        bottomNotificationDialog.setOnDismissListener(dialog -> handler.removeCallbacks(runnable));
        handler.postDelayed(runnable, 2000);
    }

    /**
     * The first callback after onResume is skipped. Later, regaining a connection on a screen that
     * started offline offers the "ON" popup when the mode is Offline and the offline type is
     * Automatic. Losing the connection on a screen that started online offers the "OFF" popup when
     * the mode is Online, and switches the session to automatic offline mode.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // internet is available
                if (!initialInternetConnection) {
                    // get offline mode type
                    String mScreen = mSessionManager.getOfflineModeType().get("offlineModeType");

                    if (internetBuilder != null && internetDialog != null) {
                        // An "ON" popup that is already showing is not stacked with another.
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && mScreen.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && mScreen.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // The connection is back in its starting state, so a visible popup is closed.
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing())
                        internetDialog.dismiss();
                }
            } else {
                // not connected to internet
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // The session switches to Offline with type Automatic at the same time
                            // as the popup appears.
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing())
                        internetDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shows the connectivity change popup. For "ON", OK first sets the mode to Online. In both
     * cases OK closes the popup and sends the user to login. Continue, shown only for "ON", just
     * closes the popup.
     */
    private void internetConnectivityPopUp(String status) {
        internetBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.internet_connectivity_change_popup, null);

        internetBuilder.setView(mView);
        internetDialog = internetBuilder.create();
        try {
            // show can throw BadTokenException when the window is gone; the exception is caught.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        final AppCompatTextView okTv = mView.findViewById(R.id.okTv);
        final AppCompatTextView continueTv = mView.findViewById(R.id.continueTv);
        final AppCompatTextView popupHeadingTv = mView.findViewById(R.id.tv_cpopup_heading);
        if (status.equalsIgnoreCase("ON")) {
            popupHeadingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            popupHeadingTv.setText(R.string.internet_connection_turned_off);
        }

        okTv.setOnClickListener(v -> {
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        continueTv.setOnClickListener(v -> {
            internetDialog.dismiss();
        });
    }

    /**
     * Fetches today's schedules for the DCS and rewrites the local schedule tables. It then
     * continues to nextTransactionPopUp when from is "nextTransaction", and to getSignatureStatus
     * otherwise. The same continuation runs when the answer holds no schedules.
     */
    private void getOfflineSchedulesToSync(final String from, final String result, final String error) {
        dialog.setTitle(getString(R.string.please_wait));
        dialog.setMessage(getString(R.string.syncing_offline_schedules));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // This wait cannot be cancelled, and it stays up until one of the callbacks closes it.
        dialog.show();
        final DBHelper db = new DBHelper(MultipleTasksActivity.this);
        JSONObject object = new JSONObject();
        int dcsId = Integer.parseInt(mSessionManager.getKeyDcsId());
        try {
            object.put("dcsId", dcsId);
            object.put("visitDetailsId", "0");
            object.put("flag", "byDate");
            object.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String request = object.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> serviceCall = service.getOfflineTodaySchedules(request, mSessionManager.getKeySessionId());
        serviceCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().toString());
                        JSONArray jsonArray = json.getJSONArray("scheduledData");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                OfflineTodaysSchedules offlineTodaysSchedules = new OfflineTodaysSchedules();
                                offlineTodaysSchedules.setVisitDetailsId(jsonObject.getInt("visitDetailsId"));
                                offlineTodaysSchedules.setServiceType(jsonObject.getString("serviceType"));
                                offlineTodaysSchedules.setPsCode(jsonObject.getInt("psCode"));
                                offlineTodaysSchedules.setAddress(jsonObject.getString("address"));
                                offlineTodaysSchedules.setServiceCode(jsonObject.getInt("serviceCode"));
                                offlineTodaysSchedules.setArrDeptId(jsonObject.getInt("arrDeptId"));
                                offlineTodaysSchedules.setPsId(jsonObject.getInt("psId"));
                                offlineTodaysSchedules.setServiceName(jsonObject.getString("serviceName"));
                                offlineTodaysSchedules.setArrivalFlag(jsonObject.getString("arrivalFlag"));
                                offlineTodaysSchedules.setLastServiceFlag(jsonObject.getString("lastServiceFlag"));
                                offlineTodaysSchedules.setPsFullName(jsonObject.getString("psFullName"));
                                offlineTodaysSchedules.setTxnFlag(jsonObject.getString("txnFlag"));
                                offlineTodaysSchedules.setPsAddressId(jsonObject.getString("psAddressId"));
                                offlineTodaysSchedules.setOfficeId(jsonObject.getString("officeId"));
                                offlineTodaysSchedules.setPhone(jsonObject.getString("phone"));
                                offlineTodaysSchedules.setPsName(jsonObject.getString("psName"));
                                offlineTodaysSchedules.setMileageFlag(jsonObject.getString("mileageFlag"));
                                offlineTodaysSchedules.setArrivalMileageFlag(jsonObject.getString("arrivalMileageFlag"));
                                offlineTodaysSchedules.setAbsentFlag(jsonObject.getString("absentFlag"));
                                offlineTodaysSchedules.setTaskCapture(jsonObject.getString("taskCapture"));
                                offlineTodaysSchedules.setDepartureFlag(jsonObject.getString("departureFlag"));
                                offlineTodaysSchedules.setOTPFlag(jsonObject.getString("OTPFlag"));
                                offlineTodaysSchedules.setSpecialFlag(jsonObject.getString("specialFlag"));
                                offlineTodaysSchedules.setVisitTimes(jsonObject.getString("visitTimes"));
                                offlineTodaysSchedules.setScheduledBeginDate(jsonObject.getString("scheduledBeginDate"));
                                offlineTodaysSchedules.setScheduledEndDate(jsonObject.getString("scheduledEndDate"));
                                // The visit date is the text before the first run of whitespace in
                                // visitTimes.
                                String visitDate = offlineTodaysSchedules.getVisitTimes();
                                String[] parts = visitDate.split("\\s+");
                                String date = parts[0];
                                offlineTodaysSchedules.setVisitDate(date);
                                // Missing signature preferences default to "1".
                                if (jsonObject.has("psSignaturePreference")) {
                                    offlineTodaysSchedules.setPsSignaturePreference(jsonObject.getString("psSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setPsSignaturePreference("1");
                                }
                                if (jsonObject.has("dcsSignaturePreference")) {
                                    offlineTodaysSchedules.setDcsSignaturePreference(jsonObject.getString("dcsSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setDcsSignaturePreference("1");
                                }
                                offlineTodaysSchedules.setCarePlanTasksData(jsonObject.getJSONArray("carePlanTasksData").toString());
                                // The top-level tasks comments array is stored on every schedule
                                // row.
                                offlineTodaysSchedules.setTaskCommentsData(json.getJSONArray("tasksComments").toString());
                                offlineTodaysSchedulesList.add(offlineTodaysSchedules);
                            }
                            db.open();
                            // todays_schedules is replaced wholesale: existing rows are deleted
                            // before the new batch is inserted. If the table does not exist,
                            // nothing is written to it.
                            if (db.isTableExists("todays_schedules", true)) {
                                db.open();
                                int size = (int) db.getRowCountInTable("todays_schedules");
                                db.open();
                                if (size > 0) {
                                    db.deleteAllRowsInTable("todays_schedules");
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                } else {
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                }
                            }
                            db.open();
                            // all_schedules is updated by date: rows for each visit date in the
                            // batch are deleted, then the batch is inserted. This happens only
                            // when the table already holds rows.
                            if (db.isTableExists("all_schedules", true)) {
                                int size = (int) db.getRowCountInTable("all_schedules");
                                if (size > 0) {
                                    if (offlineTodaysSchedulesList.size() > 0) {
                                        for (int i = 0; i < offlineTodaysSchedulesList.size(); i++) {
                                            db.open();
                                            OfflineTodaysSchedules schedules = offlineTodaysSchedulesList.get(i);
                                            db.deleteRecordsFromAllSchedules(schedules.getVisitDate());
                                        }
                                        db.open();
                                        db.insertRecordsForAllSchedules(offlineTodaysSchedulesList);
                                        db.close();
                                    } else {
                                        db.open();
                                        Date date1 = new Date();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        String todaysDate = dateFormat.format(date1);
                                        db.deleteRecordsFromAllSchedulesForToday(todaysDate);
                                    }
                                }
                            }
                            if (dialog.isShowing())
                                dialog.dismiss();
                            // The sync is done, so the pending step runs.
                            if (from.equalsIgnoreCase("nextTransaction")) {
                                nextTransactionPopUp(result, error);
                            } else {
                                getSignatureStatus(result, error);
                            }
                        } else {
                            if (dialog.isShowing())
                                dialog.dismiss();
                            if (from.equalsIgnoreCase("nextTransaction")) {
                                nextTransactionPopUp(result, error);
                            } else {
                                getSignatureStatus(result, error);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed answer lands here. The sync dialog stays up and the flow
                        // does not continue.
                        e.printStackTrace();
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    // Other errors show a message and close the dialog, and the flow does not
                    // continue.
                    Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // A failure is not retried: the sync is skipped and the flow goes on, as with an
                // answer that holds no schedules.
                if (from.equalsIgnoreCase("nextTransaction")) {
                    nextTransactionPopUp(result, error);
                } else {
                    getSignatureStatus(result, error);
                }
            }
        });
    }

    // Method to check Internet Connection
    private boolean isNetworkConnected() {
        CheckConnectivity mCheckConnectivity = new CheckConnectivity();
        return mCheckConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Cancels each listed static screen timer that is not null, this screen's multipletaskTimer
     * included. Cancelling leaves the fields set, so onResume can start multipletaskTimer again.
     */
    private void cancelAllTimers(){
        if (NavigationActivity.navigationTimer!=null){
            NavigationActivity.navigationTimer.cancel();
        }
        if (POCVerificationConditionActivity.pocverificationTimer!=null){
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        }
        if (GroupedServicesActivity.groupedTimer!=null){
            GroupedServicesActivity.groupedTimer.cancel();
        }
        if (ConsecutiveServicesActivity.consecutiveTimer!=null){
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        }
        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer!=null){
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        }
        if (multipletaskTimer!=null){
            multipletaskTimer.cancel();
        }
        if (NextTransactionActivity.nextTransactionTimer!=null){
            NextTransactionActivity.nextTransactionTimer.cancel();
        }
        if (NonClientVisitActivity.nonclientshiftTimer!=null){
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        }
        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer!=null){
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        }
        if (TasksActivity.tasksTimer!=null){
            TasksActivity.tasksTimer.cancel();
        }
        if (QuestionsActivity.progressNotesTimer!=null){
            QuestionsActivity.progressNotesTimer.cancel();
        }
        if (VisitDetailsSummaryActivity.visitSummaryTimer!=null){
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        }
        if (VisitDetailsSignatureActivity.signaturesTimer!=null){
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        }
        if (AlertDetailsActivity.alertdetailsTimer!=null){
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer!=null){
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        }
        if (CarePlanDetailsActivity.carePlanDetailsTimer!=null){
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        if (ConsumedHoursActivity.consumedHoursTimer!=null){
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        if (CreateAvailabilityActivity.createAvailabilityTimer!=null){
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        if (CreateExceptionActivity.createExceptionTimer!=null){
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        if (EditPunchesActivity.editPunchesTimer!=null){
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        if (MapsActivity.mapTimer!=null){
            MapsActivity.mapTimer.cancel();
        }
        if (POCVisitVerificationActivity.pocVisitVerificationTimer!=null){
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        if (PostAMessageActivity.postamessageTimer!=null){
            PostAMessageActivity.postamessageTimer.cancel();
        }
        if (SearchEditPunchesActivity.searchEditPunchesTimer!=null){
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        if (SearchMessagesActvity.searchMessagesTimer!=null){
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        if (SearchScheduleActivity.searchSchedulesTimer!=null){
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        if (SingleTaskAuthentication.singleTaskAuthenticationTimer!=null){
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        if (UpdateAvailibiltyActivity.updateAvailabilityTimer!=null){
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        if (UpdatePreferencesActivity.updatePreferencesTimer!=null){
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        if (WeeklySignatureActivity.weeklySignatureTimer!=null){
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer!=null){
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        if (AlertsFragment.alertsTimer!=null){
            AlertsFragment.alertsTimer.cancel();
        }
        if (SearchAlertActivity.searchAlertTimer!=null){
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if (AvailabiltyFragment.availabilityTimer!=null){
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        if (CertificationFragment.certificationsTimer!=null){
            CertificationFragment.certificationsTimer.cancel();
        }
        if (DetailFragment.detailsTimer!=null){
            DetailFragment.detailsTimer.cancel();
        }
        if (PreferencesFragment.preferencesTimer!=null){
            PreferencesFragment.preferencesTimer.cancel();
        }
        if (ScheduleExceptionFragment.scheduleExceptionsTimer!=null){
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        if (WeeklyTimeCardActivity.weeklyTimeCardTimer!=null){
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer!=null){
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }

        if (MessageFragment.messagesTimer!=null){
            MessageFragment.messagesTimer.cancel();
        }
        if (WhatsNewFragment.whatsNewTimer!=null){
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        if (EditMileageActivity.editMileageTimer!=null){
            EditMileageActivity.editMileageTimer.cancel();
        }
        if (EditProgressNotesActivity.editProgressNotesTimer!=null){
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer!=null){
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer!=null){
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if (OpenSchedulesFragment.openSchedulesTimer!=null){
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if (PSLocationActivity.psLocationTimer!=null){
            PSLocationActivity.psLocationTimer.cancel();
        }
        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer!=null){
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        if (OfflineProgressNotesActivity.offlineProgressNotesTimer!=null){
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        if (EditTasksActivity.editTasksTimer!=null){
            EditTasksActivity.editTasksTimer.cancel();
        }
        if (DCSBannerActivity.dcsBannerTimer!=null){
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if (SubscriberToShiftsActivity.subscriberShiftTimer!=null){
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if (StatusBannerFragment.statusBannerTimer!=null){
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    /**
     * Disconnects the location client only if it is connected.
     */
    private void stopLocationServices() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    // =====================  VALIDATE CLOCK TIMES  =====================
    private void validateClockInOutTimes(String type) {
        // First step of the save chain: the server checks the clock times for one visit. An empty
        // errMsg goes on to the IP and coordinate checks, and a non-empty one shows the early
        // shift reminder. An answer without errMsg shows an error toast.
        SessionManager sessionManager = new SessionManager(MultipleTasksActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Requires the current flow's visit list to be non-empty. One visit's id is sent:
                // the run's last visit for "con", whose end closes the run, else the first.
                jsonObject.put("visitDetailsId", type.equalsIgnoreCase("con") ? ConsecutiveServicesActivity.mnewConsecutiveList.get(ConsecutiveServicesActivity.mnewConsecutiveList.size() - 1).getVisitDetailsId() : GroupedServicesActivity.mnewGroupedList.get(0).getVisitDetailsId());
                // visitDetailsIds is sent empty, and arrivalDepartureId comes from the arrdeptId
                // extra.
                jsonObject.put("visitDetailsIds", "");
                jsonObject.put("arrivalDepartureId",artid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog created here stays up into checkExternalIpAddress, which closes
            // it.
            progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.validateClockInOutTimes(jsonObject.toString(), sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.has("errMsg")) {
                                    String message = jsonObject.getString("errMsg");
                                    if (message.equalsIgnoreCase("")) {
                                        checkExternalIpAddress(type);
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // The server's message is shown as the popup heading, and
                                        // the user chooses whether to go on.
                                        showEarlyShiftReminderPopUp(message,type);
                                    }
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.something_went_wrong),
                                            Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                // A malformed answer leaves the loading dialog up, and the chain
                                // stops.
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // 401 or 500 sends the user to login.
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mSave.setClickable(true);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // On failure the loading dialog is closed and Save made clickable again; no
                    // message is shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSave.setClickable(true);
                }
            });

        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows the server's reminder. Yes continues the save chain with the same type. Stay makes
     * Save clickable again and opens the home navigation screen in a new, cleared task.
     */
    private void showEarlyShiftReminderPopUp(String message,String type) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_alert_for_early_shift_close, null);
        alertdialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertdialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView stayHereTextView = dialogView.findViewById(R.id.stayTv);
        AppCompatTextView yesTextView = dialogView.findViewById(R.id.yesTv);
        AppCompatTextView headingTextView = dialogView.findViewById(R.id.headingTv);
        headingTextView.setText(message);
        yesTextView.setOnClickListener(v -> {
            alertDialog.dismiss();
            checkExternalIpAddress(type);
        });
        stayHereTextView.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSave.setClickable(true);
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("From", "Home");
            startActivity(intent);
        });
    }

    /**
     * Requests one fresh fix when fine location permission is held. Without it nothing is
     * requested, and the earlier coordinates and trackedDateTime stay as they are. A failed or
     * empty result is only logged.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getCurrentLocation(100, // Priority
                    cancellationTokenSource.getToken()).addOnCompleteListener(task -> {
                String result;
                // A successful task may still carry no location
                if (task.isSuccessful() && task.getResult() != null) {
                    Location location = task.getResult();
                    Log.d("Accuracy -- ", String.valueOf(location.getAccuracy()));
                    result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // This pattern must match the one checkCoordinatesCapturedTime parses with.
                    trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                address.getAddressLine(i);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Exception exception = task.getException();
                    result = "Exception thrown: " + exception;
                }
                Log.d("TAG", "getCurrentLocation() result: " + result);
            });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }

    // =====================  NEXT TRANSACTION FLOW ===============================================
    private void proceedWithoutPopup(String message,String statusCode) {
        // Routes after a save, making Save clickable again first. With offline approval "1",
        // today's schedules are synced before the signature check. Grouped mode with an empty
        // mLastGroupedList goes to the next transaction popup instead of the signature check.
        mSave.setClickable(true);
        DBHelper db = new DBHelper(this);
        db.open();
        offlineEmployeeLoginList = db.getEmployeeLoginDetails();
        // Reads the first employee login row, so the table must hold at least one.
        String dcsofflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
        if (typeScreen.equalsIgnoreCase("con")) {
            if(dcsofflineApprovalStatus.equalsIgnoreCase("1")){
                getOfflineSchedulesToSync("signatureStatus",message,statusCode);
            }else {
                getSignatureStatus(message,statusCode);
            }
        } else {
            if (GroupedServicesActivity.mLastGroupedList.size() > 0) {
                // ConfigParameters points at the grouped visit at LastVisitarrayindexCount before
                // the signature check.
                ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                if(dcsofflineApprovalStatus.equalsIgnoreCase("1")){

                    getOfflineSchedulesToSync("signatureStatus",message,statusCode);
                }else {
                    getSignatureStatus(message,statusCode);
                }
            }else {
                if(dcsofflineApprovalStatus.equalsIgnoreCase("1")){
                    getOfflineSchedulesToSync("nextTransaction",message,statusCode);
                }else {
                    nextTransactionPopUp(message,statusCode);
                }
            }
        }

    }

    /**
     * Shows the save result and, on OK, stops timers and opens the next transaction screen without
     * finishing this one.
     */
    private void nextTransactionPopUp(String message,String statusCode) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        alertdialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertdialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView tvTimeSlot2 = dialogView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView tvNextTrans = dialogView.findViewById(R.id.headingTv);
        AppCompatTextView tvTimeSlot = dialogView.findViewById(R.id.timeSlotTv);
        AppCompatTextView tvLocation = dialogView.findViewById(R.id.locationTv);
        // Default time text is the whole message followed by Util.getAMSEndDate(); the branches
        // below may replace it.
        tvTimeSlot.setText(message + " " + Util.getAMSEndDate());
        AppCompatTextView btnOk = dialogView.findViewById(R.id.OkTv);
        // An empty statusCode means the message ends with a fixed-width time range that is split
        // across two views. A statusCode of length 1, or a message shorter than 20 characters,
        // takes neither this branch nor the next one.
        if (statusCode.length() == 0 && message.length() >= 20){
            // The last 20 characters are split into the first 11 and the last 9; for exactly 20
            // characters that is [0,11) and [11,20). The text before them becomes the heading.
            String  replaceString = message.substring(message.length() - 20) ;
            String tvTimeSlot1 = replaceString.substring(0,11);
            String  timeSlot2Text = replaceString.substring(replaceString.length() - 9) ;
            tvTimeSlot.setText(tvTimeSlot1);
            tvTimeSlot2.setVisibility(View.VISIBLE);
            tvTimeSlot2.setText(timeSlot2Text);
            tvNextTrans.setText(message.substring(0,message.length() - 20));
        }
        // A statusCode longer than one character leaves only the heading, which shows the whole
        // message in a fixed colour.
        if (statusCode.length() > 1) {
            tvNextTrans.setVisibility(View.GONE);
            tvLocation.setVisibility(View.GONE);
            tvTimeSlot.setVisibility(View.GONE);
            tvNextTrans.setVisibility(View.VISIBLE);
            tvNextTrans.setText(message);
            tvNextTrans.setTextColor(Color.parseColor("#145194"));
        }
        // An OTP message of at least 20 characters gets the same 20-character split regardless
        // of statusCode, so it overrides the layout chosen above.
        if(message.contains("OTP") && message.length() >= 20){
            tvNextTrans.setVisibility(View.VISIBLE);
            tvTimeSlot.setVisibility(View.VISIBLE);
            String replaceString = message.substring(message.length() - 20);
            String tvTimeSlot1 = replaceString.substring(0,11);
            String timeSlot2Text = replaceString.substring(replaceString.length() - 9) ;
            tvTimeSlot.setText(tvTimeSlot1);
            tvTimeSlot2.setVisibility(View.VISIBLE);
            tvTimeSlot2.setText(timeSlot2Text);
            tvNextTrans.setText(message.substring(0,message.length() - 20));
            tvLocation.setVisibility(View.VISIBLE);
        }
        btnOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSave.setClickable(true);
            cancelAllTimers();
            startActivity(new Intent(getApplicationContext(), NextTransactionActivity.class));
        });
    }


    /**
     * The override is empty, so the system back button does nothing and the back arrow in the
     * layout is the way out.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Forces font scale 1 and sets scaledDensity equal to density, so text sizes ignore the user's
     * font setting. With density 2.0, scaledDensity becomes 2.0.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;

        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
    /**
     * Asynchronously fetches the external IP address from multiple API endpoints,
     * stores it in ApplicationBean and then continues with the captured time check.
     */
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {

        /**
         * Endpoints are tried in this order. The first answers with JSON and the others with plain
         * text.
         */
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };
        /**
         * Two passes over the three endpoints, so at most six requests are made before giving up.
         */
        private final int maxRetries = 2; // Retry strategy

        /**
         * Runs off the main thread. It returns the first non-empty parsed IP. A failure at one
         * endpoint is logged and the next endpoint is tried.
         */
        protected String doInBackground(Void... voids) {
            for (int retry = 0; retry < maxRetries; retry++) {
                for (String api : ipAPIs) {
                    try {
                        URL url = new URL(api);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");

                        // Lines are joined without separators, so a one-line body that ends in a
                        // newline arrives as that line alone.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();

                        // Parse IP Address based on API response format
                        String externalIP = parseIP(response.toString(), api);
                        if (externalIP != null && !externalIP.isEmpty()) {
                            return externalIP;
                        }
                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + api + ", " + e.getLocalizedMessage());
                    }
                }
            }
            // The fallback starts with "Error", which onPostExecute treats as failure.
            return "Error fetching IP"; // Fallback message for failure
        }

        /**
         * Runs on the main thread. A failure stores an empty IP, so the next
         * checkExternalIpAddress call fetches again. Either way, the coordinate check runs with
         * the type saved before the fetch.
         */
        @Override
        protected void onPostExecute(String externalIP) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if(externalIP.startsWith("Error")){
                ApplicationBean.setDeviceIpAddress("");
            }else {
                ApplicationBean.setDeviceIpAddress(externalIP);
            }
            checkCoordinatesCapturedTime(fetchCoordinatesCapturedTimeType);

        }

        /**
         * Parses the IP address based on the API response format.
         * Some APIs return a plain string, while others return JSON.
         */
        private String parseIP(String response, String apiURL) {
            // The JSON endpoint is recognised by its URL. optString gives empty text when "ip" is
            // missing, which doInBackground treats as a miss. Other bodies are trimmed. A JSON
            // parse error returns null.
            try {
                if (apiURL.contains("ipify.org")) {
                    // API returns JSON: { "ip": "x.x.x.x" }
                    JSONObject json = new JSONObject(response);
                    return json.optString("ip"); // Extracts the IP from JSON
                }
                // For plain-text responses, return the trimmed string
                return response.trim();
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;
            }
        }
    }
}
