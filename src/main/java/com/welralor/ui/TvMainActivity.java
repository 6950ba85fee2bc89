package com.welralor.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.h1_2;

import com.welralor.App;
import com.welralor.app.R;
import com.welralor.vpn.AppService;

import e.h_2;
import e.k_2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Objects;
import java.util.TimeZone;

import app.zip.StringResolver;

import o9.b0_2;
import o9.e_2;
import o9.r;
import o9.w;
import o9.z_2;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import core.ApiClient;
import core.AppPreferences;
import core.IpEvent;
import core.NetworkErrorEvent;
import core.NetworkUtils;
import core.ServerRefreshEvent;

import handler.RetryClickListener;
import handler.TickListener;
import handler.VpnClickListener;

import callback.ResultCallback;

import connection.VpnController;
import connection.VpnState;

import listener.StateListener;
import task.ServerUpdateTask;
import a0.a_2;
import c.c_2;
import config.PrefKeys;

/**
 * Main screen of the app for Android TV.
 */
public class TvMainActivity extends h_2 {

    /**
     * TV home screen: shows VPN state, the chosen server and the current public IP, and fetches
     * server details for the saved selection.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Attempt budget for loadServerConfig; each call takes one, and retryConnect stops calling it
     * once this reaches zero.
     */
    public int retryCount = 5;
    public final ActivityResultLauncher permissionLauncher = p(new ResultCallback(11, this), new c_2());
    public VpnController vpnController;
    public VpnState vpnState;

    public AppPreferences settings;

