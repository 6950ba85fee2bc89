package com;

import android.util.Log;

/**
 * Marks a trace point of the SDK in the log by its id.
 */
public final class TraceUtil {
    private TraceUtil() {
    }

    public static void trace(long id) {
        Log.v(Logger.TAG, "trace " + Long.toHexString(id));
    }
}
