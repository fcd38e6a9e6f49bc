/*
 * Receives row clicks, where clickType is 1 for the button and 2 for the row.
 */
package com.solmetec.appclient.bargain.adapter

import com.solmetec.appclient.bargain.bean.BargainTaskBean

interface BargainRecordListener {
    fun onClick(position: Int, clickType: Int, itemData: BargainTaskBean?)
}
