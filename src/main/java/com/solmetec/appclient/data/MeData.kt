package com.solmetec.appclient.data

import java.io.Serializable

/**
 * Describes one entry with a title, an int draw value, a target class, a login flag and a
 * position.
 */
class MeData : Serializable {
    var title: String = ""
    /**
     * The -1 default never survives, because the only constructor sets posi.
     */
    var posi: Int = -1
    var draw: Int = 0
    var cla: Class<*>? = null
    var isNeedLogin = false

    constructor(title: String, draw: Int, cla: Class<*>?, isNeedLogin: Boolean, posi: Int) {
        this.title = title;
        this.draw = draw;
        this.cla = cla;
        this.isNeedLogin = isNeedLogin;
        this.posi = posi
    }
}
