/*
 * Holds hot-search lists fetched from the server and search history stored on the device, and
 * exposes each as LiveData for a view to observe. Remote requests go through the repository with
 * this model passed along. onResponse and onErr pick the global or the store list by request url
 * and post to it. Local history is a comma-joined string stored under the "phone_" prefix plus the
 * saved phone. Clearing writes an empty string under that key and posts 1 to a clear flag.
 */
package com.solmetec.appclient.history

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.appclient.constance.ConstanceParent

class HistoryViewModel(context: Application) : BaseViewModel(context) {
    //获取全局热销历史
    fun getGlobalHotList() {
        // Passes this model along to the repository; results for the globalHost and shopinHost
        // urls are handled in onResponse and onErr below.
        getRepository()!!.getGlobalHotList(this)
    }

    //获取店铺热销历史
    fun getStoreHotList(shopId: String) {
        getRepository()!!.getStoreHotList(shopId, this)
    }

    /**
     * Each getter below creates its LiveData on first call and returns that same instance
     * afterwards, so observers and later posts share one object.
     */
    private var glistData: MutableLiveData<List<String>>? = null
    private var slistData: MutableLiveData<List<String>>? = null

    fun getGListData(): MutableLiveData<List<String>> {
        if (glistData == null) {
            glistData = MutableLiveData()
        }
        return glistData!!
    }

    fun getSListData(): MutableLiveData<List<String>> {
        if (slistData == null) {
            slistData = MutableLiveData()
        }
        return slistData!!
    }
    private var glocalData: MutableLiveData<List<String>>? = null
    private var slocalData: MutableLiveData<List<String>>? = null

    fun getGLocalData(): MutableLiveData<List<String>> {
        if (glocalData == null) {
            glocalData = MutableLiveData()
        }
        return glocalData!!
    }

    fun getSLocalData(): MutableLiveData<List<String>> {
        if (slocalData == null) {
            slocalData = MutableLiveData()
        }
        return slocalData!!
    }
    //清除标识
    private var gclearStat: MutableLiveData<Int>? = null
    private var sclearStat: MutableLiveData<Int>? = null

    /**
     * The clear methods only ever post 1 here, once the stored history has been emptied.
     */
    fun getGClearStat(): MutableLiveData<Int> {
        if (gclearStat == null) {
            gclearStat = MutableLiveData()
        }
        return gclearStat!!
    }

    fun getSClearStat(): MutableLiveData<Int> {
        if (sclearStat == null) {
            sclearStat = MutableLiveData()
        }
        return sclearStat!!
    }

    /**
     * Routed by request url. The cast does not check element types, and a null payload is posted
     * as an empty list, as a failure is.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/searchDetail/globalHost" -> {
                val list = data.getData() as List<String>?
                getGListData().postValue(list ?: ArrayList<String>())
            }
            "${ConstanceParent.BASE_URL}/client/searchDetail/shopinHost" -> {
                val list = data.getData() as List<String>?
                getSListData().postValue(list ?: ArrayList<String>())
            }
        }
    }

    /**
     * Posts an empty list on error, so an observer of the matching list gets a value whether the
     * request succeeds or fails.
     */
    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/searchDetail/globalHost" -> {
                getGListData().postValue(ArrayList<String>())
            }
            "${ConstanceParent.BASE_URL}/client/searchDetail/shopinHost" -> {
                getSListData().postValue(ArrayList<String>())
            }
        }
    }

    /**
     * Example: a stored "a,,b" splits into ["a", "", "b"] and is posted as ["a", "b"]. A stored ""
     * splits into [""] and is posted as an empty list.
     */
    fun getGlobalLocalList() {
        var phone = AppAppliction.appliction.preShare.getString("phone", "")
        var localList = mutableListOf<String>()
        // The key is the prefix followed by the saved phone. For example, phone "x" gives the key
        // "phone_x".
        phone = "${allpreffit}${phone}"
        if (!TextUtils.isEmpty(phone)) {
            val historylist = AppAppliction.appliction.preShare.getString(
                phone,
                ""
            ).split(",")
            localList = ArrayList(historylist)
        }
        // Drops every empty entry left by split on blank or doubled commas.
        localList.removeAll(listOf(""))
        getGLocalData().postValue(localList)
    }

    /**
     * The four local-history methods all build their key from this prefix, so global and store
     * history read and clear the same entry.
     */
    val allpreffit = "phone_"
    fun clearGlobalLocalList() {
        var phone = AppAppliction.appliction.preShare.getString("phone", "")
        phone = "${allpreffit}${phone}"
        if (!TextUtils.isEmpty(phone)) {
            // Empties the shared key, so the next read gives an empty list for both global and
            // store local history.
            AppAppliction.appliction.preShare.putString(phone, "")
            getGClearStat().postValue(1)
        } else {
            AppUntil.toast(getContext()!!, "清除失败")
        }
    }

    /**
     * Reads the same key as getGlobalLocalList, but posts the result to the store local LiveData.
     */
    fun getStoreLocalList(shopId: String) {
        var localList = mutableListOf<String>()
        var phone = AppAppliction.appliction.preShare.getString("phone", "")
        phone = "${allpreffit}${phone}"
        if (!TextUtils.isEmpty(phone)) {
            val historylist = AppAppliction.appliction.preShare.getString(
                phone,
                ""
            ).split(",")
            localList = ArrayList(historylist)
        }
        localList.removeAll(listOf(""))
        getSLocalData().postValue(localList)
    }

    /**
     * Clears the same key as clearGlobalLocalList, but signals the store clear flag.
     */
    fun clearStoreLocalList(shopId: String) {
        var phone = AppAppliction.appliction.preShare.getString("phone", "")
        phone = "${allpreffit}${phone}"
        if (!TextUtils.isEmpty(phone)) {
            AppAppliction.appliction.preShare.putString(phone, "")
            getSClearStat().postValue(1)
        } else {
            AppUntil.toast(getContext()!!, "清除失败")
        }
    }
}
