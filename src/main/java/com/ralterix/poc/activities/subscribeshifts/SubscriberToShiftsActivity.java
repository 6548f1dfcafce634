/*
 * Shows a screen where the user ticks a ps option and a service option, both taken from the
 * launching intent, and posts the ticked ids to the server as an open-shift subscription before
 * moving on to NextTransactionActivity. An inactivity countdown is built in onCreate and restarted
 * on every user interaction and on resume. When it runs out, or when a delayed handler fires after
 * another app came to the front, the stored session is cleared and a popup leads to LoginActivity.
 * cancelAllTimers stops the static inactivity timers of many other screens, this one's included,
 * before this screen starts its own. A connectivity receiver, registered in onResume and removed
 * in onPause, drives popups that move the stored mode between Online and Offline.
 */
package com.ralterix.poc.activities.subscribeshifts;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.ralterix.poc.activities.questions.ConsecutiveProgressNotesActivity;
import com.ralterix.poc.activities.questions.OfflineProgressNotesActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.reportunshedulevisit.ReportUnsheduleVisitActivty;
import com.ralterix.poc.activities.searcheditpunches.SearchEditPunchesActivity;
import com.ralterix.poc.activities.searchmessages.SearchMessagesActvity;
import com.ralterix.poc.activities.searchopenschedules.SearchOpenSchedulesActivity;
import com.ralterix.poc.activities.searchschedule.SearchScheduleActivity;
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
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.gson.JsonElement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so that MyApplication, once onResume passes this activity
 * to setConnectivityListener, calls onNetworkConnectionChanged on it.
 */
