/*
 * Checks that ExcludeIpsActivity lists added addresses sorted, not in the order they were added.
 * It also checks that an invalid or duplicate address sets an error on the field, and that tapping
 * a row removes the address from the screen and from the exclude_ips table. Its static helpers,
 * above all waitFor, are shared with the other tests in this package.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.welralor.app.ui.ExcludeIpsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExcludeIpsActivityTest {

    /**
     * Polls at most 500 times with 10 ms sleeps, about five seconds, and idles the main looper
     * each round. It returns quietly on timeout, so callers assert the condition again afterwards.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> shown(RecyclerView list) {
        // The RecyclerView creates child rows only once it is measured and laid out, and only rows
        // laid out inside the 1000 by 2000 box are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.ipView)).getText().toString());
        }
        return texts;
    }

    static void add(ExcludeIpsActivity activity, String ip) {
        ((TextInputLayout) activity.findViewById(R.id.ipTextField)).getEditText().setText(ip);
        activity.findViewById(R.id.addIpBtn).performClick();
    }

    static int rows() {
        final android.database.Cursor cursor = App.instance.database.query("SELECT * FROM exclude_ips", null);
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void addsChecksAndRemovesAddresses() throws Exception {
        final ExcludeIpsActivity activity = Robolectric.buildActivity(ExcludeIpsActivity.class).setup().get();
        final TextInputLayout field = activity.findViewById(R.id.ipTextField);
        final RecyclerView list = activity.findViewById(R.id.recyclerItems);

        add(activity, "10.0.0.2");
        add(activity, "10.0.0.1");
        waitFor(() -> shown(list).size() == 2);
        assertEquals(List.of("10.0.0.1", "10.0.0.2"), shown(list));
        assertNull(field.getError());

        // 300 is out of range for an address part, so nothing is added and the error is set before
        // the call returns.
        add(activity, "10.0.0.300");
        assertEquals(activity.getString(R.string.inputIpAddressErrorInvalid), field.getError().toString());

        add(activity, "10.0.0.1");
        assertEquals(activity.getString(R.string.excludeAlreadyExcluded), field.getError().toString());

        list.getChildAt(0).performClick();
        waitFor(() -> shown(list).size() == 1);
        assertEquals(List.of("10.0.0.2"), shown(list));
        assertEquals(1, rows());
    }
}
