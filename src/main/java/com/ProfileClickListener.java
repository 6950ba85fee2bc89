package com;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.welralor.app.R;
import com.welralor.app.ui.EarnTrafficActivity;
import com.welralor.app.ui.EmailActivity;
import com.welralor.app.ui.fragments.ProfileFragment;

/**
 * The profile screen's buttons: 0 log in, 1 earn traffic, 2 the accessibility settings,
 * 3 share the invite link.
 */
public class ProfileClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final int mode;

    public ProfileClickListener(ProfileFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.startActivity(new Intent(fragment.requireContext(), EmailActivity.class));
                return;
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), EarnTrafficActivity.class));
                return;
            case 2:
                fragment.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                return;
            case 3: {
                // The same link as the QR code, through the system's share sheet.
                final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, String.format(Constants.QR_URL_FORMAT, fragment.prefs.getAppId()));
                fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.profile_share)));
                return;
            }
        }
    }
}
