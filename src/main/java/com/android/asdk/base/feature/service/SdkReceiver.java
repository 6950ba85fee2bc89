/*
 * Logs each broadcast it receives and, if the context is non-null and the SDK settings report
 * enabled, starts the SDK. Failures are logged and not propagated, so the broadcast never throws.
 */
package com.android.asdk.base.feature.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.SdkStarter;
import com.Logger;
import com.SdkSettings;

import java.util.Objects;

public final class SdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Objects.toString(intent);
        Logger.log(Logger.Companion, 6);
        // With a null context the start is skipped entirely, and only the logging above has run.
        if (context != null) {
            try {
                if (SdkSettings.Companion.getInstance(context).isEnabled()) {
                    SdkStarter.start(context);
                }
            } catch (Exception e) {
                Logger.log(Logger.Companion, 4);
            }
        }
    }
}
