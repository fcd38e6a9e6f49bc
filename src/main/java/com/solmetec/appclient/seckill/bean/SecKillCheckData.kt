/*
 * Carries a seckill check outcome: raw response, commit flag, quantities, stock and action type.
 */
package com.solmetec.appclient.seckill.bean

import com.solmetec.appclient.net.ResponseData

import java.io.Serializable

class SecKillCheckData : Serializable {
    var data: ResponseData? = null
    var isCommit = false
    var buyNum: Int? = 0
    var stock: Int? = 0
    var actionType: Int? = 0
}
