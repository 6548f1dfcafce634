/*
 * Binds task rows for a RecyclerView from a display list the caller owns. Each row shows the
 * task's name and, when the task needs data, either a free-text field or a comment selector.
 * Comment choices come from TasksActivity's static comment list. On each bind of a data-needing
 * row and on each selector click, that list is filtered by the row's task id into the shared
 * static tasksCommentsListUpdated. A selection comes back through the reasonSelectable field,
 * which writes the chosen comment's name, id and code onto the item and rebinds. Deleting a row
 * resets matching entries in the main list, fires the checkedItems callback and removes the row
 * from the display list.
 */
package com.ralterix.poc.adapter.unauthorized;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.multipletasks.MultipleTasksActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.customspinners.SelectTaskDataSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UnauthorizedListAdapter extends RecyclerView.Adapter<UnauthorizedListAdapter.MyViewHolder> {
    /**
     * The rows shown, in display order. This is the same list object the caller passed, so
     * removals here are seen by the caller too.
     */
    List<TasksListResponse> unAuthorizedListDisplayListAdd ;
    /**
     * The full task list. A delete clears the checked flag and sets open on every entry here whose
     * task id equals the removed row's.
     */
    List<TasksListResponse> mMainList;
    List<Integer> unAuthRemoved ;
    Context mContext;
    /**
     * Static, so every instance of this adapter shares one list. It is rebuilt from scratch by
     * each selector click and by each bind of a row whose dataNeeded is 1.
     */
    public static ArrayList<TasksComments> tasksCommentsListUpdated;
    SelectTaskDataSpinner selectTaskDataSpinner;
    /**
     * Listener handed to each selector dialog that a click opens; onBindViewHolder reassigns it.
     */
    SelectTaskDataSpinner.onitemClick reasonSelectable;
    com.ralterix.poc.adapter.unauthorized.UnauthorizedListAdapter.checkedItems callback;
    Activity activity;
    /**
     * Only ever set to NoData here. showBottomSheetDialogForValidation reads it to pick the alert
     * text.
     */
    String errorMsg = "";

    /**
     * Used by the multiple-tasks screen. It takes the checked-items callback from
     * MultipleTasksActivity's static field and keeps the context cast to Activity for inflating
     * dialogs.
     */
    public UnauthorizedListAdapter(List<TasksListResponse> unAuthorizedListDisplayList, MultipleTasksActivity mContext, List<TasksListResponse> unAuthResponseList, List<Integer> unAuthorizedListRemovedList) {
        this.unAuthorizedListDisplayListAdd = unAuthorizedListDisplayList;
        this.mContext = mContext;
        mMainList = unAuthResponseList;
        unAuthRemoved = unAuthorizedListRemovedList;
        this.callback = MultipleTasksActivity.adapterCallbackCheck;
        activity = (Activity) mContext;
    }

    /**
     * Used by the single-task screen. It works like the other constructor but takes
     * TasksActivity's static callback and leaves the removed-index list null.
     */
    public UnauthorizedListAdapter(List<TasksListResponse> unAuthorizedListDisplayList, TasksActivity mContext, List<TasksListResponse> unAuthResponseList) {
        this.unAuthorizedListDisplayListAdd = unAuthorizedListDisplayList;
        this.mContext = mContext;
        mMainList = unAuthResponseList;
        this.callback = TasksActivity.adapterCallback;
        activity = (Activity) mContext;

    }

    /**
     * Looks up the row's views once per inflated layout, so later binds reuse them without calling
     * findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTaskNameTv,formatTv,selectedDataTv;
        AppCompatImageView mDelete;
        LinearLayout taskDataLayout,selectDataLayout;
        AppCompatEditText taskDataEt;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTaskNameTv = (AppCompatTextView) itemView.findViewById(R.id.unAuthListnameTv);
            mDelete = (AppCompatImageView) itemView.findViewById(R.id.taskDeleteIv);
            taskDataEt = (AppCompatEditText) itemView.findViewById(R.id.taskDataEt);
            formatTv = (AppCompatTextView) itemView.findViewById(R.id.formatTv);
            taskDataLayout = (LinearLayout) itemView.findViewById(R.id.taskDataLayout);
            selectDataLayout = (LinearLayout) itemView.findViewById(R.id.selectDataLayout);
            selectedDataTv = (AppCompatTextView) itemView.findViewById(R.id.selectedDataTv);
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_unauthorized_list_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TasksListResponse tasksListResponse = unAuthorizedListDisplayListAdd.get(position);
        holder.mTaskNameTv.setText(tasksListResponse.getTaskName());
        holder.selectedDataTv.setText(tasksListResponse.getSpinnerNameTask());
        // The selected comment stays on one line and is cut with an ellipsis at the end.
        holder.selectedDataTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.selectedDataTv.setMaxLines(1);
        // The comments are filtered again at click time, so the selector reflects TasksActivity's
        // list as it is at that moment. When no comment has this task id, a bottom sheet reports
        // that data is unavailable instead.
        holder.selectDataLayout.setOnClickListener(view -> {
            // Clicks on the layout are disabled while the list is built and the dialog is opened,
            // then enabled again before the handler returns.
            holder.selectDataLayout.setClickable(false);
            tasksCommentsListUpdated = new ArrayList<>();
            if (TasksActivity.tasksCommentsList.size()>0) {
                for (int i = 0; i < TasksActivity.tasksCommentsList.size(); i++) {
                    // Each match is copied field by field into a new TasksComments. For example,
                    // with three stored comments of which two carry this row's task id, the
                    // selector receives two entries.
                    if (tasksListResponse.getTaskId().equals(TasksActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(TasksActivity.tasksCommentsList.get(i).getComments());
                        tasksComments.setDefault_selected(TasksActivity.tasksCommentsList.get(i).getDefault_selected());
                        tasksComments.setTasks_id(TasksActivity.tasksCommentsList.get(i).getTasks_id());
                        tasksComments.setComment_code(TasksActivity.tasksCommentsList.get(i).getComment_code());
                        tasksComments.setId(TasksActivity.tasksCommentsList.get(i).getId());
                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }
            }
            if(tasksCommentsListUpdated.size()>0) {
                // The reasonSelectable held at click time and this row's bound position are passed
                // to the selector together.
                selectTaskDataSpinner = new SelectTaskDataSpinner(activity, tasksCommentsListUpdated, reasonSelectable, position);
                selectTaskDataSpinner.showSpinerDialog();
            }else {
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
            }
            holder.selectDataLayout.setClickable(true);
        });
        // Only dataNeeded 1 shows an input. The branch taken also decides which show flags are
        // written back onto the item.
        if(tasksListResponse.getDataNeeded()==1){
            tasksCommentsListUpdated = new ArrayList<>();
            if (TasksActivity.tasksCommentsList.size()>0) {
                for (int i = 0; i < TasksActivity.tasksCommentsList.size(); i++) {
                    if (tasksListResponse.getTaskId().equals(TasksActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(TasksActivity.tasksCommentsList.get(i).getComments());
                        tasksComments.setDefault_selected(TasksActivity.tasksCommentsList.get(i).getDefault_selected());
                        tasksComments.setTasks_id(TasksActivity.tasksCommentsList.get(i).getTasks_id());
                        tasksComments.setComment_code(TasksActivity.tasksCommentsList.get(i).getComment_code());
                        tasksComments.setId(TasksActivity.tasksCommentsList.get(i).getId());
                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }
                // Comments exist for this task, so the dropdown is shown and the text field is
                // hidden.
                if (tasksCommentsListUpdated.size()>0) {
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.VISIBLE);
                    tasksListResponse.setCommentStatus("true");
                    tasksListResponse.setShowEditText("false");
                    tasksListResponse.setShowDropDown("true");
                } else {
                    holder.taskDataLayout.setVisibility(View.VISIBLE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                    tasksListResponse.setCommentStatus("false");
                    tasksListResponse.setShowEditText("true");
                    tasksListResponse.setShowDropDown("false");
                }
            }else {
                holder.taskDataLayout.setVisibility(View.VISIBLE);
                holder.selectDataLayout.setVisibility(View.GONE);
                tasksListResponse.setShowEditText("true");
                tasksListResponse.setShowDropDown("false");
            }
        }else {
            holder.taskDataLayout.setVisibility(View.GONE);
            holder.selectDataLayout.setVisibility(View.GONE);
            tasksListResponse.setShowEditText("false");
            tasksListResponse.setShowDropDown("false");
        }
        // The previous watcher is removed before a new one is added on every bind, so a recycled
        // EditText only writes into the item of the row it currently shows.
        TextWatcher previousWatcher = (TextWatcher) holder.taskDataEt.getTag(R.id.taskDataEt);
        if (previousWatcher != null) {
            holder.taskDataEt.removeTextChangedListener(previousWatcher);
        }
        TextWatcher taskDataWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; once the change has been applied, both hold the
                // same text.
                String value = holder.taskDataEt.getText().toString();
                tasksListResponse.setDataValue(value);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        holder.taskDataEt.addTextChangedListener(taskDataWatcher);
        holder.taskDataEt.setTag(R.id.taskDataEt, taskDataWatcher);

        // This runs after the watcher is attached, so it fires the watcher once and stores the
        // item's own value back. A null value shows as empty and is stored as an empty string.
        holder.taskDataEt.setText(tasksListResponse.getDataValue());
        // Shows the format label followed by the data format in parentheses, so a data format of
        // dd/MM gives label(dd/MM).
        holder.formatTv.setText(mContext.getString(R.string.format)+"("+ tasksListResponse.getDataFormat()+")");

        // This replaces the field on every bind, so the last row bound owns the listener. The name
        // is matched without regard to case against the comments of the selected item's task.
        // Every match sets the name, id and code and then rebinds the list.
        reasonSelectable = (spinnerNameTask, position1, itemPosition) -> {
            // Sets the text on the holder captured when this listener was created. The rebind
            // below then redraws every row from its item's stored name.
            holder.selectedDataTv.setText(spinnerNameTask);
            for(int j = 0;j<TasksActivity.tasksCommentsList.size();j++){
                // A match needs both the name, compared without regard to case, and the task id of
                // the item at itemPosition. With no match the item keeps its old values and no
                // rebind happens.
                if(spinnerNameTask.equalsIgnoreCase(TasksActivity.tasksCommentsList.get(j).getComments())
                        && Objects.equals(unAuthorizedListDisplayListAdd.get(itemPosition).getTaskId(), TasksActivity.tasksCommentsList.get(j).getTasks_id())){
                    unAuthorizedListDisplayListAdd.get(itemPosition).setSpinnerNameTask(TasksActivity.tasksCommentsList.get(j).getComments());
                    unAuthorizedListDisplayListAdd.get(itemPosition).setCommentId(TasksActivity.tasksCommentsList.get(j).getId());
                    unAuthorizedListDisplayListAdd.get(itemPosition).setCommentCode(TasksActivity.tasksCommentsList.get(j).getComment_code());
                    notifyDataSetChanged();
                }
            }
        };

        // Removes the display item at the position this row was bound with.
        holder.mDelete.setOnClickListener(v -> {
            // Every main-list entry carrying the removed task's id is unchecked and marked open,
            // so duplicate entries are all reset.
            for (int i = 0; i < mMainList.size(); i++) {
                if (Objects.equals(tasksListResponse.getTaskId(), mMainList.get(i).getTaskId())) {
                    mMainList.get(i).setTaskChecked(false);
                    mMainList.get(i).setOpen(true);
                }
            }
            // The callback comes from an activity's static field, so it is called only when it is
            // set.
            if (callback != null) {
                callback.itemsChecked();
            }
            // The display list shrinks by one and the whole list rebinds, so each later row moves
            // up to its new position.
            unAuthorizedListDisplayListAdd.remove(position);
            notifyDataSetChanged();
        });

    }

    /**
     * Fired after a delete has updated the main list and before the row leaves the display list.
     */
    public interface checkedItems {
        void itemsChecked();
    }

    @Override
    public int getItemCount() {
        // The live size of the display list, which the delete handler shrinks.
        return unAuthorizedListDisplayListAdd.size();
    }

    /**
     * Inflates the validation sheet without a parent, since the dialog hosts it. The alert text is
     * replaced only when errorMsg equals NoData ignoring case; otherwise the layout's own text
     * stays.
     */
    private void showBottomSheetDialogForValidation() {
        View sheetView = activity.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
        AppCompatTextView alertTv = sheetView.findViewById(R.id.alertTv);
        if(errorMsg.equalsIgnoreCase("NoData")){
            alertTv.setText(mContext.getString(R.string.data_unavailable));
        }
        AppCompatTextView okayTv = sheetView.findViewById(R.id.okayTv);
        // The okay button only dismisses the sheet.
        okayTv.setOnClickListener(view -> {
            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }
}
