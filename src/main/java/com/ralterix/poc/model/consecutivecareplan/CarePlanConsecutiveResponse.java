/*
 * Describes one care plan entry decoded by Gson: a service type, an effective-from string, visit
 * times and a list of CarePlanTasksArray task rows. Dates and times stay as raw strings, so any
 * parsing falls to the callers.
 */
package com.ralterix.poc.model.consecutivecareplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarePlanConsecutiveResponse implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible edits to the class.
     */
    private static final long serialVersionUID = -4359129014367214611L;

    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    @SerializedName("carePlanTasksArray")
    @Expose
    private List<CarePlanTasksArray> carePlanTasksArray = null;
    @SerializedName("cpEffectiveFrom")
    @Expose
    private String cpEffectiveFrom;
    @SerializedName("visitTimes")
    @Expose
    private String visitTimes;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<CarePlanTasksArray> getCarePlanTasksArray() {
        return carePlanTasksArray;
    }

    public void setCarePlanTasksArray(List<CarePlanTasksArray> carePlanTasksArray) {
        this.carePlanTasksArray = carePlanTasksArray;
    }

    public String getCpEffectiveFrom() {
        return cpEffectiveFrom;
    }

    public void setCpEffectiveFrom(String cpEffectiveFrom) {
        this.cpEffectiveFrom = cpEffectiveFrom;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }
}
