package com.welralor.app.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.VpnService;
import android.os.PowerManager;

import com.AccessibilityUtil;
import com.Constants;
import com.SdkStarter;
import com.WorkRequestBuilder;
import com.WorkRequest;
import com.ConnectionState;
import com.welralor.app.AppWorker;
import com.welralor.app.R;
import com.BindingUtil;
import com.WorkScheduler;
import com.NotificationHelper;
import com.AppPrefs;
import com.NotificationInfo;
import com.KeepAliveTask;

import java.util.Collections;
import java.util.Timer;

public class WelraLorService extends VpnService {

	public PowerManager.WakeLock wakeLock;
	public SharedPreferences preferences;
	public Timer timer;
	public MediaPlayer speedTestPlayer;
	public AppPrefs prefs;
	public NotificationHelper notificationHelper;

    public WelraLorService()
    {
        timer = new Timer();
    }

	public final void keepAlive()
	{
		try
		{
			if (this.wakeLock != null) this.wakeLock.release();
		}
		catch (Exception ignored)
		{
		}

		try
		{
			PowerManager powerManager = (PowerManager)this.getSystemService(POWER_SERVICE);
			if (powerManager != null)
			{
				this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Constants.WAKE_LOCK_TAG);
				this.wakeLock.acquire(30000L);
			}
		}
		catch (Exception ignored)
		{
		}

		if (this.speedTestPlayer != null)
		{
			try
			{
				if (!this.speedTestPlayer.isPlaying())
				{
                    this.speedTestPlayer.setLooping(true);
                    this.speedTestPlayer.setVolume(0F, 0F);
                    this.speedTestPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
                    this.speedTestPlayer.start();
				}
			}
			catch (Exception ignored)
			{
			}
		}

		this.preferences.edit().putLong(Constants.PREFS_NAME, System.currentTimeMillis()).apply();
		try
		{
			this.timer.cancel();
			this.timer = new Timer();
			this.timer.schedule(new KeepAliveTask(2, this), 30000L);
		}
		catch (Exception ignored)
		{
		}

		String title = BindingUtil.getDeviceId(this);
		if (title == null) title = "";

		String text = BindingUtil.getDeviceId(this);
		if (text == null) text = "sdk";

		String key = Constants.SDK_KEY;
		String appId = this.prefs.getAppId();
		String description = "no description";
		String channelName = "ServiceChannel";
        int notificationId = 5367;
        boolean showFlyout = true;

		NotificationInfo info = new NotificationInfo(key, appId, title, text, description, channelName, notificationId, showFlyout, "", "", "", "");
		SdkStarter.start(this, info);
	}

	public final void scheduleRestart()
	{
		try
		{
            WorkRequest work = new WorkRequestBuilder(AppWorker.class).build();

            WorkScheduler workManager = AccessibilityUtil.getWorkManager(this);
            workManager.enqueue(Collections.singletonList(work));

            Intent serviceIntent = new Intent(this, OkoService.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
			if (alarmManager == null) return;
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000L, pendingIntent);
		}
		catch (Exception ignored)
		{
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
        this.notificationHelper = new NotificationHelper(this);
        startForeground(1111, this.notificationHelper.buildNotification(ConnectionState.DISCONNECTED));
		this.prefs = new AppPrefs();
		this.preferences = this.getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
		Context appContext = getApplicationContext();
		this.speedTestPlayer = MediaPlayer.create(appContext, R.raw.speedtest);
	}

	@Override
	public void onDestroy()
	{
		scheduleRestart();
		super.onDestroy();

		try
		{
			if (this.wakeLock != null) this.wakeLock.release();
		}
		catch (Exception ignored)
		{
		}

		try
		{
			if (this.speedTestPlayer != null)
			{
				if (this.speedTestPlayer.isPlaying())
				{
					this.speedTestPlayer.stop();
				}
				this.speedTestPlayer.release();
				this.speedTestPlayer = null;
			}
		}
		catch (Exception ignored)
		{
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		if (intent == null)
		{
			keepAlive();
			return START_STICKY;
		}

		String action = intent.getAction();
		if (action == null)
		{
			keepAlive();
			return START_STICKY;
		}

		try
		{
            ConnectionState state = ConnectionState.valueOf(action);
            int notificationId = state == ConnectionState.DISCONNECTED ? 1111 : NotificationHelper.NOTIFICATION_ID;

            if (state == ConnectionState.DISCONNECTED) this.notificationHelper.updateState(ConnectionState.DISCONNECTED);
            startForeground(notificationId, this.notificationHelper.buildNotification(state));
		}
		catch (Exception ignored)
		{
		}

		keepAlive();
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(final Intent intent)
	{
		scheduleRestart();
		super.onTaskRemoved(intent);
	}

}
