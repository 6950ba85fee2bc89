package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.welralor.app.services.OkoService;
import com.welralor.app.tv.TvMainActivity;
import com.welralor.app.tv.TvSettingsActivity;
import com.welralor.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVpnService;

import vpnserver.VpnServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class TvMainActivityTest {

    /**
     * Gives the resource id Robolectric recorded when the view's drawable was made, so the
     * button's look can be compared with R.drawable constants.
     */
    static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOnTvOpensTheTvScreenWhoseButtonConnectsAndDisconnects() throws Exception {
        // Set before MainActivity is created, so its create sees the television mode; the launcher
        // then finishes at once and starts TvMainActivity.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        final ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(launcher.get().isFinishing());
        assertEquals(TvMainActivity.class.getName(), shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());

        // Port 0 lets the system pick a free port, which the seeded row's host then names as
        // localhost:PORT; tunnel addresses are handed out in the 10.66.0 subnet.
        final VpnServer vpn = new VpnServer(0, "10.66.0").start();
        App.instance.database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO servers (id, iso, country, city, host, status, "
                + "weight, load, nearly, accessibility, ping, favourite, free) VALUES (7, 'DE', 'Germany', 'Berlin', ?, 1, 1, 1, 0, 1, 0, 0, 1)",
                new Object[]{"localhost:" + vpn.port()});
        // An app moved to the excluded list on the TV settings screen; the TV has no split switch.
        SplitAppsActivityTest.install("org.example.notes", "Notes", 0);
        final TvSettingsActivity settings = Robolectric.buildActivity(TvSettingsActivity.class).setup().get();
        TvSettingsActivityTest.expect(settings, List.of("Notes", "WelraLor"), List.of(), List.of());
        TvSettingsActivityTest.tap(settings.allowedAppsRecycler, "Notes");
        TvSettingsActivityTest.expect(settings, List.of("WelraLor"), List.of("Notes"), List.of("org.example.notes"));
        // A null prepare result means VpnService.prepare reports that no user consent is needed,
        // so connecting goes on without a consent screen.
        ShadowVpnService.setPrepareResult(null);
        final ActivityController<TvMainActivity> tvController = Robolectric.buildActivity(TvMainActivity.class).setup();
        final TvMainActivity tv = tvController.get();
        AppStart.settle();
        assertEquals("Berlin", ((TextView) tv.findViewById(R.id.currentCity)).getText().toString());
        final TextView status = tv.findViewById(R.id.currentStatus);

        tv.findViewById(R.id.btnConnect).performClick();
        // Right after the click the status reads connecting and the button shows its focused
        // drawable, before the tunnel is up.
        assertEquals(tv.getString(R.string.connecting), status.getText().toString());
        assertEquals(R.drawable.tv_btn_connect_focus, drawable(tv.connectButton));
        AppStart.settle();
        // The connection completes after the click returns, so the status is polled until it reads
        // connected before the asserts.
        ExcludeIpsActivityTest.waitFor(() -> status.getText().toString().equals(tv.getString(R.string.tv_status_connected)));
        assertEquals(tv.getString(R.string.tv_status_connected), status.getText().toString());
        assertEquals(R.drawable.tv_btn_connected, drawable(tv.connectButton));
        // Connected to the server shown, with the excluded app left out of the tunnel.
        final OkoService service = (OkoService) AppStart.services.get(System.identityHashCode(RuntimeEnvironment.getApplication()) + OkoService.class.getName()).get();
        // The notification names the server by the country and city of the seeded row.
        assertEquals("Germany, Berlin", service.notificationHelper.serverName);
        assertEquals(List.of("org.example.notes"), ((ShadowVpnBuilder) Shadow.extract(service.builder)).disallowed);

        // The same button, clicked while connected, disconnects.
        tv.findViewById(R.id.btnConnect).performClick();
        AppStart.settle();
        assertEquals(tv.getString(R.string.tv_status_disconnected), status.getText().toString());
        assertEquals(R.drawable.tv_btn_connect, drawable(tv.connectButton));
        // The app-wide state holder lets go of a closed screen.
        tvController.pause().stop().destroy();
        assertNull(App.instance.stateHolder.listener);
        vpn.stop();
    }
}
