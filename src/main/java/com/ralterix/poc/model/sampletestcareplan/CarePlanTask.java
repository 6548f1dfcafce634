/*
 * Holds one care plan task as bound by Gson from JSON: its name, two comment fields, start and end
 * times and expected weekdays as strings, and expected and completed as Integers. CareplanResponse
 * carries a list of these. The class only stores values and parses or checks none of them, so the
 * time and weekday strings keep whatever format the JSON sends.
 */
package com.ralterix.poc.model.sampletestcareplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarePlanTask implements Serializable {
    /**
     * Integer fields stay null when their keys are absent, so unboxing them without a null check
     * throws NullPointerException.
     */
    @SerializedName("completed")
    @Expose
    private Integer completed;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("expected")
    @Expose
    private Integer expected;
    /**
     * Kept as a single String; splitting it into separate days is left to callers.
     */
    @SerializedName("expectedWeekDays")
    @Expose
    private String expectedWeekDays;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("taskName")
    @Expose
    private String taskName;
    /**
     * taskComments and taskOtherComments come from separate keys and are stored independently.
     */
    @SerializedName("taskComments")
    @Expose
    private String taskComments;
    @SerializedName("taskOtherComments")
    @Expose
    private String taskOtherComments;


    public Integer getExpected() {
        return expected;
    }

    public void setExpected(Integer expected) {
        this.expected = expected;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }

    public String getExpectedWeekDays() {
        return expectedWeekDays;
    }

    public void setExpectedWeekDays(String expectedWeekDays) {
        this.expectedWeekDays = expectedWeekDays;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTaskComments() {
        return taskComments;
    }

    public void setTaskComments(String taskComments) {
        this.taskComments = taskComments;
    }

    public String getTaskOtherComments() {
        return taskOtherComments;
    }

    public void setTaskOtherComments(String taskOtherComments) {
        this.taskOtherComments = taskOtherComments;
    }
}
