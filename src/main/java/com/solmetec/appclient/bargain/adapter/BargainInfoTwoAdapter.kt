/*
 * Binds seckill rows, each with a countdown view. The state value picks the layout: "0" and "4"
 * show the next start time and a reminder button, while "1" shows a countdown to scill_ends, a
 * sold-percentage bar and a buy button. Tapping a row opens the seckill details for its idVal.
 * Countdowns stop at bind and on detach from the window, and restart from scill_ends on each
 * attach, so off-screen rows do not keep ticking.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainInfoChildFragment
import com.solmetec.appclient.seckill.seckillgoods.SecKillGoodsDetailsActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.downview.DownView

class BargainInfoTwoAdapter(context: Context,private var frag:BargainInfoChildFragment) : BaseRvAdapter<Map<String,Any>>(context,R.layout.bargain_info_child_item_two) {

    protected override fun convert(holder: ItemView?, info: Map<String, Any>?, position: Int, itemCount: Int) {
        var goodsinfo =  info!!.get("goodsInfo") as MutableMap<String,Any>
        val url = "${goodsinfo.get("goodsDefImg")}"
        val goodsName = "${goodsinfo.get("goodsName")}"
        val killPrice = "${info.get("killPrice")}"
        val suggestPrice ="${goodsinfo.get("suggestPrice")}"
        val state = "${info.get("state")}"



        val item_img =  holder!!.getView(R.id.bargain_info_child_item_two_img) as ImageView
        SimpleLoader.loadImage(item_img, url, R.mipmap.default_img4)

        holder.setText(R.id.bargain_info_child_item_two_name,goodsName)
        val downs = holder.getView(R.id.bargain_info_child_item_two_down) as DownView
        // Stops any countdown left running by the item this recycled view showed before.
        downs.stop()
        // Any state other than 0, 1 and 4 leaves the three blocks and the button as the recycled
        // view last had them.
        if(state!="0"&&state!="4"){
            if(state=="1"){
                holder.setVisible(R.id.bargain_info_child_item_two_down_linear,true)
                holder.setVisible(R.id.bargain_info_child_item_two_pro_linear,true)
                holder.setVisible(R.id.bargain_info_child_item_two_time_linear,false)

                // Treated as epoch milliseconds, since it is compared with
                // System.currentTimeMillis; a missing or non-numeric value makes toLong throw.
                var nextDateTime = "${info.get("scill_ends")}".toLong()
                var difTime=nextDateTime-System.currentTimeMillis()
                // For example, an end 90,000 ms ahead starts a 90,000 ms countdown, while an end
                // already passed shows all zeros.
                if(difTime>0){
                    downs?.start(difTime)
                }else{
                    downs?.stop()
                    downs?.allShowZero()
                }
                // toInt throws when either value is missing or not a whole number.
                var globalNumLimit = "${info.get("globalNumLimit")}".toInt()
                var stock = "${info.get("stock")}".toInt()
                // The sold count is the limit minus the remaining stock; a limit of 200 with 150
                // in stock gives 50 sold.
                var num = globalNumLimit-stock
                var per= PriceUntil.getPercent(globalNumLimit.toDouble(),num.toDouble())
                var proNameStr ="已售$per"

                holder.setText(R.id.bargain_info_child_item_two_proname,proNameStr)
                var pro = holder.getView(R.id.bargain_info_child_item_two_pro) as ProgressBar
                // The maximum goes first, or a sold count over the old maximum is cut to it.
                pro.setMax(globalNumLimit)
                // Below 1% of the limit the bar stays empty. With a limit of 200, 1 sold (0.5%)
                // shows 0, while 2 sold (1%) shows 2.
                if((num.toDouble()/globalNumLimit.toDouble())>=0.01){
                    pro.setProgress(num)
                }else{
                    pro.setProgress(0)
                }

                holder.setBackgroundRes(R.id.bargain_info_child_item_two_bnt, R.mipmap.bargain_seckill_qg)

            }
        }else{
            holder.setVisible(R.id.bargain_info_child_item_two_down_linear,false)
            holder.setVisible(R.id.bargain_info_child_item_two_pro_linear,false)
            holder.setVisible(R.id.bargain_info_child_item_two_time_linear,true)

            var nextDateTime = "${info.get("nextDateTime")}".toLong()
            var dayTime = AppUntil.getSecKillTime(nextDateTime)

            holder.setText(R.id.bargain_info_child_item_tw_time,dayTime)

            holder.setBackgroundRes(R.id.bargain_info_child_item_two_bnt, R.mipmap.bargain_seckill_tx)
        }

        var priceStr = PriceUntil.douToStr(killPrice)
        holder.setText(R.id.bargain_info_child_item_two_price,priceStr)
        val bargain_info_child_item_two_old_price = holder.getView(R.id.bargain_info_child_item_two_old_price) as TextView


        // Compares string forms, not numbers, so 99 and 99.0 still count as different and the old
        // price shows.
        if(killPrice == suggestPrice){
            bargain_info_child_item_two_old_price.visibility  = View.INVISIBLE
        }else{
            // VISIBLE is set again because a recycled view may have been hidden by an earlier row.
            bargain_info_child_item_two_old_price.visibility  = View.VISIBLE
            val paint: TextPaint? = bargain_info_child_item_two_old_price.getPaint()
            paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            var p=PriceUntil.douToStr(suggestPrice)
            p="￥$p"
            p=ToolUntil.ToDBC(p)
            bargain_info_child_item_two_old_price.text = "$p"

        }

        val itemView = holder.itemView
        itemView.onNoDoubleClick {

            val idVal = "${info.get("idVal")}"
            val context = mContext
            SecKillGoodsDetailsActivity.toSecKillGoodsDetails(context, idVal)
        }


        if(itemCount-1==position){
            holder.setVisible(R.id.bargain_info_child_item_two_line,false)
        }else{
            holder.setVisible(R.id.bargain_info_child_item_two_line,true)
        }

        // Only the first row shows the top spacer.
        if(position==0){
            holder.setVisible(R.id.bargain_info_child_item_two_top,true)
        }else{
            holder.setVisible(R.id.bargain_info_child_item_two_top,false)
        }

        // The footer shows only on the last row once the fragment reports no further pages. Its
        // empty listener keeps footer taps from opening the details screen.
        if(frag.getIsLast() && position==itemCount-1){
            holder.setVisible(R.id.bargain_info_child_item_two_nomore,true)
            holder.setOnClickListener (R.id.bargain_info_child_item_two_nomore,View.OnClickListener {  })
        }else{
            holder.setVisible(R.id.bargain_info_child_item_two_nomore,false)
        }
    }

    /**
     * Restarts the countdown from the current time each time a row comes back on screen. It reads
     * scill_ends from the backing list at the holder's adapter position for every row, whatever
     * its state.
     */
    override fun onViewAttachedToWindow(holder: ItemView) {
        super.onViewAttachedToWindow(holder)

        var pos =holder.adapterPosition
        // A negative position means the holder is no longer bound to an item, so there is nothing
        // to read.
        if (pos < 0) return
        var goodsinfo = list.get(pos)
        var nextDateTime = "${goodsinfo.get("scill_ends")}".toLong()
        var difTime=nextDateTime-System.currentTimeMillis()
        val downs = holder.getView(R.id.bargain_info_child_item_two_down) as DownView
        if(difTime>0){
            downs?.start(difTime)
        }else{
            downs?.stop()
            downs?.allShowZero()
        }
    }

    /**
     * Stops the countdown once the row leaves the window, so hidden rows do not keep counting.
     */
    override fun onViewDetachedFromWindow(helper: ItemView) {
        super.onViewDetachedFromWindow(helper)

        val downs = helper.getView(R.id.bargain_info_child_item_two_down) as DownView
        downs?.stop()

    }
}
