/*
 * Builds the app's settings screen. The constructor registers two activity-result launchers, and
 * onCreate loads the preferences and the shared state holder. setupViews then copies stored values
 * into the switches, shows or hides rows, and gives each row a listener object built with this
 * fragment and an index. It also observes two database tables so their text views refresh whenever
 * rows change. The public helpers and fields let other objects that hold this fragment look up app
 * labels, offer a reconnect, or start the service.
 */
package com.welralor.app.ui.fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.AccessibilityUtil;
import com.AppRepository;
import com.BaseFragment;
import com.Constants;
import com.DialogBuilder;
import com.ExcludeIpDao;
import com.ExcludeIpQueryCallable;
import com.ListObserver;
import com.ReconnectDialogListener;
import com.ReconnectRunnable;
import com.RoomStatement;
import com.SettingsClickListener;
import com.SettingsResultCallback;
import com.SplitAppDao;
import com.SplitTunnelingClickListener;
import com.StateHolder;
import com.SwitchToggleListener;
import com.VpnPermissionContract;
import com.VpnPermissionLauncher;
import com.ContextCompatUtil;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.welralor.app.App;
import com.welralor.app.R;
import com.welralor.app.database.AppDatabase;
import com.welralor.app.services.OkoService;
import com.AppPrefs;

public class SettingsFragment extends BaseFragment {
    public static final int DEFAULT_STATE = 0;

    public AppPrefs settings;

    public int tapCount = 0;
    public int retryCount = 0;
    public AppDatabase database;
    public StateHolder vpnController;
    public TextView splitAppsTitle;
    /**
     * Both launchers are final, so they must be assigned in the constructor. Registering there
     * also keeps the AndroidX rule that result launchers are registered before the fragment is
     * created.
     */
    public final VpnPermissionLauncher settingsResultLauncher, overlayResultLauncher;

    public SettingsFragment() {
        super();
        VpnPermissionContract settingsContract = new VpnPermissionContract();
        // One callback class serves both launchers, and the index passed with this fragment (0
        // here, 1 for the overlay launcher) tells the two results apart.
        settingsResultLauncher = registerForActivityResult(new SettingsResultCallback(this, 0), settingsContract);
        VpnPermissionContract overlayContract = new VpnPermissionContract();
        overlayResultLauncher = registerForActivityResult(new SettingsResultCallback(this, 1), overlayContract);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews reads settings and vpnController, so both must be set before the view is set
        // up.
        settings = new AppPrefs();
        vpnController = App.instance.stateHolder;
    }

    @Override
    public final void setupViews(View view) {
        final View hideNotificationLayout = view.findViewById(R.id.hideNotificationLayout);
        // The hide-notification row and its divider are shown and made clickable only on Android
        // 8.0 (API 26) and later. On older versions they keep their visibility from the layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hideNotificationLayout.setVisibility(View.VISIBLE);
            hideNotificationLayout.setOnClickListener(new SettingsClickListener(SettingsFragment.this, 0));
            view.findViewById(R.id.notificationDiv).setVisibility(View.VISIBLE);
        }

        final View accessibilityLayout = view.findViewById(R.id.accessibilityLayout);
        // The accessibility row is shown only while the utility reports accessibility as enabled
        // for this context.
        if(AccessibilityUtil.isAccessibilityEnabled(requireContext())) {
            accessibilityLayout.setVisibility(View.VISIBLE);
            accessibilityLayout.setOnClickListener(new SettingsClickListener(SettingsFragment.this, 1));
            view.findViewById(R.id.accessibilityDiv).setVisibility(View.VISIBLE);
        }

        splitAppsTitle = view.findViewById(R.id.splitAppsTitle);
        // The title follows the stored mode, so it names allowed apps or excluded apps.
        splitAppsTitle.setText(getString(settings.isAllowedMode() ? R.string.settingsAllowedApps : R.string.settingsExcludedApps));

        view.findViewById(R.id.themeLayout).setOnClickListener(new SettingsClickListener(SettingsFragment.this, 2));
        view.findViewById(R.id.languageLayout).setOnClickListener(new SettingsClickListener(SettingsFragment.this, 3));
        view.findViewById(R.id.killSwitchLayout).setOnClickListener(new SettingsClickListener(SettingsFragment.this, 4));
        
        final MaterialSwitch favoriteSwitch = view.findViewById(R.id.favoriteSwitch);
        // When a key has never been stored, favorite and vibrate default to on, while popup and
        // bypass-local default to off. Each SwitchToggleListener gets its switch and an index.
        favoriteSwitch.setChecked(settings.mmkv.decodeBool(Constants.FAVORITE_KEY, true));
        view.findViewById(R.id.favoriteSwitchLayout).setOnClickListener(new SwitchToggleListener(SettingsFragment.this, favoriteSwitch, 0));

        final MaterialSwitch vibrateSwitch = view.findViewById(R.id.vibrateSwitch);
        vibrateSwitch.setChecked(settings.mmkv.decodeBool(Constants.VIBRATE_KEY, true));
        view.findViewById(R.id.vibrateSwitchLayout).setOnClickListener(new SwitchToggleListener(SettingsFragment.this, vibrateSwitch, 1));

