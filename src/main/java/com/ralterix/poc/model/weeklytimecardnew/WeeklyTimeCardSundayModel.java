/*
 * Stores what a weekly time card records for Sunday as Strings: day label, date, reported times,
 * worked hours, arrival and departure identifiers and a procedure code. It is a passive holder,
 * and each getter returns exactly the reference last passed to the matching setter.
 */
package com.ralterix.poc.model.weeklytimecardnew;

/**
 * Uses the default constructor, so every field is null until it is set.
 */
public class WeeklyTimeCardSundayModel {
    private String weekDaySunday;
    private String weekDateSunday;
    private String reportedTimesSunday;
    private String workedHrsSunday;
    private String arrivalInfoIdSunday;
    private String departureInfoIdSunday;
    /**
     * The procedure code is free text here, and no list of allowed codes is checked.
     */
    private String procedureCodeSunday;

    public String getReportedTimesSunday() {
        return reportedTimesSunday;
    }

    public void setReportedTimesSunday(String reportedTimesSunday) {
        this.reportedTimesSunday = reportedTimesSunday;
    }

    public String getArrivalInfoIdSunday() {
        return arrivalInfoIdSunday;
    }

    public void setArrivalInfoIdSunday(String arrivalInfoIdSunday) {
        this.arrivalInfoIdSunday = arrivalInfoIdSunday;
    }

    public String getDepartureInfoIdSunday() {
        return departureInfoIdSunday;
    }

    public void setDepartureInfoIdSunday(String departureInfoIdSunday) {
        this.departureInfoIdSunday = departureInfoIdSunday;
    }

    public String getProcedureCodeSunday() {
        return procedureCodeSunday;
    }

    public void setProcedureCodeSunday(String procedureCodeSunday) {
        this.procedureCodeSunday = procedureCodeSunday;
    }

    public String getWeekDaySunday() {
        return weekDaySunday;
    }

    /**
     * Overwrites any earlier label, so if it is called twice only the second value is kept.
     */
    public void setWeekDaySunday(String weekDaySunday) {
        this.weekDaySunday = weekDaySunday;
    }

    public String getWeekDateSunday() {
        return weekDateSunday;
    }

    public void setWeekDateSunday(String weekDateSunday) {
        this.weekDateSunday = weekDateSunday;
    }

    public String getWorkedHrsSunday() {
        return workedHrsSunday;
    }

    public void setWorkedHrsSunday(String workedHrsSunday) {
        this.workedHrsSunday = workedHrsSunday;
    }


}
