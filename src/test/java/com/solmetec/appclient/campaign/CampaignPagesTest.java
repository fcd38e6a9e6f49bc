/*
 * Opens the campaign pages from the home tab's entries, or with a direct intent for pages no entry
 * reaches, all against a stub backend that each test gets fresh from AppDriver.startBackend. Pages
 * built on a WebView are checked by the URL the Robolectric shadow last loaded. Their JS bridge is
 * taken from the shadow under the name "appCall" and called as the page's script would, and the
 * result is read from the next started intent or activity. Native pages are driven through their
 * views and dialogs, and the requests the server recorded are checked. The webView helper finds a
 * page's WebView and is also used by the other campaign tests.
 */
package com.solmetec.appclient.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.appweb.WebActivity;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.event.AndroidThemeJs;
import com.solmetec.appclient.event.AndroidTypeJs;
import com.solmetec.appclient.event.NewTypeEventActivity;
import com.solmetec.appclient.event.ThemeEventActivity;
import com.solmetec.appclient.famacti.FamousActivity;
import com.solmetec.appclient.famacti.FamousDetilActivity;
import com.solmetec.appclient.constance.PermConstance;
import com.solmetec.appclient.live.LiveDetilActivity;
import com.solmetec.appclient.live.LivingActivity;
import com.solmetec.appclient.newfunction.AndroidtoCustomRankJs;
import com.solmetec.appclient.newfunction.CustomRankActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.winetaster.WineTasterActivity;
import com.solmetec.appclient.winetaster.WineTasterInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The campaign pages a shopper opens from the home tab's campaign entries, and the ones only an intent opens. */
@RunWith(RobolectricTestRunner.class)
public class CampaignPagesTest {
    /**
     * Assigned before each test and stopped after it; the tests read the requests it recorded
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

    /** A theme page and a category page load their H5 pages; the pages' JS opens shops and goods. */
    @Test
    public void themeAndCategoryPagesLoadTheirPageAndOpenShopsAndGoods() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "春季专题");
        Activity theme = Shop.next(main, ThemeEventActivity.class);
        // Finds the first WebView under the activity's decor view.
        WebView page = webView(theme.getWindow().getDecorView());
        // The URL carries the theme's activity code together with the shopper's longitude,
        // latitude and area code.
        assertEquals(server.baseUrl() + "/#/App/Activity/Theme?activityCode=T401&longitude=113.943&latitude=22.54&areaCode=440300",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(AppDriver.texts(theme.getWindow().getDecorView()).contains("春季专题"));
        AndroidThemeJs themeJs = (AndroidThemeJs) shadowOf(page).getJavascriptInterface("appCall");
        // The arguments are the area code and the shop id; only the shop id is checked on the
        // intent.
        themeJs.toShopDetial("440300", "2001");
        Intent shop = Shop.started(theme);
        assertEquals(NewShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2001", shop.getStringExtra("shopId"));
        // A theme page's goods carry its thematic code and actType 301, while the category page
        // below gives 300.
        themeJs.toGoodsDetial("440300", "2001", "1003", "T401");
        Intent goods = Shop.started(theme);
        assertEquals(CommdityActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1003", goods.getStringExtra("goodsId"));
        assertEquals("T401", goods.getStringExtra("thematicCode"));
        assertEquals("301", goods.getStringExtra("actType"));
        // goHomePage finishes the theme page, so the main activity is still there for the next
        // entry.
        themeJs.goHomePage();
        assertTrue(theme.isFinishing());

        Shop.tap(main, "白酒节");
        Activity type = Shop.next(main, NewTypeEventActivity.class);
        page = webView(type.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "#/App/Activity/Category?areaCode=440300&longitude=113.943&latitude=22.54&activityCode=C501&activityName=白酒节",
                shadowOf(page).getLastLoadedUrl());
        // No shop behind this page: nothing to share.
        assertEquals(View.GONE, type.findViewById(R.id.base_title_right).getVisibility());
        AndroidTypeJs typeJs = (AndroidTypeJs) shadowOf(page).getJavascriptInterface("appCall");
        // Only the goods id and actType are checked here, so the area code passed differs from the
        // page's own.
        typeJs.toGoodsDetial("440303", "2002", "1005", "C501");
        goods = Shop.started(type);
        assertEquals("1005", goods.getStringExtra("goodsId"));
        assertEquals("300", goods.getStringExtra("actType"));
    }

    /** Famous-wine events filtered by brand and by occasion (none left, then some), an event's page, its share poster and the hotline. */
    @Test
    public void famousEventsByBrandAndOccasionDetailPosterAndHotline() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "名酒活动");
        Activity events = Shop.next(main, FamousActivity.class);
        Shop.see(events, "青山品鉴会");
        // These are the countdown labels of the running and the upcoming events.
        assertTrue(AppDriver.texts(events.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("还剩10日结束", "红庄喜宴季", "还有5日开始")));

        // The brand filter's pop-up needs the brand list, so the test waits for that request and
        // idles before opening the filter.
        AppDriver.waitFor(() -> !Shop.calls(server, "/client/famousWine/getBrandIds").isEmpty(), 10000);
        Shop.idle(500);
        events.findViewById(R.id.famous_act_tiab_one).performClick();
        // Picking one brand must drop the other brand's event, hence the wait below until it is
        // gone.
        Shop.tapPopUp("红庄");
        Shop.see(events, "红庄喜宴季");
        AppDriver.waitFor(() -> Shop.find(events.getWindow().getDecorView(), "青山品鉴会") == null, 10000);
        events.findViewById(R.id.famous_act_tiab_two).performClick();
        // The occasion is applied on top of the brand filter: the request carries brandId=21
        // together with scene=2, and nothing matches both.
        Shop.tapPopUp("商务宴");
        Shop.see(events, "未找到结果，换个筛选条件试试看～");
        assertTrue(Shop.calls(server, "/client/famousWine/getActivityList").stream().anyMatch(c -> c.contains("brandId=21") && c.contains("scene=2")));
        events.findViewById(R.id.famous_act_tiab_one).performClick();
        // Resetting the brand to all brings the first event back.
        Shop.tapPopUp("全部品牌");
        Shop.see(events, "青山品鉴会");

        // The running event: its poster to share, then its page.
        Shop.tap(events, "分享活动");
        // Opening the share dialog fetches the running event's poster, which is requested with its
        // code F301.
        Shop.dialog("微信好友");
        AppDriver.waitFor(() -> !Shop.calls(server, "/client/famousWine/getShareImage").isEmpty(), 10000);
        assertTrue(Shop.calls(server, "/client/famousWine/getShareImage").get(0).contains("code=F301"));
        // The first share option is tapped once the poster request has been seen.
        Shop.dialog("微信好友").findViewById(R.id.famous_share_layout_one).performClick();
        Shop.pause();
        // Tapping the event item opens its detail page for the same code, F301.
        events.findViewById(R.id.famouschild_item_click).performClick();
        Activity event = Shop.next(events, FamousDetilActivity.class);
        assertEquals(server.baseUrl() + "/#/famousActivity/famousActivityDetail?isapp=1&code=F301",
                shadowOf(webView(event.getWindow().getDecorView())).getLastLoadedUrl());

        // The business hotline: asked first; dialled once the shopper lets the app place calls.
        events.findViewById(R.id.famousactivity_fb).performClick();
        // Confirming without the CALL_PHONE permission only shows the toast, and no call is
        // started.
        Shop.tap(Shop.dialog("欢迎拨打商务合作热线\n400-123-4567").getWindow().getDecorView(), "是");
        Shop.toast("无法调起拨打，请到设置中授权");
        // The permission is granted through the shadow application, and the hotline is then tried
        // again.
        shadowOf(events.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        events.findViewById(R.id.famousactivity_fb).performClick();
        AppDriver.waitFor(() -> true, 500);
        // getShownDialogs also returns dialogs shown earlier, so only the one still showing that
        // has a 是 button is tapped.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Shop.find(d.getWindow().getDecorView(), "是") != null) {
                Shop.tap(d.getWindow().getDecorView(), "是");
            }
        }
        // The dash-separated number 400-123-4567 is dialled as tel:4001234567.
        Intent dial = shadowOf(events.getApplication()).getNextStartedActivity();
        assertEquals("tel:4001234567", dial.getData().toString());
    }

    /** The ranking page (settings fetched) and the custom-wine pages, their H5 URLs and their JS bridge. */
    @Test
    public void rankingAndCustomWinePagesLoadAndTheirBridgeOpensScreens() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "排行榜");
        Activity ranking = Shop.next(main, CustomRankActivity.class);
        WebView page = webView(ranking.getWindow().getDecorView());
        // The ranking URL uses the district code 440305 and the city name, not the 440300 area
        // code the theme page got.
        assertEquals(server.baseUrl() + "/#/activityRanking/activityRanking?isapp=1&adcode=440305&longitude=113.943&latitude=22.54&cityName=深圳市",
                shadowOf(page).getLastLoadedUrl());
        // The page's settings are fetched from the server after the page loads.
        AppDriver.waitFor(() -> !Shop.calls(server, "/goods/ranking/client/setting").isEmpty(), 10000);
        AndroidtoCustomRankJs js = (AndroidtoCustomRankJs) shadowOf(page).getJavascriptInterface("appCall");
        // A theme page's code goes with the goods; any other activity's code does not.
        js.toGoodsDetial("440300", "2001", "1003", "T401", "301");
        // The fifth argument 301 marks a theme page, so T401 goes along as the thematic code.
        Intent goods = Shop.started(ranking);
        assertEquals(CommdityActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("T401", goods.getStringExtra("thematicCode"));
        // With any other type, here "1", both the thematic code and actType come through as empty
        // strings, not null.
        js.toGoodsDetial("440300", "2001", "1002", "S1", "1");
        goods = Shop.started(ranking);
        assertEquals("1002", goods.getStringExtra("goodsId"));
        assertEquals("", goods.getStringExtra("thematicCode"));
        assertEquals("", goods.getStringExtra("actType"));
        js.toShopDetial("440300", "2001");
        assertEquals("2001", Shop.started(ranking).getStringExtra("shopId"));
        // pageForShare brings up the share dialog.
        js.pageForShare("好酒排行榜", "/img/r.png", "看看本地最受欢迎的酒", server.baseUrl() + "/#/activityRanking/activityRanking");
        Shop.dialog("微信好友");
        // pageGoBack finishes the ranking page.
        js.pageGoBack();
        assertTrue(ranking.isFinishing());

        // The custom-wine entry opens the same CustomRankActivity class, and only the URL it loads
        // tells the two apart.
        Shop.tap(main, "名酒定制");
        Activity custom = Shop.next(main, CustomRankActivity.class);
        page = webView(custom.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/#/activityCustom/activityCustomList?isapp=1", shadowOf(page).getLastLoadedUrl());
        js = (AndroidtoCustomRankJs) shadowOf(page).getJavascriptInterface("appCall");
        // Each bridge call opens a further CustomRankActivity whose URL carries the argument.
        js.toExcuDetail("D7");
        Activity item = Shop.next(custom, CustomRankActivity.class);
        assertEquals(server.baseUrl() + "/#/activityCustom/activityCustomItemDetail?isapp=1&activeCode=D7",
                shadowOf(webView(item.getWindow().getDecorView())).getLastLoadedUrl());
        js.toExcuPara("2");
        Activity para = Shop.next(custom, CustomRankActivity.class);
        assertEquals(server.baseUrl() + "/#/activityCustom/activityCustomDetail?isapp=1&bannertype=2",
                shadowOf(webView(para.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** Events, the recommended ones, one's detail, a sign-up after a bad phone (nothing in the app opens it: started as Android would). */
    @Test
    public void wineTasterListDetailAndSignUp() throws Exception {
        Activity main = Shop.home();
        // Started directly because no entry in the app leads here.
        Activity tasters = Shop.start(new Intent(main, WineTasterActivity.class));
        Shop.see(tasters, "葡萄酒入门课");
        assertTrue(AppDriver.texts(tasters.getWindow().getDecorView()).contains("周末品酒师沙龙"));
        // The recommended list arrives from a separate request, so the test waits for it before
        // tapping a recommended event.
        AppDriver.waitFor(() -> !Shop.calls(server, "/client/winetaster/recommendList").isEmpty(), 10000);
        Shop.tap(tasters, "周末品酒师沙龙");
        Activity event = Shop.next(tasters, WineTasterInfoActivity.class);
        Shop.see(event, "跟着品酒师认识白酒的香型");
        assertTrue(AppDriver.texts(event.getWindow().getDecorView()).contains("深圳市南山区科技园路1号"));

        android.widget.EditText user = event.findViewById(R.id.winetaster_info_user);
        android.widget.EditText phone = event.findViewById(R.id.winetaster_info_phone);
        user.setText("小明");
        phone.requestFocus();
        // Seven digits: the toast is expected once focus moves off the phone field, not as the
        // text is typed.
        phone.setText("1380013");
        user.requestFocus();
        Shop.toast("请输入11位有效手机号码");
        phone.setText("13800138000");
        // Eleven digits make the sign-up button clickable.
        assertTrue(event.findViewById(R.id.winetaster_info_bnt).isClickable());
        Shop.tap(event, "立即报名");
        Shop.dialog("报名成功");
        String apply = Shop.calls(server, "/client/winetaster/apply").get(0);
        // The request carries the event code and exactly the name and phone that were entered.
        assertTrue(apply, apply.contains("activityCode=W9101") && apply.contains("userName=小明") && apply.contains("phone=13800138000"));
        // After a successful sign-up the name field is cleared.
        assertEquals("", user.getText().toString());
    }

    /** The area's articles and banner, then an article's page (nothing in the app opens it: started as Android would). */
    @Test
    public void lifeCircleArticlesOfTheAreaThenOne() throws Exception {
        Activity main = Shop.home();
        // The permission is granted before the page starts; the articles are then requested for
        // adcode 440305.
        shadowOf(main.getApplication()).grantPermissions(PermConstance.INSTANCE.getLocalPersion());
        Activity life = Shop.start(new Intent(main, LivingActivity.class));
        Shop.see(life, "深圳夜宵配什么酒");
        assertTrue(AppDriver.texts(life.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("白酒的十二种香型", "阅读 128")));
        // An article from another city must not appear in this area's list.
        assertTrue(Shop.find(life.getWindow().getDecorView(), "北京胡同小酒馆") == null);
        assertTrue(Shop.calls(server, "/client/ad/getLife").get(0).contains("adcode=440305"));
        // the area's banner opens its page on this server
        androidx.viewpager.widget.ViewPager banner = (androidx.viewpager.widget.ViewPager) ((ViewGroup) life.findViewById(R.id.live_item_banner)).getChildAt(0);
        // Jumps to banner item 1 without a smooth scroll, and the loop clicks only the child whose
        // left edge equals the pager's scroll, which is the page in view.
        banner.setCurrentItem(1, false);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Activity ad = Shop.next(life, WebActivity.class);
        // The banner and the article both open the same article, id 9201, on the stub server.
        assertEquals(server.baseUrl() + "/#/LifeCircle/Info?id=9201", shadowOf(webView(ad.getWindow().getDecorView())).getLastLoadedUrl());
        Shop.tap(life, "白酒的十二种香型");
        Activity article = Shop.next(life, LiveDetilActivity.class);
        assertEquals(server.baseUrl() + "/#/LifeCircle/Info?id=9201", shadowOf(webView(article.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * A depth-first search that returns the first WebView in child order; it returns null when
     * there is none, and then the shadowOf calls above fail.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
