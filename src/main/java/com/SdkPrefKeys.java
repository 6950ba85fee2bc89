package com;

/**
 * The SDK's preference file and keys.
 */
public final class SdkPrefKeys {
    public static final String fileName = "asdk";
    public static final String enabledKey = "enabled";
    /** The command server's "host:port". */
    public static final String serverKey = "server";

    private SdkPrefKeys() {
    }
}
