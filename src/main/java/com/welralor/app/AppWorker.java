/*
 * Background worker whose only task is to start OkoService with its own fixed action string. It
 * returns success even when starting the service throws, so the failure is never reported as a
 * failed result.
 */
package com.welralor.app;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welralor.app.services.OkoService;
import com.ContextCompatUtil;

public class AppWorker extends Worker {
    public final Context appContext;

    public AppWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        // The constructor's context is kept to build and send the intent in doWork.
        this.appContext = context;
    }

    @Override
    public final Result doWork() {
        try {
            Intent intent = new Intent(this.appContext, OkoService.class);
            intent.setAction("kJDPk");
            ContextCompatUtil.startService(this.appContext, intent);
        } catch (Exception unused) {
        }
        return Result.success();
    }
}
