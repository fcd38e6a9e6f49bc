package com.solmetec.appclient.browse;

import static com.solmetec.appclient.browse.Screens.called;
import static com.solmetec.appclient.browse.Screens.started;
import static com.solmetec.appclient.browse.Screens.tap;
import static com.solmetec.appclient.browse.Screens.texts;
import static com.solmetec.appclient.browse.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.history.GlobalHistoryActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.searcher.GlobalSearActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Searching goods and shops: the global search and the searches inside a shop. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** J11: hot words and history, then the shops of the city with goods named by the keyword; an empty keyword is refused. */
    @Test
    public void globalSearchShowsHotWordsThenShopsWithTheGoodsAndKeepsTheHistory() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        main.findViewById(R.id.main_fragment_search).performClick();
        Activity history = Screens.open(started(main, GlobalHistoryActivity.class));
        waitForText(history, "干红");
        List<String> hot = texts(history);
        assertTrue(hot.toString(), hot.indexOf("青山") < hot.indexOf("干红") && hot.indexOf("干红") < hot.indexOf("精酿"));

        ((EditText) history.findViewById(R.id.base_title_ed)).setText("红庄");
        history.findViewById(R.id.base_title_right_tv).performClick();
        Activity results = Screens.open(started(history, GlobalSearActivity.class));
        waitForText(results, "福田名酒坊");
        List<String> shown = texts(results);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("南山酒行", "红庄 干红 750ml", "福田名酒坊", "红庄 桃红 750ml")));
        assertTrue(shown.indexOf("南山酒行") < shown.indexOf("福田名酒坊"));
        assertTrue(!shown.contains("朝阳酒窖") && !shown.contains("青山 52度 500ml"));
        assertTrue(called(server, "/goods/sellerGoods/client/globalSearch", "keyword=红庄", "adCode=440305"));
        tap(results, "红庄 桃红 750ml");
        assertEquals("1006", started(results, CommdityActivity.class).getStringExtra("goodsId"));
        tap(results, "福田名酒坊");
        assertEquals("2002", started(results, NewShopActivity.class).getStringExtra("shopId"));

        ((EditText) results.findViewById(R.id.base_title_ed)).setText("");
        results.findViewById(R.id.base_title_right_tv).performClick();
        Screens.waitForToast("搜索关键词不能为空");

        // the keyword is in the history, and searched once more it is among the hot words
        Activity again = Robolectric.buildActivity(GlobalHistoryActivity.class).setup().get();
        waitForText(again, "红庄");
        assertTrue(AppDriver.texts(again.findViewById(R.id.global_history_linear2)).contains("红庄"));
        assertTrue(AppDriver.texts(again.findViewById(R.id.global_history_linear1)).contains("红庄"));
    }
}
