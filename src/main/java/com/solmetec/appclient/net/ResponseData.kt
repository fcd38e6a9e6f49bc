package com.solmetec.appclient.net

import java.io.Serializable

class ResponseData : Serializable {
    var url: String? = null
    var result: Result<*>? = null
    @set:JvmName("setIsShowStat") var isShowStat: Boolean = false
    /** Callers write the flag as showStat, isShowStat or setShowStat(). */
    var showStat: Boolean
        @JvmName("getShowStatValue") get() = isShowStat
        @JvmName("setShowStatValue") set(value) { isShowStat = value }
    fun setShowStat(value: Boolean) { isShowStat = value }

    constructor()
    constructor(url: String, result: Result<*>) {
        this.url = url
        this.result = result
    }


    /** The payload, for callers that read it as a property (generic getData() is no property in Kotlin). */
    val data: Any?
        @JvmName("getDataValue") get() = result!!.data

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
