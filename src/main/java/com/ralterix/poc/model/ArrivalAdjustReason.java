/*
 * Gson model for one arrival adjust reason. Gson fills the @Expose fields from the matching JSON
 * keys, and Serializable lets the object be passed as an Intent extra.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One arrival adjust reason. toString returns name, so pick lists show the name.
 */
public class ArrivalAdjustReason implements Serializable {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * label can be set but has no getter, so nothing in this class reads it back.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no "name" key.
        return name;
    }
}
