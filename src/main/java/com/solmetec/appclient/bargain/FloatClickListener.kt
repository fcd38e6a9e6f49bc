/*
 * Callback that FloatUntil invokes when the shown floating image is tapped.
 */
package com.solmetec.appclient.bargain

interface FloatClickListener{
    fun click()
}
