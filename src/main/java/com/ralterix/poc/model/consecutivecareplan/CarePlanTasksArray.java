/*
 * Represents one care plan task row from a Gson-decoded response: the task name, expected and
 * completed counts, start and end times, two comment strings and expectedWeekDays. Times, days and
 * comments stay as unparsed strings. Every field is nullable, so a missing key arrives as null.
 */
package com.ralterix.poc.model.consecutivecareplan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarePlanTasksArray implements Serializable {

    private static final long serialVersionUID = -4025287473198621053L;
    /**
     * expected and completed are boxed Integers. Comparing them with == tests identity outside the
     * small cached range, so use equals, or unbox after a null check.
     */
    @SerializedName("expected")
    @Expose
    private Integer expected;
    @SerializedName("completed")
    @Expose
    private Integer completed;
    @SerializedName("taskName")
    @Expose
    private String taskName;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("taskComments")
    @Expose
    private String taskComments;
    @SerializedName("taskOtherComments")
    @Expose
    private String taskOtherComments;
    /**
     * Kept as the single string that was sent; nothing here imposes a format on the days.
     */
    @SerializedName("expectedWeekDays")
    @Expose
    private String expectedWeekDays;

    public String getExpectedWeekDays() {
        return expectedWeekDays;
    }

    public void setExpectedWeekDays(String expectedWeekDays) {
        this.expectedWeekDays = expectedWeekDays;
    }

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

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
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

    /**
     * Static accessor for the serialization id; the serialization runtime reads the private field
     * directly, not this method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
