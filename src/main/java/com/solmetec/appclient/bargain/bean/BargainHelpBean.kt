/*
 * Holds the amount of one help action and whether it was the last help.
 */
package com.solmetec.appclient.bargain.bean

import java.io.Serializable

class BargainHelpBean : Serializable {
    var bargainAmount: Long? = 0
    var lastHelp: Boolean? = false
}
