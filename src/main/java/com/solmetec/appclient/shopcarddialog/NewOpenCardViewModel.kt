/*
 * Backs the shopping cart dialog. Each action method forwards a request to the repository with
 * this view model as listener, and onResponse turns replies, matched by request URL, into LiveData
 * updates. A cart detail reply is flattened into one flagged list for newList, and its
 * disabled-item count goes to unCount. Count change and clear replies post 1 to addStat,
 * reduceStat or clearStat as signals. Each LiveData is created on its first getter call and then
 * reused, and postValue lets replies be delivered from any thread.
 */
package com.solmetec.appclient.shopcarddialog

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.constance.ConstanceParent

class NewOpenCardViewModel(context: Application) : BaseViewModel(context) {


    /**
     * With type 2 the ids argument is ignored and the ids are built from data by
     * AppUntil.getNewOpenCardSelectId. Any other type uses ids as given. If AppUntil.isStrNull
     * flags the resulting ids, no request is sent.
     */
    fun upCheckSelectStat(type: Int, selectType: Int, ids: String?, data: List<OpenCardItem>?) {
        var upDataIds = ids
        if (type == 2) {
            upDataIds = AppUntil.getNewOpenCardSelectId(data)
        }
        if (!AppUntil.isStrNull(upDataIds)) {
            // The !! throws if the base class left repository null.
            repository!!.upCheckSelectStat(selectType, upDataIds!!, this)
        }

    }

    fun getShoppingCartDetail(shoppingCartId: String) {
        repository!!.getShoppingCartDetail(shoppingCartId, this, this)
    }

    fun addorReduceCount(shoppingCartGoodsId: String, type: Int) {
        repository!!.addorReduceCount(shoppingCartGoodsId, type, this)
    }

    fun clearCardForCardId(shoppingCartId: String, type: Int) {
        repository!!.clearCardForCardId(shoppingCartId, type, this)
    }

    private var newListValue: MutableLiveData<List<OpenCardItem>>? = null
    /**
     * The JvmName annotations are required because these property getters would otherwise compile
     * to the same JVM names as the explicit getNewList, getAddStat and similar functions below.
     */
    @get:JvmName("newListGet") val newList get() = getNewList()
    @get:JvmName("addStatGet") val addStat get() = getAddStat()
    @get:JvmName("reduceStatGet") val reduceStat get() = getReduceStat()
    @get:JvmName("clearStatGet") val clearStat get() = getClearStat()
    /**
     * Observers and later posts must share one instance, so the holder is created once and stored
     * for the rest of this view model's life.
     */
    fun getNewList(): MutableLiveData<List<OpenCardItem>> {
        return newListValue
            ?: MutableLiveData<List<OpenCardItem>>().also {
                newListValue = it
            }
    }

    /**
     * Holds the number of disabled items from the latest cart detail reply.
     */
    private var unCountValue: MutableLiveData<Int>? = null
    fun getUnCount(): MutableLiveData<Int> {
        return unCountValue
            ?: MutableLiveData<Int>().also {
                unCountValue = it
            }
    }

    /**
     * Only the value 1 is ever posted here, so observers react to the post itself. Two posts made
     * before the main thread runs can reach observers as one.
     */
    private var addStatValue: MutableLiveData<Int>? = null
    fun getAddStat(): MutableLiveData<Int> {
        return addStatValue
            ?: MutableLiveData<Int>().also {
                addStatValue = it
            }
    }

    private var reduceStatValue: MutableLiveData<Int>? = null
    fun getReduceStat(): MutableLiveData<Int> {
        return reduceStatValue
            ?: MutableLiveData<Int>().also {
                reduceStatValue = it
            }
    }

    private var clearStatValue: MutableLiveData<Int>? = null
    fun getClearStat(): MutableLiveData<Int> {
        return clearStatValue
            ?: MutableLiveData<Int>().also {
                clearStatValue = it
            }
    }

    /**
     * Each case matches a full URL built on ConstanceParent.BASE_URL. Any other URL is ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartDetail" -> {
                // The cast throws ClassCastException if the payload is not an OpenCardInfo.
                val openCardInfo = data.data as OpenCardInfo
                // These getters return an empty list instead of null, so setList always receives
                // lists.
                val validGoods = openCardInfo.getValidGoodsList()
                val disableGoods = openCardInfo.getDisableGoodsList()
                setList(validGoods, disableGoods)
                // The list is posted before this check, so the cart still updates when
                // AppUntil.showOutOrLessNum shows its message for the code.
                if (AppUntil.isOutOrLessNum(data.code)){
                    AppUntil.showOutOrLessNum(data.code,context!!)
                }
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/updateShoppingCartGoodsCheck" -> {
                // no follow-up for a check state update
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/minusShoppingCartGoodsNum" -> {
                getReduceStat().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/addShoppingCartGoodsNum" -> {
                getAddStat().postValue(1)
            }

            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/clearDisableGoods" -> {
                // Both clear endpoints post to the same clearStat, so observers cannot tell which
                // kind of clear finished.
                getClearStat().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/clearValidGoods" -> {
                getClearStat().postValue(1)
            }


        }

    }

    /**
     * Valid items come first, then disabled ones, and each item is flagged in place. For example,
     * 3 valid and 2 disabled items give a list of 5: positions 0 to 2 are marked valid, 3 and 4
     * are not, and unCount receives 2.
     */
    private fun setList(validGoods: List<OpenCardItem>, disableGoods: List<OpenCardItem>) {
        val lsit = ArrayList<OpenCardItem>()
        for (item in validGoods) {
            item.isValidGoods = true
            lsit.add(item)
        }
        for (item in disableGoods) {
            item.isValidGoods = false
            lsit.add(item)
        }
        // The list and the count are two separate posts, so an observer may see one update before
        // the other.
        getNewList().postValue(lsit)
        getUnCount().postValue(disableGoods.size)
    }
}
