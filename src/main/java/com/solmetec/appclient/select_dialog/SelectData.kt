/*
 * Serializable parameters for the selection dialog. The first constructor carries an order price;
 * the second carries a JSON string and an area code instead. shopId and type swap places between
 * the two parameter lists.
 */
package com.solmetec.appclient.select_dialog

import java.io.Serializable

class SelectData : Serializable{
    var type :Int? = 0


    var shopId :String? = null
    var orderPrice :String? = null
    var jsonStr :String? = null

    var useCoupon :Boolean? = true
    var adCode:String? = null

    constructor(type :Int?,shopId:String?,orderPrice:String?,useCoupon:Boolean? = true){
        this.shopId = shopId
        this.type = type
        this.useCoupon = useCoupon
        this.orderPrice = orderPrice
    }
    constructor(shopId:String?,type :Int?,jsonStr:String?,adCode:String,useCoupon:Boolean? = true){
        this.shopId = shopId
        this.type = type
        this.jsonStr = jsonStr
        this.useCoupon = useCoupon
        this.adCode = adCode
    }
}
