/*
 * Robolectric tests of SMS login, password login with its lock-out, registration, password reset
 * and the agreement screen. Each test starts a StubServer, drives the real activities through the
 * Steps and AppDriver helpers, and waits for a toast or dialog after each action. It then checks
 * the end state: the Me tab's name, the "token" and "code" preferences, TIMManager's logged-in
 * user, and the server's request log.
 */
package com.solmetec.appclient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.Apps;
import com.solmetec.appclient.R;
import com.solmetec.appclient.forget.ForgetActivity;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.protocol.ProtocolActivity;
import com.solmetec.appclient.register.RegisterActivity;
import com.solmetec.appclient.register.RegisterPwdActivity;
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
    /**
     * The server accepts PHONE with password 123456, as the password tests show. NEW_PHONE is
     * unknown to it, so using it leads to registration.
     */
    private static final String PHONE = "13800138000";
    private static final String NEW_PHONE = "13900139000";
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Also writes the server address to the "url" preference, so it must run before any
        // activity is built.
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** From the Me tab, phone + picture code + SMS code; the Me tab then shows the shopper. */
    @Test
    public void smsLoginFromTheMeTab() throws Exception {
        // Umeng registers no device here; its register callback would hand the app this token.
        Apps.umdeviceToken = "umeng-device-1";
        ActivityController<MainActivity> main = Steps.launch();
        // Nothing may pop up on a fresh launch, or later dialog lookups could find the wrong
        // dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        MainActivity m = main.get();
        Steps.tap(m, R.id.main_tab_four);
        // Before login the name field shows the signed-out text; it is polled because the tab
        // fills it on the looper.
        AppDriver.waitFor(() -> "请登录".equals(((TextView) m.findViewById(R.id.me_name)).getText().toString()), 5000);
        Steps.tap(m, R.id.me_head);
        ActivityController<LoginActivity> login = Steps.openOver(main, LoginActivity.class);
        Activity l = login.get();

        Steps.type(l, R.id.login_center_phone, PHONE);
        // The code typed is whatever the server issued for the image shown in
        // login_center_imgcode_img.
        Steps.type(l, R.id.login_center_imgcode, Steps.pictureCode(server, l, R.id.login_center_imgcode_img));
        Steps.tap(l, R.id.login_center_getcode);
        // Asking for an SMS code before ticking the agreement box is refused with a toast, and
        // nothing is sent.
        Steps.toasted("还未同意用户协议");
        Steps.tap(l, R.id.login_center_checkbox);
        Steps.tap(l, R.id.login_center_getcode);
        Steps.toasted("验证码已发送");
        // The SMS code the server generated for PHONE is read back from the server rather than
        // typed from a fixed value.
        String code = server.smsCode(PHONE);

        // Picks a value that surely differs from the real code: 111111 if the code is 000000,
        // otherwise 000000.
        Steps.type(l, R.id.login_center_code, code.equals("000000") ? "111111" : "000000");
        Steps.tap(l, R.id.login_bnt);
        Steps.toasted("验证码错误");
        Steps.type(l, R.id.login_center_code, code);
        Steps.tap(l, R.id.login_bnt);
        // Every activity opened over main is handed over, so that control can return to main.
        Steps.backToMain(main, login);

        AppDriver.waitFor(() -> "小明".equals(((TextView) m.findViewById(R.id.me_name)).getText().toString()), 10000);
        // TIMManager's logged-in user must become 10001 once the SMS login is done.
        AppDriver.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()), 5000);
        // The device token set at the start of this test must have been sent to /push/save after
        // login.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /push/save ") && r.contains("deviceToken=umeng-device-1")));
    }

    /** From the Me tab, phone + password; a wrong password is refused first. */
    @Test
    public void passwordLoginFromTheMeTab() throws Exception {
        ActivityController<MainActivity> main = Steps.launch();
        MainActivity m = main.get();
        Steps.tap(m, R.id.main_tab_four);
        Steps.tap(m, R.id.me_head);
        ActivityController<LoginActivity> login = Steps.openOver(main, LoginActivity.class);
        Activity l = login.get();
        // The password tab has its own phone field and agreement box, separate from the SMS tab's.
        Steps.tap(l, R.id.login_pwd_tab);
        Steps.tap(l, R.id.login_center_checkbox_two);
        Steps.type(l, R.id.login_center_phone2, PHONE);
        // The login button stays unclickable until a password is entered as well as the phone.
        assertFalse(l.findViewById(R.id.login_bnt).isClickable());
        Steps.type(l, R.id.login_center_pwd, "654321");
        assertTrue(l.findViewById(R.id.login_bnt).isClickable());
        Steps.tap(l, R.id.login_bnt);
        Steps.toasted("密码错误");
        Steps.type(l, R.id.login_center_pwd, "123456");
        Steps.tap(l, R.id.login_bnt);
        Steps.backToMain(main, login);

        AppDriver.waitFor(() -> "小明".equals(((TextView) m.findViewById(R.id.me_name)).getText().toString()), 10000);
        // Request-log entries carry the form body, so the password actually sent is checked by
        // substring.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/login/pwdlogin ") && r.contains("pwd=123456")));
    }

    /** The sign-in's lock-out: from the fifth wrong password the tries left are shown, at the tenth the phone is locked. */
    @Test
    public void wrongPasswordsLockThePhone() throws Exception {
        Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.tap(l, R.id.login_pwd_tab);
        Steps.tap(l, R.id.login_center_checkbox_two);
        Steps.type(l, R.id.login_center_phone2, PHONE);
        Steps.type(l, R.id.login_center_pwd, "000000");
        // Counting toasts with this exact text up to n makes each wait depend on this tap's
        // refusal, not an earlier one.
        for (int i = 1; i <= 4; i++) {
            Steps.tap(l, R.id.login_bnt);
            long n = i;
            AppDriver.waitFor(() -> Steps.toasts().stream().filter("密码错误"::equals).count() == n, 5000);
        }
        Steps.tap(l, R.id.login_bnt);
        // The fifth failure shows a dialog in place of the toast, with 5 failures and 5 tries
        // left. It is cancelled to continue.
        Steps.dialogWith("登录错误超过5次，今天还可在输入5次！").findViewById(R.id.mytoast_dialog_cancel).performClick();
        for (int i = 6; i <= 9; i++) {
            Steps.tap(l, R.id.login_bnt);
            // Example: i = 6 expects 6 failures and 4 tries left; i = 9 expects 9 and 1.
            Steps.dialogWith("登录错误超过" + i + "次，今天还可在输入" + (10 - i) + "次！").findViewById(R.id.mytoast_dialog_cancel).performClick();
        }
        Steps.tap(l, R.id.login_bnt);
        // The tenth failure shows the lock message instead of a count.
        Steps.dialogWith("您今日登录错误超过10次，请60分钟后重试！").dismiss();
        Steps.type(l, R.id.login_center_pwd, "123456");
        // Even the correct password now gets the lock dialog, and no token is saved.
        Steps.tap(l, R.id.login_bnt);
        Steps.dialogWith("您今日登录错误超过10次，请60分钟后重试！");
        assertEquals("", AppAppliction.appliction.preShare.getString("token", ""));
    }

    /** An unknown phone on the login screen leads to registering it; the new account ends signed in. */
    @Test
    public void registerFromTheLoginScreensUnknownPhone() throws Exception {
        ActivityController<MainActivity> main = Steps.launch();
        MainActivity m = main.get();
        Steps.tap(m, R.id.main_tab_four);
        Steps.tap(m, R.id.me_head);
        ActivityController<LoginActivity> login = Steps.openOver(main, LoginActivity.class);
        Activity l = login.get();
        Steps.tap(l, R.id.login_center_checkbox);
        // With this unknown phone, asking for a code brings a dialog offering to register, and its
        // OK opens RegisterActivity.
        Steps.type(l, R.id.login_center_phone, NEW_PHONE);
        Steps.type(l, R.id.login_center_imgcode, Steps.pictureCode(server, l, R.id.login_center_imgcode_img));
        Steps.tap(l, R.id.login_center_getcode);
        Steps.dialogWith("该手机号码还未被注册，是否注册登录?").findViewById(R.id.mytoast_dialog_ok).performClick();

        ActivityController<RegisterActivity> register = Steps.open(l, RegisterActivity.class);
        Activity r = register.get();
        // substring(1) leaves 10 digits, which the format check rejects with a toast.
        Steps.type(r, R.id.register_center_phone, NEW_PHONE.substring(1));
        Steps.type(r, R.id.register_code, "123456");
        Steps.tap(r, R.id.register_next);
        Steps.toasted("手机号码格式不正确");
        Steps.tap(r, R.id.register_center_checkbox);
        // Unticking the agreement makes Next unclickable; after re-ticking it, an empty code does
        // the same.
        assertFalse(r.findViewById(R.id.register_next).isClickable());
        Steps.tap(r, R.id.register_center_checkbox);
        Steps.type(r, R.id.register_code, "");
        assertFalse(r.findViewById(R.id.register_next).isClickable());

        Steps.type(r, R.id.register_center_phone, NEW_PHONE);
        // The register screen has its own picture code, read from its own image view.
        Steps.type(r, R.id.register_center_imgcode_ed, Steps.pictureCode(server, r, R.id.register_center_imgcode_img));
        Steps.tap(r, R.id.register_center_getcode);
        Steps.toasted("验证码已发送");
        Steps.type(r, R.id.register_code, server.smsCode(NEW_PHONE));
        Steps.tap(r, R.id.register_next);
        ActivityController<RegisterPwdActivity> pwd = Steps.open(r, RegisterPwdActivity.class);
        Steps.type(pwd.get(), R.id.register_pwd_ed, "abc12345");
        Steps.tap(pwd.get(), R.id.register_pwd_bnt);
        // The three controllers opened over main are handed back in the reverse order of opening.
        Steps.backToMain(main, pwd, register, login);

        // The new account has no name yet, so the Me tab shows its phone number.
        AppDriver.waitFor(() -> NEW_PHONE.equals(((TextView) m.findViewById(R.id.me_name)).getText().toString()), 10000);
        String code = AppAppliction.appliction.preShare.getString("code", "");
        // The client code saved in preferences must be the TIMManager user signed in.
        assertEquals(code, TIMManager.getInstance().getLoginUser());
        // Registering must also send the invite check.
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("POST /client/redpacket/inviteValid ")));
        // Signing in directly with the chosen password must return the same client code, which
        // shows the password was stored.
        JSONObject signIn = Steps.post(server, "/client/login/pwdlogin", "phone=" + NEW_PHONE + "&pwd=abc12345");
        assertEquals(signIn.toString(), code, signIn.getJSONObject("data").getString("clientCode"));
    }

    /** From the login screen's link, an SMS-checked new password; then only the new one logs in. */
    @Test
    public void resetAForgottenPassword() throws Exception {
        // Built directly, with no MainActivity underneath.
        Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.tap(l, R.id.login_pwd_tab);
        Steps.tap(l, R.id.login_center_forget);
        Activity f = Steps.open(l, ForgetActivity.class).get();
        Steps.type(f, R.id.forget_imgcode_ed, Steps.pictureCode(server, f, R.id.forget_imgcode_img));
        // The 10-digit phone is refused before any code is sent.
        Steps.type(f, R.id.forget_phone, PHONE.substring(1));
        Steps.tap(f, R.id.forget_getcode);
        Steps.toasted("手机号码格式不正确");
        Steps.type(f, R.id.forget_phone, PHONE);
        Steps.tap(f, R.id.forget_getcode);
        Steps.toasted("验证码已发送");
        Steps.type(f, R.id.forget_code, server.smsCode(PHONE));
        Steps.type(f, R.id.forget_pwd, "newpass1");
        Steps.tap(f, R.id.forget_next);
        Steps.toasted("密码重置成功");

        // A successful reset next starts LoginActivity, which is built and used to sign in again.
        Activity again = Steps.open(f, LoginActivity.class).get();
        Steps.tap(again, R.id.login_pwd_tab);
        Steps.tap(again, R.id.login_center_checkbox_two);
        Steps.type(again, R.id.login_center_phone2, PHONE);
        Steps.type(again, R.id.login_center_pwd, "123456");
        Steps.tap(again, R.id.login_bnt);
        Steps.toasted("密码错误");
        Steps.type(again, R.id.login_center_pwd, "newpass1");
        Steps.tap(again, R.id.login_bnt);
        // Only the started intent is checked for MainActivity; it is not built.
        Steps.nextStarted(again, Steps.screen(MainActivity.class));
        // A saved token shows the new password was accepted.
        assertFalse(AppAppliction.appliction.preShare.getString("token", "").isEmpty());
    }

    /** The agreement opened from the login and the register screens; agreeing ticks their box. */
    @Test
    public void agreementFromLoginAndRegister() throws Exception {
        Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The box starts with the unticked image, compared by the resource id the drawable came
        // from.
        assertEquals(R.mipmap.login_agreement, drawn(l, R.id.login_center_checkbox));
        Steps.tap(l, R.id.login_center_protocol);
        ActivityController<ProtocolActivity> protocol = Steps.open(l, ProtocolActivity.class);
        Activity p = protocol.get();
        AppDriver.waitFor(() -> AppDriver.texts(p.getWindow().getDecorView()).toString().contains("注册、登录即表示您同意本协议"), 5000);
        assertTrue(AppDriver.texts(p.getWindow().getDecorView()).contains("示例商城用户服务协议"));
        // The WebView loads the agreement page from the server's base address.
        assertEquals(server.baseUrl() + "/#/Agreement/Info", shadowOf((WebView) p.findViewById(R.id.wb_base_page)).getLastLoadedUrl());
        Steps.tap(p, R.id.protocol_bnt);
        // ProtocolActivity's result is delivered back to LoginActivity, and receiving it swaps in
        // the ticked image.
        Steps.returnResult(protocol, l);
        assertEquals(R.mipmap.login_agreement_selected, drawn(l, R.id.login_center_checkbox));

        // The second time the app's saved copy is current: it is shown without fetching the text again.
        Activity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // One tap leaves the register box unticked, so agreeing can be seen to tick it.
        Steps.tap(r, R.id.register_center_checkbox);
        assertEquals(R.mipmap.login_agreement, drawn(r, R.id.register_center_checkbox));
        Steps.tap(r, R.id.register_center_protocol);
        ActivityController<ProtocolActivity> again = Steps.open(r, ProtocolActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(again.get().getWindow().getDecorView()).toString().contains("注册、登录即表示您同意本协议"), 5000);
        // The request log must show a getAgreement call carrying vcode=2.
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("POST /client/agreement/getAgreement ") && q.contains("vcode=2")));
        Steps.tap(again.get(), R.id.protocol_bnt);
        Steps.returnResult(again, r);
        assertEquals(R.mipmap.login_agreement_selected, drawn(r, R.id.register_center_checkbox));
    }

    private static int drawn(Activity a, int id) {
        // getCreatedFromResId yields the drawable's source resource id, so the ticked and unticked
        // states can be told apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
