package com.welralor.app.tv;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VpnPermissionLauncher;
import com.ApiService;
import com.ServerItem;
import com.AccessibilityUtil;
import com.google.android.material.imageview.ShapeableImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;
import com.Constants;
import com.ServerQueryCallable;
import com.BaseActivity;
import com.ApkUpdateEvent;
import com.ActivityCallback;
import com.ClickListener;
import com.CancelListener;
import com.InstallClickListener;
import com.LiveDataObserver;
import com.TaskRunnable;
import com.DialogBuilder;
import com.ApiFailEvent;
import com.ApiFactory;
import com.ServerDao;
import com.ContextCompatUtil;
import com.EventBusHelper;
import com.ResponseCallback;
import com.ConfigRequest;
import com.ConfigCallback;
import com.AppNotice;
import com.ResourceCompat;
import com.HtmlCompat;
import com.HtmlApi24;
import com.PermissionRequester;
import com.ConnectionState;
import com.RoomStatement;
import com.StateHolder;
import com.VpnPermissionContract;
import com.ServerChangeEvent;
import com.AppPrefs;
import com.welralor.app.App;
import com.welralor.app.R;
import com.welralor.app.database.AppDatabase;
import com.welralor.app.services.OkoService;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class TvMainActivity extends BaseActivity {

	public ImageView connectButton;
	public TextView statusText;
	public LinearLayout rootLayout;
	public StateHolder vpnManager;
	public AppPrefs appSession;
	public ApiService apiService;
	public AppDatabase serverDatabase;
	public ConnectionState currentState = ConnectionState.DISCONNECTED;
	public final VpnPermissionLauncher vpnPermissionLauncher;
	public final VpnPermissionLauncher notificationPermissionLauncher;
	public final ArrayList serverList = new ArrayList();
	public long lastPauseTime = -1L;

	public TvMainActivity()
    {
        VpnPermissionContract contract = new VpnPermissionContract();
        this.vpnPermissionLauncher = this.registerForResult(new ActivityCallback(this, 0), contract);
		contract = new VpnPermissionContract();
		this.notificationPermissionLauncher = this.registerForResult(new ActivityCallback(this, 1), contract);
	}

	public static void checkApkUpdate(int versionCode, TvMainActivity activity, String apkUrl)
	{
		if (!activity.isFinishing() && !activity.isDestroyed())
		{
			File dir = new File(AccessibilityUtil.getDownloadDir(activity));
			int currentVersion = 0;
			try
			{
				currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			}
			catch (PackageManager.NameNotFoundException ignored)
			{
			}
			if (versionCode > currentVersion)
			{
				String fileName = Constants.APK_PREFIX + versionCode;
				if (new File(dir, fileName).exists())
				{
					if (activity.appSession.mmkv.decodeBool(Constants.KEY_APK_READY, false))
					{
						activity.runOnUiThread(new TaskRunnable(1, activity, fileName));
						return;
					}
					deleteOldApks(dir, versionCode);
				}
				Intent intent = new Intent(activity, OkoService.class);
				intent.setAction("Jasda");
				intent.putExtra(Constants.EXTRA_APK_URL, apkUrl);
				intent.putExtra(Constants.EXTRA_APK_NAME, fileName);
				ContextCompatUtil.startService(activity, intent);
			}
			else
			{
				deleteOldApks(dir, versionCode);
			}
		}
	}

	public static void showNotice(TvMainActivity activity, AppNotice notice)
	{
		if (!activity.isFinishing() && !activity.isDestroyed() && (!notice.title.isEmpty() || !notice.message.isEmpty()))
		{
			DialogBuilder dialogBuilder = new DialogBuilder(activity);
			if (!notice.title.isEmpty())
			{
				dialogBuilder.setTitle(notice.title);
			}
			String message = notice.message;
			int sdk = Build.VERSION.SDK_INT;
			dialogBuilder.setMessage(sdk >= 24 ? HtmlApi24.fromHtml(message) : sdk >= 24 ? HtmlCompat.fromHtml(message, 0) : Html.fromHtml(message));
			dialogBuilder.setNegativeButton(activity.getString(R.string.close), null);
			TextView messageView = (TextView) dialogBuilder.show().findViewById(android.R.id.message);
			if (messageView != null)
			{
				// lets links inside the notice text be clicked
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	// removes downloaded update files from version 17 up to the given version
	public static void deleteOldApks(File dir, int versionCode)
	{
		for (int version = 17; version <= versionCode; version++)
		{
			File apkFile = new File(dir, Constants.APK_PREFIX + version);
			if (apkFile.exists())
			{
				apkFile.delete();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_activity_main);
		EventBusHelper.bus.register(this);
		connectButton = findViewById(R.id.btnConnect);
		statusText = findViewById(R.id.currentStatus);
        this.appSession = new AppPrefs();
        this.apiService = ApiFactory.forUrl(this.appSession.getApiUrl()).createService();
        App app = App.instance;
        this.serverDatabase = app.database;
        this.vpnManager = app.stateHolder;
        this.vpnManager.listener = new ActivityCallback(this, 2);

        connectButton.setOnClickListener(new ClickListener(this, 0));
		View btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new ClickListener(this, 1));

        AppDatabase db = this.serverDatabase;
        ServerDao dao = (ServerDao) db.serversDao();

        RoomStatement query = RoomStatement.acquire(0, "SELECT * FROM servers ORDER BY country ASC");
        ServerQueryCallable callable = new ServerQueryCallable(dao, query, 1);
        dao.database.invalidationTracker.createLiveData(new String[]{"servers"}, callable).observe(this, new LiveDataObserver(0, this));

        String token = appSession.getToken();
		if (!TextUtils.isEmpty(token))
		{
			TaskRunnable task = new TaskRunnable(0, this, token);
            AsyncTask.execute(task);
		}

		sendServiceAction("qzswe");
		this.apiService.getServers(this.appSession.getAppId()).enqueue(new ResponseCallback(this));

        MMKV kv = this.appSession.mmkv;
        String savedServer = kv.decodeString(Constants.SELECTED_SERVER_KEY, "");
		if (!savedServer.isEmpty())
		{
			String id = this.appSession.getAppId();
			ConfigRequest request = new ConfigRequest(id);
            this.apiService.getConfig(request).enqueue(new ConfigCallback(1, this));
		}
	}

	@Override
	public final void onDestroy()
	{
		EventBusHelper.bus.unregister(this);
		// The app-wide state holder outlives this screen, so it lets go of the listener set in onCreate.
		if (vpnManager.listener instanceof ActivityCallback && ((ActivityCallback) vpnManager.listener).activity == this) {
			vpnManager.listener = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		this.lastPauseTime = System.currentTimeMillis();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		sendServiceAction("ouVPQ");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void BusApiFail(ApiFailEvent event)
	{
		boolean internetAvailable = AccessibilityUtil.isNetworkAvailable(this);
		int messageRes = internetAvailable ? R.string.api_fail : R.string.no_internet_description;
		String message = getString(messageRes);
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public final void showCurrentServer(ServerItem server)
	{
		if (server == null)
		{
			return;
		}
		ShapeableImageView flagView = findViewById(R.id.currentFlag);
		TextView countryView = findViewById(R.id.currentCounty);
		TextView cityView = findViewById(R.id.currentCity);
        String flagName = server.countryCode;
        Intrinsics.checkNotNullParameter(flagName, "flagName");
        Resources resources = getResources();
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        String flagCode = flagName.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(flagCode, "(this as java.lang.String).toLowerCase(locale)");
		String resourceName = Intrinsics.areEqual(flagCode, "do") ? "do_" : flagCode;
        int resId = resources.getIdentifier(resourceName, "drawable", getPackageName());
        Drawable drawable;
		try
		{
            drawable = ResourceCompat.getDrawable(this, resId);
            Intrinsics.checkNotNull(drawable);
		}
		catch (Resources.NotFoundException ignored)
		{
			drawable = null;
		}
        flagView.setImageDrawable(drawable);
		countryView.setText(server.country);
		cityView.setText(server.city);
	}

	public final void updateConnectionState(ConnectionState newState) {

		if (currentState == newState) return;
		currentState = newState;
		findViewById(R.id.progressView).setVisibility(newState == ConnectionState.CONNECTING ? View.VISIBLE : View.INVISIBLE);

		switch (newState) {
			case CONNECTING:
                connectButton.setImageResource(R.drawable.tv_btn_connect_focus);
				statusText.setText(R.string.connecting);
				statusText.setTextColor(ContextCompatUtil.getColor(this, R.color.primary));
				break;

			case CONNECTED:
                connectButton.setImageResource(R.drawable.tv_btn_connected);
				statusText.setText(R.string.tv_status_connected);
				statusText.setTextColor(ContextCompatUtil.getColor(this, R.color.tv_status_connected));
				break;

			case ERROR:
                connectButton.setImageResource(R.drawable.tv_btn_error);
				statusText.setText(R.string.connection_error);
				statusText.setTextColor(ContextCompatUtil.getColor(this, R.color.tv_status_error));
				break;

			case DISCONNECTED:
                connectButton.setImageResource(R.drawable.tv_btn_connect);
				statusText.setText(R.string.tv_status_disconnected);
				statusText.setTextColor(ContextCompatUtil.getColor(this, R.color.white));
				break;
		}
	}

	public final void startConnecting()
    {
		if (Build.VERSION.SDK_INT >= 33 && ContextCompatUtil.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0)
        {
			String[] permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
            PermissionRequester.requestPermissions(this, permissions, 101);
        }

		sendServiceAction("L8cOZ");
		updateConnectionState(ConnectionState.CONNECTING);
	}

	public final void requestVpnPermission()
    {
		Intent intent = VpnService.prepare(this);
		if (intent != null) {
			try {
				this.vpnPermissionLauncher.launch(intent);
			} catch (Exception e) {
				updateConnectionState(ConnectionState.DISCONNECTED);
				String message = getString(R.string.vpn_not_support);
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		} else {
			startConnecting();
		}
	}

	public final void sendServiceAction(String action) {
		Intent intent = new Intent(this, OkoService.class);
		intent.setAction(action);
		ContextCompatUtil.startService(this, intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void BusChangeServer(ServerChangeEvent event)
	{
		showCurrentServer(event.server);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void BusUpdateApk(ApkUpdateEvent event)
	{
		showUpdateDialog(event.fileName);
	}

	public final void showUpdateDialog(String fileName)
	{
		File dir = new File(AccessibilityUtil.getDownloadDir(this));
		File apkFile = new File(dir, fileName);
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setMessage(getString(R.string.upd_apk_content));
		String installLabel = getString(R.string.upd_dialog_install);
        dialogBuilder.setPositiveButton(installLabel, new InstallClickListener(this, apkFile, 0));
		boolean forceUpdate = this.appSession.mmkv.decodeBool(Constants.KEY_FORCE_UPDATE, false);
		if (!forceUpdate) {
			String laterLabel = getString(R.string.upd_dialog_later);
			dialogBuilder.setNegativeButton(laterLabel, null);
		}
		Dialog dialog = dialogBuilder.show();
		dialog.setCanceledOnTouchOutside(false);
		if (forceUpdate) {
			dialog.setOnCancelListener(new CancelListener(this, 0));
		}
	}

}
