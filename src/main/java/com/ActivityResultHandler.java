/*
 * Handles the VPN consent result: a grant starts the service class as a foreground service with a
 * fixed action, and a refusal does nothing.
 */
package com;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import com.welralor.app.services.OkoService;
import com.welralor.app.ui.MainActivity;

/**
 * MainActivity's VPN consent result (a granted consent connects) and its home-key callback.
 */
public class ActivityResultHandler implements ActivityResultCallback<Boolean> {
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        // The result decides alone; with consent refused, no intent is sent at all.
        if (granted) {
            ContextCompatUtil.startForegroundService(activity, new Intent(activity, OkoService.class).setAction("L8cOZ"));
        }
    }
}
