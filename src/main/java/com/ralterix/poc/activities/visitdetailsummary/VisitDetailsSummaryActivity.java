/*
 * Shows the detail rows of a visit before clock-out, then sends the worker on to the signature
 * screen or, when no signature is needed, through a departure-info upload to
 * NextTransactionActivity. The "from" extra decides where the rows come from: a static list filled
 * by an earlier screen, or a consecutive-visits summary fetched from the server. Pressing Done
 * does one of three things: it runs the signature-preference request, hands off straight to the
 * signature screen, or runs a location freshness check that repeats until the coordinates are
 * recent and then posts departure info. Alongside this, the lifecycle callbacks drive an
 * inactivity countdown, a background timeout handler, a GPS settings check and connectivity
 * popups. Any of these can end the session through openLoginActivity.
 */
package com.ralterix.poc.activities.visitdetailsummary;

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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.adapter.VisitDetailsAdapter;
import com.ralterix.poc.adapter.schedule.ScheduleAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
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
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.consecutiveclockout.ConsecutiveVisitSummeryResponse;
import com.ralterix.poc.model.consecutiveclockout.SummaryList;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The listener role is handed to MyApplication in onResume, and onNetworkConnectionChanged holds
 * this screen's reaction to network changes.
 */
public class VisitDetailsSummaryActivity extends AppCompatActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Replaced on each consecutive-summary request: it is first set to an empty list, then to the
     * server's summary list when a 200 response arrives. Being static, it holds the rows of the
     * latest request made by any instance.
     */
    public static List<SummaryList> mConSummeryList;
    /**
     * Static, so it points at the view of the most recently created instance of this screen. It is
     * bound in onCreate and not written anywhere else in this class.
     */
    public static AppCompatTextView errandMileageTv;
    /**
     * Holds rows built from the consecutive summary. A new empty list is assigned before each
     * request, filled in the callback and then handed to a fresh VisitDetailsAdapter.
     */
    public static ArrayList<VisitdetailsResponse> VisitDetailsList;
    /**
     * Inactivity countdown for this screen. onCreate builds it, onUserInteraction and onResume
     * restart it from the full session time, and cancelAllTimers cancels it. When it finishes it
     * leads to sessionTimedOutPopUp.
     */
    public static CountDownTimer visitSummaryTimer;
    /**
     * Reset to false in onCreate. While it is true, onUserInteraction, onResume and onPause do not
     * start the countdown again.
     */
    public static boolean sessionExpired;
    /**
     * Carries the background timeout posted by startHandler. onResume removes everything queued on
     * it, so returning to the screen before the delay ends cancels that timeout.
     */
    final Handler handler = new Handler();
    /**
     * Carries the repeating coordinate check. Its callbacks are removed when the coordinates turn
     * out fresh, when the recapture dialog is cancelled, and in onDestroy.
     */
    final Handler handlerForRunningLocation = new Handler();
    /**
     * Final and created in the constructor, so the same instance is registered in onStart and
     * unregistered in onStop.
     */
    private final GpsStatusReceiver receiver;
    /**
     * Every getCurrentLocation request takes its cancellation token from this one source.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    /**
     * Connectivity at creation time. onNetworkConnectionChanged compares each later change with
     * this snapshot, not with the previous change.
     */
    boolean initialInternetConnection;
    /**
     * Stays null until internetConnectivityPopUp first runs. Each run of that method replaces both
     * this dialog and its builder with new ones.
     */
    AlertDialog internetDialog;
    RecyclerView VisitDetailsRv;
    AlertDialog.Builder internetBuilder;
    AppCompatTextView mDone, VisitStartDate;
    AppCompatTextView vdPsname;
    GoogleApiClient mGoogleApiClient;
    ProgressDialog progressDialog;
    /**
     * Inactivity limit in seconds. It is multiplied by 1000 for both the countdown and the
     * background delay.
     */
    int sessionTime;
    /**
     * Maximum age in seconds of the last location fix before Done makes the screen capture
     * coordinates again.
     */
    int sessionCoordinatesCheckTime;
    VisitDetailsAdapter visitDetailsAdapter;
    /**
     * Read once in onCreate from SessionManager. Later addMode calls change the stored value but
     * not this field.
     */
    String mode;
    SessionManager mSessionManager;
    int otpFlag;
    ConnectivityReceiver connectivityReceiver;
    /**
     * Set only in sessionTimedOutPopUp. Once it is true, no lifecycle callback or user interaction
     * restarts the countdown.
     */
    boolean sessionTimedOut;
    /**
     * Taken from the intent in onCreate. These ids are sent in the requests and passed on in the
     * extras given to the next screens.
     */
    int visitid, officeid, serviceFlag;
    /**
     * For list-based sources, visitdetails starts empty and collects each row's visit detail id
     * followed by a comma, so ids 11 and 12 give "11,12,".
     */
    String dcsYesflag, psYesFlag, visitdetails, flag, psname;
    /**
     * Stay 0.0 until requestCurrentLocation gets a fix. updateDepartureInfo sends whatever values
     * they hold at that moment.
     */
    double latitude, longitude;
    /**
     * Guards checkGPS. Once it becomes true it is never reset in this class, so the settings check
     * runs from onStart and from a GPS-off broadcast only up to the first GPS-off event.
     */
    boolean gpsDialogShown;
    /**
     * trackedDateTime holds the time of the last successful fix in the "MM/dd/yyyy hh:mm:ss a"
     * pattern that checkCoordinatesCapturedTime parses, and stays empty until the first fix. Apart
     * from the constructor default, only updateDepartureInfo writes address.
     */
    String trackedDateTime, address;
    /**
     * Wait dialog reused across passes of the coordinate check loop. It is separate from
     * progressDialog, which covers the network calls.
     */
    private ProgressDialog dialog;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Gives every field a neutral default before onCreate reads the intent, so strings start empty
     * rather than null and ids start at 0.
     */
    public VisitDetailsSummaryActivity() {
        this.visitid = 0;
        this.officeid = 0;
        this.dcsYesflag = "";
        this.psYesFlag = "";
        this.visitdetails = "";
        this.flag = "";
        this.psname = "";
        this.serviceFlag = 0;
        this.connectivityReceiver = new ConnectivityReceiver();
        this.sessionTimedOut = false;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.gpsDialogShown = false;
        this.trackedDateTime = "";
        this.address = "";
        this.s_PsId = 0;
        this.s_ServiceId = 0;
        this.s_OfficeId = 0;
        this.s_psName = "";
        this.s_ServiceName = "";
        this.s_ServiceType_SubscribedFlag = "";
        this.s_OpenShift_PrivilegeFlag = "";
        this.s_PS_SubscribedFlag = "";
        this.receiver = new GpsStatusReceiver();
    }

    /**
     * Open-shift context read from the "psId", "serviceId", "officeId", "psName" and "serviceName"
     * extras. s_PsId and s_ServiceId are passed on in the signature intents.
     */
    int s_PsId, s_ServiceId, s_OfficeId;
    String s_psName, s_ServiceName, s_ServiceType_SubscribedFlag, s_OpenShift_PrivilegeFlag, s_PS_SubscribedFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_details);
        /** For Status Bar Icon and Text Colour Change */
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why these two flag calls come before
        // the colour call.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        initialInternetConnection = isNetworkConnected();
        /** For Checking GPS Services turned on or off */
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        // The client has to be connected before checkGPS passes it to SettingsApi. onStart
        // connects it again after each disconnect in onStop.
        mGoogleApiClient.connect();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Starts a fix straight away, so trackedDateTime may already be recent when Done is
        // pressed. That lets checkCoordinatesCapturedTime skip the recapture wait.
        requestCurrentLocation();

        dialog = new ProgressDialog(this);

        mSessionManager = new SessionManager(this);
        HashMap<String, String> modeHashMap = mSessionManager.getMode();
        mode = modeHashMap.get("mode");

        // The stored session time is a numeric string of seconds, and Integer.parseInt throws
        // NumberFormatException for anything else. With no stored value,
        // Constants.sessionTimeValue is used.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // Only onFinish matters, since onTick is empty. For a session time of 900 seconds the
        // countdown lasts 900000 ms and ticks every 1000 ms. It is not started here; onResume
        // starts it.
        visitSummaryTimer = new CountDownTimer(sessionTime * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                visitSummaryTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Stops the countdowns of the listed screens before onResume starts visitSummaryTimer for
        // this screen.
        cancelAllTimers();

        Intent intent = (getIntent());
        // "item1" and "item2" carry the visit and office ids. "officeId" is a separate key read
        // into s_OfficeId. "PsName" and "psName" are also separate keys, because extra keys are
        // case-sensitive.
        visitid = intent.getIntExtra("item1", 0);
        // flag decides both the source of the rows below and which branch the Done click takes.
        flag = intent.getStringExtra("from");
        officeid = intent.getIntExtra("item2", 0);
        psname = intent.getStringExtra("PsName");
        serviceFlag = intent.getIntExtra("serviceFlag", 0);
        otpFlag = intent.getIntExtra("otpFlag",0);
        dcsYesflag = intent.getStringExtra("dcsflag");
        psYesFlag = intent.getStringExtra("psflag");
        s_PsId = intent.getIntExtra("psId", 0);
        s_ServiceId = intent.getIntExtra("serviceId", 0);
        s_OfficeId = intent.getIntExtra("officeId", 0);
        s_psName = intent.getStringExtra("psName");
        s_ServiceName = intent.getStringExtra("serviceName");
        VisitDetailsRv = findViewById(R.id.visitDetailsRv);
        mDone = findViewById(R.id.doneTv);
        vdPsname = findViewById(R.id.v_d_psname);
        VisitStartDate = findViewById(R.id.v_d_startDate);
        errandMileageTv = findViewById(R.id.errandMileageTv);
        vdPsname.setText(psname);

        // Each list-based branch reads a static list filled by an earlier screen. The list needs
        // at least one row whose start date-time string has 10 or more characters; those first 10
        // characters are shown as the visit date, and the same list goes to the adapter.
        if (flag.equalsIgnoreCase("tasks")) {
            String startDate = TasksActivity.mVisitList.get(0).getStartDateTime().substring(0, 10);
            VisitStartDate.setText(startDate);
            visitDetailsAdapter = new VisitDetailsAdapter(TasksActivity.mVisitList, this);

            for (int i = 0; i < TasksActivity.mVisitList.size(); i++) {
                // For rows with ids 11 and 12, this loop yields "11,12,", which travels to the
                // signature screen as "item5".
                visitdetails = visitdetails + TasksActivity.mVisitList.get(i).getVisitDetailsId() + ",";
            }
        } else if (flag.equalsIgnoreCase("multasks")) {
            String startDate = MultipleTasksActivity.mVisitList.get(0).getStartDateTime().substring(0, 10);
            VisitStartDate.setText(startDate);
            visitDetailsAdapter = new VisitDetailsAdapter(MultipleTasksActivity.mVisitList, this);

            for (int i = 0; i < MultipleTasksActivity.mVisitList.size(); i++) {
                visitdetails = visitdetails + MultipleTasksActivity.mVisitList.get(i).getVisitDetailsId() + ",";
            }
        } else if (flag.equalsIgnoreCase("poc")) {
            String startDate = POCVerificationConditionActivity.mPocClockoutList.get(0).getStartDateTime().substring(0, 10);
            VisitStartDate.setText(startDate);
            visitDetailsAdapter = new VisitDetailsAdapter(POCVerificationConditionActivity.mPocClockoutList, this);
            for (int i = 0; i < POCVerificationConditionActivity.mPocClockoutList.size(); i++) {
                visitdetails = visitdetails + POCVerificationConditionActivity.mPocClockoutList.get(i).getVisitDetailsId() + ",";
            }
        } else if (flag.equalsIgnoreCase("sche")) {
            String startDate = ScheduleAdapter.ScheduleClockoutList.get(0).getStartDateTime().substring(0, 10);
            VisitStartDate.setText(startDate);
            visitDetailsAdapter = new VisitDetailsAdapter(ScheduleAdapter.ScheduleClockoutList, this);

            for (int i = 0; i < ScheduleAdapter.ScheduleClockoutList.size(); i++) {
                visitdetails = visitdetails + ScheduleAdapter.ScheduleClockoutList.get(i).getVisitDetailsId() + ",";
            }
        } else if (flag.equalsIgnoreCase("vistmulgroup")) {
            String startDate = VisitDetailsSignatureActivity.mVisitList.get(0).getStartDateTime().substring(0, 10);
            VisitStartDate.setText(startDate);
            visitDetailsAdapter = new VisitDetailsAdapter(VisitDetailsSignatureActivity.mVisitList, this);
            for (int i = 0; i < VisitDetailsSignatureActivity.mVisitList.size(); i++) {
                visitdetails = visitdetails + VisitDetailsSignatureActivity.mVisitList.get(i).getVisitDetailsId() + ",";
            }
        } else if (flag.equalsIgnoreCase("groups")) {
            String startDate = GroupedServicesActivity.GroupedClockoutlist.get(0).getStartDateTime().substring(0, 10);
            VisitStartDate.setText(startDate);
            visitDetailsAdapter = new VisitDetailsAdapter(GroupedServicesActivity.GroupedClockoutlist, this);
            for (int i = 0; i < GroupedServicesActivity.GroupedClockoutlist.size(); i++) {
                visitdetails = visitdetails + GroupedServicesActivity.GroupedClockoutlist.get(i).getVisitDetailsId() + ",";
            }
        } else if (flag.equalsIgnoreCase("consecutiveCout")) {
            // This branch fetches its rows asynchronously. The callback builds VisitDetailsList
            // and sets the adapter, so the synchronous RecyclerView setup below is skipped for it.
            getConsecutiveVisitSummeryDetails(ConsecutiveClockOutActivity.checkedvisitIds);
            // visitid becomes the last visit of the consecutive group, and that is the id sent
            // with departure info.
            visitid = ConsecutiveClockOutActivity.lastVisitDetailsId;
        }
        // A flag matching none of the branches leaves visitDetailsAdapter null, and setAdapter
        // with null shows an empty list.
        if (!flag.equalsIgnoreCase("consecutiveCout")) {
            VisitDetailsRv.setHasFixedSize(true);
            VisitDetailsRv.setLayoutManager(new LinearLayoutManager(this));
            VisitDetailsRv.setAdapter(visitDetailsAdapter);
        }
        // Done has three outcomes. An empty flag fetches the signature preference first.
        // Otherwise, when both flags say no signature is required, departure info is sent; any
        // other flag values go straight to the signature screen.
        mDone.setOnClickListener(view -> {

            // flag is empty only when the "from" extra held an empty string. On this path, the
            // progress dialog opened here is dismissed in the preference callback.
            if (flag.length() == 0) {
                progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSummaryActivity.this);
                if (!flag.equalsIgnoreCase("consecutiveCout")) {
                    getSignaturePreferecne();
                }

            } else {
                // dcsYesflag and psYesFlag come from the intent, or from the summary response in
                // the consecutive flow. Both must equal "0", ignoring case, for the departure path
                // to run.
                if (dcsYesflag.equalsIgnoreCase("0") && psYesFlag.equalsIgnoreCase("0")) {
                    /** If the last captured coordinates are older than the configured
                     * coordinates check time, the current location is requested again
                     * before the departure info is updated.
                     */
                    checkCoordinatesCapturedTime();
                } else {
                    cancelAllTimers();
                    Intent intent2 = new Intent(VisitDetailsSummaryActivity.this, VisitDetailsSignatureActivity.class);
                    // "from" is put twice, and the later flag value overwrites "online", so the
                    // next screen receives flag.
                    intent2.putExtra("from", "online");
                    if (flag.equalsIgnoreCase("consecutiveCout")) {
                        // In the consecutive flow, the last visit id is read again from
                        // ConsecutiveClockOutActivity at click time rather than taken from
                        // visitid.
                        intent2.putExtra("item1", ConsecutiveClockOutActivity.lastVisitDetailsId);
                    } else {
                        intent2.putExtra("item1", visitid);
                    }

                    intent2.putExtra("item2", officeid);
                    intent2.putExtra("item3", dcsYesflag);
                    intent2.putExtra("item4", psYesFlag);
                    intent2.putExtra("item5", visitdetails);
                    intent2.putExtra("from", flag);
                    intent2.putExtra("serviceFlag", serviceFlag);
                    intent2.putExtra("otpFlag",otpFlag);
                    intent2.putExtra("psId", s_PsId);
                    intent2.putExtra("psName", psname);
                    // The service name comes from the static ConfigParameters, not from the
                    // "serviceName" extra read in onCreate.
                    intent2.putExtra("serviceName", ConfigParameters.getServiceName());
                    intent2.putExtra("serviceId", s_ServiceId);
                    intent2.putExtra("officeId", officeid);
                    startActivity(intent2);
                    // finish removes this screen from the back stack, so going back from the
                    // signature screen does not return here.
                    finish();
                }
            }
        });
    }


    /**
     * Geocodes the current coordinates into address, then posts the dcs id, visit id, address and
     * coordinates. A successful response moves on to NextTransactionActivity, either directly or
     * after showUpdatedDeparturePopup shows a non-empty successMsg.
     */
    private void updateDepartureInfo() {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            // Asks for at most one address. When none comes back, or geocoding throws IOException,
            // address keeps its previous value, which starts as an empty string.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {

                if (addresses != null && addresses.size() > 0) {
                    if (String.valueOf(latitude) != null && String.valueOf(longitude) != null) {
                        Address fetchedAddress = addresses.get(0);
                        StringBuilder strAddress = new StringBuilder();
                        // Each address line is followed by "\n", so lines "A" and "B" give
                        // "A\nB\n". getMaxAddressLineIndex is inclusive, hence the <=, and an
                        // index of -1 adds nothing.
                        for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                            strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                        }
                        address = strAddress.toString();
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shown here and dismissed in both the response and failure callbacks.
        progressDialog = CommonUtils.showLoadingDialog(this);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dcsId", mSessionManager.getKeyDcsId());
            jsonObject.put("visitDetailsId", visitid);
            jsonObject.put("departureInfoId", 0);
            jsonObject.put("address", address);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();

        // The session id is sent alongside the JSON payload, and the reply is read as raw JSON.
        Call<JsonElement> responseCall = apiService.updateDepartureInfo(jsonString, mSessionManager.getKeySessionId());
        responseCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {

                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {

                        // A null body makes requireNonNull throw. That, and any JSON error, is
                        // caught below and ends the callback without navigating.
                        String departureInfoId = Objects.requireNonNull(response.body()).toString();

                        JSONObject departureObject = new JSONObject(departureInfoId);

                        // An empty successMsg, or a reply without that key, moves on at once. A
                        // non-empty message is shown first, and the move happens when OK is
                        // pressed.
                        if (departureObject.has("successMsg")) {
                            String successMsg = departureObject.getString("successMsg");
                            if (successMsg.equalsIgnoreCase("")) {
                                // Timers are cancelled before leaving, because this screen is not
                                // finished and its countdown could otherwise still call
                                // sessionTimedOutPopUp after the switch.
                                cancelAllTimers();

                                if (flag.equalsIgnoreCase("cons") || flag.equalsIgnoreCase("multasks") || flag.equalsIgnoreCase("consecutiveCout")) {
                                    Intent intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                showUpdatedDeparturePopup(successMsg, "normal");
                            }
                        } else {
                            cancelAllTimers();
                            if (flag.equalsIgnoreCase("cons") || flag.equalsIgnoreCase("multasks") || flag.equalsIgnoreCase("consecutiveCout")) {
                                Intent intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                                startActivity(intent);
                            }
                        }

                    } catch (Exception e) {

                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Non-2xx replies end with a toast and keep the worker on this screen, so Done
                    // can be pressed again.
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Inside this method flag is the parameter, which shadows the field, and updateDepartureInfo
     * passes "normal". Either branch of the OK handler opens NextTransactionActivity.
     */
    private void showUpdatedDeparturePopup(String successMsg, final String flag) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Not cancelable, so OK is the only way out of the popup and the only path to the next
        // screen.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView timeSlot2Tv = dialogView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView timeSlot11 = dialogView.findViewById(R.id.timeSlotTv);
        AppCompatTextView headingTv = dialogView.findViewById(R.id.headingTv);
        AppCompatTextView locationTv = dialogView.findViewById(R.id.locationTv);
        // The location row of the shared layout is hidden; only the heading and the two time slots
        // are used.
        locationTv.setVisibility(View.GONE);
        AppCompatTextView OkTv = (AppCompatTextView) dialogView.findViewById(R.id.OkTv);
        // Splits the last 20 characters of the message into two display parts and uses the rest as
        // the heading. A message shorter than 20 characters skips the split and is shown whole as
        // the heading. For a 50-character message, time holds characters 30 to 49, date1 is its
        // first 11 characters, date2 its last 9, and the heading is characters 0 to 29.
        if (successMsg.length() >= 20) {
            String time = successMsg.substring(successMsg.length() - 20);
            String date1 = time.substring(0, 11);
            String date2 = time.substring((time.length()) - 9);
            timeSlot11.setText(date1);
            timeSlot2Tv.setVisibility(View.VISIBLE);
            timeSlot2Tv.setText(date2);
            headingTv.setText(successMsg.substring(0, successMsg.length() - 20));
        } else {
            headingTv.setText(successMsg);
        }

        // OK dismisses the popup, cancels timers and opens NextTransactionActivity without
        // finishing this screen.
        OkTv.setOnClickListener(view -> {

            alertDialog.dismiss();
            cancelAllTimers();

            if (flag.equalsIgnoreCase("cons") || flag.equalsIgnoreCase("multasks") || flag.equalsIgnoreCase("consecutiveCout")) {

                Intent intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                startActivity(intent);


            } else {
                Intent intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                startActivity(intent);
            }
        });

    }


    @SuppressLint("SimpleDateFormat")
    private void getConsecutiveVisitSummeryDetails(String visitIds) {
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("visitDetailsIds", visitIds);
            jsonObject.put("officeId", officeid);
            jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both static lists are replaced before the call, so until the reply arrives they are
        // empty rather than holding the previous group's rows.
        mConSummeryList = new ArrayList<>();
        VisitDetailsList = new ArrayList<>();
        String jsonString = jsonObject.toString();
        progressDialog = CommonUtils.showLoadingDialog(this);

        // A separate SessionManager is built here only to read the session id.
        SessionManager sessionManager = new SessionManager(this);
        String sessionid = sessionManager.getKeySessionId();
        Call<ConsecutiveVisitSummeryResponse> responseCall = apiService.getConsecutiveVisitsSummary(jsonString, sessionid);
        responseCall.enqueue(new Callback<ConsecutiveVisitSummeryResponse>() {
            @Override
            public void onResponse(@NonNull Call<ConsecutiveVisitSummeryResponse> call, @NonNull Response<ConsecutiveVisitSummeryResponse> response) {
                // Dismissing at the top covers every branch, so the later dismiss checks find the
                // dialog already closed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Only code 200 fills the list. Any other successful code, such as 204, leaves
                    // the screen with no rows and the signature flags unchanged.
                    if (response.code() == 200) {
                        ConsecutiveVisitSummeryResponse consecutiveVisitSummeryResponse = response.body();
                        // String.valueOf turns the response values into the strings that the Done
                        // click compares with "0".
                        dcsYesflag = String.valueOf(consecutiveVisitSummeryResponse.getDcsSignatureRequired());
                        psYesFlag = String.valueOf(consecutiveVisitSummeryResponse.getPsSignatureRequired());
                        mConSummeryList = consecutiveVisitSummeryResponse.getSummaryList();
                        // Copies one summary row at a time into a new VisitdetailsResponse. The
                        // errand mileage is passed to its setter as text by concatenating it with
                        // an empty string.
                        for (int i = 0; i < mConSummeryList.size(); i++) {
                            VisitdetailsResponse visitdetailsResponse = new VisitdetailsResponse();
                            visitdetailsResponse.setVisitDetailsId(mConSummeryList.get(i).getVisitDetailsId());
                            visitdetailsResponse.setEndDateTime(mConSummeryList.get(i).getEndDateTime());
                            visitdetailsResponse.setStartDateTime(mConSummeryList.get(i).getStartDateTime());
                            visitdetailsResponse.setDepartureInfoId(mConSummeryList.get(i).getDepartureInfoId());
                            visitdetailsResponse.setErrandMileage("" + mConSummeryList.get(i).getErrandMileage());
                            visitdetailsResponse.setArrivalInfoId(mConSummeryList.get(i).getArrivalInfoId());
                            visitdetailsResponse.setServiceId(mConSummeryList.get(i).getServiceId());
                            visitdetailsResponse.setService(mConSummeryList.get(i).getService());
                            visitdetailsResponse.setServiceType(mConSummeryList.get(i).getServiceType());
                            // Any exception from the task getters or setters leaves both task
                            // fields as empty strings instead of failing the whole list.
                            try {
                                visitdetailsResponse.setTaskNames(mConSummeryList.get(i).getTaskNames());
                                visitdetailsResponse.setTaskIds(mConSummeryList.get(i).getTaskIds());
                            } catch (Exception e) {
                                visitdetailsResponse.setTaskNames("");
                                visitdetailsResponse.setTaskIds("");
                            }
                            VisitDetailsList.add(visitdetailsResponse);
                        }
                        // An empty summary leaves the date label unset. Otherwise the first row's
                        // first 10 characters are shown, as in onCreate.
                        if (VisitDetailsList.size() > 0) {
                            String startDate = VisitDetailsList.get(0).getStartDateTime().substring(0, 10);
                            VisitStartDate.setText(startDate);
                        }

                        // This local adapter shadows the field, so visitDetailsAdapter stays null
                        // in the consecutive flow.
                        VisitDetailsAdapter visitDetailsAdapter = new VisitDetailsAdapter(VisitDetailsList, VisitDetailsSummaryActivity.this);
                        VisitDetailsRv.setHasFixedSize(true);
                        VisitDetailsRv.setLayoutManager(new LinearLayoutManager(VisitDetailsSummaryActivity.this));
                        VisitDetailsRv.setAdapter(visitDetailsAdapter);
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(VisitDetailsSummaryActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(VisitDetailsSummaryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ConsecutiveVisitSummeryResponse> call, @NonNull Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }


    /**
     * Used when Done is pressed with an empty flag. It asks the server which signatures the visit
     * needs, then opens the signature screen with the same extras as the direct Done path.
     */
    private void getSignaturePreferecne() {
        SessionManager sessionManager = new SessionManager(this);
        String sessionid = sessionManager.getKeySessionId();

        // A missing session id goes straight to login without sending a request.
        if (sessionid != null) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("visitDetailsId", visitid);
                jsonObject.put("officeId", officeid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = jsonObject.toString();
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> responseCall = apiService.getSignaturePreference(jsonString, sessionid);
            responseCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String signaturePreference = Objects.requireNonNull(response.body()).toString();
                                JSONObject jsonObject = new JSONObject(signaturePreference);

                                // Both keys must be present, or getString throws JSONException.
                                // The catch below absorbs it, and the worker stays on this screen.
                                dcsYesflag = jsonObject.getString("dcsSignatureRequired");
                                psYesFlag = jsonObject.getString("psSignatureRequired");

                                cancelAllTimers();

                                Intent intent2 = new Intent(VisitDetailsSummaryActivity.this, VisitDetailsSignatureActivity.class);
                                // As in the Done click, the later "from" put replaces "online"
                                // with flag.
                                intent2.putExtra("from", "online");
                                if (flag.equalsIgnoreCase("consecutiveCout")) {
                                    intent2.putExtra("item1", ConsecutiveClockOutActivity.lastVisitDetailsId);
                                } else {
                                    intent2.putExtra("item1", visitid);
                                }
                                intent2.putExtra("item2", officeid);
                                intent2.putExtra("item3", dcsYesflag);
                                intent2.putExtra("item4", psYesFlag);
                                intent2.putExtra("item5", visitdetails);
                                intent2.putExtra("from", flag);
                                intent2.putExtra("serviceFlag", serviceFlag);
                                intent2.putExtra("otpFlag",otpFlag);
                                intent2.putExtra("psId", s_PsId);
                                intent2.putExtra("psName", psname);
                                intent2.putExtra("serviceName", ConfigParameters.getServiceName());
                                intent2.putExtra("serviceId", s_ServiceId);
                                intent2.putExtra("officeId", officeid);
                                startActivity(intent2);
                                finish();

                            } catch (Exception e) {

                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSummaryActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(VisitDetailsSummaryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }


    /**
     * Ends the session: stops all listed countdowns, clears and commits SessionManager's static
     * editor, opens LoginActivity, marks NavigationActivity.sessionExpired and finishes this
     * screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        NavigationActivity.sessionExpired = true;
        finish();
    }

    // Broadcast Receiver needed to know the GPS status
    @SuppressLint("SetTextI18n")
    @Override
    public void onStart() {
        // Paired with onStop, so each visible period reconnects the client and registers the GPS
        // receiver. The settings check runs unless gpsDialogShown has been set.
        super.onStart();
        mGoogleApiClient.connect();
        registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this call must stay paired with the registration in onStart.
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
     * Removes any pending coordinate check so it cannot run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Compares the age of the last location fix with the configured limit. A stale fix starts a
     * recapture and schedules this method again; a fresh one dismisses the wait dialog and calls
     * updateDepartureInfo.
     */
    private void checkCoordinatesCapturedTime() {

        // The current time is formatted and parsed back with the same pattern as trackedDateTime,
        // so both values have one-second resolution and go through the same 12-hour clock
        // handling.
        String currentTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        Date d1 = null;
        Date d2 = null;
        try {
            // trackedDateTime is set only when a location fix succeeds. Until then it is empty and
            // is treated as stale, so the coordinates are re-captured below.
            d1 = trackedDateTime.isEmpty() ? new Date(0) : format.parse(trackedDateTime);
            d2 = format.parse(currentTime);

            //in seconds
            long different = (d2.getTime() - d1.getTime()) / 1000;

            // The stored limit is read on every pass. A non-numeric value throws
            // NumberFormatException, which the catch at the end absorbs, so that click does
            // nothing.
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            }
            if (different > sessionCoordinatesCheckTime) {
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                // The wait dialog can be cancelled with back. That removes the pending re-check,
                // so no departure info is sent for that click.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(d -> handlerForRunningLocation.removeCallbacksAndMessages(null));
                dialog.show();
                // The fix arrives asynchronously, and its callback updates trackedDateTime, which
                // the next pass reads.
                requestCurrentLocation();
                // This re-runs the whole check every 7000 ms while the coordinates stay older than
                // the limit. The loop ends in the else branch below or when the dialog is cancelled.
                handlerForRunningLocation.postDelayed(this::checkCoordinatesCapturedTime, 7000);
            } else {
                // Clears any remaining scheduled pass so updateDepartureInfo runs once per click.
                if (handlerForRunningLocation != null) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                updateDepartureInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * onGpsStatusChanged method for broadcast receiver
     *
     * @param isEnabled - isEnabled in the form of boolean
     */
    private void onGpsStatusChanged(boolean isEnabled) {
        // Only a GPS-off event acts, and only while gpsDialogShown is false. Setting the flag
        // before calling checkGPS means repeated broadcasts cannot start more settings checks.
        if (isEnabled) {
            // GPS ON, Do nothing
        } else {
            // GPS OFF
            if (!gpsDialogShown) {
                gpsDialogShown = true;
                checkGPS();
            }
        }
    }

    /**
     * checkGPS method is for alert popup, if the location request has
     * the necessity to show the dialog box then it will call the startResolutionForResult method
     */
    private void checkGPS() {
        // The high-accuracy request, with a 10000 ms interval and a 5000 ms fastest interval, only
        // describes the need for the settings check; no location updates are requested with it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new
                LocationSettingsRequest
                        .Builder()
                .addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices
                        .SettingsApi
                        .checkLocationSettings(mGoogleApiClient, builder.build());
        // Only RESOLUTION_REQUIRED is handled, by starting the system dialog with request code 1.
        // Every other status code ends with no action, and a failed intent send is ignored.
        result.setResultCallback(result1 -> {
            Status status = result1.getStatus();
            final LocationSettingsStates States =
                    result1.getLocationSettingsStates();
            if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(VisitDetailsSummaryActivity.this, 1);
                } catch (IntentSender.SendIntentException ignored) {
                }
            }
        });
    }

    /**
     * onResume sets IS_FIRST_TIME to "true", so the first callback after each resume only sets it
     * back to "false". Later callbacks compare the new state with initialInternetConnection. If
     * the network returns after an offline start, the "ON" popup appears only in automatic offline
     * mode. If the network drops after an online start, the "OFF" popup appears and mode Offline
     * with type Automatic is stored.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // The nested null and isShowing checks stop a second popup from opening over a
                // visible one. internetBuilder and internetDialog are assigned together, so a null
                // builder also means no dialog.
                if (!initialInternetConnection) {
                    HashMap<String, String> offlineModetypeHashMap = mSessionManager.getOfflineModeType();
                    String offlineModetype = offlineModetypeHashMap.get("offlineModeType");
                    if (internetBuilder != null) {
                        if (internetDialog != null) {
                            if (!internetDialog.isShowing()) {
                                if (mode.equalsIgnoreCase("Offline") && offlineModetype.equalsIgnoreCase("Automatic")) {
                                    internetConnectivityPopUp("ON");
                                }
                            }

                        } else {
                            if (mode.equalsIgnoreCase("Offline") && offlineModetype.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineModetype.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // Connected again on a screen that started online, so this only closes a popup
                    // still open. For example: start online, lose the network (OFF popup, mode
                    // stored as Offline), regain it; initialInternetConnection is still true, so
                    // this branch just dismisses.
                    if (internetBuilder != null) {
                        if (internetDialog != null) {
                            if (internetDialog.isShowing()) {
                                internetDialog.dismiss();
                            }
                        }
                    }
                }
            } else {
                if (initialInternetConnection) {
                    if (internetBuilder != null) {
                        if (internetDialog != null) {
                            if (!internetDialog.isShowing()) {
                                // The test uses the mode field read in onCreate, not the value
                                // just stored through addMode.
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
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    // Offline since creation and still offline, so this only closes a popup left
                    // open.
                    if (internetBuilder != null) {
                        if (internetDialog != null) {
                            if (internetDialog.isShowing()) {
                                internetDialog.dismiss();
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void internetConnectivityPopUp(String pop) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        AppCompatTextView continueTv = (AppCompatTextView) dialogView.findViewById(R.id.continueTv);
        AppCompatTextView label = (AppCompatTextView) dialogView.findViewById(R.id.tv_cpopup_heading);
        if (pop.equalsIgnoreCase("ON")) {
            label.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            label.setText(R.string.internet_connection_turned_off);
        }

        // OK stores mode Online only for the "ON" variant, then both variants end the session
        // through openLoginActivity. Continue only closes the dialog.
        okTv.setOnClickListener(view -> {
            if (pop.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        continueTv.setOnClickListener(view -> internetDialog.dismiss());
    }

    private void isSubscribedForOpenShift() {
        SessionManager sessionManager = new SessionManager(this);
        String sessionid = sessionManager.getKeySessionId();
        String dcsId = sessionManager.getKeyDcsId();

        if (sessionid != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dcsId", dcsId);
                jsonObject.put("psId", s_PsId);
                jsonObject.put("serviceId", s_ServiceId);
                jsonObject.put("officeId", officeid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = jsonObject.toString();

            progressDialog = CommonUtils.showLoadingDialog(this);

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> responseCall = apiService.isSubscribedForOpenShift(jsonString, sessionid);
            responseCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    Intent intent = null;
                    if (response.isSuccessful()) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }


                        if (response.code() == 200) {

                            try {
                                String result = Objects.requireNonNull(response.body()).toString();
                                JSONObject jsonObject = new JSONObject(result);
                                s_ServiceType_SubscribedFlag = jsonObject.getString("serviceTypeSubscribedFlag");
                                s_PS_SubscribedFlag = jsonObject.getString("psSubscribedFlag");
                                s_OpenShift_PrivilegeFlag = jsonObject.getString("openShiftPrivilegeFlag");
                                // 1 - open , 0 -- Not
                                if (s_OpenShift_PrivilegeFlag.equalsIgnoreCase("1")) {

                                    if (s_ServiceType_SubscribedFlag.equalsIgnoreCase("0") || s_PS_SubscribedFlag.equalsIgnoreCase("0")) {
                                        intent = new Intent(getApplicationContext(), SubscriberToShiftsActivity.class);
                                        intent.putExtra("psId", s_PsId);
                                        intent.putExtra("psName", psname);
                                        intent.putExtra("serviceName", ConfigParameters.getServiceName());
                                        intent.putExtra("serviceId", s_ServiceId);
                                        intent.putExtra("officeId", officeid);
                                        intent.putExtra("serviceTypeSubscribedFlag", s_ServiceType_SubscribedFlag);
                                        intent.putExtra("psSubscribedFlag", s_PS_SubscribedFlag);
                                    } else {
                                        intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                                    }
                                } else {
                                    intent = new Intent(VisitDetailsSummaryActivity.this, NextTransactionActivity.class);
                                }

                                startActivity(intent);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(VisitDetailsSummaryActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        } else {

                            Toast.makeText(VisitDetailsSummaryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }


                        }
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

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * The result comes entirely from CheckConnectivity.checkNow, called with the application
     * context.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Clears the stored session before the popup appears, so the session is over even if the popup
     * cannot be shown and OK is never pressed. Setting sessionTimedOut stops lifecycle callbacks
     * and touches from restarting the countdown.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        // OK runs openLoginActivity, which cancels timers and clears the editor a second time
        // before opening LoginActivity.
        okTv.setOnClickListener(view -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }

    // This method will check app in background or foreground
    @SuppressWarnings("deprecation")
    private boolean isApplicationBroughtToBackground() {
        // Looks at the top activity of the first running task and reports background when its
        // package differs from this app's package. An empty task list counts as foreground.
        ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(this.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(this.getApplicationContext().getPackageName());
        }
        return false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press cancels and restarts the countdown, so it measures inactivity
        // from the latest interaction. After a timeout, the cancel still runs but no restart
        // follows.
        visitSummaryTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            visitSummaryTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            // cancelAllTimers also cancels visitSummaryTimer, so the countdown starts over from
            // the full session time each time the screen resumes.
            cancelAllTimers();
            visitSummaryTimer.start();
        }

        // Drops a background timeout posted in onPause, so coming back within sessionTime seconds
        // keeps the session alive.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter internetFilter = new IntentFilter();
        // The connectivity receiver is registered here and unregistered in onPause, so the
        // connectivity popups only react while the screen is in the foreground.
        internetFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, internetFilter);

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !sessionExpired) {
            // start begins the countdown again from the full session time, and it keeps running
            // while the screen is paused.
            visitSummaryTimer.start();
        }

        if (!sessionTimedOut && !sessionExpired) {
            // When the whole app has left the foreground, startHandler adds a second timeout on
            // handler. It fires after sessionTime seconds unless onResume clears it first.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
        if (connectivityReceiver != null) {
            // Pairs with the registration in onResume; the receiver instance comes from the
            // constructor.
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * The delay is fixed when the runnable is posted, using sessionTime at that moment; the
     * re-read inside run only refreshes the field before the popup. For a session time of 600, the
     * popup appears 600000 ms after onPause.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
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
     * Cancels each listed screen's static countdown when it exists, including this screen's
     * visitSummaryTimer. A null field means that screen has not built its timer, and the check
     * avoids a NullPointerException.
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

        // Because this screen's own timer is cancelled too, onUserInteraction or onResume has to
        // start it again after any call here.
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
     * Asks the fused provider for one high-accuracy fix. On success it stores latitude, longitude
     * and the fix time that checkCoordinatesCapturedTime reads.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        // Only fetch the location when fine location permission is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // We have permission to access the GPS/Location data
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken())
                    .addOnCompleteListener((Task<Location> task) -> {
                        String msg = "";
                        // A failed task or a null result leaves the previous coordinates and time
                        // in place; only the log message differs.
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location location = task.getResult();
                            Log.d("Accuracy -- ", String.valueOf(location.getAccuracy()));
                            msg = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            // Uses the same pattern that checkCoordinatesCapturedTime parses, so
                            // the two patterns must change together.
                            trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());

                            Geocoder geocoder;
                            List<Address> addresses;
                            geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);

                            try {
                                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                if (addresses != null && addresses.size() > 0) {
                                    Address fetchedAddress = addresses.get(0);
                                    StringBuilder strAddress = new StringBuilder();
                                    for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                                        strAddress.append(fetchedAddress.getAddressLine(i));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            msg = "Exception thrown: " + task.getException();
                        }

                        Log.d("TAG", "getCurrentLocation() result: " + msg);
                    });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }


    /**
     * Pins text scaling to 1.0 by setting scaledDensity equal to density. With a density of 2.0, a
     * 10 sp size renders as 20 px whatever the system font size is. The passed configuration
     * object is changed in place.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Left empty without calling super, so the back key does nothing here. The screen is left
     * through Done, the popups or a session end.
     */
    @Override
    public void onBackPressed() {
    }

    // broadcast receiver to check status of GPS
    private class GpsStatusReceiver extends BroadcastReceiver {
        /**
         * Called for each location-provider change while registered between onStart and onStop. It
         * reads only the GPS provider's state, so a change to another provider reports GPS as it
         * currently is.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            // Throws NullPointerException here if the system returns no LocationManager, rather
            // than failing later at isProviderEnabled.
            Objects.requireNonNull(locationManager);
            boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Check location status here
            onGpsStatusChanged(isEnabled);
        }
    }
}
