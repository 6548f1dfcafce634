/*
 * Shows a RecyclerView list of task rows, each of which the user can mark completed, refused or
 * neither, pick a refusal reason for, or attach data to by dropdown or free text. All row state
 * lives in the TasksListResponse models in mList; the click listeners and text watchers write to
 * the model bound with them, and each bind rebuilds the views from that state. Reason and data
 * pickers report back through the selectable and reasonSelectable callbacks, which write the
 * choice into mList by position and call notifyDataSetChanged to redraw. The static counters let
 * other code summarise the current mList, and lists and flags held statically by
 * MultipleTasksActivity feed the pickers.
 */
package com.ralterix.poc.adapter.pocmultitaskverification;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.multipletasks.MultipleTasksActivity;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.SelectMultipleTaskDataSpinner;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances share mList and the comment lists through static fields, so building a new adapter
 * replaces the data that every instance and every static counter reads.
 */
public class POCMultiTaskAdapter extends RecyclerView.Adapter<POCMultiTaskAdapter.MyViewHolder> {
    public static List<TasksListResponse> mList;
    public static List<TasksComments> tasksCommentsList;
    /**
     * Holds copies of the comments whose task id matches one row. It is rebuilt on each bind of a
     * row that needs data and on each tap of the select-data layout, so it holds the most recent
     * build.
     */
    public static ArrayList<TasksComments> tasksCommentsListUpdated;

    ReasonSpinner reasonSpinner;
    SelectMultipleTaskDataSpinner selectTaskDataSpinner;
    /**
     * Set to "NoData" just before showBottomSheetDialogForValidation, which reads it to choose the
     * alert text.
     */
    String errorMsg = "";

    /**
     * The same MultipleTasksActivity is kept twice: as Activity for the layout inflater and the
     * spinner dialogs, and as Context for string lookups and the bottom sheet.
     */
    Activity activity;
    Context mContext;


    /**
     * Stores the list references it is given without copying them, so status, reason and data
     * changes made here show up in the caller's lists.
     */
    public POCMultiTaskAdapter(List<TasksListResponse> multipleTasksList, List<TasksComments> multipleTasksCommentsList, MultipleTasksActivity context) {
        this.mList = multipleTasksList;
        this.tasksCommentsList = multipleTasksCommentsList;
        this.activity = context;
        this.mContext = context;
    }

    /**
     * Counts the rows whose authorized flag is "1", compared without regard to case. It reads the
     * static mList, so an adapter must have been built first, and a row with a null flag throws.
     */
    public static int Count() {
        int count = 0;
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the rows in the refused state, status 0. With statuses [0, 1, 0] the result is 2.
     */
    public static int UnselectCount() {
        int count = 0;
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).getStatus() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts refused rows that also have a reason chosen, meaning a non-zero reason id. With
     * statuses [0, 1, 0] and reason ids [3, 0, 0] the result is 1, so a result lower than
     * UnselectCount means some refusal still has no reason.
     */
    public static int UnselectResonCount() {
        int count = 0;
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).getStatus() == 0 && mList.get(j).getReasonId() != 0) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pocvisit_verification, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Fetched once per bind; every listener below captures this object, so taps and typing
        // change this model directly.
        TasksListResponse adapterModel = mList.get(position);

        holder.mTvWorkName.setText(adapterModel.getTaskName());
        holder.reasonSelectedTv.setText(adapterModel.getSpinnerName());
        holder.taskDescriptionTv.setText(adapterModel.getTaskInstruction());
        // Keeps the chosen reason and the chosen data to one line, cut off at the end.
        holder.reasonSelectedTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.reasonSelectedTv.setMaxLines(1);

        holder.selectedDataTv.setText(adapterModel.getSpinnerNameTask());
        holder.selectedDataTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.selectedDataTv.setMaxLines(1);

