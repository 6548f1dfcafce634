package com.ralterix.poc.activities.tasks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.adapter.tasks.TasksAdapter;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Task screen for a visit: fetches care-plan tasks and their comment choices, shows them in a
 * list, and lets the user add unauthorized tasks through a pop-up picker.
 */
public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
    RecyclerView mRecylerViewtasks;
    /**
     * Static and shared across instances; each successful task fetch clears and refills it, so
     * every adapter holding this list sees the new contents.
     */
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();
    //Authorized tasks
    AppCompatTextView noTasks;

    ProgressDialog progressDialog;

    RecyclerView authRv;
    List<TasksListResponse> lists = new ArrayList<>();
    /**
     * Static flag, reset to false after every successful task fetch.
     */
    public static boolean spinnerStatus = false;

    //UnAuthorized Tasks
    AppCompatTextView addUnauthorisedTasksTv;
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    List<TasksListResponse> unAuthorizedListDisplayList = new ArrayList<>();
    /**
     * Holds the visit-level "carePlanFlag" from the last response; "1" (any case) shows the
     * add-unauthorized-tasks entry.
     */
    String psLevelCarePlanFlag = "";
    /**
     * Grows with every parsed task and is never cleared here, so a second fetch appends to the ids
     * of the first; after tasks 12 and 7 it reads "12,7,".
     */
    String taskids = "";

    /**
     * Get the tasks by care plan flag.
     *
     * @param officeCode it will be the office Id.
     * @param psCode     it will be the ps Tel Code.
     * @param visitId    it will be the visitId.
     * @param codeCode   it will be the service Tel Code.
     */
    private void getTasksByCarePlanFlag(int officeCode, int psCode, int visitId, int codeCode) {
        // Precondition: the session must hold a numeric DCS id, or the parseInt below throws
        // NumberFormatException before any request is sent.
        SessionManager session = new SessionManager(this);

        // Dismiss any loader still showing before replacing the reference, so the old dialog is
        // not left on screen with nothing able to close it.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(this);

        JSONObject obj = new JSONObject();

        int dcsId = Integer.parseInt(session.getKeyDcsId());
        try {
            // An empty task name is sent so the request is not narrowed by name.
            obj.put("taskName", "");
            obj.put("visitDetailsId", visitId);
            obj.put("officeId", officeCode);
            obj.put("dcsId", dcsId);
            obj.put("psTelCode", psCode);
            obj.put("serviceTelCode", codeCode);
            obj.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiService taskApiCall = ServiceGenerator.createService(ApiService.class);

        // Without a session id no request is made and the user is sent to login instead.
        if (session.getKeySessionId() != null) {
            Call<JsonElement> call = taskApiCall.getTasksByCarePlanFlag(obj.toString(), session.getKeySessionId());

            call.enqueue(new Callback<JsonElement>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        String jsonObject;
                        JSONObject jsonParseObject;
                        JSONArray tasksTotalJsonArray;
                        try {
                            // The whole body is re-parsed with org.json; any missing required key
                            // or wrong type jumps to the catch below, and the screen keeps
                            // whatever it showed before.
                            jsonObject = response.body().toString();
                            jsonParseObject = new JSONObject(jsonObject);
                            psLevelCarePlanFlag = jsonParseObject.getString("carePlanFlag");
                            // Compares as a string, so a numeric 1 in the JSON also matches,
                            // because getString converts it.
                            if (psLevelCarePlanFlag.equalsIgnoreCase("1"))
                                addUnauthorisedTasksTv.setVisibility(View.VISIBLE);
                            else
                                addUnauthorisedTasksTv.setVisibility(View.GONE);

                            tasksTotalJsonArray = jsonParseObject.getJSONArray("taskList");
                            // Clear before refilling so a repeated fetch does not duplicate rows.
                            if (null != lists && lists.size() > 0) {
                                lists.clear();
                            }
                            for (int index = 0; index < tasksTotalJsonArray.length(); index++) {
                                JSONObject explrObject = tasksTotalJsonArray.getJSONObject(index);

                                TasksListResponse listResponse = new TasksListResponse();

                                listResponse.setTaskChecked(false);
                                // Every fetched task starts unchecked, with status 2, no
                                // accept/reject choice and no reason.
                                listResponse.setStatus(2);
                                listResponse.setTaskName(explrObject.getString("taskName"));

                                // taskComments, taskCommentsId and taskInstruction are optional;
                                // all other task keys are required and throw if absent.
                                if (explrObject.has("taskComments")) {
                                    listResponse.setTaskComments(explrObject.getString("taskComments"));
                                } else {
                                    listResponse.setTaskComments("");
                                }
                                listResponse.setDataNeeded(explrObject.getInt("dataNeeded"));
                                listResponse.setDataFormat(explrObject.getString("dataFormat"));
                                listResponse.setDigitsNeeded(explrObject.getInt("digitsNeeded"));
                                listResponse.setPersonalCare(explrObject.getInt("personalCare"));
                                listResponse.setCustomFormatId(explrObject.getString("customFormatId"));
                                listResponse.setTaskId(explrObject.getInt("taskId"));
                                listResponse.setPayorPlanId(explrObject.getInt("payorPlanId"));
                                taskids = taskids + listResponse.getTaskId() + ",";
                                listResponse.setCarePlanFlag(explrObject.getInt("carePlanFlag"));
                                listResponse.setAuthorizedTaskFlag(explrObject.getString("authorizedTaskFlag"));

                                if (explrObject.has("taskCommentsId")) {
                                    listResponse.setTaskCommentsId(explrObject.getString("taskCommentsId"));
                                    // The current and default comment ids start equal, which lets
                                    // a later change be compared with the server value.
                                    listResponse.setDefaultTaskCommentsId(explrObject.getString("taskCommentsId"));
                                } else {
                                    listResponse.setTaskCommentsId("");
                                    listResponse.setDefaultTaskCommentsId("");
                                }
                                listResponse.setAcceptReject(0);
                                listResponse.setReasonId(0);

                                if (explrObject.has("taskInstruction")) {
                                    listResponse.setTaskInstruction(explrObject.getString("taskInstruction"));
                                } else {
                                    // A missing instruction shows as "NA", not as an empty string.
                                    listResponse.setTaskInstruction("NA");
                                }

                                listResponse.setSpinnerName(getString(R.string.select_reason));
                                listResponse.setDataValue("");
                                listResponse.setCommentStatus("false");
                                listResponse.setShowEditText("false");
                                listResponse.setShowDropDown("false");
                                listResponse.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                                lists.add(listResponse);
                            }

                            // Comments go in the shared static list, so it is cleared before
                            // refilling to keep earlier visits' comments out.
                            if (tasksCommentsList.size() > 0) {
                                tasksCommentsList.clear();
                            }

                            // "tasksComments" is required: if it is missing, tasks are already
                            // loaded into lists but the adapter is never rebuilt.
                            JSONArray tasksCommentsArray = jsonParseObject.getJSONArray("tasksComments");
                            for (int index = 0; index < tasksCommentsArray.length(); index++) {
                                JSONObject explrObject = tasksCommentsArray.getJSONObject(index);

                                TasksComments comments = new TasksComments();
                                comments.setComments(explrObject.getString("comments"));
                                comments.setDefault_selected(explrObject.getInt("default_selected"));
                                comments.setTasks_id(explrObject.getInt("tasks_id"));
                                comments.setComment_code(explrObject.getString("comment_code"));
                                comments.setId(explrObject.getInt("id"));
                                tasksCommentsList.add(comments);
                            }
                            spinnerStatus = false;
                            // The adapter is attached even when there are no tasks, so later code
                            // that reads the adapter's list finds an empty one rather than a stale
                            // one.
                            if (lists.size() > 0) {
                                noTasks.setVisibility(View.GONE);
                                mRecylerViewtasks.setVisibility(View.VISIBLE);
                                TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                                mRecylerViewtasks.setHasFixedSize(true);
                                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                                mRecylerViewtasks.setAdapter(adapter);
                            } else {
                                noTasks.setVisibility(View.VISIBLE);

                                TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, TasksActivity.this);
                                mRecylerViewtasks.setHasFixedSize(true);
                                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                                mRecylerViewtasks.setAdapter(adapter);

                                mRecylerViewtasks.setVisibility(View.GONE);
                            }
                            mRecylerViewtasks.setNestedScrollingEnabled(false);
                        } catch (Exception exce) {
                            //ignored
                        }
                        // Called whether or not parsing succeeded, so reasons load even after a
                        // malformed task payload; the loader is not dismissed on this path here.
                        getTaskReasons();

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
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {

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
     * This method show the list in pop up.
     */
    private void showListInPop() {
        // Counts the tasks already ticked; with none ticked the "no items" label starts visible,
        // but the list-size branch below decides its final state.
        int count = 0;
        for (int index = 0; index < unAuthResponseList.size(); index++) {
            if (unAuthResponseList.get(index).isTaskChecked()) {
                count = count + 1;
            }
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("ViewHolder")
        View dialogView = inflater.inflate(R.layout.authorized_task_popup, null);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        // The dialog is shown before its views are looked up, so they already exist for
        // findViewById.
        alertDialog.show();

        // Not cancelable: the pop-up closes only through Apply or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        RecyclerView recyclerViewList = dialogView.findViewById(R.id.UnTaskslistRv);
        AppCompatTextView cancelTv = dialogView.findViewById(R.id.cancelTv);
        AppCompatTextView applyTv = dialogView.findViewById(R.id.applyTv);

        AppCompatTextView noItems = dialogView.findViewById(R.id.notasksTv);
        AppCompatEditText editTextSearch = dialogView.findViewById(R.id.searchEt);
        if (count > 0) {
            noItems.setVisibility(View.GONE);
        } else {
            noItems.setVisibility(View.VISIBLE);
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            //This method is used to update the search results dynamically
            @SuppressLint("NotifyDataSetChanged")
            @Override public void afterTextChanged(Editable editable) {
                String searchString = editable.toString();
                // An empty query puts back the full list.
                if (searchString.length() > 0) {
                    refreshAdapter(searchString);
                } else {
                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, TasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    recyclerViewList.setAdapter(adapter);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            private void refreshAdapter(String searchString) {
                List<TasksListResponse> emailEntities_Filtered = new ArrayList<TasksListResponse>();
                for (int j = 0; j < unAuthResponseList.size(); j++) {
                    // Matching is case-sensitive substring; a null task name here would throw
                    // NullPointerException.
                    if (unAuthResponseList.get(j).getTaskName().contains(searchString)) {
                        emailEntities_Filtered.add(unAuthResponseList.get(j));

                    }
                }
                if (emailEntities_Filtered.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(emailEntities_Filtered, TasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    recyclerViewList.setAdapter(adapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                } else {
                    Toast.makeText(TasksActivity.this, getString(R.string.no_items_found), Toast.LENGTH_SHORT).show();

                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, TasksActivity.this);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(TasksActivity.this));
                    recyclerViewList.setAdapter(adapter);
                    recyclerViewList.setNestedScrollingEnabled(false);
                }
            }
        });

        for (int listIndex = 0; listIndex < unAuthResponseList.size(); listIndex++) {
            unAuthResponseList.get(listIndex).isOpen();
        }
        // With no unauthorized tasks, an empty adapter is still attached and the list hidden
        // behind the "no items" label.
        if (unAuthResponseList.size() > 0) {
            noItems.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewList.setAdapter(adapter);
            recyclerViewList.setNestedScrollingEnabled(false);
        } else if (unAuthResponseList.size() == 0) {
            noItems.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapter adapter = new UnauthorizedPopupListAdapter(unAuthResponseList, this);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewList.setAdapter(adapter);
            recyclerViewList.setVisibility(View.GONE);
            recyclerViewList.setNestedScrollingEnabled(false);
        }
        cancelTv.setVisibility(View.VISIBLE);

        applyTv.setOnClickListener(view -> {
                    // A fresh display list is built on every Apply, so unticked tasks drop off the
                    // screen.
                    unAuthorizedListDisplayList = new ArrayList<>();

                    // An empty adapter is attached first, then replaced once the ticked tasks are
                    // collected below.
                    UnauthorizedListAdapter adapter = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList);
                    authRv.setHasFixedSize(true);
                    authRv.setLayoutManager(new LinearLayoutManager(this));
                    authRv.setAdapter(adapter);
                    authRv.setNestedScrollingEnabled(false);

                    for (int index = 0; index < unAuthResponseList.size(); index++) {
                        if (unAuthResponseList.get(index).isTaskChecked()) {
                            unAuthorizedListDisplayList.add(unAuthResponseList.get(index));
                            // Ticked tasks are shown closed (not expanded) after Apply.
                            unAuthResponseList.get(index).setOpen(false);
                        }
                    }

                    if (unAuthorizedListDisplayList.size() > 0) {

                        UnauthorizedListAdapter adapter1 = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList);
                        authRv.setHasFixedSize(true);
                        authRv.setLayoutManager(new LinearLayoutManager(this));
                        authRv.setAdapter(adapter1);
                        authRv.setNestedScrollingEnabled(false);
                        noTasks.setVisibility(View.GONE);
                    } else {
                        UnauthorizedListAdapter adapter1 = new UnauthorizedListAdapter(unAuthorizedListDisplayList, this, unAuthResponseList);
                        authRv.setHasFixedSize(true);
                        authRv.setLayoutManager(new LinearLayoutManager(this));
                        authRv.setAdapter(adapter1);
                        authRv.setNestedScrollingEnabled(false);
                        // "No tasks" is shown only when there are no authorized tasks and no
                        // unauthorized tasks ticked.
                        if (lists.size() == 0)
                            noTasks.setVisibility(View.VISIBLE);
                        else
                            noTasks.setVisibility(View.GONE);
                    }
                    // The "no items" updates below only touch the dismissed dialog's view.
                    alertDialog.dismiss();

                    int count1 = 0;
                    for (int j = 0; j < unAuthResponseList.size(); j++) {
                        if (unAuthResponseList.get(j).isTaskChecked()) {
                            count1 = count1 + 1;
                        }
                    }
                    if (count1 > 0) {
                        noItems.setVisibility(View.GONE);
                    } else {
                        // Reads the static list inside TasksAdapter, which reflects the adapter
                        // built most recently.
                        if (TasksAdapter.mlist.size() > 0) {
                            noItems.setVisibility(View.GONE);
                        } else {
                            noItems.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        cancelTv.setOnClickListener(view -> alertDialog.dismiss());
    }
}
