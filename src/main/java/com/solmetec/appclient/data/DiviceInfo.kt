/*
 * Gathers the values that identify this device: the stored token from shared preferences, the
 * model name, the device id and a fixed terminal type of "1".
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.until.ToolUntil

class DiviceInfo private constructor() {
    var token: String = AppAppliction.appliction.preShare.getString("token", "")!!
    var devName: String
    var devId: String
    var terminalType = "1"
    companion object {
        /**
         * Builds a new instance on each call, so the token is read again each time.
         */
        fun get(): DiviceInfo {
            return DiviceInfo()
        }
    }
    init {
        devName=ToolUntil.getModel()
        devId= AppUntil.divice()
    }
}
