/*
 * Shows one tab's goods in two panes that stay in step: a left category list and a right list
 * split into sections under pinned headers. Loading and item actions go to a NewShopChildListener
 * given through setListener. Each time the fragment becomes visible it asks the listener for page
 * 1. The host sends the result back through setList, which gives the same list to both adapters.
 * Tapping a left category runs onLeftChange, which jumps the right list to that section. Scrolling
 * the right list moves the left selection through the listener built by getScroll, and the
 * isScroll flag keeps the two from fighting.
 */
package com.solmetec.appclient.newshop

import android.os.Bundle
import android.widget.AbsListView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.data.SellerGoodsListData
import com.solmetec.appclient.newshop.adapter.NewRightOnclick
import com.solmetec.appclient.newshop.adapter.NewShopLeftAdapter
import com.solmetec.appclient.newshop.adapter.NewShopRightAdapter
import com.solmetec.appclient.newshop.bean.NewShopBtGoodsBean
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.custlistview.NestedListView
import com.solmetec.applib.view.custlistview.PinnedHeaderListView

class NewShopChildFragment : CustomFragment(), NewRightOnclick {

    interface NewShopChildListener {
        /**
         * pageIndex is 1 when the call comes from onSupportVisible, and pagerCount is always 1000
         * when it comes through this fragment's getGoodsList.
         */
        fun getGoodsList(itemtabPosition: Int, pageIndex: Int, pagerCount: Int)

        fun onRightclick(type: Int, goodsId: String)

        fun isGoodsShowCount(goodsId: String): Int

        fun getShopName(): String
    }

    private var itemtabPosition: Int = 0
    private var childListener: NewShopChildListener? = null
    private var scorll: AbsListView.OnScrollListener? = null
    /**
     * onLeftChange clears this flag, so the next onScroll call skips syncing the left list and
     * only sets the flag back to true.
     */
    private var isScroll: Boolean = true
    /**
     * Top offset in pixels for setSelectionFromTop, read from dimen_4px in initData.
     */
    private var dy: Int = 0
    private var leftAdapter: NewShopLeftAdapter? = null
    private var rightAdapter: NewShopRightAdapter? = null
    /**
     * Empty until setList runs, so the section search in onScroll does nothing before the first
     * load.
     */
    private var leftlist: ArrayList<NewShopBtGoodsBean> = ArrayList<NewShopBtGoodsBean>()

    override fun getContentId(): Int {
        return R.layout.fragmnet_store_item
    }

    override fun initView() {
        isResumeoad = true
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_ADDRESS
    }

