/*
 * Collects the progress note for a visit that was recorded offline and passes it on. onCreate
 * reads the visit's fields from the intent extras, shows the person and service names, and builds
 * an inactivity countdown that onResume starts. Save goes one of two ways. If either signature
 * preference equals "1", every field plus the typed note goes to the offline summary screen;
 * otherwise the note is written to the local database and the next-transaction screen opens.
 * Static timers and session flags are shared with other screens, and connectivity callbacks can
 * show popups that switch the stored online/offline mode.
 */
package com.ralterix.poc.activities.questions;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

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
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;

import java.util.List;

/**
 * Implements the connectivity listener so onResume can register this instance with MyApplication;
 * onNetworkConnectionChanged then receives the receiver's callbacks while the screen is resumed.
 */
public class OfflineProgressNotesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    LinearLayout progressNotesLayoutBg;
    AppCompatEditText progressNotesEt;
    AppCompatTextView saveNotesTv,psNameTv,serviceNameTv;
    /**
     * Display and signature-preference values taken from the extras and forwarded unchanged to the
     * summary screen; they stay null when the intent carries no extras.
     */
    String psNameVal, serviceTypeVal,visitTimesVal,taskNamesVal,psSignatureVal,dcsSignatureVal;
    int offlineVisitDetailsId,offlinePsId,offlineArrDepId;
    /**
     * Offline visit fields start as empty strings, but Bundle.getString returns null for an absent
     * key, so a missing extra replaces the default with null.
     */
    String offlineDcsId="",offlineOfficeId="",offlineServiceId="",offlineClockInDateTime="",offlineClockOutDateTime="",
            offlineAbsentDateTime="",offlinePSTelcode="",offlineDcsEmpCode="",offlineServiceTelcode="",offlineClockInMileage="",
            offlineClockOutMileage="",offlineTravelTime="",offlineTaskCodes="",offlineProgressNotes="",offlineClockInImei="",offlineClockOutImei="",
            offlineClockInLatitude="",offlineClockInLongitude="",offlineClockOutLatitude="",offlineClockOutLongitude="",offlineClockInAddress="",
            offlineClockOutAddress="",offlineClockInIPAddress="",offlineClockOutIPAddress="",offlineTimezone="",acceptedTaskNames="";
    /**
     * The database helper is opened only on the save path taken when neither signature preference
     * equals "1".
     */
    DBHelper db = new DBHelper(this);
    /**
     * Static so that any screen's cancelAllTimers can reach it. Each onCreate replaces it with a
     * new timer built from the current session length.
     */
    public static CountDownTimer offlineProgressNotesTimer;
    SessionManager mSessionManager;
    int sessionTime;
    /**
     * Shared by every instance. sessionExpired is reset to false in onCreate, while
     * sessionTimedOut is only ever set to true here. Once it is true, none of the restart points
     * in this class start the countdown again.
     */
    public static boolean sessionExpired=false,sessionTimedOut=false;
    /**
     * Runs the delayed timeout that onPause posts when the app goes to the background; onResume
     * removes anything still pending.
     */
    final Handler handler = new Handler();
    /**
     * Registered for connectivity broadcasts in onResume and unregistered in onPause, so callbacks
     * arrive only while the screen is in the foreground.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    ProgressDialog progressDialog;
    /**
     * Connectivity at creation time. onNetworkConnectionChanged compares each later change against
     * this value to decide whether to show a popup or dismiss one.
     */
    boolean initialInternetConnection;
    /**
     * The builder and dialog of the latest connectivity popup are kept so later callbacks can
     * check whether a popup is still showing before opening or dismissing one.
     */
    AlertDialog.Builder internetBuilder;
    /**
     * Stored mode, read once in onCreate and compared to "Online" and "Offline". Later addMode
     * calls update the session but not this field.
     */
    String mode;
    AlertDialog internetDialog;
    AppCompatTextView toolbartextTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_progress_notes);
        // Connectivity is sampled before anything else so the baseline reflects the network state
        // when the screen opened.
        initialInternetConnection=isNetworkConnected();
        progressNotesLayoutBg =findViewById(R.id.progressNotesLayoutBg);
        saveNotesTv=findViewById(R.id.saveNotesTv);
        progressNotesEt=findViewById(R.id.progressNotesEt);
        psNameTv=findViewById(R.id.psNameTv);
        serviceNameTv=findViewById(R.id.serviceNameTv);
        toolbartextTv=findViewById(R.id.toolbarText);

        // Without extras, every field keeps its initial value and the name labels are set to null
        // text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            psNameVal=extras.getString("psName");
            serviceTypeVal=extras.getString("serviceType");
            visitTimesVal=extras.getString("visitTimes");
            taskNamesVal=extras.getString("taskNames");
            psSignatureVal=extras.getString("psSignaturePref");
            dcsSignatureVal=extras.getString("dcsSignaturePref");

            offlineVisitDetailsId=extras.getInt("offlineVisitDetailsId");
            offlineDcsId=extras.getString("offlineDcsId");
            offlinePsId=extras.getInt("offlinePsId");
            offlineOfficeId=extras.getString("offlineOfficeId");
            offlineServiceId=extras.getString("offlineServiceId");
            offlineArrDepId=extras.getInt("offlineArrDepId");
            offlineClockInDateTime=extras.getString("offlineClockInDateTime");
            offlineClockOutDateTime=extras.getString("offlineClockOutDateTime");
            offlineAbsentDateTime=extras.getString("offlineAbsentDateTime");
            offlinePSTelcode=extras.getString("offlinePSTelcode");
            offlineDcsEmpCode=extras.getString("offlineDcsEmpCode");
            offlineServiceTelcode=extras.getString("offlineServiceTelcode");
            offlineClockInMileage=extras.getString("offlineClockInMileage");
            offlineClockOutMileage=extras.getString("offlineClockOutMileage");
            offlineTravelTime=extras.getString("offlineTravelTime");
            offlineTaskCodes=extras.getString("offlineTaskCodes");
            offlineProgressNotes=extras.getString("offlineProgressNotes");
            offlineServiceTelcode=extras.getString("offlineServiceTelcode");
            offlineClockInImei=extras.getString("offlineClockInImei");
            offlineClockOutImei=extras.getString("offlineClockOutImei");
            offlineClockInLatitude=extras.getString("offlineClockInLatitude");
            offlineClockInLongitude=extras.getString("offlineClockInLongitude");
            offlineClockOutLatitude=extras.getString("offlineClockOutLatitude");
            offlineClockOutLongitude=extras.getString("offlineClockOutLongitude");
            offlineClockInAddress=extras.getString("offlineClockInAddress");
            offlineClockOutAddress=extras.getString("offlineClockOutAddress");
            offlineClockInIPAddress=extras.getString("offlineClockInIPAddress");
            offlineClockOutIPAddress=extras.getString("offlineClockOutIPAddress");
            offlineTimezone=extras.getString("offlineTimezone");
            acceptedTaskNames=extras.getString("acceptedTaskNames");
        }
        psNameTv.setText(psNameVal);
        serviceNameTv.setText(serviceTypeVal);

        mSessionManager = new SessionManager(this);
        // Reads the "mode" entry from the map returned by the session manager.
        mode = mSessionManager.getMode().get("mode");
        // The session length in seconds is parsed from the stored string. When nothing is stored,
        // the constant default is used. A non-numeric stored value makes Integer.parseInt throw.
        if(mSessionManager!=null&&mSessionManager.getKeySessionTime()!=null){
            sessionTime=Integer.parseInt(mSessionManager.getKeySessionTime());
        }else{
            sessionTime=Constants.sessionTimeValue;
        }
        sessionExpired=false;
        // Counts down the whole session length in one-second steps. For example, a sessionTime of
        // 300 gives 300 × 1000 = 300000 ms, which is five minutes. onTick does nothing, so only
        // onFinish has an effect. The timer is only built here; onResume starts it.
        offlineProgressNotesTimer = new CountDownTimer(sessionTime * 1000, 1000) { // for every 1 second
            // On expiry every screen's timer is stopped before the timeout dialog appears, so no
            // other countdown can fire on top of it.
            public void onFinish() {
                // when timer is finished
                offlineProgressNotesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished    The amount of time until finished.
            }
        };
        // Each edit of the note updates the border and restarts the inactivity countdown.
        progressNotesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty note gets the green-bordered background; clearing the text back to
                // length 0 restores the grey border.
                if (editable.length() > 0) {
                    progressNotesLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (editable.length() == 0) {
                    progressNotesLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_grey_border);

                }
                // Cancelling before start makes the countdown begin again from the full session
                // length. The restart is skipped once either session flag is set, so a timed-out
                // session is not revived by typing.
                offlineProgressNotesTimer.cancel();
                if (!sessionTimedOut&&!sessionExpired)
                    offlineProgressNotesTimer.start();

            }
        });
        // Stops every screen's countdown, including this one's new timer, so that the one onResume
        // starts is the only one running.
        cancelAllTimers();
        // Neither branch calls finish, so this screen remains on the back stack beneath the screen
        // it opens.
        saveNotesTv.setOnClickListener(view -> {
            // A signature preference of "1" from either party routes to the offline summary screen
            // with all fields; any other pair of values saves the note straight to the database.
            if (psSignatureVal.equalsIgnoreCase("1")||dcsSignatureVal.equalsIgnoreCase("1")) {
                cancelAllTimers();
                Intent summaryIntent = new Intent(getApplicationContext(), VisitDetailSummaryOfflineActivity.class);
                summaryIntent.putExtra("psName", psNameVal);
                summaryIntent.putExtra("serviceType", serviceTypeVal);
                summaryIntent.putExtra("visitTimes", visitTimesVal);
                summaryIntent.putExtra("taskNames", taskNamesVal);
                summaryIntent.putExtra("psSignaturePref", psSignatureVal);
                summaryIntent.putExtra("dcsSignaturePref", dcsSignatureVal);

                summaryIntent.putExtra("offlineVisitDetailsId", offlineVisitDetailsId);
                summaryIntent.putExtra("offlineDcsId", offlineDcsId);
                summaryIntent.putExtra("offlinePsId", offlinePsId);
                // Prefixing with "" makes the value a String; a null field becomes the
                // four-character text null.
                summaryIntent.putExtra("offlineOfficeId", ""+offlineOfficeId);
                summaryIntent.putExtra("offlineServiceId", ""+offlineServiceId);
                summaryIntent.putExtra("offlineArrDepId", offlineArrDepId);
                summaryIntent.putExtra("offlineClockInDateTime", offlineClockInDateTime);
                summaryIntent.putExtra("offlineClockOutDateTime", offlineClockOutDateTime);
                summaryIntent.putExtra("offlineAbsentDateTime", offlineAbsentDateTime);
                summaryIntent.putExtra("offlinePSTelcode", offlinePSTelcode);
                summaryIntent.putExtra("offlineDcsEmpCode", offlineDcsEmpCode);
                summaryIntent.putExtra("offlineServiceTelcode", offlineServiceTelcode);
                summaryIntent.putExtra("offlineClockInMileage", offlineClockInMileage);
                summaryIntent.putExtra("offlineClockOutMileage", offlineClockOutMileage);
                summaryIntent.putExtra("offlineTravelTime", offlineTravelTime);
                summaryIntent.putExtra("offlineTaskCodes", offlineTaskCodes);
                // The note typed here is forwarded, not the offlineProgressNotes value that
                // arrived in the extras.
                summaryIntent.putExtra("offlineProgressNotes", progressNotesEt.getText().toString());
                summaryIntent.putExtra("offlineClockInImei", offlineClockInImei);
                summaryIntent.putExtra("offlineClockOutImei", ""+offlineClockOutImei);
                summaryIntent.putExtra("offlineClockInLatitude", offlineClockInLatitude);
                summaryIntent.putExtra("offlineClockInLongitude", offlineClockInLongitude);
                summaryIntent.putExtra("offlineClockOutLatitude", ""+offlineClockOutLatitude);
                summaryIntent.putExtra("offlineClockOutLongitude", ""+offlineClockOutLongitude);
                summaryIntent.putExtra("offlineClockInAddress",  offlineClockInAddress);
                summaryIntent.putExtra("offlineClockOutAddress", ""+offlineClockOutAddress);
                summaryIntent.putExtra("offlineClockInIPAddress", offlineClockInIPAddress);
                summaryIntent.putExtra("offlineClockOutIPAddress", ""+offlineClockOutIPAddress);
                summaryIntent.putExtra("offlineTimezone", ""+offlineTimezone);
                summaryIntent.putExtra("acceptedTaskNames", ""+acceptedTaskNames);
                startActivity(summaryIntent);
            }else{


                // Stores the typed note against the offline visit details id, both passed as
                // strings, before moving to the next transaction.
                db.open();
                db.updateRecordForUploadOfflineDataProgressNotes(""+offlineVisitDetailsId, ""+progressNotesEt.getText().toString());
                // Timers are cancelled before leaving so this screen's countdown cannot time out
                // while the next screen is in front.
                cancelAllTimers();
                Intent nextTransactIntent = new Intent(getApplicationContext(), NextTransactionActivity.class);
                startActivity(nextTransactIntent);
            }



        });

    }

    /**
     * Ends the session: stops all timers, clears and commits the session manager's stored values,
     * opens the login screen, and finishes this one. It also sets NavigationActivity's shared
     * expiry flag so that screen knows the session ended.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        mSessionManager.editor.clear();
        mSessionManager.editor.commit();
        Intent intent = new Intent(OfflineProgressNotesActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        NavigationActivity.sessionExpired = true;
    }

    /**
     * Delegates to CheckConnectivity using the application context, so the result is independent
     * of this activity's lifecycle.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }
    /**
     * Clears the session and raises the flags before building the dialog. Any timer restart
     * attempted while the dialog is up is then blocked by the sessionTimedOut check.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        mSessionManager.editor.clear();
        mSessionManager.editor.commit();

        sessionTimedOut = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(dialogLayout);
        final AlertDialog sessionTimedOutDialog = builder.create();
        // If the window cannot take a dialog, BadTokenException is caught and ignored. The dialog
        // is then not shown, but the remaining setup still runs.
        try {
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // The dialog cannot be dismissed by back or an outside touch, so OK is the only way
        // forward, and it leads to the login screen.
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = (AppCompatTextView) dialogLayout.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
                sessionTimedOutDialog.dismiss();
                openLoginActivity();

        });

    }
    /**
     * Looks only at the first running task and returns true when its top activity belongs to a
     * different package. An empty task list gives false.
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
     * Back is ignored, so the user leaves only through save or one of the dialogs.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Every touch or key event restarts the inactivity countdown from the full session length,
     * unless the session has already expired or timed out.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        offlineProgressNotesTimer.cancel();

        if (!sessionTimedOut&&!sessionExpired)
            offlineProgressNotesTimer.start();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Stops any other screen's countdown and starts this one fresh, but only while the session
        // is still valid.
        if (!sessionTimedOut&&!sessionExpired) {
            cancelAllTimers();
            offlineProgressNotesTimer.start();
        }
        // Removes a background timeout posted by onPause. Returning before it fires therefore
        // prevents the timeout popup.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The first connectivity callback after registering the receiver is ignored in onNetworkConnectionChanged
        NavigationActivity.IS_FIRST_TIME = "true";

        // Listens for the platform connectivity-change broadcast for as long as the screen stays
        // resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        // Routes the receiver's callbacks to this activity's onNetworkConnectionChanged.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown is started again on pause so inactivity keeps counting while another
        // screen or app is in front.
        if (!sessionTimedOut&&!sessionExpired)
            offlineProgressNotesTimer.start();
        // A second timeout path is used only when the foreground task belongs to another package.
        // It fires after sessionTime seconds through the handler, and onResume cancels it.
        if (!sessionTimedOut&&!sessionExpired && isApplicationBroughtToBackground()) {
            startHandler();
        }
        if (connectivityReceiver != null) {
            // Pairs with the registration in onResume, so each pause leaves no receiver
            // registered.
            unregisterReceiver(connectivityReceiver);
        }
    }
    /**
     * The delay is fixed at posting time from the current sessionTime. For example, 300 seconds
     * gives 300000 ms. The session length re-read inside run only affects later uses, not this
     * delay.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSessionManager!=null&&mSessionManager.getKeySessionTime()!=null){
                    sessionTime=Integer.parseInt(mSessionManager.getKeySessionTime());
                }else{
                    sessionTime=Constants.sessionTimeValue;
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Skips the first callback after registration, because onResume sets the shared flag to
        // "true" each time. That callback reports the current state rather than a change.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {

            // Four cases, judged against the state at creation. Regaining a connection after
            // starting offline offers the "on" popup. Regaining it after starting online closes
            // any open popup. Losing it after starting online shows the "off" popup and switches
            // to offline mode. Losing it after starting offline closes any open popup.
            if (isConnected) {
                if (!initialInternetConnection) {
                    // The offline mode type is read fresh on each callback, unlike mode, which was
                    // read in onCreate.
                    String modeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // When an earlier popup exists, a new one opens only if that popup is no
                    // longer showing, which keeps popups from stacking. The "on" popup is offered
                    // only when the stored mode is "Offline" and the offline mode type is
                    // "Automatic".
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline")&&modeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline")&&modeType.equalsIgnoreCase("Automatic")) {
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
                // When the connection is lost after starting online, the "off" popup is shown only
                // while the mode read at creation is "Online".
                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // Records the switch in the session as an automatic change to offline
                            // mode. The mode field keeps its old value.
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
                    // When the connection is lost after starting offline, there is nothing new to
                    // report, so only an open popup is closed.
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
     * The parameter shadows the mode field and takes "ON" or anything else. Each call builds a new
     * dialog and replaces the stored builder and dialog references.
     */
    private void internetConnectivityPopUp(String mode) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogLayout);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);


        AppCompatTextView okTv = dialogLayout.findViewById(R.id.okTv);
        AppCompatTextView continueTv = dialogLayout.findViewById(R.id.continueTv);
        AppCompatTextView headerTV = dialogLayout.findViewById(R.id.tv_cpopup_heading);
        // "ON" shows the turned-on header and the continue button. Any other value shows the
        // turned-off header and hides continue, leaving only OK.
        if (mode.equalsIgnoreCase("ON")) {
            headerTV.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        }
        else
          {
            continueTv.setVisibility(View.GONE);
            headerTV.setText(R.string.internet_connection_turned_off);
        }


        // OK stores "Online" as the mode only for the "ON" popup. In both cases it then dismisses
        // the popup and ends the session through the login screen.
        okTv.setOnClickListener(v -> {

            if (mode.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        // Continue only closes the popup, so the user stays on this screen and the stored mode is
        // not changed.
        continueTv.setOnClickListener(v -> {
            internetDialog.dismiss();
        });

    }
    /**
     * Cancels every screen's static countdown that is not null, this class's own included. Nothing
     * is restarted here, so a caller that wants its countdown running must start it afterwards, as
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
        if(VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null){
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if(ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null){
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if(OpenSchedulesFragment.openSchedulesTimer != null){
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if(PSLocationActivity.psLocationTimer != null){
            PSLocationActivity.psLocationTimer.cancel();
        }
        if(SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null){
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }

        // This screen's timer is cancelled along with the others. That is why the expiry handler
        // and onResume can call this method and then decide separately whether to restart it.
        if(offlineProgressNotesTimer != null){
            offlineProgressNotesTimer.cancel();
        }
        if(EditTasksActivity.editTasksTimer != null){
            EditTasksActivity.editTasksTimer.cancel();
        }
        if(DCSBannerActivity.dcsBannerTimer != null){
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if(SubscriberToShiftsActivity.subscriberShiftTimer != null){
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if(StatusBannerFragment.statusBannerTimer != null){
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    /**
     * Forces the font scale to 1 and sets scaledDensity equal to density, so sp sizes match dp
     * sizes regardless of the user's font setting. For example, with density 2.0 and a user scale
     * of 1.3, scaledDensity becomes 2.0 instead of 2.6. The change is applied through the base
     * context's resources.
     */
    public void adjustFontScale(Configuration configuration) {

        configuration.fontScale=(float)1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        android.view.WindowManager wm = (android.view.WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        this.getBaseContext().getResources().updateConfiguration(configuration, metrics);}
}
