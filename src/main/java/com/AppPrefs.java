package com;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

/**
 * The app's settings over the default MMKV store.
 */
public final class AppPrefs {
    /** Where the backend is reached when no address is set: this machine. */
    public static final String DEFAULT_API_URL = "http://localhost:8080/";

    public final MMKV mmkv;

    public AppPrefs() {
        this.mmkv = MMKV.defaultMMKV();
    }

    public final String getToken() {
        return mmkv.decodeString(Constants.KEY_TOKEN, "");
    }

    public final String getApiUrl() {
        return mmkv.decodeString(Constants.KEY_API_URL, DEFAULT_API_URL);
    }

    /** This install's id: made once, then kept. */
    public final String getAppId() {
        String id = mmkv.decodeString(Constants.KEY_APP_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            mmkv.encode(Constants.KEY_APP_ID, id);
        }
        return id;
    }

    public final String getSelectedServer() {
        return mmkv.decodeString(Constants.SELECTED_SERVER_KEY, "");
    }

    public final boolean isAutoConnect() {
        return mmkv.decodeBool(Constants.KEY_AUTO_CONNECT, false);
    }

    public final boolean isSplitTunneling() {
        return mmkv.decodeBool(Constants.KEY_SPLIT_TUNNELING, false);
    }

    public final boolean isAllowedMode() {
        return mmkv.decodeBool(Constants.SPLIT_MODE_KEY, false);
    }
}
