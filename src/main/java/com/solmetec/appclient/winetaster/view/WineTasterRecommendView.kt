/*
 * Card view that shows one tasting activity: the constructor inflates its layout into itself, and
 * initData stores a bean and fills the image, name, time range and a status badge from it. Every
 * field is read from the stored bean, so calling initData again with another bean redraws the
 * whole card, except that an unknown state leaves the previous badge untouched.
 */
package com.solmetec.appclient.winetaster.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean
import com.solmetec.applib.glides.SimpleLoader

/**
 * @description 酒品尝 试饮推荐
 */
class WineTasterRecommendView :FrameLayout{
    private lateinit var mContext:Context
    private var mView:View
    private var mWineTaster:WineTasterActivityBean?=null

    constructor(context: Context):this(context,null)
    constructor(context: Context,attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        this.mContext = context
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why updateUi can look them up with findViewById on itself.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_wine_taster_recommend,this,true)
    }

    fun initData(wineTaster:WineTasterActivityBean){
        this.mWineTaster = wineTaster
        updateUi()
    }
    /**
     * Does nothing until initData has set a bean.
     */
    private fun updateUi(){
        mWineTaster?.let {
            SimpleLoader.loadImageDefault(findViewById<ImageView>(R.id.img_wine_taster),mWineTaster!!.img,R.mipmap.default_img4)
            findViewById<TextView>(R.id.txt_wine_taster_activity_name)?.let {
                it.text = "${mWineTaster!!.name}"
            }
            findViewById<TextView>(R.id.txt_wine_taster_activity_time)?.let {
                // A null name, begin time or end time is printed by the string templates as the
                // word null, e.g. 10:00-null.
                it.text = "${mWineTaster!!.beginTime}-${mWineTaster?.endTime}"
            }
            // 0: 未开始, 1: 进行中, 2: 已结束
            mWineTaster?.state?.let {
                // States 0 and 2 use the same app_main_mess colour and un_process background and
                // differ only in the label; state 1 uses app_mains_blue and the process
                // background.
                if(it == 0){
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.text = "未开始"
                    }
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.setTextColor(ContextCompat.getColor(mContext,R.color.app_main_mess))
                    }
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.setBackgroundResource(R.drawable.wine_tasker_activity_un_process)
                    }
                }else if(it == 1){
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.setTextColor(ContextCompat.getColor(mContext,R.color.app_mains_blue))
                    }
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.text = "进行中"
                    }
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.setBackgroundResource(R.drawable.wine_tasker_activity_process)
                    }
                }else if(it == 2){
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.text = "已结束"
                    }
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.setTextColor(ContextCompat.getColor(mContext,R.color.app_main_mess))
                    }
                    findViewById<TextView>(R.id.txt_wine_taster_activity_status)?.let {
                        it.setBackgroundResource(R.drawable.wine_tasker_activity_un_process)
                    }
                } else {}
            }
        }
    }

}
