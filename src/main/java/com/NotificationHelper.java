package com;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welralor.app.R;
import com.welralor.app.ui.MainActivity;

/**
 * The tunnel's state notification: its channel, and a notification naming the state and the
 * server (serverName, set by the service); a tap opens MainActivity.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "vpn_state";
    public static final int NOTIFICATION_ID = 1337;
    public final Context context;
    public final NotificationManager manager;
    public String serverName = "";

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public final Notification buildNotification(ConnectionState state) {
        final int text;
        switch (state) {
            case CONNECTING:
                text = R.string.connecting;
                break;
            case CONNECTED:
                text = R.string.connected;
                break;
            case ERROR:
                text = R.string.connection_error;
                break;
            default:
                text = R.string.disconnected;
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(text))
                .setContentText(serverName)
                .setOngoing(state == ConnectionState.CONNECTED || state == ConnectionState.CONNECTING)
                .setOnlyAlertOnce(true)
                // A tap opens the app, which asks for the VPN consent if it is missing.
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class)
                        .putExtra(Constants.EXTRA_REQUEST_VPN_PERMISSION, true), PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    public final void updateState(ConnectionState state) {
        manager.notify(NOTIFICATION_ID, buildNotification(state));
    }
}
