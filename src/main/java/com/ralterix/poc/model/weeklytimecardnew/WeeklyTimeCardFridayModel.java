/*
 * Holds one Friday entry of a weekly time card as seven mutable String properties, each with a
 * JavaBean getter and setter pair. Nothing here validates, parses or derives a value, so what a
 * setter stores is exactly what the matching getter returns.
 */
package com.ralterix.poc.model.weeklytimecardnew;

/**
 * Only the implicit no-argument constructor exists, so every property stays null until its setter
 * is called.
 */
public class WeeklyTimeCardFridayModel {
    private String weekDayFriday;
    private String weekDateFriday;
    private String reportedTimesFriday;
    /**
     * Hours are kept as text: after setWorkedHrsFriday("7.5") the getter yields "7.5", and "7.50"
     * stays a different value because no number is ever parsed.
     */
    private String workedHrsFriday;
    private String arrivalInfoIdFriday;
    private String departureInfoIdFriday;
    private String procedureCodeFriday;

    public String getReportedTimesFriday() {
        return reportedTimesFriday;
    }

    public void setReportedTimesFriday(String reportedTimesFriday) {
        this.reportedTimesFriday = reportedTimesFriday;
    }

    public String getArrivalInfoIdFriday() {
        return arrivalInfoIdFriday;
    }

    public void setArrivalInfoIdFriday(String arrivalInfoIdFriday) {
        this.arrivalInfoIdFriday = arrivalInfoIdFriday;
    }

    public String getDepartureInfoIdFriday() {
        return departureInfoIdFriday;
    }

    public void setDepartureInfoIdFriday(String departureInfoIdFriday) {
        this.departureInfoIdFriday = departureInfoIdFriday;
    }

    public String getProcedureCodeFriday() {
        return procedureCodeFriday;
    }

    public void setProcedureCodeFriday(String procedureCodeFriday) {
        this.procedureCodeFriday = procedureCodeFriday;
    }

    public String getWeekDayFriday() {
        return weekDayFriday;
    }

    public void setWeekDayFriday(String weekDayFriday) {
        this.weekDayFriday = weekDayFriday;
    }

    public String getWeekDateFriday() {
        return weekDateFriday;
    }

    public void setWeekDateFriday(String weekDateFriday) {
        this.weekDateFriday = weekDateFriday;
    }

    public String getWorkedHrsFriday() {
        return workedHrsFriday;
    }

    public void setWorkedHrsFriday(String workedHrsFriday) {
        this.workedHrsFriday = workedHrsFriday;
    }

}
