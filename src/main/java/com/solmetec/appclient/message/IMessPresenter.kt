package com.solmetec.appclient.message

/**
 * Contract for the message screen presenter; obtainView returns null whenever no live view is
 * attached.
 */
interface IMessPresenter {
    public fun getMessageInfo()
    public fun getImMessageInfo()
    fun attached(view: MessView)
    fun detached()
     fun obtainView(): MessView?
     fun isAttached(): Boolean
}
