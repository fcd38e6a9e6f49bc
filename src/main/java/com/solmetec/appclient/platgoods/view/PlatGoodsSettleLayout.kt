/*
 * Bottom settle bar for a goods item: it keeps the latest goods data given to setPlatGoodsInfo
 * and, on a tap, reports an action code with that data to a PlatInfoSettleListener. The left area
 * reports 1 and the button reports 2; taps before a listener is set are dropped, and the data
 * passed may be null.
 */
package com.solmetec.appclient.platgoods.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData
import com.solmetec.appclient.views.onNoDoubleClick

class PlatGoodsSettleLayout(context: Context, attrs: AttributeSet?) :LinearLayout(context, attrs) {
    private var datas:PlatGoodsInfoData?=null
    private var listener:PlatInfoSettleListener?=null
    init {
        LayoutInflater.from(context).inflate(R.layout.plat_gooinfo_settle_layout,this)
        initLayout()
    }
    private fun initLayout(){
        findViewById<LinearLayout>(R.id.plat_gooinfo_settle_left).onNoDoubleClick {
            listener?.onActionDo(1,datas)
        }
        findViewById<TextView>(R.id.plat_gooinfo_settle_bnt).onNoDoubleClick {
            listener?.onActionDo(2,datas)
        }
    }
    fun setPlatGoodsInfo(datas:PlatGoodsInfoData?){
        // Only stored, so nothing on screen changes; the data travels with the next tap.
        this.datas=datas
    }

    fun setListener(listener: PlatInfoSettleListener){
        this.listener=listener
    }
}
