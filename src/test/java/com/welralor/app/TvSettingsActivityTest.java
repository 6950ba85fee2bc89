/*
 * Drives the TV split-app settings screen, whose allowed and excluded apps are shown in two
 * RecyclerViews of tiles. tiles lays a list out and reads its labels in child order, and tap
 * clicks the tile with a given label. expect waits for both lists to match, then asserts them and
 * the stored package list; TvMainActivityTest uses these helpers too.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppPrefs;
import com.welralor.app.tv.TvSettingsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvSettingsActivityTest {

    /** Like waitFor, with the main looper's clock going on (the lists are built 200 ms later). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms real sleep and 50 ms of looper time, about 3 s and 15 s in
        // all; on timeout it returns quietly and the asserts after it report the mismatch.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static List<String> tiles(RecyclerView list) {
        // Measuring and laying out make the RecyclerView create its child views; only tiles that
        // fit in 2000 by 300 pixels are counted.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 300);
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.appName)).getText().toString());
        }
        return labels;
    }

    static void tap(RecyclerView list, String label) {
        // The label must be on a laid-out tile: otherwise indexOf gives -1 and getChildAt returns
        // null.
        list.getChildAt(tiles(list).indexOf(label)).performClick();
    }

    static void expect(TvSettingsActivity activity, List<String> allowed, List<String> excluded, List<String> listed) throws Exception {
        await(() -> tiles(activity.allowedAppsRecycler).equals(allowed) && tiles(activity.excludedAppsRecycler).equals(excluded));
        assertEquals(allowed, tiles(activity.allowedAppsRecycler));
        assertEquals(excluded, tiles(activity.excludedAppsRecycler));
        assertEquals(listed, SplitAppsActivityTest.listed());
    }

    @Test
    public void movesClearsAndSwapsTheLists() throws Exception {
        SplitAppsActivityTest.install("org.example.notes", "Notes", 0);
        final TvSettingsActivity activity = Robolectric.buildActivity(TvSettingsActivity.class).setup().get();
        expect(activity, List.of("Notes", "WelraLor"), List.of(), List.of());

        tap(activity.allowedAppsRecycler, "Notes");
        expect(activity, List.of("WelraLor"), List.of("Notes"), List.of("org.example.notes"));

        // The swap flips the split mode: the listed app is now the allowed one.
        activity.findViewById(R.id.btnReverse).performClick();
        expect(activity, List.of("Notes"), List.of("WelraLor"), List.of("org.example.notes"));
        assertTrue(new AppPrefs().isAllowedMode());

        // In allowed mode a tapped app is added to the listed packages, so WelraLor joins Notes as
        // allowed.
        tap(activity.excludedAppsRecycler, "WelraLor");
        expect(activity, List.of("Notes", "WelraLor"), List.of(), List.of("org.example.notes", "com.welralor.app"));

        activity.findViewById(R.id.btnClear).performClick();
        expect(activity, List.of(), List.of("Notes", "WelraLor"), List.of());
    }
}
