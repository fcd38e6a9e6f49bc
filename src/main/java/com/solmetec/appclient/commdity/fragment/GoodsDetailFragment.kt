/*
 * Shows a two-tab goods detail panel, with a web description tab and a configuration tab swapped
 * inside the dfl_content container by the child fragment manager. Data handed in through setInfos
 * reaches both child fragments only when initFra builds them, so it must be set before initData
 * runs. Clicking a tab header hides the current child and shows or adds the chosen one. It then
 * slides the cursor view and recolours the header texts. nowFragment, nowIndex and fromX together
 * record which tab is showing and where the cursor sits.
 */
package com.solmetec.appclient.commdity.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.applib.vo.BaseFragment

class GoodsDetailFragment : BaseFragment(), View.OnClickListener {
    /**
     * Index of the selected tab: 0 for the description and 1 for configuration, matching positions
     * in tabTextList.
     */
    private var nowIndex: Int = 0
    var v_tab_cursor : View? = null
    /**
     * The cursor's x offset at the end of the last animation, used as the start of the next one.
     */
    private var fromX: Float = 0F
    private var goodsConfigFragment: GoodsConfigFragment? = null
    private var tabTextList: MutableList<TextView>? = null
    /**
     * The child currently visible; switchFragment reads it before onClick updates it.
     */
    private var nowFragment: Fragment? = null
    private var goodsDetailWebFragment: GoodsInfoWebFragment? = null
    private var fragmentTransaction: FragmentTransaction? = null
    var attrs: List<GoodsAttrBean>? = null
    var goodsDesc: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        initFra()
    }

    /**
     * Only stores the values; children built earlier keep whatever was passed when they were
     * created.
     */
    fun setInfos(attrs: List<GoodsAttrBean>?, goodsDesc: String?) {
        this.attrs = attrs
        this.goodsDesc = goodsDesc
    }

    override fun initView() {
        super.initView()
        val tv_goods_detail = mView.findViewById<TextView>(R.id.dtv_goods_detail)
        val tv_goods_config = mView.findViewById<TextView>(R.id.dtv_goods_config)
        v_tab_cursor = mView.findViewById(R.id.dv_tab_cursor)
        // Order follows nowIndex, with the detail header at 0 and the config header at 1.
        tabTextList = ArrayList<TextView>()
        tabTextList!!.add(tv_goods_detail)
        tabTextList!!.add(tv_goods_config)
    }

    private fun initListener() {
        val ll_goods_detail = mView.findViewById<LinearLayout>(R.id.dll_goods_detail)
        val ll_goods_config = mView.findViewById<LinearLayout>(R.id.dll_goods_config)
        ll_goods_detail.setOnClickListener(this)
        ll_goods_config.setOnClickListener(this)
    }

    private fun initFra() {
        goodsConfigFragment = GoodsConfigFragment()
        goodsConfigFragment!!.setInfos(attrs)
        goodsDetailWebFragment = GoodsInfoWebFragment()
        goodsDetailWebFragment!!.setInfos(goodsDesc)
        nowFragment = goodsDetailWebFragment
        // Starts on the description tab; the configuration child is added only on the first click
        // of its header.
        childFragmentManager.beginTransaction().replace(R.id.dfl_content, nowFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dll_goods_detail -> {
                // switchFragment must run before nowFragment is reassigned, since it hides the old
                // value and skips all work when that value equals the target.
                switchFragment(nowFragment, goodsDetailWebFragment)
                nowIndex = 0
                nowFragment = goodsDetailWebFragment
                scrollCursor()
            }

            R.id.dll_goods_config -> {
                switchFragment(nowFragment, goodsConfigFragment)
                nowIndex = 1
                nowFragment = goodsConfigFragment
                scrollCursor()
            }
        }
    }

    /**
     * cursor scroll to index
     */
    private fun scrollCursor() {
        // Moves by whole cursor widths. With a 100px-wide cursor, selecting index 1 animates from
        // fromX to 100, and selecting it again animates from 100 to 100.
        var ta: TranslateAnimation =
            TranslateAnimation(fromX, (nowIndex * v_tab_cursor!!.getWidth()).toFloat(), 0f, 0f)
        ta.setFillAfter(true)
        ta.setDuration(50)
        fromX = (nowIndex * v_tab_cursor!!.getWidth()).toFloat()
        v_tab_cursor!!.startAnimation(ta)
        for (i in 0 until tabTextList!!.size){
            tabTextList!!.get(i).setTextColor(Color.parseColor(if(i == nowIndex) "#1351BD" else "#454552"))
        }
    }

    private fun switchFragment(fromFragment: Fragment?, toFragment: Fragment?) {
        // Clicking the tab that is already shown commits nothing.
        if (nowFragment != toFragment) {
            fragmentTransaction = childFragmentManager.beginTransaction()
            // The first visit adds the target and later visits only show it, so a hidden child
            // keeps its state.
            if (!toFragment!!.isAdded) {
                fragmentTransaction!!.hide(fromFragment!!).add(R.id.dfl_content, toFragment)
                    .commitAllowingStateLoss()
            } else {
                fragmentTransaction!!.hide(fromFragment!!).show(toFragment)
                    .commitAllowingStateLoss()
            }
        }
    }
}
