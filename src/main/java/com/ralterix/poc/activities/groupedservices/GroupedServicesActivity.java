/*
 * Clocks several grouped services in or out as one transaction. It loads the candidate visits for
 * the launching visit, lets the user tick them, and posts one arrival or departure record listing
 * every checked entry. The intent's dataflag selects the mode, 1 for arrival and 2 for departure,
 * and that choice decides the endpoints, texts and follow-up steps. A Proceed tap first validates
 * mileage. It then runs a chain of asynchronous steps in a fixed order: a server clock-time check
 * for departures without task capture, a public IP lookup, a location freshness check and, for
 * arrivals, care-plan reminders. After saveGroupedTransaction, departures walk the checked visits
 * for signature preferences and arrivals show the next-transaction popup. The steps pass state
 * through fields, static lists and ConfigParameters counters, while an inactivity countdown, a
 * connectivity listener and a GPS-settings check run alongside and send the user to login when the
 * session ends.
 */
package com.ralterix.poc.activities.groupedservices;

import android.Manifest;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.consumedhours.ConsumedHoursActivity;
import com.ralterix.poc.activities.createavailability.CreateAvailabilityActivity;
import com.ralterix.poc.activities.createexception.CreateExceptionActivity;
import com.ralterix.poc.activities.editpunches.EditMileageActivity;
import com.ralterix.poc.activities.editpunches.EditProgressNotesActivity;
import com.ralterix.poc.activities.editpunches.EditPunchesActivity;
import com.ralterix.poc.activities.editpunches.EditTasksActivity;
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
import com.ralterix.poc.adapter.careplanreminder.CarePlanReminderGroupedAdapter;
import com.ralterix.poc.adapter.groupedservices.GroupedServicesAdapter;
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
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.careplanreminder.CarePlanReminderConsecutiveListModel;
import com.ralterix.poc.model.careplanreminder.CarePlanReminderListModel;
import com.ralterix.poc.model.careplanreminder.CarePlanReminderListModelWeek;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements two callback interfaces. ConnectivityReceiverListener delivers
 * onNetworkConnectionChanged once onResume registers this screen with MyApplication.
 * EasyPermissions.PermissionCallbacks receives the outcome of the phone and location permission
 * request forwarded from onRequestPermissionsResult.
 */
public class GroupedServicesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener, EasyPermissions.PermissionCallbacks {

    /**
     * Completed-visit rows for the visit at the signature cursor. getSignatures and
     * getVisitSummary both rebuild it, and its size goes to QuestionsActivity as the size extra.
     * When the walk finds no visit that needs a signature, the list is still empty, so the size
     * passed is 0.
     */
    public static ArrayList<VisitdetailsResponse> GroupedClockoutlist;
    /**
     * Copies of the checked entries, rebuilt on each departure Proceed. Each copy has its check
     * flag reset to false. Unlike mLastGroupedList, it carries no last-service flag, PS code or
     * form flag.
     */
    public static List<GroupedServicesModel> mnewGroupedList = new ArrayList<GroupedServicesModel>();
    /**
     * Checked entries for a departure, in the order of the adapter list. getSignatures walks them
     * one at a time, with ConfigParameters.LastVisitarrayindexCount as the cursor. Their number is
     * counted into ConfigParameters.LastVistSummaryGroupedSize while the list is built, so the two
     * must be rebuilt together.
     */
    public static List<GroupedServicesModel> mLastGroupedList = new ArrayList<GroupedServicesModel>();
    /**
     * Transaction type sent as transactionType with the save: ARRIVAL for dataflag 1 and DEPARTURE
     * for dataflag 2. The field is static, so it holds whatever the most recently created instance
     * of this screen assigned.
     */
    public static String type = "";
    /**
     * Visit ids of the checked entries as strings, rebuilt on each departure Proceed. Each id is
     * inserted at index 0, so ticking ids 11, 12 and 13 in list order leaves the list as 13, 12,
     * 11.
     */
    public static List<String> groupedVisitIds = new ArrayList<>();
    /**
     * Inactivity countdown for this screen. It is static so cancelAllTimers can reach it alongside
     * the other screens' timers. It restarts on every touch and token edit, but only while the
     * session is still live.
     */
    public static CountDownTimer groupedTimer;
    /**
     * Runs the background timeout that startHandler posts when the app leaves the foreground.
     * onResume clears it when the user comes back.
     */
    final Handler handler = new Handler();
    /**
     * Drives the coordinate freshness loop in checkCoordinatesCapturedTime. Its callbacks are
     * removed when the coordinates pass, when the wait dialog is cancelled, and in onDestroy.
     */
    final Handler handlerForRunningLocation = new Handler();
    /**
     * Registered between onStart and onStop. It reacts to location-provider changes so that
     * switching GPS off can bring up the settings prompt.
     */
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    /**
     * Reminder groups for the care-plan popup, one group per service. getTasksByCarePlanFlag or
     * getConsecutiveTasksList fills it, and showConsecutiveCarePlanReminderPopUp reads it.
     */
    private final ArrayList<CarePlanReminderConsecutiveListModel> carePlanReminderConsecutiveListModels = new ArrayList<>();
    /**
     * Token handed to each one-shot getCurrentLocation request made by requestCurrentLocation.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    ProgressDialog progressDialog;
    AppCompatEditText tokentext;
    LinearLayout mileageLayout;
    AppCompatTextView mTvProceed;
    groupedRefreh callback;
    RecyclerView mGsRecylerView;
    AppCompatTextView mtvnoitems;
    /**
     * Becomes true only in sessionTimedOutPopUp. Once set, every timer-restart check in this
     * screen skips the restart.
     */
    boolean sessionTimedOut = false;
    /**
     * Set when a GPS-off broadcast starts the settings check. After that, onStart skips its own
     * check and later GPS-off broadcasts are ignored.
     */
    boolean gpsDialogShown = false;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Time of the last successful location reading, in the pattern MM/dd/yyyy hh:mm:ss a. It is
     * empty until the first reading arrives, and an empty value makes the freshness check fall
     * into its error branch.
     */
    String trackedDateTime = "";
    /**
     * Counts successful single-visit care-plan responses in getTasksByCarePlanFlag. The decision
     * between the reminder popup and a direct save is made only on the response that makes it
     * equal groupedCount.
     */
    int apiCount = 0;
    /**
     * Number of checked entries, added up in checkCoordinatesCapturedTime on the arrival path. A
     * value above 1 selects the batched care-plan call, and 1 selects the single-visit call.
     */
    int groupedCount = 0;
    boolean isRequested = false;
    /**
     * Candidate visits loaded by getGroupedServices and handed to the adapter. Their check flags
     * decide which entries saveGroupedTransaction sends and which ids the care-plan calls use.
     */
    List<GroupedServicesModel> mGroupedList = new ArrayList<GroupedServicesModel>();
    /**
     * Connectivity as it stood in onCreate. onNetworkConnectionChanged compares every later change
     * with this starting value, not with the previous change.
     */
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    GoogleApiClient mGoogleApiClient;
    String errorMsg = "";
    String dcsYesflag = "";
    String psYesFlag = "";
    /**
     * Values read from the launching intent. visitId is the visit whose row is pre-ticked.
     * flagscreen selects arrival (1) or departure (2). taskcapture chooses between saving straight
     * away (0) and opening task capture (1). A missing int extra reads as 0.
     */
    int sessionTime, visitId = 0, psCode = 0, serviceCode = 0, flagscreen = 0, officeid = 0,
            taskcapture = 0, mileage = 0, psid = 0, arrdeptId = 0, otp = 0;
    /**
     * Mileage parsed when Proceed is tapped, or 0 when the field is empty. Any value above 999.99
     * is refused before a network call is made.
     */
    float fmileage = 0;
    String from = "";
    SessionManager mSessionManager;
    String mode;
    String servicename = "";
    String serviceType = "";
    String psName = "";
    /**
     * A value of 1 shows the mileage field and 0 hides it. A hidden field stays empty, so the
     * mileage sent is 0.
     */
    int mileageFlag = 0;
    AlertDialog alertDialog;
    /**
     * Visit time text from the intent. onCreate shows its first ten characters as the date, so the
     * extra must be present and at least ten characters long.
     */
    String visitTimes = "";
    /**
     * Maximum age, in seconds, allowed for the stored coordinates. checkCoordinatesCapturedTime
     * reads it from the session, or from Constants when the session has none, on every pass.
     */
    int sessionCoordinatesCheckTime;
    ProgressBar progressBar;

    /**
     * Wait dialog shared by the coordinate re-capture loop and the offline schedule sync.
     * progressDialog is a separate loading dialog used around the API calls.
     */
    private ProgressDialog dialog;

    AppCompatEditText mMileageEt;
    AppCompatTextView mTvCode;
    AppCompatTextView mTvDate;
    /**
     * Schedules parsed by getOfflineSchedulesToSync before they are written to the local tables.
     * The code only ever appends to this list.
     */
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();
    private ArrayList<CarePlanReminderListModelWeek> carePlanReminderListModelWeeks = new ArrayList<>();
    private ArrayList<CarePlanReminderListModel> carePlanReminderListModels = new ArrayList<>();
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();
    AppCompatTextView headingTv;
    AppCompatTextView toolbarTextname;
    RelativeLayout backLayout;
    /**
     * Latest coordinates from requestCurrentLocation, 0.0 until the first reading. They are sent
     * with the save together with trackedDateTime and are reverse-geocoded into the address.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    LinearLayout otpLayout;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Request code that ties the EasyPermissions request to the method annotated with the same
     * code.
     */
    private static final int RC_PHONE_LOCATION_PERM = 124;

