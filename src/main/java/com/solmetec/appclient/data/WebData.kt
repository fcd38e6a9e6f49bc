/*
 * Holds the title, type, base URL and query parameters of a web page to open, and builds the full
 * address from them. The single-int constructor fills the title and URL for types 1 to 3 from
 * ConstanceParent.BASE_URL. putExtra adds parameters, getParamStr joins them, and getAllUrl
 * appends that string after a '?'.
 */
package com.solmetec.appclient.data

import android.text.TextUtils

import java.io.Serializable
import java.util.HashMap
import com.solmetec.appclient.constance.ConstanceParent

class WebData : Serializable {
    var titleName = ""
    var webType = 0
    var url = ""
    var isBack = false
    var datas: MutableMap<String, Any>? = null

    constructor() {
        datas = HashMap()
    }

    constructor(webType: Int) {
        datas = HashMap()
        this.webType = webType
        // Runs after webType is assigned because initExtra branches on it; any other type leaves
        // the title and URL empty.
        initExtra()
    }

    /**
     * Leaves datas null; putExtra creates the map on first use, and getParamStr returns "" until
     * then.
     */
    constructor(titleName: String, webType: Int, url: String) {
        this.titleName = titleName
        this.webType = webType
        this.url = url
    }

    constructor(datas: MutableMap<String, Any>?, titleName: String, webType: Int, url: String) {
        this.datas = datas
        this.titleName = titleName
        this.webType = webType
        this.url = url
    }

    private fun initExtra() {
        if (webType == 1) {
            titleName = "帮助中心"
            url = "${ConstanceParent.BASE_URL}/#/helpCenter/List"
        } else if (webType == 2) {
            titleName = "关于示例商城"
            url = "${ConstanceParent.BASE_URL}/#/aboutPro"
        } else if (webType == 3) {
            titleName = "店铺资质"
            url = "${ConstanceParent.BASE_URL}#/Shop/License"
        }
    }

    fun putExtra(key: String, value: Any) {
        if (datas == null) {
            datas = HashMap()
        }
        datas?.set(key, value)
    }

    fun getParamStr(): String {
        var str = ""
        // No parameters set, e.g. when built without a map
        val map = datas ?: return str
        for (key in map.keys) {
            // For a map {a=1, b=2} this builds "a=1&b=2&", and the trailing '&' is cut below; pair
            // order follows the map's key iteration.
            str = "$str$key=${map[key]}&"
        }
        if (str.isNotEmpty()) {
            str = str.substring(0, str.length - 1)
        }
        return str
    }

    fun getAllUrl(): String {
        var p = getParamStr()
        // A blank or literal "null" parameter string returns the bare url with no '?'.
        if (!TextUtils.isEmpty(p) && p != "null") {
            return "${url}?${p}"
        }
        return url
    }
}
