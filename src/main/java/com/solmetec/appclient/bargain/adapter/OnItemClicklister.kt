/*
 * Callbacks that receive a row position with its bargain task, plus a parameterless OnDateEnd
 * notification.
 */
package com.solmetec.appclient.bargain.adapter

import com.solmetec.appclient.bargain.bean.BargainTaskBean

interface OnItemClicklister {
    fun bntClick(po:Int, itemData: BargainTaskBean)
    fun OnDateEnd()


}
