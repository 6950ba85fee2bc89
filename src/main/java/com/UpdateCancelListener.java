package com;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A forced update's dialog cancelled: the app closes.
 */
public class UpdateCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;
    public final int mode;

    public UpdateCancelListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