        // A zero task id hides both toggle icons and puts the service_name string before the name.
        // The care plan check below can show the refused icon again.
        if (adapterModel.getTaskId() == 0) {
            holder.mIvCompleted.setVisibility(View.GONE);
            holder.mIvRefused.setVisibility(View.GONE);
            holder.mTvWorkName.setText(mContext.getString(R.string.service_name) + adapterModel.getTaskName());
        } else {
            holder.mIvCompleted.setVisibility(View.VISIBLE);
            holder.mIvRefused.setVisibility(View.VISIBLE);
        }

        // Status 2 shows both icons in their default look, 0 highlights the refused icon, and 1
        // highlights the check. The data inputs appear only for status 1.
        if (adapterModel.getStatus() == 2) {
            holder.mIvCompleted.setBackgroundResource(R.drawable.ic_task_check_default);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
            holder.taskDataLayout.setVisibility(View.GONE);
            holder.selectDataLayout.setVisibility(View.GONE);
        }
        if (adapterModel.getStatus() == 0) {
            holder.mIvCompleted.setBackgroundResource(R.drawable.ic_task_check_default);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
            holder.taskDataLayout.setVisibility(View.GONE);
            holder.selectDataLayout.setVisibility(View.GONE);
        }
        if (adapterModel.getStatus() == 1) {
            holder.mIvCompleted.setBackgroundResource(R.drawable.ic_task_check);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);


