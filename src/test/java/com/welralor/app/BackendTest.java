package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ApiFactory;
import com.ApiService;
import com.ApkUpdateEvent;
import com.AppPrefs;
import com.BusSubscriber;
import com.CodeRequest;
import com.Constants;
import com.EventBusHelper;
import com.TokenRequest;
import com.UpdateApkEvent;
import com.google.gson.JsonArray;
import com.tencent.mmkv.MMKV;

import backend.ApiServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    public static class Probe {
        public UpdateApkEvent got;
        @BusSubscriber public void onApk(UpdateApkEvent event) { got = event; }
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes());
    }

    @Test
    public void answersFollowTheDataFilesThroughTheSettings() throws Exception {
        write("servers.csv", "id,iso,country,city,host,load\n7,JP,Japan,Osaka,localhost,42\n8,FR,France,Paris,localhost,3\n");
        write("notices.json", "[{\"email\":\"\",\"title\":\"All\",\"message\":\"m\"},{\"email\":\"ann@example.org\",\"title\":\"Ann\",\"message\":\"m\"}]");
        ApiServer server = new ApiServer(folder.getRoot(), 0);
        server.start();
        try {
            MMKV.initialize(RuntimeEnvironment.getApplication());
            AppPrefs prefs = new AppPrefs(16);
            ((MMKV) prefs.mmkv).encode(Constants.KEY_API_URL, server.url());
            ApiService api = (ApiService) ApiFactory.forUrl(prefs.getBaseUrl()).createService();

            JsonArray servers = api.getServers(prefs.getAppId()).execute().body();
            assertEquals(2, servers.size());
            assertEquals("Osaka", servers.get(0).getAsJsonObject().get("city").getAsString());
            assertEquals(42, servers.get(0).getAsJsonObject().get("load").getAsInt());

            assertEquals("All", api.fetchNotice(new TokenRequest("")).execute().body().title);
            api.sendCode(new CodeRequest("ann@example.org", null)).execute();
            assertEquals(400, api.confirmCode(new CodeRequest("ann@example.org", "x")).execute().code());
            String token = api.confirmCode(new CodeRequest("ann@example.org", server.codeFor("ann@example.org")))
                    .execute().body().get("token").getAsString();
            assertEquals("Ann", api.fetchNotice(new TokenRequest(token)).execute().body().title);
        } finally {
            server.stop();
        }

        AppPrefs prefs = new AppPrefs(16);
        ((MMKV) prefs.storage).encode(Constants.KEY_EMAIL, "ann@example.org");
        assertEquals("ann@example.org", ((MMKV) prefs.mmkv).decodeString(Constants.EMAIL_KEY, ""));

        Probe probe = new Probe();
        EventBusHelper.bus.register(probe);
        EventBusHelper.instance.post(new ApkUpdateEvent("update-2"));
        assertTrue(probe.got instanceof ApkUpdateEvent);
    }
}
