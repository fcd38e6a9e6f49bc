package com.solmetec.appclient.dialog

import com.solmetec.appclient.data.CheerTradeGroupData

/**
 * 弹窗回调
 */
interface CheerPopCallBack {

    /**弹出窗口回调 */
    public fun popCallBack(stat: Int, types: String, businessStates: String, popList: List<CheerTradeGroupData>)

}
