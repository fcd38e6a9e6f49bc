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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.activepage.ActivePageActivity;
import com.solmetec.appclient.brandwall.BrandWallActivity;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.data.BannerBean;
import com.solmetec.appclient.home.view.HomeMiddleLayout;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.searcher.GlobalSearActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home tab, the landing pages its units open, the location and the categories tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity home() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        return main;
    }

    /** J7: each unit the home page draws opens its screen; the tabs switch pages and goods; pulling reloads. */
    @Test
    public void homeUnitsOpenTheirScreensAndPullingReloadsThePage() throws Exception {
        Activity main = home();
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("白酒", "今日推荐", "福田名酒坊", "热销", "青山 52度 500ml")));

        ViewPager banner = Screens.first(main.findViewById(R.id.lt_viewGroup_parent), ViewPager.class);
        banner.setCurrentItem(0, false);
        AppDriver.waitFor(() -> true, 500);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertEquals(2, started(main, ActivePageActivity.class).getIntExtra("pageCode", 0));
        tap(main, "白酒");
        assertEquals(2, started(main, ActivePageActivity.class).getIntExtra("pageCode", 0));
        main.findViewById(R.id.ft_item_groupimg).performClick();
        assertEquals("1003", started(main, CommdityActivity.class).getStringExtra("goodsId"));
        tap(main, "福田名酒坊");
        assertEquals("2002", started(main, NewShopActivity.class).getStringExtra("shopId"));

        tap(main, "新品");
        waitForText(main, "古泉 窖藏 500ml");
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

        long before = calls(server, "/pageunit/client/homepages");
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        AppDriver.waitFor(() -> calls(server, "/pageunit/client/homepages") > before, 10000);
        waitForText(main, "店长推荐");
    }

    /** J8: a landing page of goods under menu tabs, and the brand wall, each opened from a home unit. */
    @Test
    public void landingPageShowsEachMenuTabsGoodsAndTheBrandWallSearchesABrand() throws Exception {
        Activity main = home();
        tap(main, "品牌");
        waitForText(main, "品牌馆");
        main.findViewById(R.id.tv_two).performClick();
        Activity landing = Robolectric.buildActivity(ActivePageActivity.class, started(main, ActivePageActivity.class)).setup().get();
        waitForText(landing, "春季酒节");
        waitForText(landing, "青山 53度 礼盒");
        assertTrue(texts(landing).contains("青山 52度 500ml"));
        assertTrue(!texts(landing).contains("红庄 干红 750ml"));
        tap(landing, "葡萄酒");
        waitForText(landing, "红庄 干红 750ml");
        assertTrue(!texts(landing).contains("青山 52度 500ml"));
        assertTrue(called(server, "/pageunit/pageGoods/client/getList", "pageCode=4", "menuCode=42"));
        tap(landing, "红庄 干红 750ml");
        assertEquals("1003", started(landing, CommdityActivity.class).getStringExtra("goodsId"));

        tap(main, "查看更多品牌");
        Activity wall = Robolectric.buildActivity(BrandWallActivity.class, started(main, BrandWallActivity.class)).setup().get();
        waitForText(wall, "青山");
        assertTrue(called(server, "/pageunit/brandList/client/lists", "pageCode=3", "unitCode=34"));
        tap(wall, "红庄");
        assertEquals("红庄", started(wall, GlobalSearActivity.class).getStringExtra("edStr"));
    }

    /** The middle ad banner lights the dot of the picture it shows. */
    @Test
    public void middleAdBannerLightsTheDotOfTheShownPicture() {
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
            assertEquals(i == 2 ? R.mipmap.ic_ads_subject_page_indicator_focused : R.mipmap.ic_ads_subject_page_indicator, shown);
        }
    }
}
