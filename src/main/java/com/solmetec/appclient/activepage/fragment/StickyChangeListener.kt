/*
 * Sticky-change callback for the goods scroller; its empty body ignores both views.
 */
package com.solmetec.appclient.activepage.fragment

import android.view.View
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout

object StickyChangeListener : ConsecutiveScrollerLayout.OnStickyChangeListener {
    override fun onStickyChange(
        oldStickyView: View?,
        newStickyView: View?
    ) {
    }
}
