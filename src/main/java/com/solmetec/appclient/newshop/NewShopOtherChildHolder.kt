/*
 * Binds one goods entry, a string-keyed map, into a list row. It draws a shadowed background sized
 * from the fragment's item width, height and shadow values, loads the goods image over a default
 * placeholder, and shows the name and formatted price. A click opens the fragment's goods-info
 * dialog. Every bind also sets the fragment's last-row marker: it is visible only for the final
 * position while getIsLast is true, and gone otherwise.
 */
package com.solmetec.appclient.newshop

import android.view.View
import android.widget.LinearLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ShadowUntil
import com.solmetec.applib.view.imageview.OvalImageView

class NewShopOtherChildHolder : IItemBind<Map<String,Any>> {
    constructor(frag: NewShopOtherChildFragment){
        this.frag = frag
    }
    private var frag:NewShopOtherChildFragment

    override fun bind(holder: ItemView?, info: Map<String, Any>?, position: Int, itemCount: Int) {
        val item_shadow  = holder!!.getView<LinearLayout>(R.id.newshop_otherchild_item_shadow)
        // itemW, itemH and px7 are cast with as Int, so they must hold Int values by the time the
        // first row binds.
        ShadowUntil.setBackgroundCompat(item_shadow, frag.itemW as Int, frag.itemH as Int, 0, 0, frag.px7 as Int, frag.px7 as Int,frag.shadowColor)


        // String concatenation turns a missing goodsHead into the text "null", and that text is
        // passed to the loader as the URL.
        var url = ""+info!!.get("goodsHead")

        val item_img = holder.getView<OvalImageView>(R.id.newshop_otherchild_item_img)
        SimpleLoader.loadImage(item_img,url,R.mipmap.default_img4)
        holder.setText(R.id.newshop_otherchild_item_name,""+info.get("goodsName"))
        var sellerPrice = ""+info.get("price")
        sellerPrice = PriceUntil.douToStr(""+sellerPrice)
        holder.setText(R.id.newshop_otherchild_item_price,""+sellerPrice)

        holder.itemView.onNoDoubleClick {
            //商品详情
            frag.showGoodsInfoDialog(info)
        }
        var isLast = frag.getIsLast()
        // With itemCount 10, only position 9 can show the marker. Because every bind resets the
        // visibility, the row bound most recently decides it.
        if(position==itemCount-1&&isLast){
            frag.setLastVisiBle(View.VISIBLE)
        }else{
            frag.setLastVisiBle(View.GONE)
        }
    }

}
