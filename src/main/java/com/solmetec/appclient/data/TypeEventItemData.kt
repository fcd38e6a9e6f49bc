/*
 * Serializable goods entry in an activity listing, with prices, monthly sales, promotion flags,
 * distance and both positions. attr turns the attribute list into a single display string.
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.untils.AppUntil

import java.io.Serializable

class TypeEventItemData : Serializable {
    var activityCode: String? = ""
    var goodsId: Long? = 0
    var goodsName: String? = null
    var shopId: String? = null
    var shopName: String? = null
    var sellerCode: String? = null
    var bigImg: Int? = 0
    var goodsImg: String? = null
    var attrs: List<GoodsAttrBean>? = null
    var officialPrice: Long? = 0//官方建议零售价
    var currentPrice: Long? = 0
    var monthSellNum: Int? = 0
    var isManjian: Boolean? = false
    var isSpecial: Boolean? = false
    var isDiscount: Boolean? = false
    var isCoupon: Boolean? = false
    var distance: Double? = null//离中心点距离
    var clientPosition: DoubleArray? = null
    var shopPosition: DoubleArray? = null
    /**
     * Joins the show names of the non-null attributes that AppUntil.isStrNull does not reject,
     * separated by commas. For example, Red and XL give Red,XL, and a null or empty attrs list
     * gives an empty string.
     */
    val attr: String
        get() {
            var temp = ""
            if (attrs != null) {
                for (i in attrs!!) {
                    if (i != null) {
                        // Concatenating with an empty string turns a null show name into the text
                        // null instead of failing.
                        val name = "" + i.attrValueShowName
                        if (!AppUntil.isStrNull(name)) {
                            temp += "$name,"
                        }
                    }
                }
                if (temp.isNotEmpty()) {
                    // Drops the trailing comma that the loop leaves behind.
                    temp = temp.substring(0, temp.length - 1)
                }
            }
            return temp
        }

}
