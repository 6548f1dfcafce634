/*
 * Carries the values for updating a departure's tasks: the user, departure, visit and office ids
 * as ints, and the task data as one string.
 */
package com.ralterix.poc.model;

public class UpdateDepartureTasksRequest {
    /**
     * Primitive ints default to 0 when unset. The fields have no Gson annotations, so a default
     * Gson writes them under their field names.
     */
    int userId, departureInfoId, visitDetailsId, officeId;
    String tasksData;

    public int getDepartureInfoId() {
        return departureInfoId;
    }

    public void setDepartureInfoId(int departureInfoId) {
        this.departureInfoId = departureInfoId;
    }

    public int getOfficeId() {
        return officeId;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    public String getTasksData() {
        return tasksData;
    }

    public void setTasksData(String tasksData) {
        this.tasksData = tasksData;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVisitDetailsId() {
        return visitDetailsId;
    }


    public void setVisitDetailsId(int visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }
}