        final MaterialSwitch popupSwitch = view.findViewById(R.id.popupSwitch);
        popupSwitch.setChecked(settings.mmkv.decodeBool(Constants.POPUP_KEY, false));
        view.findViewById(R.id.popupSwitchLayout).setOnClickListener(new SwitchToggleListener(SettingsFragment.this, popupSwitch, 2));

        final MaterialSwitch autoConnectSwitch = view.findViewById(R.id.autoConnectSwitch);
        autoConnectSwitch.setChecked(settings.isAutoConnect());
        view.findViewById(R.id.autoConnectSwitchLayout).setOnClickListener(new SwitchToggleListener(SettingsFragment.this, autoConnectSwitch, 3));
        
        final MaterialSwitch bypassLocalTrafficSwitch = view.findViewById(R.id.bypassLocalTrafficSwitch);
        bypassLocalTrafficSwitch.setChecked(settings.mmkv.decodeBool(Constants.BYPASS_LOCAL_KEY, false));
        view.findViewById(R.id.bypassLocalTrafficSwitchLayout).setOnClickListener(new SwitchToggleListener(SettingsFragment.this, bypassLocalTrafficSwitch, 4));

        final ScrollView scrollView = view.findViewById(R.id.scrollView);
        final MaterialSwitch splitTunnelingSwitch = view.findViewById(R.id.splitTunnelingSwitch);
        final View excludeIpLayout = view.findViewById(R.id.excludeIpLayout);
        final View excludeAppsLayout = view.findViewById(R.id.excludeAppsLayout);
        // The exclude-IP and exclude-apps rows are visible only while split tunneling is on. The
        // click listener gets both rows, the scroll view and the switch so it can update them
        // together.
        excludeIpLayout.setVisibility(settings.isSplitTunneling() ? View.VISIBLE : View.GONE);
        excludeAppsLayout.setVisibility(settings.isSplitTunneling() ? View.VISIBLE : View.GONE);
        splitTunnelingSwitch.setChecked(settings.isSplitTunneling());
        view.findViewById(R.id.splitTunnelingSwitchLayout).setOnClickListener(new SplitTunnelingClickListener(SettingsFragment.this, excludeIpLayout, excludeAppsLayout, scrollView, splitTunnelingSwitch));

        excludeIpLayout.setOnClickListener(new SettingsClickListener(SettingsFragment.this, 5));
        excludeAppsLayout.setOnClickListener(new SettingsClickListener(SettingsFragment.this, 6));

        final TextView excludedIps = view.findViewById(R.id.excludedIps);
        final TextView splitApps = view.findViewById(R.id.splitApps);

        database = App.instance.database;

        // Live list of excluded IPs, sorted by address
        final ExcludeIpDao excludeIpDao = (ExcludeIpDao) database.excludeIpDao();
        final RoomStatement statement = RoomStatement.acquire(0, "SELECT * FROM exclude_ips ORDER BY ip ASC");
        // The live data re-runs the query each time Room's invalidation tracker marks exclude_ips
        // as changed. Observing with the view lifecycle owner stops updates when the view is
        // destroyed, so a recreated view does not get duplicate observers. ListObserver indices 0
        // and 1 separate the IP list from the app list.
        excludeIpDao.database.invalidationTracker
            .createLiveData(new String[]{"exclude_ips"}, new ExcludeIpQueryCallable(excludeIpDao, statement, 0))
            .observe(getViewLifecycleOwner(), new ListObserver(SettingsFragment.this, excludedIps, 0));

        ((SplitAppDao) database.splitAppDao())
            .getAllSplitApps()
            .observe(getViewLifecycleOwner(), new ListObserver(SettingsFragment.this, splitApps, 1));

        // The runnable runs on AsyncTask's shared background executor, not on the main thread.
        AsyncTask.execute(new ReconnectRunnable(1, SettingsFragment.this));
    }

    /**
     * Returns an empty string when the package is not installed or the lookup throws. That
     * includes a ClassCastException when the label is a CharSequence that is not a String.
     */
    public final String getAppLabel(String packageName) {
        final PackageManager packageManager = requireContext().getPackageManager();
        String appLabel = "";
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appLabel = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception ignored) {

        }
        return appLabel;
    }

    public final void showReconnectDialog() {
        // When the VPN is not running there is nothing to reconnect, so no dialog appears.
        if(!vpnController.isRunning()) {
            return;
        }

        final DialogBuilder dialog = new DialogBuilder(requireContext());
        dialog.setMessage(getString(R.string.settingsReconnectToApplySettingsDialogContent));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        // Only the positive button gets a listener, and it is a ReconnectDialogListener built with
        // index 1 and this fragment.
        dialog.setPositiveButton(getString(R.string.reconnect_now), new ReconnectDialogListener(1, SettingsFragment.this));
        dialog.show();
    }

    public final void startOkoService() {
        final Intent intent = new Intent(requireContext(), OkoService.class);
        intent.setAction("wf0c3");
        // The intent names OkoService with a fixed action string. It is started through the
        // foreground-service path, so the service must go to the foreground soon after starting.
        ContextCompatUtil.startForegroundService(requireContext(), intent);
    }
}
