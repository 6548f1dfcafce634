/*
 * Holds one visit's details as JSON: service, arrival and departure record ids, start and end
 * times, task ids and names, and errand mileage. Gson maps it field by field, and it can also be
 * used with Java serialization. Times and task lists are kept as raw Strings that nothing here
 * parses or checks.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so every instance field must stay serializable. The current fields are
 * Strings and Integers, which are.
 */
public class VisitdetailsResponse implements Serializable {


    /**
     * Fixed so that Java serialization keeps accepting previously written instances after
     * compatible field changes. Gson skips static fields by default, so this value never appears
     * in JSON.
     */
    private final static long serialVersionUID = -1552553454781771252L;
    /**
     * taskIds and taskNames are single Strings rather than lists, so any splitting into separate
     * tasks is left to the caller.
     */
    @SerializedName("taskIds")
    @Expose
    private String taskIds;
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    @SerializedName("departureInfoId")
    @Expose
    private Integer departureInfoId;
    @SerializedName("arrivalInfoId")
    @Expose
    private Integer arrivalInfoId;
    @SerializedName("taskNames")
    @Expose
    private String taskNames;
    @SerializedName("startDateTime")
    @Expose
    private String startDateTime;
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;

    @SerializedName("endDateTime")
    @Expose
    private String endDateTime;

    /**
     * A String, not a number, so arithmetic on mileage needs parsing first. WeeklytimecardList has
     * every other field of this class but not this one.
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getErrandMileage() {
        return errandMileage;
    }

    public void setErrandMileage(String errandMileage) {
        this.errandMileage = errandMileage;
    }
}
