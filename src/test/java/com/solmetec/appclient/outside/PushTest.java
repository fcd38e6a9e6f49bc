/*
 * One Robolectric test of notifications. push builds a JSON push message with a msgBizType and any
 * extra key/value pairs and passes it to MyPushService.onMessage. tapAfterPush clears all
 * notifications, pushes, reads the notification with id 100, sends its content intent and returns
 * the one activity that starts. The test pushes once while signed out, then signs in through
 * LoginActivity and pushes each business type, checking the screen and extras each tap opens. At
 * the end it delivers Tencent IM chat messages, first with the app in front and then with its
 * activities stopped.
 */
package com.solmetec.appclient.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.EditText;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.brandorderdetails.BrandOrderDetailsActivity;
import com.solmetec.appclient.coupon.CouponActivity;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.message.MessageChildActivity;
import com.solmetec.appclient.orderinfo.OrderInfoActivty;
import com.solmetec.appclient.redpacket.RedPacketActivity;
import com.solmetec.appclient.seckill.SecKillHomeActivity;
import com.solmetec.appclient.service.MyPushService;
import com.solmetec.appclient.splash.SplashActivity;
import com.tencent.imsdk.ImService;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * Push notifications: a Umeng message of each type the app's push service knows, and a chat message
 * while the app is in the background. (One test: the app-wide foreground tracker is a static that
 * keeps the first Application it was given.)
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StubServer server;
    /**
     * The Robolectric application; its shadow records the activities that a notification's intent
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow lists posted notifications; they are cancelled before each push so counts start
     * from zero.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Gives every media source an info of 200 ms with no preparation delay, so the beep a push
     * plays can be prepared in Robolectric.
     */
    @Before
    public void start() throws Exception {
        // The device plays the beep a push comes with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pushesAndBackgroundChatMessagesShowNotificationsWhoseTapsOpenTheirScreens() throws Exception {
        // Signed out: the message is dropped.
        push("sys_msg", "clientmenu", "customer_system");
        assertEquals(0, shadowOf(notifications).size());

        AppDriver.pickCity();
        // Signs in through the login screen itself, with the password tab, and keeps the
        // controllers so both activities can be moved to the background later.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity l = login.get();
        l.findViewById(R.id.login_pwd_tab).performClick();
        ((EditText) l.findViewById(R.id.login_center_phone2)).setText("13800138000");
        ((EditText) l.findViewById(R.id.login_center_pwd)).setText("123456");
        // Ticks the second checkbox before tapping login.
        l.findViewById(R.id.login_center_checkbox_two).performClick();
        l.findViewById(R.id.login_bnt).performClick();
        // A one-element array lets the polling lambda hand out the intent it found.
        final Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(l).getNextStartedActivity()) != null, 10000);
        // Main is built from the intent that login started, so it gets whatever extras login
        // passed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();

        // Extra pairs become keys of the push's extra object. Here orderCode O10001 and orderType
        // "1" arrive on the order screen as the string O10001 and the int 1.
        Intent order = tapAfterPush("order_vendor_acept", "orderCode", "O10001", "orderType", "1");
        assertEquals(OrderInfoActivty.class.getName(), order.getComponent().getClassName());
        assertEquals("O10001", order.getStringExtra("orderCode"));
        assertEquals(1, order.getIntExtra("orderType", 0));
        // With orderType 10 the tap opens the brand order details instead of the order info
        // screen.
        Intent brandOrder = tapAfterPush("order_pay_ok", "orderCode", "O10002", "orderType", "10");
        assertEquals(BrandOrderDetailsActivity.class.getName(), brandOrder.getComponent().getClassName());
        assertEquals("O10002", brandOrder.getStringExtra("orderCode"));
        assertEquals(CouponActivity.class.getName(), tapAfterPush("coupon_will_expired").getComponent().getClassName());
        assertEquals(RedPacketActivity.class.getName(), tapAfterPush("redpacket_verify_get").getComponent().getClassName());
        assertEquals(SecKillHomeActivity.class.getName(), tapAfterPush("seckill_will_send").getComponent().getClassName());
        // The same system message that was dropped before sign-in now opens the message list for
        // customer_system.
        Intent system = tapAfterPush("sys_msg", "clientmenu", "customer_system");
        assertEquals(MessageChildActivity.class.getName(), system.getComponent().getClassName());
        assertEquals("customer_system", system.getStringExtra("mess_type"));
        Intent activity = tapAfterPush("activity_will_overtime", "clientmenu", "customer_activity");
        assertEquals(MessageChildActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("customer_activity", activity.getStringExtra("mess_type"));

        // A shop's chat message: none while the app is in front, one once it is in the background.
        notifications.cancelAll();
        // The test waits until TIMManager reports a logged-in user before delivering chat
        // messages.
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null, 10000);
        ImService.receive("seller_440300", text("您好，今天有货"));
        AppDriver.waitFor(() -> true, 200);
        // While an activity is in front, a chat message posts no notification.
        assertEquals(0, shadowOf(notifications).size());
        // Both activities are paused and stopped, and login is also destroyed, so none is left in
        // front.
        login.pause().stop().destroy();
        main.pause().stop();
        ImService.receive("seller_440300", text("您的酒已经备好了"));
        AppDriver.waitFor(() -> shadowOf(notifications).size() == 1, 10000);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        // The chat notification has a fixed title, and its text is the message's text.
        assertEquals("消息提示", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的酒已经备好了", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        shadowOf(app).clearNextStartedActivities();
        n.contentIntent.send();
        // Tapping it starts the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static TIMMessage text(String words) {
        // A chat message holding a single text element.
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(words);
        m.addElement(e);
        return m;
    }

    /** Umeng's SDK hands a message to the app's push service (set with setPushIntentServiceClass). */
    private void push(String bizType, String... extra) throws Exception {
        // extra is read in pairs, key then value, so ("orderCode", "O10001") becomes
        // "orderCode":"O10001" next to msgBizType.
        JSONObject extras = new JSONObject().put("msgBizType", bizType);
        for (int i = 0; i < extra.length; i += 2) {
            extras.put(extra[i], extra[i + 1]);
        }
        // Title and text both carry the business type, which tapAfterPush checks on the
        // notification.
        JSONObject body = new JSONObject().put("title", "通知 " + bizType).put("text", "内容 " + bizType).put("ticker", bizType);
        JSONObject message = new JSONObject().put("msg_id", "m-" + bizType).put("display_type", "notification").put("body", body).put("extra", extras);
        // Creates a new service instance through Robolectric for each push; the message goes in as
        // JSON under the body extra.
        MyPushService service = Robolectric.buildService(MyPushService.class).create().get();
        service.onMessage(service, new Intent().putExtra("body", message.toString()));
    }

    /** The push's notification is shown; the shopper taps it; the screen it starts. */
    private Intent tapAfterPush(String bizType, String... extra) throws Exception {
        // Cleared first so that id 100 holds only this push's notification.
        notifications.cancelAll();
        push(bizType, extra);
        Notification n = shadowOf(notifications).getNotification(100);
        assertEquals("通知 " + bizType, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("内容 " + bizType, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Clears started activities so the next one read is the one the tap starts.
        shadowOf(app).clearNextStartedActivities();
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Fails if the tap started more than one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        return opened;
    }
}
