/*
 * Shows a single screen whose next button and back arrow both cancel every screen's idle timer and
 * open NavigationActivity with the extra "From" set to "Home". The screen runs its own inactivity
 * countdown, sized in seconds from the stored session time and restarted on each user interaction
 * and on resume. When that countdown finishes, or when a delayed handler fires after the app has
 * gone to the background, the session preferences are cleared and a popup sends the user to
 * LoginActivity. While resumed, it listens for connectivity changes and, based on the state at
 * launch and the stored mode, switches the stored mode to Offline/Automatic or offers to go back
 * Online. The static sessionExpired flags here and in NavigationActivity, the shared IS_FIRST_TIME
 * string and the static timers of many other screens form the state it shares.
 */
package com.ralterix.poc.activities.nexttransaction;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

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
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;

import java.util.HashMap;
import java.util.List;

public class NextTransactionActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    //Variables declarations
    final Handler handler = new Handler();
    LinearLayout nextBtnLl;
    AppCompatImageView iv_barRsBack;
    SessionManager mSessionManager;

    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Connectivity captured in onCreate, and no method here updates it later, so
     * onNetworkConnectionChanged always compares against the launch-time state.
     */
    boolean initialInternetConnection;
    /**
     * Stored mode read once in onCreate and compared case-insensitively with "Online" and
     * "Offline"; later addMode calls change the stored value but not this field.
     */
    String mode;
    AlertDialog internetDialog;
    AlertDialog.Builder internetBuilder;
    /**
     * Set only by sessionTimedOutPopUp; once true, onUserInteraction, onResume and onPause stop
     * restarting the countdown.
     */
    boolean sessionTimedOut = false;
    /**
     * Session length in whole seconds, multiplied by 1000 wherever a delay in milliseconds is
     * needed.
     */
    int sessionTime;
    /**
     * Reset to false in onCreate and checked together with sessionTimedOut before any restart of
     * the countdown.
     */
    public static boolean sessionExpired;
    /**
     * Static, so each onCreate replaces the timer built by an earlier instance, and
     * cancelAllTimers can reach it like the other screens' timers.
     */
    public static CountDownTimer nextTransactionTimer;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_transaction);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        // Taken before the receiver is registered in onResume, so it reflects the state at launch,
        // not the state after any connectivity callback.
        initialInternetConnection = isNetworkConnected();
        mSessionManager = new SessionManager(this);
        HashMap<String, String> modeMap = mSessionManager.getMode();
        mode = modeMap.get("mode");
        // The stored value is a string of seconds; parseInt throws NumberFormatException if it is
        // not numeric, and null falls back to Constants.sessionTimeValue.
        if (mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Cleared so a fresh launch after an earlier expiry can start the countdown again in
        // onResume.
        sessionExpired = false;
        // Counts down sessionTime seconds in one-second ticks; onTick is empty and only onFinish
        // acts, e.g. a stored "300" gives 300 * 1000L = 300000 ms before the timeout popup.
        nextTransactionTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Cancels itself and then every other screen's timer, so no second timeout popup
                // starts while this one is shown.
                nextTransactionTimer.cancel();

                cancelAllTimers();

                sessionTimedOutPopUp();

            }
        };
        // Stops every timer, this one included, during creation; onResume starts this screen's
        // countdown afterwards, so this order leaves only one countdown running.
        cancelAllTimers();
        initViews();

    }

    private void initViews() {
        //Widgets Id
        nextBtnLl = findViewById(R.id.nextBtnLl);
        iv_barRsBack = findViewById(R.id.iv_barRsBack);

        //Setting onClick Listeners to the buttons
        nextBtnLl.setOnClickListener(view -> {
            cancelAllTimers();

            //oncClick functionality for the next button.(Navigation)
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "Home");
            startActivity(intent);
        });
        // The back arrow behaves exactly like the next button, going forward to NavigationActivity
        // rather than popping this screen.
        iv_barRsBack.setOnClickListener(view -> {
            cancelAllTimers();

            //oncClick functionality for the backpress.(Navigation)
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "Home");
            startActivity(intent);
        });
    }

    /**
     * Only delegates to the framework; the receiver is unregistered in onPause instead.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // onResume sets this shared flag to "true", so the first callback after each resume is
        // skipped and the flag is flipped so later callbacks are handled.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // Connected now but offline at launch: the "ON" popup is offered only when the
                // stored mode is Offline and the type is Automatic, that is, the offline mode was
                // set by the disconnect branch below.
                if (!initialInternetConnection) {
                    // The offline type is read fresh from the session, while mode is still the
                    // value read in onCreate.
                    HashMap<String, String> offlineUser = mSessionManager.getOfflineModeType();
                    String offlineModeType = offlineUser.get("offlineModeType");
                    // If no dialog has been built yet, the popup shows directly; otherwise it
                    // shows only when the last dialog is hidden, which avoids stacking duplicate
                    // popups.
                    if (internetBuilder == null || internetDialog == null) {
                        if (mode.equalsIgnoreCase("Offline") && (offlineModeType.equalsIgnoreCase("Automatic"))) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && (offlineModeType.equalsIgnoreCase("Automatic"))) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // Connected now and connected at launch: any visible popup is just dismissed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // Disconnected now but connected at launch: with mode Online, the "OFF" popup
                // shows and the session is marked Offline/Automatic, which is the pair the
                // reconnect branch checks.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // Example trace: launch online with mode "Online", the connection
                            // drops, and the session becomes Offline/Automatic; when the
                            // connection returns, initialInternetConnection is still true, so the
                            // branch at 196 runs and only dismisses.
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
                    // Disconnected now and offline at launch: any visible popup is dismissed and
                    // the stored mode is left as it is.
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
     * Builds a new builder and dialog on every call and stores both in the fields, so the
     * isShowing checks in onNetworkConnectionChanged always see the latest popup; key is "ON" or
     * "OFF".
     */
    private void internetConnectivityPopUp(String key) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = mLayoutInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(view);
        internetDialog = internetBuilder.create();
        // If the window cannot be attached, show throws BadTokenException; it is ignored and the
        // dialog is still configured below.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // Made non-cancelable so only the popup's own buttons can close it.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = view.findViewById(R.id.okTv);
        AppCompatTextView continueTv = view.findViewById(R.id.continueTv);
        AppCompatTextView tv_cpopup_heading = view.findViewById(R.id.tv_cpopup_heading);
        // The "ON" popup offers a Continue choice; the "OFF" popup hides it, leaving OK as the
        // only way out.
        if (key.equalsIgnoreCase("ON")) {
            tv_cpopup_heading.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            tv_cpopup_heading.setText(R.string.internet_connection_turned_off);
        }
        // For "ON", OK stores mode Online first; in both cases the dialog closes and the user is
        // sent to login.
        okTv.setOnClickListener(view1 -> {
            if (key.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
             openLoginActivity();
        });
        // Continue only closes the popup, keeping the user on this screen with the stored mode
        // unchanged.
        continueTv.setOnClickListener(view12 -> internetDialog.dismiss());
    }

    /**
     * Cancels timers, clears every session preference through the shared static editor with a
     * synchronous commit, opens login, flags NavigationActivity as expired and finishes this
     * screen so back cannot return to it.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(NextTransactionActivity.this, LoginActivity.class));
        NavigationActivity.sessionExpired = true;
        finish();
    }


    /**
     * Delegates to CheckConnectivity with the application context, so the check does not hold this
     * activity.
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }


    //Method used for Displaying Pop up when the sessionTime Expires
    private void sessionTimedOutPopUp() {
        // Clears the session before the popup appears, so the session is gone even if the user
        // never taps OK; sessionTimedOut then blocks further restarts of the countdown.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        //Displaying the Pop up
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NextTransactionActivity.this);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = mLayoutInflater.inflate(R.layout.session_timedout_popup, null);
        mBuilder.setView(view);
        AlertDialog aLertDialog = mBuilder.create();
        // As in internetConnectivityPopUp, a BadTokenException from show is ignored and setup
        // continues.
        try {
            aLertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        aLertDialog.setCancelable(false);
        aLertDialog.setCanceledOnTouchOutside(false);
        //initialising pop up widgets
        AppCompatTextView okTv = view.findViewById(R.id.okTv);

        //setting onClick listener for ok button in the pop up
        okTv.setOnClickListener(v -> {
            aLertDialog.dismiss();
            openLoginActivity();
        });

    }

    /**
     * Asks for at most one running task and treats the app as backgrounded when the top activity
     * belongs to another package; an empty list counts as foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager mActivityManager = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> mTaskListInfo = mActivityManager.getRunningTasks(1);
        if (!mTaskListInfo.isEmpty()) {
            ComponentName mComponentName = mTaskListInfo.get(0).topActivity;
            return !mComponentName.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    //Method for reset the sessionTime
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        nextTransactionTimer.cancel();

        if (!sessionTimedOut && !sessionExpired) {
            nextTransactionTimer.start();
        }

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onResume() {
        super.onResume();
        // Stops every other screen's timer and restarts this one, so while this screen is in front
        // only its countdown can expire.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();

            nextTransactionTimer.start();
        }
        // Drops any background-timeout runnable posted by startHandler during the last pause.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Arms the skip of the first connectivity callback handled in onNetworkConnectionChanged.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onPause, so connectivity callbacks arrive only while
        // this screen is resumed; the application-level listener routes them to
        // onNetworkConnectionChanged.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Restarts the countdown at full length when the screen is paused, as long as no timeout
        // has happened.
        if (!sessionTimedOut && !sessionExpired) {
            nextTransactionTimer.start();
        }
        if (!sessionTimedOut && !sessionExpired) {
            // If another app's activity is now on top, a second, handler-based timeout is also
            // scheduled.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
        // Balances the registerReceiver call in onResume; the field is set at construction, so the
        // receiver is present here.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * The empty body without a super call makes the back key do nothing, so this screen is left
     * only through its buttons or popups.
     */
    @Override
    public void onBackPressed() {

    }

    private void startHandler() {
        // The delay uses sessionTime as it is when posted, e.g. 300 gives 300000 ms; the runnable
        // then re-reads the stored time, which affects only later uses of the field.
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
     * Null-checks and cancels the static countdown of every screen and fragment listed, this one
     * included; a null entry means that screen has not built its timer yet.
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
        if (nextTransactionTimer != null) {
            nextTransactionTimer.cancel();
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


    //Method to adjust the app fontScale
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

}
