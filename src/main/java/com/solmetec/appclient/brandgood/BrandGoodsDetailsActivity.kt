/*
 * Hosts a goods-detail fragment under two alternate title bars and a three-tab strip, and builds a
 * share link for the item. The companion launcher passes "id", "brandId" and "goodsId" extras, and
 * initData reads the last two and builds the tabs. The fragment gets this activity as its listener
 * and calls back to swap or fade the title bars and to move the tab highlight. Tab taps flow the
 * other way, through changeTabEvent into the fragment. setShareText must run before toShare, or
 * the share carries the initial empty summary, image and id.
 */
package com.solmetec.appclient.brandgood

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.dialog.CloseBusinessDialog
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent

class BrandGoodsDetailsActivity : CustomActivity(), CallBackListener, TabLayout.OnTabSelectedListener,
    BrandGoodsDetaillListener, SharesListener {
    var goodsId = "";
    var brandShopId = "";
    var shareSummary = ""
    var shareImageUrl = ""
    var idVal = ""

    /**
     * 255 spread over the title distance: 255 / 450 ≈ 0.567 per unit.
     */
    private var maxTitleDis = 450
    private var persentDis = 255 / maxTitleDis.toFloat();

    /**
     * Read once when the activity is constructed, not when sharing. getShareUrl dereferences it
     * with !!, so a null selection at that moment makes sharing throw.
     */
    var localInfo: LocationData? = LocationManager.getInstance().selectLocation;


    override fun statChange(co: Int) {
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
    }

    /**
     * Stores the values read later by buildStoreShareData and getShareUrl; until this is called
     * they keep their initial values.
     */
    fun setShareText(shareSummary: String, shareImageUrl: String, idVal: String) {
        this.shareSummary = shareSummary
        this.shareImageUrl = shareImageUrl
        this.idVal = idVal
    }

    companion object {
        /**
         * initData reads only "brandId" and "goodsId"; the share link's id comes from setShareText
         * instead.
         */
        fun toBrandGoodsDetails(context: Context, idVal: String, brandId: String, goodsId: String) {
            val goodsIntent = Intent(context, BrandGoodsDetailsActivity::class.java)
            goodsIntent.putExtra("id", idVal)
            goodsIntent.putExtra("brandId", brandId)
            goodsIntent.putExtra("goodsId", goodsId)
            context.startActivity(goodsIntent)
        }
    }

    /**
     * Registering this activity as the listener lets the fragment drive the title bars and tab
     * highlight below.
     */
    override fun getFragment(): BaseFragment {
        val frag = BrandGoodsSetailsFrag()
        frag.brandGoodsDetaillListener = this
        return frag;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_commdity
    }

    override fun getFragId(): Int {
        return R.id.fl_current_content_pao
    }

    /**
     * Exactly one bar is shown: true shows the detail title and hides the base title, false does
     * the reverse.
     */
    override fun setTopTitleVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.base_title_linear)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_brand_goods_detail_title_root)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.base_title_linear)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_brand_goods_detail_title_root)?.visibility = View.GONE
        }
    }

    /**
     * The value becomes the view's alpha unchanged, so callers must keep it within 0..1.
     */
    override fun updateTopTitleAlpha(percent: Float) {
        findViewById<RelativeLayout>(R.id.ll_brand_goods_detail_title_root)?.alpha = percent
    }


    /**
     * closeDalog is declared before it is built so the listener can refer to it; closing with any
     * type finishes the activity.
     */
    fun showCloseBusinessDiglog() {
        var closeDalog: CloseBusinessDialog? = null
        closeDalog = CloseBusinessDialog(
            this@BrandGoodsDetailsActivity,
            "商品下架中",
            "商品已下架，如有疑问请与店家联系咨询",
            object : CloseBusinessDialog.CloseBusinessListener {
                override fun close(type: Int) {
                    if (closeDalog != null) {
                        closeDalog = null;
                    }
                    finish();
                }

            })
        closeDalog?.show()
    }

    /**
     * removeAllTabs keeps a repeated call from duplicating tabs. The listener is attached only
     * after the tabs are added, so the automatic selection of the first tab fires no
     * onTabSelected; setTabItems styles that tab by hand.
     */
    override fun initData() {
        super.initData()
        setOnclick()
        brandShopId = intent.getStringExtra("brandId")
        this.goodsId = intent.getStringExtra("goodsId");
        titles =
            arrayOf("商品", "详情", "评价")
        findViewById<TabLayout>(R.id.brand_goods_detail_commdity_top_tabs).removeAllTabs()
        for (title in titles!!) {
            findViewById<TabLayout>(R.id.brand_goods_detail_commdity_top_tabs).addTab(
                findViewById<TabLayout>(
                    R.id.brand_goods_detail_commdity_top_tabs
                ).newTab().setText(title)
            )
        }
        findViewById<TabLayout>(R.id.brand_goods_detail_commdity_top_tabs).addOnTabSelectedListener(this);
        setTabItems()
    }

    /**
     * Null until initData runs; every later titles!! assumes that order.
     */
    private var titles: Array<String>? = null;
    /**
     * Each title bar has its own back and share buttons. The detail bar's buttons use
     * onNoDoubleClick to ignore rapid repeat taps.
     */
    fun setOnclick() {
        findViewById<ImageView>(R.id.base_title_shares).setOnClickListener {
            toShare();
        }

        findViewById<ImageView>(R.id.base_title_back).setOnClickListener {
            back();
        }
        findViewById<ImageView>(R.id.iv_brand_detail_back).onNoDoubleClick {
            finish()
        }
        findViewById<ImageView>(R.id.iv_brand_detail_shares).onNoDoubleClick {
            toShare()
        }

        // An empty listener makes the bar clickable, so taps on it are consumed rather than
        // reaching views beneath.
        findViewById<RelativeLayout>(R.id.base_title_linear).setOnClickListener {

        }
    }

    fun toShare() {
        Log.i("json", "toShare")
        val share = buildStoreShareData()
        ShareDialog(this@BrandGoodsDetailsActivity, share, this, false).builder().setShareMedia().show()
    }

    /**
     * The keys title, summary, targetUrl and thumb form the map handed to ShareDialog.
     */
    private fun buildStoreShareData(): Map<String, String> {
        var title: String = "我在优选商城发现一款好酒，你也来看看吧"
        var summary: String = this.shareSummary
        var targetUrl: String = getShareUrl()
        var thumb: String = this.shareImageUrl
        var data: MutableMap<String, String> = HashMap()
        data.put("title", title)
        data.put("summary", summary)
        data.put("targetUrl", targetUrl)
        data.put("thumb", thumb)
        return data

    }


    /**
     * With idVal "12", brandShopId "5" and adCode "310000", the result is BASE_URL +
     * "/#/brandPavilion/bPavilionGoodsDetail?id=12&brandShopId=5&areaCode=310000". The parts are
     * joined without URL encoding.
     */
    private fun getShareUrl(): String {
        var url = "${ConstanceParent.BASE_URL}/#/brandPavilion/bPavilionGoodsDetail?id="
        var result = ""
        result = url + idVal + "&brandShopId=" + brandShopId + "&areaCode=" + localInfo!!.adCode
        return result
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }


    /**
     * Gives each tab the custom item layout and its title. Only tab 0 is marked selected and bold,
     * matching the selection TabLayout made when it was added.
     */
    private fun setTabItems() {
        for (i in titles!!.indices) {
            val tab: TabLayout.Tab? = findViewById<TabLayout>(R.id.brand_goods_detail_commdity_top_tabs).getTabAt(i)
            tab!!.setCustomView(R.layout.goods_detail_tab_item);
            var textView: TextView
            if (i == 0) {
                tab?.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
                tab?.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT_BOLD);
                tab?.customView!!.findViewById<View>(R.id.item_view).isSelected = true
            }
            textView = tab?.customView!!.findViewById<TextView>(R.id.item_text) as TextView
            textView.text = titles!![i]

        }
    }

    /**
     * Styles the newly selected tab; onTabUnselected undoes the same three properties on the
     * previous one.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab?.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
        tab?.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT_BOLD);
        tab?.customView!!.findViewById<View>(R.id.item_view).isSelected = true
        changeTabEvent(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab?.customView!!.findViewById<TextView>(R.id.item_text).isSelected = false
        tab?.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT);
        tab?.customView!!.findViewById<View>(R.id.item_view).isSelected = false
    }

    /**
     * A repeat tap reruns the tab's action, such as scrolling back to the top, without restyling.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        changeTabEvent(tab.position)
    }

    /**
     * Only positions 0 and 1 have actions; position 2, the reviews tab, falls through and does
     * nothing.
     */
    private fun changeTabEvent(pos: Int) {
        when (pos) {
            0 -> {
                (getFrag() as BrandGoodsSetailsFrag).backToTop()
            }
            1 -> {
                (getFrag() as BrandGoodsSetailsFrag).showGoodsDetaill()
            }
        }
    }

    /**
     * setScrollPosition only moves the indicator and does not select the tab, so no listener fires
     * and the styles are set by hand.
     */
    override fun changeTabSelectPosition(position: Int) {
        findViewById<TabLayout>(R.id.brand_goods_detail_commdity_top_tabs)?.setScrollPosition(
            position,
            0f,
            false
        )
        changeSelectTabStyle(position);
    }

    /**
     * Marks index it as selected and bold and resets every other tab, so exactly one tab looks
     * selected even though TabLayout's own selection is unchanged.
     */
    private fun changeSelectTabStyle(it: Int) {
        for (i in titles!!.indices) {
            val tab: TabLayout.Tab? = findViewById<TabLayout>(R.id.brand_goods_detail_commdity_top_tabs).getTabAt(i)
            if (i == it) {
                tab?.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
                tab?.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT_BOLD);
                tab?.customView!!.findViewById<View>(R.id.item_view).isSelected = true
            } else {
                tab?.customView!!.findViewById<TextView>(R.id.item_text).isSelected = false
                tab?.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT);
                tab?.customView!!.findViewById<View>(R.id.item_view).isSelected = false
            }
        }
    }

}
