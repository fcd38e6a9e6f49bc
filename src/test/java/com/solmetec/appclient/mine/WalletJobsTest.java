package com.solmetec.appclient.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.material.tabs.TabLayout;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.dialog.ReceivePacketDialog;
import com.solmetec.appclient.redpacket.NotRedPacketActivity;
import com.solmetec.appclient.redpacket.RedPacketActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The shopper's wallet on the Me tab: coupons, red packets and points. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signs in and opens the Me tab of the main screen. */
    static Activity meTab() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_four).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("小明"), 10000);
        return main;
    }

    static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    static void waitForText(Activity a, String text) {
        try {
            AppDriver.waitFor(() -> texts(a).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(a));
        }
    }

    @Test
    public void redPacketsReceivedUsableThenExpiredAndUsed() throws Exception {
        Activity main = meTab();
        // The pop-up's packet is received first and joins the shopper's usable packets.
        AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ReceivePacketDialog), 10000);
        Dialog popUp = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReceivePacketDialog).findFirst().get();
        popUp.findViewById(R.id.receivecard_dailog_bootom_click).performClick();
        AppDriver.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /client/redpacket/getRedPacket ")), 10000);

        main.findViewById(R.id.fragemnt_me_redpacket).performClick();
        Activity mine = AppDriver.follow(main, 5000);
        assertEquals(RedPacketActivity.class, mine.getClass());
        waitForText(mine, "新人红包");
        List<String> usable = texts(mine);
        assertTrue(usable.toString(), usable.contains("会员红包") && usable.contains("满100元可用") && usable.contains("有效期至2030-06-30"));
        assertFalse(usable.contains("春节红包") || usable.contains("首单红包"));

        mine.findViewById(R.id.card_packet_bnt).performClick();
        Activity not = AppDriver.follow(mine, 5000);
        assertEquals(NotRedPacketActivity.class, not.getClass());
        waitForText(not, "春节红包");
        assertTrue(texts(not).contains("周年红包"));
        assertTrue(texts(not).contains("有效期至2024-01-30"));
        assertFalse(texts(not).contains("首单红包"));

        ((TabLayout) not.findViewById(R.id.notredpacket_tab)).getTabAt(1).view.performClick();
        waitForText(not, "首单红包");
        assertTrue(texts(not).contains("邀请红包"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/redpacket/getUserRedPacket ") && r.contains("state=2")));
    }
}
