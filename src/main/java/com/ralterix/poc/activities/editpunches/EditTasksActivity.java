/*
 * Lets the user review and edit the saved tasks of one visit departure, then sends the edited set
 * back to the server. onCreate reads the visit ids from the launching intent, shows a loading
 * dialog and calls getTaskReasons. That call's success handler calls getTasksByCarePlanFlag, which
 * parses TasksListResponse rows and gives them to EditTasksAdapter. The submit button validates
 * every row in EditTasksAdapter.mlist, packs the rows into one comma- and pipe-delimited string
 * and posts it through updateDepartureTasks; on success it notifies the refreshEditTasks listener
 * taken from SchedulesFragment and closes the screen. An inactivity CountDownTimer, a background
 * Handler, a connectivity listener and 401/500 responses can each end the session by clearing the
 * stored session and opening LoginActivity.
 */
package com.ralterix.poc.activities.editpunches;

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
import com.ralterix.poc.adapter.editpunches.EditTasksAdapter;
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
import com.ralterix.poc.fragments.schedules.SchedulesFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.UpdateDepartureTasksRequest;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
 * Implements the connectivity listener so network changes reach onNetworkConnectionChanged.
 * onResume registers both the receiver and this listener, and onPause unregisters the receiver
 * again, so callbacks only matter while the screen is resumed.
 */
