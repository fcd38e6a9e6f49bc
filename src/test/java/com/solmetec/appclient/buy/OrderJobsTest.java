package com.solmetec.appclient.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.brandorderdetails.BrandOrderDetailsActivity;
import com.solmetec.appclient.dialog.BackDialog;
import com.solmetec.appclient.order.OrderActivity;
import com.solmetec.appclient.pay.PayorderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My orders, an order's detail, and what the shopper does with them. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the Me tab's order shortcut and returns OrderActivity. */
    private Activity myOrders(int shortcut) throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_four).performClick();
        main.findViewById(shortcut).performClick();
        Activity orders = AppDriver.follow(main, 10000);
        assertEquals(OrderActivity.class, orders.getClass());
        return orders;
    }

    private static void tab(Activity orders, int index) {
        ((TabLayout) orders.findViewById(R.id.fragment_order_tab)).getTabAt(index).view.performClick();
    }

    private static View row(Activity orders, String... texts) {
        return Steps.row(orders, R.id.order_child_list_items_sideslip, texts);
    }

    @Test
    public void ordersByStatePayCancelARefundAndDelete() throws Exception {
        Activity orders = myOrders(R.id.fragemnt_me_order1);
        // 待支付: the unpaid order; paying opens the pay screen for its amount.
        View unpaid = row(orders, "待支付");
        assertTrue(AppDriver.texts(unpaid).contains("南山酒行"));
        assertTrue(AppDriver.texts(unpaid).contains("￥128"));
        unpaid.findViewById(R.id.order_child_list_items_bnt).performClick();
        Steps.sent(server, "/order/client/orderStateContrast", "orderCode=D1001", "orderState=100");
        AppDriver.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 10000);
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("12800", pay.getStringExtra("orderAmount"));

        // Paid meanwhile: the row is out of date, the tap is refused and the list reloads.
        assertTrue(server.markPaid("D1001"));
        Steps.pause();
        unpaid.findViewById(R.id.order_child_list_items_bnt).performClick();
        Steps.toast("订单状态已变更，请刷新后重试");
        AppDriver.waitFor(() -> Steps.texts(orders).contains("暂无相关订单～"), 10000);

        // 退款/售后: withdrawing the refund puts the order back among those to finish.
        tab(orders, 4);
        View refund = row(orders, "退款申请中");
        assertTrue(AppDriver.texts(refund).contains("福田名酒坊"));
        refund.findViewById(R.id.order_child_list_items_bnt).performClick();
        Steps.toast("已撤销退款申请");
        AppDriver.waitFor(() -> !Steps.texts(orders).contains("退款申请中"), 10000);
        tab(orders, 2);
        row(orders, "福田名酒坊", "待接单");
        assertEquals(400, Steps.state(server, "D1006"));

        // 已完成: deleting asks first; "否" keeps the order, "是" removes it.
        tab(orders, 3);
        View done = row(orders, "当面付", "查看评价");
        done.findViewById(R.id.order_child_list_items_delete).performClick();
        Steps.sent(server, "/order/client/orderStateContrast", "orderCode=D1005");
        Dialog ask = Steps.dialog(BackDialog.class);
        assertTrue(AppDriver.texts(Steps.view(ask)).contains("删除后将无法查看，是否确认删除？"));
        ask.findViewById(R.id.mytoast_dialog_cancel).performClick();
        assertTrue(Steps.texts(orders).contains("当面付"));
        Steps.pause();
        done.findViewById(R.id.order_child_list_items_delete).performClick();
        Steps.dialog(BackDialog.class).findViewById(R.id.mytoast_dialog_ok).performClick();
        Steps.sent(server, "/order/client/deleteOrder", "orderCode=D1005");
        Steps.toast("删除成功");
        AppDriver.waitFor(() -> !Steps.texts(orders).contains("当面付"), 10000);
        assertTrue(Steps.texts(orders).contains("评价"));
        assertEquals(null, Steps.order(server, "D1005"));
    }

    @Test
    public void orderDetailsOfEachTypeRemindReceiveCallAndCancel() throws Exception {
        Activity orders = myOrders(R.id.fragemnt_me_order2);
        // Flash-sale order waiting to ship: remind the shop.
        Activity sec = open(orders, "南山酒行", "待发货");
        Steps.shows(sec, "秒杀成功，商品将在24小时内送出~");
        Steps.tap(sec, "提醒发货");
        Steps.toast("提醒发货成功");
        assertEquals(1, Steps.order(server, "D1012").getIntValue("remindCount"));
        // Brand order on its way: the courier's last step shows; receiving it completes the order.
        Activity brand = open(orders, "朝阳酒窖", "待收货");
        assertEquals(BrandOrderDetailsActivity.class, brand.getClass());
        Steps.shows(brand, "快件已到达深圳南山营业点，正在派送");
        Steps.tap(brand, "确认收货");
        Steps.toast("确认收货成功");
        assertEquals(600, Steps.state(server, "D1010"));
        // Bargain, group and venue orders each say where they stand.
        Steps.shows(open(orders, "朝阳酒窖", "待发货", "共1件"), "砍价成功，商品将在24小时内送出~");
        Steps.shows(open(orders, "朝阳酒窖", "待邀请"), "发起拼团成功，请倒计时内邀请团员组队哦~");
        Steps.shows(open(orders, "朝阳酒窖", "待发货", "共2件"), "美酒打包中，小储稍后为您送上…");
        // A delivery order: calling the shop needs the phone permission, then dials.
        Activity delivery = open(orders, "南山酒行", "待完成");
        Steps.shows(delivery, "收货地址：南山区科技园路8号 3栋501");
        delivery.findViewById(R.id.order_info_call).performClick();
        Steps.tap(Steps.view(Steps.dialogShowing("075512345678")), "075512345678");
        Steps.toast("无法调起拨打，请到设置中授权");
        shadowOf(delivery.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Steps.pause();
        delivery.findViewById(R.id.order_info_call).performClick();
        Steps.tap(Steps.view(Steps.dialogShowing("075512345678")), "075512345678");
        Intent dial = shadowOf(delivery.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:075512345678", dial.getDataString());

        // A pickup order shows the shop to go to and the pickup code; an unpaid one can be cancelled.
        tab(orders, 3);
        Activity pickup = open(orders, "南山酒行", "评价");
        Steps.shows(pickup, "到店自提");
        assertTrue(Steps.texts(pickup).contains("120034"));
        tab(orders, 1);
        Activity unpaid = open(orders, "南山酒行", "待支付");
        Steps.tap(unpaid, "取消订单");
        Steps.dialogShowing("确定取消订单吗?").findViewById(R.id.mytoast_dialog_ok).performClick();
        Steps.toast("订单已取消");
        Steps.shows(unpaid, "交易关闭");
        assertEquals(200, Steps.state(server, "D1001"));
    }

    /** Taps the order row showing the texts and returns the detail it opens. */
    private static Activity open(Activity orders, String... texts) throws Exception {
        Steps.pause();
        row(orders, texts).findViewById(R.id.layout_front).performClick();
        return AppDriver.follow(orders, 10000);
    }
}
