/*
 * Holds one grouped service entry of a visit. It combines values bound from JSON keys through Gson
 * with fields that carry no annotation: the public check and selectable state, progress notes,
 * task codes and the last-service flag. Getters and setters pass values straight through with no
 * validation.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupedServicesModel implements Serializable {
    public boolean isCheck;
    @SerializedName("visitDetailsId")
    @Expose
    private Integer visitDetailsId;
    @SerializedName("arrDeptId")
    @Expose
    private Integer arrDeptId;
    @SerializedName("psCode")
    @Expose
    private Integer psCode;
    @SerializedName("serviceCode")
    @Expose
    private Integer serviceCode;
    @SerializedName("officeId")
    @Expose
    private Integer officeId;
    @SerializedName("psName")
    @Expose
    private String psName;
    @SerializedName("psId")
    @Expose
    private Integer psId;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("formFlag")
    @Expose
    private String formFlag;
    /**
     * Visit times are held as a single string and are not split or parsed here.
     */
    @SerializedName("visitTimes")
    @Expose
    private String visitTimes;
    @SerializedName("serviceType")
    @Expose
    private String serviceType;

    private String progressNotes;

    private String taskCodes;

    private Integer isLastserviceFlag;

    /**
     * A public primitive int, so it starts at 0 and can never be null, unlike the Integer fields;
     * code may set it directly or through setSelectable.
     */
    public int selectable;

    public String getFormFlag() {
        return formFlag;
    }

    public void setFormFlag(String formFlag) {
        this.formFlag = formFlag;
    }

    public Integer getIsLastserviceFlag() {
        return isLastserviceFlag;
    }

    public void setIsLastserviceFlag(Integer isLastserviceFlag) {
        this.isLastserviceFlag = isLastserviceFlag;
    }

    public String getProgressNotes() {
        return progressNotes;
    }

    public void setProgressNotes(String progressNotes) {
        this.progressNotes = progressNotes;
    }

    public int getSelectable() {
        return selectable;
    }

    public void setSelectable(int selectable) {
        this.selectable = selectable;
    }

    public String getTaskCodes() {
        return taskCodes;
    }

    public void setTaskCodes(String taskCodes) {
        this.taskCodes = taskCodes;
    }

    /**
     * Java lets a method share the name isCheck with the field it returns.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public Integer getArrDeptId() {
        return arrDeptId;
    }

    public void setArrDeptId(Integer arrDeptId) {
        this.arrDeptId = arrDeptId;
    }

    public Integer getPsCode() {
        return psCode;
    }

    public void setPsCode(Integer psCode) {
        this.psCode = psCode;
    }

    public Integer getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(Integer serviceCode) {
        this.serviceCode = serviceCode;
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

    public Integer getPsId() {
        return psId;
    }

    public void setPsId(Integer psId) {
        this.psId = psId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
