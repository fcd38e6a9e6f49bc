/*
 * Holds the goods details of one cart item. getGoodsAttr passes attrs to
 * GoodsAttrBean.getGoodsAttr, and getImgUrl returns goodsDefImg or an empty string.
 */
package com.solmetec.appclient.shopcarddialog.bean

import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.bean.GoodsPhotoBean

import java.io.Serializable

class OpenCardGoods : Serializable {
    var attrs: List<GoodsAttrBean>? = null
    var brandId: Int? = 0
    var goodsDefImg: String? = null
    var goodsId: Long? = 0L
    var goodsName: String? = null
    var photos: List<GoodsPhotoBean?>? = null
    var sellerCode: String? = null
    var sellerPrice: Long? = 0L
    var shopId: String? = null
    /**
     * JvmName keeps this getter from clashing on the JVM with the explicit getImgUrl.
     */
    @get:JvmName("imgUrlGet") val imgUrl get() = getImgUrl()
    fun getGoodsAttr(): String {
        return GoodsAttrBean.getGoodsAttr(attrs)
    }

    fun getImgUrl(): String {
        // When goodsDefImg is null the result is "", so callers never receive null.
        var url = ""
        if (goodsDefImg != null) {
            url = goodsDefImg!!
        }
        return url

    }
}
