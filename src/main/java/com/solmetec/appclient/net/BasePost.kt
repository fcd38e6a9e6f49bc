/*
 * Builds an OkGo POST or GET request through chained setters and runs it with a NetCall callback.
 * The constructor seeds the parameter map with device fields from DiviceInfo, and post or get add
 * that object's token as a header. bean, list and beanList choose the type chain that NetCall uses
 * to parse the reply, so they must be called before post or get.
 */
package com.solmetec.appclient.net

import com.solmetec.appclient.data.DiviceInfo
import com.lzy.okgo.OkGo
import java.lang.reflect.Type

class BasePost(url: String) {
    private var tag: Any? = null
    private var url: String? = null
    private var params: MutableMap<String, String> = HashMap()
    private var divivceInfo: DiviceInfo? = null
     private var types: Array<Type>

    init {
        this.url = url
        divivceInfo = DiviceInfo.get()
        param("devName", divivceInfo!!.devName)
        param("devId", divivceInfo!!.devId)
        param("terminalType", divivceInfo!!.terminalType)
        // The default chain parses the reply as Result<String>.
        types = arrayOf(Result::class.java, String::class.java)
    }

    fun tag(tag: Any): BasePost {
        this.tag = tag
        return this
    }

    fun param(key: String, value: String): BasePost {
        params[key] = value
        return this
    }

    fun param(key: String, value: Int): BasePost {
        params[key] = "" + value
        return this
    }

    /**
     * Swaps in the given map itself, so the device fields added in init are lost unless that map
     * holds them, and later param calls write into the caller's map.
     */
    fun param(params: MutableMap<String, String>): BasePost {
        this.params = params
        return this
    }
    fun params(params: Map<String, String>): BasePost {
        this.params.putAll(params)
        return this
    }


    fun param(key: String, value: Boolean): BasePost {
        params[key] = "" + value
        return this
    }

    fun param(key: String, value: Double): BasePost {
        params[key] = "" + value
        return this
    }

    fun bean(clazz: Class<*>): BasePost {
        types = arrayOf(Result::class.java, clazz)
        return this
    }

    fun list(clazz: Class<*>): BasePost {
        // MutableList::class.java is java.util.List, so the chain becomes Result<List<clazz>>.
        types = arrayOf(Result::class.java, MutableList::class.java, clazz)
        return this
    }
    fun beanList(clazz: Class<*>): BasePost {
        types = arrayOf(Result::class.java, ListBean::class.java, clazz)
        return this
    }

    fun post(listener: NetCall.ResponseListener) {
        val request = OkGo.post<Result<Any>>(url)
        // The token is read here, at send time, from the DiviceInfo object captured in init.
        request.params(params).headers("token", divivceInfo!!.token).tag(tag)
        val callback = NetCall<Any>(listener,types)
        request.execute(callback)
    }

    fun get(listener: NetCall.ResponseListener) {
        val request = OkGo.get<Result<Any>>(url)
        request.params(params).headers("token", divivceInfo!!.token).tag(tag)
        val callback = NetCall<Any>(listener,types)
        request.execute(callback)
    }


}
