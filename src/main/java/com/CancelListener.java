package com;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A forced update's dialog cancelled on the TV: the app closes.
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;
    public final int mode;

    public CancelListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
