/*
 * Shows a list of care-plan tasks as rows. In each row a task can be accepted, rejected or left
 * unset, and a reason, typed data or a chosen comment is written back onto its TasksArray object.
 * The accept and reject handlers change the task's status, toggle the row's layouts and call the
 * unChecks callback. Then notifyDataSetChanged rebinds every row from the model objects. Rows
 * share state through static fields on ConsecutiveClockOutActivity (tasksReasonList,
 * tasksCommentsList, spinnerStatus), NavigationActivity.mode and this class's static
 * tasksCommentsListUpdated, which is rebuilt on each bind and on each data click. Spinner dialogs
 * return their choice through the selectable and reasonSelectable fields, which each bind
 * reassigns.
 */
package com.ralterix.poc.adapter.consecutiveclockout;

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
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.model.consecutiveclockout.TasksArray;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.ralterix.poc.utils.customspinners.SelectTaskDataSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Status values follow the code's own comments: 2 is nil (unset), 1 is accepted and 0 is rejected.
 * Each tap toggles between one of these and nil.
 */
public class ConsecutiveClockoutTasksAdapter extends RecyclerView.Adapter<ConsecutiveClockoutTasksAdapter.MyViewHolder> {

    Context mContext;
    Activity activity;
    /**
     * Backing list shared with the caller. Every handler mutates its elements in place, so the
     * caller sees the accept, reject, reason and data choices without any copy-back step.
     */
    List<TasksArray> carePlanTasksAdd;
    ReasonSpinner reasonSpinner;
    /**
     * Copied from ConsecutiveClockoutAdapter.adapterUncheckInterface once, in the constructor. If
     * that static field is set later, this adapter keeps the older value, and clickDone skips the
     * call while it is null.
     */
    checkUnchecks callback;
    SelectTaskDataSpinner selectTaskDataSpinner;
    /**
     * Assigned from the constructor argument. The comment lookups in onBindViewHolder read
     * ConsecutiveClockOutActivity.tasksCommentsList instead.
     */
    public static List<TasksComments> tasksCommentsList;
    /**
     * Holds the comments filtered for one task. It is overwritten by each bind of a data-needed
     * task and by each data-row click, and the data spinner's selection handler searches it.
     */
    public static ArrayList<TasksComments> tasksCommentsListUpdated;

