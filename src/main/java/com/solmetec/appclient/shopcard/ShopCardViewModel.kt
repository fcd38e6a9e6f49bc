/*
 * Asks the repository to load or delete shop-cart entries and handles the replies in onResponse
 * and onErr, matched by full request URL. A list reply is parsed into a map and split into a local
 * section and an other section, each as a header entry followed by an items entry, and published
 * through listData. A successful delete posts 1 to deleteStat. Both LiveData fields are created
 * lazily by their getters, so callers should observe them through the getters.
 */
package com.solmetec.appclient.shopcard

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.ShopCardInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class ShopCardViewModel(context: Application) : BaseViewModel(context) {
    private var listData: MutableLiveData<List<ShopCardInfo>>? = null
    private var deleteStat: MutableLiveData<Int>? = null
    fun getShopCardInfo(adcode: String) {
        getRepository()!!.getShopCardInfo(adcode, this)
    }

    fun deleteCardForCardId(shoppingCartId: String) {
        getRepository()!!.deleteCardForCardId(shoppingCartId, this)
    }

    fun getListData(): MutableLiveData<List<ShopCardInfo>> {
        if (listData == null) listData = MutableLiveData()
        return listData!!
    }

    fun getDeleteStat(): MutableLiveData<Int> {
        if (deleteStat == null) deleteStat = MutableLiveData<Int>()
        return deleteStat!!
    }

    /**
     * Only these two URLs, built from BASE_URL, are handled here; any other URL is ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartList" -> {

                var result: MutableMap<String, Any> = CommonJSONParser().parse("${data.data}")
                setList(result)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/deleteShoppingCart" -> {
                // postValue can be called from any thread; the value 1 only marks that a delete
                // succeeded.
                getDeleteStat().postValue(1)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartList" -> {
                // The flag is set only for list failures, and it is set before the base class
                // handles the error.
                data.isShowStat = true
            }
        }
        super.onErr(url, data)
    }

    private fun setList(data: MutableMap<String, Any>) {
        var resulrList = mutableListOf<ShopCardInfo>()
        var localInfo = LocationManager.getInstance().selectLocation
        var localCityName = "(当前位置)"

        // With a selected location whose city is C, the header reads "C(当前位置)"; with no location
        // it is just "(当前位置)".
        localCityName =  if (localInfo == null) {
            "(当前位置)"
        } else {
            localInfo?.city + "(当前位置)"
        }

        var localHeader = ShopCardInfo(localCityName, true)
        var localList = data.get("localList") as MutableList<MutableMap<String, Any>>
        var localItems = ShopCardInfo(localList, true)

        var otherHeader = ShopCardInfo("其他位置", false)
        var otherList = data.get("otherList") as MutableList<MutableMap<String, Any>>
        var otherItems = ShopCardInfo(otherList, false)
        // A section is added only when its list is non-empty, so the result has 0, 2 or 4 entries
        // with local first. For example, no local shops and 3 other shops give [other header,
        // other items].
        if (localList.size > 0) {
            resulrList.add(localHeader)
            resulrList.add(localItems)
        }
        if (otherList.size > 0) {
            resulrList.add(otherHeader)
            resulrList.add(otherItems)
        }
        getListData().postValue(resulrList)

    }

}
