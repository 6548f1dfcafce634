/*
 * Maps an update reply that holds a dailyTimeCardId and the identifier-free update forms of the
 * person and dcs signatures, with getters and setters only.
 */
package com.ralterix.poc.model.signaturerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateSignatureResponse implements Serializable
{

    /**
     * The only identifier at this level, since neither nested update object carries one; it is
     * null when the key is absent.
     */
    @SerializedName("dailyTimeCardId")
    @Expose
    private Integer dailyTimeCardId;

    /**
     * The fields these accessors use are declared below; Gson fills fields directly by key, so
     * accessor order and position play no part.
     */
    public PsSignatureDetailsUpdate getPsSignatureDetails() {
        return psSignatureDetails;
    }

    public void setPsSignatureDetails(PsSignatureDetailsUpdate psSignatureDetails) {
        this.psSignatureDetails = psSignatureDetails;
    }

    public DcsSignatureDetailsUpdate getDcsSignatureDetails() {
        return dcsSignatureDetails;
    }

    public void setDcsSignatureDetails(DcsSignatureDetailsUpdate dcsSignatureDetails) {
        this.dcsSignatureDetails = dcsSignatureDetails;
    }

    @SerializedName("psSignatureDetails")
    @Expose
    private PsSignatureDetailsUpdate psSignatureDetails;
    @SerializedName("dcsSignatureDetails")
    @Expose
    private DcsSignatureDetailsUpdate dcsSignatureDetails;


    public Integer getDailyTimeCardId() {
        return dailyTimeCardId;
    }

    public void setDailyTimeCardId(Integer dailyTimeCardId) {
        this.dailyTimeCardId = dailyTimeCardId;
    }


    /**
     * Matches the value in SaveSignatureResponse, which is harmless because Java serialization
     * also checks the class name.
     */
    private final static long serialVersionUID = -406154007393362847L;

}
