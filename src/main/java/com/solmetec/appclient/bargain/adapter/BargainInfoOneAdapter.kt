/*
 * Binds the goods-list layout from untyped maps rather than beans. It reads the nested goodsInfo
 * map for image and name, and the outer map for taskOriginateNum, bargainPrice and idVal. A row
 * tap opens BargainInfoActivity for that idVal. The first row shows its top view, the last row
 * hides its divider, and the "no more" footer appears on the last row only when the fragment's
 * getIsLast returns true.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainInfoActivity
import com.solmetec.appclient.bargain.BargainInfoChildFragment
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class BargainInfoOneAdapter(context: Context, frag: BargainInfoChildFragment) : BaseRvAdapter<Map<String, Any>>(context, R.layout.bargain_goodslist_item) {

    /**
     * Held so each bind can ask the fragment whether the list has reached its end.
     */
    private var frag: BargainInfoChildFragment = frag

    override fun convert(holder: ItemView, info: Map<String, Any>, position: Int, itemCount: Int) {
        var item_img: ImageView
        // Unchecked cast, which throws if goodsInfo is missing or is not a map.
        val goodsinfo: MutableMap<String, Any> = info["goodsInfo"] as MutableMap<String, Any>
        // Values are concatenated onto an empty string, so an absent key yields the text "null".
        var url = "" + goodsinfo["goodsDefImg"]
        var goodsName = "" + goodsinfo["goodsName"]
        var taskOriginateNum = "" + info["taskOriginateNum"]
        var bargainPrice = "" + info["bargainPrice"]
        var idVal = "" + info["idVal"]

        item_img = holder.getView<ImageView>(R.id.bargain_goodslist_item_img)
        SimpleLoader.loadImage(item_img, url, R.mipmap.default_img4)

        holder.setText(R.id.bargain_goodslist_item_name, goodsName)
        holder.setText(R.id.bargain_goodslist_item_count, taskOriginateNum)
        var priceStr = com.solmetec.appclient.untils.PriceUntil.douToStr(bargainPrice)
        holder.setText(R.id.bargain_goodslist_item_price, priceStr)
        /**
         * 通往详情界面
         */
        holder.itemView.onNoDoubleClick {
            // Passes the row's idVal string as captured during this bind.
            BargainInfoActivity.toBargainInfo(mContext,idVal)
        }

        // Only position 0 shows the top view. For example, in a 4-row list rows 1 to 3 hide it.
        if (position === 0) {
            holder.setVisible(R.id.bargain_goodslist_item_top, true)
        } else {
            holder.setVisible(R.id.bargain_goodslist_item_top, false)
        }
        // For example, with itemCount 4 only position 3 hides the divider.
        if (itemCount - 1 === position) {
            holder.setVisible(R.id.bargain_goodslist_item_line, false)
        } else {
            holder.setVisible(R.id.bargain_goodslist_item_line, true)
        }
        // The footer shows only when the fragment reports the end and the row is the final one.
        if (frag.getIsLast() && position === itemCount - 1) {
            holder.setVisible(R.id.bargain_goodslist_item_nomore, true)
            holder.setOnClickListener(R.id.bargain_goodslist_item_nomore){

            }
        } else {
            holder.setVisible(R.id.bargain_goodslist_item_nomore, false)
        }
    }
}
