package com;

import com.welralor.app.tv.TvMainActivity;

/**
 * The TV screen's work: 0 fetches the user's notice (off the UI thread) and shows it, 1 shows a
 * downloaded update's dialog.
 */
public class TaskRunnable implements Runnable {
    public final int mode;
    public final TvMainActivity activity;
    public final Object value;

    public TaskRunnable(int mode, TvMainActivity activity, Object value) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    final AppNotice notice = activity.apiService.fetchNotice(new TokenRequest((String) value)).execute().body();
                    if (notice != null) {
                        activity.runOnUiThread(new TaskRunnable(2, activity, notice));
                    }
                } catch (java.io.IOException e) {
                    EventBusHelper.bus.post(new ApiFailEvent());
                }
                return;
            case 1:
                activity.showUpdateDialog((String) value);
                return;
            case 2:
                TvMainActivity.showNotice(activity, (AppNotice) value);
                return;
        }
    }
}
