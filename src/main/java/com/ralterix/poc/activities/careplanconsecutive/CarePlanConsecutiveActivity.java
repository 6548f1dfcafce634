/*
 * Shows care plan details for a set of consecutive visits and ends the session after a period of
 * inactivity. The comma-separated visit ids and a name come from the launching intent. When the
 * stored mode is online, the ids are posted with the selected language to the server, and the
 * returned entries fill a list or a no-details message is shown. A countdown sized from the stored
 * session time runs while the screen is visible. When it finishes, it cancels the static timers of
 * the listed screens, clears stored preferences and shows a blocking popup that leads to the login
 * screen. onPause posts a delayed handler that raises the same popup once another app is on top,
 * and onResume removes that handler and restarts the countdown unless the session has already
 * ended.
 */
package com.ralterix.poc.activities.careplanconsecutive;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.adapter.careplanConsecutive.CareplanConsecutiveAdapter;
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
import com.ralterix.poc.model.consecutivecareplan.CarePlanConsecutiveResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing care plan entries for consecutive visits, guarded by a session timeout shared
 * with the other screens through their static timers.
 */
public class CarePlanConsecutiveActivity extends AppCompatActivity {

    AppCompatImageView mBack;
    RecyclerView mRecyclerView;
    AppCompatTextView noTasksTv;
    ApiService apiService;
    /**
     * Replaced wholesale by the response body when a 200 reply arrives; stays empty if the request
     * fails or never runs.
     */
    List<CarePlanConsecutiveResponse> mCareplanList = new ArrayList<>();
    /**
     * Comma-separated visit ids from the intent; sent to the server unchanged in the request body.
     */
    String visitids="";
    String psname="";
    /**
     * Pieces of visitids split on commas, passed to the adapter next to the list; for "12,15,18"
     * it holds three entries, "12", "15" and "18".
     */
    String [] ary;
    /**
     * Shown while the request is in flight and dismissed on every response and failure path.
     */
    ProgressDialog progressDialog;

    /* Session Manager Class */
    SessionManager mSessionManager;

    /* Online/offline mode */
    String mode;

    /* Session Time declaration*/
    int sessionTime;
    /**
     * Static so that cancelAllTimers in this and other screens can stop it; reassigned each time
     * onCreate runs.
     */
    public static CountDownTimer carePlanConsecutiveTimer;
    /**
     * Created with the activity on the main thread, so the background timeout runnable posted by
     * startHandler runs there too.
     */
    final Handler handler = new Handler();

    /**
     * Static flag reset in onCreate; when set, onResume does not restart the countdown.
     */
    public static boolean sessionExpired = false;

