package com;

import com.google.gson.JsonArray;
import com.welralor.app.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the backend's server list and stores it in the servers table (off the UI thread), so
 * the screens' live queries show it; a failed call posts ApiFailEvent.
 */
public class ResponseCallback implements Callback<JsonArray> {
    public final Object owner;

    public ResponseCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call<JsonArray> call, final Response<JsonArray> response) {
        if (!response.isSuccessful() || response.body() == null) {
            EventBusHelper.bus.post(new ApiFailEvent());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((ServerDao) App.instance.database.serversDao()).replaceAll(response.body());
            }
        }).start();
    }

    @Override
    public final void onFailure(Call<JsonArray> call, Throwable t) {
        EventBusHelper.bus.post(new ApiFailEvent());
    }
}
