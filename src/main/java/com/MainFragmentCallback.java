/*
 * One object answers three interfaces, and each forwards to the MainFragment it was made with: the
 * consent result starts a connection or resets the status, a tunnel state updates the status, and
 * a tapped favourite selects that server.
 */
package com;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.util.Consumer;

import com.welralor.app.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The connect screen's callbacks: the VPN consent result, the tunnel's state, and a tap on a
 * favourite server.
 */
public class MainFragmentCallback implements ActivityResultCallback<Boolean>, Consumer<ConnectionState>, Function1 {
    public final MainFragment fragment;

    public MainFragmentCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        if (granted) {
            fragment.connect();
        } else {
            fragment.updateStatus(ConnectionState.DISCONNECTED);
        }
    }

    @Override
    public final void accept(ConnectionState state) {
        // A state can arrive while the fragment is detached or before its status view exists; it
        // is dropped then instead of touching a missing view.
        if (fragment.isAdded() && fragment.statusView != null) {
            fragment.updateStatus(state);
        }
    }

    @Override
    public final Object invoke(Object server) {
        // The id is passed as a string, the same form that is stored under SELECTED_SERVER_KEY.
        fragment.selectServer(String.valueOf(((ServerItem) server).id));
        return Unit.INSTANCE;
    }
}
