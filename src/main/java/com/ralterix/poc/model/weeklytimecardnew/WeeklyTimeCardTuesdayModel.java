/*
 * Keeps the Tuesday data of a weekly time card in seven private String fields, which other classes
 * reach through the public accessors. Each setter is a straight assignment and each getter a
 * straight return, so the object holds no state beyond those seven references.
 */
package com.ralterix.poc.model.weeklytimecardnew;

/**
 * All fields start as null, so a getter called before its setter returns null rather than a
 * default such as an empty string or zero.
 */
public class WeeklyTimeCardTuesdayModel {
    private String weekDayTuesday;
    private String weekDateTuesday;
    private String reportedTimesTuesday;
    private String workedHrsTuesday;
    private String arrivalInfoIdTuesday;
    private String departureInfoIdTuesday;
    private String procedureCodeTuesday;

    public String getReportedTimesTuesday() {
        return reportedTimesTuesday;
    }

    /**
     * The value is not trimmed or normalised, so " 8:00 " keeps its spaces.
     */
    public void setReportedTimesTuesday(String reportedTimesTuesday) {
        this.reportedTimesTuesday = reportedTimesTuesday;
    }

    public String getArrivalInfoIdTuesday() {
        return arrivalInfoIdTuesday;
    }

    public void setArrivalInfoIdTuesday(String arrivalInfoIdTuesday) {
        this.arrivalInfoIdTuesday = arrivalInfoIdTuesday;
    }

    public String getDepartureInfoIdTuesday() {
        return departureInfoIdTuesday;
    }

    public void setDepartureInfoIdTuesday(String departureInfoIdTuesday) {
        this.departureInfoIdTuesday = departureInfoIdTuesday;
    }

    public String getProcedureCodeTuesday() {
        return procedureCodeTuesday;
    }

    public void setProcedureCodeTuesday(String procedureCodeTuesday) {
        this.procedureCodeTuesday = procedureCodeTuesday;
    }

    public String getWeekDayTuesday() {
        return weekDayTuesday;
    }

    public void setWeekDayTuesday(String weekDayTuesday) {
        this.weekDayTuesday = weekDayTuesday;
    }

    public String getWeekDateTuesday() {
        return weekDateTuesday;
    }

    public void setWeekDateTuesday(String weekDateTuesday) {
        this.weekDateTuesday = weekDateTuesday;
    }

    public String getWorkedHrsTuesday() {
        return workedHrsTuesday;
    }

    public void setWorkedHrsTuesday(String workedHrsTuesday) {
        this.workedHrsTuesday = workedHrsTuesday;
    }
}
