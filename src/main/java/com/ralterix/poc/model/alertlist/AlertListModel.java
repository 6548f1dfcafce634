/*
 * Holds one alert record that Gson reads from or writes to JSON. Each annotated field maps to the
 * JSON key of the same name. The unannotated fields (section-header flag, archive id, error
 * message, date status, header value, date value) are set only by callers on the Java side.
 * Getters and setters read and write fields directly, with no checks or conversion, and the class
 * is also Java-serializable as a whole.
 */
package com.ralterix.poc.model.alertlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertListModel implements Serializable {
    /**
     * With this explicit value, Java serialization still reads streams written before compatible
     * field changes; changing the number makes earlier streams fail with an InvalidClassException.
     */
    private static final long serialVersionUID = -2411534301764677932L;
    /**
     * A JSON key that is missing leaves its field null for these String and Integer fields, so
     * callers that unbox the Integer getters must check for null first.
     */
    @SerializedName("subject")
    @Expose
    private String subject;

    public Integer getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(Integer messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public String getAlertSendDate() {
        return alertSendDate;
    }

    public void setAlertSendDate(String alertSendDate) {
        this.alertSendDate = alertSendDate;
    }

    /**
     * The send date is kept as raw text, since Gson copies it without parsing, so any date
     * handling falls to whoever reads it.
     */
    @SerializedName("alertSendDate")
    @Expose
    private String alertSendDate;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("alertId")
    @Expose
    private String alertId;
    @SerializedName("alertDefId")
    @Expose
    private Integer alertDefId;
    @SerializedName("groupBy")
    @Expose
    private String groupBy;
    @SerializedName("applicationId")
    @Expose
    private Integer applicationId;
    @SerializedName("aggregateAlertId")
    @Expose
    private String aggregateAlertId;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("toMail")
    @Expose
    private String toMail;
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("messageTypeId")
    @Expose
    private Integer messageTypeId;


    public String getAggregateAlertId() {
        return aggregateAlertId;
    }

    public void setAggregateAlertId(String aggregateAlertId) {
        this.aggregateAlertId = aggregateAlertId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public Integer getAlertDefId() {
        return alertDefId;
    }

    public void setAlertDefId(Integer alertDefId) {
        this.alertDefId = alertDefId;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public Integer getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Integer applicationId) {
        this.applicationId = applicationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getToMail() {
        return toMail;
    }

    public void setToMail(String toMail) {
        this.toMail = toMail;
    }

    private boolean isSectionHeader;

    /**
     * The bean property these accessors form is named sectionHeader, not the field's own name
     * isSectionHeader.
     */
    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    private long archiveId;

    public long getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(long archiveId) {
        this.archiveId = archiveId;
    }

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private String dateStatus;

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    private String headerValue;

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    private String dateValue;


    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    /**
     * The constant is static, and Gson excludes static fields by default, so it never appears in
     * JSON.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
