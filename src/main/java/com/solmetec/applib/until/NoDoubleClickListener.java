/*
 * Forwards a click to onNoDoubleClick only when more than 1000 ms have passed since the last
 * forwarded one; after a click at 5000 ms, a click at 5600 is ignored and one at 6100 passes,
 * while ignored clicks leave the timer unchanged.
 */
package com.solmetec.applib.until;

import android.view.View;

/**
 * 类描述：防止双击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    /**
     * 点击间隔
     */
    public final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
