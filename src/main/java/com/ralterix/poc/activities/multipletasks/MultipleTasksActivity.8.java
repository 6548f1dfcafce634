package com.ralterix.poc.activities.multipletasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Util;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    // --- Views ---------------------------------------------------------------
    AppCompatTextView mSave;
    ProgressDialog progressDialog;

    // --- Services & helpers --------------------------------------------------
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * One token source is shared by every location request from this screen.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    String typeScreen  = "";
    /**
     * Sent as arrivalDepartureId; 0 unless it is set elsewhere.
     */
    int artid = 0;
    /**
     * These stay 0.0 until requestCurrentLocation gets a fix.
     */
    double latitude = 0.0, longitude = 0.0;
    String fetchCoordinatesCapturedTimeType = "";

    // --- Data ----------------------------------------------------------------
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();

    // =====================  VALIDATE CLOCK TIMES  =====================
    private void validateClockInOutTimes(String type) {
        SessionManager sessionManager = new SessionManager(MultipleTasksActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Requires mnewGroupedList to be non-empty. Only the first visit's id is sent.
                jsonObject.put("visitDetailsId", GroupedServicesActivity.mnewGroupedList.get(0).getVisitDetailsId());
                jsonObject.put("visitDetailsIds", "");
                jsonObject.put("arrivalDepartureId",artid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.validateClockInOutTimes(jsonObject.toString(), sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.has("errMsg")) {
                                    String message = jsonObject.getString("errMsg");
                                    // An empty errMsg means no warning, so the flow goes straight
                                    // to the IP check with the loading dialog still showing.
                                    if (message.equalsIgnoreCase("")) {
                                        checkExternalIpAddress(type);
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // A non-empty errMsg is shown as a warning that the user
                                        // can accept or back out of.
                                        showEarlyShiftReminderPopUp(message,type);
                                    }
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.something_went_wrong),
                                            Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // On failure only the loading dialog is closed; no message is shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            // progressDialog may never have been created on this path, hence the null check.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void showEarlyShiftReminderPopUp(String message,String type) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_alert_for_early_shift_close, null);
        alertdialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertdialogBuilder.create();
        alertDialog.show();
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick one of
        // the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView stayHereTextView = dialogView.findViewById(R.id.stayTv);
        AppCompatTextView yesTextView = dialogView.findViewById(R.id.yesTv);
        AppCompatTextView headingTextView = dialogView.findViewById(R.id.headingTv);
        headingTextView.setText(message);
        yesTextView.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Continues exactly as an empty errMsg would.
            checkExternalIpAddress(type);
        });
        stayHereTextView.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSave.setClickable(true);
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            // Clears the task so the user cannot navigate back into this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("From", "Home");
            startActivity(intent);
        });
    }

    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");
        // Without the permission no request is made and the coordinates keep their previous
        // values.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getCurrentLocation(100, // Priority
                    cancellationTokenSource.getToken()).addOnCompleteListener(task -> {
                String result;
                // A successful task may still carry no location
                if (task.isSuccessful() && task.getResult() != null) {
                    Location location = task.getResult();
                    Log.d("Accuracy -- ", String.valueOf(location.getAccuracy()));
                    result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Uses a 12-hour clock with an AM/PM marker. Locale.ENGLISH keeps the digits
                    // and the AM/PM text fixed whatever the device locale.
                    trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                address.getAddressLine(i);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Exception exception = task.getException();
                    result = "Exception thrown: " + exception;
                }
                Log.d("TAG", "getCurrentLocation() result: " + result);
            });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }

    // =====================  NEXT TRANSACTION FLOW ===============================================
    private void proceedWithoutPopup(String message,String statusCode) {
        // Re-enables the save button before branching, so every path below starts with it
        // clickable.
        mSave.setClickable(true);
        DBHelper db = new DBHelper(this);
        db.open();
        offlineEmployeeLoginList = db.getEmployeeLoginDetails();
        // Assumes at least one stored employee login row. A status of "1" routes every path
        // through the offline sync, tagged with the step to resume.
        String dcsofflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
        if (typeScreen.equalsIgnoreCase("con")) {
            if(dcsofflineApprovalStatus.equalsIgnoreCase("1")){
                getOfflineSchedulesToSync("signatureStatus",message,statusCode);
            }else {
                getSignatureStatus(message,statusCode);
            }
        } else {
            if (GroupedServicesActivity.mLastGroupedList.size() > 0) {
                // LastVisitarrayindexCount must be a valid index into mLastGroupedList. Only the
                // size > 0 check guards it.
                ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                if(dcsofflineApprovalStatus.equalsIgnoreCase("1")){

                    getOfflineSchedulesToSync("signatureStatus",message,statusCode);
                }else {
                    getSignatureStatus(message,statusCode);
                }
            }else {
                if(dcsofflineApprovalStatus.equalsIgnoreCase("1")){
                    getOfflineSchedulesToSync("nextTransaction",message,statusCode);
                }else {
                    nextTransactionPopUp(message,statusCode);
                }
            }
        }

    }

    private void nextTransactionPopUp(String message,String statusCode) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        alertdialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertdialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView tvTimeSlot2 = dialogView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView tvNextTrans = dialogView.findViewById(R.id.headingTv);
        AppCompatTextView tvTimeSlot = dialogView.findViewById(R.id.timeSlotTv);
        AppCompatTextView tvLocation = dialogView.findViewById(R.id.locationTv);
        // This is the default text, which the branches below may overwrite.
        tvTimeSlot.setText(message + " " + Util.getAMSEndDate());
        AppCompatTextView btnOk = dialogView.findViewById(R.id.OkTv);
        // An empty statusCode means the message ends with a fixed-width time range that is split
        // across two views. A statusCode of length 1 takes neither this branch nor the next one.
        if (statusCode.length() == 0){
            // Needs message to be at least 20 characters long, or substring throws. The last 20
            // characters are split into the first 11 and the last 9; for exactly 20 characters
            // that is [0,11) and [11,20). The text before them becomes the heading.
            String  replaceString = message.substring(message.length() - 20) ;
            String tvTimeSlot1 = replaceString.substring(0,11);
            String  timeSlot2Text = replaceString.substring(replaceString.length() - 9) ;
            tvTimeSlot.setText(tvTimeSlot1);
            tvTimeSlot2.setVisibility(View.VISIBLE);
            tvTimeSlot2.setText(timeSlot2Text);
            tvNextTrans.setText(message.substring(0,message.length() - 20));
        }
        // The net effect is that only the heading shows, holding the whole message in blue, with
        // the time slot and location hidden.
        if (statusCode.length() > 1) {
            tvNextTrans.setVisibility(View.GONE);
            tvLocation.setVisibility(View.GONE);
            tvTimeSlot.setVisibility(View.GONE);
            tvNextTrans.setVisibility(View.VISIBLE);
            tvNextTrans.setText(message);
            tvNextTrans.setTextColor(Color.parseColor("#145194"));
        }
        // An OTP message gets the same 20-character split regardless of statusCode, so it
        // overrides the layout chosen above. It has the same minimum-length requirement.
        if(message.contains("OTP")){
            tvNextTrans.setVisibility(View.VISIBLE);
            tvTimeSlot.setVisibility(View.VISIBLE);
            String replaceString = message.substring(message.length() - 20);
            String tvTimeSlot1 = replaceString.substring(0,11);
            String timeSlot2Text = replaceString.substring(replaceString.length() - 9) ;
            tvTimeSlot.setText(tvTimeSlot1);
            tvTimeSlot2.setVisibility(View.VISIBLE);
            tvTimeSlot2.setText(timeSlot2Text);
            tvNextTrans.setText(message.substring(0,message.length() - 20));
            tvLocation.setVisibility(View.VISIBLE);
        }
        btnOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSave.setClickable(true);
            // Timers are cancelled before leaving so none keep firing after the switch to
            // NextTransactionActivity.
            cancelAllTimers();
            startActivity(new Intent(getApplicationContext(), NextTransactionActivity.class));
        });
    }



    String trackedDateTime = "";





    /**
     * Back does nothing on this screen; the user leaves only through the dialogs' buttons.
     */
    @Override
    public void onBackPressed() {

    }



    public void adjustFontScale(Configuration configuration) {
        // Ignores the system font-size setting. With scaledDensity set equal to density, sp and dp
        // match; for example, density 2.0 gives scaledDensity 2.0.
        configuration.fontScale = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;

        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Reads the GPS provider's state afresh on every broadcast instead of relying on the
            // intent's extras.
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }

    public interface Refresh{
        void onRefesh();
    }
    /**
     * Asynchronously fetches the external IP address from multiple API endpoints,
     * stores it in ApplicationBean and then continues with the captured time check.
     */
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {

        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };
        private final int maxRetries = 2; // Retry strategy

        protected String doInBackground(Void... voids) {
            // Tries at most maxRetries × 3 endpoints, which is 6 requests, one after another. The
            // first non-empty IP wins.
            for (int retry = 0; retry < maxRetries; retry++) {
                for (String api : ipAPIs) {
                    try {
                        URL url = new URL(api);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");

                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();

                        // Parse IP Address based on API response format
                        String externalIP = parseIP(response.toString(), api);
                        if (externalIP != null && !externalIP.isEmpty()) {
                            return externalIP;
                        }
                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + api + ", " + e.getLocalizedMessage());
                    }
                }
            }
            // onPostExecute recognises this sentinel by its "Error" prefix.
            return "Error fetching IP"; // Fallback message for failure
        }

        @Override
        protected void onPostExecute(String externalIP) {
            // Assumes progressDialog has already been set; there is no null check here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failed lookup is stored as an empty IP, so the next step still runs.
            if(externalIP.startsWith("Error")){
                ApplicationBean.setDeviceIpAddress("");
            }else {
                ApplicationBean.setDeviceIpAddress(externalIP);
            }
            // fetchCoordinatesCapturedTimeType must be set before the task starts, because it is
            // read only when the task finishes.
            checkCoordinatesCapturedTime(fetchCoordinatesCapturedTimeType);

        }

        /**
         * Parses the IP address based on the API response format.
         * Some APIs return a plain string, while others return JSON.
         */
        private String parseIP(String response, String apiURL) {
            try {
                if (apiURL.contains("ipify.org")) {
                    // API returns JSON: { "ip": "x.x.x.x" }
                    JSONObject json = new JSONObject(response);
                    // optString returns "" when "ip" is missing, which the caller treats as a
                    // failure.
                    return json.optString("ip"); // Extracts the IP from JSON
                }
                // For plain-text responses, return the trimmed string
                return response.trim();
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;
            }
        }
    }

}
