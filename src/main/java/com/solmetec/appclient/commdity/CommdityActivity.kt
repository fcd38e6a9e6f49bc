/*
 * Shows a product detail screen. It hosts CommdityFrgment under a title bar whose white background
 * grows more opaque as the content scrolls. toCommdity packs five string extras, and setExtra
 * reads them back into fields during initData. The share button asks the fragment for the goods
 * info, then builds a share map and a web URL from it and from those fields before opening
 * ShareDialog. showCloseBusinessDiglog shows a delisted-goods notice that finishes the activity
 * when closed.
 */
package com.solmetec.appclient.commdity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.CloseBusinessDialog
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent

class CommdityActivity : CustomActivity(), SharesListener, CallBackListener {

    var sellerCode: String? = null
    var shopId: String? = null
    var goodsId: String? = null
    var thematicCode: String? = null
    var actType: String? = null
    /**
     * Scroll distances above this value are clamped, so the title bar reaches full opacity at 450.
     */
    private var maxTitleDis = 450
    /**
     * Scroll offset is multiplied by this factor to get alpha. For example, 100 gives 56, and 450
     * gives about 255, the top of the alpha range.
     */
    private var persentDis: Float = 0.56666666f

    companion object {
        fun toCommdity(context: Context, sellerCode: String, shopId: String, goodsId: String, thematicCode: String, actType: String) {
            var mIntent = Intent(context, CommdityActivity::class.java)
            mIntent.putExtra("sellerCode", sellerCode)
            mIntent.putExtra("shopId", shopId)
            mIntent.putExtra("goodsId", "" + goodsId)
            mIntent.putExtra("thematicCode", "" + thematicCode)
            mIntent.putExtra("actType", "" + actType)
            context.startActivity(mIntent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_commdity
    }

    override fun getFragment(): BaseFragment {
        return CommdityFrgment()
    }

    override fun getFragId(): Int {
        return R.id.commdity_show_frg
    }

    override fun initData() {
        super.initData()
        var view = findViewById<View>(R.id.view_top_commdity)
        ViewHight(view)
        setExtra()
        // The title bar starts fully transparent and only changes when setTitleIsTrans is called.
        setTitleAlp(0)
        val view1: ImageView = findViewById<ImageView>(R.id.base_title_shares)
        view1.onNoDoubleClick { showShareDialog() }
        // Swallows clicks on the title bar so they don't reach the views below it
        findViewById<RelativeLayout>(R.id.base_title_linear).setOnClickListener { }
        setBackVisi(View.VISIBLE)

    }

    private fun setExtra() {
        sellerCode = intent.getStringExtra("sellerCode")
        goodsId = intent.getStringExtra("goodsId")
        shopId = intent.getStringExtra("shopId")
        thematicCode = intent.getStringExtra("thematicCode")
        actType = intent.getStringExtra("actType")
    }

    fun showShareDialog() {
        // The cast holds because getFragment always supplies a CommdityFrgment.
        val commdityFrag = frag as CommdityFrgment
        val shareData: NewGoodsInfoBean? = commdityFrag.getShareInfo()
        // If the fragment has no goods info yet, the button does nothing and shows no message.
        if (shareData == null) return
        val shereMap: Map<String, String>? = buildStoreShareData(shareData)
        if (shereMap != null) {
            ShareDialog(this, shereMap, this, true).builder().setShareMedia().show()
        } else {
            // A null map means the goods name or image URL failed the AppUntil.isStrNull check.
            AppUntil.toast(this, "分享信息不对")
        }
    }

    private fun buildStoreShareData(shareData: NewGoodsInfoBean): Map<String, String>? {
        val title = "我在示例商城发现一款好酒，你也来看看吧"
        val summary = shareData.goodsName
        val targetUrl = getShareUrl()
        val thumb = shareData.getImgUrl()
        // Title and targetUrl are always present. Summary and thumb must both pass this check,
        // while shopId, sellerCode and goodsId are added only when they are non-null.
        if (!AppUntil.isStrNull(summary) && !AppUntil.isStrNull(thumb)) {
            val shareMap = java.util.HashMap<String, String>()
            shareMap["title"] = title
            shareMap["summary"] = "" + summary
            shareMap["targetUrl"] = targetUrl
            shareMap["thumb"] = thumb
            val shopId = shareData.shopId
            if (shopId != null) {
                shareMap["shopId"] = shopId
            }
            val sellerCode = shareData.sellerCode
            if (sellerCode != null) {
                shareMap["sellerCode"] = "" + sellerCode
            }
            val goodsId = shareData.goodsId
            if (goodsId != null) shareMap["goodsId"] = "" + goodsId
            return shareMap
        } else {
            return null
        }
    }

    private fun getShareUrl(): String {
        // The link uses the activity's own intent fields, not shareData. Any field that is still
        // null is written into the query as the text null by the string template.
        val urlString = "${ConstanceParent.BASE_URL}/#/Goods/Info"
        val builder = StringBuilder(urlString)
        builder.append("?id=$goodsId")
        builder.append("&shopId=$shopId")
        builder.append("&sellerCode=$sellerCode")
        builder.append("&thematicCode=$thematicCode")
        builder.append("&activityType=$actType")
        return builder.toString()
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
    }

    fun setBackVisi(isShowBack: Int) {
        // The check lets this run without error on a layout that has no title bar with this id.
        if (findViewById<RelativeLayout>(R.id.base_title_linear) != null) {
            var layout: RelativeLayout = findViewById<RelativeLayout>(R.id.base_title_linear)
            layout.visibility = isShowBack
        }
    }

    /**
     * Expects a vertical scroll offset from the hosted content. Values are capped at maxTitleDis
     * before scaling, so overscroll cannot push alpha above the valid range.
     */
    fun setTitleIsTrans(dY: Int) {
        var mDY = dY
        if (mDY > maxTitleDis) {
            mDY = maxTitleDis
        }
        var mAlp = (mDY * persentDis).toInt()
        setTitleAlp(mAlp)
    }


    private fun setTitleAlp(alp: Int) {
        // Only the alpha changes, and the color channels stay pure white.
        var mColor = Color.argb(alp, 255, 255, 255)
        findViewById<RelativeLayout>(R.id.base_title_linear).setBackgroundColor(mColor)
    }

    fun showCloseBusinessDiglog() {
        var closeDalog: CloseBusinessDialog? = null
        // closeDalog is declared before construction so that the listener can refer to it.
        // Whatever type is passed in, closing the dialog finishes the activity.
        closeDalog = CloseBusinessDialog(this, "商品下架中", "商品已下架，如有疑问请与店家联系咨询", object : CloseBusinessDialog.CloseBusinessListener {
            override fun close(type: Int) {
                if (closeDalog != null) {
                    closeDalog = null
                }
                finish()
            }

        })
        closeDalog?.show()
    }
}
