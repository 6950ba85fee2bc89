package com;

import android.app.Activity;
import android.window.SplashScreenView;

/**
 * The launch screen on API 31 and newer, where the system draws the splash: its view is removed
 * as soon as the app's first frame is ready.
 */
public class SplashInstallerApi31 extends SplashInstaller {
    public SplashInstallerApi31(Activity activity) {
        super(activity);
    }

    @Override
    public final void install() {
        super.install();
        activity.getSplashScreen().setOnExitAnimationListener(new android.window.SplashScreen.OnExitAnimationListener() {
            @Override
            public void onSplashScreenExit(SplashScreenView view) {
                view.remove();
            }
        });
    }
}
