/*
 * Serializable holder for a group-buy item's cover image and name.
 */
package com.solmetec.appclient.orderinfo.bean

import java.io.Serializable

class MembersGoodsInfo : Serializable{
    var goodsDefImg:String?=null //拼团商品封面图片
    var goodsName:String?=null //拼团活动名称
}
