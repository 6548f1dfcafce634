/*
 * Shows a list of consecutive clock-out entries; each row has its service type, its visit times, a
 * nested list of its tasks and a list of extra tasks picked from the server. Tapping a row's add
 * link sends that row's task IDs as exclusions to the unauthorised-task endpoint and turns the
 * reply into task objects in the shared unAuthResponseList. It then opens a popup where tasks can
 * be searched and ticked; Apply copies the ticked tasks into the row's stored selection and
 * rebinds all rows. The entry list, the comment list and an all-unchecked hook live in static
 * fields, so the most recently constructed adapter defines what UnselectCount and the hook see.
 * One loading-dialog field is shown on tap and dismissed on every reply or failure of the request.
 */
package com.ralterix.poc.adapter.consecutiveclockout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedListAdapterConsecutive;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedPopupListAdapterConsecutive;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.consecutiveclockout.ConsecutiveClockoutResponse;
import com.ralterix.poc.model.consecutiveclockout.TasksArray;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CommonUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * ConsecutiveClockoutAdapter
 * This class here is used to the get consecutive clock out adapter.
 */
public class ConsecutiveClockoutAdapter extends RecyclerView.Adapter<ConsecutiveClockoutAdapter.MyViewHolder> {
    /*
     * Declared Variables
     */
    public static List<ConsecutiveClockoutResponse> mListAdd;
    /**
     * Static, like mListAdd, so each constructor call replaces it. Every nested task adapter built
     * in bind receives this same list.
     */
    public static ArrayList<TasksComments> taskCommentLists;
    /**
     * Shared by all rows of this adapter: each fetch clears and refills it, the popup shows it,
     * and Apply reads its checked flags. It therefore holds only the result of the latest fetch,
     * whichever row started it.
     */
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    /**
     * Replaced with a new list on each Apply and then stored on the entry, so no two entries share
     * it.
     */
    List<TasksListResponse> unAuthorizedListDisplayList = new ArrayList<>();
    Context context;
    /**
     * One dialog serves the whole adapter. The tap handler assigns it and the request callbacks
     * dismiss it, so a second tap before the first reply replaces the reference.
     */
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Static hook reassigned on every bind. The lambda reads the static mListAdd rather than the
     * bound row, so it behaves the same whichever bind assigned it last.
     */
    public static ConsecutiveClockoutTasksAdapter.checkUnchecks adapterUncheckInterface;

    /**
     * Constructor
     *
     * @param mList                        List<ConsecutiveClockoutResponse>
     * @param taskCommentList              ArrayList<TasksComments>
     * @param consecutiveClockOutActivity  ConsecutiveClockOutActivity
     */
    public ConsecutiveClockoutAdapter(List<ConsecutiveClockoutResponse> mList, ArrayList<TasksComments> taskCommentList, ConsecutiveClockOutActivity consecutiveClockOutActivity) {
        // The list is kept by reference and published statically, so UnselectCount and the hook
        // act on the list of the most recently constructed adapter.
        mListAdd = mList;
        taskCommentLists = taskCommentList;
        context = consecutiveClockOutActivity;
        activity = consecutiveClockOutActivity;
    }

    /**
     * Counts the consecutive entries with tasks whose first task has status 2.
     *
     * @return int
     */
    public static int UnselectCount() {
        int count = 0;
        // The inner loop shares i and advances it over entries that have tasks, stopping at the
        // first entry with none; the outer i++ then steps past that empty entry. For task-list
        // sizes [3, 0, 2] whose first statuses are both 2, i goes 0, 1 (stop), 2, 3 and the count
        // is 2. Entries without tasks are never counted, and mListAdd must have been set by a
        // constructor first.
        for (int i = 0; i < mListAdd.size(); i++) {
            for (; i < mListAdd.size() && mListAdd.get(i).getTasksArray().size() > 0; i++) {

                // Only the first task of each entry decides; for an entry with statuses [0, 2]
                // nothing is counted.
                if (mListAdd.get(i).getTasksArray().get(0).getStatus() == 2) {
                    count++;
                }

            }
        }
        return count;
    }

