/*
 * Shows one goods item's detail content: an image banner, prices, name, stock and a purchase
 * quantity stepper, plus a comment block and a recommendation grid. The constructor inflates the
 * layout and wires click handlers once. Callers then push data through setPlatGoodsInfo,
 * setRecommedList and setCommentData, and read the chosen quantity back with getNowSelectCount.
 * The quantity buttons share nowCount and nowStock, where nowStock comes from the last
 * setPlatGoodsInfo call and stays 0 until then. A tap on the comment block is forwarded to the
 * registered OnPlatGoodsContentListener.
 */
package com.solmetec.appclient.platgoods.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.bean.GoodsPhotoBean
import com.solmetec.appclient.commdity.view.GoodCommentLayout
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.platgoods.PlatGoodsRecommedAdapter
import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.custlistview.MyGridView

class PlatGoodsContentLayout(context: Context, attrs: AttributeSet?) :LinearLayout(context, attrs) {
    /**
     * Quantity the user has chosen; it starts at 1 and the minus button never takes it below 1.
     */
    private var nowCount:Int =1
    /**
     * Stock from the last goods data. addCount treats a negative value as unlimited, and at 0
     * (also the value before any data arrives) every addition is refused.
     */
    private var nowStock =0
    private var datas:PlatGoodsInfoData?=null
    private var listener:OnPlatGoodsContentListener?=null
    private var recommedAdapter:PlatGoodsRecommedAdapter?=null
    init {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls in initLayout can resolve them.
        LayoutInflater.from(context).inflate(R.layout.plat_goodsinfo_content_layout,this)
        initLayout()
    }

    private fun initLayout(){
        findViewById<View>(R.id.plat_goodsinfo_content_reduce).onNoDoubleClick {
            reduceCount()
        }
        findViewById<View>(R.id.plat_goodsinfo_content_add).onNoDoubleClick { addCount() }
        // Only forwards the tap; nothing happens if no listener has been set yet.
        findViewById<GoodCommentLayout>(R.id.v_plate_goods_comment).setListener(object : GoodCommentLayout.OnCommentViewClickListener{
            override fun onCLickCommentView() {
               listener?.onCommentClick()
            }
        })
        recommedAdapter= PlatGoodsRecommedAdapter(context)
        findViewById<MyGridView>(R.id.plat_goodsinfo_content_recommed).adapter=recommedAdapter
    }
    /**
     * Stores the data and derives nowStock before the null check, so a null argument still resets
     * stock to 0 before the NullPointerException is thrown.
     */
    fun setPlatGoodsInfo(datas:PlatGoodsInfoData?){
        this.datas=datas
        nowStock=datas?.getNowStocks()?:0

        if(datas == null){
            throw NullPointerException()
        }

        setLoopView(datas!!.getImgUrlList())
        // With a double price, the activity price goes in the main price view and the other price
        // is shown struck through beside it; otherwise only that price is shown and the old-price
        // view is hidden.
        if(datas!!.isShowDoublePrice()){
            findViewById<TextView>(R.id.plat_goodsinfo_content_old_price).visibility=View.VISIBLE
            findViewById<TextView>(R.id.plat_goodsinfo_content_monet).text=datas!!.getActPrice()
            findViewById<TextView>(R.id.plat_goodsinfo_content_old_price).text="￥"+datas!!.getSusgetPrice()
            val paint =  findViewById<TextView>(R.id.plat_goodsinfo_content_old_price).paint
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
        }else{
            findViewById<TextView>(R.id.plat_goodsinfo_content_old_price).visibility=View.GONE
            findViewById<TextView>(R.id.plat_goodsinfo_content_monet).text=datas!!.getSusgetPrice()
        }
        findViewById<TextView>(R.id.plat_goodsinfo_content_name).text=datas!!.getGoodsNames()
        // Values above 99 and negative (unlimited) values both read 99+, so 150 and -1 show 99+
        // while 42 shows 42.
        var stockStr = ""+nowStock
        if(nowStock<0){
            stockStr="99+"
        }else if(nowStock>99){
            stockStr="99+"
        }
        findViewById<TextView>(R.id.plat_goodsinfo_content_salesnums).text="库存 "+stockStr
    }
    /**
     * Builds one URL list shared by the banner and the preview screen, so a tapped banner position
     * indexes the same image in the preview; an empty list hides the banner.
     */
    fun  setLoopView(bannerList:List<GoodsPhotoBean>){
        if(bannerList.size>0){
            val urls=ArrayList<String>()
            for(i in 0 until  bannerList!!.size){
                // String concatenation turns a null goodsPhoto into the text null rather than
                // failing.
                urls.add(""+bannerList.get(i).goodsPhoto)
            }
            findViewById<CommBannerLayout>(R.id.plat_goodsinfo_content_banner).visibility=View.VISIBLE
            findViewById<CommBannerLayout>(R.id.plat_goodsinfo_content_banner).setImageLoader(object :
                CommBannerLayout.ImageLoaderd{
                override fun displayImage(context: Context?, path: String, imageView: ImageView) {
                    SimpleLoader.loadImage(imageView,path,R.mipmap.default_img4)
                }
            })
            findViewById<CommBannerLayout>(R.id.plat_goodsinfo_content_banner)!!.setOnBannerItemClickListener(object :CommBannerLayout.OnBannerItemClickListener{
                override fun onItemClick(position: Int) {
                    val mIntent = PhotoPreActiivty.previewPhotos(context, urls,  position)
                    context.startActivity(mIntent)
                }

            })
            findViewById<CommBannerLayout>(R.id.plat_goodsinfo_content_banner).setAutoPlay(false)
            findViewById<CommBannerLayout>(R.id.plat_goodsinfo_content_banner).setViewUrls(urls)
        }else{
            findViewById<CommBannerLayout>(R.id.plat_goodsinfo_content_banner).visibility=View.GONE
        }
    }

