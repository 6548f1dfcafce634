/*
 * Holds one Wednesday record of a weekly time card as seven String values that are set and fetched
 * through getter and setter pairs with no logic in between. Every field is independent, so the
 * setters can be called in any order and a partly filled object is accepted by this class.
 */
package com.ralterix.poc.model.weeklytimecardnew;

/**
 * Mutable holder with no synchronization or defensive checks, so the last setter call for a field
 * wins.
 */
public class WeeklyTimeCardWednesdayModel {
    private String weekDayWednesday;
    private String weekDateWednesday;
    private String reportedTimesWednesday;
    /**
     * Worked hours are text, so "8" and "8.0" remain distinct values, and summing a week's hours
     * would need parsing first.
     */
    private String workedHrsWednesday;
    private String arrivalInfoIdWednesday;
    private String departureInfoIdWednesday;
    private String procedureCodeWednesday;


    public String getReportedTimesWednesday() {
        return reportedTimesWednesday;
    }

    public void setReportedTimesWednesday(String reportedTimesWednesday) {
        this.reportedTimesWednesday = reportedTimesWednesday;
    }

    public String getArrivalInfoIdWednesday() {
        return arrivalInfoIdWednesday;
    }

    public void setArrivalInfoIdWednesday(String arrivalInfoIdWednesday) {
        this.arrivalInfoIdWednesday = arrivalInfoIdWednesday;
    }

    public String getDepartureInfoIdWednesday() {
        return departureInfoIdWednesday;
    }

    public void setDepartureInfoIdWednesday(String departureInfoIdWednesday) {
        this.departureInfoIdWednesday = departureInfoIdWednesday;
    }

    public String getProcedureCodeWednesday() {
        return procedureCodeWednesday;
    }

    public void setProcedureCodeWednesday(String procedureCodeWednesday) {
        this.procedureCodeWednesday = procedureCodeWednesday;
    }

    public String getWeekDayWednesday() {
        return weekDayWednesday;
    }

    public void setWeekDayWednesday(String weekDayWednesday) {
        this.weekDayWednesday = weekDayWednesday;
    }

    public String getWeekDateWednesday() {
        return weekDateWednesday;
    }

    public void setWeekDateWednesday(String weekDateWednesday) {
        this.weekDateWednesday = weekDateWednesday;
    }

    public String getWorkedHrsWednesday() {
        return workedHrsWednesday;
    }

    /**
     * Accepts null or empty input and stores it unchanged.
     */
    public void setWorkedHrsWednesday(String workedHrsWednesday) {
        this.workedHrsWednesday = workedHrsWednesday;
    }
}
