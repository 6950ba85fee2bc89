package com;

import android.widget.CompoundButton;

import com.welralor.app.ui.SplitAppsActivity;

/**
 * The split mode's radio pair: mode 0 the excluded-apps button, mode 1 the allowed-apps button.
 * The button that becomes checked saves its mode and the list is built again for it.
 */
public class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SplitAppsActivity activity;
    public final int mode;

    public ModeToggleListener(SplitAppsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!checked) {
            return;
        }
        switch (mode) {
            case 0:
                activity.saveSplitMode(false);
                break;
            case 1:
                activity.saveSplitMode(true);
                break;
            default:
                return;
        }
        new Thread(new ApplyAppsTask(activity, activity.selectedPackages, 0)).start();
    }
}
