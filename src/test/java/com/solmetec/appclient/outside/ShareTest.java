package com.solmetec.appclient.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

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
