/*
 * Gson model for a task-refusal reason, with the same name/id pair as TasksRefusedResponse. It is
 * neither Serializable nor given a toString.
 */
package com.ralterix.poc.model.Offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reason for refusing a task, stored for offline use. Keys follow the online reason list
 * ("name", "id").
 */
public class OfflineReasonsForRefusedTask {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * id is text, the same as in TasksRefusedResponse.
     */
    @Expose
    @SerializedName("id")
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
}
