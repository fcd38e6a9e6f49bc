/*
 * Shows a list of picture navigation entries, each with a name and an icon loaded by Glide, using
 * a default image both while it loads and when loading fails. A tap opens a page chosen by the
 * entry's action: either a page by its code or a marketing target built from the entry's activity
 * fields.
 */
package com.solmetec.appclient.home.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.commonview.view.CommodityView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class PicNavViewAdapter(context: Context) : BaselistAdapter<UnitListBean.HrefConfBean>(context, R.layout.home_newfun_item) {
    override fun convert(viewHolder: BHelper?, item: UnitListBean.HrefConfBean?, position: Int, itemCount: Int) {
        viewHolder?.setText(R.id.home_newfun_item_tv, item?.name)

        // The view is cast as nullable, but into(itemImageView!!) throws if the layout lacks it;
        // item!! does the same for a null item.
        var itemImageView = viewHolder?.getV(R.id.home_newfun_item_img) as ImageView?
        Glide.with(mContext)
                .load(item!!.iconUrl).apply(RequestOptions()
                .placeholder(R.mipmap.default_img4)
                .error(R.mipmap.default_img4)
                .dontAnimate())
                .into(itemImageView!!)
        viewHolder?.itemView?.onNoDoubleClick {
            val action = item.action
            // Only an action of 1 opens a page by pageCode; any other value takes the marketing
            // route.
            if (action.toInt() == 1) {
                CommodityView.toActivePage(mContext, item.pageCode)
            } else {
                val activityType = item.activityType
                val activityCode = item.activityCode
                val activityName = item.activityName
                val httpUrl = item.httpUrl
                // Gathers the activity fields along with the entry's name, icon, shop id and
                // seller code into one target object for toActivePageMarket.
                val goToInfo = CommodityView.getGoToInfo(activityType, activityCode, activityName, httpUrl,
                        item.activityName, item.name, item.iconUrl, item.shopId, item.sellerCode)
                CommodityView.toActivePageMarket(mContext, goToInfo)
            }

        }
    }
}
