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
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.event.AndroidThemeJs;
import com.solmetec.appclient.event.AndroidTypeJs;
import com.solmetec.appclient.event.NewTypeEventActivity;
import com.solmetec.appclient.event.ThemeEventActivity;
import com.solmetec.appclient.newshop.NewShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The campaign pages a shopper opens from the home tab's campaign entries, and the ones only an intent opens. */
@RunWith(RobolectricTestRunner.class)
public class CampaignPagesTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** J38: a theme page and a category page load their H5 pages; the pages' JS opens shops and goods. */
    @Test
    public void themeAndCategoryPagesLoadTheirPageAndOpenShopsAndGoods() throws Exception {
        Activity main = Shop.home();
        Shop.tap(main, "春季专题");
        Activity theme = Shop.next(main, ThemeEventActivity.class);
        WebView page = webView(theme.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/#/App/Activity/Theme?activityCode=T401&longitude=113.943&latitude=22.54&areaCode=440300",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(AppDriver.texts(theme.getWindow().getDecorView()).contains("春季专题"));
        AndroidThemeJs themeJs = (AndroidThemeJs) shadowOf(page).getJavascriptInterface("appCall");
        themeJs.toShopDetial("440300", "2001");
        Intent shop = Shop.started(theme);
        assertEquals(NewShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2001", shop.getStringExtra("shopId"));
        themeJs.toGoodsDetial("440300", "2001", "1003", "T401");
        Intent goods = Shop.started(theme);
        assertEquals(CommdityActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1003", goods.getStringExtra("goodsId"));
        assertEquals("T401", goods.getStringExtra("thematicCode"));
        assertEquals("301", goods.getStringExtra("actType"));
        themeJs.goHomePage();
        assertTrue(theme.isFinishing());

        Shop.tap(main, "白酒节");
        Activity type = Shop.next(main, NewTypeEventActivity.class);
        page = webView(type.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "#/App/Activity/Category?areaCode=440300&longitude=113.943&latitude=22.54&activityCode=C501&activityName=白酒节",
                shadowOf(page).getLastLoadedUrl());
        // No shop behind this page: nothing to share.
        assertEquals(View.GONE, type.findViewById(com.solmetec.appclient.R.id.base_title_right).getVisibility());
        AndroidTypeJs typeJs = (AndroidTypeJs) shadowOf(page).getJavascriptInterface("appCall");
        typeJs.toGoodsDetial("440300", "2002", "1005", "C501");
        goods = Shop.started(type);
        assertEquals("1005", goods.getStringExtra("goodsId"));
        assertEquals("300", goods.getStringExtra("actType"));
    }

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
