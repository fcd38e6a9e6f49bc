/*
 * Callback receiving a numeric action code and the current goods data, which may be null.
 */
package com.solmetec.appclient.platgoods.view

import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData

interface PlatInfoSettleListener {
    fun  onActionDo(actionType :Int,info:PlatGoodsInfoData?)
}
