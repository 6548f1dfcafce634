/*
 * Describes one care-plan task by name, expected count, expected week days, comments, other
 * comments and an authorized-task flag. Gson reads each value from the JSON key of the same name,
 * and plain accessors expose it.
 */
package com.ralterix.poc.model.careplanreminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Its six mapped keys exactly match CarePlanReminderListModelWeek, so the same JSON can fill
 * either type. The two classes are still unrelated, and one cannot be passed where the other is
 * expected. With no declared serialVersionUID, the JVM computes one from the class shape.
 */
public class CarePlanReminderListModel implements Serializable {

    /**
     * The count is an Integer that stays null when the key is missing, so callers must check for
     * null before unboxing it.
     */
    @SerializedName("expectedTasksCount")
    @Expose
    private Integer expectedTasksCount;

    @SerializedName("taskName")
    @Expose
    private String taskName;

    @SerializedName("expectedWeekDays")
    @Expose
    private String expectedWeekDays;

    @SerializedName("taskComments")
    @Expose
    private String taskComments;

    public Integer getExpectedTasksCount() {
        return expectedTasksCount;
    }

    public void setExpectedTasksCount(Integer expectedTasksCount) {
        this.expectedTasksCount = expectedTasksCount;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAuthorizedTaskFlag() {
        return authorizedTaskFlag;
    }

    public void setAuthorizedTaskFlag(String authorizedTaskFlag) {
        this.authorizedTaskFlag = authorizedTaskFlag;
    }

    @SerializedName("authorizedTaskFlag")
    @Expose
    private String authorizedTaskFlag;


    public String getExpectedWeekDays() {
        return expectedWeekDays;
    }

    public void setExpectedWeekDays(String expectedWeekDays) {
        this.expectedWeekDays = expectedWeekDays;
    }

    public String getTaskOtherComments() {
        return taskOtherComments;
    }

    public void setTaskOtherComments(String taskOtherComments) {
        this.taskOtherComments = taskOtherComments;
    }

    @SerializedName("taskOtherComments")
    @Expose
    private String taskOtherComments;


    public String getTaskComments() {
        return taskComments;
    }

    public void setTaskComments(String taskComments) {
        this.taskComments = taskComments;
    }
}
