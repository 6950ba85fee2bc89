package com;

import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.welralor.app.ui.EmailActivity;
import com.welralor.app.ui.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers of the screens' backend calls; the mode picks the call.
 */
public class ResultCallback<T> implements Callback<T> {
    public final int mode;
    public final Object owner;

    public ResultCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        switch (mode) {
            case 3:
                // The user's notice, shown in a dialog when it has a title or a message.
                if (response.isSuccessful() && response.body() != null) {
                    MainActivity.showNotice((MainActivity) owner, (NoticeResponse) response.body());
                }
                return;
            case 2: {
                // Login code confirmed: the account is this email; a refused code is shown as wrong.
                final EmailActivity activity = (EmailActivity) owner;
                if (!response.isSuccessful() || response.body() == null) {
                    EmailActivity.reportConfirmMessage(activity, response.code() + " " + response.message());
                    activity.showCodeError();
                    return;
                }
                final JsonObject login = (JsonObject) response.body();
                final MMKV kv = activity.prefs.mmkv;
                kv.encode(Constants.KEY_TOKEN, login.get("token").getAsString());
                kv.encode(Constants.USER_NAME_KEY, login.get("name").getAsString());
                kv.encode(Constants.KEY_EMAIL, login.get("email").getAsString());
                activity.finish();
                return;
            }
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable error) {
        switch (mode) {
            case 2: {
                final EmailActivity activity = (EmailActivity) owner;
                EmailActivity.reportConfirmMessage(activity, String.valueOf(error));
                EmailActivity.showApiError(activity);
                activity.doneProgress.setVisibility(View.GONE);
                activity.doneButton.setEnabled(true);
                return;
            }
        }
    }
}
