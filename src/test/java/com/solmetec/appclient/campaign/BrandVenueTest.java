/*
 * Drives the app under Robolectric against a stub backend that each test gets from
 * AppDriver.startBackend and that is stopped after it. One test goes from the home screen through
 * the brand pavilion, a brand shop and the goods page into the brand checkout. The other opens a
 * venue web page and calls its JS bridge to reach the platform goods checkout. Both check the
 * intent that starts the pay screen and the request the server recorded, then post to the server
 * directly to see what the order changed: an emptied cart, or exhausted stock.
 */
package com.solmetec.appclient.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.brand.BrandHomeActivity;
import com.solmetec.appclient.brand.BrandPavilionHomeActivity;
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity;
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2;
import com.solmetec.appclient.appweb.WebActivity;
import com.solmetec.appclient.data.WebData;
import com.solmetec.appclient.home.HomeWebPageJs;
import com.solmetec.appclient.pay.PayorderActivity;
import com.solmetec.appclient.platcommit.PlatCommitActivity;
import com.solmetec.appclient.platgoods.PlatGoodsInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The brand pavilion and the venue goods: goods of their own with checkouts of their own. */
@RunWith(RobolectricTestRunner.class)
public class BrandVenueTest {
    /**
     * Assigned before each test and stopped after it; the assertions read the requests it recorded
     * through Shop.calls.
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

    /** Brands, a brand shop (settling an empty cart refused), its goods into the cart from the shop and the goods page, checkout with the best coupon, the pay screen. */
    @Test
    public void brandShopCartCheckoutAndPay() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "品牌馆");
        Activity pavilion = Shop.next(main, BrandPavilionHomeActivity.class);
        Shop.see(pavilion, "红庄酒庄");
        Shop.see(pavilion, "青山 53度 礼盒");
        Shop.tap(pavilion, "青山酒业");
        Activity shop = Shop.next(pavilion, BrandHomeActivity.class);
        Shop.see(shop, "青山酒业官方旗舰店");
        Shop.see(shop, "青山 52度 500ml");
        // This must come before any goods are added, because the refusal toast is only expected
        // while the shop's cart is empty.
        Shop.tap(shop, "去结算");
        Shop.toast("请先选购商品~");

        // One unit from the shop list makes the cart total ￥118; the goods page opened next starts
        // its counter from this unit.
        shop.findViewById(R.id.item_brand_home_goods_add).performClick();
        Shop.see(shop, "￥118");
        Shop.tap(shop, "青山 52度 500ml");
        Activity goods = Shop.next(shop, BrandGoodsDetailActivityV2.class);
        Shop.see(goods, "库存40");
        // The goods page shows the cart's count, so it reads 1 from the shop's add before its own
        // add button is pressed.
        AppDriver.waitFor(() -> "1".equals(((android.widget.TextView) goods.findViewById(R.id.brand_goods_info_view_count)).getText().toString()), 10000);
        goods.findViewById(R.id.brand_goods_info_view_add).performClick();
        AppDriver.waitFor(() -> "2".equals(((android.widget.TextView) goods.findViewById(R.id.brand_goods_info_view_count)).getText().toString()), 10000);
        Shop.pause();
        goods.findViewById(R.id.brand_goods_info_view_add).performClick();
        AppDriver.waitFor(() -> "3".equals(((android.widget.TextView) goods.findViewById(R.id.brand_goods_info_view_count)).getText().toString()), 10000);
        // Finishing the goods page returns to the shop, which must now show 3 x 118 = 354.
        goods.finish();

        Shop.pause();
        Shop.see(shop, "￥354");
        Shop.tap(shop, "去结算");
        Activity checkout = Shop.next(shop, BrandCommitOrderActivity.class);
        Shop.see(checkout, "广东省深圳市南山区科技园路1号3栋501");
        // 3 x 118 reaches the shopper's 30-yuan coupon (from 300); the total is what is left after it and any red packet.
        Shop.see(checkout, "-￥30");
        // The best red packet is fetched after the page shows, so the test waits for that request
        // and then idles before it reads the total.
        AppDriver.waitFor(() -> !Shop.calls(server, "/client/redpacket/getBestUserRedPacket").isEmpty(), 10000);
        Shop.idle(1000);
        // The total is taken from the page rather than fixed, so the button text and the pay
        // amount are checked against whatever the red packet left.
        String total = ((android.widget.TextView) checkout.findViewById(R.id.commorder_order_price_tv)).getText().toString().replace("￥", "");
        assertEquals("（合计" + total + "元）提交订单", ((android.widget.TextView) checkout.findViewById(R.id.commorder_bnt)).getText().toString());
        checkout.findViewById(R.id.commorder_bnt).performClick();

        Intent pay = Shop.started(checkout);
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10", pay.getStringExtra("orderType"));
        // The pay amount is in fen: a total of "324" becomes 32400, and Math.round absorbs the
        // double's rounding error.
        assertEquals(Math.round(Double.parseDouble(total) * 100), Long.parseLong(pay.getStringExtra("orderAmount")));
        // 32400 is 354 - 30 in fen: the coupon is always taken, and a red packet can only lower it
        // further.
        assertTrue(Long.parseLong(pay.getStringExtra("orderAmount")) <= 32400);
        String submit = Shop.calls(server, "/order/client/submitOrder").get(0);
        // The submitted body carries shop 7001, coupon 3106 and the quantity 3 as a quoted JSON
        // string.
        assertTrue(submit, submit.contains("shopId=7001") && submit.contains("userCouponId=3106") && submit.contains("\"goodsOriginalNum\":\"3\""));
        // The goods left the brand shop's cart.
        AppDriver.waitFor(() -> !Shop.calls(server, "/order/client/shoppingcart/deleteShoppingCartGoods").isEmpty(), 10000);
        // Posts with the stored token straight to the server, so the emptied cart is checked on
        // the backend, not on the screen.
        assertEquals("购物车是空的", Shop.post(server, "/order/client/shoppingcart/getShoppingCartGoods",
                com.solmetec.applib.AppAppliction.appliction.preShare.getString("token", ""), "shopId=7001").getString("msg"));
    }

    /** A venue's web page (opened as its link would) calls the app for a goods; two of it bought (a third is over the stock), checkout with the best coupon, the pay screen. */
    @Test
    public void venueGoodsFromItsPageCheckoutAndPay() throws Exception {
        Activity main = Shop.home();
        WebData link = new WebData(4);
        // The link points the activity at the stub server's venue page for activity 801.
        link.setUrl(server.baseUrl() + "/#/activity/venue?activityCode=801");
        link.setTitleName("名酒节会场");
        Activity venue = Shop.start(new Intent(main, WebActivity.class).putExtra("params", link));
        android.webkit.WebView page = CampaignPagesTest.webView(venue.getWindow().getDecorView());
        // WebActivity must load the link's URL unchanged.
        assertEquals(server.baseUrl() + "/#/activity/venue?activityCode=801", shadowOf(page).getLastLoadedUrl());
        ((HomeWebPageJs) shadowOf(page).getJavascriptInterface("appCall")).toPlateGoodsDetail("801", "1", "1103");
        // The bridge call's arguments are the activity code 801, resource 1 and goods 1103, which
        // reappear in the order request below.
        Activity goods = Shop.next(venue, PlatGoodsInfoActivity.class);
        Shop.see(goods, "红庄 干红 750ml");
        // The failure message prints every text on screen, so a missing price shows what was there
        // instead.
        assertTrue(AppDriver.texts(goods.getWindow().getDecorView()).toString(), AppDriver.texts(goods.getWindow().getDecorView()).contains("158"));
        goods.findViewById(R.id.plat_goodsinfo_content_add).performClick();
        // One add takes the count from 1 to 2.
        Shop.see(goods, "2");
        Shop.pause();
        goods.findViewById(R.id.plat_goodsinfo_content_add).performClick();
        // The third unit is refused for stock, so the count stays at 2: 2 x 158 = 316, and 316 -
        // 30 - 10 = 276.
        Shop.toast("商品库存不足~");
        Shop.tap(goods, "立即购买");
        Activity checkout = Shop.next(goods, PlatCommitActivity.class);
        Shop.see(checkout, "广东省深圳市南山区科技园路1号3栋501");
        // 2 x 158 reaches the shopper's 30-yuan platform coupon, the rest their 10-yuan red packet.
        Shop.see(checkout, "（合计276元）提交订单");
        checkout.findViewById(R.id.platcommit_bnt).performClick();

        Intent pay = Shop.started(checkout);
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("14", pay.getStringExtra("orderType"));
        // 276 yuan in fen.
        assertEquals("27600", pay.getStringExtra("orderAmount"));
        String submit = Shop.calls(server, "/order/client/submitMeetingOrder").get(0);
        // The venue order goes to submitMeetingOrder and carries the quantity, the coupon and the
        // red packet.
        assertTrue(submit, submit.contains("goodsNum=2") && submit.contains("userCouponId=3106") && submit.contains("userRedPacketId=4101"));
        // The venue's stock went with the order: none left to order again.
        assertEquals("库存不足", Shop.post(server, "/order/client/submitMeetingOrder", com.solmetec.applib.AppAppliction.appliction.preShare.getString("token", ""),
                "activityCode=801&resourceCode=1&goodsId=1103&goodsNum=1&receAddressId=8801&amount=15800").getString("msg"));
    }
}
