package com.ralterix.poc.activities.consecutiveservices;

import android.Manifest;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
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
import com.ralterix.poc.adapter.consecutiveservices.ConsecutiveServicesAdapter;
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
import com.ralterix.poc.model.ConsecutiveResponse;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.VisitdetailsResponse;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ConsecutiveServicesActivity does all the operations of consecutivetransactions scenario.
 */

public class ConsecutiveServicesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    RecyclerView mConsecutiveRecylerView;
    AppCompatTextView mTvName, mTvDate, mTvProceed, mSkip, noItems, headingTv;
    LinearLayout otpLL, milLL;
    RelativeLayout backLayout;
    SessionManager mSessionManager;
    /**
     * Public and static, so it outlives this instance and is reachable from outside the class.
     * Every Proceed tap with a non-empty list replaces it with a new list holding a copy of
     * mConsecutiveList's elements, just before the task screen is opened.
     */
    public static List<ConsecutiveResponse> mnewConsecutiveList = new ArrayList<ConsecutiveResponse>();

    ProgressDialog progressDialog;
    AppCompatEditText mMileageEt, otpEt;
    /**
     * Built in onCreate by splitting the consecutiveVisitIds extra on commas, so "12,15,18" gives
     * three entries. Arrays.asList returns a fixed-size list backed by the split array, so add or
     * remove calls on it throw UnsupportedOperationException.
     */
    public static List<String> uservisitIds = new ArrayList<String>();
    ProgressBar pbar;
    Refreh callback;
    /**
     * Static so that cancelAllTimers, which reaches every screen's session timer through static
     * fields, can cancel it too. A new instance is built in each onCreate, and it calls
     * sessionTimedOutPopUp when it reaches zero without being restarted.
     */
    public static CountDownTimer consecutiveTimer;
    /**
     * Session length in seconds, read from the session store with Constants.sessionTimeValue as
     * the fallback. It is multiplied by 1000 both for the countdown and for the delayed logout
     * that startHandler posts.
     */
    int sessionTime;
    /**
     * Carries the delayed logout that startHandler posts while the app is in the background.
     * onResume removes all of its callbacks, so returning before the delay ends cancels that
     * logout.
     */
    final Handler handler = new Handler();
    /**
     * Carries the 7000 ms re-run of checkCoordinatesCapturedTime. Its callbacks are cleared when
     * the reading is recent enough, when the wait dialog is cancelled, and in onDestroy, so no
     * re-run fires into a destroyed activity.
     */
    final Handler handlerForRunningLocation = new Handler();
    /**
     * Maximum allowed age of the location reading, in seconds. It is re-read on every freshness
     * check and falls back to 300 (five minutes) when the session store has no value.
     */
    int sessionCoordinatesCheckTime;
    private GoogleApiClient mGoogleApiClient;
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();
    /**
     * Its token is passed to each getCurrentLocation request made by requestCurrentLocation.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Progress dialog reused for two waits: recapturing coordinates in
     * checkCoordinatesCapturedTime and syncing offline schedules in getOfflineSchedulesToSync.
     * progressDialog, by contrast, covers the network calls and the IP lookup.
     */
    private ProgressDialog dialog;
    int visitIds = 0;
    /**
     * Mileage as typed, parsed again on every Proceed or Skip tap. It starts from the fmileage
     * extra, becomes 0 when the field is empty, and keeps its previous value when the entry cannot
     * be parsed as a float.
     */
    float fmileage = 0;
    int taskCapture = 0;
    String PsName = "";
    String ServiecName = "";
    String serviceType = "";
    String mode;
    /**
     * Filled only by getConsecutive's response. Its size decides between saving or proceeding and
     * the "no consecutive services" message, and saveConsecutive builds one JSON entry for each
     * element.
     */
    List<ConsecutiveResponse> mConsecutiveList = new ArrayList<ConsecutiveResponse>();
    int psid = 0, officeid = 0, servicecode = 0, arrdeptId = 0;
    String txnFlag = "";
    int mileage = 0;
    String errorMsg = "";
    String ids = "";
    /**
     * otpflag and mileageflag come from the intent and show the token row and the mileage row when
     * they are 1. tokentext is forwarded unchanged to MultipleTasksActivity as the token extra.
     */
    int flag = 0, pscode = 0, otpflag = 0, mileageflag = 0, tokentext = 0;
    String from = "";
    String visitTimes = "";
    /**
     * Coordinates of the last successful location reading. Both stay 0.0 until one arrives, and
     * they are sent as strings, for example "0.0", with every save or report.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Static list of completed-visit details, replaced with a new list whenever the
     * completed-visits request is built.
     */
    public static ArrayList<VisitdetailsResponse> ConsecutiveClockList;
    /**
     * sessionTimedOut stops onResume, onPause and onUserInteraction from restarting the countdown
     * after the timeout popup. gpsDialogShown keeps onStart and the GPS receiver from re-running
     * checkGPS once it is set. initialInternetConnection is the connectivity at create time, and
     * later network changes are compared against it.
     */
    boolean sessionTimedOut = false, gpsDialogShown = false, initialInternetConnection;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Both are set by internetConnectivityPopUp and stay null until the first connectivity popup.
     * onNetworkConnectionChanged tests them to avoid stacking a second popup over a visible one.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;

    /**
     * Time of the last successful location reading, in the pattern MM/dd/yyyy hh:mm:ss a, and
     * empty until one arrives. checkCoordinatesCapturedTime parses it to measure age, and both
     * save calls send it as the coordinates timestamp.
     */
    String trackedDateTime = "";

    /**
     * Reloaded from the local database each time the result popup's OK is tapped. Only the first
     * row's offline approval status is read.
     */
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<OfflineEmployeeLogin>();

    /**
     * Setup order matters. The countdown is built before cancelAllTimers runs so the cancel covers
     * the new instance as well. Location is requested early so a reading may exist by the time
     * Save is tapped. The list request starts before the click listeners are attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consecutive_services);

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and
        // clearing the translucent flag keeps the system from drawing its own scrim over the
        // chosen colour.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        // Captured once here. onNetworkConnectionChanged measures every later change against this
        // starting state, not against the previous broadcast.
        initialInternetConnection = isNetworkConnected();

        mSessionManager = new SessionManager(ConsecutiveServicesActivity.this);
        // The stored mode is "Online" or "Offline" as written by addMode below. It is read once
        // here, so later addMode calls change the store but not this field.
        HashMap<String, String> offlineModes = mSessionManager.getMode();
        mode = offlineModes.get("mode");
        dialog = new ProgressDialog(this);

        // The stored value must be numeric, because Integer.parseInt throws NumberFormatException
        // on anything else.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Counts down sessionTime seconds in one-second ticks. Ticks do nothing, and only onFinish
        // acts. With a stored value of 900, the timeout popup appears 900000 ms after the last
        // restart, and onUserInteraction restarts it on every touch.
        consecutiveTimer = new CountDownTimer(1000L * sessionTime, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                consecutiveTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops every screen's session timer, including the one just built. onResume starts this
        // screen's timer again once the activity is visible.
        cancelAllTimers();
        // This client is needed by checkGPS's SettingsApi call. onStart connects it again and
        // onStop disconnects it, so it is connected only while the screen is started.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        requestCurrentLocation();
        // Numeric extras default to 0 when absent, and string extras come back null. Because
        // visitTimes and ids are dereferenced below, the launcher must supply item10 and
        // consecutiveVisitIds.
        Intent i = getIntent();
        ids = i.getStringExtra("consecutiveVisitIds");
        visitIds = i.getIntExtra("visitid", 0);
        PsName = i.getStringExtra("psName");
        from = i.getStringExtra("from");
        taskCapture = i.getIntExtra("taskCapture", 0);
        ServiecName = i.getStringExtra("servicename");
        serviceType = i.getStringExtra("serviceType");
        psid = i.getIntExtra("", 0);
        officeid = i.getIntExtra("item2", 0);
        // This assignment runs after the one two lines up, so psid ends up holding the item4
        // extra.
        psid = i.getIntExtra("item4", 0);
        arrdeptId = i.getIntExtra("item1", 0);
        servicecode = i.getIntExtra("item6", 0);
        mileage = i.getIntExtra("mileagedata", 0);
        txnFlag = i.getStringExtra("txnFlag");
        flag = i.getIntExtra("flag", 0);
        pscode = i.getIntExtra("item3", 0);
        fmileage = i.getFloatExtra("fmileage", 0);
        mileageflag = i.getIntExtra("milflag", 0);
        otpflag = i.getIntExtra("otpflag", 0);
        visitTimes = i.getStringExtra("item10");
        mTvName = findViewById(R.id.c_s_nameTv);
        backLayout = findViewById(R.id.backLayout);
        mTvDate = findViewById(R.id.c_s_dateTv);
        mTvProceed = findViewById(R.id.c_s_proceedTv);
        mMileageEt = findViewById(R.id.c_s_searchEt);

        pbar = findViewById(R.id.pbConsec);
        noItems = findViewById(R.id.noItemsTv);
        mSkip = findViewById(R.id.toolbarSkip);
        callback = SchedulesFragment.refreshConec;
        otpLL = findViewById(R.id.optLl);
        milLL = findViewById(R.id.milLl);
        headingTv = findViewById(R.id.selectionheadingTv);
        otpEt = findViewById(R.id.c_s_otp);
        // Shows the first ten characters of item10. A string shorter than ten characters throws
        // StringIndexOutOfBoundsException here.
        mTvDate.setText(visitTimes.substring(0, 10));
        // onBackPressed is empty, so this layout acts as the screen's back control. It cancels the
        // timers before finish so no countdown is left running for a closed screen.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });
        // Only 1 and 0 are handled. Any other value leaves the token and mileage rows as the
        // layout declares them.
        if (otpflag == 1) {
            otpLL.setVisibility(View.VISIBLE);
        } else if (otpflag == 0) {
            otpLL.setVisibility(View.GONE);
        }
        if (mileageflag == 1) {
            milLL.setVisibility(View.VISIBLE);
        } else if (mileageflag == 0) {
            milLL.setVisibility(View.GONE);
        }
        // taskCapture 0 means the visits are saved directly from here. Any other value sends the
        // user on to capture tasks first, and the button text and heading change to match.
        if (taskCapture == 0) {
            mTvProceed.setText(R.string.save);
            headingTv.setText(R.string.below_are_the_consecutive_tap_on_save);
        } else {
            mTvProceed.setText(R.string.proceed);
            headingTv.setText(R.string.below_are_the_consecutive_tap_on_proceed);
        }

        // Only the comma-separated form is expected. An empty extra yields a one-element list
        // holding "".
        uservisitIds = Arrays.asList(ids.split(","));
        mTvName.setText(PsName);
        // A zero mileage leaves the field empty instead of showing "0", so the user types a value
        // or leaves it blank to send 0.
        if (mileage != 0) {
            mMileageEt.setText(mileage + "");
        }
        // The request is asynchronous. Its callback runs on the main thread after onCreate
        // returns, by which time the RecyclerView field below has been assigned.
        getConsecutive(ids);
        mConsecutiveRecylerView = findViewById(R.id.c_s_recylerView);

        // Clickability serves as a re-entry guard. It is switched off at once and switched back on
        // by the validation branch, by the task hand-off, and by the save path's callbacks and
        // popups.
        mTvProceed.setOnClickListener(v -> {

            mTvProceed.setClickable(false);
            if (mConsecutiveList.size() > 0) {
                mTvProceed.setClickable(false);
                progressDialog = CommonUtils.showLoadingDialog(ConsecutiveServicesActivity.this);
                // A new list object is created on each tap, so any reference taken earlier to the
                // static list keeps its old contents.
                mnewConsecutiveList = new ArrayList<ConsecutiveResponse>();
                mnewConsecutiveList.addAll(mConsecutiveList);
                // A parse failure is swallowed, and fmileage keeps its last value, which may still
                // be the fmileage extra from the intent.
                if (mMileageEt.getText().length() > 0) {
                    try {
                        fmileage = Float.parseFloat(mMileageEt.getText().toString());
                    } catch (Exception e) {}
                } else {
                    fmileage = 0;
                }
                // The limit applies to the parsed value. Typing 999.99 passes, while 1000 or
                // 1250.5 shows the mileage-limit message, closes the loader and re-enables the
                // button.
                if (fmileage > 999.99) {
                    errorMsg = "FloatVal";
                    showBottomSheetDialogForValidation();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mTvProceed.setClickable(true);
                } else if (taskCapture == 0) {
                    checkExternalIpAddress();
                } else {
                    // Task-capture path. Timers are cancelled before the hand-off, and the extras
                    // carry the visit context, the parsed float mileage and "con" as the
                    // flagscreen source to MultipleTasksActivity.
                    cancelAllTimers();
                    ConfigParameters.setScreencount(0);
                    Intent i1 = new Intent(ConsecutiveServicesActivity.this, MultipleTasksActivity.class);
                    i1.putExtra("from", "consecutive");
                    i1.putExtra("item1", PsName);
                    i1.putExtra("item2", taskCapture);
                    i1.putExtra("item3", ServiecName);
                    i1.putExtra("serviceType", serviceType);
                    i1.putExtra("office", officeid);
                    i1.putExtra("psid", psid);
                    i1.putExtra("visit", visitIds);
                    i1.putExtra("arrdeptId", arrdeptId);
                    i1.putExtra("service", servicecode);
                    i1.putExtra("flagscreen", "con");
                    i1.putExtra("mileagedata", fmileage);
                    i1.putExtra("txnFlag", txnFlag);
                    i1.putExtra("token", tokentext);
                    startActivity(i1);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mTvProceed.setClickable(true);
                }
            } else {
                // With no consecutive visits loaded, Proceed re-enables itself and shows the "no
                // consecutive services" message.
                mTvProceed.setClickable(true);
                errorMsg = "NoConTasks";
                showBottomSheetDialogForValidation();
            }
        });

        // Skip applies the same mileage parsing and limit as Proceed but needs no consecutive
        // visits. With taskCapture 0 it reports a departure for the launching visit only.
        // Otherwise it opens TasksActivity for that visit alone.
        mSkip.setOnClickListener(v -> {
            mSkip.setClickable(false);
            progressDialog = CommonUtils.showLoadingDialog(ConsecutiveServicesActivity.this);
            if (mMileageEt.getText().length() > 0) {
                try {
                    fmileage = Float.parseFloat(mMileageEt.getText().toString());
                } catch (Exception e) {}
            } else {
                fmileage = 0;
            }
            if (fmileage > 999.99) {
                errorMsg = "FloatVal";
                showBottomSheetDialogForValidation();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mSkip.setClickable(true);
            }else {
            // No re-entry guard is restored on this branch until createReport's callback or its
            // popup re-enables Skip.
            if (taskCapture == 0) {
                createReport();
            } else {
                cancelAllTimers();
                Intent i4 = new Intent(ConsecutiveServicesActivity.this, TasksActivity.class);
                i4.putExtra("from", "consecutive");
                i4.putExtra("item1", arrdeptId);
                i4.putExtra("item2", officeid);
                i4.putExtra("psname", PsName);
                i4.putExtra("item4", psid);
                i4.putExtra("item6", servicecode);
                i4.putExtra("serviceType", serviceType);
                i4.putExtra("visitid", visitIds);
                // mileagedata carries the integer extra received at launch, while fmileage carries
                // the value just parsed from the field. For example, a launch with 12 and a typed
                // 14.5 sends 12 and 14.5.
                i4.putExtra("mileagedata", mileage);
                i4.putExtra("txnFlag", txnFlag);
                i4.putExtra("flag", flag);
                i4.putExtra("fmileage", fmileage);
                i4.putExtra("item3", 0);
                i4.putExtra("taskCapture", taskCapture);
                // These static setters hand the visit's PS id, service code and service name to
                // later screens through ConfigParameters, next to the intent extras.
                i4.putExtra("mileageflag", ConfigParameters.getMileageFlag());
                ConfigParameters.setLpsId(psid);
                ConfigParameters.setServiceCode(servicecode);
                ConfigParameters.setServiceName(ServiecName);
                startActivity(i4);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mSkip.setClickable(true);
            }
            }
        });
    }

    /**
     * Reports a departure for the launching visit alone and shows the server's result through
     * popUpdetails. It goes straight to the request without the IP lookup or the freshness gate,
     * so it sends the current latitude, longitude and timestamp, which are 0.0 and empty if no
     * reading has arrived.
     */
    private void createReport() {
        String ip;
        // A missing IP or IMEI is sent as an empty string instead of leaving the key out of the
        // body.
        if (ApplicationBean.getDeviceIpAddress() == null) {
            ip = "";
        } else {
            ip = ApplicationBean.getDeviceIpAddress();
        }
        String imei;

        if (ApplicationBean.getDeviceIMEI() == null) {
            imei = "";
        } else {
            imei = ApplicationBean.getDeviceIMEI();
        }
        String strAdd = "";
        // Geocoder.getFromLocation runs on the calling thread, here the main thread, and may wait
        // on the network. An IOException leaves the address empty, and the report is still sent.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Joins every address line of the first match, each followed by a newline. A
            // line-index maximum of 1 gives two lines.
            if (addresses != null && addresses.size() > 0 && String.valueOf(latitude) != null && String.valueOf(longitude) != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        SessionManager manager = new SessionManager(ConsecutiveServicesActivity.this);
        JSONObject jsonObjectCreateReport = new JSONObject();
        try {
            jsonObjectCreateReport.put("imei", imei);
            // Here dcsId is sent as a number parsed from the stored string, while saveConsecutive
            // passes the stored string as it is.
            jsonObjectCreateReport.put("dcsId", Integer.parseInt(manager.getKeyDcsId()));
            jsonObjectCreateReport.put("psId", psid);
            jsonObjectCreateReport.put("officeId", officeid);
            jsonObjectCreateReport.put("serviceId", servicecode);
            jsonObjectCreateReport.put("mileage", fmileage);
            jsonObjectCreateReport.put("travelTime", 0);
            jsonObjectCreateReport.put("taskCodes", "");
            // This is a departure with travel time 0, no task codes and an empty otp. The visit
            // and arrival/departure ids come from the intent extras.
            jsonObjectCreateReport.put("transactionType", "DEPARTURE");
            jsonObjectCreateReport.put("latitude", latitude+"");
            jsonObjectCreateReport.put("longitude", longitude+"");
            jsonObjectCreateReport.put("address", strAdd);
            jsonObjectCreateReport.put("coordinatesTimestamp", trackedDateTime);
            jsonObjectCreateReport.put("visitDetailsId", visitIds);
            jsonObjectCreateReport.put("arrDeptId", arrdeptId);
            jsonObjectCreateReport.put("ipAddress", ip);
            jsonObjectCreateReport.put("otp", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObjectCreateReport.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        // Without a stored session id no request is made. The loader is closed and the user is
        // sent to login.
        if (manager.getKeySessionId() != null) {
            Call<JsonElement> jsonElementCall = service.createReportedVisitToSchedule(body, manager.getKeySessionId());
            jsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSkip.setClickable(true);
                    // Only a 200 body is parsed. It must hold "result", while "validateFlag" is
                    // optional and defaults to empty, and that value chooses the popup layout. A
                    // parse failure returns quietly with the loader already closed.
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject js = new JSONObject(response.body().toString());
                                String result = js.getString("result");
                                String validateFlag = "";
                                try {
                                    validateFlag = js.getString("validateFlag");
                                } catch (Exception e) {

                                }
                                popUpdetails(result, validateFlag);
                            } catch (Exception e) {
                                return;
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // Both 401 and 500 are treated as an expired session. The user is told so
                        // and signed out through openLoginActivity.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        mSkip.setClickable(true);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mSkip.setClickable(true);
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSkip.setClickable(true);
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Posts every visit in mConsecutiveList in one call, together with the shared mileage,
     * coordinates, address, coordinates timestamp and IP. Its only caller is
     * checkCoordinatesCapturedTime, after the location reading has passed the age check.
     */
    private void saveConsecutive() {
        JSONArray parentArray = new JSONArray();
        try {
            // One JSON object per listed visit. Two visits give [{psId, serviceId, visitDetailsId,
            // arrivalDepartureId: 0, taskCodes: ""}, {...}], and the array is sent as a single
            // string argument.
            for (int i = 0; i < mConsecutiveList.size(); i++) {
                JSONObject childObject = new JSONObject();
                childObject.put("psId", mConsecutiveList.get(i).getPsId());
                childObject.put("serviceId", mConsecutiveList.get(i).getServiceCode());
                childObject.put("visitDetailsId", mConsecutiveList.get(i).getVisitDetailsId());
                childObject.put("arrivalDepartureId", 0);
                childObject.put("taskCodes", "");
                parentArray.put(childObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String consutransaction = parentArray.toString();
        // The coordinates are copied into locals before the geocoder call, so the lookup uses one
        // consistent pair even if a location callback updates the fields meanwhile.
        double collectLatitude = latitude;
        double collectLongitude = longitude;
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(collectLatitude, collectLongitude, 1);
            if (addresses != null && addresses.size() > 0 && String.valueOf(collectLatitude) != null && String.valueOf(collectLongitude) != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String imei;
        if (ApplicationBean.getDeviceIMEI() == null) {
            imei = "";
        } else {
            imei = ApplicationBean.getDeviceIMEI();
        }
        String ip;
        if (ApplicationBean.getDeviceIpAddress() == null) {
            ip = "";
        } else {
            ip = ApplicationBean.getDeviceIpAddress();
        }
        SessionManager manager = new SessionManager(ConsecutiveServicesActivity.this);
        ApiService service = ServiceGenerator.createService(ApiService.class);
        if (manager.getKeySessionId() != null) {
            // The session id and the serialized visit array are the last two arguments. Mileage
            // goes as the float fmileage, and the coordinates go as strings.
            Call<JsonElement> call = service.saveConsecutiveTransactions(imei, manager.getKeyDcsId(), officeid, fmileage, latitude+"", longitude+"", strAdd, trackedDateTime, ip, manager.getKeySessionId(), consutransaction);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On success, Save is not re-enabled here. The OK handler of the result popup
                    // turns it back on.
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject js = new JSONObject(response.body().toString());
                                String result = js.getString("result");
                                String validateFlag = "";
                                try {
                                    validateFlag = js.getString("validateFlag");
                                } catch (Exception e) {

                                }
                                popUpdetails(result, validateFlag);
                            } catch (Exception e) {
                                return;
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        mTvProceed.setClickable(true);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        mTvProceed.setClickable(true);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mTvProceed.setClickable(true);
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Fetches the consecutive visits for the comma-separated ids plus the current visit id and
     * appends each one to mConsecutiveList. The list is not cleared first, and in this class the
     * method is called once, from onCreate.
     */
    private void getConsecutive(String ids1) {
        progressDialog = CommonUtils.showLoadingDialog(ConsecutiveServicesActivity.this);
        SessionManager manager = new SessionManager(ConsecutiveServicesActivity.this);
        ApiService service = ServiceGenerator.createService(ApiService.class);
        if (manager.getKeySessionId() != null) {
            // The body is the raw id string and the launching visit id, and the session id is sent
            // alongside.
            Call<JsonElement> jsonElementCall = service.getConsecutiveList(ids1, visitIds, manager.getKeySessionId());
            jsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    ConsecutiveResponse consecutiveItem = new ConsecutiveResponse();
                                    // getInt and getString throw when a key is missing or has the
                                    // wrong type. That ends the loop in the catch below, keeping
                                    // the items already added but attaching no adapter.
                                    consecutiveItem.setVisitDetailsId(obj.getInt("visitDetailsId"));
                                    consecutiveItem.setPsCode(obj.getInt("psCode"));
                                    consecutiveItem.setServiceCode(obj.getInt("serviceCode"));
                                    consecutiveItem.setOfficeId(obj.getInt("officeId"));
                                    // The full name is preferred when present. Likewise,
                                    // serviceType falls back to serviceName when the response has
                                    // no serviceType.
                                    if (obj.has("psFullName")) {
                                        consecutiveItem.setPsName(obj.getString("psFullName"));
                                    } else {
                                        consecutiveItem.setPsName(obj.getString("psName"));
                                    }
                                    consecutiveItem.setPsId(obj.getInt("psId"));
                                    consecutiveItem.setServiceName(obj.getString("serviceName"));
                                    if (obj.has("serviceType")) {
                                        consecutiveItem.setServiceType(obj.getString("serviceType"));
                                    } else {
                                        consecutiveItem.setServiceType(obj.getString("serviceName"));
                                    }
                                    consecutiveItem.setVisitTimes(obj.getString("visitTimes"));
                                    // Progress notes start empty for every visit, to be filled in
                                    // later.
                                    consecutiveItem.setProgressNotes("");
                                    mConsecutiveList.add(consecutiveItem);
                                }
                                // Both branches attach an adapter, so the RecyclerView is never
                                // left without one after a good parse. The empty branch also shows
                                // the no-items text and hides the list.
                                if (mConsecutiveList.size() > 0) {
                                    noItems.setVisibility(View.GONE);
                                    ConsecutiveServicesAdapter adapter = new ConsecutiveServicesAdapter(mConsecutiveList, ConsecutiveServicesActivity.this);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(ConsecutiveServicesActivity.this, RecyclerView.VERTICAL, false);
                                    mConsecutiveRecylerView.setLayoutManager(layoutManager);
                                    mConsecutiveRecylerView.setHasFixedSize(true);
                                    mConsecutiveRecylerView.setAdapter(adapter);
                                } else {
                                    noItems.setVisibility(View.VISIBLE);
                                    mConsecutiveRecylerView.setVisibility(View.GONE);
                                    ConsecutiveServicesAdapter adapter = new ConsecutiveServicesAdapter(mConsecutiveList, ConsecutiveServicesActivity.this);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(ConsecutiveServicesActivity.this, RecyclerView.VERTICAL, false);
                                    mConsecutiveRecylerView.setLayoutManager(layoutManager);
                                    mConsecutiveRecylerView.setHasFixedSize(true);
                                    mConsecutiveRecylerView.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                                return;
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // A 401 or 500 while loading the list signs the user out, since nothing
                        // can be saved without the list.
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
     * Shows the server result in a non-cancellable popup laid out by validateFlag and by whether
     * the result carries "OTP". Its OK tap moves on only when the location view is visible, so the
     * layout branches decide whether the flow continues to the next transaction.
     */
    private void popUpdetails(String result, String validateFlag) {
        AlertDialog.Builder popupBuilder;
        AlertDialog dialog;
        LayoutInflater inflater;
        popupBuilder = new AlertDialog.Builder(ConsecutiveServicesActivity.this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = (inflater != null ? inflater.inflate(R.layout.popup_scheduled, null) : null);
        popupBuilder.setView(layout);
        dialog = popupBuilder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView timeSlot2Tv = layout.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView headingTv = layout.findViewById(R.id.headingTv);
        AppCompatTextView timeSlotTv = layout.findViewById(R.id.timeSlotTv);
        AppCompatTextView loc = layout.findViewById(R.id.locationTv);
        // This text is a placeholder. The validateFlag and "OTP" branches below replace it in
        // every case except a single-character validateFlag without "OTP", or a result shorter
        // than 20 characters with an empty validateFlag.
        timeSlotTv.setText(result + " " + Util.getAMSEndDate());
        AppCompatTextView okTv = layout.findViewById(R.id.OkTv);

        // The split applies only when validateFlag is empty. A result of exactly 20 characters
        // produces an empty heading, and the whole text goes to the two time-slot lines.
        if (validateFlag.length() == 0 && result.length() >= 20) {
            // The last 20 characters of result are split into an 11-character part for the first
            // line and a 9-character part for the second line. For example, a tail
            // "ABCDEFGHIJKLMNOPQRST" shows "ABCDEFGHIJK" and "LMNOPQRST", and no character is
            // dropped. A result shorter than 20 characters skips this split and keeps the
            // placeholder text.
            String otp = result.substring(result.length() - 20);
            String substr = otp.substring(0, 11);
            String substr1 = otp.substring(otp.length() - 9);
            timeSlotTv.setText(substr);
            timeSlot2Tv.setVisibility(View.VISIBLE);
            timeSlot2Tv.setText(substr1);
            // Everything before the last 20 characters becomes the heading. For a 25-character
            // result, that is its first 5 characters.
            String headingSubstr = result.substring(0, result.length() - 20);
            headingTv.setText(headingSubstr);
        }
        // Any validateFlag of two or more characters replaces the layout with the full result as a
        // coloured heading. The heading is hidden and then shown again, so it ends up visible,
        // while the location and time-slot views stay hidden unless the OTP branch shows them.
        if (validateFlag.length() > 1) {
            headingTv.setVisibility(View.GONE);
            loc.setVisibility(View.GONE);
            timeSlotTv.setVisibility(View.GONE);
            headingTv.setVisibility(View.VISIBLE);
            headingTv.setText(result);
            headingTv.setTextColor(Color.parseColor("#145194"));
        }
        // This runs after the validateFlag branches and overrides them. Any result of at least 20
        // characters containing "OTP" gets the split layout and a visible location view, even
        // when validateFlag hid those views.
        if (result.contains("OTP") && result.length() >= 20) {
            headingTv.setVisibility(View.VISIBLE);
            timeSlotTv.setVisibility(View.VISIBLE);
            String otp = result.substring(result.length() - 20);
            String substr = otp.substring(0, 11);
            String substr1 = otp.substring(otp.length() - 9);
            timeSlotTv.setText(substr);
            timeSlot2Tv.setVisibility(View.VISIBLE);
            timeSlot2Tv.setText(substr1);
            String headingSubstr = result.substring(0, result.length() - 20);
            headingTv.setText(headingSubstr);
            loc.setVisibility(View.VISIBLE);
        }
        // OK always closes the popup and re-enables both buttons, so the user can act again
        // whatever the result was.
        okTv.setOnClickListener(view -> {
            dialog.dismiss();
            mTvProceed.setClickable(true);
            mSkip.setClickable(true);
            DBHelper db = new DBHelper(this);
            db.open();
            offlineEmployeeLoginList = db.getEmployeeLoginDetails();
            // Expects at least one stored employee login row, because get(0) on an empty list
            // throws IndexOutOfBoundsException.
            String dcsOfflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
            if (loc.getVisibility() == View.VISIBLE) {

                // An approval status of "1" downloads today's schedules first, and the sync then
                // opens NextTransactionActivity. Any other value cancels the timers and opens it
                // straight away.
                if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                    getOfflineSchedulesToSync("nextTransaction");
                } else {
                    cancelAllTimers();
                    Intent mIntent = new Intent(getApplicationContext(), NextTransactionActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    private void getVisitSummary() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        ConsecutiveClockList = new ArrayList<VisitdetailsResponse>();
        SessionManager manager = new SessionManager(ConsecutiveServicesActivity.this);
        if (manager.getKeySessionId() != null) {
            ApiService service = ServiceGenerator.createService(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dcsId", manager.getKeyDcsId());
                jsonObject.put("psId", ConfigParameters.getLpsId());
                jsonObject.put("visitDetailsId", ConfigParameters.getLCvisitDetailsId());
                jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String body = jsonObject.toString();
            Call<JsonElement> jsonElementCall = service.getCompletedVists(body, manager.getKeySessionId());
            jsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    VisitdetailsResponse visitdetails = new VisitdetailsResponse();
                                    visitdetails.setVisitDetailsId(obj.getInt("visitDetailsId"));
                                    visitdetails.setStartDateTime(obj.getString("startDateTime"));
                                    visitdetails.setEndDateTime(obj.getString("endDateTime"));
                                    visitdetails.setArrivalInfoId(obj.getInt("arrivalInfoId"));
                                    visitdetails.setDepartureInfoId(obj.getInt("departureInfoId"));
                                    visitdetails.setService(obj.getString("service"));
                                    if (obj.has("serviceType")) {
                                        visitdetails.setServiceType(obj.getString("serviceType"));
                                    } else {
                                        visitdetails.setServiceType(obj.getString("service"));
                                    }
                                    visitdetails.setServiceId(obj.getInt("serviceId"));
                                    try {
                                        visitdetails.setTaskNames(obj.getString("taskNames"));
                                        visitdetails.setTaskIds(obj.getString("taskIds"));
                                    } catch (Exception e) {
                                        visitdetails.setTaskNames("");
                                        visitdetails.setTaskIds("");
                                    }
                                    ConsecutiveClockList.add(visitdetails);
                                }

                                if (ConsecutiveClockList.size() > 0) {
                                    cancelAllTimers();
                                    Intent i1 = new Intent(ConsecutiveServicesActivity.this, VisitDetailsSummaryActivity.class);
                                    i1.putExtra("item1", ConfigParameters.getLCvisitDetailsId());
                                    i1.putExtra("item2", ConfigParameters.getLCofficeId());
                                    i1.putExtra("from", "cons");
                                    startActivity(i1);
                                } else {
                                    Intent i1 = new Intent(ConsecutiveServicesActivity.this, NextTransactionActivity.class);
                                    startActivity(i1);
                                }
                            } catch (Exception e) {
                                return;
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Ends the session locally. It cancels all timers, flags the expiry in NavigationActivity so
     * other screens stop restarting their countdowns, and commits a cleared editor, which removes
     * every value in that editor's preferences file. It then replaces this screen with login.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * The system back action is swallowed, so the screen is left through backLayout, which also
     * cancels the timers, or through the forward flows.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Callback type of SchedulesFragment.refreshConec, which onCreate copies into the callback
     * field.
     */
    public interface Refreh {
        public void refrsh();
    }

    /**
     * Callers must set errorMsg before calling, because the code picks the message. An
     * unrecognised code leaves the layout's default text in the sheet.
     */
    private void showBottomSheetDialogForValidation() {
        final View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView dynamicmsgTV = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("Enterotp")) {
            dynamicmsgTV.setText(R.string.please_enter_token_code);
        } else if (errorMsg.equalsIgnoreCase("Entermil")) {
            dynamicmsgTV.setText(R.string.please_enter_mileage);
        } else if (errorMsg.equalsIgnoreCase("FloatVal")) {
            dynamicmsgTV.setText(R.string.mileage_value_cannot_be_greater_than);

        } else if (errorMsg.equalsIgnoreCase("NoConTasks")) {
            dynamicmsgTV.setText(R.string.no_consecutive_services_found);
        }
        AppCompatTextView OkayTv = view.findViewById(R.id.okayTv);

        // Click listener for Okay button
        OkayTv.setOnClickListener(view1 -> dialog.dismiss());

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The client is connected before checkGPS needs it. The provider-change receiver is registered
     * here and unregistered in onStop, so each start and stop stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Once a settings prompt has been triggered by a GPS-off broadcast, later starts skip the
        // check.
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    /**
     * Disconnects the client only when it is connected, because a screen stopped before connecting
     * would otherwise be asked to disconnect an idle client.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Drops any pending coordinate re-run so checkCoordinatesCapturedTime never runs against a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Every touch or key restarts the full countdown, so the timeout measures idle time. For a
     * 900-second session, 899 seconds idle followed by a tap starts a fresh 900 seconds.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        consecutiveTimer.cancel();
        // After a timeout or an expiry flagged elsewhere, the countdown stays stopped so a tap on
        // the popup cannot start a second logout.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            consecutiveTimer.start();
        }
    }

    /**
     * Closes the Proceed loader first. When no IP is stored it shows a new loader and looks up the
     * external IP in the background, and onPostExecute then continues to
     * checkCoordinatesCapturedTime in either outcome.
     */
    private void checkExternalIpAddress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A failed lookup stores "", which also matches this test, so the next Save tries the
        // lookup again. Only a successful lookup lets later saves skip it.
        if (ApplicationBean.getDeviceIpAddress() == null || ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {
            progressDialog = CommonUtils.showLoadingDialog(this);
            new FetchExternalIPTask().execute();

        } else {
            checkCoordinatesCapturedTime();
        }
    }

    /**
     * This is the gate before saving consecutive transactions. The freshness test decides whether
     * to save now or to recapture coordinates and retry.
     */
    private void checkCoordinatesCapturedTime() {
        // The current time is formatted and parsed back with the same pattern as trackedDateTime,
        // so both dates have one-second precision and are compared on equal terms.
        String currentDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

        try {
            // If no location has arrived yet, trackedDateTime is still "". The parse then throws,
            // the catch below logs it, requests a new fix and turns Save back on, and nothing is
            // saved for this tap.
            Date d1 = sdf.parse(trackedDateTime);
            Date d2 = sdf.parse(currentDate);
            // For a reading at 10:00:00 AM and now 10:06:30 AM, diffInMs is 390000 and diffInSec
            // is 390, which exceeds the default 300 and starts a recapture.
            long diffInMs = d2.getTime() - d1.getTime();
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
            // The stored check time must be numeric. Otherwise parseInt throws, and the catch
            // below requests a new reading and re-enables Save.
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = 5 * 60;
            }
            // While the fix is stale, a new location is requested and this check is repeated every
            // 7000 ms until the fix is fresh or the user cancels the wait. Save runs only on a
            // fresh fix.
            if (diffInSec > sessionCoordinatesCheckTime) {
                // The same dialog is reconfigured and shown on every round. Showing an already
                // visible dialog leaves one dialog on screen.
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Cancelling the wait stops all pending re-runs and re-enables Save, and nothing
                // is posted.
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    mTvProceed.setClickable(true);
                });
                dialog.show();
                // A new reading is requested each round, and the next round in 7000 ms compares
                // trackedDateTime again once the callback may have updated it.
                requestCurrentLocation();
                handlerForRunningLocation.postDelayed(this::checkCoordinatesCapturedTime,7000);
            } else {
                // Clearing pending re-runs before saving keeps a queued round from reaching
                // saveConsecutive a second time.
                if (handlerForRunningLocation != null) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                saveConsecutive();
            }
        } catch (Exception e) {
            // Reached when trackedDateTime cannot be parsed, for example while it is still empty.
            // A new reading is requested, and Save is re-enabled for another attempt.
            e.printStackTrace();
            requestCurrentLocation();
            mTvProceed.setClickable(true);
        }
    }

    /**
     * Cancels all timers and then starts this screen's countdown, drops any pending background
     * logout, and registers the connectivity receiver that onPause unregisters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            consecutiveTimer.start();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // onNetworkConnectionChanged skips the first callback it gets after this receiver is
        // registered, and only reacts to the ones after it.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on each resume and unregistered on each pause, so only the visible screen
        // receives connectivity changes.
        registerReceiver(connectivityReceiver, netWorkFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * The countdown is started rather than stopped while paused. When the top task belongs to
     * another app, a delayed logout is also posted, and onResume removes it if the user comes back
     * first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            consecutiveTimer.start();
        }
        // The background check is made only while a session is still active, so no second logout
        // is posted after a timeout.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired && isApplicationBroughtToBackground()) {
            startHandler();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * The delay uses sessionTime as it is at posting time. The runnable re-reads the stored value
     * when it fires, but it shows the timeout popup either way.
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
     * Ends the session before showing the popup. Even if the window is gone and show throws
     * BadTokenException, the stored session is already cleared. OK on the popup leads to login,
     * and the location client is disconnected.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // Setting this flag blocks onResume, onPause and onUserInteraction from restarting the
        // countdown behind the popup.
        sessionTimedOut = true;
        AlertDialog.Builder popupBuilder = new AlertDialog.Builder((ConsecutiveServicesActivity.this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View layout = Objects.requireNonNull(inflater).inflate(R.layout.session_timedout_popup, null);
        popupBuilder.setView(layout);
        final AlertDialog sessionExpired = popupBuilder.create();
        try {
            sessionExpired.show();
        }
        catch (WindowManager.BadTokenException ignored){
        }
        sessionExpired.setCancelable(false);
        sessionExpired.setCanceledOnTouchOutside(false);
        AppCompatTextView ok = layout.findViewById(R.id.okTv);
        ok.setOnClickListener(view -> {
            sessionExpired.dismiss();
            openLoginActivity();
        });
        stopLocationServices();
    }

    /**
     * Compares the package of the top running task with this app's package. It reports background
     * only when they differ, and a missing ActivityManager or an empty task list counts as
     * foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (am != null) {
            tasks = am.getRunningTasks(1);
        }
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one checkGPS passes to startResolutionForResult, so only the
        // location-settings prompt is handled here.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // All required changes were successfully made
                requestCurrentLocation();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                permissionDeniedPopUp();
            }
        }
    }

    /**
     * Asks the settings API whether a high-accuracy request, every 10000 ms and at most every 5000
     * ms, can be served. When the answer is fixable the system prompt opens, and onActivityResult
     * handles the choice.
     */
    private void checkGPS() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Needs mGoogleApiClient connected or connecting, which onCreate and onStart arrange
        // before any caller reaches this point.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final com.google.android.gms.common.api.Status status = result1.getStatus();
            final LocationSettingsStates state = result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(ConsecutiveServicesActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    break;
            }
        });
    }

    //CHECK WHETHER GPS IS ENABLED OR NOT
    private void onGpsStatusChanged(boolean isGpsEnabled) {
        // Reacts only to GPS being switched off, and only once per screen instance, because
        // gpsDialogShown is set here and not cleared in this class.
        if (!isGpsEnabled && !gpsDialogShown) {
            gpsDialogShown = true;
            checkGPS();
        }
    }

    /**
     * Receives provider-change broadcasts while the screen is started and passes on the current
     * GPS provider state.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final boolean isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }

    /**
     * Shown when the user declines the location-settings prompt. OK runs checkGPS again, so each
     * refusal leads back to this popup.
     */
    private void permissionDeniedPopUp() {
        AlertDialog.Builder popupBuilder = new AlertDialog.Builder((ConsecutiveServicesActivity.this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View layout = Objects.requireNonNull(inflater).inflate(R.layout.permission_denied_popup, null);
        popupBuilder.setView(layout);
        final AlertDialog permissionDeniedDialog = popupBuilder.create();
        permissionDeniedDialog.show();
        permissionDeniedDialog.setCanceledOnTouchOutside(false);
        permissionDeniedDialog.setCancelable(false);
        AppCompatTextView ok = layout.findViewById(R.id.okTv);
        ok.setOnClickListener(view -> {
            permissionDeniedDialog.dismiss();
            checkGPS();
        });
    }

    /**
     * Compares the new state with initialInternetConnection, not with the previous broadcast.
     * Started offline and now connected, in automatic offline mode, it offers to go online.
     * Started online and now disconnected, in Online mode, it shows the offline notice and stores
     * Offline with type Automatic. A change back to the starting state only closes an open popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback after each registration is consumed here and only resets the flag.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {

                // Started offline. The online offer applies only when offline mode was entered
                // automatically, so an offline mode chosen by hand is left alone.
                if (!initialInternetConnection) {
                    HashMap<String, String> offlineModeTypes = mSessionManager.getOfflineModeType();
                    String modeType = offlineModeTypes.get("offlineModeType");

                    // A popup is shown only when none has been built yet or the last one is
                    // closed, so repeated broadcasts do not stack dialogs.
                    if(internetBuilder==null || internetDialog==null){
                        if(mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic")){
                            internetConnectivityPopUp("ON");
                        }
                    }else if(!internetDialog.isShowing()){
                        if(mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic")){
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if(internetBuilder!=null && internetDialog!=null){
                        if(internetDialog.isShowing()){
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // Started online and now disconnected, so the app is moved into automatic offline
                // mode.
                if (initialInternetConnection) {
                    if(internetBuilder==null || internetDialog==null){
                        if(mode.equalsIgnoreCase("Online")){
                            internetConnectivityPopUp("OFF");
                            // Written only after the popup is created. The mode field read in
                            // onCreate keeps its old value for the rest of this screen.
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }else if(!internetDialog.isShowing()){
                        if(mode.equalsIgnoreCase("Online")){
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }

                } else {
                    if(internetBuilder!=null && internetDialog!=null){
                        if(internetDialog.isShowing()){
                            internetDialog.dismiss();
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the connectivity popup and keeps it in internetDialog so later broadcasts can check
     * whether it is showing. show may throw BadTokenException if the window is gone, and that
     * exception is ignored.
     */
    private void internetConnectivityPopUp(String connectivityStatus) {
        internetBuilder = new AlertDialog.Builder((ConsecutiveServicesActivity.this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View layout = Objects.requireNonNull(inflater).inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(layout);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        }
        catch (WindowManager.BadTokenException ignored){
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView ok = layout.findViewById(R.id.okTv);
        AppCompatTextView continueAnyway = layout.findViewById(R.id.continueTv);
        AppCompatTextView headingTitle = layout.findViewById(R.id.tv_cpopup_heading);
        // The ON variant offers Continue so the user can stay offline. The OFF variant offers only
        // OK.
        if (connectivityStatus.equalsIgnoreCase("ON")) {
            headingTitle.setText(R.string.internet_connection_turned_on);
            continueAnyway.setVisibility(View.VISIBLE);
        } else {
            continueAnyway.setVisibility(View.GONE);
            headingTitle.setText(R.string.internet_connection_turned_off);
        }
        // OK stores Online for the ON variant and, in both variants, signs out to the login screen
        // so the session restarts in the new mode.
        ok.setOnClickListener(view -> {
            if (connectivityStatus.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue only closes the dialog and leaves the stored mode unchanged.
        continueAnyway.setOnClickListener(view -> internetDialog.dismiss());

    }

    private boolean isNetworkConnected() {
        CheckConnectivity connectivity = new CheckConnectivity();
        return connectivity.checkNow(getApplicationContext());
    }

    /**
     * Downloads today's schedules for the DCS and replaces the local copies. todays_schedules is
     * emptied and refilled, and in all_schedules the rows for each downloaded visit date are
     * deleted before the list is inserted. After that, or on an empty download or network failure,
     * it opens NextTransactionActivity when from is "nextTransaction".
     */
    private void getOfflineSchedulesToSync(String from) {
        dialog.setTitle(getString(R.string.please_wait));
        dialog.setMessage(getString(R.string.syncing_offline_schedules));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final DBHelper db = new DBHelper(this);
        JSONObject jsonObject = new JSONObject();
        // The stored DCS id must be numeric, because parseInt throws before any request is made
        // otherwise.
        int keyDcsIdOf = Integer.parseInt(mSessionManager.getKeyDcsId());
        try {
            jsonObject.put("dcsId", keyDcsIdOf);
            // visitDetailsId "0" with flag "byDate" asks for the schedules by date rather than for
            // one visit.
            jsonObject.put("visitDetailsId", "0");
            jsonObject.put("flag", "byDate");
            jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // Uses the session id held by mSessionManager, the same store openLoginActivity clears.
        Call<JsonElement> jsonElementCall = apiService.getOfflineTodaySchedules(body, mSessionManager.getKeySessionId());
        jsonElementCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObj = new JSONObject(Objects.requireNonNull(response.body()).toString());
                        // Every field read below is required, because getString and getInt throw
                        // on a missing key, except the two signature preferences, which default to
                        // "1".
                        JSONArray jsonArr = jsonObj.getJSONArray("scheduledData");
                        if (jsonArr.length() > 0) {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject obj = jsonArr.getJSONObject(i);
                                OfflineTodaysSchedules schedules = new OfflineTodaysSchedules();
                                schedules.setVisitDetailsId(obj.getInt("visitDetailsId"));
                                schedules.setServiceType(obj.getString("serviceType"));
                                schedules.setPsCode(obj.getInt("psCode"));
                                schedules.setAddress(obj.getString("address"));
                                schedules.setServiceCode(obj.getInt("serviceCode"));
                                schedules.setArrDeptId(obj.getInt("arrDeptId"));
                                schedules.setPsId(obj.getInt("psId"));
                                schedules.setServiceName(obj.getString("serviceName"));
                                schedules.setArrivalFlag(obj.getString("arrivalFlag"));
                                schedules.setLastServiceFlag(obj.getString("lastServiceFlag"));
                                schedules.setPsFullName(obj.getString("psFullName"));
                                schedules.setTxnFlag(obj.getString("txnFlag"));
                                schedules.setPsAddressId(obj.getString("psAddressId"));
                                schedules.setOfficeId(obj.getString("officeId"));
                                schedules.setPhone(obj.getString("phone"));
                                schedules.setPsName(obj.getString("psName"));
                                schedules.setMileageFlag(obj.getString("mileageFlag"));
                                schedules.setArrivalMileageFlag(obj.getString("arrivalMileageFlag"));
                                schedules.setAbsentFlag(obj.getString("absentFlag"));
                                schedules.setTaskCapture(obj.getString("taskCapture"));
                                schedules.setDepartureFlag(obj.getString("departureFlag"));
                                schedules.setOTPFlag(obj.getString("OTPFlag"));
                                schedules.setSpecialFlag(obj.getString("specialFlag"));
                                schedules.setVisitTimes(obj.getString("visitTimes"));
                                schedules.setScheduledBeginDate(obj.getString("scheduledBeginDate"));
                                schedules.setScheduledEndDate(obj.getString("scheduledEndDate"));
                                // The visit date is the first whitespace-separated token of
                                // visitTimes. It drives the per-date deletion in all_schedules.
                                String[] tokens = schedules.getVisitTimes().split("\\s+");
                                String date = tokens[0];
                                schedules.setVisitDate(date);
                                // A schedule without signature preferences is stored with "1" for
                                // both the PS and the DCS preference.
                                if(obj.has("psSignaturePreference")){
                                    schedules.setPsSignaturePreference(obj.getString("psSignaturePreference"));
                                }else{
                                    schedules.setPsSignaturePreference("1");
                                }
                                if(obj.has("dcsSignaturePreference")){
                                    schedules.setDcsSignaturePreference(obj.getString("dcsSignaturePreference"));
                                }else{
                                    schedules.setDcsSignaturePreference("1");
                                }
                                // Each schedule keeps its own care-plan tasks array, serialized to
                                // a string for storage.
                                JSONArray carePlanTasksArray = obj.getJSONArray("carePlanTasksData");
                                schedules.setCarePlanTasksData(carePlanTasksArray.toString());
                                // Task comments are read from the root object, so every schedule
                                // in the download stores the same comments array.
                                JSONArray taskCommentsJsonArray = jsonObj.getJSONArray("tasksComments");
                                schedules.setTaskCommentsData(taskCommentsJsonArray.toString());
                                offlineTodaysSchedulesList.add(schedules);

                            }
                            // open is called before each database step because the helper's own
                            // calls may close the connection in between.
                            db.open();
                            if (db.isTableExists("todays_schedules", true)) {
                                db.open();
                                int count = (int) db.getRowCountInTable("todays_schedules");
                                db.open();
                                if (count > 0) {
                                    db.deleteAllRowsInTable("todays_schedules");
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                } else {
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();

                                }
                            }
                            db.open();
                            // all_schedules is changed only when it already has rows. With an
                            // empty table the download is stored only in todays_schedules.
                            if (db.isTableExists("all_schedules", true)) {
                                int count = (int) db.getRowCountInTable("all_schedules");
                                if (count > 0) {
                                    if (offlineTodaysSchedulesList.size() > 0) {
                                        for (int i = 0; i < offlineTodaysSchedulesList.size(); i++) {
                                            db.open();
                                            OfflineTodaysSchedules offlineTodaysSchedules = offlineTodaysSchedulesList.get(i);
                                            // Deletes by visit date, once per downloaded schedule,
                                            // so a date shared by several schedules is deleted
                                            // once for each of them before the single insert.
                                            db.deleteRecordsFromAllSchedules(offlineTodaysSchedules.getVisitDate());
                                        }
                                        db.open();
                                        db.insertRecordsForAllSchedules(offlineTodaysSchedulesList);
                                        db.close();
                                    } else {
                                        db.open();
                                        Date c = new Date();
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        String formattedDate = df.format(c);
                                        db.deleteRecordsFromAllSchedulesForToday(formattedDate);
                                    }
                                }
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Navigation happens only after both tables are written and the dialog
                            // is closed.
                            if(from.equalsIgnoreCase("nextTransaction")){
                                cancelAllTimers();
                                Intent mIntent = new Intent(getApplicationContext(), NextTransactionActivity.class);
                                startActivity(mIntent);
                            }
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if(from.equalsIgnoreCase("nextTransaction")){
                                cancelAllTimers();
                                Intent mIntent = new Intent(getApplicationContext(), NextTransactionActivity.class);
                                startActivity(mIntent);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 401 || response.code() == 500) {
                    // A 401 or 500 during the sync closes the sync dialog and signs the user out
                    // instead of moving on.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    Toast.makeText(ConsecutiveServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss(); 
                }
                // A failure skips the sync and moves on, as for an empty download.
                if(from.equalsIgnoreCase("nextTransaction")){
                    cancelAllTimers();
                    Intent mIntent = new Intent(getApplicationContext(), NextTransactionActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Cancels the static session timer of each listed screen and fragment that has been created,
     * skipping the null ones. Callers that still need a countdown start their own afterwards, as
     * onResume does.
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
     * Disconnecting only when connected avoids acting on a client that onStop already
     * disconnected.
     */
    private void stopLocationServices() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Requests a one-shot high-accuracy location. Without fine-location permission it only logs,
     * and latitude, longitude and trackedDateTime keep their old values, so the freshness gate
     * keeps waiting.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        // Only the permission check is made here. The location-settings side is handled separately
        // by checkGPS.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Task<Location> currentLocationTask = fusedLocationClient.getCurrentLocation(
                    LocationRequest.PRIORITY_HIGH_ACCURACY,
                    cancellationTokenSource.getToken());

            // The listener runs on the main thread, so the field updates below cannot interleave
            // with the freshness check.
            currentLocationTask.addOnCompleteListener(task -> {
                String result;
                if (task.isSuccessful()) {
                    Location location = task.getResult();
                    Log.d("Accuracy -- ", String.valueOf(location.getAccuracy()));
                    result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                    // Coordinates are overwritten only on success. A failed request leaves the
                    // previous reading and its timestamp in place.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stamped with the device time of arrival, in the exact pattern
                    // checkCoordinatesCapturedTime parses. A reading arriving at 10:06:45 AM makes
                    // the next check measure age from 10:06:45 AM.
                    trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
                    String strAdd = "";
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address returnedAddress = addresses.get(0);
                            StringBuilder strReturnedAddress = new StringBuilder();
                            for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                            }
                            strAdd = strReturnedAddress.toString();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Exception e = task.getException();
                    result = "Exception thrown: " + e;
                }

                Log.d("TAG", "getCurrentLocation() result: " + result);
            });

        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }

    /**
     * Looks up the device's public IP off the main thread, and onPostExecute stores it in
     * ApplicationBean before resuming the save flow.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {

        /**
         * Queried in this order. The first answers JSON, and the other two answer plain text.
         */
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };

        /**
         * Two rounds over three endpoints give at most six attempts before the error marker is
         * returned.
         */
        private final int maxRetries = 2;

        @Override
        protected String doInBackground(Void... voids) {
            // Any exception from one endpoint is logged and the next is tried, so a single failure
            // does not end the lookup.
            for (int retry = 0; retry < maxRetries; retry++) {
                for (String api : ipAPIs) {
                    try {
                        URL url = new URL(api);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");

                        // The whole response body is read and joined line by line with the
                        // newlines dropped, then parsed according to the endpoint it came from.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;

                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }

                        reader.close();

                        // Only a non-empty parsed value ends the search. An empty JSON field moves
                        // on to the next endpoint.
                        String ip = parseIP(response.toString(), api);
                        if (ip != null && !ip.isEmpty()) {
                            return ip;
                        }

                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + api + ", " + e.getLocalizedMessage());
                    }
                }
            }

            return "Error fetching IP";
        }

        @Override
        protected void onPostExecute(String externalIP) {
            // Closes the loader that checkExternalIpAddress opened for the lookup.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The marker test relies on a real address never starting with "Error". A failure is
            // stored as "", which makes the next Save look up the IP again.
            if (externalIP.startsWith("Error")) {
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(externalIP);
            }

            // Continues to the freshness gate whether or not an IP was found, so a failed lookup
            // never blocks the save.
            checkCoordinatesCapturedTime();
        }

        /**
         * The JSON endpoint is recognised by its host, and optString returns "" when the "ip" key
         * is missing. Plain-text answers are trimmed of surrounding whitespace, and a parse error
         * returns null, which the caller treats as a miss.
         */
        private String parseIP(String response, String api) {
            try {
                if (api.contains("ipify.org")) {
                    JSONObject jsonObject = new JSONObject(response);
                    return jsonObject.optString("ip");
                } else {
                    return response.trim();
                }
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
            }
            return null;
        }
    }
}
