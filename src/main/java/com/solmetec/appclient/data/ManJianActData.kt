/*
 * Holds one full-reduction activity and its tiers, and picks the tier that applies to a given
 * goods total.
 */
package com.solmetec.appclient.data

class ManJianActData {
    var list: List<ManJianItemData>? = null
    var id: String = ""
    var idVal: String = ""
    var manJianId: String = ""
    var activityName: String = ""


    /**
     * Tiers are scanned in list order. The first tier whose limit is at most the total is taken,
     * and a later tier replaces it only when it also qualifies and its coupon is strictly larger.
     * Example: tiers (100,10),(200,30) with a total of 150 give (100,10). A null list, an empty
     * list, or no qualifying tier returns null.
     */
    fun getPrice(allGoodsPrices: Double): ManJianItemData? {
        if (list == null || list?.size == 0) {
            return null
        }

        var temData: ManJianItemData? = null
        for (i in 0 until list!!.size) {
            val curItem = list!![i]
            if (null == temData) {
                if (curItem.limitAmount!! <= allGoodsPrices) {
                    temData = curItem
                }
            } else if (curItem.couponAmount!! > temData.couponAmount!!) {
                if (curItem.limitAmount!! <= allGoodsPrices) {
                    temData = curItem
                }
            }
        }
        return temData
    }
}
