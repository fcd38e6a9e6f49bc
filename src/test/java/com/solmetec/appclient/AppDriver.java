package com.solmetec.appclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetec.appclient.data.LocationData;
import com.solmetec.appclient.login.LoginActivity;
import com.solmetec.appclient.untils.location.LocationManager;
import com.solmetec.applib.AppAppliction;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.OssHttps;
import stubserver.StubServer;

/** Drives the app under Robolectric as a user would, against the stand-in backend. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the stand-in backend and points the app's "url" preference at it. */
    public static StubServer startBackend() throws Exception {
        StubServer server = StubServer.start();
        AppAppliction.appliction.preShare.putString("url", server.baseUrl());
        return server;
    }

    private static final String[] OSS_PROPERTIES = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    /** Photo uploads keep the real OSS endpoint and reach the stand-in's object store through OssHttps as the HTTPS proxy. */
    public static OssHttps startOss(StubServer server) throws Exception {
        OssHttps oss = OssHttps.start(server);
        String[] values = {"127.0.0.1", String.valueOf(oss.port()), oss.trustStore(), oss.trustStorePassword(), "PKCS12"};
        for (int i = 0; i < OSS_PROPERTIES.length; i++) {
            System.setProperty(OSS_PROPERTIES[i], values[i]);
        }
        return oss;
    }

    public static void stopOss(OssHttps oss) {
        oss.stop();
        for (String p : OSS_PROPERTIES) {
            System.clearProperty(p);
        }
    }

    /** The shopper picks their city (Shenzhen, Nanshan), as on the city list: the device has no location fix here. */
    public static void pickCity() {
        LocationManager.Companion.getInstance().upSelect(new LocationData("深圳市", "440305", "南山区", "0755", 113.943, 22.54));
    }

    /** Logs in with phone and password on LoginActivity (agreement ticked) and returns the MainActivity it opens. */
    public static Activity signIn(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_pwd_tab).performClick();
        ((EditText) login.findViewById(R.id.login_center_phone2)).setText(phone);
        ((EditText) login.findViewById(R.id.login_center_pwd)).setText(password);
        login.findViewById(R.id.login_center_checkbox_two).performClick();
        login.findViewById(R.id.login_bnt).performClick();
        return follow(login, 10000);
    }

    /** The shopper allows what the activity (or one of its fragments) last asked for. */
    public static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock too) and waits for the network until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to start another of the app's screens and starts it. Robolectric keeps one queue of
     * started intents for the whole app: intents that name no screen (a picker, a call) are passed over.
     */
    public static Activity follow(Activity from, long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null, timeoutMs);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
