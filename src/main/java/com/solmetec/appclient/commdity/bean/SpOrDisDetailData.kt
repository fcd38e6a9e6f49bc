/*
 * Holds the details of a special-price or discount activity and derives stock counts, formatted
 * prices and rule tags from them. Null counts and types are treated as zero. ruleTags turns each
 * discount rule into one display label.
 */
package com.solmetec.appclient.commdity.bean

import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.tag.Tag
import java.io.Serializable

class SpOrDisDetailData : Serializable {
    var activityCode: String? = ""
    var type: Int? = 0
    var useRule: Int? = 0
    var goodsStock: Int? = 0
    var originStock: Int? = 0
    var goodsId: Long? = 0
    var specialId: String? = ""
    var specialPrice: Long? = 0


    var receiveLimitNum: Int? = 0
    var discountId: String? = ""
    var MaxDiscount: Int? = 0
    var activityPrice: Long? = 0
    var beginTime: String? = ""
    var endTime: String? = ""
    var receiveLimitRule: Int? = 0

    var rules: MutableList<DiscountRule>? = null

    // 判断促销还是特价
    val isShowAc: Boolean
        get() = typeOrZero > 1
    //剩余库存
    val acStock: Int
        get() = goodsStock ?: 0
    // 特价剩余库存
    val sStock: Int
        get() = originStockOrZero - acStock
    /**
     * sStock subtracts acStock from this value, so originStock 50 and goodsStock 20 give an sStock
     * of 30.
     */
    val originStockOrZero: Int
        get() = originStock ?: 0
    /**
     * isShowAc reads this value, so a null type counts as 0 and gives false; only types above 1
     * give true.
     */
    val typeOrZero: Int
        get() = type ?: 0
    // 特价
    val spectil: String
        get() {
            return PriceUntil.douToStr(specialPrice.toString() + "")
        }
    val classPrice: String
        get() {
            return PriceUntil.douToStr(activityPrice.toString() + "")
        }

    val ruleTags: java.util.ArrayList<Tag>
        get() {
            // A new list is built on every read, and null rules give an empty list.
            val oArrayList = ArrayList<Tag>()
            if (rules != null) {
                for (item in rules!!) {
                    val floor = item.num ?: 0
                    val discount = item.discount ?: 0L
                    // Discount is stored in tenths, so discount 85 with num 200 becomes 8.5 and
                    // the label 满200打8.5折. A null num or discount counts as 0.
                    val disStr = String.format("%.1f", discount / 10.0)
                    val robotG = "满${floor}打${disStr}折"
                    oArrayList.add(Tag(0, 1, robotG))
                }
            }
            return oArrayList
        }

    /**
     * Leaves out activityPrice, beginTime, endTime and receiveLimitRule.
     */
    override fun toString(): String {
        return "SpOrDisDetailData(activityCode=$activityCode, type=$type, useRule=$useRule, goodsStock=$goodsStock, originStock=$originStock, goodsId=$goodsId, specialId=$specialId, specialPrice=$specialPrice, receiveLimitNum=$receiveLimitNum, discountId=$discountId, MaxDiscount=$MaxDiscount, rules=$rules)"
    }
}
