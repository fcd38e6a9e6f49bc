/*
 * Serializable rush-sale price and stock, both nullable and starting at 0.
 */
package com.solmetec.appclient.newshop.bean

import java.io.Serializable

/**
 * 抢购活动信息(活动类型 300 未开始、301 进行中)：活动价(分)和剩余库存
 */
class NewShopCategoryInfo : Serializable {
    var activityPrice: Long? = 0
    var nowStock: Int? = 0
}
