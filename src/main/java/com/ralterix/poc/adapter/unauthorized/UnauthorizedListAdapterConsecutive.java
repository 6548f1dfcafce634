/*
 * Fills RecyclerView rows for the consecutive clock-out flow from a display list the caller owns.
 * Each row shows a task name and, if the task needs data, a text field or a comment selector.
 * Comments are read from ConsecutiveClockOutActivity's static list and narrowed by task id into
 * the static tasksCommentsListUpdated, on every data-needing bind and every selector click. A
 * choice returns through the reasonSelectable field, which copies the matched comment's name, id
 * and code onto the item and redraws the list. A delete resets matching main-list entries, calls
 * checkedItems when one is present and drops the row.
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
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.customspinners.SelectTaskDataSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UnauthorizedListAdapterConsecutive extends RecyclerView.Adapter<UnauthorizedListAdapterConsecutive.MyViewHolder> {
    /**
     * The rows on screen. This is the very list object the caller passed, so both sides see every
     * edit.
     */
    List<TasksListResponse> unAuthorizedListDisplayListAdd ;
    /**
     * The full task list. Its entries are reset by task id when a row is deleted.
     */
    List<TasksListResponse> mMainList;
    List<Integer> unAuthRemoved ;
    Context mContext;
    /**
     * Static and shared across instances. Each selector click and each bind of a row needing data
     * builds it anew.
     */
    public static ArrayList<TasksComments> tasksCommentsListUpdated;
    SelectTaskDataSpinner selectTaskDataSpinner;
    /**
     * Passed to every selector dialog opened by a click; each bind replaces it.
     */
    com.ralterix.poc.utils.customspinners.SelectTaskDataSpinner.onitemClick reasonSelectable;
    checkedItems callback;
    Activity activity;
    /**
     * Holds NoData after a click finds no comments. The bottom sheet checks it to choose the alert
     * text.
     */
    String errorMsg = "";

    /**
     * Accepts any Context but casts it to Activity, because inflating the bottom sheet needs one.
     */
    public UnauthorizedListAdapterConsecutive(List<TasksListResponse> unAuthorizedListDisplayList, Context mContext, List<TasksListResponse> unAuthResponseList) {
        this.unAuthorizedListDisplayListAdd = unAuthorizedListDisplayList;
        this.mContext = mContext;
        mMainList = unAuthResponseList;
        activity = (Activity) mContext;
    }

    /**
     * Holds the row's views once per inflated layout, so binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTaskNameTv,formatTv,selectedDataTv;
        AppCompatImageView mDelete;
        LinearLayout taskDataLayout,selectDataLayout;
        AppCompatEditText taskDataEt;
        /**
         * The watcher added at this holder's last bind, kept so the next bind can detach it before
         * adding its own.
         */
        TextWatcher taskDataWatcher;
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

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TasksListResponse tasksListResponse = unAuthorizedListDisplayListAdd.get(position);
        holder.mTaskNameTv.setText(tasksListResponse.getTaskName());

        /*For Consecutive task spinner data visible*/
        holder.selectedDataTv.setText(tasksListResponse.getSpinnerNameTask());
        // The chosen comment is kept to a single line and truncated at its end.
        holder.selectedDataTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.selectedDataTv.setMaxLines(1);
        // The comment list is narrowed again on each click, so the selector shows
        // ConsecutiveClockOutActivity's list as it stands then. With nothing for this task, the
        // unavailable-data sheet opens instead.
        holder.selectDataLayout.setOnClickListener(view -> {
            // The layout ignores further clicks until this handler has built the list and opened a
            // dialog.
            holder.selectDataLayout.setClickable(false);
            tasksCommentsListUpdated = new ArrayList<>();
            if (!ConsecutiveClockOutActivity.tasksCommentsList.isEmpty()) {
                for (int i = 0; i < ConsecutiveClockOutActivity.tasksCommentsList.size(); i++) {
                    // Copies each matching comment into a fresh TasksComments. For example, if two
                    // of five stored comments carry this row's task id, the selector lists two.
                    if (tasksListResponse.getTaskId().equals(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComments());
                        tasksComments.setDefault_selected(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getDefault_selected());
                        tasksComments.setTasks_id(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id());
                        tasksComments.setComment_code(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComment_code());
                        tasksComments.setId(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getId());
                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }
            }
            if(!tasksCommentsListUpdated.isEmpty()) {
                // The current reasonSelectable goes to the selector together with this row's bound
                // position.
                selectTaskDataSpinner = new SelectTaskDataSpinner(activity, tasksCommentsListUpdated, reasonSelectable, position);
                selectTaskDataSpinner.showSpinerDialog();
            }else {
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
            }
            holder.selectDataLayout.setClickable(true);
        });
        // A dataNeeded of 1 is the only value that shows an input. The chosen input is also
        // recorded in the item's show flags.
        if(tasksListResponse.getDataNeeded() == 1){
            tasksCommentsListUpdated = new ArrayList<>();
            if (!ConsecutiveClockOutActivity.tasksCommentsList.isEmpty()) {
                for (int i = 0; i < ConsecutiveClockOutActivity.tasksCommentsList.size(); i++) {
                    if (tasksListResponse.getTaskId().equals(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComments());
                        tasksComments.setDefault_selected(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getDefault_selected());
                        tasksComments.setTasks_id(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getTasks_id());
                        tasksComments.setComment_code(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getComment_code());
                        tasksComments.setId(ConsecutiveClockOutActivity.tasksCommentsList.get(i).getId());
                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }
                // At least one comment belongs to this task, so the dropdown replaces the text
                // field.
                if (!tasksCommentsListUpdated.isEmpty()) {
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
            }else{
                holder.taskDataLayout.setVisibility(View.VISIBLE);
                holder.selectDataLayout.setVisibility(View.GONE);
                tasksListResponse.setShowEditText("true");
                tasksListResponse.setShowDropDown("false");
            }
        }else{
            holder.taskDataLayout.setVisibility(View.GONE);
            holder.selectDataLayout.setVisibility(View.GONE);
            tasksListResponse.setShowEditText("false");
            tasksListResponse.setShowDropDown("false");
        }
        // The watcher of the previous bind is removed before a new one is added, so only the
        // current row's item receives the typed value.
        if (holder.taskDataWatcher != null) {
            holder.taskDataEt.removeTextChangedListener(holder.taskDataWatcher);
        }
        holder.taskDataWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Takes the whole current text of the field and stores it on this bind's item on
                // every keystroke.
                String value = holder.taskDataEt.getText().toString();
                tasksListResponse.setDataValue(value);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        holder.taskDataEt.addTextChangedListener(holder.taskDataWatcher);

        // The watcher is already attached, so this call stores the item's own value back once. A
        // null value appears empty and becomes an empty string on the item.
        holder.taskDataEt.setText(tasksListResponse.getDataValue());
        // Builds the format label with the item's data format in parentheses, e.g. label(HH:mm)
        // for a format of HH:mm.
        holder.formatTv.setText(mContext.getString(R.string.format)+"("+ tasksListResponse.getDataFormat()+")");

        // The field is reassigned per bind. Matching ignores case and checks the comments of the
        // chosen item's task, and every match sets the name, id and code on that item before rebinding.
        reasonSelectable = (spinnerNameTask, position1, itemPosition) -> {
            // Updates the text of the holder this listener was made with; notifyDataSetChanged
            // below redraws the rows from their items.
            holder.selectedDataTv.setText(spinnerNameTask);
            for(int j = 0;j< ConsecutiveClockOutActivity.tasksCommentsList.size();j++){
                // The task id of the item at itemPosition is compared first, then the name without
                // regard to case. If nothing matches, the item keeps its values and no redraw
                // occurs.
                if(Objects.equals(unAuthorizedListDisplayListAdd.get(itemPosition).getTaskId(), ConsecutiveClockOutActivity.tasksCommentsList.get(j).getTasks_id())
                        && spinnerNameTask.equalsIgnoreCase(ConsecutiveClockOutActivity.tasksCommentsList.get(j).getComments())){
                    unAuthorizedListDisplayListAdd.get(itemPosition).setSpinnerNameTask(ConsecutiveClockOutActivity.tasksCommentsList.get(j).getComments());
                    unAuthorizedListDisplayListAdd.get(itemPosition).setCommentId(ConsecutiveClockOutActivity.tasksCommentsList.get(j).getId());
                    unAuthorizedListDisplayListAdd.get(itemPosition).setCommentCode(ConsecutiveClockOutActivity.tasksCommentsList.get(j).getComment_code());
                    notifyDataSetChanged();
                }
            }
        };

        // Deletes the display item at the position captured when this row was bound.
        holder.mDelete.setOnClickListener(v -> {
            // Each main-list entry with the deleted task's id is unchecked and set open,
            // duplicates included.
            for (int i = 0; i < mMainList.size(); i++) {
                if (Objects.equals(tasksListResponse.getTaskId(), mMainList.get(i).getTaskId())) {
                    mMainList.get(i).setTaskChecked(false);
                    mMainList.get(i).setOpen(true);
                }
            }
            if (callback != null) {
                callback.itemsChecked();
            }
            // Removing by index shortens the display list, and the full redraw gives later rows
            // their new positions.
            unAuthorizedListDisplayListAdd.remove(position);
            notifyDataSetChanged();
        });
    }

    /**
     * Called after a delete has reset the main list, before the row is removed from the display
     * list.
     */
    public interface checkedItems {
        void itemsChecked();
    }

    @Override
    public int getItemCount() {
        // Follows the display list's current size, which deletions reduce.
        return unAuthorizedListDisplayListAdd.size();
    }

    /**
     * The sheet layout is inflated with no parent because the dialog holds it. The alert text
     * changes only for NoData, compared without regard to case; any other value leaves the
     * layout's text.
     */
    private void showBottomSheetDialogForValidation() {
        View sheetView = activity.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
        AppCompatTextView alertTv = sheetView.findViewById(R.id.alertTv);
        if(errorMsg.equalsIgnoreCase("NoData")){
            alertTv.setText(mContext.getString(R.string.data_unavailable));
        }
        AppCompatTextView okayTv = sheetView.findViewById(R.id.okayTv);
        // Okay closes the sheet and does nothing else.
        okayTv.setOnClickListener(view -> mBottomSheetDialog.dismiss());
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }
}
