/*
 * Carries the Monday row of a weekly time card as seven String fields with plain accessors that
 * pass references in and out without checks. No field depends on another, so callers can fill it
 * through the setters and read it back through the getters in any order.
 */
package com.ralterix.poc.model.weeklytimecardnew;

/**
 * There is no equals or hashCode override, so two instances holding identical values still compare
 * unequal and act as separate keys in hash collections.
 */
public class WeeklyTimeCardMondayModel {
    private String weekDayMonday;
    /**
     * The date is plain text with no enforced format, so an empty string or null is stored just as
     * given.
     */
    private String weekDateMonday;
    private String reportedTimesMonday;
    private String workedHrsMonday;
    private String arrivalInfoIdMonday;
    private String departureInfoIdMonday;
    private String procedureCodeMonday;

    public String getReportedTimesMonday() {
        return reportedTimesMonday;
    }

    public void setReportedTimesMonday(String reportedTimesMonday) {
        this.reportedTimesMonday = reportedTimesMonday;
    }

    public String getArrivalInfoIdMonday() {
        return arrivalInfoIdMonday;
    }

    public void setArrivalInfoIdMonday(String arrivalInfoIdMonday) {
        this.arrivalInfoIdMonday = arrivalInfoIdMonday;
    }

    public String getDepartureInfoIdMonday() {
        return departureInfoIdMonday;
    }

    public void setDepartureInfoIdMonday(String departureInfoIdMonday) {
        this.departureInfoIdMonday = departureInfoIdMonday;
    }

    public String getProcedureCodeMonday() {
        return procedureCodeMonday;
    }

    public void setProcedureCodeMonday(String procedureCodeMonday) {
        this.procedureCodeMonday = procedureCodeMonday;
    }

    public String getWeekDayMonday() {
        return weekDayMonday;
    }

    public void setWeekDayMonday(String weekDayMonday) {
        this.weekDayMonday = weekDayMonday;
    }

    public String getWeekDateMonday() {
        return weekDateMonday;
    }

    public void setWeekDateMonday(String weekDateMonday) {
        this.weekDateMonday = weekDateMonday;
    }

    public String getWorkedHrsMonday() {
        return workedHrsMonday;
    }

    public void setWorkedHrsMonday(String workedHrsMonday) {
        this.workedHrsMonday = workedHrsMonday;
    }

}
