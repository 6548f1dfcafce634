/*
 * Lazily builds a single Room AppDatabase stored as "SaveUrl" and returns the same instance to
 * every caller; getInstance is synchronized so concurrent first calls build it only once.
 */
package com.ralterix.poc.database.roomdatabase;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one AppDatabase of the process, built on first use with the application context.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;

    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        // Uses the application context so the process-wide instance does not keep an Activity
        // alive.
        appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "SaveUrl").build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(context);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
