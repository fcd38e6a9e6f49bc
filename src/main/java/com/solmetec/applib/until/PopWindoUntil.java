/*
 * Holds the content view and optional sizes until bulider makes the PopupWindow, and
 * showAsDropDown and dismiss act on that window. bulider must run before showAsDropDown, while
 * dismiss does nothing if the window was never built or is not showing.
 */
package com.solmetec.applib.until;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 功能：PopupWindow工具。setX/setY give the window's width and height in px (unset: as large as its
 * content); bulider makes the window, which closes on a touch outside.
 */
public class PopWindoUntil {
    private final View contentView;
    private float x;
    private float y;
    private PopupWindow popupWindow;

    public PopWindoUntil(Context context, View contentView, View anchor) {
        this.contentView = contentView;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public PopWindoUntil bulider() {
        // Zero or less means unset: x 0 gives WRAP_CONTENT, x 320.7 gives 320 px.
        int width = x > 0 ? (int) x : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = y > 0 ? (int) y : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The last argument true makes the window focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions outside touches close the window only when a background is
        // set; color 0 keeps that background transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // gravity aligns the window to an edge of the anchor, and xoff and yoff shift it in px.
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
