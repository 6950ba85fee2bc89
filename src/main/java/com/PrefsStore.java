package com;

import android.content.SharedPreferences;

/**
 * The SDK's preferences and whether its writes are committed at once.
 */
public class PrefsStore {
    public final SharedPreferences preferences;
    public final boolean commitSync;

    public PrefsStore(SharedPreferences preferences, boolean commitSync) {
        this.preferences = preferences;
        this.commitSync = commitSync;
    }
}
