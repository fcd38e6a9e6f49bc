/*
 * Draws a loading indicator: a rounded rectangle filled with a two-colour sweep gradient, turned
 * in quarter steps about the view's centre and crossed by two white 20 px bars. The shapes are
 * built lazily on the first draw, once the size is known. After the view is attached, a posted
 * runnable advances index every 500 ms and invalidates, so each frame uses the next angle in ros.
 */
package com.solmetec.appclient.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

import com.solmetec.appclient.R

class LoadView : View {
    private var r1: RectF? = null
    private var r2: Rect? = null
    private var r3: Rect? = null
    private var mPaint: Paint? = null
    private var mPaint1: Paint? = null
    /**
     * Position in ros, which wraps back to 0.
     */
    var index = 0
    private var radius = 20f
    private var mGradient: SweepGradient? = null
    var ros = floatArrayOf(90f, 180f, 270f, 360f)
    var cor1 = 0
    var cor2 = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inits()
    }

    private fun inits() {
        // cor2 is the gradient's first colour and cor1 its second.
        cor1 = resources.getColor(R.color.app_main_mess)
        cor2 = resources.getColor(R.color.app_main_title)
        mPaint = Paint()
        mPaint!!.setAntiAlias(true)
        mPaint1 = Paint()
        mPaint1!!.setAntiAlias(true)
        mPaint1!!.setColor(Color.WHITE)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // setValue has to run before r1, r2, r3 or mGradient are used, since they stay null until
        // the first draw.
        setValue()
        mPaint!!.setShader(mGradient)
        canvas.save()
        // The rotation affects only the gradient rectangle, and restoring the canvas afterwards
        // keeps the white bars upright.
        canvas.rotate(ros.get(index), (width / 2).toFloat(), (getHeight() / 2).toFloat())
        canvas.drawRoundRect(r1!!, radius, radius, mPaint!!)
        canvas.restore()
        canvas.drawRect(r2!!, mPaint1!!)
        canvas.drawRect(r3!!, mPaint1!!)
    }

    fun setValue() {
        // The shapes are built only once, so a later size change still uses the first dimensions.
        if (r1 == null) {
            r1 = RectF()
            r1!!.left = 0f
            r1!!.right = width.toFloat()
            r1!!.top = 0f
            r1!!.bottom = getHeight().toFloat()
            val ws = width / 2.toFloat()
            val hs = getHeight() / 2.toFloat()
            mGradient = SweepGradient(ws, hs, intArrayOf(cor2, cor1), null)
            // For example, a width of 100 gives a vertical bar from x 40 to 60 across the full
            // height, and r3 is the matching horizontal bar.
            r2 = Rect((ws - 10).toInt(), 0, (ws + 10).toInt(), getHeight())
            r3 = Rect(0, (hs - 10).toInt(), width, (hs + 10).toInt())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAnim()
    }

    fun setAnim() {
        val runnable: Runnable = object : Runnable {
            override fun run() {
                index++
                if (index >= ros.size) {
                    index = 0
                }
                invalidate()
                // The runnable posts itself again, so the cycle keeps going after the first call.
                postDelayed(this, 500)
            }

        }
        postDelayed(runnable, 500)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }
}
