/*
 * Gson fills the two text fields from the psId and psName JSON keys, and the pick lists built on
 * ArrayAdapter show and filter each entry by what toString returns.
 */
package com.ralterix.poc.model.pslistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One PS for a pick list. The id is kept as text; toString returns psName, which callers format
 * as "name (code)".
 */
public class PsListModel implements Serializable {

    @SerializedName("psId")
    @Expose
    private String psId;
    @SerializedName("psName")
    @Expose
    private String psName;

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    @Override
    public String toString() {
        // Returns null when psName was absent from the JSON or never set.
        return psName;
    }
}
