/*
 * Holds two lists of adjustment reasons, one for departures and one for arrivals, which Gson fills
 * from the JSON keys named in the annotations; the accessors store and return the same list
 * references without copying or checking them.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Adjustreasons implements Serializable {

    /**
     * Both lists start as null, so when the JSON lacks a key the matching getter returns null
     * rather than an empty list, and callers must check for null before iterating.
     */
    @SerializedName("departureAdjustReasons")
    @Expose
    private List<DepartureAdjustReason> departureAdjustReasons = null;
    @SerializedName("arrivalAdjustReasons")
    @Expose
    private List<ArrivalAdjustReason> arrivalAdjustReasons = null;
    private final static long serialVersionUID = 4996149587490344702L;

    public List<DepartureAdjustReason> getDepartureAdjustReasons() {
        return departureAdjustReasons;
    }

    public void setDepartureAdjustReasons(List<DepartureAdjustReason> departureAdjustReasons) {
        this.departureAdjustReasons = departureAdjustReasons;
    }

    public List<ArrivalAdjustReason> getArrivalAdjustReasons() {
        return arrivalAdjustReasons;
    }

    public void setArrivalAdjustReasons(List<ArrivalAdjustReason> arrivalAdjustReasons) {
        this.arrivalAdjustReasons = arrivalAdjustReasons;
    }

}
