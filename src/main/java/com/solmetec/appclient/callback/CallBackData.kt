/*
 * Holds the image resource, message and button label for a status page. The three-argument
 * constructor takes them directly. The CallBackType constructor lets bulidPage pick them.
 */
package com.solmetec.appclient.callback

import com.solmetec.appclient.R
import com.solmetec.applib.loadsir.callback.CallBackType

import java.io.Serializable

class CallBackData:Serializable {
    /**
     * callType keeps its EMPTY default here. Property initializers run before a secondary
     * constructor body, so these assignments are not overwritten.
     */
    constructor(imgRes:Int,tvMess:String,bntStr:String){
        this.imgRes=imgRes
        this.tvMess=tvMess
        this.bntStr=bntStr
    }
    /**
     * Types with no branch in bulidPage keep the defaults: image 0 and empty strings.
     */
    constructor(callType: CallBackType){
        this.callType=callType
        bulidPage()
    }
    /**
     * The fields are non-null types, so these !! never throw.
     */
    fun getResImg():Int{
        return imgRes!!
    }

    fun getTvMessStr():String{
        return tvMess!!
    }
    fun getBntsStr():String{
        return bntStr!!
    }
    var tvMess: String = ""
    var bntStr: String = ""
    var callType: CallBackType = CallBackType.EMPTY
    var imgRes: Int = 0
    /**
     * EMPTY, NOT_PERMISS and NOT_SHOP_COUNT share the not_order image. They differ only in message
     * and button text.
     */
    private fun bulidPage() {
        if (callType == CallBackType.EMPTY) {
            imgRes=R.mipmap.not_order
            tvMess="暂无数据，请稍后重试～"
            bntStr="刷新重试"
        }
        else if (callType == CallBackType.NOT_NET) {
            imgRes=R.mipmap.not_net
            tvMess="网络连接失败，请稍等重试～"
            bntStr="刷新重试"
        }
        else if (callType == CallBackType.NOT_PERMISS) {
            imgRes=R.mipmap.not_order
            tvMess="点击设置权限～"
            bntStr="设置"
        }
        else if (callType == CallBackType.NOT_SHOP_COUNT) {
            imgRes=R.mipmap.not_order
            tvMess="该地区商家正入驻中～"
            bntStr="申请入驻"
        }
        else if (callType == CallBackType.NOTlOGIN) {
            imgRes=R.mipmap.not_address
            bntStr="立即登录"
            tvMess="登陆后才能查看数据哦～"
        }
    }
}
