package com;

import android.view.View;

import com.welralor.app.ui.SplitAppsActivity;

import java.util.List;

/**
 * The split-tunneling screen's list work: mode 0 builds the rows from the listed packages (off the
 * UI thread), mode 1 shows the built rows (on the UI thread).
 */
public class ApplyAppsTask implements Runnable {
    public final SplitAppsActivity activity;
    public final List list;
    public final int mode;

    public ApplyAppsTask(SplitAppsActivity activity, List list, int mode) {
        this.activity = activity;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.loadApps(list);
                return;
            case 1:
                activity.progressView.setVisibility(View.GONE);
                activity.adapter.setItems(list);
                return;
        }
    }
}
