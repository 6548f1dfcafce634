/*
 * Each call asks ConnectivityManager afresh and keeps nothing, so the answer is a snapshot of that
 * moment; ConnectivityReceiver uses it to turn every broadcast into one connected flag.
 */
package com.ralterix.poc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnectivity {

    /**
     * True when the device's active network is connected; false with no active network.
     */
    public boolean checkNow(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
