/*
 * A request body that callers fill through setters and that Gson turns into JSON, with each key
 * taken from @SerializedName. It gathers visit, person, service and office identifiers, plus
 * mileage, travel time, task codes, several flags, location and IP address. Every field is a boxed
 * Integer or a String, so any value that was never set stays null. With default settings, Gson
 * leaves null fields out of the output. The accessors do no checking or conversion.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateReportedVisitToScheduleRequest implements Serializable {

    /**
     * Integer is used rather than int, so an unset id is omitted under default Gson settings
     * instead of being sent as 0.
     */
    @SerializedName("dcsId")
    @Expose
    private Integer dcsId;
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("psId")
    @Expose
    private Integer psId;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;
    @SerializedName("arrDeptId")
    @Expose
    private Integer arrDeptId;
    /**
     * Mileage and travel time are plain Strings, so whatever text the caller sets is sent as is;
     * nothing here parses or checks it as a number.
     */
    @SerializedName("mileage")
    @Expose
    private String mileage;
    @SerializedName("travelTime")
    @Expose
    private String travelTime;
    /**
     * txnFlag, absentFlag and departureFlag are Strings, while mileageFlag and taskCapture are
     * Integers, so each must be set with the matching type.
     */
    @SerializedName("txnFlag")
    @Expose
    private String txnFlag;
    @SerializedName("officeId")
    @Expose
    private Integer officeId;
    @SerializedName("taskCodes")
    @Expose
    private String taskCodes;
    @SerializedName("transactionType")
    @Expose
    private String transactionType ;

    /**
     * The JSON key is "MileageFlag" with a capital M. Gson writes the annotation value, so
     * renaming the Java field leaves the JSON unchanged, but editing this string changes the key
     * that is sent.
     */
    @SerializedName("MileageFlag")
    @Expose
    private Integer mileageFlag;

    @SerializedName("absentFlag")
    @Expose
    private String absentFlag;


    /**
     * ConfigParameters keeps taskCapture and mileageFlag as int, so those values autobox straight
     * into these Integer setters.
     */
    @SerializedName("taskCapture")
    @Expose
    private Integer taskCapture;


    @SerializedName("departureFlag")
    @Expose
    private String departureFlag;

    @SerializedName("fobOtp")
    @Expose
    private Integer fobOtp;


    /**
     * These are Strings like ConfigParameters' getLattitude and getLongitude, so values can be
     * copied across without conversion, even though the names are spelled differently.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;


    /**
     * The IP address is sent as plain text under the key "ipAddress"; the setter stores whatever
     * string it receives.
     */
    @SerializedName("ipAddress")
    @Expose
    private String ipAddress;
    private final static long serialVersionUID = -6467336499320131710L;

    public Integer getDcsId() {
        return dcsId;
    }

    public void setDcsId(Integer dcsId) {
        this.dcsId = dcsId;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public Integer getPsId() {
        return psId;
    }

    public void setPsId(Integer psId) {
        this.psId = psId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getArrDeptId() {
        return arrDeptId;
    }

    public void setArrDeptId(Integer arrDeptId) {
        this.arrDeptId = arrDeptId;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getTxnFlag() {
        return txnFlag;
    }

    public void setTxnFlag(String txnFlag) {
        this.txnFlag = txnFlag;
    }

    public Integer getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Integer officeId) {
        this.officeId = officeId;
    }

    public String getTaskCodes() {
        return taskCodes;
    }

    public void setTaskCodes(String taskCodes) {
        this.taskCodes = taskCodes;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }


    public Integer getMileageFlag() {
        return mileageFlag;
    }

    public void setMileageFlag(Integer mileageFlag) {
        this.mileageFlag = mileageFlag;
    }


    public String getAbsentFlag() {
        return absentFlag;
    }

    public void setAbsentFlag(String absentFlag) {
        this.absentFlag = absentFlag;
    }

    public Integer getTaskCapture() {
        return taskCapture;
    }

    public void setTaskCapture(Integer taskCapture) {
        this.taskCapture = taskCapture;
    }

    public String getDepartureFlag() {
        return departureFlag;
    }

    public void setDepartureFlag(String departureFlag) {
        this.departureFlag = departureFlag;
    }

    public Integer getFobOtp() {
        return fobOtp;
    }

    public void setFobOtp(Integer fobOtp) {
        this.fobOtp = fobOtp;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
