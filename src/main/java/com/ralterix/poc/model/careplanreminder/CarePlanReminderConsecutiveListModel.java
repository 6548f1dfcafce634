/*
 * Pairs a service type and visit details id, both mapped from JSON by Gson, with two task-reminder
 * lists. One list holds CarePlanReminderListModel objects and the other holds
 * CarePlanReminderListModelWeek objects.
 */
package com.ralterix.poc.model.careplanreminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and any member
 * change makes earlier Java-serialized instances unreadable.
 */
public class CarePlanReminderConsecutiveListModel implements Serializable {

    @SerializedName("serviceType")
    @Expose
    private String serviceType;

    @SerializedName("visitDetailsId")
    @Expose
    private String visitDetailsId;

    List<CarePlanReminderListModel> carePlanReminderListModels;
    List<CarePlanReminderListModelWeek> carePlanReminderListModelWeeks;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(String visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public List<CarePlanReminderListModel> getCarePlanReminderListModels() {
        return carePlanReminderListModels;
    }

    public void setCarePlanReminderListModels(List<CarePlanReminderListModel> carePlanReminderListModels) {
        this.carePlanReminderListModels = carePlanReminderListModels;
    }

    public List<CarePlanReminderListModelWeek> getCarePlanReminderListModelWeeks() {
        return carePlanReminderListModelWeeks;
    }

    public void setCarePlanReminderListModelWeeks(List<CarePlanReminderListModelWeek> carePlanReminderListModelWeeks) {
        this.carePlanReminderListModelWeeks = carePlanReminderListModelWeeks;
    }
}
