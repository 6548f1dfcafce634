/*
 * Gson model for a missing-signature reason read from "reason" and "id". It is not Serializable
 * and has no toString, so a list of these shows the default Object text.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reason for a missing signature, stored for offline use. Keys follow the online reason list
 * ("reason", "id").
 */
public class OfflineReasonsForNoSignatures {

    @Expose
    @SerializedName("reason")
    private String reason;

    /**
     * id is text; a caller that needs a number must parse it.
     */
    @Expose
    @SerializedName("id")
    private String id;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
