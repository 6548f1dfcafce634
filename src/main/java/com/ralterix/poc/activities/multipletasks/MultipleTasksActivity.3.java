package com.ralterix.poc.activities.multipletasks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.adapter.pocmultitaskverification.POCMultiTaskAdapter;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedListAdapter;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedPopupListAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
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

public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    RecyclerView mRecylerViewTasks;
    AppCompatTextView mSave;
    AppCompatTextView mTvName;
    AppCompatTextView mTvService;
    NestedScrollView scrollMulTaskSv;
    LinearLayout belowLayout;
    View viewbar;
    public static CountDownTimer multipletaskTimer;
    int screenflag = 0;

    String typeScreen = "";
    List<TasksListResponse> tasksList = new ArrayList<>();
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();

    String consecutiveTaskid = "";
    double latitude = 0.0;
    double longitude = 0.0;
    boolean sessionTimedOut = false;

    String taskids = "";
    String trackedDateTime = "";

    private void getUnauthorisedTaskList(int officeid) {

        // drop the trailing separator from the excluded task ids
        if (taskids.length() > 0) {
            // Removes exactly one final character, whatever it is. For example, "12,15," becomes
            // "12,15". The shortened value is written back to the field, so each call trims it
            // again.
            taskids = taskids.substring(0, taskids.length() - 1);
        } else {
            taskids = "";
        }
        final SessionManager sessionManager = new SessionManager(MultipleTasksActivity.this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any loading dialog already showing is dismissed before the field is reassigned, so the
        // one being replaced does not stay on screen.
        progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
        JSONObject postdatajsonobj = new JSONObject();
        try {
            postdatajsonobj.put("taskName", "");
            postdatajsonobj.put("excludedTaskIds", taskids);
            postdatajsonobj.put("officeId", officeid);
            postdatajsonobj.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiService api = ServiceGenerator.createService(ApiService.class);
        String sessionId = sessionManager.getKeySessionId();
        if (sessionId != null) {
            Call<JsonElement> call = api.getUnauthorisedTaskList(postdatajsonobj.toString(), sessionId);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The body must be a JSON array. Each item must carry every key read
                            // below, because getString and getInt throw when a key is missing. A
                            // throw goes to the catch, which only dismisses the dialog. Items
                            // parsed before the bad one stay in unAuthResponseList, and the popup
                            // is not shown.
                            JSONArray jsonObj = new JSONArray(response.body().toString());
                            for (int i = 0; i < jsonObj.length(); i++) {
                                JSONObject jj = jsonObj.getJSONObject(i);
                                TasksListResponse tlr = new TasksListResponse();
                                // Every fetched task starts unchecked and open, with status 2,
                                // accept/reject 0 and reason 0. The popup and apply steps rely on
                                // isTaskChecked and setOpen starting from these values.
                                tlr.setTaskChecked(false);
                                tlr.setStatus(2);
                                tlr.setTaskName(jj.getString("taskName"));
                                tlr.setDataNeeded(jj.getInt("dataNeeded"));
                                tlr.setDataFormat(jj.getString("dataFormat"));
                                tlr.setDigitsNeeded(jj.getInt("digitsNeeded"));
                                tlr.setPersonalCare(jj.getInt("personalCare"));
                                tlr.setCustomFormatId(jj.getString("customFormatId"));
                                tlr.setTaskId(jj.getInt("taskId"));
                                tlr.setPayorPlanId(jj.getInt("payorPlanId"));
                                tlr.setCarePlanFlag(jj.getInt("carePlanFlag"));
                                tlr.setAcceptReject(0);
                                tlr.setOpen(true);
                                tlr.setReasonId(0);
                                // taskInstruction is optional in the response. When it is absent
                                // the task gets "NA".
                                if (jj.has("taskInstruction")) {
                                    tlr.setTaskInstruction(jj.getString("taskInstruction"));
                                } else {
                                    tlr.setTaskInstruction("NA");
                                }
                                tlr.setSpinnerName(getString(R.string.select_reason));
                                tlr.setDataValue("");
                                tlr.setCommentStatus("false");
                                tlr.setShowEditText("false");
                                tlr.setShowDropDown("false");
                                tlr.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                // Items are appended, not replaced. Nothing in this method clears
                                // unAuthResponseList, so tasks from an earlier call stay in it.
                                unAuthResponseList.add(tlr);
                            }
                            showListInPop();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // 401 and 500 are both handled as an expired session and send the user to
                        // login. Any other failure code only shows a generic message.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, MultipleTasksActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }


    AppCompatTextView noItems;
    RecyclerView authlistRv;

    List<TasksListResponse> unAuthResponseList = new ArrayList<>();

    List<TasksListResponse> unAuthorizedListDisplayList = new ArrayList<>();

    List<Integer> unAuthorizedListRemovedList = new ArrayList<>();

    /**
     * Counts the checked tasks to decide whether the activity's task area or its empty text is
     * shown. It then opens a popup listing unAuthResponseList with a search box, Apply and Cancel.
     */
    private void showListInPop() {
        int authorisedCount = 0;
        for (int i = 0; i < unAuthResponseList.size(); i++) {
            if (unAuthResponseList.get(i).isTaskChecked()) {
                authorisedCount++;
            }
        }
        if (authorisedCount > 0) {
            // This is still the activity's noItems field. From the local declaration below onward,
            // noItems means the popup's own view.
            noItems.setVisibility(View.GONE);
            scrollMulTaskSv.setVisibility(View.VISIBLE);
        } else {
            noItems.setVisibility(View.VISIBLE);
            scrollMulTaskSv.setVisibility(View.GONE);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) MultipleTasksActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.authorized_task_popup, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // These flags are set after show() and still apply. Back and outside touches do not close
        // the popup, so only Cancel or Apply dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        final RecyclerView recyclerViewList = dialogView.findViewById(R.id.UnTaskslistRv);
        AppCompatTextView cancelTv = dialogView.findViewById(R.id.cancelTv);
        AppCompatTextView applyTv = dialogView.findViewById(R.id.applyTv);
        // This local shadows the field of the same name. The text watcher and the Apply listener
        // both change the popup's view, not the activity's.
        final AppCompatTextView noItems = dialogView.findViewById(R.id.notasksTv);
        final AppCompatEditText searchEt = dialogView.findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box restores the full list.
                if (s.toString().length() > 0) {
                    refreshAdapter(s.toString());
                } else {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                    recyclerViewList.setAdapter(unauthorizedListAdapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                }
                // Every edit restarts the static inactivity timer, unless the session has already
                // timed out. multipletaskTimer must have been created before the user can type
                // here.
                multipletaskTimer.cancel();
                if (!sessionTimedOut && !NavigationActivity.sessionExpired) {
                    multipletaskTimer.start();
                }
            }

            private void refreshAdapter(String s) {
                List<TasksListResponse> subProductList = new ArrayList<>();
                for (int i = 0; i < unAuthResponseList.size(); i++) {
                    String manuName = unAuthResponseList.get(i).getTaskName();
                    // Matching is a case-sensitive substring test. Each task name must be
                    // non-null.
                    if (manuName.contains(s)) {
                        subProductList.add(unAuthResponseList.get(i));
                    }
                }
                if (subProductList.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(subProductList, MultipleTasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                    recyclerViewList.setAdapter(unauthorizedListAdapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                } else {
                    // When nothing matches, the full list is shown again instead of an empty one,
                    // together with a toast.
                    Toast.makeText(MultipleTasksActivity.this, getString(R.string.no_items_found), Toast.LENGTH_SHORT).show();
                    noItems.setVisibility(View.GONE);
                    scrollMulTaskSv.setVisibility(View.VISIBLE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                    recyclerViewList.setAdapter(unauthorizedListAdapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                }
            }
        });

        if (unAuthResponseList.size() > 0) {
            noItems.setVisibility(View.GONE);
            scrollMulTaskSv.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            recyclerViewList.setAdapter(unauthorizedListAdapter);
            recyclerViewList.setNestedScrollingEnabled(false);
        } else if (unAuthResponseList.size() == 0) {
            // With no tasks at all, the popup shows its "no tasks" text and hides the list.
            noItems.setVisibility(View.VISIBLE);
            scrollMulTaskSv.setVisibility(View.GONE);
            UnauthorizedPopupListAdapter unauthorizedListAdapter = new UnauthorizedPopupListAdapter(unAuthResponseList, MultipleTasksActivity.this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            recyclerViewList.setAdapter(unauthorizedListAdapter);
            recyclerViewList.setVisibility(View.GONE);
            recyclerViewList.setNestedScrollingEnabled(false);
        }
        cancelTv.setVisibility(View.VISIBLE);
        // Apply rebuilds the display list from the checked tasks, records their ids in
        // unAuthorizedListRemovedList and marks them not open. The removed list is appended to on
        // every Apply, so ids are not deduplicated. A task still checked on a second Apply gets
        // its id added again.
        applyTv.setOnClickListener(v -> {
            unAuthorizedListDisplayList = new ArrayList<>();
            UnauthorizedListAdapter unauthorizedListAdapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, MultipleTasksActivity.this, unAuthResponseList, unAuthorizedListRemovedList);
            authlistRv.setHasFixedSize(true);
            authlistRv.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            authlistRv.setAdapter(unauthorizedListAdapter);
            authlistRv.setNestedScrollingEnabled(false);
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    unAuthorizedListDisplayList.add(unAuthResponseList.get(i));
                    unAuthorizedListRemovedList.add(unAuthResponseList.get(i).getTaskId());
                    unAuthResponseList.get(i).setOpen(false);
                }
            }
            if (unAuthorizedListDisplayList.size() > 0) {
                UnauthorizedListAdapter unautholizedListAdapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, MultipleTasksActivity.this, unAuthResponseList, unAuthorizedListRemovedList);
                authlistRv.setHasFixedSize(true);
                authlistRv.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                authlistRv.setAdapter(unautholizedListAdapter);
                authlistRv.setNestedScrollingEnabled(false);
            } else {
                UnauthorizedListAdapter unauthorizedListAdapter1 = new UnauthorizedListAdapter(unAuthorizedListDisplayList, MultipleTasksActivity.this, unAuthResponseList, unAuthorizedListRemovedList);
                authlistRv.setHasFixedSize(true);
                authlistRv.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                authlistRv.setAdapter(unauthorizedListAdapter1);
                authlistRv.setNestedScrollingEnabled(false);
            }
            alertDialog.dismiss();
            int authorisedCount1 = 0;
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    authorisedCount1++;
                }
            }
            // The task area stays visible if any task is checked or if POCMultiTaskAdapter.mList
            // is non-empty.
            if (authorisedCount1 > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else if (POCMultiTaskAdapter.mList.size() > 0) {
                noItems.setVisibility(View.GONE);
                scrollMulTaskSv.setVisibility(View.VISIBLE);
            } else {
                noItems.setVisibility(View.VISIBLE);
                scrollMulTaskSv.setVisibility(View.GONE);
            }

        });
        cancelTv.setOnClickListener(v -> alertDialog.dismiss());
    }

    List<String> visitUserIds = new ArrayList<>();
    int listcount = 0;
    int officeid = 0;

    /**
     * Stores consecutiveTaskid on the ConsecutiveServicesActivity entry at index listcount, so
     * that list must have at least listcount + 1 entries. On the last visit user it validates
     * clock times, passing "con" or "gro". Otherwise it moves to the next user.
     */
    public void proceedConsecutive() {
        ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).setTaskCodes(consecutiveTaskid);
        // If visitUserIds is empty, size() - 1 is -1. This test then never passes and the else
        // branch runs.
        if (listcount == visitUserIds.size() - 1) {
            if (typeScreen.equalsIgnoreCase("con")) {
                validateClockInOutTimes("con");
            } else {
                validateClockInOutTimes("gro");
            }
        } else {
            mSave.setVisibility(View.GONE);
            viewbar.setVisibility(View.GONE);
            mTvName.setVisibility(View.GONE);
            mTvService.setVisibility(View.GONE);
            belowLayout.setVisibility(View.GONE);
            listcount = listcount + 1;
            // The next user starts with a fresh task list. The static tasksCommentsList is shared
            // and is not reset here.
            tasksList = new ArrayList<>();
            POCMultiTaskAdapter pocMultiTaskAdapter = new POCMultiTaskAdapter(tasksList, tasksCommentsList, MultipleTasksActivity.this);
            mRecylerViewTasks.setHasFixedSize(true);
            mRecylerViewTasks.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
            mRecylerViewTasks.setAdapter(pocMultiTaskAdapter);
            mRecylerViewTasks.setNestedScrollingEnabled(false);
            // The button label depends on the position after advancing. With 3 visit users, moving
            // to index 1 shows Next and moving to index 2 shows Save.
            if (listcount == visitUserIds.size()-1 ) {
                mSave.setText(R.string.save);
            } else {
                mSave.setText(R.string.next);
            }
            // Cleared so that the next user's task codes do not carry over.
            consecutiveTaskid = "";
        }
    }

    ProgressDialog progressDialog;
    float fMileage = 0;

    /**
     * Builds one JSON entry per consecutive service, reverse-geocodes the current position and
     * posts everything in one save call. The result is handed to proceedWithoutPopup.
     */
    private void saveConsecutive() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = CommonUtils.showLoadingDialog(MultipleTasksActivity.this);
        screenflag = 1;
        for (int i = 0; i < ConsecutiveServicesActivity.mnewConsecutiveList.size(); i++) {
        }
        JSONArray consecutiveJsoarray = new JSONArray();

        try {
            for (int j = 0; j < ConsecutiveServicesActivity.mnewConsecutiveList.size(); j++) {
                JSONObject ob = new JSONObject();
                ob.put("psId", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getPsId());
                ob.put("serviceId", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getServiceCode());
                ob.put("visitDetailsId", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getVisitDetailsId());
                ob.put("arrivalDepartureId", 0);
                // Only a single space is replaced by an empty string. getTaskCodes must be
                // non-null, otherwise the exception ends the loop.
                if (ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getTaskCodes().equalsIgnoreCase(" ")) {
                    ob.put("taskCodes", "");
                } else {
                    ob.put("taskCodes", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getTaskCodes());
                }
                ob.put("progressNotes", ConsecutiveServicesActivity.mnewConsecutiveList.get(j).getProgressNotes());
                consecutiveJsoarray.put(ob);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String consecutive = consecutiveJsoarray.toString();
        double currlatitude = latitude;
        double currlongitude = longitude;
        String locationAddress = "";
        StringBuilder result = new StringBuilder();
        try {
            // The geocoder runs synchronously on the calling thread and always uses the English
            // locale. An IOException leaves the address empty.
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
            List<Address> addressList = geocoder.getFromLocation(
                    currlatitude, currlongitude, 1);
            if (addressList != null && addressList.size() > 0 && String.valueOf(currlatitude) != null && String.valueOf(currlongitude) != null) {
                Address address = addressList.get(0);
                for (int m = 0; m <= address.getMaxAddressLineIndex(); m++) {
                    // Each address line is followed by a newline, including the last one. Two
                    // lines A and B give "A\nB\n".
                    result.append(address.getAddressLine(m)).append("\n");
                }
                locationAddress = result.toString();

            } else {
                locationAddress = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String deviceIMEI;
        String deviceIPAddress;

        // A missing IMEI or IP address is sent as an empty string, not null.
        if (ApplicationBean.getDeviceIMEI() == null) {
            deviceIMEI = "";
        } else {
            deviceIMEI = ApplicationBean.getDeviceIMEI();
        }
        if (ApplicationBean.getDeviceIpAddress() == null) {
            deviceIPAddress = "";
        } else {
            deviceIPAddress = ApplicationBean.getDeviceIpAddress();
        }
        final SessionManager sessionManager = new SessionManager(this);
        ApiService api = ServiceGenerator.createService(ApiService.class);
        String sessionId = sessionManager.getKeySessionId();
        if (sessionId != null) {
            // Latitude and longitude are sent as strings built by concatenation, so 12.5 becomes
            // "12.5". If no position was set they are sent as "0.0".
            Call<JsonElement> call = api.saveConsecutiveTransactions(deviceIMEI, sessionManager.getKeyDcsId(), officeid, fMileage, currlatitude+"", currlongitude+"", locationAddress, trackedDateTime, deviceIPAddress, sessionId, consecutive);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // Only status 200 is parsed. Any other successful code only dismisses the
                        // dialog.
                        if (response.code() == 200) {
                            try {
                                JSONObject responseJsonObject = new JSONObject(response.body().toString());
                                String result = responseJsonObject.getString("result");
                                String validateFlag;
                                try{
                                    // validateFlag is optional in the response and defaults to an
                                    // empty string.
                                    validateFlag = responseJsonObject.getString("validateFlag");
                                }catch(Exception ex){
                                    validateFlag = "";
                                }

                                proceedWithoutPopup(result, validateFlag);

                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // As in the task fetch, 401 and 500 go to login. In every failure path
                        // Save is made clickable again so the user can retry.
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            openLoginActivity();
                            mSave.setClickable(true);
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mSave.setClickable(true);
                            Toast.makeText(MultipleTasksActivity.this, MultipleTasksActivity.this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSave.setClickable(true);
                }
            });
        } else {
            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

}
