/*
 * Groups one dcsId with a list of progress-note form entries, so that Gson can write them as JSON
 * or Java serialization can store them.
 */
package com.ralterix.poc.model.questionrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FormRequest implements Serializable  {

    @SerializedName("dcsId")
    @Expose
    private Integer dcsId;
    /**
     * Starts null, not empty, and Gson leaves it null when the key is absent, so callers must
     * check it before iterating. Java serialization needs every element to be Serializable, which
     * ProgressNotesForm is.
     */
    @SerializedName("progressNotesForm")
    @Expose
    private List<ProgressNotesForm> progressNotesForm = null;

    public Integer getDcsId() {
        return dcsId;
    }

    public void setDcsId(Integer dcsId) {
        this.dcsId = dcsId;
    }

    public List<ProgressNotesForm> getProgressNotesForm() {
        return progressNotesForm;
    }

    public void setProgressNotesForm(List<ProgressNotesForm> progressNotesForm) {
        this.progressNotesForm = progressNotesForm;
    }

}
