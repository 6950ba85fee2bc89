package com;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend client for a base URL (a setting: AppPrefs.getApiUrl). Callbacks of
 * enqueued calls run on the main thread, as Retrofit does on a device.
 */
public final class ApiFactory {
    public final Retrofit retrofit;

    private ApiFactory(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static ApiFactory forUrl(String url) {
        Handler main = new Handler(Looper.getMainLooper());
        return new ApiFactory(new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build());
    }

    public final ApiService createService() {
        return retrofit.create(ApiService.class);
    }
}
