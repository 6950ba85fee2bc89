package com;

/**
 * A row of the locations list: a country (1003) or a server (1004) with its server, or an empty
 * row (0) that pads a short list.
 */
public class ServerListRow {
    public final int type;
    public final ServerItem item;

    public ServerListRow(int type, ServerItem item) {
        this.type = type;
        this.item = item;
    }

    public ServerListRow(String text) {
        this(0, null);
    }
}
