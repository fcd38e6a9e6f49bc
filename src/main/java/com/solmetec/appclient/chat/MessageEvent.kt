/*
 * Turns incoming SDK messages and revoke notices into Observable notifications. Each new message,
 * and each locator of a revoked message, is pushed to the observers, which must tell the two
 * payload types apart. The single instance registers itself as the SDK message listener when it is
 * created. init must be applied to the user config before that config is installed, so that read
 * receipts and revoke events reach this object.
 */
package com.solmetec.appclient.chat

import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt
import java.util.Observable

/**
 * 用于收到消息后的一系列类型的筛选及分发处理
 */
class MessageEvent private constructor() : Observable(), TIMMessageListener, TIMMessageRevokedListener {

    init {
        // Registration happens in the constructor, so the first access to instances is what starts
        // message delivery.
        TIMManager.getInstance().addMessageListener(this)
    }

    fun init(config: TIMUserConfig): TIMUserConfig {
        //获取扩展接口
        val ext = TIMUserConfigMsgExt(config)
        //开启已读回执
        ext.enableReadReceipt(true)
        //关闭自动已读上报及消息本地存储
        ext.enableAutoReport(false)
        ext.enableStorage(false)
        //监听消息撤回
        ext.setMessageRevokedListener(this)

        // Callers must keep this wrapper rather than the config they passed in, as ImManager does.
        return ext
    }

    override fun onNewMessages(list: List<TIMMessage>): Boolean {
        for (msg in list) {
            // setChanged is needed before every notify, because Observable ignores notifyObservers
            // unless the flag is set and clears it after each notification. A list of two messages
            // yields two separate notifications.
            setChanged()
            notifyObservers(msg)
        }
        return false
    }

    fun onNewMessage(message: TIMMessage?) {
        setChanged()
        // Lets other code push a single message, possibly null, to the same observers.
        notifyObservers(message)
    }

    fun clear() {
        // Only drops the reference. The next access to instances constructs a new object, whose
        // constructor registers with the SDK again.
        instance = null
    }

    override fun onMessageRevoked(timMessageLocator: TIMMessageLocator) {
        setChanged()
        notifyObservers(timMessageLocator)
    }

    companion object {

        @Volatile
        private var instance: MessageEvent? = null

        /**
         * 获取单例
         */
        @get:JvmName("instancesGet")
        val instances: MessageEvent?
            get() {
                // Double-checked locking on the class object. Because instance is volatile, other
                // threads see the fully built object.
                if (instance == null) {
                    synchronized(MessageEvent::class.java) {
                        if (instance == null) {
                            instance = MessageEvent()
                        }
                    }
                }
                return instance
            }

        fun getInstances(): MessageEvent? = instances
    }
}
