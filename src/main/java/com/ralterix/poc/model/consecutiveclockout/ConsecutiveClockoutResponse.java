/*
 * Models one visit in a consecutive clock-out flow. Gson decodes the annotated fields: the visit
 * id, date, times, service type and a list of TasksArray rows. The unannotated fields get their
 * values through the setters. The whole object, lists included, goes through Java serialization,
 * so every list element type must itself be Serializable for writing to succeed.
 */
package com.ralterix.poc.model.consecutiveclockout;

import com.ralterix.poc.model.TasksListResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConsecutiveClockoutResponse implements Serializable {

    private static final long serialVersionUID = -341644952834653641L;
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("visitDate")
    @Expose
    private String visitDate;
    @SerializedName("visitTimes")
    @Expose
    private String visitTimes;

    @SerializedName("serviceType")
    @Expose
    private String serviceType;

    @SerializedName("TasksArray")
    @Expose
    private List<TasksArray> tasksArray = null;

    private boolean isprocedureCodeCheck;
    private boolean alluncheck;
    private String taskName;
    private Integer officeId;
    private String psName;
    /**
     * A nullable Integer, so unboxing it to int throws a NullPointerException while it is unset.
     */
    private Integer isLastserviceFlag;
    private String TaskCodes;
    /**
     * Null until set. The getter hands back this same list, so changes a caller makes to it show
     * up in this object.
     */
    private List<TasksListResponse> unAuthTasksSelectedList = null;


    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public List<TasksArray> getTasksArray() {
        return tasksArray;
    }

    public void setTasksArray(List<TasksArray> tasksArray) {
        this.tasksArray = tasksArray;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    public boolean isIsprocedureCodeCheck() {
        return isprocedureCodeCheck;
    }

    public void setIsprocedureCodeCheck(boolean isprocedureCodeCheck) {
        this.isprocedureCodeCheck = isprocedureCodeCheck;
    }

    public boolean isAlluncheck() {
        return alluncheck;
    }

    public void setAlluncheck(boolean alluncheck) {
        this.alluncheck = alluncheck;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Integer getOfficeId() {
        return officeId;
    }

    public void setOfficeId(Integer officeId) {
        this.officeId = officeId;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public Integer getIsLastserviceFlag() {
        return isLastserviceFlag;
    }

    public void setIsLastserviceFlag(Integer isLastserviceFlag) {
        this.isLastserviceFlag = isLastserviceFlag;
    }

    public String getTaskCodes() {
        return TaskCodes;
    }

    public void setTaskCodes(String taskCodes) {
        TaskCodes = taskCodes;
    }

    public List<TasksListResponse> getUnAuthTasksSelectedList() {
        return unAuthTasksSelectedList;
    }

    public void setUnAuthTasksSelectedList(List<TasksListResponse> unAuthTasksSelectedList) {
        this.unAuthTasksSelectedList = unAuthTasksSelectedList;
    }
}
