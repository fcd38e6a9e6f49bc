/*
 * Shrinks ViewPager pages by distance from centre, clamping position to -1..1 so a centred page is
 * full size and an edge page is 0.9.
 */
package com.solmetec.appclient.winetaster.view

import android.view.View

import androidx.viewpager.widget.ViewPager

class RecommendTransformer : ViewPager.PageTransformer {
    private val MIN_SCALE = 0.9f

    override fun transformPage(view: View, position: Float) {
        var position = position
        if (position < -1) {
            position = -1f
        } else if (position > 1) {
            position = 1f
        }
        var tempScale:Float
        tempScale = if (position < 0) 1 + position else 1 - position
        // Position -0.5 gives 0.9 + 0.5 × 0.1 = 0.95.
        var scaleValue = MIN_SCALE + tempScale * 0.1f
        view.setScaleX(scaleValue)
        view.setScaleY(scaleValue)
    }
}
