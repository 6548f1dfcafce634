/*
 * Contract for inserting, updating and reading all stored UrlModel rows.
 */
package com.ralterix.poc.database.roomdatabase;

import java.util.List;

public interface UrlSavedDao {

    void insert(UrlModel todo);

    void update(UrlModel todo);

    List<UrlModel> getAll();

}
