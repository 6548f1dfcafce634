package com.ralterix.poc.activities.tasks;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.adapter.tasks.TasksAdapter;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.utils.ConnectivityReceiver;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the task-submission logic shown here. It builds a pipe-delimited task string and validates
 * the tasks before a punch is reported or clock times are validated.
 */
public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    AppCompatTextView mTvSave;
    String errorMsg = "";
    String token = "";
    List<TasksListResponse> unAuthorizedListDisplayList=new ArrayList<>();
    boolean taskConditionsValid=false;
    boolean unAuthtaskConditionsValid=false;
    String taskCodes = "";
    /**
     * Only ever incremented in the code shown, never reset in createReportPunch. The check against
     * TasksAdapter.Count() therefore uses the total over every call on this instance.
     */
    int CountCf=0;


    /**
     * Serialises the tasks in TasksAdapter.mlist and unAuthorizedListDisplayList into taskCodes.
     * It then validates them and continues to createReportedPunch or validateClockInOutTimes.
     * Every record has nine '|'-separated fields and ends with ','. With taskId 12, carePlanFlag
     * 1, acceptReject 1, reasonId 3, payorPlanId 7 and data "98.6", an authorized row becomes
     * "12|1|1|3|7|98.6|0|N/A|1,".
     */
    private void createReportPunch() {
        // Reset on each call so records from an earlier attempt are not sent again. CountCf is not
        // reset here.
        taskCodes = "";
        for (int i = 0; i < TasksAdapter.mlist.size(); i++) {

            // getAuthorizedTaskFlag() and getCommentStatus() are called with equalsIgnoreCase, so
            // a null value in either throws here. This branch writes the typed data value in field
            // six and a literal 0 in field seven.
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   TasksAdapter.mlist.get(i).getDataValue()
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   "N/A"
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            // When a comment is required, field six carries getCommentCode() and field seven
            // getCommentId() in place of the data value and 0.
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   TasksAdapter.mlist.get(i).getCommentCode()
                        +"|" +   TasksAdapter.mlist.get(i).getCommentId()
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                    TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   "N/A"
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            // When no data is needed, the data slot is "N/A" and the comment slot is 0, whatever
            // the comment status.
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("1")
                    && TasksAdapter.mlist.get(i).getAcceptReject() != 0 && TasksAdapter.mlist.get(i).getAcceptReject() != 2
                    && TasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                CountCf++;
                taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                        +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                        +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                        +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                        +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                        +"|" +   "N/A"
                        +"|" +  0
                        +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                        +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
            }

            // Unauthorized-flag rows are written only when ticked, and they never increment
            // CountCf. They therefore do not count toward the TasksAdapter.Count() check.
            if (TasksAdapter.mlist.get(i).getAuthorizedTaskFlag().equalsIgnoreCase("0")&& TasksAdapter.mlist.get(i).isTaskChecked()) {
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getDataValue()
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentCode()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentId()
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                }


                if (TasksAdapter.mlist.get(i).getDataNeeded() == 0) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";

                }
            }

            // This block is independent of the authorized-flag blocks above. A task matching both
            // appends two records and increments CountCf twice.
            if (TasksAdapter.mlist.get(i).getCarePlanFlag() != 0 && TasksAdapter.mlist.get(i).getStatus() == 0) {
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getDataValue()
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +  TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentCode()
                            +"|" +   TasksAdapter.mlist.get(i).getCommentId()
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")&&
                        TasksAdapter.mlist.get(i).getAcceptReject() == 2) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()+"|"
                            +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 0) {

                    taskCodes += TasksAdapter.mlist.get(i).getTaskId()
                            +"|" +  TasksAdapter.mlist.get(i).getCarePlanFlag()
                            +"|" +  TasksAdapter.mlist.get(i).getAcceptReject()
                            +"|" +   TasksAdapter.mlist.get(i).getReasonId()
                            +"|" +   TasksAdapter.mlist.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +   TasksAdapter.mlist.get(i).getTaskChangeReason()
                            +"|" +   TasksAdapter.mlist.get(i).getAuthorizedTaskFlag() +",";
                    CountCf++;
                }
            }
        }
        // Rows in unAuthorizedListDisplayList are always written with acceptReject 1, task change
        // reason "N/A" and authorized flag 0, whatever their own fields hold.
        if (!unAuthorizedListDisplayList.isEmpty()) {
            for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {


                // Marks the unauthorized list as valid early whenever a row needs no data. The
                // validation loop below can still set it back to false.
                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {

                    unAuthtaskConditionsValid = true;
                }


                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")) {

                    taskCodes += unAuthorizedListDisplayList.get(i).getTaskId()+"|"
                            +  unAuthorizedListDisplayList.get(i).getCarePlanFlag()
                            +"|" +  1
                            +"|" +   unAuthorizedListDisplayList.get(i).getReasonId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getPayorPlanId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getDataValue()
                            +"|" +  0
                            +"|" +   "N/A"
                            +"|" +   0 +",";

                }


                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {

                    taskCodes += unAuthorizedListDisplayList.get(i).getTaskId()+"|"
                            +  unAuthorizedListDisplayList.get(i).getCarePlanFlag()
                            +"|" +  1
                            +"|" +   unAuthorizedListDisplayList.get(i).getReasonId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getPayorPlanId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getCommentCode()
                            +"|" +   unAuthorizedListDisplayList.get(i).getCommentId()
                            +"|" +    "N/A"
                            +"|" +   0 +",";

                }

                if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {

                    taskCodes += unAuthorizedListDisplayList.get(i).getTaskId()+"|"
                            +  unAuthorizedListDisplayList.get(i).getCarePlanFlag()
                            +"|" +  1
                            +"|" +   unAuthorizedListDisplayList.get(i).getReasonId()
                            +"|" +   unAuthorizedListDisplayList.get(i).getPayorPlanId()
                            +"|" +   "N/A"
                            +"|" +  0
                            +"|" +  "N/A"
                            +"|" +  0 +",";

                }


            }

        }


        // Drops the trailing ',' left by the last record. With "12|1|1|3|7|98.6|0|N/A|1," this
        // leaves the string without its final comma. An empty string stays empty.
        if (!taskCodes.isEmpty()) {
            taskCodes = taskCodes.substring(0, taskCodes.length() - 1);
        } else {
            taskCodes = "";
        }
        // The length passed on is the serialised string length, not a record count.
        int tasksCodeSize =taskCodes.length();
        // With no adapter tasks, the length is forced to 1 so that the downstream call is not
        // handed 0.
        if(TasksAdapter.mlist.isEmpty())
        {
            tasksCodeSize = 1;
        }


        // Proceeds only if the counted records equal TasksAdapter.Count() and every unselected
        // task has a reason. Otherwise one of the "CarePlan" or "ReasonPlan" errors below is
        // shown.
        if (TasksAdapter.Count()==CountCf&&TasksAdapter.UnselectCount()==TasksAdapter.UnselectResonCount()) {

            // An empty adapter list has nothing to validate, so it passes directly.
            if(TasksAdapter.mlist.isEmpty())
            {
                taskConditionsValid = true;
            }
            // Each task overwrites taskConditionsValid. Without a break, the result reflects the
            // last task checked. On a break it stays false and the remaining tasks are not
            // checked.
            for (int i = 0; i < TasksAdapter.mlist.size(); i++) {

                //condition to check data is there or not
                if (TasksAdapter.mlist.get(i).getDataNeeded() == 0) {
                    taskConditionsValid = true;
                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")
                        && TasksAdapter.mlist.get(i).getDataValue().length() == 0) {
                    // Missing data blocks the save only for accepted tasks (acceptReject 1). Other
                    // values let the task pass.
                    if(TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                        taskConditionsValid = false;
                        // Makes Save clickable again so the user can correct the input and retry.
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    }else{
                        taskConditionsValid = true;
                    }

                } else if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("false")
                        && TasksAdapter.mlist.get(i).getDataValue().length() > 0) {

                    // Shape check: every digit becomes '#', and the result is compared
                    // case-insensitively with getDataFormat(). For example, "98.6" becomes "##.#".
                    // Any non-digit must match the format character exactly.
                    String dataValue = TasksAdapter.mlist.get(i).getDataValue().replaceAll("[0-9]", "#");



                    if (!dataValue.equalsIgnoreCase(TasksAdapter.mlist.get(i).getDataFormat())) {

                        if(TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                            taskConditionsValid = false;
                            mTvSave.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                            break;
                        }else{
                            taskConditionsValid = true;
                        }
                    } else {
                        taskConditionsValid = true;

                    }

                }

                if (TasksAdapter.mlist.get(i).getDataNeeded() == 1 && TasksAdapter.mlist.get(i).getCommentStatus().equalsIgnoreCase("true")) {

                    // A comment-type task counts as answered only when a comment id is set. The
                    // null check applies to accepted tasks only.
                    if (TasksAdapter.mlist.get(i).getCommentId() == null && TasksAdapter.mlist.get(i).getAcceptReject() == 1) {
                        taskConditionsValid = false;
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    }
                    // A task with status 1 that was changed must carry a change reason other than
                    // the default "N/A".
                    if (TasksAdapter.mlist.get(i).getStatus() == 1 && TasksAdapter.mlist.get(i).isTaskChangeStatus()
                            && TasksAdapter.mlist.get(i).getTaskChangeReason().equalsIgnoreCase("N/A")) {
                        taskConditionsValid = false;
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation("Please provide default task change reason for '" + TasksAdapter.mlist.get(i).getTaskName() + "' ");
                        break;
                    }

                    // Reached only when neither check above broke out of the loop.
                    taskConditionsValid = true;

                }

            }
            // An empty unauthorized list passes directly, so only the adapter tasks decide the
            // outcome.
            if (unAuthorizedListDisplayList.isEmpty()){
                unAuthtaskConditionsValid = true;
            }


            if (!unAuthorizedListDisplayList.isEmpty()) {
                for (int i = 0; i < unAuthorizedListDisplayList.size(); i++) {


                    //condition to check data is there or not
                    if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 0) {
                        unAuthtaskConditionsValid = true;

                    }

                    // Unlike the adapter list, unauthorized rows are rejected for missing or badly
                    // formatted data without any acceptReject condition.
                    if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")
                            && unAuthorizedListDisplayList.get(i).getDataValue().length() == 0) {
                        unAuthtaskConditionsValid = false;
                        mTvSave.setClickable(true);
                        errorMsg = "Custom";
                        showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(i).getTaskName() + "' ");
                        break;

                    } else if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("false")
                            && unAuthorizedListDisplayList.get(i).getDataValue().length() > 0) {
                        // Uses the same digit-to-'#' shape comparison as the adapter tasks.
                        String dataValue = unAuthorizedListDisplayList.get(i).getDataValue().replaceAll("[0-9]", "#");
                        if (!dataValue.equalsIgnoreCase(unAuthorizedListDisplayList.get(i).getDataFormat())) {
                            unAuthtaskConditionsValid = false;
                            mTvSave.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_enter_data_in_valid_format) + " '" + unAuthorizedListDisplayList.get(i).getTaskName() + "' ");
                            break;
                        } else {

                            unAuthtaskConditionsValid = true;

                        }

                    }

                    if (unAuthorizedListDisplayList.get(i).getDataNeeded() == 1 && unAuthorizedListDisplayList.get(i).getCommentStatus().equalsIgnoreCase("true")) {

                        // Unauthorized comment rows need a comment id in every case.
                        if (unAuthorizedListDisplayList.get(i).getCommentId() == null) {
                            unAuthtaskConditionsValid = false;
                            mTvSave.setClickable(true);
                            errorMsg = "Custom";
                            showBottomSheetDialogForValidation(getApplicationContext().getString(R.string.please_select_data_to_proceed_for) + " '" + unAuthorizedListDisplayList.get(i).getTaskName() + "' ");
                            break;

                        } else {

                            unAuthtaskConditionsValid = true;
                        }

                    }


                }

            }

            // Both lists must pass. If either loop broke with an error, nothing further is called.
            if (taskConditionsValid && unAuthtaskConditionsValid) {
                // A null token and an empty token both lead to validateClockInOutTimes. Only a
                // non-empty token goes to createReportedPunch.
                if (token != null) {
                    if (token.length() > 0){
                        // a session token is present, so the punch is reported directly
                        createReportedPunch(tasksCodeSize);
                    }else {
                        validateClockInOutTimes(tasksCodeSize);
                    }
                }else {
                    validateClockInOutTimes(tasksCodeSize);
                }

            }
        } else {
            // Count mismatch is checked first, so "CarePlan" takes precedence over "ReasonPlan"
            // when both apply. Both pass an empty message, leaving the text to the errorMsg code.
            if (TasksAdapter.Count() != CountCf){
                errorMsg = "CarePlan";
                showBottomSheetDialogForValidation("");
                mTvSave.setClickable(true);
            }else if (TasksAdapter.UnselectCount() != TasksAdapter.UnselectResonCount()){
                errorMsg = "ReasonPlan";
                showBottomSheetDialogForValidation("");
                mTvSave.setClickable(true);
            }
        }

    }

}
