/*
 * Gives activities a VPN-permission launcher registration and a Fragments helper that wraps the
 * support fragment manager.
 */
package com;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
    /** The activity's fragment controller. */
    public final Fragments fragments = new Fragments();

    public final VpnPermissionLauncher registerForResult(ActivityResultCallback callback, VpnPermissionContract contract) {
        // As the Activity Result API requires, this must run before the activity is started, or
        // registration throws.
        return new VpnPermissionLauncher(registerForActivityResult(contract, callback));
    }

    public final class Fragments {
        public final FragmentStack getManager() {
            // Each call builds a new FragmentStack over the same manager.
            return new FragmentStack(getSupportFragmentManager());
        }
    }
}
