/*
 * Gson model for one site read from code, id and name. It is Serializable for passing between
 * screens, and toString gives pick-list text.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One office site. Callers store "name (code)" as the name; toString returns it for pick lists.
 */
public class ReportaScheduleResponse implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    /**
     * id is an Integer, so a missing key is null and unboxing it throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
        // Returns whatever name currently holds, including any value stored through setName.
        return name;
    }
}
