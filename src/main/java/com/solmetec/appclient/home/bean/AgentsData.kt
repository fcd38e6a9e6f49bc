/*
 * Serializable record of one agent brand, with nullable fields defaulting to zero or null.
 */
package com.solmetec.appclient.home.bean

import java.io.Serializable

/**
 * 代理品牌数据
 */
class AgentsData : Serializable {
    var isFirst: Int? = 0
    var isTimeOut: Int? = 0
    var state: Int? = 0
    var idVal: String? = null
    var agentBrand: String? = null
    var agentClass: String? = null
    var agentDate: String? = null
    var agentImg: String? = null
    var shopId: String? = null
    /**
     * Never null: falls back to an empty string when agentBrand is null.
     */
    val agentBrandStr: String
        get() = agentBrand ?: ""
}
