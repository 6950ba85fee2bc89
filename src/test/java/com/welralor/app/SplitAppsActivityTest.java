/*
 * Exercises the split-apps screen. It installs packages into the shadow package manager, reads the
 * list's rows by walking its laid-out views, taps rows by label and reads the split_apps table
 * directly. The test checks the sections and their counts, moving an app into and out of the list,
 * and that an entry for an uninstalled package is neither shown nor counted. It also checks that
 * choosing allowed mode while connected requests a restart. It then feeds that restart intent to
 * OkoService against a local VpnServer and reads from ShadowVpnBuilder that the listed app is
 * added as allowed.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ConnectionState;
import com.Constants;
import com.tencent.mmkv.MMKV;
import com.welralor.app.services.OkoService;
import com.welralor.app.ui.SplitAppsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import vpnserver.VpnServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class SplitAppsActivityTest {

    /**
     * The label comes from nonLocalizedLabel, and FLAG_SYSTEM places the app under "System apps",
     * as the expected rows show.
     */
    static void install(String packageName, String label, int flags) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Section titles, app labels and placeholders, top to bottom. */
    static List<String> rows(RecyclerView list) {
        // A measure with zero specs and a 1000 by 4000 layout let the RecyclerView bind its rows,
        // so their views exist to be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        final List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    /**
     * A depth-first walk that keeps the text of headers, app names and empty placeholders in view
     * order.
     */
    static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.headerView || view.getId() == R.id.appName || view.getId() == R.id.emptyView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Clicks each bound row whose app name equals the label. The clickable row view is two parents
     * above the name.
     */
    static void tap(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView name = list.getChildAt(i).findViewById(R.id.appName);
            if (name != null && name.getText().toString().equals(label)) {
                ((View) name.getParent().getParent()).performClick();
            }
        }
    }

    /**
     * Package names currently in split_apps, read from the database rather than from the screen.
     */
    static List<String> listed() {
        final List<String> packages = new ArrayList<>();
        final Cursor cursor = App.instance.database.query("SELECT packageName FROM split_apps", null);
        while (cursor.moveToNext()) {
            packages.add(cursor.getString(0));
        }
        cursor.close();
        return packages;
    }

    @Test
    public void listsMovesAppsAndSwitchesTheMode() throws Exception {
        // With the app itself: two user apps and one system app.
        install("org.example.notes", "Notes", 0);
        install("org.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        // A listed app that is no longer installed gets no row and is counted in no section.
        final SupportSQLiteDatabase db = App.instance.database.getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO split_apps (packageName) VALUES (?)", new Object[]{"org.example.gone"});
        final SplitAppsActivity activity = Robolectric.buildActivity(SplitAppsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The app itself is listed as WelraLor among the other apps, so "Other apps (2)" counts
        // Notes and WelraLor.
        final List<String> initial = List.of("Excluded apps", "No apps", "Other apps (2)", "Notes", "WelraLor", "System apps (1)", "Settings");
        // The list fills asynchronously. Seven rows means every section of the initial state is
        // bound.
        ExcludeIpsActivityTest.waitFor(() -> rows(list).size() == 7);
        assertEquals(initial, rows(list));
        // Removed once the first load is checked, so later listed() results hold only what the
        // taps add.
        db.execSQL("DELETE FROM split_apps WHERE packageName = ?", new Object[]{"org.example.gone"});

        // Listing Notes moves it under the first section, drops the "No apps" placeholder and
        // lowers the Other count from 2 to 1.
        tap(list, "Notes");
        ExcludeIpsActivityTest.waitFor(() -> rows(list).get(0).equals("Excluded apps (1)"));
        assertEquals(List.of("Excluded apps (1)", "Notes", "Other apps (1)", "WelraLor", "System apps (1)", "Settings"), rows(list));
        assertEquals(List.of("org.example.notes"), listed());

        // A second tap takes Notes off the list and restores the initial rows.
        tap(list, "Notes");
        ExcludeIpsActivityTest.waitFor(() -> rows(list).equals(initial));
        assertEquals(initial, rows(list));
        assertEquals(List.of(), listed());

        // Listed again, then the allowed mode is chosen while the VPN is connected.
        tap(list, "Notes");
        // Waits until the tap's insert is visible in the table before the mode changes.
        ExcludeIpsActivityTest.waitFor(() -> listed().size() == 1);
        App.instance.stateHolder.state = ConnectionState.CONNECTED;
        // Choosing allowed mode renames the first section. With the state set to CONNECTED, it
        // also starts the service with action wf0c3.
        activity.findViewById(R.id.allowedApps).performClick();
        ExcludeIpsActivityTest.waitFor(() -> rows(list).get(0).equals("Allowed apps (1)"));
        assertEquals("Allowed apps (1)", rows(list).get(0));
        assertTrue(new com.AppPrefs().isAllowedMode());
        final Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("wf0c3", restart.getAction());

        // The service reconnects and routes only the listed app through the tunnel.
        final VpnServer vpn = new VpnServer(0, "10.66.0").start();
        db.execSQL(
                "INSERT INTO servers (id, iso, country, city, host, status, weight, load, nearly, accessibility, ping, favourite, free) "
                        + "VALUES (7, 'DE', 'Germany', 'Frankfurt', ?, 1, 1, 1, 0, 1, 0, 0, 1)", new Object[]{"localhost:" + vpn.port()});
        MMKV.defaultMMKV().encode(Constants.SELECTED_SERVER_KEY, "7");
        MMKV.defaultMMKV().encode(Constants.KEY_SPLIT_TUNNELING, true);
        // The recorded restart intent itself is delivered, so the service runs the action the
        // screen requested.
        final ServiceController<OkoService> controller = Robolectric.buildService(OkoService.class, restart).create().startCommand(0, 1);
        ExcludeIpsActivityTest.waitFor(() -> controller.get().tunnel != null);
        final ShadowVpnBuilder tunnel = Shadow.extract(controller.get().builder);
        // In allowed mode, the listed app is added as allowed and nothing as disallowed, the
        // reverse of the result in OkoServiceTest.
        assertEquals(List.of("org.example.notes"), tunnel.allowed);
        assertEquals(List.of(), tunnel.disallowed);
        vpn.stop();
    }
}
