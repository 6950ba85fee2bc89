package com;

import android.content.Intent;

import com.welralor.app.ui.ExcludeIpsActivity;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks that receive a chosen item (a list row, a bottom bar item); the mode picks the screen.
 */
public class ServerSelectCallback implements Function1, NavigationBarView.OnItemSelectedListener {
    public final int mode;
    public final Object owner;

    public ServerSelectCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object item) {
        switch (mode) {
            case 21: {
                // A tapped address is removed from the list and the caller told that it changed.
                final ExcludeIpsActivity activity = (ExcludeIpsActivity) owner;
                new Thread(new ActivityRunnable(activity, 21, item)).start();
                activity.setResult(-1, new Intent());
                break;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        switch (mode) {
            case 2:
                // A bottom bar item opens its screen.
                ((NavController) owner).navigate(item.getItemId(), null);
                return true;
        }
        return false;
    }
}
