/*
 * A grid view that tells an optional listener about taps that land outside every item. When no
 * item is under the finger, onTouchEvent records the down point, and on release it calls the
 * listener if the finger moved no more than 10 px on either axis. The event is then still handed
 * to GridView. Clicks on items also reach the listener, with a null event.
 */
package com.solmetec.appclient.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

class CustomGridView : GridView {

    private var mTouchBlankPosListener: OnTouchBlankPositionListener? = null
    private var mTouchX: Float = 0.toFloat()
    private var mTouchY: Float = 0.toFloat()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inits()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    private fun inits() {
        // This listener is installed at construction, so a later setOnItemClickListener call
        // replaces it.
        onItemClickListener = object: OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mTouchBlankPosListener?.onTouchBlank(null)
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // With no listener set, the view behaves as a plain GridView.
        if (mTouchBlankPosListener == null) {
            return super.onTouchEvent(ev)
        }
        if (!isEnabled) {
            // A disabled view consumes the event only when it is clickable or long-clickable, and
            // it never reports blank taps.
            return isClickable() || isLongClickable()
        }
        val action = ev.actionMasked
        val x = ev.x
        val y = ev.y
        val position = pointToPosition(x.toInt(), y.toInt())
        // Only touches outside every item are tracked, and touches on items go to normal GridView
        // handling.
        if (position == AdapterView.INVALID_POSITION) {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchX = x
                    mTouchY = y
                }
                MotionEvent.ACTION_MOVE -> if (Math.abs(mTouchX - x) > 10 || Math.abs(mTouchY - y) > 10) {
                }
                MotionEvent.ACTION_UP -> {
                    // For example, a down at (100,100) and an up at (105,108) stay within 10 on
                    // both axes and count as a tap, while an up at (112,100) does not.
                    if (!(Math.abs(mTouchX - x) > 10 || Math.abs(mTouchY - y) > 10)) {
                        mTouchBlankPosListener!!.onTouchBlank(ev)
                    }
                    // The stored point is cleared so the next gesture starts fresh.
                    mTouchX = 0f
                    mTouchY = 0f
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    interface OnTouchBlankPositionListener {
        /**
         * 触摸到空白位置时回调
         */
        fun onTouchBlank(event: MotionEvent?)
    }

    fun setOnTouchBlankPositionListener(listener: OnTouchBlankPositionListener) {
        mTouchBlankPosListener = listener
    }

}
