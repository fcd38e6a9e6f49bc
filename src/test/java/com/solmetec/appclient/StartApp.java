package com.solmetec.appclient;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solmetec.appclient.splash.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in backend, launches the app under Robolectric and follows it from
 * the splash through the first-run guide to the home tab, writing a PNG of each screen to target/app-run and
 * printing the texts each shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    private final File out = new File(System.getProperty("app.run.dir", "target/app-run"));

    @Test
    public void run() throws Exception {
        StubServer server = AppDriver.startBackend();
        System.out.println("backend stand-in at " + server.baseUrl());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash, "1-splash");
            Activity guide = AppDriver.follow(splash, 10000);
            show(guide, "2-guide");
            ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
            AppDriver.waitFor(() -> guide.findViewById(R.id.btn_to_main).getVisibility() == View.VISIBLE, 5000);
            show(guide, "3-guide-last-page");
            guide.findViewById(R.id.btn_to_main).performClick();
            Activity main = AppDriver.follow(guide, 10000);
            AppDriver.allowRequestedPermissions(main);
            show(main, "4-main-asking-location");
            System.out.println("the shopper picks their city: 深圳市 南山区");
            AppDriver.pickCity();
            AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("今日推荐"), 20000);
            show(main, "5-main-home");
        } finally {
            server.stop();
        }
    }

    private void show(Activity activity, String name) throws Exception {
        File png = new File(out, name + ".png");
        AppDriver.screenshot(activity, png);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        System.out.println(String.join(" | ", AppDriver.texts(activity.getWindow().getDecorView())));
    }
}
