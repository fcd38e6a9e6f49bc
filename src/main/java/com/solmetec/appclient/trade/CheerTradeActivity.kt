/*
 * Runs a trade listing screen with four category tabs and a filter popup, and hands the actual
 * search to CheerTradeFragment. initData sets up the title bar and calls initTab, which collects
 * the tab views, marks the first tab selected, wires the clicks and loads the default filter
 * groups into popList. Tapping a category tab selects it and calls toSear with its index. The
 * fifth tab opens CheertdeStPop, whose popCallBack closes the popup, resets the filter tab icon,
 * and then resets or keeps the filter data before searching.
 */
package com.solmetec.appclient.trade

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.CheerTradeGroupData
import com.solmetec.appclient.dialog.CheerPopCallBack
import com.solmetec.appclient.dialog.CheertdeStPop
import com.solmetec.appclient.history.GlobalHistoryActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class CheerTradeActivity : CustomActivity(), CheerPopCallBack {
    private var popWindoUntil: CheertdeStPop? = null
    var type: Int = 0
    /**
     * setViews and popCallBack cast getFrag() to CheerTradeFragment, the type created here.
     */
    override fun getFragment(): BaseFragment = CheerTradeFragment()

    override fun initData() {
        super.initData()
        setTitile("周边生活")
        setRightRes(R.mipmap.trade_searcher)
        setRightVis(View.VISIBLE)
        findViewById<View>(R.id.base_title_line).visibility = View.GONE
        initTab()
       var rightSearcher =findViewById<ImageView>(R.id.base_title_right)
        rightSearcher .onNoDoubleClick {
            GlobalHistoryActivity.toGlobal(this)
        }

    }

    private fun initTab() {
        // tvs and vws are lateinit and set only here, so setViews must not run before initTab;
        // each array holds four views in the same order as the tabs1 to tabs4 containers.
        tvs = arrayOf(
                findViewById(R.id.tab_text1), findViewById(R.id.tab_text2),
                findViewById(R.id.tab_text3), findViewById(R.id.tab_text4)
        )
        vws = arrayOf(
                findViewById(R.id.tab_view1), findViewById(R.id.tab_view2),
                findViewById(R.id.tab_view3), findViewById(R.id.tab_view4)
        )
        tvs[0].isSelected = true
        vws[0].isSelected = true
        findViewById<LinearLayout>(R.id.tabs1).onNoDoubleClick {
            setViews(0)
        }

        findViewById<LinearLayout>(R.id.tabs2).onNoDoubleClick {
            setViews(1)
        }

        findViewById<LinearLayout>(R.id.tabs3).onNoDoubleClick {

            setViews(2)
        }
        findViewById<LinearLayout>(R.id.tabs4).onNoDoubleClick {
            setViews(3)
        }

        findViewById<LinearLayout>(R.id.tabs5).onNoDoubleClick {
            setSelectDialog(this,findViewById(R.id.cheertrade_tab_line))
        }
        initSelepop()
    }
    private var popList : List<CheerTradeGroupData>?= null
    private fun initSelepop() {
        popList = AppUntil.getCheerSelectData()
    }
    //设置 选中图片 和文字
    private fun setTabImgOrTv(isShow : Boolean){
        if (isShow == true) {
            findViewById<TextView>(R.id.tab_text5).isSelected = true
            findViewById<ImageView>(R.id.tab_view5).setImageResource(R.mipmap.cheertrade_select_red)
        } else {
            findViewById<TextView>(R.id.tab_text5).isSelected = false
            findViewById<ImageView>(R.id.tab_view5).setImageResource(R.mipmap.cheertrade_select)
        }

    }
    //显示筛选弹出

    private fun setSelectDialog(context : Context, view : View){
        setTabImgOrTv(true)
        // popList comes from initSelepop or from the last stat 2 callback, so reopening the popup
        // shows the last applied selection.
        popWindoUntil =  CheertdeStPop(context, view ,popList!! as MutableList<CheerTradeGroupData>, this)
        popWindoUntil!!.show()
        // Making cheertrade_tab_bg visible is posted to the view's queue, so it runs after this
        // call returns.
        findViewById<View>(R.id.cheertrade_tab_bg).post(Runnable {
            findViewById<View>(R.id.cheertrade_tab_bg).visibility = View.VISIBLE
        })
    }

    private lateinit var tvs: Array<TextView>
    private lateinit var vws: Array<View>

    private fun setViews(posi: Int) {
        val length = vws.size
        // The loop runs over vws.size but also indexes tvs, so it depends on both arrays having
        // the same length; for example, posi 2 selects the third tab and clears the other three.
        for (i in 0 until length) {
            if (i == posi) {
                tvs[i].isSelected = true
                vws[i].isSelected = true
            } else {
                tvs[i].isSelected = false
                vws[i].isSelected = false
            }
        }
        (getFrag() as CheerTradeFragment).toSear(posi)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_cheertrade
    }

    /**
     * 点击弹出回调
     * stat 1 清空数据 2传数据
     */
    override fun popCallBack(stat: Int, types: String, businessStates: String, popLists: List<CheerTradeGroupData>) {
        // Nulling the field makes the next tap on tabs5 build a fresh popup.
        if (popWindoUntil != null) {
            popWindoUntil?.dismiss()
            popWindoUntil = null
        }
        setTabImgOrTv(false)
        findViewById<View>(R.id.cheertrade_tab_bg).visibility = View.GONE
        // stat 1 restores the default groups and searches with empty filters; stat 2 stores
        // popLists for the next popup and searches with types and businessStates; any other value
        // only closes the popup and resets the tab.
        if(stat == 1 ){
         initSelepop()
            (getFrag() as CheerTradeFragment).toSear("","")
        }else if( stat == 2){
            popList = popLists
            (getFrag() as CheerTradeFragment).toSear(types,businessStates)
        }

    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the whole trade_tabs
     * bar.
     */
    fun setTabVisibility(show : Int){
        findViewById<LinearLayout>(R.id.trade_tabs).visibility = show
    }
}
