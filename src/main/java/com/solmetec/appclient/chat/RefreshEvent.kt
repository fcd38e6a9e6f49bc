/*
 * Forwards the IM SDK's refresh callbacks to java.util.Observer subscribers through a lazily
 * created, double-checked singleton. Call init with the user config to register the listener. Both
 * callbacks set the changed flag first, since notifyObservers does nothing without it. They notify
 * with no argument, so the conversation list is not passed on.
 */
package com.solmetec.appclient.chat

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMRefreshListener
import com.tencent.imsdk.TIMUserConfig

import java.util.Observable

class RefreshEvent private constructor() : Observable(), TIMRefreshListener {


    companion object {
        @Volatile
        private var instance: RefreshEvent? = null

        fun getInstances(): RefreshEvent? {
            if (instance == null) {
                synchronized(RefreshEvent::class.java) {
                    if (instance == null) {
                        instance = RefreshEvent()
                    }
                }
            }
            return instance
        }
    }

    fun init(config: TIMUserConfig) {
        //设置刷新监听器，数据刷新时通过此监听器回调
        config.setRefreshListener(this)
    }

    override fun onRefresh() {
        setChanged()
        notifyObservers()
    }

    override fun onRefreshConversation(list: List<TIMConversation>) {
        setChanged()
        notifyObservers()
    }
}
