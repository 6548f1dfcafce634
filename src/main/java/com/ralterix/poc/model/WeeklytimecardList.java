/*
 * Holds one timecard row with the ten fields VisitdetailsResponse has besides errandMileage. The
 * constructor sets all ten at once, and setters can change them afterwards. The class has no Gson
 * annotations and does not implement Serializable.
 */
package com.ralterix.poc.model;

public class WeeklytimecardList {

    /**
     * The ids are stored as boxed Integers even though the constructor takes int. They are
     * therefore non-null right after construction, but a setter can still put null into them.
     */
    private Integer visitDetailsId;
    private String startDateTime;
    private String taskNames;
    private Integer arrivalInfoId;
    private Integer departureInfoId;
    private String service;
    private String serviceType;
    private Integer serviceId;
    private String endDateTime;
    private String taskIds;
    /**
     * Takes the four ids as primitive int, so passing a null Integer, for example one read from
     * VisitdetailsResponse.getArrivalInfoId(), throws NullPointerException at the call through
     * auto-unboxing. Argument order matters because several neighbouring parameters share a type.
     * Swapping arrivalInfoId and departureInfoId compiles but stores the two ids reversed.
     */
    public WeeklytimecardList(int visitDetailsId,String startDateTime,String taskNames,int arrivalInfoId,int departureInfoId,String service,String serviceType,
                              int serviceId, String endDateTime,String taskIds) {
        this.visitDetailsId=visitDetailsId;
        this.startDateTime=startDateTime;
        this.taskNames=taskNames;
        this.arrivalInfoId=arrivalInfoId;
        this.departureInfoId=departureInfoId;
        this.service=service;
        this.serviceType=serviceType;
        this.serviceId=serviceId;
        this.endDateTime=endDateTime;
        this.taskIds=taskIds;
    }

    public Integer getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(Integer visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getTaskNames() {
        return taskNames;
    }

    public void setTaskNames(String taskNames) {
        this.taskNames = taskNames;
    }

    public Integer getArrivalInfoId() {
        return arrivalInfoId;
    }

    public void setArrivalInfoId(Integer arrivalInfoId) {
        this.arrivalInfoId = arrivalInfoId;
    }

    public Integer getDepartureInfoId() {
        return departureInfoId;
    }

    public void setDepartureInfoId(Integer departureInfoId) {
        this.departureInfoId = departureInfoId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds = taskIds;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
