/*
 * Gson model for one PS entry read from psName, psId and psCode. It is Serializable for passing in
 * an Intent, and its toString drives pick-list text.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One PS of an office with its telephony code. toString returns psName, so pick lists show the
 * name.
 */
public class PsCodeListResponse implements Serializable {

    @SerializedName("psName")
    @Expose
    private String psName;
    /**
     * psId and psCode are both Strings, so ids compare as text. For example, "7" and "07" are not
     * equal.
     */
    @SerializedName("psId")
    @Expose
    private String psId;
    @SerializedName("psCode")
    @Expose
    private String psCode;

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public String getPsCode() {
        return psCode;
    }

    public void setPsCode(String psCode) {
        this.psCode = psCode;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no "psName" key.
        return psName;
    }
}
