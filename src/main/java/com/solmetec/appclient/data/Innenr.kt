/*
 * Plain holder of a limit, amount, valid-day count, remark and region.
 */
package com.solmetec.appclient.data

class Innenr {
    var limit: Int = 0
    var money: Double = 0.toDouble()
    var validDays: Int = 0
    var remark: String = ""
    var province: String = ""
    var city: String = ""
}
