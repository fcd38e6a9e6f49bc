package com.solmetec.appclient.coupon

/**
 * Declares one no-argument callback, notifyAdapter, for implementers.
 */
interface NotifyListener {
    fun notifyAdapter();
}
