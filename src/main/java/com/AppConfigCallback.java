/*
 * Applies the backend's app config to MainActivity. On a successful response with a body, it
 * stores the login-required and force-update flags in MMKV, then passes the version and APK
 * address to MainActivity.checkUpdate. An HTTP error or an empty body stores nothing. A network
 * failure posts an ApiFailEvent on the bus instead.
 */
package com;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.welralor.app.ui.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app config from the backend: whether login is required, whether an update is forced, and
 * the newest version with its APK address, which MainActivity checks for an update.
 */
public class AppConfigCallback implements Callback<JsonObject> {
    public final MainActivity activity;

    public AppConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        final JsonObject config = response.body();
        if (!response.isSuccessful() || config == null) {
            return;
        }
        final MMKV kv = activity.prefs.mmkv;
        kv.encode(Constants.LOGIN_REQUIRED_KEY, flag(config, "loginRequired"));
        // The flags are written before the update check, so both are stored even when the check is
        // skipped.
        kv.encode(Constants.KEY_FORCE_UPDATE, flag(config, "forceUpdate"));
        final JsonElement version = config.get("versionCode");
        final JsonElement apkUrl = config.get("apkUrl");
        // The update check runs only when the config holds both keys.
        if (version != null && apkUrl != null) {
            MainActivity.checkUpdate(activity, version.getAsInt(), apkUrl.getAsString());
        }
    }

    /**
     * A missing key reads as false, so {"loginRequired":true} alone sets login on and force update
     * off.
     */
    public static boolean flag(JsonObject config, String name) {
        return config.has(name) && config.get(name).getAsBoolean();
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable error) {
        EventBusHelper.bus.post(new ApiFailEvent());
    }
}
