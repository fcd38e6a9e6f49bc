package com.solmetec.appclient.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetec.appclient.AppDriver;

import java.util.List;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Finding and tapping what a shopper sees on the browsing screens. */
final class Screens {
    private Screens() {
    }

    /** The shown view whose text is exactly this, or null. */
    static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest parent that takes taps. */
    static void tap(Activity on, String text) {
        View v = byText(on.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown in " + AppDriver.texts(on.getWindow().getDecorView()), v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.waitFor(() -> true, 1000);
    }

    static void waitForText(Activity on, String text) {
        AppDriver.waitFor(() -> AppDriver.texts(on.getWindow().getDecorView()).contains(text), 15000);
    }

    static List<String> texts(Activity on) {
        return AppDriver.texts(on.getWindow().getDecorView());
    }

    /** The screen the activity started last, checked for its class, and taken off the queue. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The first shown view of this type under the root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitForToast(String text) {
        AppDriver.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text)
                    || toast != null && toast.getView() != null && AppDriver.texts(toast.getView()).toString().contains(text);
        }, 10000);
    }

    /** How many requests the backend took on this path so far. */
    static long calls(StubServer server, String path) {
        return server.requests().stream().filter(r -> r.startsWith("POST " + path + " ") || r.startsWith("GET " + path + " ")).count();
    }

    /** The backend took a request on this path carrying all these "key=value" params. */
    static boolean called(StubServer server, String path, String... params) {
        return server.requests().stream().anyMatch(r -> {
            if (!(r.startsWith("POST " + path + " ") || r.startsWith("GET " + path + " "))) {
                return false;
            }
            String query = "&" + r.substring(r.indexOf(' ', r.indexOf(' ') + 1) + 1) + "&";
            for (String p : params) {
                if (!query.contains("&" + p + "&")) {
                    return false;
                }
            }
            return true;
        });
    }
}
