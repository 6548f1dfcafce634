/*
 * Holds one schedule entry as Gson reads it from JSON or writes it back, plus a few values that
 * carry no Gson annotations and are set only from code. Every accessor is a plain getter or setter
 * with no checks or conversion. Dates, times and most flags therefore stay as the raw String or
 * Integer values the JSON held, and any key the payload omits leaves its Integer or String field
 * null. Because the class is Serializable, Java serialization writes every non-static,
 * non-transient field, annotated or not.
 */
package com.ralterix.poc.model.scheduleexception;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no constructor, so Gson and callers get the implicit no-arg one; the two primitive
 * fields start at 0 and false, and all other fields start at null.
 */
public class ScheduleDcsResponse implements Serializable
{

    @SerializedName("psId")
    @Expose
    private Integer psId;
    @SerializedName("psName")
    @Expose
    private String psName;
    @SerializedName("officeId")
    @Expose
    private Integer officeId;
    /**
     * Kept as the raw JSON string and never parsed here, so callers that compare or sort times
     * must parse it themselves.
     */
    @SerializedName("scheduledBeginDateTime")
    @Expose
    private String scheduledBeginDateTime;
    @SerializedName("scheduledEndDateTime")
    @Expose
    private String scheduledEndDateTime;
    @SerializedName("visitTimes")
    @Expose
    private String visitTimes;
    /**
     * The field named serviceName is bound to the JSON key serviceType, and the next field,
     * serviceType, to the key serviceName. getServiceName therefore returns the payload's
     * serviceType value, and the reverse holds for getServiceType; renaming a field or a key
     * changes which value each getter yields.
     */
    @SerializedName("serviceType")
    @Expose
    private String serviceName;
    @SerializedName("serviceName")
    @Expose
    private String serviceType;
    @SerializedName("serviceCode")
    @Expose
    private Integer serviceCode;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * The key starts with a capital M, and Gson matches keys case-sensitively, so a payload that
     * sends mileageFlag leaves this field null.
     */
    @SerializedName("MileageFlag")
    @Expose
    private Integer mileageFlag;
    @SerializedName("txnFlag")
    @Expose
    private String txnFlag;
    /**
     * Both the key and the field are in capitals, so the accessors are getOTPFlag and setOTPFlag,
     * and only the exact key OTPFlag fills the field.
     */
    @SerializedName("OTPFlag")
    @Expose
    private Integer OTPFlag;
    @SerializedName("arrDeptId")
    @Expose
    private Integer arrDeptId;
    @SerializedName("arrivalFlag")
    @Expose
    private String arrivalFlag;
    @SerializedName("absentFlag")
    @Expose
    private String absentFlag;
    @SerializedName("psCode")
    @Expose
    private Integer psCode;
    @SerializedName("departureFlag")
    @Expose
    private String departureFlag;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("specialFlag")
    @Expose
    private String specialFlag;

    /**
     * Separate from visitDetailsIds, which binds another key and holds a String, so filling one
     * never fills the other.
     */
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("arrVisitDetailsId")
    @Expose
    private Integer arrVisitDetailsId;

    /**
     * The field this reads is declared further down; Java lets a method use a field declared later
     * in the class, and Gson binds by field, not by position.
     */
    public Integer getPsAddressId() {
        return psAddressId;
    }

    public void setPsAddressId(Integer psAddressId) {
        this.psAddressId = psAddressId;
    }

    public String getScheduledEndDateTime() {
        return scheduledEndDateTime;
    }

    public void setScheduledEndDateTime(String scheduledEndDateTime) {
        this.scheduledEndDateTime = scheduledEndDateTime;
    }

    public String getScheduledBeginDateTime() {
        return scheduledBeginDateTime;
    }

    public void setScheduledBeginDateTime(String scheduledBeginDateTime) {
        this.scheduledBeginDateTime = scheduledBeginDateTime;
    }

    @SerializedName("psAddressId")
    @Expose
    private Integer psAddressId;


    public Integer getConsecutiveFlag() {
        return consecutiveFlag;
    }

    public void setConsecutiveFlag(Integer consecutiveFlag) {
        this.consecutiveFlag = consecutiveFlag;
    }

