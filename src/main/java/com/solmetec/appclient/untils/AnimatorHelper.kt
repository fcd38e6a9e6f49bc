/*
 * Wraps one float ValueAnimator in an AnimatorSet and forwards the set's start and end, plus each
 * frame's value, to an AnimListener. Calls chain in order: set the listener, call creat to build
 * the set, optionally setDelay, then start. Before creat, start and setDelay do nothing.
 */
package com.solmetec.appclient.untils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator

class AnimatorHelper : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private var anims: AnimatorSet? = null
    private var listener: AnimListener? = null

    fun setAnimListener(listener: AnimListener): AnimatorHelper {
        this.listener = listener
        return this
    }

    /**
     * Each call builds a fresh set and replaces the stored one; time is in milliseconds, e.g.
     * creat(0f, 1f, 300) runs 0 to 1 over 300 ms.
     */
    fun creat(start: Float, end: Float, time: Int): AnimatorHelper {
        anims = AnimatorSet()
        val anim = ValueAnimator.ofFloat(start, end)
        anim.addUpdateListener(this)
        anims!!.play(anim)
        anims!!.duration = time.toLong()
        anims!!.addListener(this)
        return this
    }

    fun start(): AnimatorHelper {
        if (null != anims) anims!!.start()
        return this
    }

    fun setDelay(delay: Int): AnimatorHelper {
        if (null != anims) anims!!.startDelay = delay.toLong()
        return this
    }

    override fun onAnimationStart(animation: Animator?) {
        if (null != listener) listener!!.onStart()
    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        if (null != listener) listener!!.onEnd()
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // ofFloat animators yield Float values, so this cast holds for sets built by creat.
        if (null != listener) listener!!.onUpdate(animation!!.animatedValue as Float)
    }


}
