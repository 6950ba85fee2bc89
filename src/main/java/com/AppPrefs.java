package com;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

/**
 * The app's settings over the default MMKV store; storage, mmkv and store are that one store.
 * Two getters for one setting read the same key.
 */
public final class AppPrefs {
    /** Where the backend is reached when no address is set: this machine. */
    public static final String DEFAULT_API_URL = "http://localhost:8080/";

    public final Object storage;
    public final Object mmkv;
    public final Object store;

    /** @param flags the shrinker's constructor mark; every caller passes 16. */
    public AppPrefs(int flags) {
        MMKV kv = MMKV.defaultMMKV();
        this.storage = kv;
        this.mmkv = kv;
        this.store = kv;
    }

    private MMKV kv() {
        return (MMKV) this.mmkv;
    }

    public final String getToken() {
        return kv().decodeString(Constants.KEY_TOKEN, "");
    }

    public final String getApiUrl() {
        return kv().decodeString(Constants.KEY_API_URL, DEFAULT_API_URL);
    }

    public final String getBaseUrl() {
        return getApiUrl();
    }

    /** This install's id: made once, then kept. */
    public final String getAppId() {
        String id = kv().decodeString(Constants.KEY_APP_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            kv().encode(Constants.KEY_APP_ID, id);
        }
        return id;
    }

    public final String getSelectedServer() {
        return kv().decodeString(Constants.SELECTED_SERVER_KEY, "");
    }

    public final boolean isAutoConnect() {
        return kv().decodeBool(Constants.KEY_AUTO_CONNECT, false);
    }

    public final boolean isSplitTunneling() {
        return kv().decodeBool(Constants.KEY_SPLIT_TUNNELING, false);
    }

    public final boolean isAllowedMode() {
        return kv().decodeBool(Constants.SPLIT_MODE_KEY, false);
    }

    public final boolean isAllowedApps() {
        return isAllowedMode();
    }
}
