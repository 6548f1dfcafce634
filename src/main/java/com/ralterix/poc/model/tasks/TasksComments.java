/*
 * Holds one selectable comment linked to a task. Gson fills each field from the JSON key named in
 * its @SerializedName. The class is Serializable so the whole object can be passed on as one
 * value.
 */
package com.ralterix.poc.model.tasks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TasksComments implements Serializable {

    @SerializedName("comments")
    @Expose
    private String comments;

    @SerializedName("default_selected")
    @Expose
    private Integer default_selected;

    @SerializedName("tasks_id")
    @Expose
    private Integer tasks_id;

    @SerializedName("comment_code")
    @Expose
    private String comment_code;

    @SerializedName("id")
    @Expose
    private Integer id;



    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getDefault_selected() {
        return default_selected;
    }

    public void setDefault_selected(Integer default_selected) {
        this.default_selected = default_selected;
    }

    public Integer getTasks_id() {
        return tasks_id;
    }

    public void setTasks_id(Integer tasks_id) {
        this.tasks_id = tasks_id;
    }

    public String getComment_code() {
        return comment_code;
    }

    public void setComment_code(String comment_code) {
        this.comment_code = comment_code;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    /**
     * Returns only the comment text, so anything that renders this object through toString shows
     * just that text. It returns null when comments was never set.
     */
    @Override
    public String toString() {
        return comments;
    }
}
