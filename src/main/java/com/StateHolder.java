package com;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

/**
 * Holds the tunnel's state for the screens (App's stateHolder); listener is the screen told of a
 * new state.
 */
public final class StateHolder {
    public volatile ConnectionState state = ConnectionState.DISCONNECTED;
    public volatile Consumer<ConnectionState> listener;

    /** Stores a new state and tells the listener on the main thread. */
    public final void setState(ConnectionState newState) {
        state = newState;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Consumer<ConnectionState> current = listener;
                if (current != null) {
                    current.accept(newState);
                }
            }
        });
    }

    /** Only a connected tunnel counts as running: a tap while connecting must reach connect(). */
    public final boolean isRunning() {
        return state == ConnectionState.CONNECTED;
    }
}
