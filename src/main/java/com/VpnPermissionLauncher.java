package com;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/**
 * A registered result launcher of a VpnPermissionContract.
 */
public class VpnPermissionLauncher {
    public final ActivityResultLauncher<Intent> launcher;

    public VpnPermissionLauncher(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public final void launch(Intent intent) {
        launcher.launch(intent);
    }
}
