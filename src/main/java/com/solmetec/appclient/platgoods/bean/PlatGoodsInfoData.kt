/*
 * Wraps a PlatGoodsBean together with the stock, sort, state and pricing fields of a listed goods
 * item. Its accessors delegate to goodsInfo when it is present. They fall back to an empty string,
 * an empty list or zero when goodsInfo or a field is null, and prices are turned into strings by
 * PriceUntil.
 */
package com.solmetec.appclient.platgoods.bean

import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.bean.GoodsPhotoBean
import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable

/**
 * 品牌商品信息
 * */
class PlatGoodsInfoData : Serializable{

    var idVal: String? = null
    var createTime: String? = null
    var createUser: String? = null

    //品牌商品id
    var goodsId: Long? = null
    //平台商品内容
    var goodsInfo: PlatGoodsBean? = null
    //商品活动编码
    var activityCode: Int? = 0
    //商品来源
    var resourceCode: Int? = 0
    //商品活动价
    var activityPrice: Long? = 0
    //排序
    var sort: Int? = 0
    //总库存
    var sumStock: Int? = 0
    //可用库存
    var nowStock: Int? = 0
    //动态商品成交金额
    var orderAmount: Long? = 0
    //动态商品成交数量
    var orderNum: Int? = 0
    //商品状态
    var state: Int? = 0


    fun getGoodsDescStr():String{
        return goodsInfo?.getGoodsDescStr() ?: ""
    }
    fun getImgUrlList():List<GoodsPhotoBean>{
        // When goodsInfo is null, a new empty list is returned on each call and nothing is stored.
        // When goodsInfo is present, the list it creates is stored on it.
        return goodsInfo?.getImgUrlList()?: mutableListOf()
    }

    fun getGoodsNames(): String {
        return goodsInfo?.getGoodsNames() ?: ""
    }

    fun getGoodsAttrlist(): List<GoodsAttrBean>{
        return goodsInfo?.getGoodsAttrlist()?: mutableListOf()
    }
    fun getGoodsAttr(): String{
        return goodsInfo?.getGoodsAttr() ?: ""
    }
    fun isShowDoublePrice() :Boolean{
        // Elvis binds tighter than !=, so this reads as (activityPrice ?: 0L) != 0L. An
        // activityPrice of null or 0 gives false, and 1999 gives true.
        return activityPrice ?:0L != 0L
    }
    fun getActPrice(): String {
        // A null activityPrice becomes "0" before it is passed to douToStr.
        return PriceUntil.douToStr("" + (activityPrice ?: 0))
    }
    fun getSusgetPrice(): String {
        return PriceUntil.douToStr("" + (goodsInfo?.suggestPrice ?: 0))
    }

    fun getNowStocks(): Int {
        return nowStock ?:0
    }

    fun getStateOrZero(): Int {
        return state ?:0
    }
}
