package com;

/**
 * Body of the config call: this install's id (AppPrefs.getAppId).
 */
public final class ConfigRequest {
    public final String appId;

    public ConfigRequest(String appId) {
        this.appId = appId;
    }
}
