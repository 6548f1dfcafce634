/*
 * Records a non-client special transaction. The user picks a transaction type from a server list,
 * picks a PS code from an office-specific list when the type needs one, enters an amount when the
 * type asks for one, and saves. onCreate starts a location fix and loads the transaction list, and
 * that list's response then starts the PS-code load. Save checks the choices and the amount
 * against the type's format, makes sure an external IP is known and waits until the last location
 * fix is recent enough. It then posts the transaction and shows the server's result. Alongside
 * this run an inactivity countdown shared with other screens through static timers, GPS-settings
 * prompts and online/offline prompts on connectivity changes.
 */
package com.ralterix.poc.activities.nonclientvisit;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.ralterix.poc.model.PsCodeListResponse;
import com.ralterix.poc.model.SpecialListResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.customspinners.NonClientPsCodeSpinner;
import com.ralterix.poc.utils.customspinners.SpecialTranasctionPSCodeSpinner;
import com.ralterix.poc.utils.customspinners.SpinnerDialogSpecialTransaction;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NonClientVisitActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    SessionManager mSessionManager;
    ProgressDialog progressDialog;
    String mode;
    GoogleApiClient mGoogleApiClient;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Inactivity countdown for this screen. It is static so cancelAllTimers on this and other
     * screens can stop it. User interaction and text changes restart it, and when it finishes the
     * session ends.
     */
    public static CountDownTimer nonclientshiftTimer;
    AppCompatEditText mSpinner, mHours, mPscodeTv;
    AppCompatSpinner mPscode;
    LinearLayout mPsCodell, psCodeSearch, psCodeSearchLL, mSpinnerll, mHoursll;
    RelativeLayout backLayout;
    private ProgressDialog dialog;
    AppCompatTextView mSaveSpecial;
    SpecialTranasctionPSCodeSpinner specialTranasctionPSCodeSpinner;
    SpinnerDialogSpecialTransaction spinnerSpecialTransactionDialog;
    /**
     * Each server list is parsed into the first list of its pair and then copied item by item into
     * the second. The second list of each pair is the one given to a picker dialog and read by the
     * listeners.
     */
    ArrayList<SpecialListResponse> mSpinnerSpeciallist = new ArrayList<>();
    ArrayList<SpecialListResponse> maddSpinnerSpeciallist = new ArrayList<>();
    ArrayList<PsCodeListResponse> pscodeList = new ArrayList<>();
    ArrayList<PsCodeListResponse> spscodeList = new ArrayList<>();
    int dataFlag = 0;
    String txnFlag = "";
    int officeid = 0;
    String psCode = "";
    String displayName = "";
    String typename = "";
    String formatName = "";
    /**
     * Last geocoded address sent with a transaction. It keeps its previous value when the geocoder
     * returns nothing or throws.
     */
    String address = "";
    int resid = 0;
    int patientRequired = 0;
    int dataprompt = 0;
    /**
     * State set by the pickers and the amount field and read by Save. specialCond is the picked
     * transaction's position, or -1 before any pick. psCond is -1 until a transaction is picked, 0
     * while a PS code is still needed, and the picked position or 1 once none is needed. hourCond
     * is the amount's text length, or 1 when the type asks for no amount.
     */
    int specialCond = -1;
    int psCond = -1;
    int hourCond = 0;
    boolean clearText = false;
    /**
     * Whole and decimal digit counts taken from formatName just before each amount check.
     */
    int integerPart;
    int fractionalPart;
    ProgressBar progressBar;
    NonClientPsCodeSpinner spinnerDialog;
    /**
     * Connectivity at creation. onNetworkConnectionChanged judges every change against it, and
     * this class sets it only in onCreate.
     */
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Coordinates of the last fix. They stay 0.0 until requestCurrentLocation succeeds.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Both values are in seconds. Each comes from the session store when present and from
     * Constants otherwise.
     */
    int sessionTime, sessionCoordinatesCheckTime;
    /**
     * Set once the timeout popup has shown. Every restart of the countdown checks this flag, so
     * after that the countdown is never restarted.
     */
    boolean sessionTimedOut = false;
    /**
     * handler carries the background timeout posted by startHandler, and handlerForRunningLocation
     * carries the 7-second coordinate rechecks. removeCallbacksAndMessages on one leaves the
     * other's posts in place.
     */
    final Handler handler = new Handler();
    final Handler handlerForRunningLocation = new Handler();
    ConnectivityReceiver connectivityReceiver;
    boolean gpsDialogShown = false;

    /**
     * Listens for location-provider changes between onStart and onStop.
     */
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && !source.equals(".")) {
                return "";
            }

            return null;
        }
    };

    /**
     * Token source passed to every getCurrentLocation request.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    /**
     * Key set before each showBottomSheetDialogForValidation call. The sheet maps this key to a
     * message, so it must be set first.
     */
    String errorMsg = "";
    /**
     * Time the last fix arrived, formatted as MM/dd/yyyy hh:mm:ss a. It stays empty until the
     * first successful fix.
     */
    String trackedDateTime = "";
    /**
     * Save arguments held across the asynchronous IP lookup. FetchExternalIPTask takes no
     * parameters and resumes the flow from these fields.
     */
    String fetchCoordinatesCapturedHrs = "", fetchCoordinatesCapturedPsCode = "";

    /**
     * Builds the screen. It starts a location fix, creates the inactivity timer, reads the intent
     * extras, starts the transaction-list load and wires the pickers, the amount field and the
     * Save button. The PS-code and amount rows stay hidden until a transaction is picked.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_client_visit);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        // Taken once here. Later connectivity events are compared with this value.
        initialInternetConnection = isNetworkConnected();
        // checkGPS uses this client for the location-settings check. onStop and the session
        // timeout disconnect it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        connectivityReceiver = new ConnectivityReceiver();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Started early so that a fix, and its trackedDateTime, is likely to exist before Save
        // checks its age.
        requestCurrentLocation();
        mSessionManager = new SessionManager(NonClientVisitActivity.this);
        dialog = new ProgressDialog(NonClientVisitActivity.this);
        HashMap<String, String> data = mSessionManager.getMode();
        mode = data.get("mode");
        // The stored value is a string of seconds, and Integer.parseInt throws on non-numeric
        // text.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Counts sessionTime seconds in one-second ticks; a stored 900, for example, gives 900000
        // ms. Ticks do nothing, and only onFinish matters.
        nonclientshiftTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // On expiry it stops this timer and every other screen's timer, and then the timeout
            // popup clears the session.
            public void onFinish() {
                nonclientshiftTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops every screen's timer, including the one just built. onResume starts this screen's
        // timer afterwards, so only one countdown runs.
        cancelAllTimers();

        Intent fintent = getIntent();
        // officeid, read from item2, selects which office's PS codes are loaded and is sent with
        // the transaction. It defaults to 0 when the extra is absent.
        dataFlag = fintent.getIntExtra("flag", 0);
        txnFlag = fintent.getStringExtra("item8");
        officeid = fintent.getIntExtra("item2", 0);
        backLayout = findViewById(R.id.backLayout);
        mSpinnerll = findViewById(R.id.cv_spinner_ll);
        mSpinner = findViewById(R.id.cv_spinner);
        mHoursll = findViewById(R.id.cv_hours_ll);
        mHours = findViewById(R.id.cv_hours);
        mPscode = findViewById(R.id.cv_pscode);
        mPsCodell = findViewById(R.id.psCodeLL);
        mPscodeTv = findViewById(R.id.cv_spinner_pscode);
        psCodeSearch = findViewById(R.id.psCodeSearch);
        psCodeSearchLL = findViewById(R.id.cv_pscode_ll);
        mHoursll.setVisibility(View.GONE);
        progressBar = findViewById(R.id.pb_ncs);
        mSaveSpecial = findViewById(R.id.poc_vv_specialTv);
        // Not focusable, so a tap opens the picker instead of the keyboard.
        mSpinner.setFocusable(false);
        mHoursll.setVisibility(View.GONE);
        // Loads the transaction list asynchronously, and its response also starts the PS-code
        // load. The dialog built next is given maddSpinnerSpeciallist, the list that response
        // fills.
        getSpecialSpinnerdata();
        spinnerSpecialTransactionDialog = new SpinnerDialogSpecialTransaction(NonClientVisitActivity.this, maddSpinnerSpeciallist);
        // Opening the picker resets the PS-code and amount state, so values left from an earlier
        // pick cannot pass Save. An empty list, because the load has not finished or has failed,
        // shows the no-transactions message instead.
        mSpinner.setOnClickListener(view -> {
            if (maddSpinnerSpeciallist.size() > 0) {
                spinnerSpecialTransactionDialog.showSpinerDialog();
                psCond = -1;
                hourCond = 0;
                psCode = "";
                mHours.setText("");
            } else {
                errorMsg = "NOData";
                showBottomSheetDialogForValidation();
            }
        });
        mPsCodell.setVisibility(View.GONE);
        psCodeSearch.setVisibility(View.GONE);
        psCodeSearchLL.setVisibility(View.GONE);

        // Runs when a transaction is picked. It records the position, copies the matching item's
        // fields and uses patientRequired and dataPrompt to decide which of the PS-code and amount
        // rows appear.
        spinnerSpecialTransactionDialog.bindOnSpinerListener((item, pos) -> {
            mSpinner.setText(item);
            if (item.length() > 0) {
                mSpinnerll.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
            } else {
                mSpinnerll.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
            }
            specialCond = pos;
            mSpinnerll.setBackgroundResource(R.drawable.ic_edit_text_green_border);
            mHoursll.setVisibility(View.VISIBLE);
            mPsCodell.setVisibility(View.VISIBLE);
            psCodeSearch.setVisibility(View.VISIBLE);
            psCodeSearchLL.setVisibility(View.VISIBLE);
            // With the lines above, the amount row ends up hidden here. The dataprompt check below
            // shows it again only when the type has a data prompt.
            mHoursll.setVisibility(View.GONE);
            mPscodeTv.setText("");
            mPscodeTv.setFocusableInTouchMode(true);
            mPscodeTv.setFocusable(true);
            psCode = "";
            // Clearing the amount fires its watcher, which sets hourCond to 0. The dataprompt
            // check below runs after this and may set hourCond to 1, so this order matters.
            mHours.setText("");
            // Finds the picked item by display name, ignoring case. With duplicate names the last
            // match wins, and with no match the fields keep their previous values.
            for (int i = 0; i < maddSpinnerSpeciallist.size(); i++) {
                if (item.equalsIgnoreCase(maddSpinnerSpeciallist.get(i).getDisplayName())) {
                    displayName = maddSpinnerSpeciallist.get(i).getDisplayName();
                    typename = maddSpinnerSpeciallist.get(i).getTypeName();
                    formatName = maddSpinnerSpeciallist.get(i).getFormatName();
                    resid = maddSpinnerSpeciallist.get(i).getId();
                    patientRequired = maddSpinnerSpeciallist.get(i).getPatientRequired();
                    dataprompt = maddSpinnerSpeciallist.get(i).getDataPrompt();
                }
            }
            psCond = 0;
            // No PS code needed. psCode becomes "0", which is the value sent, and psCond 1 lets
            // Save pass its PS check.
            if (patientRequired == 0) {
                mPsCodell.setVisibility(View.GONE);
                psCodeSearch.setVisibility(View.GONE);
                psCodeSearchLL.setVisibility(View.GONE);
                psCode = "0";
                psCond = 1;
                mHours.requestFocus();
            } else {
                mPsCodell.setVisibility(View.VISIBLE);
                psCodeSearch.setVisibility(View.VISIBLE);
                psCodeSearchLL.setVisibility(View.VISIBLE);
                mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);

            }
            // No amount needed. hourCond 1 lets Save pass the amount check, and the amount sent is
            // empty.
            if (dataprompt == 0) {
                hourCond = 1;
                mHoursll.setVisibility(View.GONE);
            } else {
                // The first matching word sets the hint, the keyboard and the maximum length.
                // Minutes allows 3 digits with no decimal point, and Hours, Days, Miles and Dollar
                // allow 5, 4, 6 and 6 characters with a point. A type that matches none keeps the
                // previous settings, because setFilters replaces the filter array only in these
                // branches.
                if (typename.contains("Minutes")) {
                    mHours.setHint(R.string.minutes);
                    mHours.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] filters1 = new InputFilter[1];
                    filters1[0] = new InputFilter.LengthFilter(3);
                    mHours.setFilters(filters1);

                } else if (typename.contains("Hours")) {
                    mHours.setHint(R.string.hours);
                    mHours.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] filters1 = new InputFilter[1];
                    filters1[0] = new InputFilter.LengthFilter(5);
                    mHours.setFilters(filters1);

                } else if (typename.contains("Days")) {
                    mHours.setHint(R.string.days);
                    mHours.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] filters1 = new InputFilter[1];
                    filters1[0] = new InputFilter.LengthFilter(4);
                    mHours.setFilters(filters1);

                } else if (typename.contains("Miles")) {
                    mHours.setHint(R.string.miles);
                    mHours.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] filters1 = new InputFilter[1];
                    filters1[0] = new InputFilter.LengthFilter(6);
                    mHours.setFilters(filters1);

                } else if (typename.contains("Dollar")) {
                    mHours.setHint(R.string.dollar);
                    mHours.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] filters1 = new InputFilter[1];
                    filters1[0] = new InputFilter.LengthFilter(6);
                    mHours.setFilters(filters1);
                }
                mHoursll.setVisibility(View.VISIBLE);
                mHoursll.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            }
        });
        // PS-code picker over spscodeList, which getpsCodes fills after the transaction list's
        // response arrives.
        spinnerDialog = new NonClientPsCodeSpinner(NonClientVisitActivity.this, spscodeList);
        // An empty PS list, because the load has not finished or has failed, shows the no-PS-codes
        // message instead of the picker.
        psCodeSearch.setOnClickListener(view -> {
            if (spscodeList.size() > 0) {
                spinnerDialog.showSpinerDialog();
            } else {
                errorMsg = "PsName";
                showBottomSheetDialogForValidation();
                mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            }
        });
        // Takes the code at the picked position, then replaces it with the code of the last entry
        // whose name equals the picked text, ignoring case. The text box is made unfocusable so
        // the picked name is not edited by hand.
        spinnerDialog.bindOnSpinerListener((item, pos) -> {
            psCond = pos;
            mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_green_border);
            mPscodeTv.setText(item);
            psCode = spscodeList.get(pos).getPsCode();
            mPscodeTv.setFocusable(false);
            for (int i = 0; i < spscodeList.size(); i++) {
                if (item.equalsIgnoreCase(spscodeList.get(i).getPsName())) {
                    psCode = spscodeList.get(i).getPsCode();
                }
            }
        });
        mPscodeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Emptying the PS-code text clears psCode, so Save falls back to whatever is typed
            // next. Other edits leave psCode as it was. Every change also restarts the countdown
            // unless the session has already ended.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (editable.length() == 0) {
                    mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    psCode = "";
                }
                nonclientshiftTimer.cancel();
                if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
                    nonclientshiftTimer.start();
                }
            }
        });
        // Leaving stops every screen's countdown before finishing.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();

        });
        // Save disables itself and shows a loader, then checks the transaction, the PS code and
        // the amount, in that order. Each failing check dismisses the loader, sets errorMsg, shows
        // the bottom sheet and enables the button again. A run that passes goes on to
        // checkExternalIpAddress.
        mSaveSpecial.setOnClickListener(view -> {
            mSaveSpecial.setClickable(false);
            CommonUtils.hideKeyboardFrom(NonClientVisitActivity.this, mSaveSpecial);
            progressDialog = CommonUtils.showLoadingDialog(NonClientVisitActivity.this);
            String hrs = mHours.getText().toString();
            // Types without a patient rely on the psCond set by the pickers. Types with a patient
            // need non-empty PS-code text instead.
            if (patientRequired == 0) {
                // The placeholder text counts as no code.
                if (psCode.equalsIgnoreCase(getString(R.string.select_code))) {
                    psCode = "";
                }
                String pscode = psCode;
                if (specialCond >= 0) {
                    if (psCond >= 0) {
                        if (hourCond > 0) {
                            // Digit limits come from formatName. "999.99" splits into "999" and
                            // "99", giving 3 whole and 2 decimal digits, and "999" gives 3 and 0.
                            String formatString = formatName;
                            String[] parts = formatString.split("\\.");
                            if (parts.length > 1) {
                                integerPart = parts[0].length();
                                fractionalPart = parts[1].length();
                            } else {
                                integerPart = parts[0].length();
                                fractionalPart = 0;
                            }
                            // A hidden or empty amount skips the format check and is sent as it
                            // is. An empty amount reaches this point only when hourCond was set to
                            // 1 for a type that needs no amount.
                            if (mHours.getVisibility() == View.VISIBLE && mHours.getText().toString().length() > 0) {
                                boolean dataValid = validateData(mHours.getText().toString(), integerPart, fractionalPart);
                                if (!dataValid) {
                                    // Picks the format message for the unit; the sheet appends
                                    // formatName to it.
                                    if (typename.contains("Minutes")) {
                                        errorMsg = "MinCondFormat";
                                    } else if (typename.contains("Hours")) {
                                        errorMsg = "HourCondFormat";
                                    } else if (typename.contains("Days")) {
                                        errorMsg = "DaysCondFormat";
                                    } else if (typename.contains("Miles")) {
                                        errorMsg = "MilesCondFormat";
                                    } else if (typename.contains("Dollar")) {
                                        errorMsg = "DollarCondFormat";
                                    }
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    mSaveSpecial.setClickable(true);
                                    showBottomSheetDialogForValidation();
                                } else {
                                    checkExternalIpAddress(hrs,pscode);
                                }
                            } else {
                                checkExternalIpAddress(hrs,pscode);
                            }
                        } else {
                            // The amount is missing: hourCond is 0 because the field is empty.
                            if (typename.contains("Minutes")) {
                                errorMsg = "MinCond";
                            } else if (typename.contains("Hours")) {
                                errorMsg = "HourCond";
                            } else if (typename.contains("Days")) {
                                errorMsg = "DaysCond";
                            } else if (typename.contains("Miles")) {
                                errorMsg = "MilesCond";
                            } else if (typename.contains("Dollar")) {
                                errorMsg = "DollarCond";
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mSaveSpecial.setClickable(true);
                            showBottomSheetDialogForValidation();
                            mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Like the other error branches, this one turns the Save button back on.
                        errorMsg = "PsCond";
                        showBottomSheetDialogForValidation();
                        mSaveSpecial.setClickable(true);
                        mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    errorMsg = "SpecialCond";
                    showBottomSheetDialogForValidation();
                    mSaveSpecial.setClickable(true);
                    mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
            } else {
                // Types with a patient need non-empty PS-code text. When no code was picked, the
                // typed text is trimmed and used as psCode.
                if (specialCond >= 0) {
                    if (mPscodeTv.getText().toString().length() > 0) {
                        if (psCode.equalsIgnoreCase("")) {
                            psCode = mPscodeTv.getText().toString().trim();
                        }
                        String pscode = psCode;
                        if (hourCond > 0) {
                            String formatString = formatName;
                            String[] parts = formatString.split("\\.");
                            if (parts.length > 1) {
                                integerPart = parts[0].length();
                                fractionalPart = parts[1].length();
                            } else {
                                integerPart = parts[0].length();
                                fractionalPart = 0;
                            }
                            if (mHours.getVisibility() == View.VISIBLE && mHours.getText().toString().length() > 0) {
                                boolean dataValid = validateData(mHours.getText().toString(), integerPart, fractionalPart);
                                if (!dataValid) {
                                    if (typename.contains("Minutes")) {
                                        errorMsg = "MinCondFormat";
                                    } else if (typename.contains("Hours")) {
                                        errorMsg = "HourCondFormat";
                                    } else if (typename.contains("Days")) {
                                        errorMsg = "DaysCondFormat";
                                    } else if (typename.contains("Miles")) {
                                        errorMsg = "MilesCondFormat";
                                    } else if (typename.contains("Dollar")) {
                                        errorMsg = "DollarCondFormat";
                                    }
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    mSaveSpecial.setClickable(true);
                                    showBottomSheetDialogForValidation();
                                } else {
                                    checkExternalIpAddress(hrs,pscode);
                                }
                            } else {
                                checkExternalIpAddress(hrs,pscode);
                            }
                        } else {
                            if (typename.contains("Minutes")) {
                                errorMsg = "MinCond";
                            } else if (typename.contains("Hours")) {
                                errorMsg = "HourCond";
                            } else if (typename.contains("Days")) {
                                errorMsg = "DaysCond";
                            } else if (typename.contains("Miles")) {
                                errorMsg = "MilesCond";
                            } else if (typename.contains("Dollar")) {
                                errorMsg = "DollarCond";
                            }
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mSaveSpecial.setClickable(true);
                            showBottomSheetDialogForValidation();
                            mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The type needs a patient, but the PS-code text is empty.
                        errorMsg = "PsCond";
                        showBottomSheetDialogForValidation();
                        mSaveSpecial.setClickable(true);
                        mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    errorMsg = "SpecialCond";
                    showBottomSheetDialogForValidation();
                    mSaveSpecial.setClickable(true);
                    mPsCodell.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
            }
        });
        // Any edit here restarts the countdown unless the session has already ended.
        mHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // hourCond follows the text length, so any non-empty amount passes Save's presence
                // check. The format is checked separately by validateData.
                if (editable.length() > 0) {
                    hourCond = editable.length();
                    mHoursll.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                } else if (editable.length() == 0) {
                    mHoursll.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    hourCond = editable.length();
                }
                nonclientshiftTimer.cancel();
                if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
                    nonclientshiftTimer.start();
                }
            }
        });
        // Records whether the last key was delete. Returning false leaves normal key handling in
        // place.
        mHours.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) { //listen to edittext key event
                clearText = true;
            } else {
                clearText = false;
            }
            return false;
        });
    }

    /**
     * Builds the transaction JSON from the current fix, the geocoded address, the device
     * identifiers and the checked inputs. It posts the JSON with the session id and passes the
     * server's result to popUpResult. A missing session id sends the user to login instead.
     */
    private void specialTransaction(String hrs, String pscode) {
        //------Resolve address from lat lng------
        Geocoder geocoder;
        Locale locale = Locale.ENGLISH;
        geocoder = new Geocoder(getApplicationContext(), locale);
        List<Address> addresses;
        double lat = latitude;
        double lng = longitude;
        // Turns the fix into one address string, one line per address line, each followed by a
        // newline. An IOException leaves address unchanged.
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                if (String.valueOf(lat) != null && String.valueOf(lng) != null) {
                    Address obj = addresses.get(0);
                    StringBuilder add = new StringBuilder();
                    for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                        add.append(obj.getAddressLine(i)).append("\n");
                    }
                    address = add.toString();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A null device identifier is sent as an empty string.
        String IMEID = ApplicationBean.getDeviceIMEI();
        if (IMEID == null) {
            IMEID = "";
        } else {
            IMEID = ApplicationBean.getDeviceIMEI();
        }
        String ipAddress = "";
        if (ApplicationBean.getDeviceIpAddress() != null) {
            ipAddress = ApplicationBean.getDeviceIpAddress();
        }
        SessionManager sessionManager = new SessionManager(NonClientVisitActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", IMEID);
            jsonObject.put("dcsId", sessionManager.getKeyDcsId());
            jsonObject.put("psTelCode", pscode);
            jsonObject.put("officeId", officeid);
            jsonObject.put("specialTransactionTypeId", resid);
            jsonObject.put("dataPrompt", hrs);
            jsonObject.put("latitude", String.valueOf(latitude));
            jsonObject.put("longitude", String.valueOf(longitude));
            jsonObject.put("address", address);
            // Sends the fix's arrival time, which checkCoordinatesCapturedTime has just found
            // recent enough.
            jsonObject.put("coordinatesTimestamp", trackedDateTime);
            jsonObject.put("ipAddress", ipAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = service.saveSpecialTransaction(json, sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A 200 body must contain result. validateFlag is optional and defaults to
                    // empty, which popUpResult treats as a created shift. A body without result
                    // throws JSONException, which enables Save again and shows a generic error.
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body().toString());
                                String taskResult = jsonObject.getString("result");
                                String visitSaved = "";
                                try {
                                    visitSaved = jsonObject.getString("validateFlag");
                                } catch (Exception e) {
                                }
                                popUpResult(taskResult, visitSaved);
                            } catch (JSONException e) {
                                mSaveSpecial.setClickable(true);
                                Toast.makeText(NonClientVisitActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }

                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // Both 401 and 500 are treated as an expired session, and the user is sent
                        // to login, which clears the session store.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mSaveSpecial.setClickable(true);
                        Toast.makeText(NonClientVisitActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mSaveSpecial.setClickable(true);
                        Toast.makeText(NonClientVisitActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                // A network failure only dismisses the loader and enables Save again, with no
                // message.
                @Override
                public void onFailure(Call<JsonElement> incomingCall, Throwable e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSaveSpecial.setClickable(true);
                }
            });
        } else {
            Toast.makeText(NonClientVisitActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Fetches the transaction types for the session into mSpinnerSpeciallist, then copies each
     * item into maddSpinnerSpeciallist at the same index. The PS-code load is chained from this
     * response.
     */
    private void getSpecialSpinnerdata() {
        progressDialog = CommonUtils.showLoadingDialog(NonClientVisitActivity.this);
        SessionManager sessionManager = new SessionManager(NonClientVisitActivity.this);
        ApiService service = ServiceGenerator.createService(ApiService.class);
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = service.getSpecialTransactions(sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Starts the PS-code request on every response, before the status is checked,
                    // so the PS list loads even when this request fails.
                    getpsCodes(officeid);

                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(response.body().toString());
                                // Each item needs displayName, typeName, formatName, id,
                                // patientRequired and dataPrompt. A missing field throws, and the
                                // empty catch also skips the copy loop, so the picker's list stays
                                // empty.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    SpecialListResponse specialListResponse = new SpecialListResponse();
                                    specialListResponse.setDisplayName(jsonObject.getString("displayName"));
                                    specialListResponse.setTypeName(jsonObject.getString("typeName"));
                                    specialListResponse.setFormatName(jsonObject.getString("formatName"));
                                    specialListResponse.setId(jsonObject.getInt("id"));
                                    specialListResponse.setPatientRequired(jsonObject.getInt("patientRequired"));
                                    specialListResponse.setDataPrompt(jsonObject.getInt("dataPrompt"));
                                    mSpinnerSpeciallist.add(specialListResponse);
                                }
                                // Copies into maddSpinnerSpeciallist, the list read by the picker
                                // dialog and its click handler.
                                for (int k = 0; k < mSpinnerSpeciallist.size(); k++) {
                                    SpecialListResponse specialListResponse = new SpecialListResponse();
                                    specialListResponse.setDisplayName(mSpinnerSpeciallist.get(k).getDisplayName());
                                    specialListResponse.setTypeName(mSpinnerSpeciallist.get(k).getTypeName());
                                    specialListResponse.setFormatName(mSpinnerSpeciallist.get(k).getFormatName());
                                    specialListResponse.setId(mSpinnerSpeciallist.get(k).getId());
                                    specialListResponse.setPatientRequired(mSpinnerSpeciallist.get(k).getPatientRequired());
                                    specialListResponse.setDataPrompt(mSpinnerSpeciallist.get(k).getDataPrompt());
                                    maddSpinnerSpeciallist.add(k, specialListResponse);
                                }
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            } catch (Exception e) {
                            }
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(NonClientVisitActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(NonClientVisitActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> incomingCall, Throwable e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(NonClientVisitActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Fetches the PS entries for one office into pscodeList, copies each into spscodeList for the
     * picker and sets a dropdown adapter on mPscode.
     */
    private void getpsCodes(int officeid) {
        progressDialog = CommonUtils.showLoadingDialog(NonClientVisitActivity.this);
        SessionManager sessionManager = new SessionManager(NonClientVisitActivity.this);
        ApiService service = ServiceGenerator.createService(ApiService.class);
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = service.getPSListByOffice(officeid, sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    PsCodeListResponse pscodeListResponse = new PsCodeListResponse();
                                    // Uses psFullName when present and psName otherwise. A space
                                    // is put before each opening parenthesis, so "Name(42)" shows
                                    // as "Name (42)". psId and psCode are required, and a missing
                                    // one ends parsing through the empty catch.
                                    if (jsonObject.has("psFullName")) {
                                        pscodeListResponse.setPsName(jsonObject.getString("psFullName"));
                                    } else {
                                        pscodeListResponse.setPsName(jsonObject.getString("psName"));
                                    }
                                    pscodeListResponse.setPsName(pscodeListResponse.getPsName().replace("(", " ("));
                                    pscodeListResponse.setPsId(jsonObject.getString("psId"));
                                    pscodeListResponse.setPsCode(jsonObject.getString("psCode"));
                                    pscodeList.add(pscodeListResponse);
                                }
                                for (int k = 0; k < pscodeList.size(); k++) {
                                    PsCodeListResponse pscode = new PsCodeListResponse();
                                    pscode.setPsName(pscodeList.get(k).getPsName());
                                    pscode.setPsId(pscodeList.get(k).getPsId());
                                    pscode.setPsCode(pscodeList.get(k).getPsCode());
                                    spscodeList.add(k, pscode);
                                }
                                // ArrayAdapter shows each item's toString() in the dropdown.
                                ArrayAdapter<PsCodeListResponse> dataAdapter = new ArrayAdapter<>(NonClientVisitActivity.this, android.R.layout.simple_spinner_dropdown_item, spscodeList);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mPscode.setAdapter(dataAdapter);

                            } catch (Exception e) {
                            }

                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // This branch hides progressBar; the loader was already dismissed at the
                        // start of onResponse.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NonClientVisitActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NonClientVisitActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> incomingCall, Throwable
                        e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(NonClientVisitActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Shows the server's result in a popup that cannot be cancelled. Two exact result texts are
     * turned into validation messages instead, and these enable Save again.
     */
    private void popUpResult(String result, String validFlag) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NonClientVisitActivity.this);
        LayoutInflater mInflater = (LayoutInflater) NonClientVisitActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View mView = mInflater.inflate(R.layout.popup_scheduled, null);
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mTimeSlot2tv = mView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView mheading = mView.findViewById(R.id.headingTv);
        AppCompatTextView mTimeSlottv = mView.findViewById(R.id.timeSlotTv);
        AppCompatTextView mLoctv = mView.findViewById(R.id.locationTv);
        if (result.equalsIgnoreCase("PS Code is invalid for the Special transaction")) {
            dialog.dismiss();
            errorMsg = "PSCodeInvalid";
            mSaveSpecial.setClickable(true);
            showBottomSheetDialogForValidation();
        } else if (result.equalsIgnoreCase("PS Code is invalid")) {
            dialog.dismiss();
            errorMsg = "PSCodeNotvalid";
            mSaveSpecial.setClickable(true);
            showBottomSheetDialogForValidation();
        }
        // Reads the date and time from the last 20 characters of the server's result text. The
        // first 11 of those become the date and the last 9 become the time slot. A result shorter
        // than 20 characters skips this split and is shown whole in the date line. This also runs
        // after the two invalid-PS-code branches above, because they do not return.
        if (result.length() >= 20) {
            String getDate = result.substring(result.length() - 20);
            String date = getDate.substring(0, 11);
            String timeslot = getDate.substring(getDate.length() - 9);
            mTimeSlottv.setText(date);
            mTimeSlot2tv.setVisibility(View.VISIBLE);
            mTimeSlot2tv.setText(timeslot);
        } else {
            mTimeSlottv.setText(result);
        }
        AppCompatTextView mOktv = mView.findViewById(R.id.OkTv);
        mheading.setText(R.string.non_client_shift_created_on);

        // A validateFlag of "1" hides the heading and the location line. Any other value,
        // including the empty default, keeps them visible.
        if (validFlag.equalsIgnoreCase("1")) {
            mheading.setVisibility(View.GONE);
            mLoctv.setVisibility(View.GONE);
            mOktv.setText(R.string.ok);
        }
        mOktv.setOnClickListener(view1 -> {
            dialog.dismiss();
            mSaveSpecial.setClickable(true);
            // The location line's visibility carries the validateFlag decision, so only a
            // created-shift result leads on to NextTransactionActivity.
            if (mLoctv.getVisibility() == View.VISIBLE) {
                startActivity(new Intent(getApplicationContext(), NextTransactionActivity.class));
            }
        });
    }

    /**
     * Shows the message for errorMsg in a new bottom sheet on each call. The format keys append
     * formatName in parentheses, for example "(99.99)". An unknown key leaves the layout's own
     * text.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("HourCond")) {
            alertTv.setText(R.string.please_enter_hours);
        } else if (errorMsg.equalsIgnoreCase("MinCond")) {
            alertTv.setText(R.string.please_enter_minutes);
        } else if (errorMsg.equalsIgnoreCase("DaysCond")) {
            alertTv.setText(R.string.please_enter_days);
        } else if (errorMsg.equalsIgnoreCase("MilesCond")) {
            alertTv.setText(R.string.please_enter_miles);
        } else if (errorMsg.equalsIgnoreCase("DollarCond")) {
            alertTv.setText(R.string.please_enter_dollar);
        } else if (errorMsg.equalsIgnoreCase("HourCondFormat")) {
            alertTv.setText(getString(R.string.please_enter_hours_in_this_format) + " (" + formatName + ")");
        } else if (errorMsg.equalsIgnoreCase("MinCondFormat")) {
            alertTv.setText(getString(R.string.please_enter_minutes_in_this_format) + " (" + formatName + ")");
        } else if (errorMsg.equalsIgnoreCase("DaysCondFormat")) {
            alertTv.setText(getString(R.string.please_enter_days_in_this_format) + " (" + formatName + ")");
        } else if (errorMsg.equalsIgnoreCase("MilesCondFormat")) {
            alertTv.setText(getString(R.string.please_enter_miles_in_this_format) + " (" + formatName + ")");
        } else if (errorMsg.equalsIgnoreCase("DollarCondFormat")) {
            alertTv.setText(getString(R.string.please_enter_dollar_in_this_format) + " (" + formatName + ")");
        } else if (errorMsg.equalsIgnoreCase("PsName")) {
            alertTv.setText(R.string.ps_codes_are_not_available);
        } else if (errorMsg.equalsIgnoreCase("NOData")) {
            alertTv.setText(R.string.transactions_are_not_available);
        } else if (errorMsg.equalsIgnoreCase("PsCond")) {
            alertTv.setText(R.string.please_enter_ps_code);
        } else if (errorMsg.equalsIgnoreCase("SpecialCond")) {
            alertTv.setText(R.string.please_choose_a_transaction);
        } else if (errorMsg.equalsIgnoreCase("PSCodeInvalid")) {
            alertTv.setText(R.string.ps_code_is_invalid_for_the_special_transaction);
        } else if (errorMsg.equalsIgnoreCase("PSCodeNotvalid")) {
            alertTv.setText(R.string.ps_code_is_invalid);
        }
        AppCompatTextView okTv = view.findViewById(R.id.okayTv);
        okTv.setOnClickListener(view1 -> bottomSheetDialog.dismiss());
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Ends the session. It stops all timers and sets the shared sessionExpired flag, which the
     * restart checks read. It clears the whole session store, commits at once, and replaces this
     * screen with login.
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
     * Reconnects the client used by checkGPS and starts listening for provider changes. The
     * settings check runs only while gpsDialogShown is false, and this class only ever sets that
     * flag to true.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    /**
     * Pairs with onStart. The receiver is registered again on each onStart, so it must be
     * unregistered here.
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
     * Drops pending coordinate rechecks so they do not run after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Save's IP gate. A cached non-empty IP goes straight to the coordinate check. Otherwise the
     * arguments are stored in fields, and FetchExternalIPTask resumes the flow from onPostExecute.
     */
    private void checkExternalIpAddress(String hrs, String psCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // An empty string counts as unknown, and a failed lookup stores exactly that.
        if (ApplicationBean.getDeviceIpAddress() != null && !ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {
            checkCoordinatesCapturedTime(hrs, psCode);
        } else {
            progressDialog = CommonUtils.showLoadingDialog(NonClientVisitActivity.this);
            fetchCoordinatesCapturedHrs = hrs;
            fetchCoordinatesCapturedPsCode = psCode;
            new FetchExternalIPTask().execute();
        }
    }

    /**
     * Sends a transaction only when the last fix is recent enough. It compares trackedDateTime
     * with the current time, both in the same 12-hour pattern at one-second resolution.
     */
    private void checkCoordinatesCapturedTime(String hrs, String psCode) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        String currentDateandTime = simpleDateFormat.format(new Date());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        try {
            // If trackedDateTime is still empty because no fix has arrived yet, parse throws. The
            // exception is logged, nothing is sent, a message is shown and the Save button is
            // turned back on.
            Date d1 = df.parse(trackedDateTime);
            Date d2 = df.parse(currentDateandTime);

            // Calculate time difference in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // Calculate time difference in seconds
            long diffSeconds = diff / 1000;

            // Get coordinates check time from sharedPref
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                // A stored non-numeric value makes parseInt throw, and the catch below handles it.
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            }

            // If the last fix is older than the coordinates check time (300 seconds by default), a
            // new location is requested and this check runs again after 7 seconds. It keeps
            // repeating until trackedDateTime is fresh enough or the user cancels the wait, and
            // only a fresh fix lets the transaction be sent.
            if (diffSeconds > sessionCoordinatesCheckTime) {
                // For example, a fix at 10:00:00 AM checked at 10:06:00 AM is 360 seconds old,
                // more than a 300-second limit, so the wait dialog opens. Checked at 10:04:00 AM
                // it would be 240 seconds old, and the transaction would be sent.
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Cancelling the wait stops the recheck loop and enables Save again. The listener
                // is set again on every pass.
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    mSaveSpecial.setClickable(true);
                });
                dialog.show();

                requestCurrentLocation();

                handlerForRunningLocation.postDelayed(() -> checkCoordinatesCapturedTime(hrs, psCode), 7000);
            } else {
                // The fix is fresh, so any pending recheck is stopped and the wait dialog closed
                // before sending.
                if (handlerForRunningLocation != null) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                specialTransaction(hrs, psCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSaveSpecial.setClickable(true);
            Toast.makeText(NonClientVisitActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any touch or key restarts this screen's countdown from the full sessionTime, unless the
     * session has already ended.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        nonclientshiftTimer.cancel();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            nonclientshiftTimer.start();
        }
    }

    /**
     * Makes this screen's countdown the only one running and cancels a pending background timeout.
     * It registers for connectivity changes again. Setting IS_FIRST_TIME to "true" makes
     * onNetworkConnectionChanged skip its next call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            nonclientshiftTimer.start();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Keeps the countdown running while paused. When another package's activity is on top, it also
     * posts the background timeout. The connectivity receiver is unregistered here to pair with
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            nonclientshiftTimer.start();
        }
        if (!sessionTimedOut && !NavigationActivity.sessionExpired && isApplicationBroughtToBackground()) {
            startHandler();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * The delay uses sessionTime as it stands when posting. onResume removes this post if the user
     * comes back before it fires.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Get session time from sharedPref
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
     * Checks an amount against digit limits. With decimals allowed, it accepts up to intValue
     * whole digits, a point and 1 to digitAfterPoint decimals, or 1 to intValue whole digits
     * alone. With 3 and 2, "12.5", ".75" and "120" pass, while "1234", "1.234" and "5." fail. With
     * digitAfterPoint 0, only 1 to intValue digits pass, so "2.5" fails.
     */
    public boolean validateData(String numericData, int intValue, int digitAfterPoint) {
        String regex = "(^\\d{0," + intValue + "}\\.\\d{1," + digitAfterPoint + "}$)|(^\\d{1," + intValue + "}" + "$)";
        String regexHours = "^\\d{1," + intValue + "}?$";
        if (digitAfterPoint > 0) {
            return Pattern.matches(regex, numericData);
        } else {
            return Pattern.matches(regexHours, numericData);
        }
    }

    /**
     * Ends the session on inactivity. It stops all timers and flags the session as expired and
     * timed out, so nothing restarts them. It then clears the store, shows a popup that cannot be
     * cancelled and whose OK goes to login, and disconnects the location client.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NonClientVisitActivity.this);
        LayoutInflater mInflater = (LayoutInflater) NonClientVisitActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View mView = mInflater.inflate(R.layout.session_timedout_popup, null);
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        // show can throw BadTokenException when the window is no longer valid. The exception is
        // swallowed, and the session stays cleared.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException exception) {
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOktv = mView.findViewById(R.id.okTv);
        mOktv.setOnClickListener(v -> {
            dialog.dismiss();
            openLoginActivity();
        });
        stopLocationServices();
    }

    /**
     * Returns true only when the top activity of the most recent task belongs to another package.
     * An empty task list gives false.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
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
     * Request code 1 is the settings dialog started by checkGPS. If accepted, a new fix is
     * requested. If declined, a popup appears whose OK asks again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestCurrentLocation();
            }
            if (resultCode == RESULT_CANCELED) {
                permissionDeniedPopUp();
            }
        }
    }

    /**
     * Asks whether current settings allow high-accuracy location, with a 10-second interval and a
     * 5-second fastest interval. Only RESOLUTION_REQUIRED is acted on, by opening the system
     * dialog with request code 1. Every other status, success included, does nothing.
     */
    private void checkGPS() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            final LocationSettingsStates locationSettingsStates = result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                        status.startResolutionForResult(NonClientVisitActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        });
    }

    /**
     * Only GPS being turned off matters, and only once per screen instance, because gpsDialogShown
     * is set before asking and is never cleared.
     */
    private void onGpsStatusChanged(boolean enabled) {
        if (!enabled) {
            if (!gpsDialogShown) {
                gpsDialogShown = true;
                checkGPS();
            }
        }
    }

    /**
     * Handles the providers-changed broadcast by reading the GPS provider's current state,
     * whichever provider changed.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }

    /**
     * Notice shown after the settings dialog is declined, and it cannot be cancelled. OK runs
     * checkGPS again, so the request repeats until it is accepted or no longer needs a resolution.
     */
    private void permissionDeniedPopUp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NonClientVisitActivity.this);
        LayoutInflater mInflater = (LayoutInflater) NonClientVisitActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View mView = mInflater.inflate(R.layout.permission_denied_popup, null);
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AppCompatTextView okTv = mView.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            dialog.dismiss();
            checkGPS();
        });
    }

    /**
     * Compares each change with initialInternetConnection. Coming back online after starting
     * offline offers the ON popup when the mode is Offline of type Automatic. Going offline after
     * starting online shows the OFF popup and stores Offline/Automatic when the mode is Online.
     * Any other change closes a popup that is showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    String type = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // The isShowing checks stop a second popup from opening over one already
                    // showing.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && type.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && type.equalsIgnoreCase("Automatic")) {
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
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // mode holds the value read in onCreate. addMode writes the session
                            // store but does not change that field.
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
     * Builds a new popup that cannot be cancelled and keeps it in internetDialog for the isShowing
     * checks. ON offers Continue, which only closes it, and OK, which switches the mode to Online.
     * OFF offers only OK. Each OK sends the user to login, which clears the session.
     */
    private void internetConnectivityPopUp(String onOff) {
        internetBuilder = new AlertDialog.Builder(NonClientVisitActivity.this);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View mView = mInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(mView);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException exception) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOktv = mView.findViewById(R.id.okTv);
        AppCompatTextView mContinue = mView.findViewById(R.id.continueTv);
        AppCompatTextView mHeadtv = mView.findViewById(R.id.tv_cpopup_heading);
        if (onOff.equalsIgnoreCase("ON")) {
            mHeadtv.setText(R.string.internet_connection_turned_on);
            mContinue.setVisibility(View.VISIBLE);
        } else {
            mContinue.setVisibility(View.GONE);
            mHeadtv.setText(R.string.internet_connection_turned_off);
        }
        mOktv.setOnClickListener(v -> {
            if (onOff.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        mContinue.setOnClickListener(v -> internetDialog.dismiss());
    }

    /**
     * Delegates to CheckConnectivity with the application context.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity connectivity = new CheckConnectivity();
        return connectivity.checkNow(this.getApplicationContext());
    }

    /**
     * Cancels every screen's static inactivity timer that exists, this one's included, so a later
     * start leaves one countdown running. The null checks cover screens that never created a
     * timer. A new screen with its own timer must be added here to be stopped.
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
     * Disconnects the location client only when it is connected.
     */
    private void stopLocationServices() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Fixes the text scale at 1.0 whatever the system font size. It recalculates scaledDensity
     * from density and applies the configuration to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Requests a single high-accuracy fix when fine-location permission is granted. Without the
     * permission it only writes a log line, so latitude, longitude and trackedDateTime keep their
     * previous values.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY,
                            cancellationTokenSource.getToken())
                    .addOnCompleteListener(task -> {
                        String result;
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location location = task.getResult();
                            float accuracy = location.getAccuracy();
                            Log.d("Accuracy -- ", String.valueOf(accuracy));
                            result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                            // Records when the fix arrived, not the fix's own time;
                            // checkCoordinatesCapturedTime measures the fix's age from this value.
                            trackedDateTime = simpleDateFormat.format(new Date());
                            // below line is for getting the address for the current lat and lng
                            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                            List<Address> addresses;
                            try {
                                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                if (addresses != null && addresses.size() > 0) {
                                    Address obj = addresses.get(0);
                                    for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                                        obj.getAddressLine(i);
                                    }
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            // A failed or empty result changes no state.
                            result = "Exception thrown: " + task.getException();
                        }
                        Log.d("TAG", "getCurrentLocation() result: " + result);
                    });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }

    /**
     * Finds the device's public IP off the main thread, then resumes Save by calling
     * checkCoordinatesCapturedTime with the stored arguments.
     */
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {
        /**
         * Tried in this order. The first endpoint returns JSON with an ip field, and the others
         * return plain text.
         */
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };
        private final int maxRetries = 2;

        @Override
        protected String doInBackground(Void... voids) {
            // Makes up to two passes over the three endpoints, six requests at most. The first
            // non-empty parsed IP returns at once, and any exception moves on to the next
            // endpoint.
            for (int retry = 0; retry < maxRetries; retry++) {
                for (String apiURL : ipAPIs) {
                    try {
                        URL url = new URL(apiURL);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");

                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;

                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        in.close();
                        String ip = parseIP(response.toString(), apiURL);
                        if (ip != null && !ip.isEmpty()) {
                            return ip;
                        }
                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + apiURL + ", " + e.getLocalizedMessage());
                    }
                }
            }
            // Sentinel that onPostExecute recognises by its Error prefix.
            return "Error fetching IP";
        }

        @Override
        protected void onPostExecute(String externalIP) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failure caches an empty IP, so the transaction carries "" and the next Save tries
            // the lookup again.
            if (externalIP.startsWith("Error")) {
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(externalIP);
            }

            checkCoordinatesCapturedTime(fetchCoordinatesCapturedHrs, fetchCoordinatesCapturedPsCode);
        }

        /**
         * optString returns "" when the JSON has no ip field, and the caller treats that as a
         * failure. Plain-text bodies are only trimmed.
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
    }
}
