/*
 * Carries one preference with its id and skills-validation number as read by Gson. It also holds
 * two selection fields set only through setters: a boolean isCheck and a string isChecked.
 */
package com.ralterix.poc.model.prefrence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePrefernceModel {

    private boolean isCheck = false;
    private String isChecked;
    @SerializedName("preference")
    @Expose
    private String preference;
    @SerializedName("preferenceId")
    @Expose
    private String preferenceId;
    /**
     * This is an Integer, so it stays null when the JSON omits the key.
     */
    @SerializedName("skillsValidation")
    @Expose
    private Integer skillsValidation;

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public Integer getSkillsValidation() {
        return skillsValidation;
    }

    public void setSkillsValidation(Integer skillsValidation) {
        this.skillsValidation = skillsValidation;
    }

}
