/*
 * Shows a two-pane screen with a list of brands on the left and a two-column grid of goods that
 * loads page by page through the ListFragment base. The fragment does not fetch data itself. It
 * asks the attached SortsChildListener for brands or goods, passing the itemPosition read from its
 * arguments, and the results come back through setStoreAllBrand and setList. Choosing a brand or a
 * sort tab updates left_id or sortType and then calls resetRefrLoad. onRefrshLoad then asks for
 * goods only when brands are present, and asks for brand info otherwise. Until setListener is
 * given a listener, every request is silently dropped by the safe calls.
 */
package com.solmetec.appclient.sorts

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.sorts.adapter.SortsChildLeftAdapter
import com.solmetec.appclient.sorts.adapter.SortsChildRightAdapter
import com.solmetec.appclient.sorts.bean.SortsChildLeftBean
import com.solmetec.appclient.sorts.bean.SortsChildRightBean
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.loadsir.callback.CallBackType

class SortsChildFragment : ListFragment<SortsChildRightBean>() {

    private var childListener: SortsChildListener? = null

    private var itemPosition: Int = 0
    private var tabTvs: Array<TextView>? = null
    private var tabSelectCor: Int? = 0
    private var tabUnSelectCor: Int? = 0
    /**
     * Index of the highlighted header tab, 0 to 2, which also indexes tabTvs.
     */
    private var seletTabPo: Int = 0
    /**
     * Arrow state of the clicked tab: 0 means neutral, 1 means the down icon and 2 means the up
     * icon.
     */
    private var clickStat: Int = 0
    /**
     * Sort code sent to the listener as a string: 1 for tab 0, 2 or 3 for tab 1, and 4 or 5 for
     * tab 2.
     */
    var sortType: Int = 1
    var left_id: String? = null
    private var leftAdapter: SortsChildLeftAdapter? = null
    var isLeftData = false

    /**
     * Receives the brand list, auto-selects the first brand, and shows either the list and header
     * or the empty state, depending on what the adapter now holds.
     */
    fun setStoreAllBrand(brandList: List<SortsChildLeftBean>?) {
        leftAdapter!!.setList(brandList)
        leftAdapter!!.notifyDataSetChanged()
        // Only a non-empty list moves left_id to its first brand and restarts loading, so a null
        // or empty list keeps the previous left_id.
        if (brandList != null && brandList!!.size > 0) {
            left_id = "" + brandList?.get(0)?.mainBrandId
            resetRefrLoad();
        }
        // Reads the adapter count rather than brandList, and isLeftData set here decides which
        // request onRefrshLoad sends.
        if (leftAdapter?.count!! > 0) {
            isLeftData = true
            showView(CallBackType.SUCCESS)
            requireView().findViewById<ListView>(R.id.frag_sortschild_layout_left).visibility = View.VISIBLE;
            requireView().findViewById<LinearLayout>(R.id.sortschild_layout_title).visibility = View.VISIBLE;
        } else {
            isLeftData = false
            showView(CallBackType.EMPTY)
            requireView().findViewById<ListView>(R.id.frag_sortschild_layout_left).visibility = View.GONE;
            requireView().findViewById<LinearLayout>(R.id.sortschild_layout_title).visibility = View.GONE;
        }
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false;
    }

