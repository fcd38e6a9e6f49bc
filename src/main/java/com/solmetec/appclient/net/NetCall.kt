/*
 * Turns an OkGo response into a Result<T> and routes it to a ResponseListener. convertResponse
 * parses the body with fastjson against a type nested from the types array. onSuccess sends
 * successful results to onResponse, codes 1000 and 1001 to TokenDeal, and other failures to onErr.
 * onError maps transport and parse exceptions to a failed Result with a negative code. URLs given
 * to the listener have their query string removed, and onFinish is forwarded to the listener.
 */
package com.solmetec.appclient.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.solmetec.appclient.untils.TokenDeal
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.lang.reflect.Type
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetCall<T> : AbsCallback<Result<T>> {
    private var listener: ResponseListener? = null
    private var isList: Boolean? = null
    private var types:Array<Type>


    constructor(listener: ResponseListener, types:Array<Type>) : super() {
        this.listener = listener
        isList=isList
        this.types = types
    }
    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response): Result<T> {
        // Any read or parse failure, including a null body, is rethrown as AppOkGoException with
        // code -2, and onError keeps that exception's message and code in the result.
        try {
            val string = response.body()!!.string()
            val type = buildType(types)
            return JSON.parseObject<Result<T>>(string, type)
        } catch (e: Exception) {
            throw AppOkGoException("解析数据异常", -2)
        }
    }

    // Nests the types from the last to the first, e.g. [Result, List, Bean] -> Result<List<Bean>>
    private fun buildType(types: Array<Type>): Type? {
        var beforeType: ParameterizedTypeImpl? = null
        if (types != null && types.size > 0) {
            // With [Result, String] the loop runs once, for i = 1, giving
            // ParameterizedTypeImpl([String], null, Result), that is Result<String>. An array with
            // fewer than two entries skips the loop and yields null.
            for (i in types.size - 1 downTo 1) {
                val b = if (beforeType != null) beforeType else types[i]
                val t: Array<Type> = arrayOf(b)
                beforeType = ParameterizedTypeImpl(t, null, types[i - 1])
            }
        }
        return beforeType
    }
    override fun onSuccess(response: Response<Result<T>>?) {
        if(response!=null) {
            val result = response.body()
            val url = response.getRawCall().request().url().toString()
            val url1 = getUrl(url)
            val data = ResponseData(url1, result)
            if (result.success) {
                listener?.onResponse(url1, data)
            } else {
                // These token codes go only to TokenDeal, so the listener gets neither onResponse
                // nor onErr for them, just onFinish.
                if (result.code == 1000 || result.code == 1001) {
                    TokenDeal.getInstance()?.onTokenErr()
                } else {
                    err(url1, data)
                }
            }
        }
    }

    override fun onError(response: Response<Result<T>>) {
        val exception = response.getException()
        val result: Result<T>
        // Timeouts and unknown hosts give -5, other socket errors give -6, AppOkGoException keeps
        // its own code, and anything else gives -7.
        if (exception is SocketTimeoutException) {
            result = Result(false, "请求数据超时", -5, null)
        } else if (exception is SocketException) {
            result = Result(false, "请求服务器异常", -6, null)
        } else if (exception is UnknownHostException) {
            result = Result(false, "请求数据超时", -5, null)
        } else if (exception is AppOkGoException) {
            val mes = exception.mes!!
            val code = exception.code
            result = Result(false, mes, code, null)
        } else {
            result = Result(false, "请求数据异常", -7, null)
        }
        var url1:String = ""
        // If the raw call or its URL can't be read, onErr still fires, with an empty url.
        try{
            val url = response.getRawCall().request().url().toString()
             url1 = getUrl(url)
        }catch (e:Exception){
            url1 = ""
        }
        val data = ResponseData(url1, result)
        err(url1, data)
    }

    private fun getUrl(url: String): String {
        var url = url
        // Keeps the text before the first '?', so "/api/list?page=2" becomes "/api/list".
        if (url.indexOf("?") != -1) {
            val i = url.indexOf("?")
            url = url.substring(0, i)
        }
        return url
    }

    private fun err(url: String, data: ResponseData) {
        if (listener != null) {
            listener!!.onErr(url, data)
        }
    }

    override fun onFinish() {
        if (listener != null) {
            listener!!.onFinish()
        }
    }

    override fun onStart(request: Request<Result<T>, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
    }
    interface ResponseListener {
        fun onResponse(url: String, data: ResponseData)
        fun onErr(url: String, data: ResponseData)
        fun onFinish()
    }

}
