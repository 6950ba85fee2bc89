/*
 * Finishes an activity when the user presses Home. A receiver for the system close-dialogs
 * broadcast checks for the "homekey" reason and finishes the activity held by the listener. The
 * receiver must be registered with filter and the listener set before any broadcast is acted on.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import screens.VpnActivityWrapper;

public final class HomeKeyWatcher {
    public final Context context;
    public final IntentFilter filter;

    public HomeKeyCallback listener;
    public HomeKeyReceiver receiver;

    public interface HomeKeyCallback {
    }

    public HomeKeyWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public final class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                // The listener is cast to VpnActivityWrapper, so any other HomeKeyCallback
                // implementation throws ClassCastException here.
                if (reason != null && listener != null && reason.equals("homekey")) {
                    ((VpnActivityWrapper) listener).activity.finish();
                }
            }
        }
    }
}
