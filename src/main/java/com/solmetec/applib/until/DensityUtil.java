/*
 * Gives the display's current height in pixels from the resources' metrics.
 */
package com.solmetec.applib.until;

import android.content.Context;

/**
 * 功能：屏幕尺寸
 */
public class DensityUtil {

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
