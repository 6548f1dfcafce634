/*
 * Carries one open schedule entry as Gson reads it from JSON, where each @SerializedName key
 * matches its field name. Java serialization can also write it, since the class implements
 * Serializable. Every get/set pair stores and returns its value as given, with no checks, so
 * date-times, visit times and pay rates stay exactly as received. Two fields, dateStatus and
 * isCheck, have no Gson annotations and hold state set through their setters after parsing.
 */
package com.ralterix.poc.model.openschedules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenSchedulesModel implements Serializable {

    private String dateStatus;
    /**
     * Starts false unless setCheck changes it or Gson fills it from JSON.
     */
    private boolean isCheck;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * The pay rate is kept as a string, not a number, so any arithmetic needs an explicit parse
     * that can fail on malformed text.
     */
    @SerializedName("basePayRate")
    @Expose
    private String basePayRate;

    /**
     * Flag values are Integer, so a missing or null JSON key leaves null here, and unboxing that
     * getter result into an int throws NullPointerException.
     */
    @SerializedName("dcsRequestedFlag")
    @Expose
    private Integer dcsRequestedFlag;

    @SerializedName("payorClass")
    @Expose
    private String payorClass;

    @SerializedName("payorPlanId")
    @Expose
    private Integer payorPlanId;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("preferedPsFlag")
    @Expose
    private Integer preferedPsFlag;

    /**
     * The begin and end date-times, visitDate and visitTimes are raw strings. Nothing here parses
     * them or checks their format.
     */
    @SerializedName("scheduledBeginDateTime")
    @Expose
    private String scheduledBeginDateTime;

    /**
     * serviceId and payorPlanId are Integer here but int in OpenSchedulesRequest, so copying a
     * null value across unboxes it and throws NullPointerException.
     */
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;

    /**
     * shortAddress and address are independent fields, and setting one never updates the other.
     */
    @SerializedName("shortAddress")
    @Expose
    private String shortAddress;

    @SerializedName("visitDate")
    @Expose
    private String visitDate;

    @SerializedName("visitDetailsId")
    @Expose
    private String visitDetailsId;

    @SerializedName("visitTimes")
    @Expose
    private String visitTimes;

    @SerializedName("county")
    @Expose
    private String county;


    @SerializedName("serviceType")
    @Expose
    private String serviceType;

    @SerializedName("scheduledEndDateTime")
    @Expose
    private String scheduledEndDateTime;

    /**
     * visitDetailsId is a string here and in OpenSchedulesRequest, so it copies across without
     * conversion.
     */
    public String getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(String visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getScheduledEndDateTime() {
        return scheduledEndDateTime;
    }

    public void setScheduledEndDateTime(String scheduledEndDateTime) {
        this.scheduledEndDateTime = scheduledEndDateTime;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Integer getPayorPlanId() {
        return payorPlanId;
    }

    public void setPayorPlanId(Integer payorPlanId) {
        this.payorPlanId = payorPlanId;
    }

    public String getBasePayRate() {
        return basePayRate;
    }

    public void setBasePayRate(String basePayRate) {
        this.basePayRate = basePayRate;
    }

    public String getPayorClass() {
        return payorClass;
    }

    public void setPayorClass(String payorClass) {
        this.payorClass = payorClass;
    }

    public Integer getDcsRequestedFlag() {
        return dcsRequestedFlag;
    }

    public void setDcsRequestedFlag(Integer dcsRequestedFlag) {
        this.dcsRequestedFlag = dcsRequestedFlag;
    }

    public Integer getPreferedPsFlag() {
        return preferedPsFlag;
    }

    public void setPreferedPsFlag(Integer preferedPsFlag) {
        this.preferedPsFlag = preferedPsFlag;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getScheduledBeginDateTime() {
        return scheduledBeginDateTime;
    }

    public void setScheduledBeginDateTime(String scheduledBeginDateTime) {
        this.scheduledBeginDateTime = scheduledBeginDateTime;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

}
