/*
 * Reserves and paints the gaps between RecyclerView items. getItemOffsets makes room after every
 * item but the last, and onDraw fills that same room with the paint. Both pick the axis from the
 * layout manager on each call.
 */
package com.solmetec.appclient.untils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item gaps for a RecyclerView, painted in color: width px after each item of a horizontal list,
 * height px below each item of a vertical one, none after the last. Built through builder().
 */
class Divider private constructor(private val width: Int, private val height: Int, color: Int) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Compares the adapter position with the item count, e.g. with 5 items, position 4 gets no
        // gap.
        val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
        if (isHorizontal(parent)) {
            outRect.set(0, 0, if (last) 0 else width, 0)
        } else {
            outRect.set(0, 0, 0, if (last) 0 else height)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val horizontal = isHorizontal(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            if (horizontal) {
                // Paints the gap to the right of the child, as tall as the child.
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + width).toFloat(), child.bottom.toFloat(), paint)
            } else {
                // Paints the gap under the child, as wide as the child.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + height).toFloat(), paint)
            }
        }
    }

    private fun isHorizontal(parent: RecyclerView): Boolean =
        !parent.layoutManager!!.canScrollVertically()

    class Builder {
        // Unset values stay 0: no gap on that axis, and color 0 paints fully transparent.
        private var width = 0
        private var height = 0
        private var color = 0

        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun color(color: Int) = apply { this.color = color }
        fun build() = Divider(width, height, color)
    }

    companion object {
        fun builder() = Builder()
    }
}
