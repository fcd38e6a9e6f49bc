/*
 * Callbacks: callBack gets any object plus a mark string, and errorBack gets a ResponseData.
 */
package com.solmetec.appclient.commonview

import com.solmetec.appclient.net.ResponseData

interface AllView {
    fun callBack(`object`: Any?, mark: String?)
    fun errorBack(data: ResponseData)
}
