/*
 * Carries one signature record keyed by psId, which Gson binds to the keys psId, signature,
 * noSignatureReasonId and reasonComments, with plain accessors and no validation.
 */
package com.ralterix.poc.model.signaturerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PsSignatureDetails implements Serializable
{

    @SerializedName("psId")
    @Expose
    private Integer psId;
    @SerializedName("signature")
    @Expose
    private String signature;
    /**
     * A boxed Integer that stays null when the key is missing; the class sets no rule linking it
     * to an empty or present signature.
     */
    @SerializedName("noSignatureReasonId")
    @Expose
    private Integer noSignatureReasonId;

    @SerializedName("reasonComments")
    @Expose
    private String reasonComments;

    public Integer getPsId() {
        return psId;
    }

    public void setPsId(Integer psId) {
        this.psId = psId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getNoSignatureReasonId() {
        return noSignatureReasonId;
    }

    public void setNoSignatureReasonId(Integer noSignatureReasonId) {
        this.noSignatureReasonId = noSignatureReasonId;
    }

    public String getReasonComments() {
        return reasonComments;
    }

    public void setReasonComments(String reasonComments) {
        this.reasonComments = reasonComments;
    }

    /**
     * Fixes the Java serialization stream version so that adding fields later keeps older streams
     * readable.
     */
    private final static long serialVersionUID = 6354054302254065071L;

}
