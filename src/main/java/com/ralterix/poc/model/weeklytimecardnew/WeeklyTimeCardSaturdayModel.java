/*
 * Models the Saturday slice of a weekly time card as seven String properties with matching getters
 * and setters. Values pass through unchanged: no formatting, no time arithmetic and no consistency
 * check between the reported times and the worked hours happens here.
 */
package com.ralterix.poc.model.weeklytimecardnew;

/**
 * Instances are mutable and unsynchronized, so sharing one between threads while its fields are
 * being set needs outside coordination.
 */
public class WeeklyTimeCardSaturdayModel {
    private String weekDaySaturday;
    private String weekDateSaturday;
    private String reportedTimesSaturday;
    private String workedHrsSaturday;
    /**
     * The arrival and departure identifiers are independent fields, and setting one never clears
     * or changes the other.
     */
    private String arrivalInfoIdSaturday;
    private String departureInfoIdSaturday;
    private String procedureCodeSaturday;

    public String getReportedTimesSaturday() {
        return reportedTimesSaturday;
    }

    public void setReportedTimesSaturday(String reportedTimesSaturday) {
        this.reportedTimesSaturday = reportedTimesSaturday;
    }

    public String getArrivalInfoIdSaturday() {
        return arrivalInfoIdSaturday;
    }

    public void setArrivalInfoIdSaturday(String arrivalInfoIdSaturday) {
        this.arrivalInfoIdSaturday = arrivalInfoIdSaturday;
    }

    public String getDepartureInfoIdSaturday() {
        return departureInfoIdSaturday;
    }

    public void setDepartureInfoIdSaturday(String departureInfoIdSaturday) {
        this.departureInfoIdSaturday = departureInfoIdSaturday;
    }

    public String getProcedureCodeSaturday() {
        return procedureCodeSaturday;
    }

    public void setProcedureCodeSaturday(String procedureCodeSaturday) {
        this.procedureCodeSaturday = procedureCodeSaturday;
    }

    public String getWeekDaySaturday() {
        return weekDaySaturday;
    }

    public void setWeekDaySaturday(String weekDaySaturday) {
        this.weekDaySaturday = weekDaySaturday;
    }

    public String getWeekDateSaturday() {
        return weekDateSaturday;
    }

    public void setWeekDateSaturday(String weekDateSaturday) {
        this.weekDateSaturday = weekDateSaturday;
    }

    public String getWorkedHrsSaturday() {
        return workedHrsSaturday;
    }

    public void setWorkedHrsSaturday(String workedHrsSaturday) {
        // Accepts null, which returns the worked-hours value to its initial state.
        this.workedHrsSaturday = workedHrsSaturday;
    }


}
