/*
 * Gson model for one message, filled from the createdOn, message and userId keys. It is
 * Serializable, so a message can be passed between screens.
 */
package com.ralterix.poc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One posted message. userId 0 marks a message from the office; check is the row's expanded
 * state in the list and is not part of the JSON.
 */
public class MesageResponse implements Serializable {

    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Integer, so a missing userId is null. Comparing it with 0 by unboxing would then throw
     * NullPointerException.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    private boolean check;

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
