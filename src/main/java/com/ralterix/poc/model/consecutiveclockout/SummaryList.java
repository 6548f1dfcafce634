/*
 * Describes one service row in a visit summary as decoded by Gson. It holds the service type and
 * name, numeric ids for the service, visit, arrival and departure records, task names and task
 * ids, start and end date-times, and errand mileage. The identifiers are nullable Integers, while
 * task ids, date-times and mileage are strings, so arithmetic and date parsing fall to the
 * callers.
 */
package com.ralterix.poc.model.consecutiveclockout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SummaryList implements Serializable {

    /**
     * Fixed so that serialized copies survive compatible edits; removing a field or changing its
     * type still breaks reading old copies.
     */
    private static final long serialVersionUID = 8651225120252024858L;

    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    @SerializedName("service")
    @Expose
    private String service;
    /**
     * Each id is a nullable Integer that Gson leaves null when its key is missing. Use
     * Integer.equals rather than == to compare values outside the small cached range.
     */
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("arrivalInfoId")
    @Expose
    private Integer arrivalInfoId;
    @SerializedName("departureInfoId")
    @Expose
    private Integer departureInfoId;
    /**
     * taskNames and taskIds each arrive as one string; nothing here splits them or checks that
     * their entries line up.
     */
    @SerializedName("taskNames")
    @Expose
    private String taskNames;
    @SerializedName("startDateTime")
    @Expose
    private String startDateTime;
    @SerializedName("endDateTime")
    @Expose
    private String endDateTime;
    @SerializedName("taskIds")
    @Expose
    private String taskIds;
    /**
     * The mileage is held as a string, so a caller that needs a number must parse it, and a
     * non-numeric value throws NumberFormatException.
     */
    @SerializedName("errandMileage")
    @Expose
    private String errandMileage;


    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getTaskNames() {
        return taskNames;
    }

    public void setTaskNames(String taskNames) {
        this.taskNames = taskNames;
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

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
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

    public String getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds = taskIds;
    }

    public String getErrandMileage() {
        return errandMileage;
    }

    public void setErrandMileage(String errandMileage) {
        this.errandMileage = errandMileage;
    }
}
