/*
 * Limits a RecyclerView's height to a maximum read from a custom styleable attribute. Constructors
 * given an AttributeSet load it through initialize. The Context-only constructor does not, so the
 * limit stays 0 and measuring is unchanged. onMeasure turns any non-EXACTLY height spec into an
 * AT_MOST spec capped by that limit before RecyclerView measures.
 */
package com.solmetec.appclient.commoditybindcode.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R

class MaxHeightRecyclerView : RecyclerView {

    private var mMaxHeight = 0;

    constructor(context: Context?) : super(context!!) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs);
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);//从自定义属性中获取最大高度
        // Index 0 is the first attribute of the styleable; when it is absent, the starting value 0
        // remains and no cap applies.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);//通过index获得自定义属性的值,得到的Int值是最大高度
        a.recycle();
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        val heightMode = MeasureSpec.getMode(heightSpec)
        val heightSize = MeasureSpec.getSize(heightSpec)
        // Example: with a cap of 300, a parent AT_MOST 500 becomes AT_MOST 300, UNSPECIFIED
        // becomes AT_MOST 300, and EXACTLY 500 stays 500.
        if (mMaxHeight > 0 && heightMode != MeasureSpec.EXACTLY) {
            // AT_MOST lets the list wrap its content but never grow past mMaxHeight or the
            // height the parent offered.
            val limit = if (heightMode == MeasureSpec.AT_MOST) minOf(heightSize, mMaxHeight) else mMaxHeight
            heightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);

    }
}
