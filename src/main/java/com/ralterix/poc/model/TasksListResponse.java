/*
 * Represents one task in a visit's task list. The JSON-bound fields, mapped through Gson keys,
 * carry the task's code, name, instruction, data needs, comment and authorization values. The
 * unannotated fields hold state kept on the client while tasks are shown and answered, such as
 * checked and open flags, spinner labels, chosen reasons, entered data and accept or reject
 * values. Every method is a plain getter or setter on one field, so any rule tying fields together
 * lives in the code that uses this class.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TasksListResponse implements Serializable {

    /**
     * Package-private and unannotated, like taskOtherComments, so classes in this package can
     * reach it directly; getDataValue and setDataValue work on the same field.
     */
    String dataValue;
    /**
     * taskCodeAndName is stored as received; nothing here builds it from taskCode and taskName, so
     * the three can disagree if they are set separately.
     */
    @SerializedName("taskCode")
    @Expose
    private String taskCode;
    @SerializedName("taskCodeAndName")
    @Expose
    private String taskCodeAndName;
    @SerializedName("taskName")
    @Expose
    private String taskName;
    @SerializedName("taskId")
    @Expose
    private Integer taskId;
    @SerializedName("carePlanFlag")
    @Expose
    private Integer carePlanFlag;
    @SerializedName("taskInstruction")
    @Expose
    private String taskInstruction;
    /**
     * dataNeeded and digitsNeeded are Integer, so they are null when the JSON lacks them; unboxing
     * them into an int or comparing them with == against an int throws NullPointerException on
     * null.
     */
    @SerializedName("dataNeeded")
    @Expose
    private Integer dataNeeded;
    @SerializedName("digitsNeeded")
    @Expose
    private Integer digitsNeeded;

    @SerializedName("taskComments")
    @Expose
    private String taskComments;
    @SerializedName("personalCare")
    @Expose
    private Integer personalCare;
    /**
     * customFormatId and dataFormat are plain strings, and no format is checked here.
     */
    @SerializedName("customFormatId")
    @Expose
    private String customFormatId;
    @SerializedName("dataFormat")
    @Expose
    private String dataFormat;
    @SerializedName("payorPlanId")
    @Expose
    private Integer payorPlanId;
    /**
     * taskCommentsId is a String, while commentId and defaultTaskCommentsId below are separate
     * fields; setting one never changes the others.
     */
    @SerializedName("taskCommentsId")
    @Expose
    private String taskCommentsId;
    @SerializedName("authorizedTaskFlag")
    @Expose
    private String authorizedTaskFlag;
    private int id;
    /**
     * The primitive int and boolean fields start at 0 and false and can never be null, unlike the
     * Integer fields such as reasonId, acceptReject and commentId.
     */
    private int status;
    private boolean isTaskChecked;
    private boolean isOpen;
    private String SpinnerName;
    private String SpinnerNameTask;
    private String commentStatus;
    private String taskChangeReason;
    /**
     * taskChangeReasonVisibility, showEditText and showDropDown hold strings rather than booleans,
     * so their accepted values are set by the code that uses them.
     */
    private String taskChangeReasonVisibility;
    private String defaultTaskCommentsId;
    private boolean taskChangeStatus;
    private Integer reasonId;
    private String showEditText;
    private String showDropDown;
    private String taskData;
    private Integer acceptReject;
    String taskOtherComments;
    /**
     * Kept apart from acceptReject; no method here copies one into the other, so each holds only
     * what a caller sets.
     */
    private Integer initialAcceptReject;
    private Integer commentId;
    private String commentCode;
    private String taskStatusChangeReason;
    private String taskRefusedReasonId;

    public Integer getAcceptReject() {
        return acceptReject;
    }

    public void setAcceptReject(Integer acceptReject) {
        this.acceptReject = acceptReject;
    }

    public Integer getReasonId() {
        return reasonId;
    }

    public void setReasonId(Integer reasonId) {
        this.reasonId = reasonId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpinnerName() {
        return SpinnerName;
    }

    /**
     * The parameter differs from the field only in case, so the assignment without this. still
     * writes the field.
     */
    public void setSpinnerName(String spinnerName) {
        SpinnerName = spinnerName;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTaskChecked() {
        return isTaskChecked;
    }

    public void setTaskChecked(boolean taskChecked) {
        isTaskChecked = taskChecked;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskCodeAndName() {
        return taskCodeAndName;
    }

    public void setTaskCodeAndName(String taskCodeAndName) {
        this.taskCodeAndName = taskCodeAndName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Integer getCarePlanFlag() {
        return carePlanFlag;
    }

    public void setCarePlanFlag(Integer carePlanFlag) {
        this.carePlanFlag = carePlanFlag;
    }

    public String getTaskInstruction() {
        return taskInstruction;
    }

    public void setTaskInstruction(String taskInstruction) {
        this.taskInstruction = taskInstruction;
    }

    public Integer getDataNeeded() {
        return dataNeeded;
    }

    public void setDataNeeded(Integer dataNeeded) {
        this.dataNeeded = dataNeeded;
    }

    public Integer getDigitsNeeded() {
        return digitsNeeded;
    }

    public void setDigitsNeeded(Integer digitsNeeded) {
        this.digitsNeeded = digitsNeeded;
    }

    public Integer getPersonalCare() {
        return personalCare;
    }

    public void setPersonalCare(Integer personalCare) {
        this.personalCare = personalCare;
    }

    public String getCustomFormatId() {
        return customFormatId;
    }

    public void setCustomFormatId(String customFormatId) {
        this.customFormatId = customFormatId;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getSpinnerNameTask() {
        return SpinnerNameTask;
    }

    public void setSpinnerNameTask(String spinnerNameTask) {
        SpinnerNameTask = spinnerNameTask;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public String getCommentCode() {
        return commentCode;
    }

    public void setCommentCode(String commentCode) {
        this.commentCode = commentCode;
    }

    public String getTaskRefusedReasonId() {
        return taskRefusedReasonId;
    }

    public void setTaskRefusedReasonId(String taskRefusedReasonId) {
        this.taskRefusedReasonId = taskRefusedReasonId;
    }

    public String getTaskData() {
        return taskData;
    }

    public void setTaskData(String taskData) {
        this.taskData = taskData;
    }

    public Integer getPayorPlanId() {
        return payorPlanId;
    }

    public void setPayorPlanId(Integer payorPlanId) {
        this.payorPlanId = payorPlanId;
    }

    public String getTaskCommentsId() {
        return taskCommentsId;
    }

    public void setTaskCommentsId(String taskCommentsId) {
        this.taskCommentsId = taskCommentsId;
    }

    public String getShowEditText() {
        return showEditText;
    }

    public void setShowEditText(String showEditText) {
        this.showEditText = showEditText;
    }

    public String getShowDropDown() {
        return showDropDown;
    }

    public void setShowDropDown(String showDropDown) {
        this.showDropDown = showDropDown;
    }

    public String getAuthorizedTaskFlag() {
        return authorizedTaskFlag;
    }

    public void setAuthorizedTaskFlag(String authorizedTaskFlag) {
        this.authorizedTaskFlag = authorizedTaskFlag;
    }

    public String getTaskChangeReason() {
        return taskChangeReason;
    }

    public void setTaskChangeReason(String taskChangeReason) {
        this.taskChangeReason = taskChangeReason;
    }

    public String getDefaultTaskCommentsId() {
        return defaultTaskCommentsId;
    }

    public void setDefaultTaskCommentsId(String defaultTaskCommentsId) {
        this.defaultTaskCommentsId = defaultTaskCommentsId;
    }

    public boolean isTaskChangeStatus() {
        return taskChangeStatus;
    }

    public void setTaskChangeStatus(boolean taskChangeStatus) {
        this.taskChangeStatus = taskChangeStatus;
    }

    public String getTaskOtherComments() {
        return taskOtherComments;
    }

    public void setTaskOtherComments(String taskOtherComments) {
        this.taskOtherComments = taskOtherComments;
    }

    public String getTaskStatusChangeReason() {
        return taskStatusChangeReason;
    }

    public void setTaskStatusChangeReason(String taskStatusChangeReason) {
        this.taskStatusChangeReason = taskStatusChangeReason;
    }

    public Integer getInitialAcceptReject() {
        return initialAcceptReject;
    }

    public void setInitialAcceptReject(Integer initialAcceptReject) {
        this.initialAcceptReject = initialAcceptReject;
    }

    public String getTaskComments() {
        return taskComments;
    }

    public void setTaskComments(String taskComments) {
        this.taskComments = taskComments;
    }

    public String getTaskChangeReasonVisibility() {
        return taskChangeReasonVisibility;
    }

    public void setTaskChangeReasonVisibility(String taskChangeReasonVisibility) {
        this.taskChangeReasonVisibility = taskChangeReasonVisibility;
    }
}
