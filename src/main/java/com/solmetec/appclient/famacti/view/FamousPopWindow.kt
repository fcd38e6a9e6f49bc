/*
 * A drop-down brand list shown below an anchor view. The constructor stores the anchor, the
 * selected tab and row, the list and the callback, then builds the ListView with a
 * FamousPopAdapter and sizes its container before it configures the window. Those fields must be
 * set before initLayout runs, since the adapter is built from them. Dismissal reports state 2
 * through the same callback the adapter receives.
 */
package com.solmetec.appclient.famacti.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import com.solmetec.appclient.R
import com.solmetec.appclient.famacti.FamousPopAdapter
import com.solmetec.appclient.famacti.bean.FamousActBrandData

class FamousPopWindow : PopupWindow {
    private var mContext: Context? = null
    private var inflater: LayoutInflater? = null
    private var mContentView: View? = null
    private var downView: View? = null
    private var tabSelectPosi:Int? = 0
    private var selectPosi:Int? = 0
    private var popList: List<FamousActBrandData>? = null
    private var callBack: FamousPopCallBack? = null

    private var layout_famous_pop_lv: ListView? = null
    private var layout_famous_pop_linear: LinearLayout? = null
    private var mAdapter: FamousPopAdapter? = null
    private var itemHeight:Int = 0
    private var bottomMargin:Int = 0//距离底部

    constructor(context: Context?, downView: View, tabselectPosi:Int, selectPosi:Int, popList: List<FamousActBrandData>, callBack: FamousPopCallBack) : super(
        context
    ) {
        mContext = context
        inflater = LayoutInflater.from(mContext)
        this.downView = downView
        this.selectPosi = selectPosi
        this.tabSelectPosi = tabselectPosi
        this.popList = popList
        this.callBack = callBack
        itemHeight = context!!.resources.getDimension(R.dimen.dimen_61px).toInt()
        bottomMargin = context.resources.getDimension(R.dimen.dimen_20px).toInt()
        initLayout()
        initSetting()
    }

    private fun initLayout() {
        mContentView = inflater?.inflate(R.layout.layout_famous_pop, null)
        layout_famous_pop_lv = mContentView?.findViewById(R.id.layout_famous_pop_lv)
        layout_famous_pop_linear = mContentView?.findViewById<LinearLayout>(R.id.layout_famous_pop_linear)
        mAdapter = FamousPopAdapter(mContext!!, tabSelectPosi, selectPosi, popList!!, callBack)
        layout_famous_pop_lv?.setAdapter(mAdapter)
        setHeight()
    }

    /**
     * 设置弹窗高度
     */
    fun setHeight() {
        // The container height is itemHeight times the row count, capped at 4: with 7 brands it is
        // 4 × itemHeight and the list scrolls to show the rest, with 2 brands it is 2 ×
        // itemHeight, and an empty list gives height 0.
        var newcount = mAdapter!!.getCount()
        if (newcount > 4) {
            newcount = 4
        }
        val llheight = itemHeight * newcount
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, llheight)
        layout_famous_pop_linear?.setLayoutParams(params)
    }

    private fun initSetting() {
        setContentView(mContentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val manager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, together with a non-null background and outside touch, lets a tap outside the
        // pop-up or the back key close it.
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        // Every dismissal, whatever its cause, reports state 2 with the tab and row given at
        // construction and a null brand.
        setOnDismissListener {
            if (callBack != null) {
                callBack!!.popCallBack(2, tabSelectPosi!!, selectPosi!!, null)
            }
        }
    }

    fun show() {
       // Anchors the pop-up directly below downView, aligned to its left edge.
       this.showAsDropDown(downView)
    }
}
