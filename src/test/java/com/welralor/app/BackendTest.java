/*
 * Checks that starting OkoService with the action in appStart fills the servers table from an
 * ApiServer serving a temporary folder, and that a second run replaces the whole table. Once that
 * server is stopped, a further run posts an ApiFailEvent and leaves the old rows in place. servers
 * writes the CSV the server reads, the MMKV API address points the app at it, and cities reads the
 * table back so waitFor can poll until the load lands.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.Cursor;

import com.ApiFailEvent;
import com.Constants;
import com.EventBusHelper;
import com.tencent.mmkv.MMKV;
import com.welralor.app.services.OkoService;

import backend.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server list: the app-start action loads the backend's servers into the servers table. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The handler runs on the main thread, so got is set only when waitFor idles the main looper.
     */
    public static class Probe {
        public ApiFailEvent got;
        @Subscribe(threadMode = ThreadMode.MAIN) public void onFail(ApiFailEvent event) { got = event; }
    }

    /**
     * Writes the header row ahead of csv, so callers pass data rows only, each ending in a
     * newline.
     */
    private void servers(String csv) throws Exception {
        Files.write(new File(folder.getRoot(), "servers.csv").toPath(), ("id,iso,country,city,host,load\n" + csv).getBytes());
    }

    private static void appStart() {
        // Builds a new service instance and delivers one start command; the load finishes after
        // this returns, so the callers use waitFor.
        Robolectric.buildService(OkoService.class, new Intent().setAction("qzswe")).create().startCommand(0, 1);
    }

    private static List<String> cities() {
        final List<String> cities = new ArrayList<>();
        final Cursor cursor = App.instance.database.query("SELECT city FROM servers ORDER BY id", null);
        while (cursor.moveToNext()) {
            cities.add(cursor.getString(0));
        }
        cursor.close();
        return cities;
    }

    @Test
    public void appStartFillsAndReplacesTheServersOrPostsApiFail() throws Exception {
        servers("7,JP,Japan,Osaka,localhost,42\n8,FR,France,Paris,localhost,3\n");
        final ApiServer server = new ApiServer(folder.getRoot(), 0);
        server.start();
        MMKV.defaultMMKV().encode(Constants.KEY_API_URL, server.url());
        try {
            appStart();
            ExcludeIpsActivityTest.waitFor(() -> cities().size() == 2);
            assertEquals(List.of("Osaka", "Paris"), cities());

            // Berlin alone, so a count of one shows the earlier two rows were dropped rather than
            // merged.
            servers("9,DE,Germany,Berlin,localhost,5\n");
            appStart();
            ExcludeIpsActivityTest.waitFor(() -> cities().size() == 1);
            assertEquals(List.of("Berlin"), cities());
        } finally {
            server.stop();
        }

        // Registered only after the successful runs, so no event from them can end the wait.
        final Probe probe = new Probe();
        EventBusHelper.bus.register(probe);
        appStart();
        ExcludeIpsActivityTest.waitFor(() -> probe.got != null);
        assertNotNull(probe.got);
        assertEquals(List.of("Berlin"), cities());
    }
}
