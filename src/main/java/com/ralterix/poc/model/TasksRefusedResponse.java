/*
 * Gson model for one refusal or missing-signature reason read from name and id. It is Serializable
 * for passing between screens, and toString gives pick-list text.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One reason for refusing a task or for a missing signature. The id is kept as text; callers
 * parse it. toString returns name, so pick lists show the name.
 */
public class TasksRefusedResponse implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Integer.parseInt on this value throws NumberFormatException for non-numeric text and for
     * null.
     */
    @SerializedName("id")
    @Expose
    private String id;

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

    @Override
    public String toString() {
        // Returns null when the JSON had no "name" key.
        return name;
    }
}
