package com;

import android.view.View;

import com.welralor.app.R;

import kotlin.jvm.functions.Function1;

/**
 * The steps of finding a screen's navigation controller: PARENT goes from a view to its parent,
 * CONTROLLER reads the controller that a view holds (or null).
 */
public final class NavLookup implements Function1 {
    public static final NavLookup PARENT = new NavLookup(0);
    public static final NavLookup CONTROLLER = new NavLookup(1);
    public final int mode;

    public NavLookup(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object view) {
        if (mode == 0) {
            return ((View) view).getParent() instanceof View ? ((View) view).getParent() : null;
        }
        return ((View) view).getTag(R.id.nav_controller_view_tag);
    }
}
