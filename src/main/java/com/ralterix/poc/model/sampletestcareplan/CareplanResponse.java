/*
 * Top-level JSON reply for a care plan: Gson fills the effective-from and effective-to strings and
 * the list of CarePlanTask entries by key.
 */
package com.ralterix.poc.model.sampletestcareplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CareplanResponse implements Serializable
{
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across recompiles while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -5795855899956417324L;
    @SerializedName("cpEffectiveFrom")
    @Expose
    private String cpEffectiveFrom;
    @SerializedName("cpEffectiveTo")
    @Expose
    private String cpEffectiveTo;
    /**
     * The explicit null matches Java's default, so a reply without carePlanTasks makes
     * getCarePlanTasks return null, and callers that iterate it must check first.
     */
    @SerializedName("carePlanTasks")
    @Expose
    private List<CarePlanTask> carePlanTasks = null;

    public String getCpEffectiveFrom() {
        return cpEffectiveFrom;
    }

    public void setCpEffectiveFrom(String cpEffectiveFrom) {
        this.cpEffectiveFrom = cpEffectiveFrom;
    }

    public String getCpEffectiveTo() {
        return cpEffectiveTo;
    }

    public void setCpEffectiveTo(String cpEffectiveTo) {
        this.cpEffectiveTo = cpEffectiveTo;
    }

    public List<CarePlanTask> getCarePlanTasks() {
        return carePlanTasks;
    }

    public void setCarePlanTasks(List<CarePlanTask> carePlanTasks) {
        this.carePlanTasks = carePlanTasks;
    }

}
