package com.solmetec.appclient.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.refund.AddRefundActivity;
import com.solmetec.appclient.refund.RefundInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** After the sale: refunds, reports on a merchant, reviews. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The Me tab's order shortcut, then the tab given. */
    private Activity myOrders(int shortcut, int tab) throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_four).performClick();
        main.findViewById(shortcut).performClick();
        Activity orders = AppDriver.follow(main, 10000);
        ((TabLayout) orders.findViewById(R.id.fragment_order_tab)).getTabAt(tab).view.performClick();
        return orders;
    }

    private static View row(Activity orders, String... texts) {
        return Steps.row(orders, R.id.order_child_list_items_sideslip, texts);
    }

    private static Activity open(Activity orders, String... texts) throws Exception {
        Steps.pause();
        row(orders, texts).findViewById(R.id.layout_front).performClick();
        return AppDriver.follow(orders, 10000);
    }

    @Test
    public void refundIsAskedWithAReasonAndItsProgressShows() throws Exception {
        Activity orders = myOrders(R.id.fragemnt_me_order2, 2);
        row(orders, "南山酒行", "待接单").findViewById(R.id.order_child_list_items_bnt).performClick();
        Activity refund = AppDriver.follow(orders, 10000);
        assertEquals(AddRefundActivity.class, refund.getClass());
        Steps.shows(refund, "订单编号：D1002");
        assertTrue(Steps.texts(refund).contains("￥198"));

        // The first reason comes ticked; with none ticked the form is refused.
        Steps.tap(refund, "商品与描述不符");
        refund.findViewById(R.id.addrefund_bnt).performClick();
        Steps.toast("请选择退款理由");
        Steps.tap(refund, "不想买了");
        ((EditText) refund.findViewById(R.id.addrefund_ed)).setText("买错了规格");
        assertTrue(Steps.texts(refund).contains("5/50字"));
        Steps.pause();
        refund.findViewById(R.id.addrefund_bnt).performClick();
        Steps.sent(server, "/order/client/applyRefund", "orderCode=D1002", "refundLiyou=不想买了", "refundReason=买错了规格");
        AppDriver.waitFor(refund::isFinishing, 10000);
        assertEquals(700, Steps.state(server, "D1002"));

        // Its progress, from the order's detail.
        ((TabLayout) orders.findViewById(R.id.fragment_order_tab)).getTabAt(4).view.performClick();
        Activity detail = open(orders, "南山酒行", "退款申请中");
        Steps.shows(detail, "申请中，等待商家同意退款");
        Steps.tap(detail, "退款详情");
        Activity info = AppDriver.follow(detail, 10000);
        assertEquals(RefundInfoActivity.class, info.getClass());
        Steps.shows(info, "买错了规格");
        assertTrue(Steps.texts(info).contains("不想买了"));
        assertTrue(Steps.texts(info).contains("申请退款"));
    }

    @Test
    public void refundOfAReportedOrderShowsTheReportAndSurvivesItsFetchFailing() throws Exception {
        Activity orders = myOrders(R.id.fragemnt_me_order1, 4);
        Activity detail = open(orders, "福田名酒坊", "退款申请中");
        Steps.tap(detail, "退款详情");
        Activity info = AppDriver.follow(detail, 10000);
        Steps.shows(info, "商家迟迟不处理退款");
        assertTrue(Steps.texts(info).contains("举报内容"));

        // The backend is gone: the report can't be fetched, the page still shows the refund.
        server.stop();
        Steps.pause();
        Steps.tap(detail, "退款详情");
        Activity offline = AppDriver.follow(detail, 10000);
        AppDriver.waitFor(() -> Steps.texts(offline).contains("暂无"), 10000);
        assertTrue(Steps.texts(offline).contains("订单编号：D1006"));
    }
}
