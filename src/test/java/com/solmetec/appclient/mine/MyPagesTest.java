/*
 * Robolectric tests that drive the Me tab's own pages against a backend that
 * AppDriver.startBackend starts before each test and the stop method shuts down after it. Each
 * test reaches a screen through MineSteps helpers such as meTab, meGrid and row, then uses
 * AppDriver.follow to get the activity a tap started. It checks the texts on screen and the
 * request lines the server recorded. Only the feedback test also starts an OSS server. The map
 * picker's place search gets its answer from mapSearchFinds, which calls the map fragment's
 * onPoiSearched directly.
 */
package com.solmetec.appclient.mine;

import static com.solmetec.appclient.mine.MineSteps.meTab;
import static com.solmetec.appclient.mine.MineSteps.texts;
import static com.solmetec.appclient.mine.MineSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.address.AddressManagerActivity;
import com.solmetec.appclient.appweb.WebActivity;
import com.solmetec.appclient.address.NewEditAddActivity;
import com.solmetec.appclient.base.CustomActivity;
import com.solmetec.appclient.event.EventActivity;
import com.solmetec.appclient.feedback.FeedbackActivity;
import com.solmetec.appclient.event.EventBmActivity;
import com.solmetec.appclient.event.EventInfoActivity;
import com.solmetec.appclient.select.SeleAddWithMapActivity;
import com.solmetec.appclient.select.SeleAddWithMapFragment;
import com.solmetec.appclient.select.SelectAddressActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OssHttps;
import stubserver.StubServer;

