/*
 * Receives right-side clicks and the end of the countdown from BargainInfoSettleLayout.
 */
package com.solmetec.appclient.bargain.view

interface BargainInfoSettleListener {
    fun onActionDo()
    fun onTimeDataEnd()
}
