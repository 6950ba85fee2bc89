package com;

import android.text.Editable;
import android.text.TextWatcher;

import com.welralor.app.ui.EmailActivity;

/**
 * Text watcher of the login screen's email field.
 */
public class EmailTextWatcher implements TextWatcher {
    public final EmailActivity activity;
    public final int mode;

    public EmailTextWatcher(EmailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        switch (mode) {
            case 0:
                // Typing clears the last error.
                activity.emailInputLayout.setError(null);
                return;
        }
    }
}
