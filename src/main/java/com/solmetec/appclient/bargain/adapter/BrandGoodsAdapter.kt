/*
 * Binds brand shop goods into cards, sizing and colouring each card's shadow from values resolved
 * once in init. The sell price is always shown. The suggested price is shown struck through only
 * when it differs from the sell price. A tap guarded by onNoDoubleClick opens the brand goods
 * detail screen with the item's idVal, brandShopId and goodsId.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ShadowUntil
import com.solmetec.applib.until.ToolUntil

class BrandGoodsAdapter(context: Context) : BaseRvAdapter<BrandShopGoodsBean?>(context,R.layout.bargain_brandgoods_item)  {
    /**
     * Holds the dimen_7px size, which is passed to ShadowUntil.setBackgroundCompat with the item
     * size and shadow colour.
     */
    private var px10: Int=0
    private var itemW: Int=0
    private var itemH: Int=0
    private var shadowColor: Int=0
    init{
        // The numeric fallbacks 7, 212 and 300 apply only when resources is null.
        px10 = context.resources?.getDimension(R.dimen.dimen_7px)?.toInt() ?: 7
        itemW=(context.resources?.getDimension(R.dimen.dimen_212px)?.toInt() ?: 212)
        itemH=(context.resources?.getDimension(R.dimen.dimen_300px)?.toInt() ?: 300)
        // ARGB hex: alpha 0x0D over black, about 5% opaque black.
        shadowColor = Color.parseColor("#0D000000")
    }
    override fun convert(holder: ItemView?, itemInfo: BrandShopGoodsBean?, position: Int, itemCount: Int) {
        val itemShadow=holder!!.getView<LinearLayout>(R.id.bargain_brandgoods_item_shadow)
        ShadowUntil.setBackgroundCompat(itemShadow,itemW,itemH,0,0,0,px10,shadowColor)
        val itemImg=holder.getView<AppImageView>(R.id.bargain_brandgoods_item_img)
        SimpleLoader.loadImage(itemImg, itemInfo!!.goodsDefImg, R.mipmap.default_img4)
        holder.setText(R.id.bargain_brandgoods_item_name,itemInfo.goodsName)
        val oldprcie=holder.getView<TextView>(R.id.bargain_brandgoods_item_pricetwo)
        // Example: sell 99 and suggest 129 shows the struck-through suggested price beside the
        // sell price. Equal prices hide the old-price view instead.
        if (itemInfo.sellPrice!=itemInfo.suggestPrice){
            val suggestPrice=itemInfo.suggestPrice
            var p = PriceUntil.douToStr(suggestPrice)
            p= ToolUntil.ToDBC("￥$p")
            oldprcie.text=p
            oldprcie.visibility= View.VISIBLE
            val paint = oldprcie.paint
            // The bitwise OR adds strike-through while keeping the paint's other flags.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        }else{
            oldprcie.visibility= View.GONE
        }
        val sellPrice=itemInfo.sellPrice
        val p = PriceUntil.douToStr(sellPrice)
        holder.setText(R.id.bargain_brandgoods_item_price,p)
        onNoDoubleClick(holder.itemView){
            BrandGoodsDetailActivityV2.toBrandGoodsDetails(mContext,itemInfo.idVal,itemInfo.brandShopId,itemInfo.goodsId)
        }
    }
}