            // Reads the dropdown and edit-text flags as they stood before this bind, because the
            // dataNeeded block further down only sets them after this point.
            if (adapterModel.getShowDropDown().equalsIgnoreCase("true")) {
                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.VISIBLE);
            } else if (adapterModel.getShowEditText().equalsIgnoreCase("true")) {
                holder.taskDataLayout.setVisibility(View.VISIBLE);
                holder.selectDataLayout.setVisibility(View.GONE);
            } else {
                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.GONE);
            }
        }
        // Flag 1 shows the refused icon and care plan view, and 0 hides both. Any other value
        // leaves the visibility set above unchanged.
        if (adapterModel.getCarePlanFlag() == 1) {
            holder.mIvRefused.setVisibility(View.VISIBLE);
            holder.viewCarePlan.setVisibility(View.VISIBLE);
        } else if (adapterModel.getCarePlanFlag() == 0) {
            holder.viewCarePlan.setVisibility(View.GONE);
            holder.mIvRefused.setVisibility(View.GONE);
        }
        // isOpen is set by the toggle clicks, so a rebind restores the reason picker exactly as
        // the user left it.
        if (adapterModel.isOpen()) {
            holder.reasonLayout.setVisibility(View.VISIBLE);
        } else if (!adapterModel.isOpen()) {
            holder.reasonLayout.setVisibility(View.GONE);
        }


        //on checked click
        holder.mIvCompleted.setOnClickListener(v -> {
            // Clears focus and hides the keyboard in every visible row before the state changes,
            // so no edit text stays focused while the row's inputs are hidden.
            clearAllEditTextFocus((RecyclerView) holder.itemView.getParent());
            // Tapping the check toggles: neutral or refused becomes completed (status 1,
            // acceptReject 1), and completed returns to neutral (status 2, acceptReject 0). Both
            // paths reset the reason id and close the reason picker.
            if (adapterModel.getStatus() == 2 || adapterModel.getStatus() == 0) {
                adapterModel.setStatus(1);
                holder.mIvCompleted.setBackgroundResource(R.drawable.ic_task_check);
                holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                adapterModel.setTaskChecked(true);
                holder.reasonLayout.setVisibility(View.GONE);
                adapterModel.setAcceptReject(1);//  Complete
                adapterModel.setReasonId(0);//unselect
                adapterModel.setOpen(false);

                // Same choice as in the bind: dropdown if allowed, otherwise the edit text,
                // otherwise neither.
                if (adapterModel.getShowDropDown().equalsIgnoreCase("true")) {
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.VISIBLE);
                } else if (adapterModel.getShowEditText().equalsIgnoreCase("true")) {
                    holder.taskDataLayout.setVisibility(View.VISIBLE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                } else {
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                }

            } else if (adapterModel.getStatus() == 1) {
                adapterModel.setStatus(2);
                holder.mIvCompleted.setBackgroundResource(R.drawable.ic_task_check_default);
                holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                adapterModel.setTaskChecked(false);
                holder.reasonLayout.setVisibility(View.GONE);
                adapterModel.setAcceptReject(0);// default
                adapterModel.setReasonId(0);
                adapterModel.setOpen(false);
                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.GONE);
            }
        });

        //on Refused click
        holder.mIvRefused.setOnClickListener(v -> {
            clearAllEditTextFocus((RecyclerView) holder.itemView.getParent());
            // Tapping the refused icon toggles: neutral or completed becomes refused (status 0,
            // acceptReject 2) and opens the reason picker; refused returns to neutral and closes
            // it.
            if (adapterModel.getStatus() == 2 || adapterModel.getStatus() == 1) {
                adapterModel.setStatus(0);
                holder.mIvCompleted.setBackgroundResource(R.drawable.ic_task_check_default);
                holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
                adapterModel.setTaskChecked(false);
                holder.reasonLayout.setVisibility(View.VISIBLE);
                adapterModel.setAcceptReject(2);// refused
                adapterModel.setOpen(true);

                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.GONE);

            } else if (adapterModel.getStatus() == 0) {
                adapterModel.setStatus(2);
                holder.mIvCompleted.setBackgroundResource(R.drawable.ic_task_check_default);
                holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                adapterModel.setTaskChecked(false);
                holder.reasonLayout.setVisibility(View.GONE);
                adapterModel.setAcceptReject(0);
                adapterModel.setOpen(false);
                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.GONE);

            }
        });

        // Select button click to show spinner item
        holder.reasonLayout.setOnClickListener(v -> {
            // Makes the layout unclickable while the dialog is requested so repeated taps do not
            // stack dialogs. Both branches make it clickable again.
            holder.reasonLayout.setClickable(false);
            if (MultipleTasksActivity.taskRefuseList.size() > 0) {

                //display spinner dialogue code
                reasonSpinner = new ReasonSpinner(activity, MultipleTasksActivity.taskRefuseList, selectable, position);
                reasonSpinner.showSpinerDialog();

                holder.reasonLayout.setClickable(true);

            } else {
                // With no refusal reasons loaded, shows the data-unavailable bottom sheet instead
                // of an empty picker.
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
                holder.reasonLayout.setClickable(true);

            }


        });


        holder.selectDataLayout.setOnClickListener(v -> {

            holder.selectDataLayout.setClickable(false);
            // Builds fresh copies of the activity's comments whose task id matches this row. Each
            // copy carries the comment text, default flag, task id, code and id, so the picker
            // only ever offers this task's comments.
            tasksCommentsListUpdated = new ArrayList<>();

            if (MultipleTasksActivity.tasksCommentsList.size() > 0) {
                for (int i = 0; i < MultipleTasksActivity.tasksCommentsList.size(); i++) {
                    if (adapterModel.getTaskId().equals(MultipleTasksActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(MultipleTasksActivity.tasksCommentsList.get(i).getComments());
                        tasksComments.setDefault_selected(MultipleTasksActivity.tasksCommentsList.get(i).getDefault_selected());
                        tasksComments.setTasks_id(MultipleTasksActivity.tasksCommentsList.get(i).getTasks_id());
                        tasksComments.setComment_code(MultipleTasksActivity.tasksCommentsList.get(i).getComment_code());
                        tasksComments.setId(MultipleTasksActivity.tasksCommentsList.get(i).getId());

                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }
            }

            // An empty filtered list, whether the activity has no comments or none for this task,
            // shows the data-unavailable sheet instead.
            if (tasksCommentsListUpdated.size() > 0) {
                // display spinner dialogue code
                selectTaskDataSpinner = new SelectMultipleTaskDataSpinner(activity, tasksCommentsListUpdated, reasonSelectable, position);
                selectTaskDataSpinner.showSpinerDialog();
            } else {
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
            }

            // Opening the picker clears any typed change reason and resets the stored reason to
            // "N/A", so an earlier reason is not kept with a new selection.
            holder.reasonForChangingCommentEt.setText("");
            adapterModel.setTaskChangeReason("N/A");
            holder.selectDataLayout.setClickable(true);

        });


        // Rows that need data get a dropdown when the activity has comments for their task id and
        // an edit text otherwise. Example: task 7 with two matching comments sets showDropDown
        // "true", commentStatus "true" and showEditText "false". Rows with dataNeeded other than 1
        // get neither input.
        if (adapterModel.getDataNeeded() == 1) {
            tasksCommentsListUpdated = new ArrayList<>();

            if (!MultipleTasksActivity.tasksCommentsList.isEmpty()) {

                for (int i = 0; i < MultipleTasksActivity.tasksCommentsList.size(); i++) {
                    if (adapterModel.getTaskId().equals(MultipleTasksActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(MultipleTasksActivity.tasksCommentsList.get(i).getComments());
                        tasksComments.setDefault_selected(MultipleTasksActivity.tasksCommentsList.get(i).getDefault_selected());
                        tasksComments.setTasks_id(MultipleTasksActivity.tasksCommentsList.get(i).getTasks_id());
                        tasksComments.setComment_code(MultipleTasksActivity.tasksCommentsList.get(i).getComment_code());
                        tasksComments.setId(MultipleTasksActivity.tasksCommentsList.get(i).getId());

                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }

                if (!tasksCommentsListUpdated.isEmpty()) {
                    adapterModel.setCommentStatus("true");
                    adapterModel.setShowEditText("false");
                    adapterModel.setShowDropDown("true");
                } else {
                    adapterModel.setCommentStatus("false");
                    adapterModel.setShowEditText("true");
                    adapterModel.setShowDropDown("false");
                }
            } else {
                adapterModel.setShowEditText("true");
                adapterModel.setShowDropDown("false");
            }
        } else {
            adapterModel.setShowEditText("false");
            adapterModel.setShowDropDown("false");

        }

        holder.taskDataEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the edit text's full content into the model on every change, so the model
                // always holds what is typed.
                String dataValue = holder.taskDataEt.getText().toString();
                adapterModel.setDataValue(dataValue);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the text after the watcher is attached fires onTextChanged, which writes the
        // same value back to the model.
        holder.taskDataEt.setText(adapterModel.getDataValue());
        // Shows the expected format in brackets after the localized "format" label.
        holder.formatTv.setText(mContext.getString(R.string.format) + "(" + adapterModel.getDataFormat() + ")");


        // Finds the reason by name in the activity's refusal list, ignoring case, and stores its
        // name and its id parsed as an int; an id that is not numeric makes parseInt throw
        // NumberFormatException. notifyDataSetChanged runs once for each matching entry, so with
        // duplicate names the last match wins.
        selectable = (selected, reasonID, position1) -> {

            // Set Spinner Selected item on text view
            holder.reasonSelectedTv.setText(selected);

            // Set Spinner Selected item id to set when submit
            for (int i = 0; i < MultipleTasksActivity.taskRefuseList.size(); i++) {
                if (selected.equalsIgnoreCase(MultipleTasksActivity.taskRefuseList.get(i).getName())) {
                    mList.get(position1).setSpinnerName(MultipleTasksActivity.taskRefuseList.get(i).getName());
                    mList.get(position1).setReasonId(Integer.parseInt(MultipleTasksActivity.taskRefuseList.get(i).getId()));
                    notifyDataSetChanged();

                }
            }
        };


        // Like selectable, this is rebuilt on every bind and captures that bind's holder, so a
        // selection made for one row can change the views of whichever row was bound last, while
        // the model is updated through position1. It also reads the shared static
        // tasksCommentsListUpdated, which every data-needed row rebuilds during bind.
        reasonSelectable = (selected, reasonID, position1) -> {
            // The model is looked up by the position the picker reports, not taken from this
            // bind's adapterModel.
            TasksListResponse selectedModel = mList.get(position1);

            // Set Spinner Selected item on text view
            holder.selectedDataTv.setText(selected.trim());

            // Set Spinner Selected item id to set default comment id
            boolean matchFound = false;
            // Matches on trimmed, case-insensitive comment text and also requires the task id to
            // match, with both ids compared as strings. The first match ends the loop.
            for (int i = 0; i < tasksCommentsListUpdated.size(); i++) {
                if (selected.trim().equalsIgnoreCase(tasksCommentsListUpdated.get(i).getComments().trim())) {
                    if (("" + mList.get(position1).getTaskId()).equalsIgnoreCase("" + tasksCommentsListUpdated.get(i).getTasks_id())) {
                        mList.get(position1).setSpinnerNameTask(tasksCommentsListUpdated.get(i).getComments());
                        mList.get(position1).setCommentId(tasksCommentsListUpdated.get(i).getId());
                        mList.get(position1).setCommentCode(tasksCommentsListUpdated.get(i).getComment_code());
                        mList.get(position1).setTaskCommentsId(String.valueOf(tasksCommentsListUpdated.get(i).getId()));

                        // Compares the row's default comment id with the id just chosen. Example:
                        // default "12" and chosen comment 12 hides the change-reason input with
                        // change status false; chosen comment 15 shows it with status true.
                        if (selectedModel.getDefaultTaskCommentsId().equalsIgnoreCase(mList.get(position1).getTaskCommentsId())) {
                            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
                            selectedModel.setDefaultTaskCommentsId(tasksCommentsListUpdated.get(i).getId() + "");
                            selectedModel.setTaskChangeStatus(false);


                        } else {
                            holder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE);
                            selectedModel.setTaskChangeStatus(true);
                        }
                        matchFound = true;
                        // Setting this activity-wide flag stops later binds from resetting the
                        // typed change reason to "N/A".
                        MultipleTasksActivity.spinnerStatus = true;
                        selectedModel.setTaskChangeReason("N/A");

                        break;
                    }
                }
            }

            // When nothing matched, the default comment id becomes "NA", which in the check below
            // no longer counts as empty.
            if (!matchFound) {
                selectedModel.setDefaultTaskCommentsId("NA");
            }


            notifyDataSetChanged();

        };


        // Runs after the care plan check, so the authorized flag decides the care plan view's
        // visibility. INVISIBLE, unlike GONE, keeps the space these views take up.
        if (adapterModel.getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
            holder.viewCarePlan.setVisibility(View.VISIBLE);
            holder.taskRejectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.viewCarePlan.setVisibility(View.INVISIBLE);
            holder.taskRejectLayout.setVisibility(View.INVISIBLE);
        }

        // Until a data selection has set spinnerStatus, every bind discards the typed change
        // reason by setting it back to "N/A".
        if (!MultipleTasksActivity.spinnerStatus) {
            adapterModel.setTaskChangeReason("N/A");
        }
        // "N/A" means no reason was entered, so it is shown as an empty field instead of the
        // literal text.
        if (adapterModel.getTaskChangeReason().equalsIgnoreCase("N/A")) {
            holder.reasonForChangingCommentEt.setText("");
        } else {
            holder.reasonForChangingCommentEt.setText(adapterModel.getTaskChangeReason());
        }

        // Picks whether a reason for changing the comment is needed: no default id, the default
        // still chosen, or the placeholder text still showing all hide the input with status
        // false; anything else shows it with status true. Example: default "12", current "15",
        // text "Blood sugar" shows it.
        if (adapterModel.getDefaultTaskCommentsId().equalsIgnoreCase("")) {
            adapterModel.setTaskChangeStatus(false);
            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
        } else if (adapterModel.getDefaultTaskCommentsId().equalsIgnoreCase(adapterModel.getTaskCommentsId())) {
            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
            adapterModel.setTaskChangeStatus(false);
        } else if (holder.selectedDataTv.getText().toString().equalsIgnoreCase(mContext.getString(R.string.select_data))) {
            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
            adapterModel.setTaskChangeStatus(false);
        } else {
            holder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE);
            adapterModel.setTaskChangeStatus(true);
        }


        holder.reasonForChangingCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text typed is stored as the change reason. An empty field restores "N/A" and
                // sets change status true, while non-empty text sets it false.
                String changeCommentResaon = holder.reasonForChangingCommentEt.getText().toString();
                adapterModel.setTaskChangeReason(changeCommentResaon);

                if (s.length() == 0) {
                    adapterModel.setTaskChangeStatus(true);
                    adapterModel.setTaskChangeReason("N/A");
                } else {
                    adapterModel.setTaskChangeStatus(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Inflates the validation sheet with a null parent because the dialog supplies its own
     * container. Only "NoData" sets the alert text; any other value keeps the layout's own text.
     */
    private void showBottomSheetDialogForValidation() {
        View view = activity.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);

        if (errorMsg.equalsIgnoreCase("NoData")) {
            alertTv.setText(mContext.getString(R.string.data_unavailable));
        }

        // The okay button only dismisses the sheet.
        okayTv.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes RecyclerView reuse a recycled holder only
        // for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        // Reads the static mList, so the count follows whichever list the latest adapter was built
        // with.
        return mList.size();
    }

    /**
     * Only rows currently attached to the RecyclerView are visited. Each row's two edit texts lose
     * focus and the keyboard is closed for their window, and the checks cover rows where a view is
     * not found or no input service is returned.
     */
    private void clearAllEditTextFocus(RecyclerView recyclerView) {
        InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                AppCompatEditText reasonForChangingCommentEt = child.findViewById(R.id.reasonForChangingCommentEt);
                AppCompatEditText taskEditText = child.findViewById(R.id.taskDataEt);
                if (reasonForChangingCommentEt != null) {
                    reasonForChangingCommentEt.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(reasonForChangingCommentEt.getWindowToken(), 0);
                    }
                }
                if (taskEditText != null) {
                    taskEditText.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(taskEditText.getWindowToken(), 0);
                    }
                }
            }
        }
    }

    /**
     * Looks up each row view once at creation so binds do not repeat the findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTvWorkName, reasonSelectedTv, taskDescriptionTv, formatTv, selectedDataTv;
        AppCompatImageView mIvCompleted, mIvRefused, descExpandImg;
        LinearLayout mSelect, mCorrect, reasonLayout, expandCollapseLayout, taskDataLayout, selectDataLayout, taskRejectLayout, reasonForCommentChangeLayout;
        AppCompatEditText taskDataEt, reasonForChangingCommentEt;
        View viewCarePlan;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvWorkName = itemView.findViewById(R.id.poc_vv_adapwrknameTv);
            mIvCompleted = itemView.findViewById(R.id.poc_vv_completeIv);
            mIvRefused = itemView.findViewById(R.id.poc_vv_incompleteIv);
            mSelect = itemView.findViewById(R.id.layoutSelectll);
            mCorrect = itemView.findViewById(R.id.ll_correct);
            reasonLayout = itemView.findViewById(R.id.reasonLl);
            viewCarePlan = itemView.findViewById(R.id.careplanView);
            reasonSelectedTv = itemView.findViewById(R.id.reasonSelectTv);
            expandCollapseLayout = itemView.findViewById(R.id.expandCollapseLayout);
            descExpandImg = itemView.findViewById(R.id.descExpandImg);
            taskDescriptionTv = itemView.findViewById(R.id.taskDescriptionTv);
            taskDataLayout = itemView.findViewById(R.id.taskDataLayout);
            taskDataEt = itemView.findViewById(R.id.taskDataEt);
            selectDataLayout = itemView.findViewById(R.id.selectDataLayout);
            formatTv = itemView.findViewById(R.id.formatTv);
            selectedDataTv = itemView.findViewById(R.id.selectedDataTv);
            taskRejectLayout = itemView.findViewById(R.id.taskRejectLayout);
            reasonForChangingCommentEt = itemView.findViewById(R.id.reasonForChangingCommentEt);
            reasonForCommentChangeLayout = itemView.findViewById(R.id.reasonForCommentChangeLayout);
        }
    }

    /**
     * Assigned during each bind and read by the reason layout's click listener when tapped, so it
     * stays null until the first row is bound.
     */
    ReasonSpinner.onitemClick selectable;
    /**
     * Assigned during each bind and handed to the data picker when the select-data layout is
     * tapped.
     */
    SelectMultipleTaskDataSpinner.onitemClick reasonSelectable;
}
