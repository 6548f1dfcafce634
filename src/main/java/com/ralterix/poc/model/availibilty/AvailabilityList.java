/*
 * Holds one availability entry that Gson maps from JSON: start and end dates, two start/end time
 * pairs, identifiers, and recurrence, frequency, day and colour values. All are stored exactly as
 * given, with no parsing or validation. Accessors only read and write the fields.
 */
package com.ralterix.poc.model.availibilty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailabilityList implements Serializable {
    /**
     * Keeps Java-serialized instances readable across compatible field changes, as long as this
     * value is left unchanged.
     */
    private static final long serialVersionUID = -7207597535167819851L;
    /**
     * Dates and times are raw strings that Gson copies as is, so no format is enforced, and
     * comparing them needs parsing by the caller.
     */
    @SerializedName("endTime1")
    @Expose
    private String endTime1;

    public String getDayFlag() {
        return dayFlag;
    }

    public void setDayFlag(String dayFlag) {
        this.dayFlag = dayFlag;
    }

    public String getColorFlag() {
        return colorFlag;
    }

    public void setColorFlag(String colorFlag) {
        this.colorFlag = colorFlag;
    }

    @SerializedName("dayFlag")
    @Expose
    private String dayFlag;

    @SerializedName("colorFlag")
    @Expose
    private String colorFlag;


    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("startTime1")
    @Expose
    private String startTime1;
    @SerializedName("startTime2")
    @Expose
    private String startTime2;
    /**
     * The blank line between the annotations changes nothing: both annotations still apply to the
     * field below, as they also do for the next three fields.
     */
    @SerializedName("endTime2")

    @Expose
    private String endTime2;
    @SerializedName("availabilityId")

    @Expose
    private String availabilityId;
    /**
     * dcsId and recurrence are Integer, so a missing or JSON-null value arrives as null, and
     * unboxing it to int throws a NullPointerException.
     */
    @SerializedName("dcsId")

    @Expose
    private Integer dcsId;
    @SerializedName("recurrence")

    @Expose
    private Integer recurrence;
    @SerializedName("frequency")

    @Expose
    private String frequency;
    @SerializedName("endDate")
    @Expose
    private String endDate;

    public String getStartTime1() {
        return startTime1;
    }

    public void setStartTime1(String startTime1) {
        this.startTime1 = startTime1;
    }

    public String getStartTime2() {
        return startTime2;
    }

    public void setStartTime2(String startTime2) {
        this.startTime2 = startTime2;
    }

    public String getEndTime1() {
        return endTime1;
    }

    public void setEndTime1(String endTime1) {
        this.endTime1 = endTime1;
    }

    public String getEndTime2() {
        return endTime2;
    }

    public void setEndTime2(String endTime2) {
        this.endTime2 = endTime2;
    }

    public Integer getDcsId() {
        return dcsId;
    }

    public void setDcsId(Integer dcsId) {
        this.dcsId = dcsId;
    }

    public Integer getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Integer recurrence) {
        this.recurrence = recurrence;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAvailabilityId() {
        return availabilityId;
    }

    public void setAvailabilityId(String availabilityId) {
        this.availabilityId = availabilityId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
