package com;

import androidx.activity.result.ActivityResultCallback;

import com.welralor.app.R;
import com.welralor.app.ui.fragments.SettingsFragment;

/**
 * Results of the settings screen's lists: 0 excluded IPs, 1 split apps (whose mode names the row).
 * A changed list offers the reconnect.
 */
public class SettingsResultCallback implements ActivityResultCallback<Boolean> {
    public final SettingsFragment fragment;
    public final int mode;

    public SettingsResultCallback(SettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Boolean changed) {
        if (mode == 1 && fragment.splitAppsTitle != null) {
            fragment.splitAppsTitle.setText(fragment.getString(fragment.settings.isAllowedMode() ? R.string.settingsAllowedApps : R.string.settingsExcludedApps));
        }
        if (Boolean.TRUE.equals(changed)) {
            fragment.showReconnectDialog();
        }
    }
}
