package com.ralterix.poc.activities.tasks;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflineReasonsForRefusedTask;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Util;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * This activity is used for get unAut tasks
 * another
 * new one task we can add
 */
public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    public static ArrayList<TasksRefusedResponse> tasksReasonList;
    ProgressDialog progressDialog;
    int officeid=0;
    int visitid=0;
    String txnFlag="";
    int otp_flag=0;
    public static ArrayList<VisitdetailsResponse> mVisitList;
    String dcsYesflag="";
    String psYesFlag="";
    SessionManager mSessionManager ;
    AppCompatTextView mTvSave;
    int psId;
    DBHelper db = new DBHelper(TasksActivity.this);
    RelativeLayout tasksRvLayout;
    String taskids ="";
    int clicksunAuth = 0;
    private ArrayList<OfflineReasonsForRefusedTask> offlineReasonsForRefusedTaskList = new ArrayList<>();
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();

    /***
     * This method is used for get all the unauthorised tasks
     * @param officeid
     */
    private void getUnauthorisedTaskList(int officeid) {

        if(taskids.length()>0) {
            taskids = taskids.substring(0, taskids.length() - 1);
        }else {
            taskids = "";
        }

        ((ViewGroup.MarginLayoutParams) tasksRvLayout.getLayoutParams()).bottomMargin = 110;


        SessionManager session = new SessionManager(this);


        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = CommonUtils.showLoadingDialog(TasksActivity.this);
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("taskName", "");
            localJSONObject.put("excludedTaskIds", taskids);
            localJSONObject.put("officeId", officeid);
            localJSONObject.put("languageId", ApplicationBean.getLanguageSelected());

        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        ApiService service = ServiceGenerator.createService(ApiService.class);


        if (session.getKeySessionId() != null) {
            service.getUnauthorisedTaskList(localJSONObject.toString(), session.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONArray localJSONArray = new JSONArray(response.body().toString());

                            for (int i = 0; i < localJSONArray.length(); i++) {
                                JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                                TasksListResponse tasksListResponse = new TasksListResponse();
                                tasksListResponse.setTaskChecked(false);
                                tasksListResponse.setStatus(2);
                                tasksListResponse.setTaskName(localJSONObject.getString("taskName"));
                                if(localJSONObject.has("taskComments"))
                                    tasksListResponse.setTaskComments(localJSONObject.getString("taskComments"));
                                else
                                    tasksListResponse.setTaskComments("");
                                tasksListResponse.setDataNeeded(localJSONObject.getInt("dataNeeded"));
                                tasksListResponse.setDataFormat(localJSONObject.getString("dataFormat"));
                                tasksListResponse.setDigitsNeeded(localJSONObject.getInt("digitsNeeded"));
                                tasksListResponse.setPersonalCare(localJSONObject.getInt("personalCare"));
                                tasksListResponse.setCustomFormatId(localJSONObject.getString("customFormatId"));
                                tasksListResponse.setTaskId(localJSONObject.getInt("taskId"));
                                tasksListResponse.setPayorPlanId(localJSONObject.getInt("payorPlanId"));
                                tasksListResponse.setCarePlanFlag(localJSONObject.getInt("carePlanFlag"));
                                if(localJSONObject.has("taskCommentsId")){
                                    tasksListResponse.setTaskCommentsId(localJSONObject.getString("taskCommentsId"));
                                    tasksListResponse.setDefaultTaskCommentsId(localJSONObject.getString("taskCommentsId"));
                                }
                                else {
                                    tasksListResponse.setTaskCommentsId("");
                                    tasksListResponse.setDefaultTaskCommentsId("");
                                }
                                tasksListResponse.setAuthorizedTaskFlag("0");
                                tasksListResponse.setAcceptReject(0);
                                tasksListResponse.setOpen(true);
                                tasksListResponse.setReasonId(0);
                                if (localJSONObject.has("taskInstruction"))
                                    tasksListResponse.setTaskInstruction(localJSONObject.getString("taskInstruction"));
                                else
                                    tasksListResponse.setTaskInstruction("NA");

                                tasksListResponse.setSpinnerName(getString(R.string.select_reason));
                                tasksListResponse.setDataValue("");
                                tasksListResponse.setCommentStatus("false");
                                tasksListResponse.setShowEditText("false");
                                tasksListResponse.setShowDropDown("false");
                                tasksListResponse.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                unAuthResponseList.add(tasksListResponse);

                            }
                            clicksunAuth++;
                            showListInPop();

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }


                        } catch (Exception e) {
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }

                    } else if (response.code() == 401 || response.code() == 500) {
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

                @Override
                public void onFailure(Call<JsonElement> localCall, Throwable localThrowable) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

            openLoginActivity();
        }
    }

    /***
     * This method is used for get the task reasons from server
     */
    private void getTaskReasons(){
        if(mSessionManager.getKeySessionId() != null) {
            tasksReasonList = new ArrayList<>();
            ApiService service = ServiceGenerator.createService(ApiService.class);
            service.getTaskrefused(mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                       if(response.code() == 200) {
                           try {
                               JSONArray jsonArray = new JSONArray(response.body().toString());
                               for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject jsonObject = jsonArray.getJSONObject(i);
                                   TasksRefusedResponse tasksRefusedResponse = new TasksRefusedResponse();
                                   tasksRefusedResponse.setName(jsonObject.getString("name"));
                                   tasksRefusedResponse.setId(jsonObject.getString("id"));
                                   tasksReasonList.add(tasksRefusedResponse);
                               }

                           } catch (Exception e) {
                           }
                       }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });
        }
        else{
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    private void getOfflineTaskReasons(){
        db.open();

        if(db.isTableExists("reasons_for_refused_task", true)) {
            long count = db.getRowCountInTable("reasons_for_refused_task");
            if ((int) count > 0) {
                offlineReasonsForRefusedTaskList = db.getOfflineReasonsForRefusedTask();
                if (offlineReasonsForRefusedTaskList.size() > 0) {
                    for (int i = 0; i < offlineReasonsForRefusedTaskList.size(); i++) {
                        OfflineReasonsForRefusedTask offlineReasonsForRefusedTask = offlineReasonsForRefusedTaskList.get(i);
                        TasksRefusedResponse tasksRefusedResponse = new TasksRefusedResponse();
                        tasksRefusedResponse.setName(offlineReasonsForRefusedTask.getName());
                        tasksRefusedResponse.setId(offlineReasonsForRefusedTask.getId());
                        tasksReasonList.add(tasksRefusedResponse);
                    }
                }
            }
        }

    }

    private void popUpdetails(int flag, String result, String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        final View view1 = inflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(view1);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final AppCompatTextView headingTv = (AppCompatTextView) view1.findViewById(R.id.headingTv);
        final AppCompatTextView timeSlotTv = (AppCompatTextView) view1.findViewById(R.id.timeSlotTv);
        final AppCompatTextView timeSlot2Tv = (AppCompatTextView) view1.findViewById(R.id.timeSlot2Tv);
        final AppCompatTextView locationTv = (AppCompatTextView) view1.findViewById(R.id.locationTv);
        timeSlotTv.setText(result+" "+ Util.getAMSEndDate());
        final AppCompatTextView okTv = (AppCompatTextView) view1.findViewById(R.id.OkTv);
        if (flag == 1) {
            headingTv.setText(R.string.clock_in_completed_on);
        }else if (flag == 2) {
            headingTv.setText(R.string.clock_out_completed_on);
        }else if (flag == 3){
            headingTv.setText(R.string.absent_reported_on);
        }
        if(error.length()==0){
            String address = result.substring(result.length()-20);
            String date = address.substring(0, 11);
            String time = address.substring(address.length()-9);
            timeSlotTv.setText(date);
            timeSlot2Tv.setVisibility(View.VISIBLE);
            timeSlot2Tv.setText(time);
            headingTv.setText(result.substring(0,result.length()-20));

        }
        if(error.length()>1) {// Error message
            headingTv.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
            timeSlotTv.setVisibility(View.GONE);
            headingTv.setVisibility(View.VISIBLE);
            headingTv.setText(result);
            headingTv.setTextColor(Color.parseColor("#145194"));
        }
        if (otp_flag == 1) {
            if(error.length()>1){
                headingTv.setVisibility(View.GONE);
                locationTv.setVisibility(View.GONE);
                timeSlotTv.setVisibility(View.GONE);
                headingTv.setVisibility(View.VISIBLE);
                headingTv.setText(result);
                headingTv.setTextColor(Color.parseColor("#145194"));
            }else{
                headingTv.setVisibility(View.VISIBLE);
                timeSlotTv.setVisibility(View.VISIBLE);
                final String address = result.substring(result.length()-20);
                final String date = address.substring(0, 11);
                final String time = address.substring(address.length()-9);
                timeSlotTv.setText(date);
                timeSlot2Tv.setVisibility(View.VISIBLE);
                timeSlot2Tv.setText(time);
                headingTv.setText(result.substring(0,result.length()-20));
            }
        }

        okTv.setOnClickListener(v -> {

            DBHelper db = new DBHelper(TasksActivity.this);
            db.open();
            offlineEmployeeLoginList = db.getEmployeeLoginDetails();
            String dcsOfflineApprovalStatus = offlineEmployeeLoginList.get(0).getDcsOfflineApprovalStatus();
            dialog.dismiss();
            mTvSave.setClickable(true);
            if (locationTv.getVisibility() == View.VISIBLE) {

                if (txnFlag.equalsIgnoreCase("createPunch")) {
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                        getOfflineSchedulesToSync("nextTransaction");
                    } else {
                        cancelAllTimers();
                        Intent i = new Intent(getApplicationContext(), QuestionsActivity.class);
                        i.putExtra("from", "tasks");
                        i.putExtra("item1", 0);
                        i.putExtra("item2", officeid);
                        i.putExtra("PsName", ConfigParameters.getLSpsName());
                        i.putExtra("psId", ConfigParameters.getLpsId());
                        i.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                        i.putExtra("serviceId", ConfigParameters.getServiceCode());
                        i.putExtra("dcsflag", dcsYesflag);
                        i.putExtra("psflag", psYesFlag);
                        i.putExtra("formflag", "createPunch");
                        i.putExtra("size", 0);
                        i.putExtra("otpflag", otp_flag);
                        startActivity(i);
                    }
                }else {
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("1")) {
                        getOfflineSchedulesToSync("signatureStatus");
                    } else {
                        getSignatureStatus();
                    }
                }

            }
        });
    }

    private void getVisitDetailsSummary() {

        mVisitList = new ArrayList<>();
        SessionManager manager = new SessionManager(this);
        if(manager.getKeySessionId() != null){
            ApiService service = ServiceGenerator.createService(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dcsId", manager.getKeyDcsId());
                jsonObject.put("psId", psId);
                jsonObject.put("visitDetailsId", ConfigParameters.getLCvisitDetailsId());
                jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            service.getCompletedVists(jsonObject.toString(), mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                      if(response.code() == 200) {
                          try {
                              String respLogin = response.body().toString();
                              JSONArray jsonArray = new JSONArray(respLogin);
                              for (int i = 0; i < jsonArray.length(); i++) {
                                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                                  VisitdetailsResponse visitdetailsResponse = new VisitdetailsResponse();
                                  visitdetailsResponse.setVisitDetailsId(jsonObject.getInt("visitDetailsId"));
                                  visitdetailsResponse.setStartDateTime(jsonObject.getString("startDateTime"));
                                  visitdetailsResponse.setEndDateTime(jsonObject.getString("endDateTime"));
                                  visitdetailsResponse.setArrivalInfoId(jsonObject.getInt("arrivalInfoId"));
                                  visitdetailsResponse.setDepartureInfoId(jsonObject.getInt("departureInfoId"));
                                  if(jsonObject.has("errandMileage"))
                                      visitdetailsResponse.setErrandMileage(jsonObject.getString("errandMileage"));
                                  else
                                      visitdetailsResponse.setErrandMileage("12");
                                  visitdetailsResponse.setService(jsonObject.getString("service"));
                                  if (jsonObject.has("serviceType"))
                                      visitdetailsResponse.setServiceType(jsonObject.getString("serviceType"));
                                  else
                                      visitdetailsResponse.setServiceType(jsonObject.getString("service"));
                                  visitdetailsResponse.setServiceId(jsonObject.getInt("serviceId"));
                                  try {
                                      visitdetailsResponse.setTaskNames(jsonObject.getString("taskNames"));
                                      visitdetailsResponse.setTaskIds(jsonObject.getString("taskIds"));
                                  } catch (Exception e) {
                                      visitdetailsResponse.setTaskNames("");
                                      visitdetailsResponse.setTaskIds("");
                                  }
                                  mVisitList.add(visitdetailsResponse);
                              }

                              if(mVisitList.size()>0){
                                  cancelAllTimers();
                                  Intent i = new Intent(TasksActivity.this, QuestionsActivity.class);
                                  i.putExtra("item1", visitid);
                                  i.putExtra("item2", officeid);
                                  i.putExtra("from", "tasks");
                                  i.putExtra("PsName", ConfigParameters.getLSpsName());
                                  i.putExtra("psId", ConfigParameters.getLpsId());
                                  i.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                  i.putExtra("serviceId", ConfigParameters.getServiceCode());
                                  i.putExtra("dcsflag", dcsYesflag);
                                  i.putExtra("psflag", psYesFlag);
                                  i.putExtra("formflag", txnFlag);
                                  i.putExtra("size", mVisitList.size());
                                  i.putExtra("otpflag", otp_flag);
                                  startActivity(i);
                                  finish();
                              }else {
                                  cancelAllTimers();
                                  ConfigParameters.setLastCaptureFlag(0);
                                  Context applicationContext = getApplicationContext();
                                  Intent i = new Intent(applicationContext, QuestionsActivity.class);
                                  i.putExtra("from", "tasks");
                                  i.putExtra("item1", visitid);
                                  i.putExtra("item2", officeid);
                                  i.putExtra("PsName", ConfigParameters.getLSpsName());
                                  i.putExtra("psId", ConfigParameters.getLpsId());
                                  i.putExtra("serviceFlag", ConfigParameters.getLastCaptureFlag());
                                  i.putExtra("serviceId", ConfigParameters.getServiceCode());
                                  i.putExtra("dcsflag", dcsYesflag);
                                  i.putExtra("psflag", psYesFlag);
                                  i.putExtra("formflag", txnFlag);
                                  i.putExtra("size", mVisitList.size());
                                  startActivity(i);
                              }

                          } catch (Exception e) {
                          }
                      }

                    }else if(response.code() == 401 || response.code() == 500){
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        mTvSave.setClickable(true);
                        Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        mTvSave.setClickable(true);
                        Toast.makeText(TasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });
        }
        else {
            Toast.makeText(TasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

}