    /**
     * Reads the session timeout and the intent extras, starts the location clients, binds the
     * views and sets the mode-specific texts. It then loads the candidate list and wires the back
     * and Proceed controls. The Proceed handler starts the whole save chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouped_services);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        // Captured once, before any receiver is registered. All later connectivity changes are
        // judged against this value.
        initialInternetConnection = isNetworkConnected();
        mSessionManager = new SessionManager(GroupedServicesActivity.this);
        // The Online or Offline mode is cached here once. getConsecutiveTasksList and the
        // connectivity handler read this cached string, so a mode change stored later is not seen
        // through this field.
        mode = mSessionManager.getMode().get("mode");
        dialog = new ProgressDialog(GroupedServicesActivity.this);
        // Session length in seconds from preferences, otherwise the Constants default. A stored
        // value that is not a plain integer makes parseInt throw here.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Example: a sessionTime of 600 gives a countdown of 600 × 1000 = 600000 ms that ticks
        // every second. onTick does nothing, so only expiry has an effect.
        groupedTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // On expiry the countdown cancels every screen's timer and opens the timeout popup,
            // which clears the stored session.
            public void onFinish() {
                groupedTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Cancels every screen's countdown, including the one just built. onResume later starts
        // groupedTimer afresh, so only this screen's countdown runs while it is in front.
        cancelAllTimers();

        // This client is used only for the location-settings check in checkGPS. onStart reconnects
        // it and onStop disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(GroupedServicesActivity.this);
        // Requests a reading early, so trackedDateTime is more likely to be recent when Proceed is
        // tapped and the freshness loop can be skipped.
        requestCurrentLocation();

        // Extras are read after location setup. A missing int extra reads as 0 and a missing
        // string extra as null.
        Intent intent = getIntent();
        serviceCode = intent.getIntExtra("servicecode", 0);
        visitId = intent.getIntExtra("visitid", 0);
        psCode = intent.getIntExtra("psCode", 0);
        flagscreen = intent.getIntExtra("dataflag", 0);
        officeid = intent.getIntExtra("officeid", 0);
        servicename = intent.getStringExtra("servicename");
        serviceType = intent.getStringExtra("serviceType");
        backLayout = findViewById(R.id.backLayout);
        taskcapture = intent.getIntExtra("taskCapture", 0);
        mileage = intent.getIntExtra("mileage", 0);
        psid = intent.getIntExtra("item4", 0);
        arrdeptId = intent.getIntExtra("item1", 0);
        psName = intent.getStringExtra("psName");
        from = intent.getStringExtra("from");
        otp = intent.getIntExtra("item11", 0);
        callback = SchedulesFragment.refreshfromGroip;
        mileageFlag = intent.getIntExtra("mileageFlag", 0);
        visitTimes = intent.getStringExtra("item10");

        otpLayout = findViewById(R.id.optGLl);
        mTvCode = findViewById(R.id.g_ser_code);
        progressBar = findViewById(R.id.pbGrouped);
        mTvDate = findViewById(R.id.g_s_date);
        headingTv = findViewById(R.id.selectionheadingTv);
        mTvProceed = findViewById(R.id.g_s_proceed);
        mMileageEt = findViewById(R.id.g_ssMileageEt);
        mGsRecylerView = findViewById(R.id.g_s_recylerView);
        mtvnoitems = findViewById(R.id.noItemsTv);
        toolbarTextname = findViewById(R.id.toolbarGroupText);
        mileageLayout = findViewById(R.id.mileagefeildLl);
        tokentext = findViewById(R.id.g_s_otp);

        mTvCode.setText(serviceType);
        // Throws if the item10 extra is null or shorter than ten characters.
        mTvDate.setText(visitTimes.substring(0, 10));

        if (otp == 0) {
            otpLayout.setVisibility(View.GONE);
        } else if (otp == 1) {
            otpLayout.setVisibility(View.GONE);
        }

        // A mileageFlag of 1 shows the field. A hidden field stays empty, which the Proceed
        // handler turns into a mileage of 0.
        if (mileageFlag == 0) {
            mileageLayout.setVisibility(View.GONE);
        } else if (mileageFlag == 1) {
            mileageLayout.setVisibility(View.VISIBLE);
        }

        // With taskcapture 0 the save happens on this screen, so the button reads Save. With 1 it
        // leads to task capture, so it reads Proceed. Arrival mode overwrites the label with Save
        // further down.
        if (taskcapture == 0) {
            mTvProceed.setText(getResources().getString(R.string.save));
        } else if (taskcapture == 1) {
            mTvProceed.setText(getResources().getString(R.string.proceed));
        }

        // Typing in the token field counts as activity: each edit restarts the inactivity
        // countdown unless the session is over. The border turns green when the field holds text
        // and grey when it is empty.
        tokentext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    otpLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                } else {
                    otpLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
                groupedTimer.cancel();
                if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
                    groupedTimer.start();
                }
            }
        });
        // dataflag 2 sets up clock-out and 1 sets up clock-in. Any other value leaves type, the
        // title and the heading untouched, and getGroupedServices needs flagscreen to be 1 or 2 to
        // build its call.
        if (flagscreen == 2) {
            type = "DEPARTURE";
            toolbarTextname.setText(R.string.clock_out_for_grouped_services);
            if (taskcapture == 0) {
                headingTv.setText(R.string.please_select_grouped_services_click_save);
            } else if (taskcapture == 1) {
                headingTv.setText(R.string.please_select_grouped_services_click_proceed);
            }
        } else if (flagscreen == 1) {
            type = "ARRIVAL";
            toolbarTextname.setText(R.string.clock_in_for_grouped_services);
            mTvProceed.setText(R.string.save);
            mMileageEt.setHint(R.string.enter_mileage);
            headingTv.setText(R.string.please_select_grouped_services_starting_click_save);
        }
        // The adapter is attached only when the response arrives, so until then Proceed sees
        // whatever list the adapter last held.
        getGroupedServices(flagscreen);

        // The toolbar back control is the only way out, because onBackPressed is empty. It stops
        // every timer before finishing so no countdown fires after the screen closes.
        backLayout.setOnClickListener(v -> {
            cancelAllTimers();
            finish();

        });
        /*
         * This is used to click on proceed tag to proceed with services selected from list.
         */
        mTvProceed.setOnClickListener(v -> {

            // An empty adapter list shows the NoTasks sheet and sends nothing. No loading dialog
            // is shown on that path.
            if (GroupedServicesAdapter.mList.size() > 0) {

            // Reset before the departure branch counts the checked entries into it, so the
            // signature walk knows how many visits to visit.
            ConfigParameters.LastVistSummaryGroupedSize = 0;
            progressDialog = CommonUtils.showLoadingDialog(this);

                // Proceed is disabled while the chain runs. The error, failure and validation
                // branches set it clickable again.
                mTvProceed.setClickable(false);
                CommonUtils.hideKeyboardFrom(GroupedServicesActivity.this, mTvProceed);
                if (mMileageEt.getText().toString().length() > 0) {
                    String mile = mMileageEt.getText().toString();
                    // Any non-empty text is parsed as a float. Text that is not a number shows the
                    // "Entermil" sheet and resets the dialog and button. An empty field counts as 0 mileage.
                    try {
                        fmileage = Float.parseFloat(mile);
                    } catch (NumberFormatException e) {
                        errorMsg = "Entermil";
                        showBottomSheetDialogForValidation();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        mTvProceed.setClickable(true);
                        return;
                    }
                } else {
                    fmileage = 0;
                }
                // Departure path. It builds the checked-entry lists and then either validates the
                // clock-out time and saves (taskcapture 0) or hands the selection over to task
                // capture.
                if (flagscreen == 2) {
                    // Example: 1000 is refused with the FloatVal sheet, while 999.99 passes. As a
                    // float, 999.99 widens to a double just under 999.99, so the comparison does
                    // not reject it.
                    if (fmileage > 999.99) {
                        errorMsg = "FloatVal";
                        showBottomSheetDialogForValidation();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        mTvProceed.setClickable(true);
                    } else {
                        // Rebuilt on every tap so ids from an earlier, abandoned attempt do not
                        // remain.
                        groupedVisitIds = new ArrayList<>();
                        for (int j = 0; j < GroupedServicesAdapter.mList.size(); j++) {
                            if (GroupedServicesAdapter.mList.get(j).isCheck()) {
                                groupedVisitIds.add(0, String.valueOf(GroupedServicesAdapter.mList.get(j).getVisitDetailsId()));
                            }
                        }
                        // Points the signature walk at the first checked entry before
                        // mLastGroupedList is rebuilt.
                        ConfigParameters.LastVisitarrayindexCount = 0;
                        mLastGroupedList = new ArrayList<GroupedServicesModel>();
                        int index = 0;
                        // Keeps the adapter's order, unlike groupedVisitIds. index is always the
                        // next free slot, so add(index, …) appends.
                        for (int i = 0; i < GroupedServicesAdapter.mList.size(); i++) {
                            if (GroupedServicesAdapter.mList.get(i).isCheck()) {
                                GroupedServicesModel groupedServicesModel = new GroupedServicesModel();
                                groupedServicesModel.setVisitDetailsId(GroupedServicesAdapter.mList.get(i).getVisitDetailsId());
                                groupedServicesModel.setServiceCode(GroupedServicesAdapter.mList.get(i).getServiceCode());
                                groupedServicesModel.setServiceType((GroupedServicesAdapter.mList.get(i).getServiceType()));
                                groupedServicesModel.setOfficeId(GroupedServicesAdapter.mList.get(i).getOfficeId());
                                groupedServicesModel.setPsName(GroupedServicesAdapter.mList.get(i).getPsName());
                                groupedServicesModel.setPsId(GroupedServicesAdapter.mList.get(i).getPsId());
                                groupedServicesModel.setArrDeptId(GroupedServicesAdapter.mList.get(i).getArrDeptId());
                                groupedServicesModel.setServiceName(GroupedServicesAdapter.mList.get(i).getServiceName());
                                groupedServicesModel.setVisitTimes(GroupedServicesAdapter.mList.get(i).getVisitTimes());
                                groupedServicesModel.setIsLastserviceFlag(GroupedServicesAdapter.mList.get(i).getIsLastserviceFlag());
                                groupedServicesModel.setCheck(false);
                                groupedServicesModel.setPsCode(GroupedServicesAdapter.mList.get(i).getPsCode());
                                groupedServicesModel.setFormFlag("1");
                                mLastGroupedList.add(index, groupedServicesModel);
                                index++;
                                ConfigParameters.LastVistSummaryGroupedSize++;
                            }
                        }

                        // A second copy of the checked entries with fewer fields, published
                        // through the static field for use outside this screen.
                        mnewGroupedList = new ArrayList<GroupedServicesModel>();
                        int i = 0;
                        for (int j = 0; j < GroupedServicesAdapter.mList.size(); j++) {
                            if (GroupedServicesAdapter.mList.get(j).isCheck()) {
                                GroupedServicesModel groupedServicesModel = new GroupedServicesModel();
                                groupedServicesModel.setVisitDetailsId(GroupedServicesAdapter.mList.get(j).getVisitDetailsId());
                                groupedServicesModel.setServiceCode(GroupedServicesAdapter.mList.get(j).getServiceCode());
                                groupedServicesModel.setServiceType((GroupedServicesAdapter.mList.get(j).getServiceType()));
                                groupedServicesModel.setOfficeId(GroupedServicesAdapter.mList.get(j).getOfficeId());
                                groupedServicesModel.setPsName(GroupedServicesAdapter.mList.get(j).getPsName());
                                groupedServicesModel.setPsId(GroupedServicesAdapter.mList.get(j).getPsId());
                                groupedServicesModel.setArrDeptId(GroupedServicesAdapter.mList.get(j).getArrDeptId());
                                groupedServicesModel.setServiceName(GroupedServicesAdapter.mList.get(j).getServiceName());
                                groupedServicesModel.setVisitTimes(GroupedServicesAdapter.mList.get(j).getVisitTimes());
                                groupedServicesModel.setCheck(false);
                                mnewGroupedList.add(i, groupedServicesModel);
                                i++;
                            }
                        }

                        // taskcapture 0 asks the server to validate the clock-out time before
                        // saving. Otherwise MultipleTasksActivity takes over: it receives
                        // mGroupedList through ConfigParameters and the visit, office, service and
                        // mileage through extras. Proceed is re-enabled at once on that path.
                        if (taskcapture == 0) {
                            validateClockInOutTimes();
                        } else {
                            // Stops this screen's countdown and every other one before the next
                            // screen opens, so the old timeout cannot end the session behind it.
                            cancelAllTimers();
                            Intent i1 = new Intent(GroupedServicesActivity.this, MultipleTasksActivity.class);
                            i1.putExtra("from", "grouped");
                            i1.putExtra("mileagedata", fmileage);
                            i1.putExtra("item1", psName);
                            i1.putExtra("item2", taskcapture);
                            i1.putExtra("item3", servicename);
                            i1.putExtra("serviceType", serviceType);
                            i1.putExtra("office", officeid);
                            i1.putExtra("psid", psid);
                            i1.putExtra("visit", visitId);
                            i1.putExtra("arrdeptId", arrdeptId);
                            i1.putExtra("service", serviceCode);
                            i1.putExtra("type", flagscreen);
                            i1.putExtra("flagscreen", "grp");
                            // Passes the whole candidate list with its check flags, not only the
                            // checked copies built above.
                            ConfigParameters.setGroupedtasklist(mGroupedList);
                            startActivity(i1);
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            mTvProceed.setClickable(true);
                        }
                    }
                } else if (flagscreen == 1) {
                    // Arrival uses the same 999.99 limit but skips the server time validation and
                    // goes straight to the IP and coordinate checks.
                    if (fmileage > 999.99) {
                        errorMsg = "FloatVal";
                        showBottomSheetDialogForValidation();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        mTvProceed.setClickable(true);
                    } else {
                        // Continues into the chain that ends in saveGroupedTransaction. For
                        // arrivals, the care-plan reminder step runs first.
                        checkExternalIpAddress();
                    }
                }
            } else {
                errorMsg = "NoTasks";
                showBottomSheetDialogForValidation();
            }

        });
    }

    /*
     * this method is used to send the clock in/out transaction for grouped services
     */
    private void saveGroupedTransaction() {
        // Reached after the coordinate check passes for departures, or after the care-plan step
        // for arrivals. It builds one request for all checked entries. A successful reply goes on
        // to proceedWithoutPopup; an error status sends the user to login or shows a message and
        // re-enables Proceed.
        ApiService service;
        String imeiN;
        // A missing IMEI or IP is sent as an empty string rather than left out of the request.
        if (ApplicationBean.getDeviceIMEI() == null)
            imeiN = "";
        else
            imeiN = ApplicationBean.getDeviceIMEI();

        String ipAddress;
        if (ApplicationBean.getDeviceIpAddress() == null) {
            ipAddress = "";
        } else {
            ipAddress = ApplicationBean.getDeviceIpAddress();
        }
        // The address comes from reverse-geocoding the stored coordinates. A geocoder I/O error or
        // no match leaves it empty, and the save still goes ahead.
        String fullAddress = "";
        double latitude = this.latitude;
        double longitude = this.longitude;
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (String.valueOf(latitude) != null && String.valueOf(longitude) != null) {
                    Address address = addresses.get(0);
                    StringBuilder sb = new StringBuilder();

                    // Joins every address line, each followed by a newline. Example: lines A and B
                    // give A, newline, B, newline.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");
                    }

                    fullAddress = sb.toString();
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only entries whose check flag is set go into the array. taskCodes is always an empty
        // string on this path.
        JSONArray visitDetailsArray = new JSONArray();
        try {
            for (int i = 0; i < mGroupedList.size(); i++) {
                if (mGroupedList.get(i).isCheck()) {
                    JSONObject visitDetailsObj = new JSONObject();
                    visitDetailsObj.put("psId", mGroupedList.get(i).getPsId());
                    visitDetailsObj.put("serviceId", mGroupedList.get(i).getServiceCode());
                    visitDetailsObj.put("visitDetailsId", mGroupedList.get(i).getVisitDetailsId());
                    visitDetailsObj.put("arrivalDepartureId", mGroupedList.get(i).getArrDeptId());
                    visitDetailsObj.put("taskCodes", "");
                    visitDetailsArray.put(visitDetailsObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array is stored as its JSON text inside the outer object, so the server receives
        // visitDetailsArray as a string field rather than a nested array.
        String visitDetailsArrayString = visitDetailsArray.toString();
        SessionManager sessionManager = new SessionManager(GroupedServicesActivity.this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("imei", imeiN);
            obj.put("dcsId", sessionManager.getKeyDcsId());
            obj.put("officeId", officeid);
            obj.put("mileage", fmileage);
            // travelTime is fixed at 0. coordinatesTimestamp carries the moment the coordinates
            // were read, not the moment of sending.
            obj.put("travelTime", 0);
            obj.put("transactionType", type);
            obj.put("latitude", "" + latitude);
            obj.put("longitude", "" + longitude);
            obj.put("address", fullAddress);
            obj.put("coordinatesTimestamp", trackedDateTime);
            obj.put("ipAddress", ipAddress);
            obj.put("visitDetailsArray", visitDetailsArrayString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        service = ServiceGenerator.createService(ApiService.class);
        // Without a session id nothing is sent and the user is taken to login.
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = service.saveGroupedService(obj.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // result is required in the reply. validateFlag is optional and
                                // stays empty when absent, which the next popup treats as a plain
                                // timed confirmation.
                                String result = jsonObject.getString("result");
                                String validateFlag = "";
                                try {
                                    validateFlag = jsonObject.getString("validateFlag");
                                } catch (Exception e) {

                                }
                                proceedWithoutPopup(result, validateFlag);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // A 401 and a 500 are both handled as an expired session: preferences are
                        // cleared and login opens. Any other error shows a message and re-enables
                        // Proceed.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            mTvProceed.setClickable(true);
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A network failure only closes the loading dialog and re-enables Proceed, with no
                // message.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mTvProceed.setClickable(true);
                }
            });
        } else {
            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    private void popUpdetails(String result, String validateFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView alert_heading;
        final AppCompatTextView alert_validation;
        final AppCompatTextView timeTextView;
        final AppCompatTextView locationTextView;

        // inflate alert dialog xml
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // display dialog
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // reference the textview
        timeTextView = dialogView.findViewById(R.id.timeSlot2Tv);
        alert_heading = dialogView.findViewById(R.id.headingTv);
        alert_validation = dialogView.findViewById(R.id.timeSlotTv);
        locationTextView = dialogView.findViewById(R.id.locationTv);

        String timeSlot = result;
        String currentDate = Util.getAMSEndDate();
        timeSlot = timeSlot + " " + currentDate;
        alert_validation.setText(timeSlot);
        AppCompatTextView okTxtView = dialogView.findViewById(R.id.OkTv);
        if (validateFlag.length() == 0) {
            String time1 = result.substring(result.length() - 20);
            String time2 = time1.substring(0, 11);
            String time3 = time1.substring(time1.length() - 9);
            alert_validation.setText(time2);
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(time3);
            String time4 = result.substring(0, result.length() - 20);
            alert_heading.setText(time4);
        }
        if (validateFlag.length() > 1) {
            alert_heading.setVisibility(View.GONE);
            locationTextView.setVisibility(View.GONE);
            alert_validation.setVisibility(View.GONE);
            alert_heading.setVisibility(View.VISIBLE);
            alert_heading.setText(result);
            alert_heading.setTextColor(Color.parseColor("#145194"));
        }
        if (result.contains("OTP")) {

            alert_heading.setVisibility(View.VISIBLE);
            alert_validation.setVisibility(View.VISIBLE);
            alert_heading.setTextColor(Color.parseColor("#505050"));
            alert_heading.setText(R.string.it_seems_entered_otp_is_invalid_clock_out_created_successfully);
            String time1 = result.substring(result.length() - 20);
            alert_validation.setText(time1);
            locationTextView.setVisibility(View.VISIBLE);
        }
        okTxtView.setOnClickListener(v -> {
            dialog.dismiss();
            mTvProceed.setClickable(true);
            DBHelper dbHelper = new DBHelper(GroupedServicesActivity.this);
            dbHelper.open();
            offlineEmployeeLoginList = dbHelper.getEmployeeLoginDetails();
            String offlinestatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
            if (locationTextView.getVisibility()== View.VISIBLE) {
                if (offlinestatus.equalsIgnoreCase("1")) {
                    getOfflineSchedulesToSync("nextTransaction", result, validateFlag);
                } else if (flagscreen == 2) {
                    getSignatures();
                } else {
                    cancelAllTimers();
                    Intent i = new Intent(getApplicationContext(), NextTransactionActivity.class);
                    startActivity(i);
                }
            }
        });

    }


    /*
     * this method is called to get care plan tasks by flag from api
     */
    private void getTasksByCarePlanFlag(int officeId, int psCode1, int visitid, int servicecode, String psName, String serviceType) {
        // Used when exactly one entry is checked. It fetches that visit's care-plan tasks and
        // sorts them into the two reminder lists. Once apiCount reaches groupedCount, it shows the
        // reminder popup or saves directly. The caller passes the entry's psId as psCode1, and it
        // is sent as psTelCode.
        ApiService service;
        SessionManager sessionManager = new SessionManager(GroupedServicesActivity.this);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = CommonUtils.showLoadingDialog(GroupedServicesActivity.this);
        JSONObject obj = new JSONObject();
        // The stored DCS id must be a numeric string, or parseInt throws before any request is
        // sent.
        int dcsId = Integer.parseInt(sessionManager.getKeyDcsId());
        try {
            obj.put("taskName", "");
            obj.put("visitDetailsId", visitid);
            obj.put("officeId", officeId);
            obj.put("dcsId", dcsId);
            obj.put("psTelCode", psCode1);
            obj.put("serviceTelCode", servicecode);
            obj.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        service = ServiceGenerator.createService(ApiService.class);
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = service.getTasksByCarePlanFlag(obj.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // All three lists are cleared at the start of every response, so groups from
                    // an earlier call do not carry into this one.
                    if (carePlanReminderListModels != null && carePlanReminderListModels.size() > 0) {
                        carePlanReminderListModels.clear();
                    }
                    if (carePlanReminderListModelWeeks != null && carePlanReminderListModelWeeks.size() > 0) {
                        carePlanReminderListModelWeeks.clear();
                    }

                    if (carePlanReminderConsecutiveListModels != null && carePlanReminderConsecutiveListModels.size() > 0) {
                        carePlanReminderConsecutiveListModels.clear();
                    }
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONArray taskArray = jsonObject.getJSONArray("taskList");
                            CarePlanReminderConsecutiveListModel carePlanReminderListModel;
                            // One reminder group per call. Its visitDetailsId field is given the
                            // PS name passed in, and its service type the service type passed in.
                            carePlanReminderListModel = new CarePlanReminderConsecutiveListModel();
                            carePlanReminderListModel.setVisitDetailsId(psName);
                            carePlanReminderListModel.setServiceType(serviceType);
                            for (int i = 0; i < taskArray.length(); i++) {
                                JSONObject innerObject = taskArray.getJSONObject(i);
                                CarePlanReminderListModel carePlanReminderListModel1;
                                carePlanReminderListModel1 = new CarePlanReminderListModel();
                                carePlanReminderListModel1.setTaskName(innerObject.getString("taskName"));
                                carePlanReminderListModel1.setTaskComments(innerObject.getString("taskComments"));
                                carePlanReminderListModel1.setTaskOtherComments(innerObject.getString("taskOtherComments"));
                                carePlanReminderListModel1.setExpectedTasksCount(innerObject.getInt("expectedTasksCount"));
                                carePlanReminderListModel1.setAuthorizedTaskFlag(innerObject.getString("authorizedTaskFlag"));
                                if(innerObject.has("expectedWeekDays")) {
                                    carePlanReminderListModel1.setExpectedWeekDays(innerObject.getString("expectedWeekDays"));
                                }else {
                                    carePlanReminderListModel1.setExpectedWeekDays("");
                                }
                                // A task goes into carePlanReminderListModels only when its object
                                // has an expectedWeekDays key. The loop below puts it into
                                // carePlanReminderListModelWeeks only when the key is absent, so
                                // each task ends up in exactly one of the two lists.
                                if (innerObject.has("expectedWeekDays")) {
                                    carePlanReminderListModels.add(carePlanReminderListModel1);
                                }
                            }

                            for (int i = 0; i < taskArray.length(); i++) {
                                JSONObject innerObjectWeek = taskArray.getJSONObject(i);
                                CarePlanReminderListModelWeek carePlanReminderListModelWeek;
                                carePlanReminderListModelWeek = new CarePlanReminderListModelWeek();
                                carePlanReminderListModelWeek.setTaskName(innerObjectWeek.getString("taskName"));
                                carePlanReminderListModelWeek.setTaskComments(innerObjectWeek.getString("taskComments"));
                                carePlanReminderListModelWeek.setTaskOtherComments(innerObjectWeek.getString("taskOtherComments"));
                                carePlanReminderListModelWeek.setExpectedTasksCount(innerObjectWeek.getInt("expectedTasksCount"));
                                carePlanReminderListModelWeek.setAuthorizedTaskFlag(innerObjectWeek.getString("authorizedTaskFlag"));

                                if (innerObjectWeek.has("expectedWeekDays")) {
                                    carePlanReminderListModelWeek.setExpectedWeekDays(innerObjectWeek.getString("expectedWeekDays"));
                                } else {
                                    carePlanReminderListModelWeek.setExpectedWeekDays("");
                                }
                                // This is the complement of the check in the first loop, so only
                                // tasks without expectedWeekDays are added to the Weeks list.
                                if (!innerObjectWeek.has("expectedWeekDays")) {
                                    carePlanReminderListModelWeeks.add(carePlanReminderListModelWeek);
                                }
                            }

                            carePlanReminderListModel.setCarePlanReminderListModels(carePlanReminderListModels);
                            carePlanReminderListModel.setCarePlanReminderListModelWeeks(carePlanReminderListModelWeeks);

                            // A visit with no tasks adds no group, so an empty task list leads
                            // straight to the save.
                            if (taskArray.length() > 0) {
                                carePlanReminderConsecutiveListModels.add(carePlanReminderListModel);
                            }
                            // Example: with groupedCount 1, the first successful response raises
                            // apiCount to 1 and triggers the decision. A non-empty group list
                            // shows the popup; otherwise the transaction is saved directly.
                            apiCount = apiCount + 1;

                            if (apiCount == groupedCount) {
                                if (carePlanReminderConsecutiveListModels.size() > 0) {
                                    showConsecutiveCarePlanReminderPopUp();
                                } else {
                                    saveGroupedTransaction();
                                }
                            }


                        } catch (Exception e) {
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            mTvProceed.setClickable(true);
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mTvProceed.setClickable(true);
                }
            });
        } else {
            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /*
     * This method called to get configure reminder popup in one screen.
     */
    private void showConsecutiveCarePlanReminderPopUp() {
        // Shows every reminder group in a dialog that cannot be dismissed by back or an outside
        // touch. Its Proceed button is the only way on, and it calls saveGroupedTransaction. A
        // BadTokenException from show is swallowed.
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView proceedTv;
        final RecyclerView carePlanTasksRv;
        // inflate alert dialog xml
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_alert_for_care_plan_reminder_consecutive, null);
        mBuilder.setView(dialogView);
        final AlertDialog mAlertDialog = mBuilder.create();
        // display dialog
        try {
            mAlertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // reference the textview
        carePlanTasksRv = dialogView.findViewById(R.id.carePlanTasksRv);
        proceedTv = dialogView.findViewById(R.id.proceedTv);

        if (carePlanReminderConsecutiveListModels.size() > 0) {
            carePlanTasksRv.setVisibility(View.VISIBLE);
            CarePlanReminderGroupedAdapter carePlanReminderAdapter = new CarePlanReminderGroupedAdapter(carePlanReminderConsecutiveListModels, this);
            carePlanTasksRv.setHasFixedSize(true);
            carePlanTasksRv.setLayoutManager(new LinearLayoutManager(this));
            carePlanTasksRv.setAdapter(carePlanReminderAdapter);
        } else {
            carePlanTasksRv.setVisibility(View.GONE);
        }

        proceedTv.setOnClickListener(v -> {
            mAlertDialog.dismiss();
            saveGroupedTransaction();
        });
    }

    /**
     * Walks mLastGroupedList from the shared cursor and asks for each visit's signature
     * preference. While both the DCS and PS flags are "0", it moves the cursor on and calls itself
     * for the next visit. The first visit that needs any signature switches to getVisitSummary.
     * Example with three checked visits and no signatures: indexes 0, 1 and 2 are asked in turn,
     * then the cursor resets to 0 and QuestionsActivity opens with a size of 0.
     */
    private void getSignatures() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        SessionManager sessionManager = new SessionManager(GroupedServicesActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonRequest = new JSONObject();
            try {
                // Reads the entry at ConfigParameters.LastVisitarrayindexCount, so the cursor must
                // be below the size of mLastGroupedList.
                jsonRequest.put("visitDetailsId", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                jsonRequest.put("officeId", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonObject = jsonRequest.toString();
            // Emptied on every step of the walk. If no visit needs a signature, a size of 0
            // reaches QuestionsActivity.
            GroupedClockoutlist = new ArrayList<>();
            ApiService service = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = service.getSignaturePreference(jsonObject.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jobj = new JSONObject(response.body().toString());
                                dcsYesflag = jobj.getString("dcsSignatureRequired");
                                psYesFlag = jobj.getString("psSignatureRequired");
                                if (dcsYesflag.equalsIgnoreCase("0") && psYesFlag.equalsIgnoreCase("0")) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    // Example: with LastVistSummaryGroupedSize 3, indexes 0 and 1
                                    // advance the cursor and index 2 ends the walk.
                                    if (ConfigParameters.LastVisitarrayindexCount < ConfigParameters.LastVistSummaryGroupedSize - 1) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        ConfigParameters.LastVisitarrayindexCount++;
                                        getSignatures();
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        cancelAllTimers();
                                        // The cursor is reset before the extras are read, so
                                        // QuestionsActivity always receives the first checked
                                        // visit's PS, service, office and last-service flag.
                                        ConfigParameters.LastVisitarrayindexCount = 0;
                                        Intent in = new Intent(GroupedServicesActivity.this, QuestionsActivity.class);
                                        in.putExtra("from", "groups");
                                        in.putExtra("formflag", "");
                                        in.putExtra("size", GroupedClockoutlist.size());
                                        ConfigParameters.setLpsId(mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                        ConfigParameters.setServiceCode(mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                        ConfigParameters.setServiceName(mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                        in.putExtra("item1", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                        in.putExtra("item2", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                        in.putExtra("PsName", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                        in.putExtra("serviceFlag", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                        in.putExtra("dcsflag", dcsYesflag);
                                        in.putExtra("psflag", psYesFlag);
                                        startActivity(in);
                                        finish();
                                    }
                                } else {
                                    // At least one flag for this visit is not "0", so the
                                    // completed-visit rows are loaded before moving on.
                                    getVisitSummary();
                                }
                            } catch (Exception e) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Loads the completed-visit rows for the visit at the cursor into GroupedClockoutlist, then
     * opens QuestionsActivity. Whether or not rows came back, the cursor is reset to 0 and the
     * first checked visit's details are passed with the row count as size. The signature flags
     * found by getSignatures travel as the dcsflag and psflag extras.
     */
    private void getVisitSummary() {
        GroupedClockoutlist = new ArrayList<>();
        SessionManager sessionManager = new SessionManager(GroupedServicesActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            ApiService service = ServiceGenerator.createService(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                jsonObject.put("psId", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                jsonObject.put("visitDetailsId", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Call<JsonElement> call = service.getCompletedVists(jsonObject.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    VisitdetailsResponse visitdetailsResponse = new VisitdetailsResponse();
                                    visitdetailsResponse.setVisitDetailsId(jsonObject1.getInt("visitDetailsId"));
                                    visitdetailsResponse.setStartDateTime(jsonObject1.getString("startDateTime"));
                                    visitdetailsResponse.setEndDateTime(jsonObject1.getString("endDateTime"));
                                    visitdetailsResponse.setArrivalInfoId(jsonObject1.getInt("arrivalInfoId"));
                                    visitdetailsResponse.setDepartureInfoId(jsonObject1.getInt("departureInfoId"));
                                    // A missing errandMileage falls back to a fixed default
                                    // string. A missing serviceType falls back to the service
                                    // text.
                                    if (jsonObject1.has("errandMileage")) {
                                        visitdetailsResponse.setErrandMileage(jsonObject1.getString("errandMileage"));
                                    } else {
                                        visitdetailsResponse.setErrandMileage("12");
                                    }
                                    visitdetailsResponse.setService(jsonObject1.getString("service"));

                                    if (jsonObject1.has("serviceType")) {
                                        visitdetailsResponse.setServiceType(jsonObject1.getString("serviceType"));
                                    } else {
                                        visitdetailsResponse.setServiceType(jsonObject1.getString("service"));
                                    }
                                    visitdetailsResponse.setServiceId(jsonObject1.getInt("serviceId"));
                                    // Both taskNames and taskIds must be present. If either key is
                                    // missing, the catch sets both to empty strings, overwriting
                                    // any name already set.
                                    try {
                                        visitdetailsResponse.setTaskNames(jsonObject1.getString("taskNames"));
                                        visitdetailsResponse.setTaskIds(jsonObject1.getString("taskIds"));
                                    } catch (Exception e) {
                                        visitdetailsResponse.setTaskNames("");
                                        visitdetailsResponse.setTaskIds("");
                                    }
                                    GroupedClockoutlist.add(visitdetailsResponse);
                                }

                                // The branch decides only which index expressions are used. Both
                                // sides start the same screen with the same first-entry details.
                                if (!(GroupedClockoutlist.size() > 0)) {
                                    cancelAllTimers();
                                    ConfigParameters.LastVisitarrayindexCount = 0;
                                    Intent in = new Intent(GroupedServicesActivity.this, QuestionsActivity.class);
                                    in.putExtra("from", "groups");
                                    in.putExtra("formflag", "");
                                    in.putExtra("size", GroupedClockoutlist.size());
                                    ConfigParameters.setLpsId(mLastGroupedList.get(0).getPsId());
                                    ConfigParameters.setServiceCode(mLastGroupedList.get(0).getServiceCode());
                                    ConfigParameters.setServiceName(mLastGroupedList.get(0).getServiceName());
                                    in.putExtra("item1", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                    in.putExtra("item2", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                    in.putExtra("PsName", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                    in.putExtra("serviceFlag", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                    in.putExtra("dcsflag", dcsYesflag);
                                    in.putExtra("psflag", psYesFlag);
                                    startActivity(in);
                                    finish();

                                } else {
                                    cancelAllTimers();
                                    ConfigParameters.LastVisitarrayindexCount = 0;
                                    Intent in = new Intent(GroupedServicesActivity.this, QuestionsActivity.class);
                                    in.putExtra("from", "groups");
                                    in.putExtra("formflag", "");
                                    in.putExtra("size", GroupedClockoutlist.size());
                                    ConfigParameters.setLpsId(mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                    ConfigParameters.setServiceCode(mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                    ConfigParameters.setServiceName(mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                    in.putExtra("item1", mLastGroupedList.get(0).getVisitDetailsId());
                                    in.putExtra("item2", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                    in.putExtra("PsName", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                    in.putExtra("serviceFlag", mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                    in.putExtra("dcsflag", dcsYesflag);
                                    in.putExtra("psflag", psYesFlag);
                                    startActivity(in);
                                    finish();
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Loads the candidate visits for the launching visit and attaches the adapter. flagscreen 2
     * calls the departure endpoint with the DCS id, service code and visit id. flagscreen 1 calls
     * the arrival endpoint, which also takes the office id. Only these two values build a call.
     */
    private void getGroupedServices(int flagscreen) {
        progressDialog = CommonUtils.showLoadingDialog(this);
        SessionManager sessionManager = new SessionManager(GroupedServicesActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            ApiService service = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = null;
            // The DCS id must be numeric. Integer.valueOf throws on anything else, before the
            // request is sent.
            if (flagscreen == 2)
                call = service.getGroudpedServices(Integer.valueOf(sessionManager.getKeyDcsId()), Integer.valueOf(serviceCode), Integer.valueOf(visitId), sessionManager.getKeySessionId());
            if (flagscreen == 1)
                call = service.getArrivalGrouped(Integer.valueOf(Integer.parseInt(sessionManager.getKeyDcsId())), Integer.valueOf(serviceCode), Integer.valueOf(visitId), officeid, sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    GroupedServicesModel groupedServicesModel = new GroupedServicesModel();
                                    // Departure rows read the code from serviceCode and also carry
                                    // lastServiceFlag and psCode. Arrival rows read the code from
                                    // serviceId and carry neither of those.
                                    if (flagscreen == 2) {
                                        groupedServicesModel.setVisitDetailsId(jobj.getInt("visitDetailsId"));
                                        groupedServicesModel.setServiceCode(jobj.getInt("serviceCode"));
                                        groupedServicesModel.setOfficeId(jobj.getInt("officeId"));
                                        // psFullName is preferred over psName. Below, serviceType
                                        // falls back to serviceName when the reply has no
                                        // serviceType.
                                        if (jobj.has("psFullName")) {
                                            groupedServicesModel.setPsName(jobj.getString("psFullName"));
                                        } else {
                                            groupedServicesModel.setPsName(jobj.getString("psName"));
                                        }
                                        groupedServicesModel.setPsId(jobj.getInt("psId"));
                                        groupedServicesModel.setArrDeptId(jobj.getInt("arrDeptId"));
                                        groupedServicesModel.setServiceName(jobj.getString("serviceName"));
                                        if (jobj.has("serviceType")) {
                                            groupedServicesModel.setServiceType(jobj.getString("serviceType"));
                                        } else {
                                            groupedServicesModel.setServiceType(jobj.getString("serviceName"));
                                        }
                                        groupedServicesModel.setVisitTimes(jobj.getString("visitTimes"));
                                        groupedServicesModel.setIsLastserviceFlag(jobj.getInt("lastServiceFlag"));
                                        groupedServicesModel.setFormFlag("1");
                                        // The launching visit's row starts ticked and marked
                                        // selectable 1; every other row starts unticked with
                                        // selectable 0. Example: a visitId of 42 ticks only the
                                        // row whose visitDetailsId is 42.
                                        if (visitId == jobj.getInt("visitDetailsId")) {
                                            groupedServicesModel.setCheck(true);
                                            groupedServicesModel.setSelectable(1);
                                        } else {
                                            groupedServicesModel.setSelectable(0);
                                            groupedServicesModel.setCheck(false);
                                        }
                                        // psCode is optional. When it is missing, the model keeps
                                        // its default value.
                                        try {
                                            groupedServicesModel.setPsCode(jobj.getInt("psCode"));
                                        } catch (Exception e) {
                                        }

                                        mGroupedList.add(groupedServicesModel);
                                    } else {
                                        if (flagscreen == 1) {
                                            groupedServicesModel.setVisitDetailsId(jobj.getInt("visitDetailsId"));
                                            groupedServicesModel.setOfficeId(jobj.getInt("officeId"));
                                            if (jobj.has("psFullName")) {
                                                groupedServicesModel.setPsName(jobj.getString("psFullName"));
                                            } else {
                                                groupedServicesModel.setPsName(jobj.getString("psName"));
                                            }
                                            groupedServicesModel.setPsId(jobj.getInt("psId"));
                                            groupedServicesModel.setArrDeptId(jobj.getInt("arrDeptId"));
                                            groupedServicesModel.setFormFlag("1");
                                            groupedServicesModel.setServiceName(jobj.getString("serviceName"));
                                            if (jobj.has("serviceType")) {
                                                groupedServicesModel.setServiceType(jobj.getString("serviceType"));
                                            } else {
                                                groupedServicesModel.setServiceType(jobj.getString("serviceName"));
                                            }
                                            groupedServicesModel.setVisitTimes(jobj.getString("visitTimes"));
                                            groupedServicesModel.setServiceCode(jobj.getInt("serviceId"));
                                            if (visitId == jobj.getInt("visitDetailsId")) {
                                                groupedServicesModel.setCheck(true);
                                                groupedServicesModel.setSelectable(1);
                                            } else {
                                                groupedServicesModel.setSelectable(0);
                                                groupedServicesModel.setCheck(false);
                                            }
                                            mGroupedList.add(groupedServicesModel);
                                        }
                                    }
                                }

                                // The adapter is attached in both cases, so the recycler always
                                // holds this list. An empty list also shows the no-items text.
                                if (mGroupedList.size() > 0) {
                                    mtvnoitems.setVisibility(View.GONE);
                                    GroupedServicesAdapter adapter = new GroupedServicesAdapter(mGroupedList, GroupedServicesActivity.this);
                                    mGsRecylerView.setHasFixedSize(true);
                                    mGsRecylerView.setLayoutManager(new LinearLayoutManager(GroupedServicesActivity.this));
                                    mGsRecylerView.setAdapter(adapter);
                                } else {
                                    mtvnoitems.setVisibility(View.VISIBLE);
                                    GroupedServicesAdapter adapter = new GroupedServicesAdapter(mGroupedList, GroupedServicesActivity.this);
                                    mGsRecylerView.setHasFixedSize(true);
                                    mGsRecylerView.setLayoutManager(new LinearLayoutManager(GroupedServicesActivity.this));
                                    mGsRecylerView.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }

    }

    /**
     * Used when more than one entry is checked. It fetches the care-plan tasks for all checked
     * visits in one call, passing the ids as a comma-separated string. It builds one reminder
     * group per returned service, then shows the popup or saves. It runs only when the cached mode
     * is Online; otherwise it shows a connect-to-internet message and sends nothing.
     */
    private void getConsecutiveTasksList(String visitdetailsIdsString) {
        if (mode.equalsIgnoreCase("Online")) {
            SessionManager sessionManager = new SessionManager(GroupedServicesActivity.this);
            if (sessionManager.getKeySessionId() != null) {
                progressDialog = CommonUtils.showLoadingDialog(this);
                ApiService service;
                JSONObject jsonRequest = new JSONObject();
                try {
                    jsonRequest.put("visitDetailsIds", visitdetailsIdsString);
                    jsonRequest.put("languageId", ApplicationBean.getLanguageSelected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonObject = jsonRequest.toString();
                service = ServiceGenerator.createService(ApiService.class);
                Call<JsonElement> call = service.getConsecutiveNewList(jsonObject.toString(), sessionManager.getKeySessionId());
                call.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.code() == 200) {
                                try {
                                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("serviceAndTasks");
                                    JSONArray jsonArray1 = null;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        CarePlanReminderConsecutiveListModel carePlanReminderListModel = new CarePlanReminderConsecutiveListModel();

                                        for (int j = 0; j < mGroupedList.size(); j++) {
                                            // Matches each returned row to a loaded entry by
                                            // visitDetailsId, read as a string and compared as a
                                            // number. The first match's PS name is stored in the
                                            // group; with no match, the name stays unset.
                                            if (mGroupedList.get(j).getVisitDetailsId() == Double.parseDouble(jsonObject.getString("visitDetailsId"))) {
                                                carePlanReminderListModel.setVisitDetailsId(mGroupedList.get(j).getPsName());
                                                break;
                                            }
                                        }
                                        carePlanReminderListModel.setServiceType(jsonObject.getString("serviceType"));

                                        jsonArray1 = jsonObject.getJSONArray("TasksArray");
                                        // New lists for each service, so groups do not share task
                                        // lists.
                                        carePlanReminderListModels = new ArrayList<>();
                                        carePlanReminderListModelWeeks = new ArrayList<>();
                                        if (jsonArray1.length() > 0) {

                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                JSONObject taskObjects = jsonArray1.getJSONObject(j);
                                                CarePlanReminderListModel carePlanReminderListModel1 = new CarePlanReminderListModel();
                                                carePlanReminderListModel1.setTaskName(taskObjects.getString("taskName"));
                                                carePlanReminderListModel1.setTaskComments(taskObjects.getString("taskComments"));
                                                carePlanReminderListModel1.setTaskOtherComments(taskObjects.getString("taskOtherComments"));
                                                carePlanReminderListModel1.setExpectedTasksCount(taskObjects.getInt("expectedTasksCount"));
                                                carePlanReminderListModel1.setAuthorizedTaskFlag(taskObjects.getString("authorizedTaskFlag"));

                                                if(taskObjects.has("expectedWeekDays")) {
                                                    carePlanReminderListModel1.setExpectedWeekDays(taskObjects.getString("expectedWeekDays"));
                                                }else {
                                                    carePlanReminderListModel1.setExpectedWeekDays("");
                                                }
                                                // The same split as the single-visit call: tasks
                                                // with an expectedWeekDays key go into the first
                                                // list here, and those without it go into the Weeks
                                                // list below.
                                                if (taskObjects.has("expectedWeekDays")) {
                                                    carePlanReminderListModels.add(carePlanReminderListModel1);
                                                }
                                            }
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                JSONObject taskObjects = jsonArray1.getJSONObject(j);
                                                CarePlanReminderListModelWeek carePlanReminderListModelWeek = new CarePlanReminderListModelWeek();

                                                carePlanReminderListModelWeek.setTaskName(taskObjects.getString("taskName"));
                                                carePlanReminderListModelWeek.setTaskComments(taskObjects.getString("taskComments"));
                                                carePlanReminderListModelWeek.setTaskOtherComments(taskObjects.getString("taskOtherComments"));
                                                carePlanReminderListModelWeek.setExpectedTasksCount(taskObjects.getInt("expectedTasksCount"));
                                                carePlanReminderListModelWeek.setAuthorizedTaskFlag(taskObjects.getString("authorizedTaskFlag"));

                                                if (taskObjects.has("expectedWeekDays")) {
                                                    carePlanReminderListModelWeek.setExpectedWeekDays(taskObjects.getString("expectedWeekDays"));
                                                } else {
                                                    carePlanReminderListModelWeek.setExpectedWeekDays("");
                                                }
                                                if (!taskObjects.has("expectedWeekDays")) {
                                                    carePlanReminderListModelWeeks.add(carePlanReminderListModelWeek);
                                                }
                                            }
                                        }
                                        carePlanReminderListModel.setCarePlanReminderListModels(carePlanReminderListModels);
                                        carePlanReminderListModel.setCarePlanReminderListModelWeeks(carePlanReminderListModelWeeks);
                                        // Every returned service adds a group, even one whose task
                                        // array is empty.
                                        carePlanReminderConsecutiveListModels.add(carePlanReminderListModel);
                                    }
                                    // The choice looks at the TasksArray of the last service read.
                                    // A non-empty array opens the reminder popup. An empty array,
                                    // or no services at all, leads straight to the save.
                                    if (jsonArray1 != null) {
                                        if (jsonArray1.length() > 0) {
                                            showConsecutiveCarePlanReminderPopUp();
                                        } else {
                                            saveGroupedTransaction();
                                        }
                                    } else {
                                        saveGroupedTransaction();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // A 401 or 500 counts as an expired session and opens login. Other
                            // errors show a message and re-enable Proceed.
                            if (response.code() == 401 || response.code() == 500) {
                                Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                openLoginActivity();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            } else {
                                Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                mTvProceed.setClickable(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        mTvProceed.setClickable(true);
                    }
                });

            }
        } else {
            // In offline mode nothing is requested and the chain stops at this message.
            Toast.makeText(this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a one-button sheet whose text is picked from errorMsg, so callers set errorMsg first.
     * A key that matches none of the four cases leaves the layout's own text.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);

        if (errorMsg.equalsIgnoreCase("EnterOtp")) {
            alertTv.setText(R.string.please_enter_token_code);
        } else if (errorMsg.equalsIgnoreCase("Entermil")) {
            alertTv.setText(R.string.please_enter_mileage);
        } else if (errorMsg.equalsIgnoreCase("FloatVal")) {
            alertTv.setText(R.string.mileage_value_cannot_be_greater_than);
        } else if (errorMsg.equalsIgnoreCase("NoTasks")) {
            alertTv.setText(R.string.no_grouped_services_found);
        }

        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Ends the session. It stops every timer and marks the session expired so restart checks stay
     * off. It then clears the shared preferences editor and replaces this screen with login.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        // Clearing the shared editor and committing removes every stored session value, including
        // the session id that the API calls check before sending.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intents = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intents);
        finish();
    }

    /**
     * The system back key does nothing. Only the toolbar back control leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnects on every start because onStop disconnects. The GPS receiver registered here
        // is unregistered in onStop.
        mGoogleApiClient.connect();
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(receiver, filter);
        // Skipped once a GPS-off broadcast has already triggered the settings check.
        if (!gpsDialogShown)
            checkGPS();
    }

    /**
     * Balances onStart: the GPS receiver is unregistered and the settings client is disconnected
     * while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending coordinate re-check so it cannot run after the screen is gone.
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Makes sure a public IP is cached before the coordinate check. If one is cached, it goes
     * straight on. Otherwise a background lookup runs, and its onPostExecute resumes with
     * checkCoordinatesCapturedTime.
     */
    private void checkExternalIpAddress() {
        // progressDialog must already exist. The Proceed handler and validateClockInOutTimes both
        // create it before this is reached.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A non-empty IP cached earlier anywhere in the app is reused without a new lookup.
        if (ApplicationBean.getDeviceIpAddress() != null && !ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {
            checkCoordinatesCapturedTime();
        } else {
            progressDialog = CommonUtils.showLoadingDialog(GroupedServicesActivity.this);
            new FetchExternalIPTask().execute();
        }
    }

    /**
     * Coordinates must be fresher than the configured limit, 300 seconds by default. Example:
     * captured 400 s ago means 400 > 300, so they are captured again and the check repeats 7000 ms
     * later until a fix is fresh enough or the user cancels the wait.
     */
    private void checkCoordinatesCapturedTime() {
        // Both timestamps use the 12-hour pattern with AM/PM and whole seconds that
        // requestCurrentLocation writes, so the two parsed dates are comparable.
        String currentDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        Date d1 = null;
        Date d2 = null;

        try {
            // An empty or unparsable trackedDateTime throws ParseException. The exception is
            // caught and logged, a new fix is requested, a message is shown, the button is reset,
            // and the flow stops without saving.
            d1 = format.parse(trackedDateTime);
            d2 = format.parse(currentDateTime);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // Example: a reading taken at 10:00:00 AM and checked at 10:01:30 AM gives 90000 ms,
            // which is 90 s. That passes a limit of 120 but fails a limit of 60.
            long diffSeconds = diff / 1000;

            // The limit is re-read on every pass, so a changed session value applies from the next
            // check.
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            }
            if (diffSeconds > sessionCoordinatesCheckTime) {

                // Coordinates are too old: capture them again and re-check shortly

                dialog.setTitle(getString(R.string.please_wait));
                // The same wait dialog stays up across passes. Cancelling it removes the pending
                // re-check and re-enables Proceed, which ends the loop.
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    mTvProceed.setClickable(true);
                });
                dialog.show();
                // The new reading arrives asynchronously and updates trackedDateTime. The next
                // pass, seven seconds later, checks it again.
                requestCurrentLocation();
                handlerForRunningLocation.postDelayed(this::checkCoordinatesCapturedTime, 7000);

            } else {
                if (handlerForRunningLocation != null)
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Arrival adds the number of checked entries to groupedCount before the care-plan
                // step. Departure saves directly, since its time validation ran earlier.
                if (flagscreen == 1) {
                    for (int i = 0; i < mGroupedList.size(); i++) {
                        if (mGroupedList.get(i).isCheck()) {
                            groupedCount = groupedCount + 1;
                        }
                    }
                    getCarePlanTasksGrouped();
                } else if (flagscreen == 2) {
                    saveGroupedTransaction();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            requestCurrentLocation();
            mTvProceed.setClickable(true);
            Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Each touch restarts the full countdown, so the timeout is measured from the last
     * interaction. Once the session has ended, it is not restarted.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        groupedTimer.cancel();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            groupedTimer.start();
        }
    }

    /**
     * Restarts this screen's countdown, drops any pending background timeout and registers the
     * connectivity receiver. IS_FIRST_TIME is set to "true" so that onNetworkConnectionChanged
     * ignores the first callback after registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            groupedTimer.start();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        // Routes connectivity callbacks to this screen until another screen registers itself.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * If the session is still live when the app has moved to the background, a delayed timeout is
     * posted. The connectivity receiver is unregistered to balance onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            groupedTimer.start();
        }
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            // The background check is done only while the session is still live, so an expired
            // session does not post a second timeout.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }

        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * The delay uses sessionTime as it is when the task is posted. Example: 600 seconds fires
     * after 600000 ms unless onResume removes it first.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            public void run() {
                // Re-reading sessionTime here affects only later postings, not the delay that has
                // just run out.
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    sessionTime = Constants.sessionTimeValue;
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    /*
     * Show session time out message if user does not use app for some amount of time
     */
    private void sessionTimedOutPopUp() {
        // The session is ended before the dialog is built, so it is cleared even if the popup
        // cannot be shown. The dialog's OK button then goes to login.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // From here on, the resume, pause, touch and token-edit paths all skip restarting the
        // countdown.
        sessionTimedOut = true;
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView okTv;

        // inflate alert dialog xml
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        mBuilder.setView(dialogView);
        final AlertDialog mAlertDialog = mBuilder.create();
        // display dialog
        try {
            mAlertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // reference the textview
        okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            mAlertDialog.dismiss();
            openLoginActivity();
        });
        // Disconnects the settings client, which ends the GPS-settings checks for this screen.
        stopLocationServices();
    }

    /**
     * Returns true when the top activity of the first running task belongs to another package. An
     * empty task list counts as still in the foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Request code 1 is the GPS resolution started by checkGPS. OK requests a new location
     * reading. Cancel shows the denial popup, whose OK runs checkGPS again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                requestCurrentLocation();
                //If Result Code is 1 (ACTIVITY_RESULT) is equal to 'RESULT_OK' (Resule of GPS is 'ON'),
                //then execute
            }
            if (resultCode == RESULT_CANCELED) {
                permissionDeniedPopUp();
                //If Result Code is 0 (ACTIVITY_RESULT) is equal to 'RESULT_CANCELED' (Resule of GPS is 'OFF'),
                //then execute
            }
        }
    }

    /**
     * Method to enable GPS.
     */
    private void checkGPS() {
        // Asks Play services whether the current settings satisfy a high-accuracy request with a
        // 10 s interval and a 5 s fastest interval. If they do not and a resolution exists, the
        // system dialog opens with request code 1 and its answer arrives in onActivityResult.
        // Settings that cannot be changed are left as they are.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Needs mGoogleApiClient connected or connecting, which onCreate and onStart provide.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final com.google.android.gms.common.api.Status status = result1.getStatus();
            final LocationSettingsStates locationSettingsStates = result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    //Do nothing, GPS ON
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(GroupedServicesActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {
                        //failed
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    break;
            }
        });
    }

    /**
     * On each provider-change broadcast, reads whether the GPS provider is on and passes the
     * result to onGpsStatusChanged.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGPSEnabled);
        }
    }

    private void onGpsStatusChanged(boolean isEnabled) {
        // Only the first GPS-off event prompts. Turning GPS back on does not reset the flag, so
        // later switch-offs on this screen are not prompted.
        if (!isEnabled && !gpsDialogShown) {
            gpsDialogShown = true;
            checkGPS();
        }
    }

    /**
     * A notice that cannot be dismissed, shown after the user declines to turn on location. Its OK
     * re-runs checkGPS, so the request repeats for as long as the user keeps declining.
     */
    private void permissionDeniedPopUp() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView okTv;

        // inflate alert dialog xml
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.permission_denied_popup, null);
        mBuilder.setView(dialogView);
        final AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            mAlertDialog.dismiss();
            checkGPS();
        });
    }

    /**
     * Compares each change with initialInternetConnection. Started offline and now connected:
     * offer to go online, but only in automatic offline mode. Started online and now disconnected:
     * warn and store Offline and Automatic as the mode, if the cached mode is Online. When the
     * state matches the starting one again, an open popup is dismissed.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Swallows the first callback after onResume registers the receiver, then clears the flag
        // so later changes are handled.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    String offlinemode = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // A popup that is already showing is left alone, so two popups do not stack.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && offlinemode.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlinemode.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                // The stored mode changes here, but the cached mode field keeps
                                // its onCreate value for the rest of this screen's life.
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
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * ON shows both buttons, while OFF hides Continue. OK always leads to login, after storing
     * Online as the mode when the state is ON. Continue only closes the popup.
     */
    private void internetConnectivityPopUp(String state) {
        internetBuilder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView okTv;
        final AppCompatTextView continueTv;
        final AppCompatTextView headingTv;
        // inflate alert dialog xml
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        // display dialog
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        // reference the textview
        okTv = dialogView.findViewById(R.id.okTv);
        continueTv = dialogView.findViewById(R.id.continueTv);

        headingTv = dialogView.findViewById(R.id.tv_cpopup_heading);

        if (state.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }
        okTv.setOnClickListener(v -> {
            // Going back online takes effect through the stored mode that the login flow reads,
            // not through this screen.
            if (state.equalsIgnoreCase("ON")) {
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
     * Replaces the cached schedule tables with a fresh download, then continues the clock flow.
     * A network failure skips the sync and continues the clock flow.
     */
    private void getOfflineSchedulesToSync(String from, String result, String validateFlag) {
        // Blocks the screen with the shared wait dialog, which cannot be cancelled, until the sync
        // answers.
        dialog.setTitle(getString(R.string.please_wait));
        dialog.setMessage(getString(R.string.syncing_offline_schedules));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        DBHelper db = new DBHelper(GroupedServicesActivity.this);

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        JSONObject obj = new JSONObject();
        // Asks for the day's schedules by date, with visitDetailsId sent as "0". A non-numeric
        // stored DCS id makes parseInt throw before the request.
        int dcsId = Integer.parseInt(mSessionManager.getKeyDcsId());
        try {
            obj.put("dcsId", dcsId);
            obj.put("visitDetailsId", "0");
            obj.put("flag", "byDate");
            obj.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<JsonElement> call = apiService.getOfflineTodaySchedules(obj.toString(), mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject responseJSONObject = new JSONObject(response.body().toString());
                        JSONArray responseJSONArray = responseJSONObject.getJSONArray("scheduledData");
                        if (responseJSONArray.length() > 0) {
                            for (int i = 0; i < responseJSONArray.length(); i++) {
                                JSONObject servicesJSONObject = responseJSONArray.getJSONObject(i);
                                OfflineTodaysSchedules offlineTodaysSchedules = new OfflineTodaysSchedules();
                                offlineTodaysSchedules.setVisitDetailsId(servicesJSONObject.getInt("visitDetailsId"));
                                offlineTodaysSchedules.setServiceType(servicesJSONObject.getString("serviceType"));
                                offlineTodaysSchedules.setPsCode(servicesJSONObject.getInt("psCode"));
                                offlineTodaysSchedules.setAddress(servicesJSONObject.getString("address"));
                                offlineTodaysSchedules.setServiceCode(servicesJSONObject.getInt("serviceCode"));
                                offlineTodaysSchedules.setArrDeptId(servicesJSONObject.getInt("arrDeptId"));
                                offlineTodaysSchedules.setPsId(servicesJSONObject.getInt("psId"));
                                offlineTodaysSchedules.setServiceName(servicesJSONObject.getString("serviceName"));
                                offlineTodaysSchedules.setArrivalFlag(servicesJSONObject.getString("arrivalFlag"));
                                offlineTodaysSchedules.setLastServiceFlag(servicesJSONObject.getString("lastServiceFlag"));
                                offlineTodaysSchedules.setPsFullName(servicesJSONObject.getString("psFullName"));
                                offlineTodaysSchedules.setTxnFlag(servicesJSONObject.getString("txnFlag"));
                                offlineTodaysSchedules.setPsAddressId(servicesJSONObject.getString("psAddressId"));
                                offlineTodaysSchedules.setOfficeId(servicesJSONObject.getString("officeId"));
                                offlineTodaysSchedules.setPhone(servicesJSONObject.getString("phone"));
                                offlineTodaysSchedules.setPsName(servicesJSONObject.getString("psName"));
                                offlineTodaysSchedules.setMileageFlag(servicesJSONObject.getString("mileageFlag"));
                                offlineTodaysSchedules.setArrivalMileageFlag(servicesJSONObject.getString("arrivalMileageFlag"));
                                offlineTodaysSchedules.setAbsentFlag(servicesJSONObject.getString("absentFlag"));
                                offlineTodaysSchedules.setTaskCapture(servicesJSONObject.getString("taskCapture"));
                                offlineTodaysSchedules.setDepartureFlag(servicesJSONObject.getString("departureFlag"));
                                offlineTodaysSchedules.setOTPFlag(servicesJSONObject.getString("OTPFlag"));
                                offlineTodaysSchedules.setSpecialFlag(servicesJSONObject.getString("specialFlag"));
                                offlineTodaysSchedules.setVisitTimes(servicesJSONObject.getString("visitTimes"));
                                offlineTodaysSchedules.setScheduledBeginDate(servicesJSONObject.getString("scheduledBeginDate"));
                                offlineTodaysSchedules.setScheduledEndDate(servicesJSONObject.getString("scheduledEndDate"));
                                // The visit date is the first whitespace-separated token of
                                // visitTimes. It is later used to replace all_schedules rows for
                                // that date.
                                String[] splittedString = offlineTodaysSchedules.getVisitTimes().split("\\s+");
                                offlineTodaysSchedules.setVisitDate(splittedString[0]);
                                // Both signature preferences default to "1" when the reply leaves
                                // them out.
                                if (servicesJSONObject.has("psSignaturePreference")) {
                                    offlineTodaysSchedules.setPsSignaturePreference(servicesJSONObject.getString("psSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setPsSignaturePreference("1");
                                }
                                if (servicesJSONObject.has("dcsSignaturePreference")) {
                                    offlineTodaysSchedules.setDcsSignaturePreference(servicesJSONObject.getString("dcsSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setDcsSignaturePreference("1");
                                }
                                offlineTodaysSchedules.setCarePlanTasksData(servicesJSONObject.getJSONArray("carePlanTasksData").toString());
                                // Every row stores the same response-level tasksComments array as
                                // text.
                                offlineTodaysSchedules.setTaskCommentsData(responseJSONObject.getJSONArray("tasksComments").toString());
                                offlineTodaysSchedulesList.add(offlineTodaysSchedules);
                            }
                            db.open();
                            // If todays_schedules exists, it is emptied and refilled with the new
                            // rows. If it does not exist, nothing is written to it.
                            if (db.isTableExists("todays_schedules", true)) {
                                db.open();
                                int rowCount = (int) db.getRowCountInTable("todays_schedules");
                                db.open();
                                if (rowCount > 0) {
                                    db.deleteAllRowsInTable("todays_schedules");
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                } else {
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();

                                }
                            }

                            db.open();
                            // all_schedules is changed only when it already holds rows. The rows
                            // for each downloaded date are deleted and the new rows inserted, and
                            // rows for other dates are kept.
                            if (db.isTableExists("all_schedules", true)) {
                                int rowCount = (int) db.getRowCountInTable("all_schedules");
                                if (rowCount > 0) {
                                    if (offlineTodaysSchedulesList.size() > 0) {
                                        for (int k = 0; k < offlineTodaysSchedulesList.size(); k++) {
                                            db.open();
                                            OfflineTodaysSchedules offlineTodaysSchedulesObject1;
                                            offlineTodaysSchedulesObject1 = offlineTodaysSchedulesList.get(k);
                                            db.deleteRecordsFromAllSchedules(offlineTodaysSchedulesObject1.getVisitDate());
                                        }
                                        db.open();
                                        db.insertRecordsForAllSchedules(offlineTodaysSchedulesList);
                                        db.close();
                                    } else {

                                        db.open();
                                        final Date currentTime = new Date();
                                        final SimpleDateFormat sdf =
                                                new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        final String currentDate = sdf.format(currentTime);

                                        db.deleteRecordsFromAllSchedulesForToday(currentDate);
                                    }

                                }
                            }


                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // Continues with the step that follows the save: the next-transaction
                            // popup for arrivals and the signature walk for departures.
                            if (from.equalsIgnoreCase("nextTransaction")) {
                                if (flagscreen == 1)
                                    nextTransactionPopUp(result, validateFlag);
                                else if (flagscreen == 2)
                                    getSignatures();
                            }
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (from.equalsIgnoreCase("nextTransaction")) {
                                if (flagscreen == 1)
                                    nextTransactionPopUp(result, validateFlag);
                                else if (flagscreen == 2)
                                    getSignatures();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike a network failure, an error response does not continue the flow. It
                    // shows a message, or goes to login on 401 or 500.
                    if (response.code() == 401 || response.code() == 500) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (from.equalsIgnoreCase("nextTransaction")) {
                    if (flagscreen == 1)
                        nextTransactionPopUp(result, validateFlag);
                    else if (flagscreen == 2)
                        getSignatures();
                }
            }
        });

    }

    private boolean isNetworkConnected() {
        return (new CheckConnectivity()).checkNow(getApplicationContext());
    }

    /**
     * Cancels the static countdown of every screen that keeps one, so no other screen's timeout
     * can end the session while this flow runs. The null checks skip screens whose timer has not
     * been assigned.
     */
    private void cancelAllTimers() {
        if (NavigationActivity.navigationTimer != null)
            NavigationActivity.navigationTimer.cancel();
        if (POCVerificationConditionActivity.pocverificationTimer != null)
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        if (groupedTimer != null)
            groupedTimer.cancel();
        if (ConsecutiveServicesActivity.consecutiveTimer != null)
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer != null)
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        if (MultipleTasksActivity.multipletaskTimer != null)
            MultipleTasksActivity.multipletaskTimer.cancel();
        if (NextTransactionActivity.nextTransactionTimer != null)
            NextTransactionActivity.nextTransactionTimer.cancel();
        if (NonClientVisitActivity.nonclientshiftTimer != null)
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer != null)
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        if (TasksActivity.tasksTimer != null)
            TasksActivity.tasksTimer.cancel();
        if (QuestionsActivity.progressNotesTimer != null)
            QuestionsActivity.progressNotesTimer.cancel();
        if (VisitDetailsSummaryActivity.visitSummaryTimer != null)
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        if (VisitDetailsSignatureActivity.signaturesTimer != null)
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        if (AlertDetailsActivity.alertdetailsTimer != null)
            AlertDetailsActivity.alertdetailsTimer.cancel();
        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null)
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        if (CarePlanDetailsActivity.carePlanDetailsTimer != null)
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        if (ConsumedHoursActivity.consumedHoursTimer != null)
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        if (CreateAvailabilityActivity.createAvailabilityTimer != null)
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        if (CreateExceptionActivity.createExceptionTimer != null)
            CreateExceptionActivity.createExceptionTimer.cancel();
        if (EditPunchesActivity.editPunchesTimer != null)
            EditPunchesActivity.editPunchesTimer.cancel();
        if (MapsActivity.mapTimer != null)
            MapsActivity.mapTimer.cancel();
        if (POCVisitVerificationActivity.pocVisitVerificationTimer != null)
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        if (PostAMessageActivity.postamessageTimer != null)
            PostAMessageActivity.postamessageTimer.cancel();
        if (SearchEditPunchesActivity.searchEditPunchesTimer != null)
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        if (SearchMessagesActvity.searchMessagesTimer != null)
            SearchMessagesActvity.searchMessagesTimer.cancel();
        if (SearchScheduleActivity.searchSchedulesTimer != null)
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        if (SingleTaskAuthentication.singleTaskAuthenticationTimer != null)
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        if (UpdateAvailibiltyActivity.updateAvailabilityTimer != null)
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        if (UpdatePreferencesActivity.updatePreferencesTimer != null)
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        if (WeeklySignatureActivity.weeklySignatureTimer != null)
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null)
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        if (AlertsFragment.alertsTimer != null)
            AlertsFragment.alertsTimer.cancel();
        if (SearchAlertActivity.searchAlertTimer != null)
            SearchAlertActivity.searchAlertTimer.cancel();
        if (AvailabiltyFragment.availabilityTimer != null)
            AvailabiltyFragment.availabilityTimer.cancel();
        if (CertificationFragment.certificationsTimer != null)
            CertificationFragment.certificationsTimer.cancel();
        if (DetailFragment.detailsTimer != null)
            DetailFragment.detailsTimer.cancel();
        if (PreferencesFragment.preferencesTimer != null)
            PreferencesFragment.preferencesTimer.cancel();
        if (ScheduleExceptionFragment.scheduleExceptionsTimer != null)
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        if (WeeklyTimeCardActivity.weeklyTimeCardTimer != null)
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null)
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        if (MessageFragment.messagesTimer != null)
            MessageFragment.messagesTimer.cancel();
        if (WhatsNewFragment.whatsNewTimer != null)
            WhatsNewFragment.whatsNewTimer.cancel();
        if (EditMileageActivity.editMileageTimer != null)
            EditMileageActivity.editMileageTimer.cancel();
        if (EditProgressNotesActivity.editProgressNotesTimer != null)
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null)
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null)
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        if (OpenSchedulesFragment.openSchedulesTimer != null)
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        if (PSLocationActivity.psLocationTimer != null)
            PSLocationActivity.psLocationTimer.cancel();
        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null)
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        if (OfflineProgressNotesActivity.offlineProgressNotesTimer != null)
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        if (EditTasksActivity.editTasksTimer != null)
            EditTasksActivity.editTasksTimer.cancel();
        if (DCSBannerActivity.dcsBannerTimer != null)
            DCSBannerActivity.dcsBannerTimer.cancel();
        if (SubscriberToShiftsActivity.subscriberShiftTimer != null)
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        if (StatusBannerFragment.statusBannerTimer != null)
            StatusBannerFragment.statusBannerTimer.cancel();
    }

    /*
     * this is used to request run time permissions for phone state and location
     * */
    @AfterPermissionGranted(RC_PHONE_LOCATION_PERM)
    private void requestRuntimePermissions() {
        // Asks only when at least one of the three permissions is missing. The annotation lets
        // EasyPermissions call this method again once all three are granted.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (getApplicationContext() != null && !EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.this_app_needs_your_phone_location), RC_PHONE_LOCATION_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-invokes the annotated method when everything is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing runs here. A full grant is handled through the annotated request method.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When none of the three permissions gets a rationale, the refusal is treated as permanent
        // and the user is sent to app settings. Otherwise the request is made again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionDeniedPopUpPerm();
        } else {
            requestRuntimePermissions();
        }
    }

    /**
     * Its OK button opens this app's system details page in a new task, where the permissions can
     * be granted by hand.
     */
    private void permissionDeniedPopUpPerm() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView okTv;

        // inflate alert dialog xml
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.permission_denied_popup, null);
        mBuilder.setView(dialogView);
        final AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            mAlertDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
    }

    /**
     * Disconnects the settings client only if it is connected, so calling this twice is harmless.
     */
    private void stopLocationServices() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /*
     * if more than one grouped service is selected, fetch the care plan tasks of all of them in one call,
     * else fetch the care plan tasks of the selected service.
     */
    private void getCarePlanTasksGrouped() {
        // Example: checked ids 11 and 12 build "11,12,", and the trailing comma is cut to give
        // "11,12". A single selection uses the checked entry of mGroupedList.
        if (groupedCount > 1) {
            String visitdetailsIdsString = "";
            for (int i = 0; i < mGroupedList.size(); i++) {
                if (mGroupedList.get(i).isCheck()) {
                    visitdetailsIdsString = visitdetailsIdsString + mGroupedList.get(i).getVisitDetailsId() + ",";
                }
            }
            getConsecutiveTasksList(visitdetailsIdsString.substring(0, visitdetailsIdsString.length() - 1));
        } else {
            int selected = 0;
            for (int i = 0; i < mGroupedList.size(); i++) {
                if (mGroupedList.get(i).isCheck()) {
                    selected = i;
                    break;
                }
            }
            // With one selection, the first checked entry is used. If none is checked, selected
            // stays 0 and the entry at index 0 is used.
            getTasksByCarePlanFlag(mGroupedList.get(selected).getOfficeId(), mGroupedList.get(selected).getPsId(), mGroupedList.get(selected).getVisitDetailsId(), mGroupedList.get(selected).getServiceCode(), mGroupedList.get(selected).getPsName(), mGroupedList.get(selected).getServiceType());
        }
    }

    /*
     * This method is called to validate the clock in/out times before saving the transaction.
     */
    private void validateClockInOutTimes() {
        // Asks the server whether clocking out now fits the visit times, sending the first loaded
        // entry's visit id and the launching arrival/departure id. An empty errMsg continues to
        // the IP and coordinate checks. A non-empty errMsg is shown in the early-shift popup. A
        // reply without errMsg shows a generic error and re-enables Proceed.
        ApiService service;
        SessionManager sessionManager = new SessionManager(GroupedServicesActivity.this);

        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonRequest = new JSONObject();
            try {

                // Reads index 0 of mGroupedList, so the list must hold at least one entry. The
                // Proceed handler's non-empty check on the adapter list precedes this call.
                jsonRequest.put("visitDetailsId", mGroupedList.get(0).getVisitDetailsId());
                jsonRequest.put("visitDetailsIds", "");
                jsonRequest.put("arrivalDepartureId", arrdeptId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            progressDialog = CommonUtils.showLoadingDialog(this);
            service = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = service.validateClockInOutTimes(jsonRequest.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {

                            try {
                                JSONObject jObj = new JSONObject(response.body().toString());
                                // Only the presence of errMsg and whether it is empty decide the
                                // branch. Its text is shown to the user unchanged.
                                if (jObj.has("errMsg")) {
                                    String errMsg = jObj.getString("errMsg");
                                    if (errMsg.equalsIgnoreCase("")) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        if (alertDialog != null && alertDialog.isShowing())
                                            alertDialog.dismiss();
                                        checkExternalIpAddress();
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        if (alertDialog != null && alertDialog.isShowing())
                                            alertDialog.dismiss();
                                        showEarlyShiftReminderPopUp(errMsg);

                                    }
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    mTvProceed.setClickable(true);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        } else {
                            Toast.makeText(GroupedServicesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            mTvProceed.setClickable(true);
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mTvProceed.setClickable(true);
                }
            });
        } else {
            Toast.makeText(GroupedServicesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }


    /*
     * this method is called to show early shift reminder popup
     */
    private void showEarlyShiftReminderPopUp(String errMsg) {
        // Shows the server's message with two choices and keeps the dialog in the alertDialog
        // field, so a later validation reply can dismiss it.
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView yesTv, stayTv;
        final AppCompatTextView headingTv;
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_alert_for_early_shift_close, null);
        mBuilder.setView(dialogView);
        alertDialog = mBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        stayTv = dialogView.findViewById(R.id.stayTv);
        yesTv = dialogView.findViewById(R.id.yesTv);
        headingTv = dialogView.findViewById(R.id.headingTv);
        headingTv.setText(errMsg);

        // Yes continues the clock-out anyway, through the IP and coordinate checks.
        yesTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            checkExternalIpAddress();
        });
        // Stay abandons the save and returns to NavigationActivity, clearing the task so this
        // screen is not left behind it.
        stayTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent i = new Intent(getApplicationContext(), NavigationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("From", "Home");
            startActivity(i);
        });

    }

    public interface groupedRefreh {
        void refrsh();
    }

    /**
     * Takes a one-shot high-accuracy reading, and only when fine location is granted; otherwise it
     * only logs. A failed request or a null result leaves the previous coordinates and timestamp
     * in place, so the freshness loop keeps waiting.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken())
                    .addOnCompleteListener(task -> {

                        String msg = "Location (success): ";
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location result = task.getResult();
                            Log.d("Accuracy -- ", String.valueOf(result.getAccuracy()));
                            msg += result.getLatitude() + ", " + result.getLongitude();
                            // Coordinates and trackedDateTime are updated together, in the pattern
                            // checkCoordinatesCapturedTime parses, so the age check always refers
                            // to these coordinates.
                            latitude = result.getLatitude();
                            longitude = result.getLongitude();
                            //setting tracked date and time here
                            trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());

                            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                            List<Address> addresses;
                            try {
                                addresses = geocoder.getFromLocation(latitude, longitude, 1);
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
                            msg = "Exception thrown: " + exception;
                        }
                        Log.d("TAG", "getCurrentLocation() result: " + msg);
                    });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }

    /*
     * This is used to show next transaction proceed of clock in success
     */
    private void proceedWithoutPopup(String result, String validateFlag) {
        // Runs after a successful save. When the stored login's offline approval status is "1",
        // the offline schedules are refreshed first and the sync continues the flow. Otherwise
        // departures start the signature walk and arrivals show the next-transaction popup.
        mTvProceed.setClickable(true);
        DBHelper dbHelper = new DBHelper(GroupedServicesActivity.this);
        dbHelper.open();
        offlineEmployeeLoginList = dbHelper.getEmployeeLoginDetails();
        // Needs at least one stored login row, and a non-null approval status in it.
        String offlinestatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
        if (offlinestatus.equalsIgnoreCase("1")) {
            getOfflineSchedulesToSync("nextTransaction", result, validateFlag);
        } else {
            if (flagscreen == 2) {
                getSignatures();
            } else {
                nextTransactionPopUp(result, validateFlag);
            }
        }
    }

    /**
     * Shows the save result in the scheduled-popup layout. Its OK button stops every timer and
     * opens NextTransactionActivity.
     */
    private void nextTransactionPopUp(String result, String validateFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupedServicesActivity.this);
        final AppCompatTextView alert_heading;
        final AppCompatTextView alert_validation;
        final AppCompatTextView timeTextView, locationTextView;

        // inflate alert dialog xml
        LayoutInflater inflater = (LayoutInflater) GroupedServicesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // display dialog
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // reference the textview
        timeTextView = dialogView.findViewById(R.id.timeSlot2Tv);
        alert_heading = dialogView.findViewById(R.id.headingTv);
        alert_validation = dialogView.findViewById(R.id.timeSlotTv);
        locationTextView = dialogView.findViewById(R.id.locationTv);

        // The default text is the whole result, a space, then Util.getAMSEndDate(). The checks
        // below may replace it.
        String timeSlot = result;
        String currentDate = Util.getAMSEndDate();
        timeSlot = timeSlot + " " + currentDate;
        alert_validation.setText(timeSlot);
        AppCompatTextView okTxtView = dialogView.findViewById(R.id.OkTv);
        // Example: with no validateFlag and a 50-character result, characters 30 to 49 are taken.
        // Their first 11 and last 9 fill the two time views, and the first 30 characters become
        // the heading. A result shorter than 20 keeps the default text.
        if (validateFlag.length() == 0 && result.length() >= 20) {
            String time1 = result.substring(result.length() - 20);
            String time2 = time1.substring(0, 11);
            String time3 = time1.substring(time1.length() - 9);
            alert_validation.setText(time2);
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(time3);
            String time4 = result.substring(0, result.length() - 20);
            alert_heading.setText(time4);
        }
        // A validateFlag longer than one character replaces the layout with the full result as a
        // coloured heading, hiding the time and location lines.
        if (validateFlag.length() > 1) {
            alert_heading.setVisibility(View.GONE);
            locationTextView.setVisibility(View.GONE);
            alert_validation.setVisibility(View.GONE);
            alert_heading.setVisibility(View.VISIBLE);
            alert_heading.setText(result);
            alert_heading.setTextColor(Color.parseColor("#145194"));
        }
        // A result containing OTP and at least 20 characters long uses a fixed heading string and
        // shows its last 20 characters with the location line. This is checked after the other
        // cases, so it overrides them.
        if (result.contains("OTP") && result.length() >= 20) {

            alert_heading.setVisibility(View.VISIBLE);
            alert_validation.setVisibility(View.VISIBLE);
            alert_heading.setTextColor(Color.parseColor("#505050"));
            alert_heading.setText(R.string.it_seems_entered_otp_is_invalid_clock_out_created_successfully);
            String time1 = result.substring(result.length() - 20);
            alert_validation.setText(time1);
            locationTextView.setVisibility(View.VISIBLE);
        }
        // The next screen opens on every OK, whatever text was shown.
        okTxtView.setOnClickListener(v -> {
            dialog.dismiss();
            mTvProceed.setClickable(true);
            {
                cancelAllTimers();
                Intent i = new Intent(getApplicationContext(), NextTransactionActivity.class);
                startActivity(i);
            }


        });
    }

    /**
     * Looks up the device's public IP off the main thread and hands the answer to onPostExecute,
     * which caches it and resumes the coordinate check.
     */
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {
        /**
         * Endpoints are tried in this order. The first answers in JSON, and the other two answer
         * in plain text.
         */
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };

        /**
         * The number of rounds over the whole endpoint list, so at most 2 × 3 = 6 requests are
         * made before giving up.
         */
        private final int maxRetries = 2;

        @Override
        protected String doInBackground(Void... voids) {
            // The first non-empty parsed answer is returned at once. An exception only logs and
            // moves on to the next endpoint.
            for (int i = 0; i < maxRetries; i++) {
                for (String api : ipAPIs) {
                    try {
                        URL url = new URL(api);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();
                        // The endpoint URL picks the parser, so a null or empty result simply
                        // moves on to the next endpoint.
                        String ip = parseIP(response.toString(), api);
                        if (ip != null && !ip.isEmpty()) {
                            return ip;
                        }
                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + api + ", " + e.getLocalizedMessage());
                    }
                }
            }
            // Sentinel that onPostExecute recognises by its Error prefix.
            return "Error fetching IP";
        }

        /**
         * JSON answers yield the ip field, and optString gives an empty string when it is missing.
         * Plain answers are trimmed of surrounding whitespace and newlines. A parse error returns
         * null, which the caller treats like an empty answer.
         */
        private String parseIP(String response, String apiURL) {
            try {
                if (apiURL.contains("ipify.org")) {
                    JSONObject jsonObject = new JSONObject(response);
                    return jsonObject.optString("ip");
                } else {
                    return response.trim();
                }
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String externalIP) {
            // Runs on the main thread after the lookup and needs progressDialog to exist, which
            // checkExternalIpAddress ensures before starting the task.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A failed lookup caches an empty IP. The save then sends an empty ipAddress, and the
            // next checkExternalIpAddress call looks the IP up again.
            if (externalIP.startsWith("Error")) {
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(externalIP);
            }
            checkCoordinatesCapturedTime();
        }
    }
}
