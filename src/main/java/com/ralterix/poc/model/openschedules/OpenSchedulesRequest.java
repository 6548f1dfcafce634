/*
 * Bundles the values for a request about one open schedule: a dcsId, service and payor plan ids, a
 * cancellation indicator, and the visit's id with its begin and end times. The fields have no Gson
 * annotations, so Gson, if used, names JSON keys after the fields.
 */
package com.ralterix.poc.model.openschedules;

public class OpenSchedulesRequest {
    /**
     * Primitive ints default to 0 and can never be null, so an unset id cannot be told apart from
     * an explicit 0.
     */
    int dcsId;
    int serviceId;
    int payorPlanId;
    /**
     * Stored as an int rather than a boolean, and the shown code puts no limit on its values.
     */
    int isRequestCancelled;
    String scheduledBeginDateTime,visitDetailsId;
     String scheduledEndDateTime;

    public String getVisitDetailsId() {
        return visitDetailsId;
    }

    public void setVisitDetailsId(String visitDetailsId) {
        this.visitDetailsId = visitDetailsId;
    }

    public int getDcsId() {
        return dcsId;
    }

    public void setDcsId(int dcsId) {
        this.dcsId = dcsId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getPayorPlanId() {
        return payorPlanId;
    }

    public void setPayorPlanId(int payorPlanId) {
        this.payorPlanId = payorPlanId;
    }

    public String getScheduledBeginDateTime() {
        return scheduledBeginDateTime;
    }

    public void setScheduledBeginDateTime(String scheduledBeginDateTime) {
        this.scheduledBeginDateTime = scheduledBeginDateTime;
    }

    public String getScheduledEndDateTime() {
        return scheduledEndDateTime;
    }

    public void setScheduledEndDateTime(String scheduledEndDateTime) {
        this.scheduledEndDateTime = scheduledEndDateTime;
    }

    public int getIsRequestCancelled() {
        return isRequestCancelled;
    }

    public void setIsRequestCancelled(int isRequestCancelled) {
        this.isRequestCancelled = isRequestCancelled;
    }
}
