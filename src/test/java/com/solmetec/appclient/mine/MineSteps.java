package com.solmetec.appclient.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;

import java.util.List;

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

    /** The child has finished: its result goes back to the activity that started it for a result. */
    static void handBack(Activity parent, Activity child) {
        AppDriver.waitFor(child::isFinishing, 10000);
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.waitFor(() -> true, 1000);
    }
}
