package com;

import android.view.View;

import com.google.gson.JsonObject;
import com.welralor.app.R;
import com.welralor.app.ui.EmailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks on the login screen's confirm step for one email: mode 0 goes back to the email step,
 * mode 1 asks the backend for a code and, once it is sent, shows the code step. The listener of
 * mode 1 gets the answer of its own call.
 */
public class EmailClickListener implements View.OnClickListener, Callback<JsonObject> {
    public final EmailActivity activity;
    public final int mode;
    public final String email;

    public EmailClickListener(EmailActivity activity, int mode, String email) {
        this.activity = activity;
        this.mode = mode;
        this.email = email;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                showEmailStep();
                return;
            case 1:
                // The code is confirmed later for the email stored here.
                activity.prefs.mmkv.encode(Constants.KEY_LOGIN_ID, email);
                activity.loginButton.setEnabled(false);
                activity.loginProgress.setVisibility(View.VISIBLE);
                activity.apiService.sendCode(new CodeRequest(email, null)).enqueue(this);
                return;
        }
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        activity.loginProgress.setVisibility(View.GONE);
        if (!response.isSuccessful()) {
            // The backend refused the address.
            EmailActivity.reportLoginMessage(activity, response.code() + " " + response.message());
            showEmailStep();
            activity.emailInputLayout.setError(activity.getString(R.string.incorrect_email));
            return;
        }
        activity.loginButton.setVisibility(View.GONE);
        activity.codeInputLayout.setVisibility(View.VISIBLE);
        activity.doneButton.setVisibility(View.VISIBLE);
        activity.doneButton.setOnClickListener(v -> activity.submitCode());
        activity.codeEditText.requestFocus();
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable error) {
        EmailActivity.reportLoginMessage(activity, String.valueOf(error));
        EmailActivity.showApiError(activity);
        activity.loginProgress.setVisibility(View.GONE);
        activity.loginButton.setEnabled(true);
    }

    private void showEmailStep() {
        activity.findViewById(R.id.confirmLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
        activity.loginButton.setVisibility(View.VISIBLE);
        activity.loginButton.setEnabled(true);
        activity.codeInputLayout.setVisibility(View.GONE);
        activity.doneButton.setVisibility(View.GONE);
        activity.nextButton.setEnabled(true);
    }
}
