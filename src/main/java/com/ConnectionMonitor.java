package com;

/**
 * Watches the connection for the connect screen; this version starts none, so stop has nothing
 * to end.
 */
public class ConnectionMonitor {
    public void stop() {
    }
}
