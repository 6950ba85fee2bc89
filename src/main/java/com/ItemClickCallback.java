package com;

import android.content.Intent;
import android.os.Bundle;

import com.welralor.app.R;
import com.welralor.app.ui.SplitAppsActivity;
import com.welralor.app.ui.fragments.LocationsFragment;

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
            case 23: {
                // A chosen server goes to the connect screen, which selects it.
                final Bundle args = new Bundle();
                args.putString(Constants.SELECTED_SERVER_KEY, String.valueOf(((ServerItem) item).id));
                ((LocationsFragment) owner).navController.navigate(R.id.mainFragment, args);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