    /**
     *
     * @param parent  ViewGroup
     * @param viewType int
     * @return MyViewHolder
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_consecutiveclockout_screen, parent, false);
        return new MyViewHolder(view);
    }

    /**
     *
     * @param holder MyViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // For each entry, the all-unchecked flag becomes true only when the entry has at least one
        // task and every one of its tasks has status 0. Statuses [0, 0] give true, [0, 1] give
        // false, and an empty task list gives false.
        adapterUncheckInterface = () -> {
            for (int i = 0; i < mListAdd.size(); i++) {

                int count = 0;
                for (int j = 0; j < mListAdd.get(i).getTasksArray().size(); j++) {


                    if (mListAdd.get(i).getTasksArray().get(j).getStatus() == 0) {
                        count++;
                    }


                }
                // The size check keeps an empty list from being marked all-unchecked: there count
                // is 0, which would equal the size.
                if (mListAdd.get(i).getTasksArray().size() > 0) {
                    mListAdd.get(i).setAlluncheck(mListAdd.get(i).getTasksArray().size() == count);

                } else {
                    mListAdd.get(i).setAlluncheck(false);
                }
            }
        };


        ConsecutiveClockoutResponse carePlanConsecutiveResponse = mListAdd.get(position);
        holder.procedureName.setText(carePlanConsecutiveResponse.getServiceType());
        holder.timings.setText(carePlanConsecutiveResponse.getVisitTimes());

        // All three branches set the procedure-check flag to true and hide the check icon.
        // Position 0 and entries without tasks also disable the icon, and only entries with tasks
        // show the add-unauthorised link.
        if (carePlanConsecutiveResponse.getTasksArray().size() > 0) {
            if (position == 0) {
                carePlanConsecutiveResponse.setIsprocedureCodeCheck(true);
                holder.checkProcedure.setEnabled(false);
                holder.checkProcedure.setVisibility(View.GONE);
            } else {
                carePlanConsecutiveResponse.setIsprocedureCodeCheck(true);
                holder.checkProcedure.setVisibility(View.GONE);
            }
            holder.addUnauthorisedTasksTv.setVisibility(View.VISIBLE);
        } else {
            carePlanConsecutiveResponse.setIsprocedureCodeCheck(true);
            holder.checkProcedure.setEnabled(false);
            holder.checkProcedure.setVisibility(View.GONE);
            holder.addUnauthorisedTasksTv.setVisibility(View.GONE);
        }

        // Every branch above sets the flag to true, so bind always applies the checked drawable
        // here.
        if (carePlanConsecutiveResponse.isIsprocedureCodeCheck()) {
            holder.checkProcedure.setBackgroundResource(R.drawable.check_blue);
        } else if (!carePlanConsecutiveResponse.isIsprocedureCodeCheck()) {
            holder.checkProcedure.setBackgroundResource(R.drawable.uncheck_blue);

        }

        // A new task adapter is built on every bind from this entry's tasks, so the nested list
        // matches the bound entry even when the holder is recycled.
        ConsecutiveClockoutTasksAdapter mRecyclerViewTaskAdapter = new ConsecutiveClockoutTasksAdapter(carePlanConsecutiveResponse.getTasksArray(), taskCommentLists, context, activity);
        holder.mTaskRv.setHasFixedSize(false);
        holder.mTaskRv.setLayoutManager(new LinearLayoutManager(context));
        holder.mTaskRv.setAdapter(mRecyclerViewTaskAdapter);

        // The authorised-task list is rebuilt from this entry's stored selection on each bind.
        UnauthorizedListAdapterConsecutive mAuthTasksAdapter = new UnauthorizedListAdapterConsecutive(carePlanConsecutiveResponse.getUnAuthTasksSelectedList(), context, unAuthResponseList);
        holder.authTasksRv.setHasFixedSize(true);
        holder.authTasksRv.setLayoutManager(new LinearLayoutManager(context));
        holder.authTasksRv.setAdapter(mAuthTasksAdapter);
        // The inner list does not take part in nested scrolling, so it moves with the outer list.
        holder.authTasksRv.setNestedScrollingEnabled(false);

        // Toggles the entry's flag and swaps the drawable to match. The next bind of this row sets
        // the flag back to true.
        holder.checkProcedure.setOnClickListener(view -> {
            if (carePlanConsecutiveResponse.isIsprocedureCodeCheck()) {
                carePlanConsecutiveResponse.setIsprocedureCodeCheck(false);

                holder.checkProcedure.setBackgroundResource(R.drawable.uncheck_blue);
            } else if (!carePlanConsecutiveResponse.isIsprocedureCodeCheck()) {
                carePlanConsecutiveResponse.setIsprocedureCodeCheck(true);
                holder.checkProcedure.setBackgroundResource(R.drawable.check_blue);
            }
        });

        holder.addUnauthorisedTasksTv.setOnClickListener(view -> {
            // Joins this entry's task IDs with commas and no trailing comma: IDs 4, 9 and 12 give
            // "4,9,12", and an entry with no tasks gives an empty string.
            StringBuilder mtaskids = new StringBuilder();
            for (int i = 0; i < carePlanConsecutiveResponse.getTasksArray().size(); i++) {

                mtaskids.append(carePlanConsecutiveResponse.getTasksArray().get(i).getTaskId());
                if (i < carePlanConsecutiveResponse.getTasksArray().size() - 1) {
                    mtaskids.append(",");
                }

            }

            if (carePlanConsecutiveResponse.getUnAuthTasksSelectedList().size() > 0) {
                for (int i = 0; i < carePlanConsecutiveResponse.getUnAuthTasksSelectedList().size(); i++) {
                    String j = Objects.toString(carePlanConsecutiveResponse.getUnAuthTasksSelectedList().get(i).getTaskId());
                    carePlanConsecutiveResponse.getUnAuthTasksSelectedList().size();
                }
            }

            String authTasksIdList = mtaskids.toString();
            // The dialog is shown before the request starts. It is kept in the shared field so the
            // anonymous callback can dismiss it.
            progressDialog = CommonUtils.showLoadingDialog(context);
            // Passes this row's auth-task RecyclerView and entry, so the popup's Apply writes the
            // selection back to the entry whose link was tapped.
            getUnauthorisedTaskList(authTasksIdList, holder.authTasksRv, carePlanConsecutiveResponse);


        });

    }


    /**
     *
     * @param tasksIdList String
     * @param authTasksRv RecyclerView
     * @param carePlanConsecutiveResponse ConsecutiveClockoutResponse
     */
    private void getUnauthorisedTaskList(String tasksIdList, RecyclerView authTasksRv, ConsecutiveClockoutResponse carePlanConsecutiveResponse) {
        SessionManager sessionManager = new SessionManager(context);

        // IDs of the tasks already applied to this entry; fetched tasks whose ID is in this list
        // start ticked in the popup.
        List<Integer> finalUnAuthTasksList = new ArrayList<>();
        for (int i = 0; i < carePlanConsecutiveResponse.getUnAuthTasksSelectedList().size(); i++) {
            finalUnAuthTasksList.add(carePlanConsecutiveResponse.getUnAuthTasksSelectedList().get(i).getTaskId());
        }
        JSONObject jsonObject = new JSONObject();
        // The request excludes the entry's own tasks by ID. It takes the office from the
        // activity's static field and the language from the app-wide selection. A JSONException
        // here is only printed, and the request is still sent with whatever keys were already put.
        try {
            jsonObject.put("taskName", "");
            jsonObject.put("excludedTaskIds", tasksIdList);
            jsonObject.put("officeId", ConsecutiveClockOutActivity.officeid);
            jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiService mApiService = ServiceGenerator.createService(ApiService.class);

        // Without a session id no request is sent.
        if (sessionManager.getKeySessionId() != null) {
            mApiService.getUnauthorisedTaskList(jsonObject.toString(), sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Cleared before parsing so the list holds only this reply's tasks and
                            // none from an earlier fetch for another row.
                            if (unAuthResponseList != null && unAuthResponseList.size() > 0) {
                                unAuthResponseList.clear();
                            }
                            // The body must be a JSON array of task objects. If an element lacks a
                            // key read with getInt or getString, the read throws. The catch below
                            // then dismisses the dialog without opening the popup, and the tasks
                            // parsed so far stay in the list.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TasksListResponse authorizedResponse = new TasksListResponse();

                                int taskId = jsonObject.getInt("taskId");
                                // A task starts ticked only if it was applied before. With stored
                                // IDs 7 and 11 and a reply holding tasks 5 and 7, task 5 starts
                                // unticked and task 7 ticked.
                                if (carePlanConsecutiveResponse.getUnAuthTasksSelectedList().size() > 0) {
                                    authorizedResponse.setTaskChecked(finalUnAuthTasksList.contains(taskId));
                                } else {
                                    authorizedResponse.setTaskChecked(false);
                                }
                                // Every fetched task gets status 2 and a fresh default state: no
                                // reason, an empty data value, open, and prompt texts loaded from
                                // string resources.
                                authorizedResponse.setStatus(2);
                                authorizedResponse.setTaskName(jsonObject.getString("taskName"));
                                authorizedResponse.setDataNeeded(jsonObject.getInt("dataNeeded"));
                                authorizedResponse.setDataFormat(jsonObject.getString("dataFormat"));
                                authorizedResponse.setDigitsNeeded(jsonObject.getInt("digitsNeeded"));
                                authorizedResponse.setPersonalCare(jsonObject.getInt("personalCare"));
                                authorizedResponse.setCustomFormatId(jsonObject.getString("customFormatId"));
                                authorizedResponse.setTaskId(jsonObject.getInt("taskId"));
                                authorizedResponse.setPayorPlanId(jsonObject.getInt("payorPlanId"));
                                authorizedResponse.setCarePlanFlag(jsonObject.getInt("carePlanFlag"));

                                // taskCommentsId and taskInstruction are optional in the reply. A
                                // missing comment id becomes an empty string for both the current
                                // and the default id, and a missing instruction becomes "NA".
                                if (jsonObject.has("taskCommentsId")) {
                                    authorizedResponse.setTaskCommentsId(jsonObject.getString("taskCommentsId"));
                                    authorizedResponse.setDefaultTaskCommentsId(jsonObject.getString("taskCommentsId"));
                                } else {
                                    authorizedResponse.setTaskCommentsId("");
                                    authorizedResponse.setDefaultTaskCommentsId("");
                                }

                                authorizedResponse.setAuthorizedTaskFlag("0");
                                authorizedResponse.setAcceptReject(0);
                                authorizedResponse.setOpen(true);
                                authorizedResponse.setReasonId(0);
                                if (jsonObject.has("taskInstruction")) {
                                    authorizedResponse.setTaskInstruction(jsonObject.getString("taskInstruction"));
                                } else {
                                    authorizedResponse.setTaskInstruction("NA");
                                }
                                authorizedResponse.setSpinnerName(context.getString(R.string.select_reason));
                                authorizedResponse.setDataValue("");
                                authorizedResponse.setCommentStatus("false");
                                authorizedResponse.setShowEditText("false");
                                authorizedResponse.setShowDropDown("false");
                                authorizedResponse.setSpinnerNameTask(context.getString(R.string.select_data));


                                unAuthResponseList.add(authorizedResponse);


                            }

                            // The popup opens while the loading dialog is still showing; the
                            // dialog is dismissed right after.
                            showListInPop(authTasksRv, carePlanConsecutiveResponse);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // 401, 500 and other error codes are handled the same way: the loading
                        // dialog closes and nothing else changes.
                        if (response.code() == 401) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else if (response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure also just closes the loading dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     *
     * @param authTasksRv RecyclerView
     * @param consecutiveClockoutResponse ConsecutiveClockoutResponse
     */
    private void showListInPop(RecyclerView authTasksRv, ConsecutiveClockoutResponse consecutiveClockoutResponse) {
        // Counts the ticked tasks to decide on the no-items label. The size-based block below sets
        // the label again in both of its branches, so that later choice is the one shown.
        int count = 0;
        for (int i = 0; i < unAuthResponseList.size(); i++) {
            if (unAuthResponseList.get(i).isTaskChecked()) {
                count++;
            }
        }

        Log.d("Check--", String.valueOf(count));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customLayout = inflater.inflate(R.layout.authorized_task_popup, null);
        builder.setView(customLayout);
        // create and show
        // the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();

        // With back-press and outside-touch dismissal off, the popup closes only through Cancel or
        // Apply.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RecyclerView recyclerViewList = customLayout.findViewById(R.id.UnTaskslistRv);

        AppCompatTextView cancelTv = customLayout.findViewById(R.id.cancelTv);
        AppCompatTextView applyTv = customLayout.findViewById(R.id.applyTv);
        AppCompatTextView noItems = customLayout.findViewById(R.id.notasksTv);
        AppCompatEditText search = customLayout.findViewById(R.id.searchEt);


        if (count > 0) {
            noItems.setVisibility(View.GONE);
        } else {
            noItems.setVisibility(View.VISIBLE);
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text filters the list; clearing the text shows the full
                // unAuthResponseList again.
                if (s.toString().length() > 0) {

                    refreshAdapter(s.toString());

                } else {


                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapterConsecutive activationMatrixAdapter = new UnauthorizedPopupListAdapterConsecutive(unAuthResponseList, context);
                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(context));
                    recyclerViewList.setAdapter(activationMatrixAdapter);
                }
            }

            // Matches by case-sensitive substring of the task name: with names Bath, Bathe and
            // Meal, "Bat" keeps two and "bat" keeps none. When nothing matches, a toast appears
            // and the full list is shown instead of an empty one. The filtered list holds the same
            // objects as unAuthResponseList, so flags set on them are seen by Apply.
            private void refreshAdapter(String yourString) {
                List<TasksListResponse> filteredAdminUsers = new ArrayList<>();
                for (int i = 0; i < unAuthResponseList.size(); i++) {

                    if (unAuthResponseList.get(i).getTaskName().contains(yourString)) {
                        filteredAdminUsers.add(unAuthResponseList.get(i));
                    }

                }
                if (filteredAdminUsers.size() > 0) {
                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapterConsecutive custom = new UnauthorizedPopupListAdapterConsecutive(filteredAdminUsers, context);

                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(context));
                    recyclerViewList.setAdapter(custom);
                    recyclerViewList.setNestedScrollingEnabled(false);

                } else {
                    Toast.makeText(context, context.getString(R.string.no_items_found), Toast.LENGTH_SHORT).show();

                    noItems.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.VISIBLE);
                    UnauthorizedPopupListAdapterConsecutive custom = new UnauthorizedPopupListAdapterConsecutive(unAuthResponseList, context);

                    recyclerViewList.setHasFixedSize(true);
                    recyclerViewList.setLayoutManager(new LinearLayoutManager(context));
                    recyclerViewList.setAdapter(custom);
                    recyclerViewList.setNestedScrollingEnabled(false);
                }
            }
        });
        for (int i = 0; i < unAuthResponseList.size(); i++) {
            TasksListResponse authorizedResponse = unAuthResponseList.get(i);
            authorizedResponse.isOpen();
        }


