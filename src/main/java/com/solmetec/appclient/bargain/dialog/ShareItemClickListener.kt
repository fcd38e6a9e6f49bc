/*
 * Callback that the share dialog fires when a share target is tapped.
 */
package com.solmetec.appclient.bargain.dialog

interface ShareItemClickListener {
    fun itemClick()
}
