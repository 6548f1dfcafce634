/*
 * Collects what a reported visit needs before its tasks: on creation it loads the client's
 * services and, only after they succeed, the visit types, filling two spinners, and shows an OTP
 * field when the OTP flag extra is 1. proceed checks the choices, stores them in the static
 * ConfigParameters and starts TasksActivity with this screen's extras plus renamed and new ones.
 * Both loads share ListCallback for dismissing the dialog and routing errors, where 401 and 500
 * end the session. The rest is the idle-session timer, background timeout and connectivity
 * handling every screen repeats, with cancelAllTimers keeping only the front screen's timer
 * running.
 */
package com.ralterix.poc.activities.pocverificationcondition;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.MyApplication;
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
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.nonclientvisit.NonClientVisitActivity;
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
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailSummaryOfflineActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The conditions of a reported visit before its tasks are taken: the client's service
 * (getPSOTPAndServiceDetails for the client and office), the visit type (getVisitTypes, which
 * picks the progress notes form) and, for a client with the OTP flag, the one-time password the
 * client gives, which the punch carries for the server to check. Continue goes on to TasksActivity
 * with the extras this screen got ("item8" is the punch kind, e.g. "createPunch") and the choices.
 */
public class POCVerificationConditionActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /** The visits a verified clock-out closed, read by the visit summary and signature screens. */
    public static ArrayList<VisitdetailsResponse> mPocClockoutList = new ArrayList<>();

    RelativeLayout backLayout;
    AppCompatTextView mTvPsName, mTvContinue;
    Spinner mServiceSpinner, mVisitTypeSpinner;
    LinearLayout mOtpLayout;
    AppCompatEditText mOtpEt;
    /**
     * Read from the extras and 0 when missing; otpFlag 1 shows and requires the OTP field, any
     * other value hides it.
     */
    int officeid, psId, otpFlag;
    /**
     * txnFlag holds the "item8" extra and goes on unchanged as "txnFlag".
     */
    String psName, txnFlag;
    /**
     * Parallel lists: index i of the ids and of the names describes the spinner's row i; they are
     * only appended to, and getServices runs once, from onCreate.
     */
    List<Integer> serviceIds = new ArrayList<>(), visitTypeIds = new ArrayList<>();
    List<String> serviceNames = new ArrayList<>(), visitTypeNames = new ArrayList<>();
    /**
     * Picks the validation text: "NoService" or "Enterotp", set just before the sheet opens.
     */
    String errorMsg = "";
    /**
     * Replaced by each load; ListCallback dismisses whichever dialog this field holds when a reply
     * arrives.
     */
    ProgressDialog progressDialog;
    SessionManager mSessionManager;
    /**
     * Read once in onCreate; the connectivity handler tests this copy, not the stored mode.
     */
    String mode;

    /*Session Timer*/
    public static CountDownTimer pocverificationTimer;
    /**
     * Static and reset in onCreate; touches and onResume restart the timer only while this flag
     * and sessionTimedOut are false.
     */
    public static boolean sessionExpired = false;
    /**
     * Seconds; with a stored "300" the countdown is 300 000 ms, with nothing stored 120 000 ms,
     * and a non-numeric value makes onCreate throw.
     */
    int sessionTime;
    /**
     * Once true, no touch, resume or pause arms a timer here again.
     */
    boolean sessionTimedOut = false;
    /**
     * Holds only the background timeout posted in onPause; onResume clears it.
     */
    final Handler handler = new Handler();
    /**
     * Registered in onResume and unregistered in onPause, always as a pair.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    AlertDialog internetDialog;
    /**
     * Network state at creation; only states that differ from it trigger a popup.
     */
    boolean initialInternetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poc_verification_condition);

        mSessionManager = new SessionManager(this);
        mode = mSessionManager.getMode().get("mode");
        sessionTime = mSessionManager.getKeySessionTime() != null ? Integer.parseInt(mSessionManager.getKeySessionTime()) : 120;
        sessionExpired = false;
        // Started in onResume and restarted on each touch; on expiry every timer stops and the
        // timed-out popup leads to login.
        pocverificationTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            // The ticks do nothing; only expiry matters.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops the previous screen's countdown; this screen's timer is not running until
        // onResume.
        cancelAllTimers();
        // Taken before the receiver is registered, so it reflects the state the screen opened
        // with.
        initialInternetConnection = isNetworkConnected();

        backLayout = findViewById(R.id.backLayout);
        mTvPsName = findViewById(R.id.pocPsNameTv);
        mServiceSpinner = findViewById(R.id.pocServiceSp);
        mVisitTypeSpinner = findViewById(R.id.pocVisitTypeSp);
        mOtpLayout = findViewById(R.id.pocOtpLl);
        mOtpEt = findViewById(R.id.pocOtpEt);
        mTvContinue = findViewById(R.id.pocContinueTv);

        Intent intent = getIntent();
        // The office comes from "item2"; a missing int extra reads as 0 and is sent to the server
        // as is.
        officeid = intent.getIntExtra("item2", 0);
        txnFlag = intent.getStringExtra("item8");
        psName = intent.getStringExtra("psName");
        psId = intent.getIntExtra("psId", 0);
        otpFlag = intent.getIntExtra("otpFlag", 0);
        mTvPsName.setText(psName);
        // With the OTP hidden, proceed never asks for it and sends an empty token.
        mOtpLayout.setVisibility(otpFlag == 1 ? View.VISIBLE : View.GONE);

        backLayout.setOnClickListener(v -> {
            // Cancelled before finishing so this screen's countdown cannot fire after it closes.
            cancelAllTimers();
            finish();
        });
        // Continue works before the loads finish; with no services yet, proceed only shows the
        // no-data sheet.
        mTvContinue.setOnClickListener(v -> proceed());
        // Starts the two loads, which run one after the other from here.
        getServices();
    }

    /**
     * The client's services: {"services": [{serviceId, serviceName}]}; the visit types follow.
     */
    private void getServices() {
        // Without a stored session id the screen goes to login at once, before any request is
        // sent.
        if (mSessionManager.getKeySessionId() == null) {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            return;
        }
        progressDialog = CommonUtils.showLoadingDialog(this);
        // The service list depends on the client and office taken from the extras.
        ServiceGenerator.createService(ApiService.class).getPSOTPAndServiceDetails(psId, officeid, mSessionManager.getKeySessionId())
                .enqueue(new ListCallback() {
                    @Override
                    void onList(String body) throws Exception {
                        // Example: {"services":[{"serviceId":7,"serviceName":"A"}]} gives
                        // serviceIds [7] and serviceNames ["A"]; a missing "services" key throws,
                        // the error is logged, and the visit types are never loaded.
                        JSONArray services = new JSONObject(body).getJSONArray("services");
                        for (int i = 0; i < services.length(); i++) {
                            serviceIds.add(services.getJSONObject(i).getInt("serviceId"));
                            serviceNames.add(services.getJSONObject(i).getString("serviceName"));
                        }
                        // The adapter shows the serviceNames list itself, so spinner rows and
                        // serviceIds stay matched by index.
                        mServiceSpinner.setAdapter(spinnerAdapter(serviceNames));
                        // Reached only after the services parsed, so a failed service load leaves
                        // the visit type spinner empty.
                        getVisitTypes();
                    }
                });
    }

    /** The visit types: a JSON array of {visitTypeId, visitTypeName}. */
    private void getVisitTypes() {
        // Opened after the services callback dismissed the first dialog, and replaces it in the
        // field.
        progressDialog = CommonUtils.showLoadingDialog(this);
        ServiceGenerator.createService(ApiService.class).getVisitTypes(mSessionManager.getKeySessionId())
                .enqueue(new ListCallback() {
                    @Override
                    void onList(String body) throws Exception {
                        // Unlike the services reply, this body is a bare array.
                        JSONArray visitTypes = new JSONArray(body);
                        for (int i = 0; i < visitTypes.length(); i++) {
                            visitTypeIds.add(visitTypes.getJSONObject(i).getInt("visitTypeId"));
                            visitTypeNames.add(visitTypes.getJSONObject(i).getString("visitTypeName"));
                        }
                        // Left empty when the reply has no entries, which proceed accepts.
                        mVisitTypeSpinner.setAdapter(spinnerAdapter(visitTypeNames));
                    }
                });
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> names) {
        // The adapter shows the given list, so the row index chosen in the spinner indexes the
        // matching id list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /** Dismisses the loading dialog and hands a successful body on; 401 and 500 end the session. */
    private abstract class ListCallback implements Callback<JsonElement> {
        /**
         * Receives the body as JSON text from Gson's toString; anything it throws, including a
         * JSON error or a successful reply with no body, is logged and the screen keeps what it
         * had.
         */
        abstract void onList(String body) throws Exception;

        @Override
        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
            // Dismissed first on every outcome so the dialog never outlives the call.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response.isSuccessful()) {
                try {
                    onList(response.body().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.code() == 401 || response.code() == 500) {
                // A 401 or 500 is taken as an ended session and leads to login.
                Toast.makeText(POCVerificationConditionActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                openLoginActivity();
            } else {
                // Other codes, e.g. 404, leave the screen open with whatever has loaded.
                Toast.makeText(POCVerificationConditionActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<JsonElement> call, Throwable t) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Network failures and unconvertible replies only show a toast; the chain of loads
            // stops here.
            Toast.makeText(POCVerificationConditionActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a service, and the OTP when the client has the OTP flag. The choices go to the task
     * screen as extras and, where the later screens read them, into ConfigParameters.
     */
    private void proceed() {
        // Trimmed, so an OTP of only spaces counts as empty.
        String otp = mOtpEt.getText().toString().trim();
        // No services means nothing can be chosen, whether the load failed, returned none or has
        // not finished.
        if (serviceIds.isEmpty()) {
            errorMsg = "NoService";
            showBottomSheetDialogForValidation();
            return;
        }
        // The OTP is required only when the flag is 1.
        if (otpFlag == 1 && otp.isEmpty()) {
            errorMsg = "Enterotp";
            showBottomSheetDialogForValidation();
            return;
        }
        // The selected row indexes both parallel lists: row 1 picks serviceIds.get(1) and
        // serviceNames.get(1).
        int serviceId = serviceIds.get(mServiceSpinner.getSelectedItemPosition());
        String serviceName = serviceNames.get(mServiceSpinner.getSelectedItemPosition());
        // Stored statically for the later screens; the service name goes into two separate fields.
        ConfigParameters.setLpsId(psId);
        ConfigParameters.setLSpsName(psName);
        ConfigParameters.setServiceCode(serviceId);
        ConfigParameters.setServiceName(serviceName);
        ConfigParameters.setPocServceName(serviceName);
        // Without visit types the previous ConfigParameters.visitTypeId keeps whatever value it
        // had.
        if (!visitTypeIds.isEmpty()) {
            ConfigParameters.visitTypeId = visitTypeIds.get(mVisitTypeSpinner.getSelectedItemPosition());
        }
        // Timers stop before the next screen starts; this screen is not finished and stays in the
        // back stack.
        cancelAllTimers();
        Intent tasksIntent = new Intent(this, TasksActivity.class);
        // Copies every extra this screen received, such as "item2", "item8" and "psId"; the puts
        // below add keys or overwrite copied ones.
        tasksIntent.putExtras(getIntent());
        tasksIntent.putExtra("txnFlag", txnFlag);
        // The task screen reads the transaction as "flag" and the client as "item3" / "item4".
        tasksIntent.putExtra("flag", getIntent().getIntExtra("selectflag", 0));
        tasksIntent.putExtra("item3", getIntent().getIntExtra("psCode", 0));
        tasksIntent.putExtra("item4", psId);
        tasksIntent.putExtra("item6", serviceId);
        tasksIntent.putExtra("serviceType", serviceName);
        tasksIntent.putExtra("psname", psName);
        // The OTP travels as "token"; it is "" when the field is hidden or left empty.
        tasksIntent.putExtra("token", otp);
        startActivity(tasksIntent);
    }

    private void showBottomSheetDialogForValidation() {
        // One sheet serves both checks; errorMsg picks the text, and any other value keeps the
        // layout's own text.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("Enterotp")) {
            alertTv.setText(R.string.please_enter_token_code);
        } else if (errorMsg.equalsIgnoreCase("NoService")) {
            alertTv.setText(R.string.no_data_found);
        }
        // OK only closes the sheet; the user stays on this screen to correct the input.
        view.findViewById(R.id.okayTv).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /*To open Login Activity*/
    private void openLoginActivity() {
        // Stops all timers, then clears every stored preference through SessionManager's shared
        // static editor, so the session id is gone too.
        cancelAllTimers();
        SessionManager.editor.clear();
        // commit writes synchronously, so the cleared values are gone before login reads them.
        SessionManager.editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        // This is NavigationActivity's static flag, apart from this screen's own sessionExpired.
        NavigationActivity.sessionExpired = true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch cancels and restarts the countdown; with 120 s, a tap at 100 s moves expiry
        // to 220 s.
        pocverificationTimer.cancel();
        // After a timeout or an expired session the timer stays stopped.
        if (!sessionTimedOut && !sessionExpired) {
            pocverificationTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            // The screen returned from may still have its timer running, so all timers stop before
            // this one starts.
            cancelAllTimers();
            pocverificationTimer.start();
        }
        // Coming back before a background timeout fires keeps the session.
        handler.removeCallbacksAndMessages(null);
        // The receiver reports the current state once on registering; that call is skipped.
        NavigationActivity.IS_FIRST_TIME = "true";
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Connectivity callbacks go to whichever screen resumed last.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Changes while paused are never reported to this screen.
        unregisterReceiver(connectivityReceiver);
        // Only leaving the app arms the timeout; opening TasksActivity does not, as that screen
        // runs its own timer.
        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            // Example with 120 s: returning after 60 s cancels this in onResume; after 130 s the
            // session is already ended and its preferences wiped.
            handler.postDelayed(this::sessionTimedOutPopUp, 1000L * sessionTime);
        }
    }

    /**
     * Compared with the state at creation: losing the network in Online mode switches to automatic
     * Offline mode with a popup; getting it back in automatic Offline mode offers to go Online.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The flag is a static string in NavigationActivity shared by every screen; the first call
        // after registering consumes it whatever the state.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
            return;
        }
        boolean showing = internetDialog != null && internetDialog.isShowing();
        // Example: opened online (baseline true); losing the network gives false, so in Online
        // mode the OFF popup shows and Offline/Automatic is stored; the network returning gives
        // true, equal to the baseline, which only dismisses a showing popup.
        if (isConnected == initialInternetConnection) {
            if (showing) {
                internetDialog.dismiss();
            }
        } else if (isConnected) {
            // Reached only when the screen opened offline and the network is back; the offer is
            // made only for an Automatic offline type, and the constant-first comparison copes
            // with a missing stored type.
            if (!showing && mode.equalsIgnoreCase("Offline")
                    && "Automatic".equalsIgnoreCase(mSessionManager.getOfflineModeType().get("offlineModeType"))) {
                internetConnectivityPopUp("ON");
            }
        } else if (!showing && mode.equalsIgnoreCase("Online")) {
            // Reached only when the screen opened online and the network is gone; a popup already
            // showing blocks a second one.
            internetConnectivityPopUp("OFF");
            // Only the stored mode changes; the mode field keeps its value from creation.
            mSessionManager.addMode("Offline");
            mSessionManager.addOfflineModeType("Automatic");
        }
    }

    /**
     * "ON": OK stores Online mode and goes to login, Continue stays offline. "OFF": OK goes to
     * login.
     */
    private void internetConnectivityPopUp(String internet) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.internet_connectivity_change_popup, null);
        internetDialog = new AlertDialog.Builder(this).setView(dialogLayout).create();
        try {
            // show throws BadTokenException when the window is gone; it is swallowed and the setup
            // below still runs on the unshown dialog.
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        // Neither back nor an outside touch closes it, so one of its buttons must be used.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = dialogLayout.findViewById(R.id.okTv);
        AppCompatTextView continueTv = dialogLayout.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = dialogLayout.findViewById(R.id.tv_cpopup_heading);
        // Both variants share one layout; only the heading and Continue's visibility differ.
        headingTv.setText(internet.equalsIgnoreCase("ON") ? R.string.internet_connection_turned_on : R.string.internet_connection_turned_off);
        continueTv.setVisibility(internet.equalsIgnoreCase("ON") ? View.VISIBLE : View.GONE);
        // Both variants end in openLoginActivity; for "ON" the Online mode is stored first.
        okTv.setOnClickListener(v -> {
            if (internet.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        // Continue keeps Offline mode and stays on this screen.
        continueTv.setOnClickListener(v -> internetDialog.dismiss());
    }

    private boolean isNetworkConnected() {
        // Used once, in onCreate, to set the connectivity baseline.
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    /**
     * Ends the session: timers stop, stored preferences are wiped, and the popup's OK leads to
     * login.
     */
    private void sessionTimedOutPopUp() {
        // Reached from the timer's onFinish or from the background delay posted in onPause, so it
        // can run while the screen is not visible.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        // Preferences are wiped before the popup shows, so the session is over even if show fails
        // below.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // Stops onResume, onPause and touches from arming any further timer or delay on this
        // screen.
        sessionTimedOut = true;
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.session_timedout_popup, null);
        AlertDialog sessionTimedOutDialog = new AlertDialog.Builder(this).setView(dialogLayout).create();
        try {
            // Swallowed because the window may already be gone when the timeout fires.
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);
        // OK is the only way out; it opens login through openLoginActivity.
        dialogLayout.findViewById(R.id.okTv).setOnClickListener(v -> {
            sessionTimedOutDialog.dismiss();
            openLoginActivity();
        });
    }

    /** True when another app's activity is on top of the running task. */
    private boolean isApplicationBroughtToBackground() {
        // Only the top activity of the most recent task is examined: another package on top gives
        // true, this app's own screen gives false, and an empty list gives false.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(getPackageName());
    }

    /**
     * Stops every screen's session timer, this one's too, so that only the timer of the screen
     * in front runs.
     */
    private void cancelAllTimers() {
        // The array is rebuilt on each call from the current static fields; a new screen with its
        // own timer must be added here and in every other screen's copy of this list, such as
        // AlertDetailsActivity's, or its countdown keeps running behind the front screen.
        for (CountDownTimer timer : new CountDownTimer[]{
                AlertDetailsActivity.alertdetailsTimer, AlertsFragment.alertsTimer,
                AvailabiltyFragment.availabilityTimer,
                CarePlanConsecutiveActivity.carePlanConsecutiveTimer,
                CarePlanDetailsActivity.carePlanDetailsTimer,
                CertificationFragment.certificationsTimer,
                ConsecutiveClockOutActivity.consecutiveClockOutTimer,
                ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer,
                ConsecutiveServicesActivity.consecutiveTimer,
                ConsumedHoursActivity.consumedHoursTimer,
                CreateAvailabilityActivity.createAvailabilityTimer,
                CreateExceptionActivity.createExceptionTimer, DCSBannerActivity.dcsBannerTimer,
                DetailFragment.detailsTimer, EditMileageActivity.editMileageTimer,
                EditProgressNotesActivity.editProgressNotesTimer,
                EditPunchesActivity.editPunchesTimer, EditTasksActivity.editTasksTimer,
                GroupedServicesActivity.groupedTimer, MapsActivity.mapTimer,
                MessageFragment.messagesTimer, MultipleTasksActivity.multipletaskTimer,
                NavigationActivity.navigationTimer, NextTransactionActivity.nextTransactionTimer,
                NonClientVisitActivity.nonclientshiftTimer,
                OfflineProgressNotesActivity.offlineProgressNotesTimer,
                OpenSchedulesFragment.openSchedulesTimer,
                POCVerificationConditionActivity.pocverificationTimer,
                POCVisitVerificationActivity.pocVisitVerificationTimer,
                PSLocationActivity.psLocationTimer, PostAMessageActivity.postamessageTimer,
                PreferencesFragment.preferencesTimer, QuestionsActivity.progressNotesTimer,
                ReportUnsheduleVisitActivty.reportUnscheduledTimer,
                ScheduleExceptionFragment.scheduleExceptionsTimer,
                SearchAlertActivity.searchAlertTimer,
                SearchEditPunchesActivity.searchEditPunchesTimer,
                SearchMessagesActvity.searchMessagesTimer,
                SearchOpenSchedulesActivity.searchOpenSchedulesTimer,
                SearchScheduleActivity.searchSchedulesTimer,
                SingleTaskAuthentication.singleTaskAuthenticationTimer,
                StatusBannerFragment.statusBannerTimer,
                SubscriberToShiftsActivity.subscriberShiftTimer, TasksActivity.tasksTimer,
                UpdateAvailibiltyActivity.updateAvailabilityTimer,
                UpdatePreferencesActivity.updatePreferencesTimer,
                VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer,
                VisitDetailsSignatureActivity.signaturesTimer,
                VisitDetailsSummaryActivity.visitSummaryTimer,
                WeeklySignatureActivity.weeklySignatureTimer,
                WeeklyTimeCardActivity.weeklyTimeCardTimer,
                WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer,
                WeeklyTimeTasksActvity.weeklyTimeTasksTimer, WhatsNewFragment.whatsNewTimer}) {
            // A field stays null for every screen not yet created in this process.
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
