/*
 * Holds one successful bargain record for display, with helpers that read missing fields as empty
 * text.
 */
package com.solmetec.appclient.bargain.bean

import java.io.Serializable

/**
 * 砍价成功记录：谁在多久前砍成了哪件商品
 */
class BargainSucessBean : Serializable {
    var userName: String? = null
    var head: String? = null
    var goodsName: String? = null
    var goodsDefImg: String? = null
    var beforeTime: String? = null

    fun getHeadStr(): String = head ?: ""

    /**
     * For example, userName A and goodsName B give A通过砍价成功领取【B】.
     */
    val contentShowStr: String
        get() = "${userName ?: ""}通过砍价成功领取【${goodsName ?: ""}】"
}
