/*
 * Mirrors PsSignatureDetails without psId, so its JSON carries only the signature, reason id and
 * comments. It shares no type with that class, so conversion means copying each field.
 */
package com.ralterix.poc.model.signaturerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PsSignatureDetailsUpdate implements Serializable {

    @SerializedName("signature")
    @Expose
    private String signature;
    @SerializedName("noSignatureReasonId")
    @Expose
    private Integer noSignatureReasonId;

    @SerializedName("reasonComments")
    @Expose
    private String reasonComments;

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
     * Matches the value in PsSignatureDetails, which is harmless because Java serialization also
     * checks the class name.
     */
    private final static long serialVersionUID = 6354054302254065071L;

}
