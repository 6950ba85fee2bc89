package com;

import android.view.View;

import com.welralor.app.tv.TvSettingsActivity;

/**
 * The TV settings' buttons: mode 0 back, 1 clear split_apps (off the UI thread), 2 swap the two
 * lists (the one holding split_apps moves).
 */
public class ButtonClickListener implements View.OnClickListener {
    public final TvSettingsActivity activity;
    public final int mode;

    public ButtonClickListener(TvSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                new Thread(new ActivityRunnable(activity, 23, null)).start();
                return;
            case 2:
                activity.swapLists(activity.appSession.isAllowedMode());
                return;
        }
    }
}
