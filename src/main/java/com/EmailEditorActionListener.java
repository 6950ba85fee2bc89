package com;

import android.view.KeyEvent;
import android.widget.TextView;

import com.welralor.app.ui.EmailActivity;

/**
 * The keyboard's action key in the login screen's email field.
 */
public class EmailEditorActionListener implements TextView.OnEditorActionListener {
    public final EmailActivity activity;
    public final int mode;

    public EmailEditorActionListener(EmailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                // The action key submits the email, as the next button does.
                activity.submitEmail();
                return true;
        }
        return false;
    }
}
