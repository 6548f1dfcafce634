/*
 * Runs the progress-notes step of a consecutive clock-out. It joins the visit ids selected on
 * ConsecutiveClockOutActivity and asks the server how they group into forms. It then saves one
 * free-text note for all of them and walks the groups one at a time, fetching, showing and saving
 * each group's question form. Each step is an asynchronous Retrofit call whose callback starts the
 * next, with getQuestionCount as the shared cursor over consecutiveVisitsModelLists and
 * freeTextSaved deciding what the save button sends. When no groups remain, the visit summary
 * either opens VisitDetailsSummaryActivity or records departure coordinates, which must be recent,
 * before NextTransactionActivity. Around this flow the activity keeps a static idle CountDownTimer
 * that logs the user out, and it watches GPS and network changes.
 */
package com.ralterix.poc.activities.questions;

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
import com.ralterix.poc.adapter.questions.ConsecutiveQuestionsAdapter;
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
import com.ralterix.poc.model.consecutiveclockout.ConsecutiveVisitsModelList;
import com.ralterix.poc.model.consecutiveclockout.SummaryList;
import com.ralterix.poc.model.questionsresponse.FormDatum;
import com.ralterix.poc.model.questionsresponse.FormResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows Progress Notes Questions
 */

public class ConsecutiveProgressNotesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    ListView mQuestionsLv;
    /**
     * Shows the current group's questions through ConsecutiveQuestionsAdapter, which is set up in
     * ScheduleDataLists.
     */
    RecyclerView mQuestionRv;
    AppCompatTextView saveNotesTv, noListTv, nextTv, toolbartextTv, psName, psServiceTv;
    /**
     * questionLl holds the question list and noQuestionsLL the free-text box; their visibility is
     * swapped as the flow moves from free text to per-group forms.
     */
    LinearLayout questionLl, noQuestonListLL, noQuestionsLL;
    LinearLayout msgLayoutBg;
    /**
     * dialog is the wait dialog reused by checkCoordinatesCapturedTime while coordinates are
     * re-captured; progressDialog below is the separate loading dialog for server calls.
     */
    private ProgressDialog dialog;
    /**
     * Connected in onCreate and onStart and disconnected in onStop; checkGPS passes it to the
     * location settings check.
     */
    GoogleApiClient mGoogleApiClient;
    SessionManager mSessionManager;
    AppCompatEditText noquestionsEt;
    onWeeklRefresh callback;
    /**
     * handler carries the background timeout posted by startHandler and is cleared in onResume;
     * handlerForRunningLocation carries the 7-second re-capture retries and is cleared once
     * coordinates are recent, when the wait dialog is cancelled, and in onDestroy.
     */
    final Handler handler = new Handler();
    final Handler handlerForRunningLocation = new Handler();
    /**
     * Registered in onStart and unregistered in onStop; the pairing matters because unregistering
     * a receiver that is not registered throws IllegalArgumentException.
     */
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();

    /**
     * errorMsg selects the validation bottom-sheet text; mode is the session mode string read once
     * in onCreate and compared with "Online" and "Offline" in onNetworkConnectionChanged.
     */
    String errorMsg = "", mode;
    /**
     * Values from the launching intent; of these ints only officeid and otpFlag are read again,
     * for the summary request and the summary screen's extras.
     */
    int visitid = 0, officeid = 0, listSize = 0, serviceFlag = 0, otpFlag;
    /**
     * dcsYesflag and psYesFlag start from the intent but are replaced by the summary response's
     * signature flags before they are passed on.
     */
    String psname = "", dcsYesflag = "", psYesFlag = "", formFlag = "", fromScreen = "";
    /**
     * Form flag from the most recent getQuestionsList response; 1 means the group has a question
     * form, and the value is sent back as formFlag when that form is saved.
     */
    int formFlagRsponse = 0;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Static, so every instance and the timer callbacks see the same state; while either is true
     * the idle timer is not restarted. onCreate resets sessionExpired to false but leaves
     * sessionTimedOut as it is.
     */
    public static boolean sessionExpired, sessionTimedOut;
    /**
     * Connectivity at onCreate; onNetworkConnectionChanged compares every later change against
     * this baseline rather than against the previous callback.
     */
    boolean initialInternetConnection;
    /**
     * Kept as fields so later connectivity callbacks can check whether a popup already exists or
     * is showing before making another.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * mQuestionsList holds the current group's questions and is replaced on each getQuestionsList
     * call; mFormData holds every option from getFormData, and mAddFormData is a per-question
     * scratch list in ScheduleDataLists.
     */
    List<FormDatum> mQuestionsList;
    List<FormResponse> mFormData, mAddFormData;
    /**
     * visitDetailsIds is the comma-joined id string of all selected visits, visitDetailsIdsForForm
     * the id string of the group being answered, and serviceTypes the joined service labels shown
     * until the first group loads.
     */
    String visitDetailsIds = "", visitDetailsIdsForForm = "", serviceTypes = "";

    /**
     * Both are in seconds and come from the session store when present, else from the Constants
     * defaults.
     */
    int sessionTime, sessionCoordinatesCheckTime;
    /**
     * Loading dialog shared by all server calls; each new call overwrites the field, and callbacks
     * null-check and dismiss whichever instance the field holds when they run.
     */
    ProgressDialog progressDialog;
    /**
     * False until the free-text note is saved; while false the save button posts free text, and
     * once true it posts the current group's form.
     */
    boolean freeTextSaved = false;
    /**
     * Cursor into consecutiveVisitsModelLists for the group being answered; it advances after a
     * successful form save and after any group whose formFlag is not 1.
     */
    int getQuestionCount = 0;

    ArrayList<VisitdetailsResponse> consecutiveClockOutVisitsList = new ArrayList<>();
    /**
     * Groups returned by getConsecutiveVisitsForForm, each with its own visitDetailsIds string and
     * serviceTypes label; the question loop runs once per entry, in list order.
     */
    ArrayList<ConsecutiveVisitsModelList> consecutiveVisitsModelLists;
    /**
     * Coordinates of the last successful location reading; they stay 0.0 until one succeeds, and
     * updateDepartureInfo sends whatever values they hold.
     */
    double latitude = 0.0, longitude = 0.0;

    /**
     * Summary rows from the last getConsecutiveVisitSummary response; static and public, so it
     * outlives this instance, and replaced with an empty list at the start of each summary
     * request.
     */
    public static List<SummaryList> mConSummeryList;
    /**
     * Its token is passed to every getCurrentLocation call made by requestCurrentLocation.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Set once a disabled-GPS broadcast has triggered checkGPS; the shown code never clears it, so
     * afterwards onStart and later broadcasts skip the settings check.
     */
    boolean gpsDialogShown = false;
    /**
     * trackedDateTime is when the last location reading arrived, in MM/dd/yyyy hh:mm:ss a form,
     * and is empty before any; address is the reverse-geocoded departure address, empty until
     * updateDepartureInfo finds one.
     */
    String trackedDateTime = "", address = "";

    /**
     * Static so cancelAllTimers, here and on other screens, can stop it; created in onCreate,
     * started in onResume and onPause, and restarted on user interaction and text edits.
     */
    public static CountDownTimer consecutiveProgressNotesTimer;

    /**
     * Reads the launch extras and session settings, builds the joined id and service strings from
     * ConsecutiveClockOutActivity.mSelectedList, creates the idle timer and requests the groups.
     * mSelectedList must be non-empty, since its first entry supplies the participant name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_layout);
        // Baseline for onNetworkConnectionChanged; isNetworkConnected is called only here.
        initialInternetConnection = isNetworkConnected();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Starts a location request at once; when it succeeds it sets latitude, longitude and
        // trackedDateTime, which the departure step checks later.
        requestCurrentLocation();

        // Created once and reused for every coordinate re-capture wait.
        dialog = new ProgressDialog(this);
        noQuestonListLL = findViewById(R.id.noListQuestionsLL);
        msgLayoutBg = findViewById(R.id.msgLayoutBg);
        noListTv = findViewById(R.id.noQuestionListTv);
        nextTv = findViewById(R.id.nextTv);

        mQuestionRv = findViewById(R.id.postNotesQuestionsRv);
        mQuestionsLv = findViewById(R.id.listViewQuestions);
        saveNotesTv = findViewById(R.id.saveNotesTv);

        questionLl = findViewById(R.id.questionsLL);
        noQuestionsLL = findViewById(R.id.noquestionsLl);
        noquestionsEt = findViewById(R.id.noquestionsEt);

        psName = findViewById(R.id.q_psname);
        psServiceTv = findViewById(R.id.q_psServceCode);

        toolbartextTv = findViewById(R.id.toolbarText);


        Intent intent = getIntent();
        visitid = intent.getIntExtra("item1", 0);
        officeid = intent.getIntExtra("item2", 0);
        serviceFlag = intent.getIntExtra("serviceFlag", 0);
        listSize = intent.getIntExtra("size", 0);
        otpFlag = intent.getIntExtra("otpFlag", 0);
        psname = intent.getStringExtra("PsName");
        dcsYesflag = intent.getStringExtra("dcsflag");
        psYesFlag = intent.getStringExtra("psflag");
        formFlag = intent.getStringExtra("formflag");
        fromScreen = intent.getStringExtra("from");
        // Reset to 0 because the loop below uses this shared static as its index into
        // mSelectedList.
        ConfigParameters.QUestionIndexGroupedCount = 0;



        mSessionManager = new SessionManager(ConsecutiveProgressNotesActivity.this);
        // The "mode" entry of the map from getMode() is read once here and kept in the field.
        mode = mSessionManager.getMode().get("mode");
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            // The session time is stored as a string of seconds; Integer.parseInt throws
            // NumberFormatException on a non-numeric value.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // Counts down sessionTime seconds, for example 300 seconds gives 300000 ms, ticking each
        // second with no work. On finish it stops every screen timer and shows the timeout popup
        // that leads to login.
        consecutiveProgressNotesTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                consecutiveProgressNotesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Stops the timers of all screens, this new one included, so none fires while this screen
        // is being set up; onResume starts this one again.
        this.cancelAllTimers();
        // Index 0 here, so the first selected visit's participant name heads the screen.
        psName.setText(ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.QUestionIndexGroupedCount).getPsName());

        //Set the data for Questions Progress Notes
        for (int i = 0; i < ConsecutiveClockOutActivity.mSelectedList.size(); i++) {

            //Set the VisitdetailsIds
            visitDetailsIds = visitDetailsIds + ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.QUestionIndexGroupedCount).getVisitDetailsId() + ",";

            //Set the ServiceType
            serviceTypes = serviceTypes + ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.QUestionIndexGroupedCount).getServiceType() + ",\n";
            // The shared index walks mSelectedList from 0 in step with i. Ids 11 and 12 with types
            // A and B build "11,12," and "A,\nB,\n" before trimming, and the index ends equal to
            // the list size.
            ConfigParameters.QUestionIndexGroupedCount++;

        }


        if (visitDetailsIds.length() > 0) {
            // Drops the trailing comma, so "11,12," becomes "11,12".
            visitDetailsIds = removeLastChar(visitDetailsIds);
        }
        if (serviceTypes.length() > 0) {
            // Drops the trailing comma and newline, so "A,\nB,\n" becomes "A,\nB".
            serviceTypes = removeLastThreeChar(serviceTypes);
        }
        // The free-text box is shown first; the question list appears only after the free text is
        // saved.
        noQuestionsLL.setVisibility(View.VISIBLE);
        noquestionsEt.setVisibility(View.VISIBLE);
        consecutiveVisitsModelLists = new ArrayList<>();

        // Loads the groups asynchronously; a save made before this returns sees an empty list and
        // goes straight to the summary after the free text.
        getConsecutiveVisitsForForm();

        //Highlight the free text box while it has text and restart the session timer on every change
        noquestionsEt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    msgLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    msgLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                // Each edit restarts the idle countdown from its full length; after a timeout or
                // expiry it stays stopped.
                consecutiveProgressNotesTimer.cancel();
                if (!sessionTimedOut && !sessionExpired) {
                    consecutiveProgressNotesTimer.start();
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        //Onclick Save functionality for the Questions Progress Notes  (Save Notes)
        saveNotesTv.setOnClickListener(view -> {

            // The first tap posts the free text for every selected visit, and each later tap posts
            // the current group's answers. The button is made unclickable until a callback
            // re-enables it, which blocks a double submission.
            if (!freeTextSaved) {
                progressDialog = CommonUtils.showLoadingDialog(ConsecutiveProgressNotesActivity.this);
                saveNotesTv.setClickable(false);
                saveConsecutiveProgressNotesFreeText();
            } else {
                //Service call to save the other questions statically and dynamically
                progressDialog = CommonUtils.showLoadingDialog(ConsecutiveProgressNotesActivity.this);
                saveNotesTv.setClickable(false);
                saveConsecutiveDynamicForm(visitDetailsIdsForForm);
            }

        });

    }

    /**
     * The string must be non-empty; an empty one would throw StringIndexOutOfBoundsException, so
     * callers check the length first.
     */
    private String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    /**
     * Removes the last two characters, the ",\n" separator that onCreate appends; a string shorter
     * than two characters would throw StringIndexOutOfBoundsException.
     */
    private String removeLastThreeChar(String s) {
        return s.substring(0, s.length() - 2);
    }

    //Get Cosecutive Visits, used for Progress Notes for the Consecutive Service
    private void getConsecutiveVisitsForForm() {
        // Posts the joined visitDetailsIds and turns consecutiveVisitsArray into
        // ConsecutiveVisitsModelList entries, one per group in response order; the save flow later
        // reads them by getQuestionCount.
        progressDialog = CommonUtils.showLoadingDialog(ConsecutiveProgressNotesActivity.this);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        JSONObject params = new JSONObject();

        try {
            params.put("visitDetailsIds", visitDetailsIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<JsonElement> call = apiService.getConsecutiveVisitsForForm(params.toString(), mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        // The loading dialog is dismissed before parsing, so a parse error leaves
                        // no dialog behind.
                        progressDialog.dismiss();
                    }
                    try {
                        String result = response.body().toString();
                        JSONObject mainObject = new JSONObject(result);
                        // Shows all joined service types until getQuestions replaces them with one
                        // group's types.
                        psServiceTv.setText(serviceTypes);

                        // A missing key throws JSONException, which the catch below swallows, so
                        // the list keeps only the entries added before the error.
                        JSONArray consecutiveVisitsModelListArray = mainObject.getJSONArray("consecutiveVisitsArray");
                        // Cleared before refilling so a repeated response does not append
                        // duplicate groups.
                        if (consecutiveVisitsModelLists.size() > 0) {
                            consecutiveVisitsModelLists.clear();
                        }
                        // An empty array leaves the list empty, which makes the free-text save go
                        // straight to the visit summary.
                        if (consecutiveVisitsModelListArray.length() != 0) {
                            for (int k = 0; k < consecutiveVisitsModelListArray.length(); k++) {
                                JSONObject consecutiveVisitsObject = consecutiveVisitsModelListArray.getJSONObject(k);
                                ConsecutiveVisitsModelList consecutiveVisitsModelList = new ConsecutiveVisitsModelList();
                                consecutiveVisitsModelList.setServiceTypes(consecutiveVisitsObject.getString("serviceTypes"));
                                consecutiveVisitsModelList.setVisitDetailsIds(consecutiveVisitsObject.getString("visitDetailsIds"));
                                consecutiveVisitsModelLists.add(consecutiveVisitsModelList);
                            }
                        }


                    } catch (Exception ex) {

                    }

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An error reply leaves the group list empty and shows only a toast.
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }


    //Save service call for the Free text statically of the Progress Notes Questions in the Consecutive Service
    private void saveConsecutiveProgressNotesFreeText() {

        // Sends the free text for all selected visit ids in one request, with formFlag 0 and an
        // empty progressNotesForm array; question answers are sent separately per group by
        // saveConsecutiveDynamicForm.
        JSONObject mainObject = new JSONObject();
        JSONArray questionsArray = new JSONArray();
        SessionManager sessionManager = new SessionManager(ConsecutiveProgressNotesActivity.this);

        try {
            mainObject.put("visitDetailsId", visitDetailsIds);
            mainObject.put("formFlag", 0);
            mainObject.put("dcsId", sessionManager.getKeyDcsId());
            mainObject.put("progressNotesForm", questionsArray);
            mainObject.put("progressNotes", noquestionsEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = mainObject.toString();

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call2 = apiService.saveProgrsssNotes(json,sessionManager.getKeySessionId());
        call2.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    int statusCode = response.code();


                    // isSuccessful covers any 2xx code, but only exactly 200 moves the flow on.
                    if (statusCode == 200) {

                        // With groups loaded, switches the screen to the question list and loads
                        // group getQuestionCount, 0 at this point; with none, goes straight to the
                        // summary. The success toast shows in both cases.
                        if (consecutiveVisitsModelLists.size() > 0) {

                            questionLl.setVisibility(View.VISIBLE);
                            noQuestionsLL.setVisibility(View.GONE);
                            noQuestonListLL.setVisibility(View.GONE);
                            saveNotesTv.setVisibility(View.VISIBLE);
                            saveNotesTv.setClickable(true);
                            freeTextSaved = true;
                            getQuestions();


                        } else {

                            //Call for Get Consecutive Visit Summary
                            getConsecutiveVisitSummary();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.progress_notes_saved_successfully), Toast.LENGTH_LONG).show();

                    }


                } else {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // On an error reply or a network failure only the button is re-enabled and
                    // freeTextSaved stays false, so the next tap sends the free text again.
                    saveNotesTv.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                saveNotesTv.setClickable(true);
            }
        });
    }


    //Service call to save the Questions, used in the Consecutive Visits Service
    private void saveConsecutiveDynamicForm(String visitIds) {

        // Serializes every question of the current group with its answer and posts them with
        // formFlagRsponse and empty progressNotes. On SUCCESS it advances getQuestionCount and
        // loads the next group, or requests the visit summary after the last one.
        SessionManager sessionManager = new SessionManager(ConsecutiveProgressNotesActivity.this);

        JSONObject mainObject = new JSONObject();
        JSONArray questionsArray = new JSONArray();
        try {
            for (int i = 0; i < mQuestionsList.size(); i++) {
                JSONObject object = new JSONObject();
                // The id goes in as a trimmed string; the other fields keep their model types.
                object.put("surveyDetailsId", mQuestionsList.get(i).getSurveyDetailsId().toString().trim());
                object.put("displayType", mQuestionsList.get(i).getDisplayType());
                object.put("question", mQuestionsList.get(i).getQuestion());
                object.put("formMappingId", mQuestionsList.get(i).getFormMappingId());
                object.put("questionAttributeId", mQuestionsList.get(i).getQuestionAttributeId());
                object.put("displayTypeId", mQuestionsList.get(i).getDisplayTypeId());
                object.put("sortOrder", mQuestionsList.get(i).getSortOrder());
                object.put("lovId", mQuestionsList.get(i).getLovId());
                object.put("active", mQuestionsList.get(i).getActive());
                // The last character of a non-empty stored answer is dropped, so "Yes," is sent as
                // "Yes"; an empty answer is sent as an empty string. getAnswer() must not return
                // null here.
                if (mQuestionsList.get(i).getAnswer().length() > 0) {
                    String data = mQuestionsList.get(i).getAnswer();
                    object.put("answer", data.substring(0, data.length() - 1));
                } else {
                    object.put("answer", "");
                }

                questionsArray.put(object);

            }


        } catch (Exception e) {
            // An exception stops the loop, and the request still goes out with the questions added
            // before it.
            e.printStackTrace();
        }

        try {
            mainObject.put("visitDetailsId", visitIds);
            mainObject.put("formFlag", formFlagRsponse);
            mainObject.put("dcsId", sessionManager.getKeyDcsId());
            mainObject.put("progressNotesForm", questionsArray);
            // The free text was already sent by saveConsecutiveProgressNotesFreeText, so this
            // request carries none.
            mainObject.put("progressNotes", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = mainObject.toString();


        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        retrofit2.Call<JsonElement> call2 = apiService.saveProgrsssNotes(json,sessionManager.getKeySessionId());
        call2.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if (response.isSuccessful()) {
                    int statusCode = response.code();
                    if (statusCode == 200) {

                        try {
                            JSONObject mainObject = new JSONObject(response.body().toString());
                            // successFlag is compared case-insensitively; any other value, or a
                            // missing key whose exception is swallowed, leaves the screen as it is
                            // with the loading dialog already dismissed.
                            String flag = mainObject.getString("successFlag");
                            if (flag.equalsIgnoreCase("SUCCESS")) {

                                getQuestionCount++;
                                Toast.makeText(getApplicationContext(), getString(R.string.progress_notes_saved_successfully), Toast.LENGTH_LONG).show();

                                // Example with three groups: after the first save getQuestionCount
                                // is 1, so 3 > 1 loads the second group; after the third save it
                                // is 3 and the summary is requested.
                                if (consecutiveVisitsModelLists.size() > getQuestionCount) {
                                    saveNotesTv.setClickable(true);
                                    questionLl.setVisibility(View.GONE);
                                    saveNotesTv.setVisibility(View.GONE);
                                    getQuestions();
                                } else {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    // A new loading dialog covers the summary call, whose callback
                                    // dismisses it.
                                    progressDialog = CommonUtils.showLoadingDialog(ConsecutiveProgressNotesActivity.this);
                                    //Call for visit Summary
                                    getConsecutiveVisitSummary();
                                }

                            }
                        } catch (Exception e) {

                        }
                    }


                } else {
                    
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    saveNotesTv.setClickable(true);
                    // 401 and 500 are both treated as an expired session: stored preferences are
                    // cleared and the login screen opens.
                    if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                saveNotesTv.setClickable(true);

            }
        });

    }


    //Get the list of Questions required for the User to Post Progress Notes
    private void getQuestions() {
        // Loads group getQuestionCount and shows its service types; once the cursor has passed the
        // last group it does nothing.
        if (consecutiveVisitsModelLists.size() > getQuestionCount) {
            visitDetailsIdsForForm = consecutiveVisitsModelLists.get(getQuestionCount).getVisitDetailsIds();
            String psServiceType = consecutiveVisitsModelLists.get(getQuestionCount).getServiceTypes();
            psServiceTv.setText(psServiceType);
            // Questions are fetched for the first id of a multi-id group: "21, 22" splits on
            // commas with any surrounding spaces into "21" and "22", and "21" is used. The full
            // string stays in visitDetailsIdsForForm for the save.
            if (visitDetailsIdsForForm.contains(",")) {
                List<String> details = Arrays.asList(visitDetailsIdsForForm.split("\\s*,\\s*"));
                getQuestionsList(details.get(0));
            } else {
                getQuestionsList(visitDetailsIdsForForm);
            }

        }

    }

    //Get Questions List which are required for th User to post Progress Notes
    private void getQuestionsList(String ids) {
        // Each group starts from an empty question list; the callback adds to whatever list this
        // field holds when it runs.
        mQuestionsList = new ArrayList<>();

        SessionManager sessionManager = new SessionManager(ConsecutiveProgressNotesActivity.this);
        // With no session id, no request is made and the user is sent to login.
        if (sessionManager.getKeySessionId() != null) {
            progressDialog = CommonUtils.showLoadingDialog(ConsecutiveProgressNotesActivity.this);

            JSONObject params = new JSONObject();
            try {
                params.put("visitDetailsId", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = params.toString();

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getQuestions(json,sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        
                        int statusCode = response.code();


                        if (statusCode == 200) {

                            try {
                                JSONObject mainObject = new JSONObject(response.body().toString());
                                formFlagRsponse = mainObject.getInt("formFlag");
                                // Only formFlag 1 shows a form; the form UI replaces the free-text
                                // and empty-list views.
                                if (formFlagRsponse == 1) {


                                    saveNotesTv.setVisibility(View.VISIBLE);
                                    nextTv.setVisibility(View.GONE);
                                    noQuestionsLL.setVisibility(View.GONE);
                                    noQuestonListLL.setVisibility(View.GONE);

                                    JSONArray formDataArray = mainObject.getJSONArray("formData");
                                    for (int i = 0; i < formDataArray.length(); i++) {
                                        JSONObject object = formDataArray.getJSONObject(i);
                                        FormDatum items = new FormDatum();
                                        // Each question starts with an empty answer and a "Choose
                                        // " prompt built from its text; lovId links it to its
                                        // options in ScheduleDataLists.
                                        items.setSurveyDetailsId(object.getInt("surveyDetailsId"));
                                        items.setDisplayType(object.getString("displayType"));
                                        items.setQuestion(object.getString("question"));
                                        items.setAnswer("");
                                        items.setFormMappingId(object.getInt("formMappingId"));
                                        items.setQuestionAttributeId(object.getInt("questionAttributeId"));
                                        items.setDisplayTypeId(object.getInt("displayTypeId"));
                                        items.setLovId(object.getInt("lovId"));
                                        items.setActive(object.getInt("active"));
                                        items.setAnwserText("Choose " + object.getString("question"));
                                        mQuestionsList.add(items);
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    // A group without a form counts as done, with no user input:
                                    // the cursor advances and the next group loads, or the summary
                                    // when none remain. With two groups and the first formless,
                                    // the count goes to 1 and group 1 loads.
                                    getQuestionCount++;
                                    if (consecutiveVisitsModelLists.size() > getQuestionCount) {
                                        saveNotesTv.setClickable(true);
                                        questionLl.setVisibility(View.GONE);
                                        saveNotesTv.setVisibility(View.GONE);
                                        getQuestions();
                                    } else {
                                        //Call for visit Summary
                                        getConsecutiveVisitSummary();

                                    }

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            // Runs after the try, so it uses the flag from this response. A form
                            // with at least one question goes on to fetch its options; a form with
                            // none hides the question UI and requests the summary without
                            // advancing getQuestionCount.
                            if (formFlagRsponse == 1) {
                                if (mQuestionsList.size() > 0) {
                                    saveNotesTv.setVisibility(View.VISIBLE);
                                    saveNotesTv.setClickable(true);
                                    noQuestionsLL.setVisibility(View.GONE);
                                    noQuestonListLL.setVisibility(View.GONE);
                                    getFormData();
                                } else {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    questionLl.setVisibility(View.GONE);
                                    noQuestionsLL.setVisibility(View.GONE);
                                    noQuestonListLL.setVisibility(View.GONE);
                                    saveNotesTv.setVisibility(View.GONE);
                                    nextTv.setVisibility(View.GONE);

                                    progressDialog = CommonUtils.showLoadingDialog(ConsecutiveProgressNotesActivity.this);
                                    getConsecutiveVisitSummary();

                                }
                            }


                        }
                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure only dismisses the dialog; the group stays unloaded and
                    // nothing is shown.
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
            Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }


    }

    //Get the Form data,which is requires for the User to Post Progress Notes
    private void getFormData() {
        // Fetches the whole option list, not filtered by question, then passes it with the current
        // questions to ScheduleDataLists; the loading dialog opened in getQuestionsList is
        // dismissed here.
        mFormData = new ArrayList<>();
        SessionManager sessionManager = new SessionManager(ConsecutiveProgressNotesActivity.this);
        if (sessionManager.getKeySessionId() != null) {

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getFormData(sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {

                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        int statusCode = response.code();


                        if (statusCode == 200) {
                            try {
                                String result = response.body().toString();
                                // The body is a bare JSON array of option rows; each becomes an
                                // unchecked FormResponse.
                                JSONArray jsonarray = new JSONArray(result);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject object = jsonarray.getJSONObject(i);
                                    FormResponse formResponseList = new FormResponse();
                                    formResponseList.setLovValueId(object.getInt("lovValueId"));
                                    formResponseList.setDisplayName(object.getString("displayName"));
                                    formResponseList.setLovId(object.getInt("lovId"));
                                    formResponseList.setActive(object.getInt("active"));
                                    formResponseList.setSortorder(object.getInt("sortorder"));
                                    formResponseList.setLovActive(object.getInt("lovActive"));
                                    formResponseList.setValue(object.getString("value"));
                                    formResponseList.setCheck(false);

                                    mFormData.add(formResponseList);

                                }

                                // An exception while parsing skips this line and is swallowed, so
                                // no questions are shown for the group.
                                ScheduleDataLists(mFormData, mQuestionsList);


                            } catch (Exception ex) {

                            }
                        }


                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    //Set the Schedule list, which are required for the User to Post Progress Notes
    private void ScheduleDataLists(List<FormResponse> formResponseList, List<FormDatum> mQuestionsList) {


        // For each question, copies every option whose lovId matches into a new list: a question
        // with lovId 7 and options with lovIds 7, 7 and 9 gets two options, in response order. New
        // FormResponse copies keep check state separate between questions that share a lovId, and
        // questions with lovId 0 or less get an empty list.
        for (int i = 0; i < mQuestionsList.size(); i++) {
            mAddFormData = new ArrayList<>();
            if (mQuestionsList.get(i).getLovId() > 0) {
                int lovid = mQuestionsList.get(i).getLovId();
                for (int j = 0; j < formResponseList.size(); j++) {
                    if (lovid == formResponseList.get(j).getLovId()) {

                        FormResponse formResponseList1 = new FormResponse();
                        formResponseList1.setCheck(false);
                        formResponseList1.setActive(formResponseList.get(j).getActive());
                        formResponseList1.setDisplayName(formResponseList.get(j).getDisplayName());
                        formResponseList1.setSortorder(formResponseList.get(j).getSortorder());
                        formResponseList1.setLovActive(formResponseList.get(j).getLovActive());
                        formResponseList1.setLovId(formResponseList.get(j).getLovId());
                        formResponseList1.setValue(formResponseList.get(j).getValue());
                        formResponseList1.setLovValueId(formResponseList.get(j).getLovValueId());
                        mAddFormData.add(formResponseList1);


                    }

                }
            }
            mQuestionsList.get(i).setFormResponseList(mAddFormData);
        }

        // The adapter receives the questions with their option lists plus the full option list;
        // answers are read back from mQuestionsList when the form is saved.
        ConsecutiveQuestionsAdapter adapter = new ConsecutiveQuestionsAdapter(mQuestionsList, ConsecutiveProgressNotesActivity.this, formResponseList);
        mQuestionRv.setHasFixedSize(true);
        mQuestionRv.setLayoutManager(new LinearLayoutManager(this));
        mQuestionRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        questionLl.setVisibility(View.VISIBLE);

    }


    //Service call to get the Consecutive Visit Summary
    private void getConsecutiveVisitSummary() {

        // Posts the checked visit ids from ConsecutiveClockOutActivity with the office and
        // language id. With summary rows it opens the summary screen; with none it records
        // departure for the last visit.
        mConSummeryList = new ArrayList<>();

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        JSONObject params = new JSONObject();
        try {
            params.put("visitDetailsIds", ConsecutiveClockOutActivity.checkedvisitIds);
            params.put("officeId", officeid);
            params.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = params.toString();
        SessionManager sessionManager = new SessionManager(ConsecutiveProgressNotesActivity.this);

        Call<ConsecutiveVisitSummeryResponse> call2 = apiService.getConsecutiveVisitsSummary(json, sessionManager.getKeySessionId());
        call2.enqueue(new Callback<ConsecutiveVisitSummeryResponse>() {
            @Override
            public void onResponse(Call<ConsecutiveVisitSummeryResponse> call, Response<ConsecutiveVisitSummeryResponse> response) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if (response.isSuccessful()) {
                    
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    int statusCode = response.code();
                    if (statusCode == 200) {



                        ConsecutiveVisitSummeryResponse summaryResponse = response.body();
                        // The signature flags from the summary replace the intent's values before
                        // they go into the summary screen's extras.
                        dcsYesflag = String.valueOf(summaryResponse.getDcsSignatureRequired());
                        psYesFlag = String.valueOf(summaryResponse.getPsSignatureRequired());
                        mConSummeryList = summaryResponse.getSummaryList();
                        // With rows, timers stop, the shared index is reset, and the summary
                        // screen opens for the visit at LastVisitarrayindexCount in mSelectedList;
                        // finish is not called, so this screen stays in the back stack.
                        if (mConSummeryList.size() > 0) {

                            ConsecutiveProgressNotesActivity.this.cancelAllTimers();
                            ConfigParameters.QUestionIndexGroupedCount = 0;
                            Intent intent = new Intent(getApplicationContext(), VisitDetailsSummaryActivity.class);
                            intent.putExtra("from", "consecutiveCout");
                            intent.putExtra("item1", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                            intent.putExtra("item2", officeid);
                            intent.putExtra("PsName", ConfigParameters.getLSpsName());
                            intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                            intent.putExtra("dcsflag", dcsYesflag);
                            intent.putExtra("psflag", psYesFlag);
                            intent.putExtra("otpFlag", otpFlag);
                            startActivity(intent);


                        } else {

                            // With no rows, departure is recorded for lastVisitDetailsId once the
                            // stored coordinates are found to be recent.
                            checkCoordinatesCapturedTime(ConsecutiveClockOutActivity.lastVisitDetailsId + "");


                        }

                    }

                } else {
                    if (response.code() == 401 || response.code() == 500) {
                        
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        Toast.makeText(ConsecutiveProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ConsecutiveVisitSummeryResponse> call, Throwable t) {
                // A network failure only dismisses the dialog; the flow stops here.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });


    }


    //Service call to update the Departure Information
    private void updateDepartureInfo(String consecutiveVisitDetailsId) {

        //Get accurate latitude and longitude
        Geocoder geocoder;
        // Reverse-geocodes the current latitude and longitude into a multi-line address, then
        // posts it with the coordinates for the given visit. An empty or absent successMsg goes
        // straight to NextTransactionActivity; a non-empty one is shown first through
        // showUpdatedDeparturePopup.
        geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // If the lookup finds nothing or throws IOException, address keeps its previous value,
            // which is empty the first time.
            if (addresses != null && addresses.size() > 0 && String.valueOf(latitude) != null && String.valueOf(longitude) != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                // getMaxAddressLineIndex is inclusive, hence the <=; each address line ends with a
                // newline.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                address = strReturnedAddress.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        progressDialog = CommonUtils.showLoadingDialog(ConsecutiveProgressNotesActivity.this);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        JSONObject params = new JSONObject();


        try {
            params.put("dcsId", mSessionManager.getKeyDcsId());
            params.put("visitDetailsId", consecutiveVisitDetailsId);
            // departureInfoId is always sent as 0 from this screen.
            params.put("departureInfoId", 0);
            params.put("address", address);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = params.toString();
        Call<JsonElement> call = apiService.updateDepartureInfo(result, mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // This is the dialog created near the top of this method.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        String res = response.body().toString();
                        JSONObject object = new JSONObject(res);
                        if (object.has("successMsg")) {

                            String message = object.getString("successMsg");
                            if (message.equalsIgnoreCase("")) {

                                cancelAllTimers();
                                Intent intent = new Intent(ConsecutiveProgressNotesActivity.this, NextTransactionActivity.class);
                                startActivity(intent);
                            } else {

                                showUpdatedDeparturePopup(message);
                            }
                        } else {

                            cancelAllTimers();
                            Intent intent = new Intent(ConsecutiveProgressNotesActivity.this, NextTransactionActivity.class);
                            startActivity(intent);
                        }

                    } catch (Exception ex) {

                    }

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });


    }

    //Shows popup if Schedule outdated popup showed
    private void showUpdatedDeparturePopup(String message) {
        // Shows the server message in a dialog that cannot be cancelled, splitting the message's
        // last 20 characters into two slots.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.popup_scheduled, null);

        dialog.setView(alertLayout);
        final AlertDialog alert1 = dialog.create();
        alert1.show();
        alert1.setCancelable(false);
        alert1.setCanceledOnTouchOutside(false);
        AppCompatTextView timeSlot2Tv = alertLayout.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView headingTitleTv = alertLayout.findViewById(R.id.headingTv);
        AppCompatTextView timeSlot1Tv = alertLayout.findViewById(R.id.timeSlotTv);
        AppCompatTextView location = alertLayout.findViewById(R.id.locationTv);
        location.setVisibility(View.GONE);
        AppCompatTextView okLayout = alertLayout.findViewById(R.id.OkTv);
        // A message shorter than 20 characters skips the split and is shown whole as the heading.
        String headingTitle = message;
        // Example: a 35-character message puts characters 1 to 15 in the heading, characters 16 to
        // 26 in timeSlotTv and characters 27 to 35 in timeSlot2Tv.
        if (message.length() >= 20) {
            String text = message.substring(message.length() - 20);
            String result = text.substring(0, 11);
            String secondString = text.substring(text.length() - 9);
            timeSlot1Tv.setText(result);
            timeSlot2Tv.setVisibility(View.VISIBLE);
            timeSlot2Tv.setText(secondString);
            headingTitle = message.substring(0, message.length() - 20);
        }
        headingTitleTv.setText(headingTitle);

        // OK clears the free text, stops all timers and moves to NextTransactionActivity; the
        // dialog has no other way out.
        okLayout.setOnClickListener(view -> {
            noquestionsEt.setText("");
            alert1.dismiss();
            cancelAllTimers();
            Intent intent = new Intent(ConsecutiveProgressNotesActivity.this, NextTransactionActivity.class);
            startActivity(intent);

        });
    }


    /**
     * Reconnects the API client, listens for location provider changes, and checks location
     * settings unless a GPS prompt was already triggered.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Must pair with the unregisterReceiver call in onStop.
        registerReceiver(receiver, filter);
        if (!gpsDialogShown) {
            checkGPS();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Drops any pending 7-second re-capture so it does not run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Turns each provider-change broadcast into the current GPS provider state and forwards it to
     * onGpsStatusChanged, whichever provider changed.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }


    /**
     * Polls until the last location reading is no older than sessionCoordinatesCheckTime seconds,
     * then records departure. While the reading is stale it shows the wait dialog, requests a new
     * reading and calls itself again after 7 seconds.
     */
    private void checkCoordinatesCapturedTime(final String consecutiveVisitDetailsId) {
        String format = "MM/dd/yyyy hh:mm:ss a";
        Locale locale = Locale.ENGLISH;
        // Both timestamps go through the same second-resolution format, so the difference is in
        // whole seconds; hh with a means 12-hour time with AM/PM.
        String currentTime = new SimpleDateFormat(format, locale).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", locale);
        try {

            // If no fix has been recorded yet, trackedDateTime is "" and counts as stale, so a
            // re-capture starts.
            Date firstDate = trackedDateTime.isEmpty() ? new Date(0) : formatter.parse(trackedDateTime);
            Date secondDate = formatter.parse(currentTime);
            long diffInMs = secondDate.getTime() - firstDate.getTime();
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            }

            // Example: a reading stamped 10:00:00 and a current time of 10:01:30 give 90 seconds,
            // which re-captures with a limit of 60 and proceeds with 120. A difference exactly
            // equal to the limit counts as recent.
            if (diffInSec > sessionCoordinatesCheckTime) {
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Cancelling the wait stops the polling and re-enables the save button; no
                // departure is sent.
                dialog.setOnCancelListener(d -> {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                    saveNotesTv.setClickable(true);
                });
                dialog.show();
                requestCurrentLocation();
                // Each retry repeats the whole check, including reading the limit, so the loop
                // ends as soon as a new reading arrives within the window.
                handlerForRunningLocation.postDelayed(() -> checkCoordinatesCapturedTime(consecutiveVisitDetailsId), 7000);
            } else {
                if (handlerForRunningLocation != null) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The pending retry and the wait dialog are cleared first, so the departure call
                // is made once.
                updateDepartureInfo(consecutiveVisitDetailsId);
            }


        } catch (Exception ex) {
            // A parse failure is only logged and ends the check without a departure call.
            ex.printStackTrace();
        }
    }

    /**
     * Shows the validation bottom sheet; only errorMsg "AllQuestions" sets its text, otherwise the
     * layout's default text shows. It also re-enables the save button.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(ConsecutiveProgressNotesActivity.this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("AllQuestions")) {
            alertTv.setText(R.string.please_answer_all_the_questions);
        }
        saveNotesTv.setClickable(true);
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(view1 -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Stops the timers first so none fires after the session is cleared, clears the shared
     * preferences through SessionManager.editor, replaces this screen with login and flags
     * NavigationActivity.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(ConsecutiveProgressNotesActivity.this, LoginActivity.class));
        finish();
        NavigationActivity.sessionExpired = true;
    }


    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Ends the session before the dialog appears: timers stop and stored preferences are cleared
     * even if the dialog cannot show. A BadTokenException from show, raised when the activity
     * window is no longer valid, is swallowed.
     */
    private void sessionTimedOutPopUp() {

        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // Static, and onCreate does not reset it, so it keeps the idle timer from restarting in
        // later instances in the same process.
        sessionTimedOut = true;
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ConsecutiveProgressNotesActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.session_timedout_popup, null);
        mBuilder.setView(view);
        AlertDialog dialog = mBuilder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException exception) {

        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        AppCompatTextView okBtn = view.findViewById(R.id.okTv);

        okBtn.setOnClickListener(view1 -> {

            dialog.dismiss();
            openLoginActivity();

        });


    }

    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package; an empty task list counts as foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        boolean isAppOnBackground;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                isAppOnBackground = true;
            } else {
                isAppOnBackground = false;
            }
        } else {
            isAppOnBackground = false;
        }
        return isAppOnBackground;
    }

    /**
     * Every touch or key event restarts the idle countdown from full length, unless the session
     * has already timed out or expired.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        consecutiveProgressNotesTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            consecutiveProgressNotesTimer.start();
        }
    }

    /**
     * Restarts the idle timer, cancels any background timeout from startHandler, and registers the
     * connectivity receiver again. IS_FIRST_TIME is set so the first connectivity callback after
     * resuming is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!sessionTimedOut && !sessionExpired) {
            this.cancelAllTimers();
            consecutiveProgressNotesTimer.start();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        NavigationActivity.IS_FIRST_TIME = "true";

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        // Routes connectivity callbacks from MyApplication to this activity while it is resumed.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Restarts the idle timer and, when another package's activity is on top, also schedules the
     * background timeout.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !sessionExpired) {
            consecutiveProgressNotesTimer.start();
        }

        if (!sessionTimedOut && !sessionExpired) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }

        // Unregisters the receiver that onResume registered, keeping the two calls paired.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }


    /**
     * Posts a one-shot timeout sessionTime seconds ahead, so 300 gives 300000 ms; the delay uses
     * sessionTime as it is when posted, and the runnable rereads the value just before showing the
     * timeout popup. onResume removes it.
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
     * Only the first disabled-GPS event runs checkGPS; a GPS-enabled event does nothing here.
     */
    private void onGpsStatusChanged(boolean enabled) {
        if (!enabled && !gpsDialogShown) {
            gpsDialogShown = true;
            checkGPS();
        }
    }

    /**
     * Asks Play services whether the current settings meet a high-accuracy request with a
     * 10-second interval and a 5-second fastest interval. Only RESOLUTION_REQUIRED is acted on, by
     * showing the system dialog with request code 1; other outcomes are ignored.
     */
    private void checkGPS() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        builder.build()
                );

        result.setResultCallback(locationSettingsResult -> {
            final
            Status status = locationSettingsResult.getStatus();
            final
            LocationSettingsStates state = locationSettingsResult.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(
                                ConsecutiveProgressNotesActivity.this,
                                1);


                    } catch (IntentSender.SendIntentException e) {

                    }
                    break;
            }
        });
    }


    /**
     * Compares each change with the connectivity captured in onCreate. Regaining a connection that
     * was missing at start offers a return online only in Offline mode with Automatic type; losing
     * a connection present at start switches an Online session to Automatic offline mode and shows
     * the OFF popup. Any other change dismisses a showing popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback after onResume is consumed here without action.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {

                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // Once a popup has been created, this branch returns after showing at most one
                    // new popup, so the code below runs only while none has been made yet.
                    if (internetBuilder != null) {
                        if (internetDialog != null) {
                            if (!internetDialog.isShowing()) {
                                if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                                    internetConnectivityPopUp("ON");
                                }


                            }
                            return;
                        }
                    }
                    if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                        internetConnectivityPopUp("ON");
                    }


                } else {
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
                                if (mode.equalsIgnoreCase("Online")) {
                                    internetConnectivityPopUp("OFF");
                                    // Stores the new mode and type in the session; the mode field
                                    // read in onCreate keeps its value.
                                    mSessionManager.addMode("Offline");
                                    mSessionManager.addOfflineModeType("Automatic");
                                }
                            }
                            return;
                        }
                    }
                    if (mode.equalsIgnoreCase("Online")) {
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }

                } else {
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

    /**
     * Builds a non-cancelable popup for "ON" or "OFF" and keeps it in the fields that
     * onNetworkConnectionChanged checks. OK stores Online mode for "ON", then dismisses and logs
     * out through openLoginActivity in both cases; continue-offline appears only for "ON" and only
     * dismisses.
     */
    private void internetConnectivityPopUp(final String flag) {

        internetBuilder = new AlertDialog.Builder(ConsecutiveProgressNotesActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(view);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException exception) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);


        AppCompatTextView okBtn = view.findViewById(R.id.okTv);
        AppCompatTextView continueOfflineBtn = view.findViewById(R.id.continueTv);
        AppCompatTextView headingTvTv = view.findViewById(R.id.tv_cpopup_heading);
        if (flag.equalsIgnoreCase("ON")) {
            headingTvTv.setText(R.string.internet_connection_turned_on);
            continueOfflineBtn.setVisibility(View.VISIBLE);
        } else {
            continueOfflineBtn.setVisibility(View.GONE);
            headingTvTv.setText(R.string.internet_connection_turned_off);
        }

        okBtn.setOnClickListener(view1 -> {

            if (flag.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();

        });
        continueOfflineBtn.setOnClickListener(view1 -> {
            internetDialog.dismiss();

        });


    }

    /**
     * Callback type with the single no-argument method refreshWeekly.
     */
    public interface onWeeklRefresh {
        void refreshWeekly();
    }

    /**
     * Stops the static idle timer of each listed screen and fragment, this one included. Each is
     * null-checked because a screen's timer exists only once that screen has created it.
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
     * Back navigation does nothing on this screen: the override is empty and does not call super.
     */
    @Override
    public void onBackPressed() {


    }

    /**
     * Forces font scale 1 and sets scaledDensity equal to density, so text size ignores the system
     * font setting; the passed configuration is changed in place.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Requests a single high-accuracy location, cancellable through cancellationTokenSource. On
     * success it stores latitude, longitude and the arrival time in trackedDateTime for
     * checkCoordinatesCapturedTime; on failure, or without the fine location permission, these
     * keep their previous values.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        // Only works if user has granted the fine location permission
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken()).addOnCompleteListener((task) -> {
                String message;
                if (task.isSuccessful() && task.getResult() != null) {
                    Location location = task.getResult();
                    Log.d("Accuracy -- ", String.valueOf(location.getAccuracy()));
                    message = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    String format = "MM/dd/yyyy hh:mm:ss a";
                    Locale locale = Locale.ENGLISH;
                    // Stamped when the result arrives, in the same format that
                    // checkCoordinatesCapturedTime parses.
                    trackedDateTime = new SimpleDateFormat(format, locale).format(new Date());
                    Geocoder geocoder;
                    geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address returnedAddress = addresses.get(0);
                            StringBuilder strReturnedAddress = new StringBuilder();
                            for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Exception exception = task.getException();
                    // A failed task is reported only through the log line below.
                    message = "Exception thrown: " + exception;
                }
                Log.d("TAG", "getCurrentLocation() result: " + message);
            });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }
}
