package com;

/**
 * The tunnel's state. Screens switch on the ordinals: keep this order.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    /** Shown like DISCONNECTED. */
    DISCONNECTING,
    ERROR
}
