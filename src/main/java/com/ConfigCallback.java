package com;

import com.google.gson.JsonObject;
import com.welralor.app.tv.TvMainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The TV's app config: the newest version and its APK address, checked for an update.
 */
public class ConfigCallback implements Callback<JsonObject> {
    public final int mode;
    public final TvMainActivity activity;

    public ConfigCallback(int mode, TvMainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        final JsonObject config = response.body();
        if (!response.isSuccessful() || config == null || !config.has("versionCode") || !config.has("apkUrl")) {
            return;
        }
        activity.appSession.mmkv.encode(Constants.KEY_FORCE_UPDATE, AppConfigCallback.flag(config, "forceUpdate"));
        TvMainActivity.checkApkUpdate(config.get("versionCode").getAsInt(), activity, config.get("apkUrl").getAsString());
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable error) {
        EventBusHelper.bus.post(new ApiFailEvent());
    }
}
