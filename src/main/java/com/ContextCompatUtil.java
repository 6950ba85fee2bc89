package com;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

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
}
