/*
 * Holds the same six task fields as CarePlanReminderListModel: count, name, expected week days,
 * authorized-task flag, comments and other comments. Gson maps each field from the JSON key of the
 * same name, and the class offers plain accessors.
 */
package com.ralterix.poc.model.careplanreminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * CarePlanReminderConsecutiveListModel keeps instances of this class in a list separate from its
 * CarePlanReminderListModel list. The two classes share no supertype beyond Object and
 * Serializable, so moving data between them means copying each field. With no declared
 * serialVersionUID, the JVM derives one from the class shape.
 */
public class CarePlanReminderListModelWeek implements Serializable {

    @SerializedName("expectedTasksCount")
    @Expose
    private Integer expectedTasksCount;
    /**
     * The flag is a String, not a boolean, so Gson stores the JSON value as text and no value is
     * checked.
     */
    @SerializedName("authorizedTaskFlag")
    @Expose
    private String authorizedTaskFlag;


    @SerializedName("taskName")
    @Expose
    private String taskName;
    @SerializedName("expectedWeekDays")
    @Expose
    private String expectedWeekDays;
    @SerializedName("taskComments")
    @Expose
    private String taskComments;

    @SerializedName("taskOtherComments")
    @Expose
    private String taskOtherComments;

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

    public String getTaskComments() {
        return taskComments;
    }

    public void setTaskComments(String taskComments) {
        this.taskComments = taskComments;
    }
}
