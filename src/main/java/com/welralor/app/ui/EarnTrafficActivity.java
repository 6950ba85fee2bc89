/*
 * Shows a full-screen layout and hands its info text view to a BatteryReceiver, which is
 * registered for battery change broadcasts in onCreate and unregistered in onDestroy.
 */
package com.welralor.app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.BaseActivity;
import com.welralor.app.R;
import com.BatteryReceiver;

public class EarnTrafficActivity extends BaseActivity {

    public BatteryReceiver receiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_earn_traffic);

        TextView chargingInfo = findViewById(R.id.infoView);

        // The receiver gets this activity and the text view, so it is built only after
        // setContentView has inflated infoView.
        receiver = new BatteryReceiver(this, chargingInfo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery changed is a sticky broadcast, so the current state reaches the receiver right
        // after registering.
        registerReceiver(receiver, filter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
