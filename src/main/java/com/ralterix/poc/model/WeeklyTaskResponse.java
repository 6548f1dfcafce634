/*
 * Gson model for one task line of a weekly time card, read from taskAcceptFlag and taskName. It is
 * Serializable for passing between screens.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One task of a weekly time card with its accept flag ("1" accepted, "2" refused).
 */
public class WeeklyTaskResponse implements Serializable {

    /**
     * Kept as text, so compare it as "1".equals(flag). That form also handles a null flag, which
     * is neither accepted nor refused.
     */
    @SerializedName("taskAcceptFlag")
    @Expose
    private String taskAcceptFlag;
    /**
     * Plain task label, shown as given, with no toString override.
     */
    @SerializedName("taskName")
    @Expose
    private String taskName;

    public String getTaskAcceptFlag() {
        return taskAcceptFlag;
    }

    public void setTaskAcceptFlag(String taskAcceptFlag) {
        this.taskAcceptFlag = taskAcceptFlag;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
