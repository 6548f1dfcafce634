/*
 * Holds visit detail ids and service types that Gson reads from JSON, each as one string rather
 * than a list; nothing here splits or checks them.
 */
package com.ralterix.poc.model.consecutiveclockout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed id and breaks older
 * serialized copies.
 */
public class ConsecutiveVisitsModelList implements Serializable {

    @SerializedName("visitDetailsIds")
    @Expose
    private String visitDetailsIds;
    @SerializedName("serviceTypes")
    @Expose
    private String serviceTypes;

    public String getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(String serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public String getVisitDetailsIds() {
        return visitDetailsIds;
    }

    public void setVisitDetailsIds(String visitDetailsIds) {
        this.visitDetailsIds = visitDetailsIds;
    }


}
