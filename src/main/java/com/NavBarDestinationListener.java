/*
 * NavController.show calls this on every destination change. The bar is held only weakly, so the
 * listener does not keep it alive; the menu item whose id equals the destination's id is checked.
 */
package com;

import android.view.Menu;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;

/**
 * Keeps the bottom bar's checked item on the shown destination; once the bar is gone it stops
 * listening.
 */
public class NavBarDestinationListener {
    public final WeakReference navigationBar;
    public final NavController controller;

    public NavBarDestinationListener(WeakReference navigationBar, NavController controller) {
        this.navigationBar = navigationBar;
        this.controller = controller;
    }

    public final void onDestinationChanged(NavController controller, Destination destination) {
        final NavigationBarView view = (NavigationBarView) navigationBar.get();
        if (view == null) {
            // show loops over a copy of destinationListeners, so removing this listener during the
            // call does not disturb that loop.
            controller.destinationListeners.remove(this);
            return;
        }
        final Menu menu = view.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == destination.id) {
                menu.getItem(i).setChecked(true);
            }
        }
    }
}