    /**
     * Logged-out users are sent to login instead of changing the count; at 1 the count stays 1 and
     * a minimum-quantity toast is shown.
     */
    private fun reduceCount() {
        if(AppUntil.isLogin()){
            if(nowCount<=1){
                nowCount=1
                AppUntil.toast(context,"最少选购1件商品~")
            }else{
                nowCount--
                findViewById<TextView>(R.id.plat_goodsinfo_content_count).text=""+nowCount
            }
        }else{
            LoginActivity.toLogin(context,1)
        }
    }
    /**
     * Increments first and rolls back if the new count exceeds nowStock: with stock 3 and count 3,
     * a tap makes 4, which is reverted to 3 with an out-of-stock toast. Negative stock skips the
     * check, and logged-out users go to login.
     */
    private fun addCount(){
        if(AppUntil.isLogin()){
            nowCount++
            if(nowStock<0){
                findViewById<TextView>(R.id.plat_goodsinfo_content_count).text=""+nowCount
            }else{
                if(nowCount>nowStock){
                    nowCount--
                    AppUntil.toast(context,"商品库存不足~")
                }else{
                    findViewById<TextView>(R.id.plat_goodsinfo_content_count).text=""+nowCount
                }
            }

        }else{
            LoginActivity.toLogin(context,1)
        }
    }

    /**
     * A null list or a missing adapter leaves the grid unchanged; otherwise the adapter's list is
     * replaced and the grid redrawn.
     */
    fun setRecommedList(data: List<BrandShopGoodsBean>?){
        if(data!=null && recommedAdapter!=null){
            recommedAdapter!!.list=data
            recommedAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Returns the quantity as last changed by the stepper buttons, 1 if they were never used.
     */
    fun getNowSelectCount() =nowCount

    fun setCommentData(data: GoodsDetailComment?){
        findViewById<GoodCommentLayout>(R.id.v_plate_goods_comment)?.setData(data)
    }
    fun setOnPlatGoodsContentListener(listener: OnPlatGoodsContentListener){
        this.listener=listener
    }
    interface OnPlatGoodsContentListener{
        fun onCommentClick()
    }
}
