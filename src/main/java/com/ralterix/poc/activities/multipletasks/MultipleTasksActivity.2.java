package com.ralterix.poc.activities.multipletasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.adapter.pocmultitaskverification.POCMultiTaskAdapter;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedListAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.schedules.SchedulesFragment;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.ScreenUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Steps through the visits picked on the consecutive or grouped services screen one at a time,
 * indexed by listcount. For each visit it loads the tasks, validates them, and writes a task
 * string and progress notes back into the shared visit list. After the last visit it calls
 * validateClockInOutTimes.
 */
public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    ProgressBar progressBar;
    AppCompatTextView mSave, mTvName, mTvService, addTasksMulTv, noItems;
    RecyclerView mRecylerViewTasks, authlistRv;
    /**
     * Points at the static visit-id list of the flow in use; its size sets how many visits are
     * stepped through.
     */
    List<String> visitUserIds = new ArrayList<>();
    /**
     * errorMsg is set to "Custom", "CarePlan" or "ReasonMandatory" just before each
     * showBottomSheetDialogForValidation call.
     */
    String name = "", service = "",  groupedvistids = "", typeScreen = "", errorMsg = "";
    int officeid = 0, psid = 0, visitIds = 0, servicecode = 0, artid = 0;
    String txnFlag = "";
    String from = "";
    /**
     * Task string for the current consecutive visit; groupedvistids plays the same role in the
     * grouped flow.
     */
    String consecutiveTaskid = "";
    List<TasksListResponse> tasksList = new ArrayList<>();
    View viewbar;
    RelativeLayout backLayout;
    LinearLayout belowLayout, progresNOtesLl, mulTaskheadingLl;
    AppCompatEditText notesEt;
    float fMileage = 0;
    /**
     * Zero-based index of the current visit in the shared lists; it only ever increases in this
     * class.
     */
    int listcount = 0;
    int backCheck = 0;
    boolean initialInternetConnection;
    SessionManager mSessionManager;
    /**
     * n is the visit count read at the end of onCreate; sessionTime is in seconds.
     */
    int sessionTime, n = 0;
    String mode;

    /**
     * Static, so each new instance of this screen replaces the timer of the previous one.
     */
    public static CountDownTimer multipletaskTimer;
    String  serviceType = "";
    NestedScrollView scrollMulTaskSv;
    /**
     * Static and shared; recreated empty in every onCreate.
     */
    public static ArrayList<TasksRefusedResponse> taskRefuseList;
    Refresh callback;

    public static UnauthorizedListAdapter.checkedItems adapterCallbackCheck;

    /**
     * Shared with every POCMultiTaskAdapter created here.
     */
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();

    private FusedLocationProviderClient fusedLocationClient;

    GoogleApiClient mGoogleApiClient;
    private ProgressDialog dialog;
    /**
     * 0 means the unauthorized list for the current visit has not been fetched yet; any other
     * value means later taps only show the popup.
     */
    int clicksunAuth = 0;
    /**
     * The checkbox hook counts this list; saving and validation use unAuthorizedListDisplayList.
     */
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    List<TasksListResponse> unAuthorizedListDisplayList = new ArrayList<>();

    /**
     * Reset to false each time the screen moves to the next visit, so every visit is validated on
     * its own.
     */
    boolean taskConditionsValid = false;
    boolean unAuthtaskConditionsValid = false;

    /**
     * Creates MultipleTasksActivity with schedule context, task lists, and tap handling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_tasks);

        // A status bar colour only shows when the window draws system bar backgrounds and is not
        // translucent, so one flag is cleared and the other added first.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        // This static hook is of type UnauthorizedListAdapter.checkedItems. The task area stays
        // visible if any unauthorized row is checked or the main adapter has rows; otherwise the
        // no-items message is shown. The static field keeps the lambda from the latest onCreate,
        // so it acts on that instance's views.
        adapterCallbackCheck = () -> {
            // Counts checked rows in unAuthResponseList, not in unAuthorizedListDisplayList, which
            // is the list used when saving.
            int unAuthSelectedCount = 0;
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    unAuthSelectedCount++;
                }
            }

            if (unAuthSelectedCount > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else if (POCMultiTaskAdapter.mList.size() > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else {
                noItems.setVisibility(View.VISIBLE);
                scrollMulTaskSv.setVisibility(View.GONE);
            }
        };
        // Connectivity is only sampled once, when the screen is created.
        initialInternetConnection = isNetworkConnected();

        mSessionManager = new SessionManager(this);

        // HashMap.get returns null when no "mode" entry exists, so mode can be null.
        HashMap<String, String> user = mSessionManager.getMode();
        mode = user.get("mode");

        dialog = new ProgressDialog(this);

        //getting session time
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = 120;
        }
        // The duration is in milliseconds. 1000L keeps the product in long arithmetic; for
        // example, 120 gives 120000 ms, two minutes. onTick is empty, so only expiry matters, and
        // start() is not called in this method.
        multipletaskTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On expiry the timers are stopped before the timeout popup is shown.
                multipletaskTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        cancelAllTimers();

        // The location services client is built and connected before the current-location request
        // below.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();

        mGoogleApiClient.connect();

        //getting fused client
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //getting current location
        requestCurrentLocation();

        // The static refresh hook is copied at creation; a later reassignment of that field does
        // not reach this activity.
        callback = SchedulesFragment.refreshListMultiple;

        mTvName = findViewById(R.id.poc_vv_nameTv);
        mTvService = findViewById(R.id.poc_vv_serviceTv);
        noItems = findViewById(R.id.noItemsfound);
        scrollMulTaskSv = findViewById(R.id.scrollMulTaskSv);
        progressBar = findViewById(R.id.pbMultiple);
        Intent intent = getIntent();
        backLayout = findViewById(R.id.backLayout);
        mSave = findViewById(R.id.poc_vv_proceedTv);
        mRecylerViewTasks = findViewById(R.id.poc_vv_Rv);
        viewbar = findViewById(R.id.viewCheck);
        belowLayout = findViewById(R.id.belowlayout);
        notesEt = findViewById(R.id.notesEt);
        progresNOtesLl = findViewById(R.id.msgLayoutBg);
        progresNOtesLl.setVisibility(View.GONE);

        mulTaskheadingLl = findViewById(R.id.mulTaskHeading);
        addTasksMulTv = findViewById(R.id.addMulUnauthorisedTasksTv);
        authlistRv = findViewById(R.id.multiAunthListRv);
        // taskRefuseList is static and recreated on each onCreate, so entries from an earlier
        // opening of this screen do not carry over.
        taskRefuseList = new ArrayList<>();

        ConfigParameters.setScreencount(1);

        // A missing string extra comes back null, and "flagscreen" is dereferenced right away, so
        // callers must always send it. "con" selects the consecutive flow; any other value selects
        // the grouped flow.
        name = intent.getStringExtra("item1");
        service = intent.getStringExtra("item3");
        serviceType = intent.getStringExtra("serviceType");
        officeid = intent.getIntExtra("office", 0);
        psid = intent.getIntExtra("psid", 0);
        visitIds = intent.getIntExtra("visit", 0);
        servicecode = intent.getIntExtra("service", 0);
        artid = intent.getIntExtra("arrdeptId", 0);
        typeScreen = intent.getStringExtra("flagscreen");
        from = intent.getStringExtra("from");
        // Falls back to 0 when no mileage extra is passed.
        fMileage = intent.getFloatExtra("mileagedata", 0);
        txnFlag = intent.getStringExtra("txnFlag");

        mTvName.setText(name);
        mTvService.setText("Service: " + serviceType);

        if (typeScreen.equalsIgnoreCase("con")) {
            visitUserIds = new ArrayList<>();
            // This refers to the static visit-id list itself, not a copy, so its size follows that
            // list.
            visitUserIds = ConsecutiveServicesActivity.uservisitIds;
            progresNOtesLl.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mulTaskheadingLl.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) scrollMulTaskSv.getLayoutParams();
            // Margins are raw pixels. The consecutive flow reserves 360 alongside the
            // progress-notes panel it shows; the grouped flow, with notes hidden, uses 180.
            layoutParams.bottomMargin = 360;
            layoutParams1.bottomMargin = 360;
            mulTaskheadingLl.setLayoutParams(layoutParams);
            scrollMulTaskSv.setLayoutParams(layoutParams1);

            new ScreenUtils(this);

        } else {
            visitUserIds = new ArrayList<>();
            visitUserIds = GroupedServicesActivity.groupedVisitIds;
            progresNOtesLl.setVisibility(View.GONE);
            new ScreenUtils(this);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mulTaskheadingLl.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) scrollMulTaskSv.getLayoutParams();
            layoutParams1.bottomMargin = 180;
            layoutParams.bottomMargin = 180;
            mulTaskheadingLl.setLayoutParams(layoutParams);
            scrollMulTaskSv.setLayoutParams(layoutParams1);
        }

        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });

        // The task area starts visible. adapterCallbackCheck and the save path switch to the
        // no-items message when nothing is listed.
        noItems.setVisibility(View.GONE);
        scrollMulTaskSv.setVisibility(View.VISIBLE);
        addTasksMulTv.setOnClickListener(view -> {
            // The first tap fetches unauthorized tasks for the current visit's office; later taps
            // only reopen the popup. listcount must be a valid index into the visit list of the
            // current flow.
            if (clicksunAuth == 0) {
                clicksunAuth++;
                if (typeScreen.equalsIgnoreCase("con")) {
                    getUnauthorisedTaskList(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId());
                } else {
                    getUnauthorisedTaskList(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId());
                }
            } else {
                //open pop for unauth tasks list
                showListInPop();
            }
        });

        mSave.setOnClickListener(view -> {
            // Per-tap state is reset here. The task strings start empty, and clicksunAuth returns
            // to 0 so the next tap on the add-unauthorized link fetches a fresh list for the visit
            // now shown.
            CommonUtils.hideKeyboardFrom(this, mSave);
            clicksunAuth = 0;
            consecutiveTaskid = "";
            groupedvistids = "";
            backCheck = 0;

            if (typeScreen.equalsIgnoreCase("con")) {

                // Save is disabled during validation, and every error path below turns it back on.
                // Any new exit path must also re-enable it, or the button stays unresponsive.
                mSave.setClickable(false);


                int count = 0;

                if (POCMultiTaskAdapter.mList.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    mRecylerViewTasks.setVisibility(View.VISIBLE);
                    // Each row is tested against every block below in turn. The blocks are
                    // separate ifs, not else-if chains, so the conditions alone decide which
                    // records a row contributes and how much it adds to count.
                    for (int i = 0; i < POCMultiTaskAdapter.mList.size(); i++) {
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            // count grows in two cases: authorized rows (flag "1") whose
                            // accept/reject is 1, and rows with a non-zero reason id and status 0.
                            // Checked unauthorized rows (flag "0") add a record but never add to
                            // count. The total is compared with POCMultiTaskAdapter.Count() below.
                            count++;
                            // A record has nine pipe-separated fields: task id, care-plan flag,
                            // accept/reject value, reason id, payor plan id, entered data value, a
                            // literal 0, task change reason and authorized flag. Records are
                            // joined by commas. For example, two accepted tasks give
                            // "12|1|1|0|5|98.6|0|N/A|1,13|1|1|0|5|N/A|0|N/A|1" once the trailing
                            // comma is removed.
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            // Rejected rows and rows needing no data send "N/A" as the data value
                            // and 0 in the seventh field, so every record keeps nine fields.
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            // Comment-backed rows put the comment code in the sixth field and the
                            // comment id in the seventh, where data rows carry the typed value and
                            // 0.
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        // Rows with authorized flag "0" are written only while isTaskChecked() is
                        // true; unchecked ones produce no record.
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked() &&
                                (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }


                        // These reason-based blocks do not look at the authorized flag. Any row
                        // with a reason id and status 0 is written and counted here.
                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }


                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            count++;
                            consecutiveTaskid = consecutiveTaskid + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";
                        }

                    }
                } else {
                    noItems.setVisibility(View.VISIBLE);
                    scrollMulTaskSv.setVisibility(View.GONE);
                }

                // While the string is built, rows needing no data already set
                // unAuthtaskConditionsValid; the validation pass below assigns it again.
                if (unAuthorizedListDisplayList.size() > 0) {
                    for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            unAuthtaskConditionsValid = true;
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                            // Unauthorized extras always go out with accept/reject 1, change
                            // reason "N/A" and authorized flag 0, whatever their own state holds.
                            // The other fields follow the same data/comment rules as the main
                            // list.
                            consecutiveTaskid = consecutiveTaskid + unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|1|" + unAuthorizedListDisplayList.get(i).getReasonId() + "|" + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|" + unAuthorizedListDisplayList.get(i).getDataValue() + "|0|N/A|0,";
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                            consecutiveTaskid = consecutiveTaskid + unAuthorizedListDisplayList.get(i).getTaskId() + "|" + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|1|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|" + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|" + unAuthorizedListDisplayList.get(i).getCommentCode() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCommentId() + "|N/A|0,";
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            consecutiveTaskid = consecutiveTaskid + unAuthorizedListDisplayList.get(i).getTaskId() + "|" + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|1|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|" + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|N/A|0|N/A|0,";
                        }
                    }
                }

                // The trailing comma left by the last appended record is dropped here. When
                // nothing was appended, the result depends on the task list. If the list is empty,
                // a single space is stored, so the length is 1 and the "proceed without selecting
                // any tasks" prompt further down is skipped. If tasks exist but none produced a
                // record, the empty string is kept, and that prompt is shown.
                if (consecutiveTaskid.length() > 0) {
                    consecutiveTaskid = consecutiveTaskid.substring(0, consecutiveTaskid.length() - 1);
                } else {
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        consecutiveTaskid = " ";
                    } else {
                        consecutiveTaskid = "";
                    }
                }

                // Two gates run before any field is validated. count must equal
                // POCMultiTaskAdapter.Count(), and UnselectCount() must equal
                // UnselectResonCount(). If either fails, the per-task checks are skipped and the
                // else branch reports "CarePlan" or "ReasonMandatory".
                if ((POCMultiTaskAdapter.Count() == count && POCMultiTaskAdapter.UnselectCount() == POCMultiTaskAdapter.UnselectResonCount())) {
                    // With an empty task list the loop below never runs, so validity has to be set
                    // here.
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        taskConditionsValid = true;
                    }

                    // taskConditionsValid is overwritten row by row. The loop breaks with false on
                    // the first blocking row; otherwise the last assignment made stands. Only rows
                    // with accept/reject 1 block on missing or malformed data; other rows set it
                    // true and pass.
                    for (int j = 0; j < POCMultiTaskAdapter.mList.size(); j++) {

                        if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 0) {
                            taskConditionsValid = true;
                        }

                        // getDataValue() must be non-null for rows that need typed data, because
                        // its length is read directly.
                        if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(j).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(j).getDataValue().length() == 0)) {

                            if (POCMultiTaskAdapter.mList.get(j).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + POCMultiTaskAdapter.mList.get(j).getTaskName() +
                                        "' ");
                                break;

                            } else {
                                taskConditionsValid = true;
                            }

                        } else if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(j).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(j).getDataValue().length() > 0)) {
                            // The format check replaces every digit with '#' and compares the
                            // result, ignoring case, with the task's data format. For example,
                            // "98.6" becomes "##.#" and matches a format of "##.#", while "98"
                            // becomes "##" and does not. Non-digit characters must match the
                            // format literally.
                            if (POCMultiTaskAdapter.mList.get(j).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(POCMultiTaskAdapter.mList.get(j).getDataFormat())) {
                                taskConditionsValid = true;
                            } else {
                                if (POCMultiTaskAdapter.mList.get(j).getAcceptReject() == 1) {
                                    taskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + POCMultiTaskAdapter.mList.get(j).getTaskName() +
                                            "' ");
                                    break;
                                } else {
                                    taskConditionsValid = true;
                                }
                            }


                        }
                        if (POCMultiTaskAdapter.mList.get(j).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(j).getCommentStatus().equalsIgnoreCase("true"))) {
                            // For comment-backed rows, a null comment id blocks only accepted
                            // rows. A changed task (isTaskChangeStatus) whose reason is still
                            // "N/A" blocks whatever its accept state.
                            if (POCMultiTaskAdapter.mList.get(j).getCommentId() == null
                                    && POCMultiTaskAdapter.mList.get(j).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);
                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + POCMultiTaskAdapter.mList.get(j).getTaskName() +
                                        "' ");
                                break;

                            } else if (POCMultiTaskAdapter.mList.get(j).isTaskChangeStatus() && POCMultiTaskAdapter.mList.get(j).getTaskChangeReason().equalsIgnoreCase("N/A")) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);
                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation("Please provide default task change reason for '" + POCMultiTaskAdapter.mList.get(j).getTaskName() + "' ");
                                break;
                            } else {
                                taskConditionsValid = true;
                            }
                        }


                    }

                    // With no unauthorized extras there is nothing to check, so that side counts
                    // as valid.
                    if (unAuthorizedListDisplayList.size() == 0) {
                        unAuthtaskConditionsValid = true;
                    }

                    // Unauthorized extras are validated without regard to accept state, in line
                    // with the fixed accepted value written into their records. Any extra with
                    // missing data, a bad format or no comment id stops the save.
                    if (unAuthorizedListDisplayList.size() > 0) {

                        for (int k = 0; k < unAuthorizedListDisplayList.size(); k++) {

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 0) {
                                unAuthtaskConditionsValid = true;
                            }

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() == 0) {

                                unAuthtaskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                        "' ");
                                break;


                            } else if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() > 0)) {
                                if (unAuthorizedListDisplayList.get(k).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(unAuthorizedListDisplayList.get(k).getDataFormat())) {
                                    unAuthtaskConditionsValid = true;
                                } else {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;
                                }
                            }
                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("true"))) {
                                if (unAuthorizedListDisplayList.get(k).getCommentId() == null
                                ) {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;

                                } else {
                                    unAuthtaskConditionsValid = true;
                                }
                            }


                        }
                    }
                    // Both flags must hold to save. An empty task string here means tasks were
                    // listed but none produced a record, so the user has to confirm before an
                    // empty selection is saved.
                    if (taskConditionsValid && unAuthtaskConditionsValid) {
                        if (consecutiveTaskid.length() == 0) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popUpView = inflater.inflate(R.layout.logout_popup, null);

                            dialogBuilder.setView(popUpView);
                            AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            // The prompt cannot be closed by an outside tap or Back. Save
                            // therefore stays disabled until one of the prompt's two buttons
                            // re-enables it or advances.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);

                            AppCompatTextView view1 = popUpView.findViewById(R.id.tv_cpopup_no);
                            AppCompatTextView save = popUpView.findViewById(R.id.tv_cpopup_yes);
                            AppCompatTextView view2 = popUpView.findViewById(R.id.tv_cpopup_heading);


                            view1.setVisibility(View.VISIBLE);
                            save.setText(R.string.yes);
                            view1.setText(R.string.cancel);
                            view2.setText(R.string.are_you_sure_to_proceed_without_selecting_any_tasks);

                            save.setOnClickListener(view3 -> {

                                // The yes button is disabled at once so a second tap cannot save
                                // the same visit twice.
                                save.setClickable(false);
                                alertDialog.dismiss();
                                // The task string goes into the shared list entry for the current
                                // visit. listcount must still point at that visit, so this has to
                                // run before listcount is incremented.
                                ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setTaskCodes(consecutiveTaskid);

                                // Notes are stored as typed, or as "" when blank. The field is
                                // then cleared so the next visit starts empty.
                                if (notesEt.getText().toString().length() > 0) {
                                    ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes(notesEt.getText().toString());
                                } else {
                                    ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes("");
                                }

                                notesEt.setText("");
                                notesEt.setHint(R.string.type_here);
                                // On the last visit the flow ends in validateClockInOutTimes with
                                // "con" or "gro"; otherwise the screen moves to the next visit.
                                if (listcount == visitUserIds.size() - 1) {
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        validateClockInOutTimes("con");
                                    } else {
                                        validateClockInOutTimes("gro");
                                    }
                                } else {
                                    // Header, divider, Save and bottom views are hidden as the
                                    // screen switches to the next visit.
                                    mSave.setVisibility(View.GONE);
                                    viewbar.setVisibility(View.GONE);
                                    mTvName.setVisibility(View.GONE);
                                    mTvService.setVisibility(View.GONE);
                                    belowLayout.setVisibility(View.GONE);
                                    listcount++;
                                    // A new empty list and adapter replace the finished visit's
                                    // rows before the next visit's tasks are requested.
                                    tasksList = new ArrayList<>();
                                    POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                            tasksList, tasksCommentsList,this);

                                    mRecylerViewTasks
                                            .setHasFixedSize(true);
                                    mRecylerViewTasks
                                            .setLayoutManager(new LinearLayoutManager(this));
                                    mRecylerViewTasks.setAdapter(adapter);
                                    mRecylerViewTasks.setNestedScrollingEnabled(false);
                                    // Consecutive visits are loaded by PS code; grouped visits use
                                    // PS id in the same position.
                                    getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                                    );

                                    // The button reads Save on the final visit and Next before it.
                                    // taskConditionsValid is reset so the next visit must pass
                                    // validation on its own.
                                    if (listcount == visitUserIds.size() - 1) {
                                        mSave.setText(R.string.save);
                                        taskConditionsValid = false;
                                    } else {
                                        mSave.setText(R.string.next);
                                        taskConditionsValid = false;
                                    }
                                    // Cleared so the next visit's records are not appended to this
                                    // visit's string.
                                    consecutiveTaskid = "";
                                    mSave.setClickable(true);
                                }

                            });

                            view1.setOnClickListener(view3 -> {
                                alertDialog.dismiss();
                                mSave.setClickable(true);
                                save.setClickable(true);
                            });

                        } else {
                            if (POCMultiTaskAdapter.mList.size() == 0) {
                                if (consecutiveTaskid.length() == 0) {
                                    consecutiveTaskid = "";
                                }
                            }
                            // The empty-string case was handled by the prompt above, so this path
                            // always stores a non-empty string, or " " when the visit had no
                            // tasks.
                            ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setTaskCodes(consecutiveTaskid);

                            if (notesEt.getText().toString().length() > 0) {
                                ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes(notesEt.getText().toString());
                            } else {
                                ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setProgressNotes("");
                            }

                            notesEt.setText("");
                            notesEt.setHint(R.string.type_here);
                            // On the last visit the string is handed to validateClockInOutTimes
                            // and Save is re-enabled. Otherwise the same advance steps as in the
                            // prompt's yes handler follow.
                            if (listcount == visitUserIds.size() - 1) {

                                if (typeScreen.equalsIgnoreCase("con")) {
                                    validateClockInOutTimes("con");
                                } else {
                                    validateClockInOutTimes("gro");
                                }

                                mSave.setClickable(true);

                            } else {
                                mSave.setVisibility(View.GONE);
                                viewbar.setVisibility(View.GONE);
                                mTvName.setVisibility(View.GONE);
                                mTvService.setVisibility(View.GONE);
                                belowLayout.setVisibility(View.GONE);
                                listcount++;
                                tasksList = new ArrayList<>();
                                POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                        tasksList, tasksCommentsList, this);

                                mRecylerViewTasks
                                        .setHasFixedSize(true);
                                mRecylerViewTasks
                                        .setLayoutManager(new LinearLayoutManager(this));
                                mRecylerViewTasks.setAdapter(adapter);
                                mRecylerViewTasks.setNestedScrollingEnabled(false);
                                getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                                );

                                if (listcount == visitUserIds.size() - 1) {
                                    mSave.setText(R.string.save);
                                    taskConditionsValid = false;
                                } else {
                                    mSave.setText(R.string.next);
                                    taskConditionsValid = false;
                                }
                                consecutiveTaskid = "";
                                mSave.setClickable(true);
                            }
                        }

                    }

                } else {
                    // The consecutive flow reports a count mismatch first. The grouped flow checks
                    // reasons first, so when both gates fail the two flows show different
                    // messages.
                    if (POCMultiTaskAdapter.Count() != count) {
                        errorMsg = "CarePlan";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    } else if (POCMultiTaskAdapter.UnselectCount() != POCMultiTaskAdapter.UnselectResonCount()) {
                        errorMsg = "ReasonMandatory";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    }
                }
            } else {

                // Same steps as the consecutive branch, building groupedvistids and saving into
                // the grouped lists.
                mSave.setClickable(false);
                int count = 0;

                if (POCMultiTaskAdapter.mList.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    mRecylerViewTasks.setVisibility(View.VISIBLE);
                    for (int i = 0; i < POCMultiTaskAdapter.mList.size(); i++) {
                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            // Same nine-field record layout as the consecutive string.
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) &&
                                POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 0
                                && POCMultiTaskAdapter.mList.get(i).getAcceptReject() != 2 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)
                        ) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked() &&
                                (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1) && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true")) && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0") && POCMultiTaskAdapter.mList.get(i).isTaskChecked()
                                && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0)) {
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }


                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getDataValue() + "|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|" + POCMultiTaskAdapter.mList.get(i).getAcceptReject()
                                    + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentCode() + "|" + POCMultiTaskAdapter.mList.get(i).getCommentId() + "|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1)
                                && POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true") && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 2) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                        if (POCMultiTaskAdapter.mList.get(i).getReasonId() != 0 && POCMultiTaskAdapter.mList.get(i).getStatus() == 0 && POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0) {
                            count++;
                            groupedvistids = groupedvistids + POCMultiTaskAdapter.mList.get(i).getTaskId() + "|" + POCMultiTaskAdapter.mList.get(i).getCarePlanFlag() + "|"
                                    + POCMultiTaskAdapter.mList.get(i).getAcceptReject() + "|" + POCMultiTaskAdapter.mList.get(i).getReasonId() + "|" + POCMultiTaskAdapter.mList.get(i).getPayorPlanId() + "|N/A|0|" + POCMultiTaskAdapter.mList.get(i).getTaskChangeReason() + "|" + POCMultiTaskAdapter.mList.get(i).getAuthorizedTaskFlag() + ",";

                        }

                    }
                } else {
                    noItems.setVisibility(View.VISIBLE);
                    scrollMulTaskSv.setVisibility(View.GONE);
                }

                if (unAuthorizedListDisplayList.size() > 0) {
                    for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            unAuthtaskConditionsValid = true;
                        }
                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1
                                && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")) {
                            // Unauthorized extras are written with accept/reject 1, change reason
                            // "N/A" and authorized flag 0, matching the consecutive flow.
                            groupedvistids = groupedvistids +
                                    unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|" + 1 + "|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getDataValue() + "|" + 0 + "|"
                                    + "N/A" + "|" + 0 + ",";
                        }

                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1
                                && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {
                            groupedvistids = groupedvistids + unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|"
                                    + 1 + "|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCommentCode() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCommentId() + "|"
                                    + "N/A" + "|" + 0 + ",";
                        }

                        if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                            groupedvistids = groupedvistids + unAuthorizedListDisplayList.get(i).getTaskId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getCarePlanFlag() + "|"
                                    + 1 + "|"
                                    + unAuthorizedListDisplayList.get(i).getReasonId() + "|"
                                    + unAuthorizedListDisplayList.get(i).getPayorPlanId() + "|"
                                    + "N/A" + "|" + 0 + "|" + "N/A" + "|" + 0 + ",";
                        }
                    }
                }

                // Same trailing-comma and empty handling as the consecutive string: " " when the
                // task list is empty, "" when tasks exist but none qualified.
                if (groupedvistids.length() > 0) {
                    groupedvistids = groupedvistids.substring(0, groupedvistids.length() - 1);
                } else {
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        groupedvistids = " ";
                    } else {
                        groupedvistids = "";
                    }
                }

                if ((POCMultiTaskAdapter.Count() == count && POCMultiTaskAdapter.UnselectCount() == POCMultiTaskAdapter.UnselectResonCount())) {
                    if (POCMultiTaskAdapter.mList.size() == 0) {
                        taskConditionsValid = true;
                    }

                    for (int i = 0; i < POCMultiTaskAdapter.mList.size(); i++) {
                        if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 0) {
                            taskConditionsValid = true;
                        }
                        if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(i).getDataValue().length() == 0)) {

                            if (POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '"
                                        + POCMultiTaskAdapter.mList.get(i).getTaskName() +
                                        "' ");
                                break;


                            } else {
                                taskConditionsValid = true;
                            }

                        } else if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("false")
                                && POCMultiTaskAdapter.mList.get(i).getDataValue().length() > 0)) {
                            if (POCMultiTaskAdapter.mList.get(i).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(POCMultiTaskAdapter.mList.get(i).getDataFormat())) {
                                taskConditionsValid = true;
                            } else {
                                if (POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                                    taskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '"
                                            + POCMultiTaskAdapter.mList.get(i).getTaskName() +
                                            "' ");
                                    break;

                                } else {
                                    taskConditionsValid = true;
                                }
                            }

                        }
                        if (POCMultiTaskAdapter.mList.get(i).getDataNeeded() == 1
                                && (POCMultiTaskAdapter.mList.get(i).getCommentStatus().equalsIgnoreCase("true"))) {
                            if (POCMultiTaskAdapter.mList.get(i).getCommentId() == null
                                    && POCMultiTaskAdapter.mList.get(i).getAcceptReject() == 1) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '"
                                        + POCMultiTaskAdapter.mList.get(i).getTaskName() +
                                        "' ");
                                break;

                            } else if (POCMultiTaskAdapter.mList.get(i).isTaskChangeStatus() && POCMultiTaskAdapter.mList.get(i).getTaskChangeReason().equalsIgnoreCase("N/A")) {
                                taskConditionsValid = false;
                                mSave.setClickable(true);
                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation("Please provide default task change reason for '" + POCMultiTaskAdapter.mList.get(i).getTaskName() + "' ");
                                break;
                            } else {
                                taskConditionsValid = true;
                            }
                        }

                    }


                    if (unAuthorizedListDisplayList.size() == 0) {
                        unAuthtaskConditionsValid = true;
                    }

                    if (unAuthorizedListDisplayList.size() > 0) {

                        for (int k = 0; k < unAuthorizedListDisplayList.size(); k++) {

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 0) {
                                unAuthtaskConditionsValid = true;
                            }

                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() == 0) {

                                unAuthtaskConditionsValid = false;
                                mSave.setClickable(true);

                                errorMsg = "Custom";
                                showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                        "' ");
                                break;


                            } else if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("false")
                                    && unAuthorizedListDisplayList.get(k).getDataValue().length() > 0)) {
                                if (unAuthorizedListDisplayList.get(k).getDataValue().replaceAll("[0-9]", "#").equalsIgnoreCase(unAuthorizedListDisplayList.get(k).getDataFormat())) {
                                    unAuthtaskConditionsValid = true;
                                } else {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;
                                }
                            }
                            if (unAuthorizedListDisplayList.get(k).getDataNeeded() == 1
                                    && (unAuthorizedListDisplayList.get(k).getCommentStatus().equalsIgnoreCase("true"))) {
                                if (unAuthorizedListDisplayList.get(k).getCommentId() == null
                                ) {
                                    unAuthtaskConditionsValid = false;
                                    mSave.setClickable(true);
                                    errorMsg = "Custom";
                                    showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(k).getTaskName() +
                                            "' ");
                                    break;

                                } else {
                                    unAuthtaskConditionsValid = true;
                                }
                            }


                        }
                    }
                    if (taskConditionsValid && unAuthtaskConditionsValid) {
                        if (groupedvistids.length() == 0) {

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popUpView = inflater.inflate(R.layout.logout_popup, null);

                            dialogBuilder.setView(popUpView);
                            AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);

                            AppCompatTextView view1 = popUpView.findViewById(R.id.tv_cpopup_no);
                            AppCompatTextView save = popUpView.findViewById(R.id.tv_cpopup_yes);
                            AppCompatTextView view2 = popUpView.findViewById(R.id.tv_cpopup_heading);


                            view1.setVisibility(View.VISIBLE);
                            save.setText(R.string.yes);
                            view1.setText(R.string.cancel);
                            view2.setText(R.string.are_you_sure_to_proceed_without_selecting_any_tasks);

                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    save.setClickable(false);
                                    alertDialog.dismiss();
                                    // The grouped visit's task string and notes are written to
                                    // mnewGroupedList at the current index before listcount moves
                                    // on.
                                    GroupedServicesActivity.mnewGroupedList.get(listcount)
                                            .setTaskCodes(groupedvistids);

                                    if (notesEt.getText().toString().length() > 0) {
                                        GroupedServicesActivity.mnewGroupedList.get(listcount)
                                                .setProgressNotes(notesEt.getText().toString());
                                    } else {
                                        GroupedServicesActivity.mnewGroupedList.get(listcount)
                                                .setProgressNotes("");
                                    }

                                    notesEt.setText("");
                                    notesEt.setHint(R.string.type_here);

                                    if (listcount == visitUserIds.size() - 1) {

                                        if (typeScreen.equalsIgnoreCase("con")) {
                                            validateClockInOutTimes("con");
                                        } else {
                                            validateClockInOutTimes("gro");
                                        }
                                    } else {
                                        listcount++;
                                        tasksList = new ArrayList<>();
                                        POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                                tasksList, tasksCommentsList, MultipleTasksActivity.this);

                                        mRecylerViewTasks
                                                .setHasFixedSize(true);
                                        mRecylerViewTasks
                                                .setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                                        mRecylerViewTasks.setAdapter(adapter);
                                        mRecylerViewTasks.setNestedScrollingEnabled(false);
                                        // The grouped flow saves into mnewGroupedList but loads
                                        // from mLastGroupedList, both indexed by listcount. The
                                        // two lists must therefore hold the same visits in the
                                        // same order.
                                        getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                                                GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                                                GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                                                GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                                        );

                                        if (listcount == (visitUserIds.size() - 1)) {
                                            mSave.setText(R.string.save);
                                            taskConditionsValid = false;
                                        } else {
                                            mSave.setText(R.string.next);
                                            taskConditionsValid = false;
                                        }
                                        groupedvistids = "";
                                        mSave.setClickable(true);
                                    }

                                }
                            });

                            view1.setOnClickListener(view3 -> {
                                alertDialog.dismiss();
                                mSave.setClickable(true);
                                save.setClickable(true);
                            });


                        } else {
                            if (POCMultiTaskAdapter.mList.size() == 0) {
                                if (groupedvistids.length() == 0) {
                                    groupedvistids = "";
                                }
                            }
                            GroupedServicesActivity.mnewGroupedList.get(listcount)
                                    .setTaskCodes(groupedvistids);
                            if (notesEt.getText().toString().length() > 0) {
                                GroupedServicesActivity.mnewGroupedList.get(listcount)
                                        .setProgressNotes(notesEt.getText().toString());
                            } else {
                                GroupedServicesActivity.mnewGroupedList.get(listcount)
                                        .setProgressNotes("");
                            }

                            notesEt.setText("");
                            notesEt.setHint(R.string.type_here);

                            if (listcount == visitUserIds.size() - 1) {

                                if (typeScreen.equalsIgnoreCase("con")) {
                                    validateClockInOutTimes("con");
                                } else {
                                    validateClockInOutTimes("gro");
                                }
                            } else {
                                listcount++;
                                tasksList = new ArrayList<>();
                                POCMultiTaskAdapter adapter = new POCMultiTaskAdapter(
                                        tasksList, tasksCommentsList, this);

                                mRecylerViewTasks
                                        .setHasFixedSize(true);
                                mRecylerViewTasks
                                        .setLayoutManager(new LinearLayoutManager(this));
                                mRecylerViewTasks.setAdapter(adapter);
                                mRecylerViewTasks.setNestedScrollingEnabled(false);

                                getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                                        GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                                        GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                                        GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                                );


                                if (listcount == (visitUserIds.size() - 1)) {
                                    mSave.setText(R.string.save);
                                    taskConditionsValid = false;
                                } else {
                                    mSave.setText(R.string.next);
                                    taskConditionsValid = false;
                                }
                                groupedvistids = "";
                                mSave.setClickable(true);
                            }

                        }
                    }


                } else {
                    // Reasons are checked before the count here, the reverse of the consecutive
                    // flow, so the message order differs when both gates fail.
                    if (POCMultiTaskAdapter.UnselectCount() != POCMultiTaskAdapter.UnselectResonCount()) {
                        errorMsg = "ReasonMandatory";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    } else if (POCMultiTaskAdapter.Count() != count) {
                        errorMsg = "CarePlan";
                        showBottomSheetDialogForValidation("");
                        mSave.setClickable(true);
                    }

                }
            }
        });

        // The visit list is read again so n matches its current size. n > 1 starts with Next and n
        // == 1 with Save. With n of 0, no tasks are requested and the button keeps its layout
        // text.
        if (typeScreen.equalsIgnoreCase("con")) {
            visitUserIds = new ArrayList<>();
            visitUserIds = ConsecutiveServicesActivity.uservisitIds;
            n = visitUserIds.size();
        } else {
            visitUserIds = new ArrayList<>();
            visitUserIds = GroupedServicesActivity.groupedVisitIds;
            n = visitUserIds.size();
        }

        if (n > 1) {
            if (typeScreen.equalsIgnoreCase("con")) {
                // The first visit is loaded at listcount 0.
                getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                );
            } else {
                getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                );

            }

            mSave.setText(R.string.next);
        } else if (n == 1) {

            if (typeScreen.equalsIgnoreCase("con")) {
                getTasksByCarePlanFlag(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getOfficeId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsCode(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getVisitDetailsId(),
                        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceCode()
                );
            } else {
                getTasksByCarePlanFlag(GroupedServicesActivity.mLastGroupedList.get(listcount).getOfficeId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getPsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getVisitDetailsId(),
                        GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceCode()
                );

            }

            mSave.setText(R.string.save);
        }

    }
}
