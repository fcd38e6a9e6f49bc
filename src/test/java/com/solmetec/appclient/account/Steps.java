package com.solmetec.appclient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.Apps;
import com.solmetec.appclient.R;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.splash.SplashActivity;
import com.solmetec.applib.AppAppliction;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account tests' steps: opening the app, going from screen to screen, reading toasts and dialogs. */
final class Steps {
    private static final Map<View, Long> lastTap = new WeakHashMap<>();

    private Steps() {
    }

    /** The shopper opens the app again (this version's guide was seen before): splash, then the main screen. */
    static ActivityController<MainActivity> launch() throws Exception {
        AppAppliction.appliction.preShare.putString("isUsedVersion", "3.0.3");
        Apps.vsersioninfo = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitFor(() -> Apps.vsersioninfo != null, 10000);
        Intent intent = nextStarted(splash, i -> true);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Waits for the activity to start one the filter takes (others it starts are passed over). */
    static Intent nextStarted(Activity from, Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        AppDriver.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && which.test(found[0] = next);
        }, 10000);
        return found[0];
    }

    /** Intents for this screen. */
    static Predicate<Intent> screen(Class<? extends Activity> type) {
        return i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
    }

    /** Waits for the activity to start the given screen, then that screen opens over it. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from, screen(type));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen opened for a result has finished: its caller receives the result. */
    static void returnResult(ActivityController<?> screen, Activity caller) {
        assertTrue(screen.get().isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.pause().stop().destroy();
        AppDriver.waitFor(() -> true, 0);
    }

    /** Waits for the screen under the shopper to start the given one, which opens over it. */
    static <T extends Activity> ActivityController<T> openOver(ActivityController<?> from, Class<T> type) {
        ActivityController<T> next = open(from.get(), type);
        from.pause().stop();
        next.pause().resume();
        return next;
    }

    /** The shopper goes back: the top screen closes and the one under it comes back. */
    static void back(ActivityController<?> top, ActivityController<?> below) {
        top.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.waitFor(() -> top.get().isFinishing(), 2000);
        top.pause().stop().destroy();
        below.restart().resume();
        AppDriver.waitFor(() -> true, 0);
    }

    /** Signs the seed shopper in on the login screen (password tab) and returns the main screen it opens. */
    static ActivityController<MainActivity> signIn() {
        Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(l, R.id.login_pwd_tab);
        tap(l, R.id.login_center_checkbox_two);
        type(l, R.id.login_center_phone2, "13800138000");
        type(l, R.id.login_center_pwd, "123456");
        tap(l, R.id.login_bnt);
        return open(l, MainActivity.class);
    }

    /** Taps the shown text (a row of a sheet, a button without an id). */
    static void tapText(View root, String text) {
        List<View> found = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        found.get(0).performClick();
    }

    /**
     * The top screen starts MainActivity, which (singleTask) closes the screens above it and comes
     * back with the intent.
     */
    static void backToMain(ActivityController<MainActivity> main, ActivityController<?>... above) {
        Intent intent = nextStarted(above[0].get(), screen(MainActivity.class));
        for (ActivityController<?> screen : above) {
            screen.pause().stop().destroy();
        }
        main.newIntent(intent).restart().resume();
        AppDriver.waitFor(() -> true, 0);
    }

    /** A request the test makes itself, e.g. a log-in with a new password: the backend's answer. */
    static JSONObject post(StubServer server, String path, String form) throws IOException {
        return post(server, path, form, "");
    }

    static JSONObject post(StubServer server, String path, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection(Proxy.NO_PROXY);
        c.setRequestProperty("token", token);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** Taps the view, a second or more after the last tap on it (the app drops double taps). */
    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        Long last = lastTap.get(v);
        if (last != null) {
            long wait = last + 1100 - System.currentTimeMillis();
            if (wait > 0) {
                AppDriver.waitFor(() -> System.currentTimeMillis() > last + 1100, wait + 1000);
            }
        }
        assertTrue("not clickable", v.isClickable());
        lastTap.put(v, System.currentTimeMillis());
        v.performClick();
    }

    /** The picture code the shopper reads once the screen shows it ("" where the backend can draw none: no fonts). */
    static String pictureCode(StubServer server, Activity a, int imgId) {
        AppDriver.waitFor(() -> ((ImageView) a.findViewById(imgId)).getDrawable() != null
                || server.lastImgCode() == null && server.requests().stream().anyMatch(r -> r.contains("/imgVcode ")), 5000);
        return server.lastImgCode() == null ? "" : server.lastImgCode();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text. */
    static void toasted(String text) {
        try {
            AppDriver.waitFor(() -> toasts().contains(text) || ShadowToast.showedToast(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\" in " + toasts());
        }
    }

    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) {
                out.addAll(AppDriver.texts(t.getView()));
            }
        }
        return out;
    }

    /** Waits for a shown dialog with this text. */
    static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        AppDriver.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }
}
