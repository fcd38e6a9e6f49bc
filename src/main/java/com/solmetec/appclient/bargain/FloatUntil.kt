/*
 * Slides a floating ImageView in and out by animating its right margin between a negative hidden
 * offset and a small visible one. A first tap slides it in and schedules FloatTask, which rechecks
 * every second. A tap while the image is shown cancels that task, slides it out and calls the
 * listener. isShowFloatImage flips only when a slide finishes, and upTime records when the last
 * slide-in was requested, so together they drive the timeout check.
 */
package com.solmetec.appclient.bargain

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.solmetec.appclient.R

import java.util.TimerTask

/**
 * The view must sit in a RelativeLayout, since each animation frame casts its layout params to
 * RelativeLayout.LayoutParams.
 */
class FloatUntil(bntIv: ImageView, context: Context,listener:FloatClickListener) {
    private var bntIvs: ImageView? = null
    private var task: FloatTask? = null
    private var isShowFloatImage = false
    private var upTime = 0L
    private var listener:FloatClickListener?=null
    private var start =0f
    private var end=0f

    init {
        bntIvs = bntIv
        this.listener = listener
        // A negative right margin moves the view outward past the parent's right edge; end is the
        // shown position.
        start =  -context.resources.getDimension(R.dimen.dimen_55px)
        end = context.resources.getDimension(R.dimen.dimen_20px)
        bntIvs?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                if (isShowFloatImage) {
                    if (task != null) {
                        // Removing the pending task stops the timer, so it cannot run a second
                        // hide after this one.
                        bntIvs?.removeCallbacks(task)
                    }
                    hideFloatImage()
                    listener?.click()
                } else {
                    showFloatImage()
                    // Taken right after the slide-in starts, so the three seconds count from the
                    // tap, not from the end of the animation.
                    upTime = System.currentTimeMillis()
                    // One FloatTask is reused across shows, so removeCallbacks with that same
                    // instance can cancel it.
                    if (task == null) {
                        task = FloatTask()
                    }
                    // FloatTask is a TimerTask, which implements Runnable, so the view's handler
                    // runs it on the main thread; the first check comes one second after the tap.
                    bntIvs?.postDelayed(task, 1000)
                }
            }
        })
    }


    fun showFloatImage() {
        // Animates from start to end over 300 ms in linear steps, setting rightMargin to each
        // frame's value truncated to Int.
        val anim: ValueAnimator = ValueAnimator.ofFloat(start, end)
        anim.setDuration((300).toLong())
        anim.setRepeatCount(0)
        anim.setRepeatMode(ValueAnimator.RESTART)
        anim.setInterpolator(LinearInterpolator())
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(it: ValueAnimator) {
                val curValue = it.getAnimatedValue() as Float
                val lp: RelativeLayout.LayoutParams = bntIvs!!.getLayoutParams() as RelativeLayout.LayoutParams
                lp.rightMargin=curValue.toInt()
                bntIvs!!.setLayoutParams(lp)
            }

        })
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The shown state is set only after the slide completes, so for those 300 ms both
                // the click handler and FloatTask still see it as hidden.
                isShowFloatImage = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.start()
    }
    fun hideFloatImage() {
        // Mirror of showFloatImage, running from end back to start.
        val anim: ValueAnimator = ValueAnimator.ofFloat(end, start)
        anim.setDuration((300).toLong())
        anim.setRepeatCount(0)
        anim.setRepeatMode(ValueAnimator.RESTART)
        anim.setInterpolator(LinearInterpolator())
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(it: ValueAnimator) {
                val curValue = it.getAnimatedValue() as Float
                val lp: RelativeLayout.LayoutParams = bntIvs!!.getLayoutParams() as RelativeLayout.LayoutParams
                lp.rightMargin=curValue.toInt()
                bntIvs!!.setLayoutParams(lp)
            }

        })
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                isShowFloatImage = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        anim.start()
    }
    // Hides the floating image once it has been shown for more than 3 seconds, checking every second
    inner class FloatTask: TimerTask() {
        override fun run() {
            // If the image is already hidden when this runs, neither branch reposts, so the chain
            // of checks ends.
            if (isShowFloatImage) {
                // Example: tap at t=0; the checks near 1 s, 2 s and 3 s find at most 3000 ms
                // elapsed and reschedule, and the check near 4 s hides the image.
                if (System.currentTimeMillis() - upTime > 3000) {
                    hideFloatImage()
                    bntIvs?.removeCallbacks(this) //清空队列任务
                } else {
                    bntIvs?.postDelayed(this, 1000)

                }
            }
        }
    }
}
