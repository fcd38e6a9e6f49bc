/*
 * Product detail screen that hosts the BrandGoodsFragment returned by getFragment and wires the
 * title bar's back and share buttons in initData. Share requests, whether from the button or from
 * outside callers via toShare and setShareText, reach that fragment by casting frag, so
 * getFragment must keep returning that type. Other methods toggle the title bar and show a
 * removed-product dialog that closes the screen.
 */
package com.solmetec.appclient.brandgood

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.CloseBusinessDialog
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

/**
 * @description 品牌商品详情页
 */
class BrandGoodsDetailActivityV2:CustomActivity() {

    override fun getFragment(): BaseFragment = BrandGoodsFragment()

    override fun getLayoutId(): Int = R.layout.activity_brand_goods_detail

    override fun initData() {
        super.initData()
        setClick()
    }

    private fun setClick() {
        // Safe calls mean that a layout lacking either title view simply skips that handler.
        findViewById<ImageView>(R.id.base_title_back)?.onNoDoubleClick {
            finish()
        }

        findViewById<ImageView>(R.id.base_title_shares)?.onNoDoubleClick {
            val frag = frag as BrandGoodsFragment
            frag?.toShare()
        }
    }

    fun toShare(){
        val frag = frag as BrandGoodsFragment
        frag?.toShare()
    }

    fun setShareText(shareSummary: String,  shareImageUrl: String, idVal: String) {
        val frag = frag as BrandGoodsFragment
        frag?.setShareText(shareSummary, shareImageUrl, idVal)
    }

    fun changeTopViewVisb(isVisibility:Boolean){
        if (isVisibility) {
            findViewById<RelativeLayout>(R.id.base_title_linear)?.visibility = View.VISIBLE
        }else{
            // GONE rather than INVISIBLE, so the hidden title bar also gives up its layout space.
            findViewById<RelativeLayout>(R.id.base_title_linear)?.visibility = View.GONE
        }
    }

    fun showCloseBusinessDiglog() {
        var closeDalog: CloseBusinessDialog? = null
        closeDalog = CloseBusinessDialog(
            this,
            "商品下架中",
            "商品已下架，如有疑问请与店家联系咨询",
            object :
                CloseBusinessDialog.CloseBusinessListener {
                // Whatever type is passed, the reference is cleared and the activity finishes.
                override fun close(type: Int) {
                    if (closeDalog != null) {
                        closeDalog = null
                    }
                    finish()
                }
            })
        closeDalog?.show()
    }

    companion object {
        /**
         * Starts the detail screen with the three ids stored as extras under the keys id, brandId
         * and goodsId.
         */
        fun toBrandGoodsDetails(context: Context, idVal: String,brandId:String,goodsId:String) {
            var goodsIntent = Intent(context, BrandGoodsDetailActivityV2::class.java)
            goodsIntent.putExtra("id", idVal)
            goodsIntent.putExtra("brandId", brandId)
            goodsIntent.putExtra("goodsId", goodsId)
            context.startActivity(goodsIntent)
        }
    }
}
