/*
 * Holds one goods record as mutable nullable fields and offers accessors that turn missing values
 * into empty strings or empty lists for display code. Text lookups return an empty string when
 * their source is null or empty, while the two list accessors store an empty list back into the
 * field the first time they find it null. Photo paths and attribute text come from static helpers
 * on the photo and attribute bean types, and NewGoodsInfoBean forwards many of its own accessors
 * here through its goodsInfo field.
 */
package com.solmetec.appclient.newshop.bean

import android.text.TextUtils
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.bean.GoodsDetailBean
import com.solmetec.appclient.commdity.bean.GoodsFactoryGoodsAdBean
import com.solmetec.appclient.commdity.bean.GoodsPhotoBean
import com.solmetec.appclient.commdity.bean.GoodsSelfSellBean
import com.solmetec.appclient.commdity.bean.GoodsTypeBean
import com.solmetec.appclient.commdity.bean.SubBrandId
import java.io.Serializable

class NewGoodsInBean : Serializable {
    var goodsId: String? = null
    var goodsName: String? = null
    var goodsType: GoodsTypeBean? = null
    var photos: List<GoodsPhotoBean>? = null
    var goodsLabel: String? = null
    var suggestPrice:Long?=0
    var barCode: String? = null
    var subBrandId: SubBrandId? = null
    var detail: GoodsDetailBean? = null
    var factoryGoodsAd: GoodsFactoryGoodsAdBean? = null
    var selfSell: GoodsSelfSellBean? = null
    var attrs: List<GoodsAttrBean>? = null
    public fun getGoodsDescStr(): String {
        if (detail != null) {
            return detail!!.goodsDescStr
        }
        return ""
    }

    public fun getImgUrl(): String {
        return GoodsPhotoBean.getPath(photos)
    }

    /**
     * Stores the empty list into photos, so later reads of the photos field are non-null too.
     */
    public fun getImgUrlList(): List<GoodsPhotoBean> {
        if (photos == null) {
            photos = ArrayList<GoodsPhotoBean>()
        }
        return photos!!
    }

    public fun getGoodsNames(): String {
        // TextUtils.isEmpty treats both null and "" as empty, so either case yields "".
        return if (TextUtils.isEmpty(goodsName)) {
            ""
        } else goodsName!!
    }

    public fun getGoodsLabels(): String {
        return if (TextUtils.isEmpty(goodsLabel)) {
            ""
        } else goodsLabel!!
    }

    public fun getGoodsAttrlist(): List<GoodsAttrBean> {
        if (attrs == null) {
            attrs = ArrayList<GoodsAttrBean>()
        }
        return attrs!!
    }

    public fun getGoodsAttr(): String {
        return GoodsAttrBean.getGoodsAttr(attrs)
    }

    public fun getSubBrandIdStr(): String {
        return if (subBrandId == null) {
            ""
        } else "" + subBrandId!!.brandId!!.toInt()
    }
}
