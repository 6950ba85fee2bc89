package com;

import android.content.Intent;
import android.view.View;

import com.welralor.app.tv.TvMainActivity;
import com.welralor.app.tv.TvSettingsActivity;
import com.welralor.app.ui.EmailActivity;

/**
 * Clicks on the screens' buttons; the mode and the owner's class pick the work.
 */
public class ClickListener implements View.OnClickListener {
    public final Object owner;
    public final int mode;

    public ClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (owner instanceof EmailActivity) {
                    // The toolbar's back arrow closes the login screen.
                    ((EmailActivity) owner).finish();
                } else if (owner instanceof TvMainActivity) {
                    // The TV's connect button connects, or disconnects a running tunnel.
                    final TvMainActivity activity = (TvMainActivity) owner;
                    if (activity.vpnManager.isRunning()) {
                        activity.sendServiceAction("dVq3Y");
                        activity.updateConnectionState(ConnectionState.DISCONNECTED);
                    } else {
                        activity.requestVpnPermission();
                    }
                }
                return;
            case 1:
                if (owner instanceof EmailActivity) {
                    ((EmailActivity) owner).submitEmail();
                } else if (owner instanceof TvMainActivity) {
                    final TvMainActivity activity = (TvMainActivity) owner;
                    activity.startActivity(new Intent(activity, TvSettingsActivity.class));
                }
                return;
        }
    }
}
