/*
 * Carries one visit's arrival and departure punch record, read from or written to JSON by Gson,
 * with each field bound to the JSON key named in its @SerializedName. Arrival and departure each
 * have a date, a time, a last-updated text, an info id, an adjust-reason id and an edit flag.
 * Visit, office, service, person, supervisor and mileage values sit alongside them. The class only
 * stores values: every getter and setter reads or writes one field directly, with no parsing,
 * checking or defaulting, so callers own any conversion of the text dates and times.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can go where Java serialization is used; every instance
 * field is a String or an Integer, both serializable, so the whole object serializes without extra
 * work.
 */
public class EditPunchesResponse implements Serializable {

    /**
     * Fixed so that serialized instances still load after fields are added or reordered; without
     * it the JVM derives a UID from the class shape, and any field change would make older
     * serialized forms fail with InvalidClassException. Gson skips static fields, so this value
     * never appears in JSON.
     */
    private final static long serialVersionUID = 5338164038004946300L;
    /**
     * Times and dates are kept as the raw JSON strings; no format is enforced here, so a reader
     * must parse them itself and handle null when the key was absent.
     */
    @SerializedName("departureTime")
    @Expose
    private String departureTime;
    /**
     * Integer rather than int, so a missing or null JSON value stays null; unboxing such a field
     * into an int throws NullPointerException.
     */
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("dcsId")
    @Expose
    private Integer dcsId;
    @SerializedName("arrivalLastUpdated")
    @Expose
    private String arrivalLastUpdated;
    @SerializedName("arrivalInfoId")
    @Expose
    private Integer arrivalInfoId;
    @SerializedName("psId")
    @Expose
    private Integer psId;
    @SerializedName("colourFlag")
    @Expose
    private String colourFlag;
    @SerializedName("supervisorId")
    @Expose
    private Integer supervisorId;
    @SerializedName("arrivalDate")
    @Expose
    private String arrivalDate;
    @SerializedName("departureInfoId")
    @Expose
    private Integer departureInfoId;
    @SerializedName("officeId")
    @Expose
    private Integer officeId;
    @SerializedName("arrivalTime")
    @Expose
    private String arrivalTime;
    @SerializedName("psName")
    @Expose
    private String psName;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("departureDate")
    @Expose
    private String departureDate;
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;
    @SerializedName("departureLastUpdated")
    @Expose
    private String departureLastUpdated;
    @SerializedName("departureAdjustReasonsId")
    @Expose
    private Integer departureAdjustReasonsId;
    @SerializedName("arrivalAdjustReasonsId")
    @Expose
    private Integer arrivalAdjustReasonsId;
    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    /**
     * Mileage values are held as strings, unlike the Integer mileage flags below, so numeric use
     * needs parsing of whatever text the JSON carried.
     */
    @SerializedName("errandMileage")
    @Expose
    private String errandMileage;
    @SerializedName("arrivalMileage")
    @Expose
    private String arrivalMileage;
    /**
     * Flags are Integer codes whose meaning is decided by the code that reads them; null means the
     * key was absent or null in the JSON.
     */
    @SerializedName("mileageFlag")
    @Expose
    private Integer mileageFlag;
    @SerializedName("arrivalMileageFlag")
    @Expose
    private Integer arrivalMileageFlag;

    /**
     * Gson matches fields by key name, not by declaration order, so these edit flags parse the
     * same wherever they sit in the class.
     */
    @SerializedName("departureEditFlag")
    @Expose
    private Integer departureEditFlag;

    @SerializedName("arrivalEditFlag")
    @Expose
    private Integer arrivalEditFlag;

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public Integer getDcsId() {
        return dcsId;
    }

    public void setDcsId(Integer dcsId) {
        this.dcsId = dcsId;
    }

    public String getArrivalLastUpdated() {
        return arrivalLastUpdated;
    }

    public void setArrivalLastUpdated(String arrivalLastUpdated) {
        this.arrivalLastUpdated = arrivalLastUpdated;
    }

    public Integer getArrivalInfoId() {
        return arrivalInfoId;
    }

    public void setArrivalInfoId(Integer arrivalInfoId) {
        this.arrivalInfoId = arrivalInfoId;
    }

    public Integer getPsId() {
        return psId;
    }

    public void setPsId(Integer psId) {
        this.psId = psId;
    }

    public String getColourFlag() {
        return colourFlag;
    }

    public void setColourFlag(String colourFlag) {
        this.colourFlag = colourFlag;
    }

    public Integer getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(Integer supervisorId) {
        this.supervisorId = supervisorId;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public Integer getDepartureInfoId() {
        return departureInfoId;
    }

    public void setDepartureInfoId(Integer departureInfoId) {
        this.departureInfoId = departureInfoId;
    }

    public Integer getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Integer officeId) {
        this.officeId = officeId;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getDepartureLastUpdated() {
        return departureLastUpdated;
    }

    public void setDepartureLastUpdated(String departureLastUpdated) {
        this.departureLastUpdated = departureLastUpdated;
    }

    public Integer getDepartureAdjustReasonsId() {
        return departureAdjustReasonsId;
    }

    public void setDepartureAdjustReasonsId(Integer departureAdjustReasonsId) {
        this.departureAdjustReasonsId = departureAdjustReasonsId;
    }

    public Integer getArrivalAdjustReasonsId() {
        return arrivalAdjustReasonsId;
    }

    public void setArrivalAdjustReasonsId(Integer arrivalAdjustReasonsId) {
        this.arrivalAdjustReasonsId = arrivalAdjustReasonsId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getArrivalMileage() {
        return arrivalMileage;
    }

    public void setArrivalMileage(String arrivalMileage) {
        this.arrivalMileage = arrivalMileage;
    }

    public String getErrandMileage() {
        return errandMileage;
    }

    public void setErrandMileage(String errandMileage) {
        this.errandMileage = errandMileage;
    }

    public Integer getMileageFlag() {
        return mileageFlag;
    }

    public void setMileageFlag(Integer mileageFlag) {
        this.mileageFlag = mileageFlag;
    }

    public Integer getArrivalMileageFlag() {
        return arrivalMileageFlag;
    }

    public void setArrivalMileageFlag(Integer arrivalMileageFlag) {
        this.arrivalMileageFlag = arrivalMileageFlag;
    }

    /**
     * Like every accessor here, this returns the stored reference unchanged, so a field that was
     * never set or came as null reaches the caller as null.
     */
    public Integer getArrivalEditFlag() {
        return arrivalEditFlag;
    }

    public void setArrivalEditFlag(Integer arrivalEditFlag) {
        this.arrivalEditFlag = arrivalEditFlag;
    }

    public Integer getDepartureEditFlag() {
        return departureEditFlag;
    }

    public void setDepartureEditFlag(Integer departureEditFlag) {
        this.departureEditFlag = departureEditFlag;
    }
}