public class SubscriberToShiftsActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    AppCompatTextView skipAndProceedTv, subscribeTv, psNameTv, serviceNameTv;
   /**
    * Static so it can be reached as SubscriberToShiftsActivity.subscriberShiftTimer, as
    * cancelAllTimers does; each onCreate replaces it with a new countdown.
    */
   public static CountDownTimer subscriberShiftTimer;
    /**
     * Holds the delayed background timeout posted by startHandler; onResume removes every pending
     * callback from it.
     */
    final Handler handler = new Handler();
    /**
     * In this file only reset to false in onCreate; while it is true, onUserInteraction, onResume
     * and onPause don't restart the countdown.
     */
    public static boolean sessionExpired;
    /**
     * Inactivity limit in seconds, multiplied by 1000 wherever a millisecond delay is needed.
     */
    int sessionTime;
    SessionManager mSessionManager;
    /**
     * Stored mode read once in onCreate; onNetworkConnectionChanged compares it with "Online" and
     * "Offline".
     */
    String mode;
    /**
     * Connectivity at creation time; onNetworkConnectionChanged compares each later event against
     * it, and nothing here updates it afterwards.
     */
    boolean initialInternetConnection;
    /**
     * Builder and dialog stay null until the first connectivity popup, which is why
     * onNetworkConnectionChanged checks both before asking isShowing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Ids and names default to 0 and empty when the activity is started without extras.
     */
    int psId = 0;
    int serviceId = 0;
    int officeId = 0;
    String psName = "";
    String serviceName = "";
    /**
     * "0" (any case) means not subscribed; any other value, the empty default included, shows the
     * option ticked and prevents unticking it.
     */
    String serviceTypeSubscribedFlag = "";
    String psSubscribedFlag ="";
    /**
     * The visibility of the check images is the only record of the user's choice, and
     * saveOpenShiftSubscription reads it when it builds the request.
     */
    AppCompatImageView psCheckImg, serviceCheckImg,psUncheckImg, serviceUncheckImg;
    ProgressDialog progressDialog;

    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set once the timeout popup has been shown so that no later lifecycle call or touch restarts
     * the countdown.
     */
    boolean sessionTimedOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_to_shift);
        // Taken before any receiver is registered, so it reflects the state at launch rather than
        // a later broadcast.
        initialInternetConnection = isNetworkConnected();
        mSessionManager = new SessionManager(this);
        // getMode returns a map, and the value is read under the "mode" key.
        mode = mSessionManager.getMode().get("mode");

        // Session Time...
        if (mSessionManager.getKeySessionTime() != null) {
            // The stored session time is a string of seconds; without one the default from
            // Constants is used.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;
        // With a sessionTime of 300 the countdown lasts 300000 ms and ticks every 1000 ms; the
        // ticks do nothing, only onFinish matters. It is only created here, and onResume starts
        // it.
        subscriberShiftTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Cancelling first keeps the finished countdown from being restarted before the
                // popup sets sessionTimedOut.
                subscriberShiftTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Stops every other screen's inactivity timer so that none of them times out while this
        // screen is shown; the new timer is also cancelled, which is harmless because it hasn't
        // started.
        cancelAllTimers();
        initViews();
    }

    private void initViews() {

        skipAndProceedTv = findViewById(R.id.skipAndProceedTv);
        subscribeTv = findViewById(R.id.subscribeTv);

        psNameTv = findViewById(R.id.psNameTv);
        serviceNameTv = findViewById(R.id.serviceNameTv);

        psCheckImg = findViewById(R.id.psCheckImg);
        psUncheckImg = findViewById(R.id.psUncheckImg);
        serviceCheckImg = findViewById(R.id.serviceCheckImg);
        serviceUncheckImg = findViewById(R.id.serviceUncheckImg);

        // Extras come from the screen that launched this one; the ids are read with getInt, so a
        // missing id key gives 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            psId = bundle.getInt("psId");
            serviceId = bundle.getInt("serviceId");
            officeId = bundle.getInt("officeId");
            psName = bundle.getString("psName");
            serviceName = bundle.getString("serviceName");
            serviceTypeSubscribedFlag = bundle.getString("serviceTypeSubscribedFlag");
            psSubscribedFlag = bundle.getString("psSubscribedFlag");
        }

        // The label is the string resource followed by the name in brackets, so an empty psName
        // shows as the label with "()".
        psNameTv.setText(getString(R.string.ps)  + " (" + psName + ")");
        serviceNameTv.setText(getString(R.string.service)  + " (" + serviceName + ")");

        // An existing subscription starts ticked, an absent one starts unticked.
        if(!psSubscribedFlag.equalsIgnoreCase("0")){
            psCheckImg.setVisibility(View.VISIBLE);
            psUncheckImg.setVisibility(View.GONE);
        }else{
            psCheckImg.setVisibility(View.GONE);
            psUncheckImg.setVisibility(View.VISIBLE);
        }

        if(!serviceTypeSubscribedFlag.equalsIgnoreCase("0")){
            serviceCheckImg.setVisibility(View.VISIBLE);
            serviceUncheckImg.setVisibility(View.GONE);
        }else{
            serviceCheckImg.setVisibility(View.GONE);
            serviceUncheckImg.setVisibility(View.VISIBLE);
        }

        // Saving sends whatever the check images show at the moment of the tap.
        subscribeTv.setOnClickListener(view -> {
            saveOpenShiftSubscription();
        });
        // Skipping leaves the subscription unchanged and goes straight to the next screen after
        // stopping the timers.
        skipAndProceedTv.setOnClickListener(view -> {
            cancelAllTimers();
            Intent i = new Intent(getApplicationContext(), NextTransactionActivity.class);
            startActivity(i);
        });

        // Tapping the empty box always ticks it.
        psUncheckImg.setOnClickListener(view -> {
            psCheckImg.setVisibility(View.VISIBLE);
            psUncheckImg.setVisibility(View.GONE);
        });

        // Unticking is only allowed when the ps was not already subscribed, so a subscription that
        // already exists can't be switched off from this screen.
        psCheckImg.setOnClickListener(view -> {
            if(psSubscribedFlag.equalsIgnoreCase("0")) {
                psCheckImg.setVisibility(View.GONE);
                psUncheckImg.setVisibility(View.VISIBLE);
            }
        });

        serviceUncheckImg.setOnClickListener(view -> {
            serviceCheckImg.setVisibility(View.VISIBLE);
            serviceUncheckImg.setVisibility(View.GONE);
        });

        // Same rule as for the ps: a service that is already subscribed stays ticked.
        serviceCheckImg.setOnClickListener(view -> {
            if(serviceTypeSubscribedFlag.equalsIgnoreCase("0")) {
                serviceCheckImg.setVisibility(View.GONE);
                serviceUncheckImg.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the subscription body from the ticked options and posts it. Success leads to
     * NextTransactionActivity; a 401 or 500 reply, or a missing session id, leads to
     * LoginActivity.
     */
    private void saveOpenShiftSubscription() {
        SessionManager sessionManager = new SessionManager(this);
        // Without a stored session id no request is made and the user is sent to log in.
        if (sessionManager.getKeySessionId() != null) {
            JSONObject saveOpenShiftSubscriptionBody = new JSONObject();
            try {
                saveOpenShiftSubscriptionBody.put("dcsId", sessionManager.getKeyDcsId());
                // A ticked option sends its id and an unticked one sends 0; with psId 12 ticked
                // and the service unticked the body holds "psId":12 and "serviceId":0 next to
                // "dcsId".
                if(psCheckImg.getVisibility() == View.VISIBLE) {
                    saveOpenShiftSubscriptionBody.put("psId", psId);
                }else{
                    saveOpenShiftSubscriptionBody.put("psId", 0);
                }
                if(serviceCheckImg.getVisibility() == View.VISIBLE) {
                    saveOpenShiftSubscriptionBody.put("serviceId", serviceId);
                }else{
                    saveOpenShiftSubscriptionBody.put("serviceId", 0);
                }

            } catch (JSONException e) {
                // If a put fails, the body keeps the keys added before the failure and the request
                // is still sent.
                e.printStackTrace();
            }

            // Shown before the call is queued; every response branch and the failure path dismiss
            // it.
            progressDialog = CommonUtils.showLoadingDialog(SubscriberToShiftsActivity.this);

            ApiService service = ServiceGenerator.createService(ApiService.class);
            // The body goes as a JSON string, and the session id is passed as a separate argument.
            Call<JsonElement> call = service.saveOpenShiftSubscription(saveOpenShiftSubscriptionBody.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Stops the timers before navigating so that this screen's countdown can't
                    // fire a timeout popup over the next screen.
                    if (response.isSuccessful()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        cancelAllTimers();
                        Toast.makeText(SubscriberToShiftsActivity.this.getApplicationContext(), "Subscription updated successfully!", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(getApplicationContext(), NextTransactionActivity.class);
                        startActivity(i);

                    } else if (response.code() == 401 || response.code() == 500) {
                        // Both 401 and 500 are treated as an expired session, which clears the
                        // stored session and finishes this screen.
                        Toast.makeText(SubscriberToShiftsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        // Any other error code keeps the user on this screen, so they can try
                        // again.
                        Toast.makeText(SubscriberToShiftsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure only removes the loading dialog, with no message, leaving
                    // the screen as it was.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            // On this path no dialog was opened by this call, so the check only matters for one
            // left over from an earlier request.
            Toast.makeText(SubscriberToShiftsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Runs when the countdown ends or the background handler fires, and marks the session as
     * expired in NavigationActivity as well as here.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        // The shared editor is cleared and committed, which wipes every stored preference, session
        // id and mode included, before the popup appears.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(SubscriberToShiftsActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(parent);
        final AlertDialog dialog = builder.create();
        try {
            // show throws BadTokenException if the window is already gone; it is swallowed, and
            // the cancelable flags and listener below are still set.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        // The popup can't be dismissed by back or an outside touch; OK is the only way out, and it
        // goes to LoginActivity.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView tv_ok = parent.findViewById(R.id.okTv);

        tv_ok.setOnClickListener(view -> {
            dialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Returns true when the top activity of the most recent running task belongs to another
     * package, meaning the app has been put behind another app.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName componentInfo = tasks.get(0).topActivity;
            if (!componentInfo.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the result of CheckConnectivity.checkNow for the application context.
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // There was a user interaction so reset timer
        subscriberShiftTimer.cancel();
        if (!sessionTimedOut && !sessionExpired)
            subscriberShiftTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown from full length on each return to the screen, unless the session
        // has already ended.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            subscriberShiftTimer.start();
        }
        // Drops any background timeout scheduled in onPause, so coming back within the limit keeps
        // the session.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // onNetworkConnectionChanged skips the first event after this flag is set, so registering
        // the receiver doesn't by itself raise a popup.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // Registered here and unregistered in onPause, so connectivity events only arrive while
        // the screen is resumed.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the countdown running while the screen is paused, so the limit still applies when
        // another screen of the app is on top.
        if (!sessionTimedOut && !sessionExpired)
            subscriberShiftTimer.start();
        if (!sessionTimedOut && !sessionExpired) {
            // Only when another app is in front is the extra handler timeout scheduled; switching
            // within the app relies on the countdown alone.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
        // The receiver field is set at construction, so this check always passes and the
        // registration from onResume is removed.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

    }

    /**
     * The delay uses the sessionTime in effect when it is posted; the value re-read inside run is
     * only stored and doesn't change the delay already chosen.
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

    /**
     * Cancels each static inactivity timer that exists, on other screens and fragments as well as
     * this one, so that at most the timer started afterwards keeps counting.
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
        // This screen's own timer is included, so callers that want it running must start it again
        // after this call.
        if (SubscriberToShiftsActivity.subscriberShiftTimer != null) {
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The flag is turned off here, so only the one event right after onResume is skipped.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    // Read from a map under the "offlineModeType" key.
                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // When a popup has been created before, a new one is only shown if the old one
                    // is closed, which avoids stacking two dialogs.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }

                } else {
                    // The connection is back and was there at launch, so an open popup is simply
                    // closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // Only a connection that existed at launch and is now lost switches the app to
                // automatic offline mode.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // The stored mode becomes Offline with type Automatic, which is the
                            // pair the ON branch looks for when the connection returns.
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
                    // The connection was already missing at launch, so nothing is switched and an
                    // open popup is only closed.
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
     * Each call builds a new dialog and replaces internetBuilder and internetDialog, so later
     * isShowing checks see the newest popup. The status "ON" or "OFF" chooses the heading and
     * whether Continue is shown.
     */
    private void internetConnectivityPopUp(String status) {
        internetBuilder = new AlertDialog.Builder(SubscriberToShiftsActivity.this);
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(parent);
        internetDialog = internetBuilder.create();
        try {
            // As with the timeout popup, a BadTokenException from a closed window is swallowed,
            // and the setup below still runs.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = parent.findViewById(R.id.okTv);
        AppCompatTextView continueTv = parent.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = parent.findViewById(R.id.tv_cpopup_heading);
        // Only the ON popup offers Continue; the OFF popup has OK alone.
        if (status.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }

        // For ON, OK stores Online first; in both cases it then clears the session and opens
        // LoginActivity.
        okTv.setOnClickListener(view -> {
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue closes the popup without changing the stored mode, so the app stays in its
        // automatic offline mode.
        continueTv.setOnClickListener(view -> {
                internetDialog.dismiss();
        });
    }

    /**
     * Clears the stored session and marks it expired, opens LoginActivity, and finishes this
     * screen so that back doesn't return to it.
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

}
