package com;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.util.Consumer;

import com.welralor.app.tv.TvMainActivity;

/**
 * The TV screen's callbacks: 0 the VPN consent result, 1 the notification permission result,
 * 2 the tunnel's state.
 */
public class ActivityCallback implements ActivityResultCallback<Boolean>, Consumer<ConnectionState> {
    public final TvMainActivity activity;
    public final int mode;

    public ActivityCallback(TvMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        if (mode == 0) {
            if (granted) {
                activity.startConnecting();
            } else {
                activity.updateConnectionState(ConnectionState.DISCONNECTED);
            }
        }
        // Mode 1: the connection goes on with or without notifications.
    }

    @Override
    public final void accept(ConnectionState state) {
        activity.updateConnectionState(state);
    }
}
