/*
 * Shows a seckill goods detail page by hosting SecKillGoodsInfoFrag in the base activity's frame,
 * and hands that fragment the item id from the launch intent along with this activity. The public
 * setters fill fields with the share title, summary and image. toShare later packs those fields,
 * plus a web link built from the id, into a ShareDialog. Scroll distance passed to setTitleIsTrans
 * fades in the title bar's white background. initPust wires the title bar's share and back
 * buttons.
 */
package com.solmetec.appclient.seckill.seckillgoods

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent

class SecKillGoodsDetailsActivity:CustomActivity(),CallBackListener,SharesListener {

    /**
     * Item id read from the "id" extra in initData; it is also placed in the share link.
     */
    var idVal:String=""
    var shareSummary = ""
    var shareImageUrl = ""

    /**
     * Scroll distance beyond which the title bar alpha stops rising.
     */
    private var maxTitleDis = 450

    /**
     * Turns the clamped distance into an alpha: 450 * 0.56666666 comes out just under 255, so
     * truncation gives 254.
     */
    private var persentDis = 0.56666666f

    var sharetime = ""

    var goodsId = ""
    var brandShopId = ""

    override fun getFragment(): BaseFragment? {
        val fragment =  SecKillGoodsInfoFrag()
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_commdity
    }

    override fun getFragId(): Int {
        return R.id.mall_frag_commdity
    }

    override fun initData() {
        super.initData()
        val statusView = findViewById<View>(R.id.view_top_commdity)
        ViewHight(statusView)
        // The launch intent must carry an "id" extra, which toSecKillGoodsDetails sets; getFrag is
        // cast to the type that getFragment creates.
        idVal = intent.getStringExtra("id")
        var fragment = getFrag() as SecKillGoodsInfoFrag
        fragment.setExtraInfo(idVal,this)
    }


    fun setShareText(shareSummary: String ,shareImageUrl:String){
        this.sharetime = this.sharetime
        this.shareSummary = shareSummary
        this.shareImageUrl = shareImageUrl
    }

    fun setshareTime(sharetime: String ){
        this.sharetime = sharetime
    }

    /**
     * 设置标题栏的可见性
     */
    fun setBackVisi(isShowBack:Int){
        // Skipped when the layout has no base_title_linear; isShowBack is applied directly as a
        // View visibility value such as View.GONE.
        if(findViewById<RelativeLayout>(R.id.base_title_linear) != null){
            findViewById<RelativeLayout>(R.id.base_title_linear).visibility = isShowBack
        }
    }

    /**
     * Example: dY 200 gives alpha 113, while dY 600 is clamped to 450 and gives 254.
     */
    fun setTitleIsTrans(dY: Int ) {
        var distance = dY
        if (dY > maxTitleDis) {
            distance = maxTitleDis
        }
        val alp = (distance * persentDis).toInt()
        setTitleAlp(alp)
    }


    private fun setTitleAlp(alp: Int) {
        // Keeps the colour white and changes only its alpha.
        findViewById<RelativeLayout>(R.id.base_title_linear).setBackgroundColor(Color.argb(alp, 255, 255, 255))
    }

    override fun initPust() {
        super.initPust()
        setOnclick()
    }

    fun setOnclick() {
        // Share taps go through onNoDoubleClick, while back uses a plain listener that finishes
        // the activity.
        onNoDoubleClick(findViewById<ImageView>(R.id.base_title_shares)) {
            toShare()
        }
        findViewById<ImageView>(R.id.base_title_back).setOnClickListener {
            finish()
        }
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }


    fun toShare(){
        // The fields still hold empty strings if no setter ran before the tap.
        val arrays= buildStoreShareData()
        val dialog =ShareDialog(this, arrays, this,true)
        dialog.builder().setShareMedia().show()
    }

    private fun buildStoreShareData(): Map<String, String> {
        // The share title is the text stored by setshareTime, not anything passed to setShareText.
        val title = sharetime
        val summary =  shareSummary
        val targetUrl = getShareUrl()
        val thumb = shareImageUrl

        val arrays = HashMap<String, String>()
        arrays["title"] = title
        arrays["summary"] = summary
        arrays["targetUrl"] = targetUrl
        arrays["thumb"] = thumb
        return arrays
    }

    private fun getShareUrl():String{
        // The link is BASE_URL plus a hash route, with idVal as the query value.
        var url ="${ConstanceParent.BASE_URL}/#/seckill/seckillGood?idVal=$idVal"
        return url
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }


    companion object{

        /**
         * Starts the page with idVal in the "id" extra that initData reads.
         */
        fun toSecKillGoodsDetails(context: Context,idVal:String){
            var goodsIntent =Intent(context,SecKillGoodsDetailsActivity::class.java)
            goodsIntent.putExtra("id", idVal)
            context.startActivity(goodsIntent)
        }
    }
}
