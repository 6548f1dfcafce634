package com.ralterix.poc.activities.multipletasks;

import android.app.Activity;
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
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * progress dialog
     */
    ProgressDialog progressDialog;
    SessionManager mSessionManager;
    private ProgressDialog dialog;
    //Session timeout timer
    public static CountDownTimer multipletaskTimer;
    /**
     * Static, so one list is shared by every instance and survives this activity.
     */
    public static ArrayList<VisitdetailsResponse> mVisitList = null;

    GoogleApiClient mGoogleApiClient;

    //Handler for the background session timeout
    final Handler handler = new Handler();
    //Handler for re-checking the captured coordinates
    final Handler handlerForRunningLocation = new Handler();

    //Session timeout and coordinates check time, in seconds
    int sessionTime, sessionCoordinatesCheckTime;
    // Status Receiver
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    String typeScreen = "";
    String errorMsg = "";
    String dcsYesflag = "";
    String psYesFlag = "";
    boolean sessionTimedOut = false;
    boolean gpsDialogShown = false;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();


    /**
     * Reads GPS provider state on every provider-change broadcast, whatever provider changed.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }


    /**
     * progressDialog must already exist, since it is dismissed without a null check.
     */
    private void checkExternalIpAddress(String typeScree) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (ApplicationBean.getDeviceIpAddress() != null && !ApplicationBean.getDeviceIpAddress().equalsIgnoreCase("")) {
            checkCoordinatesCapturedTime(typeScree);
        } else {
            progressDialog = CommonUtils.showLoadingDialog(this);
            // Task to fetch IP Address
            fetchCoordinatesCapturedTimeType = typeScree;
            new FetchExternalIPTask().execute();
        }
    }

    String trackedDateTime = "";
    String fetchCoordinatesCapturedTimeType = "";

    /**
     * Compares the stored capture time with now, in whole seconds. Coordinates older than the
     * check time (default 300 s) are re-captured and the check repeats. Otherwise the pending save
     * runs. If trackedDateTime does not parse in this pattern, the catch swallows the error and
     * neither save runs.
     */
    private void checkCoordinatesCapturedTime(String typeScreen) {
        // Current Date Time
        String enteredTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new java.util.Date());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        try {
            java.util.Date startDate = simpleDateFormat.parse(trackedDateTime);
            java.util.Date endDate = simpleDateFormat.parse(enteredTime);
            long difference = endDate.getTime() - startDate.getTime();
            // Example: tracked "05/10/2023 10:00:00 AM", now 10:06:00 AM gives 360000 ms, which is
            // 360 s.
            long differenceDates = difference / 1000;
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null) {
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            } else {
                sessionCoordinatesCheckTime = 300; //default
            }
            // Strictly greater, so coordinates exactly 300 s old still count as fresh. With the
            // example's 360 s against 300, a re-capture starts.
            if (differenceDates > sessionCoordinatesCheckTime) {
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                requestCurrentLocation();
                // Re-checks after 7 s with the same screen type. Each pass requests a location
                // again, so this loops until trackedDateTime is recent enough.
                handlerForRunningLocation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCoordinatesCapturedTime(typeScreen);
                    }
                }, 7000);
            } else {
                // Drops any queued re-check so a stale retry cannot trigger a second save after
                // this one.
                if (handlerForRunningLocation != null)
                    handlerForRunningLocation.removeCallbacksAndMessages(null);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only "con" (any case) saves consecutively; every other value saves as grouped.
                if (typeScreen.equalsIgnoreCase("con")) {
                    saveConsecutive();
                } else {
                    saveGrouped();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // checkCoordinatesCapturedTime Ends here


    /**
     * BottomSheet Dialog for input validation
     */
    private void showBottomSheetDialogForValidation(String msg) {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        /**
         * Handling of views
         */
        AppCompatTextView okayTv, alertTv;
        alertTv = view.findViewById(R.id.alertTv);
        // errorMsg picks the text. An unmatched value leaves the layout's own text, and msg is
        // used only for "Custom".
        if (errorMsg.equalsIgnoreCase("CarePlan")) {
            alertTv.setText(R.string.please_make_sure_to_take_action_either_accpet_or_reject);
        } else if (errorMsg.equalsIgnoreCase("Message")) {
            alertTv.setText(R.string.please_enter_your_message);
        } else if (errorMsg.equalsIgnoreCase("ReasonMandatory")) {
            alertTv.setText(R.string.please_make_sure_to_select_reason_for_refused_tasks);
        } else if (errorMsg.equalsIgnoreCase("Custom")) {
            alertTv.setText(msg);
        }
        okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
        /**
         * Checking the progressdialogue status
         */
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        // PROVIDERS_CHANGED is sent when a location provider is switched on or off.
        registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        // gpsDialogShown is set only by the provider-change receiver and nothing in this class
        // resets it. After GPS is reported off once, later starts skip this check.
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * When user interact with screen automatically starts the session timeout
     **/
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancel then start so the countdown runs from the latest touch. It is not restarted once
        // the session has ended.
        multipletaskTimer.cancel();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            multipletaskTimer.start();
        }
    }

    /**
     * Restart Timer once Activity resumes & register connectivity listener
     **/
    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            cancelAllTimers();
            multipletaskTimer.start();
        }
        // Removes a background timeout posted in onPause, so returning before it fires keeps the
        // session alive.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }


    /**
     * Restart Timer once Activity pauses & unregister receivers
     **/
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            multipletaskTimer.start();
        }
        if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
            // Only starts the background timeout when another package's task is on top. Moving
            // between this app's own screens does not start it.
            if (isApplicationBroughtToBackground()) {
                //Application went to background from foreground
                // start Handler
                startHandler();
            }
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }

    // Post a delayed task that shows the session timed out popup
    private void startHandler() {
        // The delay uses sessionTime as held when posting. The runnable loads the configured value
        // (default 120) only when it fires. For example, 120 gives 120000 ms.
        handler.postDelayed(new Runnable() {

            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    sessionTime = 120; //default
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    // Session Timed out Popup
    private void sessionTimedOutPopUp() {
        // Order matters here. Timers stop first, the expiry is marked app-wide, and all saved
        // session values are cleared. Setting sessionTimedOut stops onResume, onPause and
        // onUserInteraction from restarting the timer.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        // show() can throw BadTokenException once this window is gone. It is ignored so location
        // services are still stopped below.
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Applied after show(); the dialog still cannot be dismissed by back or an outside touch.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
        stopLocationServices();
    }
    /**
     * Checking application status either it is in background or foreground
     */
    private boolean isApplicationBroughtToBackground() {
        // Looks only at the most recent task; an empty list counts as foreground.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startResolutionForResult in checkGPS. Accepting the settings
        // dialog requests a location; declining it shows the permission-denied popup.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestCurrentLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        permissionDeniedPopUp();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Reacts only to GPS being turned off, and only the first time.
     */
    private void onGpsStatusChanged(boolean isEnabled) {
        if (!isEnabled && !gpsDialogShown) {
            gpsDialogShown = true;
            checkGPS();
        }
    }

    /*To check the GPS location enabled or disabled*/
    private void checkGPS() {
        // The settings check covers high accuracy with a 10 s interval and a 5 s fastest interval.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback( result1 -> {
            final com.google.android.gms.common.api.Status status = result1.getStatus();
            final LocationSettingsStates state = result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    break;
                // Shows the system dialog to turn location on; its result arrives in
                // onActivityResult. If sending fails, no dialog appears and nothing retries.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {// Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(MultipleTasksActivity.this, 1);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;
                // Settings cannot be changed from here, so nothing is shown.
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    break;
            }
        });
    }

    /**
     * For grouped visits this calls itself once per visit, from
     * ConfigParameters.LastVisitarrayindexCount to LastVistSummaryGroupedSize - 1, while neither
     * signature is required. The first visit needing a signature goes to getVisitSummary instead.
     * Example: size 3, index 0 makes requests for 0, 1 and 2, then opens QuestionsActivity.
     */
    private void getSignatureStatus(final String result, final String error) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
        // Replaced with a new empty list on every call, including each recursive step.
        mVisitList = new ArrayList<>();
        SessionManager sessionManager = new SessionManager(this);
        // Without a session id no request is made; the user is sent to login.
        if (sessionManager.getKeySessionId() != null) {
            Call<JsonElement> getSignaturePreferenceCall;
            org.json.JSONObject paramObject = new org.json.JSONObject();
            if (typeScreen.equalsIgnoreCase("con")) {
                try {
                    paramObject.put("visitDetailsId", ConfigParameters.getLCvisitDetailsId());
                    paramObject.put("officeId", ConfigParameters.getLCofficeId());
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // Reads the visit at the current index, so that index must be inside
                    // mLastGroupedList.
                    paramObject.put("visitDetailsId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    paramObject.put("officeId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            String jsonParams = paramObject.toString();
            ApiService service = ServiceGenerator.createService(ApiService.class);
            //Passing SessionId with the request
            getSignaturePreferenceCall = service.getSignaturePreference(jsonParams, sessionManager.getKeySessionId());
            getSignaturePreferenceCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String myResponse = response.body().toString();
                                JSONObject jsonObject = new JSONObject(myResponse);
                                // Both flags arrive as strings. A missing key throws, and the
                                // catch only dismisses the progress dialog.
                                dcsYesflag = jsonObject.getString("dcsSignatureRequired");
                                psYesFlag = jsonObject.getString("psSignatureRequired");
                                //Neither DCS nor PS signature is required
                                if (dcsYesflag.equalsIgnoreCase("0") && psYesFlag.equalsIgnoreCase("0")) {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        //if Signature Not Required Imediate move to Navigate to next Transaction
                                        nextTransactionPopUp(result, error);
                                    } else {
                                        //if Signature Not Required Imediate move out of current Transaction
                                        if (ConfigParameters.LastVisitarrayindexCount < (ConfigParameters.LastVistSummaryGroupedSize - 1)) {
                                            // Advance before recursing so the next call sends the
                                            // next visit's ids. The recursive call dismisses this
                                            // progress dialog and shows a new one.
                                            ConfigParameters.LastVisitarrayindexCount++;
                                            //triggering SignatureStatus Call For next Grouped Transaction
                                            getSignatureStatus(result, error);
                                        } else {
                                            //Work to be done once Groups Trasanctions Completed
                                            if (progressDialog != null) {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            cancelAllTimers();
                                            Intent goNext = new Intent(MultipleTasksActivity.this, QuestionsActivity.class);
                                            goNext.putExtra("from", "multasks");
                                            goNext.putExtra("formflag", "mul");
                                            goNext.putExtra("size", mVisitList.size());
                                            // After the loop the index points at the last grouped
                                            // visit, so its ps and service values are handed on.
                                            ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                            ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                            ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                            goNext.putExtra("item1", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                            goNext.putExtra("item2", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                            goNext.putExtra("PsName", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                            goNext.putExtra("serviceFlag", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                            goNext.putExtra("dcsflag", dcsYesflag);
                                            goNext.putExtra("psflag", psYesFlag);
                                            startActivity(goNext);
                                            finish();
                                        }
                                    }
                                } else {
                                    getVisitSummary(result, error);
                                }
                            } catch (Exception e) {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        //Session Expired
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        } else {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            //Session Expired
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }//end of getSignatureStatus
}