    /**
     * Subscribes to the bus only while visible, so the onEvent handlers never run against a
     * stopped screen.
     */
    @Override
    public final void onStart() {
        super.onStart();
        ca.b_2.b().i(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unsubscribes to match the registration in onStart; without it the bus keeps a reference
        // to this activity.
        ca.b_2.b().k(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The app-wide controller outlives this screen, so it lets go of the listener set in
        // onCreate.
        vpnController.listener = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        k_2.x(2);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tv);

        this.settings = new AppPreferences(this);

        // Shares the app-wide controller, so state survives when this screen is recreated.
        this.vpnController = App.instance.vpnController;

        findViewById(R.id.vpnBtnClick).setOnClickListener(new VpnClickListener(this, 2));

        // Runs before the listener is attached and the first state is drawn.
        loadServerConfig();

        vpnController.listener = new StateListener(13, this);
        // Draws the state the controller already holds, because the listener only reports later
        // changes.
        updateVpnState(vpnController.state);

        sendServiceAction("G");
    }

    @ca.h_2(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkErrorEvent event) {
        // Picks a server error when the device is online and a no-internet text otherwise.
        String message = getString(NetworkUtils.isOnline(this) ? R.string.serverError : R.string.troubleshootNoInternetDescription);

        r4.b_2 builder = new r4.b_2(this, 0);
        builder.a.f = message;
        builder.c(getString(R.string.dialog_close), null);
        builder.d(getString(R.string.dialog_retry), new RetryClickListener(this, 1));
        builder.b();
    }

    /**
     * Redraws the button, map, status and timer for a state. A repeat of the current state returns
     * at once, so the connecting animation does not restart.
     */
    public final void updateVpnState(VpnState vpnState) {
        if (this.vpnState == vpnState) return;
        this.vpnState = vpnState;

        ImageView vpnBtn = findViewById(R.id.vpnBtn);
        ImageView worldMap = findViewById(R.id.worldMapView);
        TextView vpnBtnText = findViewById(R.id.vpnBtnText);
        LinearLayout vpnBtnShadow = findViewById(R.id.vpnBtnShadowView);
        ImageView vpnBtnConnecting = findViewById(R.id.vpnBtnConnecting);

        switch (vpnState) {
            case DISCONNECTED -> {
                worldMap.setImageResource(R.drawable.map_vpn_off);
                vpnBtn.setColorFilter(a_2.b(this, R.color.text_secondary), PorterDuff.Mode.SRC_IN);
                vpnBtnText.setTextColor(getResources().getColor(R.color.text_secondary));
                vpnBtnText.setText(R.string.btn_connect);
                // Shadow colour setters exist only from API 28, so older devices keep the default
                // shadow.
                if (Build.VERSION.SDK_INT >= 28) vpnBtnShadow.setOutlineSpotShadowColor(getColor(R.color.primary));
                vpnBtnConnecting.clearAnimation();
                vpnBtnConnecting.setVisibility(View.INVISIBLE);
                setIpVisible(true);
            }

            case CONNECTING -> {
                worldMap.setImageResource(R.drawable.map_vpn_off);
                vpnBtn.setColorFilter(a_2.b(this, R.color.text_secondary), PorterDuff.Mode.SRC_IN);
                vpnBtnText.setTextColor(getResources().getColor(R.color.text_secondary));
                vpnBtnText.setText(R.string.btn_connection);
                if (Build.VERSION.SDK_INT >= 28) vpnBtnShadow.setOutlineSpotShadowColor(getColor(R.color.primary));
                vpnBtnConnecting.setVisibility(View.VISIBLE);
                Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.connecting_rotation);
                // Spins until a later state clears the animation.
                rotateAnim.setRepeatCount(Animation.INFINITE);
                vpnBtnConnecting.startAnimation(rotateAnim);
                setIpVisible(true);
            }

            case CONNECTED -> {
                worldMap.setImageResource(R.drawable.map_vpn_on);
                vpnBtn.setColorFilter(a_2.b(this, R.color.vpn_on), PorterDuff.Mode.SRC_IN);
                vpnBtnText.setTextColor(getResources().getColor(R.color.vpn_on));
                vpnBtnText.setText(R.string.btn_connected);
                if (Build.VERSION.SDK_INT >= 28) vpnBtnShadow.setOutlineSpotShadowColor(getColor(R.color.vpn_on));
                vpnBtnConnecting.clearAnimation();
                vpnBtnConnecting.setVisibility(View.INVISIBLE);
                setIpVisible(false);
            }

            // ERROR leaves the IP label as the previous state left it.
            case ERROR -> {
                worldMap.setImageResource(R.drawable.map_vpn_error);
                vpnBtn.setColorFilter(a_2.b(this, R.color.vpn_error), PorterDuff.Mode.SRC_IN);
                vpnBtnText.setTextColor(getResources().getColor(R.color.vpn_error));
                vpnBtnText.setText(R.string.btn_reconnect);
                if (Build.VERSION.SDK_INT >= 28) vpnBtnShadow.setOutlineSpotShadowColor(getColor(R.color.vpn_error));
                vpnBtnConnecting.clearAnimation();
                vpnBtnConnecting.setVisibility(View.INVISIBLE);
            }
        }

        TextView statusView = findViewById(R.id.statusView);
        statusView.setVisibility(View.VISIBLE);

        Chronometer chronometer = findViewById(R.id.chronometer);
        TextView serverIpView = findViewById(R.id.serverIpView);

        // Stops and hides the timer for every state; only CONNECTED shows it again.
        chronometer.stop();
        chronometer.setVisibility(View.GONE);

        switch (vpnState) {
            case DISCONNECTED -> {
                statusView.setText(getString(R.string.disconnected));
                // Shows an empty string when no server address has been saved.
                serverIpView.setText(settings.prefs.getString(PrefKeys.SERVER_ADDRESS, ""));
            }
            case CONNECTING -> statusView.setText(getString(R.string.loading));
            case CONNECTED -> {
                statusView.setVisibility(View.GONE);
                serverIpView.setText(getString(R.string.session));
                chronometer.setVisibility(View.VISIBLE);
                // Formats elapsed time as a time of day in UTC, so the zone offset is not added;
                // 3725 s shows as 01:02:05.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                chronometer.setOnChronometerTickListener(new TickListener(sdf));
                // Session start from preferences, defaulting to 0 when unset.
                chronometer.setBase(settings.prefs.getLong(PrefKeys.SESSION_START, 0L));
                chronometer.start();
            }
            case ERROR -> statusView.setText(R.string.error);
        }
    }

    public final void setIpVisible(boolean visible) {
        TextView ipState = findViewById(R.id.ipStateText);
        ipState.setText(visible ? R.string.state_visible : R.string.state_hidden);
        ipState.setTextColor(getResources().getColor(visible ? R.color.ip_visible : R.color.ip_hidden));
    }

    public final void sendServiceAction(String action) {
        Intent intent = new Intent(this, AppService.class);
        intent.setAction(action);
        a_2.d(this, intent);
    }