    override fun getCallBackData(): Any {
        return CallBackData(
            R.mipmap.not_order,
            "暂无商品数据～", ""
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // arguments!! throws if the fragment was created without arguments; a missing key yields
        // tab position 0.
        itemtabPosition = arguments!!.getInt("itemtabPosition")
        leftAdapter = NewShopLeftAdapter(context!!, this@NewShopChildFragment)
        view!!.findViewById<NestedListView>(R.id.newshopchild_item_left).adapter = this@NewShopChildFragment.leftAdapter
        // Pull-to-refresh and load-more are both off, so all goods come from the single page-1
        // request.
        refrload!!.setIsFresh(false)
        refrload!!.setIsLoadMore(false)
        dy = resources.getDimension(R.dimen.dimen_4px).toInt()
        rightAdapter = NewShopRightAdapter(context!!, this@NewShopChildFragment)
        view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right).adapter = rightAdapter
        // The listener is created once and kept, so onLeftChange can reattach the same instance.
        if (scorll == null) {
            scorll = getScroll()
        }
        view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right).setOnScrollListener(scorll)
    }

    override fun onSupportVisible() {
        // Page 1 is requested again every time the fragment becomes visible, before the base class
        // handles visibility.
        getGoodsList(itemtabPosition, 1)
        super.onSupportVisible()
    }

    fun getGoodsList(itemtabPosition: Int, pageIndex: Int) {
        // Does nothing if setListener has not been called.
        childListener?.getGoodsList(itemtabPosition, pageIndex, 1000)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_newshopchild
    }

    override fun getStatRootId(): Int {
        return R.id.newshopchild_item_root
    }

    /**
     * Turns a category index into a flat row of the right list. For example, position 2 with
     * sections of 3 and 5 items gives (3+1)+(5+1)=10, so row 10, which is section 2's header,
     * lands dy pixels below the top.
     */
    fun onLeftChange(position: Int, t: NewShopBtGoodsBean) {
        isScroll = false
        var cnum: Int = 0
        // Each section takes its items plus one header row
        for (i in 0 until position) {
            cnum += (rightAdapter!!.getCountForSection(i) + 1)
        }
        // Detach the scroll listener while jumping to the section, reattach shortly after
        view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right).setOnScrollListener(null)
        view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right).setSelectionFromTop(cnum, dy)
        leftAdapter?.setCheckedPosition(position)
        leftAdapter?.notifyDataSetChanged()
        // After 150 ms the scroll listener goes back on. It uses view? so nothing happens if the
        // view has been destroyed by then.
        view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right).postDelayed(object : Runnable {
            override fun run() {
                if (this@NewShopChildFragment.scorll == null) {
                    this@NewShopChildFragment.scorll = this@NewShopChildFragment.getScroll()
                }
                this@NewShopChildFragment.view?.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right)?.setOnScrollListener(scorll)
            }
        }, 150)
    }

    fun setListener(childListener: NewShopChildFragment.NewShopChildListener) {
        this.childListener = childListener
    }

    fun toReshed() {
        rightAdapter?.notifyDataSetChanged()
    }

    fun setList(data: SellerGoodsListData) {
        // The cast throws if data.data is not an ArrayList. onScroll and onLeftChange treat left
        // index i and right section i as the same category.
        leftlist = data.data as ArrayList<NewShopBtGoodsBean>
        leftAdapter!!.setList(leftlist)
        leftAdapter?.notifyDataSetChanged()
        rightAdapter!!.setlist(leftlist)
        rightAdapter?.notifyDataSetChanged()
        showView(CallBackType.SUCCESS)
    }

    override fun onRightclick(type: Int, goodsId: String) {
        childListener?.onRightclick(type, goodsId)
    }

    override fun isGoodsShow(goodsId: String): Int {
        // Returns 0, and getShopName returns an empty string, when no listener is set.
        return childListener?.isGoodsShowCount(goodsId) ?: 0
    }

    override fun getShopName(): String {
        return childListener?.getShopName() ?: ""
    }

    /**
     * x holds the section of the right list's first visible row, and y holds the last section
     * pushed to the left list. z is never changed here, so setSelection(z) scrolls the left list
     * to its top.
     */
    fun getScroll(): AbsListView.OnScrollListener {
        return object : AbsListView.OnScrollListener {
            var x = 0
            var y = 0
            var z: Int = 0

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (isScroll) {
                    var po: Int = 0
                    var size = leftlist.size
                    // Finds the left index equal to the section of the first visible right row. If
                    // none matches, po stays 0 and x keeps its previous value.
                    for (i in 0 until size) {
                        if (i == rightAdapter!!.getSectionForPosition(this@NewShopChildFragment.view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right).firstVisiblePosition)) {
                            po = i
                            x = i
                        }
                    }

                    // The left list is redrawn only when the section changes, not on every scroll
                    // frame.
                    if (x != y) {
                        leftAdapter!!.setCheckedPosition(po)
                        leftAdapter!!.notifyDataSetChanged()
                        y = x
                        if (y == this@NewShopChildFragment.view!!.findViewById<NestedListView>(R.id.newshopchild_item_left).getLastVisiblePosition()) {
                            this@NewShopChildFragment.view!!.findViewById<NestedListView>(R.id.newshopchild_item_left).setSelection(z)
                        }
                        if (x == this@NewShopChildFragment.view!!.findViewById<NestedListView>(R.id.newshopchild_item_left).getFirstVisiblePosition()) {
                            this@NewShopChildFragment.view!!.findViewById<NestedListView>(R.id.newshopchild_item_left).setSelection(z)
                        }
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            this@NewShopChildFragment.view!!.findViewById<NestedListView>(R.id.newshopchild_item_left).setSelection(130)
                        }
                    }
                } else {
                    isScroll = true
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // State 0 is SCROLL_STATE_IDLE. Once scrolling stops, the left list jumps if the
                // right list's last visible row is its final row or row 0.
                if (scrollState == 0) {
                    val po = this@NewShopChildFragment.view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right)?.lastVisiblePosition ?: 0
                    val count = (this@NewShopChildFragment.view!!.findViewById<PinnedHeaderListView>(R.id.fra_store_item_right)?.count ?: 0) - 1
                    if (po == count) {
                        this@NewShopChildFragment.view!!.findViewById<NestedListView>(R.id.newshopchild_item_left)?.setSelection(130)
                    }
                    if (po == 0) {
                        this@NewShopChildFragment.view!!.findViewById<NestedListView>(R.id.newshopchild_item_left)?.setSelection(0)
                    }
                }
            }
        }
    }
}
