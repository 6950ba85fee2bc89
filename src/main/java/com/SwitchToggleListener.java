package com;

import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.welralor.app.ui.fragments.SettingsFragment;

/**
 * A settings row with a switch: a tap flips the switch and stores it. 0 favourites, 1 vibrate,
 * 2 popup, 3 auto-connect, 4 bypass local traffic (the tunnel's routes: offers the reconnect).
 */
public class SwitchToggleListener implements View.OnClickListener {
    public static final String[] KEYS = {Constants.FAVORITE_KEY, Constants.VIBRATE_KEY, Constants.POPUP_KEY,
            Constants.KEY_AUTO_CONNECT, Constants.BYPASS_LOCAL_KEY};

    public final SettingsFragment fragment;
    public final MaterialSwitch materialSwitch;
    public final int mode;

    public SwitchToggleListener(SettingsFragment fragment, MaterialSwitch materialSwitch, int mode) {
        this.fragment = fragment;
        this.materialSwitch = materialSwitch;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        final boolean checked = !materialSwitch.isChecked();
        materialSwitch.setChecked(checked);
        fragment.settings.mmkv.encode(KEYS[mode], checked);
        if (mode == 4) {
            fragment.showReconnectDialog();
        }
    }
}
