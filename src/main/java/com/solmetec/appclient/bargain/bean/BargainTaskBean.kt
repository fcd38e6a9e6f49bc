/*
 * Serializable bean for one bargain task, with nullable fields given zero or null defaults. It
 * also offers derived values: a formatted price, a helper list that is never null, and an end
 * time.
 */
package com.solmetec.appclient.bargain.bean

import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable

class BargainTaskBean :Serializable{
    var taskCode:String?=null
    var userName:String?=null
    var head:String?=null
    var goodsName:String?=null
    var phone:String?=null
    var bargainGoodsId:String?=null
    var clientCode:Int?=0
    var totalHelpNum:Int?=0
    var helpUserNum:Int?=0
    var totalAmount:Long?=0L
    var bargainAmount:Long?=0L
    var remaindAmount:Long?=0L
    var state:Int?=0
    var taskTime:Long?=0L//过期时长
    var taskNum:Int?=0//帮砍次数
    var bargainHour:Int?=0//砍价小时数
    var orderCode:String?=""
    var orderType:Int?=11
    var goodsDefImg:String?=null
    var helps:ArrayList<BargainHelps>?=null
    /**
     * Set from the clock when the bean is built; getEndTimes adds taskTime to it, so 1000 plus a
     * taskTime of 500 gives 1500.
     */
    var nowTime_days:Long=System.currentTimeMillis()

    val bargainPriceStr:String get(){
        var showPrice = bargainAmount ?: 0L
        return PriceUntil.douToStr(showPrice.toString()+"")
    }
    val helpList:ArrayList<BargainHelps> get(){
        // When helps is null this returns a new empty list, so anything added to it is not kept in
        // the bean.
        return helps?:ArrayList<BargainHelps>()
    }
    fun getEndTimes():Long{
        return  nowTime_days+(taskTime?:0L)
    }
}
