package com;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.welralor.app.ui.fragments.MainFragment;

/**
 * The connect screen's power button: a tap, or a slide of the button, toggles the VPN when the
 * finger is lifted.
 */
public class VpnTouchListener implements View.OnTouchListener {
    public final MainFragment fragment;
    public final Context context;

    public VpnTouchListener(MainFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.performClick();
            MainFragment.toggleVpn(fragment);
        }
        return true;
    }
}
