package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings: the enabled flag, the command server's address and the notification the
 * host app handed over (kept for the starts that come from the receiver and the job).
 */
public class SdkSettings {
    public static final Companion Companion = new Companion();
    public static SdkSettings instance;

    public final PrefsStore prefs;
    public NotificationInfo notificationInfo;

    public SdkSettings(Context context) {
        this.prefs = new PrefsStore(context.getSharedPreferences(SdkPrefKeys.fileName, Context.MODE_PRIVATE), true);
    }

    public final SharedPreferences preferences() {
        return prefs.preferences;
    }

    public final synchronized boolean isEnabled() {
        return preferences().getBoolean(SdkPrefKeys.enabledKey, false);
    }

    public final synchronized void disable() {
        preferences().edit().putBoolean(SdkPrefKeys.enabledKey, false).commit();
    }

    /** The command server's "host:port"; this machine unless set. */
    public final String getServer() {
        return preferences().getString(SdkPrefKeys.serverKey, "localhost:7401");
    }

    public final NotificationInfo getNotificationInfo() {
        if (notificationInfo == null) {
            notificationInfo = new NotificationInfo("", "", "", "", "", "sdk", 5367, false, "", "", "", "");
        }
        return notificationInfo;
    }

    public static final class Companion {
        public final synchronized SdkSettings getInstance(Context context) {
            if (instance == null || instance.preferences() != context.getApplicationContext()
                    .getSharedPreferences(SdkPrefKeys.fileName, Context.MODE_PRIVATE)) {
                instance = new SdkSettings(context.getApplicationContext());
            }
            return instance;
        }
    }
}
