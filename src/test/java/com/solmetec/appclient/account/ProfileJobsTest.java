package com.solmetec.appclient.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.Apps;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.splash.SplashActivity;
import com.solmetec.applib.AppAppliction;
import com.solmetec.applib.R;
import com.solmetec.applib.upgrade.AppConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The account jobs on the Me tab and at start: update the app, edit the profile, settings and log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
        // A device's storage stays where it is; Robolectric gives each test another one, while
        // AppConstants keeps the first test's path for the whole run.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.SD_CARD));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** J2: a newer version is offered at start; accepting downloads its APK and hands it to the installer. */
    @Test
    public void updateOfferedAtStartDownloadsTheApkAndStartsItsInstall() throws Exception {
        byte[] apk = new byte[300_000];
        Arrays.fill(apk, (byte) 7);
        server.publishVersion("3.1.0", false, "修复已知问题", apk);
        Activity main = launch();
        Dialog dialog = updateDialog();
        List<String> texts = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("是否升级到3.1.0版本？", "修复已知问题", "以后再说")));

        dialog.findViewById(R.id.lib_update_ok).performClick();
        Intent[] install = new Intent[1];
        AppDriver.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals((install[0] = next).getAction());
        }, 20000);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.solmetec.appclient.updatefileprovider/external/jlc_file/jlc_apk_new.apk", install[0].getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(AppConstants.NEW_PATH, AppConstants.NEW_APK_NAME).toPath()));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.lib_update_progress)).getProgress());
        assertFalse(dialog.isShowing());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /client/version/updateDownloadNum ") && r.contains("version=3.1.0")));
    }

    /** J2: a forced update has no "later"; turning it down with Back leaves the app. */
    @Test
    public void backOnAForcedUpdateLeavesTheApp() throws Exception {
        server.publishVersion("4.0.0", true, "重要更新", new byte[1000]);
        Activity main = launch();
        Dialog dialog = updateDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** The shopper opens the app again (this version's guide was seen before): splash, then the main screen. */
    private static Activity launch() throws Exception {
        AppAppliction.appliction.preShare.putString("isUsedVersion", "3.0.3");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitFor(() -> Apps.vsersioninfo != null, 10000);
        Activity main = AppDriver.follow(splash, 10000);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private static Dialog updateDialog() {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lib_update_ok) != null, 5000);
        return ShadowDialog.getLatestDialog();
    }
}
