/*
 * Holds the same signature, reason id and comments as DcsSignatureDetails but no dcsId, so its
 * JSON carries no identifier. It neither extends nor converts from that class, so values must be
 * copied field by field.
 */
package com.ralterix.poc.model.signaturerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DcsSignatureDetailsUpdate implements Serializable {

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
     * Matches the value in DcsSignatureDetails, which is harmless because Java serialization also
     * checks the class name.
     */
    private static final long serialVersionUID = -4621102957279299688L;

}
