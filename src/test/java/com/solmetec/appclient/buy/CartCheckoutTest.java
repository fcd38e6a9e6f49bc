/*
 * Robolectric tests of the cart and the road to payment: the cart tab, a shop's cart dialog,
 * checkout with its discounts, paying at the shop's counter, and paying through WeChat. Each test
 * gets a fresh stub backend. Most sign in, click views, follow the activities those clicks start,
 * and check the texts shown along with the requests and orders the stub holds. Money in requests
 * and stored orders is in cents, so ¥256 goes as 25600. The last test hands WXPayEntryActivity an
 * intent that weChatPayAnswer builds in the form WeChat sends.
 */
package com.solmetec.appclient.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.comorder.CommitOrderActivity;
import com.solmetec.appclient.constance.ConstanceParent;
import com.solmetec.appclient.dialog.BackDialog;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.newshop.dialog.NewShopCardDialog;
import com.solmetec.appclient.pay.FaceingPayActivity;
import com.solmetec.appclient.pay.PayResultActivity;
import com.solmetec.appclient.pay.PayorderActivity;
import com.solmetec.appclient.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The cart tab and a shop's cart dialog, then checkout from it. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {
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

    @Test
    public void cartTabListsTheShopsCartsAndTheShopsDialogChangesThem() throws Exception {
        AppDriver.pickCity();
        // Signed out, the cart tab asks the shopper to log in.
        Activity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.main_tab_three).performClick();
        Steps.shows(guest, "登陆后才能查看数据哦～");
        Steps.with(guest.getWindow().getDecorView(), R.id.other_callback_empty_bnt, "立即登录").performClick();
        // The prompt's button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_three).performClick();
        Steps.shows(main, "福田名酒坊");
        Steps.shows(main, "深圳市(当前位置)");
        View nanshan = Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "南山酒行");
        // 南山酒行's cart counts two goods.
        assertTrue(AppDriver.texts(nanshan).contains("共2件"));

        // The shop's cart: one good to buy, one sold out.
        Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "福田名酒坊")
                .findViewById(R.id.shopcard_item_bottom_click).performClick();
        Activity shop = AppDriver.follow(main, 10000);
        assertEquals(NewShopActivity.class, shop.getClass());
        // A shop opened from the cart tab shows its cart dialog over the shop page.
        Dialog cart = Steps.dialog(NewShopCardDialog.class);
        View dv = Steps.view(cart);
        AppDriver.waitFor(() -> AppDriver.texts(dv).contains("麦田 精酿 330ml×6"), 10000);
        assertTrue(AppDriver.texts(dv).contains("红庄 桃红 750ml"));
        // One live good and one sold out: the dialog counts 1 and has 1 ticked.
        assertTrue(AppDriver.texts(dv).contains("(共1件)"));
        assertTrue(AppDriver.texts(dv).contains("(已选1件)"));

        Steps.all(dv, R.id.newshop_card_one_item_add).get(0).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(dv).contains("(已选2件)"), 10000);
        // Two of the live good cost ￥118, so one costs ￥59.
        assertTrue(AppDriver.texts(dv).contains("￥118"));
        Steps.all(dv, R.id.newshop_card_one_item_reduce).get(0).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(dv).contains("(已选1件)"), 10000);

        // Untick, then tick all again: the backend keeps the ticks.
        Steps.all(dv, R.id.card_open_on_item_stat).get(0).performClick();
        assertTrue(AppDriver.texts(dv).contains("(已选0件)"));
        Steps.sent(server, "/order/client/shoppingcart/updateShoppingCartGoodsCheck", "type=2");
        dv.findViewById(R.id.newshop_card_dailog_one_all_click).performClick();
        assertTrue(AppDriver.texts(dv).contains("(已选1件)"));
        Steps.sent(server, "/order/client/shoppingcart/updateShoppingCartGoodsCheck", "type=1");

        // Clearing the sold-out goods asks first.
        dv.findViewById(R.id.newshop_card_dailog_two_onclear_click).performClick();
        Dialog ask = Steps.dialog(BackDialog.class);
        assertTrue(AppDriver.texts(Steps.view(ask)).contains("确定清除失效购物车吗?"));
        ask.findViewById(R.id.mytoast_dialog_ok).performClick();
        // Removing the sold-out good waits on the backend, so it is polled.
        AppDriver.waitFor(() -> !AppDriver.texts(dv).contains("红庄 桃红 750ml"), 10000);
        Steps.sent(server, "/order/client/shoppingcart/clearDisableGoods");
        cart.dismiss();
        shop.finish();

        // Back on the cart tab: the shop's cart holds one good; deleting the other shop's cart removes it.
        main.findViewById(R.id.main_tab_one).performClick();
        // Switching to tab one and back to three reloads the cart list, which must now give 福田名酒坊
        // one good.
        main.findViewById(R.id.main_tab_three).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "福田名酒坊")).contains("共1件"), 10000);
        Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "南山酒行")
                .findViewById(R.id.shopcard_item_bottom_delete).performClick();
        // Deleting 南山酒行's cart sends deleteShoppingCart, after which its 共2件 leaves the list.
        Steps.sent(server, "/order/client/shoppingcart/deleteShoppingCart");
        Steps.shows(main, "其他位置");
        assertFalse(Steps.texts(main).contains("共2件"));
    }

    @Test
    public void checkoutFromTheShopsCartWithAddressCouponPacketAndRemark() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_three).performClick();
        Steps.row(main, R.id.shopcard_item_bottom_sideslip, "南山酒行")
                .findViewById(R.id.shopcard_item_bottom_click).performClick();
        Activity shop = AppDriver.follow(main, 10000);
        View cart = Steps.view(Steps.dialog(NewShopCardDialog.class));
        // The 南山酒行 cart has two goods ticked, and submitting goes to checkout.
        AppDriver.waitFor(() -> AppDriver.texts(cart).contains("(已选2件)"), 10000);
        cart.findViewById(R.id.newshop_card_dailog_submit).performClick();
        Activity checkout = AppDriver.follow(shop, 10000);
        assertEquals(CommitOrderActivity.class, checkout.getClass());

        // The ticked goods, the shop's full reduction, the best coupon and red packet, the default address.
        Steps.shows(checkout, "（合计201元）提交订单");
        // The total of 201 is 256, less 20, 25 and 10, which are the 200-20 reduction, the coupon
        // and the red packet.
        for (String shown : new String[]{"青山 52度 500ml", "X2", "￥256", "-￥20", "-￥25", "-￥10", "广东省深圳市南山区科技园路1号3栋501"}) {
            Steps.shows(checkout, shown);
        }
        // Another coupon: the discounts are worked out again.
        checkout.findViewById(R.id.commorder_card_linear).performClick();
        View coupons = Steps.view(Steps.dialogShowing("会员通用券"));
        Steps.tap(coupons, "会员通用券");
        Steps.tap(coupons, "确定");
        // The new coupon 3301 goes with the goods' 256 yuan as 25600 cents. The total comes back
        // ten yuan higher, at 211.
        Steps.sent(server, "/client/merge/activityMerge", "couponId=3301", "orderPrice=25600");
        Steps.shows(checkout, "（合计211元）提交订单");

        // An address out of the shop's reach is refused; the one nearby is taken.
        checkout.findViewById(R.id.newcommit_address_psadress).performClick();
        Activity addresses = AppDriver.follow(checkout, 10000);
        Steps.row(addresses, R.id.addresslist_item_address, "北京市朝阳区建国路8号1201");
        Steps.tap(addresses, "北京市朝阳区建国路8号1201");
        // The Beijing address is refused as out of the shop's reach. The default Shenzhen address
        // is then taken and handed back to checkout.
        Steps.toast("超出店铺配送范围");
        Steps.tap(addresses, "默认 广东省深圳市南山区科技园路1号3栋501");
        Steps.giveBack(checkout, addresses);
        // A remark for the shop.
        checkout.findViewById(R.id.commorder_liuyan).performClick();
        Activity remark = AppDriver.follow(checkout, 10000);
        ((EditText) remark.findViewById(R.id.addremark_ed)).setText("请在门口放下");
        remark.findViewById(R.id.addremark_bnt).performClick();
        Steps.giveBack(checkout, remark);
        Steps.shows(checkout, "请在门口放下");

        // Picking up needs a phone number.
        checkout.findViewById(R.id.newcommit_address_tab_two).performClick();
        ((EditText) checkout.findViewById(R.id.commorder_zt_tel)).setText("");
        // Pickup with its phone field emptied is refused. Switching back to delivery lets the
        // order go.
        checkout.findViewById(R.id.commorder_bnt).performClick();
        Steps.toast("自提电话不能为空");
        checkout.findViewById(R.id.newcommit_address_tab_one).performClick();
        Steps.pause();
        checkout.findViewById(R.id.commorder_bnt).performClick();
        // The order carries the address 8801, coupon 3301, packet 4101 and the remark, with the
        // 200-20 reduction as 20000 and 2000 cents.
        Steps.sent(server, "/order/client/submitOrder", "dispatchType=2", "receAddressId=8801", "userCouponId=3301",
                "userRedPacketId=4101", "leaveWord=请在门口放下", "fullAmount=20000", "minusAmount=2000");
        Activity pay = AppDriver.follow(checkout, 10000);
        assertEquals(PayorderActivity.class, pay.getClass());
        Steps.shows(pay, "￥211");
        // The order waits to be paid; the bought goods left the cart; the coupon and packet are taken.
        String code = pay.getIntent().getStringExtra("orderCode");
        JSONObject order = Steps.order(server, code);
        // State 100 means waiting to be paid. 21100 cents is the 211 shown.
        assertEquals(100, order.getJSONObject("stateInfo").getIntValue("mainState"));
        assertEquals(21100, order.getLongValue("realPayAmount"));
        assertEquals("广东省深圳市南山区科技园路1号3栋501", order.getString("dispatchAddress"));
        Steps.sent(server, "/order/client/shoppingcart/deleteShoppingCartGoods", "shopId=2001", "goodsIds=1001");
        // The bought good 1001 is removed from shop 2001's cart, whose query then answers with a
        // message containing 空.
        assertTrue(Steps.ask(server, "/order/client/shoppingcart/getShoppingCartGoods", "shopId=2001").getString("msg").contains("空"));
    }

    /** Signs in, opens the nearest shop from the main centre button and its pay-at-the-counter screen. */
    private static Activity openCounterOfNearestShop() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        // The main page gets up to 20 seconds to load 推荐商家 before its centre tab is used.
        AppDriver.waitFor(() -> Steps.texts(main).contains("推荐商家"), 20000);
        main.findViewById(R.id.main_tab_center).performClick();
        Activity shop = AppDriver.follow(main, 10000);
        Steps.shows(shop, "南山酒行");
        // The shop's buy button opens the pay-at-the-counter screen.
        shop.findViewById(R.id.newshop_content_buy).performClick();
        return AppDriver.follow(shop, 10000);
    }

    @Test
    public void counterPayAtTheShopWithFullReductionCouponAndPacket() throws Exception {
        Activity counter = openCounterOfNearestShop();
        assertEquals(FaceingPayActivity.class, counter.getClass());
        Steps.shows(counter, "你正在向商家'南山酒行'付款");

        // No amount yet: nothing to pay, no coupon to pick.
        counter.findViewById(R.id.faceingpay_bnt).performClick();
        // With no amount entered, both paying and picking a coupon are refused.
        Steps.toast("请输入金额");
        counter.findViewById(R.id.faceingpay_card).performClick();
        Steps.toast("请重新输入金额");

        // 300 yuan: the shop's 200-20 applies; a coupon first, then the reduction on what is left, then a red packet.
        ((EditText) counter.findViewById(R.id.faceingpay_ed)).setText("300");
        // 280 is 300 less 20: the amount reaches 200, so the shop's reduction comes off.
        Steps.shows(counter, "280");
        Steps.pause();
        counter.findViewById(R.id.faceingpay_card).performClick();
        View coupons = Steps.view(Steps.dialogShowing("南山酒行会员券"));
        // Usable coupons are asked for with the 300 sent as 30000 cents.
        Steps.sent(server, "/userCoupon/app/facePayCanUseList", "shopId=2001", "payPrice=30000");
        Steps.tap(coupons, "南山酒行会员券");
        Steps.tap(coupons, "确定");
        // 255 puts the coupon at 25: 300 less 25 is 275, which still reaches 200, and 275 less 20
        // is 255.
        Steps.shows(counter, "255");
        Steps.pause();
        counter.findViewById(R.id.faceingpay_redpacket).performClick();
        View packets = Steps.view(Steps.dialogShowing("会员红包"));
        Steps.tap(packets, "会员红包");
        Steps.tap(packets, "确定");
        // 245: the red packet takes off 10 more.
        Steps.shows(counter, "245");
        counter.findViewById(R.id.faceingpay_bnt).performClick();
        // orderAmount is the full 300 entered, before any discount. The coupon, packet and
        // reduction go alongside as separate fields.
        Steps.sent(server, "/order/client/submitOrder", "orderType=2", "dispatchType=0", "orderAmount=30000", "userCouponId=3302",
                "userRedPacketId=4101", "fullAmount=20000", "minusAmount=2000");
        Activity pay = AppDriver.follow(counter, 10000);
        assertEquals(PayorderActivity.class, pay.getClass());
        Steps.shows(pay, "￥245");
        JSONObject order = Steps.order(server, pay.getIntent().getStringExtra("orderCode"));
        assertEquals(2, order.getIntValue("orderType"));
        // 24500 cents is the 245 shown, on an order of type 2.
        assertEquals(24500, order.getLongValue("realPayAmount"));
    }

    @Test
    public void counterPayOfAnAmountWithCentsIsOrderedForEveryCent() throws Exception {
        Activity counter = openCounterOfNearestShop();
        ((EditText) counter.findViewById(R.id.faceingpay_ed)).setText("0.29");
        // 0.29 yuan goes as orderAmount=29, one unit per cent, with none lost to rounding.
        counter.findViewById(R.id.faceingpay_bnt).performClick();
        Steps.sent(server, "/order/client/submitOrder", "orderType=2", "orderAmount=29");
    }

    @Test
    public void payingTakesWeChatsNotInstalledPathThenItsAnswerShowsThePaidOrder() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_four).performClick();
        main.findViewById(R.id.fragemnt_me_order1).performClick();
        Activity orders = AppDriver.follow(main, 10000);
        // The 待支付 order of 南山酒行 opens the pay screen for D1001 at ￥128.
        Steps.row(orders, R.id.order_child_list_items_sideslip, "南山酒行", "待支付").findViewById(R.id.order_child_list_items_bnt).performClick();
        Activity pay = AppDriver.follow(orders, 10000);
        assertEquals(PayorderActivity.class, pay.getClass());
        Steps.shows(pay, "微信支付");
        assertTrue(Steps.texts(pay).contains("支付宝支付"));
        assertTrue(Steps.texts(pay).contains("￥128"));

        // WeChat isn't installed: the payment fails, the order stays unpaid and the payment is called off.
        pay.findViewById(R.id.payorder_bnt).performClick();
        Steps.sent(server, "/order/client/orderPay", "orderCode=D1001", "payScene=101");
        Steps.toast("未安装微信或者微信版本过低");
        Activity failed = AppDriver.follow(pay, 10000);
        assertEquals(PayResultActivity.class, failed.getClass());
        Steps.shows(failed, "订单支付失败，请重新支付");
        Steps.sent(server, "/order/client/orderPayCancel", "orderCode=D1001", "payScene=101");
        // State 100 is the unpaid state D1001 was in before the failed try.
        assertEquals(100, Steps.state(server, "D1001"));

        // Paid by other means (the billing stand-in), WeChat's answer reaches the app's pay entry.
        assertTrue(server.markPaid("D1001"));
        // WeChat's success answer, built by weChatPayAnswer, starts the pay entry the way WeChat
        // would.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayAnswer(BaseResp.ErrCode.ERR_OK)).setup().get();
        // The entry forwards to the result page. That page shows the paid amount and a coupon won
        // with this order.
        Activity paid = AppDriver.follow(entry, 10000);
        assertEquals(PayResultActivity.class, paid.getClass());
        Steps.shows(paid, "订单支付待确认");
        assertTrue(Steps.texts(paid).contains("￥128"));
        Steps.shows(paid, "恭喜你获得1张优惠券");
        // The coupon count is asked for with the paid order's code.
        Steps.sent(server, "/userCoupon/app/countByUidAndCid", "createOrderCode=D1001");
    }

    /** WeChat's answer to a pay request, as WeChat hands it to the app's WXPayEntryActivity. */
    private static Intent weChatPayAnswer(int errCode) {
        // The answer's fields go into a Bundle through PayResp.toBundle, and from there into the
        // intent's extras.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle);
        // The message content names this app's WeChat app id.
        String content = "weixin://sendresp?appid=" + ConstanceParent.INSTANCE.getWX_APPID();
        int sdkVersion = 0x27000D00;
        // The _mmessage_ extras give the message's content, SDK version and sender package,
        // com.tencent.mm. The checksum extra is built from those same three values.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }
}
