package com;

import android.util.Log;

/**
 * The SDK's log: log(owner, priority) writes one line of the given Android log priority.
 */
public final class Logger {
    public static final String TAG = "asdk";
    public static final Companion Companion = new Companion();

    public static void log(Object owner, int priority) {
        Log.println(priority, TAG, String.valueOf(owner));
    }

    public static final class Companion {
        public final Logger create() {
            return new Logger();
        }

        @Override
        public String toString() {
            return "sdk";
        }
    }
}
