/*
 * Shows the care plan for one visit. The visit id and a person name arrive as intent extras. The
 * name is shown at once, and getListData posts the id with the selected language to the care plan
 * service, then fills the effective-date line and a RecyclerView of CarePlanTask rows from the
 * JSON reply. The screen also runs an inactivity timeout: carePlanDetailsTimer counts down while
 * the activity is in front, and a Handler posts the same timeout once the app goes to the
 * background; either path ends in sessionTimedOutPopUp, which wipes the session and leads to
 * LoginActivity through openLoginActivity. Between onResume and onPause it listens for
 * connectivity changes and, depending on whether the network was up at onCreate and on the stored
 * mode, offers to switch between online and offline modes.
 */
package com.ralterix.poc.activities.careplandetails;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.alertdetails.AlertDetailsActivity;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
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
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.adapter.careplan.CarePlanAdapter;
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
import com.ralterix.poc.model.sampletestcareplan.CarePlanTask;
import com.ralterix.poc.model.sampletestcareplan.CareplanResponse;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ConnectivityReceiverListener so that onResume can register this activity with
 * MyApplication and receive onNetworkConnectionChanged calls while it is in front.
 */
public class CarePlanDetailsActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
    RelativeLayout backLayout;
    RecyclerView mTaskCareplan;
    AppCompatTextView mTvName,mTvEffectiveDates;
    /**
     * Person name from the "psname" extra; stays empty when the intent has no extras.
     */
    String name="";
    ProgressDialog progressDialog;
    /**
     * Tasks parsed from the care plan reply, in the order the JSON array lists them; the adapter
     * is built from this list.
     */
    List<CarePlanTask> planList;
    AppCompatTextView mNoTasks;
    /**
     * Visit id from the "visitid" extra, sent as visitDetailsId in the request; null when the
     * intent has no extras.
     */
    String visitDetails;
    LinearLayout dateLayout;
    // connectivity
    ConnectivityReceiver connectivityReceiver=new ConnectivityReceiver();
    /**
     * Carries the background timeout posted by startHandler; onResume clears it with
     * removeCallbacksAndMessages(null), so returning to the app before the delay ends cancels that
     * timeout.
     */
    final Handler handler = new Handler();
    //internet connection popup
    AlertDialog.Builder internetBuilder;
    /**
     * Latest connectivity popup; each internetConnectivityPopUp call replaces it, and
     * onNetworkConnectionChanged checks isShowing on it so a second popup is not stacked on top.
     */
    AlertDialog internetDialog;

    SessionManager mSessionManager;
    /**
     * Inactivity limit in seconds, from the session store or Constants.sessionTimeValue; both the
     * countdown and the background delay multiply it by 1000, so 300 gives 300000 ms.
     */
    int sessionTime;
    /**
     * Network state captured once in onCreate; onNetworkConnectionChanged compares each later
     * change against this start state, not against the previous change.
     */
    boolean initialInternetConnection;
    /**
     * Set only by sessionTimedOutPopUp; once true, onResume no longer restarts the countdown and
     * onPause no longer schedules the background timeout.
     */
    boolean sessionTimedOut=false;
    /**
     * Mode string read once in onCreate; the addMode calls later in this class write to the
     * session store but not to this field, so later connectivity callbacks still branch on the
     * value read at onCreate.
     */
    String mode;
    /**
     * Reset to false in each onCreate; while true, onResume does not start the countdown. Nothing
     * in this class sets it to true.
     */
    public static boolean sessionExpired;
    /**
     * Static so that cancelAllTimers, here and in other screens, can stop this countdown; each
     * onCreate replaces it with a new timer.
     */
    public static CountDownTimer carePlanDetailsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careplan);
        Window window = this.getWindow();
        // Clearing the translucent flag and asking the window to draw system bar backgrounds lets
        // the status bar colour set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorImageViewTintBlack));

        mSessionManager = new SessionManager(this);
        HashMap<String, String> hashModesheet = mSessionManager.getMode();
        mode = hashModesheet.get("mode");

        // The stored session time is a string of seconds parsed with Integer.parseInt; when
        // nothing is stored the default from Constants is used.
        if(mSessionManager!=null && mSessionManager.getKeySessionTime()!=null){
            sessionTime=Integer.parseInt(mSessionManager.getKeySessionTime());
        }else {
            sessionTime=Constants.sessionTimeValue;
        }

        sessionExpired = false;
        // Ticks every 1000 ms with an empty onTick, so only onFinish matters; with sessionTime 300
        // it finishes 300 seconds after start unless it is cancelled first.
        carePlanDetailsTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Cancels itself and every other screen timer before the popup, so no second
                // timeout fires while the popup is up.
                carePlanDetailsTimer.cancel();
                // call session time out pop up
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops the timers of other screens as this one takes over; this countdown is not started
        // here but in onResume.
        cancelAllTimers();

        // to check internet connection
        initialInternetConnection=isNetworkConnected();
        mTaskCareplan=findViewById(R.id.tasksCpRv);
        mTvName=findViewById(R.id.c_p_d_Psname);
        dateLayout=findViewById(R.id.dateLayout);
        // Hidden until a care plan reply has been read far enough to set the effective dates.
        dateLayout.setVisibility(View.GONE);
        mTvEffectiveDates=findViewById(R.id.c_p_d_Effectivetimes);
        backLayout=findViewById(R.id.backLayout);
        // no-tasks text view
        mNoTasks=findViewById(R.id.c_p_d_notasksTv);
        mNoTasks.setVisibility(View.GONE);
        // Fresh list for this instance; getListData only appends to it.
        planList=new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name =extras.getString("psname");
            visitDetails =extras.getString("visitid");

        }
        mTvName.setText(name);
        //To call get tasks service
        getListData(visitDetails);

        // Stops the countdown before finishing so it cannot raise a timeout popup for a screen
        // that is already closed.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });
    }
    /**
     * Sends one care plan request for mVisitId and fills the screen from the reply in Retrofit's
     * callback. The loading dialog is shown first and dismissed on every reply and failure path;
     * without a stored session id no request is made and the user is sent to login.
     */
    private void getListData(String mVisitId) {
        progressDialog = CommonUtils.showLoadingDialog(this);
        // A local SessionManager that shadows the field of the same name; only the session id is
        // read from it.
        SessionManager mSessionManager=new SessionManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("visitDetailsId",mVisitId);
            jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body goes out as a JSON string holding visitDetailsId and languageId; the session id
        // is passed as a separate argument.
        String data = jsonObject.toString();
        ApiService sApiService = ServiceGenerator.createService(ApiService.class);
        if(mSessionManager.getKeySessionId()!=null) {
            Call<JsonElement> call = sApiService.getCarePlanData(data,mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (response.isSuccessful()) {
                        // Only a 200 reply is parsed; any other success code leaves the dates and
                        // list untouched.
                        if (response.code() == 200) {
                            try{
                                // Parsing uses org.json on the body's string form; a missing key
                                // or wrong type throws into the catch below, which ends the loop
                                // and keeps the tasks already added.
                                JSONObject responseObj = new JSONObject(response.body().toString());
                                CareplanResponse carePlanResponse = new CareplanResponse();
                                carePlanResponse.setCpEffectiveFrom(responseObj.getString("cpEffectiveFrom"));
                                carePlanResponse.setCpEffectiveTo(responseObj.getString("cpEffectiveTo"));
                                JSONArray jsonArray=new JSONArray(responseObj.getString("carePlanTasks"));
                                // Both dates present gives "from - to"; an empty end gives "from -
                                // NA"; an empty start gives " NA - to". With both empty the second
                                // branch runs and the text is " - NA".
                                if(carePlanResponse.getCpEffectiveFrom().length()>0 && carePlanResponse.getCpEffectiveTo().length()>0){
                                    mTvEffectiveDates.setText(carePlanResponse.getCpEffectiveFrom()+" - "+carePlanResponse.getCpEffectiveTo());
                                }else if(carePlanResponse.getCpEffectiveTo().length()==0){
                                    mTvEffectiveDates.setText(carePlanResponse.getCpEffectiveFrom()+" - NA");
                                }else if(carePlanResponse.getCpEffectiveFrom().length()==0){
                                    mTvEffectiveDates.setText(" NA"+" - "+carePlanResponse.getCpEffectiveTo());
                                }
                                // Given the three branches above, the text is never empty once
                                // both dates were read, so the layout shows; it stays hidden only
                                // when parsing threw before this point.
                                if( mTvEffectiveDates.getText().toString().length()>0){
                                    dateLayout.setVisibility(View.VISIBLE);
                                }else{
                                    dateLayout.setVisibility(View.GONE);
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject taskObject = jsonArray.getJSONObject(i);
                                    CarePlanTask carePlanTaskObject = new CarePlanTask();
                                    carePlanTaskObject.setTaskName(taskObject.getString("taskName"));
                                    carePlanTaskObject.setTaskComments(taskObject.getString("taskComments"));
                                    carePlanTaskObject.setTaskOtherComments(taskObject.getString("taskOtherComments"));
                                    // Completed and expected counts are read as ints; a
                                    // non-numeric value throws and stops the loop here.
                                    carePlanTaskObject.setCompleted(taskObject.getInt("completed"));
                                    carePlanTaskObject.setExpected(taskObject.getInt("expected"));
                                    // A value of exactly one space and a missing key both become
                                    // an empty string; startTime and endTime below follow the same
                                    // rule.
                                    if (taskObject.has("expectedWeekDays")) {
                                        if (taskObject.getString("expectedWeekDays").equalsIgnoreCase(" ")) {
                                            carePlanTaskObject.setExpectedWeekDays("");
                                        } else {
                                            carePlanTaskObject.setExpectedWeekDays(taskObject.getString("expectedWeekDays"));
                                        }
                                    } else {
                                        carePlanTaskObject.setExpectedWeekDays("");
                                    }
                                    if (taskObject.has("startTime")) {
                                        if (taskObject.getString("startTime").equalsIgnoreCase(" ")) {
                                            carePlanTaskObject.setStartTime("");
                                        } else {
                                            carePlanTaskObject.setStartTime(taskObject.getString("startTime"));
                                        }
                                    } else {
                                        carePlanTaskObject.setStartTime("");
                                    }
                                    if (taskObject.has("endTime")) {
                                        if (taskObject.getString("endTime").equalsIgnoreCase(" ")) {
                                            carePlanTaskObject.setEndTime("");
                                        } else {
                                            carePlanTaskObject.setEndTime(taskObject.getString("endTime"));
                                        }
                                    } else {
                                        carePlanTaskObject.setEndTime("");
                                    }
                                    planList.add(carePlanTaskObject);

                                }
                            }catch (Exception e){

                            }

                            // Runs even after a parse error, so a partial list is still displayed
                            // and an empty one shows the no-tasks text instead.
                            if (planList.size() > 0) {
                                mNoTasks.setVisibility(View.GONE);
                                mTaskCareplan.setVisibility(View.VISIBLE);
                                CarePlanAdapter adapter = new CarePlanAdapter(planList,CarePlanDetailsActivity.this);
                                // The RecyclerView's own size does not depend on its item
                                // contents, so the layout can skip re-measuring it on item
                                // changes.
                                mTaskCareplan.setHasFixedSize(true);
                                mTaskCareplan.setLayoutManager(new LinearLayoutManager(CarePlanDetailsActivity.this));
                                mTaskCareplan.setAdapter(adapter);
                            } else {
                                mNoTasks.setVisibility(View.VISIBLE);
                                mTaskCareplan.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // error case
                        switch (response.code()) {
                            // 500 and 401 are both handled as an expired session: a toast, then
                            // openLoginActivity, which clears the session.
                            case 500:
                            case 401:
                                // Session expired
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText(CarePlanDetailsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                openLoginActivity();
                                break;

                            // Every other error code only shows a generic message; the screen
                            // stays open with no tasks and no no-tasks text.
                            default:
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText(CarePlanDetailsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    // A network failure only dismisses the loading dialog; no message is shown and
                    // neither the list nor the no-tasks text becomes visible.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                }
            });
        }else{
            // With no session id there is nothing to authenticate the request, so the user goes
            // straight to login.
            Toast.makeText(CarePlanDetailsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }
    //To login activity
    private void openLoginActivity() {
        // Cancels the timers and clears the session store before starting LoginActivity, then
        // raises the NavigationActivity flag so that screen knows the session ended. This activity
        // itself is not finished here.
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        Intent mIntent = new Intent(CarePlanDetailsActivity.this, LoginActivity.class);
        startActivity(mIntent);
        NavigationActivity.sessionExpired=true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts from its full length on every resume, so leaving and returning
        // resets the inactivity window; after a timeout or with sessionExpired set it is not
        // started again.
        if(!sessionTimedOut  && !sessionExpired) {
            // timer
            cancelAllTimers();
            carePlanDetailsTimer.start();
        }

        // Drops any background timeout posted in onPause, since the user is back before it fired.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Marks the next connectivity callback as the first one; onNetworkConnectionChanged
        // consumes it without a popup, which skips the notification that may follow registering
        // the receiver.
        NavigationActivity.IS_FIRST_TIME="true";
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onPause, so the receiver is only active while this
        // screen is in front.
        registerReceiver(connectivityReceiver,intentFilter);

        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Chooses a popup from two inputs: whether the network was up at onCreate and whether it is up
     * now. Started online and now lost: if mode is Online, show the off popup and store Offline
     * with Automatic. Started offline and now regained: if mode is Offline and the type is
     * Automatic, show the on popup. In the other two cases any open popup is dismissed.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        String offlineModeType;
        if(NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        }else {
            if (isConnected) {
                if(initialInternetConnection){
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }

                }else{
                    // The offline mode type is read fresh from the store on each callback, unlike
                    // mode.
                    HashMap<String, String> hashModesheet = mSessionManager.getOfflineModeType();
                    offlineModeType = hashModesheet.get("offlineModeType");
                    if (internetBuilder != null && internetDialog != null) {
                        // Only one popup at a time: when one is already showing, no new one is
                        // built.
                        if (!internetDialog.isShowing()) {
                            if(mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")){
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if(mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")){
                            internetConnectivityPopUp("ON");
                        }
                    }
                }

            }else{
                if(initialInternetConnection){
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                // Offline is stored with the Automatic type, the pair the
                                // connected branch checks for when the network comes back.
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

                }else{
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
     * Builds a fresh dialog on each call and keeps it in internetBuilder and internetDialog. "ON"
     * shows both buttons; any other value hides Continue, so OK is the only way out, since back
     * and outside touches are disabled.
     */
    private void internetConnectivityPopUp(String isConnected) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        // show can throw BadTokenException when the activity's window is no longer valid; it is
        // ignored, and the setup below still runs on the unshown dialog.
        try
        { //show dialog
            internetDialog.show();
        }
        catch(WindowManager.BadTokenException e)
        {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOk = dialogView.findViewById(R.id.okTv);
        AppCompatTextView mContinue=dialogView.findViewById(R.id.continueTv);
        AppCompatTextView mHeading=dialogView.findViewById(R.id.tv_cpopup_heading);

        if(isConnected.equalsIgnoreCase("ON")){
            mHeading.setText(R.string.internet_connection_turned_on);
            mContinue.setVisibility(View.VISIBLE);
        }else{
            mContinue.setVisibility(View.GONE);
            mHeading.setText(R.string.internet_connection_turned_off);
        }
        //perform ok click
        mOk.setOnClickListener(view -> {
            // OK on the on popup stores Online mode; for either popup, OK then dismisses the
            // dialog and goes through openLoginActivity.
            if(isConnected.equalsIgnoreCase("ON")){
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        //perform continue click
        mContinue.setOnClickListener(v -> internetDialog.dismiss());
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume so the receiver does not outlive the visible
        // screen.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if(!sessionTimedOut) {
            // Schedules the background timeout only when another app is on top, not when another
            // screen of this app has opened, and only if no timeout has happened yet.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }
    //To check whether internet connected or not
    private boolean isNetworkConnected() {
        // Delegates the check to CheckConnectivity with the application context.
        CheckConnectivity mTestConnection=new CheckConnectivity();
        return mTestConnection.checkNow(getApplicationContext());
    }
    //To show session timed out pop up
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired=true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut=true;

        AlertDialog.Builder timeOutBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        timeOutBuilder.setView(dialogView);
        final AlertDialog customDialog = timeOutBuilder.create();
        try
        { //show dialog
            customDialog.show();
        }
        catch(WindowManager.BadTokenException e)
        {
        }
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOk = dialogView.findViewById(R.id.okTv);
        //perform ok click
        mOk.setOnClickListener(view -> {
            customDialog.dismiss();
            //open login activity
            openLoginActivity();
        });

    }
    //To check app going to background or not
    private boolean isApplicationBroughtToBackground() {
        // Looks at the top activity of the single most recent task; returns true when it belongs
        // to another package, false when it belongs to this app or the list is empty.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
            return ! taskInfo.topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }
    //TO start handler
    private void startHandler() {
        // Define the code block to be executed
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSessionManager!=null&&mSessionManager.getKeySessionTime()!=null){
                    sessionTime=Integer.parseInt(mSessionManager.getKeySessionTime());
                }else {
                    sessionTime=Constants.sessionTimeValue;
                }
                //open session timed out pop up
                sessionTimedOutPopUp();
            }
        }, sessionTime*1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Calls cancel on each static timer that the screens and fragments expose, skipping those
     * still null. It includes this screen's own countdown, so a caller that wants the countdown
     * running must start it afterwards, as onResume does.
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
        // This screen's own countdown, cancelled along with the rest.
        if (carePlanDetailsTimer != null) {
            carePlanDetailsTimer.cancel();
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

        // Any new screen with its own static timer needs an entry here too, or this screen cannot
        // stop it and two timeouts may run at once.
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

    /**
     * Pins font scale to 1.0 and sets scaledDensity equal to density, so sp sizes render like dp
     * whatever the system font size is; with density 2.75, scaledDensity also becomes 2.75. The
     * result is applied to the base context's resources through updateConfiguration.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
