package com;

import android.content.DialogInterface;

import com.welralor.app.ui.fragments.SettingsFragment;

/**
 * A dialog's button that reconnects the tunnel; the mode picks the screen. 1: settings.
 */
public class ReconnectDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;

    public ReconnectDialogListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1:
                ((SettingsFragment) owner).startOkoService();
                return;
        }
    }
}
