/*
 * WorkManager worker. WorkManager runs doWork on a background thread; this one logs a start
 * message under the "wrk" tag and reports success. The catch branch returns failure, which
 * WorkManager treats as final, with no retry.
 */
package com.cyvilix.mangawave.ui.notupdates;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WorkerNotif extends Worker {

    public WorkerNotif(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

    }


    @Override
    public Result doWork() {
        try {
            Log.d("wrk", "starting...");
        } catch (Exception e) {
            Log.e("wrk", "error...");
            return Result.failure();
        }
        return Result.success();
    }
}
