/*
 * Shows a bargain item's detail: an image banner, the goods name, the price, a participant count
 * and a list of successful bargains. The constructor inflates the layout, doubles the top area's
 * height, and wires up the success RecyclerView and the rules button. setBargainInfoData stores
 * the bean in datas, which setBanner and setGoodsInfo then read. setSuccessData fills the success
 * list separately and calls start on it, and onDetachedFromWindow calls stop. The rules click
 * reaches the fragment only after setBack has supplied it.
 */
package com.solmetec.appclient.bargain.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainInfoFrgment
import com.solmetec.appclient.bargain.adapter.BargainSuccessAdapter
import com.solmetec.appclient.bargain.bean.BargainGoodsInfoBean
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.bargain_info_content_layout.view.*

class BargainInfoContentLayout : LinearLayout {
    private var successAdapter: BargainSuccessAdapter? = null
    private var datas : BargainGoodsInfoBean ?= null

    private var bargainInfoFrgment: BargainInfoFrgment?=null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.bargain_info_content_layout, this)
        initLayout()
    }

    private fun initLayout() {
        // 取顶部布局当前的布局参数
        val linearParams: LinearLayout.LayoutParams = bargain_info_content_top.layoutParams as LinearLayout.LayoutParams
        // The height is twice the dimen_275px resource in pixels, truncated by toInt. For example,
        // a dimen that resolves to 300.4 px gives a height of 600.
        linearParams.height = (resources.getDimension(R.dimen.dimen_275px) * 2).toInt()
        bargain_info_content_top.layoutParams = linearParams
        successAdapter = BargainSuccessAdapter(context)
        bargain_info_content_sucess.adapter = successAdapter
        bargain_info_content_sucess.layoutManager = LinearLayoutManager(getContext())
        bargain_info_content_sucess.setHasFixedSize(true)
        bargain_info_content_sucess.isFocusable = false
        // Nested scrolling and focus are turned off so that the list does not scroll by itself
        // inside its scrolling parent.
        bargain_info_content_sucess.isNestedScrollingEnabled = false
        bargain_info_content_sucess.isFocusableInTouchMode = false
        // bargainInfoFrgment stays null until setBack is called, so taps before then do nothing.
        bargain_info_content_gz.setOnClickListener {
            bargainInfoFrgment?.showGz()
        }
    }

    // A null bean is still stored, which clears datas, but only a non-null bean refreshes the
    // banner and texts, so the views keep their old content.
    fun setBargainInfoData(datas: BargainGoodsInfoBean?) {
        this.datas = datas
        datas?.run {
            setBanner()
            setGoodsInfo()
        }
    }

    private fun setGoodsInfo() {
        // Each !! throws NullPointerException if datas, goodsInfo or goodsName is null.
        bargain_info_content_goods_name.text = datas!!.goodsInfo!!.goodsName!!
        // The price is turned into a string, formatted by PriceUntil and then passed through
        // ToolUntil.ToDBC before it is shown.
        var price = PriceUntil.douToStr("" + datas!!.bargainPrice)
        var ps = ToolUntil.ToDBC("$price")
        bargain_info_content_price.text = ps
        // The count is shown with the 人 suffix, so 12 becomes "12人".
        bargain_info_content_count.text = "" + datas!!.taskOriginateNum + "人"

    }

    private fun setBanner() {
        if (datas == null)
            return
        // imgUrlList is read with !! on goodsInfo, so a bean without goodsInfo throws here.
        val phones = datas!!.goodsInfo!!.imgUrlList
        val urls = ArrayList<String>()
        if (bargain_info_content_banner == null)
            return
        // With no images the banner is hidden. Otherwise each goodsPhoto is collected into urls,
        // and a null photo throws at !!.
        if (phones.size > 0) {
            bargain_info_content_banner.visibility = View.VISIBLE
            for (index in 0 until phones.size) {
                val url = phones[index].goodsPhoto
                urls.add(url!!)
            }
            bargain_info_content_banner.setImageLoader(object : CommBannerLayout.ImageLoaderd {
                override fun displayImage(context: Context?, path: String, imageView: ImageView) {
                    SimpleLoader.loadImage(imageView, path, R.mipmap.default_img4)
                }
            })
            bargain_info_content_banner.setOnBannerItemClickListener(object:CommBannerLayout.OnBannerItemClickListener{
                override fun onItemClick(position: Int) {
                    // The click opens the photo preview with the same urls list the banner shows
                    // and the tapped position.
                    val mIntent= PhotoPreActiivty.previewPhotos(context!!,urls,position)
                    context.startActivity(mIntent)
                }
            })
            bargain_info_content_banner.setAutoPlay(false)
            bargain_info_content_banner.setViewUrls(urls)
        } else {
            bargain_info_content_banner.visibility = View.GONE
        }
    }

    // A null or empty list hides the whole success section. Otherwise the adapter receives the
    // list and redraws, and start is called on the list view.
    fun setSuccessData(list: List<BargainSucessBean>?) {
        if (list == null || list.isEmpty()) {
            bargain_info_content_success_linear.visibility = View.GONE
        } else {
            bargain_info_content_success_linear.visibility = View.VISIBLE
            successAdapter?.setList(list)
            successAdapter?.notifyDataSetChanged()
            bargain_info_content_sucess.start()
        }
    }

    // stop pairs with the start call in setSuccessData, halting the success list when the view
    // leaves the window.
    override fun onDetachedFromWindow() {
        if (bargain_info_content_sucess != null) {
            bargain_info_content_sucess.stop();
        }
        super.onDetachedFromWindow()
    }

    fun setBack(bargainInfoFrgment: BargainInfoFrgment) {
        this.bargainInfoFrgment= bargainInfoFrgment
    }

}
