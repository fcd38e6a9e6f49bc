package com.solmetec.applib.until;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 功能：调起地图导航。The map is chosen by mapType; the app offers AMap (2) only: its app when
 * installed, else its web page.
 */
public class NavigationUntil {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * Route from here to the point (GCJ-02 coordinates) named toName.
     */
    public static void navToMap(Context context, int mapType, double latitude, double longitude, String appName, String toName) {
        String app = "amapuri://route/plan/?sourceApplication=" + Uri.encode(appName) + "&dlat=" + latitude
                + "&dlon=" + longitude + "&dname=" + Uri.encode(toName) + "&dev=0&t=0";
        String web = "https://uri.amap.com/navigation?to=" + longitude + "," + latitude + "," + Uri.encode(toName)
                + "&mode=car&src=" + Uri.encode(appName);
        open(context, app, web);
    }

    /**
     * Places found for the keyword (an address).
     */
    public static void navToSearch(Context context, int mapType, String appName, String keyword) {
        String app = "androidamap://poi?sourceApplication=" + Uri.encode(appName) + "&keywords=" + Uri.encode(keyword) + "&dev=0";
        String web = "https://uri.amap.com/search?keyword=" + Uri.encode(keyword) + "&src=" + Uri.encode(appName);
        open(context, app, web);
    }

    private static void open(Context context, String appUri, String webUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
        intent.setPackage(AMAP_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUri));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
