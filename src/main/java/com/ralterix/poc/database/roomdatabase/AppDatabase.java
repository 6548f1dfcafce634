/*
 * Room database base type that provides the DAO for saved URL records.
 */
package com.ralterix.poc.database.roomdatabase;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract UrlSavedDao urlSavedDao();
}
