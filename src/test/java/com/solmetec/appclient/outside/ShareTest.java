package com.solmetec.appclient.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.assemble.AndroidToAssembleJsV2;
import com.solmetec.appclient.assemble.AssembleActivity;
import com.solmetec.appclient.seckill.SecKillHomeActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Sharing to WeChat: the share reaches the WeChat SDK, which finds no WeChat installed here (its
 * answer is the app's "not installed" path, nothing the shopper sees); share counters reach the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFlashSaleAndAGroupInvitationAreSharedThroughTheWeChatSdk() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");

        // The flash-sale page (as its push or home unit opens it): ⋯ → 分享.
        Activity seckill = Robolectric.buildActivity(SecKillHomeActivity.class).setup().get();
        Dialog share = shareSheet(seckill);
        assertTrue(AppDriver.texts(share.getWindow().getDecorView()).containsAll(Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间")));
        share.findViewById(R.id.dialog_share_cancel).performClick();
        assertFalse(share.isShowing());
        AppDriver.waitFor(() -> true, 300);
        assertEquals(0, weChatRefusals());
        share = shareSheet(seckill);
        ViewGroup platforms = share.findViewById(R.id.dialog_share_gv);
        platforms.getChildAt(0).performClick();
        assertFalse(share.isShowing());
        AppDriver.waitFor(() -> weChatRefusals() == 1, 5000);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory").stream().anyMatch(l -> l.msg.startsWith("createWXAPI, appId = YOUR_WECHAT_APP_ID")));

        // A group buy's result page (after paying, as the pay result opens it): the page asks the app to invite friends.
        AssembleActivity.Companion.toAssemBle(main, 3, "G1001", "M2001");
        Activity group = AppDriver.follow(main, 10000);
        WebView web = group.findViewById(R.id.wb_assemeble);
        assertEquals(server.baseUrl() + "/#/spellGroup/spellGroupResult?isapp=1&code=G1001&memberId=M2001", shadowOf(web).getLastLoadedUrl());
        AndroidToAssembleJsV2 page = (AndroidToAssembleJsV2) shadowOf(web).getJavascriptInterface("appCall");
        page.pageForShareWX("快来和我一起拼团", server.baseUrl() + "/img/goods-1001.png", "两人成团", server.baseUrl() + "/#/spellGroup/spellGroupResult?code=G1001", "M2001");
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("微信好友", "朋友圈"), AppDriver.texts(invite.getWindow().getDecorView()));
        invite.findViewById(R.id.famous_share_layout_one).performClick();
        assertFalse(invite.isShowing());
        AppDriver.waitFor(() -> weChatRefusals() == 2, 5000);
        AppDriver.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /client/GroupBuy/addShare ") && r.contains("parentMemberId=M2001")), 5000);
    }

    /** The other entries: a shop and goods (mini program, link), a famous-wine event (mini program, poster picture), a bargain (link, counted). */
    @Test
    public void goodsAShopAFamousEventAndABargainAreSharedThroughTheWeChatSdk() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        AppDriver.waitFor(() -> find(main.getWindow().getDecorView(), "名酒活动") != null, 20000);

        // The nearest shop's page (centre button): its title bar's share, to a friend as a mini program.
        main.findViewById(R.id.main_tab_center).performClick();
        Activity shop = AppDriver.follow(main, 15000);
        AppDriver.waitFor(() -> find(shop.getWindow().getDecorView(), "南山酒行") != null, 15000);
        shop.findViewById(R.id.new_shop_title_layout_share).performClick();
        tap(dialogWith("微信好友").getWindow().getDecorView(), "微信好友");
        AppDriver.waitFor(() -> weChatRefusals() == 1, 5000);

        // A goods' page (from the home tab): shared to the moments as a link.
        tap(main.getWindow().getDecorView(), "古泉 42度 500ml");
        Activity goods = AppDriver.follow(main, 15000);
        AppDriver.waitFor(() -> find(goods.getWindow().getDecorView(), "商品评价(2)") != null, 15000);
        goods.findViewById(R.id.base_title_shares).performClick();
        tap(dialogWith("朋友圈").getWindow().getDecorView(), "朋友圈");
        AppDriver.waitFor(() -> weChatRefusals() == 2, 5000);

        // The famous-wine events: the page's own share (from the events' settings), then a running event's poster as a picture.
        tap(main.getWindow().getDecorView(), "名酒活动");
        Activity events = AppDriver.follow(main, 15000);
        AppDriver.waitFor(() -> find(events.getWindow().getDecorView(), "分享活动") != null
                && server.requests().stream().anyMatch(r -> r.contains(" /client/famousWine/getSetInfo")), 15000);
        AppDriver.waitFor(() -> true, 500);
        events.findViewById(R.id.famous_act_title_share).performClick();
        dialogWith("微信好友").findViewById(R.id.famous_share_layout_one).performClick();
        AppDriver.waitFor(() -> weChatRefusals() == 3, 5000);
        tap(events.getWindow().getDecorView(), "分享活动");
        AppDriver.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/client/famousWine/getShareImage")), 10000);
        AppDriver.waitFor(() -> true, 500);
        dialogWith("微信好友").findViewById(R.id.famous_share_layout_one).performClick();
        AppDriver.waitFor(() -> weChatRefusals() == 4, 5000);

        // A bargain task just started: friends are asked to cut by a link; the share is counted.
        tap(main.getWindow().getDecorView(), "砍价");
        Activity bargain = AppDriver.follow(main, 15000);
        AppDriver.waitFor(() -> find(bargain.getWindow().getDecorView(), "去砍价") != null, 15000);
        tap(bargain.getWindow().getDecorView(), "去砍价");
        Dialog addresses = dialogWith("选择收货地址");
        AppDriver.waitFor(() -> find(addresses.getWindow().getDecorView(), "北京市朝阳区建国路8号1201") != null, 10000);
        tap(addresses.getWindow().getDecorView(), "确定");
        Activity task = AppDriver.follow(bargain, 15000);
        AppDriver.waitFor(() -> find(task.getWindow().getDecorView(), "喊好友砍一刀") != null, 15000);
        String taskCode = task.getIntent().getStringExtra("taskCode");
        tap(task.getWindow().getDecorView(), "喊好友砍一刀");
        tap(dialogWith("QQ空间").getWindow().getDecorView(), "微信好友");
        AppDriver.waitFor(() -> weChatRefusals() == 5, 5000);
        assertTrue(ShadowLog.getLogsForTag("json").stream().anyMatch(l -> l.msg.startsWith("title帮我砍一刀，我在砍价0元领【青山 52度 500ml】")
                && l.msg.contains("targetUrl" + server.baseUrl() + "/#/bargainGoods/bargainResult?taskCode=" + taskCode + "thumb")));
        AppDriver.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains(" /client/bargainTask/addShareNum ") && r.contains("taskCode=" + taskCode)), 5000);
    }

    /** Taps the shown text (or the nearest parent that takes taps). */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue(text + " not in " + AppDriver.texts(root), v != null);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown dialog holding this text. */
    private static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && find(d.getWindow().getDecorView(), text) != null && (found[0] = d) != null), 10000);
        return found[0];
    }

    /** The page's ⋯ menu, then its 分享 item: the share sheet. */
    private static Dialog shareSheet(Activity seckill) {
        seckill.findViewById(R.id.seckill_title_shares).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("我的提醒", "分享", "秒杀攻略"), AppDriver.texts(menu.getContentView()));
        menu.getContentView().findViewById(R.id.seckill_home_pop_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppDriver.waitFor(sheet::isShowing, 1000);
        return sheet;
    }

    /** How often the WeChat SDK found no WeChat to hand a share to. */
    private static long weChatRefusals() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.equals("register app failed for wechat app signature check failed")).count();
    }
}
