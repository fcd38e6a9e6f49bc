/*
 * Drives the account screens under Robolectric against a backend started fresh for each test, then
 * checks both what the screens show and what the server recorded or now answers. The update tests
 * launch through the splash screen and act on the update dialog that updateDialog() finds. The
 * profile and settings tests sign in first and open the Me tab. They then push and pop screens
 * with Steps.openOver and Steps.back, so each covered activity is stopped and later restarted as
 * on a device. Local helpers read a TextView's text, gather a dialog's date wheels, and build the
 * result Intent the picture picker would return.
 */
package com.solmetec.appclient.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.about.AboutActivity;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.me.EditNameActivity;
import com.solmetec.appclient.me.InitOrEditPwdActivity;
import com.solmetec.appclient.me.SelfInfoActivity;
import com.solmetec.appclient.setting.SettingActivity;
import com.solmetec.applib.AppAppliction;
import com.tencent.imsdk.TIMManager;
import com.solmetec.applib.upgrade.AppConstants;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.OssHttps;
import stubserver.StubServer;

/** The account jobs on the Me tab and at start: update the app, edit the profile, settings and log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Backend the app talks to during one test. start() makes a new one for each test, so
     * published versions, stored objects and recorded requests never carry over between tests.
     */
    private StubServer server;
    /**
     * Upload route opened over server. stop() closes it before the server itself is stopped.
     */
    private OssHttps oss;

    @Before
    public void start() throws Exception {
        // Started first because startOss below needs the running server to route uploads to.
        server = AppDriver.startBackend();
        // A device's storage stays where it is; Robolectric gives each test another one, while
        // AppConstants keeps the first test's path for the whole run.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.SD_CARD));
        // Uploads keep the real OSS endpoint and reach the stand-in's object store through the proxy.
        oss = AppDriver.startOss(server);
    }

    @After
    public void stop() {
        // Shuts down in the reverse order of start(): the upload route, then the server it depends
        // on.
        AppDriver.stopOss(oss);
        server.stop();
    }

    /** A newer version is offered at start; accepting downloads its APK and hands it to the installer. */
    @Test
    public void updateOfferedAtStartDownloadsTheApkAndStartsItsInstall() throws Exception {
        // 300,000 bytes all set to 7, so the file that lands on disk can be compared byte for byte
        // with what was published.
        byte[] apk = new byte[300_000];
        Arrays.fill(apk, (byte) 7);
        // Publishes 3.1.0 as an optional update (false) with this note. The About screen in
        // settingsAndLogOut shows version 3.0.3, so 3.1.0 is newer and is offered at launch.
        server.publishVersion("3.1.0", false, "修复已知问题", apk);
        Activity main = Steps.launch().get();
        Dialog dialog = updateDialog();
        List<String> texts = AppDriver.texts(dialog.getWindow().getDecorView());
        // Passing the whole list as the message makes a failure print every text the dialog holds.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("是否升级到3.1.0版本？", "修复已知问题", "以后再说")));

        dialog.findViewById(R.id.lib_update_ok).performClick();
        // One-slot array so the polling lambda can hand back the Intent it matched. Each call to
        // getNextStartedActivity consumes an intent, and any intent that is not ACTION_VIEW is
        // dropped.
        Intent[] install = new Intent[1];
        // Allows 20 seconds because the install intent appears only after the whole APK has been
        // downloaded and written.
        AppDriver.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals((install[0] = next).getAction());
        }, 20000);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is passed to the installer as a content URI from the update file provider, not
        // as a raw file path.
        assertEquals("content://com.solmetec.appclient.updatefileprovider/external/jlc_file/jlc_apk_new.apk", install[0].getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(AppConstants.NEW_PATH, AppConstants.NEW_APK_NAME).toPath()));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.lib_update_progress)).getProgress());
        assertFalse(dialog.isShowing());
        // The server must also have counted the download: a POST to updateDownloadNum carrying
        // version=3.1.0.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /client/version/updateDownloadNum ") && r.contains("version=3.1.0")));
    }

    /** A forced update has no "later"; turning it down with Back leaves the app. */
    @Test
    public void backOnAForcedUpdateLeavesTheApp() throws Exception {
        // Published as forced (true). The 1000-byte body is never fetched, because the dialog is
        // turned down.
        server.publishVersion("4.0.0", true, "重要更新", new byte[1000]);
        Activity main = Steps.launch().get();
        Dialog dialog = updateDialog();
        // Both halves of the key press are sent because a Dialog acts on Back at key-up, and only
        // after it has seen the matching key-down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // The app leaves by starting the home launcher and finishing the main screen.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    private static Dialog updateDialog() {
        // Matching on lib_update_ok rejects any other dialog that happens to be the latest one.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lib_update_ok) != null, 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** From the Me tab's avatar: a new picture uploaded, name, sex, birthday and password; the Me tab shows the new name. */
    @Test
    public void editProfileFromTheMeTab() throws Exception {
        ActivityController<MainActivity> main = Steps.signIn();
        Steps.tap(main.get(), R.id.main_tab_four);
        Steps.tap(main.get(), R.id.me_head);
        ActivityController<SelfInfoActivity> self = Steps.openOver(main, SelfInfoActivity.class);
        Activity s = self.get();
        // The password row reads "已设置" only once the profile has loaded, so this wait guards the
        // reads of the other rows below.
        AppDriver.waitFor(() -> "已设置".equals(text(s, R.id.selftinfo_pwd_tv)), 5000);
        assertEquals(Arrays.asList("小明", "男", "1990-01-01"), Arrays.asList(text(s, R.id.selftinfo_name_tv), text(s, R.id.selftinfo_sex_tv), text(s, R.id.selftinfo_year_tv)));

        Steps.tap(s, R.id.selftinfo_head_img);
        Steps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        // Grants the permissions the gallery choice asked for; without them the picker would not
        // be started.
        AppDriver.allowRequestedPermissions(s);
        // The picker is recognised by the package of its activity class, since its exact screen is
        // not fixed here.
        Intent pick = Steps.nextStarted(s, i -> i.getComponent() != null && i.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // Delivers picked() to SelfInfoActivity as if the picker had returned RESULT_OK, which
        // starts the crop-to-upload path.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, picked(s));
        Steps.toasted("头像修改成功");
        String head = AppAppliction.appliction.preShare.getString("head", "");
        // The avatar URL stored in preferences must point at the ljg_client_img folder, with a
        // numeric .jpg name.
        assertTrue(head, head.matches("https://oss-bucket.example/ljg_client_img/\\d+\\.jpg"));
        // Removes the host from the URL to get the object path, then checks that the server holds
        // a non-empty object there.
        assertTrue(server.object(head.substring("https://oss-bucket.example".length())).length > 0);

        Steps.tap(s, R.id.selftinfo_name);
        ActivityController<EditNameActivity> name = Steps.openOver(self, EditNameActivity.class);
        Activity n = name.get();
        assertEquals("小明", text(n, R.id.editname_ed));
        Steps.type(n, R.id.editname_ed, "");
        // With an empty name, saving is refused with a toast.
        Steps.tap(n, R.id.base_title_right_tv);
        Steps.toasted("请输入名字");
        Steps.type(n, R.id.editname_ed, "一二三四五六七八九十百");
        Steps.toasted("最大长度为20个字符");
        // Eleven characters were typed, but the field keeps only the first ten.
        assertEquals("一二三四五六七八九十", text(n, R.id.editname_ed));
        Steps.type(n, R.id.editname_ed, "大明");
        Steps.tap(n, R.id.base_title_right_tv);
        Steps.toasted("修改成功");
        // Going back restarts SelfInfoActivity, which must then show the saved name.
        Steps.back(name, self);
        assertEquals("大明", text(s, R.id.selftinfo_name_tv));

        Steps.tap(s, R.id.selftinfo_sex);
        Steps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        AppDriver.waitFor(() -> "女".equals(text(s, R.id.selftinfo_sex_tv)), 5000);

        Steps.tap(s, R.id.selftinfo_year);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Walks the picker's view tree in child order, so the wheels come out as year, month, day.
        collect(picker.getWindow().getDecorView(), wheels);
        // The wheels open on today; the shopper turns the year back (January 1st lies within any range).
        wheels.get(0).setValue(1995);
        // Month and day are set after the year so the chosen date is January 1st.
        wheels.get(1).setValue(1);
        wheels.get(2).setValue(1);
        Steps.tapText(picker.getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> "1995-01-01".equals(text(s, R.id.selftinfo_year_tv)), 5000);

        Steps.tap(s, R.id.selftinfo_pwd);
        ActivityController<InitOrEditPwdActivity> pwd = Steps.openOver(self, InitOrEditPwdActivity.class);
        Activity p = pwd.get();
        Steps.type(p, R.id.initoreditpwd_older_pwd, "123456");
        Steps.type(p, R.id.initoreditpwd_older_pwd1, "abc12345");
        // The confirmation differs from the new password only in its last character, so the first
        // submit must fail.
        Steps.type(p, R.id.initoreditpwd_older_pwd2, "abc12346");
        Steps.tap(p, R.id.initoreditpwd_bnt);
        Steps.toasted("密码不一致");
        Steps.type(p, R.id.initoreditpwd_older_pwd2, "abc12345");
        Steps.tap(p, R.id.initoreditpwd_bnt);
        // A successful password change starts the login screen.
        Steps.nextStarted(p, Steps.screen(LoginActivity.class));
        Steps.back(pwd, self);
        Steps.back(self, main);

        // The Me tab shows the new name only after MainActivity has resumed and reloaded.
        AppDriver.waitFor(() -> "大明".equals(text(main.get(), R.id.me_name)), 5000);
        String token = AppAppliction.appliction.preShare.getString("token", "");
        // The token from sign-in still works, and the server's profile has the uploaded avatar
        // URL.
        assertEquals(head, Steps.post(server, "/client/modify/getinfo", "", token).getJSONObject("data").getString("head"));
        JSONObject info = Steps.post(server, "/client/login/pwdlogin", "phone=13800138000&pwd=abc12345").getJSONObject("data");
        // The old password no longer logs in.
        assertTrue(Steps.post(server, "/client/login/pwdlogin", "phone=13800138000&pwd=123456").toString().contains("密码错误"));
        assertEquals("10001", info.getString("clientCode"));
        // Choosing "女" is sent to the server as sex=2.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/modify/info ") && r.contains("sex=2")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/modify/info ") && r.contains("birthday=1995-01-01")));
    }

    /** From the Me tab's gear: the cache cleared, the Wi-Fi setting kept, About, and logging out. */
    @Test
    public void settingsAndLogOut() throws Exception {
        ActivityController<MainActivity> main = Steps.signIn();
        Steps.tap(main.get(), R.id.main_tab_four);
        AppDriver.waitFor(() -> "小明".equals(text(main.get(), R.id.me_name)), 5000);
        String token = AppAppliction.appliction.preShare.getString("token", "");
        // 300 KB written to the cache dir, so the cache size shown in settings cannot round down
        // to zero.
        File cached = new File(main.get().getCacheDir(), "pictures.bin");
        Files.write(cached.toPath(), new byte[300 * 1024]);

        Steps.tap(main.get(), R.id.fragment_me_setting);
        ActivityController<SettingActivity> settings = Steps.openOver(main, SettingActivity.class);
        Activity s = settings.get();
        // The size must be digits, a point, two decimals and K or M, without a leading "0.".
        assertTrue(text(s, R.id.setting_count), text(s, R.id.setting_count).matches("\\d+\\.\\d\\d[KM]") && !text(s, R.id.setting_count).startsWith("0."));
        Steps.tap(s, R.id.setting_clear);
        // After clearing, the size reads "0K" and the file written above is gone.
        assertEquals("0K", text(s, R.id.setting_count));
        assertFalse(cached.exists());
        ToggleButton wifi = s.findViewById(R.id.setting_wifi);
        assertFalse(wifi.isChecked());
        // The Wi-Fi toggle starts off; clicking it turns it on for the reopen check below.
        wifi.performClick();
        Steps.tap(s, R.id.setting_about);
        ActivityController<AboutActivity> about = Steps.openOver(settings, AboutActivity.class);
        assertTrue(AppDriver.texts(about.get().getWindow().getDecorView()).containsAll(Arrays.asList("关于我们", "版本 3.0.3")));
        Steps.back(about, settings);
        Steps.back(settings, main);

        Steps.tap(main.get(), R.id.fragment_me_setting);
        settings = Steps.openOver(main, SettingActivity.class);
        Activity again = settings.get();
        // A new SettingActivity reads the toggle back as on, so the setting was stored, not just
        // held by the old screen.
        assertTrue(((ToggleButton) again.findViewById(R.id.setting_wifi)).isChecked());
        Steps.tap(again, R.id.setting_out);
        // Confirming the logout dialog starts the login screen and finishes the settings screen.
        Steps.dialogWith("是否退出示例商城登录?").findViewById(R.id.mytoast_dialog_ok).performClick();
        ActivityController<LoginActivity> login = Steps.open(again, LoginActivity.class);
        assertTrue(again.isFinishing());
        // Destroys the finishing settings screen so its teardown also runs before the checks
        // below.
        settings.pause().stop().destroy();
        assertEquals(null, TIMManager.getInstance().getLoginUser());
        // After logout the old token is refused with code 1001.
        assertEquals(1001, Steps.post(server, "/client/modify/getinfo", "", token).getIntValue("code"));

        Steps.back(login, main);
        // Back on MainActivity, the Me tab falls back to "请登录" and shows its not-logged-in block.
        AppDriver.waitFor(() -> "请登录".equals(text(main.get(), R.id.me_name)), 5000);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.fragment_me_notlogined).getVisibility());
        Steps.tap(main.get(), R.id.fragment_me_setting);
        ActivityController<SettingActivity> loggedOut = Steps.openOver(main, SettingActivity.class);
        // The logout row is hidden when nobody is signed in.
        assertEquals(View.GONE, loggedOut.get().findViewById(R.id.setting_out).getVisibility());
    }

    /** The picker's answer: the picture the shopper chose, cropped square, as a small file. */
    private static Intent picked(Activity a) throws Exception {
        // A 64×64 bitmap, so the image is already square, filled with one colour and saved as PNG
        // in the cache dir.
        File png = new File(a.getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setRealPath(png.getPath());
        media.setMimeType("image/png");
        // Marked as cropped, with cutPath pointing at the same file, so the app takes it as the
        // finished crop.
        media.setCut(true);
        media.setCutPath(png.getPath());
        // Wraps the one-item list in the Intent that the picture picker returns.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first in child order, adding each NumberPicker found; it does not search inside a
     * NumberPicker.
     */
    private static void collect(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
