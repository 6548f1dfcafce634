/*
 * Carries one schedule search result that Gson maps from JSON. Every mapped value, including
 * visitDetailsId and the start and end times, is kept as a raw String. Two extra fields,
 * headerValue and dateStatus, have no JSON mapping and are filled only through their setters. That
 * lets the same object carry display state alongside the server fields.
 */
package com.ralterix.poc.model.timesheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchSchedulesResponse implements Serializable {

    @SerializedName("psName")
    @Expose
    private String psName;

    @SerializedName("procedureCode")
    @Expose
    private String procedureCode;

    @SerializedName("serviceType")
    @Expose
    private String serviceType;

    @SerializedName("coordinator")
    @Expose
    private String coordinator;

    @SerializedName("visitDetailsId")
    @Expose
    private String visitDetailsId;

    /**
     * Start and end times arrive as unparsed strings, so any formatting or comparison must parse
     * them first.
     */
    @SerializedName("visitdetailstarttime")
    @Expose
    private String visitdetailstarttime;

    @SerializedName("visitdetailendtime")
    @Expose
    private String visitdetailendtime;


    private String headerValue,dateStatus;


    public String getCoordinator() {
        return coordinator;
    }

    public void setCoordinator(String coordinator) {
        this.coordinator = coordinator;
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

    public String getVisitdetailendtime() {
        return visitdetailendtime;
    }

    public void setVisitdetailendtime(String visitdetailendtime) {
        this.visitdetailendtime = visitdetailendtime;
    }

    public String getVisitdetailstarttime() {
        return visitdetailstarttime;
    }

    public void setVisitdetailstarttime(String visitdetailstarttime) {
        this.visitdetailstarttime = visitdetailstarttime;
    }

    public String getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(String visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }


    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Exposes the fixed serialVersionUID declared below. A fixed value keeps Java serialization
     * from rejecting previously written instances after edits that would change the class's
     * computed default ID.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    private static final long serialVersionUID = 7171359060067262678L;
}