        // For an empty reply, the no-items label is shown and the list hidden; otherwise the list
        // is shown. Both branches attach an adapter over the shared list.
        if (unAuthResponseList.size() > 0) {
            noItems.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapterConsecutive activationMatrixAdapter = new UnauthorizedPopupListAdapterConsecutive(unAuthResponseList, context);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(context));
            recyclerViewList.setAdapter(activationMatrixAdapter);
            recyclerViewList.setNestedScrollingEnabled(false);
        } else if (unAuthResponseList.size() == 0) {
            noItems.setVisibility(View.VISIBLE);
            UnauthorizedPopupListAdapterConsecutive activationMatrixAdapter = new UnauthorizedPopupListAdapterConsecutive(unAuthResponseList, context);
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(context));
            recyclerViewList.setAdapter(activationMatrixAdapter);
            recyclerViewList.setVisibility(View.GONE);
            recyclerViewList.setNestedScrollingEnabled(false);

        }


        cancelTv.setVisibility(View.VISIBLE);
        applyTv.setOnClickListener(view -> {

            // A fresh list is made on each Apply, so the selection stored on the entry is not
            // emptied when the next fetch clears unAuthResponseList.
            unAuthorizedListDisplayList = new ArrayList<>();

            UnauthorizedListAdapterConsecutive carePlanUnAuthorizedTasksListAdapter = new UnauthorizedListAdapterConsecutive(unAuthorizedListDisplayList, context, unAuthResponseList);
            authTasksRv.setHasFixedSize(true);
            authTasksRv.setLayoutManager(new LinearLayoutManager(context));
            authTasksRv.setAdapter(carePlanUnAuthorizedTasksListAdapter);
            authTasksRv.setNestedScrollingEnabled(false);

            // Copies the ticked tasks in reply order and marks each as not open; unticked tasks
            // are left out.
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    unAuthorizedListDisplayList.add(unAuthResponseList.get(i));
                    unAuthResponseList.get(i).setOpen(false);
                }
            }

            if (unAuthorizedListDisplayList.size() > 0) {
                UnauthorizedListAdapterConsecutive unAuthorizedListAdapter = new UnauthorizedListAdapterConsecutive(unAuthorizedListDisplayList, context, unAuthResponseList);
                authTasksRv.setHasFixedSize(true);
                authTasksRv.setLayoutManager(new LinearLayoutManager(context));
                authTasksRv.setAdapter(unAuthorizedListAdapter);
                authTasksRv.setNestedScrollingEnabled(false);


            } else {
                UnauthorizedListAdapterConsecutive unAuthorizedListAdapter = new UnauthorizedListAdapterConsecutive(unAuthorizedListDisplayList, context, unAuthResponseList);
                authTasksRv.setHasFixedSize(true);
                authTasksRv.setLayoutManager(new LinearLayoutManager(context));
                authTasksRv.setAdapter(unAuthorizedListAdapter);
                authTasksRv.setNestedScrollingEnabled(false);

            }
            // The entry now holds the applied tasks. Their IDs build finalUnAuthTasksList the next
            // time this entry's link is tapped.
            consecutiveClockoutResponse.setUnAuthTasksSelectedList(unAuthorizedListDisplayList);

            // Rebinding all rows rebuilds each row's adapters, and bind restores the
            // authorised-task list from the stored selection.
            notifyDataSetChanged();
            dialog.dismiss();

            int count1 = 0;
            for (int i = 0; i < unAuthResponseList.size(); i++) {
                if (unAuthResponseList.get(i).isTaskChecked()) {
                    count1++;
                }
            }
            if (count1 > 0) {


                noItems.setVisibility(View.GONE);

            }
        });
        // Cancel leaves the entry's stored selection as it was. The next fetch recomputes ticks
        // from that selection, so ticks made before cancelling do not carry over.
        cancelTv.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // Reads the static list, so the count reflects the entries of the most recently
        // constructed adapter.
        return mListAdd.size();
    }

    /**
     * View Holder Class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView checkProcedure;
        AppCompatTextView procedureName, timings, addUnauthorisedTasksTv;
        RecyclerView mTaskRv, authTasksRv;

        /**
         * The views are looked up once per holder and reused by each bind of a recycled row.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkProcedure = itemView.findViewById(R.id.ConsprosCheckIv);
            procedureName = itemView.findViewById(R.id.ConsprocedureCodeTv);
            timings = itemView.findViewById(R.id.ConsimingsTv);
            mTaskRv = itemView.findViewById(R.id.ConstasksRv);
            authTasksRv = itemView.findViewById(R.id.authTasksRv);
            addUnauthorisedTasksTv = itemView.findViewById(R.id.addUnauthorisedTasksTv);
        }
    }

}
