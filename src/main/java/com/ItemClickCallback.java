package com;

import android.content.Intent;

import com.welralor.app.ui.SplitAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks that receive a tapped list row; the mode picks the screen.
 */
public class ItemClickCallback implements Function1 {
    public final int mode;
    public final Object owner;

    public ItemClickCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object item) {
        switch (mode) {
            case 22: {
                // A tapped app goes into split_apps or out of it (off the UI thread); the caller is
                // told that the list changed.
                final SplitAppsActivity activity = (SplitAppsActivity) owner;
                new Thread(new ActivityRunnable(activity, 22, item)).start();
                activity.setResult(-1, new Intent());
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
