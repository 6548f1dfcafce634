/*
 * Holds one visit record exchanged as JSON through Gson, with each annotated field bound to the
 * key named in its @SerializedName. Values are stored exactly as received: dates, flags and most
 * identifiers stay text, and codes and visit ids are boxed Integers. taskCommentsData and
 * carePlanTasksData have no annotations, so whether they appear in JSON depends on how the Gson
 * instance is configured. Every accessor reads or writes its field directly, with no checks,
 * conversion or call order.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances through the implicit no-argument constructor, so any key missing from the
 * JSON leaves its field null.
 */
public class OfflineTodaysSchedules {

    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Boxed Integer lets an absent or JSON-null value stay null, so unboxing it into an int throws
     * NullPointerException. A quoted "42" still parses to 42, but 4.5 or 3000000000 fails the
     * whole parse.
     */
    @SerializedName("psCode")
    @Expose
    private Integer psCode;
    @SerializedName("serviceCode")
    @Expose
    private Integer serviceCode;
    @SerializedName("psId")
    @Expose
    private Integer psId;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    /**
     * Flags are kept as text. Gson's String adapter turns JSON true into "true" and the number 1
     * into "1", so any test on a flag has to match the exact text the server sends.
     */
    @SerializedName("arrivalFlag")
    @Expose
    private String arrivalFlag;
    @SerializedName("lastServiceFlag")
    @Expose
    private String lastServiceFlag;
    @SerializedName("psFullName")
    @Expose
    private String psFullName;
    @SerializedName("txnFlag")
    @Expose
    private String txnFlag;
    /**
     * psAddressId is held as text while psId next to it is an Integer, so the JSON value is kept
     * as-is whether or not it is numeric.
     */
    @SerializedName("psAddressId")
    @Expose
    private String psAddressId;
    /**
     * officeId is text here but an Integer in OfflineUploadData. Moving it across means parsing
     * it, and that fails on any non-numeric value.
     */
    @SerializedName("officeId")
    @Expose
    private String officeId;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("psName")
    @Expose
    private String psName;
    @SerializedName("mileageFlag")
    @Expose
    private String mileageFlag;
    @SerializedName("absentFlag")
    @Expose
    private String absentFlag;
    @SerializedName("taskCapture")
    @Expose
    private String taskCapture;
    @SerializedName("departureFlag")
    @Expose
    private String departureFlag;
    @SerializedName("OTPFlag")
    @Expose
    private String OTPFlag;
    @SerializedName("specialFlag")
    @Expose
    private String specialFlag;
    @SerializedName("visitTimes")
    @Expose
    private String visitTimes;
    @SerializedName("arrivalMileageFlag")
    @Expose
    private String arrivalMileageFlag;
    @SerializedName("psSignaturePreference")
    @Expose
    private String psSignaturePreference;
    @SerializedName("dcsSignaturePreference")
    @Expose
    private String dcsSignaturePreference;
    /**
     * Dates are not parsed here, so an unexpected format only shows up in whatever code reads them
     * later.
     */
    @SerializedName("visitDate")
    @Expose
    private String visitDate;
    @SerializedName("scheduledEndDate")
    @Expose
    private String scheduledEndDate;
    @SerializedName("scheduledBeginDate")
    @Expose
    private String scheduledBeginDate;
    /**
     * visitDetailsId uses the same JSON key as in OfflineUploadData, so the two records can be
     * matched on this value.
     */
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("arrDeptId")
    @Expose
    private Integer arrDeptId;

    private String taskCommentsData;
    private String carePlanTasksData;

    /**
     * Setters accept null, and Gson's default output leaves out null fields entirely instead of
     * writing "key": null.
     */
    public String getServiceType() {
        return serviceType;
    }


    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getArrivalFlag() {
        return arrivalFlag;
    }

    public void setArrivalFlag(String arrivalFlag) {
        this.arrivalFlag = arrivalFlag;
    }

    public String getLastServiceFlag() {
        return lastServiceFlag;
    }

    public void setLastServiceFlag(String lastServiceFlag) {
        this.lastServiceFlag = lastServiceFlag;
    }

    public String getPsFullName() {
        return psFullName;
    }

    public void setPsFullName(String psFullName) {
        this.psFullName = psFullName;
    }

    public String getTxnFlag() {
        return txnFlag;
    }

    public void setTxnFlag(String txnFlag) {
        this.txnFlag = txnFlag;
    }

    public String getPsAddressId() {
        return psAddressId;
    }

    public void setPsAddressId(String psAddressId) {
        this.psAddressId = psAddressId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public String getMileageFlag() {
        return mileageFlag;
    }

    public void setMileageFlag(String mileageFlag) {
        this.mileageFlag = mileageFlag;
    }

    public String getAbsentFlag() {
        return absentFlag;
    }

    public void setAbsentFlag(String absentFlag) {
        this.absentFlag = absentFlag;
    }

    public String getTaskCapture() {
        return taskCapture;
    }

    public void setTaskCapture(String taskCapture) {
        this.taskCapture = taskCapture;
    }

    public String getDepartureFlag() {
        return departureFlag;
    }

    public void setDepartureFlag(String departureFlag) {
        this.departureFlag = departureFlag;
    }

    public String getOTPFlag() {
        return OTPFlag;
    }

    public void setOTPFlag(String OTPFlag) {
        this.OTPFlag = OTPFlag;
    }

    public String getSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(String specialFlag) {
        this.specialFlag = specialFlag;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    public String getArrivalMileageFlag() {
        return arrivalMileageFlag;
    }

    public void setArrivalMileageFlag(String arrivalMileageFlag) {
        this.arrivalMileageFlag = arrivalMileageFlag;
    }

    public String getPsSignaturePreference() {
        return psSignaturePreference;
    }

    public void setPsSignaturePreference(String psSignaturePreference) {
        this.psSignaturePreference = psSignaturePreference;
    }

    public String getDcsSignaturePreference() {
        return dcsSignaturePreference;
    }

    public void setDcsSignaturePreference(String dcsSignaturePreference) {
        this.dcsSignaturePreference = dcsSignaturePreference;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getScheduledEndDate() {
        return scheduledEndDate;
    }

    public void setScheduledEndDate(String scheduledEndDate) {
        this.scheduledEndDate = scheduledEndDate;
    }

    public String getScheduledBeginDate() {
        return scheduledBeginDate;
    }

    public void setScheduledBeginDate(String scheduledBeginDate) {
        this.scheduledBeginDate = scheduledBeginDate;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public Integer getArrDeptId() {
        return arrDeptId;
    }

    public void setArrDeptId(Integer arrDeptId) {
        this.arrDeptId = arrDeptId;
    }


    public String getCarePlanTasksData() {
        return carePlanTasksData;
    }

    /**
     * The value is stored as given. Any structure inside it has to be encoded and decoded by the
     * caller.
     */
    public void setCarePlanTasksData(String carePlanTasksData) {
        this.carePlanTasksData = carePlanTasksData;
    }

    public String getTaskCommentsData() {
        return taskCommentsData;
    }

    /**
     * Same contract as carePlanTasksData: plain text, null allowed, with no JSON key beyond the
     * field name.
     */
    public void setTaskCommentsData(String taskCommentsData) {
        this.taskCommentsData = taskCommentsData;
    }
}
