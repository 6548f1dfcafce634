/*
 * Holds configuration switches for arrival, departure, mileage, absence and task capture, plus a
 * site id, all kept as Strings and each reached only through a plain getter and setter pair.
 */
package com.ralterix.poc.model.Offline;

public class OfflineConfigDetails {

    /**
     * The fields are package-private with no Gson annotations, so classes in this package can
     * assign them directly and bypass the setters. Any Gson mapping uses the Java field names as
     * JSON keys, and under excludeFieldsWithoutExposeAnnotation none of them would be mapped.
     */
    String arrivalMileageFlag;
    String departureMileageFlag;
    String arrivalFlag;
    String departureFlag;
    String absentFlag;
    String taskCaptureFlag;
    String siteId;

    public String getArrivalMileageFlag() {
        return arrivalMileageFlag;
    }

    public void setArrivalMileageFlag(String arrivalMileageFlag) {
        this.arrivalMileageFlag = arrivalMileageFlag;
    }

    public String getDepartureMileageFlag() {
        return departureMileageFlag;
    }

    public void setDepartureMileageFlag(String departureMileageFlag) {
        this.departureMileageFlag = departureMileageFlag;
    }

    public String getTaskCaptureFlag() {
        return taskCaptureFlag;
    }

    public void setTaskCaptureFlag(String taskCaptureFlag) {
        this.taskCaptureFlag = taskCaptureFlag;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getArrivalFlag() {
        return arrivalFlag;
    }

    public void setArrivalFlag(String arrivalFlag) {
        this.arrivalFlag = arrivalFlag;
    }

    public String getDepartureFlag() {
        return departureFlag;
    }

    public void setDepartureFlag(String departureFlag) {
        this.departureFlag = departureFlag;
    }

    public String getAbsentFlag() {
        return absentFlag;
    }

    public void setAbsentFlag(String absentFlag) {
        this.absentFlag = absentFlag;
    }
}
