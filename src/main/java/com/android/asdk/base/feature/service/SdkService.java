/*
 * Foreground service that keeps the SDK running. It posts a cached notification built from the
 * settings, then acts on the command action: "start" persists the enabled flag and schedules work,
 * "stop" disables the SDK and tears everything down, and "update" rebuilds the notification. After
 * that it stops itself if the settings are disabled. Otherwise it launches an update task and
 * starts a session when none is active. onTaskRemoved and onDestroy stop the shared job manager
 * while holding its lock.
 */
package com.android.asdk.base.feature.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.NotificationBuilder;
import com.Logger;
import com.AccessibilityUtil;
import com.CoroutineScope;
import com.SdkStarter;
import com.SdkPrefKeys;
import com.SdkJobManager;
import com.CoroutineContexts;
import com.SdkNotifier;
import com.ForegroundCompat;
import com.NotificationInfo;
import com.SdkSettings;
import com.StringUtil;
import com.LazyInitializer;
import com.LazyValue;
import com.CoroutineScopes;
import com.ServiceUpdateTask;
import com.SdkSession;
import com.SdkState;
import com.SupervisorJobContext;
import com.TraceUtil;
import com.PrefsStore;
import com.Connection;

public final class SdkService extends Service {

    public static final int DEFAULT_ID = 0;

    public final Logger logger = Logger.Companion.create();
    public Notification foregroundNotification;
    /**
     * Resolved on the first getValue call and cast to SdkSettings at each use.
     */
    public final LazyValue sdkSettings = new LazyValue(new LazyInitializer(1, this));
    /**
     * Resolved lazily and cast to SdkJobManager. onTaskRemoved and onDestroy both synchronize on
     * this same instance before stopping it.
     */
    public final LazyValue jobManager = new LazyValue(new LazyInitializer(0, this));
    public final CoroutineScope serviceScope = CoroutineScopes.create(CoroutineContexts.defaultContext.plus(new SupervisorJobContext(null)));
    /**
     * Set only after onStartCommand shows the notification. onCreate does not set it, so the first
     * command calls startForeground a second time, reusing the cached notification. The field is
     * volatile so a later command on another thread sees the flag.
     */
    public volatile boolean foregroundStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.currentThread().getStackTrace()[3].getMethodName();
        TraceUtil.trace(6139248987811904896L);
        showForegroundNotification();
    }

    /**
     * Builds the notification from the current NotificationInfo only when none is cached, then
     * posts it through startForeground. The cache check and the build run under the service's
     * lock, so concurrent callers build at most one notification. The "update" action clears the
     * cache to force a rebuild.
     */
    public void showForegroundNotification() {
        NotificationInfo notification = ((SdkSettings) sdkSettings.getValue()).getNotificationInfo();
        final int id = notification.notificationId;
        Notification foreground;
        synchronized (this) {
            if (foregroundNotification == null) {
                NotificationBuilder builder = new NotificationBuilder(this, notification.channelId);
                builder.contentTitle = NotificationBuilder.limitLength(notification.title);
                builder.setFlag(2, true);
                builder.notification.icon = notification.icon;
                // From Android O, tapping the notification opens the system settings page for this
                // app's notification channel. Below O there are no channels, so no content intent
                // is set.
                builder.contentIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? PendingIntent.getActivity(this, 0, new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, notification.channelId),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                        : null;
                foregroundNotification = builder.build();
            }
            foreground = foregroundNotification;
            if (foreground == null) {
                foreground = foregroundNotification;
            }
        }
        // The id is read from the settings on every call, even when the cached notification is
        // reused.
        startForeground(id, foreground);
    }

    /**
     * Any exception is logged and control falls through to START_STICKY. The only paths that
     * return START_NOT_STICKY are the explicit "stop" action and the disabled check.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        try {
            Thread.currentThread().getStackTrace()[3].getMethodName();
            TraceUtil.trace(6139248987811904896L);
            if (intent != null) {
                intent.getAction();
            }
            if (!foregroundStarted) {
                showForegroundNotification();
                foregroundStarted = true;
            }
            // A null intent or null action skips all action handling and goes straight to the
            // enabled check. A sticky restart, which delivers a null intent, takes this path.
            if (intent != null && intent.getAction() != null) {
                if (StringUtil.areEqual(intent.getAction(), "start")) {
                    SdkSettings settings = (SdkSettings) sdkSettings.getValue();
                    synchronized (settings) {
                        PrefsStore prefs = settings.prefs;
                        SharedPreferences.Editor editor = prefs.preferences.edit()
                                .putBoolean(SdkPrefKeys.enabledKey, true);
                        // commitSync selects a blocking commit; otherwise apply writes the flag
                        // asynchronously.
                        if (prefs.commitSync) {
                            editor.commit();
                        } else {
                            editor.apply();
                        }
                    }
                    SdkNotifier.schedule(this, (SdkSettings) sdkSettings.getValue());
                } else if (StringUtil.areEqual(intent.getAction(), "stop")) {
                    ((SdkSettings) sdkSettings.getValue()).disable();
                    SdkNotifier.cancel(this, (SdkSettings) sdkSettings.getValue());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ForegroundCompat.stop(this);
                    }
                    // stopSelfResult with this startId stops the service only if this is the
                    // latest start request, so a newer command that arrived meanwhile keeps it
                    // alive.
                    stopSelfResult(startId);
                    SdkStarter.stopAll();
                    // Returning early here skips the enabled check, the update task and the
                    // session start.
                    return START_NOT_STICKY;
                } else if (StringUtil.areEqual(intent.getAction(), "update")) {
                    // The cached notification is dropped, so the new settings are built into it.
                    synchronized (this) {
                        foregroundNotification = null;
                    }
                    showForegroundNotification();
                }
            }
            // Also covers "update", unknown actions and null intents while the settings report
            // disabled. In those cases the service leaves the foreground and stops without being
            // restarted.
            if (!((SdkSettings) sdkSettings.getValue()).isEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ForegroundCompat.stop(this);
                }
                stopSelfResult(startId);
                return START_NOT_STICKY;
            }
            // Runs on every command that leaves the service enabled, not only the first one.
            AccessibilityUtil.launch(serviceScope, null, new ServiceUpdateTask(this, null, 2), 3);
            SdkSession state = SdkState.session;
            // A new session starts only when none exists, when it has no job, or when its job is
            // no longer active. Repeated commands therefore do not start a second concurrent
            // session.
            if (state == null || state.job == null || !state.job.isActive()) {
                SdkStarter.startSession(this, ((SdkSettings) sdkSettings.getValue()).getNotificationInfo());
            }
        } catch (Exception e) {
            Logger.log(logger, 4);
        }
        return START_STICKY;
    }

    /**
     * Stops the job manager when the app's task is removed, but does not stop the service itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Thread.currentThread().getStackTrace()[3].getMethodName();
        TraceUtil.trace(6139248987811904896L);
        synchronized (jobManager.getValue()) {
            ((SdkJobManager) jobManager.getValue()).stop(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Thread.currentThread().getStackTrace()[3].getMethodName();
        TraceUtil.trace(6139248987811904896L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ForegroundCompat.stop(this);
        }
        SdkJobManager manager = (SdkJobManager) jobManager.getValue();
        synchronized (manager) {
            manager.stop(true);
            Connection connection = manager.connection;
            if (connection != null) {
                connection.close();
            }
            manager.jobs.cancelAll();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
