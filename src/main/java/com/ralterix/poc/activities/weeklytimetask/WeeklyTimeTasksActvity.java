/*
 * Shows the list of tasks for one departure, fetched from the server, and enforces an inactivity
 * session timeout and online/offline mode switching while the screen is open. onCreate reads the
 * departure id and service name from the launching intent, builds the session countdown and sends
 * the task request; the Retrofit callback turns the returned JSON array into WeeklyTaskResponse
 * items and either binds them to a RecyclerView or shows the empty-state text. onResume restarts
 * the countdown and registers a connectivity receiver whose callbacks reach
 * onNetworkConnectionChanged; onPause unregisters it and, when another app is on top, schedules a
 * delayed timeout on the handler. Session expiry, a 401 or 500 response, or confirming a
 * connectivity popup clears the stored session and opens the login screen. The countdown is a
 * static field so every screen's cancelAllTimers can stop it, and this class likewise cancels
 * every other screen's static timer.
 */
package com.ralterix.poc.activities.weeklytimetask;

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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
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
import com.ralterix.poc.adapter.weeklytask.WeeklyTaskAdapter;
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
import com.ralterix.poc.model.WeeklyTaskResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeeklyTimeTasksActvity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
   RecyclerView mWtasksRecylerView;
   AppCompatTextView mWtNoTasks;
   RelativeLayout backLayout;
   AppCompatTextView serviceNameTv;
   /**
    * Hidden in onCreate and never made visible again by this class; when clicked it stops every
    * timer and opens SingleTaskAuthentication.
    */
   AppCompatImageView singatureIv;
   /**
    * Created empty in onCreate and only appended to by the response handler; the adapter is built
    * over this same list.
    */
   List<WeeklyTaskResponse> mWeeklyTaskList;
   SessionManager mSessionManager;
   /**
    * Comes from the "id" intent extra, 0 when the extra is absent, and is sent to the server as
    * departureInfoId.
    */
   int departureId = 0;
   /**
    * Replaced by the "serviceName" extra in onCreate, which is null when the extra is absent;
    * setText(null) then shows an empty title.
    */
   String serviceName="";
    /**
     * Kept in a field so the asynchronous callbacks can dismiss it; each callback path dismisses
     * it only if it is still showing.
     */
    ProgressDialog progressDialog;
    /*Session Timer*/
    public static CountDownTimer weeklyTimeTasksTimer;
    /**
     * Reset to false in onCreate; onResume starts the countdown only while this and
     * sessionTimedOut are both false.
     */
    public static boolean sessionExpired=false;
    /**
     * Seconds, not milliseconds: every use multiplies it by 1000.
     */
    int sessionTime;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity changes are only handled
     * while the screen is in front.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Stays null until the first connectivity popup is built; onNetworkConnectionChanged uses the
     * null check to tell whether a popup has ever existed before asking whether it is showing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Either "Online" or "Offline", read once in onCreate; later addMode calls change the stored
     * value but not this field.
     */
    String mode;
    /**
     * Connectivity at onCreate, used as the baseline that tells whether the screen started online
     * or offline.
     */
    boolean initialInternetConnection;
    /**
     * Carries the background timeout posted by startHandler; onResume removes everything pending
     * on it, so coming back to the app before the delay ends cancels the timeout.
     */
    final Handler handler = new Handler();
    /**
     * Set only by sessionTimedOutPopUp; once true, onResume no longer restarts the countdown and
     * onPause no longer schedules the background timeout.
     */
    boolean sessionTimedOut=false;

    /**
     * Sets up views and the session countdown, then requests the tasks; the countdown is only
     * built here and started later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeklytasks);

        //to set status bar color
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent status flag is off, hence these two flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mSessionManager = new SessionManager(this);
        // The stored mode is looked up under the "mode" key of the map returned by the session
        // manager.
        mode = mSessionManager.getMode().get("mode");
        if (mSessionManager != null) {
            // The stored session time is a string of whole seconds, e.g. "300" gives sessionTime
            // 300; without a stored value the default from Constants is used.
            if (mSessionManager.getKeySessionTime() != null)
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
            else
                sessionTime = Constants.sessionTimeValue;
        }

        // Cleared so that this new instance's onResume will start its countdown.
        sessionExpired=false;
        // Total length 1000 * sessionTime ms with one tick per second, e.g. sessionTime 600 gives
        // 600000 ms, ten minutes of inactivity before the popup.
        weeklyTimeTasksTimer = new CountDownTimer(1000 * sessionTime, 1000) {

            // Ticks do nothing; only the finish matters.
            public void onTick(long millisUntilFinished) {

            }

            // Stops this and every other screen's timer before showing the popup, so no second
            // timeout popup can fire from another screen.
            public void onFinish() {
                if (weeklyTimeTasksTimer != null)
                    weeklyTimeTasksTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Stops countdowns left running by other screens, and also this instance's new timer,
        // which is not running yet; onResume starts it afterwards.
        cancelAllTimers();
        // Taken once here, so later connectivity changes are compared against the state at
        // creation.
        initialInternetConnection = isNetworkConnected();
        mWtasksRecylerView = (RecyclerView) findViewById(R.id.w_t_tasksRv);
        mWtNoTasks = (AppCompatTextView) findViewById(R.id.w_t_notasksTv);
        serviceNameTv = (AppCompatTextView) findViewById(R.id.serviceNameTv);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        singatureIv =(AppCompatImageView) findViewById(R.id.weeklysignST);
        mWeeklyTaskList = new ArrayList<WeeklyTaskResponse>();

        //id is DepartureID
        Intent intent = getIntent();
        departureId = intent.getIntExtra("id", 0);
        serviceName=intent.getStringExtra("serviceName");

        serviceNameTv.setText(serviceName);

        singatureIv.setVisibility(View.GONE);

        // Timers are cancelled before leaving so this screen's countdown cannot expire while the
        // authentication screen is in front.
        singatureIv.setOnClickListener(view->{
            cancelAllTimers();
            startActivity(new Intent(this,SingleTaskAuthentication.class));
        });

        // Back stops all timers before finishing, so no countdown from this screen outlives it.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAllTimers();
                finish();
            }
        });

        // The request runs asynchronously; the list or the empty text appears only once the
        // callback arrives.
        getWeeklyTasks(departureId);
    }

    /**
     * Builds a JSON body with the departure id and the selected language, sends it with the stored
     * session id, and fills the list from the response; without a session id no request is made
     * and the user is sent to login.
     */
    private void getWeeklyTasks(int departureId) {

        // Shown before the request so the user cannot interact while it is pending.
        progressDialog = CommonUtils.showLoadingDialog(WeeklyTimeTasksActvity.this);
        SessionManager sessionManager = new SessionManager(this);
        JSONObject visit = new JSONObject();
        // A JSONException here is only printed; the body is still sent with whatever keys were
        // added before it.
        try {
            visit.put("departureInfoId", departureId);
            visit.put("languageId", ApplicationBean.getLanguageSelected());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example departureId 42 gives a body containing "departureInfoId":42 plus the
        // languageId entry.
        String json = visit.toString();

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // A missing session id is treated like an expired session.
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = apiService.getWeeklyTasks(json, sessionManager.getKeySessionId());
            // enqueue sends the request in the background; Retrofit on Android delivers these
            // callbacks on the main thread, so the views can be updated directly.
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // isSuccessful covers any 2xx code, so the dialog is dismissed for all of
                    // them, but the list is only built for exactly 200; e.g. a 204 leaves both the
                    // list and the empty text unchanged.
                    if (response.isSuccessful()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() == 200) {
                            //weekly task response

                            try {
                                // The Gson JsonElement is written back to JSON text and reparsed
                                // with org.json, which expects the body to be a top-level array.
                                String data = response.body().toString();
                               JSONArray jsonArray= new JSONArray(data);

                               // Each element must carry string fields taskAcceptFlag and
                               // taskName; getString throws when either is missing, the catch
                               // below ends the loop, and items parsed before the failing one stay
                               // in the list.
                               for (int i=0; i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                WeeklyTaskResponse weeklyTaskResponse = new WeeklyTaskResponse();
                                weeklyTaskResponse.setTaskAcceptFlag(jsonObject.getString("taskAcceptFlag"));
                                weeklyTaskResponse.setTaskName(jsonObject.getString("taskName"));
                                mWeeklyTaskList.add(weeklyTaskResponse);
                            }
                            }catch (Exception e){

                            }

                            // An empty list, including one where parsing failed on the first
                            // element, shows the no-tasks text instead of the RecyclerView.
                            if(mWeeklyTaskList.size()>0){
                                mWtNoTasks.setVisibility(View.GONE);
                                mWtasksRecylerView.setVisibility(View.VISIBLE);

                                WeeklyTaskAdapter weeklyTaskAdapter = new WeeklyTaskAdapter(mWeeklyTaskList,WeeklyTimeTasksActvity.this);
                                // The adapter is created once per response over the shared list
                                // and the layout manager is a plain vertical list.
                                mWtasksRecylerView.setHasFixedSize(true);
                                mWtasksRecylerView.setLayoutManager(new LinearLayoutManager(WeeklyTimeTasksActvity.this));
                                mWtasksRecylerView.setAdapter(weeklyTaskAdapter);
                            }else{
                                mWtNoTasks.setVisibility(View.VISIBLE);
                                mWtasksRecylerView.setVisibility(View.GONE);
                            }

                        }
                    } else {

                        // Both 401 and 500 are handled as an expired session: the user sees the
                        // session message and is sent to login.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(WeeklyTimeTasksActvity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            // Any other non-2xx code only shows a generic error and leaves the
                            // screen as it is.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(WeeklyTimeTasksActvity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A network or conversion failure only removes the loading dialog; no message is
                // shown and the list stays empty.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            });
        }
        else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /*To open Login Activity*/
    private void openLoginActivity() {
        // Stops every timer, wipes everything held by the shared preferences editor, opens login
        // and finishes this screen; it is reached from the request paths, the connectivity popup
        // and the timeout popup.
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        Intent loginIntent = new Intent(WeeklyTimeTasksActvity.this, LoginActivity.class);
        startActivity(loginIntent);
        // Tells NavigationActivity that the session ended.
        NavigationActivity.sessionExpired=true;
        finish();

    }

    /**
     * Returning to the screen restarts the countdown from its full length, because start after
     * cancel begins again from the total duration.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            weeklyTimeTasksTimer.start();
        }

        // Removes any background timeout posted by startHandler while the app was away.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);

        // Makes onNetworkConnectionChanged ignore the first callback after the receiver is
        // registered, so only later changes produce popups.
        NavigationActivity.IS_FIRST_TIME="true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        // The receiver reports through the application instance, so this activity must set itself
        // as the listener each time it resumes.
        MyApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Decides from the starting connectivity, the stored mode and the stored offline type whether
     * to show a popup. For example, started offline with mode "Offline" and type "Automatic", a
     * reconnect shows the "ON" popup; started online with mode "Online", a drop shows the "OFF"
     * popup and stores mode "Offline" with type "Automatic".
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback after registration is only consumed and flips the flag to "false".
        if(NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")){
            NavigationActivity.IS_FIRST_TIME="false";
        } else if (isConnected) {
            if (!initialInternetConnection) {
                // The offline type is looked up under the "offlineModeType" key; only the
                // "Automatic" type leads to the "ON" popup.
                String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                // With an earlier popup present, a new one is only built when that one is no
                // longer showing, so popups never stack.
                if (internetBuilder != null && internetDialog != null) {
                    if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                        internetConnectivityPopUp("ON");
                    }
                } else {
                    if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                        //internet is turned on from off.So show dialog ro restart the app
                        internetConnectivityPopUp("ON");
                    }
                }
            } else {
                //app started in online and internet is on
                if (internetBuilder != null && internetDialog != null) {
                    // Started online and connected again: any popup still showing, such as the
                    // "OFF" one, is dismissed.
                    if (internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        } else {
            //internet is turned off
            if (initialInternetConnection) {
                //app started in online
                if (internetBuilder != null && internetDialog != null) {
                    if (!internetDialog.isShowing()) {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // The switch to offline is written to storage right after the popup is
                            // built, before the user answers it.
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    if (mode.equalsIgnoreCase("Online")) {
                        //internet is turned off. So switch to offline
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                }
            } else {
                //app started in offline and internet is off
                if (internetBuilder != null && internetDialog != null) {
                    // Started offline and still offline: any popup still showing is dismissed.
                    if (internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        }
    }
    /**
     * Builds a non-cancelable popup; "ON" shows a heading for the restored connection plus a
     * Continue option, any other value shows the lost-connection heading without Continue.
     */
    private void internetConnectivityPopUp(String internet) {
        // Both fields are replaced on every call, so onNetworkConnectionChanged always checks the
        // most recent popup.
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogLayout);
        internetDialog = internetBuilder.create();
        try {
            // show throws BadTokenException when the activity window is no longer valid; it is
            // caught so the fields are still assigned and the listeners below still set.
            internetDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {

        }
        // Back and outside taps cannot close it, so the user must press one of the buttons.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = (AppCompatTextView) dialogLayout.findViewById(R.id.okTv);
        AppCompatTextView continueTv = (AppCompatTextView) dialogLayout.findViewById(R.id.continueTv);
        AppCompatTextView tv_cpopup_heading = (AppCompatTextView) dialogLayout.findViewById(R.id.tv_cpopup_heading);
        if (internet.equalsIgnoreCase("ON")) {
            tv_cpopup_heading.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            tv_cpopup_heading.setText(R.string.internet_connection_turned_off);
        }

        // OK always ends on the login screen; for "ON" it first stores mode "Online".
        okTv.setOnClickListener(v -> {
            if (internet.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue only closes the popup and changes no stored mode.
        continueTv.setOnClickListener(v -> {
            internetDialog.dismiss();
        });
    }

    /**
     * Unregistering here pairs with the registration in onResume; the background timeout is
     * scheduled only when the session has not already timed out and another app is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    /**
     * Delegates to CheckConnectivity using the application context.
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    /**
     * Ends the session at once, before the user answers: stops every timer, flags
     * NavigationActivity, clears stored data and sets sessionTimedOut so onResume and onPause stop
     * scheduling timeouts; OK then opens login. It is reached from the countdown's finish and from
     * the background handler.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.session_timedout_popup, null);


        builder.setView(dialogLayout);
        // Kept final so the OK listener can dismiss this dialog.
        final AlertDialog sessionTimedOutDialog = builder.create();
        try {
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {

        }
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = (AppCompatTextView) dialogLayout.findViewById(R.id.okTv);

        okTv.setOnClickListener(v -> {
            sessionTimedOutDialog.dismiss();
            openLoginActivity();

        });
    }

    /**
     * Asks the system for the first running task and returns true when its top activity belongs to
     * another package; an empty task list returns false, so no background timeout is scheduled.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return  false;
    }

    /**
     * The delay uses sessionTime at posting time, e.g. 300 gives a popup 300000 ms after the app
     * was left, unless onResume removes it first.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Inside the runnable the session time is read again from storage, which only
                // affects the next delay computed from the field.
                if (mSessionManager != null) {
                    if (mSessionManager.getKeySessionTime() != null)
                        sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                    else
                        sessionTime = Constants.sessionTimeValue;
                }
                sessionTimedOutPopUp();

            }
        }, 1000 * sessionTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*To kill  all countdown timers*/
    private void cancelAllTimers() {
        // Each screen exposes its countdown as a static field; the null checks cover screens that
        // were never opened in this process.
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

        // This screen's own timer is included, so callers need no separate cancel; onResume calls
        // this method and then starts its own timer again.
        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null) {
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        // Timers held by fragments are stopped the same way as those of activities.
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

        // Both the weekly time card activity and its fragment have separate timers, and both are
        // stopped.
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
        // Last entry; a screen with its own timer must also be added here, or its countdown keeps
        // running while this screen is open.
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    /*to fix font scale */
    public void adjustFontScale(Configuration configuration) {
        // Forces a font scale of 1 so text ignores the system font size; scaledDensity becomes 1 *
        // density, e.g. a density of 2.0 gives 2.0, and updateConfiguration applies this to the
        // base context's resources.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
