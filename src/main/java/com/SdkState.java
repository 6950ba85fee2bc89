package com;

/**
 * The SDK's current session, if any.
 */
public final class SdkState {
    public static volatile SdkSession session;

    private SdkState() {
    }
}
