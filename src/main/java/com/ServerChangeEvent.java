package com;

/**
 * Posted on the bus when the tunnel's server changes.
 */
public final class ServerChangeEvent {
    public final ServerItem server;

    public ServerChangeEvent(ServerItem server) {
        this.server = server;
    }
}
