/*
 * Binds each task row of a list to a RecyclerView item and lets the user accept, refuse or reset
 * the task, pick a refusal reason, enter a data value or choose a comment. onBindViewHolder fills
 * the views from the row's TasksListResponse and installs click and text listeners that write the
 * user's choices straight back into that same object, so the list itself holds the edited state.
 * Reason and comment pickers are ReasonSpinner and SelectTaskDataSpinner dialogs that report back
 * through per-holder listeners, using the list position they were given. The row list is static,
 * so the static counting methods read the list of the most recently built adapter, while reasons
 * and comments come from static lists on TasksActivity.
 */
package com.ralterix.poc.adapter.tasks;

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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.ralterix.poc.utils.customspinners.SelectTaskDataSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.MyViewHolder> {
    Context mContext;
    /**
     * Static, so it is shared with the static counters below; each new adapter replaces it for
     * every reader.
     */
    public static List<TasksListResponse> mlist;
    public static List<TasksComments> tasksCommentsList;
    Activity activity;
    ReasonSpinner reasonSpinner;
    SelectTaskDataSpinner selectTaskDataSpinner;
    /**
     * Comments filtered down to one task's id, rebuilt on each bind of a data-needed row and on
     * each click of the select-data row; the comment-selection listener matches against whichever
     * row rebuilt it last.
     */
    public static ArrayList<TasksComments> tasksCommentsListUpdated;
    /**
     * Set before showBottomSheetDialogForValidation is called, which reads it to choose the alert
     * text.
     */
    String errorMsg = "";

    /**
     * The activity is kept twice: as a Context for resources and dialogs, and as an Activity for
     * its layout inflater and the spinner dialogs.
     */
    public TasksAdapter(List<TasksListResponse> list, List<TasksComments> tasksCommentsList, TasksActivity context) {
        this.mContext = context;
        this.mlist = list;
        this.tasksCommentsList = tasksCommentsList;
        this.activity = context;
    }


    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_tasks_item, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // Every listener below closes over this object, so later user edits change the list entry
        // in place rather than a copy in the holder.
        TasksListResponse taskslist = this.mlist.get(position);

        myViewHolder.mTvname.setText(taskslist.getTaskName());
        myViewHolder.reasonSelectedTv.setText(taskslist.getSpinnerName());
        myViewHolder.reasonSelectedTv.setEllipsize(TextUtils.TruncateAt.END);
        myViewHolder.reasonSelectedTv.setMaxLines(1);
        myViewHolder.taskDescriptionTv.setText(taskslist.getTaskInstruction());
        myViewHolder.selectedDataTv.setText(taskslist.getSpinnerNameTask());
        myViewHolder.selectedDataTv.setEllipsize(TextUtils.TruncateAt.END);
        myViewHolder.selectedDataTv.setMaxLines(1);

        // Flag values other than 1 or 0 leave the previous visibility as it was; the
        // authorized-flag block further down sets this view's visibility again in either case, so
        // that block's result is what shows.
        if (taskslist.getCarePlanFlag() == 1) {
            myViewHolder.viewCarePlan.setVisibility(View.VISIBLE);
        } else if (taskslist.getCarePlanFlag() == 0) {
            myViewHolder.viewCarePlan.setVisibility(View.GONE);
        }

        if (taskslist.isOpen()) {
            myViewHolder.reasonLayout.setVisibility(View.VISIBLE);
        } else {
            if (!taskslist.isOpen()) {
                myViewHolder.reasonLayout.setVisibility(View.GONE);
            }
        }

        // Status 2 is the neutral state, 0 refused and 1 accepted; only the accepted state can
        // show the data-entry or dropdown area.
        if (taskslist.getStatus() == 2)//Na
        {
            myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
            myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
            myViewHolder.taskDataLayout.setVisibility(View.GONE);
            myViewHolder.selectDataLayout.setVisibility(View.GONE);

        }
        if (taskslist.getStatus() == 0)//Refused
        {
            myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
            myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
            myViewHolder.taskDataLayout.setVisibility(View.GONE);
            myViewHolder.selectDataLayout.setVisibility(View.GONE);

        }
        if (taskslist.getStatus() == 1)//Accepted
        {
            myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check);
            myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);

            // The dropdown takes precedence: when both flags are "true" only the select-data
            // layout appears. These flags are read here before the data-needed block below
            // recomputes them, so on a row's first bind they hold whatever values the object
            // already had.
            if (taskslist.getShowDropDown().equalsIgnoreCase("true")) {
                myViewHolder.taskDataLayout.setVisibility(View.GONE);
                myViewHolder.selectDataLayout.setVisibility(View.VISIBLE);
            } else {
                if (taskslist.getShowEditText().equalsIgnoreCase("true")) {
                    myViewHolder.taskDataLayout.setVisibility(View.VISIBLE);
                    myViewHolder.selectDataLayout.setVisibility(View.GONE);
                } else {
                    myViewHolder.taskDataLayout.setVisibility(View.GONE);
                    myViewHolder.selectDataLayout.setVisibility(View.GONE);
                }

            }

        }


        // Check clicks toggle between accepted and neutral: from neutral or refused to accepted
        // (1), and from accepted back to neutral (2). Both ways close the reason panel and reset
        // the reason id to 0, so a reason chosen while the task was refused is dropped.
        myViewHolder.mIvcheckselect.setOnClickListener(v -> {
            // Clears focus and hides the keyboard on every attached row first, so a pending edit
            // in another row's text field is not left focused while this row's layout changes.
            clearAllEditTextFocus((RecyclerView) myViewHolder.itemView.getParent());
            if (taskslist.getStatus() == 2 || taskslist.getStatus() == 0)
            {
                taskslist.setStatus(1);
                myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check);
                myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                taskslist.setTaskChecked(true);
                taskslist.setOpen(false);
                myViewHolder.reasonLayout.setVisibility(View.GONE);
                taskslist.setAcceptReject(1);
                taskslist.setReasonId(0);

                // Repeats the visibility rule of the bind step so the row updates at once, without
                // waiting for a rebind.
                if (taskslist.getShowDropDown().equalsIgnoreCase("true")) {
                    myViewHolder.taskDataLayout.setVisibility(View.GONE);
                    myViewHolder.selectDataLayout.setVisibility(View.VISIBLE);
                } else {
                    if (taskslist.getShowEditText().equalsIgnoreCase("true")) {
                        myViewHolder.taskDataLayout.setVisibility(View.VISIBLE);
                        myViewHolder.selectDataLayout.setVisibility(View.GONE);
                    } else {
                        myViewHolder.taskDataLayout.setVisibility(View.GONE);
                        myViewHolder.selectDataLayout.setVisibility(View.GONE);
                    }

                }


            } else if (taskslist.getStatus() == 1) {
                taskslist.setStatus(2);
                myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                taskslist.setTaskChecked(false);
                taskslist.setOpen(false);
                myViewHolder.reasonLayout.setVisibility(View.GONE);
                taskslist.setAcceptReject(0);
                taskslist.setReasonId(0);
                myViewHolder.taskDataLayout.setVisibility(View.GONE);
                myViewHolder.selectDataLayout.setVisibility(View.GONE);
            }
        });

        // Refuse clicks move neutral or accepted to refused (0) with the reason panel opened, and
        // refused back to neutral (2); the accept/reject code becomes 2 for refused and 0 for
        // neutral. The online and offline branches perform the same transitions.
        myViewHolder.mIvRefused.setOnClickListener(v -> {
            clearAllEditTextFocus((RecyclerView) myViewHolder.itemView.getParent());
            if (NavigationActivity.mode.equalsIgnoreCase("Online")) {
                // The reason id is not reset here, so a reason kept from an earlier refusal still
                // counts in UnselectResonCount.
                if (taskslist.getStatus() == 2 || taskslist.getStatus() == 1) {
                    taskslist.setStatus(0);
                    myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
                    taskslist.setTaskChecked(false);
                    myViewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    taskslist.setAcceptReject(2);
                    taskslist.setOpen(true);
                    myViewHolder.taskDataLayout.setVisibility(View.GONE);
                    myViewHolder.selectDataLayout.setVisibility(View.GONE);
                } else if (taskslist.getStatus() == 0) {
                    taskslist.setStatus(2);

                    myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                    taskslist.setTaskChecked(false);
                    myViewHolder.reasonLayout.setVisibility(View.GONE);
                    taskslist.setAcceptReject(0);
                    taskslist.setOpen(false);
                    myViewHolder.taskDataLayout.setVisibility(View.GONE);
                    myViewHolder.selectDataLayout.setVisibility(View.GONE);
                }
            } else {
                if (taskslist.getStatus() == 2 || taskslist.getStatus() == 1) {
                    taskslist.setStatus(0);
                    myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_refused);
                    taskslist.setTaskChecked(false);
                    myViewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    taskslist.setAcceptReject(2);
                    taskslist.setOpen(true);
                    myViewHolder.taskDataLayout.setVisibility(View.GONE);
                    myViewHolder.selectDataLayout.setVisibility(View.GONE);
                } else if (taskslist.getStatus() == 0) {
                    taskslist.setStatus(2);

                    myViewHolder.mIvcheckselect.setBackgroundResource(R.drawable.ic_task_check_default);
                    myViewHolder.mIvRefused.setBackgroundResource(R.drawable.ic_task_refused_default);
                    taskslist.setTaskChecked(false);
                    myViewHolder.reasonLayout.setVisibility(View.GONE);
                    taskslist.setAcceptReject(0);
                    taskslist.setOpen(false);
                    myViewHolder.taskDataLayout.setVisibility(View.GONE);
                    myViewHolder.selectDataLayout.setVisibility(View.GONE);
                }
            }

        });


        // Clickability is turned off and back on inside this same handler. An empty reason list on
        // TasksActivity shows the "no data" sheet instead of a picker.
        myViewHolder.reasonLayout.setOnClickListener(view -> {
            myViewHolder.reasonLayout.setClickable(false);
            if (!TasksActivity.tasksReasonList.isEmpty()) {
                // The spinner gets the listener made for this row's holder. It writes
                // back through the position passed here.
                reasonSpinner = new ReasonSpinner(activity, TasksActivity.tasksReasonList, myViewHolder.rowSelectable, position);
                reasonSpinner.showSpinerDialog();
            } else {
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();

            }

            myViewHolder.reasonLayout.setClickable(true);

        });
        // Builds this task's comment choices by copying each comment whose tasks_id equals the
        // row's task id; e.g. with three comments of which two belong to this task, the picker
        // gets those two. No match shows the "no data" sheet instead.
        myViewHolder.selectDataLayout.setOnClickListener(view -> {
            clearAllEditTextFocus((RecyclerView) myViewHolder.itemView.getParent());
            myViewHolder.selectDataLayout.setClickable(false);
            tasksCommentsListUpdated = new ArrayList<>();
            if (!TasksActivity.tasksCommentsList.isEmpty()) {
                for (int i = 0; i < TasksActivity.tasksCommentsList.size(); i++) {
                    if (taskslist.getTaskId().equals(TasksActivity.tasksCommentsList.get(i).getTasks_id())) {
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
            if (!tasksCommentsListUpdated.isEmpty()) {
                selectTaskDataSpinner = new SelectTaskDataSpinner(activity, tasksCommentsListUpdated, myViewHolder.rowReasonSelectable, position);
                selectTaskDataSpinner.showSpinerDialog();
            } else {
                errorMsg = "NoData";
                showBottomSheetDialogForValidation();

            }
            // Opening the picker clears any typed change reason and stores the "N/A" marker, so a
            // reason has to be entered again after a new choice.
            myViewHolder.reasonForChangingCommentEt.setText("");
            taskslist.setTaskChangeReason("N/A");
            myViewHolder.selectDataLayout.setClickable(true);

        });

        // Decides how the row collects data: when data is needed and matching comments exist it
        // uses the dropdown, when none match it uses free text, and when no data is needed it uses
        // neither. These flags drive the status-1 layout on the next bind and on the next check
        // click.
        if (taskslist.getDataNeeded() == 1)
        {

            tasksCommentsListUpdated = new ArrayList<>();
            if (!TasksActivity.tasksCommentsList.isEmpty()) {

                for (int i = 0; i < TasksActivity.tasksCommentsList.size(); i++) {

                    if (taskslist.getTaskId().equals(TasksActivity.tasksCommentsList.get(i).getTasks_id())) {

                        TasksComments tasksComments = new TasksComments();
                        tasksComments.setComments(TasksActivity.tasksCommentsList.get(i).getComments());
                        tasksComments.setDefault_selected(TasksActivity.tasksCommentsList.get(i).getDefault_selected());
                        tasksComments.setTasks_id(TasksActivity.tasksCommentsList.get(i).getTasks_id());
                        tasksComments.setComment_code(TasksActivity.tasksCommentsList.get(i).getComment_code());
                        tasksComments.setId(TasksActivity.tasksCommentsList.get(i).getId());

                        tasksCommentsListUpdated.add(tasksComments);
                    }

                }

                if (!tasksCommentsListUpdated.isEmpty()) {
                    taskslist.setCommentStatus("true");
                    taskslist.setShowEditText("false");
                    taskslist.setShowDropDown("true");
                } else {
                    taskslist.setCommentStatus("false");
                    taskslist.setShowEditText("true");
                    taskslist.setShowDropDown("false");
                }
            } else {
                // With no comments loaded at all, commentStatus keeps whatever value it already
                // had, unlike the two branches above.
                taskslist.setShowEditText("true");
                taskslist.setShowDropDown("false");
            }
        } else {
            taskslist.setShowEditText("false");
            taskslist.setShowDropDown("false");
        }
        // Copies every keystroke into the row's dataValue, so the value survives rebinding without
        // a save step.
        myViewHolder.taskDataEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String data = myViewHolder.taskDataEt.getText().toString();
                taskslist.setDataValue(data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // setText fires the watcher just added, writing the same value back into the row.
        myViewHolder.taskDataEt.setText(taskslist.getDataValue());
        // Shows the expected format in brackets after the localized label, e.g. a format of
        // "dd/MM/yyyy" is shown as the label followed by "(dd/MM/yyyy)".
        myViewHolder.formatTv.setText(mContext.getString(R.string.format) + "(" + taskslist.getDataFormat() + ")");


        // Reason callback: matches the chosen text case-insensitively against reason names and
        // writes the name and its id into the row at listPosition. The id string must parse as an
        // int or parseInt throws. The loop has no break, so with duplicate names each match
        // overwrites the last and the final one's id stays.
        myViewHolder.rowSelectable = selectable = (selectedText, position_, listPosition) -> {
            myViewHolder.reasonSelectedTv.setText(selectedText);
            for (int i = 0; i < TasksActivity.tasksReasonList.size(); i++) {
                if (selectedText.equalsIgnoreCase(TasksActivity.tasksReasonList.get(i).getName())) {
                    mlist.get(listPosition).setSpinnerName(TasksActivity.tasksReasonList.get(i).getName());
                    mlist.get(listPosition).setReasonId(Integer.parseInt(TasksActivity.tasksReasonList.get(i).getId()));

                    notifyDataSetChanged();
                }
            }
        };

        // Comment callback: finds the chosen comment by trimmed, case-insensitive text and the
        // same task id, then stores its text, id, code and id-as-string on the row at
        // listPosition. If the new id equals the default comment id the change-reason field is
        // hidden, otherwise it is shown and a reason becomes required.
        myViewHolder.rowReasonSelectable = reasonSelectable = (selectedText, position_, listPosition) -> {
            myViewHolder.selectedDataTv.setText(selectedText.trim());
            boolean status = false;
            for (int i = 0; i < tasksCommentsListUpdated.size(); i++) {
                if (selectedText.trim().equalsIgnoreCase(tasksCommentsListUpdated.get(i).getComments().trim()) && (mlist.get(listPosition).getTaskId() + "")
                        .equalsIgnoreCase((tasksCommentsListUpdated.get(i).getTasks_id() + ""))) {
                    mlist.get(listPosition).setSpinnerNameTask(tasksCommentsListUpdated.get(i).getComments());
                    mlist.get(listPosition).setCommentId(tasksCommentsListUpdated.get(i).getId());
                    mlist.get(listPosition).setCommentCode(tasksCommentsListUpdated.get(i).getComment_code());
                    mlist.get(listPosition).setTaskCommentsId(String.valueOf(tasksCommentsListUpdated.get(i).getId()));
                    if (taskslist.getDefaultTaskCommentsId().equalsIgnoreCase(mlist.get(listPosition).getTaskCommentsId())) {
                        myViewHolder.reasonForCommentChangeLayout.setVisibility(View.GONE);
                        taskslist.setDefaultTaskCommentsId(tasksCommentsListUpdated.get(i).getId() + "");
                        taskslist.setTaskChangeStatus(false);
                    } else {
                        myViewHolder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE);
                        taskslist.setTaskChangeStatus(true);
                    }
                    // Marks that a comment has been picked, which stops the bind step from
                    // resetting change reasons to "N/A".
                    TasksActivity.spinnerStatus = true;
                    taskslist.setTaskChangeReason("N/A");
                    myViewHolder.reasonForChangingCommentEt.setText("");
                    status = true;
                    break;

                }
            }
            // When no comment matched, the default id becomes "NA", so the later
            // default-versus-current comparison on rebind cannot match a real id.
            if (!status) {
                taskslist.setDefaultTaskCommentsId("NA");
            }
            notifyDataSetChanged();

        };

        // Only authorized tasks (flag "1") show the care-plan view and the refuse control;
        // INVISIBLE keeps their space so row layouts line up.
        if (taskslist.getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
            myViewHolder.viewCarePlan.setVisibility(View.VISIBLE);
            myViewHolder.taskRejectLayout.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.viewCarePlan.setVisibility(View.INVISIBLE);
            myViewHolder.taskRejectLayout.setVisibility(View.INVISIBLE);
        }

        // Until some comment has been picked, every bind drops stored change reasons to the "N/A"
        // marker.
        if (!TasksActivity.spinnerStatus) {
            taskslist.setTaskChangeReason("N/A");
        }
        // "N/A" is the stored marker for an empty reason; it is never shown in the field.
        if (taskslist.getTaskChangeReason().equalsIgnoreCase("N/A")) {
            myViewHolder.reasonForChangingCommentEt.setText("");
        } else {
            myViewHolder.reasonForChangingCommentEt.setText(taskslist.getTaskChangeReason());
        }
        // Change-reason field rule: hidden when there is no default id or when the current comment
        // id equals the default; otherwise hidden while the dropdown text still shows the
        // placeholder string, and shown and required once a different comment is displayed.
        if (taskslist.getDefaultTaskCommentsId().equalsIgnoreCase("")) {
            myViewHolder.reasonForCommentChangeLayout.setVisibility(View.GONE);
            taskslist.setTaskChangeStatus(false);
        } else if (taskslist.getDefaultTaskCommentsId().equalsIgnoreCase(taskslist.getTaskCommentsId())) {
            myViewHolder.reasonForCommentChangeLayout.setVisibility(View.GONE);
            taskslist.setTaskChangeStatus(false);
        } else {
            if (myViewHolder.selectedDataTv.getText().toString().equalsIgnoreCase(mContext.getString(R.string.select_data))) {
                myViewHolder.reasonForCommentChangeLayout.setVisibility(View.GONE);
                taskslist.setTaskChangeStatus(false);
            } else {
                myViewHolder.reasonForCommentChangeLayout.setVisibility(View.VISIBLE);
                taskslist.setTaskChangeStatus(true);
            }
        }

        // An empty field sets taskChangeStatus to true and stores "N/A"; any text stores that text
        // and sets the status to false, so true marks a change reason that is still missing.
        myViewHolder.reasonForChangingCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String data = myViewHolder.reasonForChangingCommentEt.getText().toString();
                taskslist.setTaskChangeReason(data);
                taskslist.setTaskChangeStatus(charSequence.length() == 0 ? true : false);
                if (charSequence.length() == 0) {
                    taskslist.setTaskChangeReason("N/A");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    ReasonSpinner.onitemClick selectable;
    SelectTaskDataSpinner.onitemClick reasonSelectable;

    /**
     * Counts rows whose authorized flag is "1", i.e. rows where the refuse control is visible.
     */
    public static int Count() {
        int count = 0;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts refused rows (status 0).
     */
    public static int UnselectCount() {
        int count = 0;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getStatus() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts refused rows that also have a nonzero reason id; when this equals UnselectCount,
     * every refused row has a reason, e.g. 3 refused with 2 reasons gives 3 and 2.
     */
    public static int UnselectResonCount() {
        int count = 0;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getStatus() == 0 && mlist.get(i).getReasonId() != 0) {
                count++;
            }
        }
        return count;
    }


    /**
     * The caller passes the item's parent cast to RecyclerView, so this only works for views
     * attached to the list.
     */
    private void clearAllEditTextFocus(RecyclerView recyclerView) {
        InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        // Loop through recycler view children and clear focus from EditText if present
        // Only attached children are visited; rows scrolled off screen are not in getChildCount
        // and keep their state.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null) {
                AppCompatEditText editText = itemView.findViewById(R.id.reasonForChangingCommentEt);
                AppCompatEditText editText1 = itemView.findViewById(R.id.taskDataEt);

                // Hide keyboard and clear focus
                if (editText != null) {
                    editText.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
                // Hide keyboard and clear focus
                if (editText1 != null) {
                    editText1.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
                    }
                }
            }
        }
    }

    private void showBottomSheetDialogForValidation() {
        // The layout is inflated without a parent since the dialog becomes its container in
        // setContentView.
        View view = activity.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);

        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);

        // Only the "NoData" code changes the text; any other value leaves the layout's own alert
        // text.
        if (errorMsg.equalsIgnoreCase("NoData")) {
            alertTv.setText(mContext.getString(R.string.data_unavailable));
        }

        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);

        // Set onClickListener for the button
        okayTv.setOnClickListener(view1 -> {
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Reads the static list, so the count follows the list of the most recently built adapter.
     */
    public int getItemCount() {
        return this.mlist.size();
    }

    /**
     * The id equals the position, so ids shift when rows are added or removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Each position gets its own view type, and since RecyclerView pools holders by type, a holder
     * is only reused for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once when the holder is created; the two listener fields are set on
     * each bind and passed to the spinner dialogs so their callbacks update this row's views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTvname;
        AppCompatImageView mIvcheckselect;
        AppCompatImageView mIvRefused;
        LinearLayout selectTasksLl;
        LinearLayout reasonLayout;
        View viewCarePlan;

        AppCompatTextView reasonSelectedTv;
        AppCompatTextView selectedDataTv;
        AppCompatTextView taskDescriptionTv;
        LinearLayout expandCollapseLayout;
        AppCompatImageView descExpandImg;
        LinearLayout taskDataLayout;
        AppCompatEditText taskDataEt;
        LinearLayout selectDataLayout;
        AppCompatTextView formatTv;
        LinearLayout taskRejectLayout;

        AppCompatEditText reasonForChangingCommentEt;
        LinearLayout reasonForCommentChangeLayout;
        /**
         * Set during bind and handed to ReasonSpinner; it writes the chosen reason into the list
         * entry at the position the spinner reports.
         */
        ReasonSpinner.onitemClick rowSelectable;
        /**
         * Set during bind and handed to SelectTaskDataSpinner; it writes the chosen comment into
         * the list entry at the position the spinner reports.
         */
        SelectTaskDataSpinner.onitemClick rowReasonSelectable;

        public MyViewHolder(View view) {
            super(view);
            mTvname = view.findViewById(R.id.tasknameTv);
            mIvcheckselect = view.findViewById(R.id.taskCheck);
            mIvRefused = view.findViewById(R.id.taskCheckfalse);
            selectTasksLl = view.findViewById(R.id.selectTasks);
            reasonLayout = view.findViewById(R.id.reasonLl);
            viewCarePlan = view.findViewById(R.id.careplanView);
            reasonSelectedTv = view.findViewById(R.id.reaosn_selected);

            selectedDataTv = view.findViewById(R.id.selectedDataTv);
            taskDescriptionTv = view.findViewById(R.id.taskDescriptionTv);
            expandCollapseLayout = view.findViewById(R.id.expandCollapseLayout);
            descExpandImg = view.findViewById(R.id.descExpandImg);
            taskDataLayout = view.findViewById(R.id.taskDataLayout);
            taskDataEt = view.findViewById(R.id.taskDataEt);
            selectDataLayout = view.findViewById(R.id.selectDataLayout);
            formatTv = view.findViewById(R.id.formatTv);
            taskRejectLayout = view.findViewById(R.id.taskRejectLayout);
            reasonForChangingCommentEt = view.findViewById(R.id.reasonForChangingCommentEt);
            reasonForCommentChangeLayout = view.findViewById(R.id.reasonForCommentChangeLayout);
        }
    }
}
