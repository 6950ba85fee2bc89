package com;

import android.content.Context;
import android.content.Intent;

import com.android.asdk.base.feature.service.SdkService;

/**
 * Starts and stops the SDK: start(context, info) turns it on with the host app's notification,
 * start(context) starts the service while enabled, startSession opens a session with the command
 * server, stopAll ends it.
 */
public final class SdkStarter {
    private SdkStarter() {
    }

    public static void start(Context context, NotificationInfo info) {
        SdkSettings.Companion.getInstance(context).notificationInfo = info;
        ContextCompatUtil.startForegroundService(context, new Intent(context, SdkService.class).setAction("start"));
    }

    public static void start(Context context) {
        ContextCompatUtil.startForegroundService(context, new Intent(context, SdkService.class));
    }

    public static void startSession(SdkService service, NotificationInfo info) {
        final SdkJobManager manager = (SdkJobManager) service.jobManager.getValue();
        final SdkSession session = new SdkSession(service, manager, info);
        SdkState.session = session;
        session.job = manager.jobs.launch(session);
    }

    public static void stopAll() {
        final SdkSession session = SdkState.session;
        if (session != null) {
            session.manager.stop(true);
            SdkState.session = null;
        }
    }
}
