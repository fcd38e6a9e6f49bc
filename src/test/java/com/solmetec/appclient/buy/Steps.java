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
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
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
        for (View v : all(root, id)) {
            if (AppDriver.texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no view showing " + text + " in " + AppDriver.texts(root));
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
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = d;
            }
        }
        return found;
    }

    static View view(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        try {
            AppDriver.waitFor(() -> {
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

    /** Waits for a request to the path whose params include each of the given "k=v". */
    static String sent(StubServer server, String path, String... params) {
        String[] found = new String[1];
        try {
            AppDriver.waitFor(() -> {
                for (String r : server.requests()) {
                    if (r.startsWith("POST " + path + " ") || r.startsWith("GET " + path + " ")) {
                        boolean all = true;
                        for (String p : params) {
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
            throw new AssertionError("no request " + path + " with " + String.join("&", params));
        }
        return found[0];
    }
}
