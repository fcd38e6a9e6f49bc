/*
 * Single-method callback reporting an integer status, an integer type and optional text.
 */
package com.solmetec.appclient.wxapi

interface SharesListener {
    fun shareBack(stat:Int,type:Int,info:String?)
}
