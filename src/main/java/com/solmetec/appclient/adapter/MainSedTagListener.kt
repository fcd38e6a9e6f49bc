/*
 * Callback that MainSedTagAdapter fires on a tag tap, with no arguments.
 */
package com.solmetec.appclient.adapter

interface MainSedTagListener {
    fun onItemClick()
}
