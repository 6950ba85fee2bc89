/*
 * Refreshes the connected notification about once a second with traffic totals and rates taken
 * from the device-wide TrafficStats byte counters. startMonitoring resets the baselines and totals
 * and schedules updateTask on the main looper. Each run while the VpnController reports connected
 * posts a notification and reschedules itself. The first run that finds it not connected ends the
 * loop.
 */
package app.core;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.welralor.App;

import state.VpnController;
import state.VpnState;

public final class VpnReconnector {
    public Handler handler;

    public final NotificationFactory notifier;

    /**
     * Running sums, added to on each tick and reset by startMonitoring.
     */
    public long totalDownload = 0;
    public long totalUpload = 0;

    /**
     * Read from the application singleton when this object is created, so App.instance must
     * already be set.
     */
    public final VpnController vpnState = App.instance.vpnController;

    public final Runnable updateTask = new Runnable() {
        @Override
        public final void run() {
            if (vpnState.isConnected()) {
                long now = System.currentTimeMillis();
                // Time is measured since the previous tick rather than assumed to be one second,
                // since postDelayed gives only a minimum delay.
                float elapsedSeconds = (now - lastTimestamp) / 1000f;
                long currentRx = TrafficStats.getTotalRxBytes();
                long currentTx = TrafficStats.getTotalTxBytes();
                // Byte deltas since the previous tick are clamped at zero, then halved before they
                // are added to the totals and divided into rates. Example: a 4000-byte delta over
                // 1.0 s adds 2000 to the total and shows 2000 per second.
                long rxSpeed = Math.max(currentRx - lastRxBytes, 0L) / 2;
                long txSpeed = Math.max(currentTx - lastTxBytes, 0L) / 2;

                totalDownload += rxSpeed;
                totalUpload += txSpeed;

                String message = "↓ " + NetworkUtils.formatFileSize(totalDownload)
                        + " | " + NetworkUtils.formatFileSize((long) (rxSpeed / elapsedSeconds)) + "/s"
                        + " ↑ " + NetworkUtils.formatFileSize(totalUpload)
                        + " | " + NetworkUtils.formatFileSize((long) (txSpeed / elapsedSeconds)) + "/s";

                VpnState state = VpnState.CONNECTED;
                notifier.postNotification(state, message);
                lastRxBytes = currentRx;
                lastTxBytes = currentTx;
                lastTimestamp = now;
                // Rescheduling happens only inside the connected branch.
                handler.postDelayed(updateTask, 1000);
            }

        }
    };

    /**
     * Counter readings and time from the previous tick; the baseline for the next delta.
     */
    public long lastRxBytes = 0;
    public long lastTxBytes = 0;
    public long lastTimestamp = 0;

    public VpnReconnector(Context context) {
        this.notifier = new NotificationFactory(context);
    }

    public final void startMonitoring() {
        lastTimestamp = System.currentTimeMillis();
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        totalDownload = 0;
        totalUpload = 0;
        // The handler is bound to the main looper, so updateTask and its notification posts run on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(updateTask, 0);
    }
}
