package com;

import com.welralor.app.tv.TvSettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Clicks on the TV settings' app tiles: mode 0 in the allowed list, mode 1 in the excluded list.
 * Either way the app moves to the other list, so it goes into split_apps or out of it (off the UI
 * thread); the lists are built again when split_apps changes.
 */
public class ItemClickListener implements Function1 {
    public final TvSettingsActivity activity;
    public final int mode;

    public ItemClickListener(TvSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object item) {
        switch (mode) {
            case 0:
            case 1:
                new Thread(new ActivityRunnable(activity, 22, item)).start();
                break;
        }
        return Unit.INSTANCE;
    }
}
