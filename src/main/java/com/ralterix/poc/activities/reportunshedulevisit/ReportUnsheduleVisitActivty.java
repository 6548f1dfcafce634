/*
 * Shows an unscheduled-visit screen where the user picks one of three transactions: clock-in,
 * clock-out or absent. The chosen transaction goes on to POCVerificationConditionActivity as
 * selectionFlag 1, 2 or 3, along with the office and person extras this screen was started with.
 * When started with flag 5 and item8 "createPunch", it decides which of the three tiles to show.
 * In Online mode it asks the call-config API; otherwise it reads the config_details table of the
 * SQLCipher database. An idle CountDownTimer, kept in a static field so other screens can cancel
 * it, restarts on each user interaction; when it expires the session preferences are cleared and a
 * popup leads to LoginActivity. A connectivity listener compares the current network state with
 * the state seen at creation, and can switch the stored session mode and show a network popup.
 */
package com.ralterix.poc.activities.reportunshedulevisit;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.ralterix.poc.activities.nonclientvisit.NonClientVisitActivity;
import com.ralterix.poc.activities.pocverificationcondition.POCVerificationConditionActivity;
import com.ralterix.poc.activities.pocvisitverification.POCVisitVerificationActivity;
import com.ralterix.poc.activities.postamessage.PostAMessageActivity;
import com.ralterix.poc.activities.questions.ConsecutiveProgressNotesActivity;
import com.ralterix.poc.activities.questions.OfflineProgressNotesActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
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
import com.ralterix.poc.model.Offline.OfflineConfigDetails;
import com.ralterix.poc.model.callconfig.CallConfigResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ConnectivityReceiverListener so that MyApplication, once this activity is registered
 * in onResume, delivers network changes to onNetworkConnectionChanged.
 */
