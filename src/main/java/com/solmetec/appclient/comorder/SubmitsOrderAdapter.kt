/*
 * Fills one submitsorder_rv_item row per OpenCardItem in convert, which BaselistAdapter calls for
 * each position; it loads the image with default_img4 passed as fallback, writes the name, the ￥
 * price and the quantity, and hooks the reduce and add buttons.
 */
package com.solmetec.appclient.comorder

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener

//提交订单的适配器
class SubmitsOrderAdapter(context: Context) : BaselistAdapter<OpenCardItem>(context, R.layout.submitsorder_rv_item) {
    override fun convert(viewHolder: BHelper?, t: OpenCardItem?, position: Int, itemCount: Int) {
        // Both the holder and the item are asserted non-null, so a null for either throws a
        // NullPointerException.
        viewHolder!!.apply {
            var url=""
            SimpleLoader.loadImage(getV(R.id.submitsorder_rv_item_img) as ImageView,url, R.mipmap.default_img4)
            setText(R.id.submitsorder_rv_item_name,"")
            // goodsPrice goes through toString before PriceUntil.douToStr formats it.
            val price=PriceUntil.douToStr(t!!.goodsPrice.toString())
            setText(R.id.submitsorder_rv_item_price,"￥"+price)
            // The quantity text is fixed at 1 for every row.
            setText(R.id.submitsorder_rv_item_num,"1")
            setOnClickListener(R.id.submitsorder_rv_item_reduce,object :NoDoubleClickListener(){
                override fun onNoDoubleClick(v: View?) {

                }
            })
            setOnClickListener(R.id.submitsorder_rv_item_add,object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {

                }

            })
        }
    }
}
