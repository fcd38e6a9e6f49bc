/*
 * Builds a non-cancelable loading dialog whose image spins around its centre in an endless
 * one-second loop, so whoever shows it must also dismiss it.
 */
package com.solmetec.appclient.brand

import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.solmetec.appclient.R

class LodingDialog constructor(context: Context) : Dialog(context, R.style.MyDialog) {

    var loadingImage: ImageView? = null

    /**
     * Back presses and outside taps are both blocked below, so the dialog closes only when code
     * calls dismiss.
     */
    init {
        setContentView(R.layout.dialog_loading)
        loadingImage = findViewById(R.id.imgLoading) as ImageView?
        // 创建一个LinearInterpolator对象
        // 是一个在整个动画维持时间上以持续相同的速率来执行动画
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Pivot values of 0.5 relative to the image itself turn it around its own centre.
        val rotate = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val lin = LinearInterpolator()
        rotate.interpolator = lin
        rotate.duration = 1000//设置动画持续时间
        // A repeat count of -1 is Animation.INFINITE, so the spin never stops by itself.
        rotate.repeatCount = -1//设置重复次数
        rotate.fillAfter = true
        loadingImage?.animation = rotate

    }


}
