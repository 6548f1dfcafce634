/*
 * Gson model for one site, filled field by field from the @Expose keys and read through the plain
 * getters and setters. No value is parsed, validated or defaulted. A key missing from the JSON
 * leaves its field null, so callers must test for null before comparing. It is not Serializable
 * and has no toString.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One office site with its visit configuration flags, stored for offline use. Flags are kept as
 * raw Strings, with the key names OfflineAllSchedules uses for the same flags.
 */
public class OfflineSites {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * id is text here, while ReportaScheduleResponse, which has the same code/id/name keys, holds
     * id as an Integer.
     */
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Arrival and departure mileage are separate fields, so each end of a visit carries its own
     * value.
     */
    @Expose
    @SerializedName("arrivalMileageFlag")
    private String arrivalMileageFlag;

    @Expose
    @SerializedName("departureMileageFlag")
    private String departureMileageFlag;

    /**
     * taskCapture is text like the flags, and it is read and written only through its own getter
     * and setter.
     */
    @Expose
    @SerializedName("taskCapture")
    private String taskCapture;

    /**
     * arrivalFlag, departureFlag and absentFlag are independent values. This class enforces no
     * combination among them.
     */
    @Expose
    @SerializedName("arrivalFlag")
    private String arrivalFlag;

    @Expose
    @SerializedName("departureFlag")
    private String departureFlag;

    @Expose
    @SerializedName("absentFlag")
    private String absentFlag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArrivalMileageFlag() {
        return arrivalMileageFlag;
    }

    public void setArrivalMileageFlag(String arrivalMileageFlag) {
        this.arrivalMileageFlag = arrivalMileageFlag;
    }

    public String getDepartureMileageFlag() {
        return departureMileageFlag;
    }

    public void setDepartureMileageFlag(String departureMileageFlag) {
        this.departureMileageFlag = departureMileageFlag;
    }

    public String getTaskCapture() {
        return taskCapture;
    }

    public void setTaskCapture(String taskCapture) {
        this.taskCapture = taskCapture;
    }

    public String getArrivalFlag() {
        return arrivalFlag;
    }

    public void setArrivalFlag(String arrivalFlag) {
        this.arrivalFlag = arrivalFlag;
    }

    public String getDepartureFlag() {
        return departureFlag;
    }

    public void setDepartureFlag(String departureFlag) {
        this.departureFlag = departureFlag;
    }

    public String getAbsentFlag() {
        return absentFlag;
    }

    public void setAbsentFlag(String absentFlag) {
        this.absentFlag = absentFlag;
    }
}
