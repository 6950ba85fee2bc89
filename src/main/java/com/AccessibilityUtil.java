package com;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Static helpers of the screens and services.
 */
public final class AccessibilityUtil {
    private AccessibilityUtil() {
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether an accessibility service of this app is turned on in the device's settings. */
    public static boolean isAccessibilityEnabled(Context context) {
        final String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        for (String service : services.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideKeyboard(Activity activity, View view) {
        final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The app's WorkManager. */
    public static WorkScheduler getWorkManager(Context context) {
        return new WorkScheduler(context.getApplicationContext());
    }

    /** The directory that update APKs are downloaded into. */
    public static String getDownloadDir(Context context) {
        final java.io.File dir = new java.io.File(context.getFilesDir(), "updates");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Runs a task in the scope (the context and start flags are the scope's own). */
    public static CoroutineScope.Job launch(CoroutineScope scope, Object context, Runnable task, int flags) {
        return scope.launch(task);
    }
}
