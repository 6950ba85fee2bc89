package com;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.welralor.app.R;
import com.welralor.app.ui.ExcludeIpsActivity;
import com.welralor.app.ui.SplitAppsActivity;
import com.welralor.app.ui.fragments.SettingsFragment;

/**
 * The settings screen's rows: 0 notification, 1 accessibility, 2 theme, 3 language, 4 kill switch,
 * 5 excluded IPs, 6 split apps.
 */
public class SettingsClickListener implements View.OnClickListener {
    /** AppCompat's night modes in the order of the theme choices: system, light, dark. */
    public static final int[] NIGHT_MODES = {-1, 1, 2};

    public final SettingsFragment fragment;
    public final int mode;

    public SettingsClickListener(SettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        final Context context = fragment.requireContext();
        switch (mode) {
            case 0:
                // The tunnel's notification channel, where the user can hide it.
                open(new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, NotificationHelper.CHANNEL_ID));
                return;
            case 1:
                open(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                return;
            case 2: {
                final MMKV kv = fragment.settings.mmkv;
                int checked = 0;
                for (int i = 0; i < NIGHT_MODES.length; i++) {
                    if (NIGHT_MODES[i] == kv.decodeInt(Constants.KEY_NIGHT_MODE, -1)) {
                        checked = i;
                    }
                }
                final DialogBuilder dialog = new DialogBuilder(context);
                dialog.setTitle(fragment.getString(R.string.settingsTheme));
                dialog.builder.setSingleChoiceItems(R.array.settingsThemes, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        kv.encode(Constants.KEY_NIGHT_MODE, NIGHT_MODES[which]);
                        d.dismiss();
                        ThemeDelegate.setNightMode(NIGHT_MODES[which]);
                    }
                });
                dialog.show();
                return;
            }
            case 3:
                // The app follows the system's language.
                open(new Intent(Settings.ACTION_LOCALE_SETTINGS));
                return;
            case 4:
                // The kill switch ("block connections without VPN") is a setting of the system's VPN list.
                open(new Intent(Settings.ACTION_VPN_SETTINGS));
                return;
            case 5:
                fragment.settingsResultLauncher.launch(new Intent(context, ExcludeIpsActivity.class));
                return;
            case 6:
                fragment.overlayResultLauncher.launch(new Intent(context, SplitAppsActivity.class));
                return;
        }
    }

    /** Opens a system settings screen; a device without it ignores the tap. */
    public final void open(Intent intent) {
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
