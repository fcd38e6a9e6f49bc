/*
 * Drives the search flows end to end under Robolectric against a stub backend, which is started
 * before each test and stopped after it. Each test picks a city, signs in, and moves between
 * screens by taking each started intent with Screens.started and opening it with Screens.open. It
 * then checks the texts shown, their order, and the requests the backend recorded. Order matters:
 * started pulls from a single queue of started intents, so each intent must be taken before the
 * next screen's is looked for.
 */
package com.solmetec.appclient.browse;

import static com.solmetec.appclient.browse.Screens.called;
import static com.solmetec.appclient.browse.Screens.started;
import static com.solmetec.appclient.browse.Screens.tap;
import static com.solmetec.appclient.browse.Screens.texts;
import static com.solmetec.appclient.browse.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.comorder.CommitOrderActivity;
import com.solmetec.appclient.history.GlobalHistoryActivity;
import com.solmetec.appclient.history.StoreHistoryActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.brandseek.BrandShopSeekActivity;
import com.solmetec.appclient.dialog.StoreGoodsInfoDialog;
import com.solmetec.appclient.pay.FaceingPayActivity;
import com.solmetec.appclient.searcher.GlobalSearActivity;
import com.solmetec.appclient.searcher.OtherStoreSearActivity;
import com.solmetec.appclient.searcher.StoreSearActiivty;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Searching goods and shops: the global search and the searches inside a shop. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Set in start before every test and stopped in stop after it; called and calls read the
     * requests recorded on this server.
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

    /** Hot words and history, then the shops of the city with goods named by the keyword; an empty keyword is refused. */
    @Test
    public void globalSearchShowsHotWordsThenShopsWithTheGoodsAndKeepsTheHistory() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        // Waits up to 15 seconds for the main screen's text before tapping, so the tap lands on a
        // laid-out screen.
        waitForText(main, "推荐商家");
        main.findViewById(R.id.main_fragment_search).performClick();
        Activity history = Screens.open(started(main, GlobalHistoryActivity.class));
        waitForText(history, "干红");
        List<String> hot = texts(history);
        // Compares positions in the list that texts returns, so the assertion relies on the order
        // of that list.
        assertTrue(hot.toString(), hot.indexOf("青山") < hot.indexOf("干红") && hot.indexOf("干红") < hot.indexOf("精酿"));

        ((EditText) history.findViewById(R.id.base_title_ed)).setText("红庄");
        // The title's right text works as the search button; started then waits up to 10 seconds
        // for the next intent that names a component.
        history.findViewById(R.id.base_title_right_tv).performClick();
        Activity results = Screens.open(started(history, GlobalSearActivity.class));
        waitForText(results, "福田名酒坊");
        List<String> shown = texts(results);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("南山酒行", "红庄 干红 750ml", "福田名酒坊", "红庄 桃红 750ml")));
        assertTrue(shown.indexOf("南山酒行") < shown.indexOf("福田名酒坊"));
        // Shops and goods that don't match the keyword must not be listed.
        assertTrue(!shown.contains("朝阳酒窖") && !shown.contains("青山 52度 500ml"));
        // called matches a request line that starts with GET or POST and the path, then wraps what
        // follows the second space in ampersands, so each "key=value" has to match one whole
        // parameter.
        assertTrue(called(server, "/goods/sellerGoods/client/globalSearch", "keyword=红庄", "adCode=440305"));
        tap(results, "红庄 桃红 750ml");
        // tap climbs to the nearest parent with a click listener, so the result row is clicked
        // even when the text view itself has no listener.
        assertEquals("1006", started(results, CommdityActivity.class).getStringExtra("goodsId"));
        tap(results, "福田名酒坊");
        assertEquals("2002", started(results, NewShopActivity.class).getStringExtra("shopId"));

        // the keyboard's search key (which hands on no key event) searches as well
        ((EditText) results.findViewById(R.id.base_title_ed)).setText("桃红");
        ((EditText) results.findViewById(R.id.base_title_ed)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key reaches the field only through onEditorAction, with no key event, and the
        // test waits up to 10 seconds for that request to appear.
        AppDriver.waitFor(() -> called(server, "/goods/sellerGoods/client/globalSearch", "keyword=桃红"), 10000);

        ((EditText) results.findViewById(R.id.base_title_ed)).setText("");
        results.findViewById(R.id.base_title_right_tv).performClick();
        // An empty keyword gives a toast instead of a request; waitForToast checks both the plain
        // toast text and any texts in a custom toast view.
        Screens.waitForToast("搜索关键词不能为空");

        // the keyword is in the history, and searched once more it is among the hot words
        Activity again = Robolectric.buildActivity(GlobalHistoryActivity.class).setup().get();
        // Built directly, with no intent, so it shows what was stored from the searches above.
        waitForText(again, "红庄");
        // Each check looks under a single container, so the keyword has to appear in both lists,
        // not just somewhere on the screen.
        assertTrue(AppDriver.texts(again.findViewById(R.id.global_history_linear2)).contains("红庄"));
        assertTrue(AppDriver.texts(again.findViewById(R.id.global_history_linear1)).contains("红庄"));
    }

    /** From a shop's page, its hot words, then its goods named by the keyword, one added to the cart and the checkout; an empty keyword is refused. */
    @Test
    public void inShopSearchFindsTheShopsGoodsAndAddsOneToItsCart() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        main.findViewById(R.id.main_tab_center).performClick();
        Activity shop = Screens.open(started(main, NewShopActivity.class));
        waitForText(shop, "搜索店内商品");
        shop.findViewById(R.id.new_shop_title_layout_search).performClick();
        Activity history = Screens.open(started(shop, StoreHistoryActivity.class));
        waitForText(history, "干红");
        List<String> hot = texts(history);
        // These are the shop's own hot words, so a word from the global list must be absent.
        assertTrue(hot.toString(), hot.indexOf("古泉") < hot.indexOf("干红") && !hot.contains("精酿"));

        ((EditText) history.findViewById(R.id.base_title_ed)).setText("古泉");
        history.findViewById(R.id.base_title_right_tv).performClick();
        Activity results = Screens.open(started(history, StoreSearActiivty.class));
        waitForText(results, "古泉 42度 500ml");
        assertTrue(!texts(results).contains("古泉 窖藏 500ml") && !texts(results).contains("青山 52度 500ml"));
        // The in-shop search is a different endpoint and carries the id of the shop that the
        // centre tab opened.
        assertTrue(called(server, "/goods/sellerGoods/client/shopinSearch", "shopId=2001", "keyword=古泉"));
        results.findViewById(R.id.storesear_item_add).performClick();
        // The item's counter must show 1 once the add is done, and the cart request must name that
        // item.
        AppDriver.waitFor(() -> "1".equals(((TextView) results.findViewById(R.id.storesear_item_num)).getText().toString()), 10000);
        assertTrue(called(server, "/order/client/shoppingcart/addGoodsToShoppingCart", "goodsId=1002"));
        // The settle badge is checked apart from the item counter and has to reach 3.
        AppDriver.waitFor(() -> "3".equals(((TextView) results.findViewById(R.id.brand_home_settle_num)).getText().toString()), 10000);

        ((EditText) results.findViewById(R.id.base_title_ed)).setText("");
        results.findViewById(R.id.base_title_right_tv).performClick();
        // The in-shop search refuses an empty keyword with a toast text that differs from the
        // global one.
        Screens.waitForToast("请输入搜索内容");
        results.findViewById(R.id.brand_home_settle_submit).performClick();
        // Checkout carries the same shop id as the search.
        assertEquals("2001", started(results, CommitOrderActivity.class).getStringExtra("shopId"));
    }

    /** The search of a shop that sells no wine, from its page (opened as its card opens it), and a brand shop's search (opened as the brand shop's search box opens it). */
    @Test
    public void otherShopAndBrandShopSearchesFindTheirGoods() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        // Opened through the companion helper, the same way a shop card opens it, with shop id
        // 2004.
        NewShopActivity.Companion.toShop(main, "2004", "1", "440301", "");
        Activity shop = Screens.open(started(main, NewShopActivity.class));
        waitForText(shop, "提拉米苏");
        assertTrue(texts(shop).contains("商家菜谱"));
        shop.findViewById(R.id.new_shop_title_layout_search).performClick();
        Activity history = Screens.open(started(shop, StoreHistoryActivity.class));
        ((EditText) history.findViewById(R.id.base_title_ed)).setText("咖啡");
        history.findViewById(R.id.base_title_right_tv).performClick();
        Activity results = Screens.open(started(history, OtherStoreSearActivity.class));
        waitForText(results, "冰咖啡");
        assertTrue(texts(results).contains("手冲咖啡") && !texts(results).contains("提拉米苏"));
        // This shop's search uses the general goods list, and the keyword is sent as goodsName
        // rather than keyword.
        assertTrue(called(server, "/goods/general/client/list", "shopId=2004", "goodsName=咖啡"));
        tap(results, "手冲咖啡");
        AppDriver.waitFor(() -> called(server, "/goods/general/client/detail", "goodsId=8001"), 10000);
        // Tapping an item fetches its detail and shows StoreGoodsInfoDialog; findFirst().get()
        // throws if no such dialog was shown.
        Dialog goods = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof StoreGoodsInfoDialog).findFirst().get();
        goods.findViewById(R.id.storegoods_info_dailog_bnt).performClick();
        Intent pay = started(results, FaceingPayActivity.class);
        // The price extra is read as a long with a default of 0, so a missing extra fails the
        // check.
        assertEquals(3200L, pay.getLongExtra("price", 0));
        ((EditText) results.findViewById(R.id.base_title_ed)).setText(" ");
        results.findViewById(R.id.base_title_right_tv).performClick();
        // A keyword of a single space is refused just like an empty one.
        Screens.waitForToast("请输入搜索内容");

        // Type 2 with brand shop id 7001 opens the search history the way the brand shop's search
        // box does.
        StoreHistoryActivity.Companion.toStoreSear(main, 2, "7001", "");
        Activity brandHistory = Screens.open(started(main, StoreHistoryActivity.class));
        ((EditText) brandHistory.findViewById(R.id.base_title_ed)).setText("青山");
        brandHistory.findViewById(R.id.base_title_right_tv).performClick();
        Activity brandResults = Screens.open(started(brandHistory, BrandShopSeekActivity.class));
        waitForText(brandResults, "青山 52度 500ml");
        assertTrue(!texts(brandResults).contains("红庄 干红 750ml"));
        // The brand shop search names its parameters brandShopId and keyWord, so called matches
        // those exact keys.
        assertTrue(called(server, "/client/brandShopGoods/shopSearch", "brandShopId=7001", "keyWord=青山"));
    }
}
