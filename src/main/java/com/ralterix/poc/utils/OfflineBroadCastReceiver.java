package com.ralterix.poc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only intents with no action start the service, so system broadcasts delivered here are ignored.
 */
public class OfflineBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) OfflineService.enqueueWork(context);
    }
}
