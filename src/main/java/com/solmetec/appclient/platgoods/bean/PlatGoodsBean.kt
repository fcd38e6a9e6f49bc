/*
 * Holds one platform goods record that can be serialized. Its accessors turn null fields into
 * empty defaults, so views can bind them without null checks. The list accessors also store the
 * empty list they create, so every later call returns that same instance.
 */
package com.solmetec.appclient.platgoods.bean

import android.text.TextUtils

import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.bean.GoodsPhotoBean

import java.io.Serializable

/**
 * 平台商品
 * */
class PlatGoodsBean  :Serializable{
    //平台商品id
    var goodsId: Long? = null
    //品牌id
    var mainBrandId: String? = null
    //品牌名称
    var mainBrandName: String? = null
    //系列ID
    var subBrandId: String? = null
    //系列名称
    var subBrandName: String? = null
    //类型ID
    var goodsTypeId: String? = null
    //类型名称
    var goodsTypeName: String? = null
    //品类码/商品条码
    var barCode: String? = null
    //商品图
    var goodsDefImg: String? = null
    //商品详情
    var photos: List<GoodsPhotoBean>? = null
    //商品名称
    var goodsName: String? = null
    //商品描述
    var goodsDesc: String? = null
    //商品价格
    var suggestPrice: Long? = 0


    fun getGoodsDescStr():String{
        return if(goodsDesc != null) goodsDesc!! else ""
    }
    fun getImgUrl(): String {
        return goodsDefImg ?: ""
    }

    /**
     * The first call with photos null assigns an empty mutable list to the field, so photos is
     * never null after this returns.
     */
    fun getImgUrlList():List<GoodsPhotoBean>{
        if (photos == null) {
            photos = mutableListOf()
            return photos!!
        }
        return photos!!
    }

    fun getGoodsNames(): String {

        // TextUtils.isEmpty treats null and "" alike, so both give "". The !! below is reached
        // only when the name is non-empty.
        if(TextUtils.isEmpty(goodsName)){
            return ""
        }
        return goodsName!!
    }
    //属性
    var attrs: List<GoodsAttrBean>? = null
    fun getGoodsAttrlist(): List<GoodsAttrBean>{
        if (attrs == null) {
            attrs = mutableListOf<GoodsAttrBean>()
            return attrs!!
        }
        return attrs!!
    }
    /**
     * Formatting attrs into one string, including a null list, is left to
     * GoodsAttrBean.getGoodsAttr.
     */
    fun getGoodsAttr(): String{
        return GoodsAttrBean.getGoodsAttr(attrs)
    }

    fun getSubBrandIdStr(): String {
        if(subBrandId == null){
            return ""
        }
        return subBrandId!! + ""
    }
}
