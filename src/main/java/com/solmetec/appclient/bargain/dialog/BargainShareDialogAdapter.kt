/*
 * Binds each share item's name and icon into a grid cell. A tap on the cell is routed to the
 * owning dialog's toShare with that item's media_type.
 */
package com.solmetec.appclient.bargain.dialog

import android.content.Context
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

/**
 * 砍价分享弹窗
 */
class BargainShareDialogAdapter(
    context: Context,
    dialog: BargainShareDalog,
    list: List<BargainShareItem>
) : BaselistAdapter<BargainShareItem>(context, list, R.layout.bargain_share_item) {
    private var dialog: BargainShareDalog? = dialog


    override fun convert(viewHolder: BHelper?, item: BargainShareItem?, position: Int, itemCount: Int) {
        viewHolder!!.setText(R.id.bar_share_item_tv, item!!.name);
        viewHolder.setImageResource(R.id.bar_share_item_icon, item.draw);
        // The click listener is set on every bind so that it uses the item for this position.
        viewHolder.getItemView().setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(it: View?) {
                    dialog?.toShare(item.media_type);
                }

            })

    }
}
