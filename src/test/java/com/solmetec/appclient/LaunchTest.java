/*
 * Robolectric test of the first launch, going from SplashActivity through GuideActivity to
 * MainActivity. A StubServer is started before each test and stopped after it. The test checks
 * each screen's class and waits until the home tab shows texts built from the server's answers. It
 * then checks that the version-update request reached the server.
 */
package com.solmetec.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.splash.GuideActivity;
import com.solmetec.appclient.splash.SplashActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Launching the app: splash, the first-run guide, then the home tab filled from the backend. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // startBackend also saves the server address in the "url" preference, so it must run
        // before any activity is built.
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void splashThenGuideThenHomeWithTheBackendsData() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity guide = AppDriver.follow(splash, 10000);
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // Index 2 is the guide's third page. btn_to_main is polled with the main looper running
        // rather than checked at once.
        pages.setCurrentItem(2);
        AppDriver.waitFor(() -> guide.findViewById(R.id.btn_to_main).getVisibility() == View.VISIBLE, 5000);
        guide.findViewById(R.id.btn_to_main).performClick();

        Activity main = AppDriver.follow(guide, 10000);
        assertEquals(MainActivity.class, main.getClass());
        // The permission result is delivered before a city is picked, and the home texts are only
        // waited for after both.
        AppDriver.allowRequestedPermissions(main);
        AppDriver.pickCity();
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("今日推荐"), 20000);
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("推荐商家"));
        // Each request-log entry is a string matched here by its path. The log is printed if the
        // assertion fails.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("/client/version/getUpdateMsg")));
    }
}
