/*
 * Binds article titles into notice rows. Tapping a row opens LiveDetilActivity for that article.
 */
package com.solmetec.appclient.home.adapter

import android.content.Context
import android.content.Intent
import com.solmetec.appclient.R
import com.solmetec.appclient.home.bean.HomeArticleInfo
import com.solmetec.appclient.live.LiveDetilActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class HomeFlipperAdapter constructor(context: Context) :
    BaselistAdapter<HomeArticleInfo>(
        context,
        R.layout.noticelayout
    ) {


    override fun convert(holder: BHelper?, item:HomeArticleInfo?, position: Int, itemCount: Int) {
        // The item is asserted non-null, so binding a null entry throws.
        var titleStr: String? = item!!.title
        holder?.setText(R.id.main_sconed_toast, titleStr)
        holder?.itemView?.onNoDoubleClick {
            val intent = Intent(mContext, LiveDetilActivity::class.java)
            // The detail screen receives the article's idVal under the key "idVal".
            intent.putExtra("idVal", item.idVal)
            mContext.startActivity(intent)
        }
    }
}
