/*
 * Describes one task definition received as JSON through Gson: its code and name, office,
 * care-plan and authorization flags, data-entry requirements and a payor plan id. Every method
 * only reads or assigns one field. taskCommentsData is the only field without Gson annotations, so
 * serialization handles it differently from the rest.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineTasks {

    @Expose
    @SerializedName("taskCode")
    private String taskCode;

    @Expose
    @SerializedName("carePlanFlag")
    private String carePlanFlag;

    @Expose
    @SerializedName("officeId")
    private String officeId;

    /**
     * Stored as a separate value rather than built from taskCode and taskName. Setting either of
     * those leaves this one unchanged, so the three can drift apart.
     */
    @Expose
    @SerializedName("taskCodeAndName")
    private String taskCodeAndName;

    @Expose
    @SerializedName("taskName")
    private String taskName;

    @Expose
    @SerializedName("taskId")
    private String taskId;

    /**
     * dataNeeded, digitsNeeded and personalCare are boxed Integers, so a missing key leaves them
     * null. Unboxing one for a condition such as digitsNeeded > 0 throws NullPointerException
     * unless null is checked first.
     */
    @Expose
    @SerializedName("dataNeeded")
    private Integer dataNeeded;

    @Expose
    @SerializedName("digitsNeeded")
    private Integer digitsNeeded;

    @Expose
    @SerializedName("personalCare")
    private Integer personalCare;

    @Expose
    @SerializedName("customFormatId")
    private String customFormatId;

    /**
     * Kept as a raw String alongside customFormatId, and nothing here checks any input against it.
     */
    @Expose
    @SerializedName("dataFormat")
    private String dataFormat;

    /**
     * Unannotated, so a Gson built with excludeFieldsWithoutExposeAnnotation skips it. Under a
     * default Gson its key is the Java field name, so the name must match any JSON meant to set
     * it.
     */
    private String taskCommentsData;

    /**
     * A JSON value that is fractional or beyond the int range makes Gson reject the parse instead
     * of storing a truncated number.
     */
    @Expose
    @SerializedName("payorPlanId")
    private Integer payorPlanId;

    @Expose
    @SerializedName("taskCommentsId")
    private String taskCommentsId;

    @Expose
    @SerializedName("authorizedTaskFlag")
    private String authorizedTaskFlag;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getCarePlanFlag() {
        return carePlanFlag;
    }

    public void setCarePlanFlag(String carePlanFlag) {
        this.carePlanFlag = carePlanFlag;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getTaskCommentsData() {
        return taskCommentsData;
    }

    public void setTaskCommentsData(String taskCommentsData) {
        this.taskCommentsData = taskCommentsData;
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

    public String getAuthorizedTaskFlag() {
        return authorizedTaskFlag;
    }

    public void setAuthorizedTaskFlag(String authorizedTaskFlag) {
        this.authorizedTaskFlag = authorizedTaskFlag;
    }
}
