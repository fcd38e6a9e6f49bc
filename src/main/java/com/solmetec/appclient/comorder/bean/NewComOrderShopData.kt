/*
 * Serializable store details for placing an order. The counts and coordinates default to 0 and the
 * other fields to null, except phones, which starts empty.
 */
package com.solmetec.appclient.comorder.bean

import java.io.Serializable

/**
 * 下单门店：地址和坐标、营业时段、起送金额、配送距离、电话，及是否可用优惠券
 */
class NewComOrderShopData : Serializable {
    var shopName: String? = null
    var address: String? = null
    var longitude: Double? = 0.0
    var latitude: Double? = 0.0
    var businessLists: List<BusinessItem>? = null
    var minMoneytoSend: Int? = 0
    var maxDistanceToSend: Int? = 0
    var phones: List<String> = ArrayList()
    var useCoupon: Boolean? = null
}
