/*
 * Holds one scheduled visit record as a flat set of values that Gson maps to and from JSON, with
 * each annotated field bound to the key named in its @SerializedName. Every method only reads or
 * assigns one field, so nothing here validates, defaults or derives a value. Every field starts
 * null and stays null until a setter or Gson assigns it. The last two fields, carePlanTasksData
 * and taskCommentsData, carry no Gson annotations and so follow different serialization rules from
 * the rest.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineAllSchedules {

    /**
     * A boxed Integer, so an absent key or a JSON null leaves it null, and unboxing it into an int
     * without a check throws NullPointerException. A JSON value that is fractional or outside the
     * int range makes Gson fail the whole parse rather than truncate it.
     */
    @Expose
    @SerializedName("visitDetailsId")
    private Integer visitDetailsId;

    @Expose
    @SerializedName("arrDeptId")
    private Integer arrDeptId;

    @Expose
    @SerializedName("serviceType")
    private String serviceType;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("psCode")
    private Integer psCode;

    @Expose
    @SerializedName("serviceCode")
    private Integer serviceCode;

    @Expose
    @SerializedName("psId")
    private Integer psId;

    @Expose
    @SerializedName("serviceName")
    private String serviceName;

    /**
     * All the flag fields are plain Strings, not booleans. Gson copies whatever text the source
     * sends, and nothing here restricts them to a fixed set, so callers comparing them must handle
     * null and any spelling the source uses.
     */
    @Expose
    @SerializedName("arrivalFlag")
    private String arrivalFlag;

    @Expose
    @SerializedName("lastServiceFlag")
    private String lastServiceFlag;

    @Expose
    @SerializedName("psFullName")
    private String psFullName;

    @Expose
    @SerializedName("txnFlag")
    private String txnFlag;

    /**
     * Unlike psId and psCode, this id and officeId are Strings. A JSON number therefore arrives as
     * its text, and comparing it with the Integer ids needs an explicit conversion.
     */
    @Expose
    @SerializedName("psAddressId")
    private String psAddressId;

    @Expose
    @SerializedName("officeId")
    private String officeId;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("psName")
    private String psName;

    @Expose
    @SerializedName("mileageFlag")
    private String mileageFlag;

    @Expose
    @SerializedName("absentFlag")
    private String absentFlag;

    @Expose
    @SerializedName("taskCapture")
    private String taskCapture;

    @Expose
    @SerializedName("departureFlag")
    private String departureFlag;

    /**
     * The JSON key keeps the upper-case spelling OTPFlag, and the accessors are getOTPFlag and
     * setOTPFlag. The capitalised field name does not affect Gson because the annotation fixes the
     * key.
     */
    @Expose
    @SerializedName("OTPFlag")
    private String OTPFlag;

    @Expose
    @SerializedName("specialFlag")
    private String specialFlag;

    @Expose
    @SerializedName("visitTimes")
    private String visitTimes;

    @Expose
    @SerializedName("arrivalMileageFlag")
    private String arrivalMileageFlag;

    @Expose
    @SerializedName("psSignaturePreference")
    private String psSignaturePreference;

    @Expose
    @SerializedName("dcsSignaturePreference")
    private String dcsSignaturePreference;

    /**
     * The three date fields are kept as raw Strings, and no parsing or format check happens here.
     * Ordering or comparing the begin and end dates needs the caller to parse them in whatever
     * format the source uses.
     */
    @Expose
    @SerializedName("visitDate")
    private String visitDate;

    @Expose
    @SerializedName("scheduledEndDate")
    private String scheduledEndDate;

    @Expose
    @SerializedName("scheduledBeginDate")
    private String scheduledBeginDate;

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

    private String carePlanTasksData;

    public String getCarePlanTasksData() {
        return carePlanTasksData;
    }

    public void setCarePlanTasksData(String carePlanTasksData) {
        this.carePlanTasksData = carePlanTasksData;
    }

    /**
     * Follows the same rules as carePlanTasksData because it is also unannotated. OfflineTasks has
     * a field of the same name that likewise lacks annotations.
     */
    private String taskCommentsData;

    public String getTaskCommentsData() {
        return taskCommentsData;
    }

    public void setTaskCommentsData(String taskCommentsData) {
        this.taskCommentsData = taskCommentsData;
    }
}
