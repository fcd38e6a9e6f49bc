package com.solmetec.appclient.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the shopper's own pages share: the Me tab, rows of a list, toasts, results handed back. */
final class MineSteps {
    private MineSteps() {
    }

    /** Signs in and opens the Me tab of the main screen. */
    static Activity meTab() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_four).performClick();
        waitForText(main, "小明");
        return main;
    }

    /** Taps the Me tab's grid entry with this title. */
    static void meGrid(Activity main, String title) {
        GridView grid = main.findViewById(R.id.fragment_me_gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i)).contains(title)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + title + " on the Me tab");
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

    /** The texts of the pager's current page (its neighbours are laid out beside it, off screen). */
    static List<String> pageTexts(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                return AppDriver.texts(page);
            }
        }
        throw new AssertionError("no page shown");
    }

    static void waitForPageText(ViewPager pager, String text) {
        try {
            AppDriver.waitFor(() -> pageTexts(pager).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + pageTexts(pager));
        }
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String text) {
        try {
            AppDriver.waitFor(() -> {
                Toast toast = ShadowToast.getLatestToast();
                return toast != null && (text.equals(ShadowToast.getTextOfLatestToast()) || toast.getView() != null && AppDriver.texts(toast.getView()).contains(text));
            }, 10000);
        } catch (AssertionError e) {
            Toast toast = ShadowToast.getLatestToast();
            throw new AssertionError("no toast \"" + text + "\"; last: " + (toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : AppDriver.texts(toast.getView())));
        }
    }

    /** The shown row of a list (a RecyclerView's child) whose texts include one containing this text. */
    static View row(Activity a, String text) {
        View found = row(a.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no row with \"" + text + "\" in " + texts(a));
        }
        return found;
    }

    private static View row(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = row(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog the activity shows now whose texts include this one (dialogs of earlier tests' activities are left out). */
    static Dialog popUp(Activity owner, String text) {
        try {
            AppDriver.waitFor(() -> shownPopUp(owner, text) != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog with \"" + text + "\"");
        }
        return shownPopUp(owner, text);
    }

    private static Dialog shownPopUp(Activity owner, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d.getContext()) == owner && AppDriver.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapOnDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        View button = view(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        button.performClick();
        AppDriver.waitFor(() -> true, 1000);
    }

    /** The first view of this type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView view(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small picture file, as one the shopper picks from the phone's gallery. */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 40, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The activity started by from goes, as Android sends it, to the running one its manifest entry
     * keeps single (launchMode singleTask): that one gets it through onNewIntent.
     */
    static void toRunning(Activity from, Activity running) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !running.getClass().getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("not started: " + running.getClass().getName() + " but " + next);
        }
        ActivityInfo info = running.getPackageManager().getActivityInfo(next.getComponent(), 0);
        if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
            throw new AssertionError(next.getComponent().getClassName() + " would start anew");
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, next);
        AppDriver.waitFor(() -> true, 1000);
    }

    /** As AppDriver.follow, keeping the activity's controller (for when the shopper comes back to it). */
    static ActivityController<? extends Activity> open(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The screen above it closed: the activity stopped under it shows again. */
    static void backTo(ActivityController<? extends Activity> activity) {
        activity.pause().stop().restart().start().resume();
        AppDriver.waitFor(() -> true, 500);
    }

    /** The child has finished: its result goes back to the activity that started it for a result. */
    static void handBack(Activity parent, Activity child) {
        AppDriver.waitFor(child::isFinishing, 10000);
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.waitFor(() -> true, 1000);
    }
}