    @SerializedName("consecutiveFlag")
    @Expose
    private Integer consecutiveFlag;

    public String getVisitDetailsIds() {
        return visitDetailsIds;
    }

    public void setVisitDetailsIds(String visitDetailsIds) {
        this.visitDetailsIds = visitDetailsIds;
    }

    @SerializedName("visitDetailsIds")
    @Expose
    private String visitDetailsIds;

    /**
     * Returns a boxed Integer, so when the payload has no lastServiceFlag this is null, and
     * comparing it to an int such as 1 unboxes it and throws NullPointerException.
     */
    public Integer getLastServiceFlag() {
        return lastServiceFlag;
    }

    public void setLastServiceFlag(Integer lastServiceFlag) {
        this.lastServiceFlag = lastServiceFlag;
    }

    @SerializedName("lastServiceFlag")
    @Expose
    private Integer lastServiceFlag;

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    /**
     * A primitive with no Gson annotations: it reads 0 until setValue is called and is never null.
     * With no SerializedName, Gson would use the capitalised name Value as the key if it maps the
     * field at all.
     */
    private int Value;

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Read through isCheck and written through setCheck, and false by default. It has no Expose,
     * so a Gson built with excludeFieldsWithoutExposeAnnotation skips it, but Java serialization
     * still writes it.
     */
    private boolean isCheck;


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


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(Integer serviceCode) {
        this.serviceCode = serviceCode;
    }

    public Integer getArrDeptId() {
        return arrDeptId;
    }

    public void setArrDeptId(Integer arrDeptId) {
        this.arrDeptId = arrDeptId;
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

    @SerializedName("taskCapture")
    @Expose
    private Integer taskCapture;

    public String getDepartureFlag() {
        return departureFlag;
    }

    public void setDepartureFlag(String departureFlag) {
        this.departureFlag = departureFlag;
    }

    public Integer getOTPFlag() {
        return OTPFlag;
    }

    public void setOTPFlag(Integer OTPFlag) {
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


    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }


    public Integer getArrivalMileageFlag() {
        return arrivalMileageFlag;
    }

    public void setArrivalMileageFlag(Integer arrivalMileageFlag) {
        this.arrivalMileageFlag = arrivalMileageFlag;
    }
/**
 * Like MileageFlag, the key starts with a capital letter and must match exactly for Gson to fill
 * this Integer.
 */
@SerializedName("ArrivalMileageFlag")
@Expose
    private Integer arrivalMileageFlag;


    public String getFormFlag() {
        return formFlag;
    }

    public void setFormFlag(String formFlag) {
        this.formFlag = formFlag;
    }

    @SerializedName("formFlag")
    @Expose
    private String formFlag;
    public Integer getArrVisitDetailsId() {
        return arrVisitDetailsId;
    }

    public void setArrVisitDetailsId(Integer arrVisitDetailsId) {
        this.arrVisitDetailsId = arrVisitDetailsId;
    }


    /**
     * This field, dateStatus, headerValue and scheduledTaskComments carry no Gson annotations.
     * They are filled only through their setters, unless Gson runs without the Expose filter, in
     * which case the field names serve as the JSON keys.
     */
    private String scheduledCarePlanTasks;

    public String getScheduledCarePlanTasks() {
        return scheduledCarePlanTasks;
    }

    public void setScheduledCarePlanTasks(String scheduledCarePlanTasks) {
        this.scheduledCarePlanTasks = scheduledCarePlanTasks;
    }

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    private String dateStatus;

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    private String headerValue;

    public String getScheduledTaskComments() {
        return scheduledTaskComments;
    }

    public void setScheduledTaskComments(String scheduledTaskComments) {
        this.scheduledTaskComments = scheduledTaskComments;
    }

    private String scheduledTaskComments;

    /**
     * Exposes the class's stream version constant; Gson excludes static fields by default, so it
     * never appears in JSON.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Keeps instances written by Java serialization readable after compatible edits such as adding
     * a field. An incompatible change, such as altering a field's type, makes older streams fail
     * to read whatever this value is.
     */
    private final static long serialVersionUID = 2225582534343312882L;

}
