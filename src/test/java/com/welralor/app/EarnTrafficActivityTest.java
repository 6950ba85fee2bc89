/*
 * Checks that EarnTrafficActivity swaps between the charging and not-charging texts as battery
 * broadcasts arrive, and that destroying it leaves no receiver for them.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.welralor.app.ui.EarnTrafficActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EarnTrafficActivityTest {

    /**
     * Only the status extra is set; the final lookup passes status 0 because receivers are matched
     * by the action alone.
     */
    private static Intent battery(int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void showsChargingStateAndUnregistersOnDestroy() {
        final ActivityController<EarnTrafficActivity> controller = Robolectric.buildActivity(EarnTrafficActivity.class).setup();
        final EarnTrafficActivity activity = controller.get();
        final TextView info = activity.findViewById(R.id.infoView);

        RuntimeEnvironment.getApplication().sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        // The broadcast is delivered through the main looper, so the text changes only after it
        // idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.earn_traffic_charging), info.getText().toString());

        RuntimeEnvironment.getApplication().sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.earn_traffic_not_charging), info.getText().toString());

        controller.destroy();
        // Any receiver the activity still had registered for ACTION_BATTERY_CHANGED would be
        // counted here.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery(0)).size());
    }
}
