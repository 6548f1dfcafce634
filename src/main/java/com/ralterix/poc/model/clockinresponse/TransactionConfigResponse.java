/*
 * Holds the mileage and travel-time flags that Gson reads from a response. Both are nullable
 * Integers, so unboxing either to int throws a NullPointerException when its key was missing.
 */
package com.ralterix.poc.model.clockinresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionConfigResponse implements Serializable {

    @SerializedName("mileageFlag")
    @Expose
    private Integer mileageFlag;
    @SerializedName("travelTimeFlag")
    @Expose
    private Integer travelTimeFlag;


    /**
     * Gson builds instances through this no-argument constructor.
     */
    public TransactionConfigResponse() {
    }

    public Integer getMileageFlag() {
        return mileageFlag;
    }

    public void setMileageFlag(Integer mileageFlag) {
        this.mileageFlag = mileageFlag;
    }

    public Integer getTravelTimeFlag() {
        return travelTimeFlag;
    }

    public void setTravelTimeFlag(Integer travelTimeFlag) {
        this.travelTimeFlag = travelTimeFlag;
    }
}
