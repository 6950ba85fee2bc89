/*
 * Sets the TextView to a charging or not-charging string on each battery broadcast it receives.
 */
package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.welralor.app.R;

/**
 * Shows the charging state from the sticky battery broadcast in the earn-traffic screen.
 */
public class BatteryReceiver extends BroadcastReceiver {
    public final Context context;
    public final TextView infoView;

    public BatteryReceiver(Context context, TextView infoView) {
        this.context = context;
        this.infoView = infoView;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // A broadcast without a status reads as -1 and shows as not charging.
        final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so status FULL shows the charging text too.
        final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // The string comes from the stored context, not the receiver's ctx argument.
        infoView.setText(context.getString(charging ? R.string.earn_traffic_charging : R.string.earn_traffic_not_charging));
    }
}
