/*
 * Holds one week of time card data for psName. It carries the week start and end, signature data
 * and the list of per-day JWeeklyTimeCardDetailsArray entries, all mapped from JSON by Gson. Hours
 * and minutes are plain ints outside the JSON mapping and are set only through their setters.
 */
package com.ralterix.poc.model.weeklytimecard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeeklyTimeCardListModel implements Serializable {

    @SerializedName("psName")
    @Expose
    private String psName;

    @SerializedName("weekStart")
    @Expose
    private String weekStart;

    @SerializedName("weekEnd")
    @Expose
    private String weekEnd;

    /**
     * Primitive ints default to 0, so an instance whose setters were never called reports 0 hours
     * and 0 minutes rather than null.
     */
    private int hours;
    private int minutes;

    @SerializedName("signatureData")
    @Expose
    private String signatureData;

    /**
     * This list starts explicitly null and stays null when the JSON has no such key, so check for
     * null before iterating. The setter stores the list it receives as is, without copying it.
     */
    @SerializedName("jWeeklyTimeCardDetailsArray")
    @Expose
    private List<JWeeklyTimeCardDetailsArray> jWeeklyTimeCardDetailsArray = null;

    public List<JWeeklyTimeCardDetailsArray> getjWeeklyTimeCardDetailsArray() {
        return jWeeklyTimeCardDetailsArray;
    }

    public void setjWeeklyTimeCardDetailsArray(List<JWeeklyTimeCardDetailsArray> jWeeklyTimeCardDetailsArray) {
        this.jWeeklyTimeCardDetailsArray = jWeeklyTimeCardDetailsArray;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }


    public String getSignatureData() {
        return signatureData;
    }

    public void setSignatureData(String signatureData) {
        this.signatureData = signatureData;
    }

    /**
     * This pair and getjWeeklyTimeCardDetailsArray/setjWeeklyTimeCardDetailsArray read and write
     * the same field.
     */
    public List<JWeeklyTimeCardDetailsArray> getJWeeklyTimeCardDetailsArray() {
        return jWeeklyTimeCardDetailsArray;
    }

    public void setJWeeklyTimeCardDetailsArray(List<JWeeklyTimeCardDetailsArray> jWeeklyTimeCardDetailsArray) {
        this.jWeeklyTimeCardDetailsArray = jWeeklyTimeCardDetailsArray;
    }

    public String getWeekStart() {
        return weekStart;
    }

    public void setWeekStart(String weekStart) {
        this.weekStart = weekStart;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public String getWeekEnd() {
        return weekEnd;
    }

    public void setWeekEnd(String weekEnd) {
        this.weekEnd = weekEnd;
    }
}
