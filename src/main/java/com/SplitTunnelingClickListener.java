package com;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.welralor.app.ui.fragments.SettingsFragment;

/**
 * The split-tunneling row: flips and stores the switch, shows its two rows only while it is on
 * (scrolled into view) and offers the reconnect.
 */
public class SplitTunnelingClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final View excludeIpLayout;
    public final View excludeAppsLayout;
    public final ScrollView scrollView;
    public final MaterialSwitch splitTunnelingSwitch;

    public SplitTunnelingClickListener(SettingsFragment fragment, View excludeIpLayout, View excludeAppsLayout,
                                       ScrollView scrollView, MaterialSwitch splitTunnelingSwitch) {
        this.fragment = fragment;
        this.excludeIpLayout = excludeIpLayout;
        this.excludeAppsLayout = excludeAppsLayout;
        this.scrollView = scrollView;
        this.splitTunnelingSwitch = splitTunnelingSwitch;
    }

    @Override
    public final void onClick(View view) {
        final boolean checked = !splitTunnelingSwitch.isChecked();
        splitTunnelingSwitch.setChecked(checked);
        fragment.settings.mmkv.encode(Constants.KEY_SPLIT_TUNNELING, checked);
        excludeIpLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        excludeAppsLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (checked) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    excludeAppsLayout.requestRectangleOnScreen(new Rect(0, 0, excludeAppsLayout.getWidth(), excludeAppsLayout.getHeight()));
                }
            });
        }
        fragment.showReconnectDialog();
    }
}
