/*
 * Carries four Integer flags that Gson reads from a JSON response, one per key of the same name,
 * with plain getters and setters and no logic of its own.
 */
package com.ralterix.poc.model.callconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallConfigResponse implements Serializable {

    private static final long serialVersionUID = -3360691444982396523L;

    /**
     * A flag stays null when its key is absent or null in the JSON, so callers that compare it
     * with an int must check for null first or unboxing throws a NullPointerException.
     */
    @SerializedName("absentFlag")
    @Expose
    private Integer absentFlag;

    @SerializedName("departureFlag")
    @Expose
    private Integer departureFlag;
    @SerializedName("arrivalFlag")
    @Expose
    private Integer arrivalFlag;
    @SerializedName("specialFlag")
    @Expose
    private Integer specialFlag;

    public Integer getAbsentFlag() {
        return absentFlag;
    }

    public void setAbsentFlag(Integer absentFlag) {
        this.absentFlag = absentFlag;
    }

    public Integer getDepartureFlag() {
        return departureFlag;
    }

    public void setDepartureFlag(Integer departureFlag) {
        this.departureFlag = departureFlag;
    }

    public Integer getArrivalFlag() {
        return arrivalFlag;
    }

    public void setArrivalFlag(Integer arrivalFlag) {
        this.arrivalFlag = arrivalFlag;
    }

    public Integer getSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(Integer specialFlag) {
        this.specialFlag = specialFlag;
    }
}
