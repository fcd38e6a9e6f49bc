/*
 * Checks DownView's countdown text in HH:MM:SS form and its end callback by advancing the paused
 * main looper's clock instead of waiting in real time. Each test builds a fresh view whose end
 * listener adds it to a shared list, so the list shows how many times the end was reported and for
 * which view.
 */
package com.solmetec.applib.view.downview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Seckill and bargain countdowns: the time left ticks down and its end is reported once. */
@RunWith(RobolectricTestRunner.class)
public class DownViewTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<DownView> ended = new ArrayList<>();

    private DownView newDownView() {
        DownView view = new DownView(RuntimeEnvironment.getApplication(), null);
        view.setOnCountdownEndListener(new DownView.OnCountdownEndListener() {
            @Override
            public void onEnd(DownView cv) {
                ended.add(cv);
            }
        });
        return view;
    }

    private static void advance(long millis) {
        // idleFor moves the looper's clock forward and runs every task posted to the main looper
        // that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countsDownEachSecondThenShowsZeroAndReportsTheEnd() {
        DownView view = newDownView();
        // 3,662,000 ms is 1 h, 1 min and 2 s, which shows as 01:01:02.
        view.start(3_662_000L);
        assertEquals("01:01:02", view.getText().toString());
        advance(1000);
        assertEquals("01:01:01", view.getText().toString());
        // This advances exactly the remaining 3,661,000 ms, so the countdown reaches zero and must
        // report its end only once.
        advance(3_661_000L);
        assertEquals("00:00:00", view.getText().toString());
        assertEquals(1, ended.size());
        assertEquals(view, ended.get(0));
    }

    @Test
    public void aStoppedCountdownNeverReportsAnEnd() {
        DownView view = newDownView();
        view.start(2000);
        advance(1000);
        // Stopping after 1 s of the 2 s leaves the text at 00:00:01, and the next 5 s must neither
        // change it nor report an end.
        view.stop();
        advance(5000);
        assertEquals("00:00:01", view.getText().toString());
        assertEquals(0, ended.size());
    }
}
