package com.solmetec.appclient.message

import com.solmetec.appclient.net.ResponseData
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile

/**
 * setMessinfo receives four maps in the order system, order, coupon, activity, and user in
 * updateMessage may be null.
 */
interface MessView {
    fun messEd(data: ResponseData)

    fun setMessinfo(list: ArrayList<Map<String,Any>>)
    public fun updateMessage(newMess: TIMMessage, user: TIMUserProfile?)
    fun refresh()
    fun setPresenter(presenter: IMessPresenter)
    fun updateImList()
    fun toasted(mess: String)
}
