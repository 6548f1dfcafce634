/*
 * Carries one visit's upload payload, serialized by Gson under the keys named in each
 * @SerializedName. All fields are optional boxed or String values. Gson's default output omits
 * every null field, so a record filled in only at clock-in produces JSON without any clockout key.
 * The class holds the values only, with no validation or derived state, and the accessors may be
 * called in any order.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson and callers use the implicit one, and every field
 * starts null until set.
 */
public class OfflineUploadData {


    /**
     * The JSON key matches the one in OfflineTodaysSchedules, which lets an upload be tied back to
     * its schedule entry by this value.
     */
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("dcsId")
    @Expose
    private Integer dcsId;
    @SerializedName("psId")
    @Expose
    private Integer psId;
    /**
     * officeId is an Integer here but text in OfflineTodaysSchedules. Copying it over needs a
     * parse that throws NumberFormatException on non-numeric text.
     */
    @SerializedName("officeId")
    @Expose
    private Integer officeId;
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;
    @SerializedName("arrivalDepartureId")
    @Expose
    private Integer arrivalDepartureId;
    /**
     * Date-times stay as strings, so they are sent in whatever form the setter received, with no
     * time-zone conversion. The separate timeZone field travels alongside them untouched.
     */
    @SerializedName("clockinDateTime")
    @Expose
    private String clockinDateTime;
    @SerializedName("clockoutDateTime")
    @Expose
    private String clockoutDateTime;
    @SerializedName("absentDateTime")
    @Expose
    private String absentDateTime;
    /**
     * When read back through Gson, a number outside the int range, or with a fraction, fails the
     * parse with JsonSyntaxException rather than being truncated.
     */
    @SerializedName("psTelcode")
    @Expose
    private Integer psTelcode;
    @SerializedName("dcsEmpCode")
    @Expose
    private Integer dcsEmpCode;
    @SerializedName("serviceTelCode")
    @Expose
    private Integer serviceTelCode;
    /**
     * Mileage is text, so a value like "12.50" goes out exactly as set, trailing zero included,
     * without rounding.
     */
    @SerializedName("clockinMileage")
    @Expose
    private String clockinMileage;
    @SerializedName("clockoutMileage")
    @Expose
    private String clockoutMileage;
    /**
     * travelTime is sent as a JSON number when set and left out when null. It is never zero by
     * default.
     */
    @SerializedName("travelTime")
    @Expose
    private Integer travelTime;
    /**
     * The JSON key is "taskCodes" while the field and accessors say tasksCodes. Renaming the Java
     * field is harmless, but changing the annotation changes the wire key.
     */
    @SerializedName("taskCodes")
    @Expose
    private String tasksCodes;
    @SerializedName("progressNotes")
    @Expose
    private String progressNotes;
    /**
     * Clock-in and clock-out values form parallel pairs. Setting one side leaves the other null,
     * and that null key is dropped from default output.
     */
    @SerializedName("clockinImei")
    @Expose
    private String clockinImei;
    @SerializedName("clockoutImei")
    @Expose
    private String clockoutImei;
    /**
     * Coordinates are strings, so all the digits the caller supplies are kept exactly, with no
     * double rounding and no range check.
     */
    @SerializedName("clockinLatitude")
    @Expose
    private String clockinLatitude;
    @SerializedName("clockinLongitude")
    @Expose
    private String clockinLongitude;
    @SerializedName("clockoutLatitude")
    @Expose
    private String clockoutLatitude;
    @SerializedName("clockoutLongitude")
    @Expose
    private String clockoutLongitude;
    @SerializedName("clockinAddress")
    @Expose
    private String clockinAddress;
    @SerializedName("clockoutAddress")
    @Expose
    private String clockoutAddress;
    @SerializedName("clockinIpAddress")
    @Expose
    private String clockinIpAddress;
    @SerializedName("clockoutIpAddress")
    @Expose
    private String clockoutIpAddress;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("psSignature")
    @Expose
    private String psSignature;
    /**
     * This reason id is independent of psSignature here. Nothing in the class stops both being set
     * or both being null.
     */
    @SerializedName("psNoSignatureReasonsId")
    @Expose
    private Integer psNoSignatureReasonsId;
    @SerializedName("dcsSignature")
    @Expose
    private String dcsSignature;
    @SerializedName("dcsNoSignatureReasonsId")
    @Expose
    private Integer dcsNoSignatureReasonsId;

    @SerializedName("clockInTokenCode")
    @Expose
    private String clockInTokenCode;

    @SerializedName("clockOutTokenCode")
    @Expose
    private String clockOutTokenCode;


    /**
     * Getters return the stored reference or boxed value as-is, so null comes back for anything
     * never set.
     */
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

    public Integer getPsId() {
        return psId;
    }

    public void setPsId(Integer psId) {
        this.psId = psId;
    }

