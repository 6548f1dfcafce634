/*
 * Carries one signature record keyed by dcsId, which Gson binds to the keys dcsId, signature,
 * noSignatureReasonId and reasonComments, with plain accessors and no validation.
 */
package com.ralterix.poc.model.signaturerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DcsSignatureDetails implements Serializable
{

    @SerializedName("dcsId")
    @Expose
    private Integer dcsId;
    @SerializedName("signature")
    @Expose
    private String signature;
    /**
     * A boxed Integer, so it stays null when the key is absent; nothing in this class ties it to
     * whether signature is set.
     */
    @SerializedName("noSignatureReasonId")
    @Expose
    private Integer noSignatureReasonId;


    @SerializedName("reasonComments")
    @Expose
    private String reasonComments;

    public Integer getDcsId() {
        return dcsId;
    }

    public void setDcsId(Integer dcsId) {
        this.dcsId = dcsId;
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
     * DcsSignatureDetailsUpdate declares the same number, and the two classes stay distinct in
     * Java serialization because the stream checks the class name as well.
     */
    private static final long serialVersionUID = -4621102957279299688L;

}
