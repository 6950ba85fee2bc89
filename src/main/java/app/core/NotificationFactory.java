/*
 * Builds and posts the VPN status notification for a VpnState. postNotification checks the
 * notification permission and chooses the notification id, while buildNotification picks a
 * channel, large flag icon, title, tap intent and action buttons. The flag and country name come
 * from the server list stored as JSON in the user token preference, and they are cached in
 * lastServer, lastIcon and countryName until the stored server id changes; getServerTitle shares
 * those cache fields. Action buttons are PendingIntents that start AppService with a one-letter
 * action code.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.welralor.app.R;
import com.welralor.ui.MainActivity;
import com.welralor.vpn.AppService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import compat.IconFallbacks;
import config.PrefKeys;
import notification.NotificationBuilder;
import notification.NotificationManagerWrapper;
import state.VpnState;

public final class NotificationFactory {
    public final Context context;
    public final NotificationManagerWrapper notificationManager;
    public final AppPreferences prefs;

    /**
     * Server id whose flag and country name are cached; compared with the stored server id to
     * decide when to reload.
     */
    public String lastServer = "";
    /**
     * Cached flag bitmap; null forces a reload on the next build for an active state.
     */
    public Bitmap lastIcon = null;
    /**
     * Country name for the cached server, filled by the JSON lookup in buildNotification or by
     * getServerTitle.
     */
    public String countryName = "";

    public NotificationFactory(Context context) {
        this.context = context;
        this.notificationManager = new NotificationManagerWrapper(context);
        this.prefs = new AppPreferences(context);
    }

    public final void postNotification(VpnState state, String text) {
        // Without the POST_NOTIFICATIONS permission nothing is built or posted.
        if (IconFallbacks.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Every active state reuses id 1337, so updates replace one notification, and the idle
            // one under id 1111 is removed.
            if (state != VpnState.DISCONNECTED) {
                notificationManager.manager.cancel(null, 1111);
                notificationManager.post(1337, buildNotification(state, text));
                return;
            }
            notificationManager.manager.cancel(null, 1337);
            notificationManager.post(1111, buildNotification(state, text));
        } catch (Exception e) {
            // Failures while posting are ignored
        }
    }

    public final Notification buildNotification(VpnState state, String text) {
        String channelId = getChannelId(state);
        NotificationBuilder b = new NotificationBuilder(context, channelId);
        // Flag 2 is Notification.FLAG_ONGOING_EVENT, which keeps the notification from being
        // swiped away.
        b.notification.flags |= 2;

        b.notification.icon = R.drawable.notification_icon;

        Bitmap icon = null;
        // Only states other than DISCONNECTED get a flag icon; the disconnected notification keeps
        // a null large icon.
        if (state != VpnState.DISCONNECTED) {
            // The flag is reloaded when the stored server changed or nothing is cached yet;
            // otherwise lastIcon is reused.
            if (!lastServer.equals(prefs.getServerId()) || lastIcon == null) {
                lastServer = prefs.getServerId();
                String userToken = prefs.getUserToken();
                String flagUrl = "";
                try {
                    // The user token is parsed as JSON, and its nested server list is searched for
                    // the entry whose id field equals the stored server id. Malformed JSON, a
                    // missing field or no match leaves flagUrl empty and countryName unchanged.
                    JSONObject obj = new JSONObject(userToken);
                    JSONArray servers = obj.getJSONObject(PrefKeys.serversGroupKey).getJSONArray(PrefKeys.serverListKey);
                    for (int i = 0; i < servers.length(); i++) {
                        JSONObject server = servers.getJSONObject(i);
                        if (server.getString(PrefKeys.serverIdField).equals(prefs.getServerId())) {
                            countryName = server.getString(PrefKeys.countryNameField);
                            flagUrl = server.getString(PrefKeys.flagField);
                            break;
                        }
                    }
                } catch (JSONException ignored) {
                }
                Drawable drawable = NetworkUtils.loadCountryFlag(context, flagUrl);
                // A BitmapDrawable that has a bitmap is used directly; any other drawable is
                // rendered into a new bitmap below.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    if (bitmapDrawable.getBitmap() != null) {
                        icon = bitmapDrawable.getBitmap();
                    }
                }
                if (icon == null) {
                    // Drawables without an intrinsic size (a plain color drawable reports -1) are
                    // drawn into a 1x1 bitmap, because createBitmap rejects zero or negative
                    // sizes.
                    if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                        icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    } else {
                        icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    }
                    Canvas canvas = new Canvas(icon);
                    // The bounds match the bitmap so the drawable fills it exactly.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                lastIcon = icon;
            } else {
                icon = lastIcon;
            }
        }
        b.setLargeIcon(icon);

        String title;
        int titleRes;
        // Cases follow VpnState ordinals, so reordering the enum constants changes which title
        // each state gets. The connecting and connected titles embed the server's country name
        // from getServerTitle.
        switch (state.ordinal()) {
            case 0:
                titleRes = R.string.vpn_is_off;
                title = context.getString(titleRes);
                break;
            case 1:
                title = context.getString(R.string.vpn_connecting_, getServerTitle());
                break;
            case 2:
                title = context.getString(R.string.vpn_connected_, getServerTitle());
                break;
            case 3:
                titleRes = R.string.vpn_pause;
                title = context.getString(titleRes);
                break;
            case 4:
                titleRes = R.string.error;
                title = context.getString(titleRes);
                break;
            default:
                title = "";
                break;
        }

        b.contentTitle = NotificationBuilder.limitLength(title);
        // An empty text becomes null, so no content line is shown.
        b.contentText = NotificationBuilder.limitLength(text.isEmpty() ? null : text);
        // Priority 1 is PRIORITY_HIGH, which applies on systems without channels; category
        // "service" marks a running background service.
        b.priority = 1;
        b.category = "service";

        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_IMMUTABLE exists from API 23 on. Request code 0 makes every build reuse one
        // PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        b.contentIntent = PendingIntent.getActivity(context, 0, intent, pendingFlags);

        String actionLabel;
        String actionCode;
        int actionIcon;
        // Every case but 0 adds a turn-off button sending "D". Case 1 returns with only that
        // button. Case 2 adds a pause button sending "E". Cases 0, 3 and 4 add a play button
        // sending "C", labelled connect, connect and retry.
        switch (state.ordinal()) {
            case 0:
                actionLabel = context.getString(R.string.ntfc_connect_btn);
                actionCode = "C";
                actionIcon = R.drawable.ic_play_circle_outline;
                break;
            case 1:
                b.addAction(R.drawable.ic_stop_circle_outline, context.getString(R.string.ntfc_turn_off_btn), createActionIntent("D"));
                return b.build();
            case 2:
                b.addAction(R.drawable.ic_stop_circle_outline, context.getString(R.string.ntfc_turn_off_btn), createActionIntent("D"));
                actionLabel = context.getString(R.string.ntfc_disconnect_btn);
                actionCode = "E";
                actionIcon = R.drawable.ic_pause_circle_outline;
                break;
            case 3:
                b.addAction(R.drawable.ic_stop_circle_outline, context.getString(R.string.ntfc_turn_off_btn), createActionIntent("D"));
                actionLabel = context.getString(R.string.ntfc_connect_btn);
                actionCode = "C";
                actionIcon = R.drawable.ic_play_circle_outline;
                break;
            case 4:
                b.addAction(R.drawable.ic_stop_circle_outline, context.getString(R.string.ntfc_turn_off_btn), createActionIntent("D"));
                actionLabel = context.getString(R.string.ntfc_retry_btn);
                actionCode = "C";
                actionIcon = R.drawable.ic_play_circle_outline;
                break;
            default:
                return b.build();
        }
        b.addAction(actionIcon, actionLabel, createActionIntent(actionCode));
        return b.build();
    }

    /**
     * Ordinal 1 uses the connecting channel and 2 to 4 share the active channel; any other
     * ordinal, including 0, goes to the idle channel.
     */
    private static String getChannelId(VpnState state) {
        switch (state.ordinal()) {
            case 1:
                return PrefKeys.connectingChannelId;
            case 2:
            case 3:
            case 4:
                return PrefKeys.activeChannelId;
            default:
                return PrefKeys.idleChannelId;
        }
    }

    /**
     * Builds a silent channel with no vibration, sound or launcher badge; lockscreen visibility 0
     * is VISIBILITY_PRIVATE. NotificationChannel exists only from API 26, so callers must check
     * the version.
     */
    public static NotificationChannel createChannel(String channelId, int importance, String channelName) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setLockscreenVisibility(0);
        notificationChannel.enableVibration(false);
        notificationChannel.setVibrationPattern(null);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        return notificationChannel;
    }

    /**
     * All buttons share request code 0, but PendingIntent matching compares the Intent action, so
     * each action code keeps its own PendingIntent.
     */
    public final PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction(action);
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, 0, intent, pendingFlags);
    }

    /**
     * Returns the cached name while the stored server id still equals lastServer and the name is
     * non-empty. Otherwise it records the new server id and looks the name up in the user token
     * with NetworkUtils.findJsonValue.
     */
    public final String getServerTitle() {
        if (lastServer.equals(prefs.getServerId()) && !countryName.isEmpty()) {
            return countryName;
        }
        lastServer = prefs.getServerId();
        countryName = NetworkUtils.findJsonValue(prefs.getUserToken(), prefs.getServerId());
        return countryName;
    }
}
