/*
 * Shows a bottom dialog for adding a brand goods item to the cart. It displays the price, name and
 * image and lets the user choose a quantity. The constructor's init block stores the goods, the
 * listener and the starting quantity before onCreate runs. onCreate inflates the layout, wires the
 * buttons in initviews, then stretches the window to full width at a fixed height. Confirming
 * reports the chosen quantity through the listener and closes the dialog.
 */
package com.solmetec.appclient.brandorderdetails

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener

/**
 * 新商品加入购物车 弹出框
 */
class BrandGoodsCardDialog(context: FragmentActivity, num: Int, goodsInfo: BrandGoodsDetailsBean, listener: CallBackListener) : Dialog(context, R.style.dataselectstyle) {
    private var listener: CallBackListener? = null
    private var mContext: FragmentActivity? = null
    private var goodsInfo: BrandGoodsDetailsBean? = null
    // 选择的商品数量
    private var  num = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initviews, because every findViewById there needs the
        // inflated views.
        setContentView(R.layout.newgoods_card_dailog)
        initviews()
        val window = window
        val params = window!!.attributes
        // The height comes from a dimension resource, so it scales with screen density rather than
        // the content.
        val contextm = mContext!!.resources.getDimension(R.dimen.dimen_416px)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = contextm.toInt()
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
    }

    private fun initviews() {
        val newname = findViewById<TextView>(R.id.newgoods_card_dailog_price)
        newname.text = "" + PriceUntil.douToStr(goodsInfo!!.sellPrice!!)
        val n = findViewById<TextView>(R.id.newgoods_card_dailog_num)
        n.text = "商品名称：" + goodsInfo?.goodsName
        val cancel = findViewById<ImageView>(R.id.newgoods_card_dailog_cancel)
        cancel.setOnClickListener {
            dismiss()
        }
        val iv = findViewById<AppImageView>(R.id.newgoods_card_dailog_head)
        SimpleLoader.loadImage(iv, goodsInfo?.goodsDefImg, R.mipmap.default_img4)
        val bnt = findViewById<TextView>(R.id.newgoods_card_dailog_bnt)
        bnt.isClickable = true
        val bnt2 = findViewById<TextView>(R.id.newgoods_card_dailog_bnt)
        bnt2.isSelected = true
        // A starting quantity of 0 or below is raised to 1, so the counter never shows less than
        // one.
        if (this.num <= 0) {
            this.num = 1
        }
        val count = findViewById<TextView>(R.id.newgoods_card_dailog_count)
        count.text = "" + this.num
        val reduse = findViewById<ImageView>(R.id.newgoods_card_dailog_reduce)
        reduse.setOnClickListener {
            // The quantity cannot go below 1; pressing reduce at 1 only shows a toast.
            if (num == 1) {
                AppUntil.toast(mContext!!, "最少购买1件商品哦~")
            } else {
                num -= 1
                val c = findViewById<TextView>(R.id.newgoods_card_dailog_count)
                c.text = "" + num
            }
        }
        val add = findViewById<ImageView>(R.id.newgoods_card_dailog_add)
        add.setOnClickListener {
            // Stock is only enforced when stockRule is "1". For example, with stock "3" and num 3,
            // add shows the out-of-stock toast instead of reaching 4.
            if (goodsInfo!!.stockRule == "1") {
                if (num >= goodsInfo!!.stock!!.toInt()) {
                    AppUntil.toast(mContext!!, "商品库存不足~")
                } else {
                    num += 1
                    val c = findViewById<TextView>(R.id.newgoods_card_dailog_count)
                    c.text = "" + num
                }
            } else {
                num += 1
                val c = findViewById<TextView>(R.id.newgoods_card_dailog_count)
                c.text = "" + num
            }
        }
        val button = findViewById<TextView>(R.id.newgoods_card_dailog_bnt)
        button.setOnClickListener {
            // Passes 2 and the quantity as a Long, with both strings empty; the caller's callBack
            // decides what these mean.
            listener?.callBack(2, num.toLong(), "", "")
            dismiss()
        }
    }

    /**
     * Runs at construction, before onCreate, so initviews reads the caller's goods, listener and
     * quantity.
     */
    init {
        mContext = context
        this.goodsInfo = goodsInfo
        this.listener = listener
        this.num = num
        setCanceledOnTouchOutside(true)
    }
}
