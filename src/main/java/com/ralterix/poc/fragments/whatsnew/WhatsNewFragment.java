/*
 * Shows the file name of the release notes whose path NavigationActivity holds, and passes that
 * path to the host when Open is tapped. The same inactivity session timer and connectivity
 * handling run alongside. onViewCreated builds the countdown, stops every other timer and records
 * the network state. onResume starts the countdown, drops any pending background time-out and
 * registers the connectivity receiver. onPause unregisters the receiver and posts a time-out when
 * another app is in front. The countdown's finish and that post open the time-out popup; its OK
 * and a connectivity popup's OK go through openLoginActivity, which wipes the stored preferences
 * and finishes the host.
 */
package com.ralterix.poc.fragments.whatsnew;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.utils.CheckConnectivity;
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

import java.util.List;

/**
 * What's new: names the release notes NavigationActivity found (NavigationActivity.pdfURL, set
 * from getReleaseNotesPath) and opens them: the host downloads the file and hands it to a PDF
 * viewer.
 */
public class WhatsNewFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener, NavigationActivity.UserInteractionListener {

    AppCompatTextView mTvFileName, mTvOpen;
    SessionManager mSessionManager;
    /**
     * Mode read from SessionManager at view creation; onNetworkConnectionChanged compares it but
     * never reads it again.
     */
    String mode;

    /*Session Timer*/
    public static CountDownTimer whatsNewTimer;
    /**
     * Reset in onViewCreated; while it is true, the timer is not restarted.
     */
    public static boolean sessionExpired;
    /**
     * Seconds of allowed inactivity, 120 when nothing is stored; for example, 300 gives 300000 ms
     * for both the countdown and the background delay.
     */
    int sessionTime;
    /**
     * Set by sessionTimedOutPopUp; once it is true, the timer doesn't restart and no further
     * background time-out is posted.
     */
    boolean sessionTimedOut = false;
    /**
     * Carries only the background time-out posted in onPause, so removing all its callbacks
     * cancels exactly that.
     */
    final Handler handler = new Handler();
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Remembered so that a popup already showing blocks another one and can be dismissed when the
     * network returns to its initial state.
     */
    AlertDialog internetDialog;
    /**
     * Network state at view creation; changes are measured against it rather than against the last
     * broadcast.
     */
    boolean initialInternetConnection;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whats_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSessionManager = new SessionManager(getActivity());
        mode = mSessionManager.getMode().get("mode");
        // parseInt throws on a non-numeric stored value; a missing value means 120 seconds.
        sessionTime = mSessionManager.getKeySessionTime() != null ? Integer.parseInt(mSessionManager.getKeySessionTime()) : 120;
        sessionExpired = false;
        // Only onFinish acts, after a whole session length without a restart; onTick is empty.
        whatsNewTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops all timers, the new one included; onResume starts this one.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        ((NavigationActivity) getActivity()).setUserInteractionListener(this);

