/*
 * Gson model for one special transaction type read from six @Expose keys. It is Serializable for
 * passing between screens. The two Integer flags decide which inputs are asked for, as the class
 * Javadoc describes.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One special (non-client) transaction type. patientRequired 0 means no PS is asked for and
 * dataPrompt 0 means no value is asked for. toString returns displayName for pick lists.
 */
public class SpecialListResponse implements Serializable {

    /**
     * displayName feeds toString; typeName and formatName are kept only as separate values here.
     */
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("typeName")
    @Expose
    private String typeName;
    @SerializedName("formatName")
    @Expose
    private String formatName;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Integer, so a missing "patientRequired" is null rather than 0. Code that tests for 0 must
     * handle null first, because unboxing null throws NullPointerException.
     */
    @SerializedName("patientRequired")
    @Expose
    private Integer patientRequired;
    /**
     * Same null rule as patientRequired: absent means null, not 0.
     */
    @SerializedName("dataPrompt")
    @Expose
    private Integer dataPrompt;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPatientRequired() {
        return patientRequired;
    }

    public void setPatientRequired(Integer patientRequired) {
        this.patientRequired = patientRequired;
    }

    public Integer getDataPrompt() {
        return dataPrompt;
    }

    public void setDataPrompt(Integer dataPrompt) {
        this.dataPrompt = dataPrompt;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no "displayName" key.
        return displayName;
    }
}
