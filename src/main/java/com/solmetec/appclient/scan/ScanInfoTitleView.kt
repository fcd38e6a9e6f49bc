/*
 * A title bar whose back button reports a click as callBack(1L, 0L, null, null) to the listener
 * set by setTypeAndListener. showTitleStyle switches between a solid blue bar and a transparent
 * one, and on the transparent one the back icon depends on showType.
 */
package com.solmetec.appclient.scan

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.applib.listener.CallBackListener

class ScanInfoTitleView(context: Context, attrs:AttributeSet?):FrameLayout(context,attrs)  {
    var listener:CallBackListener?=null
    var showType:Int=0
    /**
     * Starts false, so a first call with false changes nothing and the inflated layout is kept.
     */
    var isShowed:Boolean=false
    init {
        LayoutInflater.from(context).inflate(R.layout.scaninfo_title_layout,this)
        findViewById<ImageView>(R.id.base_title_back).setOnClickListener {
            listener?.callBack(1L,0L,null,null)
        }
    }
    fun setTypeAndListener(showType:Int,listener:CallBackListener){
        this.showType=showType
        this.listener=listener
    }
    fun showTitleStyle(isShow:Boolean){
        // A repeated state returns early, so the background and icon are set only when the state
        // flips.
        if(isShow==isShowed){
            return
        }
        isShowed=isShow
        if(isShow){
            findViewById<LinearLayout>(R.id.base_title_bar).setBackgroundColor(Color.parseColor("#1351BD"))
            findViewById<ImageView>(R.id.base_title_back).setImageResource(R.mipmap.newshop_white_back_icon)
        }else{
            findViewById<LinearLayout>(R.id.base_title_bar).setBackgroundColor(Color.TRANSPARENT)
            // Only showType 1 uses a different icon on the transparent bar; every other value
            // keeps the white back icon.
            if(showType==1){
                findViewById<ImageView>(R.id.base_title_back).setImageResource(R.mipmap.icon_fanhui)
            }else{
                findViewById<ImageView>(R.id.base_title_back).setImageResource(R.mipmap.newshop_white_back_icon)
            }
        }
    }
}