public class ReportUnsheduleVisitActivty extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * The three transaction tiles, the continue button, and transactionsLayout, the container that
     * is set visible once the tile flags have been applied.
     */
    LinearLayout mLinearClockin, mLinearClockOut, mLinearAbsent, mContinue, transactionsLayout;
    AppCompatImageView mCinInner, mCoInner, mAbInner;
    AppCompatTextView mTvClockin, mTvClockOut, mTvAbset;
    ProgressBar mPrograssbar;
    RelativeLayout backLayout;
    /**
     * Runs the background timeout that onPause posts; onResume removes its pending callbacks, so
     * the timeout fires only if the user stays away for the full session time.
     */
    final Handler handler = new Handler();
    /**
     * selectionFlag is 0 until a tile is tapped, then 1 for clock-in, 2 for clock-out and 3 for
     * absent. dataFlag holds the "flag" extra; only the value 5 (with item8 "createPunch")
     * triggers loading the tile config.
     */
    int selectionFlag = 0, dataFlag = 0, officeid = 0, otpFlag = 0, psCode = 0;
    String txnFlag = "", psId = "", psName = "";
    /**
     * Key that showBottomSheetDialogForValidation uses to pick its message: "selectAnyTransaction"
     * or "NoInternet".
     */
    String errorMsg = "";
    SessionManager mSessionManager;
    ProgressDialog progressDialog;
    /**
     * Session mode ("Online" or "Offline"), read once in onCreate. onNetworkConnectionChanged
     * writes a new mode to SessionManager but never reassigns this field.
     */
    String mode;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Network state taken once in onCreate through isNetworkConnected. onNetworkConnectionChanged
     * compares each later change against it, not against the previous change.
     */
    boolean initialInternetConnection;
    /**
     * Static so that every screen's cancelAllTimers can stop it. Each onCreate replaces it with a
     * new timer built from the current sessionTime.
     */
    public static CountDownTimer reportUnscheduledTimer;
    /**
     * Idle timeout in seconds; multiplied by 1000 wherever a millisecond delay is needed.
     */
    int sessionTime;
    /**
     * Set once the timeout popup is shown. From then on, onUserInteraction, onResume and onPause
     * no longer restart the idle timer.
     */
    boolean sessionTimedOut = false;
    DBHelper db = new DBHelper(this);
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Config rows read for the office in offline mode; only the first row's flags are used.
     */
    private ArrayList<OfflineConfigDetails> offlineConfigDetailsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_unscheduled_visit_select);

        // SQLCipher's native libraries must be loaded before DBHelper opens the encrypted database
        // in getConfigDetailsOffline.
        SQLiteDatabase.loadLibs(this);
        // status bar colour
        Window window = this.getWindow();
        // The translucent flag is cleared and the system-bar-backgrounds flag added, because
        // setStatusBarColor only takes effect when the window draws the status bar background
        // itself.
        final int FLAG_TRANSLUCENT_STATUS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(FLAG_TRANSLUCENT_STATUS);
        final int FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        //below code added to get network reachability status initially
        initialInternetConnection = isNetworkConnected();
        // The session manager is created before the timer below, because the timer's length comes
        // from the stored session time.
        mSessionManager = new SessionManager(this);
        mode = mSessionManager.getMode().get("mode");
        if (mSessionManager != null) {
            if (mSessionManager.getKeySessionTime() != null) {
                // The stored session time is a string of seconds, e.g. "120", which gives
                // sessionTime 120 and a 120000 ms timer. When no value is stored,
                // Constants.sessionTimeValue is used instead.
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());// 2 mins = 120 seconds
            } else {
                sessionTime = Constants.sessionTimeValue;
            }
        }
        // Ticks every 1000 ms but ignores ticks; only onFinish matters. The timer is created here
        // but first started in onResume or onUserInteraction.
        reportUnscheduledTimer = new CountDownTimer(sessionTime * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            // Every screen's timer is stopped before the popup is shown, so no other screen's
            // timer can raise a second timeout while the session is being cleared.
            public void onFinish() {
                reportUnscheduledTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops the idle timers of the screens that came before, so that only this screen's timer,
        // started in onResume, decides the timeout.
        cancelAllTimers();
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);

        transactionsLayout = (LinearLayout) findViewById(R.id.transactionsLayout);
        mLinearClockin = (LinearLayout) findViewById(R.id.outerClockinll);
        mLinearClockOut = (LinearLayout) findViewById(R.id.outerClockoutll);
        mLinearAbsent = (LinearLayout) findViewById(R.id.outerAbsenttll);
        mContinue = (LinearLayout) findViewById(R.id.continueLl);
        mPrograssbar = (ProgressBar) findViewById(R.id.povcPb);
        mCinInner = (AppCompatImageView) findViewById(R.id.ivclockin);
        mCoInner = (AppCompatImageView) findViewById(R.id.ivclockout);
        mAbInner = (AppCompatImageView) findViewById(R.id.ivabsent);
        mTvClockin = (AppCompatTextView) findViewById(R.id.tvclockin);
        mTvClockOut = (AppCompatTextView) findViewById(R.id.tvclockout);
        mTvAbset = (AppCompatTextView) findViewById(R.id.tvabsent);

        mLinearClockin.setClickable(false);
        mLinearClockOut.setClickable(false);
        mLinearAbsent.setClickable(false);

        Intent intent = getIntent();
        // Reads the launch extras. Missing int extras default to 0. txnFlag, psId and psName stay
        // null when absent.
        dataFlag = intent.getIntExtra("flag", 0);
        txnFlag = intent.getStringExtra("item8");
        officeid = intent.getIntExtra("item2", 0);
        psCode = intent.getIntExtra("psCode", 0);
        otpFlag = intent.getIntExtra("otpFlag", 0);
        psId = intent.getStringExtra("psId");
        psName = intent.getStringExtra("psName");

        // The tile config is loaded only for flag 5 with item8 "createPunch" (compared
        // case-insensitively). Any mode other than "Online" takes the offline database path, with
        // the office id passed as a string.
        if (dataFlag == 5 && txnFlag.equalsIgnoreCase("createPunch")) {
            if (mode.equalsIgnoreCase("Online")) {
                // call api with officeid
                getCallConfig(officeid);
            } else {
                // offline code
                getConfigDetailsOffline(officeid + "");
            }
        }

        // Continue proceeds only after a tile has been chosen; otherwise it shows the "select any
        // transaction" bottom sheet and stays on this screen.
        mContinue.setOnClickListener(v -> {
            if (selectionFlag > 0) {
                // The timers are cancelled before navigating, so this screen's idle timer cannot
                // fire its popup while the next screen is in front.
                cancelAllTimers();
                Intent i = new Intent(this, POCVerificationConditionActivity.class);
                // Sends flag 5, the origin tag "reportUnScheduled", the chosen selectflag and the
                // literal "serviceType". item1, item3, item4 and item6 go as 0, and item5, item7
                // and item10 as empty strings. item2 carries the office id and item8 the fixed
                // "createPunch".
                i.putExtra("flag", 5);
                i.putExtra("from", "reportUnScheduled");
                i.putExtra("selectflag", selectionFlag);
                i.putExtra("serviceType", "serviceType");

                i.putExtra("item1", 0);
                i.putExtra("item2", officeid);
                i.putExtra("item3", 0);
                i.putExtra("item4", 0);
                i.putExtra("item5", "");
                i.putExtra("item6", 0);
                i.putExtra("item7", "");
                i.putExtra("item8", "createPunch");
                i.putExtra("item10", "");
                i.putExtra("psName", psName);
                // psId arrives as a string but is sent on as an int. Integer.parseInt requires a
                // decimal integer string here and throws on null or non-numeric text.
                i.putExtra("psId", Integer.parseInt(psId));
                i.putExtra("psCode", psCode);
                i.putExtra("otpFlag", otpFlag);
                startActivity(i);
            } else {
                errorMsg = "selectAnyTransaction";
                showBottomSheetDialogForValidation();
            }
        });

        // Clock-in tile: sets selectionFlag to 1, gives this tile the selected background, icon
        // and white text, and resets the other two to the unselected drawables and the #145194
        // text colour. Together the three listeners keep exactly one tile highlighted, like a
        // radio group.
        mLinearClockin.setOnClickListener(v -> {
            selectionFlag = 1;
            mLinearClockin.setBackgroundResource(R.drawable.poc_bg_select_top);
            mCinInner.setBackgroundResource(R.drawable.ic_select_button);
            mLinearClockOut.setBackgroundResource(R.drawable.poc_bg_unselect_top);
            mCoInner.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);
            mLinearAbsent.setBackgroundResource(R.drawable.poc_bg_unselect_top);
            mAbInner.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);

            mTvAbset.setTextColor(Color.parseColor("#145194"));
            mTvClockOut.setTextColor(Color.parseColor("#145194"));
            mTvClockin.setTextColor(Color.parseColor("#ffffff"));

        });
        // Clock-out tile: the same radio-style switch, with selectionFlag 2 and only the clock-out
        // tile highlighted.
        mLinearClockOut.setOnClickListener(v -> {
            selectionFlag = 2;
            mLinearClockin.setBackgroundResource(R.drawable.poc_bg_unselect_top);
            mCinInner.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);
            mLinearClockOut.setBackgroundResource(R.drawable.poc_bg_select_top);
            mCoInner.setBackgroundResource(R.drawable.ic_select_button);
            mLinearAbsent.setBackgroundResource(R.drawable.poc_bg_unselect_top);
            mAbInner.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);

            mTvAbset.setTextColor(Color.parseColor("#145194"));
            mTvClockOut.setTextColor(Color.parseColor("#ffffff"));
            mTvClockin.setTextColor(Color.parseColor("#145194"));
        });
        // Absent tile: the same radio-style switch, with selectionFlag 3 and only the absent tile
        // highlighted.
        mLinearAbsent.setOnClickListener(v -> {
            selectionFlag = 3;
            mLinearClockin.setBackgroundResource(R.drawable.poc_bg_unselect_top);
            mCinInner.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);
            mLinearClockOut.setBackgroundResource(R.drawable.poc_bg_unselect_top);
            mCoInner.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);
            mLinearAbsent.setBackgroundResource(R.drawable.poc_bg_select_top);
            mAbInner.setBackgroundResource(R.drawable.ic_select_button);

            mTvAbset.setTextColor(Color.parseColor("#ffffff"));
            mTvClockOut.setTextColor(Color.parseColor("#145194"));
            mTvClockin.setTextColor(Color.parseColor("#145194"));

        });
        // Back cancels every idle timer before closing, so no timer from this screen outlives it.
        backLayout.setOnClickListener(v -> {
            cancelAllTimers();
            finish();

        });

    }

    /**
     * Fetches the office's call config asynchronously with Retrofit, using the stored session id.
     * The response's arrivalFlag, departureFlag and absentFlag each show their tile when equal to
     * 1 and hide it otherwise. Without a session id, no request is made and the user is sent to
     * login.
     */
    private void getCallConfig(final int officeid) {


        // A fresh SessionManager over the same stored preferences, used only to read the session
        // id.
        SessionManager manager = new SessionManager(ReportUnsheduleVisitActivty.this);
        progressDialog = CommonUtils.showLoadingDialog(ReportUnsheduleVisitActivty.this);
        ApiService service = ServiceGenerator.createService(ApiService.class);
        if (manager.getKeySessionId() != null) {

            service.getCallConfig(officeid, manager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    // The loading dialog is dismissed before the response is inspected, so it
                    // closes whatever the outcome.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        try {

                            // The Gson body is turned back into text and parsed with org.json. If
                            // any of the three keys is missing, getInt throws, and the tiles and
                            // container keep their current visibility.
                            JSONObject object = new JSONObject(response.body().toString());

                            CallConfigResponse callConfigResponse = new CallConfigResponse();
                            callConfigResponse.setAbsentFlag(object.getInt("absentFlag"));
                            callConfigResponse.setDepartureFlag(object.getInt("departureFlag"));
                            callConfigResponse.setArrivalFlag(object.getInt("arrivalFlag"));

                            // Example: arrivalFlag 1, departureFlag 0 and absentFlag 1 show the
                            // clock-in and absent tiles and hide clock-out.
                            if (callConfigResponse.getArrivalFlag() == 1) {
                                mLinearClockin.setVisibility(View.VISIBLE);
                            } else {
                                mLinearClockin.setVisibility(View.GONE);
                            }

                            if (callConfigResponse.getDepartureFlag() == 1) {
                                mLinearClockOut.setVisibility(View.VISIBLE);
                            } else {
                                mLinearClockOut.setVisibility(View.GONE);
                            }

                            if (callConfigResponse.getAbsentFlag() == 1) {
                                mLinearAbsent.setVisibility(View.VISIBLE);
                            } else {
                                mLinearAbsent.setVisibility(View.GONE);
                            }
                            // The container is revealed only after all three tile visibilities
                            // have been set, so the user never sees a half-applied set of tiles.
                            transactionsLayout.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                        }
                    } else if (response.code() == 500 || response.code() == 401) {
                        // HTTP 500 and 401 are both treated as an expired session: a toast, then
                        // openLoginActivity clears the session and finishes this screen.
                        Toast.makeText(ReportUnsheduleVisitActivty.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // Any other unsuccessful status shows a generic error toast and leaves the
                        // tiles unchanged.
                        Toast.makeText(ReportUnsheduleVisitActivty.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // On a network or conversion failure only the dialog is dismissed; no message
                    // appears and the tiles keep their visibility.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            // With no stored session id the request is never sent, and the user is sent to login
            // as if the session had expired.
            Toast.makeText(ReportUnsheduleVisitActivty.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Offline counterpart of getCallConfig. It does anything only when the config_details table
     * exists and has at least one row. If either check fails, the tiles and container are left
     * untouched.
     */
    private void getConfigDetailsOffline(String officeId) {

        db.open();
        // if table exists only then
        if (db.isTableExists("config_details", true)) {
            db.open();
            int count = (int) db.getRowCountInTable("config_details");
            if (count > 0) {
                //fetch config details table and show according to office id
                db.open();
                // The rows are looked up by the office id string. Each DBHelper query is preceded
                // by db.open().
                offlineConfigDetailsList = db.getConfigDetails(officeId + "");

                if (offlineConfigDetailsList.size() > 0) {
                    // Only the first matching row is used. Its flags are strings, and only "1"
                    // (compared case-insensitively) shows a tile.
                    String arrivalflag = offlineConfigDetailsList.get(0).getArrivalFlag();
                    String departureflag = offlineConfigDetailsList.get(0).getDepartureFlag();
                    String absentflag = offlineConfigDetailsList.get(0).getAbsentFlag();
                    if (arrivalflag.equalsIgnoreCase("1")) {
                        mLinearClockin.setVisibility(View.VISIBLE);
                    } else {
                        mLinearClockin.setVisibility(View.GONE);
                    }
                    if (departureflag.equalsIgnoreCase("1")) {
                        mLinearClockOut.setVisibility(View.VISIBLE);

                    } else {
                        mLinearClockOut.setVisibility(View.GONE);
                    }
                    if (absentflag.equalsIgnoreCase("1")) {
                        mLinearAbsent.setVisibility(View.VISIBLE);

                    } else {
                        mLinearAbsent.setVisibility(View.GONE);
                    }
                    transactionsLayout.setVisibility(View.VISIBLE);
                } else {
                    // if office id is not there then show all tasks
                    mLinearClockin.setVisibility(View.VISIBLE);
                    // With a non-empty table but no row for this office, all three tiles are
                    // shown, together with the container below.
                    mLinearClockOut.setVisibility(View.VISIBLE);
                    mLinearAbsent.setVisibility(View.VISIBLE);
                    transactionsLayout.setVisibility(View.VISIBLE);
                }
            }

        }


    }

    /**
     * Ends the session and moves to LoginActivity. It stops all idle timers and sets the static
     * NavigationActivity.sessionExpired, which stops this screen from restarting its timer. It
     * then clears and commits the shared SessionManager.editor, so login starts from empty
     * preferences, and finishes this activity so back does not return here.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);

        startActivity(i);
        finish();
    }

    /*
     * Override the user interaction methods to reset the idle timer.
     */

    @Override
    public void onUserInteraction() {
        // Each touch or key event cancels the idle timer and starts it again from its full length.
        // The restart is skipped once the session has timed out or has been marked expired.
        super.onUserInteraction();
        reportUnscheduledTimer.cancel();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired){
            reportUnscheduledTimer.start();
        }
    }


    /**
     * Returning to the screen restarts this screen's idle timer after stopping all others, as long
     * as the session is still live.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!sessionTimedOut && !NavigationActivity.sessionExpired){
            cancelAllTimers();
            reportUnscheduledTimer.start();
        }
        if (handler != null) {
            // Drops the background timeout posted by onPause, so coming back before it fires
            // cancels the pending popup.
            handler.removeCallbacksAndMessages(null);
        }
        // Setting IS_FIRST_TIME to "true" makes onNetworkConnectionChanged ignore the first
        // callback after the receiver is registered below.
        NavigationActivity.IS_FIRST_TIME="true";
        /// registerReceiver added to get network reachability status
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
        // Points the application-wide connectivity listener at this activity, so that
        // ConnectivityReceiver callbacks reach onNetworkConnectionChanged here.
        MyApplication.getInstance().setConnectivityListener(ReportUnsheduleVisitActivty.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
       // While the session is live, leaving the screen restarts the idle timer from its full
       // length.
       if (!sessionTimedOut && !NavigationActivity.sessionExpired){
           reportUnscheduledTimer.start();
       }
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            // The delayed timeout is posted only when the app's top task belongs to another
            // package, i.e. the app has been sent to the background.
            boolean isAppInBackground = isApplicationBroughtToBackground();
            if (isAppInBackground) {
                startHandler();
            }
        }
        // unregisterReceiver added to get network reachability status
        if (connectivityReceiver != null) {
            // Pairs with the registerReceiver call in onResume, so the receiver is registered only
            // while this screen is in the foreground.
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Posts a timeout that shows the session popup after sessionTime seconds. The delay is fixed
     * when the runnable is posted; re-reading the session time inside it only changes sessionTime
     * for later uses, not this delay.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null) {
                    if (mSessionManager.getKeySessionTime() != null) {
                        sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());// 2 mins = 120 seconds
                    } else {
                        sessionTime = Constants.sessionTimeValue;
                    }
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Builds a one-button bottom sheet whose message is chosen by errorMsg. Any other key leaves
     * the layout's own text. The okay button only dismisses the sheet.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);

        BottomSheetDialog dialog = new BottomSheetDialog(ReportUnsheduleVisitActivty.this);
        AppCompatTextView alertTextView = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("selectAnyTransaction")){
            alertTextView.setText(R.string.please_select_any_transaction_to_proceed);
        }else if (errorMsg.equalsIgnoreCase("NoInternet")){
            alertTextView.setText(R.string.please_check_your_internet_connection);
        }
        AppCompatTextView okayTextView = view.findViewById(R.id.okayTv);
        okayTextView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Marks the session as timed out, then shows a non-cancelable popup. The timers are stopped
     * and the session preferences cleared before the popup appears, so the session is already gone
     * even if the user never taps OK. OK dismisses the popup and goes to openLoginActivity.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View daView = inflater.inflate(R.layout.session_timedout_popup, null);
        dialogBuilder.setView(daView);
        final AlertDialog alertDialog = dialogBuilder.create();

        try {
            // show throws BadTokenException when the activity's window is no longer valid. It is
            // caught, so the timeout still leaves the session cleared.
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTextView = (AppCompatTextView) daView.findViewById(R.id.okTv);
        okTextView.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }

    // Returns true when the top activity of the running task belongs to another app
    private boolean isApplicationBroughtToBackground() {
        // Asks only for the single most recent running task. An empty list, or a top activity from
        // this app's own package, yields false.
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
    //method added to get network reachability status
    private boolean isNetworkConnected() {
        // Delegates the actual connectivity check to CheckConnectivity.checkNow, using the
        // application context.
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }

    //added to get network reachability status
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
            // Skips the first callback after onResume. After that, the current state is compared
            // with initialInternetConnection. Example: the screen opened online and the network
            // drops, so in Online mode the OFF popup appears and the session is switched to
            // Offline/Automatic. When the network returns, initialInternetConnection is still
            // true, so any popup that is showing is just dismissed.
            if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")){
                NavigationActivity.IS_FIRST_TIME ="false";
            }else {
                if (isConnected) {
                    if (!initialInternetConnection) {
                        // The offline mode type is read from the session under "offlineModeType".
                        // Only "Automatic" together with Offline mode leads to the ON popup.
                        String modeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                        if (internetBuilder != null && internetDialog != null) {
                            // A popup that is already showing is left alone, so repeated
                            // connectivity events do not stack dialogs.
                            if (internetDialog.isShowing()) {
                            } else {
                                if (mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic")) {
                                    internetConnectivityPopUp("ON");
                                }
                            }
                        } else {
                            //mode Offline modetype manual- then no popup to be fired
                            if (mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        // Connected, and the screen started connected: only a popup still showing
                        // from an earlier drop is closed.
                        if (internetBuilder != null && internetDialog != null)
                            if (internetDialog.isShowing()) {
                                internetDialog.dismiss();
                            }
                    }
                } else {
                    // Disconnected, and the screen started connected: this is the only path that
                    // shows the OFF popup and rewrites the stored mode.
                    if (initialInternetConnection) {
                        if (internetBuilder != null && internetDialog != null) {
                            if (internetDialog.isShowing()) {
                            } else {
                                if (mode.equalsIgnoreCase("Online")) {
                                    // fire prompt if goes offline again
                                    internetConnectivityPopUp("OFF");
                                    // The stored mode becomes Offline with type Automatic. The
                                    // mode field of this activity keeps its earlier value.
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
                        // Disconnected, and the screen started disconnected: no new popup; any
                        // open one is closed.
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
     * Builds a non-cancelable network popup and keeps the builder and dialog in fields, so that
     * onNetworkConnectionChanged can check and dismiss them. "ON" shows the turned-on heading with
     * both OK and Continue. Any other value shows the turned-off heading with Continue hidden,
     * which leaves OK, leading to login, as the only way out.
     */
    private void internetConnectivityPopUp(String networkCondition) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate and set the layout for the dialog
        View daView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(daView);
        internetDialog = internetBuilder.create();
        try {
            // BadTokenException is caught for the same reason as in sessionTimedOutPopUp: the
            // window may be gone by the time a connectivity event arrives.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTextView = (AppCompatTextView) daView.findViewById(R.id.okTv);
        AppCompatTextView continueTextView = (AppCompatTextView) daView.findViewById(R.id.continueTv);
        AppCompatTextView headingTextView = (AppCompatTextView) daView.findViewById(R.id.tv_cpopup_heading);
        if (networkCondition.equalsIgnoreCase("ON")) {
            headingTextView.setText(R.string.internet_connection_turned_on);
            continueTextView.setVisibility(View.VISIBLE);
        }
        else {
            continueTextView.setVisibility(View.GONE);
            headingTextView.setText(R.string.internet_connection_turned_off);
        }
        // For "ON", OK first stores mode "Online". In both cases it then ends the session through
        // openLoginActivity.
        okTextView.setOnClickListener(v -> {
            if (networkCondition.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        // Continue, shown only for "ON", just closes the popup and keeps the user on this screen
        // with the current mode.
        continueTextView.setOnClickListener(v -> {
            internetDialog.dismiss();
        });

    }

    /**
     * Cancels the static idle timer of every screen listed here. Each is null-checked, because a
     * screen that was never opened has no timer yet. A screen whose static timer is not listed
     * keeps running after this call. It is called on create, before navigating away, on back, on
     * timeout and before login.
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
        // This screen's own timer is included, so callers that leave or time out also stop it.
        if (reportUnscheduledTimer != null) {
            reportUnscheduledTimer.cancel();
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

    // Keeps the font scale at 1.0 regardless of the system text size setting
    public void adjustFontScale(Configuration configuration) {
        // Sets scaledDensity to fontScale × density, so that sp units equal dp units. For example,
        // density 2.0 gives scaledDensity 2.0. The configuration is then applied to the base
        // context's resources.
        configuration.fontScale = (float) 1.00;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Display ds =((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        ds.getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