    /**
     * Implemented elsewhere. clickDone calls it after a status change so the owner can react to
     * the new accept or reject state.
     */
    public interface checkUnchecks {
        void unChecks();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView taskname;
        AppCompatImageView mIvcheckselect, mIvRefused;
        LinearLayout selectTasksLl, reasonLayout;
        View viewCarePlan;
        AppCompatTextView reasonSelectedTv, taskDescriptionTv;
        LinearLayout expandCollapseLayout;
        AppCompatImageView descExpandImg;
        LinearLayout taskDataLayout;
        AppCompatEditText taskDataEt;
        LinearLayout selectDataLayout;
        AppCompatTextView formatTv, selectedDataTv;
        LinearLayout taskRejectLayout;
        AppCompatEditText reasonForChangingCommentEt;
        LinearLayout reasonForCommentChangeLayout;
        public MyViewHolder(View view) {
            super(view);
            taskname = view.findViewById(R.id.Cons_tasknameTv);
            mIvcheckselect = view.findViewById(R.id.Cons_taskCheck);
            mIvRefused = view.findViewById(R.id.Cons_taskCheckfalse);
            selectTasksLl = view.findViewById(R.id.Cons_selectTasks);
            reasonLayout = view.findViewById(R.id.Cons_reasonLl);
            viewCarePlan = view.findViewById(R.id.Cons_careplanView);
            reasonSelectedTv = view.findViewById(R.id.Cons_reaosn_selected);
            taskDescriptionTv = view.findViewById(R.id.taskDescriptionTv);
            expandCollapseLayout = view.findViewById(R.id.expandCollapseLayout);
            descExpandImg = view.findViewById(R.id.descExpandImg);
            taskDataLayout = view.findViewById(R.id.taskDataLayout);
            taskDataEt = view.findViewById(R.id.taskDataEt);
            selectDataLayout = view.findViewById(R.id.selectDataLayout);
            formatTv = view.findViewById(R.id.formatTv);
            selectedDataTv = view.findViewById(R.id.selectedDataTv);
            taskRejectLayout = view.findViewById(R.id.taskRejectLayout);
            reasonForChangingCommentEt = view.findViewById(R.id.reasonForChangingCommentEt);
            reasonForCommentChangeLayout = view.findViewById(R.id.reasonForCommentChangeLayout);
        }
    }
    /**
     * The task list is stored by reference, not copied. The comments list goes into a static
     * field, so a later adapter instance replaces it for all instances.
     */
    public ConsecutiveClockoutTasksAdapter(List<TasksArray> carePlanTasks, List<TasksComments> tasksCommentsList, Context mContetx, Activity activity) {
        carePlanTasksAdd = carePlanTasks;
        ConsecutiveClockoutTasksAdapter.tasksCommentsList = tasksCommentsList;
        mContext = mContetx;
        this.activity = activity;
        callback = ConsecutiveClockoutAdapter.adapterUncheckInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot must be false, because RecyclerView attaches item views itself and would
        // fail if the inflater had already added the view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_consecuitveclockout_tasks, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Both listener fields are reassigned on every bind. The row click handlers read them when
     * tapped, so the dialog gets whichever listener the latest bind created. The listener finds
     * the task through the position argument it receives.
     */
    ReasonSpinner.onitemClick selectable;
    SelectTaskDataSpinner.onitemClick reasonSelectable;
    /**
     * Set to "NoData" just before showBottomSheetDialogForValidation runs, and that method only
     * swaps in the unavailable-data text for this value.
     */
    String errorMsg = "";

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Binding first restores icons and layout visibility from the stored status, so a rebind
        // after notifyDataSetChanged redraws the row from the model alone.
        final TasksArray carePlanTask = carePlanTasksAdd.get(position);
        holder.taskname.setText(carePlanTask.getTaskName());
        /*Reason Spinner*/
        holder.reasonSelectedTv.setText(carePlanTask.getSpinnerName());
        holder.reasonSelectedTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.reasonSelectedTv.setMaxLines(1);
        /*Task Description*/
        holder.taskDescriptionTv.setText(carePlanTask.getTaskInstruction());
        /*Task Data Spinner*/
        holder.selectedDataTv.setText(carePlanTask.getSpinnerNameTask());
        holder.selectedDataTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.selectedDataTv.setMaxLines(1);
        /*Task Default Status-Nill*/
        if (carePlanTask.getStatus() == 2) {
            // Nil: both icons show their default drawable and both data inputs are hidden.
            holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
            holder.taskDataLayout.setVisibility(View.GONE);
            holder.selectDataLayout.setVisibility(View.GONE);
        }
        /*Task Default Status-Rejected*/
        if (carePlanTask.getStatus() == 0) {
            // Rejected: only the refused icon is highlighted, and data inputs stay hidden because
            // data is only collected for accepted tasks.
            holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
            holder.taskDataLayout.setVisibility(View.GONE);
            holder.selectDataLayout.setVisibility(View.GONE);
        }
        /*Task Default Status-Accepted*/
        if (carePlanTask.getStatus() == 1) {
            // Accepted: the check icon is highlighted.
            holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
            // These flags are compared as the strings "true"/"false". They are recomputed further
            // down in this same bind, so this check uses the values stored on the model before
            // this bind.
            if (carePlanTask.getShowDropDown().equalsIgnoreCase("true")) {
                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.VISIBLE);
            } else if (carePlanTask.getShowEditText().equalsIgnoreCase("true")) {
                holder.taskDataLayout.setVisibility(View.VISIBLE);
                holder.selectDataLayout.setVisibility(View.GONE);
            } else {
                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.GONE);
            }
        }

        /*Acceptance Logic*/
        holder.mIvcheckselect.setOnClickListener(v -> {

            // The parent is cast to RecyclerView, so this requires the row to be attached to one.
            // Focus is cleared on every visible row's text fields and the keyboard is hidden
            // before the rebind below.
            clearAllEditTextFocus((RecyclerView) holder.itemView.getParent());

            // From nil or rejected, a tap accepts the task. Acceptance also clears any rejection
            // reason, setting reasonid 0 and the placeholder spinner name, and closes the reason
            // row.
            if (carePlanTask.getStatus() == 2 || carePlanTask.getStatus() == 0){
                carePlanTask.setStatus(1);/*Setting status as accepted*/
                holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check);
                holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                carePlanTask.setCheck(true);
                carePlanTask.setOpen(false);

                /*Spinner Logic*/
                holder.reasonLayout.setVisibility(View.GONE);
                // acceptreject mirrors the status in another encoding: 1 for accepted, 2 for
                // rejected and 0 for nil.
                carePlanTask.setAcceptreject(1);
                carePlanTask.setReasonid(0);
                carePlanTask.setSpinnerName(mContext.getString(R.string.select_reason));

                /*Expand Layout*/
                if (carePlanTask.getShowDropDown().equalsIgnoreCase("true")){
                    // Only one data input is shown. The dropdown wins when both flags are "true",
                    // and neither is shown when both are "false".
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.VISIBLE);
                }else if (carePlanTask.getShowEditText().equalsIgnoreCase("true")){
                    holder.taskDataLayout.setVisibility(View.VISIBLE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                }else{
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                }

                // Runs after every model field is updated, so the callback sees the full accepted
                // state.
                clickDone();
            }
            else if (carePlanTask.getStatus() == 1) {
                // A second tap on an accepted task returns it to nil.
                carePlanTask.setStatus(2);/*Setting Nill Status*/
                holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                carePlanTask.setCheck(false);
                carePlanTask.setOpen(false);

                /*Spinner Logic*/
                holder.reasonLayout.setVisibility(View.GONE);
                carePlanTask.setAcceptreject(0);

                // Here the callback runs before the spinner name and reason id are reset on the
                // lines that follow.
                clickDone();

                carePlanTask.setSpinnerName(mContext.getString(R.string.select_reason));
                carePlanTask.setReasonid(0);

                /*Expand Layout*/
                holder.taskDataLayout.setVisibility(View.GONE);
                holder.selectDataLayout.setVisibility(View.GONE);

            }
            // Rebinds every row, not just this one, so any row that reads shared state such as
            // spinnerStatus is redrawn too.
            notifyDataSetChanged();
        });

        // open is set true only by the rejection paths, so the reason picker appears only on
        // rejected tasks.
        if (carePlanTask.isOpen()) {
            holder.reasonLayout.setVisibility(View.VISIBLE);
        } else if (!carePlanTask.isOpen()) {
            holder.reasonLayout.setVisibility(View.GONE);
        }

        /*Rejection Logic*/
        holder.mIvRefused.setOnClickListener(v -> {

            clearAllEditTextFocus((RecyclerView) holder.itemView.getParent());

            // The mode string is compared case-insensitively. Both branches leave the task in the
            // same final state and differ only in where clickDone is called.
            if (NavigationActivity.mode.equalsIgnoreCase("Online")){
                // From nil or accepted, a tap rejects the task and opens the reason row. Any data
                // input is hidden.
                if (carePlanTask.getStatus() == 2 || carePlanTask.getStatus() == 1) {
                    carePlanTask.setStatus(0);
                    holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
                    carePlanTask.setCheck(true);
                    carePlanTask.setAcceptreject(2);
                    carePlanTask.setOpen(true);

                    clickDone();

                    /*Spinner Logic*/
                    holder.reasonLayout.setVisibility(View.VISIBLE);

                    /*Expand Layout*/
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                } else if (carePlanTask.getStatus() == 0) {
                    carePlanTask.setStatus(2);
                    clickDone();
                    holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                    carePlanTask.setCheck(false);
                    holder.reasonLayout.setVisibility(View.GONE);
                    carePlanTask.setAcceptreject(0);
                    carePlanTask.setOpen(false);
                    carePlanTask.setSpinnerName(mContext.getString(R.string.select_reason));
                    carePlanTask.setReasonid(0);

                    /*Expand Layout*/
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);

                }
            }else{
                // Same transitions as the online branch.
                if (carePlanTask.getStatus() == 2 || carePlanTask.getStatus() == 1) {
                    carePlanTask.setStatus(0);
                    holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
                    carePlanTask.setCheck(true);
                    carePlanTask.setAcceptreject(2);

                    /*Spinner Logic*/
                    holder.reasonLayout.setVisibility(View.VISIBLE);

                    /*Expand Layout*/
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                    carePlanTask.setOpen(true);
                    clickDone();
                } else if (carePlanTask.getStatus() == 0) {
                    carePlanTask.setStatus(2);
                    clickDone();

                    holder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                    carePlanTask.setCheck(false);
                    holder.reasonLayout.setVisibility(View.GONE);
                    carePlanTask.setAcceptreject(0);
                    carePlanTask.setSpinnerName(mContext.getString(R.string.select_reason));
                    carePlanTask.setReasonid(0);
                    carePlanTask.setOpen(false);

                    /*Expand Layout*/
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                }
            }
            notifyDataSetChanged();
        });

        /*Reason Logic*/
        holder.reasonLayout.setOnClickListener(view -> {
            // Made non-clickable while the handler runs and re-enabled in both branches right
            // after the dialog or bottom sheet is shown.
            holder.reasonLayout.setClickable(false);
            // The dialog gets the selectable field as it is when tapped, which the bind below has
            // assigned by then. It also gets this row's bind-time position, which the listener
            // uses to update the right task.
            if(!ConsecutiveClockOutActivity.tasksReasonList.isEmpty()) {
                reasonSpinner = new ReasonSpinner(activity, ConsecutiveClockOutActivity.tasksReasonList, selectable, position);
                reasonSpinner.showSpinerDialog();
                holder.reasonLayout.setClickable(true);
            }else{
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
                holder.reasonLayout.setClickable(true);
            }
        });

        // Rebuilds the shared filtered list for this task just before opening the dialog, so
        // reasonSelectable searches this task's comments and not those of the last row bound.
        holder.selectDataLayout.setOnClickListener(view -> {
            holder.selectDataLayout.setClickable(false);
            tasksCommentsListUpdated = new ArrayList<>();
            // Copies each activity comment whose tasks_id equals this task's id into a new
            // TasksComments object. For example, with comments for tasks 3, 7 and 3, tapping task
            // 3 yields two entries.
            if (!ConsecutiveClockOutActivity.tasksCommentsList.isEmpty()) {
                for (int i=0;i<ConsecutiveClockOutActivity.tasksCommentsList.size();i++) {
                    if (carePlanTask.getTaskId().equals(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments task = new TasksComments();
                        task.setComments(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComments());
                        task.setDefault_selected(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getDefault_selected());
                        task.setTasks_id(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id());
                        task.setComment_code(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComment_code());
                        task.setId(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getId());
                        tasksCommentsListUpdated.add(task);
                    }
                }
            }
            // If no comment matches this task, a bottom sheet says data is unavailable instead of
            // opening an empty picker.
            if(!tasksCommentsListUpdated.isEmpty()) {
                selectTaskDataSpinner = new SelectTaskDataSpinner(activity, tasksCommentsListUpdated, reasonSelectable, position);
                selectTaskDataSpinner.showSpinerDialog();
            }else{
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
            }
            // Any data click discards the typed change reason: the field is emptied and the model
            // reason is reset to "N/A", whatever the user then picks.
            holder.reasonForChangingCommentEt.setText("");
            carePlanTasksAdd.get(position).setTaskChangeReason("N/A");
            holder.selectDataLayout.setClickable(true);
        });

        // Decides on each bind which data input a task uses. A dataNeeded value of 1 with matching
        // comments gets the dropdown. A value of 1 without them gets the free-text field. Any
        // other value gets neither.
        if (carePlanTask.getDataNeeded() == 1) {
            // The same filter as the click handler, run here only to decide whether any comment
            // exists for this task.
            tasksCommentsListUpdated = new ArrayList<>();
            if (!ConsecutiveClockOutActivity.tasksCommentsList.isEmpty()){
                for (int i=0;i<ConsecutiveClockOutActivity.tasksCommentsList.size();i++) {
                    if (carePlanTask.getTaskId().equals(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments task = new TasksComments();
                        task.setComments(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComments());
                        task.setDefault_selected(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getDefault_selected());
                        task.setTasks_id(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id());
                        task.setComment_code(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComment_code());
                        task.setId(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getId());
                        tasksCommentsListUpdated.add(task);
                    }
                }
                // commentStatus records whether the dropdown applies.
                if(!tasksCommentsListUpdated.isEmpty()){
                    carePlanTask.setShowEditText("false");
                    carePlanTask.setShowDropDown("true");
                    carePlanTask.setCommentStatus("true");
                }else{
                    carePlanTask.setShowEditText("true");
                    carePlanTask.setShowDropDown("false");
                    carePlanTask.setCommentStatus("false");
                }
            }else{
                // When the activity has no comments at all, commentStatus is left as it was.
                carePlanTask.setShowEditText("true");
                carePlanTask.setShowDropDown("false");
            }
        }
        else {
            // Tasks that need no data show neither input when accepted.
            carePlanTask.setShowEditText("false");
            carePlanTask.setShowDropDown("false");
        }
        /*Text field Logic*/
        holder.taskDataEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke stores the whole current text as the task's data value, so the
                // model never lags behind the field.
                String s1 = holder.taskDataEt.getText().toString();
                carePlanTask.setDataValue(s1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text fires the watcher just added, which writes the same value straight back
        // to the model.
        holder.taskDataEt.setText(carePlanTask.getDataValue());
        // Shows the label string followed by the data format in parentheses, for example the
        // format label plus "(dd/mm/yyyy)" when getDataFormat returns "dd/mm/yyyy".
        holder.formatTv.setText(mContext.getString(R.string.format) + "("+carePlanTask.getDataFormat()+")");

        // Called by ReasonSpinner with the chosen name and the task position passed in when the
        // dialog was opened.
        selectable = new ReasonSpinner.onitemClick() {
            @Override
            public void onClick(String name, int reasonPosition, int position) {
                holder.reasonSelectedTv.setText(name);
                // Reasons are matched by name, ignoring case. The matching entry's string id is
                // parsed as an int for reasonid, which throws NumberFormatException if it is not
                // numeric.
                for (int i = 0; i< ConsecutiveClockOutActivity.tasksReasonList.size(); i++){
                    if (name.equalsIgnoreCase(ConsecutiveClockOutActivity.tasksReasonList.get(i).getName())){
                        carePlanTasksAdd.get(position).setSpinnerName(ConsecutiveClockOutActivity.tasksReasonList.get(i).getName());
                        carePlanTasksAdd.get(position).setReasonid(Integer.parseInt(ConsecutiveClockOutActivity.tasksReasonList.get(i).getId()));
                        notifyDataSetChanged();
                    }
                }
            }
        };
        // Called by SelectTaskDataSpinner with the chosen comment text and the position of the
        // task the dialog was opened for.
        reasonSelectable = new SelectTaskDataSpinner.onitemClick() {
            @Override
            public void onClick(String name, int reasonPosition, int taskPosition) {
                holder.selectedDataTv.setText(name.trim());

                // Tracks whether any entry matched, so the default id can be marked when nothing
                // did.
                boolean matchingFound = false;
                for (int i = 0; i< tasksCommentsListUpdated.size(); i++){
                    // A match needs the trimmed text to equal the entry's trimmed comment,
                    // ignoring case, and the task id to equal the entry's tasks_id, compared as
                    // strings.
                    if (name.trim().equalsIgnoreCase(tasksCommentsListUpdated.get(i).getComments().trim()) &&
                            (carePlanTasksAdd.get(taskPosition).getTaskId()+"").equalsIgnoreCase(tasksCommentsListUpdated.get(i).getTasks_id()+"")){
                        carePlanTasksAdd.get(taskPosition).setSpinnerNameTask(tasksCommentsListUpdated.get(i).getComments());
                        carePlanTasksAdd.get(taskPosition).setCommentId(tasksCommentsListUpdated.get(i).getId());
                        carePlanTasksAdd.get(taskPosition).setCommentCode(tasksCommentsListUpdated.get(i).getComment_code());
                        carePlanTasksAdd.get(taskPosition).setTaskCommentsId(String.valueOf(tasksCommentsListUpdated.get(i).getId()));

                        // Compares the task's default comment id with the newly chosen one. For
                        // example, default "5" with comment id 7 chosen gives "7", which differs,
                        // so the change-reason row is shown and taskChangeStatus becomes true.
                        // Picking id 5 again hides it.
                        if(carePlanTasksAdd.get(taskPosition).getDefaultTaskCommentsId().equalsIgnoreCase(carePlanTasksAdd.get(taskPosition).getTaskCommentsId())){
                            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
                            // Reassigns the default id to the chosen id, which is equal to it in
                            // this branch.
                            carePlanTasksAdd.get(taskPosition).setDefaultTaskCommentsId(tasksCommentsListUpdated.get(i).getId() + "");
                            carePlanTasksAdd.get(taskPosition).setTaskChangeStatus(false);
                        }else{
                            holder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE);
                            carePlanTasksAdd.get(taskPosition).setTaskChangeStatus(true);
                        }

                        ConsecutiveClockOutActivity.spinnerStatus = true;
                        matchingFound = true;
                        // A fresh selection always starts with no change reason.
                        carePlanTasksAdd.get(taskPosition).setTaskChangeReason("N/A");
                        break;
                    }
                }

                if(!matchingFound){
                    carePlanTasksAdd.get(taskPosition).setDefaultTaskCommentsId("NA");
                }
                notifyDataSetChanged();
            }
        };

        // An authorized-task flag of "1" shows the care-plan view and the reject layout. Otherwise
        // they become INVISIBLE, which keeps their space in the row so rows stay aligned.
        if (carePlanTask.getAuthorizedTaskFlag().equalsIgnoreCase("1")){
            holder.viewCarePlan.setVisibility(View.VISIBLE);
            holder.taskRejectLayout.setVisibility(View.VISIBLE);
        }else{
            holder.viewCarePlan.setVisibility(View.INVISIBLE);
            holder.taskRejectLayout.setVisibility(View.INVISIBLE);
        }

        // Until some data selection has set spinnerStatus, any stored change reason is reset on
        // bind.
        if (!ConsecutiveClockOutActivity.spinnerStatus){
            carePlanTask.setTaskChangeReason("N/A");
        }
        // "N/A" is the model's marker for no reason, so the field shows empty text instead of the
        // marker.
        if (carePlanTask.getTaskChangeReason().equalsIgnoreCase("N/A")){
            holder.reasonForChangingCommentEt.setText("");
        }else{
            holder.reasonForChangingCommentEt.setText(carePlanTask.getTaskChangeReason());
        }

        // Decides on bind whether a change reason is needed. An empty default id, or one equal to
        // the current comment id, means no change. Otherwise a reason is asked for only when a
        // real comment is shown rather than the select_data placeholder.
        if (carePlanTasksAdd.get(position).getDefaultTaskCommentsId().equalsIgnoreCase("")){
            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
            carePlanTasksAdd.get(position).setTaskChangeStatus(false);
        }else if (carePlanTasksAdd.get(position).getDefaultTaskCommentsId().equalsIgnoreCase(carePlanTasksAdd.get(position).getTaskCommentsId())) {
            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
            carePlanTasksAdd.get(position).setTaskChangeStatus(false);
        }else {
            if (holder.selectedDataTv.getText().toString().equalsIgnoreCase(mContext.getString(R.string.select_data))){
                holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
                carePlanTasksAdd.get(position).setTaskChangeStatus(false);
            }else{
                holder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE);
                carePlanTasksAdd.get(position).setTaskChangeStatus(true);
            }
        }

        holder.reasonForChangingCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the typed reason as-is. An empty field stores "N/A" instead, and
                // taskChangeStatus is true exactly when the field is empty.
                String s1 = holder.reasonForChangingCommentEt.getText().toString();
                carePlanTask.setTaskChangeReason(s1);
                carePlanTask.setTaskChangeStatus(s.length() == 0);
                if (s.length() == 0){
                    carePlanTask.setTaskChangeReason("N/A");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Wraps the callback in a null check, so status changes still work when no owner has
     * registered.
     */
    private void clickDone() {
        if (callback != null) {
            callback.unChecks();
        }
    }

    /**
     * Only rows that are attached children of the RecyclerView are visited, so off-screen rows
     * keep their focus state. Rows without either field are skipped through the null checks.
     */
    private void clearAllEditTextFocus(RecyclerView recyclerView) {
        // The service is looked up once and may be null, so each hide call is guarded.
        InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null) {
                // The ids are looked up in each child row, so every visible row's copy of these
                // fields is cleared, not just the tapped row's.
                AppCompatEditText reasonForChangingCommentEt = itemView.findViewById(R.id.reasonForChangingCommentEt);
                AppCompatEditText taskDataEt = itemView.findViewById(R.id.taskDataEt);

                if (reasonForChangingCommentEt != null) {
                    reasonForChangingCommentEt.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(reasonForChangingCommentEt.getWindowToken(), 0);
                    }
                }

                if (taskDataEt != null) {
                    taskDataEt.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(taskDataEt.getWindowToken(), 0);
                    }
                }
            }
        }
    }


    /*Internet connection status*/
    private boolean isNetworkConnected() {
        // Returns whatever CheckConnectivity.checkNow reports for this adapter's context.
        CheckConnectivity obj = new CheckConnectivity();
        return obj.checkNow(mContext);
    }


    @Override
    public int getItemCount() {

        // One row per task in the shared list, so the count follows any change the caller makes to
        // that list.
        return carePlanTasksAdd.size();
    }

    /**
     * Builds a new bottom sheet on each call. For any errorMsg other than "NoData", the alert
     * keeps the layout's default text. The okay button only dismisses the sheet.
     */
    private void showBottomSheetDialogForValidation() {
        View view = activity.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation,null);
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        // The message is compared case-insensitively.
        if(errorMsg.equalsIgnoreCase("NoData")){
            alertTv.setText(mContext.getString(R.string.data_unavailable));
        }
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Uses the row position as its id, so the id belongs to the slot rather than to a particular
     * task.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the position as the view type, so each row has its own type. A holder is only reused
     * for the same position it was created for, and listeners left from earlier binds stay on that
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
