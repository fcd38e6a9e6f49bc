/*
 * Shows a platform goods detail page: a scrolling summary that slides open into a lower detail
 * area, where two tabs switch between a web description and an attribute list. The host must call
 * setInfos before the view is built, because initData uses goodsInfo to fill the summary layout
 * and both tab fragments and to request comments. Comment data arrives through the view model's
 * LiveData and is passed to the content layout. The detail area's open or closed state is reported
 * to changeListnter as 1 or 2, and scrolling forwards the vertical offset to the host activity.
 */
package com.solmetec.appclient.platgoods

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.fragment.GoodsConfigFragment
import com.solmetec.appclient.commdity.fragment.GoodsInfoWebFragment
import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData
import com.solmetec.appclient.platgoods.view.PlatGoodsContentLayout
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.slide.SlideDetailsLayouts
import com.solmetec.applib.view.viewgroup.MyScrollView
import java.util.ArrayList

class PlatGoodsInfoFragment : CustomFragment(), SlideDetailsLayouts.OnSlideDetailsListener {

    /**
     * Holds the two tab titles in cursor order, so list index i matches nowIndex i when
     * scrollCursor recolours them.
     */
    private var tabTextList: MutableList<TextView>? = null
    var goodsInfoWebFragment : GoodsInfoWebFragment? = null
    var goodsConfigFragment : GoodsConfigFragment? = null
    /**
     * The child fragment shown now; switchFragment compares against it and hides it, so every tab
     * click must update it after switching.
     */
    private var nowFragment : Fragment? = null
    private var viewModel: PlateGoodsInfoViewModel? = null

    private var nowIndex = 0
    private var fromX = 0f //标题栏游标的位置
    var goodsInfo: PlatGoodsInfoData? = null

    var changeListnter: PageStateChangelistener? = null

    override fun getContentId(): Int {
        return R.layout.fragment_plat_goodsinfo
    }

    fun setChangelistener(changeListnter: PageStateChangelistener){
        this.changeListnter = changeListnter
    }

    fun setInfos(goodsInfo: PlatGoodsInfoData){
        this.goodsInfo = goodsInfo
    }

    override fun initView() {
        super.initView()
        viewModel = AppUntil.obtainViewModel(this, PlateGoodsInfoViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initPage()
        setOnListeners()
        initFrag()
        // Runs after initFrag and before the comment request, so the summary shows goodsInfo
        // before any comment data reaches the same layout.
        view!!.findViewById<PlatGoodsContentLayout>(R.id.plat_goods_content).setPlatGoodsInfo(goodsInfo)
        // Replays a recommendation list handed over before the view existed, since
        // setBrandListData could not reach the layout then.
        brandGoods?.let { setBrandListData(it) }
        viewModel?.getGoodsComment("","${goodsInfo?.goodsId}")
        showView(CallBackType.SUCCESS)
    }

    private fun initPage() {
        tabTextList = ArrayList<TextView>()
        tabTextList!!.add(view!!.findViewById<TextView>(R.id.tv_goods_detail))
        tabTextList!!.add(view!!.findViewById<TextView>(R.id.tv_goods_config))
        // Observing with the fragment as owner delivers comment results only while it is active,
        // each going to setCommentData.
        viewModel?.getGoodsCommentLiveData()?.observe(this,
            Observer<GoodsDetailComment> {data->
                setCommentData(data)
            })
    }

    /**
     * Falls back to 1 when the content layout is not found; view!! still throws if called before
     * the view exists or after it is destroyed.
     */
    fun getNowSelectCount() : Int{
        var platGoodsContentLayout = view!!.findViewById<PlatGoodsContentLayout>(R.id.plat_goods_content)
        if(platGoodsContentLayout!=null){
           return platGoodsContentLayout.getNowSelectCount()
        }else{
            return 1
        }
    }

    fun initFrag(){
        // Missing goods data yields an empty attribute list and an empty description, so both
        // fragments are always created.
        var attrs = goodsInfo?.getGoodsAttrlist()?: ArrayList<GoodsAttrBean>()
        var webstr = goodsInfo?.getGoodsDescStr()?:""
        goodsConfigFragment = GoodsConfigFragment()
        goodsConfigFragment!!.setInfos(attrs)

        goodsInfoWebFragment = GoodsInfoWebFragment()
        goodsInfoWebFragment!!.setInfos(webstr)
        // Only the web fragment is attached here; the config fragment is first added when its tab
        // is clicked, through switchFragment.
        nowFragment = goodsInfoWebFragment
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_content,nowFragment!!)
            .commitAllowingStateLoss()

    }



