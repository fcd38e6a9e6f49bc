/*
 * Callback contract that reports a dialog button click as an integer type code.
 */
package com.solmetec.appclient.dialog

interface ReceiveDialogListener {
    fun onBntClick(type: Int)
}
