package com.ralterix.poc.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Background work queued by OfflineBroadCastReceiver; all enqueues share one job id.
 */
public class OfflineService extends JobIntentService {

    /**
     * JobIntentService needs the same id for every enqueue of this class; reusing it for another
     * service would clash.
     */
    private static final int UNIQUE_JOB_ID = 1337;

    /**
     * Enqueues work for this service.
     */
    static void enqueueWork(Context context) {
        enqueueWork(context, OfflineService.class, UNIQUE_JOB_ID, new Intent(context, OfflineService.class));
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Log.d("Alarm -- ","I ran when app is killed");
    }
}
