/*
 * Shows a summary of a visit recorded offline (person name, today's date, service type, visit
 * times and accepted tasks) from intent extras and the local database, then forwards every offline
 * field to the signature screen when Done is tapped. An inactivity countdown guards the screen: it
 * is restarted on each touch and on pause and resume, and when it finishes it clears the shared
 * session and sends the user to login. While the app is in the background a delayed handler does
 * the same after the session length. Connectivity callbacks compare the current network state with
 * the state captured at creation and raise a dialog whose OK also forces a fresh login.
 */
package com.ralterix.poc.activities.visitdetailsummary;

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
import android.view.WindowManager;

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
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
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
import com.ralterix.poc.model.Offline.OfflineUploadData;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the connectivity listener so that, once registered in onResume, network changes
 * arrive in onNetworkConnectionChanged.
 */
public class VisitDetailSummaryOfflineActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Summary views; doneTv is the only one with a click action.
     */
    AppCompatTextView psNameTv, startDateTv, serviceTypeTv, visitTimesTv, taskNamesTv, doneTv;
    /**
     * Display strings and signature preferences read from the intent extras; the two signature
     * values are passed on unchanged to the signature screen.
     */
    String psNameVal, serviceTypeVal, visitTimesVal, taskNamesVal, psSignatureVal, dcsSignatureVal;
    SessionManager mSessionManager;

    /**
     * Session length in seconds, read from SessionManager as text and multiplied by 1000 wherever
     * a delay in milliseconds is needed.
     */
    int sessionTime;
    /**
     * Carries the background timeout posted by startHandler; onResume clears every callback on it.
     */
    final Handler handler = new Handler();

    /**
     * Network state at creation; later callbacks raise a dialog only when the state moves away
     * from this value.
     */
    boolean initialInternetConnection;
    /**
     * Kept as fields so later connectivity callbacks can test whether a dialog already exists and
     * is showing before creating another.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Static like the timers of the other screens reached in cancelAllTimers, and cancelled there
     * as well.
     */
    public static CountDownTimer visitDetailsOfflineTimer;

    /**
     * Offline visit record fields copied from the extras and forwarded untouched to the signature
     * screen; the visit id also keys the database lookup.
     */
    int offlineVisitDetailsId, offlinePsId, offlineArrDepId;
    /**
     * Default to empty strings, but an extras bundle missing a key replaces them with null from
     * getString.
     */
    String offlineDcsId = "", offlineOfficeId = "", offlineServiceId = "", offlineClockInDateTime = "",
            offlineClockOutDateTime = "", offlineAbsentDateTime = "", offlinePSTelcode = "",
            offlineDcsEmpCode = "", offlineServiceTelcode = "", offlineClockInMileage = "",
            offlineClockOutMileage = "", offlineTravelTime = "", offlineTaskCodes = "",
            offlineProgressNotes = "", offlineClockInImei = "", offlineClockOutImei = "",
            offlineClockInLatitude = "", offlineClockInLongitude = "", offlineClockOutLatitude = "",
            offlineClockOutLongitude = "", offlineClockInAddress = "", offlineClockOutAddress = "",
            offlineClockInIPAddress = "", offlineClockOutIPAddress = "", offlineTimezone = "",acceptedTaskNames = "";
    /**
     * Used only for the clock-in lookup in onCreate.
     */
    DBHelper db = new DBHelper(this);
    /**
     * Rows returned for this visit id; only the first row's clock-in value is read.
     */
    private ArrayList<OfflineUploadData> offlineUploadDataList =new ArrayList<>();

    /**
     * Registered in onResume and unregistered in onPause, so connectivity callbacks only arrive
     * while the screen is in the foreground.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set once the timeout popup has been shown; from then on onUserInteraction, onResume, onPause
     * and onPause's background check no longer restart the countdown or post the handler.
     */
    boolean sessionTimedOut = false;
    /**
     * Reset to false in onCreate and checked alongside sessionTimedOut before any timer restart.
     */
    public static boolean sessionExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_detail_summary_offline);

        /*remember whether internet was available when the screen opened*/
        initialInternetConnection = isNetworkConnected();

        // Must be created before the session length is read just below.
        mSessionManager = new SessionManager(this);

        // The stored value must be numeric text, since Integer.parseInt throws on anything else;
        // without a stored value the constant default is used.
        if (mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // The timer below counts sessionTime seconds with one-second ticks, so a session time of
        // 300 gives a 300000 ms countdown; onTick does nothing and only completion matters.
        sessionExpired = false;
    /*---------------------- Configure session timer by using CountDownTimer() ------------------*/
        visitDetailsOfflineTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // On completion every screen timer is stopped first so no other screen can raise its
            // own timeout while this popup clears the session.
            public void onFinish() {
                visitDetailsOfflineTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops the timers of all other screens and this one, which has not started yet; onResume
        // starts only this screen's countdown afterwards.
        cancelAllTimers();
        psNameTv = findViewById(R.id.v_d_psname);
        startDateTv = findViewById(R.id.v_d_startDate);
        serviceTypeTv = findViewById(R.id.serviceType);
        visitTimesTv = findViewById(R.id.visitTimes);
        taskNamesTv = findViewById(R.id.taskNames);
        doneTv = findViewById(R.id.doneTv);

        // Initialize Date
        Date date = new Date();

        // Initialize Date Format
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // Format Date
        String startDate = dateFormat.format(date);

        // Without extras the display strings stay null and the offline fields keep their empty
        // defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            psNameVal = extras.getString("psName");
            serviceTypeVal = extras.getString("serviceType");
            visitTimesVal = extras.getString("visitTimes");
            taskNamesVal = extras.getString("taskNames");
            psSignatureVal = extras.getString("psSignaturePref");
            dcsSignatureVal = extras.getString("dcsSignaturePref");
            offlineVisitDetailsId = extras.getInt("offlineVisitDetailsId");
            offlineDcsId = extras.getString("offlineDcsId");
            offlinePsId = extras.getInt("offlinePsId");
            offlineOfficeId = extras.getString("offlineOfficeId");
            offlineServiceId = extras.getString("offlineServiceId");
            offlineArrDepId = extras.getInt("offlineArrDepId");
            offlineClockInDateTime = extras.getString("offlineClockInDateTime");
            offlineClockOutDateTime = extras.getString("offlineClockOutDateTime");
            offlineAbsentDateTime = extras.getString("offlineAbsentDateTime");
            offlinePSTelcode = extras.getString("offlinePSTelcode");
            offlineDcsEmpCode = extras.getString("offlineDcsEmpCode");
            offlineServiceTelcode = extras.getString("offlineServiceTelcode");
            offlineClockInMileage = extras.getString("offlineClockInMileage");
            offlineClockOutMileage = extras.getString("offlineClockOutMileage");
            offlineTravelTime = extras.getString("offlineTravelTime");
            offlineTaskCodes = extras.getString("offlineTaskCodes");
            offlineProgressNotes = extras.getString("offlineProgressNotes");
            offlineServiceTelcode = extras.getString("offlineServiceTelcode");
            offlineClockInImei = extras.getString("offlineClockInImei");
            offlineClockOutImei = extras.getString("offlineClockOutImei");
            offlineClockInLatitude = extras.getString("offlineClockInLatitude");
            offlineClockInLongitude = extras.getString("offlineClockInLongitude");
            offlineClockOutLatitude = extras.getString("offlineClockOutLatitude");
            offlineClockOutLongitude = extras.getString("offlineClockOutLongitude");
            offlineClockInAddress = extras.getString("offlineClockInAddress");
            offlineClockOutAddress = extras.getString("offlineClockOutAddress");
            offlineClockInIPAddress = extras.getString("offlineClockInIPAddress");
            offlineClockOutIPAddress = extras.getString("offlineClockOutIPAddress");
            offlineTimezone = extras.getString("offlineTimezone");
            acceptedTaskNames = extras.getString("acceptedTaskNames");
        }
        psNameTv.setText(psNameVal);
        // Shows the current device date in MM/dd/yyyy with US formatting, not a date taken from
        // the visit.
        startDateTv.setText(startDate);
        serviceTypeTv.setText(serviceTypeVal);

        /*--------------------------To Get Visit Date Time From DB--------------------------*/
        db.open();
        // Looks up the stored clock-in time for this visit, passing the integer id as a string.
        offlineUploadDataList = db.getClockInDateTimeForVisit(offlineVisitDetailsId + "");
        if (offlineUploadDataList.size()>0) {
            String offlineClockIn  = offlineUploadDataList.get(0).getClockinDateTime();
            // A non-empty stored clock-in gives a range "in - out"; both strings are split on runs
            // of whitespace and tokens 1 and 2 are joined, so "a  b c" yields "b c" and token 0 is
            // dropped.
            if(offlineClockIn.length()>0) {
                String[] clockInDateTime = offlineClockIn.split("\\s+");
                // The clock-out string from the extras must have at least three
                // whitespace-separated tokens, or indexing [1] and [2] throws
                // ArrayIndexOutOfBoundsException; the same holds in both fallback branches.
                String[] clockOutDateTime = offlineClockOutDateTime.split("\\s+");
                visitTimesTv.setText(clockInDateTime[1] + " " + clockInDateTime[2] + " - " + clockOutDateTime[1] + " " + clockOutDateTime[2]);
            }else {
                // An empty clock-in falls back to the clock-out time label followed by only the
                // clock-out time.
                String[] clockOutDateTime = offlineClockOutDateTime.split("\\s+");
                visitTimesTv.setText(getString(R.string.clock_out_time) + " - " + clockOutDateTime[1] + " " + clockOutDateTime[2]);
            }
        }else {
            // No row for this visit id takes the same clock-out-only path as an empty clock-in.
            String[] clockOutDateTime = offlineClockOutDateTime.split("\\s+");
            visitTimesTv.setText(getString(R.string.clock_out_time) + " - " + clockOutDateTime[1] + " " + clockOutDateTime[2]);
        }

        // Turns the comma-separated task names into one name per line; with "\n" as separator,
        // "A,B" becomes "A" and "B" on separate lines.
        String property = System.getProperty("line.separator");
        if (taskNamesVal.length() > 0) {
            if (property != null) {
                taskNamesVal = taskNamesVal.replace(",", property);
            }
        }

        String taskeLineSpacer = System.getProperty("line.separator");
        // Accepted task names get the same comma-to-line-break replacement and are what the task
        // view shows; an empty value shows the no-tasks message instead.
        if (acceptedTaskNames.length() > 0) {
            if (taskeLineSpacer != null)
                acceptedTaskNames = acceptedTaskNames.replace(",", property);
            taskNamesTv.setText(acceptedTaskNames);
        }else {
            taskNamesTv.setText(getApplicationContext().getResources().getString(R.string.no_tasks_found));
        }

        // Hands the offline record to the signature screen, marked with "from" set to "offline";
        // psName, serviceType, visitTimes, taskNames and acceptedTaskNames are not forwarded.
        doneTv.setOnClickListener(v->{
            Intent intent=new Intent(getApplicationContext(),VisitDetailsSignatureActivity.class);
            intent.putExtra("from","offline");
            intent.putExtra("psSignaturePref", psSignatureVal);
            intent.putExtra("dcsSignaturePref", dcsSignatureVal);
            intent.putExtra("offlineVisitDetailsId", offlineVisitDetailsId);
            intent.putExtra("offlineDcsId", offlineDcsId);
            intent.putExtra("offlinePsId", offlinePsId);
            intent.putExtra("offlineOfficeId", offlineOfficeId);
            intent.putExtra("offlineServiceId", offlineServiceId);
            intent.putExtra("offlineArrDepId", offlineArrDepId);
            intent.putExtra("offlineClockInDateTime", offlineClockInDateTime);
            intent.putExtra("offlineClockOutDateTime", offlineClockOutDateTime);
            intent.putExtra("offlineAbsentDateTime", offlineAbsentDateTime);
            intent.putExtra("offlinePSTelcode", offlinePSTelcode);
            intent.putExtra("offlineDcsEmpCode", offlineDcsEmpCode);
            intent.putExtra("offlineServiceTelcode", offlineServiceTelcode);
            intent.putExtra("offlineClockInMileage", offlineClockInMileage);
            intent.putExtra("offlineClockOutMileage", offlineClockOutMileage);
            intent.putExtra("offlineTravelTime", offlineTravelTime);
            intent.putExtra("offlineTaskCodes", offlineTaskCodes);
            intent.putExtra("offlineProgressNotes", offlineProgressNotes);
            intent.putExtra("offlineClockInImei", offlineClockInImei);
            intent.putExtra("offlineClockOutImei", offlineClockOutImei);
            intent.putExtra("offlineClockInLatitude", offlineClockInLatitude);
            intent.putExtra("offlineClockInLongitude", offlineClockInLongitude);
            intent.putExtra("offlineClockOutLatitude", offlineClockOutLatitude);
            intent.putExtra("offlineClockOutLongitude", offlineClockOutLongitude);
            intent.putExtra("offlineClockInAddress", offlineClockInAddress);
            intent.putExtra("offlineClockOutAddress", offlineClockOutAddress);
            intent.putExtra("offlineClockInIPAddress", offlineClockInIPAddress);
            intent.putExtra("offlineClockOutIPAddress", offlineClockOutIPAddress);
            intent.putExtra("offlineTimezone", offlineTimezone);
            // This screen is not finished here, so it stays on the back stack behind the signature
            // screen.
            startActivity(intent);
        });
    }

    /**
     * Overriding without calling super keeps the Back key from closing this screen.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Common exit for both the session timeout and the connectivity dialog.
     */
    private void openLoginActivity() {
        // Clears all stored session keys through the shared static editor; commit writes
        // synchronously, so the data is gone before login starts.
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        startActivity(new Intent(this, LoginActivity.class));
        // Raises the navigation screen's expiry flag so that screen can see the session ended
        // while this one was on top.
        NavigationActivity.sessionExpired = true;
        finish();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // onResume sets this flag to "true", so the first callback after each resume is consumed
        // only to reset it and shows nothing.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            // first time onNetworkConnectionChanged called
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            // Four cases: connected or not, against the state at creation. A change from the
            // initial state shows a dialog with "ON" or "OFF"; a return to it dismisses any open
            // dialog.
            if (isConnected) {
                if (!initialInternetConnection) {
                    // When a dialog exists, a new one is created only if it is no longer showing,
                    // so repeated callbacks do not stack dialogs.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            // Show connectivity change pop up
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        // Show connectivity change pop up
                        internetConnectivityPopUp("ON");
                    }
                } else {
                    // Connected and online at creation means the network came back, so an open
                    // "OFF" dialog is closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // Offline while the screen opened online raises the "OFF" dialog, guarded against
                // duplicates as above.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            // Show connectivity change pop up
                            internetConnectivityPopUp("OFF");
                        }
                    } else {
                        // Show connectivity change pop up
                        internetConnectivityPopUp("OFF");
                    }
                } else {
                    // Offline and already offline at creation: only an open dialog is closed.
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
     * Builds a fresh dialog on each call and stores it in the fields checked by
     * onNetworkConnectionChanged; any status other than "ON", compared case-insensitively, shows
     * the turned-off heading.
     */
    private void internetConnectivityPopUp(String status) {
        // Create an alert builder
        internetBuilder = new AlertDialog.Builder(this);
        /*---------------------Get Custom Design for the Display of pop up --------------------*/

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View myView = li.inflate(R.layout.internet_connectivity_change_popup, null);

        internetBuilder.setView(myView);

        internetDialog = internetBuilder.create();
        // show throws BadTokenException when the activity window is no longer valid; it is
        // swallowed so the callback cannot crash the screen.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Back and outside touches cannot close the dialog; its only exit is OK, which leads to
        // login.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        final AppCompatTextView okTv = myView.findViewById(R.id.okTv);
        final AppCompatTextView headingTv = myView.findViewById(R.id.tv_cpopup_heading);
        if (status.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
        } else {
            headingTv.setText(R.string.internet_connection_turned_off);
        }
        // OK dismisses the dialog and clears the session, so any change in network state ends up
        // at the login screen.
        okTv.setOnClickListener(v -> {
            internetDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Returns the state reported by CheckConnectivity for the application context.
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    /**
     * Ends the session before the popup appears: all timers stop, the navigation expiry flag is
     * raised and stored session data is wiped, so the user is logged out even without pressing OK.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        // Clear the session data
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // Blocks every later timer restart in onUserInteraction, onResume and onPause.
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View myView = li.inflate(R.layout.session_timedout_popup, null);
        builder.setView(myView);
        // Same show-then-lock pattern as the connectivity dialog: a BadTokenException from show is
        // ignored, and the dialog can only be closed with OK.
        AlertDialog ad = builder.create();
        try {
            ad.show();
        } catch (WindowManager.BadTokenException e) {
        }
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = myView.findViewById(R.id.okTv);

        // OK dismisses the popup and opens login through the same path as the connectivity dialog.
        okTv.setOnClickListener(v -> {
            ad.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Reports true when the top activity of the most recent running task belongs to another
     * package; an empty task list counts as foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks ActivityManager for at most one task, the most recent.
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
     * Each touch or key press cancels and restarts the countdown, so the timeout measures idle
     * time from the last interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancelled before the check so no countdown runs once the session has timed out or
        // expired.
        visitDetailsOfflineTimer.cancel();
        if (!sessionTimedOut && !sessionExpired)
            visitDetailsOfflineTimer.start();
    }

    /**
     * Each resume restarts the idle countdown, cancels a pending background timeout and
     * re-registers for connectivity changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // All other screens' timers are stopped before this countdown restarts so only one session
        // timer runs.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            visitDetailsOfflineTimer.start();
        }
        // Removing all callbacks with a null token drops the delayed runnable posted by
        // startHandler, so returning before it fires avoids the timeout.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Makes the next connectivity callback be ignored, as handled in
        // onNetworkConnectionChanged.
        NavigationActivity.IS_FIRST_TIME = "true";

        // Listens for the platform connectivity broadcast through connectivityReceiver, which
        // onPause unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Restarts the countdown rather than stopping it; when the app has gone to the background, the
     * delayed handler is posted as well.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !sessionExpired)
            visitDetailsOfflineTimer.start();
        // Only a move to another app posts the handler; a pause caused by another screen of this
        // app, such as the signature screen, does not.
        if (!sessionTimedOut && !sessionExpired && isApplicationBroughtToBackground()) {
            startHandler();
        }
        // Matches the registration made in onResume.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Posts one delayed timeout of sessionTime seconds using the value current at posting time; a
     * session time of 600 fires after 600000 ms unless onResume clears it first.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-reads the session length from the store or the default when the delay ends,
                // then shows the timeout popup, which logs the user out.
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
     * Adjust text size globally
     */

    @SuppressLint("ServiceCast")
    public void adjustFontScale(Configuration configuration) {
        // Pins the font scale at 1.0 so system text-size settings do not enlarge text.
        configuration.fontScale = 1.0f;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // With fontScale fixed at 1.0, scaledDensity equals density; for a density of 2.0 both
        // become 2.0, so sp and dp sizes match.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applies the configuration and metrics to the base context's resources.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Cancels all the running timers
     */

    private void cancelAllTimers() {

        // Each static timer is checked for null before cancelling, so a screen or fragment whose
        // timer was never assigned is skipped.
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
        // This screen's own countdown is also stopped here, which is why onResume starts it again
        // right after calling this method.
        if (visitDetailsOfflineTimer != null) {
            visitDetailsOfflineTimer.cancel();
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

        // The status banner fragment's timer is the last one stopped; adding a new timed screen
        // means adding its timer to this list so it cannot fire while another screen is active.
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }
        /*---------------------------------------- Cancel all Timers ----------------------------------*/
    }
}
