/*
 * Robolectric tests of the wallet pages reached from the Me tab, each run against a fresh backend
 * from AppDriver.startBackend. A test signs in or opens the Me tab and taps through screens with
 * MineSteps and AppDriver.follow. It then checks the texts shown and the request lines the server
 * recorded. Coupons are claimed from the home pop-up and then found among the shopper's own. A red
 * packet is received and then followed through the usable and unusable lists. Points goods are
 * refused twice before one is exchanged.
 */
package com.solmetec.appclient.mine;

import static com.solmetec.appclient.mine.MineSteps.meTab;
import static com.solmetec.appclient.mine.MineSteps.texts;
import static com.solmetec.appclient.mine.MineSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.coupon.ui.CouponNewActivity;
import com.solmetec.appclient.exchange.IntegralExchActivity;
import com.solmetec.appclient.integral.IntegralActivity;
import com.solmetec.appclient.redpacket.NotRedPacketActivity;
import com.solmetec.appclient.redpacket.RedPacketActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The shopper's wallet on the Me tab: coupons, red packets and points. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Started before and stopped after each test, so no test sees another's claims or exchanges.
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

    @Test
    public void couponsClaimedFromTheHomePopUpThenMineByState() throws Exception {
        // A city is picked before signing in, as the other signed-in tests here also do.
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        // The home screen's pop-up offers the platform's coupons; its button opens the coupon centre.
        MineSteps.popUp(main, "新客满减券").findViewById(R.id.iv_confirm).performClick();
        Activity centre = AppDriver.follow(main, 5000);
        assertEquals(CouponNewActivity.class, centre.getClass());
        waitForText(centre, "新客满减券");
        assertTrue(texts(centre).contains("周末畅饮券"));
        MineSteps.row(centre, "新客满减券").findViewById(R.id.tv_get_now).performClick();
        MineSteps.waitForToast("领取成功");
        // Once a coupon is claimed its claim button is hidden, which the test waits up to 10 s
        // for; an unclaimed coupon keeps its button.
        AppDriver.waitFor(() -> !MineSteps.row(centre, "新客满减券").findViewById(R.id.tv_get_now).isShown(), 10000);
        assertTrue(MineSteps.row(centre, "周末畅饮券").findViewById(R.id.tv_get_now).isShown());

        // Me tab -> 优惠券: my coupons, by state; the coupon centre's list is not left under them.
        main.findViewById(R.id.main_tab_four).performClick();
        waitForText(main, "小明");
        // The Me tab's coupon entry opens the same activity class, this time showing the shopper's
        // own coupons.
        main.findViewById(R.id.fragemnt_me_coupon).performClick();
        Activity coupons = AppDriver.follow(main, 5000);
        assertEquals(CouponNewActivity.class, coupons.getClass());
        ViewPager mine = coupons.findViewById(R.id.vp_coupon_my_child);
        // The first state's page shows the coupon just claimed next to one owned before, but not a
        // coupon that belongs to the second state.
        MineSteps.waitForPageText(mine, "新客满减券");
        assertTrue(MineSteps.pageTexts(mine).contains("会员专享券"));
        assertFalse(MineSteps.pageTexts(mine).contains("南山酒行五一券"));
        // No claim button is anywhere on this screen, so the centre's list is not showing beneath
        // the shopper's own.
        assertFalse(texts(coupons).toString(), texts(coupons).contains("立即领取"));
        TabLayout tabs = coupons.findViewById(R.id.tab_coupon_my_child);
        tabs.getTabAt(1).view.performClick();
        MineSteps.waitForPageText(mine, "南山酒行五一券");
        assertTrue(MineSteps.pageTexts(mine).contains("福田名酒坊新店券"));
        tabs.getTabAt(2).view.performClick();
        // The third tab's page has its own coupons and none from the first.
        MineSteps.waitForPageText(mine, "春节特惠券");
        assertFalse(MineSteps.pageTexts(mine).contains("会员专享券"));
        // The claim request named coupon 3101.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /userCoupon/app/getOneCoupon ") && r.contains("couponId=3101")));
    }

    @Test
    public void redPacketsReceivedUsableThenExpiredAndUsed() throws Exception {
        Activity main = meTab();
        // The pop-up's packet is received first and joins the shopper's usable packets.
        MineSteps.popUp(main, "新人红包").findViewById(R.id.receivecard_dailog_bootom_click).performClick();
        // Waits until the receive request has reached the server, so the list opened next is
        // loaded after it.
        AppDriver.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /client/redpacket/getRedPacket ")), 10000);

        main.findViewById(R.id.fragemnt_me_redpacket).performClick();
        Activity mine = AppDriver.follow(main, 5000);
        assertEquals(RedPacketActivity.class, mine.getClass());
        waitForText(mine, "新人红包");
        List<String> usable = texts(mine);
        // Usable packets show their spending threshold and the date they are valid until.
        assertTrue(usable.toString(), usable.contains("会员红包") && usable.contains("满100元可用") && usable.contains("有效期至2030-06-30"));
        // Packets that can't be used are absent from this screen.
        assertFalse(usable.contains("春节红包") || usable.contains("首单红包"));

        // The packet screen's button opens the packets that can't be used, on two tabs.
        mine.findViewById(R.id.card_packet_bnt).performClick();
        Activity not = AppDriver.follow(mine, 5000);
        assertEquals(NotRedPacketActivity.class, not.getClass());
        waitForText(not, "春节红包");
        assertTrue(texts(not).contains("周年红包"));
        assertTrue(texts(not).contains("有效期至2024-01-30"));
        // The first tab leaves out the packet shown on the second.
        assertFalse(texts(not).contains("首单红包"));

        ((TabLayout) not.findViewById(R.id.notredpacket_tab)).getTabAt(1).view.performClick();
        waitForText(not, "首单红包");
        assertTrue(texts(not).contains("邀请红包"));
        // The second tab's list is fetched with state=2.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/redpacket/getUserRedPacket ") && r.contains("state=2")));
    }

    @Test
    public void pointsMallExchangesAGoodForPoints() throws Exception {
        Activity main = meTab();
        main.findViewById(R.id.fragemnt_me_integral).performClick();
        Activity points = AppDriver.follow(main, 5000);
        assertEquals(IntegralActivity.class, points.getClass());
        // Waits for both the balance of 120 and the goods list's exchange buttons.
        waitForText(points, "120");
        waitForText(points, "兑换");

        // This good is refused with the not-enough-points toast and opens nothing.
        MineSteps.row(points, "品鉴酒").findViewById(R.id.integral_oneitem_click).performClick();
        MineSteps.waitForToast("积分不足，消费可获积分哦～");
        // A sold-out good gets its own toast instead.
        MineSteps.row(points, "开瓶器").findViewById(R.id.integral_oneitem_click).performClick();
        MineSteps.waitForToast("商品已兑完～");

        MineSteps.row(points, "定制酒杯").findViewById(R.id.integral_oneitem_click).performClick();
        Activity exchange = AppDriver.follow(points, 5000);
        assertEquals(IntegralExchActivity.class, exchange.getClass());
        ((EditText) exchange.findViewById(R.id.integralexch_user)).setText("张三");
        ((EditText) exchange.findViewById(R.id.integralexch_tel)).setText("13900001111");
        // The address is still empty: the button can't be tapped yet.
        assertFalse(exchange.findViewById(R.id.integralexch_bnt).isClickable());
        ((EditText) exchange.findViewById(R.id.integralexch_address)).setText("南山区科技园路8号");
        // Filling the address, the last of the three fields, makes the button clickable.
        assertTrue(exchange.findViewById(R.id.integralexch_bnt).isClickable());
        exchange.findViewById(R.id.integralexch_bnt).performClick();
        MineSteps.waitForToast("兑换成功");
        // MineSteps.handBack returns from the exchange screen to the points screen.
        MineSteps.handBack(points, exchange);

        // The balance falls from 120 to 20, so the exchange cost 100; the record below shows it as
        // -100.
        waitForText(points, "20");
        waitForText(points, "定制酒杯    (剩余4件)"); // the goods list reloads after the balance
        // The second tab lists the point records, with the exchanged good's name.
        points.findViewById(R.id.integral_tab2).performClick();
        waitForText(points, "兑换定制酒杯");
        assertTrue(texts(points).contains("-100"));
        // The exchange request names the good by id 1, along with the receiver and address typed
        // in.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /integral/conversionRecord/client/conversion ")
                && r.contains("commodityId=1") && r.contains("receiverName=张三") && r.contains("address=南山区科技园路8号")));
    }
}
