// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served): hands every call on to the served ImmersionBar 3
// (com.geyifeng.immersionbar, package com.gyf.immersionbar).
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Wraps an ImmersionBar 3 instance and forwards each setter to it, returning this wrapper so calls
 * chain; the fragment is kept only so destroy can release it.
 */
public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;
    private final Fragment fragment;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar, Fragment fragment) {
        this.bar = bar;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity), null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(fragment), fragment);
    }

    public static ImmersionBar with(DialogFragment dialogFragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(dialogFragment), dialogFragment);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        bar.navigationBarWithKitkatEnable(enable);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        bar.statusBarDarkFont(isDarkFont);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        bar.statusBarDarkFont(isDarkFont, statusAlpha);
        return this;
    }

    public ImmersionBar flymeOSStatusBarFontColor(String color) {
        bar.flymeOSStatusBarFontColor(color);
        return this;
    }

    public ImmersionBar titleBar(View view) {
        bar.titleBar(view);
        return this;
    }

    public void init() {
        bar.init();
    }

    /** ImmersionBar 3 releases an activity's bar with the activity; a fragment's is released here. */
    public void destroy() {
        if (fragment != null) com.gyf.immersionbar.ImmersionBar.destroy(fragment);
    }
}
