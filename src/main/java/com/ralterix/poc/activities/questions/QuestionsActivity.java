package com.ralterix.poc.activities.questions;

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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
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
import com.ralterix.poc.adapter.questions.QuestionsAdapter;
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
import com.ralterix.poc.model.questionsresponse.FormDatum;
import com.ralterix.poc.model.questionsresponse.FormResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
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
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.io.IOException;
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
 * Registers itself through MyApplication in onResume as the connectivity listener, so
 * onNetworkConnectionChanged below receives the changes that connectivityReceiver reports while
 * this screen is in front.
 */
public class QuestionsActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * saveNotesTv is the save button; every failure path of a save switches its clickable state
     * back on so that a failed post can be retried by tapping again.
     */
    AppCompatTextView saveNotesTv, psName, psServce;
    /**
     * questionLl holds the question list, noQuestionsLL the free-text note box, and
     * noQuestonListLL the empty-form message that appears together with the Next button; the fetch
     * and save callbacks switch these so one of the three shows at a time.
     */
    LinearLayout questionLl, noQuestionsLL, noQuestonListLL, msgLayoutBg;
    AppCompatEditText noquestionsEt;
    RecyclerView mQuestionRv;
    /**
     * Loading dialog shared by every request of the screen; each call that opens one stores it
     * here, so a callback dismisses whichever dialog was opened last, which is why callbacks check
     * both null and isShowing first.
     */
    ProgressDialog progressDialog;
    private FusedLocationProviderClient fusedLocationClient;
    ListView mQuestionsLv;
    /**
     * Questions of the form currently on screen, one FormDatum each; getQuestionsList and
     * getWeeklyQuestions replace it with a new list before each fetch, and the save paths read
     * each item's answer when building the payload.
     */
    List<FormDatum> mQuestionsList;
    /**
     * Every option value returned by getFormData for all option lists at once, before
     * ScheduleDataLists splits them per question; it is also handed whole to QuestionsAdapter.
     */
    List<FormResponse> mFormData;
    /**
     * Scratch list rebuilt for every question inside ScheduleDataLists; each question keeps a
     * reference to its own instance, so this field ends up pointing at the last question's
     * options.
     */
    List<FormResponse> mAddFormData;
    AppCompatTextView nextTv, toolbartextTv, noListTv;
    /**
     * Static flags that stop the inactivity timer from being restarted; onCreate resets
     * sessionExpired to false, while this class only ever sets sessionTimedOut to true, in
     * sessionTimedOutPopUp.
     */
    public static boolean sessionExpired, sessionTimedOut;
    /**
     * Values taken from the intent extras, defaulting to 0. In grouped chains visitid, psId and
     * serviceId are overwritten with the current list entry; in the weekly flow visitid is sent as
     * psWeeklyTimeCardId and serviceFlag as psId.
     */
    int visitid = 0, officeid = 0, listSize = 0, serviceFlag = 0, psId = 0, serviceId = 0;
    /**
     * fromScreen picks the navigation after a save ("tasks", "poc", "sche", "weekly", "multasks",
     * "groups", "consecutiveCout"); formFlag picks the payload key ("createPunch", "weekly" or
     * anything else); mode is the stored "Online" or "Offline" value read once in onCreate.
     */
    String psname = "", dcsYesflag = "", psYesFlag = "", formFlag = "", fromScreen = "", mode;
    String errorMsg = "";
    SessionManager mSessionManager;
    /**
     * Form type reported by the server in its "formFlag" field: 1 means a question form is posted,
     * 0 means only the free-text note is posted; the save button handles no other value.
     */
    int formFlagRsponse = 0;
    ConnectivityReceiver connectivityReceiver;
    /**
     * Static inactivity countdown for this screen; cancelAllTimers in any screen can stop it, and
     * onResume, onUserInteraction and text edits restart it, so it fires only after sessionTime
     * seconds without input.
     */
    public static CountDownTimer progressNotesTimer;
    /**
     * sessionTime and sessionCoordinatesCheckTime are seconds, read from the session store with
     * Constants defaults; otpFlag is passed on unchanged to the summary screen.
     */
    int sessionTime, sessionCoordinatesCheckTime, otpFlag;
    /**
     * Connection state at onCreate; onNetworkConnectionChanged compares each later change with
     * this value, and the field is not updated afterwards.
     */
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Coordinates of the last successful fix from requestCurrentLocation, 0.0 until one arrives;
     * both departure updates send these values.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * The "re-capturing coordinates" dialog of checkCoordinatesCapturedTime, kept apart from
     * progressDialog so the location loop and a request can each show their own.
     */
    private ProgressDialog dialog;
    /**
     * Set once the GPS receiver has reported the provider as off, after which neither onStart nor
     * the receiver asks for location settings again during this instance.
     */
    boolean gpsDialogShown = false;
    /**
     * trackedDateTime is the time of the last fix in "MM/dd/yyyy hh:mm:ss a" form, "" until one
     * succeeds; address is the reverse-geocoded text sent with a departure update.
     */
    String trackedDateTime = "", address = "";
    /**
     * Client used only for the location settings check in checkGPS; onStart connects it and onStop
     * disconnects it.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Supplies the token for getCurrentLocation and must exist before requestCurrentLocation first
     * runs.
     */
    private CancellationTokenSource cancellationTokenSource;
    /**
     * Strings "0" or "1" from isSubscribedForOpenShift that decide whether the shift subscription
     * screen opens.
     */
    String serviceTypeSubscribedFlag = "", openShiftPrivilegeFlag = "", psSubscribedFlag = "";

    /**
     * Controls the two-step visit form: when false with formFlagRsponse 1, the first save posts
     * only the free-text note through newFunction and then reveals the questions; when true the
     * save posts the answers. getQuestionsList sets it false for question forms, and the weekly
     * paths set it true.
     */
    private boolean checkNewbox;

    /**
     * Weekly refresh hook copied from WeeklyTimeCardActivity in onCreate; when it is null a weekly
     * save shows its toast but the screen stays open.
     */
    onWeeklRefresh callback;

    /**
     * Callback of the weekly flow: refreshWeekly runs just before this screen finishes after a
     * successful weekly save or a Next tap, and only when callback is not null.
     */
    public interface onWeeklRefresh {

        void refreshWeekly();
    }

    /**
     * Sets up location first so a fix may already be recorded when the user saves, reads the
     * extras, arms the inactivity timer and then starts the question fetch that suits fromScreen
     * and formFlag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_layout);
        // Created before requestCurrentLocation below, which reads its token immediately.
        cancellationTokenSource = new CancellationTokenSource();

        this.connectivityReceiver = new ConnectivityReceiver();

        // Snapshot taken before any receiver is registered, so it reflects the state when the
        // screen opened.
        initialInternetConnection = isNetworkConnected();

        mGoogleApiClient = new GoogleApiClient.Builder(QuestionsActivity.this)
                .addApi(LocationServices.API)
                .build();

        // Connected here and again in onStart; checkGPS needs a client for its settings request.
        mGoogleApiClient.connect();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // First fix requested right away so trackedDateTime is usually set by the time a departure
        // check runs.
        requestCurrentLocation();

        // Built here because checkCoordinatesCapturedTime sets its title and message and shows it
        // later.
        dialog = new ProgressDialog(this);
        noQuestonListLL = findViewById(R.id.noListQuestionsLL);

        msgLayoutBg = findViewById(R.id.msgLayoutBg);

        noListTv = findViewById(R.id.noQuestionListTv);
        nextTv = findViewById(R.id.nextTv);
        // The empty-form message and Next button stay hidden until a fetch returns a question form
        // with no questions.
        noQuestonListLL.setVisibility(View.GONE);
        nextTv.setVisibility(View.GONE);

        mQuestionRv = findViewById(R.id.postNotesQuestionsRv);
        mQuestionsLv = findViewById(R.id.listViewQuestions);
        saveNotesTv = findViewById(R.id.saveNotesTv);
        questionLl = findViewById(R.id.questionsLL);
        noQuestionsLL = findViewById(R.id.noquestionsLl);
        noquestionsEt = findViewById(R.id.noquestionsEt);
        psName = findViewById(R.id.q_psname);
        psServce = findViewById(R.id.q_psServceCode);
        toolbartextTv = findViewById(R.id.toolbarText);

        Intent intent = getIntent();
        // item1 is the visit id and item2 the office id; both are passed on under the same keys to
        // the summary screen.
        visitid = intent.getIntExtra("item1", 0);
        officeid = intent.getIntExtra("item2", 0);
        serviceFlag = intent.getIntExtra("serviceFlag", 0);
        listSize = intent.getIntExtra("size", 0);
        otpFlag = intent.getIntExtra("otpflag", 0);
        // getStringExtra gives null for a missing key, and fromScreen and formFlag are
        // dereferenced below, so the caller must always send "from" and, for the first four
        // screens, "formflag".
        psname = intent.getStringExtra("PsName");
        dcsYesflag = intent.getStringExtra("dcsflag");
        psYesFlag = intent.getStringExtra("psflag");
        psId = intent.getIntExtra("psId", 0);
        serviceId = intent.getIntExtra("serviceId", 0);
        formFlag = intent.getStringExtra("formflag");
        fromScreen = intent.getStringExtra("from");
        // Grouped and consecutive chains always start at the first entry of their static list.
        ConfigParameters.QUestionIndexGroupedCount = 0;
        Log.d("FromScreen -- ", fromScreen);

        mSessionManager = new SessionManager(this);
        HashMap<String, String> mStringStringHashMap = mSessionManager.getMode();
        mode = mStringStringHashMap.get("mode");

        // A stored session time must be a plain integer string, since parseInt throws
        // NumberFormatException otherwise; without one the Constants default is used.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // The long literal keeps the product in long range; a stored value of 900 gives a 900000
        // ms countdown ticking once a second.
        progressNotesTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.d("Ticking", "Ticking");
            }

            // Cancels every screen's timer before the popup, and the popup clears the session.
            public void onFinish() {
                progressNotesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops timers left running by the previous screen, including the one just built; onResume
        // then starts this screen's countdown.
        cancelAllTimers();
        // For these four sources the header comes from the extras and ConfigParameters; grouped
        // and consecutive sources fill it from their lists below.
        if (fromScreen.equalsIgnoreCase("tasks") || fromScreen.equalsIgnoreCase("poc") || fromScreen.equalsIgnoreCase("sche") || fromScreen.equalsIgnoreCase("weekly")) {
            psName.setText(psname);
            psServce.setText(ConfigParameters.getPocServceName());
        }

        if (fromScreen.equalsIgnoreCase("tasks") || fromScreen.equalsIgnoreCase("poc") || fromScreen.equalsIgnoreCase("sche") || fromScreen.equalsIgnoreCase("weekly")) {
            // A punch being created has no visit yet, so its questions are fetched by
            // ConfigParameters.visitTypeId, which getQuestionsList sends as visitTypeId.
            if (formFlag.equalsIgnoreCase("createPunch")) {
                toolbartextTv.setText(R.string.progress_notes);
                getQuestionsList(ConfigParameters.visitTypeId);
            } else if (formFlag.equalsIgnoreCase("weekly")) {
                // Weekly forms skip the two-step flow and post answers on the first save.
                checkNewbox = true;
                callback = WeeklyTimeCardActivity.adapterWeklyRefresh;
                toolbartextTv.setText(R.string.weekly_progress_notes);
                // serviceFlag here carries the PS id that getWeeklyQuestions sends as psId.
                getWeeklyQuestions(serviceFlag);
            } else {
                toolbartextTv.setText(R.string.progress_notes);
                getQuestionsList(visitid);
            }

            if (fromScreen.equalsIgnoreCase("weekly")) {
                checkNewbox = true;
            }
        }

        // Index 0 was set above, so this shows and loads the first entry of the grouped list and
        // takes visitid, psId and serviceId from it for the later summary and departure calls.
        if (fromScreen.equalsIgnoreCase("multasks") || fromScreen.equalsIgnoreCase("groups")) {
            psName.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getPsName());
            psServce.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getServiceName());
            // The fetch gets the id as an argument, so assigning visitid on the next line does not
            // change which visit is loaded.
            getQuestionsList(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId());
            visitid = GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId();
            psId = GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getPsId();
            serviceId = GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getServiceCode();
        } else if (fromScreen.equalsIgnoreCase("consecutiveCout")) {
            psName.setText(ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.QUestionIndexGroupedCount).getPsName());
            psServce.setText(ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.QUestionIndexGroupedCount).getServiceType());
            getQuestionsList(ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId());
        }

        // Only afterTextChanged does work: it recolours the border and counts typing as activity
        // for the inactivity timer.
        noquestionsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Green border while the note has text, grey when it is empty.
                if (s.length() > 0) {
                    msgLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    msgLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                // Cancel first so start always begins a full countdown rather than continuing the
                // old one.
                progressNotesTimer.cancel();
                if (!sessionTimedOut && !sessionExpired) {
                    progressNotesTimer.start();
                }
            }
        });

        // Next is shown only when a question form came back empty, so this path moves on without
        // posting notes.
        nextTv.setOnClickListener(view -> {
            // Clears the shared service name so the next screen that reads it does not show this
            // one.
            ConfigParameters.setPocServceName("");
            if (fromScreen.equalsIgnoreCase("weekly")) {
                // The weekly screen only closes when the refresh callback exists.
                if (callback!=null){
                    callback.refreshWeekly();
                    cancelAllTimers();
                    finish();
                }
            }
            else if (fromScreen.equalsIgnoreCase("tasks") || fromScreen.equalsIgnoreCase("poc") || fromScreen.equalsIgnoreCase("sche")) {
                // listSize comes from the caller; a positive value goes to the summary screen,
                // zero goes through the location check and a departure update instead.
                if (listSize > 0) {
                    cancelAllTimers();
                    // The summary screen gets the visit and office ids, the ConfigParameters name,
                    // capture flag and service name, the two yes flags, the OTP flag and the PS
                    // and service ids; officeid travels under both item2 and officeId, and the
                    // same set is built in every summary launch below.
                    Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                    intent1.putExtra("from", fromScreen);
                    intent1.putExtra("item1", visitid);
                    intent1.putExtra("item2", officeid);
                    intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                    intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                    intent1.putExtra("dcsflag", dcsYesflag);
                    intent1.putExtra("psflag", psYesFlag);
                    intent1.putExtra("otpFlag", otpFlag);
                    intent1.putExtra("psId", psId);
                    intent1.putExtra("psName", psname);
                    intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                    intent1.putExtra("serviceId", serviceId);
                    intent1.putExtra("officeId", officeid);
                    startActivity(intent1);
                } else {
                    checkCoordinatesCapturedTime("normal", 0);
                }
            } else if (fromScreen.equalsIgnoreCase("multasks") || fromScreen.equalsIgnoreCase("groups")) {
                // The index moves past the entry just shown before the comparison, so with three
                // entries a tap on the first gives 1 and still has entries left.
                ConfigParameters.QUestionIndexGroupedCount = ConfigParameters.QUestionIndexGroupedCount + 1;
                if (ConfigParameters.QUestionIndexGroupedCount < GroupedServicesActivity.mLastGroupedList.size()) {
                    // The departure update is sent for visitid, the entry just finished; the popup
                    // OK button of that update then loads the entry at the new index.
                    checkCoordinatesCapturedTime("grouped", visitid);
                } else {
                    if (listSize > 0) {
                        // Reset so a later chain starts from the first entry again.
                        ConfigParameters.QUestionIndexGroupedCount = 0;
                        cancelAllTimers();
                        Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                        intent1.putExtra("from", fromScreen);
                        intent1.putExtra("item1", visitid);
                        intent1.putExtra("item2", officeid);
                        intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                        intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                        intent1.putExtra("dcsflag", dcsYesflag);
                        intent1.putExtra("psflag", psYesFlag);
                        intent1.putExtra("otpFlag", otpFlag);
                        intent1.putExtra("psId", psId);
                        intent1.putExtra("psName", psname);
                        intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                        intent1.putExtra("serviceId", serviceId);
                        intent1.putExtra("officeId", officeid);
                        startActivity(intent1);
                    } else {
                        checkCoordinatesCapturedTime("normal", 0);
                    }
                }

            } else if (fromScreen.equalsIgnoreCase("consecutiveCout")) {
                // Whatever listSize is, a consecutive clock-out ends on the summary screen with
                // the same extras and the index reset to 0.
                if (listSize > 0) {
                    ConfigParameters.QUestionIndexGroupedCount = 0;
                    cancelAllTimers();
                    Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                    intent1.putExtra("from", fromScreen);
                    intent1.putExtra("item1", visitid);
                    intent1.putExtra("item2", officeid);
                    intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                    intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                    intent1.putExtra("dcsflag", dcsYesflag);
                    intent1.putExtra("psflag", psYesFlag);
                    intent1.putExtra("otpFlag", otpFlag);
                    intent1.putExtra("psId", psId);
                    intent1.putExtra("psName", psname);
                    intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                    intent1.putExtra("serviceId", serviceId);
                    intent1.putExtra("officeId", officeid);
                    startActivity(intent1);
                } else {
                    cancelAllTimers();
                    ConfigParameters.QUestionIndexGroupedCount = 0;
                    Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                    intent1.putExtra("from", fromScreen);
                    intent1.putExtra("item1", visitid);
                    intent1.putExtra("item2", officeid);
                    intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                    intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                    intent1.putExtra("dcsflag", dcsYesflag);
                    intent1.putExtra("psflag", psYesFlag);
                    intent1.putExtra("otpFlag", otpFlag);
                    intent1.putExtra("psId", psId);
                    intent1.putExtra("psName", psname);
                    intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                    intent1.putExtra("serviceId", serviceId);
                    intent1.putExtra("officeId", officeid);
                    startActivity(intent1);
                }
            }

        });

        // Posts the current notes. The payload shape comes from formFlagRsponse and checkNewbox,
        // the id key from formFlag, the endpoint from fromScreen, and the next screen from
        // fromScreen and the chain index.
        saveNotesTv.setOnClickListener(view -> {
            saveNotesTv.setClickable(false);
            ConfigParameters.setPocServceName("");
            CommonUtils.hideKeyboardFrom(QuestionsActivity.this, saveNotesTv);
            for (int i = 0; i < mQuestionsList.size(); i++) {
                mQuestionsList.get(i).getAnswer().length();
            }
            saveNotesTv.setClickable(true);
            SessionManager mSessionManager1 = new SessionManager(QuestionsActivity.this);

            // Nothing is sent and no dialog opens when the session store has no login key.
            if (mSessionManager1.getKeyIsLogin() != null) {

                // Opened here and dismissed in every callback below; the consecutive chain opens a
                // fresh one before continuing.
                progressDialog = CommonUtils.showLoadingDialog(this);

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONObject object = null;
                // Question form: a full answer list is posted only once checkNewbox is true,
                // otherwise newFunction posts the note first.
                if (formFlagRsponse == 1) {
                    if (checkNewbox) {
                        try {
                            // Each question becomes one object with its ids, text, display type,
                            // sort order, option list id and active flag, in the order of
                            // mQuestionsList.
                            for (int i = 0; i < mQuestionsList.size(); i++) {
                                object = new JSONObject();
                                object.put("surveyDetailsId", mQuestionsList.get(i).getSurveyDetailsId().toString().trim());
                                object.put("displayType", mQuestionsList.get(i).getDisplayType());
                                object.put("question", mQuestionsList.get(i).getQuestion());
                                object.put("formMappingId", mQuestionsList.get(i).getFormMappingId());
                                object.put("questionAttributeId", mQuestionsList.get(i).getQuestionAttributeId());
                                object.put("displayTypeId", mQuestionsList.get(i).getDisplayTypeId());
                                object.put("sortOrder", mQuestionsList.get(i).getSortOrder());
                                object.put("lovId", mQuestionsList.get(i).getLovId());
                                object.put("active", mQuestionsList.get(i).getActive());
                                // A non-empty answer loses its final character, so an answer of
                                // length 4 is sent as its first 3 characters; an empty answer is
                                // sent as "".
                                if (mQuestionsList.get(i).getAnswer().length() > 0) {
                                    object.put("answer", mQuestionsList.get(i).getAnswer().substring(0, mQuestionsList.get(i).getAnswer().length() - 1));
                                } else {
                                    object.put("answer", "");
                                }
                                jsonArray.put(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A punch being created is keyed by ConfigParameters.depinfoId and sends
                        // an empty note, since only the answers matter on this path.
                        if (formFlag.equalsIgnoreCase("createPunch")) {
                            try {
                                jsonObject.put("departureInfoId", ConfigParameters.depinfoId);
                                jsonObject.put("formFlag", formFlagRsponse);
                                jsonObject.put("dcsId", mSessionManager1.getKeyDcsId());
                                jsonObject.put("progressNotesForm", jsonArray);
                                jsonObject.put("progressNotes", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Weekly forms are keyed by the time card id held in visitid and,
                                // unlike the other question-form payloads, also carry the typed
                                // note.
                                if (formFlag.equalsIgnoreCase("weekly")) {
                                    try {
                                        jsonObject.put("psWeeklyTimeCardId", visitid);
                                        jsonObject.put("formFlag", formFlagRsponse);
                                        jsonObject.put("dcsId", mSessionManager1.getKeyDcsId());
                                        jsonObject.put("progressNotesForm", jsonArray);
                                        jsonObject.put("progressNotes", noquestionsEt.getText().toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    jsonObject.put("visitDetailsId", visitid);
                                    jsonObject.put("formFlag", formFlagRsponse);
                                    jsonObject.put("dcsId", mSessionManager1.getKeyDcsId());
                                    jsonObject.put("progressNotesForm", jsonArray);
                                    jsonObject.put("progressNotes", "");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The endpoint is chosen by fromScreen while the payload keys above were
                        // chosen by formFlag, so the two checks can disagree.
                        if (fromScreen.equalsIgnoreCase("weekly")) {
                            String progressNotesString = jsonObject.toString();

                            ApiService mService = ServiceGenerator.createService(ApiService.class);
                            Call<JsonElement> mJsonElementCall = mService.saveWeeklyProgrsssNotes(progressNotesString, mSessionManager1.getKeySessionId());
                            // Answer of the weekly save: only an HTTP 200 body whose successFlag
                            // equals "SUCCESS" in any case clears the note and closes the screen;
                            // any parse error is ignored.
                            mJsonElementCall.enqueue(new Callback<JsonElement>() {
                                @Override
                                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (response.isSuccessful()) {
                                        if (response.code() == 200) {
                                            try {
                                                String resp = response.body().toString();
                                                JSONObject mJsonObject = new JSONObject(resp);
                                                if (mJsonObject.getString("successFlag").equalsIgnoreCase("SUCCESS")) {
                                                    // The shared index is advanced on every successful
                                                    // save, the weekly one included.
                                                    ConfigParameters.QUestionIndexGroupedCount = ConfigParameters.QUestionIndexGroupedCount + 1;
                                                    noquestionsEt.setText("");
                                                    Toast.makeText(QuestionsActivity.this, getString(R.string.weekly_progress_notes_saved_successfully), Toast.LENGTH_SHORT).show();
                                                    if (callback != null) {
                                                        callback.refreshWeekly();
                                                        cancelAllTimers();
                                                        finish();
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    } else {
                                        saveNotesTv.setClickable(true);
                                        // Both 401 and 500 are handled as an expired session: a
                                        // toast, then openLoginActivity clears the stored session
                                        // and opens login.
                                        if (response.code() == 401 || response.code() == 500) {
                                            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                            openLoginActivity();
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        } else {
                                            Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                }

                                // On a network failure the dialog closes and the button becomes
                                // usable again, with no message.
                                @Override
                                public void onFailure(Call<JsonElement> call, Throwable t) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    saveNotesTv.setClickable(true);
                                }
                            });

                        } else {
                            String progressNotesString = jsonObject.toString();

                            ApiService mService = ServiceGenerator.createService(ApiService.class);
                            Call<JsonElement> mJsonElementCall = mService.saveProgrsssNotes(progressNotesString, mSessionManager1.getKeySessionId());
                            // Answer of the visit save: on SUCCESS the index moves on one and the
                            // next step depends on fromScreen.
                            mJsonElementCall.enqueue(new Callback<JsonElement>() {
                                @Override
                                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (response.isSuccessful()) {
                                        if (response.code() == 200) {
                                            try {
                                                String resp = response.body().toString();
                                                JSONObject mJsonObject = new JSONObject(resp);
                                                if (mJsonObject.getString("successFlag").equalsIgnoreCase("SUCCESS")) {
                                                    ConfigParameters.QUestionIndexGroupedCount = ConfigParameters.QUestionIndexGroupedCount + 1;
                                                    Toast.makeText(QuestionsActivity.this, getString(R.string.progress_notes_saved_successfully), Toast.LENGTH_SHORT).show();

                                                    // Single-visit sources go to the summary when
                                                    // listSize is positive, otherwise through the
                                                    // location check and the non-grouped departure
                                                    // update.
                                                    if (fromScreen.equalsIgnoreCase("tasks") || fromScreen.equalsIgnoreCase("poc") || fromScreen.equalsIgnoreCase("sche")) {
                                                        if (listSize > 0) {
                                                            cancelAllTimers();
                                                            noquestionsEt.setText("");
                                                            Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                            intent1.putExtra("from", fromScreen);
                                                            intent1.putExtra("item1", visitid);
                                                            intent1.putExtra("item2", officeid);
                                                            intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                            intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                            intent1.putExtra("dcsflag", dcsYesflag);
                                                            intent1.putExtra("psflag", psYesFlag);
                                                            intent1.putExtra("otpFlag", otpFlag);
                                                            intent1.putExtra("psId", psId);
                                                            intent1.putExtra("psName", psname);
                                                            intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                            intent1.putExtra("serviceId", serviceId);
                                                            intent1.putExtra("officeId", officeid);
                                                            startActivity(intent1);
                                                        } else {
                                                            checkCoordinatesCapturedTime("normal", 0);
                                                        }
                                                    } else if (fromScreen.equalsIgnoreCase("multasks") || fromScreen.equalsIgnoreCase("groups")) {
                                                        if (ConfigParameters.QUestionIndexGroupedCount < GroupedServicesActivity.mLastGroupedList.size()) {
                                                            if (listSize > 0) {
                                                                // Inside the question-form branch, with listSize
                                                                // positive, the next entry loads in place without a
                                                                // departure update.
                                                                if (formFlagRsponse == 1) {
                                                                    // Binding an empty list first clears the old
                                                                    // questions from the screen while the next fetch is
                                                                    // pending; getFormData binds a new adapter when it
                                                                    // answers.
                                                                    mQuestionsList = new ArrayList<>();
                                                                    QuestionsAdapter mQuestionsNotes = new QuestionsAdapter(mQuestionsList, QuestionsActivity.this, mFormData);
                                                                    mQuestionRv.setHasFixedSize(true);
                                                                    mQuestionRv.setLayoutManager(new LinearLayoutManager(QuestionsActivity.this));
                                                                    mQuestionRv.setAdapter(mQuestionsNotes);

                                                                    psName.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getPsName());
                                                                    psServce.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getServiceName());
                                                                    getQuestionsList(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId());
                                                                    // visitid follows the entry now on screen, so the
                                                                    // next save and departure update use it.
                                                                    visitid = GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId();
                                                                    noquestionsEt.setText("");
                                                                } else {
                                                                    // Otherwise the departure update for the saved visit
                                                                    // runs first, and its popup OK button loads the next
                                                                    // entry.
                                                                    checkCoordinatesCapturedTime("grouped", visitid);
                                                                }

                                                            } else {
                                                                checkCoordinatesCapturedTime("grouped", visitid);
                                                            }
                                                        } else {
                                                            // Past the last entry: the index goes back to 0
                                                            // before the summary opens, or a plain departure
                                                            // update runs when listSize is 0.
                                                            if (listSize > 0) {
                                                                noquestionsEt.setText("");
                                                                cancelAllTimers();
                                                                ConfigParameters.QUestionIndexGroupedCount = 0;
                                                                Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                                intent1.putExtra("from", fromScreen);
                                                                intent1.putExtra("item1", visitid);
                                                                intent1.putExtra("item2", officeid);
                                                                intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                                intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                                intent1.putExtra("dcsflag", dcsYesflag);
                                                                intent1.putExtra("psflag", psYesFlag);
                                                                intent1.putExtra("otpFlag", otpFlag);
                                                                intent1.putExtra("psId", psId);
                                                                intent1.putExtra("psName", psname);
                                                                intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                                intent1.putExtra("serviceId", serviceId);
                                                                intent1.putExtra("officeId", officeid);
                                                                startActivity(intent1);
                                                            } else {
                                                                checkCoordinatesCapturedTime("normal", 0);
                                                            }
                                                        }

                                                    } else if (fromScreen.equalsIgnoreCase("consecutiveCout")) {
                                                        // With entries left, the same answers are posted for
                                                        // each remaining entry through
                                                        // saveConsecutiveClockout; with three entries the
                                                        // first save covers visitid and the chain covers
                                                        // entries 1 and 2.
                                                        if (ConfigParameters.QUestionIndexGroupedCount < ConsecutiveClockOutActivity.mSelectedList.size()) {
                                                            // The dialog from the save was dismissed at the
                                                            // start of this callback, so a new one covers the
                                                            // chain.
                                                            progressDialog = CommonUtils.showLoadingDialog(QuestionsActivity.this);
                                                            saveConsecutiveClockout();
                                                        } else {
                                                            // When the list is already done the summary opens
                                                            // with the same extras for any listSize.
                                                            if (listSize > 0) {
                                                                noquestionsEt.setText("");
                                                                cancelAllTimers();
                                                                ConfigParameters.QUestionIndexGroupedCount = 0;
                                                                Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                                intent1.putExtra("from", fromScreen);
                                                                intent1.putExtra("item1", visitid);
                                                                intent1.putExtra("item2", officeid);
                                                                intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                                intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                                intent1.putExtra("dcsflag", dcsYesflag);
                                                                intent1.putExtra("psflag", psYesFlag);
                                                                intent1.putExtra("otpFlag", otpFlag);
                                                                intent1.putExtra("psId", psId);
                                                                intent1.putExtra("psName", psname);
                                                                intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                                intent1.putExtra("serviceId", serviceId);
                                                                intent1.putExtra("officeId", officeid);
                                                                startActivity(intent1);
                                                            } else {
                                                                noquestionsEt.setText("");
                                                                cancelAllTimers();
                                                                ConfigParameters.QUestionIndexGroupedCount = 0;
                                                                Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                                intent1.putExtra("from", fromScreen);
                                                                intent1.putExtra("item1", visitid);
                                                                intent1.putExtra("item2", officeid);
                                                                intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                                intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                                intent1.putExtra("dcsflag", dcsYesflag);
                                                                intent1.putExtra("psflag", psYesFlag);
                                                                intent1.putExtra("otpFlag", otpFlag);
                                                                intent1.putExtra("psId", psId);
                                                                intent1.putExtra("psName", psname);
                                                                intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                                intent1.putExtra("serviceId", serviceId);
                                                                intent1.putExtra("officeId", officeid);
                                                                startActivity(intent1);
                                                            }
                                                        }

                                                    }

                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    } else {
                                        saveNotesTv.setClickable(true);
                                        if (response.code() == 401 || response.code() == 500) {
                                            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                            openLoginActivity();
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        } else {
                                            Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonElement> call, Throwable t) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    saveNotesTv.setClickable(true);
                                }
                            });
                        }
                    } else {
                        // Step one of the two-step visit form: the note is posted alone and the
                        // questions appear afterwards.
                        newFunction();
                    }

                } else if (formFlagRsponse == 0) {
                    JSONArray jsonArray1 = new JSONArray();
                    JSONObject jsonObject1 = new JSONObject();

                    if (formFlag.equalsIgnoreCase("createPunch")) {
                        try {
                            jsonObject1.put("departureInfoId", ConfigParameters.depinfoId);
                            jsonObject1.put("formFlag", formFlagRsponse);
                            jsonObject1.put("dcsId", mSessionManager1.getKeyDcsId());
                            jsonObject1.put("progressNotesForm", jsonArray1);
                            jsonObject1.put("progressNotes", noquestionsEt.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Here the weekly key is chosen by fromScreen, while the question-form
                        // branch above chose it by formFlag.
                        if (fromScreen.equalsIgnoreCase("weekly")) {
                            try {
                                jsonObject1.put("psWeeklyTimeCardId", visitid);
                                jsonObject1.put("formFlag", formFlagRsponse);
                                jsonObject1.put("dcsId", mSessionManager1.getKeyDcsId());
                                jsonObject1.put("progressNotesForm", jsonArray1);
                                jsonObject1.put("progressNotes", noquestionsEt.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonObject1.put("visitDetailsId", visitid);
                                jsonObject1.put("formFlag", formFlagRsponse);
                                jsonObject1.put("dcsId", mSessionManager1.getKeyDcsId());
                                jsonObject1.put("progressNotesForm", jsonArray1);
                                jsonObject1.put("progressNotes", noquestionsEt.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (fromScreen.equalsIgnoreCase("weekly")) {
                        String progressNotesString1 = jsonObject1.toString();

                        ApiService mService = ServiceGenerator.createService(ApiService.class);
                        Call<JsonElement> mJsonElementCall = mService.saveWeeklyProgrsssNotes(progressNotesString1, mSessionManager1.getKeySessionId());
                        // Same handling as the weekly question-form save: SUCCESS clears the note,
                        // refreshes the caller and finishes.
                        mJsonElementCall.enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (response.isSuccessful()) {
                                    if (response.code() == 200) {
                                        try {
                                            String resp = response.body().toString();
                                            JSONObject mJsonObject = new JSONObject(resp);
                                            if (mJsonObject.getString("successFlag").equalsIgnoreCase("SUCCESS")) {
                                                ConfigParameters.QUestionIndexGroupedCount = ConfigParameters.QUestionIndexGroupedCount + 1;
                                                noquestionsEt.setText("");
                                                Toast.makeText(QuestionsActivity.this, getString(R.string.weekly_progress_notes_saved_successfully), Toast.LENGTH_SHORT).show();

                                                if (callback != null) {
                                                    callback.refreshWeekly();
                                                    cancelAllTimers();
                                                    finish();
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                } else {
                                    saveNotesTv.setClickable(true);
                                    if (response.code() == 401 || response.code() == 500) {
                                        Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                        openLoginActivity();
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } else {
                                        Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                saveNotesTv.setClickable(true);
                            }
                        });

                    } else {
                        String progressNotesString1 = jsonObject1.toString();

                        ApiService mService = ServiceGenerator.createService(ApiService.class);
                        Call<JsonElement> mJsonElementCall = mService.saveProgrsssNotes(progressNotesString1, mSessionManager1.getKeySessionId());
                        mJsonElementCall.enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (response.isSuccessful()) {
                                    if (response.code() == 200) {
                                        try {
                                            String resp = response.body().toString();
                                            JSONObject mJsonObject = new JSONObject(resp);
                                            // On SUCCESS the index advances before the navigation
                                            // below reads it.
                                            if (mJsonObject.getString("successFlag").equalsIgnoreCase("SUCCESS")) {
                                                ConfigParameters.QUestionIndexGroupedCount = ConfigParameters.QUestionIndexGroupedCount + 1;
                                                Toast.makeText(QuestionsActivity.this, getString(R.string.progress_notes_saved_successfully), Toast.LENGTH_SHORT).show();

                                                // Single-visit sources go to the summary for a
                                                // positive listSize, otherwise through the
                                                // non-grouped departure update.
                                                if (fromScreen.equalsIgnoreCase("tasks") || fromScreen.equalsIgnoreCase("poc") || fromScreen.equalsIgnoreCase("sche")) {
                                                    if (listSize > 0) {
                                                        noquestionsEt.setText("");
                                                        cancelAllTimers();
                                                        Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                        intent1.putExtra("from", fromScreen);
                                                        intent1.putExtra("item1", visitid);
                                                        intent1.putExtra("item2", officeid);
                                                        intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                        intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                        intent1.putExtra("dcsflag", dcsYesflag);
                                                        intent1.putExtra("psflag", psYesFlag);
                                                        intent1.putExtra("otpFlag", otpFlag);
                                                        intent1.putExtra("psId", psId);
                                                        intent1.putExtra("psName", psname);
                                                        intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                        intent1.putExtra("serviceId", serviceId);
                                                        intent1.putExtra("officeId", officeid);
                                                        startActivity(intent1);
                                                    } else {
                                                        checkCoordinatesCapturedTime("normal", 0);
                                                    }
                                                } else if (fromScreen.equalsIgnoreCase("multasks") || fromScreen.equalsIgnoreCase("groups")) {
                                                    // In this branch formFlagRsponse is 0, so a
                                                    // remaining grouped entry always goes through the
                                                    // grouped departure update, whose popup then loads
                                                    // the next entry.
                                                    if (ConfigParameters.QUestionIndexGroupedCount < GroupedServicesActivity.mLastGroupedList.size()) {
                                                        if (formFlagRsponse == 1) {
                                                            mQuestionsList = new ArrayList<>();
                                                            QuestionsAdapter mQuestionsNotes = new QuestionsAdapter(mQuestionsList, QuestionsActivity.this, mFormData);
                                                            mQuestionRv.setHasFixedSize(true);
                                                            mQuestionRv.setLayoutManager(new LinearLayoutManager(QuestionsActivity.this));
                                                            mQuestionRv.setAdapter(mQuestionsNotes);

                                                            psName.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getPsName());
                                                            psServce.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getServiceName());
                                                            getQuestionsList(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId());
                                                            visitid = GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId();
                                                            noquestionsEt.setText("");
                                                        } else {
                                                            checkCoordinatesCapturedTime("grouped", visitid);
                                                        }
                                                    } else {
                                                        // After the last grouped entry the index resets
                                                        // before the summary, or a plain departure update
                                                        // runs when listSize is 0.
                                                        if (listSize > 0) {
                                                            noquestionsEt.setText("");
                                                            cancelAllTimers();
                                                            ConfigParameters.QUestionIndexGroupedCount = 0;
                                                            Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                            intent1.putExtra("from", fromScreen);
                                                            intent1.putExtra("item1", visitid);
                                                            intent1.putExtra("item2", officeid);
                                                            intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                            intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                            intent1.putExtra("dcsflag", dcsYesflag);
                                                            intent1.putExtra("psflag", psYesFlag);
                                                            intent1.putExtra("otpFlag", otpFlag);
                                                            intent1.putExtra("psId", psId);
                                                            intent1.putExtra("psName", psname);
                                                            intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                            intent1.putExtra("serviceId", serviceId);
                                                            intent1.putExtra("officeId", officeid);
                                                            startActivity(intent1);
                                                        } else {
                                                            checkCoordinatesCapturedTime("normal", 0);
                                                        }
                                                    }

                                                } else if (fromScreen.equalsIgnoreCase("consecutiveCout")) {
                                                    if (listSize > 0) {
                                                        noquestionsEt.setText("");
                                                        cancelAllTimers();
                                                        ConfigParameters.QUestionIndexGroupedCount = 0;
                                                        Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                        intent1.putExtra("from", fromScreen);
                                                        intent1.putExtra("item1", visitid);
                                                        intent1.putExtra("item2", officeid);
                                                        intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                        intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                        intent1.putExtra("dcsflag", dcsYesflag);
                                                        intent1.putExtra("psflag", psYesFlag);
                                                        intent1.putExtra("otpFlag", otpFlag);
                                                        intent1.putExtra("psId", psId);
                                                        intent1.putExtra("psName", psname);
                                                        intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                        intent1.putExtra("serviceId", serviceId);
                                                        intent1.putExtra("officeId", officeid);
                                                        startActivity(intent1);
                                                    } else {
                                                        noquestionsEt.setText("");
                                                        cancelAllTimers();
                                                        ConfigParameters.QUestionIndexGroupedCount = 0;
                                                        Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                                        intent1.putExtra("from", fromScreen);
                                                        intent1.putExtra("item1", visitid);
                                                        intent1.putExtra("item2", officeid);
                                                        intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                                        intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                                        intent1.putExtra("dcsflag", dcsYesflag);
                                                        intent1.putExtra("psflag", psYesFlag);
                                                        intent1.putExtra("otpFlag", otpFlag);
                                                        intent1.putExtra("psId", psId);
                                                        intent1.putExtra("psName", psname);
                                                        intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                                        intent1.putExtra("serviceId", serviceId);
                                                        intent1.putExtra("officeId", officeid);
                                                        startActivity(intent1);
                                                    }
                                                }

                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                } else {
                                    saveNotesTv.setClickable(true);
                                    if (response.code() == 401 || response.code() == 500) {
                                        Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                        openLoginActivity();
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } else {
                                        Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                saveNotesTv.setClickable(true);
                            }
                        });
                    }

                }


            }
        });

    }

    /**
     * Posts the current answers for the selected consecutive entry at the shared index and, on
     * each SUCCESS, advances the index and calls itself until every entry is done, then opens the
     * summary with the index back at 0. A failure or an error reply stops the chain with the index
     * left on the entry that failed.
     */
    private void saveConsecutiveClockout() {
        SessionManager mSessionManager = new SessionManager(QuestionsActivity.this);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject object = null;
        try {
            // Built the same way as the save button's payload, from the answers still held in
            // mQuestionsList, so every entry in the chain gets identical answers.
            for (int i = 0; i < mQuestionsList.size(); i++) {
                object = new JSONObject();

                object.put("surveyDetailsId", mQuestionsList.get(i).getSurveyDetailsId().toString().trim());
                object.put("displayType", mQuestionsList.get(i).getDisplayType());
                object.put("question", mQuestionsList.get(i).getQuestion());
                object.put("formMappingId", mQuestionsList.get(i).getFormMappingId());
                object.put("questionAttributeId", mQuestionsList.get(i).getQuestionAttributeId());
                object.put("displayTypeId", mQuestionsList.get(i).getDisplayTypeId());
                object.put("sortOrder", mQuestionsList.get(i).getSortOrder());
                object.put("lovId", mQuestionsList.get(i).getLovId());
                object.put("active", mQuestionsList.get(i).getActive());
                if (mQuestionsList.get(i).getAnswer().length() > 0) {
                    // The final character of a non-empty answer is dropped here as well, matching
                    // the main save.
                    object.put("answer", mQuestionsList.get(i).getAnswer().substring(0, mQuestionsList.get(i).getAnswer().length() - 1));
                } else {
                    object.put("answer", "");
                }
                jsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The id comes from the list entry at the current index, not from visitid.
            jsonObject.put("visitDetailsId", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId());
            jsonObject.put("formFlag", formFlagRsponse);
            jsonObject.put("dcsId", mSessionManager.getKeyDcsId());
            jsonObject.put("progressNotesForm", jsonArray);
            jsonObject.put("progressNotes", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String progressNotesString = jsonObject.toString();

        ApiService mService = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> mJsonElementCall = mService.saveProgrsssNotes(progressNotesString, mSessionManager.getKeySessionId());
        mJsonElementCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            String resp = response.body().toString();
                            JSONObject mJsonObject = new JSONObject(resp);
                            if (mJsonObject.getString("successFlag").equalsIgnoreCase("SUCCESS")) {
                                // Example with three selected entries: the chain posts for index
                                // 1, then index 2, and reaching 3 ends it.
                                ConfigParameters.QUestionIndexGroupedCount = ConfigParameters.QUestionIndexGroupedCount + 1;
                                if (ConfigParameters.QUestionIndexGroupedCount < ConsecutiveClockOutActivity.mSelectedList.size()) {
                                    // The next request starts from inside this callback, so the
                                    // entries are posted one after another rather than at the same
                                    // time.
                                    saveConsecutiveClockout();
                                } else {
                                    // The dialog opened before the chain closes only when the last
                                    // entry has been posted.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (listSize > 0) {
                                        cancelAllTimers();
                                        ConfigParameters.QUestionIndexGroupedCount = 0;
                                        Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                        intent1.putExtra("from", fromScreen);
                                        intent1.putExtra("item1", visitid);
                                        intent1.putExtra("item2", officeid);
                                        intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                        intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                        intent1.putExtra("dcsflag", dcsYesflag);
                                        intent1.putExtra("psflag", psYesFlag);
                                        intent1.putExtra("otpFlag", otpFlag);
                                        intent1.putExtra("psId", psId);
                                        intent1.putExtra("psName", psname);
                                        intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                        intent1.putExtra("serviceId", serviceId);
                                        intent1.putExtra("officeId", officeid);
                                        startActivity(intent1);
                                    } else {
                                        cancelAllTimers();
                                        ConfigParameters.QUestionIndexGroupedCount = 0;
                                        Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                                        intent1.putExtra("from", fromScreen);
                                        intent1.putExtra("item1", visitid);
                                        intent1.putExtra("item2", officeid);
                                        intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                                        intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                        intent1.putExtra("dcsflag", dcsYesflag);
                                        intent1.putExtra("psflag", psYesFlag);
                                        intent1.putExtra("otpFlag", otpFlag);
                                        intent1.putExtra("psId", psId);
                                        intent1.putExtra("psName", psname);
                                        intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                                        intent1.putExtra("serviceId", serviceId);
                                        intent1.putExtra("officeId", officeid);
                                        startActivity(intent1);
                                    }
                                }


                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // An error reply closes the dialog and stops the chain without advancing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    saveNotesTv.setClickable(true);
                    if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            // A network failure stops the chain; the index stays on the entry that failed.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts only the typed note, always with formFlag 0 and an empty form array, through the visit
     * endpoint whatever fromScreen is. An HTTP 200 reply then swaps the note box for the question
     * list and sets checkNewbox, so the next save posts the answers; the reply body is not
     * checked.
     */
    private void newFunction() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        SessionManager mSessionManager1 = new SessionManager(QuestionsActivity.this);
        // The id key follows the same rules as the other payloads: departureInfoId for a new
        // punch, the time card id for the weekly source, the visit id otherwise.
        if (formFlag.equalsIgnoreCase("createPunch")) {
            try {
                jsonObject.put("departureInfoId", ConfigParameters.depinfoId);
                jsonObject.put("formFlag", 0);
                jsonObject.put("dcsId", mSessionManager1.getKeyDcsId());
                jsonObject.put("progressNotesForm", jsonArray);
                jsonObject.put("progressNotes", noquestionsEt.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (fromScreen.equalsIgnoreCase("weekly")) {
                try {
                    jsonObject.put("psWeeklyTimeCardId", visitid);
                    jsonObject.put("formFlag", 0);
                    jsonObject.put("dcsId", mSessionManager1.getKeyDcsId());
                    jsonObject.put("progressNotesForm", jsonArray);
                    jsonObject.put("progressNotes", noquestionsEt.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonObject.put("visitDetailsId", visitid);
                    jsonObject.put("formFlag", 0);
                    jsonObject.put("dcsId", mSessionManager1.getKeyDcsId());
                    jsonObject.put("progressNotesForm", jsonArray);
                    jsonObject.put("progressNotes", noquestionsEt.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String progressNotesString = jsonObject.toString();

        ApiService mService = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> mJsonElementCall = mService.saveProgrsssNotes(progressNotesString, mSessionManager1.getKeySessionId());
        mJsonElementCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Any other outcome leaves the note box on screen, so the user can press save
                // again to repeat this step.
                if (response.isSuccessful()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 200) {
                        questionLl.setVisibility(View.VISIBLE);
                        noQuestionsLL.setVisibility(View.GONE);
                        noQuestonListLL.setVisibility(View.GONE);
                        saveNotesTv.setVisibility(View.VISIBLE);
                        saveNotesTv.setClickable(true);
                        checkNewbox = true;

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

    /**
     * Fetches a weekly form by posting {"psId": serviceFlag}, so a value of 42 sends {"psId":42}.
     * The server's formFlag picks the question list or the note box, and a non-empty question list
     * continues into getFormData, which closes the loading dialog. Without a session id it goes
     * straight to login.
     */
    private void getWeeklyQuestions(int serviceFlag) {
        mQuestionsList = new ArrayList<>();
        SessionManager mSessionManager = new SessionManager(QuestionsActivity.this);

        if (mSessionManager.getKeySessionId() != null) {
            progressDialog = CommonUtils.showLoadingDialog(this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("psId", serviceFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postString = jsonObject.toString();
            ApiService mService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> mJsonElementCall = mService.getWeekly(postString, mSessionManager.getKeySessionId());
            mJsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {

                            try {
                                String resposne = response.body().toString();
                                JSONObject object = new JSONObject(resposne);
                                // A reply without formFlag throws here and is caught below,
                                // leaving formFlagRsponse at its previous value.
                                formFlagRsponse = object.getInt("formFlag");
                                if (formFlagRsponse == 1) {
                                    // Weekly question forms show the question list immediately,
                                    // since checkNewbox is already true for the weekly source.
                                    questionLl.setVisibility(View.VISIBLE);
                                    noQuestionsLL.setVisibility(View.GONE);
                                    noQuestonListLL.setVisibility(View.GONE);
                                    JSONArray jsonArray = object.getJSONArray("formData");

                                    // Each question starts with an empty answer, and its prompt is
                                    // "Choose " plus the question, so "Mood" shows as "Choose
                                    // Mood".
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        FormDatum mormDatum = new FormDatum();
                                        mormDatum.setSurveyDetailsId(jsonObject.getInt("surveyDetailsId"));
                                        mormDatum.setDisplayType(jsonObject.getString("displayType"));
                                        mormDatum.setQuestion(jsonObject.getString("question"));
                                        mormDatum.setAnswer("");
                                        mormDatum.setFormMappingId(jsonObject.getInt("formMappingId"));
                                        mormDatum.setQuestionAttributeId(jsonObject.getInt("questionAttributeId"));
                                        mormDatum.setDisplayTypeId(jsonObject.getInt("displayTypeId"));
                                        mormDatum.setLovId(jsonObject.getInt("lovId"));
                                        mormDatum.setActive(jsonObject.getInt("active"));
                                        mormDatum.setAnwserText("Choose " + jsonObject.getString("question"));
                                        mQuestionsList.add(mormDatum);
                                    }


                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    questionLl.setVisibility(View.GONE);
                                    noQuestionsLL.setVisibility(View.VISIBLE);
                                    noQuestonListLL.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The loading dialog stays open while getFormData runs; an empty form
                            // instead shows the empty message and the Next button.
                            if (formFlagRsponse == 1) {
                                if (mQuestionsList.size() > 0) {
                                    getFormData();
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    questionLl.setVisibility(View.GONE);
                                    noQuestionsLL.setVisibility(View.GONE);
                                    noQuestonListLL.setVisibility(View.VISIBLE);
                                    saveNotesTv.setVisibility(View.GONE);
                                    nextTv.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    } else {
                        // Both 401 and 500 send the user to login with a cleared session; other
                        // errors only show a toast.
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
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
            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Fetches the visit form: a new punch posts {"visitTypeId": id} and every other case
     * {"visitDetailsId": id}, so 1234 sends {"visitDetailsId":1234}. The reply sets
     * formFlagRsponse, fills mQuestionsList and, for a non-empty question form, continues into
     * getFormData.
     */
    private void getQuestionsList(int visitid) {
        mQuestionsList = new ArrayList<>();
        SessionManager mSessionManager = new SessionManager(QuestionsActivity.this);

        // Without a stored session id no request is made and the user is sent to login.
        if (mSessionManager.getKeySessionId() != null) {
            progressDialog = CommonUtils.showLoadingDialog(this);
            JSONObject jsonObject = new JSONObject();
            if (formFlag.equalsIgnoreCase("createPunch")) {
                try {
                    jsonObject.put("visitTypeId", visitid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonObject.put("visitDetailsId", visitid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String postString = jsonObject.toString();
            ApiService mService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> mJsonElementCall = mService.getQuestions(postString, mSessionManager.getKeySessionId());
            mJsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {

                            try {
                                String resposne = response.body().toString();
                                JSONObject object = new JSONObject(resposne);
                                formFlagRsponse = object.getInt("formFlag");
                                if (formFlagRsponse == 1) {
                                    // Question form: save is shown and Next hidden; the containers
                                    // set here are changed again below.
                                    saveNotesTv.setVisibility(View.VISIBLE);
                                    nextTv.setVisibility(View.GONE);
                                    questionLl.setVisibility(View.VISIBLE);
                                    noQuestionsLL.setVisibility(View.GONE);
                                    noQuestonListLL.setVisibility(View.GONE);
                                    JSONArray jsonArray = object.getJSONArray("formData");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        FormDatum mormDatum = new FormDatum();
                                        mormDatum.setSurveyDetailsId(jsonObject.getInt("surveyDetailsId"));
                                        mormDatum.setDisplayType(jsonObject.getString("displayType"));
                                        mormDatum.setQuestion(jsonObject.getString("question"));
                                        mormDatum.setAnswer("");
                                        mormDatum.setFormMappingId(jsonObject.getInt("formMappingId"));
                                        mormDatum.setQuestionAttributeId(jsonObject.getInt("questionAttributeId"));
                                        mormDatum.setDisplayTypeId(jsonObject.getInt("displayTypeId"));
                                        mormDatum.setLovId(jsonObject.getInt("lovId"));
                                        mormDatum.setActive(jsonObject.getInt("active"));
                                        mormDatum.setAnwserText("Choose " + jsonObject.getString("question"));
                                        mQuestionsList.add(mormDatum);
                                    }


                                } else {
                                    // Free-text form: the loading dialog closes here because no
                                    // option fetch follows.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    questionLl.setVisibility(View.GONE);
                                    noQuestionsLL.setVisibility(View.VISIBLE);
                                    noQuestonListLL.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A visit question form begins in the note step: the note box is shown
                            // first, and newFunction reveals the questions after the note is
                            // saved.
                            if (formFlagRsponse == 1) {
                                checkNewbox = false;
                                if (mQuestionsList.size() > 0) {
                                    questionLl.setVisibility(View.GONE);
                                    noQuestionsLL.setVisibility(View.VISIBLE);
                                    noQuestonListLL.setVisibility(View.GONE);
                                    getFormData();
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    questionLl.setVisibility(View.GONE);
                                    noQuestionsLL.setVisibility(View.GONE);
                                    noQuestonListLL.setVisibility(View.VISIBLE);
                                    saveNotesTv.setVisibility(View.GONE);
                                    nextTv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Free-text forms go through the formFlagRsponse 0 save branch,
                                // which does not read this flag.
                                checkNewbox = true;
                            }

                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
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
            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }


    /**
     * Downloads all option values in one call that sends only the session id, then
     * ScheduleDataLists matches them to the questions already in mQuestionsList, so it must run
     * after a question fetch has filled that list. Its reply closes the loading dialog opened by
     * that fetch.
     */
    private void getFormData() {
        // Replaced each time so options from an earlier form are not mixed in.
        mFormData = new ArrayList<>();

        SessionManager mSessionManager = new SessionManager(QuestionsActivity.this);
        if (mSessionManager.getKeySessionId() != null) {

            ApiService mService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> mJsonElementCall = mService.getFormData(mSessionManager.getKeySessionId());
            mJsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() == 200) {

                            try {
                                String resposne = response.body().toString();
                                // The body is a JSON array; any parse problem is ignored and
                                // leaves the screen without a bound adapter.
                                JSONArray jsonArray = new JSONArray(resposne);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    FormResponse formResponse = new FormResponse();
                                    formResponse.setLovValueId(jsonObject.getInt("lovValueId"));
                                    formResponse.setDisplayName(jsonObject.getString("displayName"));
                                    formResponse.setLovId(jsonObject.getInt("lovId"));
                                    formResponse.setActive(jsonObject.getInt("active"));
                                    formResponse.setSortorder(jsonObject.getInt("sortorder"));
                                    formResponse.setLovActive(jsonObject.getInt("lovActive"));
                                    formResponse.setValue(jsonObject.getString("value"));
                                    // Every option starts unchecked.
                                    formResponse.setCheck(false);
                                    mFormData.add(formResponse);
                                }
                                ScheduleDataLists(mFormData, mQuestionsList);
                            } catch (Exception e) {

                            }

                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                // A failure here dismisses the loading dialog from getQuestionsList.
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
            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Gives every question its own copies of the options whose lovId matches the question's lovId,
     * all unchecked, and then binds QuestionsAdapter with the questions and the full option list.
     * A question with lovId 7 and options with lovIds 7, 7 and 3 gets two copies; a lovId of 0 or
     * less gets an empty list.
     */
    private void ScheduleDataLists(List<FormResponse> mData2, List<FormDatum> mData) {
        for (int i = 0; i < mData.size(); i++) {
            // A new list per question matters because each question keeps the list it is given;
            // reusing one list would give every question the same options.
            mAddFormData = new ArrayList<>();
            if (mData.get(i).getLovId() > 0) {
                int lovId = mData.get(i).getLovId();
                for (int j = 0; j < mData2.size(); j++) {
                    if (lovId == mData2.get(j).getLovId()) {
                        // Copies rather than shared objects, so checking an option under one
                        // question does not check it under another question that uses the same
                        // list.
                        FormResponse mformResponse = new FormResponse();
                        mformResponse.setCheck(false);
                        mformResponse.setActive(mData2.get(j).getActive());
                        mformResponse.setDisplayName(mData2.get(j).getDisplayName());
                        mformResponse.setSortorder(mData2.get(j).getSortorder());
                        mformResponse.setLovActive(mData2.get(j).getLovActive());
                        mformResponse.setLovId(mData2.get(j).getLovId());
                        mformResponse.setValue(mData2.get(j).getValue());
                        mformResponse.setLovValueId(mData2.get(j).getLovValueId());
                        mAddFormData.add(mformResponse);
                    }

                }
            }
            mData.get(i).setFormResponseList(mAddFormData);
        }
        // Both branches bind the adapter in the same way, so an empty question list still replaces
        // any adapter bound earlier.
        if (mData.size() > 0) {
            QuestionsAdapter mQuestionsNotes = new QuestionsAdapter(mData, QuestionsActivity.this, mData2);
            mQuestionRv.setHasFixedSize(true);
            mQuestionRv.setLayoutManager(new LinearLayoutManager(QuestionsActivity.this));
            mQuestionRv.setAdapter(mQuestionsNotes);

        } else {
            QuestionsAdapter mQuestionsNotes = new QuestionsAdapter(mData, QuestionsActivity.this, mData2);
            mQuestionRv.setHasFixedSize(true);
            mQuestionRv.setLayoutManager(new LinearLayoutManager(QuestionsActivity.this));
            mQuestionRv.setAdapter(mQuestionsNotes);
        }
    }

    /**
     * Sends a single-visit departure update with the last fix. It reverse-geocodes the coordinates
     * into address, posts them with the DCS id and, when the server's successMsg is missing or
     * empty, opens the next-transaction screen; a non-empty message is shown in the popup, whose
     * OK button does the same.
     */
    private void updateDepartureInfo() {
        // getFromLocation blocks until the geocoder answers and runs here on the main thread,
        // before the loading dialog appears.
        Geocoder gc1 = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        List<Address> addresses1 = null;
        // Local copies taken once, so the same coordinates go into both the geocode and the
        // payload even if a new fix lands meanwhile.
        double latitude = QuestionsActivity.this.latitude;
        double longitude = QuestionsActivity.this.longitude;
        try {
            addresses1 = gc1.getFromLocation(latitude, longitude, 1);
            if (addresses1 != null && addresses1.size() > 0) {
                if (String.valueOf(latitude) != null && String.valueOf(longitude) != null) {
                    Address returnAddress = addresses1.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder();
                    // Lines are joined with a newline after each one, so lines "A" and "B" give
                    // "A\nB\n".
                    for (int i = 0; i <= returnAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnAddress.getAddressLine(i)).append("\n");
                    }
                    // When geocoding fails or finds nothing, address keeps its previous value, ""
                    // at first.
                    address = strReturnedAddress.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        progressDialog = CommonUtils.showLoadingDialog(QuestionsActivity.this);
        ApiService mService = ServiceGenerator.createService(ApiService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dcsId", mSessionManager.getKeyDcsId());
            // A new punch sends departureInfoId from ConfigParameters with visit id 0; an existing
            // visit sends its id with departureInfoId 0.
            if (formFlag.equalsIgnoreCase("createPunch")) {
                jsonObject.put("visitDetailsId", 0);
                jsonObject.put("departureInfoId", ConfigParameters.depinfoId);
            } else {
                jsonObject.put("visitDetailsId", visitid);
                jsonObject.put("departureInfoId", 0);
            }
            jsonObject.put("address", address);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String departureInfo = jsonObject.toString();
        Call<JsonElement> mJsonElementCall = mService.updateDepartureInfo(departureInfo, mSessionManager.getKeySessionId());
        mJsonElementCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        String resp = response.body().toString();
                        JSONObject mJsonObject = new JSONObject(resp);
                        String successMsg = "";
                        if (mJsonObject.has("successMsg")) {
                            successMsg = mJsonObject.getString("successMsg");

                            if (successMsg.equalsIgnoreCase("")) {
                                cancelAllTimers();
                                Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                                startActivity(intent);
                            } else {
                                // A non-empty message goes to the popup, whose OK button leads on
                                // to the next-transaction screen for "normal".
                                showUpdatedDeparturePopup(successMsg, "normal");
                            }
                        } else {
                            cancelAllTimers();
                            Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Error replies and failures only show a toast, and the user stays on this
                    // screen.
                    Toast.makeText(getApplicationContext(), QuestionsActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), QuestionsActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Grouped version of the departure update: it always sends the given visit id with
     * departureInfoId 0, and a non-empty successMsg opens the popup in "grouped" mode so its OK
     * button can load the next entry.
     */
    private void updateDepartureInfoGrouped(int visitDetailId) {
        Geocoder gc1 = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        List<Address> addresses1 = null;
        double latitude = QuestionsActivity.this.latitude;
        double longitude = QuestionsActivity.this.longitude;
        try {
            addresses1 = gc1.getFromLocation(latitude, longitude, 1);
            if (addresses1 != null && addresses1.size() > 0) {
                if (String.valueOf(latitude) != null && String.valueOf(longitude) != null) {
                    Address returnAddress = addresses1.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder();
                    for (int i = 0; i <= returnAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnAddress.getAddressLine(i)).append("\n");
                    }
                    address = strReturnedAddress.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        progressDialog = CommonUtils.showLoadingDialog(QuestionsActivity.this);
        ApiService mService = ServiceGenerator.createService(ApiService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dcsId", mSessionManager.getKeyDcsId());

            jsonObject.put("visitDetailsId", visitDetailId);
            jsonObject.put("departureInfoId", 0);

            jsonObject.put("address", address);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String departureInfo = jsonObject.toString();
        Call<JsonElement> mJsonElementCall = mService.updateDepartureInfo(departureInfo, mSessionManager.getKeySessionId());
        mJsonElementCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        String resp = response.body().toString();
                        JSONObject mJsonObject = new JSONObject(resp);
                        String successMsg = "";
                        if (mJsonObject.has("successMsg")) {
                            successMsg = mJsonObject.getString("successMsg");

                            if (successMsg.equalsIgnoreCase("")) {
                                cancelAllTimers();
                                Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                                startActivity(intent);
                            } else {
                                // In grouped mode the popup decides between the next entry, the
                                // summary and the next-transaction screen.
                                showUpdatedDeparturePopup(successMsg, "grouped");
                            }
                        } else {
                            cancelAllTimers();
                            Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), QuestionsActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), QuestionsActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the server's departure message with its time values split out and, on OK, clears the
     * note and moves on: grouped mode loads the next grouped entry while one remains, otherwise
     * the summary or the next-transaction screen; normal mode always opens the next-transaction
     * screen.
     */
    private void showUpdatedDeparturePopup(String successMsg, String from) {
        AlertDialog.Builder confirmationBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v1 = inflater.inflate(R.layout.popup_scheduled, null);
        confirmationBuilder.setView(v1);
        final AlertDialog confirmationDialog = confirmationBuilder.create();
        confirmationDialog.show();
        // The dialog cannot be dismissed without OK, so the user cannot stay on a screen whose
        // departure was already recorded.
        confirmationDialog.setCancelable(false);
        confirmationDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView timeslot2_tv = v1.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView headingTv = v1.findViewById(R.id.headingTv);
        AppCompatTextView timeslot1_tv = v1.findViewById(R.id.timeSlotTv);
        AppCompatTextView locationTv = v1.findViewById(R.id.locationTv);
        // The layout's location line is not used by this popup.
        locationTv.setVisibility(View.GONE);
        AppCompatTextView OkTv = v1.findViewById(R.id.OkTv);
        // The last 20 characters of the message carry two values that are shown on their own
        // lines, and the rest becomes the heading. For a 50-character message, result is
        // characters 30–49, s is its first 11 characters and s1 its last 9. A message shorter than
        // 20 characters skips this split and is shown whole as the heading.
        String result2 = successMsg;
        if (successMsg.length() >= 20) {
            String result = successMsg.substring(successMsg.length() - 20);

            String s = result.substring(0, 11);
            String s1 = result.substring(result.length() - 9);

            timeslot1_tv.setText(s);
            timeslot2_tv.setVisibility(View.VISIBLE);
            timeslot2_tv.setText(s1);
            result2 = successMsg.substring(0, successMsg.length() - 20);
        }

        headingTv.setText(result2);

        OkTv.setOnClickListener(v -> {
            noquestionsEt.setText("");
            confirmationDialog.dismiss();
            // The index was advanced before the departure check began, so it already points at the
            // entry after the one just finished.
            if (from.equalsIgnoreCase("grouped")) {
                if (ConfigParameters.QUestionIndexGroupedCount < GroupedServicesActivity.mLastGroupedList.size()) {
                    // Clearing the adapter before the next fetch keeps the previous entry's
                    // questions off the screen.
                    mQuestionsList = new ArrayList<>();
                    QuestionsAdapter mQuestionsNotes = new QuestionsAdapter(mQuestionsList, QuestionsActivity.this, mFormData);
                    mQuestionRv.setHasFixedSize(true);
                    mQuestionRv.setLayoutManager(new LinearLayoutManager(QuestionsActivity.this));
                    mQuestionRv.setAdapter(mQuestionsNotes);

                    psName.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getPsName());
                    psServce.setText(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getServiceName());
                    getQuestionsList(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId());
                    visitid = GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId();
                    noquestionsEt.setText("");

                } else {
                    // At the end of the chain a positive listSize leads to the summary with the
                    // index reset; otherwise the next-transaction screen opens.
                    if (listSize > 0) {
                        cancelAllTimers();
                        ConfigParameters.QUestionIndexGroupedCount = 0;
                        Intent intent1 = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                        intent1.putExtra("from", fromScreen);
                        intent1.putExtra("item1", visitid);
                        intent1.putExtra("item2", officeid);
                        intent1.putExtra("PsName", ConfigParameters.getLSpsName());
                        intent1.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                        intent1.putExtra("dcsflag", dcsYesflag);
                        intent1.putExtra("psflag", psYesFlag);
                        intent1.putExtra("otpFlag", otpFlag);
                        intent1.putExtra("psId", psId);
                        intent1.putExtra("psName", psname);
                        intent1.putExtra("serviceName", ConfigParameters.getServiceName());
                        intent1.putExtra("serviceId", serviceId);
                        intent1.putExtra("officeId", officeid);
                        startActivity(intent1);
                    } else {
                        cancelAllTimers();
                        Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                cancelAllTimers();
                Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * The back button does nothing here; the screen is left only through Next, a save, a popup or
     * login.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning to the screen restarts this screen's countdown after cancelling all others and
     * cancels a pending background timeout. IS_FIRST_TIME is set so that
     * onNetworkConnectionChanged ignores the first report after registering the receiver, which
     * arrives straight away with the current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            progressNotesTimer.start();
        }
        // Removes the timeout that startHandler posted when the app went to the background.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onPause; registering twice without it would throw.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * When another app's activity is on top, startHandler schedules the timeout popup for
     * sessionTime seconds later; the receiver registered in onResume is removed here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !sessionExpired) {
            progressNotesTimer.start();
        }
        if (!sessionTimedOut && !sessionExpired) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

    }
    /**
     * Created while the activity is built on the main thread, so its runnables run there and may
     * touch views.
     */
    final android.os.Handler handler = new android.os.Handler();

    /**
     * Schedules the timeout popup after sessionTime seconds, using the value current when it is
     * posted; onResume removes it if the user comes back first.
     */
    private void startHandler() {

        handler.postDelayed(() -> {
            // The stored time is read again before the popup, though the delay was already fixed
            // when the runnable was posted.
            if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
            } else {
                sessionTime = Constants.sessionTimeValue;
            }
            sessionTimedOutPopUp();
        }, sessionTime * 1000L);
    }

    /**
     * Carries the 7000 ms re-check of checkCoordinatesCapturedTime; onDestroy and the wait
     * dialog's cancel clear it so no check runs afterwards.
     */
    final android.os.Handler handlerForRunningLocation = new android.os.Handler();


    private final GpsStatusReceiver receiver = new GpsStatusReceiver();

    /**
     * Provider changes are reported as a broadcast, so the GPS state is read again from
     * LocationManager each time.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }

    /**
     * The receiver is registered for the visible period only and removed in onStop; location
     * settings are checked on each start until the GPS-off case has been handled once.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    /**
     * Paired with onStart: the receiver is unregistered and the client disconnected if it got
     * connected.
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
     * Drops any pending re-check so it does not run on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Reacts only when GPS is turned off, and only the first time for this instance.
     */
    private void onGpsStatusChanged(boolean gpsEnabled) {
        if (!gpsEnabled) {
            if (!gpsDialogShown) {
                gpsDialogShown = true;
                checkGPS();
            }
        }
    }

    /**
     * Asks Play services whether high-accuracy location settings are met (10000 ms interval, 5000
     * ms fastest); when they can be fixed by the user, the system settings dialog is shown with
     * request code 1. Other status codes and a failing resolution intent are ignored.
     */
    private void checkGPS() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            result1.getLocationSettingsStates();
            if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    status.startResolutionForResult(QuestionsActivity.this, 1);
                } catch (IntentSender.SendIntentException e) {
                }
            }
        });
    }

    /**
     * Sends the departure update only with a recent fix: it compares the seconds since
     * trackedDateTime with the limit and either sends the update ("normal" or grouped with
     * visitdetailId) or shows the wait dialog, asks for a new fix and runs again 7000 ms later. A
     * fix at 10:00:00 checked at 10:02:30 is 150 s old, so a limit of 120 re-captures and 180
     * sends.
     */
    private void checkCoordinatesCapturedTime(String from, int visitdetailId) {
        // Same pattern as the one that wrote trackedDateTime, so both times parse the same way and
        // the difference is exact to the second.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        String currentTimeStamp = df.format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        Date date = null, date2 = null;
        try {
            // trackedDateTime is set only when a location fix succeeds. An empty value counts as
            // stale, so a re-capture starts. Any other parse failure lands in the catch below, and
            // in that case neither a re-capture nor an update happens.
            date = trackedDateTime.isEmpty() ? new Date(0) : formatter.parse(trackedDateTime);
            date2 = formatter.parse(currentTimeStamp);
            long diff = date2.getTime() - date.getTime();
            long seconds = diff / 1000;

            // The limit must be a plain integer string; a bad value throws, the catch below
            // swallows it and nothing is sent.
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            }
            if (seconds > sessionCoordinatesCheckTime) {
                dialog.setTitle(this.getString(R.string.please_wait));
                dialog.setMessage(this.getString(R.string.re_capturing_coordinates));
                // The wait can be cancelled by back but not by touching outside; cancelling stops
                // the loop and re-enables save so the user can try again.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    saveNotesTv.setClickable(true);
                });
                dialog.show();
                // The new fix arrives asynchronously and updates trackedDateTime, which the
                // re-check reads.
                requestCurrentLocation();
                // When the last fix is too old, a new fix is requested and this same check runs
                // again after 7000 ms. The loop repeats until a fix is newer than the limit or the
                // user cancels the wait, and only a fresh fix lets the departure update be sent.
                handlerForRunningLocation.postDelayed(() -> checkCoordinatesCapturedTime(from, visitdetailId), 7000);

            } else {
                // A fresh fix ends the loop: the pending re-check is removed and the wait dialog
                // closed before the update starts.
                if (handlerForRunningLocation != null) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (from.equalsIgnoreCase("normal")) {
                    updateDepartureInfo();
                } else {
                    updateDepartureInfoGrouped(visitdetailId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a bottom sheet with a validation message; the title is replaced only when errorMsg is
     * "AllQuestions", otherwise the layout's own text stays. Save becomes clickable again and Okay
     * closes the sheet.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(QuestionsActivity.this);
        AppCompatTextView title = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("AllQuestions")) {

            title.setText(R.string.please_answer_all_the_questions);

        }

        saveNotesTv.setClickable(true);
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);

        okayTv.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Ends the session: cancels every screen timer, clears all stored session values through the
     * shared editor, opens login, finishes this screen and tells NavigationActivity that the
     * session expired.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(QuestionsActivity.this, LoginActivity.class));
        finish();
        NavigationActivity.sessionExpired = true;
    }


    /**
     * Connection check delegated to CheckConnectivity with the application context.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity mCheckConnectivity = new CheckConnectivity();
        return mCheckConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Ends the session as soon as the countdown or the background delay fires; the stored values
     * are cleared before the popup is shown, so the session is gone even if the popup cannot
     * appear. sessionTimedOut stops any further timer restarts, and OK opens login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder confirmationBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v1 = inflater.inflate(R.layout.session_timedout_popup, null);
        confirmationBuilder.setView(v1);
        final AlertDialog confirmationDialog = confirmationBuilder.create();
        try {
            // show can throw BadTokenException when the activity no longer has a valid window, for
            // example after it has been left; the catch keeps the session clearing above in
            // effect.
            confirmationDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        confirmationDialog.setCancelable(false);
        confirmationDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = v1.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            confirmationDialog.dismiss();
            openLoginActivity();
        });

    }

    /**
     * Returns true when the top activity of the first running task belongs to another package, and
     * false for an empty task list.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }

        return false;
    }

    /**
     * Every touch or key press restarts the countdown, so with sessionTime 300 the timeout popup
     * appears 300 s after the last interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.d("Ticking", "Cancelled");
        progressNotesTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            progressNotesTimer.start();
        }
    }

    /**
     * Cancels the static inactivity timer of every screen in the app that has one, this screen's
     * included, skipping those still null because their screen never ran. It is called before each
     * navigation and before the timeout popup so that no screen's countdown fires while another
     * screen is in front.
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
        // This screen's own timer is stopped too, so onResume and the other callers always start
        // it from a full countdown.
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
     * Forces the font scale to 1.0 and sets scaledDensity equal to density, so a density of 2.75
     * gives scaledDensity 2.75 and sp sizes render like dp.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Posts the DCS, PS, service and office ids and reads three "0"/"1" flags: with the open-shift
     * privilege "1" and either the service type or the PS not subscribed, the subscription screen
     * opens with those flags; in every other case the next-transaction screen opens.
     */
    private void isSubscribedForOpenShift() {
        SessionManager mSessionManager = new SessionManager(QuestionsActivity.this);
        if (mSessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dcsId", mSessionManager.getKeyDcsId());
                jsonObject.put("psId", psId);
                jsonObject.put("serviceId", serviceId);
                jsonObject.put("officeId", officeid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postOpenshift = jsonObject.toString();
            progressDialog = CommonUtils.showLoadingDialog(QuestionsActivity.this);
            ApiService mService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> mJsonElementCall = mService.isSubscribedForOpenShift(postOpenshift, mSessionManager.getKeySessionId());
            mJsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() == 200) {
                            try {
                                String resposne = response.body().toString();
                                JSONObject obj = new JSONObject(resposne);
                                serviceTypeSubscribedFlag = obj.getString("serviceTypeSubscribedFlag");
                                psSubscribedFlag = obj.getString("psSubscribedFlag");
                                openShiftPrivilegeFlag = obj.getString("openShiftPrivilegeFlag");

                                // Only a privilege of "1" can lead to the subscription screen.
                                if (openShiftPrivilegeFlag.equalsIgnoreCase("1")) {
                                    if (serviceTypeSubscribedFlag.equalsIgnoreCase("0") || psSubscribedFlag.equalsIgnoreCase("0")) {
                                        Intent intent = new Intent(getApplicationContext(), SubscriberToShiftsActivity.class);
                                        intent.putExtra("psId", psId);
                                        intent.putExtra("psName", psname);
                                        intent.putExtra("serviceName", ConfigParameters.getServiceName());
                                        intent.putExtra("serviceId", serviceId);
                                        intent.putExtra("officeId", officeid);
                                        intent.putExtra("serviceTypeSubscribedFlag", serviceTypeSubscribedFlag);
                                        intent.putExtra("psSubscribedFlag", psSubscribedFlag);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(QuestionsActivity.this, NextTransactionActivity.class);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(QuestionsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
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
            Toast.makeText(QuestionsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


    }

    /**
     * Reacts to connection changes after the first report following onResume, relative to the
     * state at onCreate. Regaining a link that was missing at start shows the "ON" popup when the
     * stored mode is offline by the automatic type; losing a link that was present at start while
     * in online mode shows the "OFF" popup and stores Offline/Automatic; any other change only
     * closes a popup that is showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first report after registering only states the current connection, so it is skipped.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";

        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    HashMap<String, String> mStringStringHashMap = mSessionManager.getOfflineModeType();
                    String offlineModeType = mStringStringHashMap.get("offlineModeType");
                    // A popup already showing is not shown again, which keeps repeated reports
                    // from stacking dialogs.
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
                            // mode still holds the value read in onCreate; addMode below changes
                            // the stored value, not this field.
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
     * Shows the non-cancelable connection popup. "ON" also offers Continue, which only closes it,
     * while OK stores mode Online and then opens login; for "OFF" the Continue button is hidden
     * and OK opens login without changing the mode.
     */
    private void internetConnectivityPopUp(String internetStatus) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View v1 = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(v1);
        internetDialog = internetBuilder.create();
        try {
            // A popup that cannot be shown because the window is gone is skipped; the later setup
            // still runs on the unshown dialog.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = v1.findViewById(R.id.okTv);
        AppCompatTextView continueTv = v1.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = v1.findViewById(R.id.tv_cpopup_heading);
        if (internetStatus.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }
        okTv.setOnClickListener(v -> {
            if (internetStatus.equalsIgnoreCase("ON")) {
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
     * Requests one high-accuracy fix when fine location is granted. A successful non-null result
     * stores latitude, longitude and trackedDateTime; a failure or null result leaves them as they
     * were, so checkCoordinatesCapturedTime keeps finding the old time and keeps waiting. Without
     * the permission nothing is requested and trackedDateTime stays "".
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");
        if (ActivityCompat.checkSelfPermission(QuestionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY,
                    cancellationTokenSource.getToken())
                    .addOnCompleteListener(task -> {
                        final String result;
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location location = task.getResult();
                            Log.d("Accuracy -- ", String.valueOf(location.getAccuracy()));
                            result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                            // The coordinates are stored before the timestamp; both are set
                            // together on the main thread, so a check always sees a matching pair.
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                            // Written in the same pattern that checkCoordinatesCapturedTime
                            // parses.
                            trackedDateTime = df.format(new Date());
                            Geocoder gc1 = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                            List<Address> addresses1 = null;

                            try {
                                addresses1 = gc1.getFromLocation(latitude, longitude, 1);
                                if (addresses1 != null && addresses1.size() > 0) {
                                    Address returnAddress = addresses1.get(0);
                                    StringBuilder strReturnedAddress = new StringBuilder();
                                    for (int i = 0; i <= returnAddress.getMaxAddressLineIndex(); i++) {
                                        strReturnedAddress.append(returnAddress.getAddressLine(i)).append("\n");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A failed task yields its exception for the log, while a successful
                            // task with a null location yields none.
                            Exception exception = task.getException();
                            result = "Exception thrown: " + exception;
                        }
                        Log.d("TAG", "getCurrentLocation() result: " + result);
                    });
        } else {
            Log.d("TAG", "Request fine location permission.");

        }
    }
}
