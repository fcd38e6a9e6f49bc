/*
 * Serializable; the three text fields start as null and isSeleted starts as false.
 */
package com.solmetec.appclient.commoditybindcode.bean

import java.io.Serializable

/**
 * 店长管理的一家店；isSeleted 为选店弹窗里的选中状态
 */
class SeletedStoreBean : Serializable {
    var shopId: String? = null
    var shopName: String? = null
    var shopAddress: String? = null
    var isSeleted = false
}
