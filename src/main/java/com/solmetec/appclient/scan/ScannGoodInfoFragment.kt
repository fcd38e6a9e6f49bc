/*
 * Shows the detail page for a scanned product, built from the goods-detail and nearby-goods maps
 * that the host passes in through setExtra before initData runs. initData fills the header first,
 * because the video path taken from the detail decides everything after it: with a video path, the
 * player and the video layouts are used and the host activity is put into full mode; without one,
 * only the no-video layouts are used. Nearby goods are flattened into one row per item in a
 * RecyclerView. While the fragment is resumed, collapsing the app bar past maxDis switches the
 * title style and toggles the activity's full mode. Back presses first leave the player's full
 * screen before the activity is finished.
 */
package com.solmetec.appclient.scan

import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ScannGoodAdapter
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.GlobalSearData
import com.solmetec.appclient.data.ScannGoodData
import com.solmetec.appclient.data.SerializableHashMap
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.playerlibrary.player.MNViderPlayer
import com.solmetec.applib.until.ToolUntil

class ScannGoodInfoFragment : CustomFragment(), CallBackListener,
        AppBarLayout.OnOffsetChangedListener, ScanContentView.onExspanlistener {

    /**
     * Collapse threshold in pixels, read from dimen_200px in initData. It stays 0 until then, so
     * any offset would count as collapsed before initData runs.
     */
    var maxDis = 0
    /**
     * Stays null when the detail has no factoryGoodsAd.video. A null or empty value selects the
     * no-video layouts in setName, setAttr, setIsVedio, initData and onOffsetChanged.
     */
    var path: String? = null//视频地址
     /**
      * Holds the host's data. When it is null, setInfo and setList do nothing and the page shows
      * only its static layout.
      */
     private var exInfo: SerializableHashMap? = null//商品详情及附近商品
    override fun getContentId(): Int {
        return R.layout.fragment_scan_goodsinfo
    }


    private var adapter: ScannGoodAdapter? = null


    /**
     * Must be called before initData, because both setInfo and setList read exInfo only once,
     * there.
     */
    fun setExtra(exInfo: SerializableHashMap) {
        this.exInfo = exInfo
    }

    /**
     * setInfo runs before the type check and initPlayer because it fills path. The host must be a
     * ScannGoodInfoActivity, since the video branch casts activity to it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        view!!.findViewById<ScanContentView>(R.id.scan_goodsinfo_contents).setListener(this)

        setInfo()
        setList()
        initPlayer()
        // The title view gets 0 when there is no video path and 1 when there is one.
        val type = if (AppUntil.isStrNull(path)) {
            0
        } else {
            (activity as ScannGoodInfoActivity).toFull(true)
            1
        }
        maxDis = requireContext().resources.getDimension(R.dimen.dimen_200px).toInt()
        view!!.findViewById<ScanInfoTitleView>(R.id.scaninfo_title).setTypeAndListener(type, this)
        showView(CallBackType.SUCCESS)
    }

    /**
     * The listener is added here and removed in onPause, so offset callbacks only arrive while the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        view!!.findViewById<AppBarLayout>(R.id.scan_goodsinfo_appbar).addOnOffsetChangedListener(this)
    }

    private fun setList() {
        adapter = ScannGoodAdapter(requireContext())
        view!!.findViewById<RecyclerView>(R.id.scan_goodsinfo_rv).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.scan_goodsinfo_rv).layoutManager = LinearLayoutManager(requireContext())

        if (exInfo != null) {
            if (exInfo!!.getNearbyGoods() != null) {
                val nearList = exInfo!!.getNearbyGoods()
                if (nearList != null) {

                    // The raw value is turned into its string form before parsing, so an absent
                    // key still yields a string. The list stays empty unless ToolUntil.checkStr
                    // accepts it.
                    val datalist = "" + nearList["dataList"]
                    var list: MutableList<GlobalSearData>? = ArrayList()
                    if (ToolUntil.checkStr(datalist)) {
                        list = JSON.parseArray(datalist, GlobalSearData::class.java)
                    }
                    val lists = this.getList(list!!)
                    adapter?.setList(lists)
                    adapter?.notifyDataSetChanged()
                }
            }

        }


    }

    /**
     * Makes one row per goods item, each keeping its parent search result. For example, two
     * results holding 3 and 1 items give 4 rows. A result whose goodsList is null throws here.
     */
    private fun getList(list: MutableList<GlobalSearData>): List<ScannGoodData> {

        val lists = ArrayList<ScannGoodData>()
        for (it in list) {
            val items = it.goodsList!!
            for (its in items) {
                val goods = ScannGoodData(it)
                goods.setGoods(its)
                lists.add(goods)
            }
        }
        return lists
    }


    /**
     * initVideoPath must come first, because setAttr, setName and setIsVedio each branch on path.
     */
    private fun setInfo() {
        if (exInfo != null) {
            if (exInfo!!.getGoodsDetail() != null) {
                val detil = exInfo!!.getGoodsDetail() as MutableMap<String, Any?>?
                if (detil != null) {
                    this.initVideoPath(detil)
                    setAttr(detil)
                    setName(detil)
                    setPrice(detil["suggestPrice"])
                    setIsVedio()

                }

            }
        }
    }


    /**
     * subBrandId is cast to a map, so a missing or non-map value throws. The brand name goes to
     * the video or no-video name view, and the photo goes to the no-video head image with
     * default_img4 as placeholder.
     */
    private fun setName(it: MutableMap<String, Any?>) {

        val subBrandId = it["subBrandId"] as MutableMap<String, Any?>
        val brandName = "" + subBrandId["brandName"]
        if (TextUtils.isEmpty(path)) {
            view!!.findViewById<TextView>(R.id.scan_goodsinfo_name_no).setText(brandName)
        } else {

                    view!!.findViewById<TextView>(R.id.scan_goodsinfo_name).setText(brandName)

        }
        val url = AppUntil.getPath(it["photos"])

        SimpleLoader.loadImage(view!!.findViewById<AppImageView>(R.id.scangoods_no_head),url,R.mipmap.default_img4)
    }

    /**
     * Exactly one of the video layout and the no-video layout ends up visible, and the player is
     * shown only with the video layout.
     */
    private fun setIsVedio() {
        if (AppUntil.isStrNull(path)) {
            view!!.findViewById<MNViderPlayer>(R.id.mn_videoplayer).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.scangoods_linear).visibility=View.GONE
            view!!.findViewById<LinearLayout>(R.id.scangoods_no_linear).visibility=View.VISIBLE

        } else {
            view!!.findViewById<LinearLayout>(R.id.scangoods_linear).visibility=View.VISIBLE
            view!!.findViewById<MNViderPlayer>(R.id.mn_videoplayer).visibility  = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.scangoods_no_linear).visibility=View.GONE
        }
    }

    /**
     * A null, empty or "null" value falls back to "0.0" before PriceUntil.douToStr formats it.
     */
    private fun setPrice(p: Any?) {
        var price = "0.0"
        if (p != null && !TextUtils.isEmpty("" + p) && "null" != "" + p) {
            price = "" + p
        }
        val str = PriceUntil.douToStr("" + price)
        view!!.findViewById<TextView>(R.id.scan_goodsinfo_price).setText("" + str)

    }

    /**
     * Hides the content view when the description is null, empty or the text "null". Otherwise it
     * shows the value's string form.
     */
    fun setHtContent(htStr:Any?) {
        if (htStr != null && !TextUtils.isEmpty("" + htStr) && "null" != "" + htStr) {
            view!!.findViewById<ScanContentView>(R.id.scan_goodsinfo_contents).visibility = View.VISIBLE
            view!!.findViewById<ScanContentView>(R.id.scan_goodsinfo_contents).setContent(""+htStr)
        } else {
            view!!.findViewById<ScanContentView>(R.id.scan_goodsinfo_contents).visibility = View.GONE
        }
    }

    /**
     * path is set only when factoryGoodsAd.video is non-null. The description is passed on only
     * when factoryGoodsAd exists, so with no ad the content view keeps its layout-defined
     * visibility.
     */
    private fun initVideoPath(detil: MutableMap<String, Any?>) {
        if (detil["factoryGoodsAd"] != null) {
            if ((detil["factoryGoodsAd"] as MutableMap<String, Any?>)["video"] != null) {
                path = (detil["factoryGoodsAd"] as MutableMap<String, Any?>)["video"].toString()
            }
            if (detil["factoryGoodsAd"] as MutableMap<String, Any?>? != null) {
                val htStr = (detil["factoryGoodsAd"] as MutableMap<String, Any?>)["describe"]
                setHtContent(htStr)
            }

        }

    }

    /**
     * Writes goodsName into the video or no-video message view, or hides that view when
     * AppUntil.isStrNull rejects the name.
     */
    private fun setAttr(detil: MutableMap<String, Any?>) {
        if (!TextUtils.isEmpty(path)) {
            var name = "" + detil["goodsName"]
            if (!AppUntil.isStrNull(name)) {
                view!!.findViewById<TextView>(R.id.scan_goodsinfo_mess).text = name
            } else {
                view!!.findViewById<TextView>(R.id.scan_goodsinfo_mess).visibility = View.GONE
            }
        } else {
            var name = "" + detil["goodsName"]
            if (!AppUntil.isStrNull(name)) {
                view!!.findViewById<TextView>(R.id.scan_goodsinfo_mess_no).text = name
            } else {
                view!!.findViewById<TextView>(R.id.scan_goodsinfo_mess_no).visibility = View.GONE
            }
        }
    }


    /**
     * Receives title-view events. Only code 1 is handled and leads to backs; other codes are
     * ignored.
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        if (code == 1.toLong()) {//title

            backs()

        }
    }

    override fun onExpan(isSpan: Boolean) {
        if (isSpan) {
            toTop()
        }
    }

    /**
     * Resetting the behavior's offset to 0 puts the app bar back at its expanded position. If the
     * behavior is not an AppBarLayout.Behavior, nothing changes.
     */
    private fun toTop() {
        val layoutParams = view!!.findViewById<AppBarLayout>(R.id.scan_goodsinfo_appbar).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior as AppBarLayout.Behavior
            val topAndBottomOffset = appBarLayoutBehavior.topAndBottomOffset
            if (topAndBottomOffset != 0) {//AppBar偏移归零
                appBarLayoutBehavior.topAndBottomOffset = 0
            }
        }
    }

    /**
     * Configures the player for a 16:9 frame, with battery listening off and network-change
     * listening on. The data source is path, which may be null when there is no video. The
     * completion and network callbacks are left empty.
     */
    private fun initPlayer() {

        view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).setWidthAndHeightProportion(16, 9)
        view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).setIsNeedBatteryListen(false)
        view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).setIsNeedNetChangeListen(true)
        view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer)
                .setDataSource(path, "")
        view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer)
                .setOnCompletionListener { }
        view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer)
                .setOnNetChangeListener(
                        object : com.solmetec.applib.playerlibrary.player.MNViderPlayer.OnNetChangeListener {
                            override fun onWifi(mediaPlayer: MediaPlayer) {}

                            override fun onMobile(mediaPlayer: MediaPlayer) {

                            }

                            override fun onNoAvailable(mediaPlayer: MediaPlayer) {

                            }
                        })
    }


    /**
     * The video is paused and the offset listener removed before super.onPause, while the view is
     * still available.
     */
    override fun onPause() {

        view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).pauseVideo()

        view!!.findViewById<AppBarLayout>(R.id.scan_goodsinfo_appbar).removeOnOffsetChangedListener(this)

        super.onPause()

    }

    /**
     * verY is 0 when the bar is expanded and grows negative as it collapses. With maxDis 200, verY
     * -250 gives 250 ≥ 200, so the collapsed title style is used and, with a video, toFull(false)
     * is called. verY -100 gives the expanded style and toFull(true).
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verY: Int) {

        val offset = Math.abs(verY)
        if (maxDis <= offset) {
            view!!.findViewById<ScanInfoTitleView>(R.id.scaninfo_title).showTitleStyle(true)
            if (!AppUntil.isStrNull(path)) {
                (activity as ScannGoodInfoActivity).toFull(false)
            }
        } else {
            view!!.findViewById<ScanInfoTitleView>(R.id.scaninfo_title).showTitleStyle(false)
            if (!AppUntil.isStrNull(path)) {
                (activity as ScannGoodInfoActivity).toFull(true)
            }
        }
    }

    /**
     * Acts only when the player is in full screen; otherwise it does nothing here.
     */
    fun onBackPressed() {
        if (view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).isFullScreen()) {
            view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).setOrientationPortrait()
        }
    }

    override fun onDestroyView() {
        // The view still exists here, so the player and the content view are released with it.
        view?.findViewById<MNViderPlayer>(R.id.mn_videoplayer)?.destroyVideo()
        view?.findViewById<ScanContentView>(R.id.scan_goodsinfo_contents)?.deleteView()
        super.onDestroyView()
    }

    /**
     * getView returns null after onDestroyView, so both checks normally fail here and the release
     * has already happened in onDestroyView.
     */
    override fun onDestroy() {
        if (view?.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer) != null) {
            view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).destroyVideo()
        }
        if(view?.findViewById<ScanContentView>(R.id.scan_goodsinfo_contents)!=null ){
            view!!.findViewById<ScanContentView>(R.id.scan_goodsinfo_contents).deleteView()
        }

        super.onDestroy()
        
    }


    /**
     * In full screen this calls setProtrait on the player. Otherwise it finishes the activity
     * returned by root().
     */
    fun backs() {
        if (view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).isFullScreen()) {
            view!!.findViewById<com.solmetec.applib.playerlibrary.player.MNViderPlayer>(R.id.mn_videoplayer).setProtrait()

        } else {
            root().finish()
        }
    }


}
