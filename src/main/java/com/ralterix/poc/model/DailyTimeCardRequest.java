/*
 * Builds a time card payload from three parts: a list of per-service rows, a signature block keyed
 * by psId, and a signature block keyed by dcsId. Gson writes the outer object with the keys
 * dailyTimeCardDetails, psSignatureDetails and dcsSignatureDetails; the list becomes a JSON array
 * and each block becomes a nested object. The nested classes are static, so callers can create
 * each part on its own and attach it through the outer setters. Unlike the other request models,
 * many fields here are primitive int, so ids and reason ids that were never set are sent as 0
 * rather than left out.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyTimeCardRequest implements Serializable {

    /**
     * The setter keeps the caller's list reference, so rows added to that list afterwards still
     * appear in the JSON; a null list is left out under default Gson settings.
     */
    @SerializedName("dailyTimeCardDetails")
    @Expose
    private List<DailyTimeCardDetail> dailyTimeCardDetails;
    @SerializedName("psSignatureDetails")
    @Expose
    private PSSignatureDetails psSignatureDetails;
    @SerializedName("dcsSignatureDetails")
    @Expose
    private DCSSignatureDetails dcsSignatureDetails;

    public List<DailyTimeCardDetail> getDailyTimeCardDetails() {
        return dailyTimeCardDetails;
    }

    public void setDailyTimeCardDetails(List<DailyTimeCardDetail> dailyTimeCardDetails) {
        this.dailyTimeCardDetails = dailyTimeCardDetails;
    }

    public PSSignatureDetails getPsSignatureDetails() {
        return psSignatureDetails;
    }

    public void setPsSignatureDetails(PSSignatureDetails psSignatureDetails) {
        this.psSignatureDetails = psSignatureDetails;
    }

    public DCSSignatureDetails getDcsSignatureDetails() {
        return dcsSignatureDetails;
    }

    public void setDcsSignatureDetails(DCSSignatureDetails dcsSignatureDetails) {
        this.dcsSignatureDetails = dcsSignatureDetails;
    }

    /**
     * Represents one row per service on the card. Because the class is static, a caller creates it
     * with new DailyTimeCardRequest.DailyTimeCardDetail() and needs no outer instance.
     */
    public static class DailyTimeCardDetail implements Serializable {

        /**
         * The ids here are int, so a row whose ids were never set is sent with the value 0 for
         * each key, not without the keys.
         */
        @SerializedName("dailyTimeCardId")
        @Expose
        private int dailyTimeCardId;
        @SerializedName("departureInfoId")
        @Expose
        private int departureInfoId;
        @SerializedName("service")
        @Expose
        private String service;
        @SerializedName("visitDetailsId")
        @Expose
        private int visitDetailsId;
        @SerializedName("arrivalInfoId")
        @Expose
        private int arrivalInfoId;
        /**
         * taskIds and taskNames are single Strings, so several tasks must already be combined into
         * one value before the setter is called; nothing here splits or joins them.
         */
        @SerializedName("taskIds")
        @Expose
        private String taskIds;
        /**
         * The start and end times are plain Strings; nothing here parses, formats or checks that
         * the start comes before the end.
         */
        @SerializedName("startDateTime")
        @Expose
        private String startDateTime;
        @SerializedName("serviceType")
        @Expose
        private String serviceType;
        @SerializedName("endDateTime")
        @Expose
        private String endDateTime;
        /**
         * serviceId is an int, while ConfigParameters keeps ConsServiceId as an Integer; passing a
         * null ConsServiceId into setServiceId throws NullPointerException on unboxing.
         */
        @SerializedName("serviceId")
        @Expose
        private int serviceId;
        @SerializedName("taskNames")
        @Expose
        private String taskNames;

        public int getDailyTimeCardId() {
            return dailyTimeCardId;
        }

        public void setDailyTimeCardId(int dailyTimeCardId) {
            this.dailyTimeCardId = dailyTimeCardId;
        }

        public int getDepartureInfoId() {
            return departureInfoId;
        }

        public void setDepartureInfoId(int departureInfoId) {
            this.departureInfoId = departureInfoId;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public int getVisitDetailsId() {
            return visitDetailsId;
        }

        public void setVisitDetailsId(int visitDetailsId) {
            this.visitDetailsId = visitDetailsId;
        }

        public int getArrivalInfoId() {
            return arrivalInfoId;
        }

        public void setArrivalInfoId(int arrivalInfoId) {
            this.arrivalInfoId = arrivalInfoId;
        }

        public String getTaskIds() {
            return taskIds;
        }

        public void setTaskIds(String taskIds) {
            this.taskIds = taskIds;
        }

        public String getStartDateTime() {
            return startDateTime;
        }

        public void setStartDateTime(String startDateTime) {
            this.startDateTime = startDateTime;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getEndDateTime() {
            return endDateTime;
        }

        public void setEndDateTime(String endDateTime) {
            this.endDateTime = endDateTime;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getTaskNames() {
            return taskNames;
        }

        public void setTaskNames(String taskNames) {
            this.taskNames = taskNames;
        }
    }

    /**
     * In this signature block dcsId is a String, while CreateReportedVisitToScheduleRequest
     * carries dcsId as an Integer, so a caller filling both from one number must convert it, for
     * example with String.valueOf(42), which gives "42".
     */
    public static class DCSSignatureDetails implements Serializable {

        @SerializedName("dcsId")
        @Expose
        private String dcsId;
        @SerializedName("signature")
        @Expose
        private String signature;
        /**
         * noSignatureReasonId is an int that defaults to 0, so a block that has a signature and no
         * reason still sends "noSignatureReasonId": 0 next to it.
         */
        @SerializedName("noSignatureReasonId")
        @Expose
        private int noSignatureReasonId;
        @SerializedName("reasonComments")
        @Expose
        private String reasonComments;

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getReasonComments() {
            return reasonComments;
        }

        public void setReasonComments(String reasonComments) {
            this.reasonComments = reasonComments;
        }

        public String getDcsId() {
            return dcsId;
        }

        public void setDcsId(String dcsId) {
            this.dcsId = dcsId;
        }

        public int getNoSignatureReasonId() {
            return noSignatureReasonId;
        }

        public void setNoSignatureReasonId(int noSignatureReasonId) {
            this.noSignatureReasonId = noSignatureReasonId;
        }

    }

    /**
     * In this signature block psId is an int, while ConsecutiveResponse and
     * CreateReportedVisitToScheduleRequest hold psId as an Integer, so passing a null value from
     * either into setPsId throws NullPointerException.
     */
    public static class PSSignatureDetails implements Serializable {

        @SerializedName("signature")
        @Expose
        private String signature;
        @SerializedName("noSignatureReasonId")
        @Expose
        private int noSignatureReasonId;

        /**
         * reasonComments is a String that stays null until it is set, so under default Gson
         * settings the key is omitted, whereas the int fields in this block are always written.
         */
        @SerializedName("reasonComments")
        @Expose
        private String reasonComments;
        @SerializedName("psId")
        @Expose
        private int psId;

        public int getNoSignatureReasonId() {
            return noSignatureReasonId;
        }

        public void setNoSignatureReasonId(int noSignatureReasonId) {
            this.noSignatureReasonId = noSignatureReasonId;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getReasonComments() {
            return reasonComments;
        }

        public void setReasonComments(String reasonComments) {
            this.reasonComments = reasonComments;
        }

        public int getPsId() {
            return psId;
        }

        public void setPsId(int psId) {
            this.psId = psId;
        }

    }
}
