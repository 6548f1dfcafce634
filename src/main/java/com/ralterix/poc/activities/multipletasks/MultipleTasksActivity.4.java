package com.ralterix.poc.activities.multipletasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Util;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves or reads grouped service visits for the current DCS and routes to the summary, questions
 * or next-transaction screens. The route depends on typeScreen and the offline approval status.
 */
public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Shared with other screens and rebuilt by each getVisitSummary call.
     */
    public static ArrayList<VisitdetailsResponse> mVisitList;
    AppCompatTextView mSave;
    SessionManager mSessionManager;
    ProgressDialog progressDialog;
    String service = "";
    /**
     * Set to 2 once a grouped save starts.
     */
    int screenflag = 0;
    String typeScreen = "";
    int officeid = 0;
    /**
     * Sent as the "mileage" field of the grouped save.
     */
    float fMileage = 0;
    String dcsYesflag = "";
    String psYesFlag = "";
    double latitude = 0.0;
    double longitude = 0.0;
    String trackedDateTime = "";
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();

    private void popUpdetails(String result, String errorMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        dialog.setView(dialogView);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView timeSlot2 = dialogView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView headingText = dialogView.findViewById(R.id.headingTv);
        AppCompatTextView timeSlot = dialogView.findViewById(R.id.timeSlotTv);
        AppCompatTextView locationTv = dialogView.findViewById(R.id.locationTv);
        timeSlot.setText(result + " " + Util.getAMSEndDate());
        AppCompatTextView mOkay = dialogView.findViewById(R.id.OkTv);
        // errorMessage must not be null. An errorMessage of exactly one character matches neither
        // this branch nor the next one, so only the text set above is shown.
        if (errorMessage.length() == 0) {
            // Needs result of at least 20 characters, or substring throws. Its last 20 characters
            // split into a start part (characters 0–10) and an end part (the final 9). Character
            // 11 is dropped, and everything before the last 20 becomes the heading. For example, a
            // 30-character result gives a 10-character heading, an 11-character start and a
            // 9-character end.
            String mResult = result.substring(result.length() - 20);
            String mStartDatetime = mResult.substring(0, 11);
            String mEndDateTime = mResult.substring(mResult.length() - 9);
            timeSlot.setText(mStartDatetime);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(mEndDateTime);
            headingText.setText(result.substring(0, result.length() - 20));
        }
        if (errorMessage.length() > 1) {
            headingText.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
            timeSlot.setVisibility(View.GONE);
            headingText.setVisibility(View.VISIBLE);
            headingText.setText(result);
            headingText.setTextColor(Color.parseColor("#145194"));
        }
        // Runs after the error branch and makes the views visible again, so a result containing
        // "OTP" gets the split time layout even when errorMessage is set. It has the same
        // 20-character minimum as above.
        if (result.contains("OTP")) {
            headingText.setVisibility(View.VISIBLE);
            timeSlot.setVisibility(View.VISIBLE);
            String mResult = result.substring(result.length() - 20);
            String mStartDatetime = mResult.substring(0, 11);
            String mEndDateTime = mResult.substring(mResult.length() - 9);
            timeSlot.setText(mStartDatetime);
            timeSlot2.setVisibility(View.VISIBLE);
            timeSlot2.setText(mEndDateTime);
            headingText.setText(result.substring(0, result.length() - 20));
            locationTv.setVisibility(View.VISIBLE);
        }
        mOkay.setOnClickListener(v -> {
            alertDialog.dismiss();
            mSave.setClickable(true);
            DBHelper dbHelper = new DBHelper(this);
            dbHelper.open();
            offlineEmployeeLoginList = dbHelper.getEmployeeLoginDetails();
            // Assumes the employee login table holds at least one row; an empty table throws here.
            // A status of "1" sends every path below through the offline sync instead of the
            // online calls.
            final String dcsOfflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
            // Only a visible locationTv leads anywhere. After the error branch hides it, only the
            // OTP branch shows it again, so an error popup without OTP only dismisses and
            // re-enables save.
            if (locationTv.getVisibility() == View.VISIBLE) {
                if (typeScreen.equalsIgnoreCase("con")) {
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                        getOfflineSchedulesToSync("signatureStatus", result, errorMessage);
                    } else {
                        getSignatureStatus(result, errorMessage);
                    }
                } else {
                    // LastVisitarrayindexCount must be a valid index into mLastGroupedList. The
                    // same index picks the psId, service code and name stored for the next screen.
                    if (GroupedServicesActivity.mLastGroupedList.size() > 0) {
                        ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                        ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                        ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                        if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                            getOfflineSchedulesToSync("signatureStatus", result, errorMessage);
                        } else {
                            getSignatureStatus(result, errorMessage);
                        }
                    } else {
                        if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                            getOfflineSchedulesToSync("nextTransaction", result, errorMessage);
                        } else {
                            cancelAllTimers();
                            startActivity(new Intent(getApplicationContext(), NextTransactionActivity.class));
                        }
                    }
                }
            }
        });
    }

    private void getVisitSummary(final String result, final String errorMessage) {
        // mVisitList is static and replaced before the request. Other screens reading it see only
        // this response, and they see an empty list until it arrives.
        mVisitList = new ArrayList<>();
        if (typeScreen.equalsIgnoreCase("con")) {
            // In "con" mode the request below takes its ids from ConfigParameters, not from
            // mLastGroupedList. On an empty result the index is set back to 0.
            ConfigParameters.LastVisitarrayindexCount = 100;
        }
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.getKeySessionId() != null) {
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            if (typeScreen.equalsIgnoreCase("con")) {
                try {
                    jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                    jsonObject.put("psId", ConfigParameters.getLpsId());
                    jsonObject.put("visitDetailsId", ConfigParameters.getLCvisitDetailsId());
                    jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                    jsonObject.put("psId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                    jsonObject.put("visitDetailsId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String jsonString = jsonObject.toString();
            Call<JsonElement> call = apiService.getCompletedVists(jsonString, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Only 200 is handled. Any other 2xx code dismisses the dialog and does
                        // nothing more.
                        if (response.code() == 200) {
                            try {
                                String mResponse = response.body().toString();
                                JSONArray jsonArray = new JSONArray(mResponse);
                                int i = 0;
                                while (i < jsonArray.length()) {
                                    JSONObject myresponse = jsonArray.getJSONObject(i);
                                    VisitdetailsResponse mItem = new VisitdetailsResponse();
                                    mItem.setVisitDetailsId(myresponse.getInt("visitDetailsId"));
                                    mItem.setStartDateTime(myresponse.getString("startDateTime"));
                                    mItem.setEndDateTime(myresponse.getString("endDateTime"));
                                    mItem.setArrivalInfoId(myresponse.getInt("arrivalInfoId"));
                                    mItem.setDepartureInfoId(myresponse.getInt("departureInfoId"));
                                    // A response without errandMileage gets the fixed string "12".
                                    if (myresponse.has("errandMileage")) {
                                        mItem.setErrandMileage(myresponse.getString("errandMileage"));
                                    } else {
                                        mItem.setErrandMileage("12");
                                    }
                                    mItem.setService(myresponse.getString("service"));
                                    // serviceType falls back to the service value when the field
                                    // is absent.
                                    if (myresponse.has("serviceType")) {
                                        mItem.setServiceType(myresponse.getString("serviceType"));
                                    } else {
                                        mItem.setServiceType(myresponse.getString("service"));
                                    }
                                    mItem.setServiceId(myresponse.getInt("serviceId"));
                                    // Both fields are read in one try. If taskNames is present but
                                    // taskIds is missing, the exception also blanks the taskNames
                                    // already set.
                                    try {
                                        mItem.setTaskNames(myresponse.getString("taskNames"));
                                        mItem.setTaskIds(myresponse.getString("taskIds"));
                                    } catch (Exception e) {
                                        mItem.setTaskNames("");
                                        mItem.setTaskIds("");
                                    }
                                    mVisitList.add(mItem);
                                    i++;
                                }
                                // A non-empty list goes to the summary screen ("con") or to the
                                // questions screen. An empty list in "con" mode shows the
                                // next-transaction popup instead. Other modes still open the
                                // questions screen, with size 0.
                                if (mVisitList.size() > 0) {
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        cancelAllTimers();
                                        Intent mIntent = new Intent(MultipleTasksActivity.this, VisitDetailsSummaryActivity.class);
                                        mIntent.putExtra("from", "multasks");
                                        mIntent.putExtra("item1", ConfigParameters.getLCvisitDetailsId());
                                        mIntent.putExtra("item2", ConfigParameters.getLCofficeId());
                                        mIntent.putExtra("PsName", ConfigParameters.getLSpsName());
                                        mIntent.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                        mIntent.putExtra("dcsflag", dcsYesflag);
                                        mIntent.putExtra("psflag", psYesFlag);
                                        startActivity(mIntent);
                                        finish();
                                    } else {
                                        cancelAllTimers();
                                        Intent intent = new Intent(MultipleTasksActivity.this, QuestionsActivity.class);
                                        intent.putExtra("from", "multasks");
                                        intent.putExtra("formflag", "mul");
                                        intent.putExtra("size", mVisitList.size());
                                        // ConfigParameters are set before startActivity so the
                                        // launched screen reads the values of the current grouped
                                        // entry.
                                        ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                        ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                        ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                        intent.putExtra("item1", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                        intent.putExtra("item2", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                        intent.putExtra("PsName", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                        intent.putExtra("serviceFlag", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                        intent.putExtra("dcsflag", dcsYesflag);
                                        intent.putExtra("psflag", psYesFlag);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    if (typeScreen.equalsIgnoreCase("con")) {
                                        ConfigParameters.setLastCaptureFlag(0);
                                        nextTransactionPopUp(result, errorMessage);
                                        ConfigParameters.LastVisitarrayindexCount = 0;
                                    } else {
                                        cancelAllTimers();
                                        Intent intent = new Intent(MultipleTasksActivity.this, QuestionsActivity.class);
                                        intent.putExtra("from", "multasks");
                                        intent.putExtra("formflag", "mul");
                                        intent.putExtra("size", mVisitList.size());
                                        ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                        ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                        ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                        intent.putExtra("item1", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                        intent.putExtra("item2", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                        intent.putExtra("PsName", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                        intent.putExtra("serviceFlag", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                        intent.putExtra("dcsflag", dcsYesflag);
                                        intent.putExtra("psflag", psYesFlag);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }
            });
        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    private void saveGrouped() {
        // Closes any dialog still showing so only one loading dialog is open while the save runs.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = CommonUtils.showLoadingDialog(this);
        screenflag = 2;
        String deviceId = "";
        // Missing IMEI or IP address are sent as empty strings, never as null.
        deviceId = (ApplicationBean.getDeviceIMEI() == null ? deviceId : ApplicationBean.getDeviceIMEI());
        String deviceIP = "";
        deviceIP = (ApplicationBean.getDeviceIpAddress() == null ? deviceIP : ApplicationBean.getDeviceIpAddress());
        String mLat = String.valueOf(latitude);
        String mLong = String.valueOf(longitude);
        // getFromLocation is synchronous and asks for at most one result, so the address is
        // resolved before the request is built. An IOException leaves the address empty, and the
        // save still goes ahead.
        Geocoder geo = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        List<Address> addresses;
        String mAdress = "";
        try {
            addresses = geo.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (String.valueOf(mLat) != null && String.valueOf(mLong) != null) {
                    Address returnadd = addresses.get(0);
                    StringBuilder strReturnadd = new StringBuilder();
                    // Joins every address line with a trailing newline. An address with no lines,
                    // where the max index is -1, gives an empty string.
                    for (int j = 0; j <= returnadd.getMaxAddressLineIndex(); j++) {
                        strReturnadd.append(returnadd.getAddressLine(j)).append("\n");
                    }
                    mAdress = strReturnadd.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < GroupedServicesActivity.mnewGroupedList.size(); i++) {
        }
        JSONArray mArray = new JSONArray();
        try {
            for (int i = 0; i < GroupedServicesActivity.mnewGroupedList.size(); ++i) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("psId", GroupedServicesActivity.mnewGroupedList.get(i).getPsId());
                jsonObject.put("serviceId", GroupedServicesActivity.mnewGroupedList.get(i).getServiceCode());
                jsonObject.put("visitDetailsId", GroupedServicesActivity.mnewGroupedList.get(i).getVisitDetailsId());
                jsonObject.put("arrivalDepartureId", GroupedServicesActivity.mnewGroupedList.get(i).getArrDeptId());
                // Only a task code of exactly one space is sent as empty. Other blank or
                // whitespace values pass through unchanged.
                if (GroupedServicesActivity.mnewGroupedList.get(i).getTaskCodes().equalsIgnoreCase(" ")) {
                    jsonObject.put("taskCodes", "");
                } else {
                    jsonObject.put("taskCodes", GroupedServicesActivity.mnewGroupedList.get(i).getTaskCodes());
                }
                jsonObject.put("progressNotes", GroupedServicesActivity.mnewGroupedList.get(i).getProgressNotes());
                mArray.put(jsonObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String finalsaveRequest = mArray.toString();
        SessionManager mSessionManager = new SessionManager(this);
        JSONObject object = new JSONObject();
        try {
            object.put("imei", deviceId);
            object.put("dcsId", mSessionManager.getKeyDcsId());
            object.put("officeId", officeid);
            object.put("mileage", fMileage);
            object.put("travelTime", 0);
            object.put("transactionType", GroupedServicesActivity.type);
            object.put("latitude", latitude + "");
            object.put("longitude", longitude + "");
            object.put("address", mAdress);
            object.put("coordinatesTimestamp", trackedDateTime);
            object.put("ipAddress", deviceIP);
            // The visit array goes in as its JSON text, not as a JSONArray. The server therefore
            // receives it as a quoted string field inside the outer object.
            object.put("visitDetailsArray", finalsaveRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Request = object.toString();
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        if (mSessionManager.getKeySessionId() != null) {
            Call<JsonElement> call = apiService.saveGroupedService(Request, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                final String result = jsonObject.getString("result");
                                String validateFlag = "";
                                try {
                                    // validateFlag is optional in the response and stays empty
                                    // when absent.
                                    validateFlag = jsonObject.getString("validateFlag");
                                } catch (Exception ex) {

                                }
                                proceedWithoutPopup(result, validateFlag);
                            } catch (Exception e) {
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        // Save is re-enabled on every failure path so the user can retry. On 200
                        // it stays disabled here until the popup's OK handler re-enables it.
                        mSave.setClickable(true);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        mSave.setClickable(true);
                        Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mSave.setClickable(true);
                }
            });
        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    private void openLoginActivity() {
        // Timers are cancelled before leaving. sessionExpired is set so NavigationActivity can see
        // the session ended.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        // commit writes synchronously, so the cleared preferences are on disk before LoginActivity
        // starts.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
}
