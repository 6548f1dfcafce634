/*
 * Binds a list of task rows to an editable item layout, where each row can be ticked (accepted) or
 * refused, given a refusal reason from a picker, given a data value either from a comment picker
 * or as typed text, and given free-text reasons. State lives on the TasksListResponse objects:
 * click handlers, picker callbacks and text watchers write status, acceptReject, reason ids and
 * typed text into the row's model, and onBindViewHolder derives each row's icons and visible
 * layouts from those fields. The task list is held in a static field set by the constructor, so
 * the static counting methods read whichever list the most recently built adapter was given.
 * Picker choices come back through callbacks that carry the row index, update mlist and ask for a
 * redraw, while reason names and comments are looked up in static lists on EditTasksActivity.
 */
package com.ralterix.poc.adapter.editpunches;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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
import com.ralterix.poc.activities.editpunches.EditTasksActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.ralterix.poc.utils.customspinners.SelectTaskDataSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class EditTasksAdapter extends RecyclerView.Adapter<EditTasksAdapter.MyViewHolder> {
    /**
     * Static and shared by every instance; the constructor replaces it, and the counting methods
     * and both picker callbacks index into it by row position.
     */
    public static List<TasksListResponse> mlist;
    public static List<TasksComments> tasksCommentsList;
    /**
     * Rebuilt on each bind of a data-needed row and on each tap of the data picker; it holds
     * copies of only those comments whose task id equals the row's task id, and is the list handed
     * to the picker.
     */
    public static ArrayList<TasksComments> tasksCommentsListUpdated;
    ReasonSpinner reasonSpinner;
    SelectTaskDataSpinner selectTaskDataSpinner;
    Activity activity;
    /**
     * Reassigned on every bind. The picker uses the index k it was opened with rather than the row
     * that created the lambda, so whichever bind assigned it last does not change which row is
     * updated.
     */
    ReasonSpinner.onitemClick selectable;
    /**
     * Reassigned on every bind. The text it sets directly goes on the holder of the last bound
     * row, but the notifyDataSetChanged that follows rebinds every row from the models.
     */
    SelectTaskDataSpinner.onitemClick reasonSelectable;
    private static final int DELAY_MILLIS = 500;
    /**
     * A single handler shared by all rows' status-reason watchers. Each keystroke clears every
     * pending post, so only the latest edit within 500 ms, in whichever row, is applied.
     */
    private final Handler handler = new Handler();

    Context mContex;
    /**
     * Set to "NoData" just before the validation sheet is shown; that is the only value that
     * changes the sheet's text.
     */
    String errorMsg = "";

    /**
     * Counts rows whose authorized-task flag equals "1", ignoring case; flags "1", "0", "1" give
     * 2. An adapter must have been constructed first, because mlist is only set there.
     */
    public static int Count() {
        int counts = 0;
        for (int i = 0; i < mlist.size(); i++)
            if (mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1"))
                counts++;
        return counts;

    }

    /**
     * Counts rows with status 0. Binding a refused row (acceptReject 2) sets status 0, and so does
     * an offline refuse, so these rows are included along with neutral rows whose status is 0.
     */
    public static int UnselectCount() {
        int counts = 0;
        for (int i = 0; i < mlist.size(); i++)
            if (mlist.get(i).getStatus() == 0)
                counts++;
        return counts;

    }

    /**
     * Counts status-0 rows that also have a non-zero reason id; statuses 0, 0, 1 with reason ids
     * 3, 0, 0 give 1. Subtracting this from UnselectCount gives the status-0 rows that have no
     * reason.
     */
    public static int UnselectResonCount() {
        int counts = 0;
        for (int i = 0; i < mlist.size(); i++)
            if (mlist.get(i).getStatus() == 0 && mlist.get(i).getReasonId() != 0)
                counts++;
        return counts;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        // viewType is ignored, so every row uses the same layout.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_edit_tasks_item, parent, false);
        return new EditTasksAdapter.MyViewHolder(mView);
    }

    /**
     * Stores the lists into static fields, so building a second adapter replaces the lists the
     * first one reads. The activity is kept both as the context and as the host for dialogs and
     * pickers.
     */
    public EditTasksAdapter(List<TasksListResponse> taskslst, List<TasksComments> taskCommentslst, EditTasksActivity editTasksActivity) {
        mContex = editTasksActivity;
        mlist = taskslst;
        tasksCommentsList = taskCommentslst;
        activity = editTasksActivity;
    }

    /**
     * Order matters in this method. It first fills the texts and applies visibilities from the
     * model, then the acceptReject branches (2, then 0, then 1) override those visibilities and
     * rewrite model fields. After that it attaches click handlers, recomputes the dropdown and
     * text flags, and last attaches the three text watchers, each only after its field's text has
     * been set.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        TasksListResponse moodel = mlist.get(position);
        holder.mTvName.setText(moodel.getTaskName());
        // Shows the reason picker label as stored on the model; for a refused row, the lookup
        // further down replaces it with the reason name.
        holder.reasonSelectedTv.setText(moodel.getSpinnerName());
        holder.reasonSelectedTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.reasonSelectedTv.setMaxLines(1);
        holder.taskDescriptionTv.setText(moodel.getTaskInstruction());
        // "N/A" marks an empty reason (the comment watcher stores it when the box is cleared), so
        // it is shown as an empty field instead of as text. The watcher of the holder's previous
        // row is taken off first, so that row keeps its own text.
        holder.reasonForChangingStatusEt.removeTextChangedListener(holder.statusWatcher);
        if (moodel.getTaskStatusChangeReason().equalsIgnoreCase("N/A")) {
            holder.reasonForChangingStatusEt.setText("");
        } else {
            holder.reasonForChangingStatusEt.setText(moodel.getTaskStatusChangeReason());
        }
        holder.selectedDataTv.setText(moodel.getSpinnerNameTask());
        holder.selectedDataTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.selectedDataTv.setMaxLines(1);
        //Coming Data for UI View
        if (moodel.getCarePlanFlag() == 1) {
            holder.viewCarePlan.setVisibility(View.VISIBLE);
        } else if (moodel.getCarePlanFlag() == 0) {
            holder.viewCarePlan.setVisibility(View.GONE);
        }
        if (moodel.isOpen()) {
            holder.reasonLayout.setVisibility(View.VISIBLE);
        } else if (!moodel.isOpen()) {
            holder.reasonLayout.setVisibility(View.GONE);
        }

        // The dropdown and text flags read here are recomputed further down in this same method.
        // This block and the accept branch therefore use the values left by the previous bind, or
        // by the model as loaded. The click handlers run later and see the fresh values.
        if (moodel.getShowDropDown().equalsIgnoreCase("true")) {
            holder.selectDataLayout.setVisibility(View.VISIBLE);
            holder.taskDataLayout.setVisibility(View.GONE);
        } else if (moodel.getShowEditText().equalsIgnoreCase("true")) {
            holder.selectDataLayout.setVisibility(View.GONE);
            holder.taskDataLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectDataLayout.setVisibility(View.GONE);
            holder.taskDataLayout.setVisibility(View.GONE);
        }

        // Refused status
        if (moodel.getAcceptReject() == 2) {
            holder.mIvCheckSelect.setBackgroundResource(R.drawable.ic_task_check_default);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
            moodel.setOpen(true);
            moodel.setTaskChecked(false);
            holder.reasonLayout.setVisibility(View.VISIBLE);
            if (moodel.getInitialAcceptReject() == 1) {
                holder.reasonForStatusChangeLayout.setVisibility(View.VISIBLE);
                moodel.setTaskChangeReasonVisibility("true");
            } else {
                if (moodel.getTaskStatusChangeReason().isEmpty()) {
                    holder.reasonForStatusChangeLayout.setVisibility(View.GONE);
                    moodel.setTaskChangeReasonVisibility("false");
                } else {
                    holder.reasonForStatusChangeLayout.setVisibility(View.VISIBLE);
                    moodel.setTaskChangeReasonVisibility("true");
                }
            }
            // An empty id maps to 0. Otherwise the id is parsed, so "7" gives 7, and a non-numeric
            // id makes Integer.parseInt throw NumberFormatException.
            if (moodel.getTaskRefusedReasonId().equalsIgnoreCase("")) {
                moodel.setReasonId(0);
            } else {
                moodel.setReasonId(Integer.parseInt(moodel.getTaskRefusedReasonId()));
            }
            // Matches the refused reason id against the activity's reason list and shows that
            // reason's name. There is no break, so if ids repeat the last match wins.
            for (int r = 0; r < EditTasksActivity.tasksReasonList.size(); r++) {
                if (moodel.getTaskRefusedReasonId().equalsIgnoreCase(EditTasksActivity.tasksReasonList.get(r).getId())) {
                    moodel.setSpinnerName(EditTasksActivity.tasksReasonList.get(r).getName());
                    holder.reasonSelectedTv.setText(EditTasksActivity.tasksReasonList.get(r).getName());
                }
            }
            moodel.setStatus(0);
            holder.selectDataLayout.setVisibility(View.GONE);
            holder.taskDataLayout.setVisibility(View.GONE);
        }
        if (!EditTasksActivity.tasksCommentsList.isEmpty()) {
            for (int r = 0; r < EditTasksActivity.tasksCommentsList.size(); r++) {
                // Compares the row's comment id as a string with each comment id turned into a
                // string. The first match fills the picker label, comment id and comment code,
                // then the loop stops.
                if (moodel.getTaskCommentsId().equalsIgnoreCase("" + EditTasksActivity.tasksCommentsList.get(r).getId())) {
                    moodel.setSpinnerNameTask(EditTasksActivity.tasksCommentsList.get(r).getComments());
                    holder.selectedDataTv.setText(EditTasksActivity.tasksCommentsList.get(r).getComments());
                    mlist.get(position).setSpinnerNameTask(EditTasksActivity.tasksCommentsList.get(r).getComments());
                    mlist.get(position).setCommentId(EditTasksActivity.tasksCommentsList.get(r).getId());
                    mlist.get(position).setCommentCode(EditTasksActivity.tasksCommentsList.get(r).getComment_code());
                    break;
                }
            }
        }
        //Default status by default
        if (moodel.getAcceptReject() == 0) {
            holder.mIvCheckSelect.setBackgroundResource(R.drawable.ic_task_check_default);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
            moodel.setOpen(false);
            moodel.setTaskChecked(false);
            holder.reasonLayout.setVisibility(View.GONE);
            holder.reasonForStatusChangeLayout.setVisibility(View.GONE);
            moodel.setTaskChangeReasonVisibility("false");
            holder.selectDataLayout.setVisibility(View.GONE);
            holder.taskDataLayout.setVisibility(View.GONE);
        }
        // Accept status by accept means Tick
        if (moodel.getAcceptReject() == 1) {
            holder.mIvCheckSelect.setBackgroundResource(R.drawable.ic_task_check);
            holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
            moodel.setOpen(false);
            moodel.setTaskChecked(true);
            holder.reasonLayout.setVisibility(View.GONE);
            holder.reasonForStatusChangeLayout.setVisibility(View.GONE);
            moodel.setTaskChangeReasonVisibility("false");
            moodel.setStatus(1);

            if (moodel.getShowDropDown().equalsIgnoreCase("true")) {
                holder.selectDataLayout.setVisibility(View.VISIBLE);
                holder.taskDataLayout.setVisibility(View.GONE);
            } else if (moodel.getShowEditText().equalsIgnoreCase("true")) {
                holder.selectDataLayout.setVisibility(View.GONE);
                holder.taskDataLayout.setVisibility(View.VISIBLE);
            } else {
                holder.selectDataLayout.setVisibility(View.GONE);
                holder.taskDataLayout.setVisibility(View.GONE);
            }
        }
        // Acts only from status 2 or 0, so tapping the tick on an already accepted row does
        // nothing and the tick is not a toggle. It clears the reason id to 0 and "0" and empties
        // the status-change reason, so a later refuse starts with no reason.
        holder.mIvCheckSelect.setOnClickListener(view -> {
            // Clears focus and hides the keyboard for every attached row before the row's layouts
            // change.
            clearAllEditTextFocus((RecyclerView) holder.itemView.getParent());
            if (moodel.getStatus() == 2 || moodel.getStatus() == 0) {
                moodel.setStatus(1);
                holder.mIvCheckSelect.setBackgroundResource(R.drawable.ic_task_check);
                holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                holder.reasonSelectedTv.setText(R.string.select_reason);
                moodel.setTaskChecked(true);
                moodel.setOpen(false);
                holder.reasonLayout.setVisibility(View.GONE);
                holder.reasonForStatusChangeLayout.setVisibility(View.GONE);
                moodel.setTaskChangeReasonVisibility("false");
                moodel.setAcceptReject(1);
                moodel.setReasonId(0);
                moodel.setTaskRefusedReasonId("0");
                moodel.setTaskStatusChangeReason("");
                // This field's status watcher is attached, so clearing it here also posts a
                // delayed update that writes an empty reason to the model.
                holder.reasonForChangingStatusEt.setText("");

                if (moodel.getShowDropDown().equalsIgnoreCase("true")) {
                    holder.selectDataLayout.setVisibility(View.VISIBLE);
                    holder.taskDataLayout.setVisibility(View.GONE);
                } else if (moodel.getShowEditText().equalsIgnoreCase("true")) {
                    holder.selectDataLayout.setVisibility(View.GONE);
                    holder.taskDataLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.selectDataLayout.setVisibility(View.GONE);
                    holder.taskDataLayout.setVisibility(View.GONE);
                }
            }

        });

        holder.mIvRefused.setOnClickListener(view -> {
            clearAllEditTextFocus((RecyclerView) holder.itemView.getParent());
            // The mode string is read from NavigationActivity, ignoring case; any value other than
            // "Online" takes the offline path.
            if (NavigationActivity.mode.equalsIgnoreCase("Online")) {


                // with online
                if ((moodel.getStatus() == 0) || (moodel.getStatus() == 1)) {
                    moodel.setStatus(2);
                    holder.mIvCheckSelect.setBackgroundResource(R.drawable.ic_task_check_default);
                    holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
                    moodel.setTaskChecked(false);
                    holder.reasonLayout.setVisibility(View.VISIBLE);
                    if (moodel.getInitialAcceptReject() == 1) {
                        holder.reasonForStatusChangeLayout.setVisibility(View.VISIBLE); // Show the status reason
                        moodel.setTaskChangeReasonVisibility("true");
                    } else {
                        if (moodel.getTaskStatusChangeReason().isEmpty()) {
                            holder.reasonForStatusChangeLayout.setVisibility(View.GONE); // Hide the status reason
                            moodel.setTaskChangeReasonVisibility("false");
                        } else {
                            holder.reasonForStatusChangeLayout.setVisibility(View.VISIBLE); // Show the status reason
                            moodel.setTaskChangeReasonVisibility("true");
                        }
                    }
                    moodel.setAcceptReject(2);
                    moodel.setOpen(true);
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                    holder.taskDataEt.setText("");
                    moodel.setDataValue("");
                    holder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE); // Show the comment reason
                }
            } else {
                //with offline
                if ((moodel.getStatus() == 2) || (moodel.getStatus() == 1)) {//refused
                    moodel.setStatus(0);
                    holder.mIvCheckSelect.setBackgroundResource(R.drawable.ic_task_check_default);
                    holder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
                    moodel.setTaskChecked(false);
                    holder.reasonLayout.setVisibility(View.VISIBLE);
                    if (moodel.getInitialAcceptReject() == 1) {
                        holder.reasonForStatusChangeLayout.setVisibility(View.VISIBLE); // Show the status reason
                        moodel.setTaskChangeReasonVisibility("true");
                    } else {
                        if (moodel.getTaskStatusChangeReason().isEmpty()) {
                            holder.reasonForStatusChangeLayout.setVisibility(View.GONE); // Hide the status reason
                            moodel.setTaskChangeReasonVisibility("false");
                        } else {
                            holder.reasonForStatusChangeLayout.setVisibility(View.VISIBLE); // Show the status reason
                            moodel.setTaskChangeReasonVisibility("true");
                        }
                    }
                    moodel.setAcceptReject(2);
                    moodel.setOpen(true);
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                    holder.taskDataEt.setText("");
                    moodel.setDataValue("");
                } else if ((moodel.getStatus() == 0)) {//nutral
                    moodel.setStatus(2); // refused
                    holder.mIvCheckSelect.setBackgroundResource(R.drawable.ic_task_check_default);
                    holder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                    holder.reasonSelectedTv.setText(R.string.select_reason);
                    moodel.setTaskChecked(false);
                    holder.reasonLayout.setVisibility(View.GONE);
                    holder.reasonForStatusChangeLayout.setVisibility(View.GONE); // Hide the status reason
                    moodel.setTaskChangeReasonVisibility("false");
                    moodel.setAcceptReject(0);
                    moodel.setOpen(false);
                    holder.taskDataLayout.setVisibility(View.GONE);
                    holder.selectDataLayout.setVisibility(View.GONE);
                    holder.taskDataEt.setText("");
                    moodel.setDataValue("");
                }
            }
        });
        holder.reasonLayout.setOnClickListener(view -> {
            holder.reasonLayout.setClickable(false);
            // The position captured when this row was bound goes to the picker as k, which hands
            // it back to the selectable callback. An empty reason list shows the no-data sheet
            // instead.
            int k = position;
            if (!EditTasksActivity.tasksReasonList.isEmpty()) {
                reasonSpinner = new ReasonSpinner(activity, EditTasksActivity.tasksReasonList, selectable, k);
                reasonSpinner.showSpinerDialog();
            } else {
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
            }
            holder.reasonLayout.setClickable(true);
        });
        holder.selectDataLayout.setOnClickListener(view -> {
            clearAllEditTextFocus((RecyclerView) holder.itemView.getParent());
            holder.selectDataLayout.setClickable(false);
            int k = position;
            // Task ids are compared with equals, so matching is exact. If no comment belongs to
            // this task, the no-data sheet is shown instead of the picker.
            tasksCommentsListUpdated = new ArrayList<>();
            if (!EditTasksActivity.tasksCommentsList.isEmpty()) {
                for (int p = 0; p < EditTasksActivity.tasksCommentsList.size(); p++) {
                    if (moodel.getTaskId().equals(EditTasksActivity.tasksCommentsList.get(p).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(EditTasksActivity.tasksCommentsList.get(p).getComments());
                        tasksComments.setDefault_selected(EditTasksActivity.tasksCommentsList.get(p).getDefault_selected());
                        tasksComments.setTasks_id(EditTasksActivity.tasksCommentsList.get(p).getTasks_id());
                        tasksComments.setComment_code(EditTasksActivity.tasksCommentsList.get(p).getComment_code());
                        tasksComments.setId(EditTasksActivity.tasksCommentsList.get(p).getId());
                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }
            }

            if (!tasksCommentsListUpdated.isEmpty()) {
                selectTaskDataSpinner = new SelectTaskDataSpinner(activity, tasksCommentsListUpdated, reasonSelectable, k);
                selectTaskDataSpinner.showSpinerDialog();
            } else {
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();
            }
            holder.selectDataLayout.setClickable(true);
        });

        // For a row that needs data, this decides between the dropdown and typed text. With no
        // comment chosen, an empty format selects the dropdown and a non-empty format selects the
        // text field. With a comment chosen, the dropdown is used when this task has any comments,
        // otherwise the text field. If the activity's comment list is empty, the text field is
        // used; rows that need no data get neither.
        if (moodel.getDataNeeded() == 1) {
            tasksCommentsListUpdated = new ArrayList<>();
            if (!EditTasksActivity.tasksCommentsList.isEmpty()) {
                for (int p = 0; p < EditTasksActivity.tasksCommentsList.size(); p++) {
                    if (moodel.getTaskId().equals(EditTasksActivity.tasksCommentsList.get(p).getTasks_id())) {
                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(EditTasksActivity.tasksCommentsList.get(p).getComments());
                        tasksComments.setDefault_selected(EditTasksActivity.tasksCommentsList.get(p).getDefault_selected());
                        tasksComments.setTasks_id(EditTasksActivity.tasksCommentsList.get(p).getTasks_id());
                        tasksComments.setComment_code(EditTasksActivity.tasksCommentsList.get(p).getComment_code());
                        tasksComments.setId(EditTasksActivity.tasksCommentsList.get(p).getId());
                        tasksCommentsListUpdated.add(tasksComments);
                    }
                }


                if (moodel.getTaskCommentsId().equalsIgnoreCase("")) {
                    if (moodel.getDataFormat().equalsIgnoreCase("")) {
                        moodel.setCommentStatus("true");
                        moodel.setShowEditText("false");
                        moodel.setShowDropDown("true");
                    } else {
                        moodel.setCommentStatus("false");
                        moodel.setShowEditText("true");
                        moodel.setShowDropDown("false");
                    }
                } else {
                    if (!tasksCommentsListUpdated.isEmpty()) {
                        moodel.setCommentStatus("true");
                        moodel.setShowEditText("false");
                        moodel.setShowDropDown("true");
                    } else {
                        moodel.setCommentStatus("false");
                        moodel.setShowEditText("true");
                        moodel.setShowDropDown("false");
                    }
                }


            } else {
                moodel.setShowEditText("true");
                moodel.setShowDropDown("false");
            }
        } else {
            moodel.setShowEditText("false");
            moodel.setShowDropDown("false");
        }
        // Written before the watcher is added on this bind. The watcher of the holder's previous
        // row is taken off first, so this text is not written into that row's model.
        holder.taskDataEt.removeTextChangedListener(holder.dataWatcher);
        holder.taskDataEt.setText(moodel.getDataValue());

        // The label is the format string resource followed by the row's format in parentheses.
        holder.formatTv.setText(mContex.getString(R.string.format) + "(" + moodel.getDataFormat() + ")");

        // One watcher per holder, for the row bound now.
        holder.taskDataEt.addTextChangedListener(holder.dataWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of the changed range, so each keystroke stores the
                // complete current text into the model captured at this bind.
                String checkValue = holder.taskDataEt.getText().toString();
                moodel.setDataValue(checkValue);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The label is first set to the chosen name, then, on a match, overwritten with that
        // reason's id. For an entry with id "4", the label becomes "4", reasonId becomes 4 and the
        // refused id becomes "4". When a refused row is rebound, the lookup above turns the label
        // back into the name. notifyItemChanged(k) triggers that rebind.
        selectable = (selectedVal, pos1, k) -> {
            TasksListResponse reason = mlist.get(k);
            reason.setSpinnerName(selectedVal);
            for (int i = 0; i < EditTasksActivity.tasksReasonList.size(); i++) {
                if (selectedVal.equalsIgnoreCase(EditTasksActivity.tasksReasonList.get(i).getName())) {
                    reason.setSpinnerName(EditTasksActivity.tasksReasonList.get(i).getId());
                    reason.setReasonId(Integer.parseInt(EditTasksActivity.tasksReasonList.get(i).getId()));
                    reason.setTaskRefusedReasonId(EditTasksActivity.tasksReasonList.get(i).getId());
                }
            }
            notifyItemChanged(k);
        };
        reasonSelectable = (name, position1, k) -> {
            holder.selectedDataTv.setText(name);
            for (int j = 0; j < EditTasksActivity.tasksCommentsList.size(); j++) {
                if (mlist.get(k).getTaskId().equals(EditTasksActivity.tasksCommentsList.get(j).getTasks_id())
                        && name.equalsIgnoreCase(EditTasksActivity.tasksCommentsList.get(j).getComments())) {
                    mlist.get(k).setSpinnerNameTask(EditTasksActivity.tasksCommentsList.get(j).getComments());
                    mlist.get(k).setCommentId(EditTasksActivity.tasksCommentsList.get(j).getId());
                    mlist.get(k).setCommentCode(EditTasksActivity.tasksCommentsList.get(j).getComment_code());
                    // Stored in the same string form that the comment lookup in onBindViewHolder
                    // compares against, so the choice is found again on rebind.
                    mlist.get(k).setTaskCommentsId("" + EditTasksActivity.tasksCommentsList.get(j).getId());
                    // Matching is by text, ignoring case, among this row's task comments, and the
                    // first match wins.
                    notifyDataSetChanged();
                    break;
                }
            }
        };
        // This overrides the care-plan visibility set from the care-plan flag. INVISIBLE keeps the
        // view's space in the layout, and the reject layout is visible in both cases.
        if (moodel.getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
            holder.viewCarePlan.setVisibility(View.VISIBLE);
            holder.taskRejectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.viewCarePlan.setVisibility(View.INVISIBLE);
            holder.taskRejectLayout.setVisibility(View.VISIBLE);
        }
        // The string "null" is treated the same as empty. The comment box shows what the row holds:
        // the saved comment as loaded, or what was typed since ("N/A" when empty).
        if ((!moodel.getTaskOtherComments().equalsIgnoreCase("")) && (!moodel.getTaskOtherComments().equalsIgnoreCase("null"))) {
            holder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.reasonForCommentChangeLayout.setVisibility(View.GONE);
        }
        moodel.setTaskStatusChangeReason(moodel.getTaskStatusChangeReason());
        // The watcher of the holder's previous row is removed before the text is set, so loading
        // this row's comment is not written into another model; "N/A" is shown as an empty field.
        holder.reasonForChangingCommentEt.removeTextChangedListener(holder.commentWatcher);
        holder.reasonForChangingCommentEt.setText(moodel.getTaskChangeReason().equalsIgnoreCase("N/A") ? "" : moodel.getTaskChangeReason());
        holder.reasonForChangingCommentEt.addTextChangedListener(holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String otherComments = holder.reasonForChangingCommentEt.getText().toString();
                // An empty field stores "N/A" and sets the status flag true; typing "ab" stores
                // "ab" and sets the flag false.
                boolean isTextChanged = s.length() == 0;
                moodel.setTaskChangeReason(otherComments);
                moodel.setTaskChangeStatus(isTextChanged);
                if (isTextChanged) {
                    moodel.setTaskChangeReason("N/A");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Reset on every bind after the comment text was loaded without a watcher, so the flag
        // reflects only edits made after this bind.
        moodel.setTaskChangeStatus(false);

        // Attached only after the reason text was loaded near the top of this method, so loading a
        // row does not trigger it.
        holder.reasonForChangingStatusEt.addTextChangedListener(holder.statusWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Clear any previous callbacks from the handler
                handler.removeCallbacksAndMessages(null);
                // Runs 500 ms after the last keystroke. It cuts the text to 500 characters, then
                // removes every '|' and ',', editing the field in place through the Editable, so
                // "a,b|c" becomes "abc". The cleaned text is then stored on the row captured at
                // this bind.
                handler.postDelayed(() -> {
                    Editable editable = (Editable) s;
                    if (editable.length() > 500) {
                        String originalInput = editable.subSequence(0, 500).toString();
                        editable.replace(0, editable.length(), originalInput);
                    }
                    String updatedReason = editable.toString();
                    String otherComments = updatedReason.replaceAll("[|,]", "");
                    editable.replace(0, editable.length(), otherComments);
                    if (otherComments.isEmpty()) {
                        moodel.setTaskStatusChangeReason("");
                    } else {
                        moodel.setTaskStatusChangeReason(otherComments);
                    }
                }, DELAY_MILLIS);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Walks only the rows currently attached to the RecyclerView, clears focus from each row's
     * three input fields and hides the soft keyboard using each field's window token. The callers
     * pass the item view's parent cast to RecyclerView.
     */
    private void clearAllEditTextFocus(RecyclerView recyclerView) {
        InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            if (childView != null) {
                // Clear focus for EditText views in your ViewHolder layout
                AppCompatEditText reasonForChangingCommentEt = childView.findViewById(R.id.reasonForChangingCommentEt);
                AppCompatEditText taskDataEt = childView.findViewById(R.id.taskDataEt);
                AppCompatEditText reasonForChangingStatusEt = childView.findViewById(R.id.reasonForChangingStatusEt);

                if (reasonForChangingCommentEt != null) {
                    reasonForChangingCommentEt.clearFocus();
                    // Optionally hide the keyboard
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
                if (reasonForChangingStatusEt != null) {
                    reasonForChangingStatusEt.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(reasonForChangingStatusEt.getWindowToken(), 0);
                    }
                }
            }
        }
    }


    /**
     * Inflated with no parent because the dialog supplies the container. Only errorMsg "NoData"
     * replaces the layout's alert text, and the OK view only dismisses the sheet.
     */
    private void showBottomSheetDialogForValidation() {
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(mContex);
        AppCompatTextView alertTv = dialogLayout.findViewById(R.id.alertTv);

        if (errorMsg.equalsIgnoreCase("NoData")) {
            alertTv.setText(mContex.getString(R.string.data_unavailable));
        }

        final AppCompatTextView okayTv = dialogLayout.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(dialogLayout);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a recycled holder is only rebound to the row at the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Caches the row's views once at creation. The three watcher fields keep the watchers added at
     * the last bind, so the next bind can remove them before setting text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTvName, reasonSelectedTv, selectedDataTv;
        AppCompatImageView mIvCheckSelect, mIvRefused, descExpandImg;
        LinearLayout selectTasksLl;
        LinearLayout reasonLayout;
        View viewCarePlan;
        AppCompatTextView taskDescriptionTv,formatTv;
        LinearLayout expandCollapseLayout;
        LinearLayout taskDataLayout;
        AppCompatEditText taskDataEt;
        LinearLayout selectDataLayout;
        LinearLayout taskRejectLayout;
        LinearLayout reasonForCommentChangeLayout;
        LinearLayout reasonForStatusChangeLayout;
        AppCompatEditText reasonForChangingCommentEt;
        AppCompatEditText reasonForChangingStatusEt;
        TextWatcher dataWatcher, commentWatcher, statusWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tasknameTv);
            mIvCheckSelect = itemView.findViewById(R.id.taskCheck);
            mIvRefused = itemView.findViewById(R.id.taskCheckfalse);
            selectTasksLl = itemView.findViewById(R.id.selectTasks);
            reasonLayout = itemView.findViewById(R.id.reasonLl);
            viewCarePlan = itemView.findViewById(R.id.careplanView);
            reasonSelectedTv = itemView.findViewById(R.id.reaosn_selected);
            selectedDataTv = itemView.findViewById(R.id.selectedDataTv);
            taskDescriptionTv = itemView.findViewById(R.id.taskDescriptionTv);
            expandCollapseLayout = itemView.findViewById(R.id.expandCollapseLayout);
            descExpandImg = itemView.findViewById(R.id.descExpandImg);
            taskDataLayout = itemView.findViewById(R.id.taskDataLayout);
            taskDataEt = itemView.findViewById(R.id.taskDataEt);
            selectDataLayout = itemView.findViewById(R.id.selectDataLayout);
            taskRejectLayout = itemView.findViewById(R.id.taskRejectLayout);
            formatTv = itemView.findViewById(R.id.formatTv);
            reasonForCommentChangeLayout = itemView.findViewById(R.id.reasonForCommentChangeLayout);
            reasonForChangingCommentEt = itemView.findViewById(R.id.reasonForChangingCommentEt);
            reasonForChangingStatusEt = itemView.findViewById(R.id.reasonForChangingStatusEt);
            reasonForStatusChangeLayout = itemView.findViewById(R.id.reasonForStatusChangeLayout);
        }
    }
}
