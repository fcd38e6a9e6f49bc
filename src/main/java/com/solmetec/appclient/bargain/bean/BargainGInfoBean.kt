/*
 * Holds a bargain product's catalog details as a Serializable bean; the read-only getters turn
 * null text into "" and null lists into empty lists so callers can skip null checks.
 */
package com.solmetec.appclient.bargain.bean

import android.text.TextUtils
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.bean.GoodsPhotoBean
import java.io.Serializable

class BargainGInfoBean : Serializable {
    var barCode: String? = null
    var suggestPrice: Long? = 0
    var goodsId: Long? = null
    var goodsName: String? = null
    var goodsDesc: String? = null
    var goodsDefImg: String? = null
    var goodsTypeId: String? = null
    var goodsTypeName: String? = null
    var attrs: List<GoodsAttrBean>? = null
    var photos: List<GoodsPhotoBean>? = null
    var mainBrandId: String? = null
    var mainBrandName: String? = null
    var subBrandId: String? = null
    var subBrandName: String? = null

    val goodsDescStr: String
        get() = goodsDesc ?: ""
    val imgUrl: String
        get() = goodsDefImg ?: ""
    val imgUrlList: List<GoodsPhotoBean>
        get() {
            // Reading this getter has a side effect: a null photos is replaced by a stored empty
            // list, so photos itself stops being null.
            if (photos == null) {
                photos = ArrayList()
            }
            return photos!!
        }

    val goodsNames: String
        get() = if (TextUtils.isEmpty(goodsName)) "" else goodsName ?: ""
    val goodsAttrlist: List<GoodsAttrBean>
        get() {
            // Same write-back as imgUrlList, applied to attrs.
            if (attrs == null) {
                attrs = ArrayList()
            }
            return attrs!!
        }
    val goodsAttr: String
        get() = GoodsAttrBean.getGoodsAttr(attrs)
    val subBrandIdStr: String
        get() = if (subBrandId == null) "" else "" + subBrandId
}
