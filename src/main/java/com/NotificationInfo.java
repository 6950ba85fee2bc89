package com;

import com.welralor.app.R;

/**
 * What the SDK's foreground notification shows: the host app's key and id, the title and text,
 * the channel and the notification's id.
 */
public class NotificationInfo {
    public final String key;
    public final String appId;
    public final String title;
    public final String text;
    public final String description;
    public final String channelId;
    public final int notificationId;
    public final boolean showFlyout;
    public final int icon = R.drawable.ic_notification;

    public NotificationInfo(String key, String appId, String title, String text, String description, String channelId,
                            int notificationId, boolean showFlyout, String extra1, String extra2, String extra3, String extra4) {
        this.key = key;
        this.appId = appId;
        this.title = title;
        this.text = text;
        this.description = description;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.showFlyout = showFlyout;
    }
}
