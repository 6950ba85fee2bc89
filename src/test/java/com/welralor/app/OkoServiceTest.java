/*
 * Drives the VPN service under Robolectric against a local VpnServer. setUp starts that server,
 * inserts server row 7 pointing at its port, and sends every reported ConnectionState into the
 * states list. send starts the service with an action and returns once the latest recorded state
 * is no longer CONNECTING, so each test can read the outcome straight after it. Tunnel settings
 * are then read back from ShadowVpnBuilder. Announcements are read from the vibrator, toast and
 * notification shadows only after the service worker has been joined and the main looper idled.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.IpPrefix;
import android.os.Looper;
import android.os.Vibrator;

import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.ConnectionState;
import com.Constants;
import com.tencent.mmkv.MMKV;
import com.welralor.app.services.OkoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import vpnserver.VpnServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class OkoServiceTest {
    VpnServer vpn;
    /**
     * Every state the state holder reports, in order. Tests clear it so that a comparison covers
     * the states of one action only.
     */
    final List<ConnectionState> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        vpn = new VpnServer(0, "10.66.0").start();
        // Row id 7 is the id the tests select through SELECTED_SERVER_KEY. Its country and city
        // make the "Germany, Frankfurt" text checked in the toast and the notification.
        App.instance.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO servers (id, iso, country, city, host, status, weight, load, nearly, accessibility, ping, favourite, free) "
                        + "VALUES (7, 'DE', 'Germany', 'Frankfurt', ?, 1, 1, 1, 0, 1, 0, 0, 1)", new Object[]{"localhost:" + vpn.port()});
        App.instance.stateHolder.listener = states::add;
    }

    @After
    public void tearDown() throws Exception {
        // As an @After method this runs even when a test fails, so no local server is left running
        // into the next test.
        vpn.stop();
    }

    /**
     * Delivers the action as a start command and returns the same controller so that further
     * actions can reuse it. The wait condition needs at least one recorded state whose last entry
     * is not CONNECTING; after CONNECTING, CONNECTED the last entry is CONNECTED, so it holds.
     */
    ServiceController<OkoService> send(ServiceController<OkoService> controller, String action) throws Exception {
        controller.withIntent(new Intent(RuntimeEnvironment.getApplication(), OkoService.class).setAction(action)).startCommand(0, 1);
        ExcludeIpsActivityTest.waitFor(() -> !states.isEmpty() && states.get(states.size() - 1) != ConnectionState.CONNECTING);
        return controller;
    }

    @Test
    public void connectsBuildsTheTunnelAndDisconnects() throws Exception {
        final MMKV kv = MMKV.defaultMMKV();
        // Selects the row inserted in setUp.
        kv.encode(Constants.SELECTED_SERVER_KEY, "7");
        // With split tunneling on, the split_apps entry and the excluded address inserted below
        // reach the tunnel builder, as the asserts check.
        kv.encode(Constants.KEY_SPLIT_TUNNELING, true);
        kv.encode(Constants.POPUP_KEY, true);
        final PackageInfo skipped = new PackageInfo();
        skipped.packageName = "org.example.skipped";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(skipped);
        App.instance.database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO split_apps VALUES ('org.example.skipped')");
        App.instance.database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO exclude_ips VALUES ('203.0.113.5')");

        // create() runs onCreate before the action L8cOZ is delivered. The asserts show that this
        // action leads to CONNECTING and then CONNECTED.
        final ServiceController<OkoService> controller = send(Robolectric.buildService(OkoService.class).create(), "L8cOZ");
        final OkoService service = controller.get();
        assertEquals(List.of(ConnectionState.CONNECTING, ConnectionState.CONNECTED), states);
        assertEquals(ConnectionState.CONNECTED, App.instance.stateHolder.state);
        assertNotNull(service.tunnel);
        // Vibrate (on by default) and popup (set) announce the connection.
        service.worker.join(5000);
        // Runs whatever was posted to the main thread, so the vibrator, toast and notification
        // shadows have seen it before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(service.getString(R.string.connected_to, "Germany, Frankfurt"), ShadowToast.getTextOfLatestToast());
        final Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(com.NotificationHelper.NOTIFICATION_ID);
        assertEquals("Germany, Frankfurt", shadowOf(notification).getContentText());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Shadow.extract returns the ShadowVpnBuilder attached to the service's builder, which
        // holds every call recorded while the tunnel was built.
        final ShadowVpnBuilder tunnel = Shadow.extract(service.builder);
        assertEquals(List.of("10.66.0.2/24"), tunnel.addresses);
        // 0.0.0.0/0 less one address: one route for each of its 32 prefix lengths.
        assertEquals(32, tunnel.routes.size());
        for (String route : tunnel.routes) {
            final IpPrefix prefix = new IpPrefix(java.net.InetAddress.getByName(route.split("/")[0]), Integer.parseInt(route.split("/")[1]));
            assertFalse(prefix.contains(java.net.InetAddress.getByName("203.0.113.5")));
        }
        // The split_apps entry arrives as a disallowed application, and it is the only one.
        assertEquals(List.of("org.example.skipped"), tunnel.disallowed);

        // Cleared so that the next comparison sees only what the action dVq3Y reports.
        states.clear();
        send(controller, "dVq3Y");
        assertEquals(List.of(ConnectionState.DISCONNECTED), states);
        // After the disconnect, the service no longer holds a tunnel.
        assertNull(service.tunnel);

        // With both settings off, a connect is announced by neither.
        kv.encode(Constants.VIBRATE_KEY, false);
        kv.encode(Constants.POPUP_KEY, false);
        // Resetting both shadows means the zero values below reflect only the second connect.
        ShadowVibrator.reset();
        ShadowToast.reset();
        send(controller, "L8cOZ");
        service.worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void connectWithoutUsableServerEndsInError() throws Exception {
        // 404 matches no row in servers, because setUp inserts only id 7.
        MMKV.defaultMMKV().encode(Constants.SELECTED_SERVER_KEY, "404");
        final OkoService service = send(Robolectric.buildService(OkoService.class).create(), "L8cOZ").get();
        assertEquals(List.of(ConnectionState.CONNECTING, ConnectionState.ERROR), states);
        // The worker's report event is delivered now: a main-thread delivery left pending at the end
        // of a test is dropped, and the shared bus then delivers no later one from a worker.
        service.worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void workerAndBootReceiverStartTheService() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // WorkerParameters are built by hand with empty input data and single-thread executors, so
        // AppWorker can be constructed and run without WorkManager.
        final WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), null, null, null);
        // doWork is called directly. The service it starts is read as the next start recorded by
        // the application shadow.
        new AppWorker(context, parameters).doWork();
        assertEquals("kJDPk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // A boot broadcast is delivered straight to AppEvents and leads to a start with a
        // different action.
        new AppEvents().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("KjMaG", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }
}
