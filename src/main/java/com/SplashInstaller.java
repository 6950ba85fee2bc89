package com;

import android.app.Activity;

import com.welralor.app.R;

/**
 * The launch screen: the activity starts on the splash theme and moves to the app's theme here.
 */
public class SplashInstaller {
    public final Activity activity;

    public SplashInstaller(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        activity.setTheme(R.style.AppTheme);
    }
}
