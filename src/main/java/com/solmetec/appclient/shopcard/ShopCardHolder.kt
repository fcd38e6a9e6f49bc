/*
 * Binds one ShopCardInfo row of the cart list in one of two forms: a title row that shows the
 * group title, or a body row that holds a nested list of that group's entries. The isSlef flag
 * picks the background and width of the title badge. The same flag is passed to the nested adapter
 * along with the fragment.
 */
package com.solmetec.appclient.shopcard

import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.data.ShopCardInfo
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.view.custlistview.MyRecyclerView

class ShopCardHolder(fra: ShopCardFragment) : IItemBind<ShopCardInfo> {

    private var fra: ShopCardFragment? = fra

    override fun bind(
        holder: ItemView?,
        info: ShopCardInfo?,
        position: Int,
        itemCount: Int
    ) {
        val isTitle = info!!.isTitle
        val context = holder!!.itemView.context
        if(isTitle){
            holder.setVisible(R.id.shop_item_tlinear,true)
            holder.setVisible(R.id.shop_item_blinear,false)
            holder.setText(R.id.shopcard_item_top_address, info.title)
            val view = holder.getView(R.id.shopcard_item_top_linear) as LinearLayout
            var lp = view.layoutParams
            // Width and background are set on every bind, because a recycled view may still hold
            // the other variant.
            if(info.isSlef){
                view.setBackgroundResource(R.drawable.shopcard_slef_back)
                lp.width = context.resources.getDimension(R.dimen.dimen_205px).toInt()
            }else{
                view.setBackground(BitmapUntil.getBitmap(context,R.mipmap.shopcard_other))
                lp.width = context.resources.getDimension(R.dimen.dimen_141px).toInt()
            }
            view.layoutParams = lp
        }else{
            // Both sections are switched on each bind, because a recycled view may come from the
            // other row kind.
            holder.setVisible(R.id.shop_item_tlinear,false)
            holder.setVisible(R.id.shop_item_blinear,true)

            var list = info.list
            val rv = holder.getView(R.id.shop_item_bottom_rv) as MyRecyclerView
            // A new adapter is built on every bind; list!! fails if a body row has no list, and
            // fra!! fails if the holder has no fragment.
            rv.setAdapter(ShopCardItemAdapter(context,info.isSlef,list!! as MutableList<MutableMap<String, Any>>,fra!!))
            rv.setLayoutManager(LinearLayoutManager(context))
        }
    }
}