    fun setOnListeners() {
        view!!.findViewById<LinearLayout>(R.id.plat_goods_ll_pull_up).setOnClickListener {
            view!!.findViewById<SlideDetailsLayouts>(R.id.plat_goods_sv_switch).smoothOpen(true)
        }

        view!!.findViewById<LinearLayout>(R.id.ll_goods_detail).setOnClickListener {
            nowIndex = 0
            scrollCursor()
            val fragment: Fragment = goodsInfoWebFragment!!
            // Must run before nowFragment is reassigned, because switchFragment skips the
            // transaction when nowFragment already equals the target.
            switchFragment(nowFragment, fragment)
            nowFragment = goodsInfoWebFragment
        }
        view!!.findViewById<LinearLayout>(R.id.ll_goods_config).setOnClickListener {
            nowIndex = 1
            scrollCursor()
            val fragment: Fragment = goodsConfigFragment!!
            switchFragment(nowFragment, fragment)
            nowFragment = goodsConfigFragment
        }
        var contentLayout =  view!!.findViewById<PlatGoodsContentLayout>(R.id.plat_goods_content)
        contentLayout?.setOnPlatGoodsContentListener(object : PlatGoodsContentLayout.OnPlatGoodsContentListener{
            override fun onCommentClick() {
                // If the parent is not that fragment type, the failed cast is caught and the click
                // does nothing.
                try {
                    (parentFragment as PlatGoodsContentFragment).toCommentTab()
                }catch (e:Exception){

                }
            }
        })
        view!!.findViewById<MyScrollView>(R.id.plat_goods_goods_info).setOnScrollChanged(object : MyScrollView.OnScrollChanged{
            override fun onScroll(
                scrollView: View?,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int
            ) {
                // Passes only the vertical offset t, so the activity can change the title bar as
                // the summary scrolls.
                activity?.let { (it as PlatGoodsInfoActivity).setTitleIsTrans(t) }
            }
        })
        view!!.findViewById<SlideDetailsLayouts>(R.id.plat_goods_sv_switch).setOnSlideDetailsListener(this)
    }

    private fun setCommentData(data: GoodsDetailComment?) {
        view!!.findViewById<PlatGoodsContentLayout>(R.id.plat_goods_content)?.setCommentData(data)

    }

    // Kept for initData when handed over before this page has its view.
    private var brandGoods: MutableList<BrandShopGoodsBean>? = null

    fun setBrandListData(goodsList: MutableList<BrandShopGoodsBean>) {
        brandGoods = goodsList
        view?.findViewById<PlatGoodsContentLayout>(R.id.plat_goods_content)?.setRecommedList(goodsList)
    }

    override fun onStatucChanged(status: SlideDetailsLayouts.Status?) {
        // Any status other than OPEN, including null, counts as closed: the overlay view is hidden
        // and 2 is reported.
        if(status == SlideDetailsLayouts.Status.OPEN){
            view!!.findViewById<View>(R.id.plat_goods_fg).visibility = View.VISIBLE
            changeListnter?.stateChange(1)
        }else{
            view!!.findViewById<View>(R.id.plat_goods_fg).visibility = View.GONE
            changeListnter?.stateChange(2)
        }
    }

    interface PageStateChangelistener{
        fun stateChange(co: Int)
    }

    /**
     * Overwritten with a new transaction on each actual switch and committed at once.
     */
    private var fragmentTransaction: FragmentTransaction? = null

    private fun switchFragment(
        fromFragment: Fragment?,
        toFragment: Fragment
    ) {
        if (nowFragment !== toFragment) {
            fragmentTransaction = childFragmentManager.beginTransaction()
            // A fragment is added only the first time it is shown; after that it is only hidden
            // and shown, so its state is kept.
            if (!toFragment.isAdded) { //fragment未被添加
                //隐藏当前的Fragment，添加下一个Fragment
                fragmentTransaction!!.hide(fromFragment!!).add(R.id.fl_content, toFragment)
                    .commitAllowingStateLoss()
            } else {
                //隐藏当前的Fragment，显示下一个
                fragmentTransaction!!.hide(fromFragment!!).show(toFragment).commitAllowingStateLoss()
            }
        }
    }

    private fun scrollCursor() {
        // The local copy keeps the old position as the animation start before the field is moved
        // to the new one.
        val fromX = fromX
        // Each tab is one cursor width apart, e.g. width 180 moving to index 1 animates from 0 to
        // 180 and stores 180 as the next start.
        val toX = nowIndex * view!!.findViewById<View>(R.id.v_tab_cursor).width
        val anim = TranslateAnimation(
            fromX.toFloat(), toX.toFloat(),
            0f, 0f)
        // Keeps the cursor drawn at its end position after the animation.
        anim.fillAfter = true
        anim.duration = 50
        this.fromX = (nowIndex * view!!.findViewById<View>(R.id.v_tab_cursor).width).toFloat()
        view!!.findViewById<View>(R.id.v_tab_cursor).startAnimation(anim)
        for (i in tabTextList!!.indices){
            tabTextList!![i].setTextColor(Color.parseColor(if (i == nowIndex) "#1351BD" else "#454552"))
        }
    }


    /**
     * Scrolls the summary to the top and also closes the detail area, so both parts return to
     * their start state.
     */
    fun backToTop() {
        view!!.findViewById<MyScrollView>(R.id.plat_goods_goods_info)?.smoothScrollTo(0,0)
        view!!.findViewById<SlideDetailsLayouts>(R.id.plat_goods_sv_switch)?.smoothClose(true)
    }

    fun showGoodsDetaill() {
        view!!.findViewById<SlideDetailsLayouts>(R.id.plat_goods_sv_switch)?.smoothOpen(true)
    }
}
