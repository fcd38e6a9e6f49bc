package com.solmetec.appclient.untils

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 屏幕尺寸和边距
 */
object DensityUtil {
    //屏幕宽度(px)
    fun getWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    //屏幕高度(px)
    fun getHeightInPx(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Sets the view's margins in px; a view whose layout params carry no margins is left alone. */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        val lp = v.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
}
