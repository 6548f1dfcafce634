package com.ralterix.poc.activities.multipletasks;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.adapter.pocmultitaskverification.POCMultiTaskAdapter;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedListAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    RecyclerView mRecylerViewTasks;
    AppCompatTextView mTvName;
    AppCompatTextView mTvService;
    AppCompatTextView noItems;

    AppCompatTextView addTasksMulTv;
    NestedScrollView scrollMulTaskSv;
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();
    ProgressDialog progressDialog;
    public static boolean spinnerStatus = false;
    LinearLayout belowLayout;
    AppCompatTextView mSave;
    View viewbar;
    public static ArrayList<TasksRefusedResponse> taskRefuseList;
    String typeScreen = "";
    int listcount = 0;
    int clicksunAuth = 0;
    RecyclerView authlistRv;
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    SessionManager mSessionManager;
    String mode;
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    List<TasksListResponse> unAuthorizedListDisplayList = new ArrayList<>();
    List<Integer> unAuthorizedListRemovedList = new ArrayList<>();
    List<TasksListResponse> lists = new ArrayList<>();
    String psLevelCarePlanFlag = "";
    String taskids = "";


    /**
     * Loads the tasks for one visit and the list of refusal reasons. All per-visit state is reset
     * first so nothing from the previously shown visit carries over.
     */
    private void getTasksByCarePlanFlag(int officeid, int pscode, int visitid, int servicecode) {
        clicksunAuth = 0;
        taskids = "";
        unAuthorizedListDisplayList = new ArrayList<>();
        unAuthResponseList = new ArrayList<>();
        UnauthorizedListAdapter authorizedTaskListAdapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList,unAuthorizedListRemovedList );
        authlistRv.setHasFixedSize(true);
        authlistRv.setLayoutManager(new LinearLayoutManager(this));
        authlistRv.setAdapter(authorizedTaskListAdapter);
        authlistRv.setNestedScrollingEnabled(false);
        if(typeScreen.equalsIgnoreCase("con")){
            // listcount must be a valid index into the list for the current screen type. For the
            // grouped branch it must be valid in both mnewGroupedList and mLastGroupedList,
            // because the name comes from one and the service type from the other.
            mTvName.setText(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getPsName()); //consecutive
            mTvService.setText(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceType());
        }else{
            mTvName.setText(  GroupedServicesActivity.mnewGroupedList.get(listcount).getPsName());
            mTvService.setText(GroupedServicesActivity.mLastGroupedList.get(listcount).getServiceType());
        }
        SessionManager sessionManager = new SessionManager(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(this);

        lists = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        // Runs before the try below, so a non-numeric DCS id from the session throws here and no
        // request is sent.
        int dcsJsonId = Integer.parseInt(sessionManager.getKeyDcsId());
        try {
            jsonObject.put("taskName", "");
            jsonObject.put("visitDetailsId", visitid);
            jsonObject.put("officeId", officeid);
            jsonObject.put("dcsId", dcsJsonId);
            jsonObject.put("psTelCode", pscode);
            jsonObject.put("serviceTelCode", servicecode);
            int langId = ApplicationBean.getLanguageSelected();
            jsonObject.put("languageId", langId);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        if (sessionManager.getKeySessionId() != null) {
            apiService.getTasksByCarePlanFlag(jsonObject.toString(), sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    if (response.isSuccessful()) {
                        if (typeScreen.equalsIgnoreCase("con")) {
                            mSave.setVisibility(View.VISIBLE);
                            viewbar.setVisibility(View.VISIBLE);
                            mTvName.setVisibility(View.VISIBLE);
                            mTvService.setVisibility(View.VISIBLE);
                            belowLayout.setVisibility(View.VISIBLE);
                            mTvService.setText(ConsecutiveServicesActivity.mnewConsecutiveList.get(listcount).getServiceType());
                        } else {
                            mSave.setVisibility(View.VISIBLE);
                            viewbar.setVisibility(View.VISIBLE);
                            mTvName.setVisibility(View.VISIBLE);
                            mTvService.setVisibility(View.VISIBLE);
                            belowLayout.setVisibility(View.VISIBLE);

                        }
                        try {
                            // Every field below is read with a throwing getter inside one try. A
                            // missing key stops parsing at that task, the exception is swallowed,
                            // and the adapter and empty-state views are left as they were.
                            JSONObject jsonObject1 = new JSONObject(response.body().toString());
                            psLevelCarePlanFlag = jsonObject1.getString("carePlanFlag");
                            // Only the exact value "1", ignoring case, shows the add-tasks option.
                            // Any other value hides it.
                            if (psLevelCarePlanFlag.equalsIgnoreCase("1")) {
                                addTasksMulTv.setVisibility(View.VISIBLE);
                            } else {
                                addTasksMulTv.setVisibility(View.GONE);
                            }
                            JSONArray jsonArray = null;
                            jsonArray = jsonObject1.getJSONArray("taskList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject userDataJson = jsonArray.getJSONObject(i);
                                TasksListResponse tasksListResponse = new TasksListResponse();
                                boolean checked = false;
                                tasksListResponse.setTaskChecked(checked);
                                tasksListResponse.setStatus(2);
                                tasksListResponse.setTaskName(userDataJson.getString("taskName"));
                                tasksListResponse.setDataNeeded(userDataJson.getInt("dataNeeded"));
                                tasksListResponse.setDataFormat(userDataJson.getString("dataFormat"));
                                tasksListResponse.setDigitsNeeded(userDataJson.getInt("digitsNeeded"));
                                tasksListResponse.setPersonalCare(userDataJson.getInt("personalCare"));
                                tasksListResponse.setPayorPlanId(userDataJson.getInt("payorPlanId"));
                                tasksListResponse.setCustomFormatId(userDataJson.getString("customFormatId"));
                                tasksListResponse.setTaskId(userDataJson.getInt("taskId"));
                                // Builds a comma-terminated id string. For task ids 12 and 15 it
                                // becomes "12,15," with a trailing comma.
                                taskids = taskids + tasksListResponse.getTaskId() + ",";
                                tasksListResponse.setCarePlanFlag(userDataJson.getInt("carePlanFlag"));
                                tasksListResponse.setAcceptReject(0);
                                tasksListResponse.setReasonId(0);
                                // taskInstruction is optional in the response and becomes "NA"
                                // when it is absent.
                                if (userDataJson.has("taskInstruction")) {
                                    tasksListResponse.setTaskInstruction(userDataJson.getString("taskInstruction"));
                                } else {
                                    tasksListResponse.setTaskInstruction("NA");
                                }
                                tasksListResponse.setSpinnerName(getString(R.string.select_reason));
                                tasksListResponse.setDataValue("");
                                tasksListResponse.setCommentStatus("false");
                                tasksListResponse.setShowEditText("false");
                                tasksListResponse.setShowDropDown("false");
                                tasksListResponse.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                tasksListResponse.setAuthorizedTaskFlag(userDataJson.getString("authorizedTaskFlag"));
                                // taskCommentsId is optional. The current and default ids start
                                // with the same value, or both with "" when it is absent.
                                if (userDataJson.has("taskCommentsId")) {
                                    tasksListResponse.setTaskCommentsId(userDataJson.getString("taskCommentsId"));
                                    tasksListResponse.setDefaultTaskCommentsId(userDataJson.getString("taskCommentsId"));
                                } else {
                                    tasksListResponse.setTaskCommentsId("");
                                    tasksListResponse.setDefaultTaskCommentsId("");
                                }

                                lists.add(tasksListResponse);
                            }


                            // These static lists are shared with TasksActivity and are replaced on
                            // every successful response. The same TasksComments objects go into
                            // both lists, so a change made through one list is seen through the
                            // other.
                            if (tasksCommentsList.size() > 0) {
                                tasksCommentsList.clear();
                            }
                            TasksActivity.tasksCommentsList = new ArrayList<>();
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("tasksComments");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject userDataJson = jsonArray1.getJSONObject(i);
                                TasksComments tasksComments = new TasksComments();
                                tasksComments.setComments(userDataJson.getString("comments"));
                                tasksComments.setDefault_selected(userDataJson.getInt("default_selected"));
                                tasksComments.setTasks_id(userDataJson.getInt("tasks_id"));
                                tasksComments.setComment_code(userDataJson.getString("comment_code"));
                                tasksComments.setId(userDataJson.getInt("id"));
                                tasksCommentsList.add(tasksComments);
                                TasksActivity.tasksCommentsList.add(tasksComments);
                            }


                            // Static flag reset on every load, so any screen reading it sees false
                            // after fresh data arrives.
                            spinnerStatus = false;

                            // The adapter is set even when the list is empty, so rows from an
                            // earlier visit are not left in the RecyclerView.
                            if (lists.size() > 0) {
                                noItems.setVisibility(View.GONE);
                                scrollMulTaskSv.setVisibility(View.VISIBLE);
                                mRecylerViewTasks.setVisibility(View.VISIBLE);
                                POCMultiTaskAdapter adapter
                                        = new POCMultiTaskAdapter(lists, tasksCommentsList, MultipleTasksActivity.this);
                                mRecylerViewTasks.setHasFixedSize(true);
                                mRecylerViewTasks.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                                mRecylerViewTasks.setAdapter(adapter);
                            } else {
                                noItems.setVisibility(View.VISIBLE);
                                scrollMulTaskSv.setVisibility(View.GONE);
                                mRecylerViewTasks.setVisibility(View.GONE);
                                POCMultiTaskAdapter adapter
                                        = new POCMultiTaskAdapter(lists, tasksCommentsList, MultipleTasksActivity.this);
                                mRecylerViewTasks.setHasFixedSize(true);
                                mRecylerViewTasks.setLayoutManager(new LinearLayoutManager(MultipleTasksActivity.this));
                                mRecylerViewTasks.setAdapter(adapter);

                            }
                            mRecylerViewTasks.setNestedScrollingEnabled(false);
                        } catch (Exception e) {
                        }
                    } else {
                        // A 401 and a 500 are handled the same way: as an expired session that
                        // sends the user back to login.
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
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
        }

        /** Get Api for Refused reason */
        if (sessionManager.getKeySessionId() != null) {
            // The list is replaced before the request and filled only in the callback. Anything
            // that reads it before the response arrives sees an empty list.
            taskRefuseList = new ArrayList<TasksRefusedResponse>();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = CommonUtils.showLoadingDialog(this);
            ApiService apiService1 = ServiceGenerator.createService(ApiService.class);
            apiService1.getTaskrefused(sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // Only a 200 fills the list. Any other 2xx leaves it empty without a
                        // message.
                        if (response.code() == 200) {
                            try {
                                JSONArray jsonArray = null;
                                // The body is expected to be a top-level JSON array of objects,
                                // each with "name" and "id".
                                jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject userDataJson = jsonArray.getJSONObject(i);
                                    TasksRefusedResponse files = new TasksRefusedResponse();
                                    files.setName(userDataJson.getString("name"));
                                    files.setId(userDataJson.getString("id"));
                                    taskRefuseList.add(files);
                                }


                            } catch (Exception e) {

                            }
                        }
                    } else {
                        if(response.code() == 401 || response.code() == 500) {
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        }
                        else {
                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            Toast.makeText(MultipleTasksActivity.this,getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }

    }







    /**
     * Shows a modal notice that can be closed only with its OK button. The cancel flags are set on
     * the dialog instance, so they still apply after show().
     */
    private void permissionDeniedPopUp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.permission_denied_popup, null);

        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        AppCompatTextView okTv = mView.findViewById(R.id.okTv);

        okTv.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Shows a non-cancelable bottom sheet that closes itself after 2000 ms.
     */
    private void getBottomAlert(String psName) {
        View bottomNotificationView = getLayoutInflater().inflate(R.layout.bottom_notification, null);

        BottomSheetDialog bottomNotificationDialog = new BottomSheetDialog(this);
        AppCompatTextView reasonTv = bottomNotificationView.findViewById(R.id.reasonTv);
        // Kept to one ellipsized line so a long name cannot grow the sheet.
        reasonTv.setMaxLines(1);
        reasonTv.setEllipsize(TextUtils.TruncateAt.END);

        reasonTv.setText("No signatures found for " + psName);

        bottomNotificationDialog.setCanceledOnTouchOutside(false);
        bottomNotificationDialog.setCancelable(false);
        bottomNotificationDialog.setContentView(bottomNotificationView);
        bottomNotificationDialog.show();

        final Handler handler = new Handler();

        final Runnable runnable = () -> {
            if (bottomNotificationDialog.isShowing()) bottomNotificationDialog.dismiss();
        };

        // Removing the callback on dismiss stops the delayed runnable from running after the sheet
        // has already closed some other way.
        bottomNotificationDialog.setOnDismissListener(dialog -> handler.removeCallbacks(runnable));
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // internet is available
                if (!initialInternetConnection) {
                    // get offline mode type
                    String mScreen = (String) mSessionManager.getOfflineModeType().get("offlineModeType");

                    // Skips a new popup while one is already showing, so popups do not stack.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && mScreen.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && mScreen.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing())
                        internetDialog.dismiss();
                }
            } else {
                // not connected to internet
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // Marks the offline switch as automatic. This is the value the
                            // reconnect branch checks before offering to go back online.
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing())
                        internetDialog.dismiss();
                }
            }
        }
    }

    /**
     * Builds and shows the connectivity popup. "ON" offers both buttons. Any other status hides
     * Continue, so the only way out is OK, which leads to login.
     */
    private void internetConnectivityPopUp(String status) {
        internetBuilder = new AlertDialog.Builder(MultipleTasksActivity.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.internet_connectivity_change_popup, null);

        internetBuilder.setView(mView);
        internetDialog = internetBuilder.create();
        // show() throws BadTokenException if the activity window is already gone. The exception is
        // ignored, and internetDialog still refers to the new dialog.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        final AppCompatTextView okTv = mView.findViewById(R.id.okTv);
        final AppCompatTextView continueTv = mView.findViewById(R.id.continueTv);
        final AppCompatTextView popupHeadingTv = mView.findViewById(R.id.tv_cpopup_heading);
        if (status.equalsIgnoreCase("ON")) {
            popupHeadingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            popupHeadingTv.setText(R.string.internet_connection_turned_off);
        }

        okTv.setOnClickListener(v -> {
            // Only the "ON" popup switches the mode back to Online before going to login. For
            // "OFF" the caller has already stored Offline.
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Closes the popup and stays on this screen without changing the stored mode.
        continueTv.setOnClickListener(v -> {
            internetDialog.dismiss();
        });
    }


}
