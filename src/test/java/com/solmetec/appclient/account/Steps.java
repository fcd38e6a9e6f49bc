package com.solmetec.appclient.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.Apps;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.splash.SplashActivity;
import com.solmetec.applib.AppAppliction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tests' steps: opening the app, going from screen to screen, reading toasts and dialogs. */
final class Steps {
    private Steps() {
    }

    /** The shopper opens the app again (this version's guide was seen before): splash, then the main screen. */
    static ActivityController<MainActivity> launch() throws Exception {
        AppAppliction.appliction.preShare.putString("isUsedVersion", "3.0.3");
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

    /** Waits for the activity to start the given screen, then that screen opens over it. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The main screen goes to the background while another screen is over it. */
    static void leave(ActivityController<MainActivity> main) {
        main.pause().stop();
    }

    /**
     * The screen starts MainActivity, which (singleTask) closes the screens above it and comes
     * back with the intent.
     */
    static void backToMain(ActivityController<?> top, ActivityController<MainActivity> main) {
        Intent intent = nextStarted(top.get(), i -> i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()));
        top.pause().stop().destroy();
        main.newIntent(intent).restart().resume();
        AppDriver.waitFor(() -> true, 0);
    }

    private static final java.util.Map<View, Long> lastTap = new java.util.WeakHashMap<>();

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
        lastTap.put(v, System.currentTimeMillis());
        v.performClick();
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
