/*
 * Checks the settings tab of MainActivity: each switch row writes its MMKV key, the switch states
 * survive leaving the tab, and the split-tunneling rows follow their switch. Three parallel arrays
 * line up switch name, preference key and default by index, and views are found by name through
 * the resource table. A second test sets the shared state to CONNECTED and expects the bypass
 * switch to raise a dialog. Its positive button starts the service with action wf0c3.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ConnectionState;
import com.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;
import com.welralor.app.ui.ExcludeIpsActivity;
import com.welralor.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Index i in SWITCHES, KEYS and DEFAULTS describes one switch. The view id is the name, and
     * its row's id is the name plus "Layout".
     */
    static final String[] SWITCHES = {"favoriteSwitch", "vibrateSwitch", "popupSwitch", "autoConnectSwitch",
            "bypassLocalTrafficSwitch", "splitTunnelingSwitch"};
    static final String[] KEYS = {Constants.FAVORITE_KEY, Constants.VIBRATE_KEY, Constants.POPUP_KEY,
            Constants.KEY_AUTO_CONNECT, Constants.BYPASS_LOCAL_KEY, Constants.KEY_SPLIT_TUNNELING};
    /**
     * Defaults used when reading the keys. One tap is expected to store the opposite value;
     * vibrate, for example, goes from true to false.
     */
    static final boolean[] DEFAULTS = {true, true, false, false, false, false};

    /**
     * Selects a bottom-navigation destination, then lets AppStart.settle run the work the switch
     * posts.
     */
    static void open(Activity activity, int destination) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(destination);
        AppStart.settle();
    }

    /** A tap, and the click it posts. */
    static void tap(View view) {
        AppStart.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the view id from its name at run time, so the arrays can hold plain strings.
     */
    static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void switchesAreStoredAndSplitRowsFollowTheSwitch() throws Exception {
        App.instance.database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO exclude_ips (ip) VALUES ('10.0.0.2'), ('10.0.0.1')");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(activity, R.id.settingsFragment);
        final MMKV kv = MMKV.defaultMMKV();
        for (int i = 0; i < SWITCHES.length; i++) {
            tap(view(activity, SWITCHES[i] + "Layout"));
            // The message argument is the switch name, so a failure names the switch that stored
            // the wrong value.
            assertEquals(SWITCHES[i], !DEFAULTS[i], kv.decodeBool(KEYS[i], DEFAULTS[i]));
        }
        AppStart.settle();
        // Disconnected: no reconnect is offered.
        assertNull(ShadowDialog.getLatestDialog());
        // Split tunneling was switched on in the loop, so the apps row is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.excludeAppsLayout).getVisibility());
        assertEquals("10.0.0.1, 10.0.0.2", ((TextView) activity.findViewById(R.id.excludedIps)).getText().toString());

        open(activity, R.id.mainFragment);
        // After leaving the tab and coming back, each switch must still show its flipped, stored
        // value.
        open(activity, R.id.settingsFragment);
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(SWITCHES[i], !DEFAULTS[i], ((CompoundButton) view(activity, SWITCHES[i])).isChecked());
        }
        tap(activity.findViewById(R.id.excludeIpLayout));
        assertEquals(ExcludeIpsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Turning split tunneling off again hides both the IP row and the apps row.
        tap(activity.findViewById(R.id.splitTunnelingSwitchLayout));
        assertEquals(View.GONE, activity.findViewById(R.id.excludeIpLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.excludeAppsLayout).getVisibility());
    }

    @Test
    public void bypassLocalWhileConnectedOffersTheReconnect() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(activity, R.id.settingsFragment);
        // Set directly, since no VPN runs in this test; the switch only reads the state.
        App.instance.stateHolder.state = ConnectionState.CONNECTED;
        tap(activity.findViewById(R.id.bypassLocalTrafficSwitchLayout));
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("wf0c3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }
}
