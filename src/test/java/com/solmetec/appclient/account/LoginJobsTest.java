package com.solmetec.appclient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.Apps;
import com.solmetec.appclient.R;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.applib.AppAppliction;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Signing in both ways, registering, resetting the password and reading the agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String PHONE = "13800138000";
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** J3: from the Me tab, phone + picture code + SMS code; the Me tab then shows the shopper. */
    @Test
    public void smsLoginFromTheMeTab() throws Exception {
        // Umeng registers no device here; its register callback would hand the app this token.
        Apps.umdeviceToken = "umeng-device-1";
        ActivityController<MainActivity> main = Steps.launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        MainActivity m = main.get();
        m.findViewById(R.id.main_tab_four).performClick();
        AppDriver.waitFor(() -> "请登录".equals(((TextView) m.findViewById(R.id.me_name)).getText().toString()), 5000);
        m.findViewById(R.id.me_head).performClick();
        Steps.leave(main);
        ActivityController<LoginActivity> login = Steps.open(m, LoginActivity.class);
        Activity l = login.get();
        AppDriver.waitFor(() -> server.lastImgCode() != null, 5000);

        Steps.type(l, R.id.login_center_phone, PHONE);
        Steps.type(l, R.id.login_center_imgcode, server.lastImgCode());
        Steps.tap(l, R.id.login_center_getcode);
        Steps.toasted("还未同意用户协议");
        Steps.tap(l, R.id.login_center_checkbox);
        Steps.tap(l, R.id.login_center_getcode);
        Steps.toasted("验证码已发送");
        String code = server.smsCode(PHONE);

        Steps.type(l, R.id.login_center_code, code.equals("000000") ? "111111" : "000000");
        Steps.tap(l, R.id.login_bnt);
        Steps.toasted("验证码错误");
        Steps.type(l, R.id.login_center_code, code);
        Steps.tap(l, R.id.login_bnt);
        Steps.backToMain(login, main);

        AppDriver.waitFor(() -> "小明".equals(((TextView) m.findViewById(R.id.me_name)).getText().toString()), 10000);
        AppDriver.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()), 5000);
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /push/save ") && r.contains("deviceToken=umeng-device-1")));
    }

    /** J3: from the Me tab, phone + password; a wrong password is refused first. */
    @Test
    public void passwordLoginFromTheMeTab() throws Exception {
        ActivityController<MainActivity> main = Steps.launch();
        MainActivity m = main.get();
        m.findViewById(R.id.main_tab_four).performClick();
        m.findViewById(R.id.me_head).performClick();
        Steps.leave(main);
        ActivityController<LoginActivity> login = Steps.open(m, LoginActivity.class);
        Activity l = login.get();
        Steps.tap(l, R.id.login_pwd_tab);
        Steps.tap(l, R.id.login_center_checkbox_two);
        Steps.type(l, R.id.login_center_phone2, PHONE);
        assertFalse(l.findViewById(R.id.login_bnt).isClickable());
        Steps.type(l, R.id.login_center_pwd, "654321");
        assertTrue(l.findViewById(R.id.login_bnt).isClickable());
        Steps.tap(l, R.id.login_bnt);
        Steps.toasted("密码错误");
        Steps.type(l, R.id.login_center_pwd, "123456");
        Steps.tap(l, R.id.login_bnt);
        Steps.backToMain(login, main);

        AppDriver.waitFor(() -> "小明".equals(((TextView) m.findViewById(R.id.me_name)).getText().toString()), 10000);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/login/pwdlogin ") && r.contains("pwd=123456")));
    }

    /** J3's lock-out: from the fifth wrong password the tries left are shown, at the tenth the phone is locked. */
    @Test
    public void wrongPasswordsLockThePhone() throws Exception {
        Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.tap(l, R.id.login_pwd_tab);
        Steps.tap(l, R.id.login_center_checkbox_two);
        Steps.type(l, R.id.login_center_phone2, PHONE);
        Steps.type(l, R.id.login_center_pwd, "000000");
        for (int i = 1; i <= 4; i++) {
            Steps.tap(l, R.id.login_bnt);
            long n = i;
            AppDriver.waitFor(() -> Steps.toasts().stream().filter("密码错误"::equals).count() == n, 5000);
        }
        Steps.tap(l, R.id.login_bnt);
        Steps.dialogWith("登录错误超过5次，今天还可在输入5次！").findViewById(R.id.mytoast_dialog_cancel).performClick();
        for (int i = 6; i <= 9; i++) {
            Steps.tap(l, R.id.login_bnt);
            Steps.dialogWith("登录错误超过" + i + "次，今天还可在输入" + (10 - i) + "次！").findViewById(R.id.mytoast_dialog_cancel).performClick();
        }
        Steps.tap(l, R.id.login_bnt);
        Steps.dialogWith("您今日登录错误超过10次，请60分钟后重试！").dismiss();
        Steps.type(l, R.id.login_center_pwd, "123456");
        Steps.tap(l, R.id.login_bnt);
        Steps.dialogWith("您今日登录错误超过10次，请60分钟后重试！");
        assertEquals("", AppAppliction.appliction.preShare.getString("token", ""));
    }
}
