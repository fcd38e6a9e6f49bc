/*
 * Serializable local shop record with header data, a score, activity tags and its
 * NewMainLoShopGoods list.
 */
package com.solmetec.appclient.home.bean

import java.io.Serializable

class NewMainLocalShop : Serializable {
    var shopId: String? = null
    var shopName: String? = null //	店铺名称
    var sellerCode: String? = null
    var head: String? = null //	头像
    var goodsList: List<NewMainLoShopGoods>? = null //	商品信息
    var grade: Float? = 0f //	店铺评分信息
    var activityList: List<ActivityItem>? = null //	添加活动标签属性
}
