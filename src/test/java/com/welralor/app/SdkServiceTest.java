/*
 * Covers the SDK service's lifecycle and how the VPN keep-alive service leads to it. In the first
 * test, SdkReceiver and JobSchedulerService start nothing until a start action enables the
 * settings. After that the service schedules its job and goes to the foreground. It opens one
 * session with a local CommandServer that answers PONG, and both triggers then start it. A stop
 * action undoes each of these. The second test follows OkoService's reported state to
 * WelraLorService and from there to SdkService. After destroy it checks the alarm, the queued
 * AppWorker and the service start that the worker makes.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ConnectionState;
import com.SdkPrefKeys;
import com.SdkSettings;
import com.android.asdk.base.feature.service.JobSchedulerService;
import com.android.asdk.base.feature.service.SdkReceiver;
import com.android.asdk.base.feature.service.SdkService;
import com.welralor.app.services.OkoService;
import com.welralor.app.services.WelraLorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sdkserver.CommandServer;

@RunWith(RobolectricTestRunner.class)
public class SdkServiceTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Consumes and returns the next recorded service start, or null when none is left.
     */
    Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void startRunsASessionAndStopEndsIt() throws Exception {
        final CommandServer server = new CommandServer(0).start();
        final SdkSettings settings = SdkSettings.Companion.getInstance(context);
        // commit writes synchronously, unlike apply, so the address is stored before the service
        // gets its first command.
        settings.preferences().edit().putString(SdkPrefKeys.serverKey, server.address()).commit();
        final JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // While disabled, neither the receiver nor the job starts the SDK.
        new SdkReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The job is driven by hand with null parameters instead of through the scheduler.
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
        // Neither trigger above recorded a start, so the queue is empty.
        assertNull(nextService());

        final ServiceController<SdkService> controller = Robolectric.buildService(SdkService.class, new Intent().setAction("start")).create().startCommand(0, 1);
        assertTrue(settings.isEnabled());
        assertNotNull(jobs.getPendingJob(JobSchedulerService.JOB_ID));
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        // Waits for the reply. The asserts then require exactly one session and PONG as its only
        // answer.
        ExcludeIpsActivityTest.waitFor(() -> server.answers.contains("PONG"));
        assertEquals(1, server.sessions.size());
        assertEquals(java.util.List.of("PONG"), server.answers);

        // Once the settings are enabled, the same two triggers each start SdkService once.
        new SdkReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SdkService.class.getName(), nextService().getComponent().getClassName());
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
        assertEquals(SdkService.class.getName(), nextService().getComponent().getClassName());

        // Start id 2 follows the first command's id 1 on the same service instance.
        controller.withIntent(new Intent().setAction("stop")).startCommand(0, 2);
        assertFalse(settings.isEnabled());
        assertNull(jobs.getPendingJob(JobSchedulerService.JOB_ID));
        // The stop action makes the service stop itself, as well as disabling the settings and
        // cancelling the job.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        server.stop();
    }

    @Test
    public void vpnStateStartsKeepAliveWhichStartsTheSdkAndSchedulesTheVpnRestart() throws Exception {
        // OkoService hands the state it reports on to the keep-alive service.
        Robolectric.buildService(OkoService.class).create().startCommand(0, 1);
        // The reported state travels as the intent's action, in the form of the enum constant's
        // name.
        final Intent keepAlive = nextService();
        assertEquals(WelraLorService.class.getName(), keepAlive.getComponent().getClassName());
        assertEquals(ConnectionState.DISCONNECTED.name(), keepAlive.getAction());
        // The foreground notification is checked right after create, before any command is
        // delivered.
        final ServiceController<WelraLorService> controller = Robolectric.buildService(WelraLorService.class, keepAlive).create();
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        controller.startCommand(0, 1);
        final Intent sdk = nextService();
        assertEquals(SdkService.class.getName(), sdk.getComponent().getClassName());
        assertEquals("start", sdk.getAction());

        controller.destroy();
        // Its keep-alive timer outlives it and would start the SDK again during a later test.
        controller.get().timer.cancel();
        // After destroy, an alarm is still scheduled and one AppWorker job is queued under its
        // class-name tag.
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        final java.util.List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosByTag(AppWorker.class.getName()).get();
        assertEquals(1, work.size());
        // The queued worker's service start arrives asynchronously. Peeking leaves it in the
        // queue, so the read below consumes it and finds the same action that AppWorker.doWork
        // gives in OkoServiceTest.
        ExcludeIpsActivityTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals("kJDPk", nextService().getAction());
    }
}
