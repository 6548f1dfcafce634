/*
 * Gson model for one service code row, filled from the four @Expose keys and read only through its
 * accessors. It has no toString and is not Serializable.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service (procedure) code of an office, stored for offline use. Every field is a String,
 * as the DBHelper columns are.
 */
public class OfflineServiceCodes {

    /**
     * procedureCode and name are separate keys; nothing here joins them for display.
     */
    @Expose
    @SerializedName("procedureCode")
    private String procedureCode;

    /**
     * officeId is text, so comparing it with a numeric office id needs String.valueOf or a parse
     * first.
     */
    @Expose
    @SerializedName("officeId")
    private String officeId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("id")
    private String id;

    public String getProcedureCode() {
        return procedureCode;
    }

    public void setProcedureCode(String procedureCode) {
        this.procedureCode = procedureCode;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
