package com.solmetec.appclient.net

import java.io.Serializable

class ResponseData : Serializable {
    var url: String? = null
    var result: Result<*>? = null
    var isShowStat: Boolean = false

    constructor()
    constructor(url: String, result: Result<*>) {
        this.url = url
        this.result = result
    }


    fun <T> getData():T{
        // Unchecked cast; a wrong T fails where the caller uses the value.
        return result!!.data as T
    }
    val code: Int
        get() = result!!.code
    val mess: String
        get() {
            // Returns "" when reading fails, e.g. result is null after the no-arg constructor.
            try {
                return result!!.msg
            } catch (e: Exception) {
                return ""
            }
        }

    val isSuccess: Boolean
        get() = result!!.success

}
