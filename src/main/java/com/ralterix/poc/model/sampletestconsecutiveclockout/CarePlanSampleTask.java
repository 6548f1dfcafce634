/*
 * Holds one care plan task for display, mixing Gson-bound fields (weekdays, expected count, name,
 * start and end times, carePlan) with client-side state: status, acceptreject, reasonid, isCheck,
 * isOpen and a SpinnerName label. Instances are built through the single twelve-argument
 * constructor, since the class declares no no-argument one. CarePlansConsSampleResponse groups a
 * list of them.
 */
package com.ralterix.poc.model.sampletestconsecutiveclockout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarePlanSampleTask implements Serializable {
    private static final long serialVersionUID = -8844049747272518153L;

    @SerializedName("expectedWeekDays")
    @Expose
    private String expectedWeekDays;
    @SerializedName("expected")
    @Expose
    private Integer expected;
    @SerializedName("taskName")
    @Expose
    private String taskName;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("carePlan")
    @Expose
    private Integer carePlan;
    private Integer status;
    private Integer acceptreject;
    private Integer reasonid;
    /**
     * Two separate flags: setCheck changes only isCheck and setOpen changes only isOpen.
     */
    private boolean isCheck;

    private boolean isOpen;

    public boolean isCheck() {
        return isCheck;
    }
    /**
     * Capitalised field name, so under default Gson binding its JSON key is exactly SpinnerName.
     */
    private String SpinnerName;

    public String getSpinnerName() {
        return SpinnerName;
    }

    public void setSpinnerName(String spinnerName) {
        SpinnerName = spinnerName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAcceptreject() {
        return acceptreject;
    }

    public void setAcceptreject(Integer acceptreject) {
        this.acceptreject = acceptreject;
    }

    public Integer getReasonid() {
        return reasonid;
    }

    public void setReasonid(Integer reasonid) {
        this.reasonid = reasonid;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Takes primitive ints for expected, carePlan, status, acceptreject and reasonid and boxes
     * them, so a freshly built task has none of those fields null; nulls can arrive later through
     * the Integer setters. The argument order differs from the field order, with isOpen before
     * isCheck, so callers must follow the signature rather than the field list.
     */
    public CarePlanSampleTask(String expectedWeekDays, int expected, String taskName, String startTime, String endTime,
                              int carePlan, int status, int acceptreject, int reasonid, boolean isOpen,
                              boolean isCheck, String spinnerName) {
        this.expectedWeekDays = expectedWeekDays;
        this.expected = expected;
        this.taskName = taskName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.carePlan = carePlan;
        this.status= status;
        this.acceptreject= acceptreject;
        this.reasonid = reasonid;
        this.isCheck= isCheck;
        this.isOpen= isOpen;
        this.SpinnerName= spinnerName;
    }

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
        return carePlan;
    }

    public void setCompleted(Integer completed) {
        this.carePlan = completed;
    }

}
