/*
 * Maps one JSON record onto String fields through Gson, each field bound to the key in its
 * @SerializedName: a full name, an OTP flag, an office id, a telephone code, an mrn and an id.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflinePSCodes {

    @Expose
    @SerializedName("psFullName")
    private String psFullName;

    @Expose
    @SerializedName("OTPFlag")
    private String OTPFlag;

    @Expose
    @SerializedName("officeId")
    private String officeId;

    @Expose
    @SerializedName("telCode")
    private String telCode;

    @Expose
    @SerializedName("mrn")
    private String mrn;

    /**
     * The id is a String here, unlike the Integer ids in OfflineAllSchedules. A JSON number
     * arrives as its text, so 42 becomes "42", and comparing it with an Integer needs a conversion
     * first.
     */
    @Expose
    @SerializedName("id")
    private String id;

    public String getPsFullName() {
        return psFullName;
    }

    public void setPsFullName(String psFullName) {
        this.psFullName = psFullName;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getMrn() {
        return mrn;
    }

    public void setMrn(String mrn) {
        this.mrn = mrn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOTPFlag() {
        return OTPFlag;
    }

    public void setOTPFlag(String OTPFlag) {
        this.OTPFlag = OTPFlag;
    }
}
