/*
 * Hosts two child tabs for one goods item: an HTML detail page and a config page, with a sliding
 * cursor under the tab titles. setGoodsBean must be called before initData. initData wires the tab
 * clicks and then builds both child fragments from the bean, showing the detail page first. A tab
 * click moves the cursor, recolours the titles and swaps the visible child. It hides the current
 * child and adds or shows the target, and nowFragment tracks which child is shown.
 */
package com.solmetec.appclient.brandgood.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean
import com.solmetec.appclient.brandgood.BrandGoodsConfigFragment
import com.solmetec.appclient.brandgood.BrandGoodsInfoWebFragment
import com.solmetec.applib.vo.BaseFragment

/**
 * 商品详情
 */
class BrandGoodsInfoFragment : BaseFragment() {
    var goodsInfoWebFragment: BrandGoodsInfoWebFragment? = null
    var goodsConfigFragment: BrandGoodsConfigFragment? = null
    private var goodsBean: BrandGoodsDetailsBean? = null
    override fun getLayoutId(): Int {
        return R.layout.frag_brand_goods_info
    }

    fun setGoodsBean(data: BrandGoodsDetailsBean) {
        goodsBean = data
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initViewData()
        setDetailData()
    }

    private var fragmentList: MutableList<Fragment> = ArrayList()
    private var tabTextList: MutableList<TextView> = ArrayList()
    private var fromX = 0f
    private var nowIndex = 0
    private var nowFragment: Fragment? = null

    private var scrollTopHeight = 0
    private fun initViewData() {
        fragmentList = ArrayList()
        tabTextList = ArrayList()
        tabTextList.add(requireView().findViewById(R.id.tv_goods_detail))
        tabTextList.add(requireView().findViewById(R.id.tv_goods_config))
        // Tab index 0 is the detail page and index 1 the config page. nowFragment is updated only
        // after switchFragment, which reads it as the child currently shown.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_detail).setOnClickListener(View.OnClickListener {
            nowIndex = 0
            scrollCursor()
            switchFragment(nowFragment, goodsInfoWebFragment!!)
            nowFragment = goodsInfoWebFragment
        })
        requireView().findViewById<LinearLayout>(R.id.ll_goods_config).setOnClickListener(View.OnClickListener {
            nowIndex = 1
            scrollCursor()
            switchFragment(nowFragment, goodsConfigFragment!!)
            nowFragment = goodsConfigFragment
        })
    }

    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * Does nothing when no bean is set and leaves both child fields null, so the tab handlers'
     * non-null assertions would then throw. Only the detail page is attached here; the config page
     * is added on its first tab click.
     */
    fun setDetailData() {
        if (goodsBean != null) {
            goodsConfigFragment = BrandGoodsConfigFragment()
            goodsConfigFragment!!.setInfos(goodsBean!!.attrs)
            goodsInfoWebFragment = BrandGoodsInfoWebFragment()
            goodsInfoWebFragment!!.setInfos(goodsBean!!.goodsDesc)
            fragmentList.add(goodsConfigFragment!!)
            fragmentList.add(goodsInfoWebFragment!!)
            nowFragment = goodsInfoWebFragment
            val transaction = childFragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the commit run even after the host has saved its state,
            // although this change may then be lost when that state is restored.
            transaction.replace(R.id.brand_fl_content, nowFragment!!)
                .commitAllowingStateLoss()
        }
    }

    private fun scrollCursor() {
        // The cursor offset is the tab index times the cursor width. With a 180 px cursor, tab 1
        // slides from fromX to 180, and tab 0 slides back to 0.
        val toX: Float = (this.nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor).width).toFloat()
        val animation = TranslateAnimation(fromX, toX, 0f, 0f)
        // fillAfter keeps the cursor drawn at toX after the 50 ms slide ends. fromX is set to the
        // same value so the next slide starts there.
        animation.fillAfter = true
        animation.duration = 50
        fromX = (this.nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor).width).toFloat()
        requireView().findViewById<View>(R.id.v_tab_cursor).startAnimation(animation)
        // The selected title gets the highlight colour and every other title gets the default
        // colour.
        for (i in tabTextList.indices) {
            tabTextList[i].setTextColor(if (i == nowIndex) Color.parseColor("#1351BD") else Color.parseColor("#454552"))
        }
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(fromFragment: Fragment?, toFragment: Fragment) {
        // Tapping the tab already shown does nothing. A target not yet added is placed in the
        // container beside the hidden current child, so both keep their state, and later switches
        // only toggle visibility.
        if (nowFragment !== toFragment) {
            fragmentTransaction = childFragmentManager.beginTransaction()
            if (!toFragment.isAdded) {    // 先判断是否被add过
                fragmentTransaction!!.hide(fromFragment!!).add(R.id.brand_fl_content, toFragment).commitAllowingStateLoss() // 隐藏当前的fragment，add下一个到当前Fragment中
            } else {
                fragmentTransaction!!.hide(fromFragment!!).show(toFragment).commitAllowingStateLoss() // 隐藏当前的fragment，显示下一个
            }
        }
    }
}
