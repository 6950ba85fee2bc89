package com;

/**
 * ActivityCompat's flag for requireViewById: set where the framework method is used (API 28+).
 */
public final class ActivityCompatShim {
    public static int flag = 28;

    private ActivityCompatShim() {
    }
}
