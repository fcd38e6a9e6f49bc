/*
 * Carries one ordered goods line whose quantity is split between activity price and seller price;
 * the price getters treat null fields as zero.
 */
package com.solmetec.appclient.comorder.bean

import java.io.Serializable

class NewComOrderGoodsData : Serializable{
    var sellerPrice:Long? = 0
    var activityPrice:Long? = 0
    var activityNum:Int? = 0
    var originalNum:Int? = 0
    var num:Int? = 0
    var activityType:Int? = 0
    var useRule:Int?=0
    var totalPrice:Long?=0 // 总金额
    var payPrice:Long? = 0
    var goodsName:String?=null
    var goodsId:Long?=null
    var goodsDefImg:String?=null //图片
    var subBrandId:String?=null

    var activityCode:String?=null//活动id


    fun getImgUrl():String{
        return goodsDefImg ?: ""
    }

    /**
     * Example: activityPrice 500 × activityNum 2 plus originalNum 1 × sellerPrice 800 gives
     * 1800.0.
     */
    fun getGoodsPrice():Double{//总的
        return (activityPrice?: 0).toDouble()*(activityNum?: 0 )+ (originalNum?: 0 )*(sellerPrice?: 0).toDouble()
    }

    /**
     * Only the seller-price part of getGoodsPrice.
     */
    fun getOrPrice():Double{
        return  (originalNum?: 0 )*(sellerPrice?: 0).toDouble()
    }
}
