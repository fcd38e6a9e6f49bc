/*
 * Robolectric test of the ReceivePacketDialog shown on MainActivity after signing in. It picks a
 * city, signs in through AppDriver and waits for exactly one such dialog. It then taps the
 * dialog's receive button and waits for the success toast and for MainActivity.getFirstIt to
 * become empty once the packets are fetched again. Finally it checks that the receive POST named
 * packet 4001, that the dialog is closed and that no second one was shown.
 */
package com.solmetec.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.solmetec.appclient.dialog.ReceivePacketDialog;
import com.solmetec.appclient.main.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The red-packet pop-up on the main screen: a signed-in shopper receives the area's packets. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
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
    public void receiveButtonTakesThePacketsAndThePopUpDoesNotComeBack() throws Exception {
        // The city is chosen before signing in, so it is already set when MainActivity loads the
        // area's packets.
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        assertEquals(MainActivity.class, main.getClass());

        // getShownDialogs keeps dialogs that have since been dismissed, so the count of 1 at the
        // end means no further pop-up was opened.
        AppDriver.waitFor(() -> popUps().size() == 1, 10000);
        Dialog packets = popUps().get(0);
        assertTrue(AppDriver.texts(packets.getWindow().getDecorView()).contains("新人红包"));
        packets.findViewById(R.id.receivecard_dailog_bootom_click).performClick();

        AppDriver.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            // Toast texts are read from the toast's view with AppDriver.texts.
            return toast != null && AppDriver.texts(toast.getView()).contains("领取成功");
        }, 10000);
        // Fetched again: nothing is left to receive.
        AppDriver.waitFor(() -> ((MainActivity) main).getFirstIt().isEmpty(), 10000);
        // Log entries start with the method and path followed by a space; the trailing space stops
        // longer paths from matching.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /client/redpacket/getRedPacket ") && r.contains("redpacketId=4001")));
        assertFalse(packets.isShowing());
        assertEquals(1, popUps().size());
    }

    private static List<Dialog> popUps() {
        // Only ReceivePacketDialog instances count, so other dialogs do not affect the checks.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReceivePacketDialog).collect(Collectors.toList());
    }
}
