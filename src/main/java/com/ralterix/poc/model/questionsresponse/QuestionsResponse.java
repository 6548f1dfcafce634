/*
 * Top-level JSON reply for a form: Gson fills formFlag and the formData list of FormDatum
 * questions by key. The explicit null initializer matches Java's default, so a reply without
 * formData makes getFormData return null rather than an empty list.
 */
package com.ralterix.poc.model.questionsresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestionsResponse implements Serializable
{
    private static final long serialVersionUID = -2542507820487221652L;
    @SerializedName("formFlag")
    @Expose
    private Integer formFlag;
    @SerializedName("formData")
    @Expose
    private List<FormDatum> formData = null;

    public Integer getFormFlag() {
        return formFlag;
    }

    public void setFormFlag(Integer formFlag) {
        this.formFlag = formFlag;
    }

    public List<FormDatum> getFormData() {
        return formData;
    }

    public void setFormData(List<FormDatum> formData) {
        this.formData = formData;
    }

}
