/*
 * Helpers that drive the buying tests through Robolectric's view tree and the stub backend. They
 * walk view hierarchies to find views by id or by shown text, and they poll with AppDriver.waitFor
 * until a row, text, dialog, toast or request appears. A timeout becomes an AssertionError that
 * lists what was actually on screen or sent. Results of screens the app opened are fed back by
 * hand through the caller's shadow. Backend state is read by posting straight to the stub server
 * with the signed-in token from the app's preferences, so a test can check what a tap changed.
 */
package com.solmetec.appclient.buy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solmetec.appclient.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the buying tests do on screen: find views, the open dialog, the last toast, the requests sent. */
final class Steps {
    private Steps() {
    }

    /** The views with this id under the root, in layout order. */
    static List<View> all(View root, int id) {
        // Collects depth-first with each parent before its children, so the list follows layout
        // order.
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // A matching view is still searched inside, so views with the same id nested in it are
        // returned as well.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The view with this id whose shown texts include the text. */
    static View with(View root, int id, String text) {
        // The first match in layout order wins; on no match, the error lists every text under the
        // root to show what was there instead.
        for (View v : all(root, id)) {
            if (AppDriver.texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no view showing " + text + " in " + AppDriver.texts(root));
    }

    /** A second look before tapping the same view again: the app drops taps within a second of the last. */
    static void pause() {
        // The deadline is fixed before polling, and 1100 ms leaves a margin past the one-second
        // window. The 5000 ms cap lies well beyond it, so the wait ends on the clock rather than
        // timing out.
        long end = System.currentTimeMillis() + 1100;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end, 5000);
    }

    private static void lists(View v, List<androidx.recyclerview.widget.RecyclerView> out) {
        // Hidden subtrees are skipped, so lists inside hidden tabs or pages are never scrolled.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            out.add((androidx.recyclerview.widget.RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view with this id showing all the texts, scrolling the lists down to it. */
    static View row(Activity a, int id, String... texts) {
        // The lookup is run afresh on every call because rows appear as lists load and scroll.
        // isShown rules out rows in hidden tabs, and containsAll needs every text. For example,
        // "朝阳酒窖", "待发货", "共1件" picks the one-item row over the "共2件" row of the same shop.
        java.util.function.Supplier<View> find = () -> {
            for (View v : all(a.getWindow().getDecorView(), id)) {
                if (v.isShown() && AppDriver.texts(v).containsAll(java.util.Arrays.asList(texts))) {
                    return v;
                }
            }
            return null;
        };
        try {
            // The row first gets 5 s to appear without scrolling; only on a timeout are the
            // visible lists scrolled.
            AppDriver.waitFor(() -> find.get() != null, 5000);
        } catch (AssertionError notYet) {
            List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
            lists(a.getWindow().getDecorView(), lists);
            for (androidx.recyclerview.widget.RecyclerView rv : lists) {
                // Each list is scrolled one position at a time from 0. It stops at the first
                // position where the row turns up, or when the list is hidden, has no adapter or
                // runs out of items. The always-true wait after each scroll serves as a settle
                // step before the next check.
                for (int i = 0; rv.isShown() && rv.getAdapter() != null && i < rv.getAdapter().getItemCount() && find.get() == null; i++) {
                    rv.scrollToPosition(i);
                    AppDriver.waitFor(() -> true, 1000);
                }
            }
        }
        // The row is looked up again after scrolling, and once more for the return value.
        if (find.get() == null) {
            throw new AssertionError("no row showing " + java.util.Arrays.toString(texts) + " in " + texts(a));
        }
        return find.get();
    }

    /** Taps the shown text (or the clickable view around it) under the root. */
    static void tap(View root, String text) {
        // A one-slot array is used so the polling lambda can record the match. The loop does not
        // break, so the last matching TextView in traversal order wins. Matching is exact equality
        // with the trimmed text.
        View[] seen = new View[1];
        try {
            AppDriver.waitFor(() -> {
                for (View v : shown(root)) {
                    if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim())) {
                        seen[0] = v;
                    }
                }
                return seen[0] != null;
            }, 10000);
        } catch (AssertionError notShown) {
            // reported below
        }
        View found = seen[0];
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" to tap in " + AppDriver.texts(root));
        }
        View target = found;
        // Climbs from a label to its nearest clickable ancestor, such as the row around a button's
        // text. If none is clickable, the climb stops at the topmost view and that view is clicked
        // anyway.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static List<View> shown(View root) {
        List<View> out = new ArrayList<>();
        // Only each view's own visibility flag is checked; an invisible or gone view drops its
        // whole subtree.
        if (root.getVisibility() == View.VISIBLE) {
            out.add(root);
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(shown(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    /** Waits until the activity shows the text. */
    static void shows(Activity a, String text) {
        try {
            AppDriver.waitFor(() -> texts(a).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(a));
        }
    }

    /** The showing dialog of this class (the last one opened). */
    static Dialog dialog(Class<? extends Dialog> type) {
        AppDriver.waitFor(() -> find(type) != null, 10000);
        return find(type);
    }

    private static Dialog find(Class<? extends Dialog> type) {
        Dialog found = null;
        // Among the showing dialogs of the type, the last in shown order wins; dismissed ones are
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = d;
            }
        }
        return found;
    }

    /** The showing dialog that shows this text. */
    static Dialog dialogShowing(String text) {
        Dialog[] found = new Dialog[1];
        AppDriver.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && AppDriver.texts(view(d)).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    static View view(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        try {
            AppDriver.waitFor(() -> {
                // Toasts with a custom view are matched by the texts inside that view. Otherwise
                // the check falls back to ShadowToast.showedToast for plain text toasts. Any toast
                // shown so far counts, not only the latest.
                for (Toast t : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
                    if (t.getView() != null && AppDriver.texts(t.getView()).contains(text)) {
                        return true;
                    }
                }
                return ShadowToast.showedToast(text);
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The called activity has finished: its result goes back to the caller, as Android hands it on. */
    static void giveBack(Activity caller, Activity called) {
        AppDriver.waitFor(called::isFinishing, 10000);
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(called);
        // The called activity's own intent is passed as the request intent so the caller's shadow
        // can pair the result with the request it started.
        org.robolectric.Shadows.shadowOf(caller).receiveResult(called.getIntent(), done.getResultCode(), done.getResultIntent());
        AppDriver.waitFor(() -> true, 1000);
    }

    /** A small picture in the app's cache, as the gallery would hold it. */
    static java.io.File picture(String name, int color) throws Exception {
        // A file of the same name in the cache is overwritten. The 40×30 solid-colour bitmap is
        // written as PNG, which is lossless, so the quality argument has no effect.
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The picker the activity opened hands back these pictures, as its result intent does. */
    static void pick(Activity host, java.io.File... pictures) {
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivityForResult() != null, 10000);
        // This takes, and so consumes, the next started-for-result intent. Its intent is passed
        // back below, so the result reaches the request that opened the picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult();
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> chosen = new java.util.ArrayList<>();
        for (java.io.File f : pictures) {
            com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
            // Path and real path both point at the written file, with a PNG mime type matching
            // what picture writes.
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setMimeType("image/png");
            chosen.add(m);
        }
        android.content.Intent result = new android.content.Intent();
        result.putParcelableArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, chosen);
        org.robolectric.Shadows.shadowOf(host).receiveResult(opened.intent, Activity.RESULT_OK, result);
        AppDriver.waitFor(() -> true, 1000);
    }

    /** What the backend answers the signed-in shopper on this path now (the reply's JSON). */
    static com.alibaba.fastjson.JSONObject ask(StubServer server, String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The backend sees the same token the app stored at sign-in; an absent token is sent as an
        // empty header.
        c.setRequestProperty("token", com.solmetec.applib.AppAppliction.appliction.preShare.getString("token", ""));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() read the whole body in one piece; an empty body makes
            // next() throw.
            return com.alibaba.fastjson.JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** The order as the backend holds it now (null once it is gone). */
    static com.alibaba.fastjson.JSONObject order(StubServer server, String orderCode) throws Exception {
        com.alibaba.fastjson.JSONObject data = ask(server, "/order/client/getOrderInfo", "orderCode=" + orderCode).getJSONObject("data");
        // A reply without "data" yields null, which is how a deleted order shows up.
        return data == null ? null : data.getJSONObject("order");
    }

    static int state(StubServer server, String orderCode) throws Exception {
        // Reads stateInfo.mainState, for example 400 for an order once its refund is withdrawn.
        return order(server, orderCode).getJSONObject("stateInfo").getIntValue("mainState");
    }

    /** Waits for a request to the path whose params include each of the given "k=v". */
    static String sent(StubServer server, String path, String... params) {
        String[] found = new String[1];
        try {
            AppDriver.waitFor(() -> {
                for (String r : server.requests()) {
                    // Only requests whose line begins with the method followed by exactly this
                    // path and a space match, so a longer path sharing the prefix does not.
                    if (r.startsWith("POST " + path + " ") || r.startsWith("GET " + path + " ")) {
                        boolean all = true;
                        for (String p : params) {
                            // The part after the path is wrapped in "&" on both sides, so only
                            // whole pairs match. For example, "&orderCode=D1005&orderState=100&"
                            // contains "&orderCode=D1005&", but "orderCode=D10" would not match.
                            // With no params given, any request to the path matches.
                            all &= ("&" + r.substring(r.indexOf(' ', 5) + 1) + "&").contains("&" + p + "&");
                        }
                        if (all) {
                            found[0] = r;
                            return true;
                        }
                    }
                }
                return false;
            }, 10000);
        } catch (AssertionError e) {
            // On timeout, the error lists every request that mentioned the path, to show what was
            // sent instead.
            List<String> seen = new ArrayList<>();
            for (String r : server.requests()) {
                if (r.contains(path + " ")) {
                    seen.add(r);
                }
            }
            throw new AssertionError("no request " + path + " with " + String.join("&", params) + "; sent: " + seen);
        }
        return found[0];
    }
}
