/*
 * Serializable record of icon, name, position, optional class and a login flag defaulting to
 * false.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class HomeNewFunData(
    var icon: Int,
    var name: String,
    var posit: Int,
    var mClaz: Class<*>?,
    var isNeedLogin: Boolean = false
) : Serializable {
    constructor() : this(0, "", 0, null)
}
