/*
 * Runs a visit-verification screen that logs the user out after a period of inactivity and reacts
 * when network connectivity changes. onCreate reads the session length in seconds from
 * SessionManager and builds a countdown whose finish shows a session-expired dialog. onResume
 * cancels the app's static screen timers and restarts this one, and onPause arms a delayed timeout
 * instead when another app's activity is in front. Connectivity callbacks compare the new state
 * with the state captured in onCreate and the stored mode. Depending on that comparison, they
 * either show a popup and switch the stored mode or close a popup already showing. Both the
 * connectivity and timeout dialogs can end in openLoginActivity, which wipes the stored session
 * and opens the login screen.
 */
package com.ralterix.poc.activities.pocvisitverification;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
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

public class POCVisitVerificationActivity extends AppCompatActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Bound in onCreate; of these views only backLayout gets a listener in this class.
     */
    AppCompatTextView mTvcode, mTvName, mTvProceed;
    RecyclerView mpocVvRecylerView;
    RelativeLayout backLayout;
    /**
     * Created in onCreate and read for the mode, the offline mode type and the session length. Its
     * static editor is what gets cleared on logout.
     */
    SessionManager mSessionManager;
    /**
     * Registered in onResume and unregistered in onPause, so the two calls stay paired through
     * each visible period of the activity.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Read once in onCreate. Later addMode calls update the session but not this field, so
     * connectivity checks compare against the mode at creation.
     */
    String mode;
    /**
     * Reset to false in onCreate and checked in onResume; while true, onResume does not restart
     * the countdown.
     */
    public static boolean sessionExpired;
    /**
     * Connectivity at creation. The change handler only shows a popup when the new state differs
     * from this value, and only dismisses one when the state returns to it.
     */
    boolean initialInternetConnection;
    /**
     * The builder and dialog are kept in fields so later connectivity events can tell whether a
     * popup already exists and is showing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Static so that cancelAllTimers, here and on other screens, can stop it. It is replaced by a
     * new timer on every onCreate.
     */
    public static CountDownTimer pocVisitVerificationTimer;
    /**
     * Length of the inactivity window in seconds; it is multiplied by 1000 wherever it is used as
     * a delay in milliseconds.
     */
    int sessionTime;
    /**
     * Created while the activity is constructed on the main thread, so the delayed background
     * timeout runs on the UI thread, where showing a dialog is allowed.
     */
    final Handler handler = new Handler();
    /**
     * Set once the timeout dialog appears. It stops onResume from restarting the countdown and
     * stops onPause from scheduling another background timeout.
     */
    boolean sessionTimedOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_tasks);

        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        // The session mode is read here before the connectivity listener is registered, which
        // happens in onResume.
        mSessionManager = new SessionManager(this);
        HashMap<String, String> hashModeMap = mSessionManager.getMode();
        mode = hashModeMap.get("mode");

        // The stored session time is a string of seconds. A value parseInt cannot read throws
        // NumberFormatException; when nothing is stored, Constants.sessionTimeValue is used
        // instead.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;

        // With sessionTime 900, the timer runs 900 000 ms, which is 15 minutes. The one-second
        // tick interval has no effect because onTick is empty; only onFinish matters.
        pocVisitVerificationTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // Stops this timer and every other screen's timer so only one expiry path runs,
                // then shows the dialog that forces a new login.
                pocVisitVerificationTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();

            }
        };
        // Stops stray timers from other screens. The new timer is not started yet; onResume starts
        // it after cancelling again.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();

        mTvcode = findViewById(R.id.poc_vv_serviceTv);
        mTvName = findViewById(R.id.poc_vv_nameTv);
        mpocVvRecylerView = findViewById(R.id.poc_vv_Rv);
        backLayout = findViewById(R.id.backLayout);
        mTvProceed = findViewById(R.id.poc_vv_proceedTv);

        // Cancelling before finish keeps this screen's countdown from firing after the screen is
        // gone.
        backLayout.setOnClickListener(v -> {
            cancelAllTimers();
            finish();
        });
    }


    /**
     * Clears every stored session value through the static editor, using a synchronous commit,
     * before the login screen starts. It then finishes this screen and raises NavigationActivity's
     * sessionExpired flag.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent loginIntent = new Intent(this.getApplicationContext(), LoginActivity.class);
        startActivity(loginIntent);
        this.finish();
        NavigationActivity.sessionExpired = true;

    }


    /**
     * Every return to the foreground restarts the countdown from its full length, so being visible
     * counts as activity. A pending background timeout posted in onPause is removed, so coming
     * back before it fires cancels it.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Once the timeout dialog has been shown, or sessionExpired is set, the countdown is not
        // restarted.
        if (!sessionTimedOut) {
            if (!sessionExpired) {
                cancelAllTimers();
                pocVisitVerificationTimer.start();
            }
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }


        // Set before registering the receiver because the first connectivity callback after
        // registering is swallowed by onNetworkConnectionChanged. Only later callbacks count as
        // real changes.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, intentFilter);
        // Routes the receiver's callbacks to this activity through the application singleton.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Two cases lead to a popup. If the screen started online with mode "Online" and the
     * connection drops, the OFF popup shows and the session is set to Offline and Automatic. If it
     * started offline with mode "Offline" and type "Automatic" and the connection returns, the ON
     * popup shows. A change back to the starting state dismisses a visible popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback after onResume is skipped and clears the flag.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true") == true) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // Connection came back after the screen started without one.
                if (initialInternetConnection == false) {

                    //Show Pop up
                    HashMap<String, String> hashmap = mSessionManager.getOfflineModeType();
                    String offlineModeType = hashmap.get("offlineModeType");

                    // Both branches run the same check. The popup opens if no dialog has been
                    // built yet, or if the previous one is no longer showing, so two popups never
                    // stack.
                    if (internetBuilder == null || internetDialog == null) {
                        // Only a switch to offline that was made automatically is offered the ON
                        // popup; a user-chosen offline mode is left alone.
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else if (!internetDialog.isShowing()) {
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // The state is back to what it was at creation, so any popup still showing is
                    // out of date.
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }

            } else {
                // Connection was lost after the screen started online.
                if (initialInternetConnection == true) {
                    //Show pop up
                    if (internetBuilder == null || internetDialog == null) {
                        // Writes Offline and Automatic, the pair the ON branch looks for in the
                        // session, although that branch reads mode from the field captured at
                        // creation.
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");

                        }
                    } else if (!internetDialog.isShowing()) {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");

                        }
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog the user cannot dismiss with back or an outside touch. "ON" shows the
     * turned-on heading and a continue button; any other value hides continue and shows the
     * turned-off heading. OK stores mode Online for "ON" and then always logs out through
     * openLoginActivity. Continue only closes the dialog and keeps the user on this screen.
     */
    private void internetConnectivityPopUp(String action) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogLayout);
        internetDialog = internetBuilder.create();
        // show throws BadTokenException when the activity's window is no longer valid. The
        // exception is caught and the rest of the setup still runs on the unshown dialog.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = dialogLayout.findViewById(R.id.okTv);
        AppCompatTextView continueTv = dialogLayout.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = dialogLayout.findViewById(R.id.tv_cpopup_heading);
        if (action.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }
        okTv.setOnClickListener(v -> {
            if (action.equalsIgnoreCase("ON")) {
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
     * Unregisters the receiver registered in onResume. If the front task's top activity belongs to
     * another package, it posts a timeout that fires after sessionTime seconds unless onResume
     * removes it first. Moving to another screen of this app posts nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (connectivityReceiver != null) {
            POCVisitVerificationActivity.this.unregisterReceiver(connectivityReceiver);
        }


        // After the timeout dialog has appeared, no second timeout is scheduled.
        if (!sessionTimedOut) {
            boolean result = isApplicationBroughtToBackground();
            if (result) {
                startHandler();
            }

        }
    }

    /**
     * Delegates the connectivity check to CheckConnectivity using the application context.
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }


    /**
     * Pins fontScale to 1.0 and sets scaledDensity equal to density, so text ignores the system
     * font size setting. For example, density 2.75 gives scaledDensity 2.75 whatever the user
     * chose.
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
     * Everything is torn down before the dialog is built: timers stopped, NavigationActivity
     * flagged, session data cleared, sessionTimedOut set. If show fails, the session is still
     * ended and the lifecycle methods will not restart the countdown. OK then opens login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(dialogLayout);
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = dialogLayout.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * getRunningTasks(1) returns at most the front task. The app counts as in the background only
     * when that task's top activity has a different package name. An empty list gives false.
     */
    private boolean isApplicationBroughtToBackground() {
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                isBackground = true;
            }
        }
        return isBackground;
    }

    /**
     * The delay is fixed from sessionTime when the runnable is posted; for example, 900 seconds
     * gives 900 000 ms. The runnable refreshes sessionTime from the session before showing the
     * timeout dialog.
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
        }, sessionTime * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Each listed timer is a static field of another screen and is null until that screen builds
     * it, hence the null checks. Because the fields are static, this also stops timers of screens
     * further back in the stack. Calling cancel on a timer that is not running has no visible
     * effect.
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
        // Includes this class's own timer, so the cancel in onResume resets it before start is
        // called.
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
}
