package com.solmetec.appclient.commoditybindcode.bean

/**
 * 绑码的操作人及其管理的店
 */
class GetManagerBean {
    var fullName: String? = null
    var phone: String? = null
    var shops: MutableList<SeletedStoreBean?> = ArrayList()
}
