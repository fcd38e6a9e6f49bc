/*
 * Callback that BargainAddressAdapter calls on row taps with action type, position and data.
 */
package com.solmetec.appclient.bargain.adapter

import com.solmetec.appclient.data.AddressInfo

interface BargainAddressListener {

    fun doAction(actionType: Int, position: Int, info: AddressInfo)
}
