/*
 * Receives the chosen group and child of a grouped choice list; either may be null.
 */
package com.solmetec.appclient.adapter

import com.solmetec.appclient.data.CheerTradeChildData
import com.solmetec.appclient.data.CheerTradeGroupData

interface CheerDataCallback {
    fun callBack(groupData: CheerTradeGroupData?,childData: CheerTradeChildData?)
}
