/*
 * Gson model for one schedule exception type read from exceptionType and exceptionTypeId. It is
 * Serializable for passing between screens, and its toString gives pick-list text.
 */
package com.ralterix.poc.model.exceptionids;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One schedule exception type. The id is kept as text; toString returns the type name for pick
 * lists.
 */
public class ExceptionType implements Serializable {

    @SerializedName("exceptionType")
    @Expose
    private String exceptionType;
    /**
     * The id is a String; a caller that needs a number parses it.
     */
    @SerializedName("exceptionTypeId")
    @Expose
    private String exceptionTypeId;

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getExceptionTypeId() {
        return exceptionTypeId;
    }

    public void setExceptionTypeId(String exceptionTypeId) {
        this.exceptionTypeId = exceptionTypeId;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no "exceptionType" key.
        return exceptionType;
    }
}
