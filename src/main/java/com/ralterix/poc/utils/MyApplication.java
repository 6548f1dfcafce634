/*
 * Android creates this object once per process and calls onCreate before any activity starts;
 * onCreate stores the object in a static field for later lookups.
 */
package com.ralterix.poc.utils;

import android.app.Application;

/**
 * The app's Application. Screens reach it through getInstance() to name themselves as the one
 * listener that ConnectivityReceiver reports to.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Replaces the previous listener, so only the screen that called last is told of changes.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Passing null clears the field, after which broadcasts reach no one.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
