package com.solmetec.appclient.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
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

    private static View row(Activity orders, String text) {
        Steps.shows(orders, text);
        return Steps.with(orders.getWindow().getDecorView(), R.id.order_child_list_items_sideslip, text);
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
        row(orders, "待发货");
        Steps.scrollTo(orders, "福田名酒坊");
        assertTrue(AppDriver.texts(row(orders, "福田名酒坊")).contains("待接单"));
        assertEquals(400, Steps.state(server, "D1006"));

        // 已完成: deleting asks first; "否" keeps the order, "是" removes it.
        tab(orders, 3);
        View done = row(orders, "查看评价");
        done.findViewById(R.id.order_child_list_items_delete).performClick();
        Steps.sent(server, "/order/client/orderStateContrast", "orderCode=D1005");
        Dialog ask = Steps.dialog(BackDialog.class);
        assertTrue(AppDriver.texts(Steps.view(ask)).contains("删除后将无法查看，是否确认删除？"));
        ask.findViewById(R.id.mytoast_dialog_cancel).performClick();
        assertTrue(Steps.texts(orders).contains("查看评价"));
        Steps.pause();
        done.findViewById(R.id.order_child_list_items_delete).performClick();
        Steps.dialog(BackDialog.class).findViewById(R.id.mytoast_dialog_ok).performClick();
        Steps.sent(server, "/order/client/deleteOrder", "orderCode=D1005");
        Steps.toast("删除成功");
        AppDriver.waitFor(() -> !Steps.texts(orders).contains("查看评价"), 10000);
        assertTrue(Steps.texts(orders).contains("评价"));
        assertEquals(null, Steps.order(server, "D1005"));
    }
}
