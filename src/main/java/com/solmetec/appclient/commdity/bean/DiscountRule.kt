/*
 * Describes a quantity-based rebate rule and picks, from a list, the rule that applies to a given
 * goods count.
 */
package com.solmetec.appclient.commdity.bean

import java.io.Serializable

//返利规则
class DiscountRule: Serializable {
    var num: Long? = 0           //商品数量
    var discount: Long? = 0      //单个减少金额

    companion object {
        //按商品数量取适用的规则
        fun getRuleItem(
            rules: List<DiscountRule>?,
            goodsNum: Int
        ): DiscountRule? {
            // A null or empty list yields null, and so does a list where no rule qualifies.
            if (rules == null || rules.size == 0) {
                return null
            }
            val size = rules.size
            var rulesItem: DiscountRule? = null
            for (i in 0 until size) {

                val curItem = rules.get(i)
                // A null num or discount counts as 0, so a rule with no num qualifies for any
                // goodsNum of 0 or more.
                val cNum = if (curItem.num == null) 0L else curItem.num!!
                val currentDiscount =
                    if (curItem.discount == null) 0L else curItem.discount!!
                // The first rule with num at or below goodsNum becomes the candidate. A later
                // qualifying rule replaces it only when its discount is strictly lower. With rules
                // (2,5),(3,4), goodsNum 3 returns (3,4) and goodsNum 2 returns (2,5).
                if (rulesItem == null) {
                    if (cNum <= goodsNum) {
                        rulesItem = curItem
                    }
                } else {
                    val discount =
                        if (rulesItem!!.discount == null) 0L else rulesItem!!.discount!!
                    if (goodsNum >= cNum && currentDiscount < discount) {
                        rulesItem = curItem
                    }
                }
            }
            return rulesItem
        }
    }
}
