/*
 * Tests of the message centre and of chat with a shop, run under Robolectric against a stub
 * backend that each test starts and stops. Each test signs the seed shopper in, opens screens by
 * tapping views, and then takes the started activity with AppDriver.follow or MineSteps.open.
 * shopSays stands in for the shop's side, pushing its messages in through ImService.receive. The
 * checks read the screen's texts, the list adapters, the started intents and the backend's request
 * log.
 */
package com.solmetec.appclient.mine;

import static com.solmetec.appclient.mine.MineSteps.meTab;
import static com.solmetec.appclient.mine.MineSteps.texts;
import static com.solmetec.appclient.mine.MineSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.chat.ChatActivity;
import com.solmetec.appclient.chat.message.ImageMessage;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.integral.IntegralActivity;
import com.solmetec.appclient.message.MessageActivity;
import com.solmetec.appclient.message.MessageChildActivity;
import com.solmetec.appclient.setting.MessageSetting;
import com.solmetec.applib.AppAppliction;
import com.tencent.imsdk.ImService;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The message centre and the chat with a shop. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Set before each test and stopped after it; tests read its request log to see which backend
     * calls the app made.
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

    /** The shop's side of the chat: a text message from it to the signed-in shopper, through the IM stand-in. */
    static void shopSays(String seller, String text) {
        // One TIMMessage with a single text element. The seller id picks the conversation:
        // messages from seller_440300 land on the row shown as 南山酒行, and the raw id never appears
        // on screen.
        TIMMessage m = new TIMMessage();
        TIMTextElem t = new TIMTextElem();
        t.setText(text);
        m.addElement(t);
        ImService.receive(seller, m);
    }

    @Test
    public void messageCentreReadDeleteAndClear() throws Exception {
        Activity main = meTab();
        shopSays("seller_440300", "您好，今天有新到的干红");
        main.findViewById(R.id.fragment_me_mess).performClick();
        Activity centre = AppDriver.follow(main, 5000);
        assertEquals(MessageActivity.class, centre.getClass());
        waitForText(centre, "您好，今天有新到的干红");
        View system = MineSteps.row(centre, "系统通知");
        // The system row's unread badge comes from the stub backend's notices, before any is read.
        assertEquals("2", ((android.widget.TextView) system.findViewById(R.id.message_item_one_count)).getText().toString());
        // The single message from shopSays gives the shop's row an unread count of 1.
        assertTrue(AppDriver.texts(MineSteps.row(centre, "南山酒行")).contains("1"));
        assertFalse(texts(centre).contains("seller_440300"));

        system.performClick();
        Activity notices = AppDriver.follow(centre, 5000);
        assertEquals(MessageChildActivity.class, notices.getClass());
        waitForText(notices, "积分到账");
        assertTrue(texts(notices).contains("服务升级") && texts(notices).contains("欢迎来到本店"));
        // Before the notice is read, its unread mark is visible.
        assertEquals(View.VISIBLE, MineSteps.row(notices, "积分到账").findViewById(R.id.message_child_itemthree_stat).getVisibility());
        // Reading the points notice marks it read and opens the points page.
        MineSteps.row(notices, "积分到账").performClick();
        // Only the intent is checked; the points page is never started, so the notices screen
        // stays in front.
        assertEquals(IntegralActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
        // Polled, not asserted at once, because the mark clears only after the app handles the
        // read.
        AppDriver.waitFor(() -> MineSteps.row(notices, "积分到账").findViewById(R.id.message_child_itemthree_stat).getVisibility() != View.VISIBLE, 10000);

        // A long press asks before deleting one notice; the other notices must survive, as the
        // next assertion checks.
        MineSteps.row(notices, "服务升级").performLongClick();
        MineSteps.tapOnDialog("是");
        AppDriver.waitFor(() -> !texts(notices).contains("服务升级"), 10000);
        assertTrue(texts(notices).contains("积分到账"));
        // The title's right button clears every notice of this menu; the request log shows the
        // delete sent with menuType=customer_system.
        notices.findViewById(R.id.base_title_right).performClick();
        MineSteps.tapOnDialog("是");
        AppDriver.waitFor(() -> !texts(notices).contains("积分到账") && !texts(notices).contains("欢迎"), 10000);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /app/client/massage/delMsg ") && r.contains("menuType=customer_system")));

        // The settings: vibration off, then every notice and chat cleared.
        centre.findViewById(R.id.base_title_right).performClick();
        Activity settings = AppDriver.follow(centre, 5000);
        assertEquals(MessageSetting.class, settings.getClass());
        ((ToggleButton) settings.findViewById(R.id.mess_setting_vibrate)).performClick();
        // The preference defaults to true here, so false proves the toggle wrote it.
        assertFalse(AppAppliction.appliction.preShare.getBoolean("isVibrate", true));
        settings.findViewById(R.id.mess_setting_bnt).performClick();
        MineSteps.waitForToast("消息已清空");
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /app/client/massage/deleteMyAllMsg ")));
        Thread.sleep(1100); // the bell takes one tap a second
        main.findViewById(R.id.fragment_me_mess).performClick();
        Activity again = AppDriver.follow(main, 5000);
        waitForText(again, "系统通知");
        // After the clear-all, the coupons row's badge must be hidden, not just zero.
        AppDriver.waitFor(() -> !MineSteps.row(again, "优惠券").findViewById(R.id.message_item_one_count).isShown(), 10000);
        // The shop's chat message is gone from the centre as well.
        assertFalse(texts(again).contains("您好，今天有新到的干红"));
    }

    @Test
    public void chatWithAShopTextPictureAndTheShopsReply() throws Exception {
        Activity main = meTab();
        shopSays("seller_110100", "欢迎光临朝阳酒窖");
        main.findViewById(R.id.fragment_me_mess).performClick();
        Activity centre = AppDriver.follow(main, 5000);
        waitForText(centre, "欢迎光临朝阳酒窖");
        // Only the row's message_item_two_click view opens the chat, so the tap goes there rather
        // than to the row itself.
        MineSteps.row(centre, "欢迎光临朝阳酒窖").findViewById(R.id.message_item_two_click).performClick();
        Activity chat = AppDriver.follow(centre, 5000);
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat title shows the shop's name, mapped from the seller id seller_110100.
        assertEquals("朝阳酒窖", ((TextView) chat.findViewById(R.id.base_title_name)).getText().toString());
        waitForText(chat, "欢迎光临朝阳酒窖");

        ((EditText) chat.findViewById(R.id.chat_input_ed)).setText("有750ml的干红吗");
        chat.findViewById(R.id.chat_input_send).performClick();
        // The input empties once the send goes through; waiting on that keeps the next check from
        // racing the send.
        AppDriver.waitFor(() -> ((EditText) chat.findViewById(R.id.chat_input_ed)).getText().length() == 0, 10000);
        waitForText(chat, "有750ml的干红吗");
        shopSays("seller_110100", "有的，198元一瓶");
        waitForText(chat, "有的，198元一瓶");

        // A picture, as the picker hands it back.
        chat.findViewById(R.id.chat_input_img).performClick();
        // The picker is started for a result. Clearing it stops later getNextStartedActivity calls
        // from returning the picker intent.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).clearNextStartedActivities();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = MineSteps.picture("wine.png");
        // Hands back a file Uri as a gallery would, with RESULT_OK.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ListView list = chat.findViewById(R.id.messages_lv);
        // Polled until the last list item is an ImageMessage, since the picture is added only
        // after the result is handled.
        AppDriver.waitFor(() -> list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof ImageMessage, 10000);
        ImageMessage sent = (ImageMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(picture.getPath(), ((TIMImageElem) sent.getMessage().getElement(0)).getPath());
        // Four items: the welcome, the question, the shop's reply and the picture.
        assertEquals(4, list.getAdapter().getCount());

        // Back in the message centre, the chat's row tells of the picture.
        chat.finish();
        Thread.sleep(1100); // the bell takes one tap a second
        main.findViewById(R.id.fragment_me_mess).performClick();
        Activity again = AppDriver.follow(main, 5000);
        // The centre's row previews the picture as [图片] rather than its path.
        waitForText(again, "[图片]");
    }

    @Test
    public void chatFromTheGoodsPageSendsItsCardAndTheShopPageOpensTheSameChat() throws Exception {
        // Signs in directly instead of through meTab, because the goods entry is on the home tab.
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        waitForText(main, "推荐商家");
        MineSteps.row(main, "古泉 42度 500ml").performClick();
        Activity goods = AppDriver.follow(main, 5000);
        assertEquals(CommdityActivity.class, goods.getClass());
        waitForText(goods, "南山酒行");
        goods.findViewById(R.id.commdity_xunjia).performClick();
        // open keeps the controller so the chat can be torn down later; follow would not allow
        // that.
        ActivityController<? extends Activity> chatScreen = MineSteps.open(goods);
        Activity chat = chatScreen.get();
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("南山酒行", ((TextView) chat.findViewById(R.id.base_title_name)).getText().toString());
        // The goods the chat was opened from goes to the shop as a card on its own.
        waitForText(chat, "￥69");
        assertTrue(texts(chat).contains("古泉 42度 500ml"));
        ListView list = chat.findViewById(R.id.messages_lv);
        // The goods card is the chat's only item, sent on its own before anything else.
        assertEquals(1, list.getAdapter().getCount());
        shopSays("seller_440300", "这款有现货");
        waitForText(chat, "这款有现货");
        View card = MineSteps.view(chat.getWindow().getDecorView(), "古泉 42度 500ml");
        // The price and name are TextViews inside the card, so the walk climbs to the first
        // ancestor with a click listener.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommdityActivity.class.getName(), page.getComponent().getClassName());
        // The card opens the goods page for the same goods, id 1002.
        assertEquals("1002", page.getStringExtra("goodsId"));
        chat.finish();
        // Destroying the chat makes the shop page's open below build a new chat screen instead of
        // reusing this one.
        chatScreen.pause().stop().destroy();

        // The shop's page (from the goods page) tells of a new reply and opens the same chat, without a card.
        shopSays("seller_440300", "今天下单明天到");
        goods.findViewById(R.id.commdity_dianpu).performClick();
        Activity shop = AppDriver.follow(goods, 5000);
        waitForText(shop, "青山 52度 500ml");
        AppDriver.waitFor(() -> shop.findViewById(R.id.newshop_settle_mess_stat).isShown(), 10000);
        shop.findViewById(R.id.newshop_settle_chat).performClick();
        ActivityController<? extends Activity> againScreen = MineSteps.open(shop);
        Activity again = againScreen.get();
        waitForText(again, "今天下单明天到");
        assertTrue(texts(again).containsAll(Arrays.asList("古泉 42度 500ml", "￥69", "这款有现货")));
        // Runs delayed main-looper work for three seconds, so that any card the chat might send
        // would show before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three items: the earlier card, 这款有现货 and 今天下单明天到. No second card was added when opening
        // from the shop page.
        assertEquals(3, ((ListView) again.findViewById(R.id.messages_lv)).getAdapter().getCount());
        // Opening the chat from the shop page records a consultation for shop 2001 at the backend.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/shopview/addShopConsultingRecord ") && r.contains("shopId=2001")));
        againScreen.pause().stop().destroy();
    }
}
