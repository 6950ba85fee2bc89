package com;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * ContextCompat's helpers.
 */
public final class ContextCompatUtil {
    private ContextCompatUtil() {
    }

    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    /** A foreground-service start on API 26 and newer, a plain start before. */
    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
