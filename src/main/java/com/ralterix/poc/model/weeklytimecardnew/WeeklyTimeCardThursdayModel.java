/*
 * Represents the Thursday column of a weekly time card as seven String fields with JavaBean
 * accessors, which bean introspection exposes as properties such as workedHrsThursday and
 * reportedTimesThursday. Nothing is computed: the worked hours are not derived from the reported
 * times or from the arrival and departure identifiers.
 */
package com.ralterix.poc.model.weeklytimecardnew;

/**
 * Defines no toString, equals or hashCode, so printing or comparing instances uses the Object
 * defaults.
 */
public class WeeklyTimeCardThursdayModel {
    private String weekDayThursday;
    private String weekDateThursday;
    /**
     * Reported times are held in a single String, so several times for one day have to be joined
     * into one text value before they are set.
     */
    private String reportedTimesThursday;
    private String workedHrsThursday;
    private String arrivalInfoIdThursday;
    private String departureInfoIdThursday;
    private String procedureCodeThursday;

    public String getReportedTimesThursday() {
        return reportedTimesThursday;
    }

    public void setReportedTimesThursday(String reportedTimesThursday) {
        this.reportedTimesThursday = reportedTimesThursday;
    }

    public String getArrivalInfoIdThursday() {
        return arrivalInfoIdThursday;
    }

    public void setArrivalInfoIdThursday(String arrivalInfoIdThursday) {
        this.arrivalInfoIdThursday = arrivalInfoIdThursday;
    }

    public String getDepartureInfoIdThursday() {
        return departureInfoIdThursday;
    }

    public void setDepartureInfoIdThursday(String departureInfoIdThursday) {
        this.departureInfoIdThursday = departureInfoIdThursday;
    }

    public String getProcedureCodeThursday() {
        return procedureCodeThursday;
    }

    public void setProcedureCodeThursday(String procedureCodeThursday) {
        this.procedureCodeThursday = procedureCodeThursday;
    }

    public String getWeekDayThursday() {
        return weekDayThursday;
    }

    public void setWeekDayThursday(String weekDayThursday) {
        this.weekDayThursday = weekDayThursday;
    }

    public String getWeekDateThursday() {
        return weekDateThursday;
    }

    public void setWeekDateThursday(String weekDateThursday) {
        this.weekDateThursday = weekDateThursday;
    }

    public String getWorkedHrsThursday() {
        return workedHrsThursday;
    }

    public void setWorkedHrsThursday(String workedHrsThursday) {
        this.workedHrsThursday = workedHrsThursday;
    }
}
