/*
 * Pops the navigation back stack on back, and finishes the activity when popBackStack reports
 * nothing to pop.
 */
package com;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back goes to the start destination first, then leaves the activity.
 */
public class BackPressCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final NavController controller;

    public BackPressCallback(Activity activity, NavController controller) {
        // True enables the callback from the start, so it handles back as soon as it is added.
        super(true);
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public final void handleOnBackPressed() {
        if (!controller.popBackStack()) {
            activity.finish();
        }
    }
}
