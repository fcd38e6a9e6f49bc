package com.solmetec.appclient.campaign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmetec.appclient.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the campaign tests do as a shopper: sign in, tap what shows a text, read toasts and dialogs. */
final class Shop {
    private Shop() {
    }

    /** Signs the seed shopper in (city picked) and waits for the home tab's campaign entries. */
    static Activity home() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        AppDriver.waitFor(() -> find(main.getWindow().getDecorView(), "名酒活动") != null, 20000);
        return main;
    }

    /** Taps the nearest clickable view holding the text, as a finger on it would. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView whose text is exactly this, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the texts under the activity's window show this one. */
    static void see(Activity activity, String text) {
        AppDriver.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null, 15000);
    }

    /** Waits for the activity to start one of this type and starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Activity next = AppDriver.follow(from, 15000);
        if (!type.isInstance(next)) {
            throw new AssertionError("started " + next.getClass().getName());
        }
        return (T) next;
    }

    /** Waits for the activity to start one, and returns its intent without starting it. */
    static Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /** Starts the activity an intent names, as Android would. */
    static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets a second pass (the guards against double taps read the wall clock), so the same view takes the next tap. */
    static void pause() throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** Runs the main looper for this long, so pending replies reach the screens. */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end, ms + 5000);
    }

    /** Taps a view of the shown pop-up window that holds this text. */
    static void tapPopUp(String text) {
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text) != null, 10000);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        AppDriver.waitFor(() -> ShadowToast.showedToast(text)
                || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t -> t.getView() != null && AppDriver.texts(t.getView()).contains(text)), 15000);
    }

    /** Waits for a shown dialog holding this text and returns it. */
    static Dialog dialog(String text) {
        final Dialog[] found = new Dialog[1];
        AppDriver.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, 15000);
        return found[0];
    }

    /** The requests the backend got on this path, oldest first. */
    static List<String> calls(stubserver.StubServer server, String path) {
        List<String> out = new ArrayList<>();
        for (String r : server.requests()) {
            if (r.startsWith("POST " + path + " ") || r.startsWith("GET " + path + " ") || r.equals("POST " + path) || r.equals("GET " + path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** What another shopper's browser does on the app's H5 pages: a form POST to the backend, answering its reply. */
    static com.alibaba.fastjson.JSONObject post(stubserver.StubServer server, String path, String token, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The token of a shopper signed in with phone and password through the backend. */
    static String signIn(stubserver.StubServer server, String phone) throws java.io.IOException {
        return post(server, "/client/login/pwdlogin", null, "phone=" + phone + "&pwd=123456").getJSONObject("data").getString("token");
    }
}
