package com.solmetec.appclient.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.address.SeleteAddressListActivity;
import com.solmetec.appclient.assemble.AndroidToAssembleJsV2;
import com.solmetec.appclient.assemble.AssembleActivity;
import com.solmetec.appclient.bargain.BargainActivity;
import com.solmetec.appclient.bargain.BargainDetailActivity;
import com.solmetec.appclient.bargain.BargainInfoActivity;
import com.solmetec.appclient.orderinfo.OrderInfoActivty;
import com.solmetec.appclient.comorder.SubmitsOrderActivity;
import com.solmetec.applib.AppAppliction;
import com.solmetec.appclient.pay.PayorderActivity;
import com.solmetec.appclient.seckill.SecKillHomeActivity;
import com.solmetec.appclient.seckill.SecKillRemindActivity;
import com.solmetec.appclient.seckill.SecKillStrategyActivity;
import com.solmetec.appclient.seckill.commitorder.SecKillCommitOrderActivity;
import com.solmetec.appclient.seckill.seckillgoods.SecKillGoodsDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Flash sale, group buy and bargain: the campaigns that end in an order of their own. */
@RunWith(RobolectricTestRunner.class)
public class SecKillGroupBargainTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sessions and goods, a reminder set, seen in my reminders and cancelled there, the strategy page, an address outside the sale's area refused, then two bought and the pay screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // laid out as on a phone: a row as tall as its list hides the next
    public void flashSaleRemindThenBuyTwoAndPay() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "秒杀");
        Activity sale = Shop.next(main, SecKillHomeActivity.class);
        Shop.see(sale, "去抢购");
        assertTrue(AppDriver.texts(sale.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("正在进行", "即将开始", "青山 52度 500ml", "已售70%")));

        // The next session: a reminder for its first goods.
        Shop.tap(sale, "即将开始");
        Shop.see(sale, "青山 53度 礼盒");
        Shop.tap(sale, "提醒我");
        Shop.see(sale, "取消提醒");
        assertTrue(Shop.find(sale.getWindow().getDecorView(), "8人已设置提醒") != null);

        sale.findViewById(R.id.seckill_title_shares).performClick();
        Shop.tapPopUp("我的提醒");
        Activity reminders = Shop.next(sale, SecKillRemindActivity.class);
        Shop.see(reminders, "青山 53度 礼盒");
        assertTrue(Shop.calls(server, "/client/secKillSub/sub").get(0).contains("idVal=6103"));
        Shop.tap(reminders, "取消提醒");
        Shop.see(reminders, "提醒我");
        assertTrue(Shop.calls(server, "/client/secKillSub/unSub").get(0).contains("idVal=6103"));
        reminders.finish();
        Shop.pause();
        sale.findViewById(R.id.seckill_title_shares).performClick();
        Shop.tapPopUp("秒杀攻略");
        Activity strategy = Shop.next(sale, SecKillStrategyActivity.class);
        assertEquals(server.baseUrl() + "/#/seckill/strategy",
                shadowOf(CampaignPagesTest.webView(strategy.getWindow().getDecorView())).getLastLoadedUrl());

        // The running session: its goods, bought twice; a third is over the shopper's limit.
        Shop.tap(sale, "正在进行");
        Shop.see(sale, "去抢购");
        Shop.tap(sale, "去抢购");
        Activity goods = Shop.next(sale, SecKillGoodsDetailsActivity.class);
        Shop.see(goods, "限购2份");
        Shop.tap(goods, "立即抢购");
        Activity checkout = Shop.next(goods, SecKillCommitOrderActivity.class);
        Shop.see(checkout, "广东省深圳市南山区科技园路1号3栋501");
        // The other address, from the list of both, is outside the sale's area.
        checkout.findViewById(R.id.commorder_address_has).performClick();
        Activity addresses = Shop.next(checkout, SeleteAddressListActivity.class);
        Shop.see(addresses, "北京市朝阳区建国路8号1201");
        Shop.tap(addresses, "北京市朝阳区建国路8号1201");
        shadowOf(checkout).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        Shop.tap(Shop.dialog("收货地址不在活动地区，请更改地址！").getWindow().getDecorView(), "否");
        Shop.see(checkout, "广东省深圳市南山区科技园路1号3栋501");
        checkout.findViewById(R.id.seckill_commit_order_add).performClick();
        Shop.see(checkout, "￥136");
        Shop.pause();
        checkout.findViewById(R.id.seckill_commit_order_add).performClick();
        Shop.dialog("超过限购数量，调整数量！");
        Shop.tap(Shop.dialog("超过限购数量，调整数量！").getWindow().getDecorView(), "好的");
        assertEquals("2", ((android.widget.TextView) checkout.findViewById(R.id.seckill_commit_order_num)).getText().toString());
        checkout.findViewById(R.id.seckill_commit_order_bnt).performClick();

        Intent pay = Shop.started(checkout);
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("12", pay.getStringExtra("orderType"));
        String submit = Shop.calls(server, "/client/seckill/submitOrder").get(0);
        assertTrue(submit, submit.contains("num=2") && submit.contains("amount=13600") && submit.contains("addressId=8801"));
        assertEquals("13600", pay.getStringExtra("orderAmount"));
        // The order waits unpaid: paying it is the pay screen's job.
        assertTrue(server.markPaid(pay.getStringExtra("orderCode")));
    }

    /** The group list and a group's page (H5), the checkout the page opens with its limit, the pay screen, then an invitation. */
    @Test
    public void groupBuyJoinsFromThePageSubmitsAndInvites() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "拼团");
        Activity groups = Shop.next(main, AssembleActivity.class);
        android.webkit.WebView page = CampaignPagesTest.webView(groups.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/#/spellGroup/spellGroupIndex?isapp=1&adcode=440305", shadowOf(page).getLastLoadedUrl());
        AndroidToAssembleJsV2 js = (AndroidToAssembleJsV2) shadowOf(page).getJavascriptInterface("appCall");
        // The page calls the API as the signed-in shopper.
        assertEquals(AppAppliction.appliction.preShare.getString("token", ""), js.getToken());
        assertTrue(js.getToken().length() > 0);
        js.toGroupGoodsDetial("G901");
        Activity group = Shop.next(groups, AssembleActivity.class);
        page = CampaignPagesTest.webView(group.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/#/spellGroup/spellGroupGoodsDetail?isapp=1&code=G901", shadowOf(page).getLastLoadedUrl());

        ((AndroidToAssembleJsV2) shadowOf(page).getJavascriptInterface("appCall")).toSubmitOrder("G901", "1", "");
        Activity checkout = Shop.next(group, SubmitsOrderActivity.class);
        Shop.see(checkout, "青山 52度 500ml");
        Shop.see(checkout, "广东省深圳市南山区科技园路1号3栋501");
        checkout.findViewById(R.id.submitsorder_commit_order_add).performClick();
        Shop.see(checkout, "（合计198元）提交订单");
        Shop.pause();
        checkout.findViewById(R.id.submitsorder_commit_order_add).performClick();
        Shop.toast("超过限购，添加失败");
        checkout.findViewById(R.id.submitsorder_bnt).performClick();

        Intent pay = Shop.started(checkout);
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("13", pay.getStringExtra("orderType"));
        assertEquals("19800", pay.getStringExtra("orderAmount"));
        String submit = Shop.calls(server, "/client/GroupBuy/submitOrder").get(0);
        assertTrue(submit, submit.contains("code=G901") && submit.contains("num=2") && submit.contains("memberId="));
        String orderCode = pay.getStringExtra("orderCode");
        // The new team as the pay screen reads it for its result page: started by this order, in group G901, unpaid.
        com.alibaba.fastjson.JSONObject started = Shop.post(server, "/client/groupBuy/getMemberByOrder", AppAppliction.appliction.preShare.getString("token", ""),
                "order=" + orderCode).getJSONObject("data");
        assertEquals(orderCode, started.getString("parentCode"));
        assertEquals("G901", started.getString("infoCode"));
        assertEquals(0, started.getIntValue("status"));

        // After paying, the team's page (as the pay result opens it) invites friends through WeChat.
        Activity team = Shop.start(new Intent(main, AssembleActivity.class).putExtra("type", 3).putExtra("code", "G901").putExtra("memberId", orderCode));
        page = CampaignPagesTest.webView(team.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/#/spellGroup/spellGroupResult?isapp=1&code=G901&memberId=" + orderCode, shadowOf(page).getLastLoadedUrl());
        ((AndroidToAssembleJsV2) shadowOf(page).getJavascriptInterface("appCall")).pageForShareWX("一起拼", "/img/g.png", "差2人成团", server.baseUrl() + "/#/spellGroup", orderCode);
        Shop.dialog("微信好友").findViewById(R.id.famous_share_layout_one).performClick();
        AppDriver.waitFor(() -> !Shop.calls(server, "/client/GroupBuy/addShare").isEmpty(), 10000);
        assertTrue(Shop.calls(server, "/client/GroupBuy/addShare").get(0).contains("parentMemberId=" + orderCode));
    }

    /** Bargain goods, a task started with an address, shared, cut to 0 by two friends on the shared page, then the free order and the record of it. */
    @Test
    public void bargainStartShareFriendsCutThenTheOrder() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "砍价");
        Activity bargain = Shop.next(main, BargainActivity.class);
        Shop.see(bargain, "青山 52度 500ml");
        assertTrue(AppDriver.texts(bargain.getWindow().getDecorView()).contains("50"));
        // The goods' page, its flash-sale tab: the running sale's bar shows 140 sold of its 200.
        Shop.tap(bargain, "青山 52度 500ml");
        Activity info = Shop.next(bargain, BargainInfoActivity.class);
        Shop.tap(info, "秒杀");
        AppDriver.waitFor(() -> info.findViewById(R.id.bargain_info_child_item_two_pro) != null
                && ((ProgressBar) info.findViewById(R.id.bargain_info_child_item_two_pro)).getMax() == 200, 10000);
        assertEquals(140, ((ProgressBar) info.findViewById(R.id.bargain_info_child_item_two_pro)).getProgress());
        // Starting asks where the goods should go.
        Shop.tap(bargain, "去砍价");
        android.app.Dialog addresses = Shop.dialog("选择收货地址");
        AppDriver.waitFor(() -> AppDriver.texts(addresses.getWindow().getDecorView()).contains("北京市朝阳区建国路8号1201"), 10000);
        Shop.tap(addresses.getWindow().getDecorView(), "确定");
        Activity task = Shop.next(bargain, BargainDetailActivity.class);
        Shop.see(task, "已砍30 元，还差20 元，加油哦~");
        String created = Shop.calls(server, "/client/bargainTask/createTask").get(0);
        assertTrue(created, created.contains("bargainGoodsId=5101") && created.contains("receAddressId=8801"));
        String taskCode = task.getIntent().getStringExtra("taskCode");

        Shop.tap(task, "喊好友砍一刀");
        Shop.tap(Shop.dialog("微信好友").getWindow().getDecorView(), "微信好友");
        AppDriver.waitFor(() -> !Shop.calls(server, "/client/bargainTask/addShareNum").isEmpty(), 10000);

        // Two friends cut on the shared page; a second cut by the same friend is refused.
        String red = Shop.signIn(server, "13900139001");
        assertEquals(1000L, Shop.post(server, "/client/bargainTask/helpBargain", red, "taskCode=" + taskCode).getJSONObject("data").getLongValue("bargainAmount"));
        assertEquals("您已经帮TA砍过了", Shop.post(server, "/client/bargainTask/helpBargain", red, "taskCode=" + taskCode).getString("msg"));
        String gang = Shop.signIn(server, "13900139002");
        assertTrue(Shop.post(server, "/client/bargainTask/helpBargain", gang, "taskCode=" + taskCode).getJSONObject("data").getBooleanValue("lastHelp"));

        Activity done = Shop.start(new Intent(main, BargainDetailActivity.class).putExtra("taskCode", taskCode));
        Shop.see(done, "砍价成功~");
        assertTrue(AppDriver.texts(done.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("小红", "小刚")));
        Shop.tap(done, "去领取");
        Intent order = Shop.started(done);
        assertEquals(OrderInfoActivty.class.getName(), order.getComponent().getClassName());
        assertEquals(11, order.getIntExtra("orderType", 0));
        assertTrue(order.getStringExtra("orderCode").length() > 0);

        // The shopper's record of bargains won, from the bargain page's floating button (out, then tapped).
        bargain.findViewById(R.id.bargain_xf_click).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        bargain.findViewById(R.id.bargain_xf_click).performClick();
        AppDriver.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d instanceof com.solmetec.appclient.bargain.dialog.BargainRecordDialog && Shop.find(d.getWindow().getDecorView(), "青山 52度 500ml") != null), 10000);
    }
}
