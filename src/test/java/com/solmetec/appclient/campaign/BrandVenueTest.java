package com.solmetec.appclient.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.brand.BrandHomeActivity;
import com.solmetec.appclient.brand.BrandPavilionHomeActivity;
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity;
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2;
import com.solmetec.appclient.pay.PayorderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The brand pavilion and the venue goods: goods of their own with checkouts of their own. */
@RunWith(RobolectricTestRunner.class)
public class BrandVenueTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** J42: brands, a brand shop (settling an empty cart refused), its goods into the cart from the shop and the goods page, checkout with the best coupon, the pay screen. */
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
        Shop.tap(shop, "去结算");
        Shop.toast("请先选购商品~");

        shop.findViewById(R.id.item_brand_home_goods_add).performClick();
        Shop.see(shop, "￥118");
        Shop.tap(shop, "青山 52度 500ml");
        Activity goods = Shop.next(shop, BrandGoodsDetailActivityV2.class);
        Shop.see(goods, "库存40");
        AppDriver.waitFor(() -> "1".equals(((android.widget.TextView) goods.findViewById(R.id.brand_goods_info_view_count)).getText().toString()), 10000);
        goods.findViewById(R.id.brand_goods_info_view_add).performClick();
        AppDriver.waitFor(() -> "2".equals(((android.widget.TextView) goods.findViewById(R.id.brand_goods_info_view_count)).getText().toString()), 10000);
        Shop.pause();
        goods.findViewById(R.id.brand_goods_info_view_add).performClick();
        AppDriver.waitFor(() -> "3".equals(((android.widget.TextView) goods.findViewById(R.id.brand_goods_info_view_count)).getText().toString()), 10000);
        goods.finish();

        Shop.pause();
        Shop.see(shop, "￥354");
        Shop.tap(shop, "去结算");
        Activity checkout = Shop.next(shop, BrandCommitOrderActivity.class);
        Shop.see(checkout, "广东省深圳市南山区科技园路1号3栋501");
        // 3 x 118 reaches the shopper's 30-yuan coupon (from 300).
        Shop.see(checkout, "-￥30");
        Shop.see(checkout, "（合计324元）提交订单");
        checkout.findViewById(R.id.commorder_bnt).performClick();

        Intent pay = Shop.started(checkout);
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10", pay.getStringExtra("orderType"));
        assertEquals("32400", pay.getStringExtra("orderAmount"));
        String submit = Shop.calls(server, "/order/client/submitOrder").get(0);
        assertTrue(submit, submit.contains("shopId=7001") && submit.contains("userCouponId=3106") && submit.contains("\"goodsOriginalNum\":\"3\""));
        // The goods left the brand shop's cart.
        AppDriver.waitFor(() -> !Shop.calls(server, "/order/client/shoppingcart/deleteShoppingCartGoods").isEmpty(), 10000);
        assertEquals("购物车是空的", Shop.post(server, "/order/client/shoppingcart/getShoppingCartGoods",
                com.solmetec.applib.AppAppliction.appliction.preShare.getString("token", ""), "shopId=7001").getString("msg"));
    }
}
