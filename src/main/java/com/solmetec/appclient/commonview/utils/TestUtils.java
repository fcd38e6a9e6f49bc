/*
 * Holds test2, a static method that takes a context, a URL and a parent ViewGroup.
 */
package com.solmetec.appclient.commonview.utils;

import android.content.Context;
import android.view.ViewGroup;

public class TestUtils {

    public static void test2(Context context, String url, ViewGroup parent) {
    }
}
