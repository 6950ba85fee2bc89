package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent's MMKV key-value store (com.tencent:mmkv), whose native library cannot load
 * on the JVM. Only the members the app calls; values are kept in the app's SharedPreferences file
 * "mmkv.default", so they live as long as MMKV's own files would.
 */
public class MMKV {
    private static Context context;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** As MMKV: must be called once (from the Application) before any instance is taken. */
    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        defaultInstance = null;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public final boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public final int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public final String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public final long decodeLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public final boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public final boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public final boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public final boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }
}
