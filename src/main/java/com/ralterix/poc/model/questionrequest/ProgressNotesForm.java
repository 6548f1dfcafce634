/*
 * Describes one form question and its answer, along with ids, a display type, a sort order and an
 * active value, each mapped by Gson to a JSON key of the same name. It implements Serializable
 * with a fixed serialVersionUID. Each get/set pair stores values as given, without checks.
 */
package com.ralterix.poc.model.questionrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgressNotesForm implements Serializable {

    /**
     * Fixed so that serialized instances still load after compatible changes to the class.
     * Changing this value makes previously stored streams fail with InvalidClassException.
     */
    private final static long serialVersionUID = -1148972250246343391L;
    @SerializedName("surveyDetailsId")
    @Expose
    private Integer surveyDetailsId;
    @SerializedName("displayType")
    @Expose
    private String displayType;
    /**
     * question and answer are independent strings, and setAnswer does not check the answer against
     * displayType or lovId.
     */
    @SerializedName("question")
    @Expose
    private String question;


    @SerializedName("lovId")
    @Expose
    private Integer lovId;

    @SerializedName("formMappingId")
    @Expose
    private Integer formMappingId;
    @SerializedName("questionAttributeId")
    @Expose
    private Integer questionAttributeId;
    @SerializedName("displayTypeId")
    @Expose
    private Integer displayTypeId;
    /**
     * sortOrder is an Integer and may be null, so any comparator that uses it must handle null
     * before unboxing.
     */
    @SerializedName("sortOrder")
    @Expose
    private Integer sortOrder;

    /**
     * active is an Integer, not a boolean, and the shown code gives no meaning to particular
     * values.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    /**
     * id is separate from surveyDetailsId, formMappingId and questionAttributeId, and no method
     * derives one from another.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("answer")
    @Expose
    private String answer;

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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