public class EditTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Supplies the session id for every request, the user id for the update, the session length in
     * seconds and the stored online/offline mode.
     */
    SessionManager mSessionManager;
    private AppCompatTextView mTvPsName, mTvServiceCode, notasksTv;
    /**
     * Online/offline mode read once in onCreate; onNetworkConnectionChanged compares it with
     * "Online" and "Offline" to decide which popup to show.
     */
    String mode;
    /**
     * Runs the delayed session-timeout task that startHandler posts when the app goes to the
     * background; onResume removes anything still pending on it.
     */
    final Handler handler = new Handler();
    /**
     * Selects the message that showBottomSheetDialogForValidation displays. Every submit check
     * sets it to "Custom", so the text passed by the check is what the user sees.
     */
    String errorMsg = "";
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Whether the device was online when the screen was created. onNetworkConnectionChanged only
     * shows a popup when a new state differs from this snapshot.
     */
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Set once the timeout popup has been shown. After that, onUserInteraction and onResume no
     * longer restart the timer, and onPause no longer schedules the background timeout.
     */
    boolean sessionTimedOut = false;
    /**
     * Inactivity limit in seconds, taken from the session store or from
     * Constants.sessionTimeValue. The timer and the handler multiply it by 1000 to get
     * milliseconds.
     */
    int sessionTime;
    private RelativeLayout backLayout;
    String psName, serviceCode;
    /**
     * Reset to false in onCreate; while it is true, onUserInteraction and onResume do not restart
     * the inactivity timer.
     */
    public static boolean sessionExpired;
    RecyclerView tasksRv;
    /**
     * Rows parsed from the saved task list; the load handler gives this list to EditTasksAdapter
     * once the response is read.
     */
    List<TasksListResponse> lists = new ArrayList<>();
    String taskids = "";
    /**
     * Comment options sent with the task list. The field is static so the adapter can share it,
     * and it is cleared before each reload.
     */
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Outcome of the submit checks. After the loop it is false only when a failing row stopped the
     * loop; with an empty adapter list it keeps its previous value, starting at false.
     */
    boolean taskConditionsValid = false;
    /**
     * Counts the records appended by the two authorized-task blocks of the submit handler; reset
     * to 0 at the start of each valid submit.
     */
    int CountCf = 0;
    /**
     * Task refusal reasons returned by getTaskReasons. Each call replaces it with a fresh list
     * before the request is sent.
     */
    public static ArrayList<TasksRefusedResponse> tasksReasonList;
    AppCompatTextView submitTv;
    /**
     * Identifiers from the launching intent, 0 when an extra is missing. They go into both the
     * load request and the update request.
     */
    int visitDetailsId, officeId, departureInfoId;
    /**
     * Listener captured from SchedulesFragment in onCreate. A successful update refreshes and
     * closes the screen only when this is not null.
     */
    refreshEditTasks callback;
    /**
     * Delimited task string that the submit handler builds and sends as the request's tasks data.
     */
    String taskCodes = "";
    /**
     * Static so that cancelAllTimers can reach it the same way it reaches every other screen's
     * timer.
     */
    public static CountDownTimer editTasksTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tasks);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the translucent status flag is cleared and the
        // system-bar-background flag is set, so these two lines must run first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(EditTasksActivity.this, R.color.colorImageViewTintBlack));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // Hide keyboard on Activity start
        // Captures the static listener at creation time; if SchedulesFragment.refreshEditTasks
        // changes later, this screen keeps the old value.
        callback = SchedulesFragment.refreshEditTasks;
        mSessionManager = new SessionManager(this);
        HashMap<String, String> modes = mSessionManager.getMode();
        mode = modes.get("mode");
        // The stored session time is a numeric string of seconds. For example, "300" gives a
        // 300-second idle limit. A non-numeric value makes parseInt throw here; with no stored
        // value the Constants default applies.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Clears any expiry left over from an earlier instance, because the field is static and
        // shared by all instances.
        sessionExpired = false;

        // The timer ticks every second but onTick does nothing; only onFinish matters. With
        // sessionTime 300 each start runs 300 000 ms. onFinish stops every screen's timer and
        // shows the timeout popup.
        editTasksTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                EditTasksActivity.editTasksTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // cancelAllTimers also cancels editTasksTimer. The timer created above therefore only
        // starts running in onResume or on the next user interaction.
        cancelAllTimers();
        // Snapshot that onNetworkConnectionChanged uses to tell a real change in connectivity from
        // the state the screen opened with.
        initialInternetConnection = isNetworkConnected();

        Intent intent = getIntent();
        psName = intent.getStringExtra("psName");
        serviceCode = intent.getStringExtra("serviceType");
        // A missing int extra reads as 0, and that 0 is sent to the server as is in both requests.
        departureInfoId = intent.getIntExtra("departureInfoId", 0);
        visitDetailsId = intent.getIntExtra("visitDetailsId", 0);
        officeId = intent.getIntExtra("officeId", 0);
        mTvPsName = findViewById(R.id.e_p_PsnameTv);
        mTvServiceCode = findViewById(R.id.e_p_ServicecodesTv);
        tasksRv = findViewById(R.id.tasksRv);
        submitTv = findViewById(R.id.submitTv);
        notasksTv = findViewById(R.id.notasksTv);
        mTvPsName.setText(psName);
        mTvServiceCode.setText(serviceCode);

        backLayout = findViewById(R.id.backLayout);
        // Back just closes the screen; nothing edited here is saved.
        backLayout.setOnClickListener(view -> finish());

        // The dialog stays up across the whole chained load. Whichever callback ends the chain
        // dismisses it.
        progressDialog = CommonUtils.showLoadingDialog(EditTasksActivity.this);
        // Refusal reasons are loaded first. Their success handler then loads the tasks, so the
        // reason list is filled before the task adapter is built.
        getTaskReasons();


        // Submit makes two passes over EditTasksAdapter.mlist. The first pass validates rows in
        // order and stops at the first invalid one, showing its message. If every row passes, the
        // second pass turns rows into the delimited tasks string and sends it.
        submitTv.setOnClickListener(v -> {

            // Disabled to block repeated taps during a submit. Each failing check, the non-success
            // responses and a network failure turn it back on.
            submitTv.setClickable(false);
            for (int i = 0; i < EditTasksAdapter.mlist.size(); i++) {

                // Rows that need no data pass this stage without further checks.
                if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                    taskConditionsValid = true;
                }
                // A row that needs typed data (commentStatus "false") but has none fails only when
                // it is accepted (acceptReject 1). A rejected or undecided row may leave the field
                // blank.
                if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 1 && EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")
                        && EditTasksAdapter.mlist.get(i).getDataValue().length() == 0) {

                    if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                        taskConditionsValid = false;
                        submitTv.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + EditTasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    } else {
                        taskConditionsValid = true;
                    }

                } else if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 1 && EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false") && !EditTasksAdapter.mlist.get(i).getDataValue().isEmpty()) {

                    // Typed data is checked by replacing every digit with '#' and comparing the
                    // result with the row's data format, ignoring case. For example, "12-34"
                    // becomes "##-##" and passes a "##-##" format, while "12-3" becomes "##-#" and
                    // fails it.
                    String str1 = EditTasksAdapter.mlist.get(i).getDataValue();
                    String str2 = str1.replaceAll("[0-9]", "#");

                    if (str2.equalsIgnoreCase(EditTasksAdapter.mlist.get(i).getDataFormat())) {

                        taskConditionsValid = true;
                    } else {
                        // A format mismatch blocks submit only for an accepted row; other rows
                        // pass with malformed data.
                        if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                            taskConditionsValid = false;
                            submitTv.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + EditTasksAdapter.mlist.get(i).getTaskName() + "' ");
                            break;
                        } else {
                            taskConditionsValid = true;
                        }

                    }
                }
                // Dropdown rows (commentStatus "true") need a selected comment id. A null id
                // blocks submit only when the row is accepted.
                if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 1 && EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                    if (EditTasksAdapter.mlist.get(i).getCommentId() == null) {
                        if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                            taskConditionsValid = false;
                            submitTv.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + EditTasksAdapter.mlist.get(i).getTaskName() + "' ");
                            break;
                        } else {
                            taskConditionsValid = true;
                        }
                    } else {
                        taskConditionsValid = true;
                    }
                }

                // Every rejected row (acceptReject 2) needs a refusal reason. reasonId 0 means
                // none was chosen; the load handler sets this value when taskRefusedReasonId is
                // empty.
                if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                    if (EditTasksAdapter.mlist.get(i).getReasonId() == 0) {
                        taskConditionsValid = false;
                        submitTv.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_task_reject_reason_for) + " '" + EditTasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    } else {
                        taskConditionsValid = true;
                    }

                } else {
                    taskConditionsValid = true;
                }

                // A row loaded as accepted and now rejected needs a change comment. "N/A" or an
                // empty value gets one message, and whitespace-only text gets the "valid comments"
                // message.
                if (EditTasksAdapter.mlist.get(i).getInitialAcceptReject() == 1 && EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                    if (EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason().equalsIgnoreCase("N/A") || EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason().equalsIgnoreCase("")) {
                        taskConditionsValid = false;
                        submitTv.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_provide_comments_for_why_you_are_rejecting_this_task_for) + " '" + EditTasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    } else if (EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason().trim().isEmpty()) {
                        taskConditionsValid = false;
                        submitTv.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_provide_valid_comments_for_why_you_are_rejecting_this_task_for) + " '" + EditTasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    } else {
                        taskConditionsValid = true;
                    }

                } else if (EditTasksAdapter.mlist.get(i).getTaskChangeReasonVisibility().equalsIgnoreCase("true")) {
                    // Otherwise, a row whose change-reason field is shown must hold non-whitespace
                    // text, even when its decision did not flip.
                    if (EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason().trim().isEmpty()) {
                        taskConditionsValid = false;
                        submitTv.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_provide_valid_comments_for_why_you_are_rejecting_this_task_for) + " '" + EditTasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    } else {
                        taskConditionsValid = true;
                    }

                } else {
                    taskConditionsValid = true;
                }
            }

            // The second pass runs only when the first pass finished without a failing row.
            if (taskConditionsValid == true) {
                CountCf = 0;
                CommonUtils.hideKeyboardFrom(EditTasksActivity.this, submitTv);
                // Reset so that a submit after a failed request does not append to the string from
                // the previous attempt.
                taskCodes = "";
                // Each record is
                // "taskId|carePlanFlag|acceptReject|reasonId|payorPlanId|data|commentId|taskChangeReason|authorizedTaskFlag|taskStatusChangeReason,"
                // with a trailing comma. The blocks below are separate if statements, so a row is
                // appended once by every block whose condition it meets.
                for (int i = 0; i < EditTasksAdapter.mlist.size(); i++) {

                    // Authorized rows (flag "1") whose decision is neither 0 (undecided) nor 2
                    // (rejected), such as accepted rows.
                    if (EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") &&
                            EditTasksAdapter.mlist.get(i).getAcceptReject() != 0 &&
                            EditTasksAdapter.mlist.get(i).getAcceptReject() != 2) {
                        // The data and commentId slots depend on the input type. Typed rows send
                        // their text and 0, dropdown rows send the comment code and the comment
                        // id, and rows needing no data send "N/A" and 0.
                        if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 1) {
                            if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                                if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                                    CountCf = CountCf + 1;
                                    // Example: taskId 5, carePlanFlag 1, accepted, reasonId 0,
                                    // payorPlanId 7, typed "12", change reason "N/A", flag "1" and
                                    // an empty status change reason give "5|1|1|0|7|12|0|N/A|1|,".
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getDataValue()
                                            + "|0|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                } else if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                                    CountCf = CountCf + 1;
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|N/A|0|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                }
                            } else if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                                if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                                    CountCf = CountCf + 1;
                                    // Dropdown rows put the comment code in the data slot and the
                                    // selected comment id in place of 0. With code "AB" and id 45,
                                    // the earlier example becomes "5|1|1|0|7|AB|45|N/A|1|,".
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCommentCode()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCommentId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                } else if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                                    CountCf = CountCf + 1;
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|N/A|0|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";
                                }
                            }
                        } else if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 0) {

                            // Rows needing no data always send "N/A|0" in the data and comment
                            // slots, whatever their comment status is.
                            CountCf = CountCf + 1;
                            taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getReasonId()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                    + "|N/A|0|"
                                    + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                    + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                    + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                        }

                    }

                    // This block covers rows with any authorized flag other than "0" whose status
                    // is 0. Unlike the previous block, it also writes rejected rows.
                    if (!EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0")) {

                        if (EditTasksAdapter.mlist.get(i).getStatus() == 0) {


                            if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 1) {
                                if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                                    if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                                        CountCf = CountCf + 1;
                                        taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getReasonId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getDataValue()
                                                + "|0|"
                                                + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                                + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                                + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                    } else if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                                        // Rejected rows drop any typed data and send "N/A|0",
                                        // keeping the reason id that validation required to be
                                        // non-zero.
                                        CountCf = CountCf + 1;
                                        taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getReasonId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                                + "|N/A|0|"
                                                + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                                + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                                + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                    }
                                } else if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                                    if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                                        CountCf = CountCf + 1;
                                        taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getReasonId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getCommentCode()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getCommentId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                                + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                                + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                    } else if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                                        CountCf = CountCf + 1;
                                        taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getReasonId()
                                                + "|"
                                                + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                                + "|N/A|0|"
                                                + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                                + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                                + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                    }
                                }
                            } else if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                                CountCf = CountCf + 1;
                                taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getReasonId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                        + "|N/A|0|"
                                        + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                        + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                        + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                            }
                        }
                    }

                    // Non-authorized rows (flag "0") are written here only when the user has
                    // checked them.
                    if (EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && EditTasksAdapter.mlist.get(i).isTaskChecked()) {

                        if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 1) {
                            if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                                if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                                    // In this block typed data is written twice in a row before
                                    // the 0, so the record has eleven fields instead of the ten
                                    // written by the authorized blocks.
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getDataValue()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getDataValue()
                                            + "|0|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                } else if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|N/A|0|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                }
                            } else if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                                if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCommentCode()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCommentId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                } else if (EditTasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                                    taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getReasonId()
                                            + "|"
                                            + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                            + "|N/A|0|"
                                            + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                            + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                            + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                                }
                            }
                        } else if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                            taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getReasonId()
                                    + "|"
                                    + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                    + "|N/A|0|"
                                    + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                    + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                    + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                        }

                    }

                    // Unchecked, non-authorized tasks that still carry an accept/reject decision
                    if (EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && !EditTasksAdapter.mlist.get(i).isTaskChecked()
                            && EditTasksAdapter.mlist.get(i).getAcceptReject() != 0) {

                        // Unlike the blocks above, this one does not split by decision, so any
                        // non-zero decision is written with the row's typed data or comment
                        // selection.
                        if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 1) {
                            if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                                taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getReasonId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getDataValue()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getDataValue()
                                        + "|0|"
                                        + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                        + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                        + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                            } else if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                                taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getReasonId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getCommentCode()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getCommentId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                        + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                        + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";

                            }
                        } else if (EditTasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                            // Both comment statuses produce the same "N/A|0" record for rows that
                            // need no data.
                            if (EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")
                                    || EditTasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                                taskCodes += EditTasksAdapter.mlist.get(i).getTaskId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getCarePlanFlag()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getAcceptReject()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getReasonId()
                                        + "|"
                                        + EditTasksAdapter.mlist.get(i).getPayorPlanId()
                                        + "|N/A|0|"
                                        + EditTasksAdapter.mlist.get(i).getTaskChangeReason() + "|"
                                        + EditTasksAdapter.mlist.get(i).getAuthorizedTaskFlag() + "|"
                                        + EditTasksAdapter.mlist.get(i).getTaskStatusChangeReason() + ",";
                            }
                        }

                    }

                }
                // Removes the final trailing comma, so "5|...|,9|...|," becomes "5|...|,9|...|".
                // An empty string is still sent as an empty tasks field.
                if (!taskCodes.isEmpty()) {
                    taskCodes = taskCodes.substring(0, taskCodes.length() - 1);
                } else {
                    taskCodes = "";
                }
                // The request carries the intent ids and the user id together with the delimited
                // tasks string.
                UpdateDepartureTasksRequest updateDepartureTasksRequest = new UpdateDepartureTasksRequest();
                updateDepartureTasksRequest.setDepartureInfoId(departureInfoId);
                updateDepartureTasksRequest.setOfficeId(officeId);
                updateDepartureTasksRequest.setTasksData(taskCodes);
                // The stored user id must be an integer string; parseInt throws for any other
                // value.
                updateDepartureTasksRequest.setUserId(Integer.parseInt(mSessionManager.getKeyDcsId()));
                updateDepartureTasksRequest.setVisitDetailsId(visitDetailsId);
                // Shows a fresh loading dialog; updateDepartureTasks dismisses it at the start of
                // its response handler and in its failure handler.
                progressDialog = CommonUtils.showLoadingDialog(EditTasksActivity.this);
                updateDepartureTasks(updateDepartureTasksRequest);

            }

        });

    }

    /**
     * Posts the update with the current session id. Success depends on a "successFlag" field of
     * "SUCCESS" (any case) in the JSON body, not just on a 2xx status.
     */
    private void updateDepartureTasks(UpdateDepartureTasksRequest updateDepartureTasksRequest) {
        ApiService apiService = ServiceGenerator.createService(ApiService.class);

        Call<JsonElement> call = apiService.updateDepartureTasks(mSessionManager.getKeySessionId(), updateDepartureTasksRequest);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Dismissed first so that every branch below runs with the dialog already closed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {

                    try {

                        // A body that is not a JSON object, or a null body, throws here. The catch
                        // then only closes the dialog, with no message shown.
                        JSONObject obj = new JSONObject(response.body().toString());

                        if (obj.has("successFlag")) {
                            String successFlag = obj.getString("successFlag");

                            if (successFlag.equalsIgnoreCase("SUCCESS")) {
                                Toast.makeText(EditTasksActivity.this, getApplicationContext().getString(R.string.tasks_updated_successfully), Toast.LENGTH_SHORT).show();
                                // Without a listener the success toast still shows, but the screen
                                // stays open and its timer keeps running.
                                if (callback != null) {
                                    callback.onRefreshEditTasks();
                                    cancelAllTimers();
                                    finish();
                                }
                            } else {
                                // The server answered but did not report success, so the user may
                                // correct the rows and submit again.
                                submitTv.setClickable(true);
                                Toast.makeText(EditTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            submitTv.setClickable(true);
                            Toast.makeText(EditTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // HTTP 401 and 500 are both treated as an expired session: the button is
                    // re-enabled, then openLoginActivity clears the stored session and leaves this
                    // screen.
                    if (response.code() == 401 || response.code() == 500) {
                        submitTv.setClickable(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

                        openLoginActivity();

                    } else {
                        submitTv.setClickable(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On a network failure the button is restored without any message to the user.
                submitTv.setClickable(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Loads the visit's saved tasks and comment options, then builds the list rows and the
     * adapter. The parameter is sent under the key "departureInfoId", and the only call passes the
     * departureInfoId field.
     */
    private void getTasksByCarePlanFlag(int CarePlanFlag) {


        // A new local SessionManager is used for this request; it shadows the mSessionManager
        // field inside this method.
        SessionManager mSessionManager = new SessionManager(getApplicationContext());

        if (mSessionManager.getKeySessionId() != null) {

            // The request body is a JSON string holding the office, visit and departure ids and
            // the selected language id.
            JSONObject obj = new JSONObject();
            try {
                obj.put("officeId", officeId);
                obj.put("visitDetailsId", visitDetailsId);
                obj.put("departureInfoId", CarePlanFlag);
                obj.put("languageId", ApplicationBean.getLanguageSelected());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String tasksRequest = obj.toString();
            ApiService apiService = ServiceGenerator.createService(ApiService.class);

            Call<JsonElement> call = apiService.getSavedTaskList(tasksRequest, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        try {


                            JSONObject jsonObj = new JSONObject(response.body().toString());

                            // The static comment list is cleared before refilling, so options from
                            // an earlier load do not mix with this response.
                            if (!tasksCommentsList.isEmpty()) {
                                tasksCommentsList.clear();
                            }

                            // getJSONArray throws if "tasksComments" or, below, "savedTaskList" is
                            // missing. The empty catch then leaves the views as they are and keeps
                            // the loading state already dismissed.
                            JSONArray taskCommentsArray = jsonObj.getJSONArray("tasksComments");

                            for (int j = 0; j < taskCommentsArray.length(); j++) {
                                JSONObject taskCommentsObj = taskCommentsArray.getJSONObject(j);

                                TasksComments taskComments = new TasksComments();
                                tasksCommentsList.add(tasksCommentsObj(taskComments, taskCommentsObj));

                            }

                            JSONArray tasksArray = jsonObj.getJSONArray("savedTaskList");

                            for (int i = 0; i < tasksArray.length(); i++) {

                                JSONObject obj = tasksArray.getJSONObject(i);

                                // Every row starts checked, with status 2, carePlanFlag 1, and
                                // both its current and initial decision taken from taskAcceptFlag.
                                // The initial copy lets submit detect a change from accepted to
                                // rejected.
                                TasksListResponse tasks = new TasksListResponse();
                                tasks.setTaskChecked(true);
                                tasks.setStatus(2);
                                tasks.setTaskName(obj.getString("taskName"));
                                tasks.setDataNeeded(obj.getInt("dataNeeded"));
                                tasks.setDataFormat(obj.getString("dataFormat"));
                                tasks.setDigitsNeeded(obj.getInt("digitsNeeded"));
                                tasks.setPersonalCare(obj.getInt("personalCare"));
                                tasks.setCustomFormatId(obj.getString("customFormatId"));
                                tasks.setTaskData(obj.getString("taskData"));
                                tasks.setTaskCommentsId(obj.getString("taskCommentsId"));
                                tasks.setTaskId(obj.getInt("taskId"));
                                tasks.setPayorPlanId(obj.getInt("payorPlanId"));
                                // Collects the loaded task ids with a trailing comma, for example
                                // "5,9," after two rows.
                                taskids = taskids + tasks.getTaskId() + ",";
                                tasks.setCarePlanFlag(1);
                                tasks.setAcceptReject(obj.getInt("taskAcceptFlag"));
                                tasks.setInitialAcceptReject(obj.getInt("taskAcceptFlag"));
                                tasks.setTaskRefusedReasonId(obj.getString("taskRefusedReasonId"));

                                // An empty refusal id becomes reasonId 0, the "no reason" value.
                                // Any other text must parse as an integer; otherwise the catch
                                // abandons the remaining rows and the adapter setup.
                                if (tasks.getTaskRefusedReasonId().equalsIgnoreCase("")) {
                                    tasks.setReasonId(0);
                                } else {
                                    tasks.setReasonId(Integer.parseInt(tasks.getTaskRefusedReasonId()));
                                }

                                // Rows without an instruction get the text "NA".
                                if (obj.has("taskInstruction")) {
                                    tasks.setTaskInstruction(obj.getString("taskInstruction"));
                                } else {
                                    tasks.setTaskInstruction("NA");
                                }


                                tasks.setSpinnerName(getString(R.string.select_reason));
                                // The editable data value starts as the saved task data, so
                                // unchanged rows send back what was loaded.
                                tasks.setDataValue(obj.getString("taskData"));

                                // The comments id is stored twice, as the current value and as a
                                // default value.
                                if (obj.has("taskCommentsId")) {
                                    tasks.setTaskCommentsId(obj.getString("taskCommentsId"));
                                    tasks.setDefaultTaskCommentsId(obj.getString("taskCommentsId"));
                                } else {
                                    tasks.setTaskCommentsId("");
                                    tasks.setDefaultTaskCommentsId("");
                                }
                                // Commas and pipes are removed from the reason text because submit
                                // writes it into the comma-separated, pipe-delimited tasks string.
                                // "N/A", a missing key, or text that becomes empty hides the
                                // change-reason field.
                                if (obj.has("taskReasonComments")) {
                                    if (obj.getString("taskReasonComments").equalsIgnoreCase("N/A")) {
                                        tasks.setTaskStatusChangeReason("");
                                        tasks.setTaskChangeReasonVisibility("false");
                                    } else {
                                        String str = obj.getString("taskReasonComments").replace(",", "").replace("|", "");
                                        tasks.setTaskStatusChangeReason(str);
                                        if (!str.isEmpty()) {
                                            tasks.setTaskChangeReasonVisibility("true");
                                        } else {
                                            tasks.setTaskChangeReasonVisibility("false");
                                        }
                                    }
                                } else {
                                    tasks.setTaskStatusChangeReason("");
                                    tasks.setTaskChangeReasonVisibility("false");
                                }

                                // Defaults to typed-data mode; the branches below override this
                                // for rows that need data.
                                tasks.setCommentStatus("false");

                                // For dataNeeded 1 with no comments id, an empty data format
                                // selects the dropdown and any other format selects the text
                                // field, which submit checks against that format. For example,
                                // format "##/##" gives the text field.
                                if (obj.getInt("dataNeeded") == 1 && obj.getString("taskCommentsId").equalsIgnoreCase("")) {
                                    if (tasks.getDataFormat().equalsIgnoreCase("")) {
                                        tasks.setCommentStatus("true");
                                        tasks.setShowEditText("false");
                                        tasks.setShowDropDown("true");
                                    } else {
                                        tasks.setCommentStatus("false");
                                        tasks.setShowEditText("true");
                                        tasks.setShowDropDown("false");
                                    }

                                } else if (obj.getInt("dataNeeded") == 1 && !obj.getString("taskCommentsId").equalsIgnoreCase("")) {
                                    // A row with a comments id uses the dropdown only if comment
                                    // options arrived. Its id is then parsed as an integer and
                                    // becomes the selected comment; otherwise the row falls back
                                    // to the text field.
                                    if (!tasksCommentsList.isEmpty()) {
                                        tasks.setShowEditText("false");
                                        tasks.setShowDropDown("true");
                                        tasks.setCommentStatus("true");
                                        tasks.setCommentId(Integer.parseInt(obj.getString("taskCommentsId")));
                                    } else {
                                        tasks.setShowEditText("true");
                                        tasks.setShowDropDown("false");
                                        tasks.setCommentStatus("false");
                                    }
                                } else if (obj.getInt("dataNeeded") == 0) {
                                    // Rows needing no data show neither input. Any other
                                    // dataNeeded value shows the dropdown while commentStatus
                                    // stays "false".
                                    tasks.setShowEditText("false");
                                    tasks.setShowDropDown("false");
                                } else {
                                    tasks.setShowEditText("false");
                                    tasks.setShowDropDown("true");
                                }

                                tasks.setSpinnerNameTask("Select Data");

                                // The authorized flag stays a string; submit compares it with "0"
                                // and "1".
                                tasks.setAuthorizedTaskFlag(obj.getString("authorizedTaskFlag"));

                                tasks.setTaskOtherComments(obj.getString("taskOtherComments"));

                                // An empty value or the text "null", which is how org.json's
                                // getString renders a JSON null, becomes "N/A".
                                if (tasks.getTaskOtherComments().equalsIgnoreCase("") || tasks.getTaskOtherComments().equalsIgnoreCase("null")) {
                                    tasks.setTaskChangeReason("N/A");
                                } else {
                                    tasks.setTaskChangeReason(tasks.getTaskOtherComments());
                                }

                                lists.add(tasks);

                            }


                            // Both branches install an adapter. With no rows, the list and submit
                            // button are hidden and the empty-state text is shown, so submit
                            // cannot be tapped on an empty list.
                            if (lists.size() > 0) {

                                notasksTv.setVisibility(View.GONE);
                                submitTv.setVisibility(View.VISIBLE);
                                tasksRv.setVisibility(View.VISIBLE);
                                EditTasksAdapter adapter = new EditTasksAdapter(lists, tasksCommentsList, EditTasksActivity.this);
                                tasksRv.setHasFixedSize(true);
                                tasksRv.setLayoutManager(new LinearLayoutManager(EditTasksActivity.this));
                                tasksRv.setAdapter(adapter);
                            } else {
                                notasksTv.setVisibility(View.VISIBLE);
                                submitTv.setVisibility(View.GONE);
                                EditTasksAdapter adapter = new EditTasksAdapter(lists, tasksCommentsList, EditTasksActivity.this);
                                tasksRv.setHasFixedSize(true);
                                tasksRv.setLayoutManager(new LinearLayoutManager(EditTasksActivity.this));
                                tasksRv.setAdapter(adapter);
                                tasksRv.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {

                        }

                    } else {
                        // As with the update call, 401 and 500 send the user to login after
                        // clearing the stored session.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(EditTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(EditTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EditTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // Without a session id no request is made, and the user goes straight to login.
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


    }

    /**
     * Copies one comment option's fields into the object passed in and returns that same object. A
     * missing key throws JSONException, which aborts the whole load in the caller.
     */
    private TasksComments tasksCommentsObj(TasksComments taskComments, JSONObject tasksCommentsObj) throws JSONException {

        taskComments.setComments(tasksCommentsObj.getString("comments"));
        taskComments.setDefault_selected(tasksCommentsObj.getInt("default_selected"));
        taskComments.setTasks_id(tasksCommentsObj.getInt("tasks_id"));
        taskComments.setComment_code(tasksCommentsObj.getString("comment_code"));
        taskComments.setId(tasksCommentsObj.getInt("id"));

        return taskComments;
    }


    /**
     * Loads refusal reasons into a new static list, then chains the task load. Any successful
     * response reaches getTasksByCarePlanFlag even if parsing fails, so tasks still load with an
     * empty or partial reason list.
     */
    private void getTaskReasons() {
        if (mSessionManager.getKeySessionId() != null) {
            tasksReasonList = new ArrayList<>();
            ApiService apiService = ServiceGenerator.createService(ApiService.class);

            Call<JsonElement> call = apiService.getTaskrefused(mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    if (response.isSuccessful()) {
                        // Only a 200 body is parsed; any other success code skips parsing but
                        // still chains into the task load.
                        if (response.code() == 200) {
                            try {
                                JSONArray arr = new JSONArray(response.body().toString());
                                for (int i = 0; i < arr.length(); i++) {

                                    JSONObject obj = arr.getJSONObject(i);

                                    TasksRefusedResponse tasks = new TasksRefusedResponse();
                                    tasksReasonList.add(taskReasonObj(tasks, obj));

                                }
                            } catch (Exception e) {

                            }
                        }
                        getTasksByCarePlanFlag(departureInfoId);
                    } else {
                        // Failing statuses end the chain here, so the task list is never
                        // requested.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(EditTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(EditTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure also ends the chain: the dialog closes, no tasks load and
                    // no message is shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }


    }

    /**
     * Copies a reason's name and id; the id is kept as a string.
     */
    private TasksRefusedResponse taskReasonObj(TasksRefusedResponse tasks, JSONObject tasksArrayObj) throws JSONException {

        tasks.setName(tasksArrayObj.getString("name"));
        tasks.setId(tasksArrayObj.getString("id"));
        return tasks;
    }


    /**
     * Shared exit for every session-ending path. It stops all screen timers, clears and commits
     * the static SessionManager.editor, starts LoginActivity and finishes this screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent login = new Intent(EditTasksActivity.this, LoginActivity.class);
        startActivity(login);
        finish();
    }

    /**
     * Builds a new bottom sheet on every call. errorMsg selects a string resource, and the passed
     * text is used only when errorMsg is "Custom". A value that matches no branch leaves the
     * layout's own text.
     */
    private void showBottomSheetDialogForValidation(String str) {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("PleaseEnterProgressNotes")) {
            alertTv.setText(R.string.please_provide_progress_notes);
        } else if (errorMsg.equalsIgnoreCase("Custom")) {
            alertTv.setText(str);
        } else if (errorMsg.equalsIgnoreCase("CarePlan")) {
            alertTv.setText(R.string.please_make_sure_to_take_action_either_accpet_or_reject);
        } else if (errorMsg.equalsIgnoreCase("Message")) {
            alertTv.setText(R.string.please_enter_your_message);
        } else if (errorMsg.equalsIgnoreCase("ReasonPlan")) {
            alertTv.setText(R.string.please_make_sure_to_select_reason_for_refused_tasks);
        }
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Every touch or key event cancels the countdown and restarts it from the full sessionTime, so
     * the timeout measures idle time. Once the session has timed out or expired, the countdown
     * stays stopped.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        editTasksTimer.cancel();
        if (!sessionTimedOut && !sessionExpired)
            editTasksTimer.start();

    }

    /**
     * Cancels every screen's timer, then starts only this one, and removes any background timeout
     * posted by onPause. Setting IS_FIRST_TIME makes onNetworkConnectionChanged ignore the first
     * callback after the receiver is registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            editTasksTimer.start();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * The first callback after each resume only clears IS_FIRST_TIME. After that, getting the
     * network back after opening offline, in Offline mode with Automatic type, offers to go
     * online. Losing the network after opening online, in Online mode, shows a notice and stores
     * Offline mode with Automatic type. A change back to the opening state just closes a popup
     * that is showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    HashMap<String, String> status = mSessionManager.getOfflineModeType();
                    String offlineModeType = status.get("offlineModeType");
                    // When a popup already exists, a new one is shown only if the current one is
                    // not showing, so dialogs do not stack.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                        internetConnectivityPopUp("ON");
                    }
                } else if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                    internetDialog.dismiss();
                }
            } else {
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // This updates the stored mode only; the mode field keeps the value
                            // read in onCreate.
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    } else if (mode.equalsIgnoreCase("Online")) {
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                } else if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                    internetDialog.dismiss();
                }
            }
        }
    }

    /**
     * Creates a new dialog on each call and stores it in the fields checked by
     * onNetworkConnectionChanged. "ON" shows both OK and Continue, while "OFF" shows only OK. OK
     * stores Online mode for "ON" and then goes to login in both cases; Continue only closes the
     * dialog.
     */
    private void internetConnectivityPopUp(String str) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater internetInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View internetPopUp = internetInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(internetPopUp);
        internetDialog = internetBuilder.create();
        // show() throws BadTokenException when the activity window is no longer valid. The
        // exception is swallowed, and the dialog's remaining setup still runs.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView ok = internetPopUp.findViewById(R.id.okTv);
        AppCompatTextView con = internetPopUp.findViewById(R.id.continueTv);
        AppCompatTextView heading = internetPopUp.findViewById(R.id.tv_cpopup_heading);
        if (str.equalsIgnoreCase("ON")) {
            heading.setText(R.string.internet_connection_turned_on);
            con.setVisibility(View.VISIBLE);
        } else {
            con.setVisibility(View.GONE);
            heading.setText(R.string.internet_connection_turned_off);
        }
        ok.setOnClickListener(v -> {
            if (str.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });


        con.setOnClickListener(v -> {
            internetDialog.dismiss();
        });


    }

    /**
     * The receiver is unregistered on every pause, matching its registration in onResume. If the
     * app has left the foreground and the session has not yet timed out, a delayed timeout is
     * scheduled.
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
     * Returns what CheckConnectivity reports for the application context at the moment of the
     * call.
     */
    private boolean isNetworkConnected() {
        boolean status = false;
        CheckConnectivity connectivity = new CheckConnectivity();
        status = connectivity.checkNow(getApplicationContext());
        return status;
    }

    /**
     * Ends the session: stops all timers, marks NavigationActivity.sessionExpired, clears and
     * commits the stored session, and blocks further timer restarts here. It then shows a popup
     * that cannot be cancelled, whose OK goes to login.
     */
    private void sessionTimedOutPopUp() {

        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.session_timedout_popup, null);
        alertDialogBuilder.setView(popUpView);
        AlertDialog sessionTimedOutDialog = alertDialogBuilder.create();
        try {
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {
        }
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = popUpView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            sessionTimedOutDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Returns true only when the top activity of the most recent running task belongs to another
     * package. An empty task list counts as still in the foreground.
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
     * The delay uses sessionTime as it was when the task was posted; for example, 300 gives 300
     * 000 ms. When the task fires it re-reads the stored value before showing the timeout popup.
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
        }, sessionTime * 1000L);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels each screen's static timer that is not null, this screen's own timer included, so
     * the caller can then start just the timer it needs.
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


        if (EditProgressNotesActivity.editProgressNotesTimer != null) {
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }


        if (EditMileageActivity.editMileageTimer != null) {
            EditMileageActivity.editMileageTimer.cancel();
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
     * Forces a font scale of 1 whatever the system setting is, and sets scaledDensity equal to
     * density so sp sizes render like dp. The result is applied to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    /**
     * Callback exposed by SchedulesFragment; a successful update calls it before cancelling the
     * timers and closing this screen.
     */
    public interface refreshEditTasks {
        void onRefreshEditTasks();
    }
}
