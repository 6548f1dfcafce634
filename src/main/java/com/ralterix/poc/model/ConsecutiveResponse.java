/*
 * Carries one service entry as Gson reads it from JSON: visit, person, office and service
 * identifiers, plus strings for the service name, visit times and service type. progressNotes and
 * TaskCodes have no annotations and are meant to be filled by app code through their setters. If
 * the Gson instance excludes fields without @Expose, it skips those two fields; otherwise it maps
 * them by their Java names.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsecutiveResponse implements Serializable {

    /**
     * Every id here is a boxed Integer, so an id missing from the JSON stays null, and unboxing it
     * into an int throws NullPointerException.
     */
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("psCode")
    @Expose
    private Integer psCode;
    @SerializedName("serviceCode")
    @Expose
    private Integer serviceCode;
    @SerializedName("officeId")
    @Expose
    private Integer officeId;
    @SerializedName("psName")
    @Expose
    private String psName;
    @SerializedName("psId")
    @Expose
    private Integer psId;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("visitTimes")
    @Expose
    private String visitTimes;
    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    /**
     * Two fields are declared on one line; TaskCodes is capitalised, so if Gson maps it by field
     * name, the JSON key is "TaskCodes" as well.
     */
    private String progressNotes,TaskCodes;
    /**
     * A fixed serialVersionUID keeps serialized instances readable by Java serialization after
     * compatible field changes.
     */
    private final static long serialVersionUID = 5265120293618542866L;

    public String getProgressNotes() {
        return progressNotes;
    }

    public void setProgressNotes(String progressNotes) {
        this.progressNotes = progressNotes;
    }

    public void setTaskCodes(String taskCodes) {
        TaskCodes = taskCodes;
    }

    public String getTaskCodes() {
        return TaskCodes;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public Integer getPsCode() {
        return psCode;
    }

    public void setPsCode(Integer psCode) {
        this.psCode = psCode;
    }

    public Integer getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(Integer serviceCode) {
        this.serviceCode = serviceCode;
    }

    public Integer getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Integer officeId) {
        this.officeId = officeId;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public Integer getPsId() {
        return psId;
    }

    public void setPsId(Integer psId) {
        this.psId = psId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

}
