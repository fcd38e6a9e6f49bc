/*
 * Holds one goods record with nested type, brand, photo, attribute, self-sell and detail beans,
 * and adds derived getters that never return null. Image and attribute text come from
 * GoodsPhotoBean.getPath and GoodsAttrBean.getGoodsAttr. The list getters store a new empty list
 * in a null field, so later reads and the raw field see that same list.
 */
package com.solmetec.appclient.commdity.bean

import android.text.TextUtils

import java.io.Serializable

class GoodsInBean :Serializable{
    var goodsId: String? =null
    var goodsType: GoodsTypeBean? =null               //商品类型
    var goodsName: String? =null                      //商品名
    var goodsLabel: String? =null                     //商品标签
    var subBrandId: SubBrandId? =null                 //子品牌id
    var barCode: String? =null                      //条形码
    var photos: List<GoodsPhotoBean>? =null                //商品图片
    var attrs: List<GoodsAttrBean>? =null                  //商品属性
    /**
     * Defaults to 0 rather than null.
     */
    var suggestPrice: Long? =0          //零售单价
    var selfSell: GoodsSelfSellBean? =null              //自营信息
    var detail: GoodsDetailBean? =null                   //商品描述
    var factoryGoodsAd: GoodsFactoryGoodsAdBean? =null

    /**
     * Passes the raw photos field, which may be null, to GoodsPhotoBean.getPath.
     */
    val imgUrl: String
        get() = GoodsPhotoBean.getPath(photos)

    val imgUrlList: List<GoodsPhotoBean>
        get() {
            if (photos == null)
                photos = ArrayList()
            return photos!!
        }

    /**
     * TextUtils.isEmpty is true for both null and "", so the !! runs only on a non-empty value.
     */
    val goodsNames: String
        get() = if (TextUtils.isEmpty(goodsName)) "" else goodsName!!

    val goodsLabels: String
        get() = if (TextUtils.isEmpty(goodsLabel)) "" else goodsLabel!!

    val goodsAttrlist: List<GoodsAttrBean>
        get() {
            if (attrs == null)
                attrs = ArrayList()
            return attrs!!
        }
    //商品信息
    val goodsDescStr: String
        get() = detail?.goodsDescStr ?: ""


    /**
     * Recomputed from attrs on every read, so the result follows any later changes to the list.
     */
    val goodsAttr: String
        get() = GoodsAttrBean.getGoodsAttr(attrs)

    //子品牌ID
    val subBrandIdStr: String
        get() = if (subBrandId == null)
            ""
        else
            "" + subBrandId!!.brandId!!

}
