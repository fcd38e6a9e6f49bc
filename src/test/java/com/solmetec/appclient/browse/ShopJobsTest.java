/*
 * Robolectric tests that drive the app's browse screens end to end: nearby shops, a shop's page
 * and a goods' page. Each test runs against a fresh stub backend, started in start() and stopped
 * in stop(). Most tests pick a city, sign in with a fixed account, open screens by clicking views
 * found by id or by text, and then check three things: the texts shown, the intents of the
 * activities started, and the requests the stub recorded. Work that waits on the network is polled
 * with AppDriver.waitFor for up to ten seconds. Dialogs are found through Robolectric's record of
 * shown dialogs. The adapter test needs no backend and builds its adapter by hand.
 */
package com.solmetec.appclient.browse;

import static com.solmetec.appclient.browse.Screens.called;
import static com.solmetec.appclient.browse.Screens.started;
import static com.solmetec.appclient.browse.Screens.tap;
import static com.solmetec.appclient.browse.Screens.texts;
import static com.solmetec.appclient.browse.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.chat.ChatActivity;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.comorder.CommitOrderActivity;
import com.solmetec.appclient.coupon.ui.CouponNewActivity;
import com.solmetec.appclient.dialog.ActiivtyInfoDialog;
import com.solmetec.appclient.dialog.BackDialog;
import com.solmetec.appclient.dialog.CommdityCouponDialog;
import com.solmetec.appclient.event.EventInfoActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.newshop.adapter.NewShopEventAdapter;
import com.solmetec.appclient.newshop.dialog.NewGoodsCardDialog;
import com.solmetec.appclient.photo.PhotosActivity;
import com.solmetec.appclient.shopeva.ShopEvaActiivty;
import com.solmetec.appclient.trade.CheerTradeActivity;
import com.solmetec.appclient.trade.TradeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Nearby shops, a shop's page and a goods' page. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * The stub backend for the current test. start() replaces it before each test and stop() shuts
     * it down afterwards, so no state carries from one test to the next.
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

    /**
     * Walks every dialog Robolectric recorded as shown and returns the first one that is both of
     * the given type and still showing. A dismissed dialog of the same type is passed over, and
     * null comes back when none matches, so callers that dereference the result need the dialog to
     * be up.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the child at this index of the ListView with the given id. A ListView's children are
     * only the rows currently laid out, so index 0 is the first visible row, and an index past
     * them gives null.
     */
    private static View row(Activity on, int list, int index) {
        return ((ListView) on.findViewById(list)).getChildAt(index);
    }

    /** The city's wine shops from the main "附近" button, nearest first; the other shops from a coupon's "去使用", filtered by type and state. */
    @Test
    public void nearbyShopsListTheCitysShopsAndTheFilterNarrowsTheOtherShops() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        main.findViewById(R.id.main_tab_near).performClick();
        Activity near = Screens.open(started(main, TradeActivity.class));
        waitForText(near, "福田名酒坊");
        List<String> wine = texts(near);
        // Nearest first: 南山酒行 must be listed before 福田名酒坊. The wine shop's full reduction and its
        // category line must show as well.
        assertTrue(wine.toString(), wine.indexOf("南山酒行") < wine.indexOf("福田名酒坊") && wine.contains("满200减20") && wine.contains("品类：白酒、葡萄酒"));
        // Neither 朝阳酒窖 nor the coffee shop may be listed here. The coffee shop does turn up later,
        // in the other-shops list that a coupon opens.
        assertTrue(!wine.contains("朝阳酒窖") && !wine.contains("海岸咖啡"));
        tap(near, "福田名酒坊");
        Intent shop = started(near, NewShopActivity.class);
        assertEquals("2002", shop.getStringExtra("shopId"));
        // The default is false, so the extra must be both present and true for the wine shop.
        assertTrue(shop.getBooleanExtra("isBeverage", false));

        main.findViewById(R.id.main_tab_four).performClick();
        main.findViewById(R.id.fragemnt_me_coupon).performClick();
        Activity coupons = Screens.open(started(main, CouponNewActivity.class));
        waitForText(coupons, "会员专享券");
        // The first RecyclerView on the coupon pager's shown page holds the shopper's coupons.
        // Scrolling to its last item brings 周边美食券 into the rows that get bound.
        RecyclerView mine = Screens.first(Screens.shownPage(coupons.findViewById(R.id.vp_coupon_my_child)), RecyclerView.class);
        mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
        waitForText(coupons, "周边美食券");
        View food = Screens.byText(coupons.getWindow().getDecorView(), "周边美食券");
        // Climbs from the coupon's title to the first ancestor that holds a 去使用 button, which is
        // that coupon's own row. Looking the id up from the whole screen could hit another
        // coupon's button.
        while (food.findViewById(R.id.tv_get_now) == null) {
            food = (View) food.getParent();
        }
        food.findViewById(R.id.tv_get_now).performClick();
        Activity others = Screens.open(started(coupons, CheerTradeActivity.class));
        waitForText(others, "星光KTV");
        assertTrue(texts(others).contains("海岸咖啡") && !texts(others).contains("南山酒行"));
        // This tab opens the filter popup, read back on the next line as the latest popup the
        // application showed.
        others.findViewById(R.id.tabs5).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Robolectric attaches no popup window: its content is laid out as the window would
        View content = filter.getContentView();
        // The width is exactly the screen's and the height is left free, so every option in the
        // popup gets a size and can be found and tapped by its text.
        content.measure(View.MeasureSpec.makeMeasureSpec(others.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        tap(content, "KTV");
        tap(content, "确定");
        // The narrowed list arrives asynchronously. The coffee shop dropping out is the sign that
        // it has come in.
        AppDriver.waitFor(() -> !texts(others).contains("海岸咖啡"), 10000);
        assertTrue(texts(others).contains("星光KTV"));
        // The filtered request is checked for the picked type and the area code.
        assertTrue(called(server, "/client/shop/getShopListForOthers", "types=7", "adcode=440305"));
        tap(others, "星光KTV");
        Intent ktv = started(others, NewShopActivity.class);
        assertEquals("2005", ktv.getStringExtra("shopId"));
        // The default is true this time, so a missing extra fails too. The KTV shop must be marked
        // as not a beverage shop.
        assertTrue(!ktv.getBooleanExtra("isBeverage", true));
    }

    /** The nearest shop's page from the main centre button: info, packets and coupons to take, activities, goods and the cart bar. */
    @Test
    public void shopPageTakesPacketsAndCouponsFillsTheCartAndGoesToCheckout() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        main.findViewById(R.id.main_tab_center).performClick();
        Activity shop = Screens.open(started(main, NewShopActivity.class));
        // The centre tab opens the nearest shop, 南山酒行. Its goods list loading, with 古泉 in it, is
        // awaited before the page's texts are checked.
        waitForText(shop, "古泉 42度 500ml");
        assertTrue(texts(shop).toString(), texts(shop).containsAll(Arrays.asList("南山酒行", "营业中", "起送消费¥50", "新人红包", "南山酒行店铺券", "仅限\"深圳市\"地区商家可用",
                "周末品酒会", "小红", "有点辣口", "白酒", "葡萄酒", "青山 52度 500ml", "￥256")));
        // The shop's content area is clicked before the packet, coupon and activity lists below
        // are used.
        shop.findViewById(R.id.newshop_content_shop_click).performClick();

        // Takes the first red packet. Its button text only turns to 已领取 once the backend has
        // answered, and the request must carry that packet's id, 4001.
        row(shop, R.id.newshop_info_reds_lv, 0).findViewById(R.id.newshop_card_item_click).performClick();
        Screens.waitForToast("领取成功");
        AppDriver.waitFor(() -> "已领取".equals(((TextView) row(shop, R.id.newshop_info_reds_lv, 0).findViewById(R.id.newshop_card_item_click_tv)).getText().toString()), 10000);
        assertTrue(called(server, "/client/redpacket/getRedPacket", "redpacketId=4001"));
        // The same for the first shop coupon, which must go out with couponId=3002.
        row(shop, R.id.newshop_info_cou_lv, 0).findViewById(R.id.newshop_card_item_click).performClick();
        AppDriver.waitFor(() -> "已领取".equals(((TextView) row(shop, R.id.newshop_info_cou_lv, 0).findViewById(R.id.newshop_card_item_click_tv)).getText().toString()), 10000);
        assertTrue(called(server, "/userCoupon/app/getOneCoupon", "couponId=3002"));

        // The first activity row shows its rules in a dialog. That dialog is dismissed before the
        // second row is tried, which starts the activity's own page with its code.
        row(shop, R.id.newshop_info_event_lv, 0).performClick();
        AppDriver.waitFor(() -> shown(ActiivtyInfoDialog.class) != null, 10000);
        Dialog rules = shown(ActiivtyInfoDialog.class);
        assertTrue(AppDriver.texts(rules.getWindow().getDecorView()).toString(), AppDriver.texts(rules.getWindow().getDecorView()).containsAll(Arrays.asList("满减说明", "满200元减20")));
        rules.dismiss();
        row(shop, R.id.newshop_info_event_lv, 1).performClick();
        assertEquals("A2002", started(shop, EventInfoActivity.class).getStringExtra("acrivityCode"));

        // one more 古泉 into the cart: the bar counts 3 and 325 yuan
        ViewGroup goods = (ViewGroup) Screens.byText(shop.findViewById(R.id.fra_store_item_right), "古泉 42度 500ml").getParent();
        // Climbs to the goods' row, meaning the first ancestor holding the add button, as with the
        // coupon row in the other test.
        while (goods.findViewById(R.id.newshop_right_item_add) == null) {
            goods = (ViewGroup) goods.getParent();
        }
        goods.findViewById(R.id.newshop_right_item_add).performClick();
        // The bar's price is polled until the add request's answer lands, and the count is then
        // checked once.
        AppDriver.waitFor(() -> "￥325".equals(((TextView) shop.findViewById(R.id.newshop_settle_price)).getText().toString()), 10000);
        assertEquals("3", ((TextView) shop.findViewById(R.id.newshop_settle_num)).getText().toString());
        assertTrue(called(server, "/order/client/shoppingcart/addGoodsToShoppingCart", "goodsId=1002"));

        tap(shop, "店铺相册");
        Activity photos = Screens.open(started(shop, PhotosActivity.class));
        // The album page is checked only through the request it sends for this shop's images,
        // shopId=2001.
        AppDriver.waitFor(() -> called(server, "/client/shop/getShopImgs", "shopId=2001"), 10000);
        tap(shop, "查看全部评价");
        Activity reviews = Screens.open(started(shop, ShopEvaActiivty.class));
        waitForText(reviews, "酒很正，送货快");
        assertTrue(texts(reviews).contains("有点辣口"));
        photos.finish();
        reviews.finish();

        // the shop's phone: no call without the phone permission, a call once it is granted
        TextView phones = shop.findViewById(R.id.newshop_info_item_call);
        // The shop's phone line carries clickable spans over its numbers. The first span is
        // clicked directly.
        ClickableSpan[] numbers = ((Spanned) phones.getText()).getSpans(0, phones.getText().length(), ClickableSpan.class);
        numbers[0].onClick(phones);
        // Every click on a number first asks in a BackDialog, and 是 confirms. Without CALL_PHONE,
        // the confirmed call gives way to a toast.
        Screens.tap(shown(BackDialog.class).getWindow().getDecorView(), "是");
        Screens.waitForToast("无法调起拨打，请到设置中授权");
        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is granted to the application here, so the second try may start the call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        numbers[0].onClick(phones);
        Screens.tap(shown(BackDialog.class).getWindow().getDecorView(), "是");
        // The next activity the application starts is the call itself: ACTION_CALL with the shop's
        // number as a tel: URI.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075512345678", call.getDataString());

        shop.findViewById(R.id.newshop_settle_chat).performClick();
        assertEquals("seller_440300", started(shop, ChatActivity.class).getStringExtra("identify"));
        shop.findViewById(R.id.newshop_settle_submit).performClick();
        Intent checkout = started(shop, CommitOrderActivity.class);
        assertEquals("2001", checkout.getStringExtra("shopId"));
        // The stub must have seen a cart-detail request for the very cart id that the checkout
        // intent carries.
        assertTrue(called(server, "/order/client/shoppingcart/getShoppingCartDetail", "shoppingCartId=" + checkout.getStringExtra("shoppingCartId")));
    }

    /** A shop's activities listed by the adapter made with its list: each row shows the activity's name. */
    @Test
    public void shopEventAdapterMadeWithAListShowsItsRows() {
        // A one-row list of plain maps: a type and the activity's name.
        List<Map<String, Object>> events = new ArrayList<>();
        Map<String, Object> event = new HashMap<>();
        event.put("type", 4);
        event.put("activityName", "满200减20");
        events.add(event);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        @SuppressWarnings({"unchecked", "rawtypes"})
        NewShopEventAdapter adapter = new NewShopEventAdapter(host, (List) events);
        // There is no view to reuse, so the adapter inflates a fresh row. The FrameLayout only
        // serves as the parent for that inflation.
        View shown = adapter.getView(0, null, new android.widget.FrameLayout(host));
        assertEquals("满200减20", ((TextView) shown.findViewById(R.id.newshop_event_item_decr)).getText().toString());
    }

    /** A goods tile's page: price, activities, shop, reviews, coupons to take, its specs, two more into the cart and on to checkout; a goods out of stock is refused. */
    @Test
    public void goodsPageTakesACouponAddsToTheCartAndBuys() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        // Tapping a goods tile on the main page opens that goods' page, whose texts load once its
        // seller review, 老王, shows.
        tap(main, "古泉 42度 500ml");
        Activity goods = Screens.open(started(main, CommdityActivity.class));
        waitForText(goods, "老王");
        assertTrue(texts(goods).toString(), texts(goods).containsAll(Arrays.asList("古泉 42度 500ml", "69", "限时特价", "满200减20", "南山酒行",
                "广东省深圳市", "商品评价(2)", "好评50%", "有点辣口", "为你推荐", "青山 52度 500ml")));
        // The banner's pager holds three pages.
        assertEquals(3, Screens.first(goods.findViewById(R.id.goods_info_banner), ViewPager.class).getAdapter().getCount());
        tap(goods, "规格参数");
        // The 规格参数 tab loads the goods' specs, of which 四川 is one value.
        waitForText(goods, "四川");
        assertTrue(texts(goods).containsAll(Arrays.asList("度数", "42度", "产地")));

        // Opens the coupon dialog for this goods.
        goods.findViewById(R.id.commdity_top_view_selected_img).performClick();
        Dialog coupons = shown(CommdityCouponDialog.class);
        ListView couponList = Screens.first(coupons.getWindow().getDecorView(), ListView.class);
        // The coupon rows come from the backend, so the list stays empty until they load.
        AppDriver.waitFor(() -> couponList.getChildCount() > 0, 10000);
        View shopCoupon = Screens.byText(couponList, "南山酒行店铺券");
        while (shopCoupon.findViewById(R.id.newcom_card_item_click) == null) {
            shopCoupon = (View) shopCoupon.getParent();
        }
        shopCoupon.findViewById(R.id.newcom_card_item_click).performClick();
        // First the take request for coupon 3002 is awaited, then the row's button text. The row
        // is looked up again on each poll, because its view may be rebuilt once the answer
        // arrives.
        AppDriver.waitFor(() -> called(server, "/userCoupon/app/getOneCoupon", "couponId=3002"), 10000);
        AppDriver.waitFor(() -> {
            View row = Screens.byText(couponList, "南山酒行店铺券");
            while (row.findViewById(R.id.newcom_card_item_click_tv) == null) {
                row = (View) row.getParent();
            }
            return "已领取".equals(((TextView) row.findViewById(R.id.newcom_card_item_click_tv)).getText().toString());
        }, 10000);
        coupons.dismiss();

        goods.findViewById(R.id.goods_info_add_card).performClick();
        // The amount dialog starts the line at one, so a single plus sends num=2.
        Dialog amount = shown(NewGoodsCardDialog.class);
        amount.findViewById(R.id.newgoods_card_dailog_add).performClick();
        amount.findViewById(R.id.newgoods_card_dailog_bnt).performClick();
        // The badge reads 4 here and 5 after the next change. Both figures leave two units in the
        // cart besides this goods' line.
        AppDriver.waitFor(() -> "4".equals(((TextView) goods.findViewById(R.id.goods_info_shop_card_num)).getText().toString()), 10000);
        assertTrue(called(server, "/order/client/shoppingcart/addGoodsToShoppingCart", "goodsId=1002", "num=2"));
        // again: the dialog opens at the cart's 2, and its 3 sets the line
        Thread.sleep(1100); // the button takes one tap a second
        goods.findViewById(R.id.goods_info_add_card).performClick();
        Dialog again = shown(NewGoodsCardDialog.class);
        assertEquals("2", ((TextView) again.findViewById(R.id.newgoods_card_dailog_count)).getText().toString());
        again.findViewById(R.id.newgoods_card_dailog_add).performClick();
        again.findViewById(R.id.newgoods_card_dailog_bnt).performClick();
        AppDriver.waitFor(() -> "5".equals(((TextView) goods.findViewById(R.id.goods_info_shop_card_num)).getText().toString()), 10000);
        // Buy goes straight to checkout for the goods' shop, 2001.
        goods.findViewById(R.id.goods_info_buy).performClick();
        Intent checkout = started(goods, CommitOrderActivity.class);
        assertEquals("2001", checkout.getStringExtra("shopId"));

        tap(goods, "差评1");
        // The 差评 filter reloads the reviews for this goods with gradeLevel=2.
        AppDriver.waitFor(() -> called(server, "/client/evaluate/list4CustomAndGoods", "goodsId=1002", "gradeLevel=2"), 10000);

        // the same goods of another shop, none left there
        tap(main, "名酒");
        waitForText(main, "红庄 桃红 750ml");
        tap(main, "红庄 桃红 750ml");
        Activity none = Screens.open(started(main, CommdityActivity.class));
        waitForText(none, "福田名酒坊");
        none.findViewById(R.id.goods_info_add_card).performClick();
        // Confirming the amount dialog at once is refused by the backend with a stock toast.
        shown(NewGoodsCardDialog.class).findViewById(R.id.newgoods_card_dailog_bnt).performClick();
        Screens.waitForToast("商品库存不足");
    }
}
