/*
 * Hosts the phone UI. onCreate sends television-class devices to TvMainActivity; otherwise it may
 * start the VPN service and finish at once for auto-connect, or it sets up navigation with the
 * bottom bar, the API service, startup requests, a battery-optimization prompt, an optional VPN
 * permission request and a broadcast receiver holder. The receiver is registered in onResume and
 * unregistered in onPause, while the resumed flag, set in onPostResume and cleared in onPause,
 * gates the report dialog. Event bus subscribers show the report dialog, API failure toasts and
 * the update dialog; static helpers show server notices and check, download or delete update APK
 * files.
 */
package com.welralor.app.ui;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.AccessibilityUtil;
import com.ActivityApi28;
import com.ActivityResultHandler;
import com.ApiFactory;
import com.ApiFailEvent;
import com.ApiService;
import com.AppConfigCallback;
import com.AppPrefs;
import com.BackPressCallback;
import com.BackStackDeque;
import com.BackStackEntry;
import com.BaseActivity;
import com.BaseDialogFragment;
import com.ConnectionReceiver;
import com.ConnectionReportDialog;
import com.ConnectionReportEvent;
import com.ConnectionState;
import com.Constants;
import com.ContextCompatUtil;
import com.Destination;
import com.DialogBuilder;
import com.EventBusHelper;
import com.ForegroundCompat;
import com.FragmentStack;
import com.HtmlApi24;
import com.InstallClickListener;
import com.NavController;
import com.MappedSequence;
import com.NavBarDestinationListener;
import com.NavLookup;
import com.NonNullSequence;
import com.NoticeResponse;
import com.ReceiverCompat;
import com.ReceiverHolder;
import com.ResultCallback;
import com.SequenceIterator;
import com.SequenceUtil;
import com.ServerSelectCallback;
import com.ServerUpdateRunnable;
import com.SplashInstaller;
import com.SplashInstallerApi31;
import com.ThemeDelegate;
import com.TokenRequest;
import com.TransactionRecord;
import com.UpdateApkEvent;
import com.UpdateCancelListener;
import com.ViewSequence;
import com.VpnPermissionContract;
import com.VpnPermissionLauncher;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;
import com.welralor.app.App;
import com.welralor.app.R;
import com.welralor.app.services.OkoService;
import com.welralor.app.tv.TvMainActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public ApiService apiService;
    /**
     * Created on the first report event and then reused, so later events show the same dialog
     * instance again.
     */
    public ConnectionReportDialog reportFragment;
    public long pausedAt;
    /**
     * True only when onCreate redirected to the TV activity; onDestroy uses it to skip
     * unregistering from the event bus, which that path never joined.
     */
    public boolean finishedForTv;
    /**
     * Holds the receiver, its filter and context; built late in onCreate and registered only while
     * the activity is resumed.
     */
    public ReceiverHolder connectionReceiverHolder;
    /**
     * True from onPostResume until onPause; report events arriving outside that window are not
     * shown.
     */
    public boolean resumed;
    /**
     * Assigned in the constructor, so the permission launcher exists before onCreate runs and its
     * result goes to an ActivityResultHandler.
     */
    public final VpnPermissionLauncher vpnPermissionLauncher;
    public AppPrefs prefs;

    public MainActivity() {
        this.pausedAt = -1L;
        this.finishedForTv = false;
        this.resumed = false;
        final VpnPermissionContract contract = new VpnPermissionContract();
        this.vpnPermissionLauncher = this.registerForResult(new ActivityResultHandler(this), contract);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BusConnectionReport(final ConnectionReportEvent event) {
        // Ignores events once the activity is finishing or destroyed, so no dialog is attached to
        // a dying activity.
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (this.reportFragment == null) {
                this.reportFragment = new ConnectionReportDialog();
            }
            // Committing only while resumed keeps the transaction from running after state has
            // been saved; an event that arrives while paused is dropped, not queued.
            if (this.resumed) {
                // Show the report dialog through a new fragment transaction
                final BaseDialogFragment reportDialog = this.reportFragment;
                final FragmentStack manager = this.fragments.getManager();
                final TransactionRecord fragmentTransaction = new TransactionRecord(manager);
                // Removing the old instance first lets the same dialog be added again under
                // report_tag without a duplicate.
                fragmentTransaction.remove(this.reportFragment);
                reportDialog.dismissed = false;
                reportDialog.shownByMe = true;
                fragmentTransaction.addOp(DEFAULT_STATE, reportDialog, "report_tag", 1);
                reportDialog.viewDestroyed = false;
                reportDialog.backStackId = fragmentTransaction.commitInternal(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BusApiFail(final ApiFailEvent event) {
        // Network availability decides between the generic failure text and the no-internet text.
        Toast.makeText(this, this.getString(AccessibilityUtil.isNetworkAvailable(this) ? R.string.api_fail : R.string.no_internet_description), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BusUpdateApk(final UpdateApkEvent event) {
        // The event carries only a file name; showUpdateDialog resolves it inside the download
        // directory.
        showUpdateDialog(event.fileName);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashInstaller handler;
        // The splash handler is installed before super.onCreate, as the splash screen API
        // requires, and the API 31 variant is used from Android 12 on.
        if (Build.VERSION.SDK_INT >= 31) {
            handler = new SplashInstallerApi31(this);
        } else {
            handler = new SplashInstaller(this);
        }
        handler.install();
        // Television devices and large live TV screens are sent to the TV interface
        boolean isTv = false;
        boolean isTablet = true;
        final UiModeManager uiModeManager = (UiModeManager)getSystemService(Context.UI_MODE_SERVICE);
        // A device counts as TV when the UI mode is television or the television or leanback
        // feature is present.
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION && !this.getPackageManager().hasSystemFeature("android.hardware.type.television") && !this.getPackageManager().hasSystemFeature("android.software.leanback")) {
            isTv = false;
        } else {
            isTv = true;
        }
        // Devices that only have the live TV feature count as TV when the screen diagonal is at
        // least 10 inches; for example, 1920 by 1080 pixels at 100 dpi both ways gives 19.2 by
        // 10.8 inches, a diagonal near 22, so the TV interface is chosen.
        if (!isTv && this.getPackageManager().hasSystemFeature("android.software.live_tv")) {
            final WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            // getRealMetrics fills in the full display size, including areas taken by system bars,
            // in place of the resource metrics.
            display.getRealMetrics(metrics);
            final float width = metrics.widthPixels;
            final float height = metrics.heightPixels;
            final float widthInches = width / metrics.xdpi;
            final float heightInches = height / metrics.ydpi;
            final double size = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0));
            if (size < 10.0) {
                isTablet = false;
            }
            isTv = isTablet;
        }
        if (!isTv) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.prefs = new AppPrefs();
            // The stored night mode, or -1 when none is stored, is applied before super.onCreate
            // so the first inflation already uses it.
            ThemeDelegate.setNightMode(this.prefs.mmkv.decodeInt(Constants.KEY_NIGHT_MODE, -1));
            super.onCreate(savedInstanceState);
            // Registration happens only on this path, which is why onDestroy checks finishedForTv.
            EventBusHelper.bus.register(this);
            // Auto-connect applies only when disconnected, with the setting on, and when the
            // launch did not come from recents; the bitwise test checks that the history flag bit
            // is absent.
            if (App.instance.stateHolder.state == ConnectionState.DISCONNECTED && this.prefs.isAutoConnect() && (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                // prepare returning null means VPN permission is already granted, so the service
                // is started and this activity finishes without showing any UI; otherwise startup
                // falls through to the normal screen.
                if (VpnService.prepare(this) == null) {
                    final Intent intent = new Intent(this, OkoService.class);
                    intent.setAction("L8cOZ");
                    ContextCompatUtil.startForegroundService(this, intent);
                    this.finish();
                    return;
                }
            }
            this.setContentView(R.layout.activity_main);
            final int viewId = R.id.mainFragmentContainer;
            View navigationBar;
            if (Build.VERSION.SDK_INT >= 28) {
                navigationBar = (View) ActivityApi28.requireViewById(this, viewId);
            } else {
                // Below API 28 the missing-view check that requireViewById performs is done by
                // hand.
                navigationBar = this.findViewById(viewId);
                if (navigationBar == null) {
                    throw new IllegalArgumentException("ID does not reference a View inside this Activity");
                }
            }
            Intrinsics.checkNotNullExpressionValue(navigationBar, "requireViewById<View>(activity, viewId)");
            // Walk up the view parents to find the attached navigation controller
            final ViewSequence parents = SequenceUtil.generate((navigationBar), NavLookup.PARENT);
            final NavLookup lookup = NavLookup.CONTROLLER;
            // Each parent is mapped to its controller, nulls are dropped and the first match is
            // taken, so the nearest ancestor with a controller wins; finding none throws.
            final SequenceIterator controllers = new SequenceIterator(new NonNullSequence(new MappedSequence(parents, lookup, 1)));
            final NavController navController = (NavController) (!controllers.hasNext() ? null : controllers.next());
            if (navController == null) {
                throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + 2131362164);
            }
            // The variable is reused for the bottom navigation view, whose item selection is
            // routed to the controller.
            navigationBar = (BottomNavigationView) this.findViewById(R.id.bottomNavigation);
            Intrinsics.checkNotNullParameter(navigationBar, "navigationBarView");
            ((BottomNavigationView) navigationBar).setOnItemSelectedListener(new ServerSelectCallback(2, navController));
            final NavBarDestinationListener destinationListener = new NavBarDestinationListener(new WeakReference(navigationBar), navController);
            // Adding the listener straight to the list does not notify it, so when the back stack
            // already has entries the top destination is passed in by hand to sync the bar.
            navController.destinationListeners.add(destinationListener);
            final BackStackDeque backStack = navController.backStack;
            if (!backStack.isEmpty()) {
                final BackStackEntry entry = (BackStackEntry) backStack.last();
                final Destination node = entry.destination;
                destinationListener.onDestinationChanged(navController, node);
            }
            final String url = this.prefs.getApiUrl();
            final ApiFactory retrofit = ApiFactory.forUrl(url);
            this.apiService = retrofit.createService();
            final Intent serviceIntent = new Intent(this, OkoService.class);
            serviceIntent.setAction("qzswe");
            // The service is sent its own start action on every normal launch, before the config
            // request goes out.
            ContextCompatUtil.startForegroundService(this, serviceIntent);
            final String token = this.prefs.getToken();
            this.apiService.fetchAppConfig(token).enqueue(new AppConfigCallback(this));
            // The notice is requested only once an email has been saved; its reply goes to a
            // ResultCallback.
            if (!this.prefs.mmkv.decodeString(Constants.KEY_EMAIL, "").isEmpty()) {
                final TokenRequest tokenRequest = new TokenRequest(token);
                this.apiService.fetchNotice(tokenRequest).enqueue(new ResultCallback(3, this));
            }
            // From API 23, if the app is not exempt from battery optimization, the system
            // exemption prompt is opened; a failure to start it, such as no handler for the
            // action, is ignored.
            if (Build.VERSION.SDK_INT >= 23) {
                final String packageName = this.getPackageName();
                final PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
                if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    try {
                        final Intent batteryIntent = new Intent();
                        batteryIntent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        batteryIntent.setData(Uri.parse("package:" + packageName));
                        this.startActivity(batteryIntent);
                    } catch (Exception ignored) {}
                }
            }
            final Intent launchIntent = this.getIntent();
            // Only a launch carrying the permission extra asks for VPN consent, and only when
            // prepare returns an intent, which means consent is still missing.
            if (launchIntent.getBooleanExtra(Constants.EXTRA_REQUEST_VPN_PERMISSION, false)) {
                final Intent vpnIntent = VpnService.prepare(this);
                if (vpnIntent != null) {
                    try {
                        this.vpnPermissionLauncher.launch(vpnIntent);
                    } catch (Exception ex) {
                        // If the launcher throws, a toast reports that VPN is not supported.
                        Toast.makeText(this, this.getString(R.string.vpn_not_support), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // The holder ties together the context, the CLOSE_SYSTEM_DIALOGS filter, the callback
            // and the receiver, but nothing is registered here; onResume registers it and onPause
            // removes it.
            final ReceiverHolder holder = new ReceiverHolder();
            holder.context = this;
            final IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            holder.filter = filter;
            this.connectionReceiverHolder = holder;
            final ActivityResultHandler callback = new ActivityResultHandler(this);
            holder.callback = callback;
            final ConnectionReceiver nReceiver = new ConnectionReceiver(holder);
            holder.receiver = nReceiver;
            // The back press callback is bound to this activity's lifecycle and given the
            // controller.
            this.getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, navController));
            return;
        }
        // TV path: super.onCreate still runs, as every Activity must call it, then the TV activity
        // opens in a new task and this task is removed.
        super.onCreate(savedInstanceState);
        this.finishedForTv = true;
        final Intent tvIntent = new Intent(this, TvMainActivity.class);
        tvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(tvIntent);
        this.finishAndRemoveTask();
        // Zero for both animations turns off the transition.
        this.overridePendingTransition(DEFAULT_STATE, DEFAULT_STATE);
    }

    @Override
    public final void onDestroy() {
        if (!this.finishedForTv) {
            EventBusHelper.bus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.resumed = false;
        this.pausedAt = System.currentTimeMillis();
        final ReceiverHolder receiverHolder = this.connectionReceiverHolder;
        // The holder is null when onCreate returned early, for auto-connect or TV, so it is
        // checked before unregistering.
        if (receiverHolder != null) {
            final ConnectionReceiver receiver = receiverHolder.receiver;
            if (receiver != null) {
                receiverHolder.context.unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        this.resumed = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume sends the service another start request with its own action.
        final Intent intent = new Intent(this, OkoService.class);
        intent.setAction("ouVPQ");
        ContextCompatUtil.startForegroundService(this, intent);
        final ReceiverHolder holder = this.connectionReceiverHolder;
        final ConnectionReceiver receiver = holder.receiver;
        if (receiver == null) {
            return;
        }
        // From API 26 registration goes through ReceiverCompat; older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 26) {
            ReceiverCompat.register(holder.context, receiver, holder.filter);
        } else {
            holder.context.registerReceiver(receiver, holder.filter);
        }
    }

    public final void showUpdateDialog(final String apk) {
        final String dir = AccessibilityUtil.getDownloadDir(this);
        final File updateDir = new File(dir);
        // The APK is looked up by name in the download directory; the file is not checked for
        // existence here.
        final File apkFile = new File(updateDir, apk);
        final DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(this.getString(R.string.upd_apk_content));
        builder.setPositiveButton(this.getString(R.string.upd_dialog_install), new InstallClickListener(this, apkFile, 1));
        final boolean forceUpdate = this.prefs.mmkv.decodeBool(Constants.KEY_FORCE_UPDATE, false);
        // A forced update shows no later button.
        if (!forceUpdate) {
            builder.setNegativeButton(this.getString(R.string.upd_dialog_later), null);
        }
        final Dialog dialog = builder.show();
        // Outside touches never close the dialog; when the update is forced, a back-press cancel
        // goes to UpdateCancelListener instead of simply closing it.
        dialog.setCanceledOnTouchOutside(false);
        if (forceUpdate) {
            dialog.setOnCancelListener(new UpdateCancelListener(this, 1));
        }
    }

    public static void showNotice(final MainActivity ctx, final NoticeResponse response) {
        // Nothing shows for a finishing or destroyed activity, or when both title and message are
        // empty; a notice with only a message shows without a title.
        if (!ctx.isFinishing() && !ctx.isDestroyed() && (!response.title.isEmpty() || !response.message.isEmpty())) {
            final DialogBuilder builder = new DialogBuilder(ctx);
            if (!response.title.isEmpty()) {
                builder.setTitle(response.title);
            }
            final String message = response.message;
            // The message is read as HTML, through ForegroundCompat.parseHtml from API 24 and
            // Html.fromHtml on older versions.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setMessage(ForegroundCompat.parseHtml(message));
            } else if (Build.VERSION.SDK_INT >= 24) {
                builder.setMessage(HtmlApi24.fromHtml(message, 0));
            } else {
                builder.setMessage(Html.fromHtml(message));
            }
            final String string = ctx.getString(R.string.close);
            builder.setNegativeButton(string, null);
            final Dialog dialog = builder.show();
            // The message view exists only after show, so links are made clickable afterwards; a
            // null view is skipped.
            final TextView textView = dialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    // Offers an already downloaded update or starts downloading a newer version
    public static void checkUpdate(final MainActivity ctx, final int version, final String apkUrl) {
        if (!ctx.isFinishing() && !ctx.isDestroyed()) {
            final String dir = AccessibilityUtil.getDownloadDir(ctx);
            final File updateDir = new File(dir);
            int currentVersion = 0;
            try {
                currentVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), DEFAULT_STATE).versionCode;
            } catch (PackageManager.NameNotFoundException ex) {}
            // For example, remote 42 against installed 40 names the file APK_PREFIX plus 42; if
            // that file exists and is marked ready, the install offer is posted to the UI thread
            // and nothing is downloaded.
            if (version > currentVersion) {
                final String apk = Constants.APK_PREFIX + version;
                File apkFile = new File(updateDir, apk);
                if (apkFile.exists()) {
                    if (ctx.prefs.mmkv.decodeBool(Constants.KEY_APK_READY, false)) {
                        ctx.runOnUiThread(new ServerUpdateRunnable(ctx, DEFAULT_STATE, apk));
                        return;
                    }
                    // An existing file that is not marked ready is deleted along with every file
                    // numbered from 17 up to and including this version, then the service
                    // downloads it again.
                    deleteOldApks(updateDir, version);
                }
                // The service gets the download URL and the target file name as extras.
                final Intent intent = new Intent(ctx, OkoService.class);
                intent.setAction("Jasda");
                intent.putExtra(Constants.EXTRA_APK_URL, apkUrl);
                intent.putExtra(Constants.EXTRA_APK_NAME, apk);
                ContextCompatUtil.startForegroundService(ctx, intent);
            } else {
                // When the remote version is not newer, files numbered up to that version are
                // deleted.
                deleteOldApks(updateDir, version);
            }
        }
    }

    public static void deleteOldApks(final File dir, final int version) {
        // Checks each name from APK_PREFIX plus 17 through APK_PREFIX plus version; with version
        // 20 that is four names, and with a version below 17 the loop does not run, so files for
        // lower numbers are never touched.
        for (int i = 17; i <= version; ++i) {
            final File apk = new File(dir, Constants.APK_PREFIX + i);
            if (apk.exists()) {
                apk.delete();
            }
        }
    }
}
