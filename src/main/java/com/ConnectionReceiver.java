package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes MainActivity when the home key closes the system dialogs.
 */
public class ConnectionReceiver extends BroadcastReceiver {
    public final ReceiverHolder holder;

    public ConnectionReceiver(ReceiverHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && holder.callback != null) {
            holder.callback.activity.finish();
        }
    }
}
