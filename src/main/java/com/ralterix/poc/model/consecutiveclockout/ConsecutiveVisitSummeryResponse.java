/*
 * Wraps a Gson-decoded visit summary: a list of SummaryList rows and two integer flags for the DCS
 * and PS signatures. The list stays null when its key is missing, and the getter returns it
 * without copying.
 */
package com.ralterix.poc.model.consecutiveclockout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConsecutiveVisitSummeryResponse implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible edits.
     */
    private static final long serialVersionUID = -3538491802593902759L;

    @SerializedName("summaryList")
    @Expose
    private List<SummaryList> summaryList = null;

    /**
     * Both signature flags are nullable Integers, so check for null before unboxing them or
     * comparing them with a number.
     */
    @SerializedName("dcsSignatureRequired")
    @Expose
    private Integer dcsSignatureRequired;
    @SerializedName("psSignatureRequired")
    @Expose
    private Integer psSignatureRequired;

    public List<SummaryList> getSummaryList() {
        return summaryList;
    }

    public void setSummaryList(List<SummaryList> summaryList) {
        this.summaryList = summaryList;
    }

    public Integer getDcsSignatureRequired() {
        return dcsSignatureRequired;
    }

    public void setDcsSignatureRequired(Integer dcsSignatureRequired) {
        this.dcsSignatureRequired = dcsSignatureRequired;
    }

    public Integer getPsSignatureRequired() {
        return psSignatureRequired;
    }

    public void setPsSignatureRequired(Integer psSignatureRequired) {
        this.psSignatureRequired = psSignatureRequired;
    }
}
