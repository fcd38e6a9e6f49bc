package com.solmetec.appclient.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.dialog.BackDialog;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.newshop.dialog.NewShopCardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The cart tab and a shop's cart dialog, then checkout from it. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {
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
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_three).performClick();
        Steps.shows(main, "福田名酒坊");
        assertTrue(Steps.texts(main).contains("深圳市(当前位置)"));
        View nanshan = Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "南山酒行");
        assertTrue(AppDriver.texts(nanshan).contains("共2件"));

        // The shop's cart: one good to buy, one sold out.
        Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "福田名酒坊")
                .findViewById(R.id.shopcard_item_bottom_click).performClick();
        Activity shop = AppDriver.follow(main, 10000);
        assertEquals(NewShopActivity.class, shop.getClass());
        Dialog cart = Steps.dialog(NewShopCardDialog.class);
        View dv = Steps.view(cart);
        AppDriver.waitFor(() -> AppDriver.texts(dv).contains("麦田 精酿 330ml×6"), 10000);
        assertTrue(AppDriver.texts(dv).contains("红庄 桃红 750ml"));
        assertTrue(AppDriver.texts(dv).contains("(共1件)"));
        assertTrue(AppDriver.texts(dv).contains("(已选1件)"));

        Steps.all(dv, R.id.newshop_card_one_item_add).get(0).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(dv).contains("(已选2件)"), 10000);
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
        AppDriver.waitFor(() -> !AppDriver.texts(dv).contains("红庄 桃红 750ml"), 10000);
        Steps.sent(server, "/order/client/shoppingcart/clearDisableGoods");
        cart.dismiss();
        shop.finish();

        // Back on the cart tab: the shop's cart holds one good; deleting the other shop's cart removes it.
        main.findViewById(R.id.main_tab_one).performClick();
        main.findViewById(R.id.main_tab_three).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "福田名酒坊")).contains("共1件"), 10000);
        Steps.with(main.getWindow().getDecorView(), R.id.shopcard_item_bottom_sideslip, "南山酒行")
                .findViewById(R.id.shopcard_item_bottom_delete).performClick();
        Steps.sent(server, "/order/client/shoppingcart/deleteShoppingCart");
        Steps.shows(main, "其他位置");
        assertFalse(Steps.texts(main).contains("共2件"));
    }
}
