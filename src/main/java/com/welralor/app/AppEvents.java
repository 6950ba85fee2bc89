/*
 * Starts OkoService with a fixed action string for any broadcast it receives, whatever that
 * broadcast's action. Exceptions from starting the service are ignored.
 */
package com.welralor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welralor.app.services.OkoService;
import com.ContextCompatUtil;

public class AppEvents extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Intent serviceIntent = new Intent(context, OkoService.class);
            serviceIntent.setAction("KjMaG");
            ContextCompatUtil.startService(context, serviceIntent);
        } catch (Exception unused) {
        }
    }
}
