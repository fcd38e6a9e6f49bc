package com.solmetec.appclient.bargain.view

import com.solmetec.appclient.bargain.bean.BargainTaskBean

/**
 * 点击事件回调
 */
interface OnBargainContentListener {

    /**
     * 具体功能回调
     * @param actionType 操作类型
     */

    fun onActionDo(actionType: Int, bean: BargainTaskBean?)

}
