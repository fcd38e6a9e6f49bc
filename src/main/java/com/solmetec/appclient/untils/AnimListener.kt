/*
 * Callbacks for an animation's start, its end and each interpolated float value.
 */
package com.solmetec.appclient.untils

interface AnimListener {

    fun onStart()
    fun onEnd()
    fun onUpdate(value: Float)
}