        mTvFileName = view.findViewById(R.id.releaseNotesNameTv);
        mTvOpen = view.findViewById(R.id.openReleaseNotesTv);
        // The file keeps the last segment of the notes' path as its name.
        String fileName = NavigationActivity.pdfURL.substring(NavigationActivity.pdfURL.lastIndexOf('/') + 1);
        // For example, a path ending in "/notes/release.pdf" yields "release.pdf" through
        // lastIndexOf('/') + 1, while a path with no slash gives -1 + 1 = 0, the whole string;
        // NavigationActivity.pdfURL must be set before this view is created.
        mTvFileName.setText(fileName);
        // Tapping Open hands the full path and the shown name to the host; the cast needs a
        // NavigationActivity host, and the lambda reads pdfURL again at tap time.
        mTvOpen.setOnClickListener(v -> ((NavigationActivity) getActivity()).downloadPdfContent(NavigationActivity.pdfURL, fileName));
    }

    /*To open Login Activity*/
    private void openLoginActivity() {
        // Timers stop before the session data is wiped and login starts.
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // The host finishes after login starts, so this screen isn't left behind it.
        getActivity().finish();
        NavigationActivity.sessionExpired = true;
    }

    @Override
    public void onUserInteraction() {
        // Each interaction restarts the countdown from the full length; once the session has
        // ended, the countdown stays stopped.
        whatsNewTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            whatsNewTimer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on return unless the session has ended; the other timers are stopped first so
        // only this screen counts down.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            whatsNewTimer.start();
        }
        // Coming back before a background timeout fires keeps the session.
        handler.removeCallbacksAndMessages(null);
        // The receiver reports the current state once on registering; that call is skipped.
        NavigationActivity.IS_FIRST_TIME = "true";
        requireContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Nothing is reloaded on resume: the file name was set once in onViewCreated.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the register in onResume; unregistering a receiver that isn't registered throws
        // IllegalArgumentException.
        requireContext().unregisterReceiver(connectivityReceiver);
        // Only when another app's activity is on top; with 120 seconds, for example, staying away
        // two minutes ends the session, and resuming earlier removes the post.
        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            handler.postDelayed(this::sessionTimedOutPopUp, 1000L * sessionTime);
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // The static timer is null until some screen of this kind has created its view.
        if (whatsNewTimer != null) {
            whatsNewTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Compared with the state at creation: losing the network in Online mode switches to automatic
     * Offline mode with a popup; getting it back in automatic Offline mode offers to go Online.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The flag set in onResume is reset on the first call, which is then ignored.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
            return;
        }
        boolean showing = internetDialog != null && internetDialog.isShowing();
        // Same as at creation: an open popup closes and nothing is stored.
        if (isConnected == initialInternetConnection) {
            if (showing) {
                internetDialog.dismiss();
            }
        } else if (isConnected) {
            // Reconnected while the creation-time mode is Offline and the stored type is
            // Automatic: the popup offers to go Online.
            if (!showing && mode.equalsIgnoreCase("Offline")
                    && "Automatic".equalsIgnoreCase(mSessionManager.getOfflineModeType().get("offlineModeType"))) {
                internetConnectivityPopUp("ON");
            }
        } else if (!showing && mode.equalsIgnoreCase("Online")) {
            internetConnectivityPopUp("OFF");
            mSessionManager.addMode("Offline");
            mSessionManager.addOfflineModeType("Automatic");
        }
    }

    /**
     * "ON": OK stores Online mode and goes to login, Continue stays offline. "OFF": OK goes to
     * login.
     */
    private void internetConnectivityPopUp(String internet) {
        // Inflated without a parent; the dialog provides its own window.
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.internet_connectivity_change_popup, null);
        internetDialog = new AlertDialog.Builder(getActivity()).setView(dialogLayout).create();
        try {
            // BadTokenException, thrown when the host window is gone, is ignored; the listeners
            // are set either way.
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = dialogLayout.findViewById(R.id.okTv);
        AppCompatTextView continueTv = dialogLayout.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = dialogLayout.findViewById(R.id.tv_cpopup_heading);
        headingTv.setText(internet.equalsIgnoreCase("ON") ? R.string.internet_connection_turned_on : R.string.internet_connection_turned_off);
        // Continue exists only for ON; for OFF, OK is the only choice.
        continueTv.setVisibility(internet.equalsIgnoreCase("ON") ? View.VISIBLE : View.GONE);
        okTv.setOnClickListener(v -> {
            // Online is stored only for ON, just before login opens.
            if (internet.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        continueTv.setOnClickListener(v -> internetDialog.dismiss());
    }

    private boolean isNetworkConnected() {
        // A single check, used only for the state recorded at view creation.
        return new CheckConnectivity().checkNow(getActivity());
    }

    /**
     * Ends the session: timers stop, stored preferences are wiped, and the popup's OK leads to
     * login.
     */
    private void sessionTimedOutPopUp() {
        // Reached when the countdown finishes or the background post fires; the session ends
        // before the dialog shows, so a failed show still leaves it ended.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // Blocks onResume, onUserInteraction and onPause from restarting anything afterwards.
        sessionTimedOut = true;
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.session_timedout_popup, null);
        AlertDialog sessionTimedOutDialog = new AlertDialog.Builder(getActivity()).setView(dialogLayout).create();
        try {
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);
        // The dialog can't be cancelled, so OK, which leads to login, is the only way out.
        dialogLayout.findViewById(R.id.okTv).setOnClickListener(v -> {
            sessionTimedOutDialog.dismiss();
            openLoginActivity();
        });
    }

    /** True when another app's activity is on top of the running task. */
    private boolean isApplicationBroughtToBackground() {
        // Looks only at the top task; an empty list means not in the background.
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(getActivity().getPackageName());
    }

    /**
     * Stops every screen's session timer, this one's too, so that only the timer of the screen
     * in front runs.
     */
    private void cancelAllTimers() {
        // Built anew on each call so it reads every static timer's current value; timers never
        // created are null and are skipped.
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
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
