/*
 * Runs a two-step email sign-in screen. onCreate builds the API service from the stored URL, binds
 * the views and prefills the email, and the next button leads to submitEmail, which checks the
 * address and swaps the login layout for the confirm layout. submitCode then sends the entered
 * code with the stored login id through confirmCode and hands the reply to a ResultCallback.
 * showCodeError restores the done button and progress view that submitCode changed. The static
 * helpers send formatted messages to Sentry or show an API error on the UI thread.
 */
package com.welralor.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.AccessibilityUtil;
import com.ActivityRunnable;
import com.ApiFactory;
import com.ApiService;
import com.AppPrefs;
import com.BaseActivity;
import com.ClickListener;
import com.CodeRequest;
import com.Constants;
import com.EmailClickListener;
import com.EmailEditorActionListener;
import com.EmailTextWatcher;
import com.ResultCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.welralor.app.R;


import io.sentry.Sentry;

public class EmailActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public AppPrefs prefs;
    public ApiService apiService;
    public EditText emailEditText;
    public EditText codeEditText;
    public TextInputLayout emailInputLayout;
    public TextInputLayout codeInputLayout;
    public Button nextButton;
    public Button loginButton;
    public Button doneButton;
    public View loginProgress;
    public View doneProgress;

    /**
     * Formats the text with the login report format and sends it to Sentry as a message event.
     */
    public static void reportLoginMessage(EmailActivity activity, String message) {
        String text = String.format(Constants.LOGIN_REPORT_FORMAT, message);
        Sentry.captureMessage(text);
    }

    public static void reportConfirmMessage(EmailActivity activity, String message) {
        String text = String.format(Constants.CONFIRM_REPORT_FORMAT, message);
        Sentry.captureMessage(text);
    }

    /**
     * Picks the generic API failure text when a network is available and the no-internet text
     * otherwise, then posts an ActivityRunnable with it through runOnUiThread, which runs it at
     * once on the main thread or queues it there.
     */
    public static void showApiError(EmailActivity activity) {
        String message = activity.getString(AccessibilityUtil.isNetworkAvailable(activity) ? R.string.api_fail
                : R.string.no_internet_description);
        activity.runOnUiThread(new ActivityRunnable(activity, 27, message));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickListener(this, DEFAULT_STATE));
        prefs = new AppPrefs();
        String url = prefs.getApiUrl();
        ApiFactory retrofit = ApiFactory.forUrl(url);
        apiService = retrofit.createService();
        emailInputLayout = findViewById(R.id.emailInputLayout);
        emailEditText = emailInputLayout.getEditText();
        nextButton = findViewById(R.id.nextBtn);
        loginButton = findViewById(R.id.loginBtn);
        loginProgress = findViewById(R.id.loginProgress);
        codeInputLayout = findViewById(R.id.codeInputLayout);
        codeEditText = codeInputLayout.getEditText();
        doneButton = findViewById(R.id.doneBtn);
        doneProgress = findViewById(R.id.doneProgress);
        emailEditText.addTextChangedListener(new EmailTextWatcher(this, DEFAULT_STATE));
        emailEditText.setOnEditorActionListener(new EmailEditorActionListener(this, DEFAULT_STATE));
        // Restores the last stored email, or leaves the field empty when none is stored.
        emailEditText.setText(prefs.mmkv.decodeString(Constants.KEY_EMAIL, ""));
        nextButton.setOnClickListener(new ClickListener(this, 1));
    }

    public final void submitEmail() {
        final String email = emailEditText.getText().toString();
        // Only emptiness is checked here, so any non-empty text, even a bare word, moves on to the
        // confirm step.
        if (TextUtils.isEmpty(email)) {
            emailInputLayout.setError(getString(R.string.incorrect_email));
            return;
        }
        AccessibilityUtil.hideKeyboard(this, emailEditText);
        // The next button stays disabled after the switch; nothing in this class turns it back on.
        nextButton.setEnabled(false);
        findViewById(R.id.loginLayout).setVisibility(View.GONE);
        findViewById(R.id.confirmLayout).setVisibility(View.VISIBLE);
        TextView emailView = findViewById(R.id.emailView);
        emailView.setText(email);
        emailView.setOnClickListener(new EmailClickListener(this, DEFAULT_STATE, email));
        // Both the email label and the login button get listeners holding this email, each built
        // with a different mode number.
        loginButton.setOnClickListener(new EmailClickListener(this, 1, email));
    }

    public final void submitCode() {
        final String code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showCodeError();
            return;
        }
        AccessibilityUtil.hideKeyboard(this, emailEditText);
        doneProgress.setVisibility(View.VISIBLE);
        doneButton.setEnabled(false);
        // The request uses the stored login id, not the typed email, so it depends on that key
        // having been saved earlier; with none stored the id falls back to an empty string.
        String email = prefs.mmkv.decodeString(Constants.KEY_LOGIN_ID, "");
        CodeRequest codeRequest = new CodeRequest(email, code);
        // Progress stays visible and the done button disabled until showCodeError or other code
        // resets them.
        ResultCallback success = new ResultCallback(2, this);
        apiService.confirmCode(codeRequest).enqueue(success);
    }

    public final void showCodeError() {
        codeInputLayout.setError(getString(R.string.incorrect_code));
        doneProgress.setVisibility(View.GONE);
        doneButton.setEnabled(true);
    }

}
