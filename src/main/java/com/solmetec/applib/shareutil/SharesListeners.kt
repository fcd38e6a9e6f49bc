/*
 * Callback with one method that passes back two integer codes and a string.
 */
package com.solmetec.applib.shareutil

interface SharesListeners {
    fun shareBack(stat: Int, type: Int, info: String)
}
