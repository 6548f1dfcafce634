/*
 * Clocks out several linked visits at once. It loads each visit's tasks and task comments from the
 * server and lets the user mark tasks, mileage and an optional token. On Save it turns every
 * visit's task choices into a pipe-and-comma code string and sends one combined request. The Save
 * tap runs a fixed chain: local task checks, an optional token prompt, a cached or freshly fetched
 * public IP, a location freshness check that may poll every 7 seconds, an optional server check of
 * clock times, the save call, then an optional offline schedule sync before the signature screen.
 * A session countdown held in static fields is restarted on user interaction; when it runs out, or
 * a call answers 401 or 500, the stored session is cleared and login follows, while network
 * changes can switch the stored mode between online and offline.
 */
package com.ralterix.poc.activities.consecutiveclockout;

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
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.alertdetails.AlertDetailsActivity;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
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
import com.ralterix.poc.adapter.consecutiveclockout.ConsecutiveClockoutAdapter;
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
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.consecutiveclockout.ConsecutiveClockoutResponse;
import com.ralterix.poc.model.consecutiveclockout.TasksArray;
import com.ralterix.poc.model.sampletestconsecutiveclockout.CarePlanSampleTask;
import com.ralterix.poc.model.sampletestconsecutiveclockout.CarePlansConsSampleResponse;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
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
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so that onNetworkConnectionChanged is called once onResume
 * registers this activity with the application. Several fields are public and static, so their
 * values outlive this activity instance and are reached through the class name, as cancelAllTimers
 * does for the countdown.
 */
