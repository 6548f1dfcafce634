/*
 * Groups a person-side signature, a dcs-side signature and a list of VisitdetailsResponse entries
 * into one Gson-mapped, Serializable response. Java serialization of an instance succeeds only if
 * both nested objects, the list and every element in it are serializable.
 */
package com.ralterix.poc.model.signaturerequest;

import com.ralterix.poc.model.VisitdetailsResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaveSignatureResponse implements Serializable
{

    @SerializedName("psSignatureDetails")
    @Expose
    private PsSignatureDetails psSignatureDetails;
    @SerializedName("dcsSignatureDetails")
    @Expose
    private DcsSignatureDetails dcsSignatureDetails;

    /**
     * Starts null and stays null when the key is missing, so callers need a null check before
     * iterating. The setter stores the given list reference itself, so later changes to that list
     * show through the getter.
     */
    @SerializedName("dailyTimeCardDetails")
    @Expose
    private List<VisitdetailsResponse> dailyTimeCardDetails = null;


    public PsSignatureDetails getPsSignatureDetails() {
        return psSignatureDetails;
    }

    public void setPsSignatureDetails(PsSignatureDetails psSignatureDetails) {
        this.psSignatureDetails = psSignatureDetails;
    }

    public DcsSignatureDetails getDcsSignatureDetails() {
        return dcsSignatureDetails;
    }

    public void setDcsSignatureDetails(DcsSignatureDetails dcsSignatureDetails) {
        this.dcsSignatureDetails = dcsSignatureDetails;
    }

    public List<VisitdetailsResponse> getDailyTimeCardDetails() {
        return dailyTimeCardDetails;
    }

    public void setDailyTimeCardDetails(List<VisitdetailsResponse> dailyTimeCardDetails) {
        this.dailyTimeCardDetails = dailyTimeCardDetails;
    }



    /**
     * Fixes the stream version for Java serialization of this response and everything it nests.
     */
    private final static long serialVersionUID = -406154007393362847L;

}
