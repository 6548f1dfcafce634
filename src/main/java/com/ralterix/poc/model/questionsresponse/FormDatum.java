/*
 * Holds one question row of a form, bound from JSON by Gson through the @SerializedName keys, plus
 * three fields with no JSON annotations that hold the list of choices and the chosen answer.
 * QuestionsResponse carries a list of these, and each one can carry a list of FormResponse
 * choices. Every field is a wrapper or reference type, so any key missing from the JSON leaves its
 * field null.
 */
package com.ralterix.poc.model.questionsresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FormDatum implements Serializable {

    /**
     * Integer rather than int, so callers must check for null before unboxing it in comparisons or
     * arithmetic; the same holds for every Integer field below.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("displayType")
    @Expose
    private String displayType;
    @SerializedName("displayTypeId")
    @Expose
    private Integer displayTypeId;
    @SerializedName("formMappingId")
    @Expose
    private Integer formMappingId;
    /**
     * Shares its JSON key name with the lovId field of FormResponse.
     */
    @SerializedName("lovId")
    @Expose
    private Integer lovId;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("questionAttributeId")
    @Expose
    private Integer questionAttributeId;
    @SerializedName("sortOrder")
    @Expose
    private Integer sortOrder;
    @SerializedName("surveyDetailsId")
    @Expose
    private Integer surveyDetailsId;
    private List<FormResponse> formResponseList;
    private String answer;
    /**
     * Spelled anwserText, so a JSON key or caller must use that exact spelling to reach it.
     */
    private String anwserText;

    public String getAnwserText() {
        return anwserText;
    }

    public void setAnwserText(String anwserText) {
        this.anwserText = anwserText;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<FormResponse> getFormResponseList() {
        return formResponseList;
    }

    /**
     * Stores the given list reference as is; for Java serialization of this object to succeed, the
     * list itself must be serializable, as its FormResponse elements are.
     */
    public void setFormResponseList(List<FormResponse> formResponseList) {
        this.formResponseList = formResponseList;
    }

    public Integer getSurveyDetailsId() {
        return surveyDetailsId;
    }

    public void setSurveyDetailsId(Integer surveyDetailsId) {
        this.surveyDetailsId = surveyDetailsId;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Integer getFormMappingId() {
        return formMappingId;
    }

    public void setFormMappingId(Integer formMappingId) {
        this.formMappingId = formMappingId;
    }

    public Integer getQuestionAttributeId() {
        return questionAttributeId;
    }

    public void setQuestionAttributeId(Integer questionAttributeId) {
        this.questionAttributeId = questionAttributeId;
    }

    public Integer getDisplayTypeId() {
        return displayTypeId;
    }

    public void setDisplayTypeId(Integer displayTypeId) {
        this.displayTypeId = displayTypeId;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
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

}
