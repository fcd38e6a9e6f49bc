package com.solmetec.appclient.commoditybindcode.bean

/**
 * 绑码的操作人及其管理的店
 */
class GetManagerBean {
    var fullName: String? = null
    var phone: String? = null
    /** 1 when the user may bind codes (MeFragment then shows the extended list). */
    var state: Int? = 0
    var shops: MutableList<SeletedStoreBean?> = ArrayList()
}
