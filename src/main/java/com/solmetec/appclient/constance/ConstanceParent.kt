package com.solmetec.appclient.constance

import com.solmetec.applib.AppAppliction

/**
 * App-wide constants. The server base is read on every use from the "url" preference, which
 * test/TestDialog sets, so a switch of server applies to the next request.
 */
object ConstanceParent {
    /** The production entry of TestDialog's server list, used while no server has been chosen. */
    private const val RELEASE_URL = "https://client.shop.example"

    @JvmStatic
    val BASE_URL: String
        get() = AppAppliction.appliction.preShare.getString("url", RELEASE_URL)

    /** Replaced by the appid of each WeChat pay order (PayUnitl.startWXPay). */
    var WX_APPID = "YOUR_WECHAT_APP_ID"

    //分类页：商品类型、类型下的品牌、类型和品牌下的商品
    val SORTS_TYPE_LIST_URL: String
        get() = "$BASE_URL/goods/sellerGoods/client/allType"
    val SORTS_BRAND_LIST_URL: String
        get() = "$BASE_URL/goods/sellerGoods/client/subBrand"
    val SORTS_GOODS_LIST_URL: String
        get() = "$BASE_URL/goods/sellerGoods/client/goodsList"

    //店铺红包和优惠券
    val STORE_REDPACKET_COUNPON_INFO_URL: String
        get() = "$BASE_URL/client/redpacket/getShopRedpacketCoupon"
}
