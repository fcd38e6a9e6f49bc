package com.solmetec.applib.until;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.UUID;

/**
 * 功能：常用工具（文字、屏幕、设备、网络、距离）
 */
public class ToolUntil {

    /**
     * Full-width (SBC) characters to their half-width (DBC) forms: the ideographic space becomes a
     * space, and U+FF01..U+FF5E become '!'..'~'. Other characters stay.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /**
     * A value worth showing: neither empty nor the text "null".
     */
    public static boolean checkStr(String str) {
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    /**
     * A search word fit for the comma-joined history: without commas, trimmed.
     */
    public static String checkString(String str) {
        return str.replace(",", "").replace("，", "").trim();
    }

    /**
     * An HTML fragment as a whole page that fits the phone's width (images scaled down to it).
     */
    public static String dealWebStr(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>body{margin:0;padding:0;}img{max-width:100%;height:auto;}</style></head><body>"
                + html + "</body></html>";
    }

    /**
     * An HTML fragment whose images are scaled down to the page's width; the page keeps the
     * WebView's own viewport.
     */
    public static String dealWebTwoStr(String html) {
        return "<style>img{max-width:100%;height:auto;}</style>" + html;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Distance in metres between two points, each given longitude first.
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * A new random device id (the caller keeps the first one it gets).
     */
    public static String getId() {
        return UUID.randomUUID().toString();
    }

    /**
     * "wifi", "mobile", or "none" when not connected.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
