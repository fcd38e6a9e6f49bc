/*
 * Pairs a shop with an address and exposes shop fields through getters. All getters except
 * longitude and latitude dereference shopInfo with !! and throw when it is null; those two fall
 * back to 0.0.
 */
package com.solmetec.appclient.comorder.bean

import com.solmetec.appclient.data.AddressInfo
import java.io.Serializable

/// 店铺和地址信息
class ShopAndAddressData : Serializable {
    // 门店模型
    var shopInfo: NewComOrderShopData? = null
    // 地址模型
    var address: AddressInfo? = null

    var stateCode: Int? = 0

    val shopAddress: String
        get() = "" + shopInfo!!.address

    val longitude: Double
        get() = shopInfo?.longitude?.toDouble() ?: 0.0

    val latitude: Double
        get() = shopInfo?.latitude?.toDouble() ?: 0.0

    val shopName: String
        get() = "" + shopInfo!!.shopName

    val businessLists: List<BusinessItem>?
        get() = shopInfo!!.businessLists

    val minMoneytoSend: Double
        get() = ("" + shopInfo!!.minMoneytoSend).toDouble()

    val maxDistanceToSend: Int
        get() = shopInfo!!.maxDistanceToSend ?: 0

    val callPhones: List<String>
        get() = shopInfo!!.phones
}
