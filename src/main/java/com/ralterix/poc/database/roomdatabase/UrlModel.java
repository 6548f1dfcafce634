/*
 * Room entity for the UrlModel table: an auto-increment integer id and a nullable saveUrl text
 * column, read and written by Room through these getters and setters.
 */
package com.ralterix.poc.database.roomdatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved server base URL. An id of 0 on insert lets SQLite assign the next id.
 */
@Entity
public class UrlModel {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String saveUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }
}
