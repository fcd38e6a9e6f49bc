/*
 * Robolectric tests of what a shopper does after buying: asking for a refund and following its
 * progress, reporting a merchant, reviewing an order, and listing and deleting past reviews. Each
 * test runs against a fresh stub backend. The report and review tests also start a stub OSS
 * endpoint for photo uploads and stop it in a finally block. Most tests reach an order through
 * myOrders, find its row by the texts it shows, and move between screens with AppDriver.follow.
 * They then check what the screens show and what the stub recorded or stores.
 */
package com.solmetec.appclient.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.evaluate.CommitEvaActivity;
import com.solmetec.appclient.evaluate.EvaluateDetailActivity;
import com.solmetec.appclient.refund.AddRefundActivity;
import com.solmetec.appclient.refund.RefundInfoActivity;
import com.solmetec.appclient.report.NewReportActivity;
import com.solmetec.appclient.report.ReportInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.OssHttps;
import stubserver.StubServer;

/** After the sale: refunds, reports on a merchant, reviews. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {
    /**
     * The stub backend for the current test, replaced before each test and stopped after it.
     */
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
        // The shortcut starts the orders screen and follow returns it. The tab index then picks
        // which order list is shown.
        Activity orders = AppDriver.follow(main, 10000);
        ((TabLayout) orders.findViewById(R.id.fragment_order_tab)).getTabAt(tab).view.performClick();
        return orders;
    }

    /**
     * Finds the order list's sideslip row that shows the texts given, such as a shop name and an
     * order state, through Steps.row.
     */
    private static View row(Activity orders, String... texts) {
        return Steps.row(orders, R.id.order_child_list_items_sideslip, texts);
    }

    /**
     * Pauses, clicks the row's front layout, which opens the order's detail, and returns the
     * activity that click starts.
     */
    private static Activity open(Activity orders, String... texts) throws Exception {
        Steps.pause();
        row(orders, texts).findViewById(R.id.layout_front).performClick();
        return AppDriver.follow(orders, 10000);
    }

    @Test
    public void refundIsAskedWithAReasonAndItsProgressShows() throws Exception {
        Activity orders = myOrders(R.id.fragemnt_me_order2, 2);
        // On the 待接单 order of 南山酒行, the row's button leads to the refund form for D1002.
        row(orders, "南山酒行", "待接单").findViewById(R.id.order_child_list_items_bnt).performClick();
        Activity refund = AppDriver.follow(orders, 10000);
        assertEquals(AddRefundActivity.class, refund.getClass());
        Steps.shows(refund, "订单编号：D1002");
        assertTrue(Steps.texts(refund).contains("￥198"));

        // The first reason comes ticked; with none ticked the form is refused.
        Steps.tap(refund, "商品与描述不符");
        refund.findViewById(R.id.addrefund_bnt).performClick();
        Steps.toast("请选择退款理由");
        // The second tap ticks the reason actually sent.
        Steps.tap(refund, "不想买了");
        ((EditText) refund.findViewById(R.id.addrefund_ed)).setText("买错了规格");
        // 5/50字 counts the five characters of 买错了规格 against the 50 allowed.
        assertTrue(Steps.texts(refund).contains("5/50字"));
        Steps.pause();
        refund.findViewById(R.id.addrefund_bnt).performClick();
        // The ticked reason and the typed text both go to the backend, as refundLiyou and
        // refundReason respectively.
        Steps.sent(server, "/order/client/applyRefund", "orderCode=D1002", "refundLiyou=不想买了", "refundReason=买错了规格");
        AppDriver.waitFor(refund::isFinishing, 10000);
        // After the request the stub holds D1002 in state 700.
        assertEquals(700, Steps.state(server, "D1002"));

        // Its progress, from the order's detail.
        ((TabLayout) orders.findViewById(R.id.fragment_order_tab)).getTabAt(4).view.performClick();
        // Tab 4 lists orders with refunds under way, where D1002 now shows as 退款申请中.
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
        // D1006 of 福田名酒坊 already carries both a refund request and a report on the merchant, so
        // its refund page shows the report too.
        Activity detail = open(orders, "福田名酒坊", "退款申请中");
        Steps.tap(detail, "退款详情");
        Activity info = AppDriver.follow(detail, 10000);
        Steps.shows(info, "商家迟迟不处理退款");
        assertTrue(Steps.texts(info).contains("举报内容"));
        // the platform has answered the report, though it is not closed yet
        Steps.shows(info, "已督促商家尽快处理");

        // The backend is gone: the report can't be fetched, the page still shows the refund.
        server.stop();
        Steps.pause();
        Steps.tap(detail, "退款详情");
        Activity offline = AppDriver.follow(detail, 10000);
        // The failed fetch leaves 暂无 in the report's place, while the refund part, with the order
        // code, still shows.
        AppDriver.waitFor(() -> Steps.texts(offline).contains("暂无"), 10000);
        assertTrue(Steps.texts(offline).contains("订单编号：D1006"));
    }

    @Test
    public void merchantIsReportedWithTextAndPhotosThenTheReportShows() throws Exception {
        // A stub OSS tied to the backend receives the photo uploads. The finally block stops it
        // whether the test passes or fails.
        OssHttps oss = AppDriver.startOss(server);
        try {
            Activity orders = myOrders(R.id.fragemnt_me_order3, 3);
            Activity detail = open(orders, "南山酒行", "评价");
            Steps.tap(detail, "举报");
            Activity report = AppDriver.follow(detail, 10000);
            assertEquals(NewReportActivity.class, report.getClass());
            // Submitting with no text is refused first.
            report.findViewById(R.id.newreport_bnt).performClick();
            Steps.toast("请填写举报内容");

            ViewGroup photos = report.findViewById(R.id.newreport_photolayout);
            // The last child of the photo row is the add tile. Picking two pictures makes the
            // counter read 2/6张.
            photos.getChildAt(photos.getChildCount() - 1).performClick();
            Steps.pick(report, Steps.picture("a.png", Color.RED), Steps.picture("b.png", Color.BLUE));
            assertTrue(Steps.texts(report).contains("2/6张"));
            ((EditText) report.findViewById(R.id.newreport_ed)).setText("自提时商家说没货");
            report.findViewById(R.id.newreport_bnt).performClick();
            String sent = Steps.sent(server, "/client/report/add", "orderCode=D1004", "content=自提时商家说没货");
            AppDriver.waitFor(report::isFinishing, 10000);
            JSONObject stored = Steps.ask(server, "/client/report/getByOrder", "orderCode=D1004").getJSONObject("data");
            assertEquals(2, stored.getJSONArray("imgUrls").size());
            for (Object url : stored.getJSONArray("imgUrls")) {
                // Each stored image URL, with its scheme and host stripped, must name an object
                // the stub holds, so both pictures reached it. The request text is printed on
                // failure.
                assertTrue(sent, server.object(((String) url).replaceAll("^https://[^/]+", "")) != null);
            }

            // The order is reported now: 举报 shows the report.
            Steps.pause();
            // Opened again after the report is stored, 举报 leads to the report's page instead of
            // the form.
            Activity again = open(orders, "南山酒行", "评价");
            Steps.tap(again, "举报");
            Activity info = AppDriver.follow(again, 10000);
            assertEquals(ReportInfoActivity.class, info.getClass());
            Steps.shows(info, "自提时商家说没货");
        } finally {
            AppDriver.stopOss(oss);
        }
    }

    @Test
    public void orderIsReviewedWithStarsTextAndPhotosThenShowsAsReviewed() throws Exception {
        // oss is reassigned when OSS is restarted below, so the finally block stops whichever
        // instance runs last.
        OssHttps oss = AppDriver.startOss(server);
        try {
            Activity orders = myOrders(R.id.fragemnt_me_order3, 3);
            row(orders, "南山酒行", "评价").findViewById(R.id.order_child_list_items_bnt).performClick();
            Activity review = AppDriver.follow(orders, 10000);
            assertEquals(CommitEvaActivity.class, review.getClass());
            RecyclerView rows = review.findViewById(R.id.baselist_rv);
            AppDriver.waitFor(() -> rows.getChildCount() > 0, 10000);

            // The shop: stars, text and a photo; the first upload finds OSS unreachable.
            View shop = reviewRow(rows, 0);
            ((RatingBar) shop.findViewById(R.id.comiteva_shop_rating)).setRating(5);
            ((EditText) shop.findViewById(R.id.comiteva_shop_ed)).setText("店员很热情");
            ViewGroup shopPhotos = shop.findViewById(R.id.comiteva_shop_photolayout);
            // Stopping OSS before the pick makes this first upload fail with a toast, and the
            // photo row gains nothing.
            oss.stop();
            shopPhotos.getChildAt(shopPhotos.getChildCount() - 1).performClick();
            Steps.pick(review, Steps.picture("shop.png", Color.GREEN));
            Steps.toast("上传图片出错，请重试");
            oss = AppDriver.startOss(server);
            Steps.pause();
            shopPhotos.getChildAt(shopPhotos.getChildCount() - 1).performClick();
            Steps.pick(review, Steps.picture("shop2.png", Color.YELLOW));
            // Two children once the photo is in: the one picture and the add tile, which matches
            // the single stored image URL. Uploads get 20 seconds.
            AppDriver.waitFor(() -> ((ViewGroup) reviewRow(rows, 0).findViewById(R.id.comiteva_shop_photolayout)).getChildCount() == 2, 20000);

            // Each goods: its stars and text.
            View first = reviewRow(rows, 1);
            ((RatingBar) first.findViewById(R.id.comiteva_item_rating)).setRating(4);
            ((EditText) first.findViewById(R.id.comiteva_item_ed)).setText("酒很正");
            // The second goods gets only stars and no text.
            View second = reviewRow(rows, 2);
            ((RatingBar) second.findViewById(R.id.comiteva_item_rating)).setRating(3);
            review.findViewById(R.id.commiteva_bnt).performClick();
            // The shop's five stars go as grade=5.0. The goods' text and name travel in the same
            // request body.
            String sent = Steps.sent(server, "/client/evaluate/addEvaluate", "orderCode=D1004", "grade=5.0", "content=店员很热情");
            assertTrue(sent, sent.contains("酒很正") && sent.contains("红庄 干红 750ml"));
            AppDriver.waitFor(review::isFinishing, 10000);

            JSONObject stored = Steps.ask(server, "/client/evaluate/getByOrder", "orderCode=D1004").getJSONObject("data");
            assertEquals(1, stored.getJSONArray("imgUrls").size());
            assertEquals(2, stored.getJSONArray("evaluateGoodsList").size());
            assertEquals(4, stored.getJSONArray("evaluateGoodsList").getJSONObject(0).getIntValue("grade"));
            // isComment is 1 once the order has been reviewed.
            assertEquals(1, Steps.order(server, "D1004").getIntValue("isComment"));
            // The order shows as reviewed once the list reloads.
            ((TabLayout) orders.findViewById(R.id.fragment_order_tab)).getTabAt(0).view.performClick();
            ((TabLayout) orders.findViewById(R.id.fragment_order_tab)).getTabAt(3).view.performClick();
            // Switching to tab 0 and back to 3 reloads the list. The lookup then expects the
            // order's row to read 查看评价.
            row(orders, "南山酒行", "查看评价");
        } finally {
            AppDriver.stopOss(oss);
        }
    }

    @Test
    public void myReviewsAreListedViewedAndDeleted() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_four).performClick();
        main.findViewById(R.id.fragemnt_me_order4).performClick();
        Activity mine = AppDriver.follow(main, 10000);
        // The header counts the shopper's two reviews.
        Steps.shows(mine, "共贡献了2条评价");
        View later = Steps.row(mine, R.id.v_item_me_evaluate, "订单号：D1008");
        assertTrue(AppDriver.texts(later).contains("送货挺快"));
        // The row of order D1008 opens that review's detail, which shows the shop text and the
        // goods text.
        later.performClick();
        Activity detail = AppDriver.follow(mine, 10000);
        assertEquals(EvaluateDetailActivity.class, detail.getClass());
        Steps.shows(detail, "送货挺快");
        Steps.shows(detail, "精酿口感不错");
        detail.finish();

        View counter = Steps.row(mine, R.id.v_item_me_evaluate, "订单号：D1005");
        // Deleting asks first, and OK confirms. The header then drops to 1, and the D1005 row
        // leaves the list once it reloads.
        counter.findViewById(R.id.v_item_me_ev_del).performClick();
        Steps.dialogShowing("删除后不可恢复，是否确认删除?").findViewById(R.id.mytoast_dialog_ok).performClick();
        Steps.toast("删除评价成功！");
        Steps.shows(mine, "共贡献了1条评价");
        AppDriver.waitFor(() -> !Steps.texts(mine).contains("订单号：D1005"), 10000);
        // The counter-pay order can be reviewed again.
        assertEquals(2, Steps.order(server, "D1005").getIntValue("isComment"));
    }

    /** The review screen's row at this position (0 the shop, then each goods), scrolled into view. */
    private static View reviewRow(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        // Rows off screen have no view holder. After the scroll the holder only appears once the
        // row is laid out, so the wait has to come before the lookup.
        AppDriver.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null, 10000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
