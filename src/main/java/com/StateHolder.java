package com;

import androidx.core.util.Consumer;

/**
 * Holds the tunnel's state for the screens; listener is the screen told of a new state.
 */
public final class StateHolder {
    public volatile ConnectionState state = ConnectionState.DISCONNECTED;
    public volatile Consumer<ConnectionState> listener;

    /** Only a connected tunnel counts as running: a tap while connecting must reach connect(). */
    public final boolean isRunning() {
        return state == ConnectionState.CONNECTED;
    }

    public final boolean isConnected() {
        return isRunning();
    }
}
