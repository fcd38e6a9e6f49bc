package com.solmetec.appclient.message

import android.util.Log
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.chat.MessageEvent
import com.solmetec.appclient.chat.RefreshEvent
import com.solmetec.appclient.chat.message.MessageFactory
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.applib.parse.CommonJSONParser
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

/**
 * Holds the view only through a WeakReference, so it never keeps the view alive.
 */
class MessPresenter : IMessPresenter, Observer {

    private var weakRefView: WeakReference<MessView>? = null

    /**
     * Registers with both event singletons on construction; until detached() runs, those
     * singletons keep this instance reachable.
     */
    init {
        MessageEvent.getInstances()!!.addObserver(this)
        RefreshEvent.getInstances()!!.addObserver(this)
    }

    /**
     * A new message triggers a profile lookup for its peer. A refresh reloads every conversation
     * and then asks the view to refresh.
     */
    override fun update(observable: Observable?, pData: Any?) {
        if (observable is MessageEvent) {
            if (pData is TIMMessage) {
                val msg = pData
                val conversation = msg.conversation
                    val peer = conversation.peer
                    getUserInfo(peer, msg)
            }
        }
        if (observable is RefreshEvent) {
            getImMessageInfo()
            val view = obtainView()
            view?.refresh()
        }

    }

    override fun getImMessageInfo() {
        val ext = TIMManagerExt.getInstance()
        val list = ext.conversationList
        Log.i("json", "listsize" + list?.size)
        if (list != null && list.size > 0) {

            for (con in list) {
                getLastMess(con)
            }
        } else {

            // An empty conversation list still notifies the view, so it can show the empty state.
            val view = obtainView()
            view?.updateImList()
        }
    }

    private fun getLastMess(con: TIMConversation) {
        val ext = TIMConversationExt(con)
        // Requests one message per conversation. Messages MessageFactory cannot map are skipped,
        // and errors are only logged.
        ext.getMessage(1, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) {
                Log.d("json", "get message failed. code: $code errmsg: $desc")
            }

            override fun onSuccess(msgs: List<TIMMessage>) {
                if (msgs.size > 0) {
                    val mess = MessageFactory.getMessage(msgs[0])
                    if (mess != null) {
                        val peer = con.peer
                        getUserInfo(peer, msgs[0])
                    }
                }
            }
        })
    }

    private fun getUserInfo(peer: String, msg: TIMMessage) {
        // The profile may arrive as null and is passed to the view unchanged.
        ImManager.getImManager().getUsersProfile(peer, object : ImManager.UsersProfileListener {
            override fun userBack(users: TIMUserProfile?) {
                val view = obtainView()
                view?.updateMessage(msg, users)

            }
        })
    }

    override fun getMessageInfo() {
        val api = ApiRepository.getInstance()
        api!!.getMessageInfo(this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // Concatenating with "" turns data.data into text before parsing.
                val datas = CommonJSONParser().parse("" + data.data)
                setinfo(datas)
            }

            override fun onErr(url: String, data: ResponseData) {
                data.isShowStat = true
                val view = obtainView()
                view?.messEd(data)
            }


            override fun onFinish() {}
        })
    }

    /**
     * The view always receives the list in the order system, order, coupon, activity. If any of
     * the four keys is missing or not a map, the whole list is dropped and a toast is shown.
     */
    private fun setinfo(datas: Map<String, Any>) {
        val lsit = ArrayList<Map<String, Any>>()
        try {
            val customer_activity =
                datas["customer_activity"] as MutableMap<String, Any>
            val customer_system: MutableMap<String, Any> =
                datas["customer_system"] as MutableMap<String, Any>
            val customer_coupon: MutableMap<String, Any> =
                datas["customer_coupon"] as MutableMap<String, Any>
            val customer_order: MutableMap<String, Any> =
                datas["customer_order"] as MutableMap<String, Any>
            lsit.add(customer_system)
            lsit.add(customer_order)
            lsit.add(customer_coupon)
            lsit.add(customer_activity)
            val view = obtainView()
            view?.setMessinfo(lsit)

        } catch (e: Exception) {
            val view = obtainView()
            view?.toasted("数据错误")
        }


    }

    override fun attached(view: MessView) {
        weakRefView = WeakReference(view)
    }

    /**
     * Unregisters from both events even when no view is attached, so calling detached() always
     * stops event delivery.
     */
    override  fun detached() {
        if (isAttached()) {
            weakRefView?.clear();
            weakRefView = null
        }
        MessageEvent.getInstances()!!.deleteObserver(this)
        RefreshEvent.getInstances()!!.deleteObserver(this)

    }

    //获取View
    override fun obtainView(): MessView? {
        // Returns null once the view is detached or has been garbage collected.
        return if (isAttached()) weakRefView?.get() else null
    }

    /**
     * 是否建立关联
     */
    override fun isAttached(): Boolean {
        return weakRefView != null && weakRefView!!.get() != null;
    }
}
