/*
 * Banner texts tied to a set of status codes; isContaint stores phone and isKefu while matching,
 * so getMess appends the phone only after a call passing isKefu 1.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class OrderInfoTopData(top_bnt_str: String, top_title_str: String, top_mess_str: String,status:IntArray) : Serializable {
    var status = intArrayOf(-1, -1)
    var top_bnt_str = ""
    var top_title_str= ""
    var top_mess_str= ""
    var isKefu : Int = 0
    var phone : String = ""

    init {
        this.status = status
        this.top_bnt_str = top_bnt_str
        this.top_title_str = top_title_str
        this.top_mess_str = top_mess_str
    }

    fun getMess(): String {
        if (isKefu ==1){
            return top_mess_str+phone
        }
        return top_mess_str
    }

    fun isContaint(statusd: Int,phone :String,isKefu:Int): Boolean {
        this.phone = phone
        this.isKefu = isKefu
        // True when statusd is in status, e.g. 4 in [3, 4].
        return status.contains(statusd)
    }
}
