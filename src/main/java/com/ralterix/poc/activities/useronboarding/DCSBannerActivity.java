/*
 * Shows a full-screen status banner that greets the worker and shows counts of visits, open
 * shifts, office messages and pending signatures. The counts are fetched once from the server for
 * a week that starts on a Sunday. Each count, like the continue button, opens the navigation
 * screen on a matching section. An inactivity countdown restarts on every user interaction, and a
 * delayed handler is posted when the app leaves the foreground; either one ends in a popup that
 * clears the stored session and returns to login. Before starting its own countdown or navigating,
 * the screen calls cancelAllTimers to stop the static inactivity timers of the other screens.
 * While the screen is resumed, connectivity changes are compared with the connection state seen at
 * creation and the stored mode to decide whether to show an online or offline popup.
 */
package com.ralterix.poc.activities.useronboarding;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.ralterix.poc.activities.subscribeshifts.SubscriberToShiftsActivity;
import com.ralterix.poc.activities.tasks.SingleTaskAuthentication;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.activities.updateavailibilty.UpdateAvailibiltyActivity;
import com.ralterix.poc.activities.updateprefrences.UpdatePreferencesActivity;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so that network changes can reach
 * onNetworkConnectionChanged while this screen is registered in onResume.
 */
public class DCSBannerActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    AppCompatTextView continueTv, unreadAlertsCountTv, signaturesCountTv, messagesCountTv, visitsCountTv, openShiftsCountTv, dcsNameTv;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; onPause may post the background timeout on it and onResume removes it.
     */
    final Handler handler = new Handler();
    SessionManager mSessionManager;
    /**
     * Session timeout in seconds, parsed from the string stored in SessionManager or taken from
     * Constants.sessionTimeValue; it is multiplied by 1000 for both the countdown and the handler
     * delay.
     */
    int sessionTime;
    /**
     * Week start as MM/dd/yyyy, filled in onCreate before getStatusCounts sends it as weekStart.
     */
    String defaultStartDate = "";
    ProgressDialog progressDialog;
    /**
     * Reset to false on every creation; while it is true, onResume, onPause and onUserInteraction
     * leave the countdown stopped.
     */
    public static boolean sessionExpired;

    /**
     * Registered in onResume and unregistered in onPause, so each resume must register it again.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Stored mode read once in onCreate; the addMode calls in this class do not refresh this copy,
     * so connectivity checks keep comparing against the value from creation.
     */
    String mode;
    /**
     * Static so cancelAllTimers here and in other screens can stop it; each new instance of this
     * screen replaces the reference.
     */
    public static CountDownTimer dcsBannerTimer;
    /**
     * sessionTimedOut turns true once the timeout popup is built and blocks every later restart of
     * the countdown; initialInternetConnection is the connection state captured at creation that
     * onNetworkConnectionChanged compares against.
     */
    boolean sessionTimedOut = false, initialInternetConnection;
    /**
     * Null until the first connectivity popup; each popup replaces both fields, and the null
     * checks in onNetworkConnectionChanged treat null as no popup showing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_banner);

        // Captured once; later connectivity callbacks are judged against this starting state, not
        // against the previous callback.
        initialInternetConnection = isNetworkConnected();
        mSessionManager = new SessionManager(DCSBannerActivity.this);
        mode = mSessionManager.getMode().get("mode");

        // A stored value must be a plain decimal integer, since Integer.parseInt throws
        // NumberFormatException otherwise.
        if (mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;
        // Counts down sessionTime seconds, so 300 gives 300000 ms, with one-second ticks that do
        // nothing; only onFinish acts. It is created here but started in onResume.
        dcsBannerTimer = new CountDownTimer(sessionTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Inactivity has run out: every listed countdown is stopped before the timeout
                // popup appears.
                dcsBannerTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Stops any countdown another screen left running; the new banner timer is also cancelled,
        // which has no effect because it has not started yet.
        cancelAllTimers();

        continueTv = findViewById(R.id.continueTv);
        // Setting IS_FIRST_TIME to "true" makes the next connectivity callback be ignored; the
        // From extra "Banner" marks the plain continue path. This screen is not finished, so it
        // stays beneath NavigationActivity.
        continueTv.setOnClickListener(v -> {
            cancelAllTimers();
            NavigationActivity.IS_FIRST_TIME = "true";
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "Banner");
            startActivity(intent);
        });

        // Status Counts
        unreadAlertsCountTv = findViewById(R.id.unreadAlertsCountTv);
        signaturesCountTv = findViewById(R.id.signaturesCountTv);
        messagesCountTv = findViewById(R.id.messagesCountTv);
        visitsCountTv = findViewById(R.id.visitsCountTv);
        openShiftsCountTv = findViewById(R.id.openShiftsCountTv);
        dcsNameTv = findViewById(R.id.dcsNameTv);

        // Each of the five count tiles repeats the continue button's steps and differs only in the
        // From extra, which names the section to open.
        unreadAlertsCountTv.setOnClickListener(v -> {
            cancelAllTimers();
            NavigationActivity.IS_FIRST_TIME = "true";
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "BannerAlerts");
            startActivity(intent);
        });

        signaturesCountTv.setOnClickListener(v -> {
            cancelAllTimers();
            NavigationActivity.IS_FIRST_TIME = "true";
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "BannerSignatures");
            startActivity(intent);
        });

        messagesCountTv.setOnClickListener(v -> {
            cancelAllTimers();
            NavigationActivity.IS_FIRST_TIME = "true";
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "BannerMessages");
            startActivity(intent);
        });

        visitsCountTv.setOnClickListener(v -> {
            cancelAllTimers();
            NavigationActivity.IS_FIRST_TIME = "true";
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "BannerVisits");
            startActivity(intent);
        });
        openShiftsCountTv.setOnClickListener(v -> {
            cancelAllTimers();
            NavigationActivity.IS_FIRST_TIME = "true";
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("From", "BannerOpenShifts");
            startActivity(intent);
        });
        // Day names are formatted with Locale.US so that the comparison with "Sunday" holds
        // whatever the device language is.
        Calendar calendar = Calendar.getInstance();
        // move back to a Sunday as the week start date
        SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE", Locale.US);
        Date date2 = new Date();
        String todaysDayOfTheWeek = sdf2.format(date2);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Sunday the shift is
        // -(1 - 1) = 0, which keeps today. On any other day it is -(d + 6), so a Wednesday (4)
        // moves back 10 days to the Sunday of the previous week, and a Saturday (7) moves back 13
        // days.
        if (todaysDayOfTheWeek.equalsIgnoreCase("Sunday")) {
            calendar.add(Calendar.DAY_OF_WEEK, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        } else {
            calendar.add(Calendar.DAY_OF_WEEK, -(calendar.get(Calendar.DAY_OF_WEEK) + 6));
        }
        int yearTimeCard = calendar.get(Calendar.YEAR);
        int monthTimeCard = calendar.get(Calendar.MONTH) + 1;
        int dayTimeCard = calendar.get(Calendar.DAY_OF_MONTH);

        // Zero-pads month and day to two digits by hand: month 3 with day 15 takes the last branch
        // and gives "03/15/" plus the year, and month 11 with day 4 takes the third branch and
        // gives "11/04/" plus the year.
        if (monthTimeCard > 9 && dayTimeCard > 9) {
            defaultStartDate = monthTimeCard + "/" + dayTimeCard + "/" + yearTimeCard;
        } else if (monthTimeCard < 10 && dayTimeCard < 10) {
            defaultStartDate = "0" + monthTimeCard + "/" + "0" + dayTimeCard + "/" + yearTimeCard;
        } else if (monthTimeCard > 9) {
            defaultStartDate = monthTimeCard + "/" + "0" + dayTimeCard + "/" + yearTimeCard;
        } else {
            defaultStartDate = "0" + monthTimeCard + "/" + dayTimeCard + "/" + yearTimeCard;
        }
        // Must come after defaultStartDate is set, because the request carries it as weekStart.
        getStatusCounts();
    }

    /**
     * Sends the worker id and week start with the session id to the status-count endpoint, shows a
     * loading dialog while the call runs, and fills the greeting and count views from the reply;
     * with no stored session id it sends the user to login instead.
     */
    private void getStatusCounts() {
        SessionManager session = new SessionManager(DCSBannerActivity.this);

        if (session.getKeySessionId() != null) {
            JSONObject parentObj = new JSONObject();

            try {
                parentObj.put("dcsId", session.getKeyDcsId());
                parentObj.put("weekStart", defaultStartDate);

            } catch (JSONException e) {
                // If a put fails, the request is still sent with whatever keys were added before
                // the failure.
                e.printStackTrace();
            }

            progressDialog = CommonUtils.showLoadingDialog(DCSBannerActivity.this);

            ApiService api = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = api.getStatusCounts(parentObj.toString(), session.getKeySessionId());

            // enqueue runs the call off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so the views can be updated directly.
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    // isSuccessful covers every 2xx code, but only 200 is parsed; any other 2xx
                    // code just closes the loading dialog.
                    if (response.isSuccessful()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (response.code() == 200) {
                            try {
                                // All five getString calls run before any setText, so a reply
                                // missing one of these keys throws before any view changes and
                                // leaves every count as it was. The unread alerts view is not
                                // filled from this reply.
                                JSONObject mainObject = new JSONObject(response.body().toString());
                                String visits = mainObject.getString("scheduledVisits");
                                String availableShifts = mainObject.getString("availableVisits");
                                String messageFromOffice = mainObject.getString("messageFromOffice");
                                String signRequired = mainObject.getString("signRequirePastVisits");
                                String dcsName = mainObject.getString("dcsName");

                                dcsNameTv.setText("Hello " + dcsName);
                                visitsCountTv.setText(visits );
                                openShiftsCountTv.setText(availableShifts);
                                messagesCountTv.setText(messageFromOffice);
                                signaturesCountTv.setText(signRequired);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // Both 401 and 500 count as an expired session: the user is told, the
                        // stored session is cleared, and the login screen replaces this one.
                        Toast.makeText(DCSBannerActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(DCSBannerActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                // A network failure only closes the loading dialog and leaves the counts
                // unchanged, with no message to the user.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            // No request is sent here, so on a first call progressDialog is still null and the
            // dismiss check only matters if an earlier dialog is showing.
            Toast.makeText(DCSBannerActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Ends the session after inactivity. It stops all countdowns, flags
     * NavigationActivity.sessionExpired, wipes the stored session through the shared static
     * editor, and then shows a popup whose OK button opens login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;

        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // Set before the popup so that onUserInteraction, onResume and onPause no longer restart
        // the countdown while it is showing.
        sessionTimedOut = true;

        AlertDialog.Builder builder1 = new AlertDialog.Builder(DCSBannerActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) DCSBannerActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams")
        View view = layoutInflater.inflate(R.layout.session_timedout_popup, null);
        builder1.setView(view);
        final AlertDialog dialog = builder1.create();
        // show throws BadTokenException when the activity no longer has a valid window; the
        // exception is ignored, so the session stays cleared even if the popup never appears.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        // Back and outside touches cannot close it, so OK is the only way out, and it always leads
        // to login.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = view.findViewById(R.id.okTv);

        okTv.setOnClickListener(v -> {
            dialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Reads the most recent task from ActivityManager and returns true when its top activity
     * belongs to another package; an empty task list returns false, so no background timeout is
     * posted.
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
     * Delegates to CheckConnectivity and is used only in onCreate to capture the starting
     * connection state.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }

    /**
     * The framework calls this for every key, touch or trackball event, so each interaction
     * restarts the full countdown; after a timeout or expiry the countdown stays cancelled.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        dcsBannerTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            dcsBannerTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, stops any countdowns other screens left running and restarts this one from
        // its full length.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            dcsBannerTimer.start();
        }

        // Removes a background timeout posted in onPause, because the user came back before it
        // fired.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Makes onNetworkConnectionChanged ignore the first callback after the receiver is
        // registered again below.
        NavigationActivity.IS_FIRST_TIME = "true";

        IntentFilter intentFilter = new IntentFilter();
        // Listens for the platform connectivity-change broadcast; the listener is then set to this
        // activity through MyApplication.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The countdown is started again when the screen pauses, so the timeout still runs while
        // another screen covers this one.
        if (!sessionTimedOut && !sessionExpired) {
            dcsBannerTimer.start();
        }

        // The handler timeout is posted only when another package's activity is on top; it fires
        // sessionTime seconds later unless onResume removes it first.
        if (!sessionTimedOut && !sessionExpired) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }

        // Undoes the registration made in onResume.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Schedules the timeout popup after sessionTime seconds on the activity's handler. The delay
     * is fixed from the value at posting time; re-reading the stored session time inside the
     * runnable only updates the field for later use.
     */
    private void startHandler() {

        handler.postDelayed(new Runnable() {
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
     * Cancels the static CountDownTimer of each listed screen and fragment, skipping any that were
     * never created. Callers use it before starting or navigating, so that none of these earlier
     * countdowns keeps running.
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
        // This screen's own timer is included, so a caller that wants it running must start it
        // again afterwards, as onResume does.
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
     * Clears the stored session, stops all countdowns, opens LoginActivity and finishes this
     * screen. It is used on server session errors, on a missing session id, and by the OK buttons
     * of both popups.
     */
    private void openLoginActivity() {
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        cancelAllTimers();
        startActivity(new Intent(DCSBannerActivity.this, LoginActivity.class));
        finish();

        // Still runs, because finish only schedules the teardown.
        NavigationActivity.sessionExpired = true;
    }

    /**
     * Called with the new state on each connectivity change while the receiver is registered; the
     * outcome depends on the connection state at creation, the stored mode, and whether a popup is
     * already showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // The first callback after IS_FIRST_TIME is set to "true", by onResume or a navigation
        // tap, is consumed without a popup; every later callback goes through the branches below.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {

                // The connection is back and the screen started online, so there is nothing to
                // offer; only a popup left from an earlier drop is closed.
                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                } else {
                    // The screen started offline: the turned-on popup is offered only when the
                    // mode is Offline and the stored offline type is Automatic, and never on top
                    // of a popup that is already showing.
                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");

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
                }
            } else {
                // The connection was lost after starting online: if the mode is Online and no
                // popup is showing, the loss is announced and the stored mode becomes Offline with
                // type Automatic.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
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

                    // The screen started offline and the connection is still down, so only a popup
                    // that is still showing is closed.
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
     * Builds a new popup that back and outside touches cannot close, and stores it in the internet
     * fields in place of the previous one. "ON" shows the turned-on heading with a continue
     * button; any other value shows the turned-off heading without one.
     */
    private void internetConnectivityPopUp(String network) {

        internetBuilder = new AlertDialog.Builder(DCSBannerActivity.this);

        LayoutInflater layoutInflater = (LayoutInflater) DCSBannerActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(view);
        internetDialog = internetBuilder.create();
        // As with the timeout popup, a BadTokenException is ignored, which leaves internetDialog
        // set but not showing.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = view.findViewById(R.id.okTv);
        AppCompatTextView continueTv = view.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = view.findViewById(R.id.tv_cpopup_heading);

        if (network.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }

        // On the "ON" popup, OK stores Online mode first; on either popup it then calls
        // openLoginActivity, which clears the stored session and returns to login.
        okTv.setOnClickListener(v -> {
            if (network.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue is visible only on the "ON" popup; it just closes the popup and stays on this
        // screen.
        continueTv.setOnClickListener(v -> internetDialog.dismiss());
    }
}