/** The shopper's own pages on the Me tab: addresses, feedback, help and hotline, my events. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
    /**
     * Holds the backend for the current test. Each request it receives is kept as one line, which
     * assertions search with startsWith and contains.
     */
    private StubServer server;
    /**
     * Set only by the feedback test. JUnit builds a new instance for each test, so in every other
     * test this stays null.
     */
    private OssHttps oss;

    /**
     * Runs before each test, so every test talks to a server of its own.
     */
    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        // Only the feedback test assigns oss; in the others it is null and this step is skipped.
        if (oss != null) {
            AppDriver.stopOss(oss);
        }
        // Runs in @After, so the backend is stopped whether or not the test passed.
        server.stop();
    }

    /** Amap's POI search answering the map page's keyword with one place (the device reaches no Amap server here). */
    static void mapSearchFinds(Activity map, String keyword, String title, String district, String adCode, double lat, double lon) {
        // The POI id is "B" plus the area code, and the snippet joins district and title. For
        // example, adCode 440304 gives the id B440304, and 福田区 with 深南大道2号 gives 福田区深南大道2号.
        PoiItem poi = new PoiItem("B" + adCode, new LatLonPoint(lat, lon), title, district + title);
        // Province and city names and codes are the same on every call; only the district, its
        // code, the title and the coordinates come from the caller.
        poi.setProvinceName("广东省");
        poi.setCityName("深圳市");
        poi.setAdName(district);
        poi.setProvinceCode("440000");
        poi.setCityCode("440300");
        poi.setAdCode(adCode);
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(poi);
        // Wraps the single POI in a paged result whose query uses the caller's keyword in 深圳市. The
        // next line hands it to the map fragment's onPoiSearched with code 1000, as an answer to
        // the search.
        PoiResult result = PoiResult.createPagedResult(new PoiSearch.Query(keyword, "120000|100000|190403", "深圳市"), null, null, null, 20, 1, pois);
        ((SeleAddWithMapFragment) ((CustomActivity) map).getFrag()).onPoiSearched(result, 1000);
        AppDriver.waitFor(() -> true, 500);
    }

    @Test
    public void addressesListEditDeleteAndAdd() throws Exception {
        // Starts on the Me tab. MineSteps.open returns the address book's controller, which backTo
        // uses later to bring the list back.
        Activity main = meTab();
        MineSteps.meGrid(main, "我的地址");
        ActivityController<? extends Activity> bookScreen = MineSteps.open(main);
        Activity book = bookScreen.get();
        assertEquals(AddressManagerActivity.class, book.getClass());
        // Waits for the list to load before reading it; the default address is the one shown with
        // the 默认 prefix.
        waitForText(book, "北京市朝阳区建国路8号1201");
        assertTrue(texts(book).toString(), texts(book).contains("默认 广东省深圳市南山区科技园路1号3栋501"));

        // The row is found by part of its text, and its own delete button is tapped.
        MineSteps.row(book, "北京市朝阳区").findViewById(R.id.addressmanager_item_delete).performClick();
        MineSteps.waitForToast("删除成功");
        // The list is read again only once the deleted address has left it, waiting up to 10 s.
        AppDriver.waitFor(() -> !texts(book).contains("北京市朝阳区建国路8号1201"), 10000);

        // Edits the default address through its row's edit button; the screen it opens is titled
        // 编辑收货地址.
        MineSteps.row(book, "科技园路1号").findViewById(R.id.addressmanager_item_edit).performClick();
        Activity edit = AppDriver.follow(book, 5000);
        assertEquals("编辑收货地址", ((TextView) edit.findViewById(R.id.base_title_name)).getText().toString());
        EditText room = edit.findViewById(R.id.address_neworedit_addressinfo);
        // With the detail field empty the save button is not clickable. Text typed back in makes
        // saving possible again.
        room.setText("");
        assertFalse(edit.findViewById(R.id.address_neworedit_ok).isClickable());
        room.setText("5栋802");
        // Saves the new room. The list check further down expects 5栋802 where 3栋501 was.
        edit.findViewById(R.id.address_neworedit_ok).performClick();
        MineSteps.waitForToast("修改成功");
        // The edit screen finishes itself after the save toast.
        AppDriver.waitFor(edit::isFinishing, 10000);

        // The list's add button opens the same add/edit screen with empty fields.
        book.findViewById(R.id.address_bnt).performClick();
        Activity add = AppDriver.follow(book, 5000);
        ((EditText) add.findViewById(R.id.address_neworedit_user)).setText("李雷");
        ((EditText) add.findViewById(R.id.address_neworedit_tel)).setText("13900001111");
        ((EditText) add.findViewById(R.id.address_neworedit_addressinfo)).setText("12楼");
        // No place picked yet: saving can't be tapped.
        assertFalse(add.findViewById(R.id.address_neworedit_ok).isClickable());
        // Choosing a place opens the map page, whose pick is brought back to this screen.
        add.findViewById(R.id.address_neworedit_select).performClick();
        Activity map = AppDriver.follow(add, 5000);
        assertEquals(SeleAddWithMapActivity.class, map.getClass());
        ((EditText) map.findViewById(R.id.seledt_addr_top_eds)).setText("深南大道");
        // The SDK's own searches fail at once (no Amap server): their empty page shows first.
        long typed = System.currentTimeMillis();
        // Waits more than two seconds after typing and until the empty-result text shows. This way
        // the result injected next arrives after the failed search's empty page, not before it.
        AppDriver.waitFor(() -> System.currentTimeMillis() > typed + 2000 && texts(map).contains("暂无数据，请稍后重试～"), 10000);
        mapSearchFinds(map, "深南大道", "深南大道2号", "福田区", "440304", 22.543, 114.055);
        // Taps the injected place, then MineSteps.toRunning moves from the map page back to the
        // add screen.
        MineSteps.row(map, "深南大道2号").performClick();
        MineSteps.toRunning(map, add);
        // The chosen place reads as province, city, district and title joined, all taken from the
        // fields mapSearchFinds set.
        assertEquals("广东省深圳市福田区深南大道2号", ((TextView) add.findViewById(R.id.address_neworedit_select_tv)).getText().toString());
        // Marks the new address as default; the request check below sees this as isDefault=1.
        add.findViewById(R.id.address_neworedit_defaults_img).performClick();
        add.findViewById(R.id.address_neworedit_ok).performClick();
        MineSteps.waitForToast("添加成功");
        AppDriver.waitFor(add::isFinishing, 10000);

        // Back on the list (it loads again as it shows): the new default first.
        MineSteps.backTo(bookScreen);
        // The default prefix has moved to the new address, which ends with the 12楼 detail typed
        // in. The old default shows without the prefix and with the edited room.
        waitForText(book, "默认 广东省深圳市福田区深南大道2号12楼");
        assertTrue(texts(book).toString(), texts(book).contains("广东省深圳市南山区科技园路1号5栋802"));
        assertTrue(texts(book).contains("李雷"));
        // The add request carries the district code 440304 given to the POI, along with the
        // default flag.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/receAddress/add ") && r.contains("countyCode=440304") && r.contains("isDefault=1")));

        // The home tab's address picker reads the same list.
        main.findViewById(R.id.main_tab_one).performClick();
        // The home tab's address button opens the picker; the new address's contact name shows up
        // there too.
        main.findViewById(R.id.main_fragment_address).performClick();
        Activity picker = AppDriver.follow(main, 5000);
        assertEquals(SelectAddressActivity.class, picker.getClass());
        waitForText(picker, "李雷");
    }

    @Test
    public void feedbackRefusesBlankTextTakesPhotosFromThePickerAndSends() throws Exception {
        Activity main = meTab();
        MineSteps.meGrid(main, "意见反馈");
        Activity feedback = AppDriver.follow(main, 5000);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        EditText text = feedback.findViewById(R.id.feedback_ed);
        // A text of spaces only counts as blank, so the send is refused with a toast.
        text.setText("   ");
        feedback.findViewById(R.id.feedback_bnt).performClick();
        MineSteps.waitForToast("请填写意见描述");

        // Three photos from the picker (it opens with its image engine), then one taken out again.
        GridView photos = feedback.findViewById(R.id.feedback_photolayout);
        // Taps the grid's last child, the one that opens the picture selector for a result.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // Keeps the intent that was started so the result can be returned to it, then empties the
        // started-activity queue so later checks begin with nothing in it.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).clearNextStartedActivities();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        List<LocalMedia> picked = new ArrayList<>();
        // Three pictures from MineSteps.picture, each passed by its file path as a LocalMedia.
        for (String name : new String[]{"shelf.png", "box.png", "label.png"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(MineSteps.picture(name).getPath());
            picked.add(media);
        }
        // Returns the picks as the selector's OK result; the counter then reads 3/3张.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        waitForText(feedback, "3/3张");
        // Removes the first photo, which drops the counter to 2/3. The grid still has three
        // children, one more than the photos left.
        photos.getChildAt(0).findViewById(R.id.iv_item_nine_photo_flag).performClick();
        waitForText(feedback, "2/3张");
        assertEquals(3, photos.getChildCount());

        // The photos go up to the OSS endpoint the app names, reached through the stand-in.
        oss = AppDriver.startOss(server);
        text.setText("配送很快，希望多些葡萄酒");
        // The counter counts characters: the text typed has 12, so it reads 12/200字.
        assertEquals("12/200字", ((TextView) feedback.findViewById(R.id.feedback_ed_count)).getText().toString());
        Thread.sleep(1100); // the button takes one tap a second
        feedback.findViewById(R.id.feedback_bnt).performClick();
        // The post carries the photo URLs, so sending waits for the uploads; the screen finishes
        // once it is done, within 20 s.
        AppDriver.waitFor(feedback::isFinishing, 20000);
        // The first feedback post the server recorded; get() fails the test if there is none.
        String sent = server.requests().stream().filter(r -> r.startsWith("POST /client/feedback/addByCustom ")).findFirst().get();
        assertTrue(sent, sent.contains("content=配送很快，希望多些葡萄酒"));
        // imgUrls holds two OSS URLs joined by a comma. Each regex group captures one object path,
        // such as /ljg_client_img/<digits>.<ext>, which is used to fetch that upload from the
        // server.
        Matcher urls = Pattern.compile("imgUrls=https://app-oss\\.example(/ljg_client_img/\\d+\\.\\w+),https://app-oss\\.example(/ljg_client_img/\\d+\\.\\w+)").matcher(sent);
        assertTrue(sent, urls.find());
        for (int i = 1; i <= 2; i++) {
            byte[] photo = server.object(urls.group(i));
            // Both uploaded objects decode as images 40 pixels wide.
            assertEquals(40, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        }
    }

    @Test
    public void helpPageHotlineAndComingSoon() throws Exception {
        Activity main = meTab();
        MineSteps.meGrid(main, "常见问题");
        Activity help = AppDriver.follow(main, 5000);
        assertEquals(WebActivity.class, help.getClass());
        // Finds the WebView in the help screen's decor view. Its last loaded URL stays null until
        // a load starts, so the test waits for it.
        WebView page = MineSteps.find(help.getWindow().getDecorView(), WebView.class);
        AppDriver.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 5000);
        // The help list is a route under the backend's base URL.
        assertEquals(server.baseUrl() + "/#/helpCenter/List", shadowOf(page).getLastLoadedUrl());

        MineSteps.meGrid(main, "邀请有奖");
        MineSteps.waitForToast("功能即将上线，敬请期待～");
        // Clears the toast so the second check can't pass on the first item's toast.
        ShadowToast.reset();
        MineSteps.meGrid(main, "合作加盟");
        MineSteps.waitForToast("功能即将上线，敬请期待～");

        // The hotline: without the phone permission the call can't be placed.
        MineSteps.meGrid(main, "在线客服");
        // The confirm dialog shows the hotline on the line after its question.
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否拨打客服热线\n400-123-4567"));
        MineSteps.tapOnDialog("是");
        // Without CALL_PHONE, confirming shows a toast asking for the permission and starts no
        // call.
        MineSteps.waitForToast("无法调起拨打，请到设置中授权");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Thread.sleep(1100); // the grid takes one tap a second
        MineSteps.meGrid(main, "在线客服");
        MineSteps.tapOnDialog("是");
        // With the permission granted, confirming starts ACTION_CALL with the hotline stripped of
        // its dashes: 400-123-4567 becomes tel:4001234567.
        Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getData().toString());
    }

    @Test
    public void myEventsByStateAndSigningUpFromAnEventNotice() throws Exception {
        Activity main = meTab();
        MineSteps.meGrid(main, "我的活动");
        Activity mine = AppDriver.follow(main, 5000);
        assertEquals(EventActivity.class, mine.getClass());
        // My events are split by state into ViewPager pages, one for each tab.
        ViewPager states = mine.findViewById(R.id.myevent_pager);
        MineSteps.waitForPageText(states, "新品品鉴会");
        // The first page shows an event's dates with dots and a long dash between start and end.
        assertTrue(MineSteps.pageTexts(states).contains("活动时间：2030.01.10————2030.01.12"));
        TabLayout tabs = mine.findViewById(R.id.myevent_tab);
        tabs.getTabAt(1).view.performClick();
        MineSteps.waitForPageText(states, "葡萄酒课堂");
        // Before the sign-up, 周末品酒会 is not on the second tab; the last check of this test finds it
        // there.
        assertFalse(MineSteps.pageTexts(states).contains("周末品酒会"));
        tabs.getTabAt(2).view.performClick();
        MineSteps.waitForPageText(states, "春节酒会");

        // An event's notice in the message centre opens its page; the shopper signs up there.
        main.findViewById(R.id.fragment_me_mess).performClick();
        Activity centre = AppDriver.follow(main, 5000);
        waitForText(centre, "活动");
        MineSteps.row(centre, "活动").performClick();
        Activity notices = AppDriver.follow(centre, 5000);
        waitForText(notices, "周末品酒会");
        // Each notice has its own click area, which opens the event's detail screen.
        MineSteps.row(notices, "周末品酒会").findViewById(R.id.message_child_itemtwo_click).performClick();
        Activity detail = AppDriver.follow(notices, 5000);
        assertEquals(EventInfoActivity.class, detail.getClass());
        waitForText(detail, "周末品酒会");
        // The detail shows the event's date range and daily hours as separate texts.
        assertTrue(texts(detail).toString(), texts(detail).contains("2024.01.01--2030.12.31") && texts(detail).contains("14:00--17:00"));
        // Waits for criticism_twos to be shown before tapping the sign-up button.
        AppDriver.waitFor(() -> detail.findViewById(R.id.criticism_twos).isShown(), 10000);
        detail.findViewById(R.id.criticism_bm).performClick();
        Activity signUp = AppDriver.follow(detail, 5000);
        assertEquals(EventBmActivity.class, signUp.getClass());
        ((EditText) signUp.findViewById(R.id.eventbm_user)).setText("小明");
        // No phone yet: the sign-up can't be tapped.
        assertFalse(signUp.findViewById(R.id.eventbm_bnt).isClickable());
        ((EditText) signUp.findViewById(R.id.eventbm_phone)).setText("13800138000");
        signUp.findViewById(R.id.eventbm_bnt).performClick();
        MineSteps.waitForToast("报名成功");
        // The sign-up is sent as a GET carrying the event code E2 and the name typed in.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /activity/client/apply ") && r.contains("activityCode=E2") && r.contains("applyUserName=小明")));

        Thread.sleep(1100); // the grid takes one tap a second
        MineSteps.meGrid(main, "我的活动");
        // Opening My events again loads it afresh; the second tab now holds the signed-up event
        // next to 葡萄酒课堂.
        Activity again = AppDriver.follow(main, 5000);
        ViewPager againStates = again.findViewById(R.id.myevent_pager);
        ((TabLayout) again.findViewById(R.id.myevent_tab)).getTabAt(1).view.performClick();
        MineSteps.waitForPageText(againStates, "周末品酒会");
        assertTrue(MineSteps.pageTexts(againStates).contains("葡萄酒课堂"));
    }
}
