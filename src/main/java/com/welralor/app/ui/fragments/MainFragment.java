/*
 * Main VPN screen: the connect button, status text, connection timer, map, current server and an
 * optional favorites strip. It shares the App-wide StateHolder. onViewCreated registers for
 * EventBus server changes and installs a callback on that controller, and onDestroyView undoes
 * both. toggleVpn either sends a service action and shows DISCONNECTED, or goes through
 * requestVpnPermission, which asks for system VPN consent when needed before connect. updateStatus
 * redraws every control for a ConnectionState, and selectServer stores a chosen server and
 * reconnects or resets the service as its state requires.
 */
package com.welralor.app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppPrefs;
import com.BaseFragment;
import com.ChronometerTickListener;
import com.ConnectionMonitor;
import com.ConnectionState;
import com.Constants;
import com.ContextCompatUtil;
import com.EventBusHelper;
import com.FavoritesAdapter;
import com.GiftClickListener;
import com.LiveDataObserver;
import com.MainFragmentCallback;
import com.PermissionRequester;
import com.ReconnectRunnable;
import com.RoomStatement;
import com.ServerChangeEvent;
import com.ServerDao;
import com.ServerInfoUpdater;
import com.ServerItem;
import com.ServerQueryCallable;
import com.ServerUpdateRunnable;
import com.StateHolder;
import com.VpnPermissionContract;
import com.VpnPermissionLauncher;
import com.VpnTouchListener;
import com.welralor.app.App;
import com.welralor.app.R;
import com.welralor.app.database.AppDatabase;
import com.welralor.app.services.OkoService;
import com.welralor.app.ui.EmailActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MainFragment extends BaseFragment {
    public Context context;
    public StateHolder vpnController;
    public final AppDatabase database = App.instance.database;
    public AppPrefs settings;
    public ImageView vpnButtonBg;
    public View progressView;
    public ImageView vpnPowerImage;
    public View vpnButton;
    public TextView serverView;
    public ImageView flagView;
    public FrameLayout mapLayout;
    public TextView statusView;
    public Chronometer timer;
    public ImageView mapView;
    public long connectStartTime = -1L;
    public final VpnPermissionLauncher vpnPermissionLauncher;
    public final VpnTouchListener vpnTouchListener = new VpnTouchListener(this, context);
    public ImageView placeholderImage;
    public ConnectionMonitor connectionMonitor;

    /**
     * registerForActivityResult has to be called before the fragment is created, which is why the
     * launcher is registered here. The consent result is delivered to MainFragmentCallback.
     */
    public MainFragment() {
        VpnPermissionContract contract = new VpnPermissionContract();
        vpnPermissionLauncher = registerForActivityResult(new MainFragmentCallback(this), contract);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in onViewCreated; a recreated view registers
        // again. The shared controller also lets go of this fragment's listener.
        EventBusHelper.bus.unregister(this);
        if (vpnController.listener instanceof MainFragmentCallback && ((MainFragmentCallback) vpnController.listener).fragment == this) {
            vpnController.listener = null;
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread. Because the bus registration lives between
     * onViewCreated and onDestroyView, events arrive only while the views exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BusChangeServer(ServerChangeEvent event) {
        updateServerInfo(event.server);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.connectStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view) {
        EventBusHelper.bus.register(this);
        mapLayout = view.findViewById(R.id.layoutMap);
        mapView = view.findViewById(R.id.mapView);
        placeholderImage = new ImageView(context);

        timer = view.findViewById(R.id.chronometer);
        statusView = view.findViewById(R.id.statusView);
        vpnButton = view.findViewById(R.id.vpnBtn);
        vpnButtonBg = view.findViewById(R.id.vpnBtnBg);
        vpnPowerImage = view.findViewById(R.id.vpnPowerImg);
        progressView = view.findViewById(R.id.progressView);
        flagView = view.findViewById(R.id.flagView);
        serverView = view.findViewById(R.id.serverView);

        view.findViewById(R.id.btnGift).setOnClickListener(new GiftClickListener(this, 0));
        view.findViewById(R.id.btnEarnTraffic).setOnClickListener(new GiftClickListener(this, 1));
        vpnButton.setOnTouchListener(vpnTouchListener);
        view.findViewById(R.id.layoutVpnButton).setOnTouchListener(vpnTouchListener);
        // Replaces any earlier listener on the shared controller with one pointing at this
        // fragment, so state changes reach this view.
        vpnController.listener = new MainFragmentCallback(this);

        // The saved server is loaded through AsyncTask.execute, off the main thread. Its result
        // reaches the views via updateServerInfo, which posts to them.
        String selectedServer = settings.getSelectedServer();
        if (!TextUtils.isEmpty(selectedServer)) {
            AsyncTask.execute(new ServerUpdateRunnable(this, 2, selectedServer));
        }
        // Draws the controller's current state immediately, so a recreated view matches a
        // connection already in progress.
        updateStatus(vpnController.state);

        // Favorites are shown unless the setting has been stored as false; the default is true.
        boolean showFavorites = settings.mmkv.decodeBool(Constants.FAVORITE_KEY, true);
        if (showFavorites) {
            RecyclerView recyclerView = view.findViewById(R.id.favoritesRecycler);
            recyclerView.setVisibility(View.VISIBLE);
            FavoritesAdapter adapter = new FavoritesAdapter(1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 0 is LinearLayoutManager.HORIZONTAL, so favorites scroll sideways.
            layoutManager.setOrientation(0);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            ServerDao serverDao = (ServerDao) App.instance.database.serversDao();
            // SQLite treats any non-zero favourite value as true. The list refreshes on every
            // write to the servers table for as long as the view lifecycle lasts.
            RoomStatement statement = RoomStatement.acquire(0, "SELECT * FROM servers WHERE favourite ORDER BY country ASC");
            serverDao.database.invalidationTracker.createLiveData(new String[]{"servers"},
                    new ServerQueryCallable(serverDao, statement, 2)).observe(getViewLifecycleOwner(), new LiveDataObserver(5, adapter));
            adapter.onItemClick = new MainFragmentCallback(this);
        }

        if (settings.isAutoConnect()) {
            view.findViewById(R.id.autoConnectImg).setVisibility(View.VISIBLE);
        }
        Bundle bundle = this.arguments;
        // The server passed in the arguments is handled last, after the listeners and controller
        // callback are in place.
        if (bundle != null) selectServer(bundle.getString(Constants.SELECTED_SERVER_KEY));
    }

    /**
     * The comparison with getSelectedServer happens before the new id is saved. Saving first would
     * make the ids always equal and skip the reconnect. A reconnect happens only when a connection
     * is running and the id differs. In the ERROR state the service gets an action instead.
     */
    public final void selectServer(String serverId) {
        if (TextUtils.isEmpty(serverId)) return;
        if (!TextUtils.isEmpty(serverId))
            AsyncTask.execute(new ServerUpdateRunnable(this, 2,
                    serverId));
        if (vpnController.isRunning()) {
            if (!serverId.equals(settings.getSelectedServer())) {
                requireActivity().runOnUiThread(new ReconnectRunnable(0, this));
            }
        } else if (vpnController.state == ConnectionState.ERROR)
            sendServiceAction("dVq3Y");
        settings.mmkv.encode(Constants.SELECTED_SERVER_KEY, serverId);
    }

    /**
     * Shows the progress view only while CONNECTING and hides the power icon then. Only CONNECTED
     * uses the connected and primary text colors.
     */
    public final void updateStatus(ConnectionState state) {
        progressView.setVisibility(state == ConnectionState.CONNECTING ? View.VISIBLE : View.GONE);
        vpnPowerImage.setVisibility(state == ConnectionState.CONNECTING ? View.GONE : View.VISIBLE);
        statusView.setTextColor(ContextCompatUtil.getColor(context, state == ConnectionState.CONNECTED
                ? R.color.connected : R.color.disconnected));
        serverView.setTextColor(ContextCompatUtil.getColor(context, (state == ConnectionState.CONNECTED ? R.color.primary
                : R.color.disconnected)));
        float toX = 0.0f;
        // The cases depend on ConnectionState's declaration order, so reordering that enum would
        // show the wrong screen.
        switch (state.ordinal()) {
            case 2: // connected
                statusView.setText(context.getString(R.string.connected));
                mapView.setColorFilter(ContextCompatUtil.getColor(context, R.color.map_connected));
                vpnButtonBg.setColorFilter(ContextCompatUtil.getColor(context, R.color.primary));
                vpnPowerImage.setColorFilter(ContextCompatUtil.getColor(context, R.color.secondary_background));
                // Converts dp to pixels, rounding half up. At density 2.0, 115 dp gives 230.5,
                // which becomes 230 px; at density 3.0, 58 dp gives 174.5, which becomes 174 px.
                toX = (int) ((context.getResources().getDisplayMetrics().density * 115.0f) + 0.5f);
                vpnButton.animate().setDuration(200).translationX(toX).start();
                break;
            case 1: // connecting
                statusView.setText(context.getString(R.string.connecting));
                mapView.setColorFilter(null);
                vpnButtonBg.setColorFilter(null);
                vpnPowerImage.setColorFilter(null);
                toX = (int) ((context.getResources().getDisplayMetrics().density * 58.0f) + 0.5f);
                vpnButton.animate().setDuration(200).translationX(toX).start();
                break;
            case 4: // error
                statusView.setText(context.getString(R.string.connection_error));
                mapView.setColorFilter(ContextCompatUtil.getColor(context, R.color.map_error));
                vpnButtonBg.setColorFilter(ContextCompatUtil.getColor(context, R.color.error));
                vpnPowerImage.setColorFilter(ContextCompatUtil.getColor(context, R.color.secondary_background));
                // toX is still 0 here, so error and disconnected states slide the button back to
                // its start over 500 ms.
                vpnButton.animate().setDuration(500).translationX(toX).start();
                break;
            case 0:
            case 3:
                statusView.setText(context.getString(R.string.disconnected));
                mapView.setColorFilter(null);
                vpnButtonBg.setColorFilter(null);
                vpnPowerImage.setColorFilter(null);
                vpnButton.animate().setDuration(500).translationX(toX).start();
                break;
        }
        if (state == ConnectionState.CONNECTED) {
            timer.setVisibility(View.VISIBLE);
            // A UTC formatter lets a millisecond count format as HH:mm:ss without any time-zone
            // offset.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            timer.setOnChronometerTickListener(new ChronometerTickListener(sdf));
            // The timer base comes from the stored connect time, so the shown duration survives
            // view recreation.
            timer.setBase(settings.mmkv.decodeLong(Constants.CONNECT_TIME_KEY));
            timer.start();
        } else {
            timer.stop();
            timer.setVisibility(View.GONE);
        }
    }

    /**
     * When running, the screen switches to DISCONNECTED right away without waiting for the
     * service. Otherwise the permission check decides whether connect runs.
     */
    public static void toggleVpn(MainFragment fragment) {
        if (fragment.vpnController.isRunning()) {
            fragment.sendServiceAction("dVq3Y");
            fragment.updateStatus(ConnectionState.DISCONNECTED);
        } else {
            fragment.requestVpnPermission();
        }
    }

    /**
     * When login is required and no email is stored, this opens EmailActivity and stops, sending
     * nothing to the service.
     */
    public final void connect() {
        if (settings.mmkv.decodeBool(Constants.LOGIN_REQUIRED_KEY, false) &&
                TextUtils.isEmpty(settings.mmkv.decodeString(Constants.KEY_EMAIL, ""))) {
            startActivity(new Intent(requireContext(), EmailActivity.class));
            return;
        }

        // On Android 13 and later the notification permission is requested but not awaited; the
        // connect continues either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompatUtil.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED)
                PermissionRequester.request(requireActivity(), new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        101);
        }

        // A tap during CONNECTING sends a different action and shows a toast. The toast appears
        // only while the fragment is attached to an activity.
        if (vpnController.state == ConnectionState.CONNECTING) {
            sendServiceAction("wf0c3");
            FragmentActivity activity = getActivity();
            if (isAdded() && activity != null) {
                Toast.makeText(activity, "WAIT", Toast.LENGTH_SHORT).show();
            }
        } else {
            sendServiceAction("L8cOZ");

            updateStatus(ConnectionState.CONNECTING);
        }
    }

    public final void requestVpnPermission() {
        // VpnService.prepare returns null once the user has consented, so connect runs directly.
        // Otherwise the system consent screen is launched.
        Intent intent = VpnService.prepare(context);
        if (intent != null) {
            try {
                vpnPermissionLauncher.launch(intent);
            } catch (Exception e) {
                updateStatus(ConnectionState.DISCONNECTED);
                Toast.makeText(context, getString(R.string.vpn_not_support), Toast.LENGTH_LONG).show();
            }
        } else {
            connect();
        }
    }

    /**
     * Every service command goes through this method as an intent action to OkoService.
     */
    public final void sendServiceAction(String action) {
        Intent intent = new Intent(context, OkoService.class);
        intent.setAction(action);
        ContextCompatUtil.startService(context, intent);
    }

    /**
     * Each update is posted to its view and so runs on the UI thread, which lets callers on any
     * thread use this. A null server is ignored.
     */
    public final void updateServerInfo(ServerItem serverItem) {
        if (serverItem == null) return;

        flagView.post(new ServerInfoUpdater(this, serverItem, 0));
        serverView.post(new ServerInfoUpdater(this, serverItem, 1));
        mapView.post(new ServerInfoUpdater(this, serverItem, 2));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is what the views and toasts in this class use.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is shared through the App instance, which is why onDestroyView only
        // clears a listener that still points here.
        this.vpnController = App.instance.stateHolder;
        this.settings = new AppPrefs();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The monitor is set elsewhere and may be null; it is stopped only when the fragment
        // itself is destroyed.
        if (this.connectionMonitor != null) connectionMonitor.stop();
    }
}
