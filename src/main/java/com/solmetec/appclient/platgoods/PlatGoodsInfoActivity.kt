/*
 * Shows the detail screen for one activity item: the companion's toPlatGoods puts activityCode,
 * resourceCode and goodsId into the Intent, and initData reads them back with non-null assertions,
 * so a launch missing any of them throws. The page content comes from PlatGoodsContentFragment,
 * and the activity casts getFrag() to that type whenever it shares or changes the title bar.
 * Sharing takes the fragment's share info, turns it into a map with title, summary, targetUrl and
 * thumb, and opens ShareDialog. setTitleIsTrans swaps between the activity's own back bar and the
 * fragment's top view as the scroll offset crosses zero.
 */
package com.solmetec.appclient.platgoods

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.CloseBusinessDialog
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent
import java.util.Locale

class PlatGoodsInfoActivity : CustomActivity(),CallBackListener,SharesListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_platgoods
    }

    override fun getFragment(): BaseFragment {
        return PlatGoodsContentFragment()
    }

    var activityCode: String = ""

    var resourceCode: String = ""

    var goodsId: String = ""

    private var maxTitleDis = 0

    override fun initData() {
        super.initData()
        // Scroll distance at which the title becomes fully opaque in setTitleIsTrans; it stays 0
        // until this runs.
        maxTitleDis = this.resources.getDimension(R.dimen.dimen_88px).toInt()

        setOnclick()

        activityCode = intent.getStringExtra("activityCode")!!
        resourceCode = intent.getStringExtra("resourceCode")!!
        goodsId = intent.getStringExtra("goodsId")!!

        setBackVisi(View.VISIBLE)
    }

    fun setOnclick(){
        findViewById<AppImageView>(R.id.base_title_shares).onNoDoubleClick {
            toShare()
        }

        findViewById<AppImageView>(R.id.base_title_back).onNoDoubleClick {
            finish()
        }
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
    }

    fun toShare(){
        // The cast throws if the hosted fragment is of another type; a null share info ends the
        // method with no dialog and no toast.
        var f = getFrag() as PlatGoodsContentFragment
        var info = f.getShareInfo()
        if (info != null){
            var sharsInfo = buildStoreShareData(info)
            if (sharsInfo != null){
                ShareDialog(this, sharsInfo, this, false).builder().setShareMedia().show()
            }else{
                AppUntil.toast(this,"分享信息不对")
            }
        }
    }



    override fun shareBack(stat: Int, type: Int, info: String?) {
    }

    /**
     * 构建商铺分享数据
     */
    private fun buildStoreShareData(platGood:PlatGoodsInfoData):HashMap<String,String>{
        var title = "我在示例商城发现一款好酒，你也来看看吧"
        // goodsInfo must be non-null here, or the !! throws before any share data is built.
        var summary = "${platGood.goodsInfo!!.goodsName}"
        var targetUrl = this.getShareUrl()
        var thumb = "${platGood.goodsInfo!!.goodsDefImg}"
        val info = hashMapOf<String,String>()
        info["title"] = title
        info["summary"] = summary
        info["targetUrl"] = targetUrl
        info["thumb"] = thumb
        return info
    }

    private fun getShareUrl():String{
        var url = "${ConstanceParent.BASE_URL}/#/activity/goods"
        // The three codes are added as they are, so goodsId "12", activityCode "A1" and
        // resourceCode "R9" give BASE_URL +
        // "/#/activity/goods?goodsId=12&activityCode=A1&resourceCode=R9".
        url += "?goodsId=" + goodsId + "&activityCode=" + activityCode + "&resourceCode=" + resourceCode
        return url
    }


    fun setBackVisi(isShow:Int){
       // The lookup is checked first, so a layout without base_title_linear leaves the call doing
       // nothing instead of throwing.
       if( findViewById<RelativeLayout>(R.id.base_title_linear)!= null){
           findViewById<RelativeLayout>(R.id.base_title_linear).visibility = isShow
       }


    }

    fun setTitleIsTrans(dY:Int) {
        if (dY > 0) {

            // The ratio is rounded to one decimal through a Locale.US string so the decimal point
            // parses back; with maxTitleDis 88, dY 30 gives 0.34, which becomes 0.3f, and dY 100
            // gives 1f.
            val alpa = if (dY >= maxTitleDis) 1f else if (dY.toFloat() < 0) 0f else String.format(Locale.US, "%.1f", dY.toFloat() / maxTitleDis).toFloat()
            (getFrag() as PlatGoodsContentFragment).setTitleAlp(alpa)
            // Once scrolled, the fragment's top view replaces the activity's back bar; at dY 0 or
            // below the two swap back.
            setBackVisi(View.GONE)
            (getFrag() as PlatGoodsContentFragment).changeTopViewVisb(View.VISIBLE)
        } else {
            setBackVisi(View.VISIBLE)
            (getFrag() as PlatGoodsContentFragment).changeTopViewVisb(View.GONE)
        }
    }



    private fun setTitleAlp(alp: Int) {
        findViewById<RelativeLayout>(R.id.base_title_linear).setBackgroundColor(Color.argb(alp, 255, 255, 255))
    }

    /**
     * 显示已经下架
     */
    fun showCloseBusinessDiglog(){
        var closeDalog:CloseBusinessDialog? = null
        closeDalog = CloseBusinessDialog(this,"商品下架中","商品已下架，如有疑问请与店家联系咨询",
            object :CloseBusinessDialog.CloseBusinessListener{
                // Any close type clears the dialog reference and finishes the screen, because the
                // item can no longer be shown.
                override fun close(type:Int) {
                    if (closeDalog!= null){
                        closeDalog = null
                    }
                     finish()
                }
            })
        closeDalog?.show()
    }


    companion object{

        /**
         * 活动商品
         */
        fun toPlatGoods(context: Context, activityCode:String,resourceCode:String,goodsId:String){
            // These extra keys must match the ones initData reads, or the activity fails on start.
            val intent = Intent(context, PlatGoodsInfoActivity::class.java)
            intent.putExtra("activityCode",activityCode)
            intent.putExtra("resourceCode",resourceCode)
            intent.putExtra("goodsId",goodsId)
            context.startActivity(intent)
        }
    }
}