    override fun initAdapter(): BaseRvAdapter<SortsChildRightBean> {
        var adapter = SortsChildRightAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).adapter = adapter
        return adapter
    }

    // Selecting a brand on the left reloads the goods list for that brand
    fun onLeftChange(position: Int, item: SortsChildLeftBean) {
        left_id = "" + item.mainBrandId
        resetRefrLoad()
    }

    fun setListener(listener: SortsChildListener?) {
        this.childListener = listener
    }

    /**
     * The scroll is posted 100 ms later, and only when goods exist, which gives the grid time to
     * lay out the new items first.
     */
    fun toTop() {
        if (mAdapter!!.itemCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.baselist_rv)?.postDelayed(Runnable {
                manager?.scrollToPositionWithOffset(0, 0)
            }, 100)
        }
    }

    /**
     * With no brands loaded, a reload fetches brands again, because goods cannot be requested
     * without a brand id.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        if (leftAdapter?.count!! > 0) {
            super.onReload(v, type, stat, isBnt)
        } else {
            getBrandInfo()
        }
    }

    /**
     * left_id must be non-null here; onRefrshLoad only calls this after checking that it is
     * non-empty.
     */
    fun getGoodsList(pageIndex: Int, pageCount: Int) {
        childListener?.getSortsGoodsList("" + sortType, left_id!!, itemPosition, pageIndex, pageCount)
    }

    fun getBrandInfo() {
        childListener?.getSortsBrandInfo(itemPosition)
    }

    /**
     * Page 1 means a fresh load, such as a new brand or sort, so the grid jumps back to the top;
     * later pages keep the scroll position.
     */
    override fun setList(data: ListBean<SortsChildRightBean>) {
        super.setList(data)
        if (data.pageIndex == 1) {
            toTop()
        }
    }

    override fun initView() {
        setResumeoad(true)
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_ADDRESS
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_order, "暂无商品数据～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // This index is passed back in both listener calls so the receiver can tell which fragment
        // is asking.
        itemPosition = arguments!!.getInt("itemPosition")
        leftAdapter = SortsChildLeftAdapter(context!!, this)
        requireView().findViewById<ListView>(R.id.frag_sortschild_layout_left).adapter = leftAdapter
        // The manager is stored in the inherited field that toTop uses for scrolling.
        manager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).layoutManager = manager
        var lpPadding = resources?.getDimension(R.dimen.dimen_10px)?.toInt()
        // Padding is set on the left, top and right, with none at the bottom.
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setPadding(lpPadding!!, lpPadding!!, lpPadding!!, 0)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(Color.parseColor("#FFFFFF"))

        initList()
        onTabClick()
    }

    /**
     * Must run before any tab click, since setTabTvStytle dereferences tabTvs and both colour
     * fields with !!.
     */
    private fun initList() {
        tabTvs = arrayOf<TextView>(
            requireView().findViewById(R.id.sortschild_layout_title_tat1),
            requireView().findViewById(R.id.sortschild_layout_title_tat2_tv),
            requireView().findViewById(R.id.sortschild_layout_title_tat3_tv)
        )
        tabSelectCor = Color.parseColor("#1351BD")
        tabUnSelectCor = Color.parseColor("#666666")
    }

    private fun onTabClick() {
        requireView().findViewById<TextView>(R.id.sortschild_layout_title_tat1).setOnClickListener {
            setClickTabs(
                0,
                requireView().findViewById(R.id.sortschild_layout_title_tat2_img),
                requireView().findViewById(R.id.sortschild_layout_title_tat3_img)
            )
        }
        requireView().findViewById<LinearLayout>(R.id.sortschild_layout_title_tat2).setOnClickListener {
            setClickTabs(
                1,
                requireView().findViewById(R.id.sortschild_layout_title_tat2_img),
                requireView().findViewById(R.id.sortschild_layout_title_tat3_img)
            )
        }
        // Tab 2 passes its own image first and tab 1's image second, so setTabImgStytle always
        // updates the clicked tab's arrow and resets the other one.
        requireView().findViewById<LinearLayout>(R.id.sortschild_layout_title_tat3).setOnClickListener {
            setClickTabs(
                2,
                requireView().findViewById(R.id.sortschild_layout_title_tat3_img),
                requireView().findViewById(R.id.sortschild_layout_title_tat2_img)
            )
        }
    }

    /**
     * Updates the tab highlight, the sort code and the arrows, then restarts loading with the new
     * sortType.
     */
    private fun setClickTabs(clickTab: Int, tab2: ImageView, tab3: ImageView) {
        // Switching to another tab preloads clickStat so that setClickStat's flip gives that tab's
        // starting direction. Tab 1 goes 0 to 1, giving sortType 3 and the down arrow. Tab 2 goes
        // 1 to 2, giving sortType 4 and the up arrow.
        if (clickTab != seletTabPo) {
            if (clickTab == 2) {
                clickStat = 1
            } else if (clickTab == 1) {
                clickStat = 0
            }
        }
        seletTabPo = clickTab
        setTabTvStytle()
        setClickStat()
        setTabImgStytle(tab2, tab3)
        resetRefrLoad();
    }

    /**
     * Repeated clicks on the same tab flip clickStat between 1 and 2. For example, tab 1
     * alternates sortType 3, 2, 3 and tab 2 alternates 4, 5, 4.
     */
    private fun setClickStat() {
        if (seletTabPo == 0) {
            clickStat = 0
            sortType = 1
        } else {
            if (clickStat == 1) {
                clickStat = 2
                sortType = 2
            } else {
                clickStat = 1
                sortType = 3
            }
            // Tab 2 reuses tab 1's flip and shifts the result by two, mapping 2 to 4 and 3 to 5.
            if (seletTabPo == 2) {
                sortType += 2
            }
        }
    }

    private fun setTabTvStytle() {
        val length = tabTvs!!.size
        for (i in 0 until length) {
            if (seletTabPo == i) {
                tabTvs?.get(i)?.setTextColor(tabSelectCor!!)
            } else {
                tabTvs?.get(i)?.setTextColor(tabUnSelectCor!!)
            }
        }
    }

    /**
     * For tab 0, clickStat is 0, so both tab images end up as newsorts_downup.
     */
    private fun setTabImgStytle(tab2: ImageView, tab3: ImageView) {
        tab3.setImageResource(R.mipmap.newsorts_downup)
        if (clickStat == 0) {
            tab2.setImageResource(R.mipmap.newsorts_downup)
        } else if (clickStat == 1) {
            tab2.setImageResource(R.mipmap.newsorts_down)
        } else if (clickStat == 2) {
            tab2.setImageResource(R.mipmap.newsorts_up)
        }
    }

    /**
     * Called by the base list for each page. With brands present but an empty left_id, no request
     * is sent at all.
     */
    override fun onRefrshLoad(pageIndex: Int, pageCount: Int) {
        if (isLeftData) {
            if (!TextUtils.isEmpty(left_id)) {
                getGoodsList(pageIndex, pageCount)
            }
        } else {
            getBrandInfo()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sortschild_layout
    }

    override fun getStatRootId(): Int {
        return R.id.frag_sortschild_layout_root;
    }


    /**
     * Implemented by the host, which performs the actual loads and feeds the results back through
     * setStoreAllBrand and setList.
     */
    interface SortsChildListener {
        fun getSortsGoodsList(
            sortType: String,
            mainBrandId: String,
            itemPosition: Int,
            pageIndex: Int,
            pagerCount: Int
        )

        fun getSortsBrandInfo(
            itemPosition: Int
        )
    }
}
