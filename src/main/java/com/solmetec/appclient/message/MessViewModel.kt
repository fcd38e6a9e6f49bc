package com.solmetec.appclient.message

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.chat.message.MessageFactory
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import java.util.HashMap
import com.solmetec.appclient.constance.ConstanceParent

/**
 * Each result reaches observers through a lazily created LiveData fed by postValue, so network and
 * IM callbacks can publish from any thread.
 */
class MessViewModel(context: Application) : BaseViewModel(context) {

    private var msgs: MutableLiveData<List<Map<String, Any>>>? = null
    private var imMess: MutableLiveData<Map<String, Any>>? = null
    private var childs: MutableLiveData<ListBean<Map<String, Any>>>? = null
    private var isReadOk: MutableLiveData<Int>? = null
    private var deleteStat: MutableLiveData<Int>? = null
    //删除消息
    public fun getDeleteMess(deleteType: String?, messId: String?){
        getRepository()!!.getDeleteMess( deleteType,  messId, this)
    }



    /**
     * A null conversation list does nothing here, and an empty one posts nothing.
     */
    public fun getImMessageInfo() {
        val ext = TIMManagerExt.getInstance()
        val list = ext.conversationList
        if (list!=null){
            for (con in list) {
                getLastMess(con)
            }
        }

    }

    private fun getLastMess(con: TIMConversation) {
        val ext = TIMConversationExt(con)
        // Reads with getLocalMessage, where MessPresenter uses getMessage. Only one message per
        // conversation is fetched.
        ext.getLocalMessage(1, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) {
                Log.d("json", "get message failed. code: $code errmsg: $desc")
            }

            override fun onSuccess(msgs: List<TIMMessage>) {
                if (msgs.size > 0) {
                    val mess = MessageFactory.getMessage(msgs[0])
                    if (mess != null) {
                        getUserInfo(con, msgs[0])
                    }
                }
            }
        })
    }

    private fun getUserInfo(con: TIMConversation, msg: TIMMessage) {
        ImManager.getImManager().getUsersProfile(con.peer, object : ImManager.UsersProfileListener {
            override fun userBack(users: TIMUserProfile?) {
                // Observers of getImMess read the keys con, msgs and pro. pro may be null, and the
                // cast does not check the values.
                val map = HashMap<String, Any?>()
                map["con"] = con
                map["msgs"] = msg
                map["pro"] = users
                getImMess().postValue(map as Map<String, Any>)
            }
        })
    }

    public fun getMessageInfo() {
        getRepository()!!.getMessageInfo(this,this)
    }

    public fun setIsRead(idMes: String){
        getRepository()!!.setIsRead(idMes, this)
    }

    public fun getMessageChildInfo(pageIndex: Int, pageSize: Int, menuType: String){
      getRepository()!!.getMessageChildInfo( pageIndex,  pageSize,  menuType, this)
    }

    /**
     * Created on first call; later calls return the same instance, so observers and posters always
     * share it.
     */
    fun getImMess(): MutableLiveData<Map<String, Any>> {
        if (imMess == null) {
            imMess = MutableLiveData()
        }
        return imMess!!
    }

    fun getMsgs(): MutableLiveData<List<Map<String, Any>>> {
        if (msgs == null) {
            msgs = MutableLiveData()
        }
        return msgs!!
    }

    // 已读标记结果
    fun setIsReadOk(): MutableLiveData<Int> {
        if (isReadOk == null) {
            isReadOk = MutableLiveData()
        }
        return isReadOk!!
    }

    fun getValues(): MutableLiveData<ListBean<Map<String, Any>>> {
        if (childs == null) {
            childs = MutableLiveData()
        }
        return childs!!
    }




    /**
     * Responses are routed by request URL. Any URL not listed here is ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/app/client/massage/notReadcounts" -> {
                val datas = CommonJSONParser().parse("" + data.data)
                setinfo(datas)
            }
            "${ConstanceParent.BASE_URL}/app/client/massage/delMsg" -> {
                // Delete and read-flag responses carry no payload; posting 1 only signals success.
                getDelete().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/app/client/massage/setIsRead" -> {
                setIsReadOk().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/app/client/massage/pageList" -> {
                val datas = CommonJSONParser().parse("" + data.data)
                // pageIndex, pageSize and dataCount must be present. Their text is parsed as Int,
                // and a missing or non-integer value throws out of onResponse.
                val pIndex = datas["pageIndex"].toString().toInt()
                val pageSize = datas["pageSize"].toString().toInt()
                val dataSize = datas["dataCount"].toString().toInt()
                val list = datas["dataList"] as MutableList<Map<String, Any>>
                val bean = ListBean(pIndex, pageSize,dataSize, list)
                getValues().postValue(bean)
            }
        }
    }

    fun getDelete(): MutableLiveData<Int> {
        if (deleteStat == null) {
            deleteStat = MutableLiveData()
        }
        return deleteStat!!
    }

    /**
     * Uses the same order and all-or-nothing rule as MessPresenter.setinfo. On failure it shows a
     * toast instead of posting.
     */
    private fun setinfo(datas: Map<String, Any>) {
        val lsit = ArrayList<Map<String, Any>>()
        try {
            val customer_activity = datas["customer_activity"] as MutableMap<String, Any>
            val customer_system: MutableMap<String, Any> = datas["customer_system"] as MutableMap<String, Any>
            val customer_coupon:  MutableMap<String, Any>   = datas["customer_coupon"] as MutableMap<String, Any>
            val customer_order: MutableMap<String, Any>  = datas["customer_order"] as MutableMap<String, Any>
            lsit.add(customer_system)
            lsit.add(customer_order)
            lsit.add(customer_coupon)
            lsit.add(customer_activity)
            getMsgs().postValue(lsit)
        } catch (e: Exception) {
            toast( "数据错误")
        }
    }




}
