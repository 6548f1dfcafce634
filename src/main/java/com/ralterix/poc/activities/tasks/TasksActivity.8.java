package com.ralterix.poc.activities.tasks;
import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.adapter.tasks.TasksAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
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

public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private FusedLocationProviderClient fusedLocationClient;
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    AppCompatTextView mTvSave;
    AppCompatEditText notesEt;
    private ProgressDialog dialog;
    ProgressDialog progressDialog;
    String address = "", taskCodes = "";
    float fmileage = 0;
    int psId, officeid = 0, visitid = 0, servicecode = 0, flag = 0, ardeptid = 0;
    String txnFlag = "";
    int otp_flag = 0;
    String dcsYesflag = "";
    String psYesFlag = "";
    double latitude = 0, longitude = 0;
    String token = "";
    String toastAddress = "";
    String trackedDateTime = "";
    String fetchCoordinatesCapturedTimeType = "";
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();

    /**
     * Checks the visit's clock-in/out times on the server before any punch is sent. An empty
     * "errMsg" goes straight to createReportedPunch(size). A non-empty one is shown as a reminder,
     * and the user can still continue from there. With no session id, nothing is sent and the user
     * goes back to login.
     */
    private void validateClockInOutTimes(int size) {
        SessionManager sessionManager = new SessionManager(TasksActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("visitDetailsId", visitid);
                // "visitDetailsIds" is always sent empty here; only the single visitDetailsId and
                // arrivalDepartureId identify the visit.
                jsonObject.put("visitDetailsIds", "");
                jsonObject.put("arrivalDepartureId", ardeptid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog stays open on the empty "errMsg" path, and createReportedPunch
            // replaces it with its own. Every other branch dismisses it here.
            progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.validateClockInOutTimes(jsonObject.toString(), sessionManager.getKeySessionId())
                    .enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            if (response.isSuccessful()) {
                                if (response.code() == 200) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                        // A 200 body without "errMsg" is treated as a failure, not
                                        // as "no error", so the punch is not created.
                                        if (jsonObject1.has("errMsg")) {
                                            String errMsg = jsonObject1.getString("errMsg");
                                            if (errMsg.equalsIgnoreCase("")) {
                                                createReportedPunch(size);
                                            } else {
                                                if (progressDialog != null && progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                showEarlyShiftReminderPopUp(errMsg, size);
                                            }
                                        } else {
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.code() == 401 || response.code() == 500) {
                                Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                openLoginActivity();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            } else {
                                Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Builds the punch payload from the activity's current fields and posts it with
     * createReportedVisitToSchedule. When size is 0 and the adapter list has entries, it first
     * asks the user to confirm going on without any task selected. On success both paths end in
     * proceedWithoutPopup().
     */
    private void createReportedPunch(int size) {

        progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
        String transactionType = "";
        // flag picks the transaction type: 1 = ARRIVAL, 2 = DEPARTURE, 3 = ABSENT, 4 = SPECIAL.
        // Any other value sends an empty transactionType.
        if (flag == 1) {
            transactionType = "ARRIVAL";
        } else if (flag == 2) {
            transactionType = "DEPARTURE";
        } else if (flag == 3) {
            transactionType = "ABSENT";
        } else if (flag == 4) {
            transactionType = "SPECIAL";
        }

        // A null IP or IMEI from ApplicationBean is sent as an empty string, so the JSON key is
        // always there.
        String ipAddress = "";
        if (ApplicationBean.getDeviceIpAddress() == null) {
            ipAddress = "";
        } else {
            ipAddress = ApplicationBean.getDeviceIpAddress();
        }

        String imei = "";
        if (ApplicationBean.getDeviceIMEI() == null) {
            imei = "";
        } else {
            imei = ApplicationBean.getDeviceIMEI();
        }

        // The address is looked up again from the latest captured coordinates. If the geocoder
        // finds nothing or throws an IOException, the address is sent as an empty string and the
        // punch still goes out.
        double lat = latitude;
        double lang = longitude;
        String finalAddress = "";
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lang, 1);
            if ((addresses != null) && (addresses.size() > 0) && (String.valueOf(lat) != null) && (String.valueOf(lang) != null)) {
                Address obj = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                // getMaxAddressLineIndex() is inclusive, hence "<=". Each line ends with a
                // newline, so an address with two lines becomes "line0\nline1\n".
                for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                    sb.append(obj.getAddressLine(i)).append("\n");
                }
                finalAddress = sb.toString();
                // toastAddress keeps the same text for later display; it is not cleared when no
                // address is found.
                toastAddress = sb.toString();
            } else {
                finalAddress = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        SessionManager sessionManager = new SessionManager(TasksActivity.this);
        String comment = "";
        if (notesEt.getText().toString().length() > 0)
            comment = notesEt.getText().toString();
        else
            comment = "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", imei);
            // getKeyDcsId() must hold a numeric string, because Integer.valueOf throws
            // NumberFormatException on anything else, and that is not caught here.
            jsonObject.put("dcsId", Integer.valueOf(sessionManager.getKeyDcsId()));
            jsonObject.put("psId", psId);
            jsonObject.put("officeId", officeid);
            jsonObject.put("serviceId", servicecode);
            jsonObject.put("mileage", fmileage);
            jsonObject.put("travelTime", 0);
            // A taskCodes value of a single space stands for no tasks and is sent as "".
            if (taskCodes.equalsIgnoreCase(" ")) {
                jsonObject.put("taskCodes", "");
            } else {
                jsonObject.put("taskCodes", taskCodes);
            }
            jsonObject.put("transactionType", transactionType);
            // Coordinates are sent as strings, e.g. "" + 12.5 gives "12.5". Before any fix arrives
            // they are "0.0".
            jsonObject.put("latitude", "" + latitude);
            jsonObject.put("longitude", "" + longitude);
            jsonObject.put("address", finalAddress);


            // trackedDateTime is the time the coordinates were captured, in "MM/dd/yyyy hh:mm:ss
            // a" form. It stays empty until requestCurrentLocation has succeeded.
            jsonObject.put("coordinatesTimestamp", trackedDateTime);

            jsonObject.put("visitDetailsId", visitid);
            jsonObject.put("arrDeptId", ardeptid);
            jsonObject.put("ipAddress", ipAddress);
            jsonObject.put("progressNotes", comment);
            jsonObject.put("otp", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is turned into a string now, so the confirm button below posts exactly these
        // values even if the fields change while the dialog is open.
        String jsonString = jsonObject.toString();

        // The confirmation only appears when no task was chosen (size == 0) but tasks were offered
        // (TasksAdapter.mlist is not empty). With no tasks offered at all, the punch is sent
        // directly.
        if (size == 0 && TasksAdapter.mlist.size() > 0) {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(TasksActivity.this);
            LayoutInflater factory = LayoutInflater.from(TasksActivity.this);
            final View logoutPopup = factory.inflate(R.layout.logout_popup, null);
            builder.setView(logoutPopup);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The user must choose Yes or Cancel; a back press or an outside touch cannot dismiss
            // this dialog.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);


            AppCompatTextView tv_no;
            AppCompatTextView tv_yes;
            AppCompatTextView tv_heading;
            tv_no = logoutPopup.findViewById(R.id.tv_cpopup_no);
            tv_yes = logoutPopup.findViewById(R.id.tv_cpopup_yes);
            tv_heading = logoutPopup.findViewById(R.id.tv_cpopup_heading);

            tv_no.setVisibility(View.VISIBLE);
            tv_yes.setText(R.string.yes);
            tv_no.setText(R.string.cancel);

            tv_heading.setText(R.string.are_you_sure_to_proceed_without_selecting_any_tasks);

            tv_yes.setOnClickListener(logoutPopup1 -> {
                // Yes is disabled on the first tap so a double tap cannot post the punch twice.
                // Cancel turns it back on.
                tv_yes.setClickable(false);
                alertDialog.dismiss();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);

                ApiService apiService = ServiceGenerator.createService(ApiService.class);

                if (sessionManager.getKeySessionId() != null) {
                    apiService.createReportedVisitToSchedule(jsonString, sessionManager.getKeySessionId())
                            .enqueue(new Callback<JsonElement>() {
                                @Override
                                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (response.isSuccessful()) {
                                        if (response.code() == 200) {
                                            try {
                                                JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                                // getString throws if "result" is missing. That
                                                // skips proceedWithoutPopup(), and mTvSave is not
                                                // made clickable again on this path.
                                                String result = jsonObject1.getString("result");
                                                try {
                                                    // "validateFlag" is read but not used; the inner
                                                    // catch keeps a missing key from blocking the next
                                                    // step.
                                                    String stringValidateFlag = jsonObject1.getString("validateFlag");
                                                } catch (Exception e) {
                                                }
                                                proceedWithoutPopup();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    else if (response.code() == 401 || response.code() == 500) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // mTvSave is turned back on in every failure branch so the
                                        // user can try again.
                                        mTvSave.setClickable(true);
                                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                        openLoginActivity();
                                    }
                                    else{
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        mTvSave.setClickable(true);
                                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonElement> call, Throwable t) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    mTvSave.setClickable(true);
                                }
                            });
                } else {
                    Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                }
            });

            tv_no.setOnClickListener(logoutPopup12 -> {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                alertDialog.dismiss();
                // Cancelling turns both the save button and the dialog's Yes button back on, so
                // the user can reselect tasks and resubmit.
                mTvSave.setClickable(true);
                tv_yes.setClickable(true);
            });

        } else {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);

            ApiService apiService = ServiceGenerator.createService(ApiService.class);

            if (sessionManager.getKeySessionId() != null) {
                apiService.createReportedVisitToSchedule(jsonString, sessionManager.getKeySessionId())
                        .enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                if (response.isSuccessful()) {
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                            String result = jsonObject1.getString("result");
                                            try {
                                                String stringValidateFlag = jsonObject1.getString("validateFlag");
                                            } catch (Exception e) {
                                            }
                                            proceedWithoutPopup();
                                        } catch (Exception e) {
                                        }
                                    }
                                } else if (response.code() == 401 || response.code() == 500) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                    openLoginActivity();
                                    mTvSave.setClickable(true);
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    mTvSave.setClickable(true);
                                    Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                mTvSave.setClickable(true);
                            }
                        });
            } else {
                Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                openLoginActivity();
            }
        }
    }

    /**
     * Shows the server's clock-in/out warning text. "Yes" goes ahead with the punch anyway,
     * bypassing the time check. "Stay" turns save back on and returns to NavigationActivity on a
     * cleared task stack.
     */
    private void showEarlyShiftReminderPopUp(String errorMsg, int size) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TasksActivity.this);
        LayoutInflater factory = LayoutInflater.from(TasksActivity.this);
        final View popUp = factory.inflate(R.layout.custom_alert_for_early_shift_close, null);
        builder.setView(popUp);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);


        AppCompatTextView stayTV, yesTV, headingTV;
        stayTV = popUp.findViewById(R.id.stayTv);
        yesTV = popUp.findViewById(R.id.yesTv);
        headingTV = popUp.findViewById(R.id.headingTv);
        headingTV.setText(errorMsg);

        yesTV.setOnClickListener(v -> {
            alertDialog.dismiss();
            // This calls createReportedPunch directly, not validateClockInOutTimes, so the same
            // warning is not shown again.
            createReportedPunch(size);
        });

        stayTV.setOnClickListener(v -> {
            alertDialog.dismiss();
            mTvSave.setClickable(true);
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            // NEW_TASK | CLEAR_TASK removes this activity and everything under it, so Back does
            // not come back to the task screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("From", "Home");
            startActivity(intent);
        });
    }

    /**
     * Asks for one high-accuracy fix and stores it in latitude, longitude and trackedDateTime for
     * the next punch. Without ACCESS_FINE_LOCATION it only logs, and the earlier values, zero at
     * first, stay in place.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // cancellationTokenSource is a final field, so cancelling it would also cancel every
            // later request made with its token.
            fusedLocationClient.getCurrentLocation(
                    LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken()
            ).addOnCompleteListener(task -> {
                String result;
                // A successful task may still carry no location when none is available
                if (task.isSuccessful() && task.getResult() != null) {
                    Location location = task.getResult();

                    Float accuracy = location.getAccuracy();
                    Log.d("Accuracy -- ", String.valueOf(accuracy));

                    result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The timestamp uses the device clock at the moment the fix arrives, in a
                    // 12-hour format with an AM/PM marker, e.g. "03/07/2024 02:05:09 PM".
                    String endDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
                    trackedDateTime = endDate;

                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                    try {
                        // The address lines fetched here are read but not stored; the punch looks
                        // up its own address again in createReportedPunch.
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if ((addresses != null) && (addresses.size() > 0)) {
                            Address obj = addresses.get(0);
                            for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                                obj.getAddressLine(i);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    result = "Exception thrown: " + task.getException();
                }

                Log.d("TAG", "getCurrentLocation() result: " + result);
            });
        } else {
            Log.d("TAG", "Request fine location permission.");
        }
    }
    /**
     * Runs after a punch succeeds. It reads the stored employee login to choose the next screen.
     * With offline approval status "1" it syncs offline schedules first; otherwise a createPunch
     * goes to QuestionsActivity and any other transaction checks signature status.
     */
    private void proceedWithoutPopup() {
        DBHelper mDatabaseHelper = new DBHelper(TasksActivity.this);
        mDatabaseHelper.open();
        offlineEmployeeLoginList = mDatabaseHelper.getEmployeeLoginDetails();
        // This assumes at least one employee login row is stored locally; an empty list throws
        // IndexOutOfBoundsException here.
        String dcsOfflineApprovalStatusValue = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
        mTvSave.setClickable(true);
        if (txnFlag.equalsIgnoreCase("createPunch")) {
            if (dcsOfflineApprovalStatusValue.equalsIgnoreCase("1")) {
                getOfflineSchedulesToSync("nextTransaction");
            } else {
                // Timers are cancelled before leaving for the questions screen.
                cancelAllTimers();
                Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                intent.putExtra("from", "tasks");
                intent.putExtra("item1", 0);
                intent.putExtra("item2", officeid);
                intent.putExtra("PsName", ConfigParameters.getLSpsName());
                intent.putExtra("psId", ConfigParameters.getLpsId());
                intent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                intent.putExtra("serviceId", ConfigParameters.getServiceCode());
                intent.putExtra("dcsflag", dcsYesflag);
                intent.putExtra("psflag", psYesFlag);
                intent.putExtra("formflag", "createPunch");
                // size is always sent as 0 to the questions screen, whatever the caller passed in.
                intent.putExtra("size", 0);
                intent.putExtra("otpflag", otp_flag);
                startActivity(intent);
            }
        } else {
            if (dcsOfflineApprovalStatusValue.equalsIgnoreCase("1")) {
                getOfflineSchedulesToSync("signatureStatus");
            } else {
                getSignatureStatus();
            }
        }
    }
    /**
     * Reports whether the GPS provider is now on to onGpsStatusChanged each time a broadcast
     * arrives.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isGpsEnabled);
        }
    }

    /**
     * Gets the public IP address by trying three services in turn, with the whole list repeated up
     * to maxRetries (2) times, so at most 6 requests. The first non-empty answer wins. Afterwards
     * the coordinate time check runs whatever the outcome.
     */
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };

        private final int maxRetries = 2;

        @Override
        protected String doInBackground(Void... voids) {
            for (int attempt = 0; attempt < maxRetries; attempt++) {
                for (String apiURL : ipAPIs) {
                    try {
                        URL url = new URL(apiURL);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        // Any failure, including a non-2xx status that makes getInputStream throw,
                        // is logged, and the next service is tried.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        reader.close();
                        String ip = parseIP(result.toString(), apiURL);
                        if (ip != null && !ip.isEmpty()) {
                            return ip;
                        }
                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + apiURL + ", " + e.getLocalizedMessage());
                    }
                }
            }
            // This sentinel starts with "Error", which is what onPostExecute checks for to tell
            // failure apart from a real IP.
            return "Error fetching IP";
        }

        @Override
        protected void onPostExecute(String ip) {
            // progressDialog must not be null at this point; this is the only place where it is
            // used without a null check.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (ip.startsWith("Error")) {
                // A failed lookup stores an empty IP, which createReportedPunch then sends as "".
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(ip);
            }
            checkCoordinatesCapturedTime(fetchCoordinatesCapturedTimeType);
        }

        /**
         * ipify answers in JSON ({"ip": "..."}), and optString gives "" when the key is missing.
         * The other services answer in plain text, which only needs trimming. A parse failure
         * returns null, so the next service is tried.
         */
        private String parseIP(String result, String apiURL) {
            try {
                if (apiURL.contains("ipify.org")) {
                    JSONObject jsonObject = new JSONObject(result);
                    return jsonObject.optString("ip");
                } else {
                    return result.trim();
                }
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;
            }
        }
    }

    public interface refreshTask {
        public abstract void retrshtaskdone();
    }
}
