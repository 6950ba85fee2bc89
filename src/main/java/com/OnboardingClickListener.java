package com;

import android.view.View;

import com.welralor.app.R;
import com.welralor.app.ui.OnboardingActivity;

/**
 * Click on a row of the onboarding screen that opens a page through the screen's LinkOpener.
 */
public class OnboardingClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;
    public final int type;

    public OnboardingClickListener(OnboardingActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                activity.linkOpener.open(activity, R.string.onboarding_store_url);
                return;
            case 1:
                activity.openWebsite();
                return;
            case 2:
                activity.linkOpener.open(activity, R.string.onboarding_apk_url);
                return;
            case 3:
                activity.linkOpener.open(activity, R.string.onboarding_tv_url);
                return;
            case 4:
                activity.linkOpener.open(activity, R.string.onboarding_windows_url);
                return;
            case 5:
                activity.linkOpener.open(activity, R.string.onboarding_chrome_url);
                return;
            case 6:
                activity.linkOpener.open(activity, R.string.onboarding_billing_url);
                return;
            default:
        }
    }
}