    /**
     * Asks the API for server details of the current selection and stores its name, location id
     * and address. Each call uses one attempt from retryCount.
     */
    public final void loadServerConfig() {
        // Nothing to resolve until a server list exists.
        if (settings.getServerList().isEmpty()) return;
        // The callback comes back off the UI thread and may arrive after the screen has closed;
        // this check stops retries on a finishing activity.
        if (isFinishing() || isDestroyed()) return;
        // While a tunnel is up with a chosen location, the stored server stays as it is.
        if (vpnController.isActive() && !settings.getSelectedLocation().isEmpty()) return;
        
        retryCount--;
        String currentServer = settings.getCurrentServer();
        
        e_2 cb = new e_2() {
            @Override
            public final void e(IOException e) {
                retryConnect(TvMainActivity.this);
            }

            @Override
            public final void i(z_2 response) throws IOException {
                try (b0_2 body = response.g) {
                    // Any status other than 200 counts as a failure and uses up another attempt.
                    if (response.d != 200) {
                        retryConnect(TvMainActivity.this);
                        response.close();
                        return;
                    }
                    Objects.requireNonNull(body);
                    String responseBody = body.s();
                    try {
                        // Expects the server object nested inside the data object; a missing key
                        // or malformed JSON lands in the catch below and triggers a retry.
                        JSONObject data = new JSONObject(responseBody).getJSONObject(PrefKeys.RESPONSE_DATA).getJSONObject(PrefKeys.RESPONSE_SERVER);
                        String serverName = data.getString(PrefKeys.SERVER_NAME);
                        String locationId = data.getString(PrefKeys.RESPONSE_LOCATION_ID);
                        String serverAddress = data.getString(PrefKeys.SERVER_ADDRESS);
                        settings.prefs.edit().putString(PrefKeys.LOCATION_ID, locationId).apply();
                        settings.prefs.edit().putString(PrefKeys.SERVER_NAME, serverName).apply();
                        settings.prefs.edit().putString(PrefKeys.SERVER_ADDRESS, serverAddress).apply();
                        // Views can only be touched on the UI thread, hence runOnUiThread.
                        runOnUiThread(new ServerUpdateTask(2, this, serverName, serverAddress));
                    } catch (Exception e) {
                        retryConnect(TvMainActivity.this);
                    }
                }
                response.close();
            }
        };

        // Builds the request URL from the API base plus two path segments and a query parameter
        // carrying the current server.
        r.a_2 httpUrl = ApiClient.baseUrl().f();
        httpUrl.a(StringResolver.resolve(-24466854670805L));
        httpUrl.a(StringResolver.resolve(-24569933885909L));
        httpUrl.b(StringResolver.resolve(-24548459049429L), currentServer);
        w.a_2 requestBuilder = new w.a_2();
        requestBuilder.g(httpUrl.c());
        w request = requestBuilder.a();
        ((s9.d) ApiClient.client.a(request)).f(cb);
    }

    // Repeats the request while attempts remain, otherwise hands over to the UI thread
    public static void retryConnect(TvMainActivity activity) {
        // With the default of 5, at most five requests go out before the final branch runs.
        if (activity.retryCount > 0) {
            activity.loadServerConfig();
        } else {
            activity.runOnUiThread(new h1_2(15, activity));
        }
    }

    public final void showIp(String ip) {
        View newIpText = findViewById(R.id.newIpText);
        TextView ipText = findViewById(R.id.ipText);
        View ipCheckIndicator = findViewById(R.id.ipCheckIndicator);
        
        // A null or empty ip shows the checking indicator instead of the address.
        if (ip != null && !ip.isEmpty()) {
            ipCheckIndicator.setVisibility(View.GONE);
            ipText.setVisibility(View.VISIBLE);
            // The colour and the new IP label depend on the controller's state at the moment of
            // the call.
            if (vpnController.state == VpnState.CONNECTED) {
                newIpText.setVisibility(View.VISIBLE);
                ipText.setTextColor(getResources().getColor(R.color.ip_connected));
            } else {
                newIpText.setVisibility(View.GONE);
                ipText.setTextColor(getResources().getColor(R.color.text_primary));
            }
            ipText.setText(getString(R.string.ip_view, ip));
        } else {
            ipCheckIndicator.setVisibility(View.VISIBLE);
            newIpText.setVisibility(View.GONE);
            ipText.setVisibility(View.GONE);
        }
    }
    
    @ca.h_2(threadMode = ThreadMode.MAIN)
    public void onEvent(IpEvent event) {
        // Empty IP while online means the lookup is still pending, so nothing changes. Empty while
        // offline shows the no-internet text.
        if (event.ip.isEmpty() && NetworkUtils.isOnline(this)) return;
        String ip = event.ip.isEmpty() ? getString(R.string.no_internet) : event.ip;
        showIp(ip);
    }

    @ca.h_2(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerRefreshEvent event) {
        loadServerConfig();
    }
}