public class ConsecutiveClockOutActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Snapshot taken on each Save tap. It holds every loaded visit, checked or not, and each row
     * carries the task-code string built for it. getSignatures reads the visit at
     * ConfigParameters.LastVisitarrayindexCount from this list, and an empty list sends
     * proceedWithoutPopup to the next-transaction popup instead.
     */
    public static List<ConsecutiveClockoutResponse> mSelectedList = new ArrayList<>();
    /**
     * Only its size is read in this screen, as the size extra passed to the progress-notes screen.
     */
    public static ArrayList<VisitdetailsResponse> Consecutivelockoutlist = new ArrayList<>();
    /**
     * Comma-separated ids of the visits named in the save request. It is rebuilt on each Save tap
     * with the first visit always first, followed by each later visit whose procedure-code box is
     * checked, and saveConsecutiveClockOut strips its final comma. Example: visits 11, 12 and 13
     * with 11 and 13 checked give 11,13, with a trailing comma, and the request carries 11,13.
     */
    public static String checkedvisitIds = "";
    /**
     * Comment choices for data-entry tasks, cleared and refilled from the tasksComments array each
     * time the visit list loads and then handed to the list adapter.
     */
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();
    /**
     * Reset to false each time the visit list is loaded, just before the adapter is created.
     */
    public static boolean spinnerStatus = false;
    @SuppressLint("StaticFieldLeak")
    public static CountDownTimer consecutiveClockOutTimer;
    /**
     * Office id from the launching intent. It is set on each loaded visit row and sent as officeId
     * in the save request.
     */
    public static int officeid = 0;
    /**
     * Ends up holding the id of the last entry in the loaded serviceAndTasks array, because each
     * entry overwrites it.
     */
    public static int lastVisitDetailsId = 0;
    /**
     * Refusal reasons loaded by getTaskReasons as name and id pairs. The list is replaced with a
     * new, empty one on each load, so a reader sees no reasons until that call answers.
     */
    public static ArrayList<TasksRefusedResponse> tasksReasonList;
    /**
     * Carries the background session timeout posted by startHandler. onResume removes anything
     * still pending, so returning to the screen before the delay ends cancels the timeout.
     */
    final Handler handler = new Handler();
    /**
     * Drives the 7-second location recheck loop in checkCoordinatesCapturedTime. Its callbacks are
     * removed when a fresh enough location reading is found, when the wait dialog is cancelled and
     * in onDestroy.
     */
    final Handler handlerForRunningLocation = new Handler();
    // The BroadcastReceiver used to listen from broadcasts from the service.
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    /**
     * Filled by getOfflineSchedulesToSync from the server's scheduled data and then written to the
     * local tables. It is not cleared in this class, so a second sync in the same activity adds to
     * what the first left.
     */
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();
    /**
     * Supplies the token passed with each getCurrentLocation request.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    GoogleApiClient mGoogleApiClient;
    /**
     * Connectivity as seen in onCreate. It is not updated later, and onNetworkConnectionChanged
     * uses it to decide between the online and offline popups.
     */
    boolean initialInternetConnection;
    /**
     * Both stay null until the first connectivity popup is built. onNetworkConnectionChanged
     * checks them before asking whether that popup is showing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    ApiService apiService;
    /**
     * Rows behind the list adapter, one per visit from the server. The Save handler reads each
     * row's checkbox, accept-or-reject value, reason, data and comment fields from these same
     * objects, which are the ones given to the adapter.
     */
    List<ConsecutiveClockoutResponse> mConsecutiveList;
    /**
     * Created once per list load and given to every visit row through setUnAuthTasksSelectedList.
     */
    List<TasksListResponse> unAuthTasksSelectedList;
    RecyclerView mConsecutiveRv;
    AppCompatImageView mBack;
    AppCompatEditText mileageEt;
    LinearLayout mileageLl;
    AppCompatEditText tokenEt;
    LinearLayout tokenLl;
    AppCompatTextView mSaveButton;
    /**
     * Online or Offline as read from the session store in onCreate. The list is requested only
     * when it is Online, and this field is not refreshed when the stored mode is changed later.
     */
    String mode;
    List<TasksArray> mTasksList;
    /**
     * Loading dialog for server calls. The list load, the IP lookup, the clock-time check and the
     * save each create one, and their callbacks dismiss it when it is showing.
     */
    ProgressDialog progressDialog;
    SessionManager mSessionManager;
    /**
     * Session length in seconds, taken from the session store or, when nothing is stored, from
     * Constants.sessionTimeValue. It sizes both the countdown and the background timeout delay.
     */
    int sessionTime;
    /**
     * Allowed age in seconds of the last location reading before a save must wait for a new one.
     * It is read again on each check.
     */
    int sessionCoordinatesCheckTime;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Separate dialog for the location recapture wait and the offline schedule sync, so it never
     * replaces the progressDialog reference used by the server calls.
     */
    private ProgressDialog dialog;
    /**
     * fmileage is the mileage parsed from the mileage field on each Save tap, 0 when the field is
     * empty. A value above 999.99 stops the save with the FloatVal message.
     */
    float fMileage = 0, fmileage = 0;
    String visitTimes = "";
    List<CarePlansConsSampleResponse> mList = new ArrayList<>();
    List<CarePlanSampleTask> mcareplanList = new ArrayList<>();
    /**
     * Accumulator for one visit's task-code string. It is reset to empty after each visit's codes
     * are stored on its row.
     */
    String consecutiveTaskid = "";
    /**
     * Values from the launching intent, each 0 when the extra is absent. mileage and otp equal to
     * 1 show the mileage and token inputs. serviceCode goes into each visit entry of the save
     * request, arrivalvisitid is sent as arrivalVisitDetailsId and arrdeptId goes to the
     * clock-time check.
     */
    int visitId = 0, arrivalvisitid = 0, serviceCode = 0, flagscreen = 0, lastserviceFlag = 0, taskcapture = 0, mileage = 0, otp = 0, psid = 0;
    /**
     * Instance field, separate from the static checkedvisitIds despite the similar name. The save
     * request is built only from the static one.
     */
    String checkedVisitIds = "";
    int arrdeptId = 0;
    String
            psName = "",
            serviceName = "",
            from = "", errorMsg = "", visitIds = "", dcsYesflag = "", psYesFlag = "";
    /**
     * Last location reading, 0 until requestCurrentLocation succeeds. Both values are sent as
     * strings in the save request and reverse-geocoded there to get an address.
     */
    double latitude = 0, longitude = 0;
    /**
     * gpsDialogShown turns true on the first GPS-off broadcast and is not reset, so that route
     * prompts at most once and onStart stops re-running the settings check after it.
     * sessionTimedOut turns true in the timeout popup and blocks every later countdown restart.
     */
    boolean gpsDialogShown = false, sessionTimedOut = false;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Time of the last location reading in the pattern MM/dd/yyyy hh:mm:ss a.
     * checkCoordinatesCapturedTime parses it with the same pattern, and the save sends it as
     * coordinatesTimestamp.
     */
    String trackedDateTime = "";
    /**
     * Outcomes of the per-task checks on Save. They are fields and are not reset when a tap
     * starts, so a true value left by an earlier tap or by the code-building loop stands until a
     * check sets it false.
     */
    boolean taskConditionsValid = false, unAuthtaskConditionsValid = false;
    /**
     * Read from the local database after a successful save, to get the offline approval status
     * from its first row.
     */
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();


    /**
     * Reads session and intent values and starts the first location request, so a reading can
     * exist before Save. It builds the session countdown, wires the inputs and the Save handler,
     * and starts loading the visit list. The countdown must be created before any text watcher or
     * onUserInteraction runs, since they call it without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consecutiveclockout_layout);
        // Recorded once here; onNetworkConnectionChanged compares later changes against it.
        initialInternetConnection = isNetworkConnected();
        // checkGPS needs this client for the location settings check. onStart connects it again
        // and onStop disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The request runs while the list loads, so trackedDateTime is usually set by the time the
        // user reaches Save.
        requestCurrentLocation();
        // Stops every listed countdown, including a timer left in the static field by an earlier
        // instance of this screen, before a new one replaces it.
        cancelAllTimers();
        mSessionManager = new SessionManager(this);
        HashMap<String, String> getmode = mSessionManager.getMode();
        mode = getmode.get("mode");
        dialog = new ProgressDialog(this);
        // Integer.parseInt throws on a stored value that is not a number; the constant is used
        // only when nothing is stored.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // A CountDownTimer of sessionTime seconds with a 1-second tick. The tick does nothing and
        // only the finish matters. Example: a stored 600 gives a countdown of 600000 ms.
        consecutiveClockOutTimer = new CountDownTimer(1000L * sessionTime, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            // Cancels this and every other listed countdown before the popup, which itself cancels
            // them again and marks the session expired.
            public void onFinish() {
                consecutiveClockOutTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // This second call cancels the timer just created, so counting first starts in onResume.
        cancelAllTimers();
        Intent intent = getIntent();

        // item6, item4 and item1 are read into serviceCode, psid and arrdeptId.
        serviceCode = intent.getIntExtra("item6", 0);
        visitId = intent.getIntExtra("visitid", 0);
        flagscreen = intent.getIntExtra("dataflag", 0);
        officeid = intent.getIntExtra("officeid", 0);
        serviceName = intent.getStringExtra("servicename");
        lastserviceFlag = intent.getIntExtra("serviceFlag", 0);
        arrivalvisitid = intent.getIntExtra("arrvisitId", 0);
        taskcapture = intent.getIntExtra("taskCapture", 0);
        mileage = intent.getIntExtra("mileage", 0);
        otp = intent.getIntExtra("otpflag", 0);
        psid = intent.getIntExtra("item4", 0);
        arrdeptId = intent.getIntExtra("item1", 0);
        psName = intent.getStringExtra("psName");
        from = intent.getStringExtra("from");
        // Comma-separated visit ids. They are sent in the list request and the clock-time check,
        // while the save request carries only the checked subset.
        visitIds = intent.getStringExtra("consecutiveVisitIds");


        // The status bar is drawn opaque in the tint colour; clearing the translucent flag and
        // adding the system-bar-background flag are needed for setStatusBarColor to take effect.
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mileageEt = findViewById(R.id.consecutiveMileageEt);
        tokenEt = findViewById(R.id.consecutiveTokenEt);
        mileageLl = findViewById(R.id.llConsmileage);
        tokenLl = findViewById(R.id.llConstoken);
        mSaveButton = findViewById(R.id.consecutiveButtonTv);
        mConsecutiveRv = findViewById(R.id.consecutiveRv);
        mBack = findViewById(R.id.iv_ConsCoutbarBack);
        // Both counters are reset here and again on each Save tap. getSignatures uses
        // LastVisitarrayindexCount to pick the visit it opens, and each checked later visit adds
        // one to LastVistSummaryGroupedSize.
        ConfigParameters.LastVisitarrayindexCount = 0;
        ConfigParameters.LastVistSummaryGroupedSize = 0;
        // Asynchronous: mConsecutiveList is replaced with an empty list at once and filled only
        // when the server answers, so a Save tap before then finds it empty and shows the no-tasks
        // toast.
        getConsecutiveClockoutList();
        // The back icon is the way out of this screen. All timers are cancelled before finishing
        // so none of them fires afterwards.
        mBack.setOnClickListener(v -> {
            cancelAllTimers();
            finish();
        });
        // Each input shows only when its intent flag is exactly 1; any other value hides it.
        if (mileage == 1) {
            mileageLl.setVisibility(View.VISIBLE);
        } else {
            mileageLl.setVisibility(View.GONE);
        }
        // A hidden token input makes the Save flow skip the token prompt and go straight to the IP
        // step.
        if (otp == 1) {
            tokenLl.setVisibility(View.VISIBLE);
        } else {
            tokenLl.setVisibility(View.GONE);
        }
        mSaveButton.setText(R.string.save);


        // Each edit colours the field's border green when it has text and grey when empty, and
        // restarts the session countdown unless the session already ended.
        mileageEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("UseCompatLoadingForDrawables")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mileageLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                } else {
                    mileageLl.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
                // Cancel and then start resets the countdown to its full length. The start is
                // skipped after a timeout or an expired session, so the popup is not followed by a
                // second one.
                consecutiveClockOutTimer.cancel();
                if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
                    consecutiveClockOutTimer.start();
                }
            }

        });
        tokenEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("UseCompatLoadingForDrawables")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    tokenLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                } else {
                    tokenLl.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
                consecutiveClockOutTimer.cancel();
                if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
                    consecutiveClockOutTimer.start();
                }
            }

        });

        // Runs the local checks in a fixed order: at least one checked visit, then building each
        // visit's task codes and the checked ids, then the accept-or-reject count, the
        // refusal-reason count, the per-task data checks, the mileage limit and the token prompt.
        // A failure shows a bottom-sheet message and gives control back to the user; success
        // continues in checkExternalIpAddress.
        mSaveButton.setOnClickListener(v -> {
            // An empty list means nothing has loaded yet or the server sent no visits; the tap
            // then only shows a toast.
            if (mConsecutiveList.size() > 0) {

                CommonUtils.hideKeyboardFrom(this, mSaveButton);
                // Save stays disabled for the rest of the chain to block repeated taps. Branches
                // that stop the chain, including every bottom-sheet message, make it clickable
                // again.
                mSaveButton.setClickable(false);
                ConfigParameters.LastVistSummaryGroupedSize = 0;
                ConfigParameters.LastVisitarrayindexCount = 0;
                int a = 0;
                // Float.valueOf of the field text. Example: 12.5 gives 12.5, and an empty field
                // gives 0.
                if (mileageEt.getText().toString().length() > 0) {
                    fmileage = Float.valueOf(mileageEt.getText().toString());
                } else {
                    fmileage = (float) 0.00;
                }
                // a counts the visits whose procedure-code box is checked. When it is zero, the
                // user is asked to select tasks and the handler stops there.
                for (int i = 0; i < mConsecutiveList.size(); i++) {
                    if (mConsecutiveList.get(i).isIsprocedureCodeCheck()) {
                        a++;
                    }
                }
                // pendingTasks counts flag-1 tasks in checked visits whose status is 0, and
                // declineTasks counts flag-1 tasks there with a reason id above 0. The two must
                // match later or the ReasonPlan message asks for refusal reasons. Example: two
                // such tasks at status 0 with only one reason chosen give 2 against 1 and stop the
                // save. Loaded tasks start at status 2 and reason 0, so they count in neither
                // until changed.
                int pendingTasks = 0;
                int declineTasks = 0;
                for (int i = 0; i < mConsecutiveList.size(); i++) {
                    if (mConsecutiveList.get(i).isIsprocedureCodeCheck()) {
                        for (int j = 0; j < mConsecutiveList.get(i).getTasksArray().size(); j++) {
                            // A flag-1 task counts as pending only while its status is 0.
                            if (mConsecutiveList.get(i).getTasksArray().get(j).getStatus() == 0 && mConsecutiveList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
                                pendingTasks += 1;
                            }
                            // A reason id above 0 counts as declined whatever the task's status
                            // is.
                            if (mConsecutiveList.get(i).getTasksArray().get(j).getReasonid() > 0 && mConsecutiveList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
                                declineTasks += 1;
                            }
                        }
                    }
                }
                // authTasks counts every flag-1 task plus each checked flag-0 task, and
                // nonauthTasks counts every checked task. With flags of only 0 or 1, the two match
                // just when every flag-1 task in a checked visit is checked. Example: three flag-1
                // tasks with two checked, plus one checked flag-0 task, give 4 against 3, and the
                // CarePlan message asks to accept or reject.
                int authTasks = 0;
                int nonauthTasks = 0;
                for (int i = 0; i < mConsecutiveList.size(); i++) {
                    if (mConsecutiveList.get(i).isIsprocedureCodeCheck()) {
                        for (int j = 0; j < mConsecutiveList.get(i).getTasksArray().size(); j++) {
                            if (mConsecutiveList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
                                authTasks += 1;
                            }
                            if (mConsecutiveList.get(i).getTasksArray().get(j).isCheck()) {
                                if (mConsecutiveList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("0")) {
                                    authTasks += 1;
                                }
                                nonauthTasks += 1;
                            }
                        }
                    }
                }
                if (a > 0) {
                    for (int i = 0; i < mConsecutiveList.size(); i++) {
                        if (mConsecutiveList.get(i).isIsprocedureCodeCheck()) {
                            for (int j = 0; j < mConsecutiveList.get(i).getTasksArray().size(); j++) {
                                if (mConsecutiveList.get(i).getTasksArray().get(j).isCheck()) {

                                }
                            }
                        }
                    }
                } else {
                    errorMsg = "SelectTasks";
                    mSaveButton.setClickable(true);
                    showBottomSheetDialogForValidation("");
                    return;
                }

                // A new list on each tap, so the static snapshot never holds rows from an earlier
                // tap. addAll copies references, so mSelectedList.get(i) and
                // mConsecutiveList.get(i) are the same row, which is why the code below mixes the
                // two lists by index.
                mSelectedList = new ArrayList<>();

                if (mConsecutiveList.size() > 0) {
                    mSelectedList.addAll(mConsecutiveList);
                }


                // Builds one task-code string per visit, for checked and unchecked visits alike.
                // Each entry is a run of fields joined by | and entries are joined by commas, with
                // the trailing comma dropped at the end of each visit.
                for (int i = 0; i < mSelectedList.size(); i++) {

                    // TASKS

                    if (mSelectedList.get(i).getTasksArray().size() == 0) {
                        // A visit without tasks marks the task check as met; the flag is read only
                        // after the checks further down.
                        taskConditionsValid = true;
                    }

                    for (int j = 0; j < mSelectedList.get(i).getTasksArray().size(); j++) {
                        // Flag-1 tasks whose accept-or-reject value is neither 0 nor 2 are written
                        // here, in a form chosen by data-needed and comment status. Fields in
                        // order: task id, care-plan flag, accept-or-reject value, reason id, payor
                        // plan id, a data slot, a comment-id slot, task change reason and
                        // authorizedTaskFlag. Example: a data-needed task with text entry and
                        // accept value 1 writes its typed value in the data slot and 0 in the
                        // comment-id slot.
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1") && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 0 && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 2) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getDataValue() + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1") && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 0 && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 2) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 2) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1") && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 0 && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 2) {
                            // With comment status true and accept value 1, the data slot carries
                            // the chosen comment code and the next slot its comment id, instead of
                            // a typed value and 0.
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("true") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCommentCode() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCommentId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1") && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 0 && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 2) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("true") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 2) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        // A task needing no data writes N/A in the data slot and 0 in the
                        // comment-id slot.
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1") && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 0 && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() != 2) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 0) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }

                        }

                        // Flag-0 tasks are written only when their box is checked, with the same
                        // forms as flag-1 tasks, keyed on data-needed, comment status and accept
                        // value.
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("0") && mSelectedList.get(i).getTasksArray().get(j).isCheck() && mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                            consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getDataValue() + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("0") && mSelectedList.get(i).getTasksArray().get(j).isCheck() && mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 2) {
                            consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("0") && mSelectedList.get(i).getTasksArray().get(j).isCheck() && mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("true") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                            consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCommentCode() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCommentId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("0") && mSelectedList.get(i).getTasksArray().get(j).isCheck() && mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("true") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 2) {
                            consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                        }
                        // A checked flag-0 task needing no data is written with N/A and 0 in the
                        // two slots.
                        if (mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag().equalsIgnoreCase("0") && mSelectedList.get(i).getTasksArray().get(j).isCheck() && mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 0) {
                            consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                        }
                        // Tasks with a reason id other than 0 and status 0 are written by these
                        // blocks whatever their authorizedTaskFlag or checkbox, again in the form
                        // picked by data-needed, comment status and accept value.
                        if (mSelectedList.get(i).getTasksArray().get(j).getReasonid() != 0 && mSelectedList.get(i).getTasksArray().get(j).getStatus() == 0) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getDataValue() + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getReasonid() != 0 && mSelectedList.get(i).getTasksArray().get(j).getStatus() == 0) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 2) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getReasonid() != 0 && mSelectedList.get(i).getTasksArray().get(j).getStatus() == 0) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("true") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCommentCode() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCommentId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getReasonid() != 0 && mSelectedList.get(i).getTasksArray().get(j).getStatus() == 0) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mConsecutiveList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("true") && mConsecutiveList.get(i).getTasksArray().get(j).getAcceptreject() == 2) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                        if (mSelectedList.get(i).getTasksArray().get(j).getReasonid() != 0 && mSelectedList.get(i).getTasksArray().get(j).getStatus() == 0) {
                            if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 0) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getTasksArray().get(j).getTaskId() + "|" + mSelectedList.get(i).getTasksArray().get(j).getCarePlanFlag() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() + "|" + mSelectedList.get(i).getTasksArray().get(j).getReasonid() + "|" + mSelectedList.get(i).getTasksArray().get(j).getPayorPlanId() + "|N/A" + "|0" + "|" + mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason() + "|" + mSelectedList.get(i).getTasksArray().get(j).getAuthorizedTaskFlag() + ",";
                            }
                        }
                    }

                    // NON-AUTHORIZED TASKS

                    if (mSelectedList.get(i).getUnAuthTasksSelectedList().size() > 0) {

                        // Each entry in the row's setUnAuthTasksSelectedList list is written with
                        // a fixed accept value of 1 and N/A in the task-change slot.
                        for (int un = 0; un < mSelectedList.get(i).getUnAuthTasksSelectedList().size(); un++) {
                            // dataneeded = 0
                            if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getDataNeeded() == 0) {
                                // Sets the field during code building, before any validation, for
                                // an entry needing no data.
                                unAuthtaskConditionsValid = true;
                            }
                            // A data entry with comment status false carries its typed value; one
                            // with comment status true, handled in the try block, carries its
                            // comment code and comment id in the sixth and seventh fields.
                            if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getDataNeeded() == 1 && mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCommentStatus().equalsIgnoreCase("false")) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getTaskId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCarePlanFlag() + "|" + "1" + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getReasonId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getPayorPlanId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getDataValue() + "|0" + "|N/A" + "|0" + ",";

                            }

                            // An IndexOutOfBoundsException thrown inside this block appends the
                            // comment form of the entry anyway; a null-pointer or any other
                            // exception is only logged, and the entry is then left out.
                            try {

                                if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getDataNeeded() == 1 && mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCommentStatus().equalsIgnoreCase("true")) {
                                    consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getTaskId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCarePlanFlag() + "|" + "1" + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getReasonId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getPayorPlanId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCommentCode() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCommentId() + "|N/A" + "|0" + "|N/A" + ",";

                                }
                            } catch (IndexOutOfBoundsException e) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getTaskId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCarePlanFlag() + "|" + "1" + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getReasonId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getPayorPlanId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCommentCode() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCommentId() + "|N/A" + "|0" + "|N/A" + ",";
                            } catch (NullPointerException e) {
                                Log.e("NullPointer", "Null value encountered in list access: i=" + i + ", un=" + un, e);
                            } catch (Exception e) {
                                Log.e("GeneralException", "Unexpected error occurred: " + e.getMessage(), e);
                            }

                            // An entry needing no data writes N/A and 0 in the data and comment
                            // slots.
                            if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getDataNeeded() == 0) {
                                consecutiveTaskid = consecutiveTaskid + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getTaskId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getCarePlanFlag() + "|" + "1" + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getReasonId() + "|" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(un).getPayorPlanId() + "|N/A" + "|0" + "|N/A" + "|0" + ",";

                            }

                        }

                    }

                    // Drops the final comma, so a visit with two tasks stores something like
                    // 5|1|1|0|7|N/A|0|N/A|1,9|0|1|0|7|N/A|0|N/A|1. A visit that produced no
                    // entries stores an empty string.
                    if (consecutiveTaskid.length() > 0) {
                        consecutiveTaskid = consecutiveTaskid.substring(0, consecutiveTaskid.length() - 1);
                    } else {
                        if (mSelectedList.size() == 0) {
                            // when there are no tasks and user clicks on save
                            consecutiveTaskid = " ";

                        } else {
                            consecutiveTaskid = "";
                        }

                    }
                    // Stored on the row, where saveConsecutiveClockOut reads it back as taskCodes.
                    mSelectedList.get(i).setTaskCodes(consecutiveTaskid);
                    // Cleared so the next visit's string starts empty.
                    consecutiveTaskid = "";
                }
                // The instance field is cleared here, but the static checkedvisitIds is the one
                // rebuilt and sent.
                checkedVisitIds = "";
                // The first row's id is always included whatever its checkbox shows; the first row
                // starts checked when the list loads.
                checkedvisitIds = mConsecutiveList.get(0).getVisitDetailsId() + ",";
                if (mSelectedList.size() > 1) {
                    for (int i = 1; i < mSelectedList.size(); i++) {

                        // Each later checked visit adds its id and one to
                        // LastVistSummaryGroupedSize, so that counter ends at the number of
                        // checked visits after the first.
                        if (mSelectedList.get(i).isIsprocedureCodeCheck()) {
                            ConfigParameters.LastVistSummaryGroupedSize = ConfigParameters.LastVistSummaryGroupedSize + 1;
                            checkedvisitIds = checkedvisitIds + mSelectedList.get(i).getVisitDetailsId() + ",";
                        }

                    }
                }

                // The count check runs before the refusal-reason check, and the per-task data
                // checks run only when both pass.
                if (authTasks == nonauthTasks) {

                    if (pendingTasks == declineTasks) {

                        // TASKS &  NON_AUTHORIZED TASKS

                        if (mSelectedList.size() == 0) {
                            taskConditionsValid = true;
                            unAuthtaskConditionsValid = true;
                        }
                        // Set on the first failing task or entry; the outer loop then skips the
                        // remaining visits, so no later visit is checked once a message has been
                        // shown.
                        boolean isTaskFound = false;
                        boolean isUnAuthFound = false;
                        for (int i = 0; i < mSelectedList.size(); i++) {

                            if (!isTaskFound && !isUnAuthFound) {

                                // TASKS

                                if (mSelectedList.get(i).getTasksArray().size() == 0) {
                                    taskConditionsValid = true;
                                }
                                // The checks below run in turn for each task, and the first that
                                // fails shows its message and breaks out of this loop.
                                for (int j = 0; j < mSelectedList.get(i).getTasksArray().size(); j++) {

                                    // A task needing no data passes.
                                    if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 0) {
                                        taskConditionsValid = true;
                                    }
                                    // dataneeded 1 comment status false
                                    if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mSelectedList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mSelectedList.get(i).getTasksArray().get(j).getDataValue().length() == 0) {

                                        // Absent data stops the save only for a task with accept
                                        // value 1; a rejected or untouched task passes.
                                        if (mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                                            taskConditionsValid = false;
                                            mSaveButton.setClickable(true);
                                            errorMsg = "Custom";
                                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + mSelectedList.get(i).getTasksArray().get(j).getTaskName() + "' ");
                                            isTaskFound = true;
                                            break;
                                        } else {
                                            taskConditionsValid = true;
                                        }

                                    } else {
                                        // A value is compared with its format only when some text
                                        // was entered.
                                        if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mSelectedList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("false") && mSelectedList.get(i).getTasksArray().get(j).getDataValue().length() > 0) {
                                            // digits in the value must line up with the '#' placeholders of the format
                                            if (mSelectedList.get(i).getTasksArray().get(j).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(mSelectedList.get(i).getTasksArray().get(j).getDataFormat())) {
                                                taskConditionsValid = true;
                                            } else {
                                                // A wrongly formatted value stops the save only for
                                                // a task with accept value 1.
                                                if (mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                                                    taskConditionsValid = false;
                                                    mSaveButton.setClickable(true);
                                                    errorMsg = "Custom";
                                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + mSelectedList.get(i).getTasksArray().get(j).getTaskName() + "' ");
                                                    isTaskFound = true;
                                                    break;
                                                } else {
                                                    taskConditionsValid = true;
                                                }

                                            }

                                        }

                                    }
                                    // Choice-list tasks: an accepted one with no comment id chosen
                                    // stops the save. Otherwise a task marked as changed whose
                                    // change reason is still N/A stops it with a request for a
                                    // change reason.
                                    if (mSelectedList.get(i).getTasksArray().get(j).getDataNeeded() == 1 && mSelectedList.get(i).getTasksArray().get(j).getCommentStatus().equalsIgnoreCase("true")) {
                                        if (mSelectedList.get(i).getTasksArray().get(j).getCommentId() == null && mSelectedList.get(i).getTasksArray().get(j).getAcceptreject() == 1) {
                                            taskConditionsValid = false;
                                            mSaveButton.setClickable(true);
                                            errorMsg = "Custom";
                                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + mSelectedList.get(i).getTasksArray().get(j).getTaskName() + "' ");
                                            isTaskFound = true;
                                            break;

                                        } else {
                                            if (mSelectedList.get(i).getTasksArray().get(j).isTaskChangeStatus()) {
                                                if (mSelectedList.get(i).getTasksArray().get(j).getTaskChangeReason().equalsIgnoreCase("N/A")) {
                                                    taskConditionsValid = false;
                                                    mSaveButton.setClickable(true);
                                                    errorMsg = "Custom";
                                                    showBottomSheetDialogForValidation("Please provide default task change reason for '" + mSelectedList.get(i).getTasksArray().get(j).getTaskName() + "' ");
                                                    isTaskFound = true;
                                                    break;
                                                } else {
                                                    taskConditionsValid = true;
                                                }
                                            } else {
                                                taskConditionsValid = true;
                                            }
                                        }

                                    }
                                }


                                // NON-AUTHORIZED TASKS


                                if (mSelectedList.get(i).getUnAuthTasksSelectedList().size() > 0) {
                                    // Entries in the row's setUnAuthTasksSelectedList list get the
                                    // same data, format and choice checks, without the
                                    // accept-value exemption, since each is written with accept
                                    // value 1.
                                    for (int j = 0; j < mSelectedList.get(i).getUnAuthTasksSelectedList().size(); j++) {

                                        if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataNeeded() == 0) {
                                            unAuthtaskConditionsValid = true;
                                        }
                                        if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataNeeded() == 1 && mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getCommentStatus().equalsIgnoreCase("false") && mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataValue().length() == 0) {

                                            unAuthtaskConditionsValid = false;
                                            mSaveButton.setClickable(true);
                                            errorMsg = "Custom";
                                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getTaskName() + "' ");
                                            isUnAuthFound = true;
                                            break;
                                        } else {
                                            if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataNeeded() == 1 && mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getCommentStatus().equalsIgnoreCase("false") && mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataValue().length() > 0) {

                                                // Example: a typed value 4-17 becomes #-## and
                                                // passes only when the data format is #-## as well,
                                                // compared ignoring case.
                                                if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataFormat())) {
                                                    unAuthtaskConditionsValid = true;
                                                } else {
                                                    unAuthtaskConditionsValid = false;
                                                    mSaveButton.setClickable(true);
                                                    errorMsg = "Custom";
                                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getTaskName() + "' ");
                                                    isUnAuthFound = true;
                                                    break;
                                                }

                                            }
                                        }

                                        // Choice-list entries need a comment id; null stops the
                                        // save.
                                        if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getDataNeeded() == 1 && mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getCommentStatus().equalsIgnoreCase("true")) {
                                            if (mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getCommentId() != null) {
                                                unAuthtaskConditionsValid = true;
                                            } else {
                                                unAuthtaskConditionsValid = false;
                                                mSaveButton.setClickable(true);
                                                errorMsg = "Custom";
                                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + mSelectedList.get(i).getUnAuthTasksSelectedList().get(j).getTaskName() + "' ");
                                                isUnAuthFound = true;
                                                break;
                                            }

                                        }
                                    }
                                } else {
                                    // A visit without such entries marks the entry check as met.
                                    unAuthtaskConditionsValid = true;
                                }
                            }


                        }

                        // Both flags must be true. When a message was shown one of them is false
                        // and nothing further happens, Save having been made clickable with the
                        // message.
                        if (taskConditionsValid && unAuthtaskConditionsValid) {
                            // Example: 1000 is rejected with the FloatVal message, while an empty
                            // field counts as 0 and passes.
                            if (fmileage > 999.99) {
                                errorMsg = "FloatVal";
                                showBottomSheetDialogForValidation("");
                            } else {
                                // The token is asked about only when its input is visible; an
                                // empty token opens a prompt that lets the user go on without one.
                                if (tokenLl.getVisibility() == View.VISIBLE) {

                                    // Whitespace-only text counts as empty here, but
                                    // checkCoordinatesCapturedTime tests the untrimmed length, so
                                    // such text later takes the token path and skips the
                                    // clock-time check.
                                    if (tokenEt.getText().toString().trim().length() == 0) {
                                        tokenCodeOptionalPopUp();

                                    } else {
                                        checkExternalIpAddress();
                                    }


                                } else {
                                    // With the token input hidden, the chain goes straight to the
                                    // IP step.
                                    checkExternalIpAddress();
                                }
                            }
                        }

                    } else {
                        // Reached when pendingTasks and declineTasks differ.
                        errorMsg = "ReasonPlan";
                        showBottomSheetDialogForValidation("");
                    }

                } else {
                    // Reached when authTasks and nonauthTasks differ.
                    errorMsg = "CarePlan";
                    showBottomSheetDialogForValidation("");
                }


            } else {
                // Save is still clickable on this path since it was never disabled.
                Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.no_tasks_for_this_id), Toast.LENGTH_SHORT).show();
            }
        });


    }// onCreate ends

    /**
     * Gets the public IP for the save request. A non-empty value cached in ApplicationBean goes
     * straight to the location check; otherwise a loading dialog is shown and the lookup task
     * continues the chain when it finishes.
     */
    private void checkExternalIpAddress() {

        // Expects progressDialog to exist already, created by the list load, and closes it before
        // the chain goes on.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (ApplicationBean.getDeviceIpAddress() != null && !ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {

            checkCoordinatesCapturedTime();

        } else {

            progressDialog = CommonUtils.showLoadingDialog(ConsecutiveClockOutActivity.this);

            new FetchExternalIPTask().execute();
        }
    }

    /**
     * Runs up to two rounds over three public endpoints in order and returns the first non-empty
     * address, so at most six requests are made. onPostExecute, on the main thread, stores the
     * result and continues to the location check whether or not an address was found, so a failed
     * lookup does not stop the save.
     */
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {

        private final int maxRetries = 2;  // 2 attempts per API

        /**
         * The first endpoint answers JSON and the others plain text; parseIP picks the parser by
         * looking for ipify.org in the URL.
         */
        private final String[] ipAPIs = {"https://api.ipify.org" + "?format=json", "https://checkip.amazonaws.com", "https://ipv4.icanhazip.com"};

        @Override
        protected String doInBackground(Void... voids) {
            // Loop through the retries
            for (int retry = 0; retry < maxRetries; retry++) {

                // Within each round the endpoints are tried in the listed order.
                for (String apiURL : ipAPIs) {
                    try {
                        URL url = new URL(apiURL);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");

                        // Reads the whole body line by line into one string; a connection or read
                        // error moves on to the next endpoint.
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String inputLine;

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();

                        // Handle the response and stop retrying if we get a valid response
                        String result = parseIP(response.toString(), apiURL);
                        // Null or empty means the parse failed or the ip field was absent, and the
                        // next endpoint is tried.
                        if (result != null && !result.isEmpty()) {
                            return result;  // Return the valid IP address if parsed
                        }
                    } catch (Exception e) {
                        // The error is logged and the loop moves on at once, with no pause between
                        // attempts.
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + apiURL + ", " + e.getLocalizedMessage());
                    }
                }
            }
            // onPostExecute looks for this Error prefix.
            return "Error fetching IP";  // Return default error message after retries fail
        }

        @Override
        protected void onPostExecute(String result) {
            // This is the dialog checkExternalIpAddress created for the lookup.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Storing an empty value makes the next Save tap try the lookup again.
            if (result.startsWith("Error")) {
                // Handle error gracefully
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(result);
            }

            // Runs on the main thread, so the location check can show its dialog directly.
            checkCoordinatesCapturedTime();
        }

        // Helper method to safely parse the IP address from different API responses
        private String parseIP(String response, String apiURL) {
            try {
                if (apiURL.contains("ipify.org")) {
                    // Ipify API returns a JSON object
                    JSONObject jsonResponse = new JSONObject(response);
                    // optString returns an empty string when ip is absent, which the caller treats
                    // as a miss.
                    return jsonResponse.optString("ip");  // Return IP from JSON response
                } else {
                    // For other APIs, assume the response is just a plain text IP
                    return response.trim();  // Return the trimmed response (should be the IP)
                }
            } catch (Exception e) {
                // Null tells the caller to try the next endpoint.
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;  // Return null if parsing fails
            }
        }
    }

    /**
     * If the stored location timestamp is older than the allowed age (from the session store,
     * default 300 s), the location is requested again and this check re-runs every 7 seconds until
     * a fix is fresh enough or the wait is cancelled. Only a fresh fix lets the save proceed.
     */
    private void checkCoordinatesCapturedTime() {

        // The current time and the reading's time are formatted and parsed with the same 12-hour
        // pattern, so their difference comes out in whole seconds. Example: a reading at 10:00:00
        // AM and a current time of 10:06:00 AM give 360, which is too old under a limit of 300.
        @SuppressLint("SimpleDateFormat") String currentTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());

        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

        try {

            // trackedDateTime stays empty until the first location fix. Parsing it throws, and the
            // catch below stops the flow and re-enables Save, so nothing is saved until a fix arrives.
            Date date1 = simpleDateFormat.parse(trackedDateTime);
            long difference = (simpleDateFormat.parse(currentTime).getTime() - date1.getTime()) / 1000;

            // A stored limit overrides the constant; Integer.parseInt throws on a non-numeric
            // value, which the catch below handles.
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            }

            // Too old: a new reading is requested and this method runs again in 7 seconds, showing
            // the wait dialog each round, until a reading within the limit arrives or the user
            // cancels.
            if (difference > sessionCoordinatesCheckTime) {

                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                // Back cancels the wait but a touch outside does not, so the wait ends only by an
                // explicit cancel or a fresh reading.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Cancelling the wait stops the polling and gives Save back; nothing is sent.
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    mSaveButton.setClickable(true);
                });

                dialog.show();

                // Each round asks for a new reading, so several requests can be in flight at once.
                requestCurrentLocation();

                // trackedDateTime changes only when requestCurrentLocation succeeds, so the next
                // round compares against the newest reading's time.
                handlerForRunningLocation.postDelayed(this::checkCoordinatesCapturedTime, 7 * 1000);


            } else {
                // Fresh enough: pending polls are dropped so a queued round cannot run the save a
                // second time.
                if (handlerForRunningLocation != null) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (tokenEt != null) {
                    // With a token typed, the clock-time check is skipped and the save is sent at
                    // once; without one, the server first checks the clock times.
                    if (tokenEt.getText().toString().length() > 0) {
                        saveConsecutiveClockOut(); // clock out api

                    } else {
                        validateClockInOutTimes();
                    }
                } else {
                    validateClockInOutTimes(); // clockInOutValidated api
                }


            }


        } catch (Exception e) {
            // A non-numeric stored limit or an unparsable time also lands here, ending the flow
            // with Save clickable again and a toast.
            e.printStackTrace();
            mSaveButton.setClickable(true);
            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the combined clock-out: one JSON entry per row of mSelectedList with its task codes,
     * plus mileage, location, address, reading time, IP, device id, token and the checked visit
     * ids. It must run once per Save tap, after the static checkedvisitIds was rebuilt, because
     * each call cuts one character off that string. A successful answer goes on to
     * proceedWithoutPopup.
     */
    private void saveConsecutiveClockOut() {


        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A fresh loading dialog stays up until the callback dismisses it.
        progressDialog = CommonUtils.showLoadingDialog(this);


        // Removes the trailing comma left by the Save handler. Example: 11,13, becomes 11,13.
        checkedvisitIds = checkedvisitIds.substring(0, checkedvisitIds.length() - 1);

        JSONArray finalVisitDetails = new JSONArray();
        try {
            // Every loaded row gets an entry, checked or not, with psId from ConfigParameters,
            // this screen's service code, arrivalDepartureId fixed at 0 and empty progress notes.
            for (int i = 0; i < mSelectedList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("psId", ConfigParameters.getLpsId());
                jsonObject.put("serviceId", serviceCode);
                jsonObject.put("visitDetailsId", mSelectedList.get(i).getVisitDetailsId());
                jsonObject.put("arrivalDepartureId", 0);
                jsonObject.put("taskCodes", mSelectedList.get(i).getTaskCodes());
                jsonObject.put("progressNotes", "");
                finalVisitDetails.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reverse GeoCoding the given latitude and longitude
        String address = "";
        // Local copies of the last reading; the same values are sent as latitude and longitude.
        double latitude = this.latitude;
        double longitude = this.longitude;
        // The English locale fixes the language of the address text.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);

        try {
            // Asks for one address; no result or an IOException leaves the address empty and the
            // save still goes on.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0 && String.valueOf(latitude) != null && String.valueOf(longitude) != null) {
                Address obj = addresses.get(0);
                StringBuilder add = new StringBuilder();
                for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                    add.append(obj.getAddressLine(i));
                    add.append("\n");
                }
                address = add.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Device Uniquefier
        String deviceUniquifier = ApplicationBean.getDeviceIMEI() == null ? "" : ApplicationBean.getDeviceIMEI();

        // Empty when no IP was found, so the request always carries the key.
        String ipAddress = ApplicationBean.getDeviceIpAddress() != null ? ApplicationBean.getDeviceIpAddress() : "";

        // A new SessionManager supplies getKeyDcsId and the session id at send time.
        SessionManager sessionManager = new SessionManager(this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", deviceUniquifier);
            jsonObject.put("dcsId", sessionManager.getKeyDcsId());
            jsonObject.put("officeId", officeid);
            // Mileage goes as the parsed float, 0 when the field was empty.
            jsonObject.put("mileage", fmileage);
            // Latitude and longitude go as strings, 0.0 when no reading was ever taken.
            jsonObject.put("latitude", String.valueOf(this.latitude));
            jsonObject.put("longitude", String.valueOf(this.longitude));
            jsonObject.put("address", address);
            // The time of the reading in the MM/dd/yyyy hh:mm:ss a pattern.
            jsonObject.put("coordinatesTimestamp", trackedDateTime);
            jsonObject.put("ipAddress", ipAddress);
            // The per-visit entries built above.
            jsonObject.put("visitDetailsArray", finalVisitDetails);
            jsonObject.put("arrivalVisitDetailsId", arrivalvisitid);
            // Empty text is sent as an empty token when the user chose to go on without one.
            jsonObject.put("otp", tokenEt.getText().toString());
            // The checked ids, now without the trailing comma.
            jsonObject.put("visitDetailsIds", checkedvisitIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole payload goes as one JSON string argument, with the session id alongside.
        String finalJsonObject = jsonObject.toString();
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // Without a session id nothing is sent and login opens.
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = apiService.getLinkedConsecutiveList(finalJsonObject, sessionManager.getKeySessionId());
            // Retrofit calls back on the main thread, so the callbacks change views directly.
            call.enqueue(new Callback<JsonElement>() {

                @Override
                public void onResponse(@NotNull Call<JsonElement> call, @NotNull Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {
                        if (response.code() == 200) {

                            try {
                                // result is required and its absence lands in the catch below;
                                // validateFlag is optional and stays empty when absent.
                                JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                String result = jsonObject1.getString("result");
                                String validateFlag = "";
                                try {
                                    validateFlag = jsonObject1.getString("validateFlag");
                                } catch (Exception e) {

                                }
                                // Both strings are passed on for the popup shown at the end of the
                                // flow.
                                proceedWithoutPopup(result, validateFlag);

                            } catch (Exception e) {
                                // A body without result, or one that is not a JSON object, gives
                                // Save back with a toast.
                                mSaveButton.setClickable(true);
                                Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Both 401 and 500 are treated as an expired session: the stored session
                        // is cleared and login opens.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            openLoginActivity();
                            mSaveButton.setClickable(true);
                            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mSaveButton.setClickable(true);
                            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A transport failure only gives Save back, with no message.
                @Override
                public void onFailure(@NotNull Call<JsonElement> call, @NotNull Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSaveButton.setClickable(true);
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }


    }

    /**
     * Asks the server whether the visits' clock times are acceptable before saving. An empty
     * errMsg saves at once; a non-empty one is shown in the early-close popup, where the user can
     * save anyway or go home.
     */
    private void validateClockInOutTimes() {
        SessionManager sessionManager = new SessionManager(this);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        if (sessionManager.getKeySessionId() != null) {
            JSONObject visitSummaryParamsObj = new JSONObject();
            try {
                // The ids sent are visitIds from the intent, not the checked subset, together with
                // arrdeptId and a visitDetailsId of 0.
                visitSummaryParamsObj.put("visitDetailsId", 0);
                visitSummaryParamsObj.put("visitDetailsIds", visitIds);
                visitSummaryParamsObj.put("arrivalDepartureId", arrdeptId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String finalJsonObject = visitSummaryParamsObj.toString();
            // This dialog stays up when the check passes; saveConsecutiveClockOut dismisses it and
            // shows its own.
            progressDialog = CommonUtils.showLoadingDialog(ConsecutiveClockOutActivity.this);
            Call<JsonElement> call = apiService.validateClockInOutTimes(finalJsonObject, sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NotNull Call<JsonElement> call, @NotNull Response<JsonElement> response) {

                    if (response.isSuccessful()) {
                        if (response.code() == 200) {

                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // An answer without errMsg is reported as a general error with a
                                // toast.
                                if (jsonObject.has("errMsg")) {
                                    String errMsg = jsonObject.getString("errMsg");
                                    // An empty errMsg means the server has no objection.
                                    if (errMsg.equalsIgnoreCase("")) {
                                        saveConsecutiveClockOut();
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        showEarlyShiftReminderPopUp(errMsg);
                                    }
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The screen closes for login on this path, so Save is not made clickable.
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mSaveButton.setClickable(true);
                            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonElement> call, @NotNull Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSaveButton.setClickable(true);

                }
            });


        } else {
            // Without a session id the request is never sent and login opens.
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Non-cancellable prompt showing the server's message: yes saves anyway, while stay gives Save
     * back and returns to the home screen on a cleared task stack.
     */
    private void showEarlyShiftReminderPopUp(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConsecutiveClockOutActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.custom_alert_for_early_shift_close, null);
        builder.setView(customView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView stayTv = customView.findViewById(R.id.stayTv);
        AppCompatTextView yesTv = customView.findViewById(R.id.yesTv);
        AppCompatTextView headingTv = customView.findViewById(R.id.headingTv);
        headingTv.setText(msg);

        yesTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            saveConsecutiveClockOut();
        });

        stayTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSaveButton.setClickable(true);
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            // NEW_TASK with CLEAR_TASK removes this screen and the rest of the task, so going back
            // cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("From", "Home");

            startActivity(intent);
        });

    }


    /**
     * Loads the visits and their tasks for visitIds in the selected language, builds the rows,
     * refills the shared comments list, sets up the adapter and then loads refusal reasons. The
     * request is sent only in Online mode; any other mode shows a connect-to-internet toast and
     * leaves the list empty.
     */
    private void getConsecutiveClockoutList() {
        mConsecutiveList = new ArrayList<>();
        mTasksList = new ArrayList<>();
        unAuthTasksSelectedList = new ArrayList<>();
        // mode must not be null here; it comes from the session store in onCreate.
        if (mode.equalsIgnoreCase("Online")) {
            SessionManager sessionManager = new SessionManager(this);
            // With no session id the request is skipped without a message, leaving the list empty.
            if (sessionManager.getKeySessionId() != null) {
                progressDialog = CommonUtils.showLoadingDialog(this);
                JSONObject visitSummaryParamsObj = new JSONObject();
                try {
                    // visitIds from the intent, with the language chosen in ApplicationBean.
                    visitSummaryParamsObj.put("visitDetailsIds", visitIds);
                    visitSummaryParamsObj.put("languageId", ApplicationBean.getLanguageSelected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String finalJsonObject = visitSummaryParamsObj.toString();
                apiService = ServiceGenerator.createService(ApiService.class);
                Call<JsonElement> call = apiService.getConsecutiveNewList(finalJsonObject, sessionManager.getKeySessionId());
                call.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonElement> call, @NotNull Response<JsonElement> response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            if (response.code() == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    JSONArray serviceAndTasks = jsonObject.getJSONArray("serviceAndTasks");
                                    // One row per entry, each starting with an empty task-code
                                    // string and the all-unchecked flag off.
                                    for (int i = 0; i < serviceAndTasks.length(); i++) {
                                        ConsecutiveClockoutResponse ccr = new ConsecutiveClockoutResponse();
                                        JSONObject sAndTasksObject = serviceAndTasks.getJSONObject(i);
                                        ccr.setServiceType(sAndTasksObject.getString("serviceType"));
                                        ccr.setVisitDetailsId(sAndTasksObject.getInt("visitDetailsId"));
                                        // Overwritten for each entry, so it ends with the last
                                        // one's id.
                                        lastVisitDetailsId = sAndTasksObject.getInt("visitDetailsId");
                                        ccr.setVisitDate(sAndTasksObject.getString("visitDate"));
                                        ccr.setVisitTimes(sAndTasksObject.getString("visitTimes"));
                                        ccr.setPsName(psName);
                                        ccr.setTaskCodes("");
                                        ccr.setIsLastserviceFlag(lastserviceFlag);
                                        ccr.setOfficeId(officeid);
                                        ccr.setAlluncheck(false);
                                        // Only the first visit starts checked, so the Save
                                        // handler's at-least-one-checked test passes without any
                                        // taps.
                                        if (i == 0) {
                                            ccr.setIsprocedureCodeCheck(true);
                                        } else {
                                            ccr.setIsprocedureCodeCheck(false);
                                        }

                                        // A new task list per visit, so rows never share task
                                        // objects.
                                        mTasksList = new ArrayList<>();


                                        try {
                                            // TasksArray arrives as a string holding a JSON array
                                            // and is parsed separately; a parse error keeps the
                                            // tasks read before it, and the visit is still added.
                                            JSONArray jsonArray = new JSONArray(sAndTasksObject.getString("TasksArray"));
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject j1 = jsonArray.getJSONObject(j);
                                                TasksArray ta = new TasksArray();
                                                ta.setCarePlanFlag(j1.getInt("carePlanFlag"));
                                                ta.setDataNeeded(j1.getInt("dataNeeded"));
                                                ta.setDataFormat(j1.getString("dataFormat"));
                                                ta.setDigitsNeeded(j1.getInt("digitsNeeded"));
                                                ta.setPersonalCare(j1.getInt("personalCare"));
                                                ta.setCustomFormatId(j1.getString("customFormatId"));
                                                ta.setPayorPlanId(j1.getInt("payorPlanId"));
                                                ta.setTaskName(j1.getString("taskName"));
                                                ta.setTaskId(j1.getInt("taskId"));
                                                // Every task starts untouched: accept value 0,
                                                // status 2, unchecked, reason 0, no data and comment
                                                // status false. The Save checks and code builder
                                                // react to these starting values; for instance
                                                // accept value 0 keeps a flag-1 task out of the
                                                // blocks keyed on accept value.
                                                ta.setAcceptreject(0);
                                                ta.setStatus(2);
                                                ta.setOpen(false);
                                                ta.setCheck(false);
                                                ta.setReasonid(0);
                                                // taskInstruction and taskCommentsId are optional;
                                                // NA and an empty string are used when absent, and
                                                // the comments id is kept twice, as current and
                                                // default.
                                                if (j1.has("taskInstruction")) {
                                                    ta.setTaskInstruction(j1.getString("taskInstruction"));

                                                } else {
                                                    ta.setTaskInstruction("NA");
                                                }

                                                // Placeholder labels for the reason and data pickers
                                                // come from string resources.
                                                ta.setSpinnerName(getString(R.string.select_reason));
                                                ta.setDataValue("");
                                                ta.setCommentStatus("false");
                                                ta.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                                ta.setShowEditText("false");
                                                ta.setShowDropDown("false");
                                                ta.setAuthorizedTaskFlag(j1.getString("authorizedTaskFlag"));
                                                if (j1.has("taskCommentsId")) {
                                                    ta.setTaskCommentsId(j1.getString("taskCommentsId"));
                                                    ta.setDefaultTaskCommentsId(j1.getString("taskCommentsId"));
                                                } else {
                                                    ta.setTaskCommentsId("");
                                                    ta.setDefaultTaskCommentsId("");
                                                }
                                                mTasksList.add(ta);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Task names joined with commas for the row's summary.
                                        // Example: Bathing and Meal give Bathing,Meal.
                                        String taskNames = "";
                                        for (int j = 0; j < mTasksList.size(); j++) {
                                            taskNames = taskNames.concat(mTasksList.get(j).getTaskName()).concat(",");
                                        }
                                        if (taskNames.length() > 0) {
                                            taskNames = taskNames.substring(0, taskNames.length() - 1);
                                        }
                                        ccr.setTaskName(taskNames);
                                        ccr.setTasksArray(mTasksList);
                                        // Every row receives the single list created at the start
                                        // of this method.
                                        ccr.setUnAuthTasksSelectedList(unAuthTasksSelectedList);
                                        mConsecutiveList.add(ccr);
                                    }

                                    // Cleared before refilling, so a reload does not duplicate
                                    // comments.
                                    if (tasksCommentsList.size() > 0) {
                                        tasksCommentsList.clear();
                                    }
                                    // tasksComments is required; if it is absent the catch below
                                    // runs after the rows were already added.
                                    JSONArray tasksCommentsArray = jsonObject.getJSONArray("tasksComments");

                                    for (int i = 0; i < tasksCommentsArray.length(); i++) {

                                        JSONObject jsonObject1 = tasksCommentsArray.getJSONObject(i);
                                        TasksComments tc = new TasksComments();
                                        tc.setComments(jsonObject1.getString("comments"));
                                        tc.setDefault_selected(jsonObject1.getInt("default_selected"));
                                        tc.setTasks_id(jsonObject1.getInt("tasks_id"));
                                        tc.setComment_code(jsonObject1.getString("comment_code"));
                                        tc.setId(jsonObject1.getInt("id"));
                                        tasksCommentsList.add(tc);

                                    }

                                    spinnerStatus = false;
                                    // The adapter is created only after every row and comment is
                                    // built.
                                    ConsecutiveClockoutAdapter consecutiveClockoutAdapter = new ConsecutiveClockoutAdapter(mConsecutiveList, tasksCommentsList, ConsecutiveClockOutActivity.this);
                                    mConsecutiveRv.setHasFixedSize(true);
                                    mConsecutiveRv.setLayoutManager(new LinearLayoutManager(ConsecutiveClockOutActivity.this));
                                    mConsecutiveRv.setAdapter(consecutiveClockoutAdapter);

                                    /*select reason for authorized refused tasks url:*/
                                    getTaskReasons();
                                } catch (Exception e) {
                                    // A required key absent from the answer stops the build here;
                                    // rows added so far stay in the list but no adapter is set.
                                    Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Both codes end the session, as in the save call.
                            if (response.code() == 401 || response.code() == 500) {
                                Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                openLoginActivity();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }

                    // A transport failure only removes the dialog; the list stays empty and Save
                    // then shows the no-tasks toast.
                    @Override
                    public void onFailure(@NotNull Call<JsonElement> call, @NotNull Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                });
            }
        } else {
            // Offline mode shows this toast and loads nothing.
            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the refusal reasons, a plain JSON array of name and id objects, into the static
     * tasksReasonList. A bad entry ends the loop silently, keeping the entries before it.
     */
    private void getTaskReasons() {
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.getKeySessionId() != null) {
            // A new list on each call, filled as the answer is parsed.
            tasksReasonList = new ArrayList<>();
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getTaskrefused(sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NotNull Call<JsonElement> call, @NotNull Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {

                            try {
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    TasksRefusedResponse tr = new TasksRefusedResponse();
                                    tr.setName(jsonObject.getString("name"));
                                    tr.setId(jsonObject.getString("id"));
                                    tasksReasonList.add(tr);
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // A 401 or 500 here also clears the session and closes the screen for
                        // login.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();

                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonElement> call, @NotNull Throwable t) {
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
     * Opens the progress-notes screen for the visit at ConfigParameters.LastVisitarrayindexCount,
     * passing its id, office, name and service flag, then finishes this screen. All timers are
     * cancelled first so none fires during the handover.
     */
    private void getSignatures() {
        cancelAllTimers();
        Intent intent = new Intent(ConsecutiveClockOutActivity.this, ConsecutiveProgressNotesActivity.class);
        intent.putExtra("from", "consecutiveCout");
        intent.putExtra("formflag", "");
        // Sends the size of the static Consecutivelockoutlist.
        intent.putExtra("size", Consecutivelockoutlist.size());
        // LastVisitarrayindexCount is reset to 0 on each Save tap, so after a save the first visit
        // is opened.
        intent.putExtra("item1", mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
        intent.putExtra("item2", mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
        intent.putExtra("PsName", mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
        intent.putExtra("serviceFlag", mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
        intent.putExtra("dcsflag", dcsYesflag);
        intent.putExtra("psflag", psYesFlag);
        intent.putExtra("otpFlag", otp);
        startActivity(intent);
        // Finishing removes this screen, so returning from the notes screen does not land here.
        finish();
    }

    /**
     * Shows one message in a bottom sheet, picked by the errorMsg field. customMsg is used only
     * when errorMsg is Custom, and a key without a branch leaves the layout's own text. Save is
     * made clickable before the sheet appears, so every path through here gives Save back.
     */
    private void showBottomSheetDialogForValidation(String customMsg) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(ConsecutiveClockOutActivity.this).inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ConsecutiveClockOutActivity.this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("SelectTasks")) {
            alertTv.setText(R.string.please_select_tasks_to_proceed);
        } else if (errorMsg.equalsIgnoreCase("NoInternet")) {
            alertTv.setText(R.string.please_check_your_internet_connection);
        } else if (errorMsg.equalsIgnoreCase("InCorrectDCSCode")) {
            alertTv.setText(R.string.entered_dcs_code_is_incorrect);
        } else if (errorMsg.equalsIgnoreCase("noSession")) {
            alertTv.setText(R.string.unable_to_establish_session_at_the_moment);
        } else if (errorMsg.equalsIgnoreCase("NoLoginFound")) {
            alertTv.setText(R.string.you_have_not_logged_in_earlier_when_internet_is_available);
        } else if (errorMsg.equalsIgnoreCase("InvalidOrWrongDCSCode")) {
            alertTv.setText(R.string.dcs_code_you_entered_is_either_invalid_dcs_code);
        } else if (errorMsg.equalsIgnoreCase("ReasonPlan")) {
            alertTv.setText(R.string.please_make_sure_to_select_reason_for_refused_tasks);

        } else if (errorMsg.equalsIgnoreCase("NoTasks")) {
            alertTv.setText(R.string.user_cannot_save_transaction_when_there_are_no_tasks);
        } else if (errorMsg.equalsIgnoreCase("CarePlan")) {
            alertTv.setText(R.string.please_make_sure_to_take_action_either_accpet_or_reject);
        } else if (errorMsg.equalsIgnoreCase("for1stRecord")) {
            alertTv.setText(getString(R.string.please_clock_out_the_first_visit) + " " + visitTimes + " " + getString(R.string.before_clocking_out_the_next_visits));
        } else if (errorMsg.equalsIgnoreCase("FloatVal")) {
            alertTv.setText(R.string.mileage_value_cannot_be_greater_than);
        } else if (errorMsg.equalsIgnoreCase("Custom")) {
            alertTv.setText(customMsg);
        }
        mSaveButton.setClickable(true);
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        // OK only closes the sheet.
        okayTv.setOnClickListener(view1 -> bottomSheetDialog.dismiss());
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Ends the session: stops all timers, marks the session expired so no countdown restarts,
     * clears and commits the stored preferences, opens login and finishes this screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        // The countdown restarts in this class test NavigationActivity.sessionExpired and stop
        // once it is true.
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    /**
     * Asks CheckConnectivity for the current state; used only for the initial value in onCreate.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity cc = new CheckConnectivity();
        return cc.checkNow(getApplicationContext());
    }

    private void popUpdetails(String finalResult, String validateFlag) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ConsecutiveClockOutActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(customView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView timeSlot2 = customView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView heading = customView.findViewById(R.id.headingTv);
        AppCompatTextView timeSlot = customView.findViewById(R.id.timeSlotTv);
        AppCompatTextView locationTv = customView.findViewById(R.id.locationTv);
        timeSlot.setText(finalResult + " " + Util.getAMSEndDate());
        AppCompatTextView OkTv = customView.findViewById(R.id.OkTv);

        if (validateFlag.length() == 0) {

            String finalDateAndTime = finalResult.substring(finalResult.length() - 20);
            String finalDate = finalDateAndTime.substring(0, 11);
            String finalTime = finalDateAndTime.substring(finalDateAndTime.length() - 9);
            timeSlot.setText(finalDate);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(finalTime);
            String finalHeading = finalResult.substring(0, finalResult.length() - 20);
            heading.setText(finalHeading);
        }

        if (validateFlag.length() > 1) {
            mSaveButton.setClickable(true);
            heading.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
            timeSlot.setVisibility(View.GONE);
            heading.setVisibility(View.VISIBLE);
            heading.setText(finalResult);
            heading.setTextColor(Color.parseColor("#145194"));

        } else {
            mSaveButton.setClickable(true);
        }

        if (finalResult.contains("OTP")) {
            mSaveButton.setClickable(true);
            heading.setVisibility(View.VISIBLE);
            timeSlot.setVisibility(View.VISIBLE);
            String finalDateAndTime = finalResult.substring(finalResult.length() - 20);
            String finalDate = finalDateAndTime.substring(0, 11);
            String finalTime = finalDateAndTime.substring(finalDateAndTime.length() - 9);
            timeSlot.setText(finalDate);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(finalTime);
            String finalHeading = finalResult.substring(0, finalResult.length() - 20);
            heading.setText(finalHeading);
            locationTv.setVisibility(View.VISIBLE);
        }

        OkTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSaveButton.setClickable(true);
            DBHelper dbHelper = new DBHelper(ConsecutiveClockOutActivity.this);
            dbHelper.open();
            offlineEmployeeLoginList = dbHelper.getEmployeeLoginDetails();
            String dcsOfflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
            if (locationTv.getVisibility() == View.VISIBLE) {

                if (mSelectedList.size() > 0) {
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                        getOfflineSchedulesToSync("signatureStatus", finalResult, validateFlag);
                    } else {
                        getSignatures();
                    }


                } else {
                    cancelAllTimers();
                    startActivity(new Intent(getApplicationContext(), NextTransactionActivity.class));

                }
            }
        });
    }

    /**
     * Connecting again is needed because onStop disconnects the client.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        // This receiver is registered on every start and unregistered in onStop.
        registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        // Until a GPS-off broadcast sets gpsDialogShown, each start runs the settings check again.
        if (!gpsDialogShown) {
            checkGPS();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws, so the two calls must stay balanced.
        unregisterReceiver(receiver);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location polling so a queued round cannot run after the screen is gone.
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Called by the GPS receiver; only a switch to off matters, and only the first time.
     */
    private void onGpsStatusChanged(boolean gpsEnabled) {

        if (!gpsEnabled) {
            if (!gpsDialogShown) {
                // Set before checkGPS, so a burst of broadcasts prompts once.
                gpsDialogShown = true;
                checkGPS();
            }

        }
    }

    /**
     * If GPS is off, starts the intent settings GPS options for the user to choose and turn on the GPS.
     */
    private void checkGPS() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // These intervals only describe the request used for the settings check; no location
        // updates are requested here.
        locationRequest.setInterval(10 * 1000);        // 10 seconds, in milliseconds
        locationRequest.setFastestInterval(5 * 1000);  // 5 seconds, in milliseconds
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE need no action; RESOLUTION_REQUIRED opens the
        // system prompt with request code 1, and a failure to send it is ignored.
        result.setResultCallback(result1 -> {
            final com.google.android.gms.common.api.Status status = result1.getStatus();
            final LocationSettingsStates state = result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(ConsecutiveClockOutActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {
                        //PendingIntent unable to execute request.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }


    // A function to handle the network changed event
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // onResume sets IS_FIRST_TIME to true, so the first callback after each resume is skipped
        // and only later changes are handled.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else if (isConnected) {

            //when device is online on first time

            if (!initialInternetConnection) {

                // The offline mode type must be stored when this branch runs, since it is compared
                // without a null check.
                String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");

                if ((internetBuilder != null) && (internetDialog != null)) {
                    if (!internetDialog.isShowing()) {
                        // Back online after starting offline: the ON popup appears only when
                        // offline mode was entered automatically.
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
                //when device is switched from mobile network to wifi
                if ((internetBuilder != null) && (internetDialog != null)) {
                    // Started online and still online, for example after a switch between
                    // networks: any open popup is closed.
                    if (internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }

            }

        } else {

            // Went offline after starting online: the OFF popup appears and the stored mode
            // becomes Offline with the Automatic type. The mode field itself keeps its value from
            // onCreate, so a later loss of connection shows the popup again when none is showing.
            if (initialInternetConnection) {
                // error in internet connectivity
                if ((internetBuilder != null) && (internetDialog != null)) {
                    if (!internetDialog.isShowing()) {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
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
                // Started offline and still offline: any open popup is closed.
                if ((internetBuilder != null) && (internetDialog != null)) {
                    if (internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }


        }
    }

    // A function to pop up the error message
    private void internetConnectivityPopUp(String msg) {
        // Builds the popup anew on each call and keeps it in internetDialog, so later callbacks
        // can tell whether it is showing.
        internetBuilder = new AlertDialog.Builder(ConsecutiveClockOutActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(customView);
        internetDialog = internetBuilder.create();
        // show throws BadTokenException when the window is no longer valid; the error is ignored
        // and the popup is not seen.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = customView.findViewById(R.id.okTv);
        AppCompatTextView continueTv = customView.findViewById(R.id.continueTv);
        AppCompatTextView heading = customView.findViewById(R.id.tv_cpopup_heading);

        // ON offers continue, which only closes the popup, and ok; OFF hides continue, leaving
        // only ok.
        if (msg.equalsIgnoreCase("ON")) {
            heading.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);

        } else {
            continueTv.setVisibility(View.GONE);
            heading.setText(R.string.internet_connection_turned_off);
        }

        // ok stores the Online mode for ON and then logs out for both messages, so the session is
        // cleared either way.
        okTv.setOnClickListener(v -> {
            if (msg.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();

        });

        continueTv.setOnClickListener(v -> internetDialog.dismiss());
    }


    // restart the session timer on every user interaction
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        consecutiveClockOutTimer.cancel();
        // No restart after a timeout or an expired session, so the timeout popup is not followed
        // by another.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            consecutiveClockOutTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels every listed timer, this one included, then starts this one from its full
        // length.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            consecutiveClockOutTimer.start();
        }
        // Removes a background timeout posted by startHandler while the app was in the background.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Pairs with the unregister in onPause.
        registerReceiver(connectivityReceiver, intent);
        // Routes connectivity callbacks to this screen while it is resumed.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    // when the device goes to another activity or when the device goes to home screen
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            // The countdown keeps running while the screen is paused.
            consecutiveClockOutTimer.start();
        }
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            // The background timeout is posted only when another app is on top.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
        // The receiver was registered in onResume, which always runs before onPause.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }


    /**
     * Posts the timeout popup after sessionTime seconds; for example 600 gives a 600000 ms delay.
     * The delay uses the value at posting time, and the re-read inside the runnable only updates
     * the field.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            public void run() {


                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    sessionTime = Constants.sessionTimeValue;
                }

                sessionTimedOutPopUp();

            }

        }, sessionTime * 1000L);
    }


    /**
     * Ends the session on timeout: stops all timers, marks the session expired, clears the stored
     * preferences, sets sessionTimedOut and shows a non-cancellable popup whose OK opens login.
     * The Google API client is disconnected as well.
     */
    @SuppressLint("SetTextI18n")
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(ConsecutiveClockOutActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(customView);
        AlertDialog alertDialog = builder.create();
        // When a background timeout fires after the window is gone, show throws and the popup is
        // skipped; the session is already cleared by then.
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = customView.findViewById(R.id.okTv);

        okTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
        // A later onStop finds the client disconnected and skips the disconnect.
        stopLocationServices();
    }


    /**
     * Reports true when the top activity of the most recent task belongs to another package.
     * Example: with another app in front of this screen it returns true, and onPause posts a
     * background timeout.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // requireNonNull throws if no top activity is reported.
            if (!Objects.requireNonNull(topActivity).getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches today's schedules, stores them in todays_schedules and all_schedules, then
     * continues: from equal to nextTransaction opens the next-transaction popup, and any other
     * value opens the signature screen.
     */
    private void getOfflineSchedulesToSync(String from, String finalResult, String validateFlag) {

        // Uses the shared dialog rather than progressDialog; the outcomes below dismiss it when
        // showing.
        dialog.setTitle(getString(R.string.please_wait));
        dialog.setMessage(getString(R.string.syncing_offline_schedules));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        DBHelper dbHelper = new DBHelper(this);

        JSONObject urlParams = new JSONObject();
        // Integer.parseInt throws when the stored value from getKeyDcsId is not numeric.
        int dcsId = Integer.parseInt(mSessionManager.getKeyDcsId());
        try {
            urlParams.put("dcsId", dcsId);
            urlParams.put("visitDetailsId", "0");
            urlParams.put("flag", "byDate");
            urlParams.put("languageId", ApplicationBean.getLanguageSelected());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String getTodaySchedulesRequest = urlParams.toString();

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call = apiService.getOfflineTodaySchedules(getTodaySchedulesRequest, mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NotNull Call<JsonElement> call, @NotNull Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        JSONArray jsonArray = jsonObject.getJSONArray("scheduledData");
                        // An empty scheduledData array leaves the tables untouched and only
                        // continues the flow.
                        if (jsonArray.length() > 0) {
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject singleObj = jsonArray.getJSONObject(index);
                                OfflineTodaysSchedules offlineTodaysSchedules = new OfflineTodaysSchedules();
                                offlineTodaysSchedules.setVisitDetailsId(singleObj.getInt("visitDetailsId"));
                                offlineTodaysSchedules.setServiceType(singleObj.getString("serviceType"));
                                offlineTodaysSchedules.setPsCode(singleObj.getInt("psCode"));
                                offlineTodaysSchedules.setAddress(singleObj.getString("address"));
                                offlineTodaysSchedules.setServiceCode(singleObj.getInt("serviceCode"));
                                offlineTodaysSchedules.setArrDeptId(singleObj.getInt("arrDeptId"));
                                offlineTodaysSchedules.setPsId(singleObj.getInt("psId"));
                                offlineTodaysSchedules.setServiceName(singleObj.getString("serviceName"));
                                offlineTodaysSchedules.setArrivalFlag(singleObj.getString("arrivalFlag"));
                                offlineTodaysSchedules.setLastServiceFlag(singleObj.getString("lastServiceFlag"));
                                offlineTodaysSchedules.setPsFullName(singleObj.getString("psFullName"));
                                offlineTodaysSchedules.setTxnFlag(singleObj.getString("txnFlag"));
                                offlineTodaysSchedules.setPsAddressId(singleObj.getString("psAddressId"));
                                offlineTodaysSchedules.setOfficeId(singleObj.getString("officeId"));
                                offlineTodaysSchedules.setPhone(singleObj.getString("phone"));
                                offlineTodaysSchedules.setPsName(singleObj.getString("psName"));
                                offlineTodaysSchedules.setMileageFlag(singleObj.getString("mileageFlag"));
                                offlineTodaysSchedules.setArrivalMileageFlag(singleObj.getString("arrivalMileageFlag"));
                                offlineTodaysSchedules.setAbsentFlag(singleObj.getString("absentFlag"));
                                offlineTodaysSchedules.setTaskCapture(singleObj.getString("taskCapture"));
                                offlineTodaysSchedules.setDepartureFlag(singleObj.getString("departureFlag"));
                                offlineTodaysSchedules.setOTPFlag(singleObj.getString("OTPFlag"));
                                offlineTodaysSchedules.setSpecialFlag(singleObj.getString("specialFlag"));
                                offlineTodaysSchedules.setVisitTimes(singleObj.getString("visitTimes"));
                                offlineTodaysSchedules.setScheduledBeginDate(singleObj.getString("scheduledBeginDate"));
                                offlineTodaysSchedules.setScheduledEndDate(singleObj.getString("scheduledEndDate"));
                                // visitDate is the first whitespace-separated part of visitTimes;
                                // all_schedules rows are deleted by this date below.
                                offlineTodaysSchedules.setVisitDate(offlineTodaysSchedules.getVisitTimes().split("\\s+")[0]);
                                // Both signature preferences default to 1 when the server leaves
                                // them out.
                                if (singleObj.has("psSignaturePreference")) {
                                    offlineTodaysSchedules.setPsSignaturePreference(singleObj.getString("psSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setPsSignaturePreference("1");
                                }

                                if (singleObj.has("dcsSignaturePreference")) {
                                    offlineTodaysSchedules.setDcsSignaturePreference(singleObj.getString("dcsSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setDcsSignaturePreference("1");
                                }
                                offlineTodaysSchedules.setCarePlanTasksData(singleObj.getJSONArray("carePlanTasksData").toString());

                                // The same top-level tasksComments array is copied into every
                                // schedule.
                                offlineTodaysSchedules.setTaskCommentsData(jsonObject.getJSONArray("tasksComments").toString());

                                // Added to the field list, which an earlier sync may already hold.
                                offlineTodaysSchedulesList.add(offlineTodaysSchedules);

                            }

                            dbHelper.open();

                            // todays_schedules is replaced as a whole when the table exists,
                            // emptied first if it has rows.
                            if (dbHelper.isTableExists("todays_schedules", true)) {
                                dbHelper.open();
                                int rowCount = (int) dbHelper.getRowCountInTable("todays_schedules");
                                dbHelper.open();
                                if (rowCount > 0) {
                                    dbHelper.deleteAllRowsInTable("todays_schedules");
                                    dbHelper.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    dbHelper.close();
                                } else {
                                    dbHelper.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    dbHelper.close();
                                }

                            }

                            dbHelper.open();

                            // all_schedules is updated only when it exists and already has rows:
                            // rows for each fetched visit date are deleted, then every fetched
                            // schedule is inserted. Example: two schedules on one date delete that
                            // date's rows twice and insert two rows.
                            if (dbHelper.isTableExists("all_schedules", true)) {
                                int rowCount = (int) dbHelper.getRowCountInTable("all_schedules");
                                if (rowCount > 0) {

                                    if (offlineTodaysSchedulesList.size() > 0) {
                                        for (int j = 0; j < offlineTodaysSchedulesList.size(); j++) {
                                            dbHelper.open();
                                            OfflineTodaysSchedules offlineTodaysSchedules = offlineTodaysSchedulesList.get(j);
                                            dbHelper.deleteRecordsFromAllSchedules(offlineTodaysSchedules.getVisitDate());
                                        }
                                        dbHelper.open();
                                        dbHelper.insertRecordsForAllSchedules(offlineTodaysSchedulesList);
                                        dbHelper.close();
                                    } else {
                                        dbHelper.open();
                                        Date c = new Date();
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        String todaysDate = simpleDateFormat.format(c);
                                        dbHelper.deleteRecordsFromAllSchedulesForToday(todaysDate);
                                    }

                                }
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Once the tables are written the flow always moves to one of the two
                            // next screens.
                            if (from.equalsIgnoreCase("nextTransaction")) {
                                nextTransactionPopUp(finalResult, validateFlag);
                            } else {
                                getSignatures();
                            }
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if (from.equalsIgnoreCase("nextTransaction")) {
                                nextTransactionPopUp(finalResult, validateFlag);
                            } else {
                                getSignatures();
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 401 or 500 ends the session; any other error leaves the user here with a
                    // toast.
                    if (response.code() == 401 || response.code() == 500) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();

                    } else {
                        Toast.makeText(ConsecutiveClockOutActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<JsonElement> call, @NotNull Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A failure is not retried: the sync is skipped and the clock-out flow goes on,
                // as with an answer that holds no schedules.
                if (from.equalsIgnoreCase("nextTransaction")) {
                    nextTransactionPopUp(finalResult, validateFlag);
                } else {
                    getSignatures();
                }

            }
        });

    }


    /**
     * Receives location provider changes and reports whether the GPS provider is now on.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager lm = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            // isProviderEnabled gives the state after the change that raised the broadcast.
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            ConsecutiveClockOutActivity.this.onGpsStatusChanged(gpsEnabled);
        }
    }

    /**
     * Asks whether to go on without a token: no gives Save back, yes continues with the IP step.
     */
    private void tokenCodeOptionalPopUp() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ConsecutiveClockOutActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.token_code_optional_popup, null);
        builder.setView(customView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView no = customView.findViewById(R.id.tv_cpopup_no);
        AppCompatTextView yes = customView.findViewById(R.id.tv_cpopup_yes);

        no.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSaveButton.setClickable(true);
        });
        yes.setOnClickListener(v -> {
            alertDialog.dismiss();
            checkExternalIpAddress();
        });


    }

    /**
     * Cancels the session countdown of each screen listed, this one included. Each is checked for
     * null, because a static field stays null until its timer is created.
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
        // This screen's own static countdown is cancelled here as well.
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
        if (TasksActivity.tasksTimer != null) {
            TasksActivity.tasksTimer.cancel();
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
     * Disconnects the Google API client; the fused location client used by requestCurrentLocation
     * is separate and is not affected.
     */
    private void stopLocationServices() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Asks for one high-accuracy reading and on success stores latitude, longitude and the reading
     * time. Without fine-location permission it only logs, so an older reading, or none, stays in
     * place and the freshness check keeps waiting.
     */
    @SuppressLint("MissingPermission")
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Task<Location> currentLocationTask = fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken());
            currentLocationTask.addOnCompleteListener(task -> {
                String result;
                if (task.isSuccessful() && task.getResult() != null) {
                    // On success the result can still be null when no fix is available; that case
                    // is handled like a failure below.
                    Location location = task.getResult();
                    Log.d("Accuracy -- ", String.valueOf(location.getAccuracy()));

                    result = "Location (success): " + location.getLatitude() + ", "
                            + location.getLongitude();

                    // These become the values sent and reverse-geocoded by the save.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Same pattern that checkCoordinatesCapturedTime parses, so the two times can
                    // be compared.
                    trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());


                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);

                    try {
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address obj = addresses.get(0);
                            StringBuilder add = new StringBuilder();
                            for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                                add.append(obj.getAddressLine(i));

                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                } else {
                    // getException can be null when the task succeeded without a reading, and is
                    // then logged as null.
                    Exception exception = task.getException();
                    result = "Exception thrown: " + exception;
                }
                Log.d("TAG", "getCurrentLocation() result: " + result);
            });
        } else {
            // Nothing is requested without the permission; the log line is the only trace.
            Log.d("TAG", "Request fine location permission.");

        }


    }

    /**
     * Fixes the font scale at 1.0 and sets scaledDensity equal to density, so sp text sizes ignore
     * the system font-size setting. Example: with density 2.0 and a user scale of 1.3,
     * scaledDensity becomes 2.0 instead of 2.6.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Objects.requireNonNull(wm).getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // The change applies to the base context's resources, so views inflated afterwards use it.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    /**
     * Ends a successful save: Save is given back and the first employee-login row of the local
     * database decides the path, where a value of 1 syncs the offline schedules before the
     * signature screen. It needs at least one login row, since get(0) is read without a check.
     */
    private void proceedWithoutPopup(String finalResult, String validateFlag) {

        mSaveButton.setClickable(true);
        DBHelper dbHelper = new DBHelper(ConsecutiveClockOutActivity.this);
        dbHelper.open();
        offlineEmployeeLoginList = dbHelper.getEmployeeLoginDetails();
        String dcsOfflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
        // An empty snapshot leads to the next-transaction popup; after a Save tap it holds every
        // loaded visit.
        if (mSelectedList.size() > 0) {
            if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                getOfflineSchedulesToSync("signatureStatus", finalResult, validateFlag);
            } else {
                getSignatures();
            }

        } else {

            // The result and flag are only passed on for display.
            nextTransactionPopUp(finalResult, validateFlag);

        }
    }

    /**
     * Shows the server's result and, on OK, opens the next-transaction screen without finishing
     * this one. The text is split only when it is at least 20 characters long, which keeps every
     * substring inside the string.
     */
    private void nextTransactionPopUp(String finalResult, String validateFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConsecutiveClockOutActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(customView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView timeSlot2 = customView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView heading = customView.findViewById(R.id.headingTv);
        AppCompatTextView timeSlot = customView.findViewById(R.id.timeSlotTv);
        AppCompatTextView locationTv = customView.findViewById(R.id.locationTv);
        // Default text before any split: the whole result followed by Util.getAMSEndDate().
        timeSlot.setText(finalResult + " " + Util.getAMSEndDate());
        AppCompatTextView OkTv = customView.findViewById(R.id.OkTv);

        // With no validateFlag, the last 20 characters are split off: their first 11 go to the
        // first time view, their last 9 to the second, and the rest to the heading. Example: a
        // 30-character result gives a 10-character heading, the 11 characters from index 10 in the
        // first view and the last 9 in the second.
        if (validateFlag.length() == 0 && finalResult.length() >= 20) {

            String finalDateAndTime = finalResult.substring(finalResult.length() - 20);
            String finalDate = finalDateAndTime.substring(0, 11);
            String finalTime = finalDateAndTime.substring(finalDateAndTime.length() - 9);
            timeSlot.setText(finalDate);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(finalTime);
            String finalHeading = finalResult.substring(0, finalResult.length() - 20);
            heading.setText(finalHeading);
        }

        // A validateFlag longer than one character shows only the heading, holding the whole
        // result in a fixed colour. A one-character flag matches neither branch, so the first view
        // keeps the default text.
        if (validateFlag.length() > 1) {
            mSaveButton.setClickable(true);
            heading.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
            timeSlot.setVisibility(View.GONE);
            heading.setVisibility(View.VISIBLE);
            heading.setText(finalResult);
            heading.setTextColor(Color.parseColor("#145194"));

        } else {
            mSaveButton.setClickable(true);
        }

        // A result containing OTP is split the same way and also shows the location view.
        if (finalResult.contains("OTP") && finalResult.length() >= 20) {
            mSaveButton.setClickable(true);
            heading.setVisibility(View.VISIBLE);
            timeSlot.setVisibility(View.VISIBLE);
            String finalDateAndTime = finalResult.substring(finalResult.length() - 20);
            String finalDate = finalDateAndTime.substring(0, 11);
            String finalTime = finalDateAndTime.substring(finalDateAndTime.length() - 9);
            timeSlot.setText(finalDate);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(finalTime);
            String finalHeading = finalResult.substring(0, finalResult.length() - 20);
            heading.setText(finalHeading);
            locationTv.setVisibility(View.VISIBLE);
        }

        // All timers are stopped before the next screen starts; this screen is not finished.
        OkTv.setOnClickListener(v -> {

            cancelAllTimers();
            startActivity(new Intent(getApplicationContext(), NextTransactionActivity.class));

        });
    }

}
