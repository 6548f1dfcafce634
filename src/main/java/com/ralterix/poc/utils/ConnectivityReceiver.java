/*
 * A static listener field links this receiver to MyApplication, which writes it. Every broadcast
 * recomputes connectivity through CheckConnectivity instead of reading the intent.
 */
package com.ralterix.poc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each screen for android.net.conn.CONNECTIVITY_CHANGE; on every broadcast it tells
 * the listener set through MyApplication whether a network is connected now.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before any screen has set a listener are dropped.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(new CheckConnectivity().checkNow(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
