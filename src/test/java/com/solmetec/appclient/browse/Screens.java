package com.solmetec.appclient.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetec.appclient.AppDriver;

import java.util.List;

import androidx.viewpager.widget.ViewPager;

import com.solmetec.appclient.R;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        tap(on.getWindow().getDecorView(), text);
    }

    static void tap(View in, String text) {
        View v = byText(in, text);
        assertNotNull(text + " not shown in " + AppDriver.texts(in), v);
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

    /**
     * The next screen started (waiting for it), checked for its class, and taken off the queue.
     * Robolectric keeps one queue for the whole app: intents with no component (a call, a system
     * page) are passed over.
     */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null, 10000);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the screen as Android would for this intent. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in as AppDriver.signIn does, keeping the main screen's controller to move it to the back and front. */
    static ActivityController<? extends Activity> signIn(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_pwd_tab).performClick();
        ((EditText) login.findViewById(R.id.login_center_phone2)).setText(phone);
        ((EditText) login.findViewById(R.id.login_center_pwd)).setText(password);
        login.findViewById(R.id.login_center_checkbox_two).performClick();
        login.findViewById(R.id.login_bnt).performClick();
        Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10000);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /** Another screen comes over the activity: it pauses and stops. */
    static void covered(ActivityController<? extends Activity> a) {
        a.pause().stop();
    }

    /** The single-task activity comes back to the front with the intent that brought it. */
    static void uncovered(ActivityController<? extends Activity> a, Intent brought) {
        a.newIntent(brought).restart().resume();
        AppDriver.waitFor(() -> true, 500);
    }

    /** The page a pager shows now. */
    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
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
