/*
 * Checks the home tab, the landing pages and brand wall that its units open, picking a city, the
 * categories tab and the web page screens under Robolectric. Each test gets a fresh backend. Most
 * tests reach the main screen through home() or Screens.signIn and tap shown texts. They then
 * check the Intent a tapped view starts, its target screen and extras, through Screens.started, or
 * the requests the server recorded, through called and calls. Screens are built from those intents
 * with Screens.open or Robolectric.buildActivity so checks can go a screen deeper. Two tests build
 * views directly: a bare fragment host for BaseWebPageFragment, and a HomeMiddleLayout given three
 * banners.
 */
package com.solmetec.appclient.browse;

import static com.solmetec.appclient.browse.Screens.called;
import static com.solmetec.appclient.browse.Screens.calls;
import static com.solmetec.appclient.browse.Screens.started;
import static com.solmetec.appclient.browse.Screens.tap;
import static com.solmetec.appclient.browse.Screens.texts;
import static com.solmetec.appclient.browse.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.activepage.ActivePageActivity;
import com.solmetec.appclient.appweb.WebActivity;
import com.solmetec.appclient.base.BaseWebPageFragment;
import com.solmetec.appclient.brand.BrandHomeActivity;
import com.solmetec.appclient.brandwall.BrandWallActivity;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.commonview.view.RecommendBusinessView;
import com.solmetec.appclient.data.BannerBean;
import com.solmetec.appclient.data.LocationData;
import com.solmetec.appclient.home.HomeWebPageJs;
import com.solmetec.appclient.home.view.HomeMiddleLayout;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.platgoods.PlatGoodsInfoActivity;
import com.solmetec.appclient.searcher.GlobalSearActivity;
import com.solmetec.appclient.select.ManualPosiActivity;
import com.solmetec.appclient.trade.TradeActivity;
import com.solmetec.appclient.select.SelectAddressActivity;
import com.solmetec.appclient.untils.location.LocationClient;
import com.solmetec.appclient.untils.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The home tab, the landing pages its units open, the location and the categories tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Backend for one test, made in start() and stopped in stop(), so recorded requests are
     * counted per test.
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
     * Picks a city before signing in, then waits for "推荐商家", which appears once the home page has
     * drawn its recommended shops unit.
     */
    private Activity home() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        return main;
    }

    /** Each unit the home page draws opens its screen; the tabs switch pages and goods; pulling reloads. */
    @Test
    public void homeUnitsOpenTheirScreensAndPullingReloadsThePage() throws Exception {
        Activity main = home();
        // Passing the list as the message makes a failure print every text on the screen.
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("白酒", "今日推荐", "福田名酒坊", "热销", "青山 52度 500ml")));

        ViewPager banner = Screens.first(main.findViewById(R.id.lt_viewGroup_parent), ViewPager.class);
        // Jumps to the first page without animation; the short wait lets the pager lay out its
        // pages.
        banner.setCurrentItem(0, false);
        AppDriver.waitFor(() -> true, 500);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll position is on screen, so
            // only that page is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        // Both the banner and the "白酒" entry open landing page 2.
        assertEquals(2, started(main, ActivePageActivity.class).getIntExtra("pageCode", 0));
        tap(main, "白酒");
        assertEquals(2, started(main, ActivePageActivity.class).getIntExtra("pageCode", 0));
        main.findViewById(R.id.ft_item_groupimg).performClick();
        assertEquals("1003", started(main, CommdityActivity.class).getStringExtra("goodsId"));
        tap(main, "福田名酒坊");
        assertEquals("2002", started(main, NewShopActivity.class).getStringExtra("shopId"));
        // The "more" link of the recommended shops unit opens the trade list for unit 15.
        Screens.first(main.getWindow().getDecorView(), RecommendBusinessView.class).findViewById(R.id.tv_more).performClick();
        assertEquals(15, started(main, TradeActivity.class).getIntExtra("unitCode", 0));

        tap(main, "新品");
        waitForText(main, "古泉 窖藏 500ml");
        // The "新品" tab loads its goods from the page-goods list with pageCode=102.
        assertTrue(called(server, "/pageunit/pageGoods/client/getList", "pageCode=102"));
        tap(main, "古泉 窖藏 500ml");
        Intent goods = started(main, CommdityActivity.class);
        assertEquals("1007", goods.getStringExtra("goodsId"));
        assertEquals("2003", goods.getStringExtra("shopId"));

        tap(main, "品牌");
        waitForText(main, "店长推荐");
        main.findViewById(R.id.tv_one).performClick();
        assertEquals("1001", started(main, CommdityActivity.class).getStringExtra("goodsId"));
        tap(main, "青山 53度 礼盒");
        assertEquals("1005", started(main, CommdityActivity.class).getStringExtra("goodsId"));
        tap(main, "金樽");
        assertEquals("金樽", started(main, GlobalSearActivity.class).getStringExtra("edStr"));
        tap(main, "查看更多品牌");
        assertEquals(34, started(main, BrandWallActivity.class).getIntExtra("unitCode", 0));

        // Counts home page requests before the pull, so a reload shows up as a higher count
        // instead of an earlier request being matched.
        long before = calls(server, "/pageunit/client/homepages");
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        AppDriver.waitFor(() -> calls(server, "/pageunit/client/homepages") > before, 10000);
        // The brand tab's content must be drawn again after the reload.
        waitForText(main, "店长推荐");
    }

    /** A landing page of goods under menu tabs, and the brand wall, each opened from a home unit; a page of units, each with its own goods or pictures. */
    @Test
    public void landingPageShowsEachMenuTabsGoodsAndTheBrandWallSearchesABrand() throws Exception {
        Activity main = home();
        tap(main, "品牌");
        waitForText(main, "品牌馆");
        // tv_two on the brand tab opens a landing page; its intent is built into a real
        // ActivePageActivity.
        main.findViewById(R.id.tv_two).performClick();
        Activity landing = Robolectric.buildActivity(ActivePageActivity.class, started(main, ActivePageActivity.class)).setup().get();
        waitForText(landing, "春季酒节");
        waitForText(landing, "青山 53度 礼盒");
        assertTrue(texts(landing).contains("青山 52度 500ml"));
        // The first menu tab lists its own goods only; wine appears only after the "葡萄酒" tab is
        // tapped.
        assertTrue(!texts(landing).contains("红庄 干红 750ml"));
        tap(landing, "葡萄酒");
        waitForText(landing, "红庄 干红 750ml");
        assertTrue(!texts(landing).contains("青山 52度 500ml"));
        // The wine tab's goods are fetched for page 4 with menuCode=42.
        assertTrue(called(server, "/pageunit/pageGoods/client/getList", "pageCode=4", "menuCode=42"));
        tap(landing, "红庄 干红 750ml");
        assertEquals("1003", started(landing, CommdityActivity.class).getStringExtra("goodsId"));

        tap(main, "查看更多品牌");
        Activity wall = Robolectric.buildActivity(BrandWallActivity.class, started(main, BrandWallActivity.class)).setup().get();
        waitForText(wall, "青山");
        // The brand wall asks for the brands of page 3, unit 34, which is the unitCode the home
        // link passed.
        assertTrue(called(server, "/pageunit/brandList/client/lists", "pageCode=3", "unitCode=34"));
        tap(wall, "红庄");
        assertEquals("红庄", started(wall, GlobalSearActivity.class).getStringExtra("edStr"));

        // A page of units: each of its two brand units shows its own goods, each banner its own pictures.
        Activity units = Screens.open(new Intent(main, ActivePageActivity.class).putExtra("pageCode", 5));
        waitForText(units, "青山 52度 500ml");
        waitForText(units, "青山 53度 礼盒");
        ViewGroup part = units.findViewById(R.id.lt_groupView_part);
        // Child 0 and child 1 are the page's two units; each must have its own banner, with three
        // and one pictures.
        AppDriver.waitFor(() -> bannerCount(part.getChildAt(0)) == 3 && bannerCount(part.getChildAt(1)) == 1, 10000);
    }

    private static int bannerCount(View unit) {
        // Returns 0 while no adapter is set yet, so the wait keeps polling instead of failing on
        // null.
        ViewPager pager = Screens.first(unit, ViewPager.class);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** From the home title's location the shopper picks another city; home, categories and cart follow it. */
    @Test
    public void pickingACityMovesHomeCategoriesAndCartToIt() throws Exception {
        AppDriver.pickCity();
        ActivityController<? extends Activity> shown = Screens.signIn("13800138000", "123456");
        Activity main = shown.get();
        waitForText(main, "推荐商家");
        main.findViewById(R.id.main_fragment_address).performClick();
        // Marks the main screen as covered before the address screen opens over it.
        Screens.covered(shown);
        Activity select = Screens.open(started(main, SelectAddressActivity.class));
        select.findViewById(R.id.seledt_addr_top_click_linear).performClick();
        Activity cities = Screens.open(started(select, ManualPosiActivity.class));
        waitForText(cities, "广州市");
        assertTrue(texts(cities).containsAll(Arrays.asList("北京市", "深圳市")));
        cities.findViewById(R.id.manua_posi_city).performClick();
        // Tapping the current-city row with no location only shows a toast.
        Screens.waitForToast("暂未获取到当前定位");
        ((EditText) cities.findViewById(R.id.seledt_addr_top_eds)).setText("北");
        // Typing "北" filters the city list, so Beijing stays and Guangzhou drops out.
        AppDriver.waitFor(() -> texts(cities).contains("北京市") && !texts(cities).contains("广州市"), 5000);
        tap(cities, "北京市");
        // Picking a city starts MainActivity, which uncovers the main screen with that intent and
        // finishes the city screen.
        Screens.uncovered(shown, started(cities, MainActivity.class));
        assertTrue(cities.isFinishing());

        LocationData picked = LocationManager.Companion.getInstance().getSelectLocation();
        // The chosen location carries district code 110105, named 朝阳区.
        assertEquals("110105", picked.getAdCode());
        assertEquals("朝阳区", picked.getDistrict());
        // The home page is requested again for the new areaCode.
        AppDriver.waitFor(() -> called(server, "/pageunit/client/homepages", "areaCode=110105"), 10000);
        AppDriver.waitFor(() -> "北京市".equals(((TextView) main.findViewById(R.id.main_fragment_address)).getText().toString()), 10000);
        // the recommended shops come nearest first
        waitForText(main, "朝阳酒窖");
        RecyclerView shops = main.findViewById(R.id.rv_business);
        // The first child of the shops list is the first entry shown, so the nearest shop must be
        // 朝阳酒窖.
        assertEquals("朝阳酒窖", ((TextView) shops.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        main.findViewById(R.id.main_tab_two).performClick();
        // The categories tab asks for goods with the city code 110100 and the picked latitude.
        AppDriver.waitFor(() -> called(server, "/goods/sellerGoods/client/goodsList", "adCode=110100", "latitude=39.92147"), 10000);
        main.findViewById(R.id.main_tab_three).performClick();
        // The cart asks with the district code, under the parameter name adcode.
        AppDriver.waitFor(() -> called(server, "/order/client/shoppingcart/getShoppingCartList", "adcode=110105"), 10000);
    }

    /** With no location the categories tab asks for one; then types, brands, sort tabs and the city's goods list, a good opening its page. */
    @Test
    public void categoriesAskForALocationThenListTheGoodsOfATypeAndBrand() throws Exception {
        ActivityController<? extends Activity> shown = Screens.signIn("13800138000", "123456");
        Activity main = shown.get();
        // Grants the requested permissions so the app goes on to ask Amap for a location.
        AppDriver.allowRequestedPermissions(main);
        // Amap reports (again and again, while the app asks) that it found no location
        AMapLocation none = new AMapLocation("");
        // A location with an error code set. The categories tab treats it as failed, as the
        // "定位失败～" text checked below shows.
        none.setErrorCode(12);
        main.findViewById(R.id.main_tab_two).performClick();
        // Child 1 of the main pager is the categories tab's page.
        View sorts = ((ViewGroup) main.findViewById(R.id.main_pager)).getChildAt(1);
        // Calls the app's location listener directly with the failed location.
        LocationClient.Companion.getInstance(main).getListener().onLocationChanged(none);
        AppDriver.waitFor(() -> AppDriver.texts(sorts).contains("定位失败～"), 10000);
        tap(sorts, "手动选择");
        Screens.covered(shown);
        Activity cities = Screens.open(started(main, ManualPosiActivity.class));
        waitForText(cities, "深圳市");
        tap(cities, "深圳市");
        Screens.uncovered(shown, started(cities, MainActivity.class));

        AppDriver.waitFor(() -> AppDriver.texts(sorts).containsAll(Arrays.asList("白酒", "葡萄酒", "啤酒", "青山", "古泉", "青山 53度 礼盒")), 10000);
        // The first type (1) and its first brand (11) are loaded for Shenzhen, adCode 440300.
        assertTrue(called(server, "/goods/sellerGoods/client/goodsList", "goodsTypeId=1", "mainBrandId=11", "adCode=440300"));
        ViewPager types = main.findViewById(R.id.sorts_content_pager);
        // Taps in the page the types pager shows, since its other pages hold the same labels.
        tap(Screens.shownPage(types), "古泉");
        AppDriver.waitFor(() -> AppDriver.texts(Screens.shownPage(types)).contains("古泉 42度 500ml"), 10000);
        assertTrue(!AppDriver.texts(Screens.shownPage(types)).contains("青山 53度 礼盒"));
        // Switching brands replaces the list instead of adding to it.
        assertTrue(!AppDriver.texts(Screens.shownPage(types)).contains("古泉 窖藏 500ml"));
        assertTrue(called(server, "/goods/sellerGoods/client/goodsList", "goodsTypeId=1", "mainBrandId=12"));
        tap(sorts, "葡萄酒");
        AppDriver.waitFor(() -> AppDriver.texts(Screens.shownPage(types)).contains("红庄 干红 750ml"), 10000);
        View wine = Screens.shownPage(types);
        // By default 干红 comes before 桃红. After sorting by price (sortType=4) the order is
        // reversed, checked below.
        assertTrue(AppDriver.texts(wine).toString(), AppDriver.texts(wine).indexOf("红庄 干红 750ml") < AppDriver.texts(wine).indexOf("红庄 桃红 750ml"));
        tap(wine, "价格");
        AppDriver.waitFor(() -> called(server, "/goods/sellerGoods/client/goodsList", "goodsTypeId=2", "sortType=4"), 10000);
        AppDriver.waitFor(() -> {
            List<String> t = AppDriver.texts(wine);
            return t.indexOf("红庄 桃红 750ml") >= 0 && t.indexOf("红庄 桃红 750ml") < t.indexOf("红庄 干红 750ml");
        }, 10000);
        tap(wine, "红庄 干红 750ml");
        assertEquals("1003", started(main, CommdityActivity.class).getStringExtra("goodsId"));
    }

    /** A shop's licence page from the link on its page: the URL built from the base URL; the page's "appCall" bridge opens goods, venue goods, brand and ad pages. */
    @Test
    public void webPageLoadsFromTheBaseUrlAndItsBridgeOpensScreens() throws Exception {
        Activity main = home();
        // The centre tab opens a shop page, which links to its licence page.
        main.findViewById(R.id.main_tab_center).performClick();
        Activity shop = Screens.open(started(main, NewShopActivity.class));
        waitForText(shop, "营业资质");
        tap(shop, "营业资质");
        Activity web = Screens.open(started(shop, WebActivity.class));
        assertTrue(texts(web).contains("店铺资质"));
        WebView page = web.findViewById(R.id.wb_base_page);
        // The licence URL is the server's base URL plus the hash route and shopId 2001.
        assertEquals(server.baseUrl() + "#/Shop/License?shopId=2001", shadowOf(page).getLastLoadedUrl());
        assertOnlyTheShopperGivesTheLocation(page);

        // The page's bridge object, registered on the WebView under the name "appCall".
        HomeWebPageJs bridge = (HomeWebPageJs) shadowOf(page).getJavascriptInterface("appCall");
        bridge.toGoodsDetial("440300", "2001", "1002");
        Intent goods = started(web, CommdityActivity.class);
        assertEquals("1002", goods.getStringExtra("goodsId"));
        assertEquals("2001", goods.getStringExtra("shopId"));
        // Venue goods and the brand home are checked by target screen only.
        bridge.toPlateGoodsDetail("SP1", "R1", "1005");
        assertEquals(PlatGoodsInfoActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        bridge.toBrandHome("7001");
        assertEquals(BrandHomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // An ad link opens another WebActivity titled with the given text and loading the given
        // URL.
        bridge.toAdvDetial(server.baseUrl() + "/#/activity/goods", "春季酒节");
        Activity ad = Screens.open(started(web, WebActivity.class));
        assertTrue(texts(ad).contains("春季酒节"));
        assertEquals(server.baseUrl() + "/#/activity/goods", shadowOf((WebView) ad.findViewById(R.id.wb_base_page)).getLastLoadedUrl());
    }

    /** A web page fragment gives a page the location only when the shopper allows it, and clears and destroys its WebView when it goes. */
    @Test
    public void webPageFragmentDestroysItsWebViewWhenItGoes() {
        // A bare FragmentActivity hosts the fragment, so no app screen code is involved.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaseWebPageFragment page = new BaseWebPageFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getWebView();
        assertOnlyTheShopperGivesTheLocation(web);
        // Still loading when its view goes (the fragment kept): the progress has no bar to move.
        host.get().getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // A progress update arriving after the view is gone must not throw.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        host.pause().stop().destroy();
        // Destroying the host must both load about:blank and destroy the WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    /** The page asks for the location; it is given only when the shopper allows it. */
    private static void assertOnlyTheShopperGivesTheLocation(WebView page) {
        boolean[] given = new boolean[1];
        // Simulates the page asking for the location. The callback records what is allowed and
        // must stay false until the shopper answers.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.example", (origin, allow, retain) -> given[0] = allow);
        assertTrue(!given[0]);
        // The positive button of the prompt dialog stands for the shopper allowing it; the
        // callback is then called with allow true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> given[0], 2000);
    }

    /** The middle ad banner lights the dot of the picture it shows. */
    @Test
    public void middleAdBannerLightsTheDotOfTheShownPicture() {
        // Built with null attributes inside a bare activity.
        HomeMiddleLayout middle = new HomeMiddleLayout(Robolectric.buildActivity(Activity.class).setup().get(), null);
        List<BannerBean> ads = new ArrayList<>();
        for (String img : new String[]{"/img/m-1.png", "/img/m-2.png", "/img/m-3.png"}) {
            BannerBean ad = new BannerBean();
            ad.setAdImg(img);
            ads.add(ad);
        }
        middle.setMiddleInfo(ads);
        // the banner's pages are the pictures between a repeat of the last and of the first: page 3 shows the third
        Screens.first(middle.findViewById(R.id.middle_banner), ViewPager.class).setCurrentItem(3, false);
        ViewGroup dots = middle.findViewById(R.id.middle_indcator);
        for (int i = 0; i < 3; i++) {
            int shown = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // Only dot 2, for the third picture, uses the focused drawable; the others use the
            // plain one.
            assertEquals(i == 2 ? R.mipmap.ic_ads_subject_page_indicator_focused : R.mipmap.ic_ads_subject_page_indicator, shown);
        }
    }
}
