/*
 * Represents one timesheet entry that Gson reads from JSON. It pairs the scheduled start and end
 * with the reported start, end and hours, and adds supervisor, mileage and travel figures.
 * Schedule and reported times stay as strings, hours are a Double, and mileage and travel time are
 * Integers. A separate isCheck flag, not mapped from a JSON key, holds a per-entry selection state
 * set through setCheck.
 */
package com.ralterix.poc.model.timesheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeSheetResponse implements Serializable {

    @SerializedName("psName")
    @Expose
    private String psName;

    @SerializedName("procedureCode")
    @Expose
    private String procedureCode;

    @SerializedName("scheduleStart")
    @Expose
    private String scheduleStart;

    @SerializedName("reportedStart")
    @Expose
    private String reportedStart;


    @SerializedName("reportedEnd")
    @Expose
    private String reportedEnd;


    /**
     * A Double allows fractional hours such as 7.5. It is null when the key is missing, so
     * unboxing it needs a null check.
     */
    @SerializedName("reportedHours")
    @Expose
    private Double reportedHours;

    @SerializedName("scheduleEnd")
    @Expose
    private String scheduleEnd;


    @SerializedName("supervisorName")
    @Expose
    private String supervisorName;

    /**
     * Mileage and travel time are boxed Integers. A JSON value with a fractional part, such as
     * 12.5, makes Gson parsing fail, and an absent key leaves null.
     */
    @SerializedName("arrivalMileage")
    @Expose
    private Integer arrivalMileage;

    @SerializedName("departureMileage")
    @Expose
    private Integer departureMileage;

    /**
     * This class fixes no unit for travel time; the value passes through unchanged from the JSON.
     */
    @SerializedName("travelTime")
    @Expose
    private Integer travelTime;


    public Integer getDepartureMileage() {
        return departureMileage;
    }

    public void setDepartureMileage(Integer departureMileage) {
        this.departureMileage = departureMileage;
    }

    public Integer getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(Integer travelTime) {
        this.travelTime = travelTime;
    }


    public String getScheduleStart() {
        return scheduleStart;
    }

    public void setScheduleStart(String scheduleStart) {
        this.scheduleStart = scheduleStart;
    }

    public String getProcedureCode() {
        return procedureCode;
    }

    public void setProcedureCode(String procedureCode) {
        this.procedureCode = procedureCode;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }


    public String getReportedStart() {
        return reportedStart;
    }

    public void setReportedStart(String reportedStart) {
        this.reportedStart = reportedStart;
    }

    public Double getReportedHours() {
        return reportedHours;
    }

    public void setReportedHours(Double reportedHours) {
        this.reportedHours = reportedHours;
    }

    public String getScheduleEnd() {
        return scheduleEnd;
    }

    public void setScheduleEnd(String scheduleEnd) {
        this.scheduleEnd = scheduleEnd;
    }


    public String getReportedEnd() {
        return reportedEnd;
    }

    public void setReportedEnd(String reportedEnd) {
        this.reportedEnd = reportedEnd;
    }

    public Integer getArrivalMileage() {
        return arrivalMileage;
    }

    public void setArrivalMileage(Integer arrivalMileage) {
        this.arrivalMileage = arrivalMileage;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private boolean isCheck;
}