    public Integer getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Integer officeId) {
        this.officeId = officeId;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getArrivalDepartureId() {
        return arrivalDepartureId;
    }

    public void setArrivalDepartureId(Integer arrivalDepartureId) {
        this.arrivalDepartureId = arrivalDepartureId;
    }

    public String getClockinDateTime() {
        return clockinDateTime;
    }

    public void setClockinDateTime(String clockinDateTime) {
        this.clockinDateTime = clockinDateTime;
    }

    public String getClockoutDateTime() {
        return clockoutDateTime;
    }

    public void setClockoutDateTime(String clockoutDateTime) {
        this.clockoutDateTime = clockoutDateTime;
    }

    public String getAbsentDateTime() {
        return absentDateTime;
    }

    public void setAbsentDateTime(String absentDateTime) {
        this.absentDateTime = absentDateTime;
    }

    public Integer getPsTelcode() {
        return psTelcode;
    }

    public void setPsTelcode(Integer psTelcode) {
        this.psTelcode = psTelcode;
    }

    public Integer getDcsEmpCode() {
        return dcsEmpCode;
    }

    public void setDcsEmpCode(Integer dcsEmpCode) {
        this.dcsEmpCode = dcsEmpCode;
    }

    public Integer getServiceTelCode() {
        return serviceTelCode;
    }

    public void setServiceTelCode(Integer serviceTelCode) {
        this.serviceTelCode = serviceTelCode;
    }

    public String getClockinMileage() {
        return clockinMileage;
    }

    public void setClockinMileage(String clockinMileage) {
        this.clockinMileage = clockinMileage;
    }

    public String getClockoutMileage() {
        return clockoutMileage;
    }

    public void setClockoutMileage(String clockoutMileage) {
        this.clockoutMileage = clockoutMileage;
    }

    public Integer getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(Integer travelTime) {
        this.travelTime = travelTime;
    }

    public String getTasksCodes() {
        return tasksCodes;
    }

    /**
     * The setter follows the field name tasksCodes, not the JSON key "taskCodes".
     */
    public void setTasksCodes(String tasksCodes) {
        this.tasksCodes = tasksCodes;
    }

    public String getProgressNotes() {
        return progressNotes;
    }

    public void setProgressNotes(String progressNotes) {
        this.progressNotes = progressNotes;
    }

    public String getClockinImei() {
        return clockinImei;
    }

    public void setClockinImei(String clockinImei) {
        this.clockinImei = clockinImei;
    }

    public String getClockoutImei() {
        return clockoutImei;
    }

    public void setClockoutImei(String clockoutImei) {
        this.clockoutImei = clockoutImei;
    }

    public String getClockinLatitude() {
        return clockinLatitude;
    }

    public void setClockinLatitude(String clockinLatitude) {
        this.clockinLatitude = clockinLatitude;
    }

    public String getClockinLongitude() {
        return clockinLongitude;
    }

    public void setClockinLongitude(String clockinLongitude) {
        this.clockinLongitude = clockinLongitude;
    }

    public String getClockoutLatitude() {
        return clockoutLatitude;
    }

    public void setClockoutLatitude(String clockoutLatitude) {
        this.clockoutLatitude = clockoutLatitude;
    }

    public String getClockoutLongitude() {
        return clockoutLongitude;
    }

    public void setClockoutLongitude(String clockoutLongitude) {
        this.clockoutLongitude = clockoutLongitude;
    }

    public String getClockinAddress() {
        return clockinAddress;
    }

    public void setClockinAddress(String clockinAddress) {
        this.clockinAddress = clockinAddress;
    }

    public String getClockoutAddress() {
        return clockoutAddress;
    }

    public void setClockoutAddress(String clockoutAddress) {
        this.clockoutAddress = clockoutAddress;
    }

    public String getClockinIpAddress() {
        return clockinIpAddress;
    }

    public void setClockinIpAddress(String clockinIpAddress) {
        this.clockinIpAddress = clockinIpAddress;
    }

    public String getClockoutIpAddress() {
        return clockoutIpAddress;
    }

    public void setClockoutIpAddress(String clockoutIpAddress) {
        this.clockoutIpAddress = clockoutIpAddress;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getPsSignature() {
        return psSignature;
    }

    public void setPsSignature(String psSignature) {
        this.psSignature = psSignature;
    }

    public Integer getPsNoSignatureReasonsId() {
        return psNoSignatureReasonsId;
    }

    public void setPsNoSignatureReasonsId(Integer psNoSignatureReasonsId) {
        this.psNoSignatureReasonsId = psNoSignatureReasonsId;
    }

    public String getDcsSignature() {
        return dcsSignature;
    }

    public void setDcsSignature(String dcsSignature) {
        this.dcsSignature = dcsSignature;
    }

    public Integer getDcsNoSignatureReasonsId() {
        return dcsNoSignatureReasonsId;
    }

    public void setDcsNoSignatureReasonsId(Integer dcsNoSignatureReasonsId) {
        this.dcsNoSignatureReasonsId = dcsNoSignatureReasonsId;
    }

    public String getClockInTokenCode() {
        return clockInTokenCode;
    }

    public void setClockInTokenCode(String clockInTokenCode) {
        this.clockInTokenCode = clockInTokenCode;
    }

    public String getClockOutTokenCode() {
        return clockOutTokenCode;
    }

    /**
     * Last accessor. Together with clockInTokenCode, a null here means that key is absent from
     * default Gson output.
     */
    public void setClockOutTokenCode(String clockOutTokenCode) {
        this.clockOutTokenCode = clockOutTokenCode;
    }
}
