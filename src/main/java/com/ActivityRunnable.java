package com;

import android.content.Context;
import android.widget.Toast;

import com.welralor.app.App;
import com.welralor.app.ui.ExcludeIpsActivity;

/**
 * Work that a screen runs off or on its UI thread; the mode picks the work.
 */
public class ActivityRunnable implements Runnable {
    public final Object activity;
    public final int mode;
    public final Object value;

    public ActivityRunnable(Object activity, int mode, Object value) {
        this.activity = activity;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 21:
                // Removes an excluded address (off the UI thread).
                ((ExcludeIpsActivity) activity).ipAdapter.delete((ExcludeIpEntity) value);
                return;
            case 22: {
                // Adds a tapped app to split_apps, or removes a listed one (off the UI thread;
                // SplitAppsActivity and TvSettingsActivity).
                final AppItem item = (AppItem) value;
                if (item.selected) {
                    App.instance.database.splitAppDao().delete(item.packageName);
                } else {
                    App.instance.database.splitAppDao().insert(item.packageName);
                }
                return;
            }
            case 23:
                // Empties split_apps (off the UI thread; TvSettingsActivity).
                App.instance.database.splitAppDao().clear();
                return;
            case 27:
                // Shows an error message (on the UI thread).
                Toast.makeText((Context) activity, (String) value, Toast.LENGTH_LONG).show();
                return;
            case 28:
                // Stores a new excluded address (off the UI thread).
                ((ExcludeIpsActivity) activity).ipAdapter.insert(new ExcludeIpEntity((String) value));
                return;
        }
    }
}
