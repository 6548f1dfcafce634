/*
 * Carries the grouped and consecutive service counts from a Gson-decoded response as nullable
 * Integers, which stay null when their key is absent. It has no fixed serialVersionUID, so the JVM
 * derives one from the class shape, and any field change breaks reading copies serialized earlier.
 */
package com.ralterix.poc.model.clockinresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultipleConfigResponse implements Serializable {

    @SerializedName("groupedServiceCount")
    @Expose
    private Integer groupedServiceCount;
    @SerializedName("consecutiveServiceCount")
    @Expose
    private Integer consecutiveServiceCount;

    public Integer getGroupedServiceCount() {
        return groupedServiceCount;
    }

    public void setGroupedServiceCount(Integer groupedServiceCount) {
        this.groupedServiceCount = groupedServiceCount;
    }

    public Integer getConsecutiveServiceCount() {
        return consecutiveServiceCount;
    }

    public void setConsecutiveServiceCount(Integer consecutiveServiceCount) {
        this.consecutiveServiceCount = consecutiveServiceCount;
    }

}
