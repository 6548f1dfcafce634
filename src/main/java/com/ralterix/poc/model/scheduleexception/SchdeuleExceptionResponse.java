/*
 * Gson maps seven JSON keys onto text fields, dates and ids included, so nothing here parses or
 * checks them; check is plain view state that a list toggles per row. Because the class is
 * Serializable, a whole row can travel through Java serialization as one object.
 */
package com.ralterix.poc.model.scheduleexception;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One schedule exception of the DCS. colorFlag ("0".."3") picks the row colour and "1" allows
 * editing; check is the row's expanded state and is not part of the JSON.
 */
public class SchdeuleExceptionResponse implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept exactly as the server sends it; any comparison or display formatting happens in
     * callers.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("exceptionType")
    @Expose
    private String exceptionType;
    @SerializedName("exceptionTypeId")
    @Expose
    private String exceptionTypeId;
    /**
     * The id is text too, so comparing ids needs equals, not ==.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Held as text, so callers compare against strings such as "1" rather than numbers; null when
     * the key is absent.
     */
    @SerializedName("colorFlag")
    @Expose
    private String colorFlag;
    /**
     * Starts false, so every freshly parsed row begins collapsed until setCheck(true).
     */
    private boolean check;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColorFlag() {
        return colorFlag;
    }

    public void setColorFlag(String colorFlag) {
        this.colorFlag = colorFlag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
