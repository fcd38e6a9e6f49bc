/*
 * Callback carrying the pop-up state, tab, row and an optional brand back.
 */
package com.solmetec.appclient.famacti.view

import com.solmetec.appclient.famacti.bean.FamousActBrandData

interface FamousPopCallBack {
    fun popCallBack(stat:Int,type:Int,position:Int,itembrand:FamousActBrandData?)
}
