/*
 * Holds one selectable choice for a question, bound from JSON by Gson through the annotated keys,
 * plus a client-side isCheck flag that records whether the choice is selected. toString yields
 * only the display name, so any code that renders the object as text shows that name.
 */
package com.ralterix.poc.model.questionsresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormResponse implements Serializable {
    @SerializedName("lovValueId")
    @Expose
    private Integer lovValueId;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("lovId")
    @Expose
    private Integer lovId;
    @SerializedName("lovActive")
    @Expose
    private Integer lovActive;
    /**
     * The JSON key is the lower-case sortorder, unlike the sortOrder key used by FormDatum.
     */
    @SerializedName("sortorder")
    @Expose
    private Integer sortorder;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Primitive boolean, so it starts false and stays false after parsing unless a default Gson
     * finds an isCheck key or setCheck is called.
     */
    private boolean isCheck;

    public Integer getLovValueId() {
        return lovValueId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLovValueId(Integer lovValueId) {
        this.lovValueId = lovValueId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getLovId() {
        return lovId;
    }

    public void setLovId(Integer lovId) {
        this.lovId = lovId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getSortorder() {
        return sortorder;
    }

    public void setSortorder(Integer sortorder) {
        this.sortorder = sortorder;
    }

    public Integer getLovActive() {
        return lovActive;
    }

    public void setLovActive(Integer lovActive) {
        this.lovActive = lovActive;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Returns null when displayName was absent from the JSON.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
