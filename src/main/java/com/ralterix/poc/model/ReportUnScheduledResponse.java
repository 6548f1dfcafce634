/*
 * Describes one JSON entry bound through Gson, holding a name, an id, an office, a code and an
 * OTPFlag value, and it shows itself as text through its name.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportUnScheduledResponse implements Serializable {
    @SerializedName("psName")
    @Expose
    private String psName;

    /**
     * psId is typed as String here, while other models in this package hold psId as Integer, so
     * comparing them needs a conversion.
     */
    @SerializedName("psId")
    @Expose
    private String psId;

    @SerializedName("officeId")
    @Expose
    private Integer officeId;

    @SerializedName("psCode")
    @Expose
    private Integer psCode;

    @SerializedName("OTPFlag")
    @Expose
    private Integer OTPFlag;

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public Integer getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Integer officeId) {
        this.officeId = officeId;
    }

    public Integer getPsCode() {
        return psCode;
    }

    public void setPsCode(Integer psCode) {
        this.psCode = psCode;
    }

    public Integer getOTPFlag() {
        return OTPFlag;
    }

    public void setOTPFlag(Integer OTPFlag) {
        this.OTPFlag = OTPFlag;
    }

    /**
     * Returns only psName, so anything that turns this object into text shows the name; it returns
     * null when psName was never set.
     */
    @Override
    public String toString() {
        return this.psName;
    }
}
