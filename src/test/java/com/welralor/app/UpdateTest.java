package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.AccessibilityUtil;
import com.Constants;
import com.tencent.mmkv.MMKV;
import com.welralor.app.ui.MainActivity;

import backend.ApiServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App update: the config's newer version is downloaded and offered; install opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    ApiServer backend;

    MainActivity start(int versionCode, boolean force) throws Exception {
        Files.write(new File(folder.getRoot(), "config.json").toPath(),
                ("{\"versionCode\":" + versionCode + ",\"apkUrl\":\"apk/update.apk\",\"forceUpdate\":" + force + "}").getBytes());
        // Only a header row, so the server list the app fetches is empty.
        Files.write(new File(folder.getRoot(), "servers.csv").toPath(), "id,iso,country,city,host\n".getBytes());
        new File(folder.getRoot(), "apk").mkdir();
        Files.write(new File(folder.getRoot(), "apk/update.apk").toPath(), "apk bytes".getBytes());
        backend = new ApiServer(folder.getRoot(), 0);
        backend.start();
        // Stored before the activity is built, so the app's calls reach this backend.
        MMKV.defaultMMKV().encode(Constants.KEY_API_URL, backend.url());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle();
        // Only a newer version brings the dialog, which appears after start's other steps, so it
        // is polled for; at 20 or less nothing is waited for.
        if (versionCode > 20) {
            ExcludeIpsActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        }
        return activity;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newerVersionIsDownloadedOfferedAndInstalled() throws Exception {
        final MainActivity activity = start(21, false);
        // The apk is saved in the download folder as update-VERSION, here update-21, holding the
        // served bytes.
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(AccessibilityUtil.getDownloadDir(activity), "update-21").toPath())));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.upd_apk_content), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button2 is the dialog's negative button, shown here because the update is not forced.
        assertTrue(((Button) dialog.findViewById(android.R.id.button2)).isShown());

        // Earlier recorded starts are dropped, so the next started intent is the one the install
        // button sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer is given a content URI under the update authority, not a file path.
        assertEquals("content://com.welralor.app.update/updates/update-21", install.getData().toString());
    }

    @Test
    public void versionNotNewerDeletesOldApks() throws Exception {
        final File dir = new File(AccessibilityUtil.getDownloadDir(RuntimeEnvironment.getApplication()));
        Files.write(new File(dir, "update-19").toPath(), "old".getBytes());
        // Version 20 is not newer, so update-19 is deleted and nothing is downloaded.
        start(20, false);
        assertFalse(new File(dir, "update-19").exists());
        assertFalse(new File(dir, "update-20").exists());
    }

    @Test
    public void forcedUpdateHasNoLaterAndCancelCloses() throws Exception {
        final MainActivity activity = start(21, true);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(((Button) dialog.findViewById(android.R.id.button2)).isShown());
        dialog.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
