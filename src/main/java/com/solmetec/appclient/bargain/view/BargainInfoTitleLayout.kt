/*
 * Title bar laid over the bargain info page. Its top spacer is sized to the status bar height, the
 * back button finishes the page and the share button opens the share dialog, so the host context
 * must be a BargainInfoActivity. showTitleStyle switches between a solid and a transparent look
 * and only redraws when the requested style differs from isShowed. Clicks on the bar itself are
 * consumed so they do not reach views underneath.
 */
package com.solmetec.appclient.bargain.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainInfoActivity
import kotlinx.android.synthetic.main.bargain_info_title_layout.view.*

class BargainInfoTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * 是否已经显示
     */
    var isShowed = false


    init {
        LayoutInflater.from(context).inflate(R.layout.bargain_info_title_layout, this)
        initLayout()
    }

    /**
     * 把 View 的高度设为状态栏的高度
     *
     * @param topView
     */
    fun ViewHight(topView: View) {
        // Below API 19 the spacer keeps its layout height.
        if (Build.VERSION.SDK_INT >= 19) {
            topView.layoutParams.height = statesHight
            topView.requestLayout()
        }
    }

    // Looks up the platform dimen "status_bar_height" by name and returns 0 below API 19.
    private val statesHight: Int
        get() {
            var result = 0
            if (Build.VERSION.SDK_INT >= 19) {
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    private fun initLayout() {
        //显示虚状态栏高度
        val viewTop = findViewById<View>(R.id.view_top_bargaininfo_f)
        // Makes the title content start below the status bar.
        ViewHight(viewTop)

        //按钮返回
        base_title_back.setOnClickListener {
            (context as BargainInfoActivity).finish()
        }

        //按钮分享
        base_title_right.setOnClickListener {
            (context as BargainInfoActivity).showShareDialog()
        }

        //拦截标题栏的点击
        base_title_bar.setOnClickListener { }

    }

    /**
     * 显示标题样式
     *
     * @param isShow
     */
    fun showTitleStyle(isShow: Boolean) {
        // isShowed starts false, so a first call with false returns at once and the layout's own
        // initial images stay.
        if (isShow == isShowed) {
            return
        }
        isShowed = isShow
        if (isShow) {
            base_title_bar.setBackgroundColor(Color.parseColor("#ffffff"))
            base_title_back.setImageResource(R.mipmap.goods_info_back)
            base_title_right.setImageResource(R.mipmap.goods_info_share)
        } else {
            // Colour int 0 is fully transparent.
            base_title_bar.setBackgroundColor(0)
            base_title_back.setImageResource(R.mipmap.commdity_back)
            base_title_right.setImageResource(R.mipmap.gray_bg_share)
        }
    }
}
