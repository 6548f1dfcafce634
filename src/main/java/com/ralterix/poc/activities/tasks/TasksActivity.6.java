package com.ralterix.poc.activities.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.Offline.OfflineTasks;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.google.gson.JsonElement;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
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

public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private ProgressDialog dialog;
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    RelativeLayout tasksRvLayout;

    List<TasksListResponse> lists = new ArrayList<>();
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    SessionManager mSessionManager;
    int officeid = 0;
    String txnFlag = "";
    int otp_flag = 0;
    String dcsYesflag = "";
    String psYesFlag = "";
    String offlineOfficeId = "";
    DBHelper db = new DBHelper(this);
    String taskids="";
    int clicksunAuth=0;
    private ArrayList<OfflineTasks> offlineTasksList = new ArrayList<>();

    /** Shows popup when internet is on or off */
    private void internetConnectivityPopUp(String status) {
        internetBuilder = new AlertDialog.Builder(TasksActivity.this);
        LayoutInflater inflater = (LayoutInflater) TasksActivity.this.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout
                .internet_connectivity_change_popup, null);

        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();

        try {
            // BadTokenException is ignored so that a popup raised after the window is gone does
            // not crash the app. The listeners below are still attached.
            internetDialog.show();
        }
        catch (WindowManager.BadTokenException e) {
        }

        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        final AppCompatTextView okButton = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        final AppCompatTextView continueButton = (AppCompatTextView) dialogView.findViewById(R.id.continueTv);
        final AppCompatTextView headingText = (AppCompatTextView) dialogView.findViewById(R.id.tv_cpopup_heading);

        // "ON" is compared ignoring case. Any other status, including "off", shows the turned-off
        // text and hides Continue.
        if(status.equalsIgnoreCase("ON")) {
            headingText.setText(R.string.internet_connection_turned_on);
            continueButton.setVisibility(View.VISIBLE);
        }
        else {
            continueButton.setVisibility(View.GONE);
            headingText.setText(R.string.internet_connection_turned_off);
        }


        /** Event triggered when ok button is clicked*/
        okButton.setOnClickListener(v -> {

            if(status.equalsIgnoreCase("ON")) {
                // Only the ON case switches the session to Online before returning to login. In
                // the OFF case, the stored mode is left as it was.
                mSessionManager.addMode("Online");
            }

            internetDialog.dismiss();
            openLoginActivity();
        });

        /** Event triggered when continue button is clicked*/
        continueButton.setOnClickListener(v -> {
            internetDialog.dismiss();
        });
    }



    /** Here we get dcsId, visitDetailsId, flag and languageId as body parameters */
    private void getOfflineSchedulesToSync(String from) {

        dialog.setTitle(getString(R.string.please_wait));
        dialog.setMessage(getString(R.string.syncing_offline_schedules));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final DBHelper db = new DBHelper(this);
        JSONObject jsonBody = new JSONObject();
        // parseInt throws NumberFormatException if the stored DCS id is empty or not numeric, and
        // that happens before the dialog can be dismissed.
        final int dcsId = Integer.parseInt(mSessionManager.getKeyDcsId());

        try {
            jsonBody.put("dcsId", dcsId);
            // visitDetailsId "0" together with flag "byDate" requests schedules by date rather
            // than for one visit.
            jsonBody.put("visitDetailsId", "0");
            jsonBody.put("flag", "byDate");
            jsonBody.put("languageId", ApplicationBean.getLanguageSelected());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String bodyInString = jsonBody.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);

        Call<JsonElement> call = service.getOfflineTodaySchedules(bodyInString, mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (response.isSuccessful()) {

                    try {

                        final JSONObject jsonObject = new JSONObject(response.body().toString());

                        JSONArray jsonArray = jsonObject.getJSONArray("scheduledData");

                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                OfflineTodaysSchedules offlineTodaysSchedulesObject = new OfflineTodaysSchedules();

                                offlineTodaysSchedulesObject.setVisitDetailsId(object.getInt("visitDetailsId"));
                                offlineTodaysSchedulesObject.setServiceType(object.getString("serviceType"));
                                offlineTodaysSchedulesObject.setPsCode(object.getInt("psCode"));
                                offlineTodaysSchedulesObject.setAddress(object.getString("address"));
                                offlineTodaysSchedulesObject.setServiceCode(object.getInt("serviceCode"));
                                offlineTodaysSchedulesObject.setArrDeptId(object.getInt("arrDeptId"));
                                offlineTodaysSchedulesObject.setPsId(object.getInt("psId"));
                                offlineTodaysSchedulesObject.setServiceName(object.getString("serviceName"));
                                offlineTodaysSchedulesObject.setArrivalFlag(object.getString("arrivalFlag"));
                                offlineTodaysSchedulesObject.setLastServiceFlag(object.getString("lastServiceFlag"));
                                offlineTodaysSchedulesObject.setPsFullName(object.getString("psFullName"));
                                offlineTodaysSchedulesObject.setTxnFlag(object.getString("txnFlag"));
                                offlineTodaysSchedulesObject.setPsAddressId(object.getString("psAddressId"));
                                offlineTodaysSchedulesObject.setOfficeId(object.getString("officeId"));
                                offlineTodaysSchedulesObject.setPhone(object.getString("phone"));
                                offlineTodaysSchedulesObject.setPsName(object.getString("psName"));
                                offlineTodaysSchedulesObject.setMileageFlag(object.getString("mileageFlag"));
                                offlineTodaysSchedulesObject.setArrivalMileageFlag(object.getString("arrivalMileageFlag"));
                                offlineTodaysSchedulesObject.setAbsentFlag(object.getString("absentFlag"));
                                offlineTodaysSchedulesObject.setTaskCapture(object.getString("taskCapture"));
                                offlineTodaysSchedulesObject.setDepartureFlag(object.getString("departureFlag"));
                                offlineTodaysSchedulesObject.setOTPFlag(object.getString("OTPFlag"));
                                offlineTodaysSchedulesObject.setSpecialFlag(object.getString("specialFlag"));
                                offlineTodaysSchedulesObject.setVisitTimes(object.getString("visitTimes"));
                                offlineTodaysSchedulesObject.setScheduledBeginDate(object.getString("scheduledBeginDate"));
                                offlineTodaysSchedulesObject.setScheduledEndDate(object.getString("scheduledEndDate"));

                                // visitTimes is split on runs of whitespace, and its first token
                                // is stored as the visit date. For example, "05/14/2024 09:00 AM"
                                // gives "05/14/2024". The date format in visitTimes must match the
                                // one used by deleteRecordsFromAllSchedules.
                                String splitVisitTimes[] = offlineTodaysSchedulesObject.getVisitTimes().split("\\s+");
                                String visitDate = splitVisitTimes[0];
                                offlineTodaysSchedulesObject.setVisitDate(visitDate);

                                // When a schedule has no signature preference, it defaults to "1".
                                if (object.has("psSignaturePreference")) {
                                    offlineTodaysSchedulesObject.setPsSignaturePreference(object.getString("psSignaturePreference"));
                                }
                                else {
                                    offlineTodaysSchedulesObject.setPsSignaturePreference("1");
                                }

                                if (object.has("dcsSignaturePreference")) {
                                    offlineTodaysSchedulesObject.setDcsSignaturePreference(object.getString("dcsSignaturePreference"));
                                }
                                else {
                                    offlineTodaysSchedulesObject.setDcsSignaturePreference("1");
                                }

                                // carePlanTasksData must be present in every schedule. If it is
                                // missing, getJSONArray throws, and the catch below abandons the
                                // whole sync.
                                offlineTodaysSchedulesObject.setCarePlanTasksData(object.getJSONArray("carePlanTasksData").toString());
                                // tasksComments is read from the top level of the response rather
                                // than from each schedule, so every schedule gets the same
                                // comments array.
                                offlineTodaysSchedulesObject.setTaskCommentsData(jsonObject.getJSONArray("tasksComments").toString());

                                // This list is a field and is never cleared here. A retry after
                                // onFailure therefore appends the same schedules again before they
                                // are inserted.
                                offlineTodaysSchedulesList.add(offlineTodaysSchedulesObject);

                            }

                            db.open();

                            // If the table already has rows, they are wiped before the insert, so
                            // todays_schedules only ever holds the latest fetched set. If the
                            // table does not exist, nothing is stored.
                            if (db.isTableExists("todays_schedules", true))
                            {
                                db.open();
                                int todatScheduleTableRowCount = (int) db.getRowCountInTable("todays_schedules");
                                db.open();
                                if (todatScheduleTableRowCount > 0)
                                {
                                    db.deleteAllRowsInTable("todays_schedules");
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                }
                                else
                                {
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                }
                            }

                            db.open();
                            if (db.isTableExists("all_schedules", true))
                            {
                                int allScheduleTableRowCount = (int) db.getRowCountInTable("all_schedules");
                                if (allScheduleTableRowCount > 0)
                                {
                                    if (offlineTodaysSchedulesList.size() > 0)
                                    {
                                        for (int i = 0; i < offlineTodaysSchedulesList.size(); i++)
                                        {
                                            db.open();
                                            OfflineTodaysSchedules offlineTodaysSchedulesObject = offlineTodaysSchedulesList.get(i);
                                            // Before the insert, rows for each fetched visit date
                                            // are deleted from all_schedules. This way, a re-sync
                                            // replaces those days instead of duplicating them.
                                            db.deleteRecordsFromAllSchedules(offlineTodaysSchedulesObject.getVisitDate());
                                        }
                                        db.open();
                                        db.insertRecordsForAllSchedules(offlineTodaysSchedulesList);
                                        db.close();
                                    }
                                    else
                                    {
                                        // This branch is reached only when the fetched list is
                                        // empty. It clears today's rows, keyed by the device date
                                        // in US MM/dd/yyyy form, for example "03/09/2025".
                                        db.open();

                                        Date dateObj = new Date();
                                        String pattern = "MM/dd/yyyy";
                                        // Locale.US keeps the digits ASCII, so the string matches
                                        // the stored dates whatever locale the device uses.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
                                        String todaysDate = simpleDateFormat.format(dateObj);
                                        db.deleteRecordsFromAllSchedulesForToday(todaysDate);
                                    }
                                }
                            }

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The "nextTransaction" caller continues straight to QuestionsActivity
                            // with item1 and size set to 0. Any other caller goes on to
                            // getSignatureStatus instead.
                            if(from.equalsIgnoreCase("nextTransaction")) {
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
                                intent.putExtra("formflag", txnFlag);
                                intent.putExtra("size", 0);
                                intent.putExtra("otpflag", otp_flag);
                                startActivity(intent);
                            }
                            else {
                                getSignatureStatus();
                            }
                        }
                        else {

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if(from.equalsIgnoreCase("nextTransaction")) {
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
                                intent.putExtra("formflag", txnFlag);
                                intent.putExtra("size", 0);
                                intent.putExtra("otpflag", otp_flag);
                                startActivity(intent);
                            }
                            else {
                                getSignatureStatus();
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (response.code() == 401 || response.code() == 500) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                }
                else {
                    Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Every kind of failure retries the same request immediately, with no limit and no
                // delay.
                if (t instanceof SocketTimeoutException) {
                    getOfflineSchedulesToSync(from);
                }
                else if (t instanceof ConnectException) {
                    getOfflineSchedulesToSync(from);
                }
                else {
                    getOfflineSchedulesToSync(from);
                }
            }
        });
    }


    private void getOfflineUnauthorisedTasks() {


        // Trimming taskids changes the field itself, so every call to this method removes one more
        // trailing character.
        int k=taskids.length();

        // Drop the trailing separator from the collected task ids
        if(k>0)
        {
            // Only the last character is dropped, so taskids is expected to end with exactly one
            // separator. For example, "4,7," becomes "4,7".
            taskids=taskids.substring(0,taskids.length()-1);

        }
        else
        {
            taskids="";
        }

        ((ViewGroup.MarginLayoutParams) tasksRvLayout.getLayoutParams()).bottomMargin = 110;

        db.open();
        if (db.isTableExists("tasks", true))
        {
            int tasksTableRowCount = (int) db.getRowCountInTable("tasks");
            // Nothing is loaded when the tasks table is missing or empty, and in that case no
            // popup is shown.
            if (tasksTableRowCount > 0)
            {
                offlineTasksList = db.getOfflineTasksFromOfficeId(offlineOfficeId);

                if (offlineTasksList.size() > 0)
                {
                    for (int j = 0; j < offlineTasksList.size(); j++)
                    {
                        OfflineTasks offlineTasksObject = offlineTasksList.get(j);

                        TasksListResponse taskListObject = new TasksListResponse();
                        taskListObject.setTaskChecked(false);
                        // Offline tasks start with status 2, unchecked, with no reason selected,
                        // and with placeholder instruction and data values.
                        taskListObject.setStatus(2);
                        taskListObject.setTaskName(offlineTasksObject.getTaskName());
                        taskListObject.setDataNeeded(offlineTasksObject.getDataNeeded());
                        taskListObject.setDataFormat(offlineTasksObject.getDataFormat());
                        taskListObject.setDigitsNeeded(offlineTasksObject.getDigitsNeeded());
                        taskListObject.setPersonalCare(offlineTasksObject.getPersonalCare());
                        taskListObject.setCustomFormatId(offlineTasksObject.getCustomFormatId());
                        // The offline task id and care plan flag are strings, and Integer.valueOf
                        // throws if either one is not numeric.
                        taskListObject.setTaskId(Integer.valueOf(offlineTasksObject.getTaskId()));
                        taskListObject.setPayorPlanId(offlineTasksObject.getPayorPlanId());
                        taskListObject.setCarePlanFlag(Integer.valueOf(offlineTasksObject.getCarePlanFlag()));
                        taskListObject.setAcceptReject(0);
                        taskListObject.setReasonId(0);
                        taskListObject.setOpen(true);
                        taskListObject.setSpinnerName(getString(R.string.select_reason));
                        taskListObject.setTaskInstruction("NA");
                        taskListObject.setDataValue("");
                        taskListObject.setCommentStatus("false");
                        taskListObject.setShowEditText("false");
                        taskListObject.setShowDropDown("false");
                        taskListObject.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                        unAuthResponseList.add(taskListObject);
                    }

                    // Remove offline tasks that are already in the authorised list
                    for (int i = 0; i < lists.size(); i++) {
                        for (int j = 0; j < offlineTasksList.size(); j++) {
                            // Authorised ids are Integers and offline ids are Strings, so the ids
                            // are compared as text. For example, an authorised 12 matches the
                            // offline "12".
                            if (lists.get(i).getTaskId().toString().equalsIgnoreCase(offlineTasksList.get(j).getTaskId())) {
                                // unAuthResponseList and offlineTasksList are filled in step, one
                                // entry each per offline task, so removing index j from both keeps
                                // them aligned. Once an entry is removed, the later entries shift
                                // down by one. The break means each authorised task removes at
                                // most one matching offline entry.
                                unAuthResponseList.remove(j);
                                offlineTasksList.remove(j);
                                break;
                            }

                        }
                    }

                    // This counts how many times the unauthorised list was built and shown.
                    clicksunAuth++;
                    showListInPop();
                }
            }
        }
    }
}
