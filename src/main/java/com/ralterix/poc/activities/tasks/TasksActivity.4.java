package com.ralterix.poc.activities.tasks;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.adapter.tasks.TasksAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that lists care-plan tasks for one visit and gates the next step on GPS, session lifetime
 * and signature preferences; the static lists and flags are shared with other classes, so they
 * outlive this instance.
 */
public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    public static ArrayList<VisitdetailsResponse> mVisitList;
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();
    public static boolean spinnerStatus = false;
    public static CountDownTimer tasksTimer;
    ProgressDialog progressDialog;
    List<TasksListResponse> lists = new ArrayList<>();
    SessionManager mSessionManager;
    final Handler handler = new Handler();
    int sessionTime, sessionCoordinatesCheckTime;
    GoogleApiClient mGoogleApiClient;
    RecyclerView mRecylerViewtasks;
    AppCompatTextView noTasks;
    int officeid = 0;
    int visitid = 0;
    String txnFlag = "";
    int otp_flag = 0;
    String dcsYesflag = "";
    String psYesFlag = "";
    String errorMsg = "";
    String offlineCarePlanTasks = "";
    String offlineTaskComments = "";
    String taskids = "";
    String trackedDateTime = "";
    String fetchCoordinatesCapturedTimeType = "";

    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    boolean sessionTimedOut = false, gpsDialogShown = false;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    private ProgressDialog dialog;
    final Handler handlerForRunningLocation = new Handler();

    // Notifies the activity when the GPS provider is switched on or off
    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            boolean gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(gpsLocation);
        }
    }

    private void getSignatureStatus() {
        progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
        mVisitList = new ArrayList<>();
        SessionManager mSessionManager = new SessionManager(TasksActivity.this);

        // Without a stored session id the request is not sent, and the user is sent back to login.
        if (mSessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("visitDetailsId", visitid);
                jsonObject.put("officeId", officeid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getSignaturePreference(json, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        // Only a 200 body is parsed; other 2xx codes leave the loading dialog
                        // showing.
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                dcsYesflag = jsonObject.getString("dcsSignatureRequired");
                                psYesFlag = jsonObject.getString("psSignatureRequired");
                                // When both signatures are "0" no signature step is needed, so the
                                // flow goes straight to the questions screen; otherwise the visit
                                // summary is loaded first.
                                if (dcsYesflag.equalsIgnoreCase("0") && psYesFlag.equalsIgnoreCase("0")) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    cancelAllTimers();
                                    Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                                    intent.putExtra("from", "tasks");
                                    intent.putExtra("item1", visitid);
                                    intent.putExtra("item2", officeid);
                                    intent.putExtra("PsName", ConfigParameters.getLSpsName());
                                    intent.putExtra("psId", ConfigParameters.getLpsId());
                                    intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                    intent.putExtra("serviceId", ConfigParameters.getServiceCode());
                                    intent.putExtra("dcsflag", dcsYesflag);
                                    intent.putExtra("psflag", psYesFlag);
                                    intent.putExtra("formflag", txnFlag);
                                    // mVisitList was reset to empty at the start of this method
                                    // and is not filled on this path, so this always passes 0.
                                    intent.putExtra("size", mVisitList.size());
                                    intent.putExtra("otpflag", otp_flag);
                                    startActivity(intent);
                                } else {
                                    getVisitDetailsSummary();
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // Both 401 and 500 are treated as an expired session and force a fresh
                        // login.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    // Open a login activity, whenever session is expired or session was null
    private void openLoginActivity() {
        cancelAllTimers();
        // Setting this shared flag stops the other screens from restarting their idle timers.
        NavigationActivity.sessionExpired = true;
        // Clears every stored preference, not only the session, before returning to login.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connect the client.
        mGoogleApiClient.connect();
        // The GPS receiver is registered in onStart but unregistered in onPause; a pause followed
        // by a resume without a stop leaves it unregistered until the next onStart.
        registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnect the client.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void checkExternalIpAddress(String type) {
        // progressDialog is dereferenced without a null check, so getSignatureStatus or another
        // caller must have assigned it before this runs.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The external IP is fetched once and cached in ApplicationBean; the type is stored in a
        // field so the async task can continue with the same punch kind afterwards.
        if (ApplicationBean.getDeviceIpAddress() == null || ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {
            progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
            fetchCoordinatesCapturedTimeType = type;
            new FetchExternalIPTask().execute();
        } else {
            checkCoordinatesCapturedTime(type);
        }
    }

    private void checkCoordinatesCapturedTime(String type) {
        SimpleDateFormat dateformatSystemTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        String currentTime = dateformatSystemTime.format(new Date());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        try {
            // An empty or malformed trackedDateTime makes parse throw, which lands in the catch
            // below, so neither punch is created and no recapture is scheduled.
            Date past = simpleDateFormat.parse(trackedDateTime);
            Date now = simpleDateFormat.parse(currentTime);
            // Both timestamps go through the same 12-hour pattern, so the difference is in whole
            // seconds only; for example 10:00:00 AM tracked and 10:06:00 AM now gives 360, which
            // exceeds the 300 default.
            long seconds = (now.getTime() - past.getTime()) / 1000;
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime()); // Get session coordinates check time interval
            } else {
                // Default of 300 seconds is used when no interval is stored; a stored non-numeric
                // value throws and is swallowed by the catch below.
                sessionCoordinatesCheckTime = 300;
            }
            if (seconds > sessionCoordinatesCheckTime) {
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Re run the start location updation
                requestCurrentLocation();
                // Polls every 7 seconds until the tracked time is within the allowed age; the
                // callback is only cleared in the else branch, so each recapture keeps the dialog
                // up and reschedules itself.
                handlerForRunningLocation.postDelayed(() -> checkCoordinatesCapturedTime(type), 7000);
            } else {
                if (!(handlerForRunningLocation == null)) {
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (type.equalsIgnoreCase("createPunch")) {
                    createManualPunch();
                } else if (type.equalsIgnoreCase("createReport")) {
                    createReportPunch();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch restarts the idle countdown, unless the session has already timed out or
        // expired elsewhere.
        tasksTimer.cancel();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            tasksTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every timer is cancelled before restarting so only one countdown runs while this screen
        // is in front.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            tasksTimer.start();

        }
        if (!(handler == null)) {
            // Clears any pending session-expiry runnable posted by startHandler while the app was
            // in the background.
            handler.removeCallbacksAndMessages(null);
        }
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onPause, so the two calls stay paired across each
        // resume/pause cycle.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(TasksActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The idle timer is restarted on pause so it keeps counting while the screen is not
        // visible.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            tasksTimer.start();
        }
        // The expiry handler is armed only when another package is on top; getRunningTasks is
        // limited on newer platforms, and then the check returns false.
        if (!sessionTimedOut && !NavigationActivity.sessionExpired && isApplicationBroughtToBackground()) {
            startHandler();
        }
        if (!(connectivityReceiver == null)) {
            unregisterReceiver(connectivityReceiver);
        }
        if (!(receiver == null)) {
            unregisterReceiver(receiver);
        }
    }

    private void startHandler() {
        // handler to check the session expiration time
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    // Default of 120 seconds when no session time is stored.
                    sessionTime = 120;
                }
                // This method will be executed once the timer is over
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // Set before the popup is shown so that onPause and onUserInteraction stop restarting the
        // timer.
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mAlertView = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(mAlertView);
        final AlertDialog dialog = builder.create();
        try {
            // Showing can fail with a bad token when the activity window has gone; the error is
            // ignored and the rest of the teardown still runs.
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = mAlertView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            dialog.dismiss();
            openLoginActivity();
        });
        // Location updates stop even if the dialog could not be shown.
        stopLocationServices();
    }

    private void showBottomSheetDialogForValidation(String message) {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(TasksActivity.this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        // errorMsg is read from the field, not from the argument; the message argument is only
        // used for the "Custom" case.
        if (errorMsg.equalsIgnoreCase("CarePlan")) {
            alertTv.setText(R.string.please_make_sure_to_take_action_either_accpet_or_reject);
        } else if (errorMsg.equalsIgnoreCase("Message")) {
            alertTv.setText(R.string.please_enter_your_message);
        } else if (errorMsg.equalsIgnoreCase("ReasonPlan")) {
            alertTv.setText(R.string.please_make_sure_to_select_reason_for_refused_tasks);
        } else if (errorMsg.equalsIgnoreCase("NoTasks")) {
            alertTv.setText(R.string.user_cannot_save_transaction_when_there_are_no_tasks);
        } else if (errorMsg.equalsIgnoreCase("Custom")) {
            alertTv.setText(message);
        }
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
        // The loading dialog is dismissed after the sheet is shown so a validation failure does
        // not leave it spinning.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Method to check, whether application running in background or foreground
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // Only the single top task is requested; an empty list is treated as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    // Method to handle the results when the call is made to turn on GPS
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the GPS settings resolution started in checkGPS uses request code 1.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestCurrentLocation();
            }
            if (resultCode == RESULT_CANCELED) {
                permissionDeniedPopUp();
            }
        }
    }

    // Method to check whether GPS is turned off or not
    private void checkGPS() {
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Request code 1 must match the check in onActivityResult, which retries
                        // location on OK and shows the denial popup on cancel.
                        status.startResolutionForResult(TasksActivity.this, 1);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;
                default:
                    break;
            }
        });
    }

    private void onGpsStatusChanged(boolean isEnabled) {
        // gpsDialogShown makes the settings prompt appear at most once per instance from this
        // broadcast; onStart checks the same flag.
        if (!isEnabled && !gpsDialogShown) {
            gpsDialogShown = true;
            checkGPS();
        }
    }

    private void permissionDeniedPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mAlertView = inflater.inflate(R.layout.permission_denied_popup, null);
        builder.setView(mAlertView);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AppCompatTextView okTv = mAlertView.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            dialog.dismiss();
            // Closing the popup asks again, so the user keeps being prompted until GPS is turned
            // on.
            checkGPS();
        });
    }

    private void getOfflineTasks() {
        try {
            // Rebuilds the task list from cached JSON for offline use; a missing required key
            // throws JSONException, aborting the rest of the parse, so the reasons are not loaded
            // either.
            JSONArray jsonArray = new JSONArray(offlineCarePlanTasks);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TasksListResponse model = new TasksListResponse();
                    model.setTaskChecked(false);
                    // Every offline task starts unanswered, with no accept or reject, no reason
                    // and no data value.
                    model.setStatus(2);
                    model.setTaskName(jsonObject.getString("taskName"));
                    if (jsonObject.has("taskComments")) {
                        model.setTaskComments(jsonObject.getString("taskComments"));
                    } else {
                        model.setTaskComments("");
                    }
                    model.setDataNeeded(jsonObject.getInt("dataNeeded"));
                    model.setDataFormat(jsonObject.getString("dataFormat"));
                    model.setDigitsNeeded(jsonObject.getInt("digitsNeeded"));
                    model.setPersonalCare(jsonObject.getInt("personalCare"));
                    model.setCustomFormatId(jsonObject.getString("customFormatId"));
                    model.setTaskId(jsonObject.getInt("taskId"));
                    model.setPayorPlanId(jsonObject.getInt("payorPlanId"));
                    // Builds a comma-terminated id list, for example "12,15,"; the field is never
                    // cleared here, so calling this again appends duplicates.
                    taskids = taskids + model.getTaskId() + ",";
                    model.setCarePlanFlag(jsonObject.getInt("carePlanFlag"));
                    if (jsonObject.has("taskCommentsId")) {
                        model.setTaskCommentsId(jsonObject.getString("taskCommentsId"));
                        model.setDefaultTaskCommentsId(jsonObject.getString("taskCommentsId"));
                    } else {
                        model.setTaskCommentsId("");
                        model.setDefaultTaskCommentsId("");
                    }
                    model.setAuthorizedTaskFlag(jsonObject.getString("authorizedTaskFlag"));
                    model.setAcceptReject(0);
                    model.setReasonId(0);
                    model.setSpinnerName(getString(R.string.select_reason));
                    model.setDataValue("");
                    model.setCommentStatus("false");
                    model.setShowEditText("false");
                    model.setShowDropDown("false");
                    model.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                    // lists is not cleared first, so repeated loads append to the existing tasks.
                    lists.add(model);
                }
                // The shared comments list is replaced so that it only holds the comments
                // belonging to this load.
                if (tasksCommentsList.size() > 0) {
                    tasksCommentsList.clear();
                }
                JSONArray jsonArray1 = new JSONArray(offlineTaskComments);
                if (jsonArray1.length() > 0) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        TasksComments model = new TasksComments();
                        model.setComments(jsonObject.getString("comments"));
                        model.setDefault_selected(jsonObject.getInt("default_selected"));
                        model.setTasks_id(jsonObject.getInt("tasks_id"));
                        model.setComment_code(jsonObject.getString("comment_code"));
                        model.setId(jsonObject.getInt("id"));
                        tasksCommentsList.add(model);
                    }
                }
                spinnerStatus = false;
                // This is always true inside this branch, so the else below never runs.
                if (jsonArray.length() > 0) {
                    noTasks.setVisibility(View.GONE);
                    mRecylerViewtasks.setVisibility(View.VISIBLE);
                    TasksAdapter mTasksAdapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    mRecylerViewtasks.setAdapter(mTasksAdapter);
                } else {
                    noTasks.setVisibility(View.VISIBLE);
                    TasksAdapter mTasksAdapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    mRecylerViewtasks.setAdapter(mTasksAdapter);
                    mRecylerViewtasks.setVisibility(View.GONE);
                }
            } else {
                noTasks.setVisibility(View.VISIBLE);
                TasksAdapter mTasksAdapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                mRecylerViewtasks.setHasFixedSize(true);
                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                mRecylerViewtasks.setAdapter(mTasksAdapter);
                mRecylerViewtasks.setVisibility(View.GONE);
            }
            // Reasons are loaded only after tasks and comments have parsed without error.
            getOfflineTaskReasons();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
