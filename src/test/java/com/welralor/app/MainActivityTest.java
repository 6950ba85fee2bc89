/*
 * Covers MainActivity's connection flows with the VPN server and the backend running locally. The
 * power button asks for consent, then connects and disconnects while the status text, colour,
 * timer and server name follow. The state notification's tap asks for consent only when it is
 * missing. Login-required with no email opens the login screen, and auto-connect starts the
 * service and finishes. A backend notice shows as a dialog, and a stopped backend leads to a
 * toast. AppStart.settle and ExcludeIpsActivityTest.waitFor carry the asynchronous work between
 * steps.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.Constants;
import com.tencent.mmkv.MMKV;
import com.welralor.app.services.OkoService;
import com.welralor.app.ui.EmailActivity;
import com.welralor.app.ui.MainActivity;

import backend.ApiServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import vpnserver.VpnServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class MainActivityTest {
    /**
     * Holds the notice, config and server files the backend serves in the last test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void powerButtonConnectsAfterConsentAndDisconnects() throws Exception {
        // Port 0 picks a free port; the row inserted next points its host at it.
        final VpnServer vpn = new VpnServer(0, "10.66.0").start();
        App.instance.database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO servers (id, iso, country, city, host, status, "
                + "weight, load, nearly, accessibility, ping, favourite, free) VALUES (7, 'NL', 'Netherlands', 'Amsterdam', ?, 1, 1, 1, 0, 1, 0, 0, 1)",
                new Object[]{"localhost:" + vpn.port()});
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // Chosen while the screen is away; once back, it still hears of the connected server.
        MMKV.defaultMMKV().encode(Constants.SELECTED_SERVER_KEY, "7");
        // The server is chosen while the activity is already running, and this stop-and-restart
        // cycle checks that the resumed screen still learns of it.
        controller.pause().stop().restart().start().resume();
        AppStart.settle();
        final TextView status = activity.findViewById(R.id.statusView);

        AppStart.tap(activity.findViewById(R.id.vpnBtn));
        // The tap asks for VPN consent; feeding RESULT_OK back as the user's answer starts the
        // connect.
        final Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        // Checked before settling: the connecting text is set directly on the consent result.
        assertEquals(activity.getString(R.string.connecting), status.getText().toString());
        AppStart.settle();
        ExcludeIpsActivityTest.waitFor(() -> status.getText().toString().equals(activity.getString(R.string.connected)));
        assertEquals(activity.getString(R.string.connected), status.getText().toString());
        assertEquals(activity.getColor(R.color.connected), status.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chronometer).getVisibility());
        assertEquals("Netherlands, Amsterdam", ((TextView) activity.findViewById(R.id.serverView)).getText().toString());

        AppStart.tap(activity.findViewById(R.id.vpnBtn));
        AppStart.settle();
        assertEquals(activity.getString(R.string.disconnected), status.getText().toString());
        assertEquals(com.ConnectionState.DISCONNECTED, App.instance.stateHolder.state);
        // Pausing, stopping and destroying must remove the activity's listener from the app's
        // state holder.
        controller.pause().stop().destroy();
        assertNull(App.instance.stateHolder.listener);
        vpn.stop();
    }

    @Test
    public void stateNotificationTapAsksForAMissingConsent() throws Exception {
        final OkoService service = Robolectric.buildService(OkoService.class, new Intent().setAction("L8cOZ")).create().startCommand(0, 1).get();
        // With no server chosen the connect ends in an error; the bus delivers it before the test goes on.
        service.worker.join(5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final PendingIntent tap = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(com.NotificationHelper.NOTIFICATION_ID).contentIntent;
        // The notification's PendingIntent must be immutable.
        assertTrue(tap.isImmutable());
        final Intent opened = shadowOf(tap).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // Consent missing: it is asked for. Consent given: the app just opens.
        shadowOf((PowerManager) service.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(service.getPackageName(), true);
        // The activity has to start the very intent that prepare returned, hence assertSame.
        final Intent consent = new Intent("org.example.VPN_CONSENT");
        ShadowVpnService.setPrepareResult(consent);
        assertSame(consent, shadowOf(Robolectric.buildActivity(MainActivity.class, opened).setup().get()).getNextStartedActivityForResult().intent);
        ShadowVpnService.setPrepareResult(null);
        // With consent present, the same notification intent starts nothing for a result.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, opened).setup().get()).getNextStartedActivityForResult());
    }

    @Test
    public void loginRequiredWithoutEmailOpensTheLogin() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // Login required and no email stored, so the power button opens EmailActivity instead of
        // connecting.
        MMKV.defaultMMKV().encode(Constants.LOGIN_REQUIRED_KEY, true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the activities started during setup, so the next one is the tap's.
        shadowOf(activity).clearNextStartedActivities();
        AppStart.tap(activity.findViewById(R.id.vpnBtn));
        assertEquals(EmailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoConnectWithConsentConnectsAndFinishes() {
        ShadowVpnService.setPrepareResult(null);
        MMKV.defaultMMKV().encode(Constants.KEY_AUTO_CONNECT, true);
        // Only create runs: with auto-connect on and consent present, the activity finishes in
        // onCreate after starting the service with the action the notification test uses.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("L8cOZ", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void noticeShowsAtStartAndAnUnreachableBackendToasts() throws Exception {
        // The message's HTML is rendered, so the dialog reads "News for all" without the tag.
        Files.write(new File(folder.getRoot(), "notices.json").toPath(),
                "[{\"email\":\"\",\"title\":\"Hello\",\"message\":\"News for <b>all</b>\"}]".getBytes());
        Files.write(new File(folder.getRoot(), "config.json").toPath(), "{\"versionCode\":1,\"apkUrl\":\"apk/a.apk\"}".getBytes());
        // A servers file with only its header gives an empty server list.
        Files.write(new File(folder.getRoot(), "servers.csv").toPath(), "id,iso,country,city,host\n".getBytes());
        final ApiServer backend = new ApiServer(folder.getRoot(), 0);
        backend.start();
        MMKV.defaultMMKV().encode(Constants.KEY_API_URL, backend.url());
        MMKV.defaultMMKV().encode(Constants.KEY_EMAIL, "ann@example.org");
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.settle();
        ExcludeIpsActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("News for all", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The second activity starts after the backend has stopped, so its requests fail.
        backend.stop();

        final MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle();
        ExcludeIpsActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        final String text = ShadowToast.getTextOfLatestToast();
        // Either text is accepted, since the failed request may be reported as an API failure or
        // as no internet.
        assertTrue(text, text.equals(second.getString(R.string.api_fail)) || text.equals(second.getString(R.string.no_internet_description)));
    }
}
