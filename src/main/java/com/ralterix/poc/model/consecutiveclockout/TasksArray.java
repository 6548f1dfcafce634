/*
 * Models one task in a consecutive clock-out visit. Gson fills the first group of fields from JSON
 * through their @SerializedName keys. The later fields carry no annotations and receive their
 * values through the setters: check, open and change flags, comment choices, change reasons and
 * display settings. Each field is either a nullable reference type or a primitive boolean that
 * starts false. A freshly created or freshly parsed object therefore holds null or false wherever
 * no value was supplied.
 */
package com.ralterix.poc.model.consecutiveclockout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TasksArray implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible edits. No field is transient,
     * so every field, annotated or not, is part of the serialized form.
     */
    private static final long serialVersionUID = -3964422450302284400L;
    @SerializedName("taskId")
    @Expose
    private Integer taskId;
    @SerializedName("carePlanFlag")
    @Expose
    private Integer carePlanFlag;
    @SerializedName("payorPlanId")
    @Expose
    private Integer payorPlanId;
    @SerializedName("taskName")
    @Expose
    private String taskName;
    @SerializedName("taskCodeAndName")
    @Expose
    private String taskCodeAndName;

    @SerializedName("taskCode")
    @Expose
    private String taskCode;

    @SerializedName("customFormatId")
    @Expose
    private String customFormatId;
    @SerializedName("taskInstruction")
    @Expose
    private String taskInstruction;
    /**
     * Unlike carePlanFlag and personalCare, this flag is a String, so compare it with equals
     * against a string value, not with a number.
     */
    @SerializedName("authorizedTaskFlag")
    @Expose
    private String authorizedTaskFlag;
    /**
     * A String id, while commentId further down is an Integer; converting between them needs
     * parsing or toString.
     */
    @SerializedName("taskCommentsId")
    @Expose
    private String taskCommentsId;
    @SerializedName("personalCare")
    @Expose
    private Integer personalCare;
    /**
     * digitsNeeded, dataNeeded and dataFormat come from JSON together; nothing in this class
     * checks dataValue against them.
     */
    @SerializedName("digitsNeeded")
    @Expose
    private Integer digitsNeeded;
    @SerializedName("dataNeeded")
    @Expose
    private Integer dataNeeded;
    @SerializedName("dataFormat")
    @Expose
    private String dataFormat;
    /**
     * With no access modifier, dataValue and commentStatus are visible to every class in this
     * package, so they can change without going through the setters.
     */
    String dataValue;
    /**
     * Declares two fields in one statement. A default Gson matches them by these exact capitalised
     * names, while excludeFieldsWithoutExposeAnnotation drops them along with every other
     * unannotated field.
     */
    private String SpinnerName, SpinnerNameTask;
    String commentStatus;
    private String commentCode;
    private Integer reasonid;
    private String taskChangeReason;
    /**
     * Primitive booleans start false and can never hold null, unlike the boxed Integer fields
     * around them.
     */
    private boolean taskChangeStatus;
    /**
     * status, acceptreject and reasonid are nullable Integers, so unboxing any of them to int
     * while it is unset throws a NullPointerException.
     */
    private Integer status;
    private Integer acceptreject;
    /**
     * The getter isCheck and the setter setCheck share this field. A default Gson reads and writes
     * it under the key isCheck, not check.
     */
    private boolean isCheck;
    private boolean isOpen;

    private Integer commentId;
    /**
     * A String like taskCommentsId, so the two can be compared directly with equals.
     */
    private String defaultTaskCommentsId;

    /**
     * Both display settings are Strings rather than booleans, so callers must compare them against
     * string values.
     */
    private String showEditText;
    private String showDropDown;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    /**
     * Gson uses this no-argument constructor to create instances when it exists.
     */
    public TasksArray() {

    }

    public Integer getCarePlanFlag() {
        return carePlanFlag;
    }

    public void setCarePlanFlag(Integer carePlanFlag) {
        this.carePlanFlag = carePlanFlag;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAcceptreject() {
        return acceptreject;
    }

    public void setAcceptreject(Integer acceptreject) {
        this.acceptreject = acceptreject;
    }

    public Integer getReasonid() {
        return reasonid;
    }

    public void setReasonid(Integer reasonid) {
        this.reasonid = reasonid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getSpinnerName() {
        return SpinnerName;
    }

    public void setSpinnerName(String spinnerName) {
        SpinnerName = spinnerName;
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

    public Integer getPayorPlanId() {
        return payorPlanId;
    }

    public void setPayorPlanId(Integer payorPlanId) {
        this.payorPlanId = payorPlanId;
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

    public String getTaskCommentsId() {
        return taskCommentsId;
    }

    public void setTaskCommentsId(String taskCommentsId) {
        this.taskCommentsId = taskCommentsId;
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

    /**
     * Static accessor for the serialization id; the runtime reads the private field, not this
     * method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
