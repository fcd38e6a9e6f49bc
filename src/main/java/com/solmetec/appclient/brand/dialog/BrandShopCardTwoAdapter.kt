/*
 * Binds OpenCardItem rows in a second layout showing image, name, seller price and quantity. The
 * status overlay is always shown and the selection control always hidden. The overlay text depends
 * on goodState. Clicks on the selection control are reported as type 1 through
 * OnCardTwoClickListener.
 */
package com.solmetec.appclient.brand.dialog

import android.content.Context
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class BrandShopCardTwoAdapter(context: Context, itemListener: OnCardTwoClickListener) :
    BaselistAdapter<OpenCardItem>(context, R.layout.newshop_card_two_item) {
    private var itemListener: OnCardTwoClickListener? = itemListener


    override fun convert(viewHolder: BHelper?, item: OpenCardItem?, position: Int, itemCount: Int) {
        val IMG : String?=item!!.sellerGood?.imgUrl
        val itemImg = viewHolder?.getV<AppImageView>(R.id.newshop_card_two_item_img)
        SimpleLoader.loadImage(itemImg, IMG, R.mipmap.default_img4)
        viewHolder!!.setText(
            R.id.newshop_card_two_item_name,
            item.sellerGood?.goodsName
        )
        // If sellerGood or its price is null, toString yields the text "null", and that text is
        // what douToStr receives.
        val price = PriceUntil.douToStr(item.sellerGood?.sellerPrice.toString() + "")
        viewHolder.setText(
            R.id.newshop_card_two_item_price,
           "¥${price}"
        )
        // The quantity gets an "x" prefix, so num 3 is shown as "x3".
        viewHolder.setText(
            R.id.newshop_card_two_item_num,
             "x" + item.num

        )
        // 0 is View.VISIBLE and 8 is View.GONE, so the overlay and quantity are shown and the
        // selection icon is hidden.
        viewHolder.setVisible(R.id.newshop_card_two_item_null,0)
        viewHolder.setVisible(R.id.newshop_card_two_item_num,0)
        viewHolder.setVisible(R.id.newshop_card_two_item_stat,8)
        // goodState 0 and 2 both show 已下架 (off the shelf), and 3 shows 已售罄 (sold out). Any other
        // value leaves the previous text in place.
        if (item.goodState == 0) {
            viewHolder.setText(
                R.id.newshop_card_two_item_null_tv,
                "已下架"
            )
        } else if (item.goodState == 2) {
            viewHolder.setText(
                R.id.newshop_card_two_item_null_tv,
                "已下架"
            )
        } else if (item.goodState == 3) {
            viewHolder.setText(
                R.id.newshop_card_two_item_null_tv,
                "已售罄"
            )
        }
        viewHolder.setOnClickListener(R.id.newshop_card_two_item_stat,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (itemListener != null) {
                        itemListener?.itemTowClick(1, position, item)
                    }
                }
            })
    }

    /**
     * Callback that receives the click type code, the row position and the bound item.
     */
    interface OnCardTwoClickListener {
        fun itemTowClick(type: Int, position: Int, item: OpenCardItem)
    }

}
