/*
 * Binds each FamousActListData into a famouschild_item row. Its timeStatus picks one of three
 * looks: not yet started, running or ended. Button and row clicks are sent back to the owning
 * FamousChildFragment as itemBntClick actions. The last row shows a bottom footer once the
 * fragment reports that no more pages exist. Images are cleared from Glide when a row is recycled.
 */
package com.solmetec.appclient.famacti

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.solmetec.appclient.R
import com.solmetec.appclient.famacti.bean.FamousActListData
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.imageview.OvalImageView

class FamousChildAdapter(context: Context, frag: FamousChildFragment) :BaseRvAdapter<FamousActListData>(context,R.layout.famouschild_item){
    private var frag: FamousChildFragment? = frag
    var width =0
    var height = 0

    /**
     * Both sizes are read once from dimension resources and passed to every loadImage call as the
     * target width and height.
     */
    init {
        width = context.resources.getDimension(R.dimen.dimen_460px).toInt()
        height = context.resources.getDimension(R.dimen.dimen_203px).toInt()
    }
    override fun convert(holder: ItemView?, info: FamousActListData?, position: Int, sizeRaw: Int) {
        var img_url = info!!.listImage

        var item_img = holder!!.getView(R.id.famouschild_item_img) as OvalImageView
        SimpleLoader.loadImage(item_img,img_url,R.mipmap.default_img4,width,height)

        holder.setText(R.id.famouschild_item_name,info.titleStr)
        holder.setText(R.id.famouschild_item_content,info!!.subStr)

        var stat = info!!.timeStatus

        var stat_tv = holder!!.getView(R.id.famouschild_item_stat) as TextView

        // For example, timeStatus 2 with daysToEnd 5 shows the running label with 5 days left,
        // white text on the running background, and a share button. Status 3 uses startDate
        // instead. Any other value matches no branch, so a recycled row keeps the text, colors and
        // overlay from the item it showed before.
        if (stat == 3){
            var startDaysByDate = info.startDate

            holder.setVisible(R.id.famouschild_item_over,false)
            stat_tv.text = "还有${startDaysByDate}日开始"
            holder.setText(R.id.famouschild_item_bnt,"分享活动")
            stat_tv.setBackgroundResource(R.drawable.famouschild_item_stat_start_bg)
            stat_tv.setTextColor(Color.parseColor("#FB3244"))
        }else if (stat == 2){
            var endDaysByDate = info.daysToEnd
            holder.setVisible(R.id.famouschild_item_over,false)
            stat_tv.text = "还剩${endDaysByDate}日结束"
            holder.setText(R.id.famouschild_item_bnt,"分享活动")
            stat_tv.setBackgroundResource(R.drawable.famouschild_item_stat_do_bg)
            stat_tv.setTextColor(Color.parseColor("#FFFFFF"))
        }else if (stat ==1){
            holder.setVisible(R.id.famouschild_item_over,true)
            stat_tv.text = "已结束"
            var item_imgs = holder!!.getView(R.id.famous_item_over) as AppImageView
            SimpleLoader.loadLocalImage(item_imgs,R.mipmap.famous_item_over,R.mipmap.default_img4)
            holder!!.setText(R.id.famouschild_item_bnt,"查看详情")
            stat_tv.setBackgroundResource(R.drawable.famouschild_item_stat_over_bg)
            stat_tv.setTextColor(Color.parseColor("#FFFFFF"))

        }

        // Only running rows (stat 2) request action 1, which opens the share dialog. Every other
        // status, including not-yet-started, requests action 2, which opens the detail screen.
        holder!!.setOnClickListener(R.id.famouschild_item_bnt,object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (stat==2){
                    frag?.itemBntClick(1,"${info?.code}")
                }else{
                    frag?.itemBntClick(2,"${info?.code}")
                }
            }
        })
        // A tap on the whole item always opens the detail screen, whatever the status.
        holder!!.setOnClickListener(R.id.famouschild_item_click,object: View.OnClickListener{
            override fun onClick(v: View?) {
                frag?.itemBntClick(2,"${info?.code}")
            }
        })
        var isLast = false
        if (frag!=null){
            isLast = frag!!.getIsLast()
        }

        // With sizeRaw 10, only position 9 can show the footer, and only when isLast is true.
        // Every other row hides it again, since rows are reused.
        if (position == (sizeRaw - 1) && isLast){
            holder.setVisible(R.id.famouschild_item_bottom,true)
        }else
            holder.setVisible(R.id.famouschild_item_bottom,false)

    }

    /**
     * Clearing the Glide request on recycle stops an image load still running from landing in a
     * holder that now shows a different item.
     */
    override fun onViewRecycled(holder: ItemView) {
        super.onViewRecycled(holder)
        val imageView = holder
            .getView(R.id.famouschild_item_img) as OvalImageView?
        if (imageView != null) {
            Glide.with(mContext).clear(imageView)
        }
    }

}