    /* Session timed out*/
    boolean sessionTimedOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careplan_layout);

        /*To change status bar color*/
        Window window = this.getWindow();
        // Clearing translucency and enabling system bar backgrounds is required before
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(CarePlanConsecutiveActivity.this, R.color.colorImageViewTintBlack));

        /* Session Manager Class */
        mSessionManager = new SessionManager(CarePlanConsecutiveActivity.this);

        /* Get mode status */
        HashMap<String, String> modestatus = mSessionManager.getMode();
        // Compared case-insensitively with "Online" in getConsecutiveCarePlanDetails, so a value
        // must be present under the "mode" key.
        mode = modestatus.get("mode");

        /* Get Data from session manager */
        if (mSessionManager != null) {
            // The stored session time is a string of seconds; Integer.parseInt throws if it is not
            // numeric, and the constant default is used only when the stored value is null.
            if (mSessionManager.getKeySessionTime() != null) {
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
            } else {
                sessionTime = Constants.sessionTimeValue;
            }
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;
        // Duration is in milliseconds, with a tick every second. The session time is multiplied as
        // an int before widening to long, so a stored "300" gives 300000 ms. onTick does nothing,
        // so only finishing matters.
        carePlanConsecutiveTimer = new CountDownTimer(sessionTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cancelling here and in cancelAllTimers stops every countdown before the popup
                // clears the session.
                carePlanConsecutiveTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops any timer still running in other screens; this one was only created, and onResume
        // starts it.
        cancelAllTimers();


        Intent intent=getIntent();
        visitids=intent.getStringExtra("visitids");
        // getStringExtra returns null when the extra is absent, and split would then throw, so the
        // launcher must always pass "visitids".
        ary= visitids.split(",");

        psname=intent.getStringExtra("name");

        mBack=findViewById(R.id.iv_barCcpBack);
        noTasksTv=findViewById(R.id.c_p_d_notasksTv);
        mRecyclerView=findViewById(R.id.tasksCareplanRv);

        // The request is started before the back listener is set; its callback fills the views
        // found just above.
        getConsecutiveCarePlanDetails();

        // The toolbar back icon is the only way out, since onBackPressed is empty; it cancels all
        // timers before finishing.
        mBack.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });

    }

    /**
     * Fetches care plan entries for the visits in visitids and binds them to the recycler view.
     * Offline mode only shows a toast, and a missing session id does nothing at all, not even a
     * message.
     */
    private void getConsecutiveCarePlanDetails() {
        if (mode.equalsIgnoreCase("Online")) {
            /* Getting session manager instance */
            SessionManager sessionManager = new SessionManager(CarePlanConsecutiveActivity.this);
            if (sessionManager.getKeySessionId() != null) {
                progressDialog = CommonUtils.showLoadingDialog(this);
                // The body is a JSON string such as {"visitDetailsIds":"12,15","languageId":...},
                // built from the raw id string, not from ary.
                JSONObject arrayObject = new JSONObject();
                try {
                    arrayObject.put("visitDetailsIds", visitids);
                    arrayObject.put("languageId",ApplicationBean.getLanguageSelected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = arrayObject.toString();
                apiService = ServiceGenerator.createService(ApiService.class);
                // The session id travels as a separate argument next to the serialized body.
                Call<List<CarePlanConsecutiveResponse>> call = apiService.getConsecutiveCareplanDetails(jsonStr, sessionManager.getKeySessionId());

                // Asynchronous; Retrofit on Android delivers these callbacks on the main thread,
                // so views can be touched directly.
                call.enqueue(new Callback<List<CarePlanConsecutiveResponse>>() {
                    @Override
                    public void onResponse(Call<List<CarePlanConsecutiveResponse>> call, Response<List<CarePlanConsecutiveResponse>> response) {
                        // Dismissed before any branch so that the dialog never outlives the reply.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            // Only a 200 reply fills the list; another successful code such as 204
                            // leaves the previous list and adapter in place.
                            if (response.code() == 200) {
                                mCareplanList = response.body();
                                // An empty list still gets an adapter below, so the view shows the
                                // message over an empty list.
                                if (mCareplanList.size() == 0) {
                                    /*Show no details found*/
                                    noTasksTv.setText(R.string.no_care_plan_details_found);
                                    noTasksTv.setVisibility(View.VISIBLE);
                                } else {
                                    noTasksTv.setVisibility(View.GONE);
                                }
                                // A new adapter is built for each reply from the list, the
                                // person's name and the split ids.
                                CareplanConsecutiveAdapter adapter = new CareplanConsecutiveAdapter(mCareplanList, CarePlanConsecutiveActivity.this,psname,ary);
                                mRecyclerView.setHasFixedSize(true);
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(CarePlanConsecutiveActivity.this));
                                mRecyclerView.setAdapter(adapter);
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Both 401 and 500 are treated as an expired session and send the user
                            // to login; any other error code only shows a generic toast.
                            if (response.code() == 401 || response.code() == 500) {
                                Toast.makeText(CarePlanConsecutiveActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                openLoginActivity();
                            } else {
                                Toast.makeText(CarePlanConsecutiveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CarePlanConsecutiveResponse>> call, Throwable t) {
                        // A network failure only dismisses the dialog; no message is shown and the
                        // list stays empty.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        } else {
            // Offline mode never calls the server from this screen, so no data is shown.
            Toast.makeText(this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Ends the session. It cancels every timer, wipes shared preferences, opens login and finishes
     * this screen. It then marks NavigationActivity's static flag so that screen knows the session
     * has ended.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        // Uses the static editor on SessionManager; clear removes all stored keys on commit,
        // including the session id and mode, and commit writes synchronously.
        SessionManager.editor.clear();// to clear data from shared preference.
        SessionManager.editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        NavigationActivity.sessionExpired = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a timeout or expiry the countdown is not restarted, so the popup stays the only
        // path forward.
        if(sessionTimedOut || sessionExpired){
            //dont start the timer
        }else{
            // Cancelling first keeps a single countdown alive across screens; start then runs the
            // full session time again, so each return to this screen resets inactivity.
            cancelAllTimers();
            carePlanConsecutiveTimer.start(); // Start Timer
        }

        if (handler != null) {
            // Removes the background timeout posted in onPause, so coming back before it fires
            // keeps the session.
            handler.removeCallbacksAndMessages(null);
        }

        // Sets NavigationActivity's static IS_FIRST_TIME string to "true" each time this screen
        // resumes.
        NavigationActivity.IS_FIRST_TIME = "true";
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The delayed timeout is posted only when another package is on top; moving to another
        // screen of this app does not post it.
        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            startHandler();
        }
    }

    /* Session timedOut  pop up*/
    private void sessionTimedOutPopUp() {
        // Order matters: timers stop first, then preferences are cleared and sessionTimedOut is
        // set, so onPause and onResume no longer start anything.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();// to clear data from shared preference.
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        try {
            // BadTokenException is thrown when the window is no longer valid, for example when the
            // activity is finishing; the dialog is then silently not shown.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancelable by back or by an outside touch, so the OK button is the only exit, and it
        // leads to login.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = layout.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            dialog.dismiss();
            // openLoginActivity cancels the timers and clears preferences again before opening
            // login.
            openLoginActivity();
        });


    }




    /* To check if the application is brought to background */
    private boolean isApplicationBroughtToBackground() {
        // Returns true only when the top activity of the most recent running task belongs to a
        // package other than this app's; an empty task list yields false.
        ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(this.getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /*Starts the session expired handler*/
    private void startHandler() {

        // The delay uses sessionTime as it is when posted, so with 300 seconds it fires after
        // 300000 ms. The session time is re-read when the runnable runs, but that value only
        // updates the field. onResume removes the callback if the user returns sooner.
        handler.postDelayed(new Runnable() {
            public void run() {
                /* Get Data from session manager */
                if (mSessionManager != null) {
                    if (mSessionManager.getKeySessionTime() != null) {
                        sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                    } else {
                        sessionTime = Constants.sessionTimeValue;
                    }
                } else {
                    sessionTime = Constants.sessionTimeValue;
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    /**
     * Adds nothing to the base behaviour; the background timeout is scheduled in onPause, not
     * here.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Forces font scale to 1 and sets scaledDensity equal to density, so sp sizes match dp; with
     * density 2.0, scaledDensity becomes 2.0 whatever the system font setting.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Left empty so the system back button does nothing; leaving goes through the toolbar back
     * icon, which cancels timers first.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Delegates to CheckConnectivity.checkNow with the application context.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Stops the static countdown of each listed screen or fragment. Each is null-checked because a
     * screen that was never created has not assigned its timer. Cancelling does not reset a timer,
     * and a later start runs it from its full duration.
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

        if(AlertDetailsActivity.alertdetailsTimer !=null){
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        // This screen's own timer is included, so onResume can call this just before start without
        // leaving two countdowns running.
        if(carePlanConsecutiveTimer !=null){
            carePlanConsecutiveTimer.cancel();
        }
        if(CarePlanDetailsActivity.carePlanDetailsTimer !=null){
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        if(ConsumedHoursActivity.consumedHoursTimer !=null){
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        if(CreateAvailabilityActivity.createAvailabilityTimer !=null){
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        if(CreateExceptionActivity.createExceptionTimer !=null){
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        if(EditPunchesActivity.editPunchesTimer !=null){
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        if(MapsActivity.mapTimer !=null){
            MapsActivity.mapTimer.cancel();
        }
        if(POCVisitVerificationActivity.pocVisitVerificationTimer !=null){
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        if(PostAMessageActivity.postamessageTimer !=null){
            PostAMessageActivity.postamessageTimer.cancel();
        }
        if(SearchEditPunchesActivity.searchEditPunchesTimer !=null){
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        if(SearchMessagesActvity.searchMessagesTimer !=null){
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        if(SearchScheduleActivity.searchSchedulesTimer !=null){
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        if(SingleTaskAuthentication.singleTaskAuthenticationTimer !=null){
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        if(UpdateAvailibiltyActivity.updateAvailabilityTimer !=null){
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        if(UpdatePreferencesActivity.updatePreferencesTimer !=null){
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        if(WeeklySignatureActivity.weeklySignatureTimer !=null){
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        if(WeeklyTimeTasksActvity.weeklyTimeTasksTimer !=null){
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        if(AlertsFragment.alertsTimer !=null){
            AlertsFragment.alertsTimer.cancel();
        }
        if(SearchAlertActivity.searchAlertTimer !=null){
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if(AvailabiltyFragment.availabilityTimer !=null){
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        if(CertificationFragment.certificationsTimer !=null){
            CertificationFragment.certificationsTimer.cancel();
        }
        if(DetailFragment.detailsTimer !=null){
            DetailFragment.detailsTimer.cancel();
        }
        if(PreferencesFragment.preferencesTimer !=null){
            PreferencesFragment.preferencesTimer.cancel();
        }
        if(ScheduleExceptionFragment.scheduleExceptionsTimer !=null){
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        if(WeeklyTimeCardActivity.weeklyTimeCardTimer !=null){
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        if(WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer !=null){
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }
        if(MessageFragment.messagesTimer !=null){
            MessageFragment.messagesTimer.cancel();
        }
        if(WhatsNewFragment.whatsNewTimer !=null){
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        if(EditMileageActivity.editMileageTimer !=null){
            EditMileageActivity.editMileageTimer.cancel();
        }
        if(EditProgressNotesActivity.editProgressNotesTimer !=null){
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if(VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer !=null){
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if(ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer !=null){
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if(OpenSchedulesFragment.openSchedulesTimer !=null){
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if(PSLocationActivity.psLocationTimer !=null){
            PSLocationActivity.psLocationTimer.cancel();
        }
        if(SearchOpenSchedulesActivity.searchOpenSchedulesTimer !=null){
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        if(OfflineProgressNotesActivity.offlineProgressNotesTimer !=null){
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        if(EditTasksActivity.editTasksTimer !=null){
            EditTasksActivity.editTasksTimer.cancel();
        }
        if(DCSBannerActivity.dcsBannerTimer !=null){
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if(SubscriberToShiftsActivity.subscriberShiftTimer !=null){
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if(StatusBannerFragment.statusBannerTimer !=null){
            // Fragments are included as well, so a timer left in a fragment cannot fire a second
            // popup after this screen times out.
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }



}
