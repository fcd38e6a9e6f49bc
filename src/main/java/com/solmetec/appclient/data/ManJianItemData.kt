package com.solmetec.appclient.data

/**
 * 满减模型
 */
class ManJianItemData {
    /**
     * Both amounts start at 0, because couponAmount copies limitAmount while limitAmount is still
     * 0.
     */
    var limitAmount: Int? = 0
    var couponAmount: Int? = limitAmount
}
