/*
 * Describes one day's line of a weekly time card as Gson reads it from JSON. Each line holds the
 * weekday and date, worked hours, service and procedure, and signature requirements. It also
 * carries the visit's arrival, departure and detail ids, its start and end times, and the tasks
 * done. Task ids and names each arrive as a single string rather than a list. Two fields,
 * taskChecked and visitChecked, have no JSON mapping and hold state set only through their
 * setters. Instances sit in the list held by WeeklyTimeCardListModel.
 */
package com.ralterix.poc.model.weeklytimecard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JWeeklyTimeCardDetailsArray implements Serializable {

    @SerializedName("weekDay")
    @Expose
    private String weekDay;

    @SerializedName("weekDate")
    @Expose
    private String weekDate;

    /**
     * This is an Integer, so it holds whole hours only. Gson rejects a JSON value such as 7.5
     * here, and a missing key leaves null.
     */
    @SerializedName("workedHours")
    @Expose
    private Integer workedHours;


    @SerializedName("serviceType")
    @Expose
    private String serviceType;

    @SerializedName("procedureCode")
    @Expose
    private String procedureCode;

    private String taskChecked;
    private String visitChecked;

    @SerializedName("dailySignatureAval")
    @Expose
    private String dailySignatureAval;

    @SerializedName("reportedTimes")
    @Expose
    private String reportedTimes;

    @SerializedName("dailyTimeCardFlag")
    @Expose
    private String dailyTimeCardFlag;

    /**
     * Both signature requirements are boxed Integers. They are null when the key is absent, so
     * comparing them as int without a null check throws NullPointerException.
     */
    @SerializedName("psSignatureRequired")
    @Expose
    private Integer psSignatureRequired;

    @SerializedName("dcsSignatureRequired")
    @Expose
    private Integer dcsSignatureRequired;

    /**
     * The arrival, departure and visit detail ids are Integers here, but SearchSchedulesResponse
     * carries visitDetailsId as a String. Matching the two therefore needs a conversion.
     */
    @SerializedName("departureInfoId")
    @Expose
    private Integer departureInfoId;


    @SerializedName("arrivalInfoId")
    @Expose
    private Integer arrivalInfoId;

    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;

    /**
     * Start and end are kept as strings and must be parsed before any time arithmetic.
     */
    @SerializedName("startDateTime")
    @Expose
    private String startDateTime;


    @SerializedName("endDateTime")
    @Expose
    private String endDateTime;

    /**
     * dailyTimeCardId is a String while the other ids in this class are Integers. Gson still
     * accepts a JSON number for it and stores that number's text.
     */
    @SerializedName("dailyTimeCardId")
    @Expose
    private String dailyTimeCardId;

    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;

    /**
     * taskIds and taskNames are each one string, not a list. Each arrives as whatever text the
     * JSON holds for its key.
     */
    @SerializedName("taskIds")
    @Expose
    private String taskIds;

    @SerializedName("taskNames")
    @Expose
    private String taskNames;

    public String getTaskNames() {
        return taskNames;
    }

    public void setTaskNames(String taskNames) {
        this.taskNames = taskNames;
    }

    public String getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds = taskIds;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }


    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public Integer getDcsSignatureRequired() {
        return dcsSignatureRequired;
    }

    public void setDcsSignatureRequired(Integer dcsSignatureRequired) {
        this.dcsSignatureRequired = dcsSignatureRequired;
    }

    public Integer getPsSignatureRequired() {
        return psSignatureRequired;
    }

    public void setPsSignatureRequired(Integer psSignatureRequired) {
        this.psSignatureRequired = psSignatureRequired;
    }

    public String getDailyTimeCardFlag() {
        return dailyTimeCardFlag;
    }

    public void setDailyTimeCardFlag(String dailyTimeCardFlag) {
        this.dailyTimeCardFlag = dailyTimeCardFlag;
    }

    public String getReportedTimes() {
        return reportedTimes;
    }

    public void setReportedTimes(String reportedTimes) {
        this.reportedTimes = reportedTimes;
    }

    public Integer getArrivalInfoId() {
        return arrivalInfoId;
    }

    public void setArrivalInfoId(Integer arrivalInfoId) {
        this.arrivalInfoId = arrivalInfoId;
    }

    public Integer getDepartureInfoId() {
        return departureInfoId;
    }

    public void setDepartureInfoId(Integer departureInfoId) {
        this.departureInfoId = departureInfoId;
    }

    public String getProcedureCode() {
        return procedureCode;
    }

    public void setProcedureCode(String procedureCode) {
        this.procedureCode = procedureCode;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
    }

    public Integer getWorkedHours() {
        return workedHours;
    }

    public void setWorkedHours(Integer workedHours) {
        this.workedHours = workedHours;
    }

    public String getTaskChecked() {
        return taskChecked;
    }

    public void setTaskChecked(String taskChecked) {
        this.taskChecked = taskChecked;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getDailySignatureAval() {
        return dailySignatureAval;
    }

    public void setDailySignatureAval(String dailySignatureAval) {
        this.dailySignatureAval = dailySignatureAval;
    }

    public String getDailyTimeCardId() {
        return dailyTimeCardId;
    }

    public void setDailyTimeCardId(String dailyTimeCardId) {
        this.dailyTimeCardId = dailyTimeCardId;
    }

    public String getVisitChecked() {
        return visitChecked;
    }

    public void setVisitChecked(String visitChecked) {
        this.visitChecked = visitChecked;
    }

}
